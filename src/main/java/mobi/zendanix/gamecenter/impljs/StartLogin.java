/*
 * Declares no-argument login and logout callbacks, the same pair as H5Game.
 */
package mobi.zendanix.gamecenter.impljs;

public interface StartLogin {

    void login();

    void logout();

}
