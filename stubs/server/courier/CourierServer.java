// Stand-in for the courier's server, which can't be had here: JDK only, it answers the five GET
// paths that the app asks from stubs/server/courier-data.txt.
// Start: java stubs/server/courier/CourierServer.java [port] [data file]   (127.0.0.1, port 9998)
package courier;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CourierServer {
    public static final int PORT = 9998;
    public static final Path DATA = Paths.get("stubs", "server", "courier-data.txt");

    private static final String[] POD = {"status_date", "weight", "consignee"};
    private static final String[] CUS = {"tentutinh", "nguoigoi", "diachinguoigoi", "tendentinh", "nguoinhan", "diachinguoinhan"};
    private static final String[] HH = {"hanghoa", "tendv"};
    private static final String[] TRACK = {"status_date", "is_scan_in", "warehouse", "delivery_man", "phone_number"};
    private static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    /** Records of the data file by kind, then by key (waybill, employee or service code), in file order. */
    private final Map<String, Map<String, List<String[]>>> records = new HashMap<>();

    public CourierServer(Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            records.computeIfAbsent(f[0], k -> new HashMap<>())
                    .computeIfAbsent(f[1], k -> new ArrayList<>()).add(f);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port, args.length > 1 ? Paths.get(args[1]) : DATA);
        System.out.println("Courier server stand-in on http://127.0.0.1:" + port);
    }

    public static HttpServer start(int port, Path data) throws IOException {
        CourierServer courier = new CourierServer(data);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/fe/api/", courier::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/fe/api/".length());
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> data = query != null && query.startsWith("data=")
                ? fields(URLDecoder.decode(query.substring(5), StandardCharsets.UTF_8)) : new HashMap<>();
        String body;
        int slash = path.indexOf('/');
        String name = slash < 0 ? path : path.substring(0, slash);
        String arg = slash < 0 ? "" : path.substring(slash + 1);
        switch (name) {
            case "connectgateway": body = "{\"status\":\"true\"}"; break;
            case "GetStatusPOD": body = statusPod(arg); break;
            case "GetNHANVIENISACTIIVE": body = "{\"STATUS\":\"" + (isActive(arg) ? "Y" : "N") + "\"}"; break;
            case "GetMOBILETINHGIA": body = "{\"GIA\":\"" + price(data) + "\"}"; break;
            case "GetIdVDAlfresco": body = imageId(data.get("sovandon"), data.get("status")); break;
            default: body = null;
        }
        byte[] bytes = (body == null ? "{}" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private List<String[]> find(String kind, String key) {
        return records.getOrDefault(kind, Map.of()).getOrDefault(key, List.of());
    }

    /** The four arrays of a waybill, all empty for one that isn't in the data. */
    String statusPod(String waybill) {
        return "{\"POD\":" + array(find("POD", waybill), POD) + ",\"CusInfo\":" + array(find("CUS", waybill), CUS)
                + ",\"Tracking\":" + array(find("TRACK", waybill), TRACK) + ",\"HHInfo\":" + array(find("HH", waybill), HH) + "}";
    }

    boolean isActive(String code) {
        List<String[]> employee = find("EMP", code);
        return !employee.isEmpty() && "Y".equals(employee.get(0)[2]);
    }

    /**
     * The first kilogram's price and that of each further kilogram begun, from the service's tariff,
     * within one province or between two; 0 for an unknown service or a weight that isn't a
     * positive number.
     */
    long price(Map<String, String> request) {
        List<String[]> tariff = find("TARIFF", request.getOrDefault("ma_dv", ""));
        BigDecimal weight;
        try {
            weight = new BigDecimal(request.getOrDefault("khoi_luong", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
        if (tariff.isEmpty() || weight.signum() <= 0) return 0;
        String[] t = tariff.get(0);
        int first = request.getOrDefault("tu_tinh", "").equals(request.get("den_tinh")) ? 2 : 4;
        long further = weight.subtract(BigDecimal.ONE).max(BigDecimal.ZERO).setScale(0, RoundingMode.CEILING).longValue();
        return Long.parseLong(t[first]) + further * Long.parseLong(t[first + 1]);
    }

    /** The waybill's first image in the asked state, as a one-entry array, or []. */
    String imageId(String waybill, String status) {
        for (String[] image : find("IMG", waybill)) {
            if (image[3].equals(status)) {
                return "[{\"so_van_don\":" + quote(image[1]) + ",\"id\":" + quote(image[2]) + ",\"trang_thai\":" + quote(image[3]) + "}]";
            }
        }
        return "[]";
    }

    private static String array(List<String[]> rows, String[] names) {
        List<String> objects = new ArrayList<>();
        for (String[] row : rows) {
            List<String> pairs = new ArrayList<>();
            for (int i = 0; i < names.length; i++) pairs.add(quote(names[i]) + ":" + quote(row[i + 2]));
            objects.add("{" + String.join(",", pairs) + "}");
        }
        return "[" + String.join(",", objects) + "]";
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** The string fields of a flat JSON object, as the app sends them. */
    static Map<String, String> fields(String json) {
        Map<String, String> fields = new HashMap<>();
        Matcher m = FIELD.matcher(json);
        while (m.find()) fields.put(m.group(1), m.group(2).replaceAll("\\\\(.)", "$1"));
        return fields;
    }
}
