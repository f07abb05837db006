/*
 * Pairs a numeric session-end code with an optional host name. The companion factories are the
 * ready-made pairs, and only LOGOUT_FOR fills in a host name.
 */
package app.model.holder

/**
 * Posted when the session must end: [value] is one of the [Constants] codes and [hostName] names
 * the host that shut down, when there is one.
 */
class ObjectRule(val value: Int, val hostName: String?) {

    /**
     * Each code comes from a function. The five values are distinct, so value alone tells the
     * cases apart, and a code added here has to differ from all of them.
     */
    object Constants {
        fun invalidateCode() = 1
        fun stopHostInvalidateCode() = 2
        fun stopHostSettingChangeCode() = 3
        fun hostShutdownCode() = 4
        fun settingChangeCode() = 5
    }

    /**
     * Every factory builds a new instance on each call. For example, relogin() gives value 5 with
     * hostName null.
     */
    companion object {
        /** The host [hostName] shut down because its user logged out. */
        fun LOGOUT_FOR(hostName: String?) = ObjectRule(Constants.hostShutdownCode(), hostName)

        /** The host shut down; this session is no longer valid. */
        fun LOGOUT() = ObjectRule(Constants.invalidateCode(), null)

        /** A new host was announced; sign in again to reach it. */
        fun relogin() = ObjectRule(Constants.settingChangeCode(), null)

        /** The host was turned off: stop host work, then leave. */
        fun turnOffHostAndExit() = ObjectRule(Constants.stopHostSettingChangeCode(), null)

        /** The host was turned off and nothing is left to finish; leave. */
        fun exit() = ObjectRule(Constants.stopHostInvalidateCode(), null)
    }
}
