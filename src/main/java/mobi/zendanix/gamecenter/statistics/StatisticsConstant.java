package mobi.zendanix.gamecenter.statistics;

import mobi.zendanix.gamecenter.app.Constants;

/**
 * The pages of the app for the usage statistics. View codes follow the scheme of
 * Constants.statistics: the leading one or two digits name the area (1 home, 2 categories,
 * 3 "me", 4 game details, 5-7 and 12 ranks, 8 topics, 9 search, 10 game management, 11 gifts,
 * 13 other), the next three digits a page inside it, and six zeros follow. Pages that
 * Constants.statistics already names use its code; areas 16 and up are the pages it has no
 * code for.
 */
public class StatisticsConstant {

    // Home (1)
    /** Home tab (MainActivity, MainPager) and the ads and modules on it. */
    public static final ViewSource mainPage = new ViewSource(Constants.statistics.INDEX);
    /** A recommended game list opened from home. */
    public static final ViewSource recommendGameListPage = new ViewSource("1003000000");
    /** The floating ad picture. */
    public static final ViewSource suspendAdPage = new ViewSource("1004000000");
    /** The ad in the recommendation dialog. */
    public static final ViewSource dialogAdPage = new ViewSource("1005000000");

    // Categories (2)
    public static final ViewSource classifyPage = new ViewSource(Constants.statistics.CLASSIFY);
    /** The game list of one category. */
    public static final ViewSource classifyDetailsPage = new ViewSource("2001000000");

    // Me (3)
    /** The "me" tab. */
    public static final ViewSource userMainPage = new ViewSource(Constants.statistics.MINE);
    public static final ViewSource userInfoPage = new ViewSource("3001000000");
    public static final ViewSource userScorePage = new ViewSource("3002000000");
    public static final ViewSource userCoin = new ViewSource("3003000000");
    public static final ViewSource userGiftPage = new ViewSource("3004000000");
    public static final ViewSource userCouponPage = new ViewSource("3005000000");
    public static final ViewSource gameCollectPage = new ViewSource("3006000000");
    /** The feedback screen. */
    public static final ViewSource feedbackCoin = new ViewSource("3007000000");
    /** Setting or changing the pay password. */
    public static final ViewSource updatePasswordPage = new ViewSource("3008000000");
    public static final ViewSource loginPage = new ViewSource("3009000000");
    public static final ViewSource registerPage = new ViewSource("3010000000");

    // Game details (4)
    public static final ViewSource gameDetailsPage = new ViewSource(Constants.statistics.GAME_INFO);
    public static final ViewSource gameDetailsGiftPage = new ViewSource("4001000000");
    public static final ViewSource gameDetailsRecommendPage = new ViewSource("4002000000");
    public static final ViewSource commentListPage = new ViewSource("4003000000");
    public static final ViewSource publishCommentPage = new ViewSource("4004000000");

    // Ranks (5, 6, 7, 12)
    /** Rank list of newly released games. */
    public static final ViewSource newLinePage = new ViewSource(Constants.statistics.NEW_GAME_RANK);
    /** Rank list of online games. */
    public static final ViewSource netGamePage = new ViewSource(Constants.statistics.ONLINE_GAME_RANK);
    /** Rank list of single-player games. */
    public static final ViewSource singlePage = new ViewSource(Constants.statistics.SINGLE_GAME_RANK);
    /** Any other rank list. */
    public static final ViewSource RankGamePage = new ViewSource(Constants.statistics.RANK);

    // Topics (8)
    public static final ViewSource gameTopicPage = new ViewSource(Constants.statistics.TOPIC);
    public static final ViewSource gameTopicDetailsPage = new ViewSource("8001000000");

    // Search (9)
    public static final ViewSource gameSearchPage = new ViewSource(Constants.statistics.SEARCH);
    public static final ViewSource giftSearchPage = new ViewSource("9001000000");

    // Game management (10)
    /** Downloads in the game manager. */
    public static final ViewSource gameDowloadPage = new ViewSource(Constants.statistics.MANAGE_GAME);
    public static final ViewSource gameUpdatePage = new ViewSource("10001000000");

    // Gifts (11)
    /** Gift centre. */
    public static final ViewSource giftHallPage = new ViewSource(Constants.statistics.GIFT);
    public static final ViewSource giftInfoPage = new ViewSource("11001000000");
    public static final ViewSource allGiftPage = new ViewSource("11002000000");
    public static final ViewSource hotGiftPage = new ViewSource("11003000000");
    public static final ViewSource newestGiftPage = new ViewSource("11004000000");

    // Other (13)
    /** A screen opened through AppHelper.showActivity; the extension names its class. */
    public static final ViewSource otherPage = new ViewSource(Constants.statistics.OTHER);

    // New games (16)
    /** New games and new servers. */
    public static final ViewSource newGamePage = new ViewSource("16000000000");
    public static final ViewSource newestGamePage = new ViewSource("16001000000");
    public static final ViewSource newServerPage = new ViewSource("16002000000");

    // Welfare tab (17)
    public static final ViewSource welfarePage = new ViewSource("17000000000");

    // Web pages (18)
    public static final ViewSource webPage = new ViewSource("18000000000");

    // Push notification (19)
    public static final ViewSource pushInform = new ViewSource("19000000000");

    // Opened by another app (20)
    public static final ViewSource skipFromOtherAppPage = new ViewSource("20000000000");
}
