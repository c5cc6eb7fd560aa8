/*
 * Declares a single no-argument bindPhone callback for implementing classes.
 */
package mobi.zendanix.gamecenter.impljs;

public interface BindPhone {
    void  bindPhone();
}
