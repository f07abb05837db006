/*
 * Holds a username, an optional TokenCache and a server id, with an explicit toString.
 */
package app.network2

data class LoginCache(var username: String, var tokenCache: TokenCache?, var serverId: Long) {
    override fun toString(): String {
        return "LoginCache(username=$username, tokenCache=$tokenCache, serverId=$serverId)"
    }
}
