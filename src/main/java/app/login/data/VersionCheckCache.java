/*
 * Chooses which release version to report from a version check response, preferring a fresh server
 * response and falling back to the last one saved in the cache. getVersion calls the API through
 * fetchVersion, which selects a version and stores the raw response; on any error it switches to
 * getCachedVersion, which parses the stored response and runs the same selection. selectVersion
 * sorts and may rewrite the response's versionArray in place, and fetchVersion saves the response
 * after that, so the cached copy holds the sorted or synthesized list.
 */
package app.login.data;

import app.gcache.Cache;
import app.login.repository.VersionCheckDataStore;
import login.api.VersionCheckRepository;
import app.model.version.ServerUrls;
import app.report.AppLog;
import app.report.RoundingUtils;
import app.report.TimeUtils;
import app.common.Logger2;
import com.ixtefen.android.ocha.domain.interactor.login.model.ReleaseVersionModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.VersionCheckResponseModel;
import com.ixtefen.android.ocha.framework.utils.gcache.exception.DiskIoOnMainThreadException;
import com.ixtefen.android.ocha.framework.utils.gcache.exception.FileLockedException;
import com.ixtefen.android.ocha.framework.utils.gcache.exception.InvalidKeyException;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func1;

public class VersionCheckCache implements VersionCheckDataStore {

  private static String cacheTimeKey = "KEY_VERSION_CHECK_CACHE_TIME";
  private Cache cache;
  private Gson gson;
  private VersionCheckRepository versionCheckApi;

  public VersionCheckCache(Cache cache, Gson gson,
      VersionCheckRepository versionCheckApi) {
    this.cache = cache;
    this.gson = gson;
    this.versionCheckApi = versionCheckApi;
  }

  private ReleaseVersionModel selectVersion(final VersionCheckResponseModel versionCheckResponse) {
    ReleaseVersionModel resultReleaseVersionModel = null;
    if (versionCheckResponse != null) {
      if (versionCheckResponse.versionArray != null && versionCheckResponse.versionArray.size() > 0) {
        // Sorts ascending by versionNumber in place, on the response's own list.
        Collections.sort(versionCheckResponse.versionArray, new Comparator<ReleaseVersionModel>() {
          @Override
          public int compare(ReleaseVersionModel lhs, ReleaseVersionModel rhs) {
            return lhs.versionNumber - rhs.versionNumber;
          }
        });
        // Takes the first entry if it is newer than the installed build,
        // otherwise the next entry with a higher version than the first one.
        for (ReleaseVersionModel releaseVersionModel :
            versionCheckResponse.versionArray) {
          if (resultReleaseVersionModel == null) {
            // Example with sorted versions 3, 5, 7 and ServerUrls.secondaryEnv 4: 3 is at most 4
            // so it is held, then 5 is higher than 3 and wins. With secondaryEnv 2, 3 is taken at
            // once. Equal versions are passed over since the test is strict, and a single entry is
            // returned as is.
            if (releaseVersionModel.versionNumber <= ServerUrls.secondaryEnv) {
              resultReleaseVersionModel = releaseVersionModel;
            } else {
              resultReleaseVersionModel = releaseVersionModel;
              break;
            }
          } else {
            if (resultReleaseVersionModel.versionNumber < releaseVersionModel.versionNumber) {
              resultReleaseVersionModel = releaseVersionModel;
              break;
            }
          }
        }
      }

      // A null result here only happens when versionArray is null or empty, since any non-empty
      // list sets it; for supportStatus 2 or 3 a placeholder one above ServerUrls.secondaryEnv is
      // made and becomes the response's only entry.
      if ((versionCheckResponse.supportStatus == 2 || versionCheckResponse.supportStatus == 3) && resultReleaseVersionModel == null) {
        resultReleaseVersionModel = new ReleaseVersionModel();
        resultReleaseVersionModel.versionNumber = ServerUrls.secondaryEnv + 1;
        versionCheckResponse.versionArray = new ArrayList<>();
        versionCheckResponse.versionArray.add(resultReleaseVersionModel);
      }

      if (resultReleaseVersionModel != null) {
        // The chosen entry takes the response-level support fields; an empty list with any other
        // status yields null.
        resultReleaseVersionModel.supportStatus = versionCheckResponse.supportStatus;
        resultReleaseVersionModel.lastSupportDay = versionCheckResponse.lastSupportDay;
      }
    }
    return resultReleaseVersionModel;
  }


  @Override
  public boolean saveVersionCheck(VersionCheckResponseModel versionModel) {
    try {
      // The timestamp is written before the response, so if the second put fails the method
      // returns false with the time already updated.
      cache.put(cacheTimeKey, RoundingUtils.longToBytes(TimeUtils.currentTimeMillis()));
      cache.put("VERSION_CHECK", gson.toJson(versionModel).getBytes());
      return true;
    } catch (DiskIoOnMainThreadException | IOException | InvalidKeyException | FileLockedException e) {
      Logger2.error(e);
    }
    return false;
  }

  private Observable<ReleaseVersionModel> fetchVersion(final String lang) {
    return versionCheckApi.checkAppVersion(lang)
        .map(new Func1<VersionCheckResponseModel, ReleaseVersionModel>() {
          @Override
          public ReleaseVersionModel call(VersionCheckResponseModel response) {
            ReleaseVersionModel version = selectVersion(response);
            if (response != null) {
              // Saved after selectVersion, so the cache stores the list as sorted or replaced
              // there; a null response is neither saved nor turned into a version.
              saveVersionCheck(response);
            }
            return version;
          }
        });
  }

  @Override
  public Observable<ReleaseVersionModel> getVersion(String lang, int actionType) {
    // Any error from the request or the mapping is logged and replaced by the cached result.
    return fetchVersion(lang).onErrorResumeNext(new Func1<Throwable, Observable<? extends ReleaseVersionModel>>() {
      @Override
      public Observable<? extends ReleaseVersionModel> call(Throwable throwable) {
        AppLog.error(throwable);
        return getCachedVersion();
      }
    });
  }

  @Override
  public Observable<ReleaseVersionModel> getCachedVersion() {
    return Observable.fromCallable(new Callable<ReleaseVersionModel>() {
      @Override
      public ReleaseVersionModel call() {
        // Emits null rather than an error when nothing is cached, parsing fails, or selection
        // finds no version.
        ReleaseVersionModel version = null;
        try {
          byte[] data = cache.get("VERSION_CHECK");
          if (data != null) {
            VersionCheckResponseModel model = gson
                .fromJson(new String(data), VersionCheckResponseModel.class);
            version = selectVersion(model);
          }
        } catch (Exception e) {
          Logger2.error(e);
        }
        return version;
      }
    });
  }

}
