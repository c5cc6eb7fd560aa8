/*
 * Binds each GameInfoPost to a row and opens the post's forum thread, titled with its subject,
 * when the row is tapped.
 */
package mobi.zendanix.gamecenter.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import mobi.zendanix.gamecenter.app.AppNavigator;
import mobi.zendanix.gamecenter.entity.GameInfoPost;
import mobi.zendanix.wanjingyou.R;

/**
 * Rows of a game's forum posts: subject, author and replies. A row opens the post's forum page.
 */
public class GamePostAdapter extends RowLayoutAdapter<GameInfoPost> {

	public GamePostAdapter(Context context, ArrayList<GameInfoPost> posts, int layoutId) {
		super(context, posts, layoutId);
	}

	@Override
	protected void bindView(View convertView, final GameInfoPost post) {
		((TextView) convertView.findViewById(R.id.title)).setText(post.getSubject());
		((TextView) convertView.findViewById(R.id.name)).setText(post.getAuthor());
		((TextView) convertView.findViewById(R.id.count)).setText(post.getReplies() + "回复");
		// The thread address is built from the post's tid; the subject becomes the page title.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppNavigator.openWebPage(context, post.getSubject(),
						"http://bbs.forum.example/forum.php?mod=viewthread&tid=" + post.getTid());
			}
		});
	}
}
