/*
 * Plain data holder for one goods item mapped from upper-case JSON keys. It stores ids, names, a
 * score cost, image URLs, timestamps, counts and classification values exactly as parsed. Getters
 * and setters pass values through without checks or conversions, and toString prints a readable
 * summary. Unlike GiftInfo, it derives no display strings, so any formatting of addDatetime or
 * state happens in its callers.
 */
package mobi.zendanix.gamecenter.object;

import mobi.zendanix.wanjingyou.common.json.SerializedName;

public class GoodsInfo {
    @SerializedName("ID")
    private int id;
    @SerializedName("NAME")
    private String name;
    /**
     * The JSON key SCORE_COSTED fills a field named score. toString labels it scoreCosted, while
     * the accessors use getScore and setScore.
     */
    @SerializedName("SCORE_COSTED")
    private int score;
    @SerializedName("ICON_URL")
    private String iconUrl;
    @SerializedName("SYNOPSIS")
    private String synopsis;
    /**
     * Kept as a raw long with no formatting here. Nothing in this class says which time unit it
     * uses.
     */
    @SerializedName("ADD_DATETIME")
    private long addDatetime;
    @SerializedName("NUM")
    private int num;
    @SerializedName("RANK")
    private int rank;
    /**
     * state and goodsClass are stored as plain ints. The readable class label arrives separately
     * in goodsClassName.
     */
    @SerializedName("STATE")
    private int state;
    @SerializedName("GOODS_CLASS")
    private int goodsClass;
    @SerializedName("TAG")
    private String tag;
    @SerializedName("GOODS_CLASS_NAME")
    private String goodsClassName;
    @SerializedName("OPERATION")
    private String operation;
    @SerializedName("BIG_URL")
    private String bigUrl;
    /**
     * Stored and exposed like the other strings, but not printed by toString.
     */
    @SerializedName("GOODS_CODE")
    private String goodsCode;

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

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public long getAddDatetime() {
        return addDatetime;
    }

    public void setAddDatetime(long addDatetime) {
        this.addDatetime = addDatetime;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getGoodsClass() {
        return goodsClass;
    }

    public void setGoodsClass(int goodsClass) {
        this.goodsClass = goodsClass;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getGoodsClassName() {
        return goodsClassName;
    }

    public void setGoodsClassName(String goodsClassName) {
        this.goodsClassName = goodsClassName;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getBigUrl() {
        return bigUrl;
    }

    public void setBigUrl(String bigUrl) {
        this.bigUrl = bigUrl;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    /**
     * Strings are concatenated without quotes, so a null field prints as null. goodsCode is not
     * included.
     */
    @Override
    public String toString() {
        return "GoodsInfo{"
                + "id=" + id
                + ", name=" + name
                + ", scoreCosted=" + score
                + ", iconUrl=" + iconUrl
                + ", synopsis=" + synopsis
                + ", addDatetime=" + addDatetime
                + ", num=" + num
                + ", rank=" + rank
                + ", state=" + state
                + ", goodsClass=" + goodsClass
                + ", tag=" + tag
                + ", goodsClassName=" + goodsClassName
                + ", operation=" + operation
                + ", bigUrl=" + bigUrl
                + '}';
    }
}
