/*
 * Response on BaseResponse2 whose rental_hardware object Gson fills into a private field, read
 * only through its getter. The field stays null when the key is absent.
 */
package app.subscription3;

import app.base.BaseResponse2;
import app.subscription.ImsDeviceData;

import com.google.gson.annotations.SerializedName;

public final class RentalHardwareResponse extends BaseResponse2 {
   @SerializedName("rental_hardware")
   private ImsDeviceData rentalHardware;

   public final ImsDeviceData getRentalHardware() {
      return this.rentalHardware;
   }
}
