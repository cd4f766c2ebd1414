package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Stand-in for the department's REST server, which can't be reached from here. It answers the
 * app's five endpoints under /PMA/rest/ on 127.0.0.1, keeps its state in memory and starts from
 * the data file beside it (seed.json): the master tables that sync/fetch returns, the users that
 * may log in and the latest app version.
 *
 * Run: PmaServer [port, 0 for any free one] [upload folder] [data file]
 */
public class PmaServer {

    public static final String PATH = "/PMA/rest/";

    /** The tables sync/fetch returns, in the order HomeActivity reads them. */
    static final String[] TABLES = {"re_allocation_master_project", "master_school", "master_project",
            "master_scheme", "master_work", "master_work_desc", "master_delay_reasons",
            "master_construction_timeline", "master_project_baseline", "rel_amt_det", "master_fisyr",
            "tc_inspection_details", "master_workcatg", "master_district", "master_block", "cnstrn_timeline"};

    /** What DataBaseHelper reads of a baseline, besides baseline_id, and the planned end. */
    static final String[] BASELINE_KEYS = {"project_id", "finyr_id", "work_id", "scheme_id", "constrn_level_id",
            "constrn_release_date", "constrn_release_amt", "planned_st_date", "planned_end_date", "total_amount_approved",
            "total_amount_released", "total_amount_expended", "balance_amount", "created_by", "created_on",
            "modified_by", "modified_on", "record_status"};

    /** What DataBaseHelper reads of an inspection, besides inspection_id. */
    static final String[] INSPECTION_KEYS = {"finyr_id", "project_id", "work_id", "construction_level_id",
            "inspection_date", "amount_expended", "delay_reason_id", "remarks", "const_level_status",
            "record_status", "curr_inspn_stage", "created_on", "created_by", "modified_on", "modified_by",
            "school_longitude", "school_latitude"};

    private final File dataFile;
    private final File uploadDir;
    private HttpServer http;
    private JsonObject state;

    public PmaServer(File dataFile, File uploadDir) {
        this.dataFile = dataFile;
        this.uploadDir = uploadDir;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File uploads = new File(args.length > 1 ? args[1] : "target/server-uploads");
        File data = new File(args.length > 2 ? args[2] : "stubs/server/seed.json");
        PmaServer server = new PmaServer(data, uploads);
        server.start(port);
        System.out.println(server.baseUrl());
    }

    public void start(int port) throws IOException {
        reset();
        uploadDir.mkdirs();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(PATH, this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + PATH;
    }

    /** Starts over from the data file. */
    public synchronized void reset() throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            state = JsonParser.parseReader(reader).getAsJsonObject();
        }
        state.add("tc_inspection_photo_upload", new JsonArray());
    }

    /** The rows the server holds under a table name, users and tc_inspection_photo_upload included. */
    public synchronized JsonArray rows(String table) {
        return state.getAsJsonArray(table).deepCopy();
    }

    public synchronized JsonObject user(String userId) {
        for (JsonElement user : state.getAsJsonArray("users")) {
            if (userId.equals(user.getAsJsonObject().get("user_id").getAsString())) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    public File getUploadDir() {
        return uploadDir;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(PATH.length());
        byte[] body = readAll(exchange.getRequestBody());
        try {
            switch (path) {
                case "login":
                    send(exchange, 200, login(parse(body)));
                    break;
                case "sync/save":
                    save(parse(body));
                    send(exchange, 200, status("Success"));
                    break;
                case "sync/fetch":
                    parse(body);
                    send(exchange, 200, fetch());
                    break;
                case "sync/upload":
                    upload(exchange.getRequestHeaders().getFirst("Content-Type"), body);
                    send(exchange, 200, status("Success"));
                    break;
                case "sync/checkVersion":
                    send(exchange, 200, checkVersion(parse(body)));
                    break;
                case "download/PMA.apk":
                    byte[] apk = Files.readAllBytes(new File(app().get("apk").getAsString()).toPath());
                    exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                    exchange.sendResponseHeaders(200, apk.length);
                    exchange.getResponseBody().write(apk);
                    exchange.close();
                    break;
                default:
                    send(exchange, 404, status("Not Found"));
            }
        } catch (RuntimeException e) {
            // a body that is not the JSON or multipart this endpoint reads
            send(exchange, 400, status("Error: " + e.getMessage()));
        }
    }

    private JsonObject login(JsonObject request) {
        JsonObject response = new JsonObject();
        JsonObject user = user(request.get("userId").getAsString());
        if (user != null && user.get("password").getAsString().equals(request.get("passWord").getAsString())) {
            JsonObject shown = user.deepCopy();
            shown.remove("password");
            response.addProperty("status", 1);
            response.add("user", shown);
        } else {
            response.addProperty("status", 0);
        }
        return response;
    }

    private void save(JsonObject request) {
        String userId = request.get("userid").getAsString();
        for (JsonElement element : array(request, "project_baseline")) {
            saveBaseline(element.getAsJsonObject());
        }
        JsonArray inspections = state.getAsJsonArray("tc_inspection_details");
        for (JsonElement element : array(request, "inspection_details")) {
            JsonObject inspection = pick(element.getAsJsonObject(), INSPECTION_KEYS);
            inspection.addProperty("inspection_id", nextId(inspections, "inspection_id"));
            inspections.add(inspection);
        }
        JsonObject user = user(userId);
        for (JsonElement element : array(request, "user_details")) {
            JsonObject edit = element.getAsJsonObject();
            user.add("first_name", edit.get("fname"));
            user.add("last_name", edit.get("lname"));
            user.add("email", edit.get("email"));
            user.add("mobile", edit.get("contact_no"));
            user.add("desig", edit.get("desig"));
        }
        for (JsonElement photo : array(request, "tc_inspection_photo_upload")) {
            state.getAsJsonArray("tc_inspection_photo_upload").add(photo);
        }
    }

    /** Upserts by project, year and work, and marks the project's releases as received. */
    private void saveBaseline(JsonObject sent) {
        JsonObject baseline = pick(sent, BASELINE_KEYS);
        for (String number : new String[]{"constrn_level_id", "constrn_release_amt"}) {
            if (baseline.get(number).getAsString().isEmpty()) {
                baseline.addProperty(number, "0");
            }
        }
        JsonArray baselines = state.getAsJsonArray("master_project_baseline");
        JsonObject stored = null;
        for (JsonElement element : baselines) {
            JsonObject old = element.getAsJsonObject();
            if (same(old, baseline, "project_id") && same(old, baseline, "finyr_id") && same(old, baseline, "work_id")) {
                stored = old;
            }
        }
        if (stored == null) {
            stored = new JsonObject();
            stored.addProperty("baseline_id", nextId(baselines, "baseline_id"));
            baselines.add(stored);
        }
        for (String key : BASELINE_KEYS) {
            stored.add(key, baseline.get(key));
        }
        String received = sent.has("date_of_receive") ? sent.get("date_of_receive").getAsString() : "";
        for (JsonElement release : state.getAsJsonArray("rel_amt_det")) {
            if (!received.isEmpty() && same(release.getAsJsonObject(), baseline, "project_id")) {
                release.getAsJsonObject().addProperty("date_of_receive", received);
            }
        }
    }

    private JsonObject fetch() {
        JsonObject response = new JsonObject();
        for (String table : TABLES) {
            response.add(table, state.getAsJsonArray(table));
        }
        return response;
    }

    private JsonObject checkVersion(JsonObject request) {
        JsonObject app = app();
        JsonObject response = status("0");
        if (app.get("appid").getAsString().equals(request.get("appid").getAsString())
                && request.get("versioncode").getAsInt() < app.get("versioncode").getAsInt()) {
            response = status("1");
            response.addProperty("filepath", baseUrl() + "download/PMA.apk");
        }
        return response;
    }

    /** Stores the multipart part named "file" under its file name in the upload folder. */
    private void upload(String contentType, byte[] body) throws IOException {
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
        byte[] delimiter = ("--" + boundary.trim()).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
            int nameAt = headers.indexOf("filename=\"");
            if (headers.contains("name=\"file\"") && nameAt >= 0) {
                String fileName = headers.substring(nameAt + 10, headers.indexOf('"', nameAt + 10));
                File target = new File(uploadDir, new File(fileName).getName());
                // the part ends with CRLF before the next delimiter
                Files.write(target.toPath(), Arrays.copyOfRange(body, headersEnd + 4, next - 2));
                return;
            }
            start = next;
        }
        throw new IllegalArgumentException("no file part");
    }

    private JsonObject app() {
        return state.getAsJsonObject("app");
    }

    private static JsonObject parse(byte[] body) {
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static JsonArray array(JsonObject request, String name) {
        return request.has(name) ? request.getAsJsonArray(name) : new JsonArray();
    }

    /** The given keys of a row as text, "" where the app sent none. */
    private static JsonObject pick(JsonObject row, String[] keys) {
        JsonObject picked = new JsonObject();
        for (String key : keys) {
            JsonElement value = row.get(key);
            picked.addProperty(key, value == null || value.isJsonNull() ? "" : value.getAsString());
        }
        return picked;
    }

    private static boolean same(JsonObject a, JsonObject b, String key) {
        return a.get(key).getAsString().equals(b.get(key).getAsString());
    }

    private static long nextId(JsonArray rows, String key) {
        long max = 0;
        for (JsonElement row : rows) {
            max = Math.max(max, row.getAsJsonObject().get(key).getAsLong());
        }
        return max + 1;
    }

    private static JsonObject status(String status) {
        JsonObject response = new JsonObject();
        response.addProperty("status", status);
        return response;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, JsonObject body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
