/*
 * Screen that manages a list of notification email addresses and the language used for those
 * emails, with all loading and saving done through EmailSettingPresenter. init creates and injects
 * the presenter, wires the action bar, language row, input and list, then asks the presenter to
 * load; the presenter answers through showEmailSetting, showLanguage, setInProgress and showError.
 * User actions such as adding, deleting, verifying or changing an address's purposes each build a
 * one-entry EmailSetting, or pass null, and hand it to the presenter. emailGroup holds the last
 * loaded setting and is read by isAddableEmail to block duplicates.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import address.selection.EmailEntry;
import address.selection.EmailSetting;

import app.mvp.BasePresenter;
import app.setting.presenter.EmailSettingPresenter;
import app.ui2.EmailItemView;
import app.ui2.EmailItemViewImpl;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.widget.OcButton;
import com.ixtefen.android.ocha.commonui.widget.OcEditText;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ixtefen.android.ocha.presentation.widget.OcListPickerActivity_;
import com.ixtefen.android.ocha.presentation.widget.OcRecyclerViewAdapterBase;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SetupEmailActivity extends EditTextHelperActivity implements SettingItemPickerView {
    OcActionBar actionBar;
    OcTitleContentRowView languageRow;
    OcEditText emailInput;
    OcButton addButton;
    RecyclerView emailList;
    View loadingSpinner;

    /**
     * Picker options whose positions must match the mapping in onLanguagePicked and in the
     * language row's click handler: index 0 is "English" and index 1 is the string from
     * thaiLanguageName().
     */
    private static final ArrayList<String> languageOptions = new ArrayList<>();

    private EmailSettingPresenter presenter;
    private EmailAdapter2 emailAdapter;
    /**
     * The last setting received from the presenter, or an empty one before the first load;
     * isAddableEmail checks duplicates against it.
     */
    private EmailSetting emailGroup;

    /**
     * May be null or empty until the presenter reports a language; the language row treats
     * anything other than "en" as index 1.
     */
    private String languageCode;

    private boolean inProgress;

    private static String thaiLanguageName() {
        return "\u0e44\u0e17\u0e22";
    }

    private String defaultLanguageCode() {
        return "th";
    }

    static {
        languageOptions.add("English");
        languageOptions.add(thaiLanguageName());
    }

    private boolean isAddableEmail(String email) {
        if (TextUtils.isEmpty(email) || !CommonHelper.isValidEmail(email)) {
            return false;
        }

        if (emailGroup.emails != null && !emailGroup.emails.isEmpty()) {
            for (EmailEntry e : emailGroup.emails) {
                if (e.enabled && e.email.equals(email)) {
                    return false;
                }
            }
        }

        return true;
    }

    void addEmail() {
        EmailEntry emailEntry = new EmailEntry();
        emailEntry.enabled = true;
        emailEntry.email = emailInput.getText().toString().trim();
        // Clearing the input fires afterTextChanged with an empty string, which disables the add
        // button until a new valid address is typed.
        emailInput.setText("");

        EmailSetting newGroup = new EmailSetting();
        newGroup.emails = new ArrayList<>();
        newGroup.emails.add(emailEntry);
        // Only the new entry is sent, not the full list, together with the trimmed address.
        presenter.updateEmailSender(newGroup, emailEntry.email);
    }

    void onLanguagePicked(int resultCode, int selectedOption) {
        if (resultCode == RESULT_OK) {
            // Position 0 maps to "en" and every other position maps to defaultLanguageCode(); a
            // result other than RESULT_OK leaves the language unchanged.
            String languageCode = selectedOption == 0 ? "en" : defaultLanguageCode();
            presenter.updateEmailLanguage(languageCode);
        }
    }

    @Override
    public void showEmailSetting(EmailSetting emailGroup, String languageCode) {
        // A null setting is ignored, and the current list and language remain on screen.
        if (emailGroup != null) {
            emailAdapter.clearItems();
            this.emailGroup = emailGroup;
            showLanguage(languageCode);
            if (this.emailGroup.emails == null) {
                this.emailGroup.emails = new ArrayList<>();
            }
            // Sorts the stored list in place, using EmailEntry's natural ordering, before the
            // enabled entries are copied out, so the rows appear in that order.
            Collections.sort(this.emailGroup.emails);
            List<EmailEntry> emailArrayList = new ArrayList<>();
            // only enabled entries are listed
            for (EmailEntry emailEntry : this.emailGroup.emails) {
                if (emailEntry.enabled) {
                    emailArrayList.add(emailEntry);
                }
            }
            emailAdapter.addItems(emailArrayList);
        }
    }

    @Override
    public void showLanguage(String languageCode) {
        this.languageCode = languageCode;
        // The code is stored even when empty, but the row text only changes for a non-empty code,
        // which shows "English" for "en" and the string from thaiLanguageName() for any other
        // code.
        if (!TextUtils.isEmpty(languageCode)) {
            languageRow.setContent("en".equals(this.languageCode) ? "English" : thaiLanguageName());
        }
    }

    void init() {
        // Without a navigation controller the presenter is never created, so later calls that use
        // presenter would fail.
        if (getNavigationController() == null) {
            return;
        }

        presenter = new EmailSettingPresenter(this);
        getNavigationController().inject(presenter);

        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onActionClick() {
                finish();
            }

            @Override
            public void onNavClick() {
                finish();
            }
        });

        languageRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the stored code back into a picker position, the reverse of
                // onLanguagePicked; a null or unknown code selects position 1.
                int selectedIndex = 1;
                if ("en".equals(languageCode)) {
                    selectedIndex = 0;
                }
                OcListPickerActivity_.builder(SetupEmailActivity.this)
                        .title(getString(R.string.oc_title_email_language))
                        .options(languageOptions)
                        .selectedOption(selectedIndex)
                        .startForResult(4097);

                overridePendingTransition(R.anim.oc_slide_in_right, 0);
            }
        });

        // Begins with an empty setting so that isAddableEmail can run on typing before the
        // presenter has delivered any data.
        emailGroup = new EmailSetting();
        if (emailGroup.emails == null) {
            emailGroup.emails = new ArrayList<>();
        }

        // The adapter must exist before loadEmailSetting below, because showEmailSetting clears
        // and refills it.
        emailAdapter = new EmailAdapter2();
        emailList.setLayoutManager(new LinearLayoutManager(this));
        emailList.setAdapter(emailAdapter);

        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Re-checks the trimmed text after every edit, so the add button tracks validity
                // and duplicates as the user types.
                addButton.setEnabled(isAddableEmail(editable.toString().trim()));
            }
        });

        NestedScrollView scrollView = findViewById(R.id.scrollview);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v,
                                       int scrollX, int scrollY,
                                       int oldScrollX, int oldScrollY) {
                // Any scroll drops focus from the input field.
                emailInput.clearFocus();
            }
        });

        emailInput.setMaxInputLength(64);

        // Loading starts last, once every view and listener that the callbacks touch has been set
        // up.
        presenter.loadEmailSetting();
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public boolean isInProgress() {
        return inProgress;
    }

    @Override
    public boolean isRefreshing() {
        return false;
    }

    @Override
    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
        // While busy, the spinner is shown and the action bar's right action is disabled; both are
        // reversed when the work ends.
        if (inProgress) {
            loadingSpinner.setVisibility(View.VISIBLE);
        } else {
            loadingSpinner.setVisibility(View.GONE);
        }
        actionBar.setActionRightEnabled(!inProgress);
    }

    @Override
    public void showError(Throwable e) {
        SettingViewUtils.showError(this, e);
    }

    /**
     * One listener is shared by every row, and each callback sends the presenter a single-entry
     * setting for the affected address.
     */
    private EmailItemView.EmailActionListener emailActionListener = new EmailItemView.EmailActionListener() {
        @Override
        public void onPurposeMaskChanged(String email, long purposes) {
            EmailEntry emailEntry = new EmailEntry();
            emailEntry.email = email;
            emailEntry.enabled = true;
            // Sends the address with enabled set to true and the new purposes bitmask from the
            // row.
            emailEntry.purposes = purposes;
            EmailSetting emailSetting = new EmailSetting();
            emailSetting.emails = new ArrayList<>();
            emailSetting.emails.add(emailEntry);
            presenter.updateEmailAccount(emailSetting);
        }

        @Override
        public void onVerifyClicked(String email) {
            EmailEntry emailEntry = new EmailEntry();
            emailEntry.email = email;
            // Unlike the purposes callback, this sends the entry with enabled set to false and
            // leaves purposes at its default.
            emailEntry.enabled = false;
            EmailSetting emailSetting = new EmailSetting();
            emailSetting.emails = new ArrayList<>();
            emailSetting.emails.add(emailEntry);
            presenter.updateEmailAccount(emailSetting);
        }

        @Override
        public void onDeleteClicked(String email) {
            // Passes null as the setting and only the address, the same method that addEmail uses
            // with a one-entry setting.
            presenter.updateEmailSender(null, email);
        }
    };

    private class EmailAdapter2 extends OcRecyclerViewAdapterBase<EmailEntry, EmailItemView> {

        @Override
        protected EmailItemView createItemView(ViewGroup parent, int viewType) {
            // Each row fills the list width, wraps its content height and reports its actions to
            // emailActionListener.
            EmailItemView view = EmailItemViewImpl.create(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            view.setEmailActionListener(emailActionListener);
            return view;
        }
    }
}
