/*
 * Provider that builds an ExtraFeeApi around an ExtraFeeService taken from another Provider. Every
 * get() call asks that provider again and builds a new ExtraFeeApi.
 */
package extrafee;

import com.ixtefen.android.ocha.framework.service.extrafee.ExtraFeeService;

public final class ExtraFeeApiFactory implements javax.inject.Provider<ExtraFeeApi> {
    private final javax.inject.Provider<ExtraFeeService> serviceProvider;

    public ExtraFeeApiFactory(javax.inject.Provider<ExtraFeeService> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    @Override
    public ExtraFeeApi get() {
        return provideExtraFeeApi(serviceProvider.get());
    }

    public static ExtraFeeApiFactory create(javax.inject.Provider<ExtraFeeService> serviceProvider) {
        return new ExtraFeeApiFactory(serviceProvider);
    }

    /**
     * Also usable directly when a service instance is already at hand.
     */
    public static ExtraFeeApi provideExtraFeeApi(ExtraFeeService service) {
        return new ExtraFeeApi(service);
    }
}
