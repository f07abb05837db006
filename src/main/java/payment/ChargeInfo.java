/*
 * Holds the values of one charge in a Serializable bean with plain getters and setters and no
 * checks between them. The amounts start at zero and the payment type at PAY_NA, so an untouched
 * instance shows an empty charge. The PromptPay setting, the amounts, the flags and the tax
 * details are all non-transient fields and are serialized.
 */
package payment;

import address.selection.PromptPaySetting;

import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType;
import com.ixtefen.android.ocha.domain.interactor.order.model.Order;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * What the customer-facing dual screen shows for one charge: the payable amount, the payment
 * type, the QR code to scan, and after payment the collected money, change and invoice details.
 */
public class ChargeInfo implements Serializable {
    private OrderPaymentType paymentType = OrderPaymentType.PAY_NA;
    /**
     * A setter given null replaces the zero default, and the getter then returns null.
     */
    private BigDecimal totalPayable = BigDecimal.ZERO;
    private BigDecimal moneyCollected = BigDecimal.ZERO;
    private BigDecimal moneyChange = BigDecimal.ZERO;
    /**
     * Shows whether a progress indicator should appear; nothing here ties it to the amounts.
     */
    private boolean progressVisible;
    // QR images are shown only on the screen that made them; they are not handed to the next one.
    private transient Order shopeePayQrCode;
    private transient Order promptPayQrCode;
    private PromptPaySetting promptPaySetting;
    /**
     * The tax name, id and address below are stored apart from this flag and are not cleared when
     * it is off.
     */
    private boolean invoiceEnabled;
    private CharSequence customerTaxName;
    private CharSequence customerTaxId;
    private CharSequence customerTaxAddress;

    public OrderPaymentType getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(OrderPaymentType paymentType) {
        this.paymentType = paymentType;
    }

    /**
     * Returns the same field as getPaymentType.
     */
    public OrderPaymentType getOrderPaymentType() {
        return paymentType;
    }

    public BigDecimal getTotalPayable() {
        return totalPayable;
    }

    public void setTotalPayable(BigDecimal totalPayable) {
        this.totalPayable = totalPayable;
    }

    public BigDecimal getMoneyCollected() {
        return moneyCollected;
    }

    /**
     * There is no check that the collected amount minus the payable amount equals the change; each
     * amount is stored as given.
     */
    public void setMoneyCollected(BigDecimal moneyCollected) {
        this.moneyCollected = moneyCollected;
    }

    public BigDecimal getMoneyChange() {
        return moneyChange;
    }

    public void setMoneyChange(BigDecimal moneyChange) {
        this.moneyChange = moneyChange;
    }

    public boolean isProgressVisible() {
        return progressVisible;
    }

    public void setProgressVisible(boolean progressVisible) {
        this.progressVisible = progressVisible;
    }

    /** The ShopeePay QR code image of a dynamic AirPay charge. */
    public Order getShopeePayQrCode() {
        return shopeePayQrCode;
    }

    public void setShopeePayQrCode(Order shopeePayQrCode) {
        this.shopeePayQrCode = shopeePayQrCode;
    }

    /** The PromptPay QR code image of a transfer charge. */
    public Order getPromptPayQrCode() {
        return promptPayQrCode;
    }

    public void setPromptPayQrCode(Order promptPayQrCode) {
        this.promptPayQrCode = promptPayQrCode;
    }

    public PromptPaySetting getPromptPaySetting() {
        return promptPaySetting;
    }

    public void setPromptPaySetting(PromptPaySetting promptPaySetting) {
        this.promptPaySetting = promptPaySetting;
    }

    public boolean isInvoiceEnabled() {
        return invoiceEnabled;
    }

    public void setInvoiceEnabled(boolean invoiceEnabled) {
        this.invoiceEnabled = invoiceEnabled;
    }

    public CharSequence getCustomerTaxName() {
        return customerTaxName;
    }

    public void setCustomerTaxName(CharSequence customerTaxName) {
        this.customerTaxName = customerTaxName;
    }

    public CharSequence getCustomerTaxId() {
        return customerTaxId;
    }

    public void setCustomerTaxId(CharSequence customerTaxId) {
        this.customerTaxId = customerTaxId;
    }

    public CharSequence getCustomerTaxAddress() {
        return customerTaxAddress;
    }

    public void setCustomerTaxAddress(CharSequence customerTaxAddress) {
        this.customerTaxAddress = customerTaxAddress;
    }
}
