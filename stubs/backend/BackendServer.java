/* Stand-in for the app's backend, http://backend.example/ip-tracer/public/ (not to be had here): a small HTTP server that
   the app reaches through the JVM's proxy setting. api/get-ip looks the address (query "ip", else the caller's) up in the
   address ranges of stubs/backend/ranges.csv; flags/CODE.png is a plain solid-colour image for each country. */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import javax.imageio.ImageIO;

public class BackendServer {
    private static final String BASE = "/ip-tracer/public/";
    private final List<String> ranges;
    private final HttpServer server;

    private BackendServer(int port) throws IOException {
        ranges = Files.readAllLines(Paths.get("stubs/backend/ranges.csv"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(BASE + "api/get-ip", exchange -> answer(exchange, "application/json", getIp(exchange).getBytes(StandardCharsets.UTF_8)));
        server.createContext(BASE + "flags/", exchange -> answer(exchange, "image/png", flag(exchange.getRequestURI().getPath())));
        server.start();
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    private String getIp(HttpExchange exchange) {
        String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("ip=")) {
                ip = URLDecoder.decode(pair.substring(3), StandardCharsets.UTF_8).trim();
            }
        }
        long address = toNumber(ip);
        if (address < 0) {
            return "{\"status\":\"0\",\"msg\":\"Invalid IP address: " + escape(ip) + "\"}";
        }
        String[] columns = ranges.get(0).split(";", -1);
        for (String line : ranges.subList(1, ranges.size())) {
            String[] values = line.split(";", -1);
            if (toNumber(values[0]) <= address && address <= toNumber(values[1])) {
                StringBuilder data = new StringBuilder("{\"ipv4\":\"" + ip + "\",\"country_flag\":\"http://backend.example"
                        + BASE + "flags/" + values[3] + ".png\"");
                for (int i = 2; i < columns.length; i++) {
                    data.append(",\"").append(columns[i]).append("\":\"").append(escape(values[i])).append('"');
                }
                return "{\"status\":\"1\",\"data\":" + data + "}}";
            }
        }
        return "{\"status\":\"0\",\"msg\":\"No location found for " + ip + "\"}";
    }

    /** The dotted IPv4 address as a number, or -1 when it is malformed. */
    private static long toNumber(String ip) {
        if (!ip.matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
            return -1;
        }
        long number = 0;
        for (String part : ip.split("\\.")) {
            int value = Integer.parseInt(part);
            if (value > 255) {
                return -1;
            }
            number = number * 256 + value;
        }
        return number;
    }

    private static String escape(String value) {
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static byte[] flag(String path) throws IOException {
        BufferedImage image = new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB);
        String code = path.substring(path.lastIndexOf('/') + 1);
        Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(code.hashCode() & 0xFFFFFF));
        graphics.fillRect(0, 0, 48, 32);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static void answer(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
