/*
 * Declares checks, starts and downloads of games by package name or URL.
 */
package mobi.zendanix.gamecenter.impljs;

public interface GameManager {

    boolean isGameInstalled(String packageName);

    void startGame(String packageName);

    void downloadGame(String downloadUrl);

}
