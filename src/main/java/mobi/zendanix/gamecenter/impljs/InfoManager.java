/*
 * Declares one method that returns the logged-in user's info as a String.
 */
package mobi.zendanix.gamecenter.impljs;

public interface InfoManager {

    String getLoginUserInfo();

}
