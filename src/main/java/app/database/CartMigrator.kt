/*
 * Reads cart and order rows out of an SQLite database and can insert them into tables of the same
 * names. upgrade() loads carts and orders whose DIRTY is 1. For those carts it then loads
 * discounts, extra fees, items, item prices and, when the old version is 49 or higher, member
 * rows, keeping each list in a public field. insertAll() writes every non-null field back, using
 * one compiled INSERT and one transaction per table. Optional column arrays and handlers add
 * columns to every SELECT and INSERT except the member ones, and read or supply their values per
 * row. upgrade() must run before insertAll() on the same instance.
 */
package app.database

import android.database.sqlite.SQLiteDatabase
import app.report.AppLog
import app.sync5.Cart2
import app.sync5.CartLine
import app.sync5.CartOption
import app.sync5.CartPromotion
import app.sync5.ExtendedSyncRecord
import app.sync5.SyncRecord
import com.ixtefen.android.ocha.framework.db.model.slave.CartItem

/**
 * Holds state between the two public calls: upgrade() fills the record fields and insertAll()
 * reads them. carts and orders are overwritten on every upgrade() call. The other record fields
 * are assigned only when rows are found, so a reused instance can keep values from an earlier run.
 */
class CartMigrator {

    /**
     * Carts read from DBHOST_CART with DIRTY = 1. It is null when no row matches or reading
     * failed. Their CLIENT_ID values drive every cart-scoped query in upgrade().
     */
    var carts : List<Cart2>? = null

    /**
     * Rows of DBHOST_CART_DISCOUNT whose CART_ID is one of the loaded cart ids; left unchanged
     * when none are found.
     */
    var discounts : List<CartLine>? = null

    /**
     * Rows of DBHOST_CART_EXTRA_FEE matched on CART_ID against the loaded cart ids; set only when
     * at least one row was found.
     */
    var extraFees : List<CartOption>? = null

    /**
     * Rows of DBHOST_CART_ITEM for the loaded carts. They are reinserted, and their keys are also
     * the ids that loadItemPrices looks up, so this must be filled before that call.
     */
    var cartItems : ArrayList<CartItem>? = null

    /**
     * Rows of DBHOST_CART_ITEM_PRICE whose CART_ITEM_ID matches the key of a loaded cart item.
     */
    var itemPrices : ArrayList<CartPromotion>? = null

    /**
     * Rows of DBHOST_ORDER with DIRTY = 1, loaded whether or not any cart was found; null when
     * there are none.
     */
    var orders : ArrayList<ExtendedSyncRecord>? = null

    /**
     * Rows of DBHOST_CART_MEMBER whose CART_CID is a loaded cart id, loaded only when the old
     * version is 49 or higher. There are no extension columns or handler for this table.
     */
    var memberships : List<SyncRecord>? = null

    /**
     * Extra column names added to the SELECT in queryCarts after the fixed column string, so the
     * cursor handed to cartExtraHandler.readRow also holds them. Null or empty adds nothing. A
     * name the table lacks makes query() throw, and the exception leaves upgrade().
     */
    var cartQueryColumns: Array<String>? = null

    /**
     * Extra column names added to the INSERT in insertCarts, each with one more ? placeholder.
     * Their values come from cartExtraHandler.toSelectionArgs and are bound by position, so that
     * array lines up with this one entry by entry. Placeholders left without a value stay NULL.
     */
    var cartInsertColumns: Array<String>? = null

    /**
     * Per-row hook for carts. readRow sees each Cart2 after its fixed fields are set, together
     * with the cursor. toSelectionArgs supplies the values appended after the 20 fixed arguments
     * in insertCarts.
     */
    var cartExtraHandler: RowMapper? = null

    /**
     * Same role for cart items. readFromCursor runs after the fixed fields of each CartItem are
     * set. The array from getColumnNames is bound as values after the 23 fixed arguments, not used
     * as column names.
     */
    var cartItemExtraHandler: ModelMapper? = null

    /**
     * Extra SELECT columns for queryItems, placed after the fixed column string.
     */
    var itemQueryColumns: Array<String>? = null

    /**
     * Extra INSERT columns for insertItems, one placeholder each, filled from the values
     * cartItemExtraHandler returns for each item.
     */
    var itemInsertColumns: Array<String>? = null

    /**
     * Hook for item price rows. mapRow runs after the fixed fields of each CartPromotion are read,
     * and columnNames supplies the values bound after the 11 fixed arguments of insertItemPrices.
     */
    var itemPriceExtraHandler: GenericCursorMapper<CartPromotion>? = null

    /**
     * Extra SELECT columns for queryItemPrices.
     */
    var priceQueryColumns: Array<String>? = null

    /**
     * Extra INSERT columns for insertItemPrices, each matched by position to a value from
     * itemPriceExtraHandler.
     */
    var priceInsertColumns: Array<String>? = null

    /**
     * Extra SELECT columns for queryDiscounts.
     */
    var discountQueryColumns: Array<String>? = null

    /**
     * Extra INSERT columns for insertDiscounts, matched by position to the values from
     * discountExtraHandler.
     */
    var discountInsertColumns: Array<String>? = null

    /**
     * Hook for discount rows. mapRow runs after the 13 fixed fields are read, and columnNames
     * gives the values bound after the 13 fixed arguments.
     */
    var discountExtraHandler: GenericCursorMapper<CartLine>? = null

    /**
     * Extra SELECT columns for queryExtraFees.
     */
    var extraFeeQueryColumns: Array<String>? = null

    /**
     * Extra INSERT columns for insertExtraFees, matched by position to the values from
     * extraFeeExtraHandler.
     */
    var extraFeeInsertColumns: Array<String>? = null

    /**
     * Hook for extra fee rows. mapRow runs after the fixed fields are read, and columnNames gives
     * the values bound after the 18 fixed arguments.
     */
    var extraFeeExtraHandler: GenericCursorMapper<CartOption>? = null

    /**
     * Extra SELECT columns for queryOrders.
     */
    var orderQueryColumns: Array<String>? = null

    /**
     * Extra INSERT columns for insertOrders, matched by position to the values from
     * orderExtraHandler.
     */
    var orderInsertColumns: Array<String>? = null

    /**
     * Hook for order rows. mapRow runs after the fixed fields are read, and columnNames gives the
     * values bound after the 16 fixed arguments.
     */
    var orderExtraHandler: GenericCursorMapper<ExtendedSyncRecord>? = null

    /**
     * Reads every DBHOST_CART row with DIRTY = 1 into Cart2 objects, one per row in cursor order.
     * It returns null both when no row matches and when reading a row throws. In the second case
     * the error is logged and the rows read so far are discarded.
     */
    private fun queryCarts(sqLiteDatabase: SQLiteDatabase,oldVersion: Int): ArrayList<Cart2>? {
        // the base columns form the first entry, extra query columns follow it
        var cartColumns: Array<String?> = arrayOf("CLIENT_ID , HOST_ID , SERVER_ID , ENABLED, UPDATE_TIME , ADD_TIME , DIRTY , CUSTOMER_COUNT , NAME , NOTE , TABLE_NUMBER, TOTAL_PRICE , DINE_TYPE , CLIENT_TIME , UID, STATUS , PERCENTAGE_DISCOUNT_USAGES, PRICE_DISCOUNT_USAGES , CART_EDIT_DATA , TABLES_DATA")
        // With extension columns set, builds a new array of 1 + n entries: the fixed column string
        // at index 0, then the n extra names. For example, two extras A and B give [fixed, A, B],
        // which query() joins into one SELECT list.
        if(cartQueryColumns != null && cartQueryColumns!!.isNotEmpty()) {
            val startPosition = 1
            val lenght = cartQueryColumns!!.size + startPosition
            var newQeuryColumns : Array<String?> = arrayOfNulls(lenght)
            // Every slot is overwritten by the two arraycopy calls below, so none of these empty
            // strings reaches the query.
            for(i in 0 until  lenght) {
                newQeuryColumns[i] = ""
            }
            System.arraycopy(cartColumns, 0, newQeuryColumns, 0, startPosition)
            System.arraycopy(cartQueryColumns!!, 0, newQeuryColumns, startPosition, cartQueryColumns!!.size)
            cartColumns = newQeuryColumns
        }
        // The column array goes into the SELECT list as given, so the single comma-separated
        // string works as several columns. This call runs before the try, so an error raised while
        // preparing it, such as an unknown extension column, leaves the method as an exception
        // instead of a null result.
        val cursor = sqLiteDatabase.query("DBHOST_CART", cartColumns	, "DIRTY=1", null, null, null, null	)
        try {
            // An empty result returns null rather than an empty list; upgrade() treats both alike.
            // The finally block still closes the cursor on this return.
            if (cursor.count == 0) {
                AppLog.warning("DataBase onUpgrade: no dirty Cart data exists...")
                return null
            } else {
                var allCartList = ArrayList<Cart2>()
                while (cursor.moveToNext()) {
                    var cart = Cart2()
                    // The cursor is read by column name, so the order of the selected columns does
                    // not matter here. A column missing from the result makes getColumnIndex()
                    // return -1, and what that reads as depends on CursorValueReader.
                    cart.cartId = CursorValueReader.getString(cursor, cursor.getColumnIndex("CLIENT_ID"))
                    cart.timestamp =  CursorValueReader.getLong(cursor, cursor.getColumnIndex("HOST_ID"))
                    cart.createdAt =  CursorValueReader.getLong(cursor, cursor.getColumnIndex("SERVER_ID"))
                    // Only a read value of exactly 1 becomes true; 0 or any other number gives
                    // false.
                    cart.isSynced =  (CursorValueReader.getInt(cursor, cursor.getColumnIndex("ENABLED"))) == 1
                    cart.modifiedAt =  CursorValueReader.getLong(cursor, cursor.getColumnIndex("UPDATE_TIME"))
                    cart.pendingSync =  CursorValueReader.getLong(cursor, cursor.getColumnIndex("ADD_TIME"))
                    cart.isDeleted =  (CursorValueReader.getInt(cursor, cursor.getColumnIndex("DIRTY"))) == 1
                    cart.sequence = CursorValueReader.getInt(cursor, cursor.getColumnIndex("CUSTOMER_COUNT"))
                    cart.contactPhone = CursorValueReader.getString(cursor, cursor.getColumnIndex("NAME"))
                    cart.contactEmail = CursorValueReader.getString(cursor, cursor.getColumnIndex("NOTE"))
                    cart.sortOrder = CursorValueReader.getInt(cursor, cursor.getColumnIndex("TABLE_NUMBER"))
                    cart.tag = CursorValueReader.getString(cursor, cursor.getColumnIndex("TOTAL_PRICE"))
                    cart.status = CursorValueReader.getInt(cursor, cursor.getColumnIndex("DINE_TYPE"))
                    cart.lastModified = CursorValueReader.getLong(cursor, cursor.getColumnIndex("CLIENT_TIME"))
                    cart.closedAt = CursorValueReader.getLong(cursor, cursor.getColumnIndex("UID"))
                    cart.quantity = CursorValueReader.getInt(cursor, cursor.getColumnIndex("STATUS"))
                    cart.shopCode = CursorValueReader.getString(cursor, cursor.getColumnIndex("PERCENTAGE_DISCOUNT_USAGES"))
                    cart.shopName = CursorValueReader.getString(cursor, cursor.getColumnIndex("PRICE_DISCOUNT_USAGES"))
                    cart.label = CursorValueReader.getString(cursor, cursor.getColumnIndex("CART_EDIT_DATA"))
                    cart.description = CursorValueReader.getString(cursor, cursor.getColumnIndex("TABLES_DATA"))

                    // Runs after all fixed fields are set, so anything the handler assigns
                    // overrides them. The cursor it receives sits on the current row, which also
                    // holds any cartQueryColumns.
                    cartExtraHandler?.readRow(cart, cursor)

                    allCartList.add(cart)
                }
                AppLog.warning("DataBase onUpgrade: fetch old cart data size: " + allCartList.size)
                return allCartList
            }
        } catch (e: Exception) {
            AppLog.error(e)
        } finally {
            cursor.close()
        }
        return  null
    }

    /**
     * Reads the DBHOST_CART_DISCOUNT rows whose CART_ID is in the given id list, binding each id
     * as a parameter. upgrade() only reaches this with at least one id. Like queryCarts, it
     * returns null for no rows or for a read error.
     */
    private fun queryDiscounts(allCartList: List<String> ,sqLiteDatabase: SQLiteDatabase): ArrayList<CartLine>? {
        val size = allCartList.size
        var placeholders = ""
        // Builds one placeholder per id. For three ids the loop yields " ?, ?, ?," and dropLast(1)
        // below removes the trailing comma, giving " ?, ?, ?".
        for (i in 1..size) {
            var ph = " ?,"
            placeholders += ph
        }

        placeholders = placeholders.dropLast(1)

        // Columns are mapped by name, not by their order in this string. No DIRTY condition is
        // applied, so every discount row of the listed carts is read whatever its own DIRTY value.
        var itemColumns: Array<String?> = arrayOf("CLIENT_ID ,HOST_ID, SERVER_ID , CART_ID, ENABLED, UPDATE_TIME , ADD_TIME , DIRTY , DISCOUNT_ID, NAME, VALUE, DISCOUNT_TYPE, QUANTITY")
        if(discountQueryColumns != null && discountQueryColumns!!.isNotEmpty()) {
            val startPosition = 1
            val lenght = discountQueryColumns!!.size + startPosition
            var newQeuryColumns : Array<String?> = arrayOfNulls(lenght)
            for(i in 0 until  lenght) {
                newQeuryColumns[i] = ""
            }
            System.arraycopy(itemColumns, 0, newQeuryColumns, 0, startPosition)
            System.arraycopy(discountQueryColumns!!, 0, newQeuryColumns, startPosition, discountQueryColumns!!.size)
            itemColumns = newQeuryColumns
        }
        // The ids are bound in list order as the selection arguments, so the number of ? marks
        // always equals allCartList.size.
        val whereClause = "CART_ID IN ( " + placeholders + " )"
        val cursor = sqLiteDatabase.query("DBHOST_CART_DISCOUNT", itemColumns, whereClause, allCartList.toTypedArray(), null, null, null)
        try {
            if (cursor.count == 0) {
                AppLog.warning("DataBase onUpgrade: no dirty discount of cart data exists...")
                return null
            } else {
                var allItems = ArrayList<CartLine>()
                while (cursor.moveToNext()) {
                    var item = CartLine()
                    item.itemCode  =  CursorValueReader.getString(cursor, cursor.getColumnIndex("CLIENT_ID"))
                    item.unitPrice  =  CursorValueReader.getLong(cursor, cursor.getColumnIndex("HOST_ID"))
                    item.totalPrice  =  CursorValueReader.getLong(cursor, cursor.getColumnIndex("SERVER_ID"))
                    // CART_ID lands in itemName. insertDiscounts writes itemName back to CART_ID
                    // at argument index 3, so the row keeps its cart link.
                    item.itemName  =  CursorValueReader.getString(cursor, cursor.getColumnIndex("CART_ID"))
                    item.isTaxable  =  (CursorValueReader.getInt(cursor, cursor.getColumnIndex("ENABLED"))) == 1
                    item.discountAmount  =  CursorValueReader.getLong(cursor, cursor.getColumnIndex("UPDATE_TIME"))
                    item.serviceCharge  =  CursorValueReader.getLong(cursor, cursor.getColumnIndex("ADD_TIME"))
                    item.isOpenPrice  =  (CursorValueReader.getInt(cursor, cursor.getColumnIndex("DIRTY"))) == 1
                    item.categoryId  =  CursorValueReader.getString(cursor, cursor.getColumnIndex("DISCOUNT_ID"))
                    item.modifierNote  =  CursorValueReader.getString(cursor, cursor.getColumnIndex("NAME"))
                    item.displayName  =  CursorValueReader.getString(cursor, cursor.getColumnIndex("VALUE"))
                    item.sortIndex  =  CursorValueReader.getInt(cursor, cursor.getColumnIndex("DISCOUNT_TYPE"))
                    item.quantity  =  CursorValueReader.getInt(cursor, cursor.getColumnIndex("QUANTITY"))

                    // Optional hook given the row's cursor after the fixed fields; values it sets
                    // override them.
                    discountExtraHandler?.mapRow(item, cursor)

                    allItems.add(item)
                }
                AppLog.warning("DataBase onUpgrade: fetch old discount of cart data size: " + allItems.size)
                return allItems
            }
        } catch (e: Exception) {
            AppLog.error(e)
        } finally {
            cursor.close()
        }
        return null
    }

    /**
     * Reads DBHOST_CART_EXTRA_FEE rows for the given cart ids into CartOption objects, mapping
     * nineteen fixed columns. Placeholder, extension and null-result rules are the same as in
     * queryDiscounts.
     */
    private fun queryExtraFees(allCartList: List<String> ,sqLiteDatabase: SQLiteDatabase): ArrayList<CartOption>? {
        val size = allCartList.size
        var placeholders = ""
        for (i in 1..size) {
            var ph = " ?,"
            placeholders += ph
        }
        placeholders = placeholders.dropLast(1)
        var itemColumns: Array<String?> = arrayOf("CLIENT_ID , HOST_ID, SERVER_ID , UID, DEVICE_ID, SECTION, SEQUENCE, TEXT, TEXT_EN, PERCENT, TYPE, EXTRA_FEE_ID, UPDATE_TIME, ADD_TIME, CART_ID, CLIENT_DATA, ENABLED, VALUE, DIRTY")
        if(extraFeeQueryColumns != null && extraFeeQueryColumns!!.isNotEmpty()) {
            val startPosition = 1
            val lenght = extraFeeQueryColumns!!.size + startPosition
            var newQeuryColumns : Array<String?> = arrayOfNulls(lenght)
            for(i in 0 until  lenght) {
                newQeuryColumns[i] = ""
            }
            System.arraycopy(itemColumns, 0, newQeuryColumns, 0, startPosition)
            System.arraycopy(extraFeeQueryColumns!!, 0, newQeuryColumns, startPosition, extraFeeQueryColumns!!.size)
            itemColumns = newQeuryColumns
        }
        val whereClause = "CART_ID IN ( " + placeholders + " )"
        val cursor = sqLiteDatabase.query("DBHOST_CART_EXTRA_FEE", itemColumns, whereClause, allCartList.toTypedArray(), null, null, null)
        try {
            if (cursor.count == 0) {
                AppLog.warning("DataBase onUpgrade: no dirty extra fee of cart data exists...")
                return null
            } else {
                var allItems = ArrayList<CartOption>()
                while (cursor.moveToNext()) {
                    var item = CartOption()
                    item.optionCode  =  CursorValueReader.getString(cursor, cursor.getColumnIndex("CLIENT_ID"))
                    item.price  =  CursorValueReader.getLong(cursor, cursor.getColumnIndex("HOST_ID"))
                    item.extraCharge  =  CursorValueReader.getLong(cursor, cursor.getColumnIndex("SERVER_ID"))
                    item.taxAmount =  CursorValueReader.getLong(cursor, cursor.getColumnIndex("UID"))
                    item.discountAmount =  CursorValueReader.getLong(cursor, cursor.getColumnIndex("DEVICE_ID"))
                    item.sortIndex =  CursorValueReader.getInt(cursor, cursor.getColumnIndex("SECTION"))
                    item.maxSelect  =  CursorValueReader.getInt(cursor, cursor.getColumnIndex("SEQUENCE"))
                    item.categoryId  =  CursorValueReader.getString(cursor, cursor.getColumnIndex("TEXT"))
                    item.displayName =  CursorValueReader.getString(cursor, cursor.getColumnIndex("TEXT_EN"))
                    item.tag =  CursorValueReader.getString(cursor, cursor.getColumnIndex("PERCENT"))
                    item.priority =  CursorValueReader.getInt(cursor, cursor.getColumnIndex("TYPE"))
                    item.label =  CursorValueReader.getString(cursor, cursor.getColumnIndex("EXTRA_FEE_ID"))
                    item.description =  CursorValueReader.getString(cursor, cursor.getColumnIndex("VALUE"))
                    item.version =  CursorValueReader.getLong(cursor, cursor.getColumnIndex("UPDATE_TIME"))
                    item.lineTotal =  CursorValueReader.getLong(cursor, cursor.getColumnIndex("ADD_TIME"))
                    // The cart id is kept in imageUrl, which insertExtraFees binds to CART_ID.
                    item.imageUrl =  CursorValueReader.getString(cursor, cursor.getColumnIndex("CART_ID"))
                    item.iconName =  CursorValueReader.getString(cursor, cursor.getColumnIndex("CLIENT_DATA"))
                    item.isRequired =  (CursorValueReader.getInt(cursor, cursor.getColumnIndex("ENABLED"))) == 1
                    item.isMultiSelect =  (CursorValueReader.getInt(cursor, cursor.getColumnIndex("DIRTY"))) == 1

                    // Receives the cursor, which also holds any extraFeeQueryColumns, after the
                    // fixed fields are set.
                    extraFeeExtraHandler?.mapRow(item, cursor)

                    allItems.add(item)
                }
                AppLog.warning("DataBase onUpgrade: fetch old extra fee of cart data size: " + allItems.size)
                return allItems
            }
        } catch (e: Exception) {
            AppLog.error(e)
        } finally {
            cursor.close()
        }
        return null
    }

    /**
     * Reads DBHOST_CART_ITEM rows for the given cart ids into CartItem objects, following the
     * placeholder and extension pattern of queryDiscounts. Twenty-three fixed columns are read by
     * name; insertItems binds them back in a slightly different column order.
     */
    private fun queryItems(allCartList: List<String> ,sqLiteDatabase: SQLiteDatabase): ArrayList<CartItem>? {
        val size = allCartList.size
        var placeholders = ""
        for (i in 1..size) {
            var ph = " ?,"
            placeholders += ph
        }

        placeholders = placeholders.dropLast(1)

        // As with discounts, rows are selected only by cart id, with no DIRTY condition of their
        // own.
        var itemColumns: Array<String?> = arrayOf("CLIENT_ID , HOST_ID , SERVER_ID , CART_ID, ENABLED, UPDATE_TIME , ADD_TIME , DIRTY , ITEM_ID, ITEM_NAME, CATEGORY_ID, CATEGORY_NAME, PRICE_NAME, NOTE, QUANTITY, SEQUENCE, PERCENTAGE_DISCOUNT_USAGES, CART_ITEM_PRICE_ID, MODIFIER_OPTION_LIST, WEIGHT, CART_ITEM_TYPE, UNIT_CID, UNIT_NAME ")
        if(itemQueryColumns != null && itemQueryColumns!!.isNotEmpty()) {
            val startPosition = 1
            val lenght = itemQueryColumns!!.size + startPosition
            var newQeuryColumns : Array<String?> = arrayOfNulls(lenght)
            for(i in 0 until  lenght) {
                newQeuryColumns[i] = ""
            }
            System.arraycopy(itemColumns, 0, newQeuryColumns, 0, startPosition)
            System.arraycopy(itemQueryColumns!!, 0, newQeuryColumns, startPosition, itemQueryColumns!!.size)
            itemColumns = newQeuryColumns
        }
        val whereClause = "CART_ID IN ( " + placeholders + " )"
        val cursor = sqLiteDatabase.query("DBHOST_CART_ITEM", itemColumns, whereClause, allCartList.toTypedArray(), null, null, null)
        try {
            if (cursor.count == 0) {
                AppLog.warning("DataBase onUpgrade: no dirty Item of cart data exists...")
                return null
            } else {
                var allItems = ArrayList<CartItem>()
                while (cursor.moveToNext()) {
                    var item = CartItem()
                    // CLIENT_ID is stored through setId; loadItemPrices and insertItems later read
                    // key from each item.
                    item.setId(CursorValueReader.getString(cursor, cursor.getColumnIndex("CLIENT_ID")))
                    item.serverId   =  CursorValueReader.getLong(cursor, cursor.getColumnIndex("HOST_ID"))
                    item.updatedAt =  CursorValueReader.getLong(cursor, cursor.getColumnIndex("SERVER_ID"))
                    item.name  =  CursorValueReader.getString(cursor, cursor.getColumnIndex("CART_ID"))
                    item.isActive  =  (CursorValueReader.getInt(cursor, cursor.getColumnIndex("ENABLED"))) == 1
                    item.version  =  CursorValueReader.getLong(cursor, cursor.getColumnIndex("UPDATE_TIME"))
                    item.syncedAt =  CursorValueReader.getLong(cursor, cursor.getColumnIndex("ADD_TIME"))
                    item.isDeleted  =  (CursorValueReader.getInt(cursor, cursor.getColumnIndex("DIRTY"))) == 1
                    item.categoryKey  =  CursorValueReader.getString(cursor, cursor.getColumnIndex("ITEM_ID"))
                    item.code =  CursorValueReader.getString(cursor, cursor.getColumnIndex("ITEM_NAME"))
                    item.imageUrl =  CursorValueReader.getString(cursor, cursor.getColumnIndex("CATEGORY_ID"))
                    item.barcode =  CursorValueReader.getString(cursor, cursor.getColumnIndex("CATEGORY_NAME"))
                    item.description =  CursorValueReader.getString(cursor, cursor.getColumnIndex("PRICE_NAME"))
                    item.color =  CursorValueReader.getString(cursor, cursor.getColumnIndex("NOTE"))
                    item.sortOrder =  CursorValueReader.getInt(cursor, cursor.getColumnIndex("QUANTITY"))
                    item.kind =  CursorValueReader.getInt(cursor, cursor.getColumnIndex("SEQUENCE"))
                    item.remark = CursorValueReader.getString(cursor, cursor.getColumnIndex("PERCENTAGE_DISCOUNT_USAGES"))
                    item.priceKey  =  CursorValueReader.getString(cursor, cursor.getColumnIndex("CART_ITEM_PRICE_ID"))
                    item.extra =
                            CursorValueReader.getString(cursor, cursor.getColumnIndex("MODIFIER_OPTION_LIST"))
                    item.unitName =
                            CursorValueReader.getString(cursor, cursor.getColumnIndex("WEIGHT"))
                    item.stockLevel =  CursorValueReader.getInt(cursor, cursor.getColumnIndex("CART_ITEM_TYPE"))
                    item.taxName =  CursorValueReader.getString(cursor, cursor.getColumnIndex("UNIT_CID"))
                    item.taxCode =  CursorValueReader.getString(cursor, cursor.getColumnIndex("UNIT_NAME"))

                    // The hook runs last on each row, with the cursor that also carries any
                    // itemQueryColumns.
                    cartItemExtraHandler?.readFromCursor(item, cursor)

                    allItems.add(item)
                }
                AppLog.warning("DataBase onUpgrade: fetch old Item of cart data size: " + allItems.size)
                return allItems
            }
        } catch (e: Exception) {
            AppLog.error(e)
        } finally {
            cursor.close()
        }
        return null
    }

    /**
     * Reads DBHOST_CART_MEMBER rows whose CART_CID, not CART_ID, is one of the given cart ids. It
     * has no extension columns and no per-row hook. CLIENT_DATA is read into label, and
     * insertMemberships binds that value back.
     */
    private fun queryMemberships(allCartList: List<String> ,sqLiteDatabase: SQLiteDatabase): ArrayList<SyncRecord>? {
        val size = allCartList.size
        var placeholders = ""
        for (i in 1..size) {
            var ph = " ?,"
            placeholders += ph
        }
        placeholders = placeholders.dropLast(1)

        var itemColumns = arrayOf("CLIENT_ID ,HOST_ID, SERVER_ID , CLIENT_DATA, ENABLED, UPDATE_TIME , ADD_TIME , DIRTY, CLIENT_TIME, UID, MEMBER_ID, CART_CID, DEVICE_ID, REDEEM_POINTS, REDEEM_VALUE ")
        // Same placeholder string as the other queries, built from the size of allCartList; only
        // the matched column differs.
        val whereClause = "CART_CID IN ( " + placeholders + " )"
        val cursor = sqLiteDatabase.query("DBHOST_CART_MEMBER", itemColumns, whereClause, allCartList.toTypedArray(), null, null, null)
        try {
            if (cursor.count == 0) {
                AppLog.warning("DataBase onUpgrade: no dirty Membership info of cart data exists...")
                return null
            } else {
                var allItems = ArrayList<SyncRecord>()
                while (cursor.moveToNext()) {
                    var item = SyncRecord()
                    item.key   =  CursorValueReader.getString(cursor, cursor.getColumnIndex("CLIENT_ID"))
                    item.amount =  CursorValueReader.getLong(cursor, cursor.getColumnIndex("HOST_ID"))
                    item.total  =  CursorValueReader.getLong(cursor, cursor.getColumnIndex("SERVER_ID"))
                    item.label   =  CursorValueReader.getString(cursor, cursor.getColumnIndex("CLIENT_DATA"))
                    item.isActive   =  (CursorValueReader.getInt(cursor, cursor.getColumnIndex("ENABLED"))) == 1
                    item.version   =  CursorValueReader.getLong(cursor, cursor.getColumnIndex("UPDATE_TIME"))
                    item.sortOrder  =  CursorValueReader.getLong(cursor, cursor.getColumnIndex("ADD_TIME"))
                    item.isDeleted    =  (CursorValueReader.getInt(cursor, cursor.getColumnIndex("DIRTY"))) == 1
                    item.updatedAt  =  CursorValueReader.getLong(cursor, cursor.getColumnIndex("CLIENT_TIME"))
                    item.syncedAt =  CursorValueReader.getLong(cursor, cursor.getColumnIndex("UID"))
                    item.revision   =  CursorValueReader.getLong(cursor, cursor.getColumnIndex("MEMBER_ID"))
                    item.note  =  CursorValueReader.getString(cursor, cursor.getColumnIndex("CART_CID"))
                    item.expiresAt = CursorValueReader.getLong(cursor, cursor.getColumnIndex("DEVICE_ID"))
                    item.lastModified =  CursorValueReader.getLong(cursor, cursor.getColumnIndex("REDEEM_POINTS"))
                    item.description =  CursorValueReader.getString(cursor, cursor.getColumnIndex("REDEEM_VALUE"))

                    allItems.add(item)
                }
                AppLog.warning("DataBase onUpgrade: fetch old Membership info of cart data size: " + allItems.size)
                return allItems
            }
        } catch (e: Exception) {
            AppLog.error(e)
        } finally {
            cursor.close()
        }
        return null
    }
    /**
     * Reads DBHOST_CART_ITEM_PRICE rows whose CART_ITEM_ID is in the given list. loadItemPrices
     * passes the keys of the loaded cart items as allCartList. Null, empty-result and extension
     * handling match queryDiscounts.
     */
    private fun queryItemPrices(allCartList: List<String> ,sqLiteDatabase: SQLiteDatabase): ArrayList<CartPromotion>? {
        val size = allCartList.size
        var placeholders = ""
        for (i in 1..size) {
            var ph = " ?,"
            placeholders += ph
        }
        placeholders = placeholders.dropLast(1)

        var itemColumns: Array<String?> = arrayOf("CLIENT_ID , HOST_ID, SERVER_ID , CART_ITEM_ID, ITEM_PRICE_ID, NAME, PRICE, ENABLED, UPDATE_TIME , ADD_TIME , DIRTY  ")
        if(priceQueryColumns != null && priceQueryColumns!!.isNotEmpty()) {
            val startPosition = 1
            val lenght = priceQueryColumns!!.size + startPosition
            var newQeuryColumns : Array<String?> = arrayOfNulls(lenght)
            for(i in 0 until  lenght) {
                newQeuryColumns[i] = ""
            }
            System.arraycopy(itemColumns, 0, newQeuryColumns, 0, startPosition)
            System.arraycopy(priceQueryColumns!!, 0, newQeuryColumns, startPosition, priceQueryColumns!!.size)
            itemColumns = newQeuryColumns
        }
        val whereClause = "CART_ITEM_ID IN ( " + placeholders + " )"
        val cursor = sqLiteDatabase.query("DBHOST_CART_ITEM_PRICE", itemColumns, whereClause, allCartList.toTypedArray(), null, null, null)
        try {
            if (cursor.count == 0) {
                AppLog.warning("DataBase onUpgrade: no dirty Price of cart item data exists...")
                return null
            } else {
                var allItems = ArrayList<CartPromotion>()
                while (cursor.moveToNext()) {
                    var item = CartPromotion()
                    item.recordId   =  CursorValueReader.getString(cursor, cursor.getColumnIndex("CLIENT_ID"))
                    item.createdAt =  CursorValueReader.getLong(cursor, cursor.getColumnIndex("HOST_ID"))
                    item.updatedAt  =  CursorValueReader.getLong(cursor, cursor.getColumnIndex("SERVER_ID"))
                    // CART_ITEM_ID lands in name, which insertItemPrices binds back to
                    // CART_ITEM_ID.
                    item.name  =  CursorValueReader.getString(cursor, cursor.getColumnIndex("CART_ITEM_ID"))
                    item.code   =  CursorValueReader.getString(cursor, cursor.getColumnIndex("ITEM_PRICE_ID"))
                    item.title   =  CursorValueReader.getString(cursor, cursor.getColumnIndex("NAME"))
                    item.subtitle  =  CursorValueReader.getString(cursor, cursor.getColumnIndex("PRICE"))
                    item.isActive  =  (CursorValueReader.getInt(cursor, cursor.getColumnIndex("ENABLED"))) == 1
                    item.startTime =  CursorValueReader.getLong(cursor, cursor.getColumnIndex("UPDATE_TIME"))
                    item.endTime =  CursorValueReader.getLong(cursor, cursor.getColumnIndex("ADD_TIME"))
                    // DIRTY is read into isEnabled, and insertItemPrices writes it as its last
                    // fixed argument.
                    item.isEnabled =  (CursorValueReader.getInt(cursor, cursor.getColumnIndex("DIRTY"))) == 1

                    itemPriceExtraHandler?.mapRow(item, cursor)

                    allItems.add(item)
                }
                AppLog.warning("DataBase onUpgrade: fetch old Price of cart item data size: " + allItems.size)
                return allItems
            }
        } catch (e: Exception) {
            AppLog.error(e)
        } finally {
            cursor.close()
        }
        return null
    }

    /**
     * Reads every DBHOST_ORDER row with DIRTY = 1 into ExtendedSyncRecord objects, independent of
     * the carts. With no id list there is no chunking. Extension columns and the null result on no
     * rows or on an error follow queryCarts.
     */
    private fun queryOrders(sqLiteDatabase: SQLiteDatabase): ArrayList<ExtendedSyncRecord>? {

        var itemColumns: Array<String?> = arrayOf("CLIENT_ID , HOST_ID, SERVER_ID , CLIENT_DATA, UPDATE_TIME, ADD_TIME, STATUS, UID, CASHIER_NAME, MONEY_ROUNDING, MONEY_PAYABLE ,CLIENT_TIME , CART_CID , ORDER_PACK ,TAX_INVOICE , ENABLED, DIRTY ")
        if(orderQueryColumns != null && orderQueryColumns!!.isNotEmpty()) {
            val startPosition = 1
            val lenght = orderQueryColumns!!.size + startPosition
            var newQeuryColumns : Array<String?> = arrayOfNulls(lenght)
            for(i in 0 until  lenght) {
                newQeuryColumns[i] = ""
            }
            System.arraycopy(itemColumns, 0, newQeuryColumns, 0, startPosition)
            System.arraycopy(orderQueryColumns!!, 0, newQeuryColumns, startPosition, orderQueryColumns!!.size)
            itemColumns = newQeuryColumns
        }
        val cursor = sqLiteDatabase.query("DBHOST_ORDER", itemColumns, "DIRTY=1 ", null, null, null, null	)
        try {
            if (cursor.count == 0) {
                AppLog.warning("DataBase onUpgrade: no dirty Order data exists...")
                return null
            } else {
                var allItems = ArrayList<ExtendedSyncRecord>()
                while (cursor.moveToNext()) {
                    var item = ExtendedSyncRecord()
                    item.key    =  CursorValueReader.getString(cursor, cursor.getColumnIndex("CLIENT_ID"))
                    item.amount =  CursorValueReader.getLong(cursor, cursor.getColumnIndex("HOST_ID"))
                    item.total  =  CursorValueReader.getLong(cursor, cursor.getColumnIndex("SERVER_ID"))
                    item.label    =  CursorValueReader.getString(cursor, cursor.getColumnIndex("CLIENT_DATA"))
                    item.version   =  CursorValueReader.getLong(cursor, cursor.getColumnIndex("UPDATE_TIME"))
                    item.sortOrder  =  CursorValueReader.getLong(cursor, cursor.getColumnIndex("ADD_TIME"))
                    item.rank   =  CursorValueReader.getInt(cursor, cursor.getColumnIndex("STATUS"))
                    item.syncedAt  =  CursorValueReader.getLong(cursor, cursor.getColumnIndex("UID"))
                    item.note =  CursorValueReader.getString(cursor, cursor.getColumnIndex("CASHIER_NAME"))
                    item.category =  CursorValueReader.getString(cursor, cursor.getColumnIndex("MONEY_ROUNDING"))
                    item.title  =  CursorValueReader.getString(cursor, cursor.getColumnIndex("MONEY_PAYABLE"))
                    item.updatedAt =  CursorValueReader.getLong(cursor, cursor.getColumnIndex("CLIENT_TIME"))
                    item.iconPath  =  CursorValueReader.getString(cursor, cursor.getColumnIndex("CART_CID"))
                    item.code  =  CursorValueReader.getString(cursor, cursor.getColumnIndex("ORDER_PACK"))
                    item.description =  CursorValueReader.getString(cursor, cursor.getColumnIndex("TAX_INVOICE"))
                    // DIRTY is read before ENABLED here, but both are looked up by name.
                    // insertOrders binds ENABLED then DIRTY to match its own column list.
                    item.isDeleted  =  (CursorValueReader.getInt(cursor, cursor.getColumnIndex("DIRTY"))) == 1
                    item.isActive =  (CursorValueReader.getInt(cursor, cursor.getColumnIndex("ENABLED"))) == 1

                    orderExtraHandler?.mapRow(item, cursor)

                    allItems.add(item)
                }
                AppLog.warning("DataBase onUpgrade: fetch Order data size: " + allItems.size)
                return allItems
            }
        } catch (e: Exception) {
            AppLog.error(e)
        } finally {
            cursor.close()
        }
        return null
    }

    /**
     * Inserts each cart into DBHOST_CART with one compiled statement inside one transaction and
     * returns how many rows executed. If any step throws, the error is logged and the transaction
     * is never marked successful, so endTransaction rolls back every row of this call. The
     * returned count still reports the rows that ran before the failure.
     */
    private fun insertCarts(
            carts: List<Cart2>,
            sqLiteDatabase: SQLiteDatabase): Int {
        sqLiteDatabase.beginTransaction()
        var count = 0
        try {
            // Builds the extension parts of the SQL. For cartInsertColumns [A, B], apendString
            // becomes " ,A ,B" and placeholderstring " ,? ,?", which slot in after the last fixed
            // column and placeholder.
            var apendString = ""
            var placeholderstring = ""
            if (cartInsertColumns != null) {
                val runSize = cartInsertColumns!!.size
                for (i in 0 until runSize) {
                    apendString += " ," + cartInsertColumns!![i]
                    placeholderstring += " ,?"
                }
            }
            // The fixed part lists 21 columns but only 20 placeholders, because CLIENT_DATA is
            // written as the literal empty string. A bad extension name makes compileStatement
            // throw; that is caught below and gives a count of 0.
            val statement = sqLiteDatabase.compileStatement("INSERT INTO DBHOST_CART (" +
                    "CLIENT_ID, HOST_ID, SERVER_ID, CLIENT_DATA , ENABLED, UPDATE_TIME , ADD_TIME , DIRTY , " +
                    "CUSTOMER_COUNT , NAME , NOTE , TABLE_NUMBER, TOTAL_PRICE , " +
                    "DINE_TYPE , CLIENT_TIME , UID , STATUS , PERCENTAGE_DISCOUNT_USAGES, " +
                    "PRICE_DISCOUNT_USAGES , CART_EDIT_DATA , TABLES_DATA " + apendString + " ) " +
                    "values (?, ?, ?, '' , ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " +
                    "?, ?, ?, ?,  ? ,? " + placeholderstring + ")")
            for (myCart in carts) {
                // Twenty fixed values, in the INSERT column order with CLIENT_DATA skipped.
                // Numbers become decimal strings because every argument is bound as text. A null
                // element makes the Android bindString call throw, which rolls back the whole
                // batch.
                var selectionArgs: Array<String?> = arrayOfNulls(20)
                selectionArgs[0] = myCart.cartId
                selectionArgs[1] = myCart.timestamp.toString()
                selectionArgs[2] = myCart.createdAt.toString()
                // formatFlag gives the string bound for this flag column; the read side treats
                // only 1 as true.
                selectionArgs[3] = CursorValueReader.formatFlag(myCart.isSynced)
                selectionArgs[4] = myCart.modifiedAt.toString()
                selectionArgs[5] = myCart.pendingSync.toString()
                selectionArgs[6] = CursorValueReader.formatFlag(myCart.isDeleted)
                selectionArgs[7] = myCart.sequence.toString()
                selectionArgs[8] = myCart.contactPhone
                selectionArgs[9] = myCart.contactEmail
                selectionArgs[10] = myCart.sortOrder.toString()
                selectionArgs[11] = myCart.tag
                selectionArgs[12] = myCart.status.toString()
                selectionArgs[13] = myCart.lastModified.toString()
                selectionArgs[14] = myCart.closedAt.toString()
                selectionArgs[15] = myCart.quantity.toString()
                selectionArgs[16] = myCart.shopCode
                selectionArgs[17] = myCart.shopName
                selectionArgs[18] = myCart.label
                selectionArgs[19] = myCart.description


                // Extension values are appended after the 20 fixed ones, so the handler's array
                // lines up with cartInsertColumns by position. Two extension values grow the array
                // to 22 entries. A null or empty result binds only the fixed 20 and leaves the
                // extension placeholders NULL.
                if (cartExtraHandler != null) {
                    var exstraSelectionArgs = cartExtraHandler!!.toSelectionArgs(myCart)
                    if (exstraSelectionArgs != null && exstraSelectionArgs.isNotEmpty()) {
                        val startPosition = selectionArgs.size
                        val length = exstraSelectionArgs.size + startPosition
                        val newQeuryColumns: Array<String?> = arrayOfNulls(length)
                        // This fill is entirely overwritten by the two copies that follow.
                        for (i in 0 until length) {
                            newQeuryColumns[i] = ""
                        }
                        System.arraycopy(selectionArgs, 0, newQeuryColumns, 0, startPosition)
                        System.arraycopy(exstraSelectionArgs, 0, newQeuryColumns, startPosition, exstraSelectionArgs.size)
                        selectionArgs = newQeuryColumns
                    }
                }
                // Binds the entries to parameters 1..n and runs the insert. Clearing all bindings
                // afterwards means a row whose handler returns fewer values does not reuse the
                // previous row's extension values.
                statement.bindAllArgsAsStrings(selectionArgs)
                statement.execute()
                statement.clearBindings()
                count++
            }
            // Reached only when every row ran without an exception, so the batch commits all rows
            // or none.
            sqLiteDatabase.setTransactionSuccessful()
        } catch (e: Exception) {
            AppLog.error(e)
        } finally {
            sqLiteDatabase.endTransaction()
        }
        // Equals carts.size only when the batch committed; insertAll compares the two to log
        // success or failure.
        return count
    }

    /**
     * Same batch pattern as insertCarts for DBHOST_CART_DISCOUNT: 14 fixed columns and 13
     * placeholders, because CLIENT_DATA is an empty literal, followed by any
     * discountInsertColumns.
     */
    private fun insertDiscounts(
            discounts: List<CartLine>,
            sqLiteDatabase: SQLiteDatabase): Int {
        sqLiteDatabase.beginTransaction()
        var count = 0
        try {
            var apendString = ""
            var placeholderstring = ""
            if (discountInsertColumns != null) {
                val runSize = discountInsertColumns!!.size
                for (i in 0 until runSize) {
                    apendString += " ," + discountInsertColumns!![i]
                    placeholderstring += " ,?"
                }
            }
            val statement = sqLiteDatabase.compileStatement("INSERT INTO DBHOST_CART_DISCOUNT (" +
                    "CLIENT_ID, HOST_ID, SERVER_ID, CART_ID, CLIENT_DATA , ENABLED, UPDATE_TIME , ADD_TIME , DIRTY , " +
                    "DISCOUNT_ID, NAME, VALUE, DISCOUNT_TYPE, " +
                    "QUANTITY " + apendString + ") " +
                    "values (?, ?, ?, ?, '' , ?, ?, ?, ?, ?, ?, ?, ?, ? " + placeholderstring + ")")
            for (mydiscount in discounts) {
                // Thirteen slots in INSERT column order; index 3 carries itemName back into
                // CART_ID.
                var selectionArgs: Array<String?> = arrayOfNulls(13)
                selectionArgs[0] = mydiscount.itemCode
                selectionArgs[1] = mydiscount.unitPrice.toString()
                selectionArgs[2] = mydiscount.totalPrice.toString()
                selectionArgs[3] = mydiscount.itemName
                selectionArgs[4] = CursorValueReader.formatFlag(mydiscount.isTaxable)
                selectionArgs[5] = mydiscount.discountAmount.toString()
                selectionArgs[6] = mydiscount.serviceCharge.toString()
                selectionArgs[7] = CursorValueReader.formatFlag(mydiscount.isOpenPrice)
                selectionArgs[8] = mydiscount.categoryId
                selectionArgs[9] = mydiscount.modifierNote
                selectionArgs[10] = mydiscount.displayName
                selectionArgs[11] = mydiscount.sortIndex.toString()
                selectionArgs[12] = mydiscount.quantity.toString()


                if (discountExtraHandler != null) {
                    // The columnNames result is used as bind values, one per discountInsertColumns
                    // entry, appended after the 13 fixed arguments.
                    var exstraSelectionArgs = discountExtraHandler!!.columnNames(mydiscount)
                    if (exstraSelectionArgs != null && exstraSelectionArgs.isNotEmpty()) {
                        val startPosition = selectionArgs.size
                        val length = exstraSelectionArgs.size + startPosition
                        val newQeuryColumns: Array<String?> = arrayOfNulls(length)
                        for (i in 0 until length) {
                            newQeuryColumns[i] = ""
                        }
                        System.arraycopy(selectionArgs, 0, newQeuryColumns, 0, startPosition)
                        System.arraycopy(exstraSelectionArgs, 0, newQeuryColumns, startPosition, exstraSelectionArgs.size)
                        selectionArgs = newQeuryColumns
                    }
                }
                statement.bindAllArgsAsStrings(selectionArgs)
                statement.execute()
                statement.clearBindings()
                count++
            }
            // Commits only if no row threw; otherwise endTransaction discards every discount row
            // of this call.
            sqLiteDatabase.setTransactionSuccessful()
        } catch (e: Exception) {
            AppLog.error(e)
        } finally {
            sqLiteDatabase.endTransaction()
        }
        return count
    }

    /**
     * Writes extra fee rows back to DBHOST_CART_EXTRA_FEE in one transaction. Counting, rollback
     * and extension values follow the rules of insertCarts.
     */
    private fun insertExtraFees(
            extraFees: List<CartOption>,
            sqLiteDatabase: SQLiteDatabase): Int {
        sqLiteDatabase.beginTransaction()
        var count = 0
        try {
            var apendString = ""
            var placeholderstring = ""
            if (extraFeeInsertColumns != null) {
                val runSize = extraFeeInsertColumns!!.size
                for (i in 0 until runSize) {
                    apendString += " ," + extraFeeInsertColumns!![i]
                    placeholderstring += " ,?"
                }
            }
            // Nineteen fixed columns against eighteen placeholders, since CLIENT_DATA is the empty
            // literal. The argument order below follows this column list, not the SELECT order of
            // queryExtraFees, so UID comes last.
            val statement = sqLiteDatabase.compileStatement("INSERT INTO DBHOST_CART_EXTRA_FEE (" +
                    "CLIENT_ID, HOST_ID, SERVER_ID, CART_ID, CLIENT_DATA , ENABLED, UPDATE_TIME , ADD_TIME, DIRTY , " +
                    "DEVICE_ID, SECTION, " +
                    "SEQUENCE, TEXT, TEXT_EN, PERCENT, " +
                    "VALUE, TYPE, EXTRA_FEE_ID, " +
                    "UID " + apendString + ") " +
                    "values (?, ?, ?, ?, '' , ?, ?, ?, ?, ?, ?, " +
                    "?, ?, ?, ?, " +
                    "?, ?, ?, " +
                    "? " + placeholderstring + ")")
            for (myVat in extraFees) {
                // Eighteen slots: index 3 carries imageUrl into CART_ID and index 17 carries
                // taxAmount into UID.
                var selectionArgs: Array<String?> = arrayOfNulls(18)
                selectionArgs[0] = myVat.optionCode
                selectionArgs[1] = myVat.price.toString()
                selectionArgs[2] = myVat.extraCharge.toString()
                selectionArgs[3] = myVat.imageUrl
                selectionArgs[4] = CursorValueReader.formatFlag(myVat.isRequired )
                selectionArgs[5] = myVat.version.toString()
                selectionArgs[6] = myVat.lineTotal.toString()
                selectionArgs[7] = CursorValueReader.formatFlag(myVat.isMultiSelect )
                selectionArgs[8] = myVat.discountAmount.toString()
                selectionArgs[9] = myVat.sortIndex.toString()
                selectionArgs[10] = myVat.maxSelect.toString()
                selectionArgs[11] = myVat.categoryId
                selectionArgs[12] = myVat.displayName
                selectionArgs[13] = myVat.tag
                selectionArgs[14] = myVat.description
                selectionArgs[15] = myVat.priority.toString()
                selectionArgs[16] = myVat.label
                selectionArgs[17] = myVat.taxAmount.toString()


                if (extraFeeExtraHandler != null) {
                    // The values returned here are bound after the 18 fixed ones, in
                    // extraFeeInsertColumns order.
                    var exstraSelectionArgs = extraFeeExtraHandler!!.columnNames(myVat)
                    if (exstraSelectionArgs != null && exstraSelectionArgs.isNotEmpty()) {
                        val startPosition = selectionArgs.size
                        val length = exstraSelectionArgs.size + startPosition
                        val newQeuryColumns: Array<String?> = arrayOfNulls(length)
                        for (i in 0 until length) {
                            newQeuryColumns[i] = ""
                        }
                        System.arraycopy(selectionArgs, 0, newQeuryColumns, 0, startPosition)
                        System.arraycopy(exstraSelectionArgs, 0, newQeuryColumns, startPosition, exstraSelectionArgs.size)
                        selectionArgs = newQeuryColumns
                    }
                }
                statement.bindAllArgsAsStrings(selectionArgs)
                statement.execute()
                statement.clearBindings()
                count++
            }
            sqLiteDatabase.setTransactionSuccessful()
        } catch (e: Exception) {
            AppLog.error(e)
        } finally {
            sqLiteDatabase.endTransaction()
        }
        return count
    }

    /**
     * Writes cart items back to DBHOST_CART_ITEM. Counting, rollback and extension handling are as
     * in insertCarts, with 23 fixed arguments.
     */
    private fun insertItems(
            items: ArrayList<CartItem>,
            sqLiteDatabase: SQLiteDatabase): Int {
        sqLiteDatabase.beginTransaction()
        var count = 0
        try {
            var apendString = ""
            var placeholderstring = ""
            if (itemInsertColumns != null) {
                val runSize = itemInsertColumns!!.size
                for (i in 0 until runSize) {
                    apendString += " ," + itemInsertColumns!![i]
                    placeholderstring += " ,?"
                }
            }
            // Here CART_ITEM_TYPE comes before WEIGHT, the reverse of the SELECT list in
            // queryItems, and the argument array follows this INSERT order. CLIENT_DATA again
            // takes an empty literal, so 24 columns need 23 placeholders.
            val statement = sqLiteDatabase.compileStatement("INSERT INTO DBHOST_CART_ITEM (" +
                    "CLIENT_ID, HOST_ID, SERVER_ID, CART_ID, CLIENT_DATA , ENABLED, UPDATE_TIME , ADD_TIME , DIRTY , " +
                    "ITEM_ID, ITEM_NAME, CATEGORY_ID, CATEGORY_NAME, " +
                    "PRICE_NAME, NOTE, QUANTITY, SEQUENCE, " +
                    "PERCENTAGE_DISCOUNT_USAGES, CART_ITEM_PRICE_ID, MODIFIER_OPTION_LIST ," +
                    " CART_ITEM_TYPE, WEIGHT, UNIT_CID, UNIT_NAME  " + apendString + ") " +
                    "values (?, ?, ?, ?, '' , ?, ?, ?, ?, ?, ?, " +
                    "  ?, ?, ?, " +
                    "  ?, ?, ?, " +
                    "  ?,?,?,?," +
                    " ?,?,?  "
                    + placeholderstring +
                    ")")
            for (myItem in items) {
                var selectionArgs: Array<String?> = arrayOfNulls(23)
                selectionArgs[0] = myItem.key
                selectionArgs[1] = myItem.serverId.toString()
                selectionArgs[2] = myItem.updatedAt.toString()
                selectionArgs[3] = myItem.name
                selectionArgs[4] =  CursorValueReader.formatFlag(myItem.isActive)
                selectionArgs[5] = myItem.version.toString()
                selectionArgs[6] = myItem.syncedAt.toString()
                selectionArgs[7] = CursorValueReader.formatFlag(myItem.isDeleted)
                selectionArgs[8] = myItem.categoryKey
                selectionArgs[9] = myItem.code
                selectionArgs[10] = myItem.imageUrl
                selectionArgs[11] = myItem.barcode
                selectionArgs[12] = myItem.description
                selectionArgs[13] = myItem.color
                selectionArgs[14] = myItem.sortOrder.toString()
                selectionArgs[15] = myItem.kind.toString()
                selectionArgs[16] = myItem.remark
                selectionArgs[17] = myItem.priceKey
                selectionArgs[18] = myItem.extra
                // stockLevel, read from CART_ITEM_TYPE, is bound before unitName, read from
                // WEIGHT, to match the INSERT column order.
                selectionArgs[19] = myItem.stockLevel.toString()
                selectionArgs[20] = myItem.unitName
                selectionArgs[21] = myItem.taxName
                selectionArgs[22] = myItem.taxCode

                if (cartItemExtraHandler != null) {
                    // getColumnNames supplies values, bound after the 23 fixed ones in
                    // itemInsertColumns order.
                    var exstraSelectionArgs = cartItemExtraHandler!!.getColumnNames(myItem)
                    if (exstraSelectionArgs != null && exstraSelectionArgs.isNotEmpty()) {
                        val startPosition = selectionArgs.size
                        val length = exstraSelectionArgs.size + startPosition
                        val newQeuryColumns: Array<String?> = arrayOfNulls(length)
                        for (i in 0 until length) {
                            newQeuryColumns[i] = ""
                        }
                        System.arraycopy(selectionArgs, 0, newQeuryColumns, 0, startPosition)
                        System.arraycopy(exstraSelectionArgs, 0, newQeuryColumns, startPosition, exstraSelectionArgs.size)
                        selectionArgs = newQeuryColumns
                    }
                }
                statement.bindAllArgsAsStrings(selectionArgs)
                statement.execute()
                statement.clearBindings()
                count++
            }
            sqLiteDatabase.setTransactionSuccessful()
        } catch (e: Exception) {
            AppLog.error(e)
        } finally {
            sqLiteDatabase.endTransaction()
        }
        return count
    }

    /**
     * Writes member rows back to DBHOST_CART_MEMBER in one transaction. There are exactly 15
     * columns and 15 placeholders, with no extension. CLIENT_DATA is bound from label instead of
     * written as an empty literal. Counting and rollback follow insertCarts.
     */
    private fun insertMemberships(
            allMembers: List<SyncRecord>,
            sqLiteDatabase: SQLiteDatabase): Int {
        sqLiteDatabase.beginTransaction()
        var count = 0
        try {
            val statement = sqLiteDatabase.compileStatement("INSERT INTO DBHOST_CART_MEMBER (" +
                                                                    "CLIENT_ID, HOST_ID, SERVER_ID, CLIENT_DATA , ENABLED,"+
                                                                    " UPDATE_TIME , ADD_TIME , DIRTY , CLIENT_TIME, UID," +
                                                                    " MEMBER_ID, CART_CID, DEVICE_ID, REDEEM_POINTS, REDEEM_VALUE) " +
                                                                    "values (?, ?, ?, ?,  ?, ?, ?, " +
                                                                    "?, ?, ?, ?,  ?, ?, ?, ?)")
            for (mycart in allMembers) {
                // Fixed size 15, matching the placeholders; it is a val because no extension
                // values are ever appended.
                val selectionArgs: Array<String?> = arrayOfNulls(15)
                selectionArgs[0] = mycart.key
                selectionArgs[1] = mycart.amount.toString()
                selectionArgs[2] = mycart.total.toString()
                selectionArgs[3] = mycart.label
                selectionArgs[4] = CursorValueReader.formatFlag(mycart.isActive )
                selectionArgs[5] = mycart.version.toString()
                selectionArgs[6] = mycart.sortOrder.toString()
                selectionArgs[7] = CursorValueReader.formatFlag(mycart.isDeleted)
                selectionArgs[8] = mycart.updatedAt.toString()
                selectionArgs[9] = mycart.syncedAt.toString()
                selectionArgs[10] = mycart.revision.toString()
                selectionArgs[11] = mycart.note
                selectionArgs[12] = mycart.expiresAt.toString()
                selectionArgs[13] = mycart.lastModified.toString()
                selectionArgs[14] = mycart.description
                statement.bindAllArgsAsStrings(selectionArgs)
                statement.execute()
                statement.clearBindings()
                count++
            }
            sqLiteDatabase.setTransactionSuccessful()
        } catch (e: Exception) {
            AppLog.error(e)
        } finally {
            sqLiteDatabase.endTransaction()
        }
        return count
    }
    /**
     * Writes item prices to DBHOST_CART_ITEM_PRICE in one transaction. Counting and rollback
     * follow insertCarts, and itemPriceExtraHandler values go after the 11 fixed arguments.
     */
    private fun insertItemPrices(
            itemPrices: List<CartPromotion>,
            sqLiteDatabase: SQLiteDatabase): Int {
        sqLiteDatabase.beginTransaction()
        var count = 0
        try {
            var apendString = ""
            var placeholderstring = ""
            if (priceInsertColumns != null) {
                val runSize = priceInsertColumns!!.size
                for (i in 0 until runSize) {
                    apendString += " ," + priceInsertColumns!![i]
                    placeholderstring += " ,?"
                }
            }
            // DIRTY is moved to the end of this column list, so isEnabled, which holds the DIRTY
            // value, is the last fixed argument. Twelve columns take eleven placeholders, with
            // CLIENT_DATA as the empty literal.
            val statement = sqLiteDatabase.compileStatement("INSERT INTO DBHOST_CART_ITEM_PRICE (" +
                    "CLIENT_ID, HOST_ID, SERVER_ID, CART_ITEM_ID, CLIENT_DATA , ENABLED, UPDATE_TIME , ADD_TIME ,  " +
                    "ITEM_PRICE_ID, NAME, PRICE, DIRTY " + apendString + ") " +
                    "values (?, ?, ?, ?, '' , ?, ?, ?, ?, ?, ?, ? " + placeholderstring + ")")
            for (myPrice in itemPrices) {
                var selectionArgs: Array<String?> = arrayOfNulls(11)
                selectionArgs[0] = myPrice.recordId
                selectionArgs[1] = myPrice.createdAt.toString()
                selectionArgs[2] = myPrice.updatedAt.toString()
                selectionArgs[3] = myPrice.name
                selectionArgs[4] =  CursorValueReader.formatFlag(myPrice.isActive)
                selectionArgs[5] = myPrice.startTime.toString()
                selectionArgs[6] = myPrice.endTime.toString()
                selectionArgs[7] = myPrice.code
                selectionArgs[8] = myPrice.title
                selectionArgs[9] = myPrice.subtitle
                selectionArgs[10] = CursorValueReader.formatFlag(myPrice.isEnabled)


                if (itemPriceExtraHandler != null) {
                    var exstraSelectionArgs = itemPriceExtraHandler!!.columnNames(myPrice)
                    if (exstraSelectionArgs != null && exstraSelectionArgs.isNotEmpty()) {
                        val startPosition = selectionArgs.size
                        val length = exstraSelectionArgs.size + startPosition
                        val newQeuryColumns: Array<String?> = arrayOfNulls(length)
                        for (i in 0 until length) {
                            newQeuryColumns[i] = ""
                        }
                        System.arraycopy(selectionArgs, 0, newQeuryColumns, 0, startPosition)
                        System.arraycopy(exstraSelectionArgs, 0, newQeuryColumns, startPosition, exstraSelectionArgs.size)
                        selectionArgs = newQeuryColumns
                    }
                }
                statement.bindAllArgsAsStrings(selectionArgs)
                statement.execute()
                statement.clearBindings()
                count++
            }
            sqLiteDatabase.setTransactionSuccessful()
        } catch (e: Exception) {
            AppLog.error(e)
        } finally {
            sqLiteDatabase.endTransaction()
        }
        return count
    }

    /**
     * Writes orders to DBHOST_ORDER in one transaction. Counting, rollback and extension values
     * behave as in insertCarts, with 16 fixed arguments.
     */
    private fun insertOrders(
            orders: List<ExtendedSyncRecord>,
            sqLiteDatabase: SQLiteDatabase): Int {
        sqLiteDatabase.beginTransaction()
        var count = 0
        try {
            var apendString = ""
            var placeholderstring = ""
            if (orderInsertColumns != null) {
                val runSize = orderInsertColumns!!.size
                for (i in 0 until runSize) {
                    apendString += " ," + orderInsertColumns!![i]
                    placeholderstring += " ,?"
                }
            }
            // CLIENT_DATA is the fourth column and is written as the empty literal, so argument
            // index 3 already belongs to UPDATE_TIME.
            val statement = sqLiteDatabase.compileStatement("INSERT INTO DBHOST_ORDER ( " +
                    "CLIENT_ID , HOST_ID, SERVER_ID , CLIENT_DATA, UPDATE_TIME, ADD_TIME, STATUS, UID, " +
                    "CASHIER_NAME, MONEY_ROUNDING, MONEY_PAYABLE ,CLIENT_TIME , CART_CID , ORDER_PACK ," +
                    "TAX_INVOICE , ENABLED, DIRTY " + apendString + ") " +
                    "values (?, ?, ?, '', ? , ?, ?, ?, ?, ?, ?, ?,  ?, ?, ?, ?, ? " + placeholderstring + ")")
            for (myOrder in orders) {
                var selectionArgs: Array<String?> = arrayOfNulls(16)
                selectionArgs[0] = myOrder.key
                selectionArgs[1] = myOrder.amount.toString()
                selectionArgs[2] = myOrder.total.toString()
                selectionArgs[3] = myOrder.version.toString()
                selectionArgs[4] = myOrder.sortOrder.toString()
                selectionArgs[5] = myOrder.rank.toString()
                selectionArgs[6] = myOrder.syncedAt.toString()
                selectionArgs[7] = myOrder.note
                selectionArgs[8] = myOrder.category
                selectionArgs[9] = myOrder.title
                selectionArgs[10] = myOrder.updatedAt.toString()
                selectionArgs[11] = myOrder.iconPath
                selectionArgs[12] = myOrder.code
                selectionArgs[13] = myOrder.description
                // ENABLED then DIRTY, the order of the last two columns above.
                selectionArgs[14] = CursorValueReader.formatFlag(myOrder.isActive)
                selectionArgs[15] = CursorValueReader.formatFlag(myOrder.isDeleted)


                if (orderExtraHandler != null) {
                    var exstraSelectionArgs = orderExtraHandler!!.columnNames(myOrder)
                    if (exstraSelectionArgs != null && exstraSelectionArgs.isNotEmpty()) {
                        val startPosition = selectionArgs.size
                        val lenght = exstraSelectionArgs.size + startPosition
                        var newQeuryColumns : Array<String?> = arrayOfNulls(lenght)
                        for(i in 0 until  lenght) {
                            newQeuryColumns[i] = ""
                        }
                        System.arraycopy(selectionArgs, 0, newQeuryColumns, 0, startPosition)
                        System.arraycopy(exstraSelectionArgs, 0, newQeuryColumns, startPosition, exstraSelectionArgs.size)
                        selectionArgs = newQeuryColumns
                    }
                }
                statement.bindAllArgsAsStrings(selectionArgs)
                statement.execute()
                statement.clearBindings()
                count++
            }
            sqLiteDatabase.setTransactionSuccessful()
        } catch (e: Exception) {
            AppLog.error(e)
        } finally {
            sqLiteDatabase.endTransaction()
        }
        return count
    }

    /**
     * Loads everything that insertAll later writes. Carts and orders are read first and
     * independently of each other. The other tables are read only when at least one cart was
     * found. They are looked up by the loaded cart ids, except item prices, which use the keys of
     * the loaded items.
     */
    fun upgrade(sqLiteDatabase: SQLiteDatabase, oldVersion: Int) {
        // Assigned even when null, so a later insertAll skips carts when none were found.
        carts = queryCarts(sqLiteDatabase, oldVersion)
        loadOrders(sqLiteDatabase)
        if(carts != null && carts!!.isNotEmpty()) {
            // Collects each cart's CLIENT_ID value in cart order. Its size equals carts.size, so
            // it is never empty on this path.
            val allCartList = ArrayList<String>()
            for(cart in carts!!) {
                allCartList.add(cart.cartId)
            }

            loadDiscounts(sqLiteDatabase, allCartList)
            loadItems(sqLiteDatabase,allCartList)
            // Must follow loadItems: it builds its id list from cartItems, and while cartItems is
            // still null it finds nothing to load.
            loadItemPrices(sqLiteDatabase)
            loadExtraFees(sqLiteDatabase,allCartList)
            // Boundary on the version being upgraded from: 48 skips member rows, while 49 and
            // above load them.
            if (oldVersion >= 49) {
                loadMemberships(sqLiteDatabase, allCartList)
            }
        } else {
            AppLog.warning("DataBase onUpgrade: dirty cart is EMPTY no need to migrate these data....")
        }
    }

    // ids are queried in chunks of 500
    private fun loadDiscounts(
            sqLiteDatabase: SQLiteDatabase,
            allCartList: ArrayList<String>) {
        // Splits the cart ids into runs of at most 500 and merges every query result into one
        // list. A chunk whose query returns null, for no rows or after a logged error, adds
        // nothing, and the other chunks still run.
        var allDiscounts = ArrayList<CartLine>()
        // Lists under 500 go straight to one query. For 1203 ids, loop is 1203 / 500 = 2, plus 1
        // for the remainder 203, giving chunks [0,500), [500,1000) and [1000,1203). Exactly 500
        // ids give one chunk.
        if(allCartList.size >= 500 ) {
            var loop = allCartList.size / 500
            if(allCartList.size % 500 != 0 ) {
                loop = loop + 1
            }
            val lastIndex = loop - 1
            for(i in 0.. lastIndex) {
                val start = (i * 500)
                var end = start + 500
                // Clamps the last chunk's end to the list size, so subList never runs past the
                // end.
                if(end >= allCartList.size) {
                    end = allCartList.size
                }
                // subList is a view of allCartList; the query turns it into an array for binding.
                val loopCartList = allCartList.subList(start, end)
                val itrDiscountList = queryDiscounts(loopCartList, sqLiteDatabase)
                if (itrDiscountList != null && !itrDiscountList.isEmpty()) {
                    allDiscounts.addAll(itrDiscountList)
                }
            }
        } else {
            val itrDiscountList = queryDiscounts(allCartList, sqLiteDatabase)
            if (itrDiscountList != null && !itrDiscountList.isEmpty()) {
                allDiscounts.addAll(itrDiscountList)
            }
        }

        // Only a non-empty result is stored. When nothing is found the field keeps its earlier
        // value, which is null on a fresh instance.
        if (allDiscounts.isEmpty()) {
            AppLog.warning("DataBase onUpgrade: discounts of cart is EMPTY no need to migrate these discount data..")
        } else {
            this.discounts = allDiscounts
        }
    }

    /**
     * Same chunking and merge as loadDiscounts, applied to extra fee rows; extraFees is set only
     * when something was found.
     */
    private fun loadExtraFees(
            sqLiteDatabase: SQLiteDatabase,
            allCartList: ArrayList<String>) {
        var allExtraFees = ArrayList<CartOption>()
        if(allCartList.size >= 500 ) {
            var loop = allCartList.size / 500
            if(allCartList.size % 500 != 0 ) {
                loop = loop + 1
            }
            val lastIndex = loop - 1
            for(i in 0.. lastIndex) {
                val start = (i * 500)
                var end = start + 500
                if(end >= allCartList.size) {
                    end = allCartList.size
                }
                val loopCartList = allCartList.subList(start, end)
                val itrExtraFeeList = queryExtraFees(loopCartList, sqLiteDatabase)
                if (itrExtraFeeList != null && !itrExtraFeeList.isEmpty()) {
                    allExtraFees.addAll(itrExtraFeeList)
                }
            }
        } else {
            val itrExtraFeeList = queryExtraFees(allCartList, sqLiteDatabase)
            if (itrExtraFeeList != null && !itrExtraFeeList.isEmpty()) {
                allExtraFees.addAll(itrExtraFeeList)
            }
        }

        if (allExtraFees.isEmpty()) {
            AppLog.warning("DataBase onUpgrade: extra fees of cart is EMPTY no need to migrate these extra fee data..")

        } else {
            this.extraFees = allExtraFees
        }
    }

    /**
     * Same chunking and merge as loadDiscounts for cart item rows. Its result is also the input of
     * loadItemPrices.
     */
    private fun loadItems(
            sqLiteDatabase: SQLiteDatabase,
            allCartList: ArrayList<String>) {
        var allItems = ArrayList<CartItem>()
        if(allCartList.size >= 500 ) {
            var loop = allCartList.size / 500
            if(allCartList.size % 500 != 0 ) {
                loop = loop + 1
            }
            val lastIndex = loop - 1
            for(i in 0.. lastIndex) {
                val start = (i * 500)
                var end = start + 500
                if(end >= allCartList.size) {
                    end = allCartList.size
                }
                val loopCartList = allCartList.subList(start, end)
                val itrItemsList = queryItems(loopCartList, sqLiteDatabase)
                if (itrItemsList != null && !itrItemsList.isEmpty()) {
                    allItems.addAll(itrItemsList)
                }
            }
        } else {
            val itrItemsList = queryItems(allCartList, sqLiteDatabase)
            if (itrItemsList != null && !itrItemsList.isEmpty()) {
                allItems.addAll(itrItemsList)
            }
        }

        if (allItems.isEmpty()) {
            AppLog.warning("DataBase onUpgrade:  Items of cart is EMPTY no need to migrate these cart Item data..")
        } else {
            // Stored only when non-empty, which is what lets loadItemPrices see the items.
            cartItems = allItems
        }
    }

    /**
     * Takes the key of each loaded cart item and fetches the matching DBHOST_CART_ITEM_PRICE rows
     * in chunks of 500, using the same arithmetic as loadDiscounts.
     */
    private fun loadItemPrices(
            sqLiteDatabase: SQLiteDatabase) {
        val allCartItemList = ArrayList<String>()
        // orEmpty turns a null cartItems into an empty list, so with no items the method logs and
        // stores nothing.
        for(cartItem in cartItems.orEmpty()) {
            allCartItemList.add(cartItem.key)
        }
        if (allCartItemList.isEmpty()) {
            AppLog.warning("DataBase onUpgrade:  Price of cart item is EMPTY no need to migrate these cart Item price data..........")
        } else {

            var allCartItems = ArrayList<CartPromotion>()
            if(allCartItemList.size >= 500 ) {
                var loop = allCartItemList.size / 500
                if(allCartItemList.size % 500 != 0 ) {
                    loop = loop + 1
                }
                val lastIndex = loop - 1
                for (i in 0..lastIndex) {
                    val start = (i * 500)
                    var end = start + 500
                    if (end >= allCartItemList.size) {
                        end = allCartItemList.size
                    }
                    val loopCartList = allCartItemList.subList(start, end)
                    val itrItemPriceList = queryItemPrices(loopCartList, sqLiteDatabase)
                    if (itrItemPriceList != null && !itrItemPriceList.isEmpty()) {
                        allCartItems.addAll(itrItemPriceList)
                    }
                }
            } else {
                val itrItemPriceList = queryItemPrices(allCartItemList, sqLiteDatabase)
                if (itrItemPriceList != null && !itrItemPriceList.isEmpty()) {
                    allCartItems.addAll(itrItemPriceList)
                }
            }

            if (allCartItems.isEmpty()) {
                AppLog.warning("DataBase onUpgrade:  Price of cart item is EMPTY no need to migrate these cart Item price data..")
            } else {
                this.itemPrices = allCartItems
            }
        }
    }

    /**
     * Chunks the cart ids as loadDiscounts does and collects member rows matched on CART_CID;
     * memberships is set only when rows were found.
     */
    private fun loadMemberships(sqLiteDatabase: SQLiteDatabase, allCartList: ArrayList<String>) {
        var allCartItems = ArrayList<SyncRecord>()
        if(allCartList.size >= 500 ) {
            var loop = allCartList.size / 500
            if(allCartList.size % 500 != 0 ) {
                loop = loop + 1
            }
            val lastIndex = loop - 1
            for(i in 0.. lastIndex) {
                val start = (i * 500)
                var end = start + 500
                if(end >= allCartList.size) {
                    end = allCartList.size
                }
                val loopCartList = allCartList.subList(start, end)
                val itrMemberList = queryMemberships(loopCartList, sqLiteDatabase)
                if (itrMemberList != null && !itrMemberList.isEmpty()) {
                    allCartItems.addAll(itrMemberList)
                }
            }
        } else {
            val itrMemberList = queryMemberships(allCartList, sqLiteDatabase)
            if (itrMemberList != null && !itrMemberList.isEmpty()) {
                allCartItems.addAll(itrMemberList)
            }
        }

        if (allCartItems.isEmpty()) {
            AppLog.warning("DataBase onUpgrade: cart Membership data is EMPTY no need to migrate these member data..")
        } else {
            this.memberships = allCartItems
        }
    }

    /**
     * Unlike the other loaders, this always overwrites orders: with the loaded list when it has
     * rows, otherwise with null.
     */
    private fun loadOrders(sqLiteDatabase: SQLiteDatabase) {
        val allOrderList = queryOrders(sqLiteDatabase)
        this.orders = allOrderList
        // queryOrders already returns null for zero rows; the isEmpty check also clears any empty
        // list.
        if (allOrderList == null || allOrderList.isEmpty()) {
            AppLog.warning("DataBase onUpgrade:  all Orders is EMPTY no need to migrate these orders list data..")
            this.orders = null
        }
    }

    /**
     * Inserts every record field that upgrade() filled, in this order: carts, discounts, extra
     * fees, items, item prices, orders, members. Null fields are skipped. Each table uses its own
     * transaction, so a failure rolls back only that table's rows and the tables after it are
     * still tried.
     */
    fun insertAll(sqLiteDatabase: SQLiteDatabase) {
        carts?.let { cartDatas ->
            val insertedSize = insertCarts(cartDatas, sqLiteDatabase)
            // A count below the list size means the batch threw and was rolled back, so none of
            // its rows were kept even if insertedSize is above zero. Both outcomes are logged at
            // warning level.
            if (insertedSize != cartDatas.size) {
                AppLog.warning("DataBase onUpgrade: cart insert failed with original size: "+cartDatas.size + " but inserted: " + insertedSize)
            } else {
                AppLog.warning("DataBase onUpgrade: cart insert done with original size: "+cartDatas.size + " ")
            }
        }

        // On a fresh instance, discounts, extra fees, items, prices and members stay null when no
        // cart was found, so their blocks do nothing.
        discounts?.let { discountDatas ->
            val insertedSize = insertDiscounts(discountDatas, sqLiteDatabase)
            if (insertedSize != discountDatas.size) {
                AppLog.warning("DataBase onUpgrade: discount of cart insert failed with original size: "+discountDatas.size + " but inserted: " + insertedSize)
            } else {
                AppLog.warning("DataBase onUpgrade: discount of cart insert done with original size: "+discountDatas.size + " ")
            }
        }

        extraFees?.let { extraFeeDatas ->
            val insertedSize = insertExtraFees(extraFeeDatas, sqLiteDatabase)
            if (insertedSize != extraFeeDatas.size) {
                AppLog.warning("DataBase onUpgrade: extra fee of cart insert failed with original size: "+extraFeeDatas.size + " but inserted: " + insertedSize)
            } else {
                AppLog.warning("DataBase onUpgrade: extra fee of cart insert done with original size: "+extraFeeDatas.size + " ")
            }
        }


        cartItems?.let { itemDatas ->
            val insertedSize = insertItems(itemDatas, sqLiteDatabase)
            if (insertedSize != itemDatas.size) {
                AppLog.warning("DataBase onUpgrade: items of cart insert failed with original size: "+itemDatas.size + " but inserted: " + insertedSize)
            } else {
                AppLog.warning("DataBase onUpgrade: items of cart insert done with original size: "+itemDatas.size + " ")
            }
        }


        // Prices exist only if items were loaded first, since their lookup keys came from
        // cartItems.
        itemPrices?.let { itemPriceDatas ->
            val insertedSize = insertItemPrices(itemPriceDatas, sqLiteDatabase)
            if (insertedSize != itemPriceDatas.size) {
                AppLog.warning("DataBase onUpgrade: price of cart item insert failed with original size: "+itemPriceDatas.size + " but inserted: " + insertedSize)
            } else {
                AppLog.warning("DataBase onUpgrade: price of cart item insert done with original size: "+itemPriceDatas.size + " ")
            }
        }

        // Orders may be present even when no cart was found, because upgrade loads them
        // independently.
        orders?.let { orderDatas ->
            val insertedSize = insertOrders(orderDatas, sqLiteDatabase)
            if (insertedSize != orderDatas.size) {
                AppLog.warning("DataBase onUpgrade: Orders insert failed with original size: "+orderDatas.size + " but inserted: " + insertedSize)
            } else {
                AppLog.warning("DataBase onUpgrade: Orders insert done with original size: "+orderDatas.size + " ")
            }
        }

        // On a fresh instance memberships is null when the old version was below 49, so this block
        // is then skipped.
        memberships?.let { membershipDatas ->
            val insertedSize = insertMemberships(membershipDatas, sqLiteDatabase)
            if (insertedSize != membershipDatas.size) {
                AppLog.warning("DataBase onUpgrade: Cart MemberShip info insert failed with original size: "+membershipDatas.size + " but inserted: " + insertedSize)
            } else {
                AppLog.warning("DataBase onUpgrade:  Cart MemberShip info insert done with original size: "+membershipDatas.size + " ")
            }
        }
    }

}
