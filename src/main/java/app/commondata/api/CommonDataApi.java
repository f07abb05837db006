/*
 * Declares access to common data versions: getCommonData emits a list of VersionInfo, and a long
 * version can be set per CommonDataVersionType and read back by type, name or id.
 */
package app.commondata.api;

import com.ixtefen.android.ocha.domain.interactor.enumdata.CommonDataVersionType;
import version.VersionInfo;

import java.util.List;

import rx.Observable;

public interface CommonDataApi {

    Observable<List<VersionInfo>> getCommonData();

    void setVersion(CommonDataVersionType type, long version);

    long getVersion(CommonDataVersionType type);

    long getVersionByName(String name);

    long getVersionById(String id);

}
