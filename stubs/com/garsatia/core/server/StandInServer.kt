package com.garsatia.core.server

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/**
 * Stand-in for the device SDK's server, which is not part of this tree: a small HTTP/1.1 server on 127.0.0.1 only.
 * It takes POST click, mobilereport, fingerprint?source=..., sdk/sharedpackages with the header
 * "Authorization: token <apiKey>" for the key it was started with, checks that each body is the JSON object its
 * path expects, records every body it accepts ([received]) and answers 200, or 400/401/404/405/411/422 as a server
 * would. Start it from a test, or on its own: `main(port, apiKey)`.
 */
class StandInServer(private val apiKey: String, port: Int = 0) : AutoCloseable {
    /** A body the server accepted: its path, its query (or null) and its JSON. */
    data class Received(val path: String, val query: String?, val body: JsonElement)

    private val socket = ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"))
    private val records = CopyOnWriteArrayList<Received>()
    private val lock = Object()

    /** The base URL the SDK is pointed at. */
    val url: String = "http://127.0.0.1:${socket.localPort}/"

    init {
        thread(isDaemon = true, name = "StandInServer") {
            while (!socket.isClosed) {
                val client = try {
                    socket.accept()
                } catch (e: IOException) {
                    break
                }
                thread(isDaemon = true) { serve(client) }
            }
        }
    }

    fun received(path: String): List<Received> = records.filter { it.path == path }

    /** Waits up to [timeoutMs] for [count] bodies on [path] and returns those it has then. */
    fun await(path: String, count: Int = 1, timeoutMs: Long = 10_000): List<Received> {
        val end = System.currentTimeMillis() + timeoutMs
        synchronized(lock) {
            while (received(path).size < count && System.currentTimeMillis() < end) {
                lock.wait(end - System.currentTimeMillis())
            }
        }
        return received(path)
    }

    override fun close() = socket.close()

    private fun serve(client: Socket) = client.use {
        val input = BufferedInputStream(it.getInputStream())
        val output = it.getOutputStream()
        while (true) {
            val requestLine = readLine(input) ?: return
            if (requestLine.isEmpty()) continue
            val headers = generateSequence { readLine(input)?.takeIf(String::isNotEmpty) }
                .mapNotNull { line -> line.split(":", limit = 2).takeIf { p -> p.size == 2 } }
                .associate { (name, value) -> name.trim().lowercase() to value.trim() }
            val (status, text) = handle(requestLine, headers, input)
            val bytes = text.toByteArray()
            output.write(
                ("HTTP/1.1 $status ${REASONS[status]}\r\nContent-Type: application/json\r\n" +
                    "Content-Length: ${bytes.size}\r\n\r\n").toByteArray(),
            )
            output.write(bytes)
            output.flush()
            if (headers["connection"].equals("close", ignoreCase = true) || status == 411) return
        }
    }

    private fun handle(requestLine: String, headers: Map<String, String>, input: InputStream): Pair<Int, String> {
        val parts = requestLine.split(" ")
        if (parts.size != 3) return 400 to error("malformed request line")
        val target = parts[1].removePrefix("/")
        val path = target.substringBefore('?')
        val query = target.substringAfter('?', "").ifEmpty { null }
        val length = headers["content-length"]?.toIntOrNull()
        val body = length?.let { n -> input.readNBytes(n).toString(Charsets.UTF_8) }
        val expected = EXPECTED[path] ?: return 404 to error("no such endpoint: /$path")
        if (parts[0] != "POST") return 405 to error("only POST is allowed")
        if (body == null) return 411 to error("Content-Length required")
        if (headers["authorization"] != "token $apiKey") return 401 to error("invalid token")
        if (path == "fingerprint" && query?.split('&')?.any { it.startsWith("source=") } != true) {
            return 400 to error("source is required")
        }
        val json = try {
            Json.parseToJsonElement(body)
        } catch (e: IllegalArgumentException) {
            return 400 to error("body is not JSON")
        }
        val member = (json as? JsonObject)?.get(expected)
        if (member == null || (expected != "deviceId" && member !is JsonArray)) {
            return 422 to error("body needs \"$expected\"")
        }
        records += Received(path, query, json)
        synchronized(lock) { lock.notifyAll() }
        return 200 to "{\"status\":\"ok\"}"
    }

    private fun error(message: String) = "{\"error\":\"$message\"}"

    private fun readLine(input: InputStream): String? {
        val line = ByteArrayOutputStream()
        while (true) {
            val b = input.read()
            if (b == -1) return if (line.size() == 0) null else line.toString(Charsets.UTF_8.name())
            if (b == '\n'.code) return line.toString(Charsets.UTF_8.name()).trimEnd('\r')
            line.write(b)
        }
    }

    companion object {
        /** Each endpoint and the member its JSON object must hold (an array, except the fingerprint's deviceId). */
        private val EXPECTED = mapOf(
            "click" to "payloads",
            "mobilereport" to "errors",
            "fingerprint" to "deviceId",
            "sdk/sharedpackages" to "packages",
        )
        private val REASONS = mapOf(
            200 to "OK", 400 to "Bad Request", 401 to "Unauthorized", 404 to "Not Found",
            405 to "Method Not Allowed", 411 to "Length Required", 422 to "Unprocessable Entity",
        )

        /** `main(port, apiKey)`: serves until the process is stopped. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = StandInServer(args.getOrElse(1) { "test-key" }, args.getOrNull(0)?.toInt() ?: 8080)
            println("Stand-in SDK server at ${server.url}")
            Thread.currentThread().join()
        }
    }
}
