/*
 * Declares one callback method that receives a chunk of bytes.
 */
package app.eventsync;

public interface ByteChunkConsumer {
    void accept(byte[] data);
}
