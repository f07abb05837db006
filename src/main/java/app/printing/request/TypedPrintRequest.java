/*
 * Print request whose int type stays at -1 until set.
 */
package app.printing.request;

public class TypedPrintRequest extends PrintRequest {

    public int type = -1;
}
