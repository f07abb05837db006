/*
 * Holds a tracking action as a string, given directly or produced by GsonUtils.toJson from a
 * TrackingEventV3, and exposes it through getActionData with type 2.
 */
package com.dalveren.shopeetracker.model

import com.dalveren.shopeetracker.utils.GsonUtils

@Deprecated("")
open class UserActionV3 : UserAction {
  private var action: String? = null

  private constructor(event: TrackingEventV3) : super(0) {
    action = GsonUtils.toJson(event, false)
  }

  constructor(id: Long, action: String?) : super(id) {
    this.action = action
  }

  constructor(id: Long, event: TrackingEventV3?) : super(id) {
    action = GsonUtils.toJson(event, false)
  }

  override fun getActionData(): String? {
    return action
  }

  override val type: Int
    get() = 2

  fun setAction(action: String?) {
    this.action = action
  }

  /**
   * Both factories build an action with id 0, the same id the private event constructor passes to
   * UserAction.
   */
  companion object {
    @JvmStatic
    fun create(action: String): UserActionV3 {
      return UserActionV3(0, action)
    }

    @JvmStatic
    fun create(event: TrackingEventV3): UserActionV3 {
      return UserActionV3(event)
    }
  }
}
