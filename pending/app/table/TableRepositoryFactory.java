package app.table;

import com.ixtefen.android.ocha.framework.service.table.TableService;

/**
 * Builds a new TableRepository on every get(), pulling the TableService from the injected provider
 * at that moment.
 */
public final class TableRepositoryFactory implements lj.a_2<TableRepository> {
    private final lj.a_2<TableService> tableServiceProvider;

    public TableRepositoryFactory(lj.a_2<TableService> tableServiceProvider) {
        this.tableServiceProvider = tableServiceProvider;
    }

    public static TableRepositoryFactory create(lj.a_2<TableService> tableServiceProvider) {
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
