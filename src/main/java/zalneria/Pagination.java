/*
 * Pagination part of a JSON request body, giving where a page begins and how many items it holds,
 * as page_begin and page_size.
 */
package zalneria;

import com.ixtefen.android.ocha.domain.interactor.stats.model.carteditingrequest.ReportZalneRiaLoadPaginationOrdering;
import com.google.gson.annotations.SerializedName;

public class Pagination {

    @SerializedName("page_begin")
    public ReportZalneRiaLoadPaginationOrdering pageBegin;

    @SerializedName("page_size")
    public int pageSize;

    public Pagination(int pageSize) {
        this.pageSize = pageSize;
    }
}
