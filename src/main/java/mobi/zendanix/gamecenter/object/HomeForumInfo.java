package mobi.zendanix.gamecenter.object;

/**
 * The forum section of the home data (HomeInfo key "forum_info"). The home page does not show
 * it, so no field of it is read.
 */
public class HomeForumInfo {
}
