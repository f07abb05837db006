/*
 * Shows the library panel as a two-page, swipe-locked pager. Page 0 lists categories and fixed
 * action rows through the shared adapter, and page 1 is a detail view for a category, all items,
 * discounts, surcharges or search results. Tapping a row or typing a search moves to page 1 and
 * reports the new edit state to the listener, and showHome returns to page 0. The presenter is
 * created when the view is attached and a host component exists. initViews dereferences the child
 * view fields and the adapter, so they must be assigned first. The QR-code button is shown only in
 * display mode, on the home page, when the online menu settings are enabled.
 */
package com.ixtefen.android.ocha.presentation.view.library;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import app.cashdrawer.model.CashDrawerSession;
import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.widget.OcEditText;
import com.ixtefen.android.ocha.commonui.widget.OcViewPager;
import com.ixtefen.android.ocha.domain.interactor.permission.UserAction;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.domain.interactor.grid.model.EditMode;
import com.ixtefen.android.ocha.presentation.view.table.OnlineQrMenuActivity;
import com.ixtefen.android.ocha.presentation.widget.OcRecyclerViewAdapterBase;
import com.ochapos.th.R;
import app.common.ThrottledClickListener;
import cashdrawer.DrawerCancelCallback;
import app.customamount.CustomAmountPresenter;
import app.customamount.ItemListView;
import app.customamount.LibraryDetailInflatedView;
import app.customamount.LibraryDetailView2;
import app.grid.model.LibraryEntry;
import menu.category.Category;
import app.item.Item;
import address.selection.OnlineMenuSetting;
import permission.PermissionChecker;
import rx.Subscriber;
import tracking.TrackingEvent;
import app.util.Pair2;

import java.util.List;

public class LibraryHomeView extends LinearLayout implements ItemListView {

    public interface LibraryHomeListener {
        void onCategorySelected(Category category);

        void onEditStateChanged(LibraryEditPanel.EditState editState);

        void onEditModeChanged(EditMode editMode);
    }

    TextView titleView;
    View detailPanel;
    View homeView;
    OcViewPager viewPager;
    OcEditText searchEditText;
    View searchOverlay;
    View editMenuView;

    private ImageView qrCodeButton;

    LibraryHomeAdapter adapter;
    private LibraryDetailView2 contentView;
    private LibraryHomeListener homeListener;
    private CustomAmountPresenter presenter;

    /**
     * The edit state last set for the listener. getEditState returns it and startEditing sends it
     * again.
     */
    private LibraryEditPanel.EditState editState = LibraryEditPanel.EditState.EDIT_HOME;
    private OnlineMenuSetting menuSettings;
    private Boolean includeInactive;
    /**
     * The chained assignment sets both flags to FALSE. They are later passed to the detail view
     * whenever page 1 is created.
     */
    private Boolean includeDeleted = includeInactive = Boolean.FALSE;
    private EditMode editMode = EditMode.DISPLAY;
    /**
     * Time of the last change to VISIBLE, or 0 if the view was never made visible. setVisibility
     * sends it with the tracking event.
     */
    private long mVisibleSince;
    protected long visibleUntil;

    public LibraryHomeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LibraryHomeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.drawable.oc_bg_right_divider);
    }

    public LibraryEditPanel.EditState getEditState() {
        return editState;
    }

    @Override
    public void showItems(Pair2<List<Category>, List<Item>> categoryListPair) {
        // Only the category list, first, goes to the adapter; the item list in the pair is not
        // used here.
        adapter.setItems(categoryListPair.first);
    }

    public void setLibraryHomeListener(LibraryHomeListener homeListener) {
        this.homeListener = homeListener;
    }

    // region Views
    // ----------------------------------------------------------------------------------

    void clearSearch() {
        // If the field held text, clearing it fires the TextWatcher's empty-text branch, which
        // resets the search and returns to page 0.
        searchEditText.getText().clear();
        CommonHelper.hideSoftKeyboard(searchEditText);
    }

    void showHome() {
        homeView.setVisibility(View.VISIBLE);
        detailPanel.setVisibility(View.GONE);
        // The QR button is only updated in display mode, so in edit mode it stays as setEditMode
        // left it.
        if (menuSettings != null && editMode == EditMode.DISPLAY) {
            qrCodeButton.setVisibility(menuSettings.enabled ? View.VISIBLE : View.GONE);
        }

        // contentView is created by the pager's page 1, so that page must already exist when this
        // runs.
        contentView.clearItems();
        viewPager.setCurrentItem(0);
        titleView.setText(R.string.oc_title_library);
        // editState is only updated when a listener is set; without one it keeps its previous
        // value.
        if (homeListener != null) {
            LibraryEditPanel.EditState state = LibraryEditPanel.EditState.EDIT_HOME;
            homeListener.onEditStateChanged(state);
            editState = state;
        }
    }

    /**
     * Sends EDIT mode first and then the stored edit state. The editMode field itself is changed
     * only by setEditMode.
     */
    void startEditing() {
        if (homeListener != null) {
            homeListener.onEditModeChanged(EditMode.EDIT);
            homeListener.onEditStateChanged(editState);
        }
    }

    void initViews() {
        titleView.setText(R.string.oc_title_library);

        qrCodeButton = findViewById(R.id.oc_btn_qr_code);

        // The edit-menu entry is visible only to users with the EDIT_MENU permission.
        if (!PermissionChecker.hasPermission(UserAction.EDIT_MENU)) {
            editMenuView.setVisibility(View.GONE);
        } else {
            editMenuView.setVisibility(View.VISIBLE);
        }

        // With swiping locked, pages change only through the setCurrentItem calls below.
        viewPager.setSwipeLocked(true);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Page 0 wraps the shared adapter in a new list and starts loading items and store
                // info, so the presenter must be set by this time.
                if (position == 0) {
                    RecyclerView listView = new RecyclerView(getContext());
                    // The padding is applied to the left and top edges only.
                    int itemPadding = getResources().getDimensionPixelOffset(R.dimen.oc_button_padding);
                    listView.setPadding(itemPadding, itemPadding, 0, 0);
                    listView.setLayoutManager(new LinearLayoutManager(getContext()));
                    listView.setAdapter(adapter);
                    presenter.loadItems();
                    presenter.loadStoreInfo();
                    container.addView(listView);
                    return listView;
                } else {
                    // Every time page 1 is created, contentView is replaced and receives the
                    // app-wide edit mode and both stored flags.
                    contentView = LibraryDetailInflatedView.create(getContext());
                    container.addView(contentView);
                    contentView.setEditMode(OchaApp.getInstance().getEditMode());
                    // includeInactive drives setShowPrices and includeDeleted drives
                    // setShowArrows. The two setters below apply the same mapping later.
                    contentView.setShowPrices(includeInactive);
                    contentView.setShowArrows(includeDeleted);
                    return contentView;
                }
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the page view itself, so identity with the view is enough.
                return view.equals(object);
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Tracks typing only when the text before the change is empty, which happens once
                // each time typing starts in an empty field.
                if (TextUtils.isEmpty(s)) {
                    OchaApp.getInstance().getTracker().trackAction("action_typing", "ocha_pos_library_tab", null, "search_library");
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For non-empty text, the view shows the overlay, switches to page 1 and clears
                // old results before each search. The search runs on every change with the full
                // current text.
                if (s.length() > 0) {
                    searchOverlay.setVisibility(VISIBLE);
                    if (viewPager.getCurrentItem() != 1) {
                        viewPager.setCurrentItem(1);
                    }

                    if (contentView != null) {
                        contentView.clearItems();
                    }
                    if (presenter != null) {
                        presenter.searchProducts(s.toString());
                    }
                } else {
                    // For empty text, the search is reset, results are cleared, and the view
                    // returns to page 0 with the overlay hidden.
                    if (presenter != null) {
                        presenter.resetSearch();
                    }
                    if (contentView != null) {
                        contentView.clearItems();
                    }
                    viewPager.setCurrentItem(0);
                    searchOverlay.setVisibility(GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Each accepted click opens the online QR menu screen.
        qrCodeButton.setOnClickListener(new ThrottledClickListener(view -> {
            openOnlineQrMenu(view);
        }));

        adapter.setOnItemClickListener(new OcRecyclerViewAdapterBase.OnItemClickListener<LibraryItemData>() {
            // Belongs to this listener instance, so it is shared by all rows, but only
            // ADD_CUSTOM_AMOUNT reads it.
            long lastClickTime = 0L;

            @Override
            public void onItemClick(LibraryItemData item, int pos) {
                Category category = item.category;
                // A null category marks a fixed action row; any other row opens that category.
                if (category == null) {
                    switch (item.action) {
                        // Hides home, hides the keyboard, has the detail view search with an empty
                        // query, moves to page 1 and hides the QR button.
                        case ALL_ITEMS:
                            homeView.setVisibility(View.GONE);
                            CommonHelper.hideSoftKeyboard(searchEditText);
                            contentView.searchItems("");
                            titleView.setText(R.string.oc_title_all_items);
                            viewPager.setCurrentItem(1);
                            detailPanel.setVisibility(View.VISIBLE);
                            qrCodeButton.setVisibility(View.GONE);
                            if (homeListener != null) {
                                editState = LibraryEditPanel.EditState.EDIT_ITEM;
                                homeListener.onEditStateChanged(editState);
                            }
                            break;
                        // Same steps as ALL_ITEMS, but the detail view loads discounts and the
                        // state becomes EDIT_DISCOUNT.
                        case DISCOUNTS:
                            homeView.setVisibility(View.GONE);
                            CommonHelper.hideSoftKeyboard(searchEditText);
                            contentView.loadDiscounts();
                            titleView.setText(R.string.oc_title_discounts);
                            viewPager.setCurrentItem(1);
                            detailPanel.setVisibility(View.VISIBLE);
                            qrCodeButton.setVisibility(View.GONE);
                            if (homeListener != null) {
                                editState = LibraryEditPanel.EditState.EDIT_DISCOUNT;
                                homeListener.onEditStateChanged(editState);
                            }
                            break;
                        // The detail view loads surcharges and the state becomes EDIT_SURCHARGE.
                        // Unlike the cases above, this path does not call hideSoftKeyboard.
                        case SURCHARGES:
                            homeView.setVisibility(View.GONE);
                            contentView.loadSurcharges();
                            titleView.setText(R.string.oc_label_surcharges);
                            viewPager.setCurrentItem(1);
                            detailPanel.setVisibility(View.VISIBLE);
                            qrCodeButton.setVisibility(View.GONE);
                            if (homeListener != null) {
                                editState = LibraryEditPanel.EditState.EDIT_SURCHARGE;
                                homeListener.onEditStateChanged(editState);
                            }
                            break;
                        case ADD_CUSTOM_AMOUNT:
                            // Ignore repeated taps within a second when a cash drawer prompt may be shown
                            if (presenter.canPayIn() || presenter.canPayOut()) {
                                // Example: a tap at 5000 ms is stored; a tap at 5600 ms gives 600
                                // < 1000 and returns; a tap at 6100 ms gives 1100 and proceeds.
                                // The check runs only when pay-in or pay-out is possible.
                                if (System.currentTimeMillis() - lastClickTime < 1000) {
                                    return;
                                }
                                lastClickTime = System.currentTimeMillis();
                            }

                            // Pay-in is checked before pay-out. The custom amount input opens
                            // after an emitted session or after an error, while onCompleted does
                            // nothing.
                            if (presenter.canPayIn()) {
                                presenter.requestCashAmount(getContext(), new Subscriber<CashDrawerSession>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        presenter.showCustomAmountInput();
                                    }

                                    @Override
                                    public void onNext(CashDrawerSession cashDrawerSession) {
                                        presenter.showCustomAmountInput();
                                    }
                                });
                            } else if (presenter.canPayOut()) {
                                // For pay-out, the end-session reminder appears first, and the
                                // custom amount input opens only from its cancel callback.
                                presenter.showRemindEndSessionPopup(getContext(), new DrawerCancelCallback() {
                                    @Override
                                    public void onCancel() {
                                        presenter.showCustomAmountInput();
                                    }
                                });
                            } else {
                                // With neither pay-in nor pay-out possible, the input opens
                                // directly.
                                presenter.showCustomAmountInput();
                            }

                            break;
                    }
                } else {
                    // A category row loads items by the category's clientId and shows its name as
                    // the title.
                    homeView.setVisibility(View.GONE);
                    CommonHelper.hideSoftKeyboard(searchEditText);
                    contentView.searchItems(category.clientId);
                    titleView.setText(category.name);
                    viewPager.setCurrentItem(1);
                    detailPanel.setVisibility(View.VISIBLE);
                    qrCodeButton.setVisibility(View.GONE);
                    // editState is set to EDIT_CATEGORY, but the listener receives
                    // onCategorySelected rather than onEditStateChanged.
                    if (homeListener != null) {
                        editState = LibraryEditPanel.EditState.EDIT_CATEGORY;
                        homeListener.onCategorySelected(category);
                    }
                }
            }
        });
    }

    @Override
    public void setLoading(boolean loading) {
    }

    /**
     * Without the EDIT_MENU permission this method does nothing, and the editMode field also stays
     * unchanged.
     */
    public void setEditMode(EditMode editMode) {
        if (PermissionChecker.hasPermission(UserAction.EDIT_MENU)) {
            switch (editMode) {
                case EDIT:
                    editMenuView.setVisibility(View.GONE);
                    qrCodeButton.setVisibility(View.GONE);
                    this.editMode = EditMode.EDIT;
                    break;
                // In display mode the QR button is restored only while the detail panel is hidden,
                // that is, on the home page.
                case DISPLAY:
                    editMenuView.setVisibility(View.VISIBLE);
                    this.editMode = EditMode.DISPLAY;
                    if (menuSettings != null && detailPanel.getVisibility() == View.GONE) {
                        qrCodeButton.setVisibility(menuSettings.enabled ? View.VISIBLE : View.GONE);
                    }
                    break;
            }
            // Rebinds row 0 so its enabled state is recalculated, then passes the mode to the
            // detail view if it exists.
            adapter.notifyItemChanged(0);
            if (contentView != null) {
                contentView.setEditMode(editMode);
            }
        }
    }

    @Override
    public void showCategory(OnlineMenuSetting onlineScreenSetting) {
        this.menuSettings = onlineScreenSetting;
        if (menuSettings != null && editMode == EditMode.DISPLAY) {
            if (detailPanel.getVisibility() == View.GONE) {
                qrCodeButton.setVisibility(menuSettings.enabled ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Stores the flag for the next page-1 creation and applies it at once if the detail view
     * already exists.
     */
    public void setIncludeInactive(Boolean include) {
        this.includeInactive = include;
        if (contentView != null) {
            contentView.setShowPrices(includeInactive);
        }
    }

    public void setIncludeDeleted(Boolean include) {
        this.includeDeleted = include;
        if (contentView != null) {
            contentView.setShowArrows(includeDeleted);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The presenter is created and registered at most once. If the host component is missing
        // at attach time, a later attach tries again.
        if (presenter == null && OchaApp.getInstance().getHostComponent() != null) {
            presenter = new CustomAmountPresenter(this);
            OchaApp.getInstance().getHostComponent().registerPresenter(presenter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) {
            // Detaching unsubscribes but keeps the presenter, so a later attach reuses it without
            // registering it again.
            presenter.unsubscribe2();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Only real changes are handled. Going GONE sends a view event, going VISIBLE records the
        // start time, and INVISIBLE only updates the stored visibility.
        if (visibility != getVisibility()) {
            // Report a view event for the library tab when it gets hidden
            if (visibility == View.GONE) {
                // If the view is hidden without ever having been made visible, the start time
                // becomes now. Example: visible at 1000 and gone at 5000 sends an event carrying
                // 1000.
                if (mVisibleSince == 0) {
                    mVisibleSince = System.currentTimeMillis();
                }

                // visibleUntil is raised so it is never below the start time.
                if (visibleUntil < mVisibleSince) {
                    visibleUntil = mVisibleSince;
                }

                TrackingEvent trackingEvent = new TrackingEvent("view",
                        "ocha_pos_library_tab", null, null, this.mVisibleSince);
                OchaApp.getInstance().getTracker().track(trackingEvent);
            } else if (visibility == VISIBLE) {
                mVisibleSince = System.currentTimeMillis();
            }
        }

        super.setVisibility(visibility);
    }

    // endregion

    private void openOnlineQrMenu(View view) {
        // The activity is started from this view's context with no extra intent flags.
        Intent intent = new Intent(getContext(), OnlineQrMenuActivity.class);
        getContext().startActivity(intent);
    }

    @Override
    public void setItems(List<LibraryEntry> entries) {
        // Sends cached entries to the detail view, so page 1 must already have been created.
        contentView.showCachedItems(entries);
    }
}
