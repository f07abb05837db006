/*
 * Classifies exception subtypes. One check matches only database initialization, and the other
 * matches any of five database-related subtypes.
 */
package app.tracking4

import com.dalveren.monitor.network.model.ExceptionSubtypeEnum

object ExceptionSubtypeChecker {
    fun isInitDatabase(subType: ExceptionSubtypeEnum): Boolean {
        return ExceptionSubtypeEnum.INIT_DATABASE == subType
    }

    /**
     * QueryFromMemory counts as a database subtype here, and every other value returns false.
     */
    fun isDatabaseSubtype(subType: ExceptionSubtypeEnum): Boolean {
        return (ExceptionSubtypeEnum.INIT_DATABASE == subType
                || ExceptionSubtypeEnum.INSERT_DATABASE == subType
                || ExceptionSubtypeEnum.QUERY_DATABASE == subType
                || ExceptionSubtypeEnum.DELETE_DATABASE == subType
                || ExceptionSubtypeEnum.QueryFromMemory == subType)
    }
}
