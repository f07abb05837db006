/*
 * Builds the task's observable, which pairs tax groups with shop settings and sets taxEnabled on
 * the tax info from the shop profile's VAT flag. Two ShopPreferences flags and the withNotify
 * field choose the sources. buildUseCaseObservable reads withNotify when it builds, so
 * setWithNotify must be called before the task runs.
 */
package app.order.task

import address.selection.CompactSetting
import app.cart.pricing.TaxInfo
import app.data.order.OrderDataSource
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.report.AppLog
import app.report.ShopPreferences
import app.storage2.AppStore
import app.task.BaseTask
import app.util.Pair2
import rx.Observable

class TaxSettingUseCase(
  batchExecutor: BackgroundExecutor,
  postExecutionThread: SchedulerProvider,
  private val mTaxDataStore: OrderDataSource,
  private val mSettingDataStore: AppStore
) : BaseTask<Pair2<TaxInfo, CompactSetting>>(batchExecutor, postExecutionThread) {

  private var withNotify = false

  fun loadTaxAndSettings(): Observable<Pair2<TaxInfo, CompactSetting>> {
    val hasTaxesBackup = ShopPreferences.getBoolean("has_taxes_backup", false)
    val hasTaxesDataReady = ShopPreferences.getBoolean("has_taxes_data_ready", false)
    AppLog.info("[VAT] load taxes and settings. hasTaxesBackup=$hasTaxesBackup, hasTaxesDataReady=$hasTaxesDataReady.")

    val taxInfoObs = when {
      // The backup branch comes first, so with hasTaxesBackup=true and hasTaxesDataReady=false the
      // backup groups are used once, even when withNotify is true.
      hasTaxesBackup && !hasTaxesDataReady -> mTaxDataStore.getBackupTaxGroups().take(1)
      withNotify -> mTaxDataStore.getTaxGroupsWithUpdates()
      else -> mTaxDataStore.getTaxGroups().take(1)
    }
    // With withNotify, neither source is limited by take(1), so combineLatest emits a new pair
    // whenever either source emits.
    val settingSource = if (withNotify) mSettingDataStore.getPendingItems() else mSettingDataStore.getItems().take(1)

    return Observable.combineLatest(taxInfoObs, settingSource) { taxInfo, compactSetting ->
      val shopProfile = compactSetting.shopProfile
      // A missing shop profile counts as VAT not registered.
      val vatEnabled = if (shopProfile != null) shopProfile.vatRegistered else false
      // This changes the emitted TaxInfo object in place.
      taxInfo.taxEnabled = vatEnabled
      Pair2(taxInfo, compactSetting)
    }
  }

  override fun buildUseCaseObservable(): Observable<Pair2<TaxInfo, CompactSetting>> = loadTaxAndSettings()

  fun setWithNotify(withNotify: Boolean) {
    this.withNotify = withNotify
  }
}
