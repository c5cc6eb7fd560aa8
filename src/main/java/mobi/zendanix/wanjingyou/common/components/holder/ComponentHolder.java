package mobi.zendanix.wanjingyou.common.components.holder;

/**
 * What holds a screen's components (the screen's side of them).
 */
public interface ComponentHolder {
}
