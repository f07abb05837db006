/*
 * Requests OTP login preparation from LoginPrepareRequest for the token given through setToken.
 * The result is emitted as an OtpResponseModel.
 */
package app.login;

import com.ixtefen.android.ocha.domain.interactor.login.model.OtpResponseModel;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import login.api.LoginPrepareRequest;
import app.task.BaseTask;

import rx.Observable;

public class LoginSessionTask extends BaseTask<OtpResponseModel> {

  private String token;
  private final LoginPrepareRequest loginApi;

  public LoginSessionTask(LoginPrepareRequest loginApi,
                          BackgroundExecutor executor,
                          SchedulerProvider schedulerProvider) {
    super(executor, schedulerProvider);
    this.loginApi = loginApi;
  }

  @Override
  protected Observable<OtpResponseModel> buildObservable() {
    // The token field is read when this method runs. setToken must come first, and a later change
    // affects only streams built after it.
    return loginApi.prepareOtpLogin(token);
  }

  public void setToken(String token) {
    this.token = token;
  }
}
