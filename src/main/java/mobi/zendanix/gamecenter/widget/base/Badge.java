package mobi.zendanix.gamecenter.widget.base;

import mobi.zendanix.gamecenter.widget.badge.BadgeConfig;

/**
 * A view that can paint a badge (a dot, or a count in a small circle) over itself.
 */
public interface Badge {

	/** 显示角标 */
	void show();

	/** 隐藏角标 */
	void hide();

	/** 角标的位置、颜色和大小 */
	void setConfigOptions(BadgeConfig configOptions);

	/** 角标上的文字; empty for a plain dot */
	void setContentText(String contentText);
}
