/*
 * Lists game search results in one of two modes chosen by setClick. In the default mode only
 * search results show: position 0 as a full game row and the rest as compact search rows. In the
 * clicked mode, the full search results are followed by a title row and the guessed games, and the
 * title row appears only when there are guessed games. getCount, getItemViewType, getView and
 * refreshIfInList each repeat the same position mapping, so they must be changed together.
 */
package mobi.zendanix.gamecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

import mobi.zendanix.gamecenter.activity.view.helper.GameItemSearchViewHelper;
import mobi.zendanix.gamecenter.activity.view.helper.GameItemViewHelper;
import mobi.zendanix.gamecenter.activity.view.helper.TitleGameViewHelper;
import mobi.zendanix.gamecenter.activity.view.helper.ViewHelper;
import mobi.zendanix.gamecenter.db.object.DownloadInfo;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;

public class SearchGameAdapter extends BaseAdapter {
    public static final int COMMON_GAME = 0;
    public static final int SIMPLE_GAME = 1;
    public static final int GUESS_TITLE = 2;

    private List<GameInfo> searchGameList;
    private List<GameInfo> guessGameList;

    private Context context;
    private ViewSource viewSource;
    private LayoutInflater inflater;
    private DownloadInfo downloadInfo;

    /**
     * Selects the mode; the list owner should call notifyDataSetChanged after changing it so the
     * count and types are read again.
     */
    private boolean isClick = false;

    public SearchGameAdapter(Context context, List<GameInfo> searchGameList, List<GameInfo> guessGameList, ViewSource viewSource) {
        this.context = context;
        this.searchGameList = searchGameList;
        this.guessGameList = guessGameList;
        this.viewSource = viewSource;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setClick(boolean isClick) {
        this.isClick = isClick;
    }

    @Override
    public int getCount() {

        if (!isClick) {
            return searchGameList.size();
        } else {
            // The extra 1 is the title row. Example: 2 search and 3 guessed games give 6 rows,
            // with the title at position 2.
            int size = searchGameList.size() + guessGameList.size();

            if (guessGameList.size() != 0) {
                return size + 1;
            } else {
                return size;
            }
        }

    }

    @Override
    public Object getItem(int index) {
        return null;
    }

    @Override
    public long getItemId(int index) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (!isClick) {
            if (position == 0) {
                return COMMON_GAME;
            } else {
                return SIMPLE_GAME;
            }
        } else {
            // When there are no guessed games the count equals searchGameList.size(), so the
            // GUESS_TITLE position is never requested.
            if (position < searchGameList.size()) {
                return COMMON_GAME;
            } else if (position == searchGameList.size()) {
                return GUESS_TITLE;
            } else {
                return COMMON_GAME;
            }
        }

    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (!isClick) {
            if (position == 0) {
                convertView = getGameView(position, convertView, searchGameList.get(position));
            } else {
                convertView = getSimpleGameView(position, convertView);
            }
        } else {
            int type = getItemViewType(position);

            if (type == COMMON_GAME) {
                if (position < searchGameList.size()) {
                    convertView = getGameView(position, convertView, searchGameList.get(position));
                } else {
                    // Skips the title row: with 2 search results, position 3 maps to guessed index
                    // 0.
                    convertView = getGameView(position, convertView, guessGameList.get(position - searchGameList.size() - 1));
                }
            } else if (type == GUESS_TITLE) {
                convertView = getTitleView(convertView);
            }
        }

        return convertView;
    }

    private View getTitleView(View convertView) {

        // The title row is built once and never re-bound; its text and click handler are fixed at
        // creation.
        if (convertView == null || !(convertView.getTag() instanceof TitleGameViewHelper)) {
            TitleGameViewHelper viewHelper = new TitleGameViewHelper(context, 0);

            convertView = viewHelper.getView();
            convertView.setTag(viewHelper);

            viewHelper.blockView.setVisibility(View.GONE);
            viewHelper.setTitle("你还可能喜欢");

            viewHelper.setOnHelperClickListener(new ViewHelper.OnHelperClickListener() {
                @Override
                public void OnClick(ViewHelper viewHelper, View view) {
                    // Tapping the title opens the fire-game screen through AppHelper with this
                    // adapter's ViewSource.
                    AppHelper.showFireGameActivity(context, viewSource);
                }
            });
        }

        return convertView;
    }

    private View getSimpleGameView(int position, View convertView) {
        GameItemSearchViewHelper viewHelper;
        // The tag type is checked because COMMON_GAME rows and the title row can come from views
        // built in the other mode.
        if (convertView != null && convertView.getTag() instanceof GameItemSearchViewHelper) {
            viewHelper = (GameItemSearchViewHelper) convertView.getTag();
        } else {
            viewHelper = new GameItemSearchViewHelper(context, viewSource);
            convertView = viewHelper.getView();
            convertView.setTag(viewHelper);
        }

        viewHelper.setData(searchGameList.get(position), position);

        return convertView;
    }

    private View getGameView(int position, View convertView, GameInfo gameInfo) {
        GameItemViewHelper viewHelper;
        // This method serves both search and guessed games, so the current downloadInfo is passed
        // on every bind.
        if (convertView != null && convertView.getTag() instanceof GameItemViewHelper) {
            viewHelper = (GameItemViewHelper) convertView.getTag();
        } else {
            viewHelper = new GameItemViewHelper(context, viewSource);
            convertView = viewHelper.getView();
            convertView.setTag(viewHelper);
        }

        viewHelper.setData(gameInfo, position, downloadInfo, false, true);

        return convertView;
    }

    /**
     * Stores info and redraws only when a visible row shows a game whose download URL matches
     * info's path. A null info clears the stored download without redrawing.
     */
    public void refreshIfInList(DownloadInfo info, ListView listView) {
        if (info == null) {
            downloadInfo = null;
        } else {
            // Shortcut for the default mode: if the list is at the top and the first result
            // matches, redraw at once. The size check also keeps get(0) from running on an empty
            // list.
            if (isClick || listView.getFirstVisiblePosition() != 0 || searchGameList.size() <= 0
                    || !searchGameList.get(0).getDownloadUrl().equals(info.getPath())) {
                int first = listView.getFirstVisiblePosition();
                int last = listView.getLastVisiblePosition();
                DebugSetting.toLog("first " + first + " last " + last);

                GameInfo gameInfo;

                for (int i = first; i <= last; i++) {
                    gameInfo = null;

                    // Uses the same mapping as getView. Position searchGameList.size() is the
                    // title row, so gameInfo stays null and the row is skipped.
                    if (i < searchGameList.size()) {
                        gameInfo = searchGameList.get(i);
                    } else if (i > searchGameList.size()) {
                        gameInfo = guessGameList.get(i - searchGameList.size() - 1);
                    }

                    if (gameInfo != null && gameInfo.getDownloadUrl().equals(info.getPath())) {
                        downloadInfo = info;
                        this.notifyDataSetChanged();
                        return;
                    }
                }
            } else {
                downloadInfo = info;
                this.notifyDataSetChanged();
            }
        }
    }

}
