package app.di;

import com.ixtefen.android.ocha.framework.di.modules.DataModule;
import com.ixtefen.android.ocha.framework.di.modules.UserDatabaseModule;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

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

    private ComponentInjectorImpl(AppComponent appComponent, DataModule dataModuleParam, UserDatabaseModule userDatabaseModuleParam) {
      this.appComponent = appComponent;
      initialize(dataModuleParam, userDatabaseModuleParam);
    }

    private void initialize(final DataModule dataModuleParam, final UserDatabaseModule userDatabaseModuleParam) {
    }

  }
}
