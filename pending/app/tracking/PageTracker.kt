/*
 * Measures how long each trackable page stays visible and reports it as a user-behavior event.
 * Each public entry point runs briefly on the caller's thread to capture the page key, class name
 * and timestamps. It then hands the work to the data-service executor, where records are kept in
 * PageRecordStore by page key. onViewStart stores a record linked to the previous page, onViewEnd
 * completes and sends it, and discardView drops it; onViewEnd sends nothing unless a start for the
 * same key was stored first.
 */
package app.tracking

import android.os.SystemClock
import app.analytics.page.PageInfo
import app.tagged.PageInfoProvider
import app.tagged.Tagged
import com.dalveren.shopeetracker.eventhandler.EventLogger
import com.dalveren.shopeetracker.manager.ExecutorsManager
import com.dalveren.shopeetracker.utils.Logger
import java.util.UUID

object PageTracker {
	@JvmStatic
	fun discardView(view: Any) {
		// Views that don't implement PageInfoProvider give a null target, and isTrackable decides
		// whether they still pass.
		val target = (view as? PageInfoProvider)?.tagged
		if (!PageTrackHelper.isTrackable(target)) return
		val id = PageTrackHelper.getPageKey(view)
		if (id.isEmpty()) return

		val task = Runnable {
			removeRecord(id)
		}
		ExecutorsManager.getDataService().execute(task)
	}

	private fun removeRecord(id: String) {
		try {
			PageRecordStore.clearRecord(id)

		} catch (e: Exception) {
			Logger.debug(e)
		}
	}

	@JvmStatic
	fun onViewEnd(view: Any) {
		val target = (view as? PageInfoProvider)?.tagged
		if (!PageTrackHelper.isTrackable(target)) return
		val id = PageTrackHelper.getPageKey(view)
		if (id.isEmpty()) return
		// Taken before the hand-off to the executor, so time spent waiting in the queue is not
		// added to the stay time.
		val end = SystemClock.elapsedRealtime()
		val simpleClassName = view::class.java.simpleName

		val task = Runnable {
			finishRecord(id, target, simpleClassName, end)
		}
		ExecutorsManager.getDataService().execute(task)
	}

	private fun finishRecord(
		id: String,
		target: Tagged?,
		pageSimpleName: String,
		end: Long,
	) {
		try {
			// No stored record means no matching start was recorded, so nothing is sent.
			val pageInfo = PageRecordStore.getRecord(id) ?: return

			var deliveryFrom: String? = ""

			if (target != null) {
				// A type already stored at start is kept, and only an empty one is rebuilt: simple
				// name "HomeActivity" with tag "promo" gives "HomeActivity|promo".
				val pageType = if (pageInfo.pageType.isEmpty()) {
					var pageTypeReal = pageSimpleName
					val tag: String? = target.tag()
					if (!tag.isNullOrEmpty()) {
						pageTypeReal += "|${tag}"
					}

					pageTypeReal
				} else {
					pageInfo.pageType
				}
				pageInfo.pageType = pageType


				deliveryFrom = target.label

			}

			// With no target, or a null label, paramString ends up as the empty string.
			pageInfo.paramString = deliveryFrom ?: ""
			pageInfo.mappedPageType = PageRecordStore.mappedPageType
			// Both ends come from elapsedRealtime, so wall-clock changes don't affect the result:
			// start 10000 and end 13500 give 3500 ms.
			pageInfo.stayTime = end - pageInfo.systemStartTime

			sendRecord(pageInfo, null)

		} catch (e: Exception) {
			Logger.debug(e)
		}
	}

	@JvmStatic
	fun onViewStart(view: Any) {
		val target = (view as? PageInfoProvider)?.tagged
		if (!PageTrackHelper.isTrackable(target)) return
		val id = PageTrackHelper.getPageKey(view)
		if (id.isEmpty()) return

		// Wall-clock time feeds the event id and startTime, while elapsedRealtime is kept
		// separately for the duration.
		val logTime = System.currentTimeMillis()
		val systemStartTime = SystemClock.elapsedRealtime()
		val simpleClassName = view::class.java.simpleName

		val task = Runnable {
			createRecord(simpleClassName, target, id, logTime, systemStartTime)
		}
		ExecutorsManager.getDataService().execute(task)
	}

	private fun createRecord(
		pageSimpleName: String,
		target: Tagged?,
		id: String,
		logTime: Long,
		systemStartTime: Long,
	) {
		try {
			var pageType = pageSimpleName
			if (target != null) {
				val tag: String? = target.tag()
				if (!tag.isNullOrEmpty()) {
					pageType += "|${tag}"
				}
			}

			var lastPageType = ""
			var lastEventId = ""
			// A page restarted under a key that still has a record keeps that record's predecessor
			// links instead of taking the global last page and event.
			val historyPage = PageRecordStore.getRecord(id)
			if (historyPage != null) {
				lastPageType = historyPage.lastPageType
				lastEventId = historyPage.lastEventId

			} else {
				lastPageType = PageRecordStore.lastPageType
				lastEventId = PageRecordStore.lastEventId
			}

			// Updated before the new record is stored, so the next page to start sees this one as
			// its predecessor.
			PageRecordStore.lastPageType = pageType

			// A random UUID with the millisecond log time appended.
			val eventId = "${UUID.randomUUID()}${logTime}"

			val pageInfo = PageInfo(eventId, lastEventId, pageType, lastPageType)
			if (PageTrackHelper.isValidTime(logTime)) {
				pageInfo.startTime = logTime
			}
			pageInfo.systemStartTime = systemStartTime

			PageRecordStore.lastEventId = eventId
			PageRecordStore.currentEventId = eventId

			// Replaces any record already stored under the same key.
			PageRecordStore.putRecord(id, pageInfo)

		} catch (e: Exception) {
			// Failures are only logged, so the executor task itself never throws.
			Logger.debug(e)
		}
	}

	/**
	 * finishRecord, the only caller shown, passes null for paramsFromSource.
	 */
	private fun sendRecord(pageInfo: PageInfo, paramsFromSource: String?) {
		if (!EventLogger.validateStrategy(6)) return
		val params = PageTrackHelper.buildUserBehavior(pageInfo, paramsFromSource)
		EventLogger.syncLogUserBehaviorBuilder(params)
	}
}
