// Stand-in for the app's REST backend (its server can't be had): a small working replacement on
// 127.0.0.1 that keeps users and their traffic, reads servers and offers from the data files
// beside it, issues HMAC-signed JWTs and credits a confirmed spend once.
package com.evrorio.kingvpn.backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class StandInBackend(private val port: Int = PORT, dataDir: File = File("stubs/backend")) {

    class User(val username: String, val password: String, val platform: String) {
        val id = "u" + Integer.toHexString(username.hashCode())
        val createdAt = Date()
        var updatedAt = Date()
        var usedTraffic = 0L
        var totalTraffic = FREE_TRAFFIC
        var firebaseToken: String? = null
    }

    private class ApiError(val status: Int, val code: Int, message: String) : Exception(message)

    val users = mutableMapOf<String, User>()
    private val gson = Gson()
    private val servers = File(dataDir, "servers.json").readText()
    private val offers = JsonParser().parse(File(dataDir, "offers.json").readText()).asJsonArray.map { it.asJsonObject }
    private val secret = ByteArray(32).also { SecureRandom().nextBytes(it) }
    private val validatedSpends = mutableSetOf<String>()
    private val earnedToday = mutableSetOf<String>()
    private var server: HttpServer? = null

    fun start(): StandInBackend {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { exchange -> handle(exchange) }
            start()
        }
        return this
    }

    fun stop() {
        server?.stop(0)
    }

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val (status, body) = try {
            200 to route(exchange.requestMethod, exchange.requestURI.path.trim('/').split("/"),
                query(exchange.requestURI.rawQuery), exchange.requestBody.reader().readText())
        } catch (e: ApiError) {
            e.status to gson.toJson(mapOf("code" to e.code, "message" to e.message, "stack" to null))
        } catch (e: Exception) {
            400 to gson.toJson(mapOf("code" to 400, "message" to "Bad request: ${e.message}", "stack" to null))
        }
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun query(raw: String?): Map<String, String> = raw?.split("&")?.filter { "=" in it }
        ?.associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        ?: emptyMap()

    private fun route(method: String, path: List<String>, query: Map<String, String>, body: String): String {
        val json = if (body.isBlank()) JsonObject() else JsonParser().parse(body).asJsonObject
        return when {
            method == "POST" && path == listOf("api", "users") -> createUser(json)
            method == "GET" && path.size == 3 && path.take(2) == listOf("api", "users") -> userJson(user(path[2]))
            method == "PATCH" && path.size == 3 && path.take(2) == listOf("api", "users") -> {
                user(path[2]).apply { firebaseToken = json.get("firebaseToken").asString; updatedAt = Date() }
                "{}"
            }
            method == "GET" && path == listOf("api", "servers") -> servers
            method == "GET" && path == listOf("api", "kin", "offers") -> gson.toJson(mapOf("offers" to offers))
            method == "POST" && path == listOf("api", "kin", "earn") -> earnOrSpend(json, "earn")
            method == "POST" && path == listOf("api", "kin", "spend") -> earnOrSpend(json, "spend")
            method == "POST" && path == listOf("api", "kin", "sign") -> sign(json)
            method == "GET" && path == listOf("api", "kin", "register", "token") ->
                jwt(mapOf("typ" to "register", "user_id" to required(query, "user_id")))
            method == "GET" && path == listOf("api", "kin", "paytouser", "token") -> payToUser(query)
            method == "POST" && path == listOf("api", "kin", "validate") -> validate(json.get("jwt").asString)
            else -> throw ApiError(404, 404, "No route for $method /${path.joinToString("/")}")
        }
    }

    private fun required(query: Map<String, String>, name: String) =
        query[name]?.takeIf { it.isNotEmpty() } ?: throw ApiError(400, 400, "Missing $name")

    private fun user(name: String) = users[name] ?: throw ApiError(404, 301, "User $name not found")

    private fun offer(id: String, type: String) = offers.firstOrNull { it.get("id").asString == id && it.get("type").asString == type }
        ?: throw ApiError(404, 404, "No $type offer $id")

    private fun createUser(json: JsonObject): String {
        val name = json.get("username").asString
        if (name in users) throw ApiError(409, 302, "User $name exists")
        users[name] = User(name, json.get("password").asString, json.get("platform").asString)
        return userJson(users.getValue(name))
    }

    private fun userJson(user: User): String {
        val iso = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        return gson.toJson(mapOf(
            "jwt" to signed(mapOf("typ" to "user", "username" to user.username)),
            "usedTraffic" to user.usedTraffic, "totalTraffic" to user.totalTraffic,
            "updatedAt" to iso.format(user.updatedAt), "createdAt" to iso.format(user.createdAt),
            "username" to user.username, "platform" to user.platform, "language" to "en", "id" to user.id))
    }

    /** An earn offer is paid once a day per user; a repeat is refused with code 10000. */
    private fun earnOrSpend(json: JsonObject, type: String): String {
        val user = user(json.get("username").asString)
        val offer = offer(json.get("offerId").asString, type)
        if (type == "earn" && !earnedToday.add("${LocalDate.now()}/${user.username}/${offer.get("id").asString}"))
            throw ApiError(400, 10000, "Offer already completed today")
        return jwt(mapOf("typ" to type, "offer_id" to offer.get("id").asString, "username" to user.username,
            "amount" to offer.get("amount").asInt, "nonce" to SecureRandom().nextLong()))
    }

    private fun sign(json: JsonObject): String {
        val payload = json.getAsJsonObject("payload")
        val offer = payload.getAsJsonObject("offer")
        return jwt(mapOf("typ" to json.get("subject").asString, "offer_id" to offer.get("id").asString,
            "amount" to offer.get("amount").asInt, "sender" to payload.get("sender"), "recipient" to payload.get("recipient")))
    }

    private fun payToUser(query: Map<String, String>): String {
        val offer = offer(required(query, "offer_id"), "pay_to_user")
        return jwt(mapOf("typ" to "pay_to_user", "offer_id" to offer.get("id").asString, "amount" to offer.get("amount").asInt,
            "sender_id" to required(query, "sender_id"), "recipient_id" to required(query, "recipient_id")))
    }

    /** Credits the traffic of a spend offer whose confirmation carries a spend JWT issued here, once. */
    private fun validate(confirmation: String): String {
        val offerJwt = decode(confirmation).get("offer_jwt")?.asString ?: throw ApiError(400, 20001, "Not an order confirmation")
        val parts = offerJwt.split(".")
        if (parts.size != 3 || parts[2] != hmac("${parts[0]}.${parts[1]}")) throw ApiError(400, 20002, "Offer was not issued here")
        val claims = decode(offerJwt)
        if (claims.get("typ").asString != "spend") throw ApiError(400, 20003, "Not a spend offer")
        if (!validatedSpends.add(offerJwt)) throw ApiError(400, 20004, "Transaction already validated")
        val offer = offer(claims.get("offer_id").asString, "spend")
        val user = user(claims.get("username").asString)
        user.totalTraffic += trafficOf(offer.get("title").asString)
        user.updatedAt = Date()
        return gson.toJson(mapOf("success" to 1, "offerId" to offer.get("id").asString, "username" to user.username))
    }

    private fun trafficOf(title: String): Long {
        val (value, unit) = title.split(" ")
        return value.toLong() * when (unit.uppercase()) { "GB" -> 1L shl 30; "MB" -> 1L shl 20; else -> 1L shl 10 }
    }

    private fun jwt(claims: Map<String, Any?>) = gson.toJson(mapOf("jwt" to signed(claims)))

    private fun signed(claims: Map<String, Any?>): String {
        val encoder = Base64.getUrlEncoder().withoutPadding()
        val head = encoder.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val body = encoder.encodeToString(gson.toJson(claims + ("iat" to System.currentTimeMillis() / 1000)).toByteArray())
        return "$head.$body.${hmac("$head.$body")}"
    }

    private fun hmac(data: String): String {
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret, "HmacSHA256")) }
        return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(data.toByteArray()))
    }

    private fun decode(jwt: String): JsonObject =
        JsonParser().parse(String(Base64.getUrlDecoder().decode(jwt.split(".")[1]))).asJsonObject

    companion object {
        /** The port of api_production_url. */
        const val PORT = 8085
        /** Traffic a new user starts with: 100 MB. */
        const val FREE_TRAFFIC = 100L shl 20
    }
}
