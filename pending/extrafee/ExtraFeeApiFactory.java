package extrafee;

import com.ixtefen.android.ocha.framework.service.extrafee.ExtraFeeService;

/**
 * Provider that builds a new ExtraFeeApi on each get from the current service.
 */
public final class ExtraFeeApiFactory implements lj.a_2<ExtraFeeApi> {
    private final lj.a_2<ExtraFeeService> serviceProvider;

    public ExtraFeeApiFactory(lj.a_2<ExtraFeeService> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    @Override
    public ExtraFeeApi get() {
        // The service is taken fresh from its provider on every call.
        return provideExtraFeeApi(serviceProvider.get());
    }

    public static ExtraFeeApiFactory create(lj.a_2<ExtraFeeService> serviceProvider) {
        return new ExtraFeeApiFactory(serviceProvider);
    }

    public static ExtraFeeApi provideExtraFeeApi(ExtraFeeService service) {
        return new ExtraFeeApi(service);
    }
}
