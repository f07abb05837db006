package com.ixtefen.android.ocha.presentation.view.daldedor;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import views.ViewFinder;
import views.ViewInjectable;
import views.ViewInjector;

import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;

import app.intent.LaunchBuilder;
import app.intent.Launcher;

/**
 * Wiring subclass. It binds views and the profile click, then calls initPresenter, and it provides
 * the launch builder.
 */
public final class OchaDaldeDorHomeActivity_
  extends OchaDaldeDorHomeActivity
  implements ViewFinder, ViewInjectable
{

  private final ViewInjector injectionHelper = new ViewInjector();
  private final Map<Class<?>, Object> extraComponents = new HashMap<>();

  @Override
  public void bindViews(ViewFinder holder) {
    rootLayout = ((View) holder.findView(R.id.oc_root_layout));
    profileLayout = ((View) holder.findView(R.id.oc_profile_layout));
    loadingSpinner = ((View) holder.findView(R.id.oc_loading_spinner));
    userNameText = ((TextView) holder.findView(R.id.oc_profile_user_name));
    branchGridView = ((RecyclerView) holder.findView(R.id.oc_branch_grid_view));
    View view_profileLayout = profileLayout;
    if (view_profileLayout!= null) {
      view_profileLayout.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
        OchaDaldeDorHomeActivity_.this.onProfileClicked();
        }

      }
      );
    }
    // Must stay last, because initPresenter uses the views bound above.
    initPresenter();
  }

  /**
   * The injector is installed only for the duration of super.onCreate and then the previous one is
   * restored. Views are bound later through setContentView.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    ViewInjector previousInjectionHelper = ViewInjector.install(injectionHelper);
    inject(savedInstanceState);
    super.onCreate(savedInstanceState);
    ViewInjector.install(previousInjectionHelper);
    setContentView(R.layout.ocha_activity_daldedor_home_page);
  }

  /**
   * Each setContentView variant attaches the injector, which triggers bindViews on the new
   * hierarchy.
   */
  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    injectionHelper.attachTo(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    injectionHelper.attachTo(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    injectionHelper.attachTo(this);
  }

  private void inject(Bundle savedInstanceState) {
    ViewInjector.injectInto(this);
  }

  @Override
  public <T extends View> T findView(int id) {
    return ((T) findViewById(id));
  }

  public static OchaDaldeDorHomeActivity_.DaldeDorHomeActivityBuilder builder(Context context) {
    return new OchaDaldeDorHomeActivity_.DaldeDorHomeActivityBuilder(context);
  }

  public static class DaldeDorHomeActivityBuilder
    extends LaunchBuilder<OchaDaldeDorHomeActivity_.DaldeDorHomeActivityBuilder>
  {


    private Fragment fragment;
    private androidx.fragment.app.Fragment supportFragment;

    /**
     * Launch target priority is support fragment, then platform fragment, then activity context. A
     * non-activity context cannot receive a result, so it uses a plain startActivity. The support
     * fragment path drops the extras bundle.
     */
    @Override
    public Launcher createLauncher(int launcherType) {
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, launcherType);
      } else {
        if (fragment != null) {
          fragment.startActivityForResult(intent, launcherType, extras);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, launcherType, extras);
        } else {
            context.startActivity(intent, extras);
        }
        }
      }
      return new Launcher(context);
    }

    public DaldeDorHomeActivityBuilder(Context context) {
      super(context, OchaDaldeDorHomeActivity_.class);
    }
  }

}
