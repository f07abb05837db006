/*
 * BaseCache over OrderedText and Long that adds a page read by pageToken and a bulk saveAll3.
 */
package app.storage2;

import address.selection.OrderedText;

import app.base.BaseCache;

import rx.Observable;

import java.util.List;

public interface TransactionCache extends BaseCache<OrderedText, Long> {
    Observable<List<OrderedText>> getPage(long pageToken);
    void saveAll3(List<OrderedText> items);
}
