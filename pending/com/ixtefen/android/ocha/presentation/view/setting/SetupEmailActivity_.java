package com.ixtefen.android.ocha.presentation.view.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.commonui.widget.OcButton;
import com.ixtefen.android.ocha.commonui.widget.OcEditText;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Subclass that binds the email setup views and routes the language picker result back to the
 * activity.
 */
public final class SetupEmailActivity_ extends SetupEmailActivity implements bk.a_2, bk.b_2 {

    private final bk.c_2 extrasHelper = new bk.c_2();

    private final Map<Class<?>, Object> injectedObjects = new HashMap<>();

    @Override
    public void H3(final bk.a_2 finder) {
        this.actionBar = ((OcActionBar) finder.S0(R.id.oc_action_bar));
        this.languageRow = ((OcTitleContentRowView) finder.S0(R.id.oc_row_language));
        this.emailInput = ((OcEditText) finder.S0(R.id.oc_edit_email));
        // addButton is read below when the click handler is attached, so it must be assigned
        // before that.
        this.addButton = ((OcButton) finder.S0(R.id.oc_btn_add_email));
        this.emailList = ((RecyclerView) finder.S0(R.id.oc_recyclerview_email));
        this.loadingSpinner = finder.S0(R.id.oc_loading_spinner);
        {
            View view = this.addButton;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SetupEmailActivity_.this.addEmail();
                    }
                });
            }
        }
        // init runs only after every field is bound, since it dereferences them without null
        // checks.
        init();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The super call is made first so base handling still receives every result.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4097:
                // Missing data or extras turn into an empty Bundle, so the index becomes 0
                // (English); onLanguagePicked ignores it unless resultCode is RESULT_OK.
                Bundle bundle = null;
                if (data != null) {
                    bundle = data.getExtras();
                }
                if (bundle == null) {
                    bundle = new Bundle();
                }
                int selectedValue = bundle.getInt("SELECTED_OPTION");
                this.onLanguagePicked(resultCode, selectedValue);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The helper is current only during restoreState and super.onCreate; the previous one is
        // restored before the layout is set.
        bk.c_2 previousExtrasHelper = bk.c_2.c(extrasHelper);
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        bk.c_2.c(previousExtrasHelper);
        setContentView(R.layout.ocha_activity_setup_email);
    }

    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant hands the activity to the helper after the layout is set,
        // which is how H3 gets called.
        extrasHelper.a(this);
    }

    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        extrasHelper.a(this);
    }

    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        extrasHelper.a(this);
    }

    private void restoreState(Bundle savedInstanceState) {
        bk.c_2.b(this);
    }

    public static SetupEmailIntentBuilder createIntentBuilder(Context context) {
        return new SetupEmailIntentBuilder(context);
    }

    @Override
    public <T extends View> T S0(int id) {
        return findViewById(id);
    }

    public static class SetupEmailIntentBuilder extends ak.a_2<SetupEmailIntentBuilder> {

        private Fragment fragment;

        private androidx.fragment.app.Fragment supportFragment;

        public SetupEmailIntentBuilder(Context context) {
            super(context, SetupEmailActivity_.class);
        }

        /**
         * Launches through the first available source. A plain non-Activity context uses
         * startActivity, so requestCode is lost and no result returns.
         */
        @Override
        public ak.d_2 o(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(b, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(b, requestCode, c);
            } else if (a instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) a), b, requestCode, c);
            } else {
                a.startActivity(b, c);
            }
            return new ak.d_2(a);
        }
    }

}
