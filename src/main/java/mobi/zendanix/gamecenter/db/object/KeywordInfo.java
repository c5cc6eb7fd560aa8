package mobi.zendanix.gamecenter.db.object;

import mobi.zendanix.gamecenter.db.core.DatabaseName;
import mobi.zendanix.gamecenter.db.core.FieldKeyName;
import mobi.zendanix.gamecenter.db.core.FieldName;

/**
 * A search word from the search history, stored in search_keyword. Type tells which search it
 * belongs to (games or gifts), so each search screen keeps its own list.
 */
@DatabaseName("search_keyword")
public class KeywordInfo {

	/**
	 * Ascending id is the order in which the words were saved.
	 */
	@FieldKeyName("id")
	private int id;

	@FieldName("type")
	private int type;

	@FieldName("keyword")
	private String keyword;

	public void setType(int type) {
		this.type = type;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
