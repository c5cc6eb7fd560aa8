/*
 * Declares navigation callbacks: finishing the current screen and opening screens such as home,
 * tasks, payment, comments and gifts, some chosen by an id string.
 */
package mobi.zendanix.gamecenter.impljs;

public interface ShowActivity {

    void finishActivity();

    void showHome();

    void showUserInfo();

    void showGameInfo(String id);

    void showVercher();

    void showNewGameRank();

    void showTask();

    void showMyGame();

    void showPay();

    void showComment();

    void showComment(String gameId, String gameName);

    void showGameManage();

    void showSetPayPassword();

    void showGiftInfo(String id);

    void showGiftFind2();
}
