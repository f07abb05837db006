/*
 * BaseCache over PrintableText and Long that adds a page read by pageToken and a bulk saveAll2.
 */
package app.storage2;

import address.selection.PrintableText;

import app.base.BaseCache;

import rx.Observable;

import java.util.List;

public interface ItemCache extends BaseCache<PrintableText, Long> {
    Observable<List<PrintableText>> getPage(long pageToken);
    void saveAll2(List<PrintableText> items);
}
