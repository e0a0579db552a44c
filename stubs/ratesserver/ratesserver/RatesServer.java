/*
 * Stand-in for the app's rates server (not reachable here): an HTTP server on a loopback port that
 * answers GET /v1/mobile/rates with the feed the app reads, built on each request from a rates file
 * (stubs/ratesserver/rates.csv: code,name,units of that currency per 1 EUR).
 */
package ratesserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RatesServer {
    public static final File RATES = new File("stubs/ratesserver/rates.csv");

    private final HttpServer server;

    /** Starts serving the given rates file on a free loopback port. */
    public RatesServer(File rates) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v1/mobile/rates", exchange -> {
            byte[] body;
            int status = 200;
            try {
                body = feed(rates).getBytes(StandardCharsets.UTF_8);
            } catch (IOException e) {
                status = 500;
                body = e.toString().getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The base address for the app's rates.endpoint property. */
    public String url() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getHostString() + ":" + address.getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static String feed(File rates) throws IOException {
        LinkedHashMap<String, List<String>> currencyData = new LinkedHashMap<>();
        for (String line : Files.readAllLines(rates.toPath(), StandardCharsets.UTF_8)) {
            String[] fields = line.split(",");
            if (!line.startsWith("#") && fields.length == 3) {
                currencyData.put(fields[0].trim(), Arrays.asList(fields[1].trim(), fields[2].trim()));
            }
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("feedDate", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
        response.put("currencyData", currencyData);
        return new Gson().toJson(response);
    }
}
