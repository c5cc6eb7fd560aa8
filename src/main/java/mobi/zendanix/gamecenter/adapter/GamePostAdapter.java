package mobi.zendanix.gamecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import mobi.zendanix.gamecenter.app.AppNavigator;
import mobi.zendanix.gamecenter.entity.GameInfoPost;
import mobi.zendanix.wanjingyou.R;

/**
 * Rows of a game's forum posts: subject, author and replies. A row opens the post's forum page.
 */
public class GamePostAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<GameInfoPost> posts;
	private int layoutId;

	public GamePostAdapter(Context context, ArrayList<GameInfoPost> posts, int layoutId) {
		this.context = context;
		this.posts = posts;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return posts.size();
	}

	@Override
	public Object getItem(int position) {
		return posts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		}
		final GameInfoPost post = posts.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(post.getSubject());
		((TextView) convertView.findViewById(R.id.name)).setText(post.getAuthor());
		((TextView) convertView.findViewById(R.id.count)).setText(post.getReplies() + "回复");
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppNavigator.openWebPage(context, post.getSubject(),
						"http://bbs.forum.example/forum.php?mod=viewthread&tid=" + post.getTid());
			}
		});
		return convertView;
	}
}
