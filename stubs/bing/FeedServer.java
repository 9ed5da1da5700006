// Stand-in for Bing's image feed, which this machine cannot reach: a small HTTP server on
// 127.0.0.1 that answers the daily feed (one entry a day from idx back, idx -1 being tomorrow)
// and its images, a solid JPEG of the asked size whose colour follows the entry's date and market.
package bing;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class FeedServer {
    private static final Pattern IMAGE = Pattern.compile("(.+)_(\\d+)x(\\d+)\\.jpg");
    private final HttpServer server;

    public FeedServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /** The host to put in the app's "Host" preference. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String path = exchange.getRequestURI().getPath();
        Matcher image = IMAGE.matcher(query.getOrDefault("id", ""));
        byte[] body;
        if (path.equals("/HPImageArchive.aspx") && "js".equals(query.get("format"))
                && query.containsKey("idx") && query.containsKey("n") && query.containsKey("mkt")) {
            body = feed(Integer.parseInt(query.get("idx")), Integer.parseInt(query.get("n")), query.get("mkt"));
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else if (path.equals("/th") && image.matches()) {
            body = jpeg(image.group(1), Integer.parseInt(image.group(2)), Integer.parseInt(image.group(3)));
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] feed(int idx, int n, String mkt) {
        StringBuilder images = new StringBuilder();
        for (int day = idx; day < idx + n; day++) {
            String date = LocalDate.now().minusDays(day).format(DateTimeFormatter.BASIC_ISO_DATE);
            String urlbase = "/th?id=OHR.Scene" + date + "_" + mkt.toUpperCase();
            images.append(images.length() == 0 ? "" : ",").append(String.format(
                    "{\"startdate\":\"%s\",\"url\":\"%s_1920x1080.jpg\",\"urlbase\":\"%s\","
                            + "\"copyright\":\"Scene of %s in %s (\u00a9 Stand-in Photographer/Stand-in Feed)\","
                            + "\"copyrightlink\":\"/search?q=Scene+%s\"}",
                    date, urlbase, urlbase, date, mkt, date));
        }
        // The reply holds only the images array with five fields per entry, while Bing's feed
        // entries also carry fields such as enddate and title.
        return ("{\"images\":[" + images + "]}").getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    private static byte[] jpeg(String base, int width, int height) throws IOException {
        BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // Each image is one solid colour taken from the hash of the id's base, with the width and
        // height read from the id, whereas Bing serves real photographs.
        Arrays.fill(((DataBufferInt) picture.getRaster().getDataBuffer()).getData(), base.hashCode() & 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(picture, "jpg", out);
        return out.toByteArray();
    }
}
