/*
 * Declares a pair of no-argument login and logout callbacks.
 */
package mobi.zendanix.gamecenter.impljs;

public interface H5Game {

    void login();

    void logout();

}
