package app.di;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import app.alnovan.EvvaRixDetailUseCase;
import app.alnovan.EvvaRixListUseCase;
import app.alsato.CreateShopUseCase;
import app.alsato.GetShopListWithRegion;
import app.alsato.LoginWithBranch;
import app.alsato.Logout;
import app.alsato.RequestShopOtp;
import app.alsato.UpdateChainShopProfile;
import app.alsato.UpdateMobileNumber;
import app.branch.AuxFieldInjector;
import app.branch.ClientFieldInjector;
import app.branch.ConfigFieldInjector;
import app.branch.CreateBranchPresenter;
import app.branch.DaldeDorHomePresenter;
import app.branch.DaldeDorOtpPresenter;
import app.branch.PresenterUseCaseInjector;
import app.branch.SettingPresenter;
import app.branch.StoreFieldInjector;
import app.branch.UpdateBranchProfilePresenter;
import app.cart.hostdata.HostInfoRepository;
import app.daldedor.DaldeDorBranchApi;
import app.data.service.JalraTroService;
import app.database.ObjectStore;
import app.db.DaoSession;
import app.db.DatabaseSchema;
import app.executor.SchedulerProvider;
import app.gcache.Cache;
import app.premium.PremiumSubscriptionInfoTask;
import app.premium.SubscriptionUsageUpdateTask;
import app.premium2.PremiumApi;
import app.report2.ReportApi;
import app.report2.ReportSummaryApi;
import app.setting.presenter.DistrictInjector;
import app.setting.presenter.DistrictPresenter;
import app.setting.presenter.RegionListInjector;
import app.setting.presenter.RegionListPresenter;
import app.storage2.CacheStore;
import app.storage2.DetailRepository;
import app.sync4.SyncSource;
import app.zenrorix.usecase.ConfigLoader;
import app.zenrorix.usecase.LocalizedListTask;
import app.zenrorix.usecase.ShopAddressLoader;
import app.zenrorix.usecase.SortedListTask;
import com.google.gson.Gson;
import com.ixtefen.android.ocha.framework.di.modules.CartStoreFactory;
import com.ixtefen.android.ocha.framework.di.modules.DaldeDorServiceFactory2;
import com.ixtefen.android.ocha.framework.di.modules.DataModule;
import com.ixtefen.android.ocha.framework.di.modules.DatabaseFactory;
import com.ixtefen.android.ocha.framework.di.modules.EvvaRixManagerProvider;
import com.ixtefen.android.ocha.framework.di.modules.EvvaRixServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.EvvaRixWrapperProvider;
import com.ixtefen.android.ocha.framework.di.modules.GsonRepositoryProvider;
import com.ixtefen.android.ocha.framework.di.modules.GsonStoreProvider;
import com.ixtefen.android.ocha.framework.di.modules.LoginCacheFactory;
import com.ixtefen.android.ocha.framework.di.modules.LoginServiceProvider;
import com.ixtefen.android.ocha.framework.di.modules.OrderSyncFactory;
import com.ixtefen.android.ocha.framework.di.modules.PremiumServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.SettingServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.SettingStoreFactory;
import com.ixtefen.android.ocha.framework.di.modules.ShopHostInfoServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.ShopHostInfoWrapperFactory;
import com.ixtefen.android.ocha.framework.di.modules.SyncRepositoryFactory;
import com.ixtefen.android.ocha.framework.di.modules.SyncRepositoryFactory2;
import com.ixtefen.android.ocha.framework.di.modules.UserDaoFactory;
import com.ixtefen.android.ocha.framework.di.modules.UserDatabaseModule;
import com.ixtefen.android.ocha.framework.di.modules.UserRepositoryFactory;
import com.ixtefen.android.ocha.framework.di.modules.UserSessionFactory;
import com.ixtefen.android.ocha.framework.service.daldedor.DaldeDorService;
import com.ixtefen.android.ocha.framework.service.evvarix.EvvaRixService;
import com.ixtefen.android.ocha.framework.service.host.ShopHostInfoService;
import com.ixtefen.android.ocha.framework.service.login.LoginService;
import com.ixtefen.android.ocha.framework.service.premium.PremiumService;
import com.ixtefen.android.ocha.framework.service.setting.SettingService;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import daldedor.repo.DaldeDorDataStore;
import javax.inject.Provider;
import login.api.LoginRequest;
import login.api.LoginTokenDataStore;
import retrofit2.Retrofit;
import setting.SettingRepository;

/**
 * Hand-assembled graph behind {@link ComponentInjector} for a chain owner: the chain data module
 * and the owner's own database, with the app-wide bindings taken from {@link AppComponent}.
 */
public final class AppComponent3 {

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private AppComponent appComponent;

    private DataModule dataModule;

    private UserDatabaseModule userDatabaseModule;

    private Builder() {}

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder serviceProvidersModule(DataModule dataModule) {
      this.dataModule = Preconditions.checkNotNull(dataModule);
      return this;
    }

    public Builder userDatabaseModule(UserDatabaseModule userDatabaseModule) {
      this.userDatabaseModule = Preconditions.checkNotNull(userDatabaseModule);
      return this;
    }

    public ComponentInjector build() {
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      if (dataModule == null) {
        this.dataModule = new DataModule();
      }
      Preconditions.checkBuilderRequirement(userDatabaseModule, UserDatabaseModule.class);
      return new ComponentInjectorImpl(appComponent, dataModule, userDatabaseModule);
    }
  }

  private static final class ComponentInjectorImpl implements ComponentInjector {
    private final AppComponent appComponent;

    private Provider<Application> applicationProvider;

    private Provider<Retrofit> retrofitProvider;

    private Provider<Cache> cacheProvider;

    private Provider<Gson> gsonProvider;

    private Provider<SchedulerProvider> schedulerProviderProvider;

    private Provider<SQLiteDatabase> sqLiteDatabaseProvider;

    private Provider<DatabaseSchema> databaseSchemaProvider;

    private Provider<DaoSession> daoSessionProvider;

    private Provider<ObjectStore> objectStoreProvider;

    private Provider<SettingService> settingServiceProvider;

    private Provider<SettingRepository> settingRepositoryProvider;

    private Provider<CacheStore> cacheStoreProvider;

    private Provider<DaldeDorBranchApi> daldeDorBranchApiProvider;

    private Provider<DaldeDorDataStore> daldeDorDataStoreProvider;

    private Provider<EvvaRixService> evvaRixServiceProvider;

    private Provider<ReportSummaryApi> reportSummaryApiProvider;

    private Provider<ReportApi> reportApiProvider;

    private Provider<LoginTokenDataStore> loginTokenDataStoreProvider;

    private Provider<LoginService> loginServiceProvider;

    private Provider<LoginRequest> loginRequestProvider;

    private Provider<PremiumApi> premiumApiProvider;

    private Provider<SyncSource> syncSourceProvider;

    private Provider<DaldeDorService> daldeDorServiceProvider;

    private Provider<ShopHostInfoService> shopHostInfoServiceProvider;

    private Provider<HostInfoRepository> hostInfoRepositoryProvider;

    private Provider<JalraTroService> jalraTroServiceProvider;

    private Provider<DetailRepository> detailRepositoryProvider;

    private Provider<PremiumService> premiumServiceProvider;

    private ComponentInjectorImpl(AppComponent appComponent, DataModule dataModuleParam, UserDatabaseModule userDatabaseModuleParam) {
      this.appComponent = appComponent;
      initialize(dataModuleParam, userDatabaseModuleParam);
    }

    private void initialize(final DataModule dataModuleParam, final UserDatabaseModule userDatabaseModuleParam) {
      this.applicationProvider = new ApplicationProvider(appComponent);
      this.retrofitProvider = new RetrofitProvider(appComponent);
      this.cacheProvider = new CacheProvider(appComponent);
      this.gsonProvider = new GsonProvider(appComponent);
      this.schedulerProviderProvider = new SchedulerProviderProvider(appComponent);
      this.premiumApiProvider = this::premiumApi;
      this.daldeDorBranchApiProvider = this::daldeDorBranchApi;
      this.sqLiteDatabaseProvider = DoubleCheck.provider(DatabaseFactory.create(userDatabaseModuleParam, applicationProvider));
      this.databaseSchemaProvider = DoubleCheck.provider(UserDaoFactory.create(userDatabaseModuleParam, sqLiteDatabaseProvider));
      this.daoSessionProvider = DoubleCheck.provider(UserSessionFactory.create(userDatabaseModuleParam, databaseSchemaProvider));
      this.objectStoreProvider = DoubleCheck.provider(UserRepositoryFactory.create(userDatabaseModuleParam, daoSessionProvider));
      this.settingServiceProvider = DoubleCheck.provider(SettingServiceFactory.create(dataModuleParam, retrofitProvider));
      this.settingRepositoryProvider = DoubleCheck.provider(SettingStoreFactory.create(dataModuleParam, settingServiceProvider));
      this.cacheStoreProvider = DoubleCheck.provider(SyncRepositoryFactory.create(userDatabaseModuleParam, objectStoreProvider, settingRepositoryProvider));
      this.daldeDorDataStoreProvider = DoubleCheck.provider(SyncRepositoryFactory2.create(dataModuleParam, cacheProvider, gsonProvider, daldeDorBranchApiProvider));
      this.evvaRixServiceProvider = DoubleCheck.provider(EvvaRixServiceFactory.create(dataModuleParam, retrofitProvider));
      this.reportSummaryApiProvider = DoubleCheck.provider(EvvaRixManagerProvider.create(dataModuleParam, evvaRixServiceProvider));
      this.reportApiProvider = DoubleCheck.provider(EvvaRixWrapperProvider.create(dataModuleParam, reportSummaryApiProvider));
      this.loginTokenDataStoreProvider = DoubleCheck.provider(GsonRepositoryProvider.create(dataModuleParam, cacheProvider, gsonProvider, schedulerProviderProvider));
      this.loginServiceProvider = DoubleCheck.provider(LoginServiceProvider.create(dataModuleParam, retrofitProvider));
      this.loginRequestProvider = DoubleCheck.provider(LoginCacheFactory.create(dataModuleParam, loginServiceProvider));
      this.syncSourceProvider = DoubleCheck.provider(GsonStoreProvider.create(dataModuleParam, cacheProvider, gsonProvider, premiumApiProvider));
      this.daldeDorServiceProvider = DoubleCheck.provider(DaldeDorServiceFactory2.create(dataModuleParam, retrofitProvider));
      this.shopHostInfoServiceProvider = DoubleCheck.provider(ShopHostInfoServiceFactory.create(dataModuleParam, retrofitProvider));
      this.hostInfoRepositoryProvider = DoubleCheck.provider(ShopHostInfoWrapperFactory.create(dataModuleParam, shopHostInfoServiceProvider));
      this.jalraTroServiceProvider = DoubleCheck.provider(CartStoreFactory.create(dataModuleParam, hostInfoRepositoryProvider, cacheProvider, gsonProvider));
      this.detailRepositoryProvider = DoubleCheck.provider(OrderSyncFactory.create(dataModuleParam, cacheProvider, gsonProvider, settingRepositoryProvider, jalraTroServiceProvider));
      this.premiumServiceProvider = DoubleCheck.provider(PremiumServiceFactory.create(dataModuleParam, retrofitProvider));
    }

    private ShopAddressLoader shopAddressLoader() {
      return new ShopAddressLoader(cacheStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private GetShopListWithRegion getShopListWithRegion() {
      return new GetShopListWithRegion(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), premiumSubscriptionInfoTask(), cacheStoreProvider.get(), daldeDorDataStoreProvider.get());
    }

    private EvvaRixListUseCase evvaRixListUseCase() {
      return new EvvaRixListUseCase(reportApiProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private LoginWithBranch loginWithBranch() {
      return new LoginWithBranch(daldeDorDataStoreProvider.get(), loginTokenDataStoreProvider.get(), configLoader(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private Logout logout() {
      return new Logout(loginRequestProvider.get(), loginTokenDataStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private SubscriptionUsageUpdateTask subscriptionUsageUpdateTask() {
      return new SubscriptionUsageUpdateTask(syncSourceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private EvvaRixDetailUseCase evvaRixDetailUseCase() {
      return new EvvaRixDetailUseCase(reportApiProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CreateShopUseCase createShopUseCase() {
      return new CreateShopUseCase(daldeDorDataStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private RequestShopOtp requestShopOtp() {
      return new RequestShopOtp(daldeDorDataStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private UpdateMobileNumber updateMobileNumber() {
      return new UpdateMobileNumber(daldeDorDataStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private UpdateChainShopProfile updateChainShopProfile() {
      return new UpdateChainShopProfile(daldeDorDataStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private SortedListTask sortedListTask() {
      return new SortedListTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), cacheStoreProvider.get());
    }

    private LocalizedListTask localizedListTask() {
      return new LocalizedListTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), cacheStoreProvider.get());
    }

    private PremiumSubscriptionInfoTask premiumSubscriptionInfoTask() {
      return new PremiumSubscriptionInfoTask(syncSourceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private DaldeDorBranchApi daldeDorBranchApi() {
      return new DaldeDorBranchApi(daldeDorServiceProvider.get());
    }

    private ConfigLoader configLoader() {
      return new ConfigLoader(detailRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private PremiumApi premiumApi() {
      return new PremiumApi(premiumServiceProvider.get());
    }

    @Override
    public void addPresenter(SettingPresenter settingPresenter) {
      injectSettingPresenterMembers(settingPresenter);
    }

    @Override
    public void attachView(DaldeDorHomePresenter daldeDorHomePresenter) {
      injectDaldeDorHomePresenterMembers(daldeDorHomePresenter);
    }

    @Override
    public void attachView(DaldeDorOtpPresenter daldeDorOtpPresenter) {
      injectDaldeDorOtpPresenterMembers(daldeDorOtpPresenter);
    }

    @Override
    public void inject(RegionListPresenter regionListPresenter) {
      injectRegionListPresenterMembers(regionListPresenter);
    }

    @Override
    public void injectDistrictPresenter(DistrictPresenter districtPresenter) {
      injectDistrictPresenterMembers(districtPresenter);
    }

    @Override
    public void inject(CreateBranchPresenter createBranchPresenter) {
      injectCreateBranchPresenterMembers(createBranchPresenter);
    }

    @Override
    public void inject(UpdateBranchProfilePresenter updateBranchProfilePresenter) {
      injectUpdateBranchProfilePresenterMembers(updateBranchProfilePresenter);
    }

    private SettingPresenter injectSettingPresenterMembers(SettingPresenter instance) {
      PresenterUseCaseInjector.injectUseCase(instance, shopAddressLoader());
      return instance;
    }

    private DaldeDorHomePresenter injectDaldeDorHomePresenterMembers(DaldeDorHomePresenter instance) {
      ClientFieldInjector.injectLoadDaldeDorTask(instance, getShopListWithRegion());
      ClientFieldInjector.injectLoadEvvaRixTask(instance, evvaRixListUseCase());
      ClientFieldInjector.injectLoginDaldeDorBranchTask(instance, loginWithBranch());
      ClientFieldInjector.injectLogoutFromDaldeDorHomeTask(instance, logout());
      ClientFieldInjector.injectCookieJar(instance, Preconditions.checkNotNullFromComponent(appComponent.clearableCookieJar()));
      ClientFieldInjector.injectClientCache(instance, subscriptionUsageUpdateTask());
      ClientFieldInjector.injectUploadEvvaRixTask(instance, evvaRixDetailUseCase());
      return instance;
    }

    private DaldeDorOtpPresenter injectDaldeDorOtpPresenterMembers(DaldeDorOtpPresenter instance) {
      StoreFieldInjector.injectCreateBranchTask(instance, createShopUseCase());
      StoreFieldInjector.injectPrepareCreateBranchTask(instance, requestShopOtp());
      StoreFieldInjector.injectPrepareUpdateBranchProfileTask(instance, updateMobileNumber());
      StoreFieldInjector.injectUpdateBranchProfileTask(instance, updateChainShopProfile());
      return instance;
    }

    private RegionListPresenter injectRegionListPresenterMembers(RegionListPresenter instance) {
      RegionListInjector.setRegionUseCase(instance, sortedListTask());
      return instance;
    }

    private DistrictPresenter injectDistrictPresenterMembers(DistrictPresenter instance) {
      DistrictInjector.setDistrictInteractor(instance, localizedListTask());
      return instance;
    }

    private CreateBranchPresenter injectCreateBranchPresenterMembers(CreateBranchPresenter instance) {
      ConfigFieldInjector.injectCreateBranchTask(instance, createShopUseCase());
      ConfigFieldInjector.injectPrepareCreateBranchTask(instance, requestShopOtp());
      return instance;
    }

    private UpdateBranchProfilePresenter injectUpdateBranchProfilePresenterMembers(UpdateBranchProfilePresenter instance) {
      AuxFieldInjector.injectPrepareUpdateBranchProfileTask(instance, updateMobileNumber());
      AuxFieldInjector.injectUpdateBranchProfileTask(instance, updateChainShopProfile());
      return instance;
    }

    private static final class ApplicationProvider implements Provider<Application> {
      private final AppComponent appComponent;

      ApplicationProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public Application get() {
        return Preconditions.checkNotNullFromComponent(appComponent.application());
      }
    }

    private static final class RetrofitProvider implements Provider<Retrofit> {
      private final AppComponent appComponent;

      RetrofitProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public Retrofit get() {
        return Preconditions.checkNotNullFromComponent(appComponent.getRetrofit());
      }
    }

    private static final class CacheProvider implements Provider<Cache> {
      private final AppComponent appComponent;

      CacheProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public Cache get() {
        return Preconditions.checkNotNullFromComponent(appComponent.cache());
      }
    }

    private static final class GsonProvider implements Provider<Gson> {
      private final AppComponent appComponent;

      GsonProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public Gson get() {
        return Preconditions.checkNotNullFromComponent(appComponent.gson());
      }
    }

    private static final class SchedulerProviderProvider implements Provider<SchedulerProvider> {
      private final AppComponent appComponent;

      SchedulerProviderProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public SchedulerProvider get() {
        return Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider());
      }
    }

  }
}
