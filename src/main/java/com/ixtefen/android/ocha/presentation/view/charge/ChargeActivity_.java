/*
 * Concrete charge screen built on the AndroidAnnotations API. It reads launch extras into
 * ChargeActivity's fields, binds navbar views and click handlers once the layout is set, and
 * routes activity results to the parent's handlers by request code. Creation runs in a fixed
 * order: onCreate registers this class as view listener and reads extras, then runs the parent's
 * onCreate, and then setContentView fires onViewChanged, which binds views and finally calls
 * init(). IntentBuilder writes extras under the keys readIntentExtras() reads. A static flag stops
 * startForResult from launching while an instance is alive.
 */
package com.ixtefen.android.ocha.presentation.view.charge;


import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;


import app.log5.Logger3;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;

import com.ochapos.th.R;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.builder.PostActivityStarter;

public final class ChargeActivity_ extends ChargeActivity implements HasViews, OnViewChangedListener {
    /**
     * True from an instance's onCreate until its onDestroy, and startForResult launches nothing
     * while it is true. Being static, it covers every instance in the process.
     */
    private static boolean isPageExit = false;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> components = new HashMap<>();

    public static IntentBuilder createIntentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    /**
     * Registers this class on whichever notifier is current; onCreate installs this.injector first
     * so the registration lands there.
     */
    private void restoreState(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.readIntentExtras();
    }

    /**
     * Only keys that are present overwrite a field, so an absent moneyPayable keeps its zero
     * default and an absent redeemedMoney stays null. setIntent() runs this again.
     */
    private void readIntentExtras() {
        Bundle arguments = this.getIntent().getExtras();
        if (arguments != null) {
            if (arguments.containsKey("moneyPayable")) {
                this.moneyPayable = (BigDecimal) arguments.getSerializable("moneyPayable");
            }
            if (arguments.containsKey("allowSplit")) {
                this.allowSplit = arguments.getBoolean("allowSplit");
            }
            if (arguments.containsKey("clearStagingCartOnCancel")) {
                this.clearStagingCartOnCancel = arguments.getBoolean("clearStagingCartOnCancel");
            }
            if (arguments.containsKey("tableName")) {
                this.tableName = arguments.getString("tableName");
            }
            if (arguments.containsKey("redeemedMoney")) {
                this.redeemedMoney = (BigDecimal) arguments.getSerializable("redeemedMoney");
            }
            if (arguments.containsKey("redeemedPoints")) {
                this.redeemedPoints = arguments.getLong("redeemedPoints");
            }
            if (arguments.containsKey("memberId")) {
                this.memberId = arguments.getLong("memberId");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.loadingSpinner = finder.internalFindViewById(R.id.oc_loading_spinner);
        this.titleText = (OcTextView) finder.internalFindViewById(R.id.oc_text_nav_title);
        this.issueBillButton = (ImageView) finder.internalFindViewById(R.id.oc_image_issue_bill);
        this.splitButton = (ImageView) finder.internalFindViewById(R.id.oc_image_split);
        this.closeButton = (ImageView) finder.internalFindViewById(R.id.oc_btn_close);
        this.printButton = (ImageView) finder.internalFindViewById(R.id.oc_image_print);
        this.navbarLayout = finder.internalFindViewById(R.id.oc_layout_navbar);
        View view = this.issueBillButton;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChargeActivity_.this.onIssueBillClicked();
                }
            });
        }
        view = this.splitButton;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChargeActivity_.this.toggleSplitPopup();
                }
            });
        }
        view = this.closeButton;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChargeActivity_.this.onCloseClicked();
                }
            });
        }
        view = this.printButton;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChargeActivity_.this.printReceipt();
                }
            });
        }

        this.init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes map to handlers: 10001 payment, 12949 split bill, 4102 QR scan and 12950
        // split amount. Other codes reach only the parent. Missing data or extras are read from an
        // empty Bundle, so the QR code arrives as null and the cancel flag as false.
        switch (requestCode) {
            case 10001:
                this.onPaymentResult(requestCode, resultCode, data);
                break;
            case 12949:
                this.onSplitBillResult(resultCode);
                break;
            case 4102:
                this.onQrScanResult(resultCode, (data != null && data.getExtras() != null ? data.getExtras() : new Bundle()).getString("QR_CODE_RESULT"));
                break;
            case 12950:
                boolean CANCEL_SPLIT_AMOUNT_ = (data != null && data.getExtras() != null ? data.getExtras() : new Bundle()).getBoolean("CANCEL_SPLIT_AMOUNT");
                this.onSplitAmountResult(resultCode, CANCEL_SPLIT_AMOUNT_);
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored right after the parent's onCreate, so this instance's
        // listener sits only on this.injector. The setContentView that follows triggers binding
        // and init().
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(this.injector);
        this.restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        this.setContentView(R.layout.ocha_activity_charge);
        // Marks a charge screen as open for IntentBuilder.startForResult.
        isPageExit = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after the parent's teardown so another charge screen can be launched.
        isPageExit = false;
    }

    /**
     * Builds the launch intent. Each setter stores one extra under the key readIntentExtras()
     * expects, for example setMoneyPayable writes moneyPayable.
     */
    public static class IntentBuilder extends ActivityIntentBuilder<ChargeActivity_.IntentBuilder>
    {
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ChargeActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestId) {
            Logger3.print("ChargeActivity_", "isPageExit=" + isPageExit);
            if (isPageExit) {
                return new PostActivityStarter(this.context);
            } else if (this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, requestId);
            } else if (this.fragment != null) {
                this.fragment.startActivityForResult(this.intent, requestId, this.lastOptions);
            } else if (this.context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestId, this.lastOptions);
            } else {
                this.context.startActivity(this.intent, this.lastOptions);
            }

            return new PostActivityStarter(this.context);
        }

        public ChargeActivity_.IntentBuilder setAllowSplit(boolean extra_allowSplit) {
            return super.extra("allowSplit", extra_allowSplit);
        }

        public ChargeActivity_.IntentBuilder setClearStagingCartOnCancel(boolean extra_clearStagingCartOnCancel) {
            return super.extra("clearStagingCartOnCancel", extra_clearStagingCartOnCancel);
        }

        public ChargeActivity_.IntentBuilder setMemberId(long extra_memberId) {
            return super.extra("memberId", extra_memberId);
        }

        public ChargeActivity_.IntentBuilder setMoneyPayable(BigDecimal extra_moneyPayable) {
            return super.extra("moneyPayable", extra_moneyPayable);
        }

        public ChargeActivity_.IntentBuilder setRedeemedMoney(BigDecimal extra_redeemedMoney) {
            return super.extra("redeemedMoney", extra_redeemedMoney);
        }

        public ChargeActivity_.IntentBuilder setRedeemedPoints(long extra_redeemedPoints) {
            return super.extra("redeemedPoints", extra_redeemedPoints);
        }

        public ChargeActivity_.IntentBuilder setTableName(String extra_tableName) {
            return super.extra("tableName", extra_tableName);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView form notifies the injector, so views are bound however the layout is
        // set.
        super.setContentView(layoutResID);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent intent) {
        // Replacing the intent re-reads its extras into the fields.
        super.setIntent(intent);
        this.readIntentExtras();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int resourceId) {
        return this.findViewById(resourceId);
    }


}
