/*
 * Top-level payload of a home screen parsed from JSON. It holds banner and mode ads, a forum
 * block, a play block, several ranked game lists, a server header and topics. Each key maps to one
 * field with a plain getter and setter, and nothing is validated or defaulted. Any section missing
 * from the response stays null, so callers check each one before use. toString prints most, but
 * not all, of the sections.
 */
package mobi.zendanix.gamecenter.object;

import java.util.List;

import mobi.zendanix.wanjingyou.common.json.SerializedName;

public class HomeInfo {
    @SerializedName("banner")
    private List<AdInfo> bannerList;
    /**
     * now_mode and score_mode each hold a single AdInfo, not a list like banner.
     */
    @SerializedName("now_mode")
    private AdInfo nowAdInfo;
    @SerializedName("score_mode")
    private AdInfo scoreAdInfo;
    @SerializedName("forum_info")
    private HomeForumInfo forumInfo;
    @SerializedName("our_play")
    private PlayInfo playInfo;
    /**
     * The *_bank keys map to differently named fields: new_bank to newGameList, wang_bank to
     * netGameList, single_bank to singleGameList and hot_bank to hotGameList.
     */
    @SerializedName("new_bank")
    private List<GameInfo> newGameList;
    @SerializedName("wang_bank")
    private List<GameInfo> netGameList;
    @SerializedName("single_bank")
    private List<GameInfo> singleGameList;
    @SerializedName("hot_bank")
    private List<GameInfo> hotGameList;
    /**
     * This key is camelCase, unlike the snake_case keys around it, so it must match the server
     * spelling exactly.
     */
    @SerializedName("jingxuanList")
    private List<GameInfo> jingxuanList;
    /**
     * kaifu_bank holds one ServerHeadInfo object, not a list like the other *_bank keys.
     */
    @SerializedName("kaifu_bank")
    private ServerHeadInfo serverHeadInfo;
    /**
     * topic_bank fills a list of TopicInfo rather than GameInfo.
     */
    @SerializedName("topic_bank")
    private List<TopicInfo> topicList;

    public List<AdInfo> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<AdInfo> bannerList) {
        this.bannerList = bannerList;
    }

    public HomeForumInfo getForumInfo() {
        return forumInfo;
    }

    public void setForumInfo(HomeForumInfo forumInfo) {
        this.forumInfo = forumInfo;
    }

    public PlayInfo getPlayInfo() {
        return playInfo;
    }

    public void setPlayInfo(PlayInfo playInfo) {
        this.playInfo = playInfo;
    }

    public AdInfo getNowAdInfo() {
        return nowAdInfo;
    }

    public void setNowAdInfo(AdInfo nowAdInfo) {
        this.nowAdInfo = nowAdInfo;
    }

    public AdInfo getScoreAdInfo() {
        return scoreAdInfo;
    }

    public void setScoreAdInfo(AdInfo scoreAdInfo) {
        this.scoreAdInfo = scoreAdInfo;
    }

    public List<GameInfo> getNewGameList() {
        return newGameList;
    }

    public void setNewGameList(List<GameInfo> newGameList) {
        this.newGameList = newGameList;
    }

    public List<GameInfo> getNetGameList() {
        return netGameList;
    }

    public void setNetGameList(List<GameInfo> netGameList) {
        this.netGameList = netGameList;
    }

    public List<GameInfo> getSingleGameList() {
        return singleGameList;
    }

    public void setSingleGameList(List<GameInfo> singleGameList) {
        this.singleGameList = singleGameList;
    }

    public List<GameInfo> getHotGameList() {
        return hotGameList;
    }

    public void setHotGameList(List<GameInfo> hotGameList) {
        this.hotGameList = hotGameList;
    }

    public List<TopicInfo> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<TopicInfo> topicList) {
        this.topicList = topicList;
    }

    public List<GameInfo> getJingxuanList() {
        return jingxuanList;
    }

    public void setJingxuanList(List<GameInfo> jingxuanList) {
        this.jingxuanList = jingxuanList;
    }

    public ServerHeadInfo getServerHeadInfo() {
        return serverHeadInfo;
    }

    public void setServerHeadInfo(ServerHeadInfo serverHeadInfo) {
        this.serverHeadInfo = serverHeadInfo;
    }

    /**
     * forumInfo and jingxuanList are not printed. serverHeadInfo is printed under the label
     * serverList.
     */
    @Override
    public String toString() {
        return "HomeInfo{"
                + "bannerList=" + bannerList + ", "
                + "playInfo=" + playInfo + ", "
                + "nowAdInfo=" + nowAdInfo + ", "
                + "scoreAdInfo=" + scoreAdInfo + ", "
                + "newGameList=" + newGameList + ", "
                + "netGameList=" + netGameList + ", "
                + "singleGameList=" + singleGameList + ", "
                + "hotGameList=" + hotGameList + ", "
                + "topicList=" + topicList + ", "
                + "serverList=" + serverHeadInfo
                + '}';
    }
}
