/*
 * Binds a free loopback port and answers any path and method with status 200, rereading the pay
 * type per request so setPaytype affects the next query.
 */
package paytype;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for the server that answers the CMCC pay-type query, on loopback at url(): it answers
 * {"code":"S_OK","data":PAYTYPE} with the pay type it is configured with, or {"code":"E_NO_PAYTYPE"}
 * when it has none.
 */
public class PaytypeServer {
    private final HttpServer server;
    private volatile String paytype;

    public PaytypeServer(String paytype) throws IOException {
        this.paytype = paytype;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String p = PaytypeServer.this.paytype;
                byte[] body = (p == null ? "{\"code\":\"E_NO_PAYTYPE\"}"
                        : "{\"code\":\"S_OK\",\"data\":" + JSONObject.quote(p) + "}").getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/cmcc/paytype";
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public void stop() {
        server.stop(0);
    }
}
