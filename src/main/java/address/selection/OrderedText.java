/*
 * Text with an id, optional translations and an ordering key; instances sort by ordering in
 * ascending order.
 */
package address.selection;

import com.ixtefen.android.ocha.domain.interactor.printer.model.TranslatedName;
import com.google.gson.annotations.SerializedName;

public class OrderedText implements Comparable<OrderedText> {
    @SerializedName("id")
    public long id;

    @SerializedName("text")
    public String text;

    @SerializedName(value = "text_data")
    public TranslatedName textData;

    @SerializedName("ordering")
    public int ordering;

    /**
     * Only "en" switches to the translated English text, and only when textData exists; any other
     * language gives the base text.
     */
    public String getText(String language) {
        String content = text;

        if ("en".equals(language)) {
            if (textData != null) {
                content = textData.en;
            }
        }

        return content;
    }

    /**
     * The result is negative when this instance comes first, e.g. ordering 2 against 5 gives -3.
     */
    @Override
    public int compareTo(OrderedText orderedText) {
        return this.ordering - orderedText.ordering;
    }
}
