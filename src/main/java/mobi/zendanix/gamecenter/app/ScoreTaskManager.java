package mobi.zendanix.gamecenter.app;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import mobi.zendanix.gamecenter.entity.ScoreTask;
import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.http.HttpDataHelper;
import mobi.zendanix.wanjingyou.common.callback.ResultCallback;

/**
 * The signed-in user's score tasks of today (user_center/score_tasks), as last loaded.
 */
public class ScoreTaskManager {

	private static ScoreTaskManager instance;

	private final Context context;

	private ArrayList<ScoreTask> scoreTasks = new ArrayList<ScoreTask>();

	private ScoreTaskManager(Context context) {
		this.context = context;
	}

	public static synchronized ScoreTaskManager getInstance(Context context) {
		if (instance == null) {
			instance = new ScoreTaskManager(context.getApplicationContext());
		}
		return instance;
	}

	/** Loads the tasks again (after a login, logout or a change of the user). */
	public static void loadTasks(Context context) {
		getInstance(context).refresh();
	}

	/** Forgets the tasks and, while a user is signed in, loads them again. */
	public void refresh() {
		scoreTasks = new ArrayList<ScoreTask>();
		if (AccountManager.getInstance(context).isLogin()) {
			loadScoreTasks(null);
		}
	}

	/** Loads the tasks and hands them to the callback (if any). */
	public void loadScoreTasks(final ResultCallback<ArrayList<ScoreTask>> callback) {
		HttpDataHelper.getInstance(context).get(HttpHelper.HOST + "user_center/score_tasks", null,
				new HttpDataHelper.DataReader<ArrayList<ScoreTask>>() {
					@Override
					public ArrayList<ScoreTask> read(Object data) {
						return new Gson().fromJson(data.toString(), new TypeToken<ArrayList<ScoreTask>>() {
						}.getType());
					}
				}, new ResultCallback<ArrayList<ScoreTask>>() {
					@Override
					public void onSuccess(int code, String msg, ArrayList<ScoreTask> tasks) {
						scoreTasks = tasks;
						if (callback != null) {
							callback.onSuccess(code, msg, tasks);
						}
					}

					@Override
					public void onFailure(int code, String msg) {
						if (callback != null) {
							callback.onFailure(code, msg);
						}
					}
				});
	}
}
