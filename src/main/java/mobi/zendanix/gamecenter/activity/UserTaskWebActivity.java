/*
 * Task web screen inheriting UserActionWebActivity, declared as StartLogin.
 */
package mobi.zendanix.gamecenter.activity;

import mobi.zendanix.gamecenter.impljs.StartLogin;

public class UserTaskWebActivity extends UserActionWebActivity implements 
		StartLogin{
}
