/*
 * Keeps, per shop, which carts have a pending notification and the string resource for their
 * label, persisted as JSON in MMKV. State lives in an in-memory map keyed by shop id and then cart
 * id; it is loaded when the object is first used and written back after each change. Every change
 * to a cart posts a CartEvent2 with its id on the event bus.
 */
package com.ixtefen.android.ocha.presentation.helper

import app.language.AppContextProvider
import com.ixtefen.android.ocha.framework.service.notificationcentre.NotificationEventType
import com.ixtefen.android.ocha.presentation.app.OchaApp
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ochapos.th.R
import com.tencent.mmkv.MMKV
import app.report.SessionState
import app.eventbinding.EventBus
import app.model.holder.CartEvent2

object CartNotificationStore {

    private val eventBus: EventBus by lazy { OchaApp.getInstance().appComponent.getEventBus() }
    private val gson by lazy { Gson() }
    private val storage by lazy { MMKV.mmkvWithID("notification_event_helper", 1) }
    private val eventTypeLabels: Map<NotificationEventType, Int> = mutableMapOf(
        NotificationEventType.ONLINE_UPDATE_CART to R.string.label_new_bill_qr_code,
        NotificationEventType.ONLINE_NOTIFY_CHECKOUT to R.string.label_need_to_checkout)

    private val cartEventMap = hashMapOf<String, HashMap<String, Int>>()

    init {
        load()
    }

    private fun clear() {
        storage.removeValueForKey("shop_cart_event_map")
    }

    private fun save() {
        try {
            val json = gson.toJson(cartEventMap)
            storage.putString("shop_cart_event_map", json)
        } catch (ex: Exception) {

        }
    }

    private fun load() {
        try {
            val json = storage.getString("shop_cart_event_map", null)
            if (!json.isNullOrEmpty()) {
                val type = object : TypeToken<HashMap<String, HashMap<String, Int>>>() {}.type
                val mapFromJson = gson.fromJson<HashMap<String, HashMap<String, Int>>>(json, type)
                cartEventMap.clear()
                cartEventMap.putAll(mapFromJson)
            }
        } catch (ex: Exception) {
            // Unreadable stored JSON is deleted, so the next load starts empty.
            clear()
        }
    }

    @JvmStatic
    fun getCartCount(): Int {
        // Counts carts for the current shop only, giving 0 when the shop has no entry.
        return cartEventMap[SessionState.getShopId().toString()]?.size ?: 0
    }

    fun addCart(cartId: String, type: NotificationEventType) {
        var cartEvent = cartEventMap[SessionState.getShopId().toString()]
        if (cartEvent == null) {
            cartEvent = hashMapOf()
            cartEventMap[SessionState.getShopId().toString()] = cartEvent
        }
        // Stores the label resource for type, or 0 when type has none; adding an existing cart
        // overwrites its value.
        cartEvent[cartId] = eventTypeLabels[type] ?: 0
        save()

        eventBus.post(CartEvent2(cartId))
    }

    @JvmStatic
    fun retainExistingCarts(existCartIds: List<String>) {
        val cartEvent = cartEventMap[SessionState.getShopId().toString()] ?: return
        val deleteCarts = mutableListOf<String>()
        // Ids are collected first and removed afterwards, because removing during iteration over
        // keys would throw ConcurrentModificationException.
        for (id in cartEvent.keys) {
            if (!existCartIds.contains(id)) {
                deleteCarts.add(id)
            }
        }
        for (cart in deleteCarts) {
            cartEvent.remove(cart)
            eventBus.post(CartEvent2(cart))
        }
        // An empty shop entry is dropped, so the stored map keeps only shops that have carts.
        if (cartEvent.isEmpty()) {
            cartEventMap.remove(SessionState.getShopId().toString())
        }
        save()
    }

    @JvmStatic
    fun removeCart(cartId: String) {
        val cartEvent = cartEventMap[SessionState.getShopId().toString()]
        // When the cart was not stored, nothing is saved or posted.
        if (cartEvent?.remove(cartId) != null) {
            save()
            eventBus.post(CartEvent2(cartId))
            if (cartEvent.isEmpty()) {
                cartEventMap.remove(SessionState.getShopId().toString())
                save()
            }
        }
    }

    @JvmStatic
    fun getCartLabel(cartId: String): String? {
        cartEventMap[SessionState.getShopId().toString()]?.let {
            return if (it[cartId] != null) {
                // A stored 0 means no label and gives an empty string, while an unknown cart gives
                // null.
                if (it[cartId] == 0) "" else (AppContextProvider.getLanguageContext().getString(it[cartId]!!))
            } else null
        }
        return null
    }

}
