/*
 * Serves one client connection of the host. Each call to readAndHandlePackets reads one
 * length-prefixed packet, parses it and dispatches it through HostProtocolHandler under a shared
 * lock, then writes any reply. After certain replies it hands the request to the TcpServer for
 * broadcasting. Push packets for this client are packed into pushQueue from other callers and only
 * go out when flushQueue runs, after each handled packet or async reply. A single shuttingDown
 * flag, set by shutDown, stops new pushes, dispatching and further queue writes. The session
 * monitor keeps queued pushes and direct replies from interleaving on the output stream.
 */
package app.engine

import app.bytes.ByteHelper
import app.common.AnalyticsHelper
import app.data.service.CartService2
import app.data.service.LoginSessionService
import app.data.service.OrderPackService
import app.data.service.ShopSettingsService
import app.common.Logger2
import app.gcache.Cache
import app.host.model.BinaryPayload
import app.log5.Logger3

import app.login.LoginLocalStore
import app.net.executor.TaskExecutor
import app.printing3.KitchenPrintTaskBuilder
import schedulers.MainSchedulerProvider
import rx.internal.util.SubscriptionList
import cart.CartPackSyncResponse
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDetail
import com.ixtefen.android.ocha.framework.service.host.protocol.EncryptionType
import com.google.gson.Gson
import host.protocol.CommandNames
import host.protocol.HostProtocolHandler
import host.protocol.PacketHeader
import host.protocol.RequestHeader
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.PrintWriter
import java.net.InetAddress
import java.net.SocketException
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import rx.Observable
import rx.Scheduler
import rx.Subscription

/**
 * The constructor copies the stores and Gson out of the SessionDataCollection and builds a
 * HostProtocolHandler that receives this session, so the handler can call back into it until
 * shutDown detaches it.
 */
class TcpSession(
    tcpServer: TcpServer,
    private val inputStream: InputStream,
    private val outputStream: OutputStream,
    fromIP: InetAddress,
    sessionDataCollection: SessionDataCollection
) {
    private val tcpServer: TcpServer
    val clientAddress: InetAddress
    private val sessionData: SessionDataCollection
    private val tag = "TCPSession"
    private val gson: Gson
    private val gcache: Cache
    private val staffLoginDataStore: LoginLocalStore
    private val hostLoginDataStore: LoginSessionService
    private val hostCartDataStore: CartService2
    private val staffDataStore: ShopSettingsService
    private val hostOrderDataStore: OrderPackService
    /**
     * Packed push packets waiting to be sent. Other threads add to it through addJalraTroPush and
     * addPushPacket, and flushQueue drains it, so it must stay a concurrent queue.
     */
    private var pushQueue: ConcurrentLinkedQueue<ByteArray> = ConcurrentLinkedQueue<ByteArray>()
    /**
     * Holds the subscriptions of pending sendAsync calls so that shutDown can cancel all of them
     * at once.
     */
    private val subscriptions: SubscriptionList
    /**
     * Only shutDown sets this, and nothing clears it. Queueing, dispatching and writing from the
     * queue all check it first.
     */
    private val shuttingDown: AtomicBoolean
    /**
     * Text form of clientAddress, used in log lines.
     */
    var hostAddress: String?
    private val bufferedInput: BufferedInputStream
    private val writer: PrintWriter
    private val protocol: HostProtocolHandler
    private val reader: BufferedReader

    init {
        this.subscriptions = SubscriptionList()
        this.shuttingDown = AtomicBoolean(false)
        this.tcpServer = tcpServer
        this.clientAddress = fromIP
        this.sessionData = sessionDataCollection
        this.gson = sessionDataCollection.gson
        this.gcache = sessionDataCollection.gcache
        this.staffLoginDataStore = sessionDataCollection.staffLoginDataStore
        this.hostLoginDataStore = sessionDataCollection.hostLoginDataStore
        this.hostCartDataStore = sessionDataCollection.hostCartDataStore
        this.staffDataStore = sessionDataCollection.staffDataStore
        this.hostOrderDataStore = sessionDataCollection.hostOrderDataStore
        this.hostAddress = fromIP.hostAddress
        // readAndHandlePackets reads every length prefix and packet body through this 8192-byte
        // buffer.
        this.bufferedInput = BufferedInputStream(inputStream, 8192)
        this.writer = PrintWriter(outputStream, true)
        val gson = this.gson
        val manager = sessionDataCollection.serverSyncManager
        val socketServer = tcpServer
        val gcache = this.gcache
        val factory = KitchenPrintTaskBuilder(
            sessionDataCollection.itemDatastore, sessionDataCollection
                .printerDataStore
        )
        val store = this.staffLoginDataStore
        val hostStore = this.hostLoginDataStore
        val cartStore = this.hostCartDataStore
        val loginService = this.staffDataStore
        val pStore = this.hostOrderDataStore
        // The handler gets this session as its first argument, and shutDown later clears that link
        // with setTcpSession(null).
        this.protocol =
            HostProtocolHandler(this, gson, manager, socketServer, gcache, factory, store, hostStore, cartStore, loginService, pStore)
        this.reader = BufferedReader(InputStreamReader(inputStream))
        bufferedInput.mark(8192)
        Logger2.info("Host: session[ $fromIP ] initialised")
    }

    @Synchronized
    private fun flushQueue() {
        while (!this.pushQueue.isEmpty() && !this.shuttingDown.get()) {
            val bs = this.pushQueue.remove()
            Logger3.debug(this.tag, "Packet broadcastMessagesInQueue: " + bs + " from ip " + this.hostAddress)
            this.outputStream.write(bs)
        }
        if (!this.shuttingDown.get()) {
            this.outputStream.flush()
        }
    }

    @Synchronized
    private fun writeAndFlush(payload: ByteArray?) {
        this.outputStream.write(payload)
        this.outputStream.flush()
    }

    /**
     * Wraps the carts in a CartPackSyncResponse, serialises it to JSON as the body and marks the
     * packet as AES with metaVersion and format 0. It is packed under the given command and only
     * queued. The client receives it at this session's next flushQueue.
     */
    fun addJalraTroPush(actives: List<CartDetail>, command: Int) {
        if (protocol.isLoggedIn() && !this.shuttingDown.get()) {
            Logger2.i("Host Broadcast Push Notify:  this tcp session: " + (clientAddress?.let { it } ?: "")
                .toString() + " [" + this.hostAddress + "] would receive push notify for cart sync response")
            val syncResponse = CartPackSyncResponse()
            syncResponse.cartPacks = actives
            val packet = PacketHeader()
            packet.metaVersion = 0
            packet.encryptionType = EncryptionType.AES.id
            packet.format = 0
            val header = RequestHeader()
            header.command = command
            packet.packetHeader = header
            packet.packetBody = gson.toJson(syncResponse, CartPackSyncResponse::class.java)
            this.pushQueue.add(protocol.packPacket(packet))
        } else {
            Logger2.info("No need to add push packet as this tcp connection-[" + clientAddress.toString() + "] has not login yet")
        }
    }

    /**
     * Same rule as addJalraTroPush: only logged-in sessions that are not shutting down get the
     * packet queued.
     */
    fun addPushPacket(packet: PacketHeader) {
        if (protocol.isLoggedIn() && !this.shuttingDown.get()) {
            Logger2.i("Host Broadcast Push Notify:  this tcp session: " + clientAddress
                .toString() + " [" + this.hostAddress +
                    "] would receive push notify with command: " + CommandNames.getCommandName(
                packet.packetHeader
                    ?.command
            )
            )
            // Only the packed bytes are queued. Like addJalraTroPush, nothing is written until
            // flushQueue runs.
            this.pushQueue.add(protocol.packPacket(packet))
        } else {
            Logger2.info("No need to add push packet as this tcp connection-[" + clientAddress.toString() + "] has not login yet")
        }
    }

    @Throws(IOException::class)
    fun readAndHandlePackets() {
        val sizeByte = ByteArray(4)
        var bytesRead = 0
        // A single read may return fewer bytes than asked, so this loops until all 4 prefix bytes
        // are in. A result of -1 means the stream ended.
        while (bytesRead < 4) {
            val read = bufferedInput.read(sizeByte, bytesRead, 4 - bytesRead)
            if (read <= 0) {
                Logger2.info("fail to read packet length %d", Integer.valueOf(read))
                throw SocketException("TCP server read data encounter exception with this tcp connect session [" + clientAddress.toString() + "]")
            }
            bytesRead += read
        }
        val sizeOfPacket = ByteHelper.readInt(sizeByte)
        // Packets larger than 2 MB are rejected
        if (sizeOfPacket > 2097152) {
            run {
                // The raw prefix bits go to analytics before the session is dropped. For example,
                // a prefix decoding to 3000000 exceeds the 2097152 limit and ends up here.
                AnalyticsHelper.logEvent(
                    "host_slave_event",
                    "tcp connect session receive packet length: " + sizeOfPacket + ", bitArray: " + ByteHelper.toBinaryString(
                        sizeByte
                    ) + "" +
                            ", from IP: " + clientAddress
                )
                throw SocketException("TCP session encounter exception with this tcp connect session [" + clientAddress.toString() + "]")
            }
        }
        // The body buffer is sized from the prefix. A prefix of 100 allocates 100 bytes, and the
        // loop keeps reading until all 100 have arrived.
        val packetBytes = ByteArray(sizeOfPacket)
        var contentBytesRead = 0
        while (contentBytesRead < sizeOfPacket) {
            val read = bufferedInput.read(packetBytes, contentBytesRead, sizeOfPacket - contentBytesRead)
            if (read <= 0) {
                Logger2.info("fail to read packet content %d", Integer.valueOf(read))
                throw SocketException("TCP session encounter exception with this tcp connect session [" + clientAddress.toString() + "]")
            }
            contentBytesRead += read
        }
        // This is declared outside the try so the finally block can log it. It stays 0 if parsing
        // fails.
        var command2 = 0
        try {
            // Thrown after the body is consumed, so the stream stays aligned on packet boundaries.
            // The outer catch only logs it.
            if (this.shuttingDown.get()) {
                throw RuntimeException("server shutting down! this tcp connect session [" + clientAddress.toString() + "]")
            }
            val dataBytesPair = protocol.parsePacket(packetBytes)
            Logger3.debug(
                this.tag, "receive packet: $dataBytesPair from tcp session [" +
                        this.hostAddress + "]"
            )
            var tryLock: Boolean
            // A packet without a header is treated as command 0.
            command2 =
                dataBytesPair.packetHeader?.command ?: 0
            // The heartbeat is left out of the COMING and FINISH debug lines, keeping it from
            // flooding the log.
            if (command2 != CommandNames.HEARTBEAT) {
                Logger2.debug("DebugProtocol HostServer: COMING command- $command2 from- $clientAddress")
            }
            // Packets are handled one at a time under the shared lock, waiting up to 30 seconds for it
            val lock = ByteHelper.getCacheLock()
            var flag = false
            // It first tries without waiting, and only then waits up to 30 seconds. If both
            // attempts fail, the packet is not dispatched and no reply is sent. An interrupt
            // during the wait lands in the outer catch.
            val tryLockFlag: Boolean = lock.tryLock()
            if (tryLockFlag) {
                tryLock = tryLockFlag
            } else {
                tryLock = lock.tryLock(30L, TimeUnit.SECONDS)
            }
            var requestWithMediaType: Pair<PacketHeader, BinaryPayload?>? = null
            if (tryLock) {
                try {
                    // dispatch may return null. In that case no reply is written and no broadcast
                    // follows.
                    requestWithMediaType = Pair(
                        dataBytesPair,
                        protocol.dispatch(dataBytesPair)
                    )
                    Logger3.debug(
                        this.tag, "processed packet: $dataBytesPair from tcp session [" +
                                this.hostAddress + "]"
                    )
                    flag = true
                } catch (e1: Exception) {
                    Logger2.error(e1)
                } finally {
                    // The lock is only unlocked here, inside the branch where it was acquired.
                    lock.unlock()
                }
            }
            if (requestWithMediaType?.second != null) {
                val response = requestWithMediaType.second!!
                val payload = response.payload
                // flag is set only after dispatch returned without throwing. A non-null payload is
                // therefore required before anything is written.
                if (payload != null && flag) {
                    Logger3.debug(
                        this.tag, "writeAndFlush data scenario 1: " + payload + " to tcp session [" +
                                this.hostAddress + "]"
                    )
                    writeAndFlush(payload)
                    Logger2.i(
                        "Host sent response to " + clientAddress
                            .toString() + " for command " + CommandNames.getCommandName(
                            command2
                        )
                    )
                    val request = requestWithMediaType.first
                    // The request is broadcast only for commands the protocol reports as supported
                    // and when the response revision is 0.
                    if ((request.packetHeader != null) && protocol.isCommandSupported(
                            request
                                .packetHeader!!.command
                        )
                    ) {
                        if (0 == response.revision) {
                            // The broadcast runs on the shared executor after the lock has been
                            // released. It gets the original request and this session.
                            protocolExecutor.execute { tcpServer.broadcastPush(request, this) }
                        }
                    }
                }
            }
        } catch (e2: Exception) {
            Logger2.error(e2)
        } finally {
            // This runs after every packet, even a failed or skipped one, so pushes queued
            // meanwhile reach this client.
            flushQueue()
            if (command2 != CommandNames.HEARTBEAT) {
                Logger2.info("DebugProtocol HostServer: FINISH command- $command2 from- $clientAddress")
            }
        }
    }

    /**
     * The observable is subscribed on the shared protocol scheduler. A non-empty payload is
     * written only while the client is logged in and the session is not shutting down. For
     * supported commands, the request is broadcast before the reply is written. Both success and
     * error end in flushQueue, so a failed write still drains the queue.
     */
    fun sendAsync(packet: PacketHeader?, observable: Observable<ByteArray?>?) {
        // sub is declared first so the doOnUnsubscribe callback can remove it from subscriptions.
        // If unsubscribing happens before the assignment, sub is still null and nothing is
        // removed.
        var sub: Subscription? = null
        sub = observable
            ?.subscribeOn(protocolScheduler)
            ?.map { payload: ByteArray? ->
                if (payload != null) {
                    if (!(payload.size == 0) && protocol.isLoggedIn() && !this@TcpSession.shuttingDown.get()) {
                        if (packet != null) {
                            if ((packet.packetHeader != null) && protocol.isCommandSupported(
                                    packet.packetHeader!!.command
                                )
                            ) {
                                Logger3.debug(
                                    this@TcpSession.tag, "onAsyncDone original request: " + packet
                                )
                                this@TcpSession.tcpServer.broadcastPush(packet, this@TcpSession)
                            }
                        }
                        Logger3.debug(
                            this@TcpSession.tag, "onAsyncDone writeAndFlush data scenario 2: " +
                                    payload + " to tcp session [" + this@TcpSession.hostAddress + "]"
                        )
                        // A write failure inside map is routed to the error callback below, which
                        // still flushes the queue.
                        this@TcpSession.writeAndFlush(payload)
                    }
                }
                payload
            }
            ?.doOnUnsubscribe { sub?.let { subscriptions.remove(it) } }
            ?.subscribe(
                { x: Any? -> this@TcpSession.flushQueue() }
            ) { e: Throwable ->
                this@TcpSession.flushQueue()
            }
        // If the observable already finished during subscribe, its subscription is already
        // unsubscribed. The next line then removes it again so the list does not keep it.
        subscriptions.add(sub)
        sub?.let { if (it.isUnsubscribed) subscriptions.remove(it) }
    }

    /**
     * Sends the block push asynchronously, and only to a loopback client. Any other address makes
     * the map return false without writing. A failed write is logged as a warning, and the result
     * is still true.
     */
    fun blockSession(error: Boolean) {
        Observable.just(error)
            .subscribeOn(protocolScheduler)
            .map { result: Boolean ->
                Logger2.info(
                    "Host: this tcp session [ " + clientAddress
                        .toString() + " ] retry ReLogin period, so need to ignore all subsequent error_code=4 reply in UI Process, and now need Block: " + error
                )
                // Only a session from this device gets the block push
                if (!clientAddress.isLoopbackAddress) {
                    // The false value only reaches the log line in the subscriber.
                    return@map false
                }
                try {
                    Logger3.debug(
                        tag, "writeAndFlush data scenario 4: " + protocol.blockSessionPush(error) + " to tcp session " +
                                "[" + hostAddress + "]"
                    )
                    writeAndFlush(protocol.blockSessionPush(error))
                } catch (e1: Exception) {
                    Logger2.warning("Host: gonna block session error:[$error] and send PUSH notify to this tcp client connection: $clientAddress --> $hostAddress")
                }
                true
            }
            .subscribe(
                { block: Boolean ->
                    Logger2.info(
                        "Host: finish block session error with: " + block
                            .toString() + " .... "
                    )
                }
            ) { e: Throwable? ->
                Logger2.error(
                    e
                )
            }
    }

    /**
     * The order matters. The flag is set first, so concurrent pushes, dispatches and queue writes
     * stop. Pending async sends are then cancelled, and the handler is detached from this session.
     * The shutdown push is sent only when notifyPush is true and the client is not loopback, which
     * is the opposite of blockSession's rule.
     */
    fun shutDown(notifyPush: Boolean = false, offline: Boolean = false) {
        Logger2.info("Host: this tcp session [ $clientAddress ] would deny all subsequent request and wait for die as HOST Server would SHUT_DOWN this TCP Session")
        shuttingDown.set(true)
        subscriptions.unsubscribe()
        protocol.setTcpSession(null)
        if (!notifyPush || clientAddress.isLoopbackAddress) {
            return
        }
        try {
            // Write failures are expected once the peer is gone, so they are logged as a warning
            // and not rethrown.
            writeAndFlush(protocol.shutdownPush(offline))
        } catch (e1: Exception) {
            Logger2.warning("Host: gonna shut down and send PUSH notify to this tcp client connection: $clientAddress --> $hostAddress")
        }
    }

    /**
     * These are shared by all sessions: the executor runs broadcasts, and the scheduler runs
     * sendAsync and blockSession work. Both are built from ByteHelper.getSharedCache().
     */
    companion object {
        private val protocolExecutor: TaskExecutor = ByteHelper.getSharedCache()
        private val protocolScheduler: Scheduler = MainSchedulerProvider.from(
            ByteHelper.getSharedCache()
        )
    }
}
