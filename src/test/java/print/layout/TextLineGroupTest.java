/*
 * Builds a line with two texts of fixed widths 1 and 3, renders it and checks the pixel width each
 * child view gets. It also checks that the line refuses a divider as a child and stays at two
 * children.
 */
package print.layout;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ViewGroup;

import com.ixtefen.android.ocha.commonui.widget.printing.Text;
import com.ixtefen.receiptprintservice.markup.exception.InvalidMarkUp;
import com.ixtefen.receiptprintservice.markup.exception.MarkUpException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A printed line of texts shares the paper width among its texts in proportion to their fixed widths. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextLineGroupTest {

    /**
     * Makes a text with the given fixed width, used as its share weight.
     */
    private static Text text(int fixedWidth) {
        Text text = new Text(true, false);
        text.setFixedWidth(fixedWidth);
        return text;
    }

    @Test
    public void paperWidthIsSharedByFixedWidthAndOnlyTextsAreTaken() throws MarkUpException {
        TextLineGroup line = new TextLineGroup(true);
        line.addChild(text(1));
        line.addChild(text(3));

        // Renders the line into a row whose children are the texts' views, in the order they were
        // added.
        ViewGroup row = (ViewGroup) line.createView(RuntimeEnvironment.getApplication());

        // Narrow paper is 384 dots: widths 1 and 3 get 96 and 288.
        assertEquals(96, row.getChildAt(0).getLayoutParams().width);
        // The weights sum to 4, so each unit is 384 / 4 = 96 dots, and a width of 3 gives 288.
        assertEquals(288, row.getChildAt(1).getLayoutParams().width);

        try {
            // Adding a divider must throw InvalidMarkUp; reaching the next line fails the test.
            line.addChild(new DividerLine());
            throw new AssertionError("a divider was taken into a line of texts");
        } catch (InvalidMarkUp expected) {
            // The refused divider is not kept: the line still has its two texts.
            assertEquals(2, line.getChildCount());
        }
    }
}
