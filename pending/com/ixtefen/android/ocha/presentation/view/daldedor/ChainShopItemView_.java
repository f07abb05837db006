package com.ixtefen.android.ocha.presentation.view.daldedor;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bk.a_2;
import bk.b_2;
import bk.c_2;

import com.ochapos.th.R;

public final class ChainShopItemView_ extends ChainShopItemView
    implements a_2, b_2 {
  private boolean initialized_ = false;
  
  private final c_2 onViewChangedNotifier_ = new c_2();

  public ChainShopItemView_(Context context) {
    super(context);
    init_();
  }

  public static ChainShopItemView build(Context context) {
    ChainShopItemView_ instance = new ChainShopItemView_(context);
    // Triggers inflation and binding immediately for instances built in code.
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    // Inflates the layout only once per instance, then binds views.
    if (!initialized_) {
      initialized_ = true;
      View.inflate(getContext(), R.layout.ocha_chain_store_shop_item_view, this);
      onViewChangedNotifier_.a(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    c_2 previousNotifier_ = c_2.c(onViewChangedNotifier_);
    c_2.b(this);
    c_2.c(previousNotifier_);
  }

  @Override
  public <T extends View> T S0(int id) {
    return findViewById(id);
  }

  @Override
  public void H3(a_2 hasViews) {
    headerImage = (ImageView) hasViews.S0(R.id.oc_header_image);
    shopName = (TextView) hasViews.S0(R.id.oc_shop_name);
    addressLayout = hasViews.S0(R.id.oc_address_layout);
    addressText = (TextView) hasViews.S0(R.id.oc_address_text);
    buttonLayout = hasViews.S0(R.id.oc_button_layout);
    editButton = hasViews.S0(R.id.oc_edit_button);
    enterButton = hasViews.S0(R.id.oc_enter_button);
    addImage = (ImageView) hasViews.S0(R.id.oc_add_image);
    // Subclasses may override onViewsBound to act once every field is set.
    onViewsBound();
  }
}
