package app.di;

import android.app.Application;
import app.analytics.AnalyticsTracker;
import app.common.SoundResolver;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.NetworkExecutor;
import app.executor.SchedulerProvider;
import app.executor.UiExecutor;
import app.gcache.Cache;
import app.pos.FeatureFlagService;
import app.pos.PosRepository;
import app.printing.settings.PrintSettingsStore;
import app.sync2.SessionConfigHolder;
import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.google.gson.Gson;
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Application-wide graph: the bindings every other component builds on, and the members that
 * need nothing shop-specific.
 */
public interface AppComponent {
  Application application();

  AnalyticsTracker analyticsTracker();

  SoundResolver soundResolver();

  EventBus getEventBus();

  BackgroundExecutor backgroundExecutor();

  NetworkExecutor networkExecutor();

  SchedulerProvider schedulerProvider();

  UiExecutor uiExecutor();

  Cache cache();

  FeatureFlagService featureFlagService();

  PosRepository posRepository();

  PrintSettingsStore printSettingsStore();

  ClearableCookieJar clearableCookieJar();

  Gson gson();

  OkHttpClient provideHttpClient();

  Retrofit getRetrofit();

  EventBus provideAuthStore();

  void injectActivity(BaseActivity baseActivity);

  void inject(SessionConfigHolder sessionConfigHolder);
}
