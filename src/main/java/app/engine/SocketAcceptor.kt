/*
 * Binds the server socket and then accepts connections on its own thread, passing a client handler
 * for each one to the server's session manager until the socket is closed. Bind success, or the
 * exception from binding, is recorded so the starting thread can poll isBound and getError.
 */
package app.engine

import app.log5.Logger3
import app.common.Logger2
import app.sync3.HostManager
import java.io.IOException
import java.net.InetSocketAddress

/**
 * tcp server's main thread
 */
class SocketAcceptor(
  private val tcpServer: TcpServer,
  private val port: Int,
  private val sessionDataCollection: SessionDataCollection
) : Runnable {
  private var bound = false
  private val tag = "ServerRunnable"
  private var error: Exception? = null

  override fun run() {
    try {
      tcpServer.myServerSocket.bind(InetSocketAddress(tcpServer.port))
      bound = true
    } catch (e: Exception) {
      error = e
      return
    }
    // When another thread closes the server socket, the blocked accept throws and the error is
    // logged; the loop test then sees the socket closed and ends the loop.
    do {
      try {
        // BLOCK WAIT FOR CLIENT CONNECTION REQUEST
        val acceptedSocket = tcpServer.myServerSocket.accept()

        Logger2.info("connection accepted from %s", acceptedSocket.inetAddress?.hostAddress)
        Logger3.info(tag, "connection accepted from %s", acceptedSocket.inetAddress?.hostAddress)

        if (port > 0) {
          acceptedSocket.soTimeout = port
        }
        tcpServer.sessionManager.onEvent(tcpServer.createClientHandler(acceptedSocket, sessionDataCollection))

      } catch (e1: IOException) {
        Logger2.error(e1)
        HostManager.stopForegroundWithTurnoffSyncFinish()
      }

    } while (!tcpServer.myServerSocket.isClosed)

  }

  fun isBound() = bound

  fun getError(): Exception? = error
}
