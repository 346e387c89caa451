/*
 * STAND-IN for the game's server (www.game-server.example); it is not that server. A small Java SE
 * program that answers, on 127.0.0.1:<port> (default 8089), the three requests the MIDlet makes:
 *   getusername.php?uid=U              "1|U|<new token>" the first time U asks, "0|U|" after
 *   sendrecords.php?records=R&uid=U    keeps the 9-character records of R as U's records
 *   getrecords.php                     every kept record, best score first, as one string
 * The MIDlet reaches it as its HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>.
 * Everything is kept in memory while it runs. Start it with: java stubs/GameServerStub.java [port]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameServerStub {
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, List<String>> records = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/products/hibr/getusername.php", exchange -> {
            String uid = param(exchange, "uid");
            String answer;
            synchronized (tokens) {
                if (tokens.containsKey(uid)) {
                    answer = "0|" + uid + "|";
                } else {
                    String token = Long.toHexString(random.nextLong());
                    tokens.put(uid, token);
                    answer = "1|" + uid + "|" + token;
                }
            }
            send(exchange, answer);
        });
        server.createContext("/products/hibr/sendrecords.php", exchange -> {
            String sent = param(exchange, "records");
            List<String> kept = new ArrayList<>();
            for (int i = 0; i + 9 <= sent.length(); i += 9) {
                kept.add(sent.substring(i, i + 9));
            }
            synchronized (records) {
                records.put(param(exchange, "uid"), kept);
            }
            send(exchange, "1");
        });
        server.createContext("/products/hibr/getrecords.php", exchange -> {
            List<String> all = new ArrayList<>();
            synchronized (records) {
                records.values().forEach(all::addAll);
            }
            all.sort(Comparator.comparingInt((String r) -> Integer.parseInt(r.substring(3, 9))).reversed());
            send(exchange, String.join("", all));
        });
        server.start();
        System.out.println("game server stand-in on 127.0.0.1:" + port);
    }

    // A query value as sent; the MIDlet sends letters and digits only, so nothing is decoded.
    private static String param(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return "";
    }

    private static void send(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.ISO_8859_1);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
