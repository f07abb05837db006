/*
 * Gson maps the JSON "page_begins" array into a public list of PageBegin markers; nothing else is
 * held.
 */
package app.api.model2;

import com.ixtefen.android.ocha.domain.interactor.pagination.PageBegin;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PageBeginsResponse {

  @SerializedName("page_begins")
  public List<PageBegin> pageBegins;

}
