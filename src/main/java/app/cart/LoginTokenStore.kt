/*
 * Stores a login token as JSON bytes in a cache, under a key built from the current user id in
 * SessionState, and reads it back the same way.
 */
package app.cart

import app.gcache.Cache
import app.common.Logger2
import app.pos.LoginStore
import app.report.SessionState
import com.ixtefen.android.ocha.domain.interactor.login.model.LoginToken
import com.google.gson.Gson
import rx.Observable

class LoginTokenStore(
  private val gCache: Cache,
  private val gson: Gson,
) : LoginStore {
  override fun setSession(token: LoginToken) {
    try {
      // Any failure from serializing or from the cache put is only logged, so the caller gets no
      // sign that the token was not stored.
      gCache.put("KEY_SLAVE_LOGIN_TOKEN_${SessionState.getUserId()}", gson.toJson(token).toByteArray())
    } catch (e: Exception) {
      Logger2.error(e)
    }
  }

  override fun observeSession(): Observable<LoginToken?> {
    // The key is built when the observable is subscribed, not when it is created, and a missing
    // cache entry emits null.
    return Observable.fromCallable {
      val jsonStr = gCache.get("KEY_SLAVE_LOGIN_TOKEN_${SessionState.getUserId()}")
      jsonStr?.let {
        gson.fromJson(String(it), LoginToken::class.java)
      }
    }
  }
}
