/*
 * Supplies the hint text shown on empty list pages, keyed by the int type constants. Construction
 * starts an asynchronous server request for tips. A successful, non-empty reply replaces tipsList
 * and is also serialized to local storage under PAGE_TIPS_INFO. getPageTips searches tipsList for
 * the requested type and otherwise falls back to a built-in table.
 */
package mobi.zendanix.gamecenter.helper;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.object.ListState;
import mobi.zendanix.gamecenter.object.TipsInfo;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;
import mobi.zendanix.wanjingyou.common.util.CacheUtil;
import mobi.zendanix.wanjingyou.common.util.LocalStorageMain;

public class PageTipsManager {

    /**
     * 无
     */
    public static final int NONE = 0;
    /**
     * 游戏下载页
     */
    public static final int GAME_DOWLOAD = 1;
    /**
     * 游戏更新页
     */
    public static final int GAME_UPDATE = 2;
    /**
     * 游戏收藏页
     */
    public static final int GAME_COLLECT = 3;
    /**
     * 我的游戏页
     */
    public static final int MY_GAME = 4;
    public static final int RHJL = 5;
    /**
     * 已过期礼包
     */
    public static final int MY_GIFT_PAST = 6;
    /**
     * 未过期礼包
     */
    public static final int MY_GIFT_NO_PAST = 7;
    /**
     * 页面底部
     */
    public static final int MAIN_BOTTOM = 8;
    /**
     * 未使用代金券
     */
    public static final int COUPON_NO_USE = 9;
    /**
     * 已使用代金券
     */
    public static final int COUPON_USE = 10;
    /**
     * 金币获取记录
     */
    public static final int COIN_GET = 11;
    /**
     * 金币消耗记录
     */
    public static final int COIN_USED = 12;
    /**
     * 积分获取记录
     */
    public static final int SCORE_GET = 13;
    /**
     * 积分消耗记录
     */
    public static final int SCORE_USED = 14;
    public static final int JFQH = 15;
    public static final int FLDB = 16;

    /**
     * Key under which the last accepted server tip list is stored as serialized text.
     */
    public static final String PAGE_TIPS_INFO = "page_tips_info";
    private Context context;

    /**
     * Starts empty and is replaced only by an accepted reply, so until one arrives, lookups fall
     * through to the built-in defaults.
     */
    public List<TipsInfo> tipsList = new ArrayList<>();

    private static PageTipsManager pageTipsManager;

    /**
     * Each instance this public constructor creates sends its own tips request at once, because
     * getPageTipsInfo runs here.
     */
    public PageTipsManager(Context context) {
        this.context = context;
        getPageTipsInfo();
    }

    /**
     * Caches the first instance; any context passed on later calls is ignored.
     */
    public static PageTipsManager getInstance(Context context) {
        if (pageTipsManager == null) {
            pageTipsManager = new PageTipsManager(context);
        }
        return pageTipsManager;
    }

    public void getPageTipsInfo() {
        HttpHelper.getPageTips(context, new HttpCallback<ListState<TipsInfo>>() {

            // Failures are ignored, leaving tipsList as it was.
            @Override
            public void onFailure(int errorCode, String errorMessage) {

            }

            @Override
            public void onSuccess(ListState<TipsInfo> t) {
                // Accepts the reply only when its code is 0 and its list is non-empty; anything
                // else is passed to onFailure, which does nothing.
                if (t.getCode() == 0 && t.getList() != null && t.getList().size() > 0) {
                    tipsList = t.getList();
                    String json = CacheUtil.serialize(tipsList);
                    // The copy is written to storage only when serialization yields non-empty
                    // text.
                    if (!StringUtil.isEmpty(json)) {
                        LocalStorageMain.getInstance(context).putString(PAGE_TIPS_INFO, json);
                    }
                } else {
                    onFailure(t.getCode(), t.getMessage());
                }
            }
        });
    }

    public String getPageTips(int type) {
        // The stored copy is read back only when tipsList is null.
        if (tipsList == null) {
            String talks = LocalStorageMain.getInstance(context).getString(PAGE_TIPS_INFO);
            tipsList = (List<TipsInfo>) CacheUtil.deSerialize(talks);
        }
        // The first entry whose type matches wins: a server entry of type 3 overrides the
        // GAME_COLLECT default.
        for (TipsInfo tipsInfo : tipsList) {
            if (tipsInfo.getType() == type) {
                return tipsInfo.getTips();
            }
        }
        return getDefaultList(type);
    }

    private String getDefaultList(int type) {
        // Built-in fallback texts, rebuilt on each call and scanned in order; RHJL, JFQH and FLDB
        // map to empty strings.
        Object[][] datas = new Object[][] {
                { NONE, "暂无记录" },
                { GAME_DOWLOAD, "立马去下载，畅享游戏的快乐~" },
                { GAME_UPDATE, "亲，您的游戏都是最新版，太棒了~" },
                { GAME_COLLECT, "亲，您的金屋还没收藏游戏喔~" },
                { MY_GAME, "亲，您还没拥有游戏喔~" },
                { RHJL, "" },
                { MY_GIFT_PAST, "亲，您还没有礼包哦~" },
                { MY_GIFT_NO_PAST, "亲，您还没有礼包哦~" },
                { MAIN_BOTTOM, "到底儿了，去其它页面看看吧~" },
                { COUPON_NO_USE, "亲，您还没有代金券哦~" },
                { COUPON_USE, "亲，您还没有代金券哦~" },
                { COIN_GET,"暂无获取记录"},
                { COIN_USED,"暂无消耗记录"},
                { SCORE_GET,"暂无获取记录"},
                { SCORE_USED,"暂无消耗记录"},
                {JFQH,""},
                {FLDB,""}
        };
        for (Object[] obj : datas) {
            // The table holds boxed Integer values, so the cast unboxes each one for the
            // comparison.
            int t = (int) obj[0];
            if (type == t) {
                return (String) obj[1];
            }
        }
        // A type missing from the table, such as 99, also yields an empty string.
        return "";
    }
}
