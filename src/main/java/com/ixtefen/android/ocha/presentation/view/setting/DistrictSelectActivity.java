/*
 * Screen that lists the districts of one region and returns the district the user picks. init
 * wires the action bar, builds the list and its adapter, and reads the app language. It then
 * creates a DistrictPresenter, has the navigation controller or the app router inject it, and asks
 * it to load districts when regionId is positive. The presenter reports back through
 * showDistricts, setInProgress and showError. The adapter keeps the index of the selected row and
 * preselects the row whose id equals districtId. returnSelection turns the selected row into
 * result extras.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import address.selection.District;

import app.mvp.BasePresenter;
import app.setting.presenter.DistrictPresenter;

import com.ixtefen.android.ocha.commonui.widget.OcDividerItemDecoration;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.List;

public class DistrictSelectActivity extends BaseActivity implements SettingItemListView {

  OcActionBar actionBar;
  RecyclerView recyclerView;
  View loadingSpinner;

  private DistrictPresenter presenter;
  private boolean inProgress;
  private DistrictListAdapter adapter;
  private List<District> districts;
  private String language;

  /**
   * Both are set from the intent extras before init runs. A regionId of 0 or less means no
   * districts are requested, and districtId picks the row that starts selected.
   */
  long regionId;
  long districtId;

  /**
   * With a selection, this sends back the display name and the id with RESULT_OK and closes the
   * screen. The name is district.name when the language is "en", otherwise localText. With no
   * selection the result is RESULT_CANCELED.
   */
  private void returnSelection() {
    District district = adapter.getSelectedDistrict();
    if (district == null) {
      setResult(RESULT_CANCELED);
    } else {
      Intent intent = new Intent();
      intent.putExtra("SELECTED_DISTRICT_NAME", "en".equals(language) ? district.name : district.localText);
      intent.putExtra("SELECTED_DISTRICT_ID", district.districtId);
      setResult(RESULT_OK, intent);
      finish();
    }
  }

  void init() {
    actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
      @Override
      public void onActionClick() {
        returnSelection();
      }
      @Override
      public void onNavClick() {
        finish();
      }
    });

    // Starts as an empty list, so getItemCount returns 0 until the presenter delivers data.
    districts = new ArrayList<>();

    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setHasFixedSize(true);

    OcDividerItemDecoration ocDividerItemDecoration = new OcDividerItemDecoration(this, LinearLayoutManager.VERTICAL);
    ocDividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.oc_line_divider));
    recyclerView.addItemDecoration(ocDividerItemDecoration);
    // The divider is also drawn after the last row.
    ocDividerItemDecoration.setShowLastDivider(true);

    // The field keeps the concrete adapter type so that returnSelection can call
    // getSelectedDistrict.
    RecyclerView.Adapter adapter = this.adapter = new DistrictListAdapter();
    recyclerView.setAdapter(adapter);

    // Read once here; both row binding and returnSelection compare it with "en" to choose between
    // name and localText.
    language = OchaApp.getInstance().getLanguage();

    presenter = new DistrictPresenter(this);
    // The presenter is injected through the navigation controller when there is one, and through
    // the app router only when there is no controller.
    if (getNavigationController() != null) {
      getNavigationController().injectDistrictPresenter(presenter);
    } else if (getAppRouter() != null) {
      getAppRouter().injectDistrictPresenter(presenter);
    }

    if (regionId > 0) {
      presenter.loadDistricts(regionId);
    }
  }

  @Override
  public void setInProgress(boolean inProgress) {
    this.inProgress = inProgress;
    loadingSpinner.setVisibility(inProgress ? View.VISIBLE : View.GONE);
    // The action button is disabled while loading, so returnSelection cannot be triggered during a
    // load.
    actionBar.setActionRightEnabled(!this.inProgress);
  }

  @Override
  public void showDistricts(List<District> items) {
    // A null list is ignored and the current rows stay; a non-null list replaces the old one and
    // redraws every row.
    if (items != null) {
      districts = items;
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  protected BasePresenter getPresenter() {
    return this.presenter;
  }

  @Override
  public boolean isInProgress() {
    return inProgress;
  }

  @Override
  public boolean isRefreshing() {
    return false;
  }

  @Override
  public void showError(Throwable error) {
    SettingViewUtils.showError(this, error);
  }

  private class DistrictViewHolder extends RecyclerView.ViewHolder {

    private OcTextView titleView;

    public DistrictViewHolder(View itemView) {
      super(itemView);
      titleView = itemView.findViewById(R.id.oc_text_item_title);
    }

  }

  private class DistrictListAdapter extends RecyclerView.Adapter<DistrictViewHolder> {

    /**
     * -1 means no row is selected; any other value is an index into districts.
     */
    private int selectedPosition = -1;

    @Override
    public DistrictViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ocha_item_list_picker, parent, false);
      v.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The tag holds the position stored in onBindViewHolder. Tapping the already selected
          // row does nothing. Tapping another row moves the selection and rebinds both rows:
          // moving from 2 to 5 redraws rows 2 and 5, and the first selection redraws only the new
          // row.
          int position = (int) v.getTag();
          if (position != selectedPosition) {
            int oldSelection = selectedPosition;
            selectedPosition = position;
            if (oldSelection != -1) {
              notifyItemChanged(oldSelection);
            }
            notifyItemChanged(selectedPosition);
          }
        }
      });

      return new DistrictViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DistrictViewHolder holder, int position) {
      District setting = districts.get(position);
      holder.titleView.setText("en".equals(language) ? setting.name : setting.localText);

      // load saved selection
      if (selectedPosition == -1 && setting.districtId == districtId) {
        // This match applies only while nothing is selected; once a row is selected, a later row
        // whose id equals districtId does not change the selection.
        selectedPosition = position;
      }

      // The selected row gets a drawable on the right. Every other row clears it, so a recycled
      // view does not keep a stale mark.
      if (selectedPosition == position) {
        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231406, 0);
      } else {
        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      }
      // Stored for the click listener, which reads the tag back as the row position.
      holder.itemView.setTag(position);
    }

    public District getSelectedDistrict() {
      // Returns null when nothing is selected, and returnSelection reports that as
      // RESULT_CANCELED.
      if (selectedPosition != -1) {
        return districts.get(selectedPosition);
      }
      return null;
    }

    @Override
    public int getItemCount() {
      return districts.size();
    }
  }

}
