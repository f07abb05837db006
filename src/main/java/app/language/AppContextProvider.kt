/*
 * Process-wide holder of a Context used to resolve string resources, so strings follow whichever
 * context was set last. setLanguageContext must be called before any getter, because
 * languageContext is lateinit and reading it earlier throws.
 */
package app.language

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.StringRes
import com.zenrorix.app.base.BaseApplication

@SuppressLint("StaticFieldLeak")
object AppContextProvider {

    private lateinit var languageContext: Context
    private var application: BaseApplication? = null

    @JvmStatic
    fun getLanguageContext(): Context {
        return languageContext
    }

    @JvmStatic
    fun setLanguageContext(context: Context) {
        languageContext = context
    }

    @JvmStatic
    fun setApplication(context: BaseApplication) {
        application = context
    }

    @JvmStatic
    fun getString(@StringRes resId: Int): String {
        return languageContext.getString(resId)
    }

    @JvmStatic
    fun getFormattedString(@StringRes resId: Int, vararg values: Any): String {
        return languageContext.getString(resId, *values)
    }
}
