/*
 * Lets the user pick an avatar from a fixed set of 21 numbered images and save the choice to the
 * server. onCreate binds the views, then loadData builds the image list, attaches the grid adapter
 * and wires both buttons. The ensure button reads the adapter's selection and sends an update only
 * when it differs from the cached user's icon. On server success the cached UserInfo is updated
 * and the chosen URL is returned to the caller through the result intent.
 */
package mobi.zendanix.gamecenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.adapter.HeadImageGridAdapter;
import mobi.zendanix.gamecenter.app.GameCenter;
import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.lib.BaseActivity;
import mobi.zendanix.gamecenter.object.GameImage;
import mobi.zendanix.gamecenter.sdk.game.callback.HttpResultCallback;
import mobi.zendanix.gamecenter.sdk.game.user.PlugUser;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

public class HeadImagesActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Extra key under which finishWithResult hands the chosen URL back to the calling activity.
	 */
	public static final String HEAD_IMAGE_URL = "HEAD_IMAGE_URL";
	private GridView gridView;
	private Button ensureButton, cancelButton;
	private List<GameImage> datas;
	private HeadImageGridAdapter headImageGridAdapter;
	/**
	 * Filled from the adapter when the ensure button is pressed; null there means nothing was
	 * selected.
	 */
	private GameImage imageChoosed;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_head_images);

		initBaseActivityTitle(getString(R.string.choose_head_image_title));

		datas = new ArrayList<GameImage>();

		initView();
		loadData();
	}

	public void initView() {
		gridView = (GridView) findViewById(R.id.gridview);
		ensureButton = (Button) findViewById(R.id.ensure_btn);
		cancelButton = (Button) findViewById(R.id.cancel_btn);
	}

	public void loadData() {

		String url = "http://image.headimages.example/header/";

		// i runs from 1 to 21, so ids are "1".."21" and the last URL ends in 21.jpg.
		for (int i = 1; i < 22; i++) {
			GameImage gameImage = new GameImage();
			gameImage.setId("" + i);
			gameImage.setUrl(url + i + ".jpg");
			datas.add(gameImage);
		}

		headImageGridAdapter = new HeadImageGridAdapter(this, datas,
				R.layout.user_head_image_grid_item);

		gridView.setAdapter(headImageGridAdapter);

		ensureButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

	}

	protected void onResume() {
		super.onResume();
	}

	/**
	 * A null icon becomes "", a value starting with "http:" is returned as is, and anything else
	 * is treated as an image number, e.g. "7" becomes .../header/7.jpg.
	 */
	public String getTotalIcon(String icon) {
		if (icon != null) {
			if (!icon.startsWith("http:")) {
				icon = String.format("http://image.headimages.example/header/%s.jpg",
						icon);
			}
		} else {
			icon = "";
		}
		return icon;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ensure_btn:
			if (headImageGridAdapter != null) {
				imageChoosed = headImageGridAdapter.getImageChoosed();
				if (imageChoosed == null) {
					ToastUtil.showShortToast(this, "你没有选择任何头像。");
					return;
				}

				UserInfo userInfo = GameCenter.getInstance().getUserInfo();
				String headImageUrl = userInfo.getIcon();

				// Picking the icon already in use closes the screen with no request and no result
				// set; a user with no icon always gets the update sent.
				if (headImageUrl != null) {
					if (!headImageUrl.equals(imageChoosed.getUrl())) {
						changeHeadImage(imageChoosed.getUrl());
					} else {
						finish();
					}
				} else {
					changeHeadImage(imageChoosed.getUrl());
				}
			}

			break;
		case R.id.cancel_btn:

			finish();

			break;
		default:
			break;
		}
	}

	private void changeHeadImage(final String newHeadImageURL) {

		final UserInfo userInfo = GameCenter.getInstance().getUserInfo();

		// The login account and session id from the cached user are sent together with the new
		// URL.
		PlugUser.changeUserInfo(HeadImagesActivity.this,
				userInfo.getLoginAccount(), userInfo.getSessionId(), null, 0,
				null, newHeadImageURL, null, new HttpResultCallback() {

					@Override
					public void onFinish(int code, String msg, String extras) {
						// Code 0 means success; the cached icon is set before returning so later
						// reads show the new image, while on failure the server message is shown
						// and the screen stays open.
						if (code == 0) {
							userInfo.setIcon(newHeadImageURL);
							finishWithResult(newHeadImageURL);
						} else {
							ToastUtil.showShortToast(HeadImagesActivity.this,
									msg);
						}
						// Runs after both success and failure.
						GameCenter.getInstance().refreshUserInfo();
					}
				});

	}

	private void finishWithResult(String url) {
		Intent intent = new Intent();
		intent.putExtra(HEAD_IMAGE_URL, url);
		setResult(RESULT_OK, intent);
		finish();
	}

}
