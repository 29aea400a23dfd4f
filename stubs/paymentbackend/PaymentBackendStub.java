/*
 * Stand-in for the payment back-end, which can't be had here: a small HTTP server on the loopback
 * address that holds the transactions it is given (by mobile token, as the back-end's JSON) and
 * answers the app's calls for them. Point the app at it with ApiClient.baseUrl (or the system
 * property payment.backend.url) set to address(). The XML services (card registration, 3-D Secure
 * enrollment, cancel) are answered by xml(), on the same address.
 */
package paymentbackend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PaymentBackendStub {
    private static final String TRANSACTIONS = "/v1/transactions/";

    private final Map<String, String> transactions = new ConcurrentHashMap<>();
    private final backend.XmlBackendStub xml = new backend.XmlBackendStub();
    private final HttpServer server;

    /** The wallet payments (Swish, MobilePay, Google Pay) of the transactions held here. */
    public final WalletServices wallets = new WalletServices(transactions::containsKey);

    private PaymentBackendStub(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on a free port of 127.0.0.1. */
    public static PaymentBackendStub start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        PaymentBackendStub stub = new PaymentBackendStub(server);
        server.createContext(TRANSACTIONS, stub::transaction);
        stub.wallets.register(server);
        stub.xml.register(server);
        server.start();
        return stub;
    }

    public String address() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    /** Holds a transaction: what the back-end answers for its mobile token. */
    public void putTransaction(String mobileToken, String json) {
        transactions.put(mobileToken, json);
    }

    public backend.XmlBackendStub xml() {
        return xml;
    }

    public void stop() {
        server.stop(0);
    }

    private void transaction(HttpExchange exchange) throws IOException {
        String token = URLDecoder.decode(exchange.getRequestURI().getPath().substring(TRANSACTIONS.length()), "UTF-8");
        String json = "GET".equals(exchange.getRequestMethod()) ? transactions.get(token) : null;
        byte[] body = (json != null ? json : "{\"error\":\"unknown transaction\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(json != null ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
