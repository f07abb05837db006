package app.engine

import app.common.Logger2
import app.io.IoUtils
import java.io.InputStream
import java.io.OutputStream
import java.net.Socket
import java.util.concurrent.atomic.AtomicBoolean

class ClientHandler(
  private val tcpServer: TcpServer,
  // do not close this socket in the stop() method
  // instead, close it in the finally block in the ClientHandler.run()
  private val acceptSocket: Socket,
  private val sessionDataCollection: SessionDataCollection
) : Runnable {

  private val running = AtomicBoolean(false)

  override fun run() {
    // TODO: what is the safe way to close opened resouces in a high concurrency world
    var tcpSession: TcpSession? = null
    // Both streams are declared outside the try so the finally block can close whatever was opened
    // before a failure; either may still be null there.
    var socketOutputStream: OutputStream? = null
    var socketInputStream: InputStream? = null

    try {
      socketOutputStream = acceptSocket.getOutputStream()
      socketInputStream = acceptSocket.getInputStream()

      // create this session will Add tcpSession, InputStream and OutputStream
      // to host tcp server's sessions for later broadcasting
      tcpSession = TcpSession(tcpServer, socketInputStream, socketOutputStream, acceptSocket.inetAddress, sessionDataCollection)
      // The session is registered before the read loop starts, so broadcasts can reach it as soon
      // as it begins reading packets.
      tcpServer.addSession(tcpSession)

      running.set(true)

      // The loop body always runs once, so a stop() called before the loop starts still allows one
      // readAndHandlePackets() call.
      do {
        tcpSession.readAndHandlePackets()
      } while (running.get())
    } catch (e1: Exception) {
      // Any exception from reading ends the loop and drops straight to cleanup; it is logged and
      // never rethrown to the caller thread.
      Logger2.error(e1)
    } finally {
      Logger2.info("HostServer gonna to CLOSE client handler for " + acceptSocket.inetAddress + " with tcpSession: " + tcpSession + " ")

      // no matter what reason to break the running loop
      // this code should be cleanup the resouces
      tcpSession?.shutDown()

      // cleanup socketOutputStream, first outputStream than inputStream and finally socket object
      IoUtils.closeQuietly(socketOutputStream)
      IoUtils.closeQuietly(socketInputStream)
      // The accepted socket is closed only here, after both of its streams, as the constructor
      // comment requires.
      IoUtils.closeQuietly(acceptSocket)

      // remove tcpSession for all broadcasting operations
      tcpSession?.let {
        // The session leaves the server's collection only after it is shut down and its streams
        // are closed.
        tcpServer.removeSession(it)
      }

      Logger2.info("HostServer DONE CLOSE tcpSession! ")
    }
  }

  fun stop() {
    // This only clears the flag; a handler blocked inside readAndHandlePackets() exits only once
    // that call returns or throws.
    running.set(false)
  }

  fun isLoopback(): Boolean {
    val address = acceptSocket.inetAddress
    return address != null && address.isLoopbackAddress
  }

}
