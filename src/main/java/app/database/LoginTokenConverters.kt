package app.database

import app.common.CryptoUtil
import app.shop.model.ShopRecord
import com.ixtefen.android.ocha.domain.interactor.login.model.LoginToken

/**
 * Maps stored ShopRecord rows to LoginToken objects for callers that take a ValueConverter.
 */
class LoginTokenConverters {
    /**
     * Class with functions for mapping between [ShopRecord] and
     * [LoginToken] types.
     */
    companion object LoginTokenMapper {
        /** [ValueConverter] that converts [ShopRecord] into [LoginToken]. */
        private val converter: ValueConverter<ShopRecord, LoginToken> = ValueConverter<ShopRecord, LoginToken> { dbToken, _ ->
            toLoginToken(dbToken)
        }

        /**
         * Accessor for [ValueConverter] that converts
         * [ShopRecord] into [LoginToken].
         *
         * @return value converter.
         */
        @JvmStatic
        val loginTokenConverter: ValueConverter<ShopRecord, LoginToken>
            get() = converter

        /**
         * Parse [LoginToken] from [ShopRecord].
         *
         * @param dbHostLoginToken database login token.
         * @return shop login token.
         */
        private fun toLoginToken(dbHostLoginToken: ShopRecord): LoginToken {
            val loginToken = LoginToken()
            // The record's id is widened to Long for tokenId, and the decrypted label becomes the token
            // string, the one that LoginTokenRepository.getLoginToken checks a token login against.
            loginToken.tokenId = dbHostLoginToken.recordId.toLong()
            loginToken.expiryTime = dbHostLoginToken.endTime
            loginToken.loginToken = CryptoUtil.decrypt(dbHostLoginToken.label)
            return loginToken
        }
    }
}
