/*
 * Static setters that each write one collaborator straight into a field of an OtpLoginPresenter.
 * The names do not follow field order: setFourthDependency sets otpLoginUseCase and
 * setThirdDependency sets accountCheckUseCase.
 */
package app.injection2;

import app.login.LoginSessionTask;
import app.login.LoginTask;
import login.LoginTokenLoader;
import login.ProductDetailLoader;

public final class DependencyInjector {

    public static void setFirstDependency(OtpLoginPresenter presenter, LoginSessionTask loginSessionTask) {
        presenter.otpRequestUseCase = loginSessionTask;
    }

    public static void setSecondDependency(OtpLoginPresenter presenter, LoginTask loginTask) {
        presenter.passwordLoginUseCase = loginTask;
    }

    public static void setFourthDependency(OtpLoginPresenter presenter, LoginTokenLoader loginTokenLoader) {
        presenter.otpLoginUseCase = loginTokenLoader;
    }

    public static void setThirdDependency(OtpLoginPresenter presenter, ProductDetailLoader productDetailLoader) {
        presenter.accountCheckUseCase = productDetailLoader;
    }
}
