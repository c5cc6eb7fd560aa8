package mobi.zendanix.gamecenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

import mobi.zendanix.gamecenter.activity.UserMessageDetailActivity;
import mobi.zendanix.gamecenter.entity.UserMessage;
import mobi.zendanix.wanjingyou.R;

/**
 * One row per message of the list it is given (held, not copied): title and date, the title
 * dimmed once read. Tapping a row marks it read and opens it in UserMessageDetailActivity,
 * handed over as JSON in the "userMessage" extra.
 */
public class UserMessageAdapter extends RowLayoutAdapter<UserMessage> {

	public UserMessageAdapter(Context context, List<UserMessage> messages, int layoutResId) {
		super(context, messages, layoutResId);
	}

	@Override
	public long getItemId(int position) {
		return datas.get(position).getId();
	}

	@Override
	protected void bindView(View convertView, final UserMessage message) {
		TextView titleView = (TextView) convertView.findViewById(R.id.message_title);
		TextView dateView = (TextView) convertView.findViewById(R.id.date);
		titleView.setText(message.getTitle());
		titleView.setTextColor(context.getResources().getColor(
				message.isReaded() ? R.color.light_gray_text1 : R.color.black_text));
		dateView.setText(message.getAddTimeString());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				message.setReaded(true);
				notifyDataSetChanged();
				Intent intent = new Intent(context, UserMessageDetailActivity.class);
				intent.putExtra("userMessage", new Gson().toJson(message));
				context.startActivity(intent);
			}
		});
	}
}
