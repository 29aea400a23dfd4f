// Stand-in for the payment back-end's XML services, which can't be had here: card registration
// (alias), authorization with a saved card's alias, 3-D Secure enrollment look-up and cancel,
// answered from the cards, aliases and transactions it holds, on a loopback port chosen by the system.
package backend

import app.xmlrequest.extractTag
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Calendar

class XmlBackendStub {

    /** Card numbers enrolled for 3-D Secure. */
    val enrolledCards = mutableSetOf<String>()

    /** Card-number prefix to the card's own currency and the rate from the transaction currency. */
    val dccRates = mutableMapOf<String, Pair<String, Double>>()

    /** Transaction id to card number, for every registered card. */
    val transactions = mutableMapOf<String, String>()

    /** Alias to card number, for every registered card (and the saved cards it is given). */
    val aliases = mutableMapOf<String, String>()
    val cancelled = mutableSetOf<String>()

    private var server: HttpServer? = null

    /** Starts a server of its own and gives its base address. */
    fun start(): String {
        val started = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        register(started)
        started.start()
        server = started
        return "http://127.0.0.1:${started.address.port}/"
    }

    fun stop() = server?.stop(0)

    /** Adds the XML services to a server that is being set up. */
    fun register(server: HttpServer) {
        server.createContext("/XML_alias") { answer(it, ::registerCard) }
        server.createContext("/XML_authorize") { answer(it, ::authorize) }
        server.createContext("/XML_3DdirectoryRegistrations") { answer(it, ::enrollment) }
        server.createContext("/XML_3DdirectoryAcs.jsp") { answer(it, ::enrollment) }
        server.createContext("/XML_cancel") { answer(it, ::cancel) }
    }

    private fun answer(exchange: HttpExchange, service: (String) -> String) {
        val request = String(exchange.requestBody.readBytes(), Charsets.UTF_8)
        val reply = synchronized(this) { service(request) }.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "text/xml; charset=UTF-8")
        exchange.sendResponseHeaders(200, reply.size.toLong())
        exchange.responseBody.use { it.write(reply) }
    }

    private fun error(code: Int, message: String, transactionId: String? = null) =
        "<response><errorCode>$code</errorCode><errorMessage>$message</errorMessage>" +
            (transactionId?.let { "<uppTransactionId>$it</uppTransactionId>" } ?: "") + "</response>"

    private fun registerCard(request: String): String {
        val number = extractTag(request, "cardno", true).orEmpty()
        val month = extractTag(request, "expm", true)?.toIntOrNull() ?: 0
        val year = extractTag(request, "expy", true)?.toIntOrNull() ?: -1
        val now = Calendar.getInstance()
        val expired = 2000 + year < now.get(Calendar.YEAR) ||
            (2000 + year == now.get(Calendar.YEAR) && month < now.get(Calendar.MONTH) + 1)
        if (!luhn(number) || month !in 1..12 || expired) return error(1004, "card number or expiry not valid")
        val alias = "${number.hashCode().toUInt()}${number.takeLast(4)}"
        aliases[alias] = number
        return pay(number, request, "<aliasCC>$alias</aliasCC>")
    }

    private fun authorize(request: String): String =
        aliases[extractTag(request, "aliasCC", true)]?.let { pay(it, request, "") } ?: error(1004, "alias not known")

    /** A new transaction for the card, with a conversion offer when the card's currency differs. */
    private fun pay(number: String, request: String, alias: String): String {
        val transactionId = (100000 + transactions.size).toString()
        transactions[transactionId] = number
        val dcc = dccRates.entries.firstOrNull { number.startsWith(it.key) }?.value
        val currency = extractTag(request, "currency", true)
        val amount = extractTag(request, "amount", true)?.toLongOrNull()
        val dccPart = if (dcc != null && amount != null && currency != dcc.first) {
            "<dccCurrency>${dcc.first}</dccCurrency><dccAmount>${Math.round(amount * dcc.second)}</dccAmount>" +
                "<dccRate>${dcc.second}</dccRate>"
        } else ""
        return "<response><uppTransactionId>$transactionId</uppTransactionId>$alias$dccPart</response>"
    }

    private fun enrollment(request: String): String {
        val transactionId = extractTag(request, "uppTransactionId", true)
        val number = transactionId?.let { transactions[it] } ?: return error(2000, "unknown transaction", transactionId)
        return "<response><uppTransactionId>$transactionId</uppTransactionId>" +
            "<enrolled>${if (number in enrolledCards) "Y" else "N"}</enrolled></response>"
    }

    private fun cancel(request: String): String {
        val transactionId = extractTag(request, "uppTransactionId", true)
        if (transactionId == null || transactionId !in transactions) return error(2000, "unknown transaction", transactionId)
        if (extractTag(request, "reqtype", true) != "DOA") return error(2001, "not a cancel request", transactionId)
        cancelled += transactionId
        return "<response><uppTransactionId>$transactionId</uppTransactionId><status>cancelled</status></response>"
    }

    private fun luhn(number: String) = number.length in 12..19 && number.all { it.isDigit() } &&
        number.reversed().mapIndexed { i, c -> (c - '0').let { if (i % 2 == 1) (it * 2).let { d -> d / 10 + d % 10 } else it } }
            .sum() % 10 == 0
}
