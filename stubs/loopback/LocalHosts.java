// Stand-in for the speed test's internet hosts (N_SpeedTest): the page it downloads
// (www.google.com), the upload endpoint (google.app.engine.address.com), the JSpeedTest file host
// (ipv4.ikoula.testdebit.info) and the IP-info service (ip-api.com). One small HTTP server on
// 127.0.0.1:80 does their work on loopback; stubs/hosts, the test JVM's hosts file
// (-Djdk.net.hosts.file), points their names here. The tests start and stop it.
package loopback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class LocalHosts {
    /** Size of the page GET serves: about a web page's. */
    public static final int PAGE_BYTES = 64 * 1024;

    private static HttpServer server;

    private LocalHosts() {
    }

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
            server.createContext("/", LocalHosts::answer);
            server.start();
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void answer(HttpExchange exchange) throws IOException {
        // Takes whatever is sent: the form post and JSpeedTest's upload.
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[16 * 1024];
        while (in.read(buffer) != -1) {
        }
        byte[] body;
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host"));
        if (host.startsWith("ip-api.com")) {
            // The service's answer for a caller it cannot place, here the loopback address.
            InetAddress caller = exchange.getRemoteAddress().getAddress();
            body = ("{\"status\":\"fail\",\"message\":\""
                    + (caller.isSiteLocalAddress() ? "private range" : "reserved range")
                    + "\",\"query\":\"" + caller.getHostAddress() + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else if ("GET".equals(exchange.getRequestMethod())) {
            // Any other GET, whatever the host or path, gets this filler rather than the real
            // host's page.
            body = new byte[PAGE_BYTES];
            Arrays.fill(body, (byte) 'x');
            exchange.getResponseHeaders().set("Content-Type", "text/html");
        } else {
            body = "OK".getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
