/*
 * Receives the package name of each app installed or uninstalled.
 */
package mobi.zendanix.gamecenter.download.core;

public interface PackageInterface {

	void install(String packageName);

	void uninstall(String packageName);

}
