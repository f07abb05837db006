/*
 * Sends a version check request built from ServerUrls.primaryEnv, ServerUrls.secondaryEnv and the
 * requested language, wrapping the service call in NetworkUtils2.withAuthRetry rather than the
 * withNetworkRetry used by the login classes.
 */
package app.login.data;

import app.common.NetworkUtils2;
import login.api.VersionCheckRepository;
import app.model.version.ServerUrls;

import com.ixtefen.android.ocha.domain.interactor.login.model.ClientInfoModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.VersionCheckResponseModel;
import com.ixtefen.android.ocha.framework.service.login.VersionCheckService;

import rx.Observable;

public class VersionCheckApi implements VersionCheckRepository {

  private VersionCheckService versionCheckService;

  public VersionCheckApi(VersionCheckService versionCheckService) {
    this.versionCheckService = versionCheckService;
  }

  @Override
  public Observable<VersionCheckResponseModel> checkAppVersion(String lang) {
    ClientInfoModel model = new ClientInfoModel(ServerUrls.primaryEnv, ServerUrls.secondaryEnv,
        lang);
    return NetworkUtils2.withAuthRetry(versionCheckService.appVersionCheck(model));
  }
}
