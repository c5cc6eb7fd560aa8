package mobi.zendanix.gamecenter.object;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.wanjingyou.common.json.SerializedName;

/**
 * One page of the games of a topic, with the topic itself. Keys: "topic_info" (a TopicInfo),
 * "list" (GameInfo items), "size" (page size asked for), "total_size" (games in all pages).
 * <p>
 * TopicPageParser sets no template, so Wson builds this class from its class: the element class
 * of the list comes from the declared {@code List<GameInfo>}, hence the class is not generic.
 */
public class TopicPageInfo implements BasePageInfo<GameInfo> {

    @SerializedName("topic_info")
    private TopicInfo topicInfo;
    @SerializedName("size")
    private int size;
    @SerializedName("total_size")
    private int totalSize;
    /**
     * Starts empty, so a page without "list" reads as no games.
     */
    @SerializedName("list")
    private List<GameInfo> list = new ArrayList<GameInfo>();

    public TopicInfo getTopicInfo() {
        return topicInfo;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public int getTotalSize() {
        return totalSize;
    }

    @Override
    public List<GameInfo> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "TopicPageInfo{"
                + "topicInfo=" + topicInfo
                + ", size=" + size
                + ", totalSize=" + totalSize
                + ", list=" + list
                + '}';
    }
}
