/*
 * Loads one item for a view and saves its delivery-unavailability record. Before sending the item
 * to the server, it filters out unchanged records, disables of records never saved, and invalid
 * times. loadItem must succeed first, because saveAvailability reads and edits the item it stores.
 * Both injected loaders are cancelled together in unsubscribe2.
 */
package presentation.availability

import app.common.NetworkUtils2
import app.item.DeliveryUnavailable
import app.item.Item
import app.item2.ItemDetailLoader
import app.item2.ItemLoader
import app.mvp.BasePresenter
import com.ixtefen.android.ocha.commonui.helper.ErrorMessages
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2
import com.ochapos.th.R
import javax.inject.Inject
import app.common.Logger2
import rx.Subscriber

class AvailabilityPresenter(view: LoadingView<Item>) :
    BasePresenter<LoadingView<Item>>(view) {

    /**
     * Set only by a successful loadItem. While it is null, saveAvailability treats the record as
     * new and passes a null item to the save loader.
     */
    private var item: Item? = null

    @Inject
    lateinit var mLoadItemTask: ItemDetailLoader

    @Inject
    lateinit var mCreateOrUpdateItemTask: ItemLoader

    override fun unsubscribe2() {
        super.unsubscribe2()
        mLoadItemTask.unsubscribe()
        mCreateOrUpdateItemTask.unsubscribe()
    }

    fun loadItem(itemId: String) {
        view.showEmpty()
        mLoadItemTask.load(itemId, object : Subscriber<Item>() {
            override fun onNext(item: Item) {
                view.showResult(item)
                // The loaded item is kept so that a later save edits this same object.
                this@AvailabilityPresenter.item = item
                view.hideProgress()
            }

            override fun onError(e: Throwable) {
                Logger2.e(e)
                view.hideProgress()
            }

            override fun onCompleted() {}
        })
    }

    fun saveAvailability(newRecord: DeliveryUnavailable) {
        // Case 1 skips only when enabled matches and both stored times are nonzero and equal to
        // the new ones. A record with a zero time is never treated as unchanged.
        val current = item?.deliveryUnavailable

        // case 1: user is editing existing record, no update within the interval scope
        current?.let { cur ->
            if (cur.enabled == newRecord.enabled
                && cur.unavailableStartTime != 0L
                && cur.unavailableEndTime != 0L
                && cur.unavailableStartTime == newRecord.unavailableStartTime
                && cur.unavailableEndTime == newRecord.unavailableEndTime
            ) {
                view.showLoading(false)
                return
            }
        }

        // case 2: record not saved on the server yet and user disables it
        if (!newRecord.enabled && newRecord.serverId == 0L) {
            view.showLoading(false)
            return
        }

        if (newRecord.enabled) {
            val startTime = newRecord.unavailableStartTime
            val endTime = newRecord.unavailableEndTime
            // startTime is divided by 60 and compared in whole minutes with the current time, so
            // it is taken as seconds. For example, startTime 1200 is minute 20 and is rejected
            // once the clock passes minute 20. The end must also be strictly later than the start.
            if (startTime / 60 < System.currentTimeMillis() / 1000 / 60) {
                DialogHelper2.showToastById(R.string.oc_msg_invalid_start_time)
                return
            }
            if (endTime <= startTime) {
                DialogHelper2.showToastById(R.string.oc_msg_invalid_end_time)
                return
            }
        }

        // Fixed type codes 1 and 2 and the item's client id are stamped on the record before it is
        // attached.
        newRecord.apply {
            objectType = 1
            objectCid = item?.clientId
            deliveryType = 2
        }

        // The record is attached before the network check. When offline, the cached item keeps the
        // new record even though nothing is sent.
        item?.deliveryUnavailable = newRecord

        if (!NetworkUtils2.isNetworkAvailable()) {
            view.showErrorMessage(R.string.oc_error_network)
            return
        }

        // On success only showLoading(true) is called; hideProgress runs only on error.
        mCreateOrUpdateItemTask.load(item,
            object : Subscriber<Item>() {
                override fun onCompleted() {}

                override fun onError(e: Throwable) {
                    Logger2.e(e)
                    view.hideProgress()
                    view.showErrorText(ErrorMessages.getErrorDisplayMessage(e))
                }

                override fun onNext(item: Item) {
                    view.showLoading(true)
                }
            })
    }
}
