/*
 * Empty class: it declares no fields or methods, so it has no behaviour.
 */
package mobi.zendanix.gamecenter.helper;

public class SetHelper {
}
