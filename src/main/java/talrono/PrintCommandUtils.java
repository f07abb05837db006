/*
 * Joins PrintCommand payloads into a new command whose bytes follow the argument order.
 */
package talrono;

public class PrintCommandUtils {

    public static PrintCommand concat(PrintCommand first, PrintCommand second) {
        byte[] firstData = first.getData();
        byte[] secondData = second.getData();

        // Example: 3 bytes followed by 2 bytes give a 5-byte array, with the second payload
        // starting at index 3.
        byte[] allByteArray = new byte[firstData.length + secondData.length];
        System.arraycopy(firstData, 0, allByteArray, 0, firstData.length);
        System.arraycopy(secondData, 0, allByteArray, firstData.length,
                secondData.length);
        return new PrintCommand(allByteArray);
    }

    public static PrintCommand concatAll(PrintCommand... commands) {
        // Returns null for no commands and the same object for one; each further command recopies
        // all bytes gathered so far.
        if(commands == null || commands.length < 1) {
            return null;
        } else {
            PrintCommand first = commands[0];
            for(int i = 1; i < commands.length; i++) {
                PrintCommand second = commands[i];
                first = concat(first, second);
            }
            return first;
        }
    }
}
