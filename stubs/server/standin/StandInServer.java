package standin;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Stand-in for the app's server, which can't be had (see README, "Stand-ins (stubs/)"). It runs
 * in the JVM that runs the app (tests, and the README's start command) on 127.0.0.1 at a free
 * port, and is reached the way a device reaches its server through an HTTP proxy:
 * <ul>
 * <li>the JVM's proxy settings (http(s).proxyHost/Port) point at it, so OkHttp sends plain http
 * requests to it and opens a CONNECT tunnel for https; inside the tunnel it answers TLS with the
 * certificate in standin.p12, which the JVM trusts (javax.net.ssl.trustStore);</li>
 * <li>the JVM's default hostname verifier is set to the one Android has (the JDK's refuses every
 * host), so the app's HttpClientManager checks host names as it would on a device;</li>
 * <li>the placeholder hosts of the app's URLs are never resolved: only the path counts.</li>
 * </ul>
 * The protocol (bodies, envelope, headers) is in {@link Protocol}, the paths in {@link Handlers},
 * the data in {@link Store}.
 */
public final class StandInServer implements Closeable {

    private static StandInServer running;

    private final ServerSocket serverSocket;
    private final SSLContext sslContext;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in server");
        t.setDaemon(true);
        return t;
    });
    private final Store store;
    private final Handlers handlers;

    private StandInServer(File dir) throws Exception {
        File keyStoreFile = new File(dir, "standin.p12");
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "standin".toCharArray());
        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(kmf.getKeyManagers(), null, null);
        store = new Store(new File(dir, "data"));
        handlers = new Handlers(store);
        serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(this::acceptLoop, "stand-in server accept");
        acceptor.setDaemon(true);
        acceptor.start();

        // the settings through which the app's JVM reaches this server
        String port = String.valueOf(port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("javax.net.ssl.trustStore", keyStoreFile.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        HttpsURLConnection.setDefaultHostnameVerifier(okhttp3.internal.tls.OkHostnameVerifier.INSTANCE);
    }

    /**
     * Starts the stand-in once per JVM (later calls return the running one) with the certificate
     * and data in stubs/server (property standin.dir, default: stubs/server under the working
     * directory).
     */
    public static synchronized StandInServer start() {
        if (running == null) {
            try {
                running = new StandInServer(new File(System.getProperty("standin.dir", "stubs/server")));
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        return running;
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public Store store() {
        return store;
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
        pool.shutdownNow();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                pool.execute(() -> serve(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            HttpRequest first = HttpRequest.read(in, null);
            if (first == null) {
                return;
            }
            if ("CONNECT".equals(first.method)) {
                String host = first.target.split(":")[0];
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                SSLSocket ssl = (SSLSocket) sslContext.getSocketFactory().createSocket(s, host, s.getPort(), true);
                ssl.setUseClientMode(false);
                ssl.startHandshake();
                keepServing(ssl.getInputStream(), ssl.getOutputStream(), "https", host, null);
            } else {
                keepServing(in, out, "http", null, first);
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private void keepServing(InputStream in, OutputStream out, String scheme, String tunnelHost, HttpRequest first)
            throws IOException {
        HttpRequest request = first;
        while (true) {
            if (request == null) {
                request = HttpRequest.read(in, tunnelHost);
                if (request == null) {
                    return;
                }
            }
            String url = request.url(scheme);
            Protocol.Answer answer = Protocol.answer(handlers, store, url, request.headers, request.body);
            answer.write(out);
            if ("close".equalsIgnoreCase(request.headers.get("connection"))) {
                return;
            }
            request = null;
        }
    }

    /** One HTTP/1.1 request as it comes over the socket. */
    static final class HttpRequest {
        String method;
        String target;
        String host;
        final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        byte[] body = new byte[0];

        String url(String scheme) {
            if (target.startsWith("http://") || target.startsWith("https://")) {
                return target;
            }
            String h = host != null ? host : headers.getOrDefault("host", "localhost");
            return scheme + "://" + h + target;
        }

        static HttpRequest read(InputStream in, String tunnelHost) throws IOException {
            String line = readLine(in);
            while (line != null && line.isEmpty()) {
                line = readLine(in);
            }
            if (line == null) {
                return null;
            }
            String[] parts = line.split(" ");
            HttpRequest r = new HttpRequest();
            r.method = parts[0].toUpperCase(Locale.ROOT);
            r.target = parts.length > 1 ? parts[1] : "/";
            r.host = tunnelHost;
            for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                int colon = h.indexOf(':');
                if (colon > 0) {
                    r.headers.put(h.substring(0, colon).trim(), h.substring(colon + 1).trim());
                }
            }
            if ("chunked".equalsIgnoreCase(r.headers.get("transfer-encoding"))) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                for (int size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); size > 0;
                        size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) {
                    body.write(in.readNBytes(size));
                    readLine(in);
                }
                readLine(in);
                r.body = body.toByteArray();
            } else if (r.headers.containsKey("content-length")) {
                r.body = in.readNBytes(Integer.parseInt(r.headers.get("content-length")));
            }
            return r;
        }

        private static String readLine(InputStream in) throws IOException {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int c;
            while ((c = in.read()) != -1) {
                if (c == '\n') {
                    break;
                }
                if (c != '\r') {
                    line.write(c);
                }
            }
            if (c == -1 && line.size() == 0) {
                return null;
            }
            return line.toString(StandardCharsets.UTF_8);
        }
    }

    /** Runs the stand-in alone until the process is stopped. */
    public static void main(String[] args) throws Exception {
        StandInServer server = start();
        System.out.println("stand-in server on 127.0.0.1:" + server.port());
        Thread.currentThread().join();
    }

    static Map<String, String> headerMap(String... pairs) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
