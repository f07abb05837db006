/*
 * Joins three commands and checks that the bytes come out in order and that the first command's
 * data is left as it was. It also checks that a single command comes back as the same object and
 * that no commands give null.
 */
package talrono;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** Printer commands are sent as one byte stream: the commands' bytes joined in order. */
public class PrintCommandUtilsTest {

    @Test
    public void concatAllJoinsTheBytesInOrder() {
        PrintCommand init = new PrintCommand(new byte[]{0x1B, 0x40});
        PrintCommand image = new PrintCommand(new byte[]{1, 2, 3});
        PrintCommand cut = new PrintCommand(new byte[]{0x1D, 0x56, 0x00});

        PrintCommand all = PrintCommandUtils.concatAll(init, image, cut);

        assertArrayEquals(new byte[]{0x1B, 0x40, 1, 2, 3, 0x1D, 0x56, 0x00}, all.getData());
        assertArrayEquals(new byte[]{0x1B, 0x40}, init.getData());
        assertSame(image, PrintCommandUtils.concatAll(image));
        assertNull(PrintCommandUtils.concatAll());
    }
}
