/*
 * Holds the current language code in memory only, starting at "en".
 */
package app.common

object LanguageSettings {
    var language = "en"
}
