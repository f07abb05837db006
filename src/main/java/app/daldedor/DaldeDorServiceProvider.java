package app.daldedor;

import javax.inject.Provider;

import com.ixtefen.android.ocha.framework.service.daldedor.DaldeDorService;

/**
 * Supplies a new DaldeDorBranchApi on every get, built from whatever service the wrapped
 * provider returns at that moment.
 */
public final class DaldeDorServiceProvider implements Provider<DaldeDorBranchApi> {
  private final Provider<DaldeDorService> provider;

  public DaldeDorServiceProvider(Provider<DaldeDorService> provider) {
    this.provider = provider;
  }

  public static DaldeDorServiceProvider create(Provider<DaldeDorService> provider) {
    return new DaldeDorServiceProvider(provider);
  }

  public static DaldeDorBranchApi newInstance(DaldeDorService service) {
    return new DaldeDorBranchApi(service);
  }

  @Override
  public DaldeDorBranchApi get() {
    return newInstance(provider.get());
  }
}
