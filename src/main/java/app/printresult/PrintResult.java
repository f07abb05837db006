/*
 * Carries the outcome of a print request as a status, an error kind and a message, normally built
 * through three static factories for connect failure, internal error and success. Both failure
 * factories set the status to REQUEST_FAILED and fill in the matching error, while the success
 * factory sets REQUEST_SUCCEEDED. The public setters can still change any field afterwards.
 */
package app.printresult;

import com.ixtefen.receiptprintservice.constant.PrintRequestError;
import com.ixtefen.receiptprintservice.constant.PrintRequestStatus;

public class PrintResult extends BaseResult {

  private PrintRequestError error;
  private String message;
  private PrintRequestStatus status;

  public static PrintResult createConnectFailure(String message) {
    PrintResult result = new PrintResult();
    result.setMessage(message);
    result.setStatus(PrintRequestStatus.REQUEST_FAILED);
    result.setError(PrintRequestError.CANNOT_CONNECT_TO_PRINTER);
    return result;
  }

  public static PrintResult createInternalError(String message) {
    PrintResult result = new PrintResult();
    result.setMessage(message);
    result.setStatus(PrintRequestStatus.REQUEST_FAILED);
    result.setError(PrintRequestError.INTERNAL_ERROR);
    return result;
  }

  /**
   * Error is left unset here, so getError returns null on a success result unless a setter fills
   * it later.
   */
  public static PrintResult createSuccess(String message) {
    PrintResult result = new PrintResult();
    result.setMessage(message);
    result.setStatus(PrintRequestStatus.REQUEST_SUCCEEDED);
    return result;
  }

  public PrintRequestError getError() {
    return this.error;
  }

  public String getMessage() {
    return this.message;
  }

  public PrintRequestStatus getStatus() {
    return this.status;
  }

  public void setError(PrintRequestError printRequestError) {
    this.error = printRequestError;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setStatus(PrintRequestStatus printRequestStatus) {
    this.status = printRequestStatus;
  }
}
