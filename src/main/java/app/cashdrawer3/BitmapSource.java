/*
 * Holds the three receipt sections by reference, exactly as given, and returns them through
 * getters. Nothing is copied, checked or changed, so a null list comes back as null.
 */
package app.cashdrawer3;

import app.util.Pair2;

import java.util.List;

/**
 * The text of one cash drawer receipt: centred header lines, label/amount rows and footer lines.
 * The print source turns it into the image sent to the printer.
 */
public class BitmapSource {

    private final List<String> header;
    /**
     * Each pair is a label and its already formatted amount text.
     */
    private final List<Pair2<String, String>> body;
    private final List<String> footer;

    public BitmapSource(List<String> header, List<Pair2<String, String>> body, List<String> footer) {
        this.header = header;
        this.body = body;
        this.footer = footer;
    }

    public List<String> getHeader() {
        return header;
    }

    public List<Pair2<String, String>> getBody() {
        return body;
    }

    public List<String> getFooter() {
        return footer;
    }
}
