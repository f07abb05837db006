/*
 * A FrameLayout that shows cash drawer settings and implements the contract: a cash management
 * switch, a default starting cash field, a cash delivery switch, and an email history section
 * listing the shop's emails. The presenter is created and refreshed when the view is attached, and
 * unsubscribed when it is detached. Its results arrive through the contract methods, which update
 * private state flags and then call updateViews to recompute each row's visibility from them. User
 * input flows back through listeners set in bindListeners. The two switches forward to the parent
 * CashDrawerView, while starting cash edits, email history changes and tag clicks go to the
 * presenter. The widget fields must be filled before bindListeners runs.
 */
package app.cashdrawer.setting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import address.selection.EmailEntry;

import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.widget.OcDividerItemDecoration;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTitlePriceEditRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleSwitchRowView;
import com.ixtefen.android.ocha.domain.interactor.enumdata.EmailPurposeMask;
import com.ixtefen.android.ocha.domain.interactor.permission.UserAction;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.view.adapter.EmailAdapter;
import com.ixtefen.android.ocha.presentation.view.cashdrawer.CashDrawerView;
import com.ixtefen.android.ocha.presentation.view.setting.SetupEmailActivity_;
import com.ochapos.th.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import permission.PermissionChecker;

public class CashDrawerSettingView extends FrameLayout implements CashDrawerSettingContract {

    /**
     * Package-private widget references, assigned by a subclass after inflation. They are null
     * until then.
     */
    OcTitleSwitchRowView cashManagementSwitch;
    OcTitlePriceEditRowView startingCashRow;
    OcTitleSwitchRowView cashDeliverySwitch;
    OcTitleSwitchRowView emailHistorySwitch;
    OcTextView setupEmailButton;
    RecyclerView emailRecyclerView;
    LinearLayout maskLayout;
    View dividerView;
    private EmailAdapter emailAdapter;
    private CashDrawerSettingPresenter presenter;
    private CashDrawerView cashDrawerMainView;
    /**
     * Shared with the presenter through isInProgress and setInProgress, and mirrored to the parent
     * view's loading state.
     */
    private boolean inProgress;
    private boolean cashManagementEnabled;
    private boolean hasEmails;
    private boolean cashDeliveryEnabled;
    private boolean cashDeliveryChecked;
    /**
     * Holds only verified, enabled entries from the last showEmailList. The same objects are
     * edited in place when the history switch turns off.
     */
    private List<EmailEntry> emails = new ArrayList<>();

    public CashDrawerSettingView(@NonNull Context context) {
        super(context);
    }

    /**
     * Sets or clears only the cash management end-session report bit and leaves every other
     * purpose bit unchanged. With purposes P and mask M, enabling gives P | M and disabling gives
     * P & ~M.
     */
    private void setEmailPurpose(EmailEntry emailEntry, boolean enable) {
        if (enable) {
            emailEntry.purposes |= EmailPurposeMask.EMAIL_PURPOSE_MASK_CASH_MANAGEMENT_END_SESSION_REPORT.id;
        } else {
            emailEntry.purposes &= ~EmailPurposeMask.EMAIL_PURPOSE_MASK_CASH_MANAGEMENT_END_SESSION_REPORT.id;
        }
    }

    /**
     * Rebuilds all row visibility from the state flags, so each contract method only records state
     * and then calls this.
     */
    private void updateViews() {
        // Setting the switch from cashManagementEnabled makes the listener's comparison equal, so
        // this does not echo back to the parent view.
        cashManagementSwitch.setChecked(cashManagementEnabled);
        startingCashRow.setVisibility(cashManagementEnabled ? VISIBLE : GONE);

        // Exactly one of the setup button and the history switch is visible while cash management
        // is on. Both are hidden while it is off.
        setupEmailButton.setVisibility(cashManagementEnabled && !hasEmails ? VISIBLE : GONE);
        emailHistorySwitch.setVisibility(cashManagementEnabled && hasEmails ? VISIBLE : GONE);

        // The list and the divider are always in opposite states. The list shows only with cash
        // management on and the history switch checked.
        emailRecyclerView.setVisibility(cashManagementEnabled && emailHistorySwitch.isChecked() ? VISIBLE : GONE);
        dividerView.setVisibility(cashManagementEnabled && emailHistorySwitch.isChecked() ? GONE : VISIBLE);

        // The delivery switch needs both cash management and cash delivery enabled. Its checked
        // state is still updated while it is hidden.
        cashDeliverySwitch.setVisibility(!cashManagementEnabled || !cashDeliveryEnabled ? GONE : VISIBLE);
        cashDeliverySwitch.setChecked(cashDeliveryChecked);
    }

    /**
     * Applies a second filter on top of the presenter's, keeping only entries that are both
     * verified and enabled.
     */
    @Override
    public void showEmailList(List<EmailEntry> displayEmails) {
        emails.clear();
        List<EmailEntry> Emails = new ArrayList<>();
        if (displayEmails != null){
            for (EmailEntry emailEntry: displayEmails)
            {
                if (emailEntry.verified && emailEntry.enabled){
                    Emails.add(emailEntry);
                }
            }
        }
        // With no qualifying entries, the adapter receives an empty list and the setup button
        // replaces the history switch.
        if (Emails.size() == 0) {
            hasEmails = false;
        } else {
            hasEmails = true;

            emails.addAll(Emails);

            // The history switch is turned on when any entry carries the cash management bit. It
            // is never turned off here, so it keeps its previous state when no entry has the bit.
            boolean hasEmail = false;
            for (EmailEntry emailEntry : emails) {
                if (hasCashManagementPurpose(emailEntry)) {
                    hasEmail = true;
                    break;
                }
            }

            if (hasEmail) {
                emailHistorySwitch.setChecked(true);
            }
        }
        emailAdapter.setItems(emails);

        updateViews();
    }

    @Override
    public void setCashManagementEnabled(boolean enabled) {
        this.cashManagementEnabled = enabled;

        updateViews();
    }

    @Override
    public void showStartingCash(BigDecimal amount) {
        // compareTo treats any zero scale as zero, so 0.00 also clears the row and lets the
        // formatted zero hint show. A value such as 150.50 is shown as its plain string.
        if
        (amount == null || amount.compareTo(BigDecimal.ZERO) == 0)
                startingCashRow.setContent("");
        else
                startingCashRow.setContent(String.valueOf(amount));
    }

    @Override
    public void setCashDeliveryState(boolean enabled, boolean checked) {
        this.cashDeliveryEnabled = enabled;
        this.cashDeliveryChecked = checked;

        updateViews();
    }

    /**
     * Without the host component, nothing is loaded and no presenter is created. The presenter is
     * built and injected once, then refreshed on every attach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (OchaApp.getInstance().getHostComponent() == null) {
            return;
        }

        if (presenter == null) {
            presenter = new CashDrawerSettingPresenter(this);
            OchaApp.getInstance().getHostComponent().inject(presenter);
        }
        presenter.refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The presenter can still be null here if the host component was missing at attach time.
        if (presenter != null) {
            presenter.unsubscribe2();
        }
    }

    @Override
    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;

        if (cashDrawerMainView != null) {
            cashDrawerMainView.setLoading(inProgress);
        }
    }

    /**
     * Must run after the widget fields are assigned. The mask layout is visible only when the user
     * lacks the cash drawer setting edit permission.
     */
    void bindListeners() {
        if (!PermissionChecker.hasPermission(UserAction.ACTION_CASH_DRAWER_SETTING_EDIT))
            maskLayout.setVisibility(VISIBLE);
        else
            maskLayout.setVisibility(GONE);

        cashManagementSwitch.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Forwards only real user changes. A change that already matches the recorded
                // state, such as one made by updateViews, is ignored.
                if (cashDrawerMainView != null && cashManagementEnabled != isChecked)
                    cashDrawerMainView.switchCashDrawerManagement(isChecked);
            }
        });

        cashDeliverySwitch.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (cashDrawerMainView != null && cashDeliveryChecked != b)
                    cashDrawerMainView.setDeliveryOrderEnabled(b);
            }
        });

        // The hint shows zero with the currency symbol, which pairs with showStartingCash leaving
        // the field empty for a zero amount.
        startingCashRow.setHint(MoneyFormatter.formatMoneyWithSymbol(BigDecimal.ZERO));

        startingCashRow.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit saves the current price immediately, with no debounce.
                if (presenter != null)
                    presenter.saveStartingCash(startingCashRow.getPrice());
            }
        });

        // Turning the switch on only reveals the list. Turning it off clears the cash management
        // bit on every listed entry that has it and sends only those entries to the presenter. If
        // none had the bit, the list is empty and the presenter returns without a request. The
        // local entries are changed before the presenter runs its network and busy checks.
        emailHistorySwitch.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    emailRecyclerView.setVisibility(VISIBLE);
                    dividerView.setVisibility(GONE);
                } else {
                    emailRecyclerView.setVisibility(GONE);
                    dividerView.setVisibility(VISIBLE);
                    List<EmailEntry> changedEmails = new ArrayList<>();

                    for (EmailEntry email : emails) {
                        if (hasCashManagementPurpose(email)) {
                            setEmailPurpose(email, false);
                            changedEmails.add(email);
                        }
                    }

                    if (presenter != null)
                        presenter.updateEmailList(changedEmails);
                }
            }
        });

        emailRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        OcDividerItemDecoration dividerItemDecoration = new OcDividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, false);
        Drawable dividerDrawable = ContextCompat.getDrawable(getContext(), R.drawable.oc_line_divider);
        dividerItemDecoration.setDrawable(dividerDrawable);
        emailRecyclerView.addItemDecoration(dividerItemDecoration);

        emailAdapter = new EmailAdapter();
        // Restricts the adapter to the cash management end-session purpose bit.
        emailAdapter.setPurposeMask(EmailPurposeMask.EMAIL_PURPOSE_MASK_CASH_MANAGEMENT_END_SESSION_REPORT);
        emailAdapter.setOnTagClickListener(new EmailAdapter.OnTagClickListener() {
            @Override
            public void onTagClick(EmailEntry emailEntry) {
                if (presenter != null)
                    presenter.updateEmail(emailEntry);
            }
        });
        emailRecyclerView.setAdapter(emailAdapter);
    }

    /**
     * True when the cash management end-session bit is set in the entry's purposes.
     */
    private boolean hasCashManagementPurpose(EmailEntry emailEntry) {
        return (emailEntry.purposes & EmailPurposeMask.EMAIL_PURPOSE_MASK_CASH_MANAGEMENT_END_SESSION_REPORT.id) > 0;
    }

    /**
     * Opens the email setup screen. Its click listener is attached by the subclass, not by
     * bindListeners.
     */
    void openSetupEmail() {
        SetupEmailActivity_.createIntentBuilder(getContext()).start();
    }

    @Override
    public boolean isInProgress() {
        return inProgress;
    }

    /**
     * Can stay null. Every use of cashDrawerMainView in this class is null-checked.
     */
    @Override
    public void setCashDrawerMainView(CashDrawerView view) {
        this.cashDrawerMainView = view;
    }
}
