/*
 * Drives the game search screen through one long scenario. It covers the hot list and the hint
 * taken from the Intent's words extra; searching by hint, by typing and by the search button; the
 * no-result toast; and the search words kept by GameSearchKeywordOpenHelper under the
 * SearchNoneViewHelper.GAME type. The history is cleared first and then checked both on a new
 * screen and directly in the helper, including the cap of eight newest words.
 */
package mobi.zendanix.gamecenter.activity;

import static mobi.zendanix.gamecenter.Screens.settle;
import static mobi.zendanix.gamecenter.Screens.texts;
import static mobi.zendanix.gamecenter.Screens.waitForText;
import static mobi.zendanix.gamecenter.activity.GameScreenSteps.assertOrder;
import static mobi.zendanix.gamecenter.activity.GameScreenSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.util.List;

import mobi.zendanix.gamecenter.activity.view.helper.SearchNoneViewHelper;
import mobi.zendanix.gamecenter.db.GameSearchKeywordOpenHelper;
import mobi.zendanix.gamecenter.db.object.KeywordInfo;
import mobi.zendanix.wanjingyou.R;
import standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Game search: hot games, live and explicit search, the kept search words (KeywordInfo, type 0). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class GameSearchScreenTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(Integer.getInteger("http.proxyPort"));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void searchFindsGamesAndKeepsTheSearchedWords() throws Exception {
		GameSearchKeywordOpenHelper history = new GameSearchKeywordOpenHelper(RuntimeEnvironment.getApplication());
		// Clearing the history makes the size and order checks below start from an empty list.
		history.deleteAll(SearchNoneViewHelper.GAME);
		// The home title bar passes its rotating hot words.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchGameActivity.class)
				.putExtra("words", "剑影江湖,萌宠乐园").putExtra("position", 0);
		Activity search = Robolectric.buildActivity(SearchGameActivity.class, intent).setup().get();
		View root = search.getWindow().getDecorView();
		EditText box = (EditText) search.findViewById(R.id.keyword);
		assertOrder(waitForText(root, "机甲风暴"), "热门游戏", "足球经理", "像素冒险", "海岛农场", "机甲风暴");
		// The hint is the first of the comma-separated words.
		assertEquals("剑影江湖", box.getHint().toString());

		// With an empty box the search button searches the hint word.
		search.findViewById(R.id.btn_search).performClick();
		// With an empty box, the click copies the hint into the box and searches it.
		assertEquals("剑影江湖", box.getText().toString());
		waitForText(root, "武侠仙侠|62.1M");
		// Typing searches at once; the search button keeps the word and, for a single game, adds similar ones.
		box.setText("飞车");
		// Typing alone triggers the live search, with no button click.
		assertOrder(waitForText(root, "极速飞车"), "飞车", "极速飞车", "赛车竞速|88.9M");
		search.findViewById(R.id.btn_search).performClick();
		// The search returns a single game, so the similar-games section is added.
		waitForText(root, "你还可能喜欢");
		box.setText("没有这个游戏");
		search.findViewById(R.id.btn_search).performClick();
		// The empty result comes back off the main thread, so this loop settles up to 20 rounds
		// until its toast appears.
		for (int i = 0; i < 20 && !"未搜索到相关游戏".equals(ShadowToast.getTextOfLatestToast()); i++) {
			settle();
		}
		assertEquals("未搜索到相关游戏", ShadowToast.getTextOfLatestToast());
		// Only the two button searches of typed words are kept, oldest first. The hint search is
		// not among them.
		List<KeywordInfo> words = history.getData(SearchNoneViewHelper.GAME);
		assertEquals(2, words.size());
		assertEquals("飞车", words.get(0).getKeyword());
		assertEquals("没有这个游戏", words.get(1).getKeyword());

		// The next search screen offers them; a word searches again, and the history can be cleared.
		search = Robolectric.buildActivity(SearchGameActivity.class, intent).setup().get();
		root = search.getWindow().getDecorView();
		// The kept words are shown above the hot games, in the stored order.
		assertOrder(texts(root), "飞车", "没有这个游戏", "热门游戏");
		// A kept word is put back in the box and searched again.
		tap(root, "飞车");
		assertEquals("飞车", ((EditText) search.findViewById(R.id.keyword)).getText().toString());
		waitForText(root, "极速飞车");
		search.findViewById(R.id.btn_delete).performClick();
		// This button clears only what is in the box. The kept words stay listed.
		assertTrue(texts(root).contains("没有这个游戏"));
		// This asks for confirmation. Only the dialog's confirm button clears the history, both on
		// screen and in the helper.
		search.findViewById(R.id.delete_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		assertFalse(texts(root).contains("没有这个游戏"));
		assertTrue(history.getData(SearchNoneViewHelper.GAME).isEmpty());

		// Past eight words, the newest eight are offered.
		for (int i = 1; i <= 9; i++) {
			// Nine words are stored, one more than the cap.
			history.saveOrUpdate(SearchNoneViewHelper.GAME, "词" + i);
		}
		// Only the newest eight are returned, oldest first: 词1 is dropped, so index 0 holds 词2 and
		// index 7 holds 词9.
		words = history.getData(SearchNoneViewHelper.GAME);
		assertEquals("词2", words.get(0).getKeyword());
		assertEquals("词9", words.get(7).getKeyword());
	}
}
