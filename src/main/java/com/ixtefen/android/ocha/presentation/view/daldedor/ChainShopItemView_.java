/*
 * Builds a ChainShopItemView from ocha_chain_store_shop_item_view. build constructs the card and
 * calls onFinishInflate, which inflates the layout into it and fires onViewChanged. onViewChanged
 * looks up every view field by id and then calls onViewsBound.
 */
package com.ixtefen.android.ocha.presentation.view.daldedor;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChainShopItemView_ extends ChainShopItemView
    implements HasViews, OnViewChangedListener {
  private boolean initialized_ = false;
  
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public ChainShopItemView_(Context context) {
    super(context);
    init_();
  }

  public static ChainShopItemView build(Context context) {
    ChainShopItemView_ instance = new ChainShopItemView_(context);
    // Calling onFinishInflate here inflates the layout for a view created in code; without it
    // every view field stays null.
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    // Guard so that repeated onFinishInflate calls inflate and bind the layout only once.
    if (!initialized_) {
      initialized_ = true;
      View.inflate(getContext(), R.layout.ocha_chain_store_shop_item_view, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // Swaps in this view's notifier just long enough to register as its listener, then restores
    // the previous notifier so other views are unaffected.
    OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier_);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    headerImage = (ImageView) hasViews.internalFindViewById(R.id.oc_header_image);
    shopName = (TextView) hasViews.internalFindViewById(R.id.oc_shop_name);
    addressLayout = hasViews.internalFindViewById(R.id.oc_address_layout);
    addressText = (TextView) hasViews.internalFindViewById(R.id.oc_address_text);
    buttonLayout = hasViews.internalFindViewById(R.id.oc_button_layout);
    editButton = hasViews.internalFindViewById(R.id.oc_edit_button);
    enterButton = hasViews.internalFindViewById(R.id.oc_enter_button);
    addImage = (ImageView) hasViews.internalFindViewById(R.id.oc_add_image);
    // Called last, so the hook sees every field already assigned.
    onViewsBound();
  }
}
