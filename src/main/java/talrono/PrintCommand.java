/*
 * Holds one raw byte payload; getData returns the same array, not a copy.
 */
package talrono;

public class PrintCommand {
    private byte[] data;

    public PrintCommand(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

}
