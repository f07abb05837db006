/*
 * Shows one profile's name, mobile number and avatar from bdInfo, which must be filled before init
 * runs. When bdInfo is null, only the back arrow is wired. Views are fetched through
 * findCachedView, which remembers each findViewById result by id.
 */
package com.ixtefen.android.ocha.presentation.view.purchase;

import android.view.View;
import android.widget.ImageView;


import billing.model.UserProfile;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.LinkedHashMap;
import java.util.Map;
import com.bumptech.glide.Glide;

public class BDDetailActivity extends BaseActivity {
  protected UserProfile bdInfo;

  public void init() {
    ((OcActionBar) findCachedView(R.id.actionBar)).setActionListener(new OcActionBar.OnActionBarClickListener() {
      @Override public void onNavClick() {
        BDDetailActivity.this.finish();
      }

      @Override public void onActionClick() {

      }
    });
    // A null profile leaves the rows and the avatar at their layout defaults.
    if (bdInfo != null) {
      ((OcTitleContentRowView) findCachedView(R.id.nameRow)).setContent(bdInfo.getName());
      ((OcTitleContentRowView) findCachedView(R.id.mobileRow)).setContent(
          bdInfo.getMobile());
      // Shows the bundled placeholder while loading, skips the fade-in, and keeps the original
      // download in Glide's disk cache.
      Glide.with(this)
          .load(bdInfo.getAvatar())
          .diskCacheStrategy(DiskCacheStrategy.SOURCE)
          .placeholder(R.drawable.oc_ic_bd_avatar)
          .dontAnimate()
          .into((ImageView) findCachedView(R.id.avatarImage));
    }
  }

  public Map<Integer, View> viewCache;

  public BDDetailActivity() {
    super();
    this.viewCache = new LinkedHashMap();
  }

  public View findCachedView(int viewId) {
    View cachedView = (View) this.viewCache.get(Integer.valueOf(viewId));
    // Only non-null lookups are stored, so an id that is absent from the layout is searched again
    // on every call.
    if (cachedView == null) {
      cachedView = findViewById(viewId);
      if (cachedView != null) {
        this.viewCache.put(Integer.valueOf(viewId), cachedView);
      }
    }
    return cachedView;
  }
}
