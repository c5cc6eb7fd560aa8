/*
 * Lists the user's messages from a MessageManager through a UserMessageAdapter. When the manager
 * reports success through its FinishCallback, loadMessages may request newer messages from the
 * server, and the adapter is notified. A static flag marks the screen as existing from onCreate to
 * onDestroy. The manager is released on each pause.
 */
package mobi.zendanix.gamecenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import mobi.zendanix.gamecenter.adapter.UserMessageAdapter;
import mobi.zendanix.gamecenter.app.AccountManager;
import mobi.zendanix.gamecenter.app.MessageManager;
import mobi.zendanix.gamecenter.callback.FinishCallback;
import mobi.zendanix.gamecenter.lib.BaseActivity;
import mobi.zendanix.gamecenter.http.HttpDataHelper;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.callback.ResultCallback;
import mobi.zendanix.wanjingyou.common.util.StatisticsAgent;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

public class UserMessageListActivity extends BaseActivity implements View.OnClickListener {
	private ListView messageListView;
	private UserMessageAdapter messageAdapter;
	private MessageManager messageManager;
	private LinearLayout actionButtonLayout;
	
	/**
	 * Set true in onCreate and false in onDestroy, so other code can tell whether this screen
	 * exists; a paused screen still counts as visible.
	 */
	public static boolean visible = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_user_message_list);
        
		initTitleBar("我的信息");
		
		visible = true;
		
		initViews();

		initAdapter();
	}
	
	private void initViews(){
		messageListView = (ListView)findViewById(R.id.message_listview);
		actionButtonLayout = (LinearLayout)findViewById(R.id.action_button_layout);
		actionButtonLayout.setOnClickListener(this);
	}
	
	private void initAdapter() {
		messageManager = new MessageManager(this);
		// The adapter reads the manager's message list, so notifyDataSetChanged shows whatever the
		// manager holds.
		messageAdapter = new UserMessageAdapter(this, messageManager.getMessages(),R.layout.user_message_list_item);
		messageListView.setAdapter(messageAdapter);

		FinishCallback finishCallback = new FinishCallback() {
			@Override
			public void onSuccess(int code, String value2) {
				// loadMessages only starts a request, and its callback does nothing, so this
				// notify redraws the manager's current list rather than fetched results.
				loadMessages();
				messageAdapter.notifyDataSetChanged();
			}

			@Override
			public void onError(int errorCode, String errorMessage) {

			}
		};

		messageManager.setFinishCallback(finishCallback);
	}

	private void loadMessages() {
		// Fetching is skipped for logged-out users.
		if (!AccountManager.getInstance(this).isLogin()) {
			return;
		}

		int lastMessageId = messageManager.getLastMessageId();
		// A last message id of 0 skips the fetch; otherwise messages are requested from that id.
		if (lastMessageId != 0) {
			ResultCallback<Object> httpReturnData = new ResultCallback<Object>() {

				@Override
				public void onSuccess(int code, String msg, Object object) {
				}

				@Override
				public void onFailure(int code, String msg) {
				}
			};

			HttpDataHelper httpDataHelper = HttpDataHelper.getInstance(this);
			httpDataHelper.fetchMessages(this, lastMessageId, httpReturnData);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatisticsAgent.onResume(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		visible = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsAgent.onPause(this);
		// The manager is released on every pause, though it was created once in onCreate; a resume
		// does not recreate it.
		if (messageManager != null) {
			messageManager.release();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		switch (id) {
		case R.id.action_button_layout:
			// The action button only shows a toast; no messages are deleted here.
			ToastUtil.showMessage(v.getContext(), "全部删除消息");
			break;
		}
	}
	
}
