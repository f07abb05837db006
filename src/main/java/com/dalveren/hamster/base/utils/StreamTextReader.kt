/*
 * Reads an input stream into text, then narrows it to filtered and limited lines. readLines picks
 * one of two read paths: without a timeout it decodes the whole stream as UTF-8 through a buffered
 * reader, and with a timeout it copies raw bytes in 8192-byte chunks until the stream ends or a
 * deadline passes. The text is then split on line breaks, filtered, cut to maxLines and rejoined
 * with "\n". Both read paths close the stream through use.
 */
package com.dalveren.hamster.base.utils

import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.InputStreamReader
import kotlin.math.min

/**
 * A value of -1 for maxLines or timeoutMillis means no limit, and a null lineFilter keeps every
 * line.
 */
class StreamTextReader(
    private val inputStream: InputStream,
    private val maxLines: Int = -1,
    private val timeoutMillis: Int = -1,
    private val lineFilter: ((String) -> Boolean)? = null
) {

    companion object

    /**
     * 读取流并应用过滤和行数限制得到结果
     */
    fun readLines(): String {
        val content = if (timeoutMillis == -1) readAllText() else readWithTimeout()
        if(lineFilter == null) {
            // Example: "a\r\nb\nc" with maxLines 2 gives "a\nb". With no filter and no limit, the
            // text is returned unchanged and keeps its original line breaks.
            return if (maxLines != -1) {
                content.split("\\r?\\n".toRegex())
                    .take(maxLines)
                    .joinToString("\n")
            } else {
                content
            }
        } else {
            // Filtering runs before the limit, so maxLines counts kept lines, not source lines.
            val result = content.split("\\r?\\n".toRegex())
                .filter { lineFilter.invoke(it) }
            val finalRet = if(maxLines != -1) {
                result.take(maxLines)
            } else {
                result
            }
            return finalRet.joinToString("\n")
        }
    }

    /**
     *
     * 在给定的超时时间内，尝试通过输入流来读取数据到指定的字节数组中
     *
     * @param stream 输入流
     * @param buffer 读取数据存放的字节数组
     * @param readTimeoutTime 截止时间
     *
     * @return 实际数据长度
     */
    private fun readUntilDeadline(stream: InputStream, buffer: ByteArray, readTimeoutTime: Long): Int {
        //返回结果
        var currentOffset = 0
        //距离截止时间的剩余时间
        var remainTimeoutMilli = readTimeoutTime - System.currentTimeMillis()
        //循环读取
        while (remainTimeoutMilli > 0 && currentOffset < buffer.size) {
            //每次尽量读取到缓冲区的最大长度
            val toRead = min(inputStream.available(), buffer.size - currentOffset)
            //读取
            val readLen = stream.read(buffer, currentOffset, toRead)
            if (readLen == -1) {
                break
            }
            //计算新的偏移量
            currentOffset += readLen
            //计算剩余时间
            remainTimeoutMilli = readTimeoutTime - System.currentTimeMillis()
        }
        //返回
        return currentOffset
    }

    /**
     * 因为timeoutMillis不为-1，说明需要限制读取时间
     * 所以采用字节读取的方法，避免占位
     */
    private fun readWithTimeout(): String {
        //读取的截至时间
        val readTimeoutTime = System.currentTimeMillis() + timeoutMillis
        return inputStream.use { inStream -> //使用字节读取
            val outputStream = ByteArrayOutputStream()
            //读取的缓冲区
            val buffer = ByteArray(8192)
            // Each pass fills at most one buffer. A pass returning 0 ends the loop: the deadline
            // has passed, the stream has ended or nothing was read.
            while (true) {
                //限时读取
                val len = readUntilDeadline(
                    inStream,
                    buffer,
                    readTimeoutTime
                )
                //不能再读取更多数据（已超时或已读完）
                if (len <= 0) {
                    break
                }
                //这里只会取出刚刚读取的数据
                outputStream.write(buffer, 0, len)
            }
            // ByteArrayOutputStream.toString() decodes with the platform default charset, unlike
            // the UTF-8 reader used when there is no timeout.
            outputStream.toString()
        }
    }

    /**
     * 无限制时间读取
     */
    private fun readAllText(): String {
        return BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8), 8192).use { it.readText() }
    }
}
