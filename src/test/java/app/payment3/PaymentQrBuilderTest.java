package app.payment3;

import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.Locale;
import org.junit.Test;

/** PromptPay QR payload: the amount field keeps a dot as its decimal separator. */
public class PaymentQrBuilderTest {

    @Test
    public void amountHasADotOnADeviceWhoseLocaleUsesAComma() {
        Locale device = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            String payload = PaymentQrBuilder.INSTANCE.buildPayload("0812345678", new BigDecimal("120.5"));
            assertTrue(payload, payload.contains("5406120.50"));
        } finally {
            Locale.setDefault(device);
        }
    }
}
