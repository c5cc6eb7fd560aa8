/*
 * Invisible trampoline opened by the push notification's pending intent. It reads the ad's link,
 * class id and id from the extras, reports the click to the server asynchronously, opens the ad
 * screen through AppHelper tagged as a push source, then finishes.
 */
package mobi.zendanix.gamecenter.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;

public class PushActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		String link = intent.getStringExtra("link");
		// Missing extras fall back to -1 and are passed on unchanged.
		int classId = intent.getIntExtra("class_id", -1);
		int id = intent.getIntExtra("id", -1);

		DebugSetting.toLog("PushActivity link " + link + " classId " + classId);

		// The report runs asynchronously, so its callback can fire after this activity has
		// finished. A State with a nonzero code is routed to onFailure, so both failure paths log
		// the same line.
		HttpHelper.pushClick(this, id, new HttpCallback<State>() {

			@Override
			public void onSuccess(State t) {
				if (t.getCode() == 0) {
					DebugSetting.toLog("推送点击提交成功");
				} else {
					onFailure(t.getCode(), t.getMessage());
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				DebugSetting.toLog("推送点击提交失败");
			}
		});

		AppHelper.showAdActivity(PushActivity.this, classId, link,
				StatisticsConstant.pushInform);

		// Finishing right away leaves no screen of this activity in the back stack.
		finish();
	}
}
