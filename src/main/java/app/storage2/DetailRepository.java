/*
 * getDetail and getDetailSummary each return a CompactSetting observable for a given timestamp.
 */
package app.storage2;

import address.selection.CompactSetting;

import rx.Observable;

public interface DetailRepository {
    Observable<CompactSetting> getDetail(long timestamp);
    Observable<CompactSetting> getDetailSummary(long timestamp);
}
