/*
 * A BitmapButton that disables itself and counts seconds down in its label. A worker thread posts
 * one message per second to mHandler. The handler updates the label, then restores the saved text
 * and re-enables the button when the count reaches 0.
 */
package com.veldezo.zendanix.sdk.view.button;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * 背景使用图片的按钮，带倒计时功能
 * 
 */
public class CountdownButton extends BitmapButton {

	private String text = "";
	private int remainingSeconds;
	/**
	 * Handler() binds to the Looper of the thread that constructs the button, so label updates run
	 * there.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.what is the remaining seconds. With startCountdown(60) the label reads "60/60s",
			// then counts down to "09/60s" and on to "01/60s", and 0 restores the text.
			if (msg.what == 0) {
				restore();
			} else {
				String text = msg.what + "";
				if (msg.what < 10) {
					text = "0" + msg.what;
				}
				if (msg.what > 0) {
					// super.setText bypasses the override, so the saved text is not overwritten by
					// the countdown label.
					CountdownButton.super.setText(text + "/" + remainingSeconds + "s");
				}

			}
		}
	};

	public CountdownButton(Context context, String normal, String pressed) {
		super(context, normal, pressed);
	}

	/**
	 * Keeps the text so restore can bring it back after a countdown.
	 */
	public void setText(String text) {
		this.text = text;
		super.setText(text);
	}

	private void restore() {
		super.setText(text);
		setEnabled(true);
	}

	private class CountdownRunnable implements Runnable {
		private int startTime;

		public CountdownRunnable(int time) {
			startTime = time;
		}

		@Override
		public void run() {
			// Sends time+1 messages, from time down to 0, one second apart. A thread interruption
			// only skips one wait.
			for (int i = startTime; i >= 0; i--) {
				mHandler.sendEmptyMessage(i);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void startCountdown(int time) {
		remainingSeconds = time;
		setEnabled(false);
		new Thread(new CountdownRunnable(time)).start();
	}
}
