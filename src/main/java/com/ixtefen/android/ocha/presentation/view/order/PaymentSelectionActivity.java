/*
 * Lists a set of payments and lets the user pick one. Outside refund mode, a pick finishes the
 * screen with that payment's sequence as the result. In refund mode, a pick opens the refund
 * screen for that payment, and this list closes only when that screen returns RESULT_OK.
 */
package com.ixtefen.android.ocha.presentation.view.order;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dimen.DimenConstants;
import app.order.ui.OrderRefundRow;

import com.ixtefen.android.ocha.domain.interactor.order.model.RefundPaymentData;
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ixtefen.android.ocha.presentation.widget.OcRecyclerViewAdapterBase;
import com.ochapos.th.R;

import java.util.ArrayList;

public class PaymentSelectionActivity extends BaseActivity {

  ArrayList<RefundPaymentData> payments;

  /**
   * Chooses the pick behaviour, the row style and the title; it stays false when the launch intent
   * omits it.
   */
  boolean isRefund = false;

  OcActionBar actionBar;

  RecyclerView recyclerView;

  PaymentSelectionAdapter adapter;

  /**
   * Runs after the action bar and list fields are bound, with payments and isRefund already read
   * from the intent.
   */
  void init() {
    actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
      @Override
      public void onNavClick() {
        finish();
      }

      @Override
      public void onActionClick() {

      }
    });
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setItemAnimator(null);
    adapter = new PaymentSelectionAdapter();
    adapter.addItems(payments);
    recyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener(new OcRecyclerViewAdapterBase.OnItemClickListener<RefundPaymentData>() {
      @Override
      public void onItemClick(RefundPaymentData refundPaymentData, int position) {
        if (isRefund) {
          RefundActivity_.createBuilder(PaymentSelectionActivity.this)
              .setRefundData(refundPaymentData)
              .setSecondary(true)
              .createLauncher(21044);
          // Slides the new screen in from the right, with no exit animation for this one.
          overridePendingTransition(R.anim.oc_slide_in_right, 0);
        } else {
          Intent intent = new Intent();
          // Only the sequence goes back; the caller reads it under PAYMENT_SEQUENCE.
          intent.putExtra("PAYMENT_SEQUENCE", refundPaymentData.sequence);
          setResult(RESULT_OK, intent);
          finish();
        }
      }
    });
    if (isRefund) {
      actionBar.setTitle(R.string.oc_title_issue_refund);
    } else {
      actionBar.setTitle(R.string.oc_button_issue_receipt);
    }
  }

  /**
   * Any result other than RESULT_OK leaves the list open, so a cancelled refund returns the user
   * here to pick again; the data is passed through as received.
   */
  void finishWithResult(int resultCode, Intent data) {
    if (resultCode == RESULT_OK) {
      setResult(RESULT_OK, data);
      finish();
    }
  }

  private class PaymentSelectionAdapter extends OcRecyclerViewAdapterBase<RefundPaymentData, OrderRefundRow> {

    @Override
    protected OrderRefundRow createItemView(ViewGroup viewGroup, int i) {
      OrderRefundRow row = new OrderRefundRow(viewGroup.getContext());
      row.setRefund(isRefund);
      // Each row is full width and six times dp10 tall.
      RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DimenConstants.dp10 * 6);
      row.setDividerVisible(true);
      row.setLayoutParams(params);
      return row;
    }
  }
}
