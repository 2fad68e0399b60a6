/*
 * Stand-in for the content panel the app posts to. It serves each app's document (dataV2.ashx under
 * /negoapp and /api) from <dataDir>/<slug>.json with "{panel}" replaced by its own address, keeps
 * the voucher counts per (slug, device) in memory (status, accumulate, redeem), records bonus
 * redemptions sent to a bonus's discountBonusTradeUrl, and answers pictures with a small generated
 * image. Parameters come from the query string.
 * On its own: java stubs/panel/PanelServer.java <port> [dataDir]
 */
package panel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Every request goes through one handler on "/", which answers pictures, web pages and media by
 * path prefix and otherwise needs a slug matching SLUG that has a document file, then acts on the
 * exact path. Voucher counts and bonus redemptions are shared by the pool's daemon threads, so
 * each change or read of them holds the lock of that collection. A RuntimeException from a request
 * becomes a 500 reply carrying its text, and the exchange is closed in every case.
 */
public class PanelServer {

    /** A card holds this many coupons. */
    private static final int CARD = 5;

    private static final Pattern SLUG = Pattern.compile("[A-Za-z0-9_-]+");
    /** The vouchers section's valid codes: "codes": ["…", …]. */
    private static final Pattern VOUCHER_CODES = Pattern.compile("\"codes\"\\s*:\\s*\\[([^\\]]*)\\]");
    private static final Pattern QUOTED = Pattern.compile("\"([^\"]*)\"");
    private static final Pattern BONUS_CODE = Pattern.compile("\"discountBonusUniqueCode\"\\s*:\\s*\"([^\"]+)\"");
    private static final Pattern TRADE_PATH = Pattern.compile("\"discountBonusTradeUrl\"\\s*:\\s*\"\\{panel\\}([^\"?]+)");

    private final HttpServer server;
    private final ExecutorService executor;
    private final Path dataDir;
    /** "slug device" → {accumulations, redemptions}. */
    private final Map<String, int[]> vouchers = new HashMap<String, int[]>();
    private final List<String> bonusRedemptions = new ArrayList<String>();

    private PanelServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "panel");
                thread.setDaemon(true);
                return thread;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    send(exchange, 500, "text/plain; charset=utf-8", bytes(String.valueOf(e)));
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    /** Starts a panel on 127.0.0.1:port (0 = any free port) serving the documents in dataDir. */
    public static PanelServer start(int port, Path dataDir) throws IOException {
        return new PanelServer(port, dataDir);
    }

    /** This panel's address, e.g. "http://127.0.0.1:54321". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The bonus codes redeemed through their trade URLs, in order. */
    public List<String> bonusRedemptions() {
        synchronized (bonusRedemptions) {
            return new ArrayList<String>(bonusRedemptions);
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<String, String>();
        readForm(exchange.getRequestURI().getRawQuery(), params);

        if (path.startsWith("/pictures/")) {
            send(exchange, 200, "image/png", picture(path));
            return;
        }
        if (path.startsWith("/web/")) {
            String page = path.substring("/web/".length());
            send(exchange, 200, "text/html; charset=utf-8", bytes("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                    + page + "</title></head><body><h1>" + page + "</h1></body></html>"));
            return;
        }
        if (path.startsWith("/media/")) {
            send(exchange, 200, "audio/mpeg", new byte[0]);
            return;
        }

        String slug = params.get("slug");
        String document = slug == null || !SLUG.matcher(slug).matches() ? null : document(slug);
        if (document == null) {
            send(exchange, 404, "text/plain; charset=utf-8", bytes("unknown slug"));
            return;
        }
        String device = slug + " " + params.get("deviceId");
        String code = params.get("code");

        if (path.equals("/negoapp/dataV2.ashx") || path.equals("/api/dataV2.ashx")) {
            String host = exchange.getRequestHeaders().getFirst("Host");
            json(exchange, document.replace("{panel}", host != null ? "http://" + host : url()));
        } else if (path.equals("/negoapp/vouchers/status.ashx")) {
            json(exchange, status(device));
        } else if (path.equals("/client/vouchers/accumulate.ashx")) {
            if (!voucherCodes(document).contains(code)) {
                json(exchange, "{\"error\": \"Código no válido\"}");
                return;
            }
            synchronized (vouchers) {
                counts(device)[0]++;
            }
            json(exchange, status(device));
        } else if (path.equals("/client/vouchers/redeem.ashx")) {
            if (!voucherCodes(document).contains(code)) {
                json(exchange, "{\"error\": \"Código no válido\"}");
                return;
            }
            synchronized (vouchers) {
                int[] counts = counts(device);
                // A card is complete once the unredeemed coupons (accumulations minus CARD per
                // redemption) reach CARD: 7 accumulations and 1 redemption leave 2, so this redeem
                // is refused.
                if (counts[0] - CARD * counts[1] < CARD) {
                    json(exchange, "{\"error\": \"No hay una tarjeta completa para canjear\"}");
                    return;
                }
                counts[1]++;
            }
            json(exchange, status(device));
        } else if (all(TRADE_PATH, document).contains(path)) {
            if (!all(BONUS_CODE, document).contains(code)) {
                json(exchange, "{\"error\": \"Bono no válido\"}");
                return;
            }
            synchronized (bonusRedemptions) {
                bonusRedemptions.add(code);
            }
            json(exchange, "{\"code\": \"" + code + "\"}");
        } else {
            send(exchange, 404, "text/plain; charset=utf-8", bytes("not found"));
        }
    }

    /** The app's document as written, or null when there is no file for the slug. */
    private String document(String slug) throws IOException {
        Path file = dataDir.resolve(slug + ".json");
        return Files.isRegularFile(file) ? new String(Files.readAllBytes(file), StandardCharsets.UTF_8) : null;
    }

    private int[] counts(String device) {
        int[] counts = vouchers.get(device);
        if (counts == null) {
            counts = new int[2];
            vouchers.put(device, counts);
        }
        return counts;
    }

    private String status(String device) {
        synchronized (vouchers) {
            int[] counts = counts(device);
            return "{\"total\": " + (counts[0] - CARD * counts[1]) + ", \"stats\": {\"accumulations\": " + counts[0]
                    + ", \"redemptions\": " + counts[1] + "}}";
        }
    }

    /** Every text the pattern's first group finds. */
    private static Set<String> all(Pattern pattern, String text) {
        Set<String> found = new HashSet<String>();
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            found.add(matcher.group(1));
        }
        return found;
    }

    private static Set<String> voucherCodes(String document) {
        Set<String> codes = new HashSet<String>();
        for (String list : all(VOUCHER_CODES, document)) {
            codes.addAll(all(QUOTED, list));
        }
        return codes;
    }

    /** A small PNG of one colour taken from the name, so pictures differ. */
    private static byte[] picture(String name) throws IOException {
        int rgb = (name.hashCode() & 0x7f7f7f) + 0x404040;
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void readForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static void json(HttpExchange exchange, String text) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", bytes(text));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpServer there is no body, so an empty body, as for /media/,
        // sends headers only.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        PanelServer panel = start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                Paths.get(args.length > 1 ? args[1] : "stubs/panel"));
        System.out.println("Panel stand-in at " + panel.url());
    }
}
