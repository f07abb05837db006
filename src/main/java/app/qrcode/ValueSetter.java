/*
 * Hands a QrCodeGenerateUseCase to a presenter through its setUseCase setter.
 */
package app.qrcode;

import app.order.payment.QrCodeGenerateUseCase;

public final class ValueSetter {
   public static void assignField(QrCodePresenter target, QrCodeGenerateUseCase field) {
      target.setUseCase(field);
   }
}
