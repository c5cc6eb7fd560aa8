/*
 * Lets the user send a written suggestion plus an email address as feedback. A tap on submit first
 * checks the email format, then network access, and only then calls submitSuggestion, which checks
 * the text itself. The request is built as a GET URL whose query string holds every value, and it
 * runs through HttpRequest with a progress dialog. The reply is parsed as a SimpleResult and
 * reported with a toast.
 */
package mobi.zendanix.gamecenter.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import mobi.zendanix.gamecenter.app.AccountManager;
import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.lib.BaseActivity;
import mobi.zendanix.gamecenter.sdk.ui.dialog.RequestDialogHelper;
import mobi.zendanix.gamecenter.sdk.util.TextUtil;
import mobi.zendanix.gamecenter.util.NetworkUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.HttpJsonToObjectTransformer;
import mobi.zendanix.wanjingyou.common.http.HttpRequest;
import mobi.zendanix.wanjingyou.common.callback.ResultCallback;
import mobi.zendanix.wanjingyou.common.util.StatisticsAgent;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;
import mobi.zendanix.wanjingyou.common.entity.SimpleResult;

public class SuggestionFeedbackActivity extends BaseActivity{
	private EditText suggestionEditText;
	private EditText emailEditText;
	private Button submitButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggestionfeedback);
		initTitleBar("意见反馈");
		init();
	}
	
	private void init(){
		suggestionEditText = (EditText) findViewById(R.id.suggestion_editText);
		emailEditText = (EditText) findViewById(R.id.email_editText);
		submitButton = (Button) findViewById(R.id.submit);
		
		// Tapping the suggestion field turns its cursor on; nothing here turns it off again.
		suggestionEditText.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
	}
	
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.suggestion_editText:
				suggestionEditText.setCursorVisible(true);
				break;
				
			case R.id.submit:
				TextUtil util = new TextUtil();
				// Email is checked before connectivity, so a bad address is reported even when
				// offline.
				if(util.isEmail(emailEditText.getText().toString())){
					if(NetworkUtil.isNetworkAvailable(SuggestionFeedbackActivity.this)){
						submitSuggestion();
					}else {
						Toast.makeText(getApplicationContext(), "未连接网络",Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(SuggestionFeedbackActivity.this, "邮箱格式错误",Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	public void submitSuggestion() {
		String suggestStr = suggestionEditText.getText().toString();
		String emailStr = emailEditText.getText().toString();
		// The raw text is checked first; the second check after stripping spaces catches input
		// made only of spaces, such as "   ".
		if (TextUtil.isEmpty(suggestStr)) {
			ToastUtil.showToast(this, "请输入您的宝贵意见");
			return;
		}
		// This removes every plain space, including those between words, so "hello world" is sent
		// as "helloworld". Tabs and newlines are kept.
		suggestStr = suggestStr.replaceAll(" ", "");
		if (TextUtil.isEmpty(suggestStr)) {
			ToastUtil.showToast(this, "请输入您的宝贵意见");
			return;
		}

		// The illegal-character check runs on the stripped text, the same text that is sent.
		if (TextUtil.containsIllegalChar(suggestStr)) {
			ToastUtil.showToast(this, "请不要输入非法字符");
			return;
		}

		String appVersion = NetworkUtil.getAppVersion(this);

		AccountManager gameCenter = AccountManager.getInstance();
		String apiUrl = HttpHelper.FEEDBACK;
		// A logged-out user still sends the login_account parameter, with an empty value.
		String account = "";
		if (gameCenter.isLogin()) {
			account = gameCenter.getUserInfo().getLoginAccount();
		}
		// Each value is escaped with Uri.encode so spaces, '&' or '=' in user input cannot break
		// the query string; source is always the fixed value wanjingyou.
		apiUrl += "?device_code=" + Uri.encode(gameCenter.getDeviceCode()) + "&suggestion="
				+ Uri.encode(suggestStr) + "&email=" + Uri.encode(emailStr) + "&login_account="
				+ Uri.encode(account) + "&version=" + Uri.encode(appVersion) + "&source=wanjingyou";

		ResultCallback<Object> returnData = new ResultCallback<Object>() {
			@Override
			public void onSuccess(int code, String msg, Object object) {
				// Only the suggestion is cleared on success; the email stays filled in for a later
				// submission.
				Toast.makeText(getApplicationContext(), "您的反馈意见已收到，感谢您的支持。",Toast.LENGTH_LONG).show();
				suggestionEditText.setText("");
			}

			@Override
			public void onFailure(int code, String msg) {
				Toast.makeText(getApplicationContext(), "反馈提交失败，请稍后重试", Toast.LENGTH_LONG).show();
			}
		};

		// An anonymous TypeToken subclass keeps the generic type SimpleResult<Object> past
		// erasure, so the transformer can parse the JSON reply into it.
		Type type = new TypeToken<SimpleResult<Object>>() {
		}.getType();
		HttpJsonToObjectTransformer<Object> httpJsonToObjectTraner = new HttpJsonToObjectTransformer<Object>(
				returnData, type);

		// The URL is passed as the single execute argument.
		HttpRequest<String> request = new HttpRequest<String>(this,new RequestDialogHelper(this, "提交反馈中...", 2), httpJsonToObjectTraner);
		request.execute(new String[] { apiUrl });
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Statistics hooks are paired: onResume here and onPause below.
		StatisticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsAgent.onPause(this);
	}
}
