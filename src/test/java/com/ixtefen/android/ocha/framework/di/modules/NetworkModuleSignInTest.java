package com.ixtefen.android.ocha.framework.di.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.OtpResponseModel;
import com.ixtefen.android.ocha.framework.service.category.CategoryService;
import com.ixtefen.android.ocha.framework.service.login.LoginService;
import com.ixtefen.android.ocha.framework.service.signup.SignUpService;

import java.io.IOException;
import java.util.Collections;

import app.auth.LoginResponse;
import app.auth.OtpResponse;
import app.category.CategoryRemoteDataSource;
import app.common.ApiConfig;
import app.common.DeviceInfo;
import app.common.NetworkUtils2;
import app.common.TimeCalibration;
import app.common.TimeCalibrationStore;
import app.login.data.LoginPrepareApi;
import app.model.category.CategoryListData;
import app.model.category.CategoryListWithVersion;
import backend.BackendServer;
import login.api.LoginRequest;
import menu.category.Category;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import signup.SignUpRemote;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Sign-up, sign-in and the category service against the back-end stand-in, through the Retrofit
 * client that the app's NetworkModule builds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkModuleSignInTest {

    private static BackendServer server;

    private Retrofit retrofit;

    @BeforeClass
    public static void startServer() throws IOException {
        server = BackendServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceInfo.init(app);
        DeviceInfo.initSerial();
        NetworkUtils2.init(app);
        ApiConfig.init(app);
        TimeCalibration.INSTANCE.setStore(TimeCalibrationStore.Companion.getInstance(app));
        NetworkModule module = new NetworkModule();
        ClearableCookieJar cookieJar = CookieJarFactory.provideCookieJar(module, app);
        OkHttpClient client = NetworkOkHttpClientFactory.provideOkHttpClient(module, cookieJar);
        retrofit = RetrofitWithClientFactory.provideRetrofitWithClient(module, client, GsonFactory.provideGson(module));
    }

    private LoginResponse signUp(String mobile) {
        SignUpRemote signUp = new SignUpRemote(retrofit.create(SignUpService.class));
        OtpResponse otp = signUp.fetchCartSummary(mobile).toBlocking().single();
        return signUp.fetchCartRecord(mobile, server.lastOtp(mobile), otp.verifyCode).toBlocking().single();
    }

    private GetLoginTokenResponseModel logInWithOtp(String mobile) {
        LoginService loginService = NetworkLoginServiceFactory.provideLoginService(new NetworkModule(), retrofit);
        OtpResponseModel prepared = new LoginPrepareApi(loginService).prepareOtpLogin(mobile).toBlocking().single();
        LoginRequest login = NetworkLoginWrapperFactory.provideLoginWrapper(new NetworkModule(), loginService);
        return login.loginWithOtp(server.lastOtp(mobile), prepared.verifyCode).toBlocking().single();
    }

    @Test
    public void signUpWithOneTimeCodeGivesShopAndToken() {
        LoginResponse account = signUp("0810000001");

        assertNotEquals(0, account.shopId);
        assertNotEquals(0, account.uid);
        assertNotNull(account.token.loginToken);
    }

    @Test
    public void logInWithOneTimeCodeOpensSessionOfSignedUpShop() {
        LoginResponse account = signUp("0810000002");

        GetLoginTokenResponseModel session = logInWithOtp("0810000002");

        assertEquals(account.shopId, session.shopId);
        assertEquals(account.uid, session.uid);
        assertEquals("0810000002", session.ownerMobileNumber);
        assertNotEquals(0, session.sessionId);
    }

    @Test
    public void savedCategoryIsReadBack() {
        signUp("0810000003");
        logInWithOtp("0810000003");
        CategoryRemoteDataSource categories = new CategoryRemoteDataSource(retrofit.create(CategoryService.class));
        Category drinks = new Category();
        drinks.clientId = "category-drinks";
        drinks.name = "Drinks";
        drinks.enabled = true;

        CategoryListData saved = categories.saveCategories(Collections.singletonList(drinks)).toBlocking().single();
        CategoryListWithVersion loaded = categories.loadCategories(0).toBlocking().single();

        long serverId = saved.categories.get(0).serverId;
        assertNotEquals(0, serverId);
        assertEquals(1, loaded.categories.size());
        assertEquals(serverId, loaded.categories.get(0).serverId);
        assertEquals("Drinks", loaded.categories.get(0).name);
        assertTrue(loaded.categoryVersion > 0);
    }
}
