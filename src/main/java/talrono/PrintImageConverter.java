/*
 * Turns an image stream into printer bytes; setHighResolution sets the mode used by later
 * conversions.
 */
package talrono;

import java.io.InputStream;

public interface PrintImageConverter {

    byte[] convert(InputStream data);

    void setHighResolution(boolean highResolution);
}
