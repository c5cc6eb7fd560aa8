/*
 * Carries one topic read from JSON by its upper-case @SerializedName keys. Every field except
 * synopsis also has a setter, so callers can build or change a topic after parsing.
 */
package mobi.zendanix.gamecenter.object;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.wanjingyou.common.json.SerializedName;

/**
 * 游戏专题: a curated game list with its banner image, text and like count.
 */
public class TopicInfo {

    @SerializedName("ID")
    private int id;
    @SerializedName("NAME")
    private String name;
    @SerializedName("IMAGE_URL")
    private String imageUrl;
    /** 简介 */
    @SerializedName("SYNOPSIS")
    private String synopsis;
    /** 点赞数 */
    @SerializedName("UPVOTE_COUNT")
    private int upvoteCount;
    /** The topic's games, as shown on the home page; empty until set or parsed */
    @SerializedName("GAME_LIST")
    private List<GameInfo> list = new ArrayList<GameInfo>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public int getUpvoteCount() {
        return upvoteCount;
    }

    public void setUpvoteCount(int upvoteCount) {
        this.upvoteCount = upvoteCount;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller's changes to it show up in
     * this topic.
     */
    public List<GameInfo> getList() {
        return list;
    }

    /**
     * Replaces the list object instead of copying into it. A null here makes getList return null
     * and makes toString print "list=null".
     */
    public void setList(List<GameInfo> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // Prints all six fields, including the whole game list with each element's own toString,
        // so the text grows with the number of games.
        return "TopicInfo{"
                + "id=" + id
                + ", name='" + name + '\''
                + ", imageUrl='" + imageUrl + '\''
                + ", synopsis='" + synopsis + '\''
                + ", upvoteCount=" + upvoteCount
                + ", list=" + list
                + '}';
    }
}
