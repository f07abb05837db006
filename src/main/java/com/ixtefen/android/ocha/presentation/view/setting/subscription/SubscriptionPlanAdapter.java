/*
 * Shows subscription plans as selectable rows. Each bind marks a row selected when its position
 * equals selectedPosition and resets both text colors to the dark text color. It fills title and
 * price from the English fields when the app language is "en", and from the local fields
 * otherwise. Items, selectedPosition and inflateView are inherited from OcViewHolderAdapterBase.
 */
package com.ixtefen.android.ocha.presentation.view.setting.subscription;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import billing.model.MallProduct;

import com.ixtefen.android.ocha.presentation.widget.OcViewHolderAdapterBase;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ochapos.th.R;

public class SubscriptionPlanAdapter extends OcViewHolderAdapterBase<MallProduct, SubscriptionPlanAdapter.PlanViewHolder> {
    @Override
    public void onBindViewHolder(final PlanViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        final OcTitleContentRowView planView = (OcTitleContentRowView) holder.itemView;
        planView.setSelected(position == selectedPosition);
        // Colors are set again on every bind, so a recycled row keeps no earlier styling.
        planView.setContentTextColor(planView.getContext().getResources().getColor(R.color.oc_text_dark));
        planView.setTitleTextColor(planView.getContext().getResources().getColor(R.color.oc_text_dark));
        // Any language other than exactly "en", including null, uses the local name and price.
        if("en".equals(OchaApp.getInstance().getLanguage())) {
            planView.setTitle(getItem(position).name);
            planView.setContent(getItem(position).priceDisplay);
        } else {
            planView.setTitle(getItem(position).nameLocal);
            planView.setContent(getItem(position).priceDisplayLocal);
        }
    }

    @Override
    @NonNull
    public PlanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout = inflateView(R.layout.oc_view_subscription_plan_item, parent);
        return new PlanViewHolder(layout);
    }

    /**
     * Holds no fields. The bind casts itemView directly, so the root of the item layout must be an
     * OcTitleContentRowView.
     */
    class PlanViewHolder extends RecyclerView.ViewHolder {
        public PlanViewHolder(View itemView) {
            super(itemView);
        }
    }
}
