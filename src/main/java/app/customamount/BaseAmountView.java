/*
 * Holds the keypad logic behind the amount screen: key presses edit a price field and, in weight
 * mode, a weight field that carries the unit as a suffix. Every edit first strips the unit,
 * changes the digits and then appends the unit again. submit reports either the parsed weight or
 * the field's price to the listener. The view fields are assigned by a subclass after inflation,
 * and updateVisibility then picks one of three layouts from the flags and unit set beforehand.
 */
package app.customamount;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.common.LeadingZeroTrimmer;
import app.mvp.BaseView;
import app.report.StringUtils;

import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.widget.OcEditText;
import com.ixtefen.android.ocha.commonui.widget.OcPriceEditText;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.math.BigDecimal;

public class BaseAmountView extends LinearLayout implements BaseView {

    /**
     * onAmountSubmitted receives the weight when weight mode is on and the price otherwise.
     * onFinish comes from the action bar's navigation click.
     */
    public interface AmountListener {
        void onAmountSubmitted(BigDecimal price);
        void onFinish();
    }

    /**
     * These package-private fields stay null until a subclass binds them after inflating its
     * layout.
     */
    OcActionBar actionBar;

    OcPriceEditText priceInput;

    View addButton;
    View addImage;
    OcTextView amountNameText;

    OcEditText weightInput;
    OcTextView doneText;
    /**
     * May stay null: submit and the navigation click then do nothing.
     */
    private AmountListener listener;
    /**
     * Weight mode takes precedence over unit price mode in updateVisibility. When neither is set,
     * the plain price layout is shown.
     */
    private boolean showWeight = false;
    private boolean showUnitPrice = false;
    /**
     * Suffix kept at the end of the weight text and removed with replace before each edit. The
     * empty default means no suffix.
     */
    private String unit = "";

    private String title;
    public BaseAmountView(Context context, String title) {
        super(context);
        this.title = title;
    }

    /**
     * Mirrors a backspace into the weight text, e.g. unit "kg" and "1.25kg" become "1.2kg". An
     * empty weight stays as just the unit.
     */
    private void updateWeightAfterOpPrice() {
        if(!showWeight) return;
        String origin = weightInput.getText().toString().replace(unit, "");
        String result = "";
        if (!StringUtils.isEmpty(origin)) {
            result = origin.substring(0, origin.length() - 1);
        }
        weightInput.setText(result + unit);
    }

    /**
     * Returns a number string for BigDecimal: empty input gives "0", and a trailing dot is
     * removed, so "2." becomes "2".
     */
    private String getWeight() {
        String origin = weightInput.getText().toString().replace(unit, "");
        if(origin.isEmpty()){
            origin = "0";
        }else if(origin.endsWith(".")){
            origin = origin.substring(0, origin.length() - 1);
        }
        return origin;
    }

    /**
     * Appends the key text to the weight digits and puts the unit back after them.
     */
    private void updateWeightAfterOpNumber(String number) {
        if(!showWeight) return;
        String origin = weightInput.getText().toString().replace(unit, "");
        origin += number;
        weightInput.setText(origin + unit);
    }

    /**
     * The dot check reads the weight text in weight mode and the price text otherwise. For
     * example, an empty weight makes the price gain "0." and the weight read "0.kg".
     */
    void appendDot() {
        String price = showWeight ? weightInput.getText().toString().replace(unit, "") : priceInput.getText().toString();
        if (price.length() == 0) {
            priceInput.append("0.");
            updateWeightAfterOpNumber("0.");
        } else if (!price.contains(".")) {
            priceInput.append(".");
            updateWeightAfterOpNumber(".");
        }
    }

    /**
     * The price gets two separate one-character appends, while the weight mirror gets "00" in one
     * step.
     */
    void appendDoubleZero() {
        priceInput.append("0");
        priceInput.append("0");
        updateWeightAfterOpNumber("00");
    }

    /**
     * Sets the title and the zero-amount hint. Only the navigation click is handled, by forwarding
     * onFinish; the action click does nothing.
     */
    void setupActionBar() {
        actionBar.setTitle(this.title);
        priceInput.setHint(MoneyFormatter.zeroAmount());
        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onNavClick() {
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onActionClick() {

            }
        });
    }

    /**
     * In weight mode "1.5kg" is submitted as 1.5. Otherwise the value comes from
     * priceInput.getPrice.
     */
    void submit() {
        if (listener != null) {
            BigDecimal price = showWeight ? new BigDecimal(getWeight()) : priceInput.getPrice();
            listener.onAmountSubmitted(price);
        }
    }

    /**
     * Empties the price and resets the weight to just the unit, the same result as clear.
     */
    void clearAll() {
        priceInput.setText("");
        weightInput.setText(unit);
    }

    /**
     * Strips the MoneyFormatter.baht text, cuts the last character and reformats with the currency
     * symbol. For example, "12" with the symbol becomes "1" with the symbol. The weight text is
     * then trimmed by one character as well.
     */
    void backspace() {
        String inputPrice = priceInput.getText().toString().replace(MoneyFormatter.baht, "");
        String result = "";
        if (!StringUtils.isEmpty(inputPrice)) {
            result = inputPrice.substring(0, inputPrice.length() - 1);
            priceInput.setText(MoneyFormatter.withCurrencySymbol(result));
        } else {
            priceInput.setText(inputPrice);
        }
        updateWeightAfterOpPrice();
    }

    void clear() {
        priceInput.setText("");
        weightInput.setText(unit);
    }

    /**
     * A positive amount is shown without trailing zeros, so 12.50 appears as "12.5". Zero or a
     * negative amount leaves the field empty, disables the add button and dims its image to 0.3.
     */
    public void setInitAmount(BigDecimal price) {
        if (price.compareTo(BigDecimal.ZERO) > 0) {
            priceInput.setText(price.stripTrailingZeros().toPlainString());
        } else {
            addButton.setEnabled(false);
            addImage.setAlpha(.3f);
        }
    }

    /**
     * Must run after the subclass has bound the fields, because every branch dereferences them.
     */
    public void updateVisibility(){
        if(showWeight){
            weightInput.setVisibility(VISIBLE);
            amountNameText.setVisibility(VISIBLE);
            priceInput.setVisibility(GONE);
            addImage.setVisibility(GONE);
            doneText.setVisibility(VISIBLE);
            weightInput.setHint("0" + unit);
            weightInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // str is the weight without its unit, and the limits below are measured on it.
                    String str = s.toString().replace(unit, "");
                    LeadingZeroTrimmer.INSTANCE.trimLeadingZeros(s, str);
                    // At most three decimals; the whole weight is capped at 3 characters, or 7 with a dot
                    int forwardPosition = 3;
                    int index = str.indexOf(".");
                    // With a dot, more than three decimals removes the last character: in "1.2345"
                    // the dot is at 1, and 4 < 5, so the text becomes "1.234".
                    if(index != -1 && index + 3 < str.length() - 1){
                        s.delete(str.length() - 1, str.length());
                        return;
                    }
                    if(index != -1){
                        forwardPosition = 7;
                    }
                    // Without a dot, "1234" has 4 > 3 characters, so the last one is removed,
                    // leaving "123".
                    if(str.length() > forwardPosition){
                        s.delete(str.length() - 1, str.length());
                    }
                }
            });
        }else if(showUnitPrice) {
            weightInput.setVisibility(GONE);
            amountNameText.setVisibility(VISIBLE);
            priceInput.setVisibility(VISIBLE);
            addImage.setVisibility(GONE);
            doneText.setVisibility(VISIBLE);
            // The label is formatted with the unit, so the price field reads as a price per unit.
            amountNameText.setText(getContext().getString(R.string.oc_label_unit_price, unit));
            registerPriceInputListener();
        }else{
            weightInput.setVisibility(GONE);
            amountNameText.setVisibility(GONE);
            priceInput.setVisibility(VISIBLE);
            addImage.setVisibility(VISIBLE);
            doneText.setVisibility(GONE);
            registerPriceInputListener();
        }
    }

    /**
     * The key text goes to the price and is mirrored to the weight, so both stay in step whichever
     * one is visible.
     */
    void appendAmount(TextView textView) {
        priceInput.append(textView.getText());
        updateWeightAfterOpNumber(textView.getText().toString());
    }

    /**
     * Enables the add button and shows its image at full opacity only while the price is above
     * zero. Otherwise the button is disabled and the image dimmed to 0.3.
     */
    private void registerPriceInputListener(){
        priceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (priceInput.getPrice().compareTo(BigDecimal.ZERO) > 0) {
                    addButton.setEnabled(true);
                    addImage.setAlpha(1.f);
                } else {
                    addButton.setEnabled(false);
                    addImage.setAlpha(.3f);
                }
            }
        });
    }

    public void setListener(@NonNull AmountListener listener) {
        this.listener = listener;
    }

    /**
     * These setters only store values. The layout changes when updateVisibility runs afterwards.
     */
    public void setShowUnitPrice(boolean showUnitPrice) {
        this.showUnitPrice = showUnitPrice;
    }

    public void setShowWeight(boolean showWeight) {
        this.showWeight = showWeight;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
