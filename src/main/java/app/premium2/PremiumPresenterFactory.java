/*
 * Provider of PremiumApi that builds a fresh instance on every get, pulling a PremiumService from
 * the wrapped provider at that moment. newPremiumPresenter builds one from a service already in
 * hand, and create only calls the constructor.
 */
package app.premium2;

import com.ixtefen.android.ocha.framework.service.premium.PremiumService;

import javax.inject.Provider;

public final class PremiumPresenterFactory implements Provider<PremiumApi> {
    private final Provider<PremiumService> serviceProvider;

    public PremiumPresenterFactory(Provider<PremiumService> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public static PremiumPresenterFactory create(Provider<PremiumService> serviceProvider) {
        return new PremiumPresenterFactory(serviceProvider);
    }

    public static PremiumApi newPremiumPresenter(PremiumService service) {
        return new PremiumApi(service);
    }

    @Override
    public PremiumApi get() {
        return newPremiumPresenter(serviceProvider.get());
    }
}
