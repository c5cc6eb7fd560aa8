package mobi.zendanix.gamecenter.sdk.ui.dialog;

import android.content.Context;

import mobi.zendanix.gamecenter.sdk.components.progress.AgileProgressDialog;
import mobi.zendanix.wanjingyou.common.http.base.ProgressView;

/**
 * The wait dialog of a request: a progress dialog with the message, shown while the request
 * runs; the model is one of AgileProgressDialog's back-key models.
 */
public class RequestDialogHelper implements ProgressView {
	private AgileProgressDialog dialog;

	public RequestDialogHelper(Context context, String message, int model) {
		dialog = new AgileProgressDialog(context, message, model);
	}

	@Override
	public void show() {
		dialog.show();
	}

	@Override
	public void close() {
		dialog.close();
	}
}
