package mobi.zendanix.gamecenter.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A score task of the user centre, or one completion of it (a sign-in record). The state tells
 * whether the task's score can still be earned; the finish time is in seconds.
 */
public class ScoreTask {

	/** The task's score can still be earned. */
	public static final String STATE_CAN_RECEIVE = "1";

	@SerializedName("STATE")
	private String state;

	@SerializedName("FINISH_TIME")
	private String finishTime;

	public String getState() {
		return state;
	}

	public String getFinishTime() {
		return finishTime;
	}
}
