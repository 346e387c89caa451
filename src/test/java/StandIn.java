import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URL;

/** Runs stubs/GameServerStub.java and points the emulator's HTTP at it, as the README's start does. */
final class StandIn implements AutoCloseable {
    private final Process process;
    private final int port;

    private StandIn(int port) throws Exception {
        this.port = port;
        String java = System.getProperty("java.home") + "/bin/java";
        process = new ProcessBuilder(java, "stubs/GameServerStub.java", "" + port).inheritIO().start();
        for (int i = 0; i < 200; i++) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                break;
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
        proxy(port);
    }

    /** Starts the stand-in on a free port and makes it the MIDlet's way to the game's server. */
    static StandIn start() throws Exception {
        return new StandIn(freePort());
    }

    /** A port nothing listens on. */
    static int freePort() throws Exception {
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            return free.getLocalPort();
        }
    }

    /** The MIDlet's HTTP goes through 127.0.0.1:port; with nothing listening there, the server is down. */
    static void proxy(int port) {
        // These properties apply to the whole JVM, so every later HTTP connection, in any test,
        // goes through this port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
    }

    /** One request to the game's server through the stand-in, as the MIDlet sends it. */
    String get(String page) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://www.game-server.example/products/hibr/" + page)
                .openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port)));
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            return body.toString("ISO-8859-1");
        }
    }

    @Override
    public void close() {
        process.destroy();
    }
}
