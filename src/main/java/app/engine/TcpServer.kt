/*
 * Runs the host TCP server. startAfterSetup creates the server socket and runs the auto-login
 * task, and startServer is reached only from a non-null login response. startServer builds the
 * shared SessionDataCollection, starts the sync thread and launches a SocketAcceptor thread, then
 * waits for it to bind. Client handlers register their TcpSession through addSession and
 * removeSession, and that queue is what broadcasts, getItems and getCount walk. gcache,
 * cartRequest, orderRequest and autoLoginTask must be set before startAfterSetup is called.
 */
package app.engine

import android.content.Context
import app.bytes.ByteHelper
import app.bytes.ThrowingFactory
import app.cart.datastore.CartRepository
import app.common.NetworkUtils2
import app.gcache.Cache
import localdata.RepositoryFactory
import app.log5.Logger3
import app.common.Logger2
import app.io.IoUtils
import app.login.TokenRefreshTask
import app.login.data.LoginCredentialCache
import app.net.executor.ConnectionListener
import app.net.executor.TcpServer as DefaultConnectionListener
import app.order.OrderInteractor
import app.report.AppLog
import app.report.SessionState
import app.sync3.HostManager
import app.sync3.ServerSyncManager
import app.sync3.SyncTask
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDetail
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel
import com.ixtefen.android.ocha.framework.service.host.helper.TaskType
import host.model.DevicePack
import host.protocol.CommandNames
import host.protocol.PacketHeader
import java.io.IOException
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.ConcurrentLinkedQueue
import rx.Subscriber
import socket.ServerSocketFactory

class TcpServer(val port: Int, private val applicationContext: Context) : ItemProvider {
    /**
     * Created in startAfterSetup but bound by SocketAcceptor on its own thread; stopServer closes
     * it, which ends the accept loop.
     */
    lateinit var myServerSocket: ServerSocket
    lateinit var gcache: Cache

    // chain login with server sync manager
    lateinit var autoLoginTask: TokenRefreshTask

    private val serverSocketFactory: ThrowingFactory<ServerSocket, IOException> = ServerSocketFactory()
    private lateinit var mSessionDataCollection: SessionDataCollection
    private var acceptThread: Thread? = null
    /**
     * A concurrent queue because handler threads add and remove sessions while broadcasts iterate
     * it; it is a var so setLoopbackSession can swap in a new queue.
     */
    private var sessions = ConcurrentLinkedQueue<TcpSession>()

    // interactor for the sync manager
    lateinit var cartRequest: CartRepository
    lateinit var orderRequest: OrderInteractor
    val sessionManager: ConnectionListener = DefaultConnectionListener()
    private var running = false
    private val tag = "TCPServer"

    fun isRunning(): Boolean {
        return running
    }

    private var starting = false

    /**
     * Only the first loopback session, if there is one, is blocked or unblocked; remote sessions
     * are left as they are.
     */
    fun setLoopbackSessionFlag(block: Boolean) {
        sessions.firstOrNull { it.clientAddress.isLoopbackAddress }?.blockSession(block)
    }

    fun broadcastCartPacks(packs: List<CartDetail>, version: Int) {
        for (session in sessions) {
            Logger3.debug(tag, "HostTCPServer Broadcast Cart Packs to: ${session.clientAddress} [${session.hostAddress}]")
            session.addJalraTroPush(packs, version)
        }
    }

    fun broadcastPush(packet: PacketHeader, exemptSession: TcpSession) {
        for (session in sessions) {
            Logger3.debug(tag, "HostTCPServer Broadcast Push Notify to: ${session.clientAddress} [${session.hostAddress}]")

            // The sender's own session is skipped, although the debug line above still logs it; !=
            // compares sessions with equals.
            if (session != exemptSession) {
                session.addPushPacket(packet)
            }
        }
        AppLog.info("HostTCPServer Broadcast Push Notify done!  all slave devices would receive push notify with command: " + CommandNames.getCommandName(packet.packetHeader?.command) + " except: "+exemptSession.clientAddress + " [${exemptSession.hostAddress}]")
    }

    /**
     * Must run after SessionState.startSession, because the current user id selects the
     * repositories. Each call builds a new SessionDataCollection and a new ServerSyncManager.
     */
    private fun initSessionData() {
        mSessionDataCollection = SessionDataCollection()

        val sharedGson = ByteHelper.createGson()
        mSessionDataCollection.also {
            it.gson = sharedGson

            // use host tcp server's cache
            it.gcache = gcache

            // local cached login response
            it.staffLoginDataStore = LoginCredentialCache(it.gcache, it.gson)

            val currentUserId = SessionState.getUserId().toString()

            val repositoryFactory = RepositoryFactory(currentUserId, applicationContext)

            it.hostLoginDataStore = repositoryFactory.createLoginTokenRepository()

            it.hostCartDataStore = repositoryFactory.createCartRepository(cartRequest)

            it.staffDataStore = repositoryFactory.createStaffRepository()

            it.hostOrderDataStore = repositoryFactory.createOrderRepository(orderRequest, it.gcache, it.gson)
            it.itemDatastore = repositoryFactory.createCashDrawerApi()

            it.printerDataStore = repositoryFactory.createPrintingRepository()

            // set up the server sync manager and its sync thread
            it.serverSyncManager = ServerSyncManager(it.hostCartDataStore, it.hostOrderDataStore, autoLoginTask, this)

            // This only creates the sync thread; startServer starts it right after this method
            // returns.
            it.serverSyncManager.createSyncThread()
        }

    }

    /**
     * Replaces the queue rather than clearing it. The given session is kept only if it is a
     * loopback one, and null leaves the new queue empty.
     */
    private fun setLoopbackSession(validLoopbackSession: TcpSession?) {
        sessions = ConcurrentLinkedQueue() // reset a new collection
        validLoopbackSession?.also {
            if (it.clientAddress.isLoopbackAddress) {
                sessions.add(it)
            }
        }

    }

    /**
     * keepThreadUsageWeb decides whether the accept thread is a daemon; a daemon thread does not
     * keep the JVM alive on its own.
     */
    private fun startServer(listenPort: Int, keepThreadUsageWeb: Boolean) {
        Logger2.info("start host TCP server...")
        starting = true

        initSessionData()

        mSessionDataCollection.serverSyncManager.startSyncThread()

        val socketAcceptor = SocketAcceptor(this, listenPort, mSessionDataCollection)

        acceptThread = Thread(socketAcceptor)
        acceptThread?.also {
            it.isDaemon = keepThreadUsageWeb
            it.name = "HOST TCP Server main listening thread"
            it.start()
        }

        // blocking current thread until main listening thread is bind -- bind(InetSocketAddress(port))
        while (!socketAcceptor.isBound() && socketAcceptor.getError() == null) {
            // Polls every 10 ms until the acceptor reports that it is bound or has failed; an
            // interrupt is swallowed and polling goes on.
            try {
                Thread.sleep(10) // could current thread wait here ??
            } catch (e:Throwable) {}
        }

        // A bind failure is rethrown here, which leaves running false and skips the setup-finished
        // broadcast.
        val initError = socketAcceptor.getError()
        if (initError != null) {
            throw initError
        }
        running = true
        starting = false

        HostManager.broadcastSetupFinish()
        Logger2.info("successful start host TCP server and send out setup finished broadcast...")
    }

    override fun getItems(): List<DevicePack?> {
        val deviceList = mutableListOf<DevicePack?>()

        sessions.forEach {
            val devicePackItem = when {
                it.clientAddress.isLoopbackAddress -> {
                    null
                }
                else-> {
                    DevicePack().also { devicePack ->
                        devicePack.clientIp = it.hostAddress?.let { hostAddr ->
                            "$hostAddr  (${it.clientAddress.hostAddress}) "
                        } ?: it.clientAddress.hostAddress
                    }
                }
            }
            deviceList.add(devicePackItem)
        }

        return deviceList.toList()
    }

    /**
     * Shuts down every non-loopback session with the force flag and submits a close task to the
     * sync manager. It returns 0 when both steps run, and 5 if any step throws.
     */
    override fun getCount(isForce: Boolean): Int {
        return try {
            // STEP 1: close all tcp sessions
            sessions.forEach {
                if (!it.clientAddress.isLoopbackAddress) { // skip loopback sessions
                    it.shutDown(true, isForce)
                }
            }

            // STEP 2: close sync manager
            mSessionDataCollection.serverSyncManager.submitTask(SyncTask(TaskType.CLOSE_SYNC_MANAGER))

            0
        } catch (e1: Exception) {
            Logger2.error(e1)
            5
        }

    }

    /**
     * Called from ClientHandler.run before its read loop starts, so the session is included in
     * broadcasts from then on.
     */
    fun addSession(tcpSession: TcpSession) {
        Logger3.debug(tag, "Host Tcp Server add a new session, device: ${tcpSession.hostAddress}, ip:  ${tcpSession.clientAddress}")
        sessions.add(tcpSession)
    }

    /**
     * Called from ClientHandler's finally block only after the session is shut down and its
     * streams are closed, so broadcasts can still reach it until this runs.
     */
    fun removeSession(tcpSession: TcpSession) {
        Logger3.debug(tag, "Host Tcp Server remove a session, device: ${tcpSession.hostAddress}, ip:  ${tcpSession.clientAddress}")
        sessions.remove(tcpSession)
        Logger2.info("Host Tcp Server remove a invalid session... remainder session size: ${sessions.size} ")
    }

    fun resetAndRecover() {
        Logger2.info("DebugRecover HOST Server Reset all Existing TCP Clients, clear up all host tcp server's sessions ")

        // STEP 1: close all client handlers
        sessionManager.closeAll(true)

        // STEP 2: reset the session collection, only perserve loop back session here
        val loopbackSession = sessions.firstOrNull { it.clientAddress.isLoopbackAddress }
        // The loopback session is read from the old queue before it is replaced; from here on,
        // only that session is broadcast to.
        setLoopbackSession(loopbackSession)

        // STEP 3: re-INIT sync manager, cart syncup + order syncup
        // reload cart from server, when cart reload from server
        mSessionDataCollection.serverSyncManager.submitTask(SyncTask(TaskType.LOAD_CART_FROM_SERVER))
        mSessionDataCollection.serverSyncManager.submitTask(SyncTask(TaskType.SYNC_CART))
        mSessionDataCollection.serverSyncManager.submitTask(SyncTask(TaskType.SYNC_ORDER))

        autoLoginTask.unsubscribe()
    }

    /**
     * @param isDaemonThread  whether the listening thread is a daemon thread
     */
    @Throws(IOException::class)
    fun startAfterSetup(listenPort: Int, isDaemonThread: Boolean) {
        // A new socket is made on every call, because a closed ServerSocket cannot be bound again.
        myServerSocket = serverSocketFactory.create()
        // SO_REUSEADDR must be set before binding, and binding happens later on the acceptor
        // thread; it lets a restart bind the port while old connections are still in TIME_WAIT.
        myServerSocket.reuseAddress = true

        NetworkUtils2.onHostNetworkChanged()

        // The server starts only in onNext with a non-null response. A null response or an error
        // calls stopForegroundWithSetupFail instead, and the socket is never bound.
        autoLoginTask.executeWithUnsubscribe(object : Subscriber<GetLoginTokenResponseModel>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
                Logger2.error(e)
                NetworkUtils2.onHostNetworkChanged()
                HostManager.stopForegroundWithSetupFail()
            }

            override fun onNext(consoleShopSession: GetLoginTokenResponseModel?) {
                NetworkUtils2.onHostNetworkChanged()
                if (consoleShopSession == null) {
                    Logger2.info(" HOST Server failed to do the auto login ... NULL response from server...")
                    HostManager.stopForegroundWithSetupFail()
                } else {
                    SessionState.startSession(consoleShopSession)
                    startServer(listenPort, isDaemonThread)
                }
            }
        }, true)
    }

    /**
     * An exception in any step is logged, and the steps after it do not run.
     */
    fun stopServer() {
        try {
            // STEP 1 --- close socket
            // stop receiving any new client connection
            IoUtils.closeQuietly(myServerSocket)

            // STEP 2 -- close all tcp session
            sessionManager.closeAll(false)

            // STEP 3 -- make sure main listening thread terminated
            acceptThread?.also {
                // The join can return because the socket was closed first, which makes the blocked
                // accept throw and ends the acceptor loop; in the other order this join could
                // block indefinitely.
                it.join()
            }

            // STEP 4 -- stop the server sync manager
            stopSyncManager()

            running = false


            autoLoginTask.unsubscribe()

        } catch (e: Exception) {
            Logger2.error(e)
        }

    }


    private fun stopSyncManager() {
        // Here the sync manager is closed with requestClose, whereas getCount does it by
        // submitting a CLOSE_SYNC_MANAGER task.
        mSessionDataCollection.serverSyncManager.requestClose()
    }

    /**
     * Called by SocketAcceptor for each accepted socket. The handler is handed to
     * sessionManager.onEvent and is not started here.
     */
    fun createClientHandler(acceptedSocket: Socket, sessionDataCollection: SessionDataCollection) =
            ClientHandler(this, acceptSocket = acceptedSocket, sessionDataCollection = sessionDataCollection)

    companion object
}
