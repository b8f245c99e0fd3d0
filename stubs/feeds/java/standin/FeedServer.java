/*
 * Stand-in for the club's site and the league's statistics server, which cannot be reached here.
 * A small HTTP server on this machine that the app reaches as its HTTP proxy (the standard
 * http.proxyHost/http.proxyPort setting), so no URL in the app changes. It serves the files of a
 * data folder, one per host and path: GET answers the file, 404 when there is none; POST stores
 * the body under the same host and path. A path that ends in "/" is stored as "index". GET
 * requests are counted per file. In a served file, ${today}, ${today+N} and ${today-N} stand for
 * that day as yyyy-MM-dd, so the schedules always hold past, today's and upcoming games.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class FeedServer {

    private static final Pattern DAY = Pattern.compile("\\$\\{today([+-]\\d+)?\\}");

    private final Path dataFolder;
    private final HttpServer server;
    private final Map<Path, Integer> requests = new ConcurrentHashMap<>();

    private FeedServer(Path dataFolder) throws IOException {
        this.dataFolder = dataFolder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server on the data folder and points the JVM's HTTP requests at it. */
    public static FeedServer start(Path dataFolder) throws IOException {
        FeedServer feedServer = new FeedServer(dataFolder);
        feedServer.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(feedServer.server.getAddress().getPort()));
        return feedServer;
    }

    /** Starts a server on a fresh copy of the sample data in stubs/feeds/data. */
    public static FeedServer startWithSampleData() throws IOException {
        Path sample = Paths.get("stubs/feeds/data").toAbsolutePath();
        Path copy = Files.createTempDirectory("feeds");
        try (Stream<Path> files = Files.walk(sample)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = copy.resolve(sample.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target);
                }
            }
        }
        return start(copy);
    }

    public void stop() {
        server.stop(0);
    }

    /** The file that stands for a request's host and path. */
    public Path fileFor(String url) {
        URI uri = URI.create(url);
        String path = uri.getPath().endsWith("/") ? uri.getPath() + "index" : uri.getPath();
        return dataFolder.resolve(uri.getHost() + path);
    }

    /** How many GET requests have asked for url. */
    public int requests(String url) {
        return requests.getOrDefault(fileFor(url), 0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        Path file = fileFor("http://" + host + uri.getRawPath());
        byte[] body = new byte[0];
        int status = 200;
        if (!"POST".equals(exchange.getRequestMethod())) {
            requests.merge(file, 1, Integer::sum);
        }
        if ("POST".equals(exchange.getRequestMethod())) {
            try (InputStream in = exchange.getRequestBody()) {
                Files.createDirectories(file.getParent());
                Files.write(file, in.readAllBytes());
            }
        } else if (Files.isRegularFile(file)) {
            body = Files.readAllBytes(file);
            if (!file.toString().endsWith(".png")) {
                body = withDays(new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            }
        } else {
            status = 404;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String withDays(String text) {
        Matcher matcher = DAY.matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            long days = matcher.group(1) == null ? 0 : Long.parseLong(matcher.group(1));
            matcher.appendReplacement(result, LocalDate.now().plusDays(days).toString());
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
