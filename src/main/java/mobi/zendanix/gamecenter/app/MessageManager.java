package mobi.zendanix.gamecenter.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mobi.zendanix.gamecenter.callback.FinishCallback;
import mobi.zendanix.gamecenter.entity.UserMessage;
import mobi.zendanix.gamecenter.http.HttpDataHelper;
import mobi.zendanix.wanjingyou.common.callback.ResultCallback;
import mobi.zendanix.wanjingyou.common.util.LocalStorageMain;

/**
 * The signed-in user's messages, kept on the device (one JSON list per account, newest first).
 * A new manager reads them once its caller has set the finish callback; while none are kept
 * yet it first fetches the user's messages from the server. release() keeps the list, with
 * what was read, and ends the reports.
 */
public class MessageManager {
	private static final String KEY = "user_messages_";

	private Context context;
	private final List<UserMessage> messages = new ArrayList<UserMessage>();
	private FinishCallback finishCallback;
	private boolean released = false;

	public MessageManager(Context context) {
		this.context = context;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				load();
			}
		});
	}

	public List<UserMessage> getMessages() {
		return messages;
	}

	public void setFinishCallback(FinishCallback finishCallback) {
		this.finishCallback = finishCallback;
	}

	/** The id of the newest message held, 0 when none. */
	public int getLastMessageId() {
		UserMessage last = null;
		for (UserMessage message : messages) {
			if (last == null || message.lastThan(last)) {
				last = message;
			}
		}
		return last == null ? 0 : last.getId();
	}

	public void release() {
		released = true;
		finishCallback = null;
		store(context, messages);
	}

	private void load() {
		if (released) {
			return;
		}
		if (!AccountManager.getInstance(context).isLogin()) {
			if (finishCallback != null) {
				finishCallback.onError(-1, "未登录");
			}
			return;
		}
		List<UserMessage> kept = read(context);
		if (!kept.isEmpty()) {
			show(kept);
			return;
		}
		HttpDataHelper.getInstance(context).fetchMessages(context, 0, new ResultCallback<Object>() {
			@Override
			public void onSuccess(int code, String msg, Object object) {
				show(read(context));
			}

			@Override
			public void onFailure(int code, String msg) {
				if (!released && finishCallback != null) {
					finishCallback.onError(code, msg);
				}
			}
		});
	}

	private void show(List<UserMessage> list) {
		if (released) {
			return;
		}
		messages.clear();
		messages.addAll(list);
		if (finishCallback != null) {
			finishCallback.onSuccess(0, String.valueOf(messages.size()));
		}
	}

	/** The messages kept for the signed-in user. */
	private static List<UserMessage> read(Context context) {
		String json = LocalStorageMain.getInstance(context).getString(key(context), "");
		List<UserMessage> list = json.length() == 0 ? null
				: new Gson().<List<UserMessage>> fromJson(json, new TypeToken<List<UserMessage>>() {
				}.getType());
		return list == null ? new ArrayList<UserMessage>() : list;
	}

	/** Keeps the messages for the signed-in user, over the kept ones with the same id. */
	public static synchronized void store(Context context, List<UserMessage> list) {
		if (list.isEmpty() || !AccountManager.getInstance(context).isLogin()) {
			return;
		}
		Map<Integer, UserMessage> byId = new LinkedHashMap<Integer, UserMessage>();
		for (UserMessage message : read(context)) {
			byId.put(message.getId(), message);
		}
		for (UserMessage message : list) {
			byId.put(message.getId(), message);
		}
		List<UserMessage> all = new ArrayList<UserMessage>(byId.values());
		Collections.sort(all, new Comparator<UserMessage>() {
			@Override
			public int compare(UserMessage a, UserMessage b) {
				return a.lastThan(b) ? -1 : b.lastThan(a) ? 1 : 0;
			}
		});
		LocalStorageMain.getInstance(context).putString(key(context), new Gson().toJson(all));
	}

	private static String key(Context context) {
		return KEY + AccountManager.getInstance(context).getUserInfo().getLoginAccount();
	}
}
