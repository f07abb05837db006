/*
 * Wires EditDiscountActivity to its intent extras, layout and views through the AndroidAnnotations
 * view-notifier API. onCreate first copies the discountId, isSecondary and isAddedFromLibraryPanel
 * extras into the parent's fields, then lets the parent create itself, then sets the discount
 * layout. Each setContentView fires onViewChanged, which looks up the widgets by id, attaches
 * click and text listeners and finally calls init. Results for request code 1001 are unpacked into
 * onCategorySelected, and the nested IntentBuilder writes the same extra keys that readExtras
 * reads back.
 */
package com.ixtefen.android.ocha.presentation.view.discount;

import app.intent.LaunchBuilder;
import app.intent.Launcher;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.ixtefen.android.ocha.commonui.widget.OcButton;
import com.ixtefen.android.ocha.commonui.widget.OcPercentageEditText;
import com.ixtefen.android.ocha.commonui.widget.OcPriceEditText;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleSpinnerRowView;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Editing discount.
 */
public final class EditDiscountActivity_
    extends com.ixtefen.android.ocha.presentation.view.discount.EditDiscountActivity
    implements HasViews, OnViewChangedListener {
  private final Map<Class<?>, Object> componentMap = new HashMap<>();

  /**
   * Notifier owned by this instance. onCreate makes it the current notifier only while components
   * are registered, and each setContentView overload fires it so onViewChanged runs against the
   * new view tree.
   */
  private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

  private void injectComponents(Bundle savedInstanceState) {
    // Attaches this activity as a listener to whichever notifier is current, which onCreate has
    // just set to viewInjector.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readExtras();
  }

  /**
   * A field is overwritten only when its key is present. A missing key or a null extras bundle
   * leaves the parent's value in place, so a later setIntent with fewer extras keeps the earlier
   * values.
   */
  private void readExtras() {
    final Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey("discountId")) {
        discountId = extras_.getString("discountId");
      }
      // The isSecondary extra drives slideOutOnFinish and isAddedFromLibraryPanel drives
      // shouldSync. The key names differ from the field names, so keep these mappings in step with
      // the IntentBuilder setters.
      if (extras_.containsKey("isSecondary")) {
        slideOutOnFinish = extras_.getBoolean("isSecondary");
      }
      if (extras_.containsKey("isAddedFromLibraryPanel")) {
        shouldSync = extras_.getBoolean("isAddedFromLibraryPanel");
      }
    }
  }

  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 1001) {
      final Bundle extras_;
      // An empty Bundle stands in for a missing result, so onCategorySelected receives null for
      // both the id list and the name instead of the lookup throwing. The result code is passed
      // through unchanged.
      if (data != null && data.getExtras() != null) {
        extras_ = data.getExtras();
      } else {
        extras_ = new Bundle();
      }
      onCategorySelected(resultCode, extras_.getStringArrayList("CATEGORY_ID_LIST"), extras_.getString("CATEGORY_NAME"));
    }
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    // The swap must wrap both the listener registration and super.onCreate, because registering
    // outside it would attach to a different notifier. Extras are read before the parent's
    // onCreate so its fields are already filled when it runs, and the previous notifier is
    // restored afterwards.
    OnViewChangedNotifier lastViewInjector = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
    injectComponents(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(lastViewInjector);
    // The layout is set last and triggers onViewChanged, which binds views and calls init, so init
    // only runs on an activity that has already been created.
    setContentView(R.layout.ocha_activity_edit_discount);
  }

  @Override
  public void setContentView(final int layoutResID) {
    super.setContentView(layoutResID);
    this.viewInjector.notifyViewChanged(this);
  }

  @Override
  public void setIntent(final Intent intent) {
    super.setIntent(intent);
    // Re-reading here lets a replaced intent update discountId and the two flags.
    readExtras();
  }

  @Override
  public void setContentView(final View view, final ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    this.viewInjector.notifyViewChanged(this);
  }

  @Override
  public void setContentView(final View view) {
    super.setContentView(view);
    this.viewInjector.notifyViewChanged(this);
  }

  public static IntentBuilder newIntentBuilder(Context context) {
    return new IntentBuilder(context);
  }

  public static class IntentBuilder
      extends LaunchBuilder<IntentBuilder> {
    private Fragment fragment;

    private androidx.fragment.app.Fragment supportFragment;

    /**
     * Starts the activity from the most specific host that is set: the support fragment, else the
     * platform fragment, else the context itself. Only an Activity context can receive a result;
     * any other context uses plain startActivity, and requestCode is dropped on that path.
     */
    @Override
    public Launcher createLauncher(int requestCode) {
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else if (fragment != null) {
        fragment.startActivityForResult(intent, requestCode, extras);
      } else {
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, extras);
        } else {
          context.startActivity(intent, extras);
        }
      }
      return new Launcher(context);
    }

    public IntentBuilder(Context context) {
      super(context, EditDiscountActivity_.class);
    }

    public IntentBuilder setDiscountId(String discountId) {
      return super.putString("discountId", discountId);
    }

    /**
     * Stored under isAddedFromLibraryPanel, which readExtras copies into shouldSync.
     */
    public IntentBuilder setAddedFromLibraryPanel(boolean addedFromLibraryPanel) {
      return super.putBoolean("isAddedFromLibraryPanel", addedFromLibraryPanel);
    }

    /**
     * Stored under isSecondary, which readExtras copies into slideOutOnFinish.
     */
    public IntentBuilder setSecondary(boolean secondary) {
      return super.putBoolean("isSecondary", secondary);
    }
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast to the caller's type, so a wrong type fails with ClassCastException at the
    // caller's assignment, not here.
    return (T) findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews viewFinder) {
    {
      View view = viewFinder.internalFindViewById(R.id.oc_action_bar);
      {
        this.actionBar = (OcActionBar) view;
      }
    }
    {
      View view = viewFinder.internalFindViewById(R.id.oc_text_discount_value);
      {
        this.valueLabel = (OcTextView) view;
      }
    }
    {
      View view = viewFinder.internalFindViewById(R.id.oc_edit_discount_name);
      {
        this.nameRow = (OcTitleEditRowView) view;
      }
    }
    {
      View view = viewFinder.internalFindViewById(R.id.oc_text_amount);
      {
        this.fixedValueView = (OcTextView) view;
      }
    }
    {
      View view = viewFinder.internalFindViewById(R.id.oc_edit_discount_fixed_value);
      {
        this.priceInput = (OcPriceEditText) view;
      }
    }
    {
      View view = viewFinder.internalFindViewById(R.id.oc_text_percentage);
      {
        this.percentageView = (OcTextView) view;
      }
    }
    {
      View view = viewFinder.internalFindViewById(R.id.oc_edit_discount_percentage_value);
      {
        this.percentageInput = (OcPercentageEditText) view;
      }
    }
    {
      View view = viewFinder.internalFindViewById(R.id.oc_btn_delete);
      {
        this.deleteButton = (OcButton) view;
      }
    }
    {
      View view = viewFinder.internalFindViewById(R.id.oc_spinner_discount_group_type);
      {
        this.percentageSpinner = (OcTitleSpinnerRowView) view;
      }
    }
    {
      View view = viewFinder.internalFindViewById(R.id.oc_loading_spinner);
      {
        this.progressView = view;
      }
    }
    {
      View view = viewFinder.internalFindViewById(R.id.oc_discount_fixed_amount);
      {
        this.globalContainer = view;
      }
    }
    {
      View view = viewFinder.internalFindViewById(R.id.oc_discount_choose_category);
      {
        this.categoryContainer = (ViewGroup) view;
      }
    }
    {
      View view = viewFinder.internalFindViewById(R.id.oc_discount_category);
      {
        this.categoryText = (OcTextView) view;
      }
    }
    {
      View view = viewFinder.internalFindViewById(R.id.oc_text_hint);
      {
        this.hintText = (OcTextView) view;
      }
    }
    // The category text and its container both open the category selector, so a tap anywhere in
    // the row works.
    if (categoryText != null) {
      {
        View view = categoryText;
        {
          view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View param_view_onClick) {
              EditDiscountActivity_.this.openCategorySelector();
            }
          });
        }
      }
    }
    if (categoryContainer != null) {
      {
        View view = categoryContainer;
        {
          view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View param_view_onClick) {
              EditDiscountActivity_.this.openCategorySelector();
            }
          });
        }
      }
    }
    if (deleteButton != null) {
      {
        View view = deleteButton;
        {
          view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View param_view_onClick) {
              EditDiscountActivity_.this.confirmDelete();
            }
          });
        }
      }
    }
    {
      // The percentage input is looked up again here, and its watcher forwards both the view and
      // the edited text. Only afterTextChanged does anything.
      View view = viewFinder.internalFindViewById(R.id.oc_edit_discount_percentage_value);
      {
        TextView addTextChangedListenerSourceView = (TextView) view;
        if (addTextChangedListenerSourceView != null) {
          addTextChangedListenerSourceView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable param_editable_afterTextChanged) {
              EditDiscountActivity_.this.onPercentageChanged(addTextChangedListenerSourceView, param_editable_afterTextChanged);
            }

            @Override
            public void beforeTextChanged(CharSequence param_charSequence_beforeTextChanged, int param_int_beforeTextChanged, int param_int_beforeTextChanged1, int param_int_beforeTextChanged2) {
            }

            @Override
            public void onTextChanged(CharSequence param_charSequence_onTextChanged, int param_int_onTextChanged, int param_int_onTextChanged1, int param_int_onTextChanged2) {
            }
          });
        }
      }
    }
    {
      // Price edits call onPriceChanged with no arguments, once the text change is complete.
      View view = viewFinder.internalFindViewById(R.id.oc_edit_discount_fixed_value);
      {
        TextView addTextChangedListenerSourceView = (TextView) view;
        if (addTextChangedListenerSourceView != null) {
          addTextChangedListenerSourceView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable param_editable_afterTextChanged) {
              EditDiscountActivity_.this.onPriceChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence param_charSequence_beforeTextChanged, int param_int_beforeTextChanged, int param_int_beforeTextChanged1, int param_int_beforeTextChanged2) {
            }

            @Override
            public void onTextChanged(CharSequence param_charSequence_onTextChanged, int param_int_onTextChanged, int param_int_onTextChanged1, int param_int_onTextChanged2) {
            }
          });
        }
      }
    }
    // init runs last so every field and listener above is in place before it runs.
    init();
  }
}
