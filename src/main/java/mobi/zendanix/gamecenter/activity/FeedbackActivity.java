/*
 * Collects feedback text, an optional contact string and up to three picked images, then submits
 * them with HttpHelper.userFeedback. A picker button opens the system content chooser. Each
 * returned image goes into the first empty slot of imageHelpers. checkPicFull hides the picker
 * once all three slots hold an image and shows it again when a slot frees up. On submit, empty
 * text is refused with a toast; otherwise the non-empty slot paths are sent, and the screen closes
 * only when the server answers with code 0.
 */
package mobi.zendanix.gamecenter.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.activity.view.helper.FeedbackImageViewHelper;
import mobi.zendanix.gamecenter.activity.view.helper.TextInputViewHelper;
import mobi.zendanix.gamecenter.activity.view.helper.ViewHelper;
import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.lib.BaseActivity;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;
import mobi.zendanix.wanjingyou.common.util.AbsolutePathUtil;
import mobi.zendanix.wanjingyou.common.util.StringUtil;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, ViewHelper.OnHelperClickListener {

	private EditText feedbackView;
	private Button sureButton;
	private FeedbackImageViewHelper selectHelper;
	/**
	 * Slot order here is the fill order: a new picture always goes to the earliest slot whose
	 * isHas() is false.
	 */
	private List<FeedbackImageViewHelper> imageHelpers = new ArrayList<FeedbackImageViewHelper>();
	private TextInputViewHelper contactHelper;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_feedback);

		initBaseActivityTitle("反馈建议");

		viewSource = StatisticsConstant.feedbackCoin;

		this.initView();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void initView() {

		imageHelpers.add(new FeedbackImageViewHelper(this, R.id.feedback_img_1, 1, this.viewSource));
		imageHelpers.add(new FeedbackImageViewHelper(this, R.id.feedback_img_2, 2, this.viewSource));
		imageHelpers.add(new FeedbackImageViewHelper(this, R.id.feedback_img_3, 3, this.viewSource));

		for (FeedbackImageViewHelper helper : imageHelpers) {
			helper.setOnHelperClickListener(this);
		}

		// Separate helper used as the add-picture button; its delete control is hidden, its image
		// is replaced by the add icon, and only its imageView is shown or hidden later.
		selectHelper = new FeedbackImageViewHelper(this, R.id.select, 1, this.viewSource);
		selectHelper.deleteView.setVisibility(View.GONE);
		selectHelper.imageView.setImageResource(R.drawable.ic_add_picture);
		selectHelper.imageView.setOnClickListener(this);
		selectHelper.getView().setVisibility(View.VISIBLE);

		titleView = (TextView) findViewById(R.id.f_title);
		feedbackView = (EditText) findViewById(R.id.feedback);
		sureButton = (Button) findViewById(R.id.btn_sure);
		contactHelper = new TextInputViewHelper(this, R.id.contact, 1);
		contactHelper.iconView.setVisibility(View.GONE);
		contactHelper.setData("手机号/QQ/邮箱，方便客服联系你");

		// The red asterisk before the label marks the content field as required, matching the
		// empty check on submit.
		titleView.setText(Html.fromHtml(StringUtil.getColorText("#FE0707", "*") + "反馈内容"));

		sureButton.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Same request code that onClick passes to startActivityForResult, so only picker
			// results reach seletePic.
			case 0x196:

				if (data != null) {
					String path = AbsolutePathUtil.getAbsolutePath(this, data.getData());
					seletePic(path);
				}

				break;
			default:
				break;
			}
		}
	}

	/**
	 * If all three slots are already full, the loop assigns nothing and the path is dropped;
	 * checkPicFull still runs and keeps the picker hidden.
	 */
	private void seletePic(String path) {
		for (FeedbackImageViewHelper helper : imageHelpers) {
			if (!helper.isHas()) {
				helper.setBitmapPath(path);
				break;
			}
		}
		checkPicFull();
	}

	/**
	 * Example: with slots 1 and 2 filled and slot 3 empty it returns false and the picker stays
	 * visible; after slot 3 fills it returns true and the picker is hidden.
	 */
	private boolean checkPicFull() {

		boolean isFull = true;
		for (FeedbackImageViewHelper helper : imageHelpers) {
			if (!helper.isHas()) {
				isFull = false;
				break;
			}
		}

		if (isFull) {
			selectHelper.imageView.setVisibility(View.GONE);
		} else {
			selectHelper.imageView.setVisibility(View.VISIBLE);
		}

		return isFull;
	}

	@Override
	public void onClick(View view) {

		if (view == selectHelper.imageView) {
			Intent intent = new Intent(Intent.ACTION_PICK);
			// The action set here replaces the ACTION_PICK given to the constructor, so the
			// chooser is launched as ACTION_GET_CONTENT filtered to image types.
			intent.setAction(Intent.ACTION_GET_CONTENT);
			// 如果限制上传到服务器的图片类型时可以直接写如："image/jpeg 、 image/png等的类型"
			intent.setType("image/*");
			startActivityForResult(intent, 0x196);

		} else if (view == sureButton) {
			String content = feedbackView.getText().toString();
			if (mobi.zendanix.sdk.util.StringUtil.isEmpty(content)) {
				ToastUtil.showShortToast(this, "反馈内容不能为空");
				return;
			} else {

				String contact = contactHelper.getText();

				// Only slots holding a non-empty path are sent, so a single picture in slot 2
				// yields a one-item list.
				List<String> paths = new ArrayList<String>();
				for (FeedbackImageViewHelper helper : imageHelpers) {
					if (!mobi.zendanix.sdk.util.StringUtil.isEmpty(helper.getPath())) {
						paths.add(helper.getPath());
					}
				}

				HttpHelper.userFeedback(this, content, contact, paths, new HttpCallback<State>() {
					@Override
					public void onSuccess(State state) {
						ToastUtil.showShortToast(FeedbackActivity.this, state.getMessage());
						// The server message is shown for every response, but the screen closes
						// only on code 0, leaving the form filled for another try otherwise.
						if (state.getCode() == 0) {
							finish();
						}
					}

					@Override
					public void onFailure(int errorCode, String errorMessage) {
						ToastUtil.showShortToast(FeedbackActivity.this, "网络错误");
					}
				});

			}

		}
	}

	@Override
	public void OnClick(ViewHelper viewHelper, View view) {
		checkPicFull();
	}
}
