/*
 * BaseResponse2 carrying a QR code URL from "qr_code_url".
 */
package cart;

import app.base.BaseResponse2;
import com.google.gson.annotations.SerializedName;

public class QrCodeResponse extends BaseResponse2 {
  @SerializedName("qr_code_url")
  public String qrCodeUrl;
}
