/*
 * Provider that creates a PermissionRepository from a PermissionService provider.
 */
package app.permission2;

import com.ixtefen.android.ocha.framework.service.permission.PermissionService;

public final class PermissionRepositoryFactory implements javax.inject.Provider<PermissionRepository> {

    private final javax.inject.Provider<PermissionService> provider;

    public PermissionRepositoryFactory(javax.inject.Provider<PermissionService> provider) {
        this.provider = provider;
    }

    public static PermissionRepositoryFactory create(javax.inject.Provider<PermissionService> provider) {
        return new PermissionRepositoryFactory(provider);
    }

    public static PermissionRepository provideRepository(PermissionService service) {
        return new PermissionRepository(service);
    }

    /**
     * Each get call asks the wrapped provider for a service and returns a new repository. Nothing
     * is cached here, so scoping depends on the caller.
     */
    @Override
    public PermissionRepository get() {
        return provideRepository(provider.get());
    }
}
