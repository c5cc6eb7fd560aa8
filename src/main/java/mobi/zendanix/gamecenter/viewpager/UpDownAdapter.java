/*
 * Supplies a fixed pool of two head-play views to UpDownScrollView and binds a data item to one of
 * them for any scroll position. Positions wrap by modulo over both the pool and the data, so the
 * views are reused in turn while the data cycles.
 */
package mobi.zendanix.gamecenter.viewpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.activity.view.helper.MainHeadPlayViewHelper;
import mobi.zendanix.gamecenter.object.PlayMoreInfo;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;

public class UpDownAdapter {
    private Context context;
    private List<PlayMoreInfo> datas;
    private int itemSize = 2;
    List<View> viewList = new ArrayList<>();
    List<MainHeadPlayViewHelper> helperList = new ArrayList<>();


    public UpDownAdapter(Context context, List<PlayMoreInfo> datas) {
        this.context = context;
        this.datas = datas;
        initView();
    }

    public void getView(int position, View view, ViewGroup viewGroup) {
        int index = position % helperList.size();
        // For example, position 5 with two views and three items binds item 2 to view 1. datas
        // must not be empty, since the position is taken modulo its size.
        int dataIndex = position % datas.size();
        helperList.get(index).setData(datas.get(dataIndex));
    }

    /**
     * 初始化组件
     */
    private void initView() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < itemSize; i++) {
            MainHeadPlayViewHelper view = new MainHeadPlayViewHelper(context, StatisticsConstant.mainPage);
            view.getView().setLayoutParams(params);
            helperList.add(view);
            viewList.add(view.getView());
        }
    }

    public List<View> getViewList() {
        return viewList;
    }


    /**
     * 设置页面数据
     */
    public void setDatas(List<PlayMoreInfo> datas) {
        // Views already on screen keep their old data; the new list is used from the next getView
        // call.
        this.datas = datas;
    }
}
