package mobi.zendanix.gamecenter.activity;

import static mobi.zendanix.gamecenter.Screens.settle;
import static mobi.zendanix.gamecenter.Screens.texts;
import static mobi.zendanix.gamecenter.Screens.waitForText;
import static mobi.zendanix.gamecenter.activity.GameScreenSteps.assertOrder;
import static mobi.zendanix.gamecenter.activity.GameScreenSteps.host;
import static mobi.zendanix.gamecenter.activity.GameScreenSteps.open;
import static mobi.zendanix.gamecenter.activity.GameScreenSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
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
import org.robolectric.shadows.ShadowToast;

/** Finding games: new games, ranks, categories with their curated lists, topics and their likes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class DiscoveryScreensTest {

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
	public void newGamesShowTheNewestAndOpenTheWholeList() throws Exception {
		// The home screen's 新游 button opens the screen without extras.
		Activity screen = Robolectric.buildActivity(NewGameActivity.class).setup().get();
		List<String> shown = waitForText(screen.getWindow().getDecorView(), "机甲风暴");
		// Newest game in the big card, the next two in the small ones, the "good new games" list below.
		assertEquals(shown.toString(), "动作格斗|102.7M", shown.get(shown.indexOf("机甲风暴") + 1));
		assertTrue(shown.toString(), shown.indexOf("海岛农场") < shown.indexOf("像素冒险")
				&& shown.indexOf("像素冒险") < shown.indexOf("优秀新游") && shown.contains("末日堡垒"));

		screen.findViewById(R.id.title_new_game).performClick();
		Activity list = open(screen, CommonActivity.class);
		shown = waitForText(list.getWindow().getDecorView(), "星海远航");
		assertOrder(shown, "机甲风暴", "海岛农场", "像素冒险", "仙侠问道", "足球经理", "消除大作战", "萌宠乐园", "剑影江湖");
	}

	@Test
	public void aFailedNextBatchOfGoodNewGamesKeepsThePage() throws Exception {
		Activity screen = Robolectric.buildActivity(NewGameActivity.class).setup().get();
		View root = screen.getWindow().getDecorView();
		waitForText(root, "末日堡垒");
		// The server is gone when the next batch is asked for.
		server.stop();
		screen.findViewById(R.id.title_nice_game).performClick();
		settle();
		settle();
		List<String> shown = texts(root);
		assertTrue(shown.toString(), shown.contains("机甲风暴") && !shown.toString().contains("数据加载失败"));
	}

	@Test
	public void newServersOpenFromTheHomeMoreButton() throws Exception {
		// The home's 开服 "更多" asks for the second page, the servers opening soonest.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewGameActivity.class).putExtra("position", 1);
		Activity screen = Robolectric.buildActivity(NewGameActivity.class, intent).setup().get();
		List<String> shown = waitForText(screen.getWindow().getDecorView(), "双线97服");
		// Each row tells when its server opens.
		assertTrue(shown.toString(), shown.toString().contains(" 19:00 | 群雄逐鹿"));
	}

	@Test
	public void ranksOpenOnTheAskedTabAndSwitchByTab() throws Exception {
		Activity host = host();
		AppHelper.showRankGameActivity(host, 1, StatisticsConstant.mainPage);
		Activity screen = open(host, RankActivity.class);
		View root = screen.getWindow().getDecorView();
		// Tab 1: online games only, most downloaded first.
		List<String> shown = waitForText(root, "三国战魂");
		assertOrder(shown, "三国战魂", "星海远航", "剑影江湖", "末日堡垒", "仙侠问道", "海岛农场", "机甲风暴");
		assertFalse(shown.toString(), shown.contains("消除大作战") || shown.contains("极速飞车"));

		((ViewGroup) screen.findViewById(R.id.navigation)).getChildAt(2).performClick();
		assertOrder(waitForText(root, "消除大作战"), "消除大作战", "极速飞车", "萌宠乐园", "足球经理", "像素冒险");
	}

	@Test
	public void categoriesOpenTheirGamesAndTheCuratedListsOfTheirModes() throws Exception {
		Activity host = host();
		AppHelper.showClassifyActivity(host, StatisticsConstant.mainPage);
		Activity classify = open(host, CommonActivity.class);
		waitForText(classify.getWindow().getDecorView(), "射击");

		// A category opens its games (those filed under it, here two).
		tap(classify.getWindow().getDecorView(), "射击");
		Activity shooting = open(classify, CommonActivity.class);
		List<String> shown = waitForText(shooting.getWindow().getDecorView(), "末日堡垒");
		assertTrue(shown.toString(), shown.contains("机甲风暴") && !shown.contains("星海远航"));

		// A header mode opens the curated list at its server-given link: online games.
		classify.findViewById(R.id.i_classify_3).performClick();
		Activity curated = open(classify, CommonActivity.class);
		shown = waitForText(curated.getWindow().getDecorView(), "星海远航");
		assertEquals("火爆网游", shown.get(0));
		assertTrue(shown.toString(), shown.contains("三国战魂") && !shown.contains("消除大作战"));
	}

	@Test
	public void topicsAreListedLikedAndOpened() throws Exception {
		Activity host = host();
		AppHelper.showTopicListActivity(host, StatisticsConstant.mainPage);
		Activity topics = open(host, CommonActivity.class);
		View root = topics.getWindow().getDecorView();
		assertOrder(waitForText(root, "热血竞技"), "仙侠修真合集", "128", "休闲时光", "86", "热血竞技", "57");

		TextView like = (TextView) topics.findViewById(R.id.like);
		like.performClick();
		waitForText(root, "129");
		// A second like at once is refused on the phone.
		like.performClick();
		assertEquals("点赞时间太短，请稍后再试！", ShadowToast.getTextOfLatestToast());
		assertEquals("129", like.getText().toString());

		// The topic's page shows the count the server kept, and its games.
		tap(root, "仙侠修真合集");
		Activity games = open(topics, CommonActivity.class);
		View page = games.getWindow().getDecorView();
		assertOrder(waitForText(page, "仙侠问道"), "仙侠修真合集", "129", "仙侠问道", "剑影江湖", "星海远航", "三国战魂");
		// The server counts one like per device and day, so a like from the topic page is not added.
		TextView headLike = (TextView) games.findViewById(R.id.lick_count);
		headLike.performClick();
		settle();
		assertEquals("129", headLike.getText().toString());
	}
}
