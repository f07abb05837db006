/*
 * Shows the staged items of a cart before they are added to an order, along with the member
 * attached to the staged cart. init connects the presenter through the navigation controller, sets
 * the title and the list, and then asks the presenter to load the cart. The presenter answers
 * through showItems and setMemberInfo. The OK button returns the cart id to the caller as a
 * result. The fields are filled from intent extras and layout views before init runs.
 */
package com.ixtefen.android.ocha.presentation.view.bill;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity;
import com.ixtefen.android.ocha.presentation.view.bill.view.AddToOrderItemView;
import com.ixtefen.android.ocha.presentation.view.bill.view.AddToOrderItemView_;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ixtefen.android.ocha.presentation.widget.OcRecyclerViewAdapterBase;
import com.ochapos.th.R;

import app.cart4.AddOrderToCartView;
import app.cart4.MemberPresenter;
import app.member.model.CartMemberData;
import app.member.model.MemberAccountInfo;
import app.mvp.BasePresenter;

public class AddOrderToCartActivity extends BaseActivity implements AddOrderToCartView {

    OcActionBar actionBar;

    RecyclerView cartList;

    View memberSection;

    View memberContainer;

    OcTextView memberName;

    OcTextView memberPoints;

    OcTextView memberId;

    View loadingSpinner;


    MemberPresenter presenter;

    /**
     * Read from the launching intent and returned under the key CART_ID by returnCartResult.
     */
    String cartId;

    int tableNumber;

    String tableName;

    String takeAwayName;

    private CartItemAdapter cartAdapter;


    /**
     * Sends the cart id back under CART_ID with RESULT_OK and closes the screen. It runs when the
     * OK button is tapped.
     */
    void returnCartResult() {
        Intent result = new Intent();
        result.putExtra("CART_ID", cartId);
        setResult(RESULT_OK, result);
        finish();
    }

    protected void init() {
        // Without a navigation controller nothing is set up: presenter stays null and getPresenter
        // returns null.
        if (getNavigationController() == null) {
            return;
        }
        presenter = new MemberPresenter(this);
        getNavigationController().injectMemberPresenter(presenter);
        actionBar.hideActionRight();

        // Title order: a non-empty table name first, then a table number above zero, then a
        // non-empty take-away name. If none of these is set, the title is left unchanged. Example:
        // an empty tableName with tableNumber 7 puts the oc_label_table_x text for 7 inside
        // oc_label_add_order_to_x.
        if (!TextUtils.isEmpty(tableName)) {
            actionBar.setTitle(getResources().getString(R.string.oc_label_add_order_to_x, tableName));
        } else if(tableNumber > 0)  {
            actionBar.setTitle(getResources().getString(R.string.oc_label_add_order_to_x, 
                    getResources().getString(R.string.oc_label_table_x, tableNumber)));
        }else if(!TextUtils.isEmpty(takeAwayName)){
            actionBar.setTitle(getResources().getString(R.string.oc_label_add_order_to_x, takeAwayName));
        }

        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onNavClick() {
                finish();
            }

            @Override
            public void onActionClick() {

            }
        });


        cartList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        cartAdapter = new CartItemAdapter();
        cartList.setAdapter(cartAdapter);

        // The presenter's answer arrives in showItems, and reload repeats this same call.
        presenter.loadCart();
    }


    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void reload() {
        presenter.loadCart();
    }

    @Override
    public void showItems(StagingCart stagingCart) {
        if (stagingCart == null) {
            return;
        }
        // The adapter takes the staged items as they are, with no filtering here.
        cartAdapter.setItems(stagingCart.stagingItems);

        CartMemberData stagingMember = stagingCart.stagingMember;
        // Member info is fetched only for an enabled staged member when the cart has no member or
        // a member with a different id. Otherwise the member section is left untouched.
        if (stagingMember != null && stagingMember.enabled) {
            if (stagingCart.member == null || stagingMember.getMemberId() != stagingCart.member.getMemberId()) {
                presenter.loadMemberInfo(stagingCart.stagingMember.getMemberId());
            }
        }

    }


    @Override
    public void setMemberInfo(MemberAccountInfo memberInfo) {
        // A null member hides both the section and its container. Otherwise the name line reads
        // name(phone) with the phone normalised, the points are grouped by CommonHelper, and the
        // account number fills the id label.
        if (memberInfo != null) {
            memberSection.setVisibility(View.VISIBLE);
            memberContainer.setVisibility(View.VISIBLE);
            memberName.setText(memberInfo.getName() + "(" + CommonHelper.normalizePhoneNumber(memberInfo.getPhoneNumber()) + ")");
            memberPoints.setText(String.format(getString(R.string.oc_label_member_points),
                    CommonHelper.formatGroupedLong(memberInfo.getTotalPoint())));
            memberId.setText(String.format(getString(R.string.oc_label_id_member), memberInfo.getAccountNumber()));
        } else {
            memberSection.setVisibility(View.GONE);
            memberContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Uses the base adapter's item handling and defines only row creation: full width, with height
     * wrapped to the content.
     */
    private class CartItemAdapter extends OcRecyclerViewAdapterBase<CartItem, AddToOrderItemView> {

        @Override
        protected AddToOrderItemView createItemView(ViewGroup viewGroup, int viewType) {
            AddToOrderItemView view = AddToOrderItemView_.create(viewGroup.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return view;
        }
    }


}
