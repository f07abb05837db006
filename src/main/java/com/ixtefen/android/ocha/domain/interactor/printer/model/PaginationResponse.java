/*
 * Gson-mapped response wrapper whose single pagination object stays null when the key is absent.
 */
package com.ixtefen.android.ocha.domain.interactor.printer.model;

import com.google.gson.annotations.SerializedName;

public class PaginationResponse {

    @SerializedName("pagination")
    public Pagination pagination;

}
