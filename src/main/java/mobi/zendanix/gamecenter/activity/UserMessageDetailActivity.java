/*
 * Shows one user message. The message comes in as a JSON string under the intent extra
 * "userMessage". Gson parses it, and its title, date text and content are put into three text
 * views.
 */
package mobi.zendanix.gamecenter.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;

import mobi.zendanix.gamecenter.entity.UserMessage;
import mobi.zendanix.gamecenter.lib.BaseActivity;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.StatisticsAgent;

public class UserMessageDetailActivity extends BaseActivity {
	private UserMessage userMessage;

	public TextView titleView;
	public TextView contentView;
	public TextView dateView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_user_message_detail);

		initTitleBar("信息内容");

		Gson gson = new Gson();
		String userMessageJsStr = getIntent()
				.getStringExtra("userMessage");
		// Callers must supply this extra; Gson returns null for a null string, and bindViews uses
		// the result without a check.
		userMessage = gson.fromJson(userMessageJsStr, UserMessage.class);
		// init must follow the parse because bindViews reads userMessage.
		init();
	}

	private void init() {
		bindViews();
	}

	/**
	 * Views are looked up and filled in one pass; the layout must have all three ids.
	 */
	private void bindViews() {
		titleView = (TextView) findViewById(R.id.message_title);
		dateView = (TextView) findViewById(R.id.date);
		contentView = (TextView) findViewById(R.id.content);

		titleView.setText(userMessage.getTitle());
		dateView.setText(userMessage.getAddTimeString());
		contentView.setText(userMessage.getContent());
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsAgent.onPause(this);
	}
}
