// Stand-in for the game's gift server that SdkManager.ClaimGiftFromServer asks (not rebuilt for
// real): GET /umengbase/common/query?type=gift&appid=0&data=KEY answers in plain text
// 1 for a key it holds and has not given yet (and marks it given), 0 for a held key already
// given, -1 for an unknown key. Binds 127.0.0.1 only.
// Run: java -cp target/classes giftserver.GiftServer PORT KEY...
package giftserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

public class GiftServer {
    /** Starts a server holding the keys; port 0 takes any free port (see getAddress()). */
    public static HttpServer start(int port, String... keys) throws IOException {
        ConcurrentHashMap<String, Boolean> given = new ConcurrentHashMap<>();
        for (String k : keys) given.put(k, false);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/umengbase/common/query", ex -> {
            String key = null;
            String q = ex.getRequestURI().getRawQuery();
            for (String kv : q == null ? new String[0] : q.split("&"))
                if (kv.startsWith("data=")) key = URLDecoder.decode(kv.substring(5), StandardCharsets.UTF_8);
            String answer = key == null || !given.containsKey(key) ? "-1"
                    : given.replace(key, false, true) ? "1" : "0";
            System.out.println("gift " + key + " -> " + answer);
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
        System.out.println("GiftServer on 127.0.0.1:" + server.getAddress().getPort());
    }
}
