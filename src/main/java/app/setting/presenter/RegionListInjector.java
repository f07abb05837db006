/*
 * A single static setter that assigns the SortedListTask to RegionListPresenter's package-visible
 * regionUseCase field.
 */
package app.setting.presenter;

import androidx.annotation.NonNull;
import app.zenrorix.usecase.SortedListTask;

public final class RegionListInjector {

    public static void setRegionUseCase(@NonNull final RegionListPresenter presenter, @NonNull final SortedListTask regionUseCase) {
        presenter.regionUseCase = regionUseCase;
    }
}
