/*
 * Declares one no-argument callback, showGiftFind, for its implementer.
 */
package mobi.zendanix.gamecenter.impljs;

public interface ShowGiftCenter {
    void showGiftFind();
}
