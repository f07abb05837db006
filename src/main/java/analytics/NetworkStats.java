/*
 * Serializable base for network statistics whose subclasses supply an integer error code.
 */
package analytics;

import java.io.Serializable;

public abstract class NetworkStats implements Serializable{
    abstract public int getErrorCode();
}
