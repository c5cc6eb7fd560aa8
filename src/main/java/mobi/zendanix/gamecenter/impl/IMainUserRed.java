/*
 * Declares one callback, setRedShow, which takes a boolean show flag.
 */
package mobi.zendanix.gamecenter.impl;

public interface IMainUserRed {
    public void setRedShow(boolean isShow);
}
