package mobi.zendanix.gamecenter.entity;

import java.util.ArrayList;

/**
 * 
 * 
 * GameTaxonomyHighGrade 该类是存储高级分类的父分类的的类，
 * 该类存数了父分类和与之相关联的子分类们
 * 
 */
public class GameTaxonomyHighGrade {
	/**
	 * 父分类
	 */
	private GameTaxonomy parentTaxonomy;
	/**
	 * 子分类集合
	 */
	private ArrayList<GameTaxonomy> childTaxonomies = new ArrayList<GameTaxonomy>();

	/**
	 * 获得父分类
	 * 
	 * @return GameTaxonomy 父分类
	 */
	public GameTaxonomy getParentTaxonomy() {
		return parentTaxonomy;
	}

	/**
	 * 设置其父分类
	 * 
	 * @过滤器 GameTaxonomy 父分类
	 * @return void
	 */
	public void setParentTaxonomy(GameTaxonomy parentTaxonomy) {
		this.parentTaxonomy = parentTaxonomy;
	}

	/**
	 * 获得子分类集合
	 * 
	 * @return ArrayList<GameTaxonomy> 子分类
	 */
	public ArrayList<GameTaxonomy> getChildTaxonomies() {
		// The live list is returned. Adding does not check for duplicates or null.
		return childTaxonomies;
	}

	/**
	 * 添加分类
	 * 
	 * @过滤器 GameTaxonomy 分类
	 * @return void
	 */
	public void addChildTaxonomies(GameTaxonomy gameTaxonomy) {
		// The count always equals the size of this list.
		childTaxonomies.add(gameTaxonomy);
	}

	/**
	 * 获得子集的数目
	 * 
	 * @return int
	 */
	public int getChildTaxonomiesCount() {
		return childTaxonomies.size();
	}
}
