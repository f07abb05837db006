/*
 * Row that shows one purchasable paper product and wires its buy button to the product's links.
 * bind fills in the name, description and price, picks a tracking label from the product name, and
 * then branches on the number of links. Several links open a popup that lists each one; a single
 * link opens directly; no links, or a null list, leave the button's existing click listener in
 * place. Clicks are limited to one per second through lastClickTime. A subclass's view injection
 * must fill the child view fields before bind.
 */
package app.ui2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;

import billing.model.Link;
import billing.model.Product;
import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.view.paperordering.ShopeeWebview_;
import com.ochapos.th.R;

import java.util.Collections;

import tracking.TrackingPage;

public class PaperItemView extends RelativeLayout {
    OcTextView descriptionText;
    OcTextView nameText;
    ImageView paperIcon;
    OcTextView priceText;
    ImageView regionSelectionIcon;

    /**
     * Time of the last accepted buy click in milliseconds, shared by both click handlers for the
     * one-second limit.
     */
    private long lastClickTime;
    private Product paperOption;
    /**
     * Popup of link choices, rebuilt on every bind of a product that has more than one link.
     */
    private PopupWindow regionPopup;

    public PaperItemView(Context context) {
        this(context, null, 0);
    }

    public PaperItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(final Product paperProduct, boolean isLocalLabel, @DrawableRes int defaultDrawable) {
        TrackingPage trackingPage;
        if (paperProduct == null) return;
        this.paperOption = paperProduct;
        this.paperIcon.setImageResource(defaultDrawable);
        // A true isLocalLabel picks the plain getters and false picks the Local variants. The link
        // labels below follow the same rule, using the local label only when isLocalLabel is false
        // and that label is non-empty.
        setName(isLocalLabel ? paperProduct.getName() : paperProduct.getNameLocal());
        setDescription(isLocalLabel ? paperProduct.getDescription() : paperProduct.getDescriptionLocal());
        setPrice(isLocalLabel ? paperProduct.getPriceDisplay() : paperProduct.getPriceDisplayLocal());

        // The first match wins: "80" is checked before "58", and anything else gets the generic
        // label, so a name holding both strings gets the "80" label. getName is checked even when
        // the local name is shown.
        if (paperProduct.getName().contains("80")) {
            trackingPage = new TrackingPage("ocha_pos_service_tab", null, "shopee_80mm");
        } else if (this.paperOption.getName().contains("58")) {
            trackingPage = new TrackingPage("ocha_pos_service_tab", null, "shopee_58mm");
        } else {
            trackingPage = new TrackingPage("ocha_pos_service_tab", null, "shopee_label");
        }
        if (this.paperOption.getLinks() != null) {
            if (this.paperOption.getLinks().size() > 1) {
                this.regionSelectionIcon.setVisibility(View.VISIBLE);
                this.regionSelectionIcon.setImageResource(R.drawable.oc_icon_region_down);
                // Sorts the product's own link list in place by Link's natural order, so the popup
                // lists links in that order. The list must be modifiable.
                Collections.sort(paperOption.getLinks());
                ViewGroup popUpView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.oc_view_region_selection, null);
                LinearLayout container = (LinearLayout) popUpView.findViewById(R.id.container);
                boolean first = true;
                // 10 dp converted to pixels for the gap between popup items; for example 20 px at
                // density 2.0.
                int margin = (int) (10 * getResources().getDisplayMetrics().density);
                for (Link link : paperProduct.getLinks()) {
                    OcTextView item = (OcTextView) LayoutInflater.from(getContext()).inflate(R.layout.view_shopee_region_select_item, container, false);
                    item.setText(!isLocalLabel && !TextUtils.isEmpty(link.getLabelLocal()) ? link.getLabelLocal() : link.getLabel());
                    // Every item except the first gets the top margin, so the spacing appears only
                    // between items.
                    if (!first) {
                        ((LinearLayout.LayoutParams) item.getLayoutParams()).setMargins(0, margin, 0, 0);
                    } else {
                        first = false;
                    }
                    // The link is stored in the view tag so the shared click handler knows which
                    // item was tapped.
                    item.setTag(link);
                    item.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            Link linkItem = (Link) v.getTag();
                            // Falls back to the in-app web view activity when tryOpenUrl returns
                            // false; the popup is dismissed in both cases.
                            if (!CommonHelper.tryOpenUrl(linkItem.getUrl(), getContext())) {
                                ShopeeWebview_.createIntentBuilder(getContext())
                                        .withUrl(linkItem.getUrl())
                                        .start();
                            }
                            regionPopup.dismiss();
                        }
                    });
                    container.addView(item);
                }
                // Width is 270 dp in pixels; -2 is LayoutParams.WRAP_CONTENT for the height.
                this.regionPopup = new PopupWindow(popUpView, (int) (270 * getResources().getDisplayMetrics().density), -2);
                // Focusable together with outside-touchable lets a tap outside the popup dismiss
                // it. The background is a fully transparent color drawable.
                this.regionPopup.setFocusable(true);
                this.regionPopup.setOutsideTouchable(true);
                this.regionPopup.setBackgroundDrawable(new ColorDrawable(0));
                // Copied into a final local so the anonymous click handler can capture it.
                final TrackingPage finalTrackingPage2 = trackingPage;
                findViewById(R.id.buy_on_shopee).setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        // Ignores clicks within 1000 ms of the last accepted one, so a double tap
                        // opens the popup and records the tracking event only once.
                        if (System.currentTimeMillis() - PaperItemView.this.lastClickTime > 1000) {
                            PaperItemView.this.lastClickTime = System.currentTimeMillis();
                            // Drops the popup below the button, shifted 16 dp to the left, and
                            // turns the arrow icon up; the dismiss listener turns it back down.
                            PaperItemView.this.regionPopup.showAsDropDown(v, (int) (-(PaperItemView.this.getResources().getDisplayMetrics().density * 16)), 0);
                            PaperItemView.this.regionSelectionIcon.setImageResource(R.drawable.oc_icon_region_up);
                            OchaApp.getInstance().getTracker().track("click", finalTrackingPage2);
                        }
                    }
                });
                this.regionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    public void onDismiss() {
                        PaperItemView.this.regionSelectionIcon.setImageResource(R.drawable.oc_icon_region_down);
                    }
                });
            } else if (this.paperOption.getLinks().size() > 0) {
                this.regionSelectionIcon.setVisibility(View.GONE);
                final TrackingPage finalTrackingPage1 = trackingPage;
                findViewById(R.id.buy_on_shopee).setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        if (System.currentTimeMillis() - PaperItemView.this.lastClickTime > 1000) {
                            PaperItemView.this.lastClickTime = System.currentTimeMillis();
                            // Reads the link from paperOption when clicked, which is the product
                            // from the most recent bind.
                            CommonHelper.tryOpenUrl(PaperItemView.this.paperOption.getLinks().get(0).getUrl(), getContext());
                            OchaApp.getInstance().getTracker().track("click", finalTrackingPage1);

                        }
                    }
                });
            }
        }
    }

    public void setDescription(String text) {
        this.descriptionText.setText(text);
    }

    public void setName(String text) {
        this.nameText.setText(text);
    }

    public void setPaperIcon(@DrawableRes int resId) {
        this.paperIcon.setImageResource(resId);
    }

    public void setPrice(String text) {
        this.priceText.setText(text);
    }
}
