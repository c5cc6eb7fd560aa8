/*
 * Interface for one page of items: the list itself plus two counts, getSize and getTotalSize,
 * whose values are left to implementers.
 */
package mobi.zendanix.gamecenter.object;

import java.util.List;

public interface BasePageInfo<T> {
    int getSize();

    int getTotalSize();

    List<T> getList();
}
