/*
 * Keeps version numbers for common data in two places: named sync markers in a local database, and
 * typed versions stored through the inherited saveAmountRecord and lookupTaxAmount helpers under
 * keys prefixed with COMMON_DATA_. getCommonData fetches the remote version list from the
 * DataVersionProvider and unwraps it.
 */
package app.common.data;

import com.ixtefen.android.ocha.domain.interactor.enumdata.CommonDataVersionType;

import java.util.List;

import app.commondata.api.CommonDataApi;
import app.database.ObjectStore;
import app.db.SyncMarker;
import app.eventbinding.EventBus;
import app.fennora.BaseFennoRaHelper;
import app.version.DataVersionProvider;
import rx.Observable;
import rx.functions.Func1;
import sync.DataVersionsResponse;
import version.VersionInfo;

public class CommonDataVersionStore extends BaseFennoRaHelper implements CommonDataApi {
    private final String prefix = "COMMON_DATA_";
    private DataVersionProvider cloudSource;
    private ObjectStore localDatabase;

    /**
     * objectStore and bus go to the base helper; localDatabase is kept separately and is only used
     * for sync markers.
     */
    public CommonDataVersionStore(ObjectStore objectStore, ObjectStore localDatabase, EventBus bus, DataVersionProvider cloudSource) {
        super(objectStore, bus);
        this.cloudSource = cloudSource;
        this.localDatabase = localDatabase;
    }

    @Override
    public long getVersionByName(String name) {
        SyncMarker syncMarker = localDatabase.getSession().getVersionDao().load(name);
        // A name with no stored marker yields 0.
        return syncMarker == null ? 0 : syncMarker.getCreatedAt();
    }

    @Override
    public Observable<List<VersionInfo>> getCommonData() {
        return cloudSource.fetchVersion().map(new Func1<DataVersionsResponse, List<VersionInfo>>() {
            @Override
            public List<VersionInfo> call(DataVersionsResponse dataVersionsResponse) {
                return dataVersionsResponse.dataVersions;
            }
        });
    }

    @Override
    public void setVersion(CommonDataVersionType type, long version) {
        // The key is the prefix plus type.id, which is the same key getVersion reads.
        saveAmountRecord(prefix + type.id, version);
    }

    @Override
    public long getVersionById(String id) {
        // The id is used as given, with no prefix added, so getVersionById("COMMON_DATA_" +
        // type.id) reads what setVersion(type, v) wrote.
        return lookupTaxAmount(id);
    }

    @Override
    public long getVersion(CommonDataVersionType type) {
        return lookupTaxAmount(prefix + type.id);
    }


}
