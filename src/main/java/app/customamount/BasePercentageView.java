/*
 * Holds the keypad logic behind the percentage screen: key presses edit a single percentage field,
 * and a text watcher enables the add button only while the value is above zero. setupViews has to
 * run after a subclass binds the fields. It starts the screen disabled, because the watcher reacts
 * only to later changes. submit reports the field's percentage to the listener, if one is set.
 */
package app.customamount;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.mvp.BaseView;
import app.report.StringUtils;

import com.ixtefen.android.ocha.commonui.widget.OcPercentageEditText;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;

import java.math.BigDecimal;

public class BasePercentageView extends LinearLayout implements BaseView {


    /**
     * onPercentageSubmitted receives the field's percentage. onFinish comes from the action bar's
     * navigation click.
     */
    public interface PercentageListener {
        void onPercentageSubmitted(BigDecimal price);
        void onFinish();
    }

    /**
     * These package-private fields stay null until a subclass binds them after inflation.
     */
    OcActionBar actionBar;

    OcPercentageEditText percentageInput;

    View addButton;
    View addImage;

    private PercentageListener listener;

    private String title;

    public BasePercentageView(Context context, String title) {
        super(context);
        this.title = title;
    }

    /**
     * Empty input becomes "0.", "12" becomes "12.", and "1.5" stays unchanged because a dot is
     * already present.
     */
    void appendDot() {
        String price = this.percentageInput.getText().toString();
        if (price.length() == 0) {
            this.percentageInput.append("0.");
        } else if (!price.contains(".")) {
            this.percentageInput.append(".");
        }

    }

    /**
     * "12.5" becomes "12.". Empty input is left as it is.
     */
    void deleteLast() {
        String inputPrice = this.percentageInput.getText().toString();
        if (!StringUtils.isEmpty(inputPrice)) {
            String result = inputPrice.substring(0, inputPrice.length() - 1);
            this.percentageInput.setText(result);
        }
    }

    void setupViews() {
        actionBar.setTitle(this.title);
        percentageInput.setHint("0%");
        this.percentageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled only for a percentage strictly above zero.
                if (BasePercentageView.this.percentageInput.getPercentage().compareTo(BigDecimal.ZERO) > 0) {
                    BasePercentageView.this.addButton.setEnabled(true);
                    BasePercentageView.this.addImage.setAlpha(1.0F);
                } else {
                    BasePercentageView.this.addButton.setEnabled(false);
                    BasePercentageView.this.addImage.setAlpha(0.3F);
                }

            }
        });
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
        // Starts disabled because the watcher runs only when the text changes, not for the initial
        // empty field.
        this.addButton.setEnabled(false);
        this.addImage.setAlpha(0.3F);
    }

    void submit() {
        if (this.listener != null) {
            BigDecimal price = BasePercentageView.this.percentageInput.getPercentage();
            BasePercentageView.this.listener.onPercentageSubmitted(price);
        }
    }


    void appendText(TextView textView) {
        this.percentageInput.append(textView.getText());
    }

    void clearInput() {
        this.percentageInput.setText("");
    }

    public void setListener(@NonNull PercentageListener listener) {
        this.listener = listener;
    }

    /**
     * Empties the field, the same effect as clearInput.
     */
    void reset() {
        this.percentageInput.setText("");
    }

}
