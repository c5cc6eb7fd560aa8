/*
 * Declares helper callbacks: showing and closing a wait dialog, refresh and reload, toasts,
 * copying, sharing, and one info string.
 */
package mobi.zendanix.gamecenter.impljs;

public interface Utils {

    void showWaitDialog();

    void closeWaitDialog();

    void setRefresh(boolean isRefresh);

    void reload();

    void toast(String info);

    String getWJYInfo();

    void copy(String content);

    void share(String title, String content, String imageUrl, String url);
}
