/*
 * Message web screen whose behaviour all comes from UserActionWebActivity.
 */
package mobi.zendanix.gamecenter.activity;

public class UserMessageWebActivity extends UserActionWebActivity {
}
