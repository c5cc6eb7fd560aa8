/*
 * Stores the player's favourite games as GameCollectInfo rows and hands them back as GameInfo
 * objects. change and change2 copy the same five fields each way, so other GameInfo fields are not
 * stored. saveOrUpdate uses isExist to match on app ID and inserts only when no row has that ID.
 */
package mobi.zendanix.gamecenter.db;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;

import mobi.zendanix.gamecenter.db.core.BaseOperateOpenHelper;
import mobi.zendanix.gamecenter.db.object.GameCollectInfo;
import mobi.zendanix.gamecenter.object.GameInfo;

public class GameCollectOpenHelper extends BaseOperateOpenHelper {

	public GameCollectOpenHelper(Context context) {
		super(context);
	}

	private GameCollectInfo change(GameInfo gameInfo) {
		GameCollectInfo gameCollectInfo = new GameCollectInfo();
		gameCollectInfo.setAppId(gameInfo.getAppId());
		gameCollectInfo.setName(gameInfo.getAppName());
		gameCollectInfo.setIconUrl(gameInfo.getIconUrl());
		gameCollectInfo.setType(gameInfo.getTaxonomyName());
		gameCollectInfo.setFileSize(gameInfo.getFileSize());
		return gameCollectInfo;
	}

	private GameInfo change2(GameCollectInfo gameCollectInfo) {
		GameInfo gameInfo = new GameInfo();
		gameInfo.setAppId(gameCollectInfo.getAppId());
		gameInfo.setAppName(gameCollectInfo.getName());
		gameInfo.setIconUrl(gameCollectInfo.getIconUrl());
		gameInfo.setTaxonomyName(gameCollectInfo.getType());
		gameInfo.setFileSize(gameCollectInfo.getFileSize());
		return gameInfo;
	}

	/**
	 * 用来获取收藏的游戏的数据
	 * 
	 * @return
	 */
	public List<GameInfo> getData() {
		// Newest favourites come first because of the id desc order; each row is converted back
		// with change2.
		List<GameCollectInfo> collectInfos = select(GameCollectInfo.class, null, "id desc", null);
		List<GameInfo> gameInfos = new LinkedList<GameInfo>();
		for (GameCollectInfo collectInfo : collectInfos) {
			gameInfos.add(change2(collectInfo));
		}
		return gameInfos;
	}

	/**
	 * 保存收藏的游戏的数据
	 * 
	 * @param gameInfo
	 *            游戏的信息
	 */
	public void save(GameInfo gameInfo) {
		insert(change(gameInfo));
	}

	/**
	 * 更新游戏的收藏的数据
	 * 
	 */
	public void update() {

	}

	/**
	 * 根据游戏的Id删除一条收藏游戏的数据
	 * 
	 * @param gameInfo
	 */
	public void delete(GameInfo gameInfo) {
		// Removes every row with that app ID, so duplicates inserted through save go together.
		String condition = "app_id=" + gameInfo.getAppId();
		delete(GameCollectInfo.class, condition);
	}

	/**
	 * 保存或者更新游戏收藏的数据
	 * 
	 * @param gameInfo
	 *            游戏的信息
	 */
	public void saveOrUpdate(GameInfo gameInfo) {
		// An existing game goes to update, whose body is empty, so its stored name, icon and other
		// fields stay as first saved.
		if (!isExist(gameInfo)) {
			save(gameInfo);
		} else {
			update();
		}
	}

	/**
	 * 根据游戏的ID判断是否存在于数据库里面
	 * 
	 * @param gameInfo
	 *            游戏的信息
	 * @return true表示存在,反之表示不存在
	 */
	public boolean isExist(GameInfo gameInfo) {
		// Matching is by app ID only; a null or empty result means the game is not stored.
		List<GameCollectInfo> gameCollectInfos = select(GameCollectInfo.class, "app_id=" + gameInfo.getAppId(),
				null, null);
		if (gameCollectInfos != null && gameCollectInfos.size() > 0) {
			return true;
		}
		return false;
	}
}
