/*
 * Carries rows from a set of SQLite tables across a schema upgrade. backupAll reads them into
 * nullable list fields on this object, and restoreAll later writes those lists back with compiled
 * INSERT statements. Each table follows one pattern: a load method splits keys into chunks and
 * gathers the results, a query method maps cursor columns into a model object, and an insert
 * method binds that object's values inside a transaction. The CLIENT_IDs of dirty carts select the
 * cart-dependent rows, while orders, print logs and cash drawer data are read on their own.
 * Optional column arrays and mapper hooks add extra selected and inserted columns per table, and
 * they must be set before the matching backupAll or restoreAll call.
 */
package app.database

import android.database.sqlite.SQLiteDatabase
import app.report.AppLog
import com.ixtefen.android.ocha.framework.db.model.CartItem
import app.db.Catalog
import app.db.CartEntity
import app.db.CashLedgerRecord
import app.db.DbCashFlow
import app.db.DbCashSession
import app.db.PaymentRecord
import app.db.ReceiptLine
import app.db.SyncMarker
import app.db.SyncRecord
import app.db.SyncableRecord

/**
 * Holds state between two calls. restoreAll only writes what backupAll stored in the list fields
 * below, so both must run on the same instance and in that order. A field left null means
 * restoreAll writes nothing for that table. The fields are plain vars with no locking, so one
 * instance serves one upgrade pass on one thread.
 */
class CartDataMigrator {

    /**
     * Extra DBCART column names that queryCarts adds, each as its own array element, after the
     * fixed column string. A null or empty array leaves the fixed list unchanged. It is read only
     * during backupAll, so it must be set before that call.
     */
    private var cartSelectColumns: Array<String>? = null

    /**
     * Extra DBCART columns that insertCarts appends to its INSERT, each with one added
     * placeholder. The values for them come from cartHook.columnNames(cart) for each cart. That
     * array's length has to match this one, because the bound values fill the placeholders
     * strictly by position.
     */
    private var cartInsertColumns: Array<String>? = null

    fun setCartSelectColumns(columns: Array<String>?) {
        this.cartSelectColumns = columns
    }

    fun setCartInsertColumns(columns: Array<String>?) {
        this.cartInsertColumns = columns
    }

    /**
     * Extension point for carts. queryCarts passes each newly mapped CartEntity, with the cursor
     * still on its row, to mapRow. insertCarts calls columnNames(cart) again at write time and
     * binds the returned strings after the fixed values.
     */
    private var cartHook: LinkCursorMapper? = null

    fun setCartHook(hook: LinkCursorMapper?) {
        this.cartHook = hook
    }

    /**
     * Dirty carts read by backupAll. It is assigned even when queryCarts returns null, and in that
     * case restoreAll skips the cart insert.
     */
    private var carts: List<CartEntity>? = null

    /**
     * Inserts every cart with one compiled statement inside one transaction and returns how many
     * executes completed. When any step throws, the exception is logged and the transaction is
     * never marked successful, so endTransaction rolls back the whole batch. The returned count
     * still reports the rows executed before the failure, and restoreAll only compares that count
     * with the list size. Under Android's nesting rules, a batch that fails inside an enclosing
     * transaction also makes the outer transaction roll back when it ends.
     */
    private fun insertCarts(carts: List<CartEntity>, db : SQLiteDatabase) : Int {
        var index = 0
        db.beginTransaction()
        try {
            // Builds the column suffix and the placeholder suffix in the same loop so they stay
            // the same length. With insert columns A and B, extra becomes " ,A ,B" and heads
            // becomes " ,? ,?". Both stay empty when no insert columns are set.
            var extra = ""
            var heads = ""
            cartInsertColumns?.let {
                for (column in it) {
                    extra += " ," + column
                    heads += " ,?"
                }
            }
            // The statement lists twenty columns but only nineteen placeholders, because
            // CLIENT_DATA takes the literal '' instead of a bound value. The fixed args below
            // therefore hold nineteen entries, in column order with CLIENT_DATA skipped.
            val cartsInsertSql = "INSERT INTO DBCART (CLIENT_ID, SERVER_ID, CLIENT_DATA , ENABLED, UPDATE_TIME , ADD_TIME , DIRTY , CUSTOMER_COUNT , NAME , NOTE , TABLE_NUMBER, TOTAL_PRICE , DINE_TYPE , CLIENT_TIME , UID , STATUS , PERCENTAGE_DISCOUNT_USAGES, PRICE_DISCOUNT_USAGES , CART_EDIT_DATA , TABLES_DATA " + extra + " ) values (?, ?, '' , ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ,? ,? , ? ,? " + heads + ")"
            // The statement is compiled once and reused for every cart in the list. The
            // clearBindings call after each execute resets all parameters to null, so a value from
            // one cart cannot carry into the next.
            val statement = db.compileStatement(cartsInsertSql)
            for (cart in carts) {
                // Each value is the field that queryCarts filled from the same column, so a cart
                // makes a column-for-column round trip. For example, sortKey came from ADD_TIME
                // and goes back to ADD_TIME, and priceCents came from CLIENT_TIME. formatFlag
                // turns the two booleans back into flag strings, and the numbers are bound as
                // decimal strings, to which SQLite applies each column's type affinity.
                var args = arrayOf(cart.key, cart.serverId.toString(), CursorValueReader.formatFlag(cart.isChecked), cart.version.toString(), cart.sortKey.toString(), CursorValueReader.formatFlag(cart.isSynced), cart.quantity.toString(), cart.name, cart.note, cart.priority.toString(), cart.unitLabel, cart.maxCount.toString(), cart.priceCents.toString(), cart.serverUpdatedAt.toString()   , cart.position.toString(), cart.modifierText, cart.tags, cart.memo, cart.categoryName)
                // values for the extra columns supplied by the hook are appended after the fixed ones
                cartHook?.let { hook ->
                    val insColumns = hook.columnNames(cart)
                    // A null or empty result from columnNames leaves args as the nineteen fixed
                    // values. Otherwise a new array is sized for both parts. For example, 19 fixed
                    // values plus 2 hook values gives an array of 21, with the hook values at
                    // indexes 19 and 20, where they meet the placeholders added for
                    // cartInsertColumns.
                    insColumns?.let { cols ->
                        if (cols.isNotEmpty()) {
                            var newArgs = Array<String>(cols.size + args.size){""}
                            System.arraycopy(args, 0, newArgs, 0, args.size)
                            System.arraycopy(cols, 0, newArgs, args.size, cols.size)
                            args = newArgs
                        }
                    }
                }
                // bindAllArgsAsStrings binds args[0] to parameter 1, args[1] to parameter 2, and
                // so on. The position of a value in args is therefore the only thing that decides
                // which column it lands in.
                statement.bindAllArgsAsStrings(args)
                statement.execute()
                statement.clearBindings()
                // Counts only executes that returned without throwing. This is the number
                // restoreAll compares with carts.size.
                index++
            }
            // Reached only after every cart has executed. Without this call, endTransaction would
            // discard all inserted carts.
            db.setTransactionSuccessful()
        } catch (e : Exception)  {
            AppLog.error(e)
        } finally {
            // Runs on every path. It commits if the transaction was marked successful and rolls
            // back otherwise.
            db.endTransaction()
        }
        return index
    }

    /**
     * DBCART_ITEM rows whose CART_ID matches a backed-up cart. It is assigned only when at least
     * one row was found, and loadCartItemPrices reads it to get its keys.
     */
    private var cartItems: ArrayList<CartItem>? = null

    /**
     * Extra DBCART_ITEM columns that queryCartItems appends to its select list. It must be set
     * before backupAll.
     */
    private var cartItemSelectColumns: Array<String>? = null

    /**
     * Extra DBCART_ITEM columns for insertCartItems, each with one placeholder. Their count must
     * equal the number of strings that cartItemHook.columnNames returns for each item.
     */
    private var cartItemInsertColumns: Array<String>? = null

    fun setCartItemSelectColumns(columns: Array<String>?) {
        this.cartItemSelectColumns = columns
    }

    fun setCartItemInsertColumns(columns: Array<String>?) {
        this.cartItemInsertColumns = columns
    }

    /**
     * Plays the same role for cart items that cartHook plays for carts: mapRow runs on every read
     * row, and columnNames supplies the extra insert values for each item.
     */
    private var cartItemHook: ModelCursorMapper? = null

    fun setCartItemHook(cartItemHook : ModelCursorMapper?) {
        this.cartItemHook = cartItemHook
    }

    /**
     * Collects the items of the given cart CLIENT_IDs and stores them in cartItems. No single
     * query binds more than 500 keys, which keeps each IN list under SQLite's long-standing
     * default limit of 999 host parameters. A chunk whose query returns null, whether from no rows
     * or from a read error, is skipped, so its items are left out and the remaining chunks still
     * run.
     */
    private fun loadCartItems(db : SQLiteDatabase, keys : ArrayList<String>) {
        val listQueryItems = mutableListOf<CartItem>()
        // the keys are queried in chunks of 500
        if(keys.size >= 500){
            // Ceiling division. For 1201 keys, 1201 / 500 = 2 with a remainder of 201, so the
            // count rises to 3, and the chunks cover indexes 0–499, 500–999 and 1000–1200. For
            // exactly 500 keys there is no remainder, so there is one chunk.
            var countQueryItems = keys.size / 500
            if( (keys.size % 500) != 0){
                countQueryItems++
            }
            for (i in 0..(countQueryItems-1)) {
                // subList returns a view over keys, not a copy. The min call caps the last chunk
                // at keys.size, so with 1201 keys the third chunk ends at 1201 rather than 1500.
                val sub = keys.subList(i*500, Math.min(500 + (i*500), keys.size))
                val s = queryCartItems(sub,db )
                if (s != null) {
                    if(!s.isEmpty()){
                        listQueryItems.addAll(s)
                    }
                }
            }
        } else {
            // With fewer than 500 keys, the whole list goes to a single query and produces the
            // same result as one chunk.
            val s = queryCartItems(keys,db )
            if (s != null) {
                if(!s.isEmpty()){
                    listQueryItems.addAll(s)
                }
            }
        }

        // An empty result leaves cartItems unassigned, and on a fresh instance that means null.
        // restoreAll then skips the item insert, and loadCartItemPrices finds no keys.
        if(listQueryItems.isEmpty()){
            AppLog.warning("DataBase onUpgrade:  Items of cart is EMPTY no need to migrate these cart Item data..")
        } else {
            // Copies the result into a new ArrayList to match the field's declared type.
            cartItems = ArrayList(listQueryItems)
        }
    }

    /**
     * Runs one SELECT on DBCART_ITEM for the given cart keys and maps each row into a CartItem. It
     * returns null when no row matches or when any exception occurs while reading; otherwise it
     * returns the filled list. The caller treats null and an empty list the same way. The cursor
     * is closed in the finally block on every path, including the early null returns.
     */
    private fun queryCartItems(keys : List<String>, db : SQLiteDatabase) : ArrayList<CartItem>? {
        var heads = ""
        // Adds one " ?," per key. Three keys give " ?, ?, ?," before the trailing comma is
        // dropped. With zero keys the range 1..0 is empty and heads stays empty.
        for (i in 1..keys.size) {
            heads += " ?,"
        }
        // placeholders for the IN clause, without the trailing comma
        heads = heads.dropLast(1)
        // The fixed columns are one array element that holds a comma-separated list.
        // SQLiteDatabase.query joins array elements with commas, so this single string and any
        // extra select columns appended as further elements still form one valid column list.
        var columns : Array<String> = arrayOf("CLIENT_ID , SERVER_ID , CART_ID, ENABLED, UPDATE_TIME , ADD_TIME , DIRTY , ITEM_ID, ITEM_NAME, CATEGORY_ID, CATEGORY_NAME, PRICE_NAME, NOTE, QUANTITY, SEQUENCE, PERCENTAGE_DISCOUNT_USAGES, CART_ITEM_PRICE_ID, MODIFIER_OPTION_LIST ")
        // Builds a new array of fixed size plus extra size. With two extra columns the result
        // holds three elements: the fixed string, then the two names.
        cartItemSelectColumns?.let {
            if(it.isNotEmpty()) {
                var newClmns = Array<String>(columns.size + it.size){""}
                System.arraycopy(columns, 0, newClmns, 0, columns.size)
                System.arraycopy(it, 0, newClmns, columns.size, it.size)
                columns = newClmns
            }
        }
        // The keys are bound as selection arguments, one per placeholder. Their count always
        // equals the number of "?" built above, because both come from the same list.
        val cursor = db.query("DBCART_ITEM", columns, "CART_ID IN ( " + heads + " )" ,
            keys.toTypedArray(), null, null, null )
        val list = ArrayList<CartItem>()
        try {
            // Returning inside the try block still runs the finally block, so the cursor is closed
            // here too.
            if (cursor.count == 0) {
                AppLog.warning("DataBase onUpgrade: no dirty Item of cart data exists...")
                return null
            }
            // Each column is read into a CartItem field that insertCartItems writes back to the
            // same column. The pairing here and the argument order there must therefore change
            // together. For example, CART_ID goes into name, and name is bound for CART_ID.
            while (cursor.moveToNext()) {
                val cart = CartItem()
                cart.setCartItemKey(CursorValueReader.getString(cursor, cursor.getColumnIndex("CLIENT_ID")))
                cart.timestamp = CursorValueReader.getLong(cursor, cursor.getColumnIndex("SERVER_ID"))
                cart.name = CursorValueReader.getString(cursor, cursor.getColumnIndex("CART_ID"))
                // ENABLED and DIRTY become true only when the stored integer is exactly 1. Any
                // other value, 0 included, reads as false.
                cart.synced = CursorValueReader.getInt( cursor,  cursor.getColumnIndex("ENABLED")) == 1
                cart.version = CursorValueReader.getLong(cursor, cursor.getColumnIndex("UPDATE_TIME"))
                cart.syncTime = CursorValueReader.getLong(cursor, cursor.getColumnIndex("ADD_TIME"))
                cart.dirty = CursorValueReader.getInt( cursor,  cursor.getColumnIndex("DIRTY")) == 1
                cart.itemId = CursorValueReader.getString(cursor, cursor.getColumnIndex("ITEM_ID"))
                cart.modifiers = CursorValueReader.getString(cursor, cursor.getColumnIndex("ITEM_NAME"))
                cart.category = CursorValueReader.getString(cursor, cursor.getColumnIndex("CATEGORY_ID"))
                cart.discount = CursorValueReader.getString(cursor, cursor.getColumnIndex("CATEGORY_NAME"))
                cart.taxCode = CursorValueReader.getString(cursor, cursor.getColumnIndex("PRICE_NAME"))
                cart.comment = CursorValueReader.getString(cursor, cursor.getColumnIndex("NOTE"))
                cart.quantity = CursorValueReader.getInt(cursor, cursor.getColumnIndex("QUANTITY"))
                cart.status = CursorValueReader.getInt(cursor, cursor.getColumnIndex("SEQUENCE"))
                cart.logText = CursorValueReader.getString(cursor, cursor.getColumnIndex("PERCENTAGE_DISCOUNT_USAGES"))
                cart.priceKey = CursorValueReader.getString(cursor, cursor.getColumnIndex("CART_ITEM_PRICE_ID"))
                cart.label = CursorValueReader.getString(cursor, cursor.getColumnIndex("MODIFIER_OPTION_LIST"))
                // Runs after all fixed fields are set, while the cursor is still on this row, so
                // the hook can read the extra select columns from it.
                cartItemHook?.mapRow(cart, cursor)
                list.add(cart)
            }
            AppLog.warning("DataBase onUpgrade: fetch old Item of cart data size: " + list.size)
        } catch (e: Exception) {
            AppLog.error(e)
            return null
        } finally {
            cursor.close()
        }
        return list
    }

    /**
     * Uses the same one-transaction pattern as insertCarts, for DBCART_ITEM. Rows already executed
     * are rolled back on any exception, yet they are still included in the returned count.
     */
    private fun insertCartItems(cartItems: List<CartItem>, db : SQLiteDatabase ) : Int {
        var index = 0
        db.beginTransaction()
        try {
            var extra = ""
            var heads = ""
            cartItemInsertColumns?.let {
                for (column in it) {
                    extra += " ," + column
                    heads += " ,?"
                }
            }
            // Twenty columns and nineteen placeholders. CLIENT_DATA is filled with the literal
            // '0', unlike the '' used by the other INSERTs that fill it literally. CART_ITEM_TYPE,
            // which queryCartItems does not select, is bound last.
            val cartItemsSql = "INSERT INTO DBCART_ITEM (CLIENT_ID, SERVER_ID, CART_ID, CLIENT_DATA, ENABLED, UPDATE_TIME, ADD_TIME, DIRTY, ITEM_ID, ITEM_NAME, CATEGORY_ID, CATEGORY_NAME, PRICE_NAME, NOTE, QUANTITY, SEQUENCE, PERCENTAGE_DISCOUNT_USAGES, CART_ITEM_PRICE_ID, MODIFIER_OPTION_LIST, CART_ITEM_TYPE  " + extra + ") values (?, ?, ?, '0' , ?, ?, ?, ?, ?, ?,   ?, ?, ?,   ?, ?, ?, ?,?,?,?  " + heads + ")"
            val statement = db.compileStatement(cartItemsSql)
            for (item in cartItems) {
                // The order follows the column list with CLIENT_DATA skipped: key for CLIENT_ID,
                // timestamp for SERVER_ID, name for CART_ID, and so on, ending with item.sequence
                // for CART_ITEM_TYPE.
                var args = arrayOf(item.key, item.timestamp.toString() ,  item.name, CursorValueReader.formatFlag(item.synced), item.version.toString(), item.syncTime.toString() , CursorValueReader.formatFlag(item.dirty) , item.itemId, item.modifiers, item.category, item.discount, item.taxCode ,item.comment, item.quantity.toString(), item.status.toString(), item.logText, item.priceKey, item.label, item.sequence.toString() )
                // The hook is asked for each item's extra values at write time, so they are built
                // from the item as it is now, not as it was when read.
                cartItemHook?.let { hook ->
                    val insColumns = hook.columnNames(item)
                    insColumns?.let { cols ->
                        if (cols.isNotEmpty()) {
                            var newArgs = Array<String>(cols.size + args.size){""}
                            System.arraycopy(args, 0, newArgs, 0, args.size)
                            System.arraycopy(cols, 0, newArgs, args.size, cols.size)
                            args = newArgs
                        }
                    }
                }
                statement.bindAllArgsAsStrings(args)
                statement.execute()
                statement.clearBindings()
                index ++
            }
            db.setTransactionSuccessful()
        } catch (e : Exception) {
            AppLog.error(e)
        } finally {
            db.endTransaction()
        }

        return index
    }

    /**
     * DBCART_ITEM_PRICE rows linked to the backed-up cart items. It stays null until
     * loadCartItemPrices finds at least one row.
     */
    private var cartItemPrices: ArrayList<PaymentRecord>? = null

    /**
     * Extra DBCART_ITEM_PRICE columns that queryCartItemPrices appends to its select list.
     */
    private var cartItemPriceSelectColumns: Array<String>? = null

    /**
     * Extra DBCART_ITEM_PRICE columns for insertCartItemPrices. Their count must match what
     * cartItemPriceHook.columnNames returns for each price.
     */
    private var cartItemPriceInsertColumns: Array<String>? = null

    fun setCartItemPriceSelectColumns(columns: Array<String>?) {
        this.cartItemPriceSelectColumns = columns
    }

    fun setCartItemPriceInsertColumns(columns: Array<String>?) {
        this.cartItemPriceInsertColumns = columns
    }

    /**
     * Extension point for price rows: mapRow runs during the read, and columnNames supplies the
     * extra insert values.
     */
    private var cartItemPriceHook: GenericCursorMapper<PaymentRecord>? = null

    fun setCartItemPriceHook(cartItemPriceHook : GenericCursorMapper<PaymentRecord>?) {
        this.cartItemPriceHook = cartItemPriceHook
    }

    /**
     * Must run after loadCartItems, because it takes its keys from cartItems rather than from a
     * parameter. If cartItems is null, it logs and returns without querying. Each item's key is
     * matched against CART_ITEM_ID and split into chunks the same way loadCartItems does it; for
     * example, 750 item keys give two queries, of 500 and 250 keys.
     */
    private fun loadCartItemPrices(db : SQLiteDatabase) {
        val prices = ArrayList<String>()
        cartItems?.let {
            for(item in it){
                prices.add(item.key)
            }
        }
        if(prices.isEmpty()){
            AppLog.warning("DataBase onUpgrade:  Price of cart item is EMPTY no need to migrate these cart Item price data..........")
            return
        }
        // From here on, the method follows the same chunk-and-merge flow as loadCartItems. The
        // only difference is that an empty result returns explicitly instead of falling through.
        val listQueryItemPrices= mutableListOf<PaymentRecord>()
        if(prices.size >= 500){
            var countQueryItems = prices.size / 500
            if( (prices.size % 500) != 0){
                countQueryItems++
            }
            for (i in 0..(countQueryItems-1)) {
                val sub = prices.subList(i*500, Math.min(500 + (i*500), prices.size))
                val s = queryCartItemPrices(sub,db )
                if (s != null) {
                    if(!s.isEmpty()){
                        listQueryItemPrices.addAll(s)
                    }
                }
            }
        } else {
            val s = queryCartItemPrices(prices,db )
            if (s != null) {
                if(!s.isEmpty()){
                    listQueryItemPrices.addAll(s)
                }
            }
        }

        if(listQueryItemPrices.isEmpty()){
            AppLog.warning("DataBase onUpgrade:  Price of cart item is EMPTY no need to migrate these cart Item price data..")
            return
        } else {
            cartItemPrices = ArrayList(listQueryItemPrices)
        }
    }

    /**
     * Runs one SELECT on DBCART_ITEM_PRICE for a chunk of item keys. It returns null on no rows or
     * on any read error, and the mapped list otherwise. The cursor is closed in the finally block
     * on every path.
     */
    private fun queryCartItemPrices(keys : List<String>, db : SQLiteDatabase) : ArrayList<PaymentRecord>? {
        var heads = ""
        for (i in 1..keys.size) {
            heads += " ?,"
        }
        heads = heads.dropLast(1)
        // Ten fixed columns in a single string, with any extra select columns appended as separate
        // elements.
        var columns : Array<String> = arrayOf("CLIENT_ID , SERVER_ID , CART_ITEM_ID, ITEM_PRICE_ID, NAME, PRICE, ENABLED, UPDATE_TIME , ADD_TIME , DIRTY  ")
        cartItemPriceSelectColumns?.let {
            if(it.isNotEmpty()) {
                var newClmns = Array<String>(columns.size + it.size){""}
                System.arraycopy(columns, 0, newClmns, 0, columns.size)
                System.arraycopy(it, 0, newClmns, columns.size, it.size)
                columns = newClmns
            }
        }
        val cursor = db.query("DBCART_ITEM_PRICE", columns, "CART_ITEM_ID IN ( " + heads + " )" ,
            keys.toTypedArray(), null, null, null )
        val list = ArrayList<PaymentRecord>()
        try {
            if (cursor.count == 0) {
                AppLog.warning("DataBase onUpgrade: no dirty Price of cart item data exists...")
                return null
            }
            while (cursor.moveToNext()) {
                val cartItemPrice = PaymentRecord()
                // SERVER_ID lands in amount, CART_ITEM_ID in currency, ITEM_PRICE_ID in method,
                // NAME in reference and PRICE in note. insertCartItemPrices binds those same
                // fields back for those columns. ENABLED and DIRTY are true only for a stored 1.
                cartItemPrice.key = CursorValueReader.getString(cursor, cursor.getColumnIndex("CLIENT_ID"))
                cartItemPrice.amount = CursorValueReader.getLong(cursor, cursor.getColumnIndex("SERVER_ID"))
                cartItemPrice.currency = CursorValueReader.getString(cursor, cursor.getColumnIndex("CART_ITEM_ID"))
                cartItemPrice.method = CursorValueReader.getString(cursor, cursor.getColumnIndex("ITEM_PRICE_ID"))
                cartItemPrice.reference = CursorValueReader.getString(cursor, cursor.getColumnIndex("NAME"))
                cartItemPrice.note = CursorValueReader.getString(cursor, cursor.getColumnIndex("PRICE"))
                cartItemPrice.isPaid = CursorValueReader.getInt( cursor,  cursor.getColumnIndex("ENABLED")) == 1
                cartItemPrice.version = CursorValueReader.getLong(cursor, cursor.getColumnIndex("UPDATE_TIME"))
                cartItemPrice.updateTime = CursorValueReader.getLong(cursor, cursor.getColumnIndex("ADD_TIME"))
                cartItemPrice.isVoided = CursorValueReader.getInt( cursor,  cursor.getColumnIndex("DIRTY")) == 1
                cartItemPriceHook?.mapRow(cartItemPrice, cursor)
                list.add(cartItemPrice)
            }
            AppLog.warning("DataBase onUpgrade: fetch old Price of cart item data size: " + list.size)
        } catch (e: Exception) {
            AppLog.error(e)
            return null
        } finally {
            cursor.close()
        }
        return list
    }

    /**
     * Inserts the price rows in one transaction, and any exception rolls back the whole batch. The
     * returned count reports the executes that completed before the failure.
     */
    private fun insertCartItemPrices(prices : List<PaymentRecord>, db : SQLiteDatabase ) : Int {
        var index = 0
        db.beginTransaction()
        try {
            var extra = ""
            var heads = ""
            cartItemPriceInsertColumns?.let {
                for (column in it) {
                    extra += " ," + column
                    heads += " ,?"
                }
            }
            // Eleven columns and ten placeholders, with CLIENT_DATA given the literal ''.
            // ITEM_PRICE_ID, NAME and PRICE come after ADD_TIME and DIRTY comes last, an order
            // that differs from the SELECT.
            val cartItemPricesSql = "INSERT INTO DBCART_ITEM_PRICE (CLIENT_ID, SERVER_ID, CART_ITEM_ID, CLIENT_DATA , ENABLED, UPDATE_TIME , ADD_TIME ,  ITEM_PRICE_ID, NAME, PRICE, DIRTY " + extra + ") values (?, ?, ?, '' , ?, ?, ?, ?, ?, ?, ? " + heads + ")"
            val statement = db.compileStatement(cartItemPricesSql)
            for (price in prices) {
                // args follows the INSERT order rather than the SELECT order: after updateTime
                // come method, reference and note, and then formatFlag(isVoided) for DIRTY.
                var args = arrayOf(price.key, price.amount.toString() , price.currency, CursorValueReader.formatFlag(price.isPaid), price.version.toString(), price.updateTime.toString() , price.method , price.reference , price.note, CursorValueReader.formatFlag(price.isVoided)   )
                cartItemPriceHook?.let { hook ->
                    val insColumns = hook.columnNames(price)
                    insColumns?.let { cols ->
                        if (cols.isNotEmpty()) {
                            var newArgs = Array<String>(cols.size + args.size){""}
                            System.arraycopy(args, 0, newArgs, 0, args.size)
                            System.arraycopy(cols, 0, newArgs, args.size, cols.size)
                            args = newArgs
                        }
                    }
                }
                statement.bindAllArgsAsStrings(args)
                statement.execute()
                statement.clearBindings()
                index ++
            }
            db.setTransactionSuccessful()
        } catch (e : Exception) {
            AppLog.error(e)
        } finally {
            db.endTransaction()
        }

        return index
    }

    /**
     * Extra DBCART_DISCOUNT columns that queryDiscounts appends to its select list.
     */
    private var cartDiscountSelectColumns: Array<String>? = null

    /**
     * Extra DBCART_DISCOUNT columns for insertDiscounts. Their count must match what
     * cartDiscountHook.columnNames returns for each discount.
     */
    private var cartDiscountInsertColumns: Array<String>? = null

    fun setDiscountSelectColumns(columns: Array<String>?) {
        this.cartDiscountSelectColumns = columns
    }

    fun setDiscountInsertColumns(columns: Array<String>?) {
        this.cartDiscountInsertColumns = columns
    }

    /**
     * Extension point for discount rows, used by queryDiscounts through mapRow and by
     * insertDiscounts through columnNames.
     */
    private var cartDiscountHook: GenericCursorMapper<SyncableRecord>? = null

    fun setDiscountHook(cartDiscountHook : GenericCursorMapper<SyncableRecord>?) {
        this.cartDiscountHook = cartDiscountHook
    }

    /**
     * DBCART_DISCOUNT rows of the backed-up carts. It stays null when none were found.
     */
    private var discounts: List<SyncableRecord>? = null

    /**
     * Uses the same chunked pattern as loadCartItems, matching cart CLIENT_IDs against
     * DBCART_DISCOUNT.CART_ID. The merged list is stored as it is, without copying.
     */
    private fun loadDiscounts(db : SQLiteDatabase, keys : ArrayList<String>) {
        val listQueryDiscounts = mutableListOf<SyncableRecord>()
        if(keys.size >= 500){
            var countQueryDiscounts = keys.size / 500
            if( (keys.size % 500) != 0){
                countQueryDiscounts++
            }
            for (i in 0..(countQueryDiscounts-1)) {
                val sub = keys.subList(i*500, Math.min(500 + (i*500), keys.size))
                val s = queryDiscounts(sub,db )
                if (s != null) {
                    if(!s.isEmpty()){
                        listQueryDiscounts.addAll(s)
                    }
                }
            }
        } else {
            val s = queryDiscounts(keys,db )
            if (s != null) {
                if(!s.isEmpty()){
                    listQueryDiscounts.addAll(s)
                }
            }
        }

        if(listQueryDiscounts.isEmpty()){
            AppLog.warning("DataBase onUpgrade: discounts of cart is EMPTY no need to migrate these discount data..")
        } else {
            // Stores the mutable list itself, so the object restoreAll later reads is the same one
            // that was built here.
            discounts = listQueryDiscounts
        }
    }

    /**
     * Runs one SELECT on DBCART_DISCOUNT for a chunk of cart keys. Like the other queries, it
     * returns null for no rows or any read error, and the cursor is always closed.
     */
    private fun queryDiscounts(keys : List<String>, db : SQLiteDatabase) : ArrayList<SyncableRecord>? {
        var heads = ""
        for (i in 1..keys.size) {
            heads += " ?,"
        }
        heads = heads.dropLast(1)
        // Thirteen fixed columns in one string. The local type is inferred as Array<String>, so
        // the merged array assigned below fits it.
        var columns = arrayOf("CLIENT_ID , SERVER_ID , CART_ID, ENABLED, UPDATE_TIME , ADD_TIME , DIRTY , DISCOUNT_ID, NAME, VALUE, DISCOUNT_TYPE, QUANTITY, UID")
        cartDiscountSelectColumns?.let {
            if(it.isNotEmpty()) {
                var newClmns = Array<String>(columns.size + it.size){""}
                System.arraycopy(columns, 0, newClmns, 0, columns.size)
                System.arraycopy(it, 0, newClmns, columns.size, it.size)
                columns = newClmns
            }
        }
        val cursor = db.query("DBCART_DISCOUNT", columns, "CART_ID IN ( " + heads + " )" ,
            keys.toTypedArray(), null, null, null )
        val list = ArrayList<SyncableRecord>()
        try {
            if (cursor.count == 0) {
                AppLog.warning("DataBase onUpgrade: no dirty discount of cart data exists...")
                return null
            }
            while (cursor.moveToNext()) {
                val discount = SyncableRecord()
                // CART_ID is stored in title, DISCOUNT_ID in imageUrl, NAME in code and VALUE in
                // description. insertDiscounts binds these same fields back to the same columns.
                discount.key = CursorValueReader.getString(cursor, cursor.getColumnIndex("CLIENT_ID"))
                discount.createdAt = CursorValueReader.getLong(cursor, cursor.getColumnIndex("SERVER_ID"))
                discount.title = CursorValueReader.getString(cursor, cursor.getColumnIndex("CART_ID"))
                discount.isVisible = CursorValueReader.getInt( cursor,  cursor.getColumnIndex("ENABLED")) == 1
                discount.version = CursorValueReader.getLong(cursor, cursor.getColumnIndex("UPDATE_TIME"))
                discount.weight = CursorValueReader.getLong(cursor, cursor.getColumnIndex("ADD_TIME"))
                discount.isSelected = CursorValueReader.getInt( cursor,  cursor.getColumnIndex("DIRTY")) == 1
                discount.imageUrl = CursorValueReader.getString(cursor, cursor.getColumnIndex("DISCOUNT_ID"))
                discount.code = CursorValueReader.getString(cursor, cursor.getColumnIndex("NAME"))
                discount.description = CursorValueReader.getString(cursor, cursor.getColumnIndex("VALUE"))
                // DISCOUNT_TYPE and QUANTITY are read as ints into count and limit, and UID is
                // read as a long into updatedAt. On insert, each is turned back into a decimal
                // string.
                discount.count = CursorValueReader.getInt(cursor, cursor.getColumnIndex("DISCOUNT_TYPE"))
                discount.limit = CursorValueReader.getInt( cursor,  cursor.getColumnIndex("QUANTITY"))
                discount.updatedAt = CursorValueReader.getLong(cursor, cursor.getColumnIndex("UID"))
                cartDiscountHook?.mapRow(discount, cursor)
                list.add(discount)
            }
            AppLog.warning("DataBase onUpgrade: fetch old discount of cart data size: " + list.size)
        } catch (e: Exception) {
            AppLog.error(e)
            return null
        } finally {
            cursor.close()
        }
        return list
    }

    /**
     * Inserts the discounts in one transaction. On any exception the whole batch is rolled back,
     * while the returned count still shows the executes completed before it.
     */
    private fun insertDiscounts(discounts : List<SyncableRecord>, db : SQLiteDatabase) : Int {
        var index = 0
        db.beginTransaction()
        try {
            var extra = ""
            var heads = ""
            cartDiscountInsertColumns?.let {
                for (column in it) {
                    extra += " ," + column
                    heads += " ,?"
                }
            }
            // Fourteen columns and thirteen placeholders, with CLIENT_DATA given the literal ''.
            // Extra insert columns and their placeholders follow UID.
            val discountsSql = "INSERT INTO DBCART_DISCOUNT (CLIENT_ID, SERVER_ID, CART_ID, CLIENT_DATA , ENABLED, UPDATE_TIME , ADD_TIME , DIRTY , DISCOUNT_ID, NAME, VALUE, DISCOUNT_TYPE, QUANTITY, UID " + extra + ") values (?, ?, ?, '' , ?, ?, ?, ?, ?, ?, ?, ?, ?, ? " + heads + ")"
            val statement = db.compileStatement(discountsSql)
            for (discount in discounts) {
                // Thirteen fixed values in INSERT order, followed by any values from
                // cartDiscountHook.columnNames.
                var args = arrayOf(discount.key, discount.createdAt.toString(),  discount.title , CursorValueReader.formatFlag(discount.isVisible), discount.version.toString(), discount.weight.toString() , CursorValueReader.formatFlag(discount.isSelected) , discount.imageUrl, discount.code, discount.description, discount.count.toString(), discount.limit.toString() ,discount.updatedAt.toString() )
                cartDiscountHook?.let { hook ->
                    val insColumns = hook.columnNames(discount)
                    insColumns?.let { cols ->
                        if (cols.isNotEmpty()) {
                            var newArgs = Array<String>(cols.size + args.size){""}
                            System.arraycopy(args, 0, newArgs, 0, args.size)
                            System.arraycopy(cols, 0, newArgs, args.size, cols.size)
                            args = newArgs
                        }
                    }
                }
                statement.bindAllArgsAsStrings(args)
                statement.execute()
                statement.clearBindings()
                index ++
            }
            db.setTransactionSuccessful()
        } catch (e : Exception) {
            AppLog.error(e)
        } finally {
            db.endTransaction()
        }

        return index
    }

    /**
     * DBCART_MEMBER_DATA rows of the backed-up carts. backupAll loads them only when flag is at
     * least 49.
     */
    private var members: List<CashLedgerRecord>? = null

    /**
     * Uses the same chunked pattern as loadCartItems, matching cart CLIENT_IDs against CART_CID.
     * There are no extra columns and no hook for this table.
     */
    private fun loadMembers(db : SQLiteDatabase, cartIds : ArrayList<String>) {
        val listMembers = mutableListOf<CashLedgerRecord>()
        if(cartIds.size >= 500){
            var countQueryItems = cartIds.size / 500
            if( (cartIds.size % 500) != 0){
                countQueryItems++
            }
            for (i in 0..(countQueryItems-1)) {
                val sub = cartIds.subList(i*500, Math.min(500 + (i*500), cartIds.size))
                val s = queryMembers(sub,db )
                if (s != null) {
                    if(!s.isEmpty()){
                        listMembers.addAll(s)
                    }
                }
            }
        } else {
            val s = queryMembers(cartIds,db )
            if (s != null) {
                if(!s.isEmpty()){
                    listMembers.addAll(s)
                }
            }
        }

        if(listMembers.isEmpty()){
            AppLog.warning("DataBase onUpgrade:  Items of cart is EMPTY no need to migrate these cart Item data..")
        } else {
            members = listMembers
        }
    }

    /**
     * Runs one SELECT on DBCART_MEMBER_DATA for a chunk of cart keys. Unlike the other
     * cart-dependent queries, it takes no extra select columns and no hook, so only the fourteen
     * listed columns are carried over. CLIENT_DATA is selected here and written back from the row,
     * not as a literal.
     */
    private fun queryMembers(cartIds : List<String>, db : SQLiteDatabase) : ArrayList<CashLedgerRecord>? {
        var heads = ""
        for (i in 1..cartIds.size) {
            heads += " ?,"
        }
        heads = heads.dropLast(1)
        // Declared as val because no extra columns are merged into it.
        var columns : Array<String> = arrayOf("CLIENT_ID, SERVER_ID, UID, MEMBER_ID, CART_CID, DEVICE_ID, ENABLED, UPDATE_TIME , ADD_TIME , CLIENT_TIME, CLIENT_DATA, DIRTY, REDEEM_POINTS, REDEEM_VALUE")
        val cursor = db.query("DBCART_MEMBER_DATA", columns, "CART_CID IN ( " + heads + " )" ,
            cartIds.toTypedArray(), null, null, null )
        val list = ArrayList<CashLedgerRecord>()
        try {
            if (cursor.count == 0) {
                AppLog.warning("DataBase onUpgrade: no dirty cart Membership info of cart member data exists...")
                return null
            }
            while (cursor.moveToNext()) {
                val member = CashLedgerRecord()
                // UID and MEMBER_ID are read as longs into createdAt and updatedAt, and DEVICE_ID
                // is read as a long into total. REDEEM_POINTS goes as a long into sequence, and
                // REDEEM_VALUE goes as a string into memo.
                member.id = CursorValueReader.getString(cursor, cursor.getColumnIndex("CLIENT_ID"))
                member.amount = CursorValueReader.getLong(cursor, cursor.getColumnIndex("SERVER_ID"))
                member.isActive = CursorValueReader.getInt( cursor,  cursor.getColumnIndex("ENABLED")) == 1
                member.version = CursorValueReader.getLong(cursor, cursor.getColumnIndex("UPDATE_TIME"))
                member.balance = CursorValueReader.getLong(cursor, cursor.getColumnIndex("ADD_TIME"))
                member.isVoided = CursorValueReader.getInt( cursor,  cursor.getColumnIndex("DIRTY")) == 1
                member.createdAt = CursorValueReader.getLong(cursor, cursor.getColumnIndex("UID"))
                // MEMBER_ID comes after UID in this mapping and is bound right after it in
                // insertMembers.
                member.updatedAt = CursorValueReader.getLong(cursor, cursor.getColumnIndex("MEMBER_ID"))
                member.code = CursorValueReader.getString(cursor, cursor.getColumnIndex("CART_CID"))
                member.total = CursorValueReader.getLong(cursor, cursor.getColumnIndex("DEVICE_ID"))
                member.fee = CursorValueReader.getLong(cursor, cursor.getColumnIndex("CLIENT_TIME"))
                member.name = CursorValueReader.getString(cursor, cursor.getColumnIndex("CLIENT_DATA"))
                member.sequence = CursorValueReader.getLong(cursor, cursor.getColumnIndex("REDEEM_POINTS"))
                member.memo = CursorValueReader.getString(cursor, cursor.getColumnIndex("REDEEM_VALUE"))
                list.add(member)
            }
            AppLog.warning("DataBase onUpgrade: fetch old Membership info of cart data size: " + list.size)
        } catch (e: Exception) {
            AppLog.error(e)
            return null
        } finally {
            cursor.close()
        }
        return list
    }

    /**
     * Inserts the member rows in one transaction. On any exception the whole batch rolls back and
     * the count reports the executes that completed.
     */
    private fun insertMembers(members: List<CashLedgerRecord>,db : SQLiteDatabase ) : Int {
        var index = 0
        db.beginTransaction()
        try {
            // Fourteen columns and fourteen placeholders, with no literal and no extension
            // columns. The column order differs from the SELECT: CLIENT_DATA is third and
            // CLIENT_TIME seventh.
            val membersSql = "INSERT INTO DBCART_MEMBER_DATA (CLIENT_ID, SERVER_ID, CLIENT_DATA , ENABLED, UPDATE_TIME , ADD_TIME, CLIENT_TIME,  DIRTY, UID, MEMBER_ID, CART_CID, DEVICE_ID, REDEEM_POINTS, REDEEM_VALUE ) values (?, ?, ?, ? , ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
            val statement = db.compileStatement(membersSql)
            for (memberInfo in members) {
                // Follows the INSERT order: name, read from CLIENT_DATA, is third, and fee, read
                // from CLIENT_TIME, is seventh, each in the same position as its column.
                var args = arrayOf(memberInfo.id, memberInfo.amount.toString() , memberInfo.name, CursorValueReader.formatFlag(memberInfo.isActive), memberInfo.version.toString(), memberInfo.balance.toString(), memberInfo.fee.toString() , CursorValueReader.formatFlag(memberInfo.isVoided), memberInfo.createdAt.toString(), memberInfo.updatedAt.toString() , memberInfo.code , memberInfo.total.toString() ,  memberInfo.sequence.toString() , memberInfo.memo)
                statement.bindAllArgsAsStrings(args)
                statement.execute()
                statement.clearBindings()
                index ++
            }
            db.setTransactionSuccessful()
        } catch (e : Exception) {
            AppLog.error(e)
        } finally {
            db.endTransaction()
        }

        return index
    }

    //For DBPRINT_LOG data
    private var printLogs : ArrayList<Catalog>? = null

    /**
     * Public, unlike the other loaders. backupAll calls it only when flag is 43 or more. An empty
     * result is normalised to null, so restoreAll tests only for null.
     */
    fun loadPrintLogs(db : SQLiteDatabase) {
        printLogs = queryPrintLogs(db)
        if(printLogs == null || printLogs!!.isEmpty()){
            AppLog.warning("DataBase onUpgrade:  all PrintLogs is EMPTY no need to migrate these print_log list data..")
            printLogs = null
        }
    }

    /**
     * Reads the DBPRINT_LOG rows whose DIRTY is 1. There is no chunking, because no key list is
     * bound. The method returns null on no rows or any read error and always closes the cursor.
     */
    private fun queryPrintLogs(db : SQLiteDatabase) : ArrayList<Catalog>? {
        // The whole column list is one string element, and the selection is a literal with no
        // arguments.
        val cursor = db.query("DBPRINT_LOG", arrayOf("CLIENT_ID, SERVER_ID, OBJECT_CID, OBJECT_REF_CID, OBJECT_TYPE, PRINTER_ID, PRINT_TIME, PRINTING_COUNT, DIRTY "), "DIRTY=1 ", null, null, null, null )
        val list = ArrayList<Catalog>()
        try {
            if (cursor.count == 0) {
                AppLog.warning("DataBase onUpgrade: no dirty PrintLog data exists...")
                return null
            }
            while (cursor.moveToNext()) {
                val info = Catalog()
                // CLIENT_ID goes into code, OBJECT_CID into title and OBJECT_REF_CID into
                // subtitle. OBJECT_TYPE and PRINTING_COUNT are read as ints, and PRINT_TIME is
                // read as a long into updatedAt.
                info.code = CursorValueReader.getString(cursor, cursor.getColumnIndex("CLIENT_ID"))
                info.createdAt = CursorValueReader.getLong(cursor, cursor.getColumnIndex("SERVER_ID"))
                info.title = CursorValueReader.getString(cursor, cursor.getColumnIndex("OBJECT_CID"))
                info.subtitle = CursorValueReader.getString(cursor, cursor.getColumnIndex("OBJECT_REF_CID"))
                info.sortOrder = CursorValueReader.getInt(cursor, cursor.getColumnIndex("OBJECT_TYPE"))
                info.iconUrl = CursorValueReader.getString(cursor, cursor.getColumnIndex("PRINTER_ID"))
                info.updatedAt = CursorValueReader.getLong(cursor, cursor.getColumnIndex("PRINT_TIME"))
                info.count = CursorValueReader.getInt(cursor, cursor.getColumnIndex("PRINTING_COUNT"))
                info.isHidden = CursorValueReader.getInt( cursor,  cursor.getColumnIndex("DIRTY")) == 1
                list.add(info)
            }
            AppLog.warning("DataBase onUpgrade: fetch Order data size: " + list.size)
        } catch (e: Exception) {
            AppLog.error(e)
            return null
        } finally {
            cursor.close()
        }
        return list
    }

    /**
     * Inserts the print logs in one transaction. On any exception the whole batch rolls back,
     * while the count still reports the executes that completed.
     */
    private fun insertPrintLogs(printLogs : List<Catalog>,db : SQLiteDatabase ) : Int {
        var index = 0
        db.beginTransaction()
        try {
            val printLogsSql = "INSERT INTO DBPRINT_LOG ( CLIENT_ID , SERVER_ID , OBJECT_CID, OBJECT_REF_CID, OBJECT_TYPE, PRINTER_ID, PRINT_TIME, PRINTING_COUNT, DIRTY ) values (?, ?, ?, ?, ?,  ?, ?, ?, ? )"
            val statement = db.compileStatement(printLogsSql)
            for (printLog in printLogs) {
                // Nine columns and nine bound values, in the same order as the SELECT. The DIRTY
                // flag read into isHidden is written back through formatFlag.
                val args = arrayOf(printLog.code, printLog.createdAt.toString(), printLog.title, printLog.subtitle, printLog.sortOrder.toString(), printLog.iconUrl, printLog.updatedAt.toString(), printLog.count.toString(), CursorValueReader.formatFlag(printLog.isHidden))
                statement.bindAllArgsAsStrings(args)
                statement.execute()
                statement.clearBindings()
                index ++
            }
            db.setTransactionSuccessful()
        } catch (e : Exception) {
            AppLog.error(e)
        } finally {
            db.endTransaction()
        }

        return index
    }

    //for extra fee of cart
    private var cartExtraFeeSelectColumns: Array<String>? = null

    /**
     * Extra DBCART_EXTRA_FEE columns for insertExtraFees. Their count must match what
     * cartExtraFeeHook.columnNames returns for each fee.
     */
    private var cartExtraFeeInsertColumns: Array<String>? = null

    fun setExtraFeeInsertColumns(columns: Array<String>?) {
        this.cartExtraFeeInsertColumns = columns
    }

    /**
     * Extension point for extra fee rows, used through mapRow in queryExtraFees and through
     * columnNames in insertExtraFees.
     */
    private var cartExtraFeeHook: GenericCursorMapper<SyncRecord>? = null

    fun setExtraFeeHook(hook : GenericCursorMapper<SyncRecord>?) {
        this.cartExtraFeeHook = hook
    }

    /**
     * DBCART_EXTRA_FEE rows of the backed-up carts. It stays null when none were found.
     */
    private var extraFees: List<SyncRecord>? = null

    /**
     * Uses the same chunked pattern as loadCartItems, matching cart CLIENT_IDs against
     * DBCART_EXTRA_FEE.CART_ID, and stores the merged list directly.
     */
    private fun loadExtraFees(db : SQLiteDatabase, keys : ArrayList<String>) {
        val listQueryExtraFees = mutableListOf<SyncRecord>()
        if(keys.size >= 500){
            var countQueryExtraFees = keys.size / 500
            if( (keys.size % 500) != 0){
                countQueryExtraFees++
            }
            for (i in 0..(countQueryExtraFees-1)) {
                val sub = keys.subList(i*500, Math.min(500 + (i*500), keys.size))
                val s = queryExtraFees(sub,db )
                if (s != null) {
                    if(!s.isEmpty()){
                        listQueryExtraFees.addAll(s)
                    }
                }
            }
        } else {
            val s = queryExtraFees(keys,db )
            if (s != null) {
                if(!s.isEmpty()){
                    listQueryExtraFees.addAll(s)
                }
            }
        }

        if(listQueryExtraFees.isEmpty()){
            AppLog.warning("DataBase onUpgrade: extra fees of cart is EMPTY no need to migrate these extra fee data..")
        } else {
            extraFees = listQueryExtraFees
        }
    }

    /**
     * Runs one SELECT on DBCART_EXTRA_FEE for a chunk of cart keys. Here the SyncRecord fields
     * mirror the column names one for one. The method returns null on no rows or any read error
     * and always closes the cursor.
     */
    private fun queryExtraFees(keys : List<String>, db : SQLiteDatabase) : ArrayList<SyncRecord>? {
        var heads = ""
        for (i in 1..keys.size) {
            heads += " ?,"
        }
        heads = heads.dropLast(1)
        // Eighteen columns, CLIENT_DATA among them. It is read into clientData, but
        // insertExtraFees writes the literal '' for that column.
        var columns = arrayOf("CLIENT_ID , SERVER_ID , UID, DEVICE_ID, SECTION, SEQUENCE, TEXT, TEXT_EN, PERCENT, TYPE, EXTRA_FEE_ID, UPDATE_TIME, ADD_TIME, CART_ID, CLIENT_DATA, ENABLED, VALUE, DIRTY")
        cartExtraFeeSelectColumns?.let {
            if(it.isNotEmpty()) {
                var newClmns = Array<String>(columns.size + it.size){""}
                System.arraycopy(columns, 0, newClmns, 0, columns.size)
                System.arraycopy(it, 0, newClmns, columns.size, it.size)
                columns = newClmns
            }
        }
        val cursor = db.query("DBCART_EXTRA_FEE", columns, "CART_ID IN ( " + heads + " )" ,
            keys.toTypedArray(), null, null, null )
        val list = ArrayList<SyncRecord>()
        try {
            if (cursor.count == 0) {
                AppLog.warning("DataBase onUpgrade: no dirty extra fee of cart data exists...")
                return null
            }
            while (cursor.moveToNext()) {
                val extra = SyncRecord()
                // UID and DEVICE_ID are read as longs, SECTION, SEQUENCE and TYPE as ints, and
                // PERCENT and VALUE as strings. The insert writes each one back through toString
                // or as the same string.
                extra.clientId = CursorValueReader.getString(cursor, cursor.getColumnIndex("CLIENT_ID"))
                extra.serverId = CursorValueReader.getLong(cursor, cursor.getColumnIndex("SERVER_ID"))
                extra.uid = CursorValueReader.getLong(cursor, cursor.getColumnIndex("UID"))
                extra.deviceId = CursorValueReader.getLong(cursor, cursor.getColumnIndex("DEVICE_ID"))
                extra.section = CursorValueReader.getInt( cursor,  cursor.getColumnIndex("SECTION"))
                extra.sequence = CursorValueReader.getInt(cursor, cursor.getColumnIndex("SEQUENCE"))
                extra.text = CursorValueReader.getString(cursor, cursor.getColumnIndex("TEXT"))
                extra.textEn = CursorValueReader.getString(cursor, cursor.getColumnIndex("TEXT_EN"))
                extra.percent = CursorValueReader.getString(cursor, cursor.getColumnIndex("PERCENT"))
                extra.type = CursorValueReader.getInt( cursor,  cursor.getColumnIndex("TYPE"))
                extra.extraFeeId = CursorValueReader.getString(cursor, cursor.getColumnIndex("EXTRA_FEE_ID"))
                extra.updateTime = CursorValueReader.getLong(cursor, cursor.getColumnIndex("UPDATE_TIME"))
                extra.addTime = CursorValueReader.getLong(cursor, cursor.getColumnIndex("ADD_TIME"))
                extra.cartId = CursorValueReader.getString(cursor, cursor.getColumnIndex("CART_ID"))
                extra.clientData = CursorValueReader.getString(cursor, cursor.getColumnIndex("CLIENT_DATA"))
                extra.enabled = CursorValueReader.getInt( cursor,  cursor.getColumnIndex("ENABLED")) == 1
                extra.value = CursorValueReader.getString(cursor, cursor.getColumnIndex("VALUE"))
                extra.dirty = CursorValueReader.getInt( cursor,  cursor.getColumnIndex("DIRTY")) == 1
                cartExtraFeeHook?.mapRow(extra, cursor)
                list.add(extra)
            }
            AppLog.warning("DataBase onUpgrade: fetch old extra fee of cart data size: " + list.size)
        } catch (e: Exception) {
            AppLog.error(e)
            return null
        } finally {
            cursor.close()
        }
        return list
    }

    /**
     * Inserts the extra fees in one transaction. On any exception the whole batch rolls back, and
     * the count reports the executes that completed.
     */
    private fun insertExtraFees(extraFees : List<SyncRecord>, db : SQLiteDatabase) : Int {
        var index = 0
        db.beginTransaction()
        try {
            var extra = ""
            var heads = ""
            cartExtraFeeInsertColumns?.let {
                for (column in it) {
                    extra += " ," + column
                    heads += " ,?"
                }
            }
            // Eighteen columns and seventeen placeholders, with CLIENT_DATA given the literal ''.
            // VALUE comes before TYPE, which differs from the SELECT order.
            val extraFeesSql = "INSERT INTO DBCART_EXTRA_FEE " +
                    "(CLIENT_ID, SERVER_ID, CART_ID, CLIENT_DATA , ENABLED, UPDATE_TIME , ADD_TIME, DIRTY , DEVICE_ID, SECTION, SEQUENCE, TEXT, TEXT_EN, PERCENT, VALUE, TYPE, EXTRA_FEE_ID, UID " + extra + ") values (?, ?, ?, '' , ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? " + heads + ")"
            val statement = db.compileStatement(extraFeesSql)
            for (fee in extraFees) {
                // Example of the mapping: fee.value, read from VALUE, is placed 14th to land on
                // VALUE. fee.uid, read from UID, is placed last.
                var args = arrayOf(fee.clientId, fee.serverId.toString() , fee.cartId, CursorValueReader.formatFlag(fee.enabled), fee.updateTime.toString(), fee.addTime.toString(), CursorValueReader.formatFlag(fee.dirty), fee.deviceId.toString(), fee.section.toString(), fee.sequence.toString(), fee.text, fee.textEn, fee.percent, fee.value, fee.type.toString(), fee.extraFeeId, fee.uid.toString())
                cartExtraFeeHook?.let { hook ->
                    val insColumns = hook.columnNames(fee)
                    insColumns?.let { cols ->
                        if (cols.isNotEmpty()) {
                            var newArgs = Array<String>(cols.size + args.size){""}
                            System.arraycopy(args, 0, newArgs, 0, args.size)
                            System.arraycopy(cols, 0, newArgs, args.size, cols.size)
                            args = newArgs
                        }
                    }
                }
                statement.bindAllArgsAsStrings(args)
                statement.execute()
                statement.clearBindings()
                index ++
            }
            db.setTransactionSuccessful()
        } catch (e : Exception) {
            AppLog.error(e)
        } finally {
            db.endTransaction()
        }

        return index
    }

    //For cash drawer sessions data
    private var cashDrawerSessions : ArrayList<DbCashSession>? = null

    /**
     * The two DBVERSION rows for the cash drawer: first holds the DATA_VERSION_CASH_DRAWER_VER
     * row, and second holds the DATA_VERSION_CASH_DRAWER_STU row. It is kept only while sessions
     * are kept, and restoreAll writes it only after every session has been inserted.
     */
    private var cashDrawerVersions : Pair<SyncMarker, SyncMarker>? = null

    /**
     * Reads every session row, not only the dirty ones, and the two version rows in the same pass.
     * When no session is found, both fields are cleared, so version rows are never restored
     * without sessions.
     */
    private fun loadCashDrawerSessions(db : SQLiteDatabase) {
        cashDrawerSessions = queryCashDrawerSessions(db)
        cashDrawerVersions = queryCashDrawerVersions(db)
        // Covers both the null returned for no rows or an error and an empty list.
        if(cashDrawerSessions == null || cashDrawerSessions!!.isEmpty()){
            AppLog.warning("DataBase onUpgrade:  Sessions of cash drawer flow is EMPTY no need to migrate these cash drawer session data..")
            cashDrawerSessions = null
            cashDrawerVersions = null
        }
    }

    /**
     * Uses no selection, so the whole table is loaded into memory at once. OutOfMemoryError is
     * caught alongside Exception, because java.lang.Exception does not include JVM errors. An
     * oversized table therefore becomes a logged null instead of an uncaught error.
     */
    private fun queryCashDrawerSessions(db : SQLiteDatabase) : ArrayList<DbCashSession>? {
        val cursor = db.query("DBCASH_DRAWER_SESSION", arrayOf("CLIENT_ID , SERVER_ID , STATUS, STARTIME, ENDTIME,START_USER_ID, END_USER_ID, START_CASH, ACTUAL_CASH, REFUNDS, TIPS, SALES, PAY_IN_OUT, ADDTIME, UPDATIME, EXTRAS, ENABLED, IS_DIRTY "), null, null, null, null, null )
        val list = ArrayList<DbCashSession>()
        try {
            if (cursor.count == 0) {
                AppLog.warning("DataBase onUpgrade: no Session of cash drawer data exists...")
                return null
            }
            while (cursor.moveToNext()) {
                val session = DbCashSession()
                // STATUS goes into revision, STARTIME into createdAt and ENDTIME into startTime.
                // START_USER_ID and END_USER_ID are read as longs into closedAt and total, and
                // START_CASH through PAY_IN_OUT are read as strings. EXTRAS is read into owner,
                // while insertCashDrawerSessions writes the literal '' to EXTRAS.
                session.key = CursorValueReader.getString(cursor, cursor.getColumnIndex("CLIENT_ID"))
                session.amount = CursorValueReader.getLong(cursor, cursor.getColumnIndex("SERVER_ID"))
                session.revision = CursorValueReader.getInt( cursor,  cursor.getColumnIndex("STATUS"))
                session.createdAt = CursorValueReader.getLong(cursor, cursor.getColumnIndex("STARTIME"))
                session.startTime = CursorValueReader.getLong(cursor, cursor.getColumnIndex("ENDTIME"))
                session.closedAt = CursorValueReader.getLong(cursor, cursor.getColumnIndex("START_USER_ID"))
                session.total = CursorValueReader.getLong(cursor, cursor.getColumnIndex("END_USER_ID"))
                session.note = CursorValueReader.getString(cursor, cursor.getColumnIndex("START_CASH"))
                session.code = CursorValueReader.getString(cursor, cursor.getColumnIndex("ACTUAL_CASH"))
                session.name = CursorValueReader.getString(cursor, cursor.getColumnIndex("REFUNDS"))
                session.tag = CursorValueReader.getString(cursor, cursor.getColumnIndex("TIPS"))
                session.label = CursorValueReader.getString(cursor, cursor.getColumnIndex("SALES"))
                session.remark = CursorValueReader.getString(cursor, cursor.getColumnIndex("PAY_IN_OUT"))
                session.version = CursorValueReader.getLong(cursor, cursor.getColumnIndex("ADDTIME"))
                session.sequence = CursorValueReader.getLong(cursor, cursor.getColumnIndex("UPDATIME"))
                session.owner = CursorValueReader.getString(cursor, cursor.getColumnIndex("EXTRAS"))
                // IS_DIRTY is read before ENABLED, but the insert binds ENABLED before IS_DIRTY.
                // The args order there follows the INSERT column order.
                session.isReconciled = CursorValueReader.getInt( cursor,  cursor.getColumnIndex("IS_DIRTY")) == 1
                session.isOpen = CursorValueReader.getInt( cursor,  cursor.getColumnIndex("ENABLED")) == 1
                list.add(session)
            }
            AppLog.warning("DataBase onUpgrade: fetch Session of cash drawer data size: " + list.size)
        } catch (e: java.lang.Exception) {
            AppLog.error(e)
            return null
        } catch (e: OutOfMemoryError) {
            AppLog.error(e)
            return null
        } finally {
            cursor.close()
        }
        return list
    }

    /**
     * Inserts the sessions in one transaction. An exception or an OutOfMemoryError leads to the
     * same logged rollback, and the count still reports the executes that completed.
     */
    private fun insertCashDrawerSessions(sessions: List<DbCashSession>, db: SQLiteDatabase) : Int {
        var index = 0
        db.beginTransaction()
        try {
            // Eighteen columns and seventeen placeholders. EXTRAS takes the literal '' between
            // UPDATIME and ENABLED.
            val sqlQuerySession = "INSERT INTO DBCASH_DRAWER_SESSION (CLIENT_ID, SERVER_ID, STATUS, STARTIME , ENDTIME, START_USER_ID , END_USER_ID ,  START_CASH, ACTUAL_CASH, REFUNDS, TIPS , SALES, PAY_IN_OUT,ADDTIME, UPDATIME, EXTRAS, ENABLED, IS_DIRTY ) values (?, ?, ?, ? , ?, ?, ?, ?, ?, ?,   ?, ?, ?,   ?,?, '', ?,  ? )"
            val preStatement = db.compileStatement(sqlQuerySession)
            for (item in sessions) {
                // Ends with formatFlag(isOpen) for ENABLED and formatFlag(isReconciled) for
                // IS_DIRTY. These two are the sixteenth and seventeenth bound values.
                val args = arrayOf(item.key, item.amount.toString() , item.revision.toString(), item.createdAt.toString(), item.startTime.toString(), item.closedAt.toString() , item.total.toString() ,  item.note, item.code, item.name, item.tag, item.label, item.remark, item.version.toString(), item.sequence.toString(), CursorValueReader.formatFlag(item.isOpen), CursorValueReader.formatFlag(item.isReconciled) )
                preStatement.bindAllArgsAsStrings(args)
                preStatement.execute()
                preStatement.clearBindings()
                index ++
            }
            db.setTransactionSuccessful()
        } catch (e : java.lang.Exception) {
            AppLog.error(e)
        } catch (e: OutOfMemoryError) {
            AppLog.error(e)
        } finally {
            db.endTransaction()
        }
        return index
    }

    /**
     * Writes both version rows with one statement in one transaction, first and then second, so a
     * failure on the second also rolls back the first. Nothing is returned, and restoreAll logs
     * completion either way.
     */
    private fun insertCashDrawerVersions(versions: Pair<SyncMarker, SyncMarker>, db: SQLiteDatabase){
        db.beginTransaction()
        try {
            val sqlQueryVersion = "INSERT INTO DBVERSION (VERSION_KEY, VERSION_VALUE, UPDATE_TIME) values (?, ?, ?)"
            val preStatementV = db.compileStatement(sqlQueryVersion)
            // Each row binds key for VERSION_KEY, createdAt for VERSION_VALUE and version for
            // UPDATE_TIME, the same pairing that queryCashDrawerVersions used when reading.
            val versionStatus = arrayOf(versions.first.key, versions.first.createdAt.toString(), versions.first.version.toString())
            preStatementV.bindAllArgsAsStrings(versionStatus)
            preStatementV.execute()
            preStatementV.clearBindings()
            val versionParams = arrayOf(versions.second.key, versions.second.createdAt.toString(), versions.second.version.toString())
            preStatementV.bindAllArgsAsStrings(versionParams)
            preStatementV.execute()
            preStatementV.clearBindings()
            db.setTransactionSuccessful()
        } catch (e : java.lang.Exception) {
            AppLog.error(e)
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Scans every DBVERSION row and keeps only the two cash drawer keys. Other keys are ignored.
     * The pair is returned only when both keys were found; if either is missing the result is
     * null, and restoreAll then writes neither row.
     */
    private fun queryCashDrawerVersions(db : SQLiteDatabase) : Pair<SyncMarker, SyncMarker>? {
        val cursor = db.query("DBVERSION", arrayOf("VERSION_KEY , VERSION_VALUE , UPDATE_TIME"), null, null, null, null, null )
        var versionStatus : SyncMarker? = null
        var versionParams : SyncMarker? = null
        try {
            if (cursor.count == 0) {
                AppLog.warning("DataBase onUpgrade: no version data exists...")
                return null
            }
            while (cursor.moveToNext()) {
                val version = SyncMarker()
                version.key = CursorValueReader.getString(cursor, cursor.getColumnIndex("VERSION_KEY"))
                version.createdAt = CursorValueReader.getLong(cursor, cursor.getColumnIndex("VERSION_VALUE"))
                version.version = CursorValueReader.getLong(cursor, cursor.getColumnIndex("UPDATE_TIME"))
                // If a key occurs in more than one row, each later row replaces the earlier one,
                // so the last row read is kept.
                if (version.key == "DATA_VERSION_CASH_DRAWER_VER") {
                    versionStatus = version
                } else if(version.key == "DATA_VERSION_CASH_DRAWER_STU"){
                    versionParams = version
                }
            }
            // Returning from inside the try block still runs the finally block, so the cursor is
            // closed.
            if(versionStatus == null || versionParams == null){
                return null
            }
            return Pair(versionStatus, versionParams)
        } catch (e: java.lang.Exception) {
            AppLog.error(e)
            return null
        } finally {
            cursor.close()
        }
    }

    //For cash drawer flow data
    private var cashDrawerFlows : ArrayList<DbCashFlow>? = null

    /**
     * Works like loadCashDrawerSessions but with no version rows: it reads the full table and
     * normalises an empty result to null.
     */
    private fun loadCashDrawerFlows(db : SQLiteDatabase) {
        cashDrawerFlows = queryCashDrawerFlows(db)
        if(cashDrawerFlows == null || cashDrawerFlows!!.isEmpty()){
            AppLog.warning("DataBase onUpgrade:  Flow of cash drawer flow is EMPTY no need to migrate these cash drawer flows data..")
            cashDrawerFlows = null
        }
    }

    /**
     * Reads the whole DBCASH_DRAWER_FLOW table with no selection. Like the session query, it also
     * catches OutOfMemoryError and always closes the cursor.
     */
    private fun queryCashDrawerFlows(db : SQLiteDatabase) : ArrayList<DbCashFlow>? {
        val cursor = db.query("DBCASH_DRAWER_FLOW", arrayOf("CLIENT_ID , SERVER_ID , DRAWER_SESSION_ID, RELATED_ORDER_CLIENT_ID,  USER_ID, FLOW_TYPE, AMOUNT, NOTE, STARTIME, UPDATIME, CLIENTIME, EXTRAS, ENABLED, IS_DIRTY "), null, null, null, null, null )
        val list = ArrayList<DbCashFlow>()
        try {
            if (cursor.count == 0) {
                AppLog.warning("DataBase onUpgrade: no Flow of cash drawer data exists...")
                return null
            }
            while (cursor.moveToNext()) {
                val flow = DbCashFlow()
                // USER_ID is read as a long into createdAt, FLOW_TYPE as an int into count, and
                // AMOUNT as a string into memo. STARTIME, UPDATIME and CLIENTIME go into
                // updatedAt, version and sequence. EXTRAS is read into remark, while the insert
                // writes '' for it.
                flow.key = CursorValueReader.getString(cursor, cursor.getColumnIndex("CLIENT_ID"))
                flow.amount = CursorValueReader.getLong(cursor, cursor.getColumnIndex("SERVER_ID"))
                flow.name = CursorValueReader.getString(cursor, cursor.getColumnIndex("DRAWER_SESSION_ID"))
                flow.code = CursorValueReader.getString(cursor, cursor.getColumnIndex("RELATED_ORDER_CLIENT_ID"))
                flow.createdAt = CursorValueReader.getLong(cursor, cursor.getColumnIndex("USER_ID"))
                flow.count = CursorValueReader.getInt( cursor,  cursor.getColumnIndex("FLOW_TYPE"))
                flow.memo = CursorValueReader.getString(cursor, cursor.getColumnIndex("AMOUNT"))
                flow.note = CursorValueReader.getString(cursor, cursor.getColumnIndex("NOTE"))
                flow.updatedAt = CursorValueReader.getLong(cursor, cursor.getColumnIndex("STARTIME"))
                flow.version = CursorValueReader.getLong(cursor, cursor.getColumnIndex("UPDATIME"))
                flow.sequence = CursorValueReader.getLong(cursor, cursor.getColumnIndex("CLIENTIME"))
                flow.remark = CursorValueReader.getString(cursor, cursor.getColumnIndex("EXTRAS"))
                flow.isLocked = CursorValueReader.getInt( cursor,  cursor.getColumnIndex("IS_DIRTY")) == 1
                flow.isActive = CursorValueReader.getInt( cursor,  cursor.getColumnIndex("ENABLED")) == 1
                list.add(flow)
            }
            AppLog.warning("DataBase onUpgrade: fetch Flow of cash drawer data size: " + list.size)
        } catch (e: java.lang.Exception) {
            AppLog.error(e)
            return null
        } catch (e: OutOfMemoryError) {
            AppLog.error(e)
            return null
        } finally {
            cursor.close()
        }
        return list
    }

    /**
     * Inserts the flows in one transaction. An exception or an OutOfMemoryError rolls back the
     * whole batch, and the count reports the executes that completed.
     */
    private fun insertCashDrawerFlows(flows: List<DbCashFlow>,db : SQLiteDatabase ) : Int {
        var index = 0
        db.beginTransaction()
        try {
            // Fourteen columns, with EXTRAS last and given the literal '', and thirteen
            // placeholders. IS_DIRTY comes before ENABLED here, the reverse of the SELECT.
            val sqlQuery = "INSERT INTO DBCASH_DRAWER_FLOW (CLIENT_ID, SERVER_ID, DRAWER_SESSION_ID, RELATED_ORDER_CLIENT_ID , USER_ID, FLOW_TYPE , AMOUNT ,  NOTE, STARTIME, UPDATIME, CLIENTIME , IS_DIRTY, ENABLED,EXTRAS ) values (?, ?, ?, ? , ?, ?, ?, ?, ?, ?, ?, ?, ?, '' )"
            val preStatement = db.compileStatement(sqlQuery)
            for (item in flows) {
                // isLocked is bound before isActive, to match the IS_DIRTY, ENABLED order of the
                // INSERT.
                val args = arrayOf(item.key, item.amount.toString() , item.name, item.code, item.createdAt.toString(), item.count.toString(), item.memo, item.note, item.updatedAt.toString(), item.version.toString(), item.sequence.toString(), CursorValueReader.formatFlag(item.isLocked), CursorValueReader.formatFlag(item.isActive))
                preStatement.bindAllArgsAsStrings(args)
                preStatement.execute()
                preStatement.clearBindings()
                index ++
            }
            db.setTransactionSuccessful()
        } catch (e : java.lang.Exception) {
            AppLog.error(e)
        } catch (e: OutOfMemoryError) {
            AppLog.error(e)
        } finally {
            db.endTransaction()
        }
        return index
    }

    //For orders
    private var orders : ArrayList<ReceiptLine>? = null

    /**
     * Extra DBORDER columns that queryOrders appends to its select list.
     */
    private var orderSelectColumns: Array<String>? = null

    /**
     * Extra DBORDER columns for insertOrders. Their count must match what orderHook.columnNames
     * returns for each order.
     */
    private var orderInsertColumns: Array<String>? = null

    fun setOrderSelectColumns(columns: Array<String>?) {
        this.orderSelectColumns = columns
    }

    fun setOrderInsertColumns(columns: Array<String>?) {
        this.orderInsertColumns = columns
    }

    /**
     * Extension point for order rows, used through mapRow in queryOrders and through columnNames
     * in insertOrders.
     */
    private var orderHook: GenericCursorMapper<ReceiptLine>? = null

    fun setOrderHook(hook : GenericCursorMapper<ReceiptLine>?) {
        this.orderHook = hook
    }

    /**
     * Also reads the receipt counter row from DBVERSION. receiptCount is kept even when no dirty
     * order exists, so restoreAll can write it without any orders.
     */
    private fun loadOrders(db : SQLiteDatabase) {
        orders = queryOrders(db)
        // Assigned before the empty check and never cleared by it.
        receiptCount = queryReceiptCount(db)
        if(orders == null || orders!!.isEmpty()){
            AppLog.warning("DataBase onUpgrade:  all Orders is EMPTY no need to migrate these orders list data..")
            orders = null
        }
    }

    /**
     * Runs one SELECT on DBORDER for the rows whose DIRTY is 1, with orderSelectColumns appended
     * and orderHook applied to each row. It returns null on no rows or any read error and always
     * closes the cursor.
     */
    private fun queryOrders(db : SQLiteDatabase) : ArrayList<ReceiptLine>? {
        var columns : Array<String> = arrayOf("CLIENT_ID , SERVER_ID , CLIENT_DATA, UPDATE_TIME, ADD_TIME, STATUS, UID, CASHIER_NAME, MONEY_ROUNDING, MONEY_PAYABLE ,CLIENT_TIME , CART_CID , ORDER_PACK ,TAX_INVOICE , ENABLED, DIRTY ")
        orderSelectColumns?.let {
            if(it.isNotEmpty()) {
                var newClmns = Array<String>(columns.size + it.size){""}
                System.arraycopy(columns, 0, newClmns, 0, columns.size)
                System.arraycopy(it, 0, newClmns, columns.size, it.size)
                columns = newClmns
            }
        }
        // No key list is bound, so there is no chunking; the selection is a literal.
        val cursor = db.query("DBORDER", columns, "DIRTY=1 ", null, null, null, null)
        val list = ArrayList<ReceiptLine>()
        try {
            if (cursor.count == 0) {
                AppLog.warning("DataBase onUpgrade: no dirty Order data exists...")
                return null
            }
            while (cursor.moveToNext()) {
                val order = ReceiptLine()
                // CLIENT_DATA is read into productName, but insertOrders writes '' to CLIENT_DATA.
                // STATUS is read as an int into quantity, UPDATE_TIME and ADD_TIME as longs into
                // unitPrice and totalPrice, and MONEY_ROUNDING and MONEY_PAYABLE as strings.
                order.lineId = CursorValueReader.getString(cursor, cursor.getColumnIndex("CLIENT_ID"))
                order.createdAt = CursorValueReader.getLong(cursor, cursor.getColumnIndex("SERVER_ID"))
                order.productName = CursorValueReader.getString(cursor, cursor.getColumnIndex("CLIENT_DATA"))
                order.unitPrice = CursorValueReader.getLong(cursor, cursor.getColumnIndex("UPDATE_TIME"))
                order.totalPrice = CursorValueReader.getLong(cursor, cursor.getColumnIndex("ADD_TIME"))
                order.quantity = CursorValueReader.getInt( cursor,  cursor.getColumnIndex("STATUS"))
                order.modifiedAt = CursorValueReader.getLong(cursor, cursor.getColumnIndex("UID"))
                order.sku = CursorValueReader.getString(cursor, cursor.getColumnIndex("CASHIER_NAME"))
                order.unit = CursorValueReader.getString(cursor, cursor.getColumnIndex("MONEY_ROUNDING"))
                order.category = CursorValueReader.getString(cursor, cursor.getColumnIndex("MONEY_PAYABLE"))
                order.discount = CursorValueReader.getLong(cursor, cursor.getColumnIndex("CLIENT_TIME"))
                order.imageUrl = CursorValueReader.getString(cursor, cursor.getColumnIndex("CART_CID"))
                order.color = CursorValueReader.getString(cursor, cursor.getColumnIndex("ORDER_PACK"))
                order.barcode = CursorValueReader.getString(cursor, cursor.getColumnIndex("TAX_INVOICE"))
                // DIRTY goes into isVoided and ENABLED into isTaxable. On insert, ENABLED is bound
                // before DIRTY.
                order.isVoided = CursorValueReader.getInt( cursor,  cursor.getColumnIndex("DIRTY")) == 1
                order.isTaxable = CursorValueReader.getInt( cursor,  cursor.getColumnIndex("ENABLED")) == 1
                orderHook?.mapRow(order, cursor)
                list.add(order)
            }
            AppLog.warning("DataBase onUpgrade: fetch Order data size: " + list.size)
        } catch (e: Exception) {
            AppLog.error(e)
            return null
        } finally {
            cursor.close()
        }
        return list
    }

    /**
     * Inserts the orders in one transaction. On any exception the whole batch rolls back, while
     * the count reports the executes that completed.
     */
    private fun insertOrders(orders : List<ReceiptLine>,db : SQLiteDatabase ) : Int {
        var index = 0
        db.beginTransaction()
        try {
            var extra = ""
            var heads = ""
            orderInsertColumns?.let {
                for (column in it) {
                    extra += " ," + column
                    heads += " ,?"
                }
            }
            // Sixteen columns and fifteen placeholders, with CLIENT_DATA given the literal ''.
            // Extra insert columns follow DIRTY.
            val ordersSql = "INSERT INTO DBORDER ( CLIENT_ID , SERVER_ID , CLIENT_DATA, UPDATE_TIME, ADD_TIME, STATUS, UID, CASHIER_NAME, MONEY_ROUNDING, MONEY_PAYABLE ,CLIENT_TIME , CART_CID , ORDER_PACK ,TAX_INVOICE , ENABLED, DIRTY " + extra + ") values (?, ?, '', ? , ?, ?, ?,  ?, ?, ?, ?,  ?, ?, ?, ?, ? " + heads + ")"
            val statement = db.compileStatement(ordersSql)
            for (order in orders) {
                // Begins with lineId and createdAt, then goes straight to unitPrice for
                // UPDATE_TIME, skipping productName. It ends with formatFlag(isTaxable) for
                // ENABLED and formatFlag(isVoided) for DIRTY.
                var args = arrayOf(order.lineId, order.createdAt.toString() , order.unitPrice.toString(), order.totalPrice.toString(), order.quantity.toString(), order.modifiedAt.toString(), order.sku, order.unit, order.category, order.discount.toString(), order.imageUrl, order.color, order.barcode, CursorValueReader.formatFlag(order.isTaxable), CursorValueReader.formatFlag(order.isVoided) )
                orderHook?.let { hook ->
                    val insColumns = hook.columnNames(order)
                    insColumns?.let { cols ->
                        if (cols.isNotEmpty()) {
                            var newArgs = Array<String>(cols.size + args.size){""}
                            System.arraycopy(args, 0, newArgs, 0, args.size)
                            System.arraycopy(cols, 0, newArgs, args.size, cols.size)
                            args = newArgs
                        }
                    }
                }
                statement.bindAllArgsAsStrings(args)
                statement.execute()
                statement.clearBindings()
                index ++
            }
            db.setTransactionSuccessful()
        } catch (e : Exception) {
            AppLog.error(e)
        } finally {
            db.endTransaction()
        }

        return index
    }

    /**
     * The DBVERSION row keyed DATA_VERSION_ORDER_RECEIPT_NEXT_COUNT, or null when that row is
     * missing or could not be read.
     */
    private var receiptCount: SyncMarker? = null

    /**
     * Filters on the key through a bound argument. Any exception returns null, and the cursor is
     * always closed.
     */
    private fun queryReceiptCount(db : SQLiteDatabase) : SyncMarker? {
        val columns : Array<String> = arrayOf("VERSION_KEY, VERSION_VALUE, UPDATE_TIME")
        val cursor = db.query("DBVERSION", columns , "VERSION_KEY=?" ,
            arrayOf("DATA_VERSION_ORDER_RECEIPT_NEXT_COUNT"), null, null, null)
        var count: SyncMarker? = null
        try {
            if (cursor.count == 0) {
                AppLog.info("DataBase onUpgrade: no dirty receipt count data exists...")
                return null
            }
            // Each matching row replaces count, so if more than one row matched, the last one read
            // is kept.
            while (cursor.moveToNext()) {
                count = SyncMarker()
                count.key = CursorValueReader.getString(cursor, cursor.getColumnIndex("VERSION_KEY"))
                count.createdAt = CursorValueReader.getLong(cursor, cursor.getColumnIndex("VERSION_VALUE"))
                count.version = CursorValueReader.getLong(cursor, cursor.getColumnIndex("UPDATE_TIME"))
            }
            AppLog.info("DataBase onUpgrade: fetch old receipt count data")
        } catch (e: Exception) {
            AppLog.error(e)
            return null
        } finally {
            cursor.close()
        }
        return count
    }

    /**
     * Returns true once the row has executed. setTransactionSuccessful sits in its own try block;
     * an exception from it is logged, and isOk stays true.
     */
    private fun insertReceiptCount(count : SyncMarker,db : SQLiteDatabase ) : Boolean {
        var isOk = false
        db.beginTransaction()
        try {
            // A failure here is logged and returns false. The finally block still ends the
            // unmarked transaction, which rolls the insert back.
            try {
                val sqlQuery = "INSERT INTO DBVERSION (VERSION_KEY, VERSION_VALUE, UPDATE_TIME) values (?, ?, ?)"
                val preStatement = db.compileStatement(sqlQuery)
                val args = arrayOf(count.key, count.createdAt.toString(), count.version.toString() )
                preStatement.bindAllArgsAsStrings(args)
                preStatement.execute()
                preStatement.clearBindings()
                isOk = true
            } catch (e : Exception) {
                AppLog.error(e)
                return isOk
            }
            try {
                db.setTransactionSuccessful()
            } catch (e : Exception) {
                AppLog.error(e)
            }
        } finally {
            db.endTransaction()
        }

        return isOk
    }

    /**
     * Reads every table to migrate into this object's fields. queryCarts supplies the dirty cart
     * CLIENT_IDs, which drive the discount, extra fee, item and member loads, and the price load
     * follows from the items. flag gates the print logs at 43 and the members at 49.
     */
    fun backupAll(db : SQLiteDatabase, flag : Int, flag2 : Int) {
        // queryCarts uses cartSelectColumns and cartHook, so their setters must be called before
        // this.
        val listQueryCarts = queryCarts(db, flag)
        carts = listQueryCarts
        // Cash drawer sessions, cash drawer flows, orders and print logs do not depend on carts.
        // They are loaded before the empty-cart return below so they are still kept when no dirty
        // cart exists. DBPRINT_LOG is read only for schema 43 and later; restoreAll applies the
        // same threshold to oldVersion, so the flag passed here should be that same old version.
        loadCashDrawerSessions(db)
        loadCashDrawerFlows(db)
        loadOrders(db)
        if(flag >= 43)
            loadPrintLogs(db)
        if(listQueryCarts == null || listQueryCarts.isEmpty()){
            AppLog.warning("DataBase onUpgrade: dirty cart is EMPTY no need to migrate these data....")
            return
        }
        // The cart CLIENT_IDs, in query order. They are the IN keys for discounts, extra fees,
        // items and members.
        val keys = ArrayList<String>()
        for ( c in listQueryCarts){
            keys.add(c.key)
        }
        // Discounts, extra fees and items each depend only on keys, so these three calls can be
        // reordered among themselves.
        loadDiscounts(db, keys)
        loadExtraFees(db, keys)
        loadCartItems(db, keys)
        // Must stay after loadCartItems, because it takes its keys from the cartItems field.
        loadCartItemPrices(db)
        // DBCART_MEMBER_DATA is read only for schema 49 and later, the threshold restoreAll
        // applies to oldVersion.
        if(flag>=49)
            loadMembers(db, keys)
    }

    /**
     * Writes back each list that backupAll kept, table by table, each in its own transaction. A
     * failure in one table does not stop the others, and it shows up only as a count mismatch in
     * the log. The order is carts, discounts, extra fees, items, prices, cash drawer flows,
     * sessions with their version rows, orders, the receipt counter, print logs and members. Rows
     * are only inserted here; nothing is updated or deleted.
     */
    fun restoreAll(db : SQLiteDatabase, oldVersion : Int, newVersion : Int) {
        // Copied into a local val so the null check can smart-cast it; a mutable property cannot
        // be smart-cast.
        val carts = this.carts
        if(carts != null){
            val cartsInsertedCount = insertCarts(carts, db)
            // The counts differ only when an insert threw. That batch was then rolled back, so a
            // mismatch means the table's rows were not kept, even though some of them were
            // counted.
            if(cartsInsertedCount != carts.size){
                AppLog.warning("DataBase onUpgrade: cart insert failed with original size: " + carts.size + " but inserted: " + cartsInsertedCount)
            } else {
                AppLog.warning("DataBase onUpgrade: cart insert done with original size: " + carts.size + " ")
            }
        }

        // Each table below repeats this pattern: a local copy, a null check, the insert, and a log
        // comparing the count with the list size.
        val discounts = this.discounts
        if(discounts != null){
            val discountsInserted = insertDiscounts(discounts, db)
            if(discountsInserted!=discounts.size){
                AppLog.warning("DataBase onUpgrade: discount of cart insert failed with original size: " + discounts.size + " but inserted: " + discountsInserted)
            } else {
                AppLog.warning("DataBase onUpgrade: discount of cart insert done with original size: " + discounts.size + " ")
            }
        }

        val extraFees = this.extraFees
        if(extraFees != null){
            val extraFeesInserted = insertExtraFees(extraFees, db)
            if(extraFeesInserted!=extraFees.size){
                AppLog.warning("DataBase onUpgrade: extra fee of cart insert failed with original size: " + extraFees.size + " but inserted: " + extraFeesInserted)
            } else {
                AppLog.warning("DataBase onUpgrade: extra fee of cart insert done with original size: " + extraFees.size + " ")
            }
        }

        val cartItems = this.cartItems
        if(cartItems != null){
            val cartItemsResultInserted = insertCartItems(cartItems, db)
            if( cartItemsResultInserted != cartItems.size){
                AppLog.warning("DataBase onUpgrade: items of cart insert failed with original size: " + cartItems.size + " but inserted: " + cartItemsResultInserted)
            } else {
                AppLog.warning("DataBase onUpgrade: items of cart insert done with original size: " + cartItems.size + " ")
            }
        }

        // Prices are null whenever cartItems was null during backupAll, because loadCartItemPrices
        // returns early in that case.
        val cartItemPrices = this.cartItemPrices
        if(cartItemPrices != null){
            val cartItemPricesResultInserted = insertCartItemPrices(cartItemPrices, db)
            if( cartItemPricesResultInserted != cartItemPrices.size){
                AppLog.warning("DataBase onUpgrade: price of cart item insert failed with original size: " + cartItemPrices.size + " but inserted: " + cartItemPricesResultInserted)
            } else {
                AppLog.warning("DataBase onUpgrade: price of cart item insert done with original size: " + cartItemPrices.size + " ")
            }
        }

        // Flows are read independently of carts, so they are written even when no dirty cart
        // existed.
        val cashDrawerFlowsResultInserted = cashDrawerFlows
        if(cashDrawerFlowsResultInserted != null) {
            val cashDrawerFlowInserted = insertCashDrawerFlows(cashDrawerFlowsResultInserted, db)
            if( cashDrawerFlowInserted !=  cashDrawerFlowsResultInserted.size){
                AppLog.warning("DataBase onUpgrade: Flow of cash drawer flow insert failed with original size: " + cashDrawerFlowsResultInserted.size + " but inserted: " + cashDrawerFlowInserted)
            } else {
                AppLog.warning("DataBase onUpgrade: Flow of cash drawer flow insert done with original size: " + cashDrawerFlowsResultInserted.size + " ")
            }
        }

        // The version rows are written only in the branch where every session executed, so a
        // failed session batch leaves out the cash drawer version rows as well.
        val cashDrawerSessionsResultInserted = cashDrawerSessions
        if(cashDrawerSessionsResultInserted != null) {
            val cashDrawerSession = insertCashDrawerSessions(cashDrawerSessionsResultInserted, db)
            if( cashDrawerSession !=  cashDrawerSessionsResultInserted.size){
                AppLog.warning("DataBase onUpgrade: Sessions of cash drawer session insert failed with original size: " + cashDrawerSessionsResultInserted.size + " but inserted: " + cashDrawerSession)
            } else {
                AppLog.warning("DataBase onUpgrade: Sessions of cash drawer session insert done with original size: " + cashDrawerSessionsResultInserted.size + " ")
                // Null when either cash drawer version key was missing. The completion log below
                // runs in either case.
                val versions = cashDrawerVersions
                if(versions != null){
                    insertCashDrawerVersions(versions, db)
                }
                AppLog.warning("DataBase onUpgrade: Version and Status of cash drawer insert done")
            }
        }

        // Orders are read independently of carts, so they are written even when no dirty cart
        // existed.
        val orders = this.orders
        if(orders != null){
            val ordersResultInserted = insertOrders(orders, db)
            if( ordersResultInserted != orders.size){
                AppLog.warning("DataBase onUpgrade: Orders insert failed with original size: " + orders.size + " but inserted: " + ordersResultInserted)
            } else {
                AppLog.warning("DataBase onUpgrade: Orders insert done with original size: " + orders.size + " ")
            }
        }

        // Written whether or not any order was found, because loadOrders keeps it separately from
        // the order list.
        val receiptCount = this.receiptCount
        if(receiptCount != null){
            if(!insertReceiptCount(receiptCount, db)){
                AppLog.info("DataBase onUpgrade: Receipt count insert failed")
            } else {
                AppLog.info("DataBase onUpgrade: Receipt count insert done")
            }
        }

        // The threshold here is checked against oldVersion. When backupAll's flag was below 43,
        // printLogs stays null on a fresh instance, and the null check then skips the insert as
        // well.
        if(oldVersion >= 43) {
            val prints = printLogs
            if (prints != null) {
                val printLogResultInserted = insertPrintLogs(prints, db)
                if (printLogResultInserted != prints.size) {
                    AppLog.warning("DataBase onUpgrade: PrintLogs insert failed with original size: " + prints.size + " but inserted: " + printLogResultInserted)
                } else {
                    AppLog.warning("DataBase onUpgrade: PrintLogs insert done with original size: " + prints.size + " ")
                }
            }
        }

        // Both conditions must hold for members to be written: oldVersion must be at least 49, and
        // loadMembers must have found rows during backupAll.
        if(oldVersion >= 49) {
            val cartMembers = members
            if (cartMembers != null) {
                val membersInserted = insertMembers(cartMembers, db)
                if (membersInserted != cartMembers.size) {
                    AppLog.warning("DataBase onUpgrade: Cart MemberShip info insert failed with original size: " + cartMembers.size + " but inserted: " + membersInserted)
                } else {
                    AppLog.warning("DataBase onUpgrade:  Cart MemberShip info insert done with original size: " + cartMembers.size + " ")
                }
            }
        }
    }

    /**
     * Reads the DBCART rows whose DIRTY is 1, appending cartSelectColumns to the fixed list and
     * passing each mapped row to cartHook. It returns null on no rows or any read error; backupAll
     * then stores null and stops before the cart-dependent loads.
     */
    private fun queryCarts(db : SQLiteDatabase, flag : Int) : ArrayList<CartEntity>? {
        var columns : Array<String> = arrayOf("CLIENT_ID , SERVER_ID , ENABLED, UPDATE_TIME , ADD_TIME , DIRTY , CUSTOMER_COUNT , NAME , NOTE , TABLE_NUMBER, TOTAL_PRICE , DINE_TYPE , CLIENT_TIME , UID , STATUS , PERCENTAGE_DISCOUNT_USAGES, PRICE_DISCOUNT_USAGES , CART_EDIT_DATA , TABLES_DATA")
        cartSelectColumns?.let {
            if(it.isNotEmpty()) {
                var newClmns = Array<String>(columns.size + it.size){""}
                System.arraycopy(columns, 0, newClmns, 0, columns.size)
                System.arraycopy(it, 0, newClmns, columns.size, it.size)
                columns = newClmns
            }
        }
        // No key list is bound, so there is no chunking; the selection is a literal with no
        // arguments.
        val cursor = db.query("DBCART", columns, "DIRTY=1 " , null, null, null, null)
        val list = ArrayList<CartEntity>()
        try {
            if (cursor.count == 0) {
                AppLog.warning("DataBase onUpgrade: no dirty Cart data exists...")
                return null
            }
            while (cursor.moveToNext()) {
                val cart = CartEntity()
                // ENABLED becomes isChecked and DIRTY becomes isSynced. TABLE_NUMBER, DINE_TYPE
                // and STATUS are read as ints into priority, maxCount and position. TOTAL_PRICE is
                // read as a string into unitLabel, and CLIENT_TIME and UID as longs into
                // priceCents and serverUpdatedAt. insertCarts binds these same fields back in the
                // order of its INSERT columns.
                cart.key = CursorValueReader.getString(cursor, cursor.getColumnIndex("CLIENT_ID"))
                cart.serverId = CursorValueReader.getLong(cursor, cursor.getColumnIndex("SERVER_ID"))
                cart.isChecked = CursorValueReader.getInt( cursor,  cursor.getColumnIndex("ENABLED")) == 1
                cart.version = CursorValueReader.getLong(cursor, cursor.getColumnIndex("UPDATE_TIME"))
                cart.sortKey = CursorValueReader.getLong(cursor, cursor.getColumnIndex("ADD_TIME"))
                cart.isSynced = CursorValueReader.getInt( cursor,  cursor.getColumnIndex("DIRTY")) == 1
                cart.quantity = CursorValueReader.getInt( cursor,  cursor.getColumnIndex("CUSTOMER_COUNT"))
                cart.name = CursorValueReader.getString(cursor, cursor.getColumnIndex("NAME"))
                cart.note = CursorValueReader.getString(cursor, cursor.getColumnIndex("NOTE"))
                cart.priority = CursorValueReader.getInt(cursor, cursor.getColumnIndex("TABLE_NUMBER"))
                cart.unitLabel = CursorValueReader.getString(cursor, cursor.getColumnIndex("TOTAL_PRICE"))
                cart.maxCount = CursorValueReader.getInt(cursor, cursor.getColumnIndex("DINE_TYPE"))
                cart.priceCents = CursorValueReader.getLong(cursor, cursor.getColumnIndex("CLIENT_TIME"))
                cart.serverUpdatedAt = CursorValueReader.getLong(cursor, cursor.getColumnIndex("UID"))
                cart.position = CursorValueReader.getInt(cursor, cursor.getColumnIndex("STATUS"))
                cart.modifierText = CursorValueReader.getString(cursor, cursor.getColumnIndex("PERCENTAGE_DISCOUNT_USAGES"))
                cart.tags = CursorValueReader.getString(cursor, cursor.getColumnIndex("PRICE_DISCOUNT_USAGES"))
                cart.memo = CursorValueReader.getString(cursor, cursor.getColumnIndex("CART_EDIT_DATA"))
                cart.categoryName = CursorValueReader.getString(cursor, cursor.getColumnIndex("TABLES_DATA"))
                // Runs after the fixed fields are set, with the cursor still on this row, so the
                // hook can read the extra columns taken from cartSelectColumns.
                cartHook?.mapRow(cart, cursor)
                list.add(cart)
            }
            AppLog.warning("DataBase onUpgrade: fetch old cart data size: " + list.size)
        } catch (e: Exception) {
            AppLog.error(e)
            return null
        } finally {
            cursor.close()
        }
        return list
    }
}
