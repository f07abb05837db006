/*
 * Declares the chain-owner entry points, each taking one presenter to fill and returning nothing.
 * SettingPresenter, RegionListPresenter and DistrictPresenter also have entries of the same name
 * in AppInjector, so either injector accepts them.
 */
package app.di;

import app.branch.CreateBranchPresenter;
import app.branch.DaldeDorHomePresenter;
import app.branch.DaldeDorOtpPresenter;
import app.branch.SettingPresenter;
import app.branch.UpdateBranchProfilePresenter;
import app.setting.presenter.DistrictPresenter;
import app.setting.presenter.RegionListPresenter;

/**
 * Chain-owner injector: fills the presenters of the chain store screens.
 */
public interface ComponentInjector {
  void addPresenter(SettingPresenter settingPresenter);

  /**
   * The two attachView overloads differ only in parameter type, and the argument's declared type
   * picks one.
   */
  void attachView(DaldeDorHomePresenter daldeDorHomePresenter);

  void attachView(DaldeDorOtpPresenter daldeDorOtpPresenter);

  void inject(RegionListPresenter regionListPresenter);

  void injectDistrictPresenter(DistrictPresenter districtPresenter);

  void inject(CreateBranchPresenter createBranchPresenter);

  void inject(UpdateBranchProfilePresenter updateBranchProfilePresenter);
}
