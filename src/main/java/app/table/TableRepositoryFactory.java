/*
 * Provider for TableRepository that pulls a TableService from the wrapped provider on every get()
 * and builds a new repository each time, so nothing is cached. createRepository builds one
 * directly from a given service.
 */
package app.table;

import com.ixtefen.android.ocha.framework.service.table.TableService;

public final class TableRepositoryFactory implements javax.inject.Provider<TableRepository> {
    private final javax.inject.Provider<TableService> tableServiceProvider;

    public TableRepositoryFactory(javax.inject.Provider<TableService> tableServiceProvider) {
        this.tableServiceProvider = tableServiceProvider;
    }

    public static TableRepositoryFactory create(javax.inject.Provider<TableService> tableServiceProvider) {
        return new TableRepositoryFactory(tableServiceProvider);
    }

    public static TableRepository createRepository(TableService tableService) {
        return new TableRepository(tableService);
    }

    @Override
    public TableRepository get() {
        return createRepository(tableServiceProvider.get());
    }
}
