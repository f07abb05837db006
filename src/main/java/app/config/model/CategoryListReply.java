/*
 * Gson reply model that adds a list of PrintableText entries, read from the categories key, to the
 * base response fields.
 */
package app.config.model;

import address.selection.PrintableText;

import app.base.BaseResponse2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryListReply extends BaseResponse2 {
  @SerializedName("categories")
  public List<PrintableText> categories;
}
