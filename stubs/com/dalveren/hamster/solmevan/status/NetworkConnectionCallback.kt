// Stand-in for the monitoring SDK's network status callback (that part of the SDK is not in this
// project): told when the device gets a network, gets one again after losing it, and loses it.
package com.dalveren.hamster.solmevan.status

interface NetworkConnectionCallback {
    fun onConnect()
    fun onReconnect()
    fun onDisconnect()
}
