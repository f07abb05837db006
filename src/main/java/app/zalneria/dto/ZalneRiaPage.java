/*
 * Gson pagination block of ZalneRiaResponse, holding a list read from the page_begins key.
 */
package app.zalneria.dto;

import com.ixtefen.android.ocha.domain.interactor.stats.model.carteditingrequest.ReportZalneRiaLoadPaginationOrdering;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ZalneRiaPage {
    @SerializedName("page_begins")
    public List<ReportZalneRiaLoadPaginationOrdering> pageBegins;
}
