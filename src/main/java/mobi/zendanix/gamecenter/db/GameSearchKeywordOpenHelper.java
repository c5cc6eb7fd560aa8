package mobi.zendanix.gamecenter.db;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import mobi.zendanix.gamecenter.db.core.BaseOperateOpenHelper;
import mobi.zendanix.gamecenter.db.object.KeywordInfo;

public class GameSearchKeywordOpenHelper extends BaseOperateOpenHelper {

	public GameSearchKeywordOpenHelper(Context context) {
		super(context);
	}

	/**
	 * 根据数据库的存储类型获取对应的搜索关键词
	 * 
	 * @param type
	 * @return
	 */
	public List<KeywordInfo> getData(int type) {
		// Returns the newest 8 keywords ("0,8" means offset 0, count 8), in ascending id order.
		List<KeywordInfo> keywordInfos = select(KeywordInfo.class, "type=" + type, "id desc", "0,8");
		Collections.reverse(keywordInfos);
		return keywordInfos;
	}

	/**
	 * 保存搜索的关键词
	 * 
	 * @param type
	 *            对应的关键字的类型
	 * @param keyword
	 *            关键字
	 */
	public void save(int type, String keyword) {
		KeywordInfo info = new KeywordInfo();
		info.setType(type);
		info.setKeyword(keyword);
		insert(info);
	}

	/**
	 * 根据数据库里存储的类型和关键字来删除一个具体的搜索词
	 * 
	 * @param type
	 *            存储的类型
	 * @param keyword
	 *            关键字
	 */
	public void delete(int type, String keyword) {
		delete(KeywordInfo.class, "type=" + type + " and keyword=" + process(keyword));
	}

	/**
	 * 根据数据库里存储的类型来删除所有的搜索词
	 */
	public void deleteAll(int type) {
		delete(KeywordInfo.class, "type=" + type);
	}

	/**
	 * 存储
	 * 
	 * @param type
	 *            存储的类型
	 * @param keyword
	 *            关键字
	 */
	public void saveOrUpdate(int type, String keyword) {
		// Deleting first leaves only one row per type and keyword. The re-insert then gives that
		// row a new, larger id.
		delete(type, keyword);
		save(type, keyword);
	}
}
