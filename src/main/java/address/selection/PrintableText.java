/*
 * Holds the same data as OrderedText but defines no ordering between instances. getText returns
 * the English translation only for "en" when textData exists, and the base text otherwise.
 */
package address.selection;

import com.ixtefen.android.ocha.domain.interactor.printer.model.TranslatedName;
import com.google.gson.annotations.SerializedName;

public class PrintableText {
    @SerializedName("id")
    public long id;

    @SerializedName("text")
    public String text;

    @SerializedName(value = "text_data")
    public TranslatedName textData;

    @SerializedName("ordering")
    public int ordering;

    public String getText(String language) {
        String content = text;

        if ("en".equals(language)) {
            if (textData != null) {
                content = textData.en;
            }
        }
        return content;
    }
}
