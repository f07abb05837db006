/*
 * Subclass that inflates the split page layout, binds its views and click handlers, and clears the
 * view fields when the view is destroyed. onViewCreated notifies onViewChanged, which looks the
 * views up under rootView_, wires proceed, reset and use-remaining to the parent's methods, and
 * then calls setupPriceInput.
 */
package com.ixtefen.android.ocha.presentation.view.charge.splitamount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;


import com.ixtefen.android.ocha.commonui.widget.OcPriceEditText;
import com.ixtefen.android.ocha.commonui.widget.OcSectionView;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SplitAmountFragment_ extends SplitAmountFragment
        implements HasViews, OnViewChangedListener {

    private View rootView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beanHolder_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped so that initialize registers this fragment with its own
        // notifier, and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the parent returns no view.
        rootView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView_ == null) {
            rootView_ = inflater.inflate(R.layout.ocha_view_split_amount, container, false);
        }
        return rootView_;
    }

    @Override
    public void onDestroyView() {
        // With priceInput null, setSplitData only stores its data until the view is recreated and
        // setupPriceInput replays it.
        super.onDestroyView();
        rootView_ = null;
        remainingAmountView = null;
        priceInput = null;
        historySection = null;
        splitListLayout = null;
        resetButton = null;
        proceedButton = null;
    }

    private void initialize(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Returns null before the view is created or after it is destroyed.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        View rootView = this.rootView_;
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        remainingAmountView = ((OcTextView) hasViews.internalFindViewById(R.id.oc_remaining_amount));
        priceInput = ((OcPriceEditText) hasViews.internalFindViewById(R.id.oc_price_split_amount));
        historySection = ((OcSectionView) hasViews.internalFindViewById(R.id.oc_section_history));
        splitListLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.oc_list_split_amount));
        resetButton = ((OcTextView) hasViews.internalFindViewById(R.id.oc_btn_reset));
        proceedButton = ((OcTextView) hasViews.internalFindViewById(R.id.oc_btn_proceed_to_checkout));
        View buttonUseRemaining = hasViews.internalFindViewById(R.id.oc_btn_use_remaining);
        View buttonProceed = this.proceedButton;
        View buttonReset = this.resetButton;

        // A button missing from the layout is skipped instead of wired.
        if (buttonProceed != null) {
            buttonProceed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SplitAmountFragment_.this.onProceedClick();
                }
            });
        }
        if (buttonReset != null) {
            buttonReset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SplitAmountFragment_.this.onReset();
                }
            });
        }
        if (buttonUseRemaining != null) {
            buttonUseRemaining.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SplitAmountFragment_.this.fillRemainingAmount();
                }
            });
        }
        // Runs last because it needs priceInput and proceedButton bound, and it calls
        // setSplitData, which fills the other views.
        setupPriceInput();
    }

}
