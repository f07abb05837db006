package app.database;

import android.text.TextUtils;

import app.sync5.ExtendedSyncRecord;

import com.google.gson.Gson;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBundle;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;

import java.math.BigDecimal;

/**
 * Maps orders to and from the rows of the host order table (DBHOST_ORDER, held as
 * ExtendedSyncRecord), the way EntityMapper does for the local order table. The flag passed to the
 * row converter is the row's dirty column.
 */
public class CartMapper {

    private static final Gson GSON = new Gson();

    public static final ValueConverter<OrderDraft, ExtendedSyncRecord> orderToDb = (value, flag) -> toDbOrder(value, flag);
    public static final ValueConverter<ExtendedSyncRecord, OrderDraft> dbToOrder = (value, flag) -> toOrder(value, flag);

    /** OrderDraft to its host order row. */
    public static ExtendedSyncRecord toDbOrder(OrderDraft d, boolean dirty) {
        if (d == null) {
            return null;
        }
        return new ExtendedSyncRecord(
                d.clientId, // clientId
                d.hostId, // hostId
                d.serverId, // serverId
                d.clientData, // clientData
                d.enabled, // enabled
                d.updTime, // updateTime
                d.addTime, // addTime
                dirty, // dirty
                d.status, // status
                d.uid, // uid
                d.deviceId, // deviceId
                d.cashierName, // cashierName
                d.moneyRounding == null ? null : d.moneyRounding.toPlainString(), // moneyRounding
                d.moneyPayable == null ? null : d.moneyPayable.toPlainString(), // moneyPayable
                d.clientTime, // clientTime
                d.cartCid, // cartCid
                d.detail == null ? null : GSON.toJson(d.detail), // orderPack
                null, // taxInvoice
                d.appType, // appType
                d.provider); // provider
    }

    /** OrderDraft back from its host order row, with its pack as detail. */
    public static OrderDraft toOrder(ExtendedSyncRecord e, boolean flag) {
        if (e == null) {
            return null;
        }
        OrderDraft d = new OrderDraft();
        d.clientId = e.getKey();
        d.hostId = e.getAmount();
        d.serverId = e.getTotal();
        d.clientData = e.getLabel();
        d.enabled = e.isActive();
        d.updTime = e.getVersion();
        d.addTime = e.getSortOrder();
        d.status = e.getRank();
        d.uid = e.getSyncedAt();
        d.deviceId = e.getRevision();
        d.cashierName = e.getNote();
        d.moneyRounding = TextUtils.isEmpty(e.getCategory()) ? null : new BigDecimal(e.getCategory());
        d.moneyPayable = TextUtils.isEmpty(e.getTitle()) ? null : new BigDecimal(e.getTitle());
        d.clientTime = e.getUpdatedAt();
        d.cartCid = e.getIconPath();
        d.detail = TextUtils.isEmpty(e.getCode()) ? null : GSON.fromJson(e.getCode(), OrderBundle.class);
        d.appType = e.getCount();
        d.provider = e.getPosition();
        return d;
    }
}
