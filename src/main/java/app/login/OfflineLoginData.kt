package app.login

/**
 * A holder class that including information for "Offline Login" task.
 */
data class OfflineLoginData(var ownerMobile: String, val userName: String, val password: String?)
