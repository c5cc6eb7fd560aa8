/*
 * Binds each claimed GiftCode to a row, reading the icon, gift name and game name from its
 * GiftInfo. The copy button puts the code on the system clipboard and confirms with a toast.
 */
package mobi.zendanix.gamecenter.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import mobi.zendanix.gamecenter.entity.GiftCode;
import mobi.zendanix.gamecenter.object.GiftInfo;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

/**
 * Rows of claimed gift codes: the game's icon, the gift, the game and the code, with a button
 * that copies the code.
 */
public class GiftCodeAdapter extends RowLayoutAdapter<GiftCode> {

	public GiftCodeAdapter(Context context, ArrayList<GiftCode> giftCodes, int layoutId) {
		super(context, giftCodes, layoutId);
	}

	@Override
	protected void bindView(View convertView, final GiftCode giftCode) {
		// Each GiftCode must carry its GiftInfo, as saved with the code when it was claimed.
		GiftInfo gift = giftCode.getGiftInfo();
		ImageLoader.getInstance().displayImage(gift.getIconUrl(),
				(ImageView) convertView.findViewById(R.id.icon), R.drawable.loading_small);
		((TextView) convertView.findViewById(R.id.gift_name)).setText(gift.getGiftName());
		((TextView) convertView.findViewById(R.id.app_name)).setText(gift.getAppName());
		((TextView) convertView.findViewById(R.id.receive_code)).setText("礼包码：" + giftCode.getReceiveCode());
		convertView.findViewById(R.id.copy_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				// "gift_code" is only the clip's label; the clip's text is the bare code without
				// the prefix shown in the row.
				clipboard.setPrimaryClip(ClipData.newPlainText("gift_code", giftCode.getReceiveCode()));
				ToastUtil.showShortToast(context, "已复制礼包码");
			}
		});
	}
}
