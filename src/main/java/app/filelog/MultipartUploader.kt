/*
 * Builds a multipart/form-data POST body and streams it straight to the server. The constructor
 * opens the connection and its output stream at once. After that, addFormField and addFilePart
 * each write one part framed by the boundary. finish must come last: it writes the closing
 * boundary, closes the stream and reads the response status. Text goes through a PrintWriter while
 * file bytes go to the raw stream underneath, so the writer is flushed before each switch.
 */
package app.filelog

import android.util.Log
import com.ixtefen.android.ocha.domain.exception.NetworkException
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection

class MultipartUploader @Throws(IOException::class)
constructor(
    requestURL: String,
    private val charset: String
) {
    private val boundary: String
    private val httpConn: HttpURLConnection
    private val writer: PrintWriter
    private val outputStream: OutputStream

    init {
        // Built from the current time in milliseconds, so uploads started in different
        // milliseconds get different boundaries.
        boundary = "===" + System.currentTimeMillis() + "==="
        val url = URL(requestURL)
        httpConn = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
        httpConn.useCaches = false
        httpConn.doOutput = true // indicates POST method
        httpConn.doInput = true
        httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
        outputStream = httpConn.outputStream
        writer = PrintWriter(OutputStreamWriter(outputStream, charset), true)
    }

    @Throws(IOException::class)
    fun addFilePart(fieldName: String, uploadFile: File) {
        val fileName = uploadFile.name
        writer.append("--$boundary").append(CRLF)
        writer.append(
            "Content-Disposition: form-data; " + "name=\"" + fieldName + "\"; filename=\"" + fileName + "\""
        ).append(CRLF)
        writer.append("Content-Type: " + URLConnection.guessContentTypeFromName(fileName)).append(CRLF)
        writer.append("Content-Transfer-Encoding: binary").append(CRLF)
        writer.append(CRLF)
        // The writer is flushed before raw bytes are written so that these header lines reach the
        // stream ahead of the file content.
        writer.flush()
        val inputStream = FileInputStream(uploadFile)
        val buffer = ByteArray(4096)
        var bytesRead = inputStream.read(buffer)
        // read returns -1 at end of file, which ends the loop.
        while (bytesRead > 0) {
            outputStream.write(buffer, 0, bytesRead)
            bytesRead = inputStream.read(buffer)
        }
        outputStream.flush()
        inputStream.close()
        writer.append(CRLF)
        writer.flush()
    }

    fun addFormField(name: String, value: String) {
        writer.run {
            append("--$boundary").append(CRLF)
            append("Content-Disposition: form-data; name=\"$name\"").append(CRLF)
            append("Content-Type: text/plain; charset=$charset").append(CRLF)
            append(CRLF)
            append(value).append(CRLF)
            flush()
        }
    }

    /**
     * Writes the line into the body stream, not into the HTTP request headers, so it becomes part
     * of whatever is being written at that point.
     */
    fun addHeader(name: String, value: String) {
        writer.run {
            append("$name: $value").append(CRLF)
            flush()
        }
    }

    @Throws(IOException::class)
    fun finish(): Boolean {
        writer.append(CRLF).flush()
        writer.append("--$boundary--").append(CRLF)
        writer.close()
        // checks server's status code first
        val status = httpConn.responseCode
        Log.d("FileLoggerService", "====post status: " + status + "  msg: " + httpConn.responseMessage + "!")
        if (status == HttpURLConnection.HTTP_OK) {
            httpConn.disconnect()
            return true
        } else {
            throw NetworkException(status, "Server returned non-OK status: $status")
        }
    }

    companion object {
        private const val CRLF = "\r\n" // Line separator required by multipart/form-data.
    }
}
