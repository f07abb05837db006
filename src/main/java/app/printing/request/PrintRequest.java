/*
 * Plain data holder for a print request's name, remark and code.
 */
package app.printing.request;

public class PrintRequest {
    public String name;
    public String remark;
    public String code;
}
