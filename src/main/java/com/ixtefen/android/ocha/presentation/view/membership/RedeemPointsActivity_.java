/*
 * Starts the redeem-points screen and feeds it its inputs. The intent's memberId, redeemData,
 * originalPrice and cartCid extras go into the base activity's setters before its onCreate runs,
 * and again whenever setIntent replaces the intent. After the base onCreate the
 * ocha_activity_redeem_points layout is set, which fires onViewChanged and so init. IntentBuilder
 * on the caller's side puts the same four keys that readExtras reads, so the key strings in both
 * places must stay equal.
 */
package com.ixtefen.android.ocha.presentation.view.membership;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import app.intent.LaunchBuilder;
import app.intent.Launcher;
import app.member.model.MemberRedeemData;

import com.ochapos.th.R;

import java.math.BigDecimal;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RedeemPointsActivity_ extends RedeemPointsActivity implements HasViews, OnViewChangedListener {
  /**
   * Fired by every setContentView overload below; this activity is registered with it during
   * onCreate.
   */
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  /**
   * Extras are read before super.onCreate, so the fields are set before the base activity starts.
   */
  private void injectInstanceState(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readExtras();
  }

  private void readExtras() {
    // An intent with no extras at all leaves every field at its default.
    final Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      // Each extra only overrides its field when present, so the field defaults stay otherwise.
      if (extras_.containsKey("memberId")) {
        // The containsKey guard matters here: getLong returns 0 for a missing key, which would
        // otherwise overwrite the field.
        setMemberId(extras_.getLong("memberId"));
      }
      if (extras_.containsKey("redeemData")) {
        // The cast expects the builder to have stored a MemberRedeemData under this key; a value
        // of another type would throw ClassCastException.
        setRedeemData((MemberRedeemData) extras_.getSerializable("redeemData"));
      }
      if (extras_.containsKey("originalPrice")) {
        // BigDecimal is Serializable, so the price travels through getSerializable and keeps its
        // exact scale.
        setOriginalPrice((BigDecimal) extras_.getSerializable("originalPrice"));
      }
      if (extras_.containsKey("cartCid")) {
        setCartCid(extras_.getString("cartCid"));
      }
    }
  }

  @Override
  public void onViewChanged(HasViews viewFinder) {
      // The activity looks up its own views, so init only has to run once the layout is set.
      init();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The own injector is active only while super.onCreate runs, then the previous one is
    // restored.
    final OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
    injectInstanceState(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
    // Setting the layout calls notifyViewChanged and so init, after the extras have already
    // reached the fields.
    setContentView(R.layout.ocha_activity_redeem_points);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    injector.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    // super.setIntent runs first so that getIntent inside readExtras returns the new intent.
    super.setIntent(newIntent);
    // A replaced intent is read again so its extras update the fields.
    readExtras();
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    injector.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    injector.notifyViewChanged(this);
  }

  public static RedeemPointsActivity_.IntentBuilder createBuilder(Context context) {
    return new RedeemPointsActivity_.IntentBuilder(context);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast to whatever view type the caller asks for.
    return (T) findViewById(id);
  }

  public static class IntentBuilder extends LaunchBuilder<RedeemPointsActivity_.IntentBuilder> {
    private Fragment fragment;
    private androidx.fragment.app.Fragment supportFragment;

    /**
     * A support fragment wins over a plain fragment, which wins over the context; the extras
     * bundle is not passed in the support fragment case.
     */
    @Override
    public Launcher createLauncher(int REQUEST_CODE) {
      if(supportFragment != null) {
        supportFragment.startActivityForResult(intent, REQUEST_CODE);
      } else if(fragment != null) {
        fragment.startActivityForResult(intent, REQUEST_CODE, extras);
      } else {
        if(context instanceof Activity) {
          // The extras bundle goes in as the options argument, together with the request code.
          ActivityCompat.startActivityForResult((Activity) context, intent, REQUEST_CODE, extras);
        } else {
          // A non-activity context cannot get a result, so the request code is dropped.
          context.startActivity(intent, extras);
        }
      }
      // The Launcher is built from the context alone, whichever branch started the activity.
      return new Launcher(context);
    }

    public IntentBuilder(Context context) {
      super(context, RedeemPointsActivity_.class);
    }

    public RedeemPointsActivity_.IntentBuilder setMemberId(long memberId) {
      // Each setter puts one key that readExtras reads back and returns the builder so calls
      // chain, as in createBuilder(ctx).setMemberId(7).setCartCid(id).
      return super.putLong("memberId", memberId);
    }

    public RedeemPointsActivity_.IntentBuilder setRedeemData(MemberRedeemData redeemData) {
      // Stored with putSerializable, so MemberRedeemData has to be Serializable for this to
      // compile and travel.
      return super.putSerializable("redeemData", redeemData);
    }

    public RedeemPointsActivity_.IntentBuilder setOriginalPrice(BigDecimal originalPrice) {
      return super.putSerializable("originalPrice", originalPrice);
    }

    public RedeemPointsActivity_.IntentBuilder setCartCid(String cartCid) {
      return super.putString("cartCid", cartCid);
    }
  }
}
