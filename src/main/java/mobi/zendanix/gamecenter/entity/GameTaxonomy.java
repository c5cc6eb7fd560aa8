package mobi.zendanix.gamecenter.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 游戏分类. The server sends the categories as one flat list: classDeep is 0 for a top-level
 * category and otherwise the id of its parent.
 */
public class GameTaxonomy {

	@SerializedName("ID")
	private int id;

	@SerializedName("NAME")
	private String name;

	@SerializedName("CLASS_DEEP")
	private int classDeep;

	/** 分类下的游戏数 */
	@SerializedName("COUNT")
	private int count;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getClassDeep() {
		return classDeep;
	}

	/** 是否一级分类 */
	public boolean isTop() {
		return classDeep == 0;
	}

	public int getCount() {
		return count;
	}
}
