/*
 * Plain holder for two boolean flags, both false by default.
 */
package address.selection;

public class FlagPair {
    public boolean first;
    public boolean second;
}
