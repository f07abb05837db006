/*
 * Card that shows one ChainShop, or an add placeholder when there is no shop. bind chooses between
 * showEmptyState and showShop, and both toggle the same header, detail and add-icon views. The
 * view fields are assigned from outside, after which onViewsBound runs as a hook.
 */
package com.ixtefen.android.ocha.presentation.view.daldedor;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ixtefen.android.ocha.domain.interactor.daldedor.model.ChainShop;
import com.ixtefen.android.ocha.presentation.widget.OcViewWrapper;
import com.ochapos.th.R;

public class ChainShopItemView extends CardView implements OcViewWrapper.ItemBinder<ChainShop> {

    ImageView headerImage;

    TextView shopName;

    View addressLayout;

    TextView addressText;

    View buttonLayout;

    View editButton;

    View enterButton;

    ImageView addImage;

    public ChainShopItemView(Context context) {
        super(context);
        // Adds padding inside the card so its shadow has room on every platform version.
        setUseCompatPadding(true);
    }

    @Override public void bind(ChainShop data, int position) {
        // A null shop, or a shop with a negative id such as -1, counts as an empty slot and gets
        // the grey header and the add icon.
        if(data == null || data.id < 0){
            showEmptyState();
        }else{
            showShop(data);
        }
    }

    /**
     * Empty hook that runs after the view fields are assigned; subclasses can override it to set
     * up the views.
     */
    protected void onViewsBound(){

    }

    public void showEmptyState(){
        headerImage.setImageResource(R.drawable.chain_store_img_head_pic_grey);

        // show add icon
        addImage.setVisibility(VISIBLE);

        // hide shop details
        shopName.setVisibility(GONE);
        addressLayout.setVisibility(GONE);
        buttonLayout.setVisibility(GONE);
    }

    public void showShop(ChainShop shop){
        // show colored header image
        headerImage.setImageResource(R.drawable.chain_store_img_head_pic_color);

        // show shop details
        shopName.setVisibility(VISIBLE);
        addressLayout.setVisibility(VISIBLE);
        buttonLayout.setVisibility(VISIBLE);

        // hide add icon
        addImage.setVisibility(GONE);

        // A null shop still switches the card to the shop layout, but the name and address texts
        // keep their earlier content; a non-null shop needs a profile and an address.
        if(shop != null){
            shopName.setText(shop.profile.name);
            addressText.setText(shop.profile.address.formatShort());
        }
    }


}
