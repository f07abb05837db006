package app.network2

import com.ixtefen.android.ocha.domain.interactor.login.model.LoginToken

/**
 * A login token held together with the password it was obtained with.
 */
data class TokenCache(val userToken: LoginToken, val password: String)
