/*
 * Backend stand-in: a small in-memory replacement for the SDK's backend, for tests and local runs.
 * It is not the real service. REST (JDK HttpServer) serves exactly the endpoints of
 * com.syvinor.shake.internal.ApiService; the chat socket (netty-socketio) serves the "mobile"
 * namespace and sends "ticket_chat_added" to the sockets of the ticket's user.
 */
package com.syvinor.shake.stub;

import com.corundumstudio.socketio.AuthorizationResult;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendStandIn {

    /** Header that must carry the api key, on every REST request and on the socket handshake. */
    public static final String API_KEY_HEADER = "X-API-KEY";
    /** Socket handshake query parameter naming the app user (ChatWebSocket: "app_user_id=..."). */
    public static final String USER_QUERY = "app_user_id";
    public static final String NAMESPACE = "/mobile";
    public static final String CHAT_EVENT = "ticket_chat_added";
    public static final String SUPPORT_SENDER = "support";

    private static final String API = "/api/2.0";
    private static final Pattern USER_PATH = Pattern.compile(API + "/user_model/app_user/([^/]+)(/tickets_sync|/tickets/read|/tickets/reply)?");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.'000'SSSZ");

    public record Ports(int http, int socket) {}
    public record Upload(String path, String fileName, String contentType, byte[] data) {}
    public record Request(String method, String path, String query, Map<String, List<String>> headers) {}

    private final String apiKey;
    private final Gson gson = new Gson();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> tickets = new LinkedHashMap<>();
    private final Map<String, String> ticketUsers = new HashMap<>();
    private final Map<String, Long> ticketChanges = new HashMap<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private final List<JsonObject> crashReports = new ArrayList<>();
    private final List<Upload> uploads = new ArrayList<>();
    private final List<Request> requests = new ArrayList<>();
    private final Map<String, Set<SocketIOClient>> sessions = new ConcurrentHashMap<>();
    private int nextId = 1;
    private long clock;
    private int appChecks;
    private boolean archived;
    private int failStatus;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private HttpServer http;
    private SocketIOServer socket;
    private String baseUrl;

    public BackendStandIn(String apiKey) {
        this.apiKey = apiKey;
    }

    public static void main(String[] args) throws IOException {
        String host = args.length > 0 ? args[0] : "127.0.0.1";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        BackendStandIn stub = new BackendStandIn(args.length > 2 ? args[2] : "test-api-key");
        stub.start(host, port);
        System.out.println("Backend stand-in: api " + stub.apiUrl() + " socket " + stub.socketUrl()
                + " (api key header " + API_KEY_HEADER + ": " + stub.apiKey + ")");
    }

    /** Starts REST on port (0 = a free one) and the socket on the next free port; returns both. */
    public synchronized Ports start(String host, int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
        int httpPort = http.getAddress().getPort();
        int socketPort = freePort(host, port == 0 ? 0 : httpPort + 1);

        Configuration config = new Configuration();
        config.setHostname(host);
        config.setPort(socketPort);
        config.setAuthorizationListener(data -> new AuthorizationResult(
                apiKey.equals(data.getHttpHeaders().get(API_KEY_HEADER)) && data.getSingleUrlParam(USER_QUERY) != null));
        socket = new SocketIOServer(config);
        SocketIONamespace mobile = socket.addNamespace(NAMESPACE);
        mobile.addConnectListener(client -> sessions
                .computeIfAbsent(client.getHandshakeData().getSingleUrlParam(USER_QUERY), k -> ConcurrentHashMap.newKeySet())
                .add(client));
        mobile.addDisconnectListener(client -> sessions.values().forEach(s -> s.remove(client)));
        socket.start();
        baseUrl = "http://" + host + ":";
        return new Ports(httpPort, socketPort);
    }

    /** Stops REST at once; the socket server's graceful shutdown (some seconds) runs in the background. */
    public synchronized void stop() {
        if (http != null) http.stop(0);
        executor.shutdownNow();
        if (socket != null) {
            Thread stopper = new Thread(socket::stop);
            stopper.setDaemon(true);
            stopper.start();
        }
    }

    /** Base URL for the REST client, in ApiClient's form ("http://host:port/"). */
    public String apiUrl() {
        return baseUrl + http.getAddress().getPort() + "/";
    }

    /** Base URL for ChatWebSocket, which appends "mobile". */
    public String socketUrl() {
        return baseUrl + socket.getConfiguration().getPort() + "/";
    }

    public synchronized Map<String, JsonObject> users() { return new LinkedHashMap<>(users); }
    public synchronized List<JsonObject> tickets() { return new ArrayList<>(tickets.values()); }
    public synchronized List<JsonObject> messages() { return new ArrayList<>(messages); }
    public synchronized List<JsonObject> crashReports() { return new ArrayList<>(crashReports); }
    public synchronized List<Upload> uploads() { return new ArrayList<>(uploads); }
    public synchronized List<Request> requests() { return new ArrayList<>(requests); }
    public synchronized int appRegistrationChecks() { return appChecks; }
    public Set<String> connectedUsers() {
        Set<String> ids = ConcurrentHashMap.newKeySet();
        sessions.forEach((id, s) -> { if (!s.isEmpty()) ids.add(id); });
        return ids;
    }

    /** A 404 on the app registration check, as for an archived app. */
    public synchronized void setArchived(boolean archived) { this.archived = archived; }

    /** Answers every REST request with this status while it is non-zero. */
    public synchronized void setFailStatus(int status) { this.failStatus = status; }

    /** A reply from support to a ticket: stored and sent to its user's sockets. */
    public JsonObject postSupportReply(String ticketId, String text) {
        return addMessage(ticketId, SUPPORT_SENDER, text);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status;
        Object body;
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            byte[] in = ex.getRequestBody().readAllBytes();
            synchronized (this) {
                requests.add(new Request(ex.getRequestMethod(), path, query, new HashMap<>(ex.getRequestHeaders())));
                if (failStatus != 0) {
                    status = failStatus;
                    body = error("failure set by the test");
                } else if (!apiKey.equals(ex.getRequestHeaders().getFirst(API_KEY_HEADER))) {
                    status = 401;
                    body = error("missing or wrong " + API_KEY_HEADER);
                } else {
                    status = 200;
                    body = route(ex.getRequestMethod(), path, queryParam(query),
                            in, ex.getRequestHeaders().getFirst("Content-Type"));
                    if (body instanceof Integer code) {
                        status = code;
                        body = error("status " + code);
                    }
                }
            }
        } catch (RuntimeException e) {
            status = 400;
            body = error(String.valueOf(e.getMessage()));
        }
        byte[] out = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** Returns the JSON answer, or an Integer status for an error. */
    private Object route(String method, String path, Map<String, String> q, byte[] in, String type) {
        String key = method + " " + path;
        switch (key) {
            case "GET " + API + "/issue_tracking/apps":
                appChecks++;
                return archived ? (Object) 404 : new JsonObject();
            case "POST " + API + "/issue_tracking/apps":
                return sendIssueReport(json(in));
            case "POST " + API + "/crash_reporting/apps": {
                JsonObject report = json(in);
                report.addProperty("id", id());
                crashReports.add(report);
                return idOnly(report.get("id").getAsString());
            }
            case "POST " + API + "/files":
            case "POST " + API + "/files/crash_report": {
                Upload upload = multipart(path, in, type);
                uploads.add(upload);
                JsonObject remote = new JsonObject();
                remote.addProperty("url", apiUrl() + "uploads/" + uploads.size() + "/" + upload.fileName());
                return remote;
            }
            case "POST " + API + "/user_model/app_user": {
                JsonObject user = json(in);
                String id = id();
                user.addProperty("id", id);
                if (endUserTaken(user, id)) return 403;
                users.put(id, user);
                return userView(user);
            }
            case "DELETE " + API + "/user_model/app_user": {
                String token = q.get("device_token");
                if (token == null) return 400;
                boolean removed = users.values().removeIf(u -> token.equals(string(u, "device_token")));
                return removed ? new JsonObject() : (Object) 404;
            }
            default:
        }
        Matcher m = USER_PATH.matcher(path);
        if (!m.matches()) return 404;
        JsonObject user = users.get(m.group(1));
        if (user == null) return 404;
        String tail = m.group(2) == null ? "" : m.group(2);
        switch (method + " " + tail) {
            case "POST ": {
                JsonObject update = json(in);
                JsonObject changed = user.deepCopy();
                update.entrySet().forEach(e -> changed.add(e.getKey(), e.getValue()));
                if (endUserTaken(changed, m.group(1))) return 403;
                users.put(m.group(1), changed);
                return userView(changed);
            }
            case "GET /tickets_sync":
                return sync(m.group(1), q.get("last_sync"));
            case "POST /tickets/read": {
                String ticketId = string(json(in), "ticket_id");
                JsonObject ticket = userTicket(m.group(1), ticketId);
                if (ticket == null) return 404;
                ticket.addProperty("read", true);
                touch(ticketId);
                JsonObject read = new JsonObject();
                read.addProperty("ticket_id", ticketId);
                read.addProperty("read", true);
                return read;
            }
            case "POST /tickets/reply": {
                JsonObject reply = json(in);
                String ticketId = string(reply, "ticket_id");
                if (userTicket(m.group(1), ticketId) == null) return 404;
                return addMessage(ticketId, m.group(1), string(reply, "message"));
            }
            default:
                return 404;
        }
    }

    private JsonObject sendIssueReport(JsonObject report) {
        String userId = string(report, "appUserId");
        String id = id();
        JsonObject ticket = new JsonObject();
        ticket.addProperty("id", id);
        String title = string(report, "title");
        ticket.addProperty("title", title != null ? title : customField(report, "title"));
        ticket.addProperty("screenshot", string(report, "remoteScreenshot"));
        ticket.addProperty("time", now());
        ticket.addProperty("type", string(report, "reportType"));
        ticket.addProperty("last_activity", now());
        ticket.addProperty("read", true);
        ticket.add("report", report);
        tickets.put(id, ticket);
        ticketUsers.put(id, userId);
        touch(id);
        return idOnly(id);
    }

    private JsonObject sync(String userId, String lastSync) {
        long since = lastSync == null ? -1 : Long.parseLong(lastSync);
        List<JsonObject> changed = new ArrayList<>();
        tickets.forEach((id, t) -> {
            if (userId.equals(ticketUsers.get(id)) && ticketChanges.get(id) > since) {
                JsonObject copy = t.deepCopy();
                copy.remove("report");
                changed.add(copy);
            }
        });
        List<JsonObject> newMessages = new ArrayList<>();
        for (JsonObject msg : messages) {
            if (userId.equals(ticketUsers.get(string(msg, "ticket_id"))) && msg.get("changed").getAsLong() > since) {
                JsonObject copy = msg.deepCopy();
                copy.remove("changed");
                newMessages.add(copy);
            }
        }
        JsonObject participant = new JsonObject();
        participant.addProperty("id", SUPPORT_SENDER);
        participant.addProperty("name", "Support");
        participant.addProperty("role", "agent");
        JsonObject self = new JsonObject();
        self.addProperty("id", userId);
        self.addProperty("role", "MOBILE_SDK");
        JsonObject out = new JsonObject();
        out.add("tickets", gson.toJsonTree(changed));
        out.add("messages", gson.toJsonTree(newMessages));
        out.add("participants", gson.toJsonTree(List.of(participant, self)));
        out.addProperty("last_sync", clock);
        return out;
    }

    private JsonObject addMessage(String ticketId, String senderId, String text) {
        JsonObject msg = new JsonObject();
        String userId;
        synchronized (this) {
            JsonObject ticket = tickets.get(ticketId);
            if (ticket == null) throw new IllegalArgumentException("no ticket " + ticketId);
            msg.addProperty("id", id());
            msg.addProperty("message", text);
            msg.addProperty("ticket_id", ticketId);
            msg.addProperty("sender_id", senderId);
            msg.addProperty("timestamp", now());
            ticket.addProperty("last_activity", now());
            ticket.addProperty("read", !SUPPORT_SENDER.equals(senderId));
            touch(ticketId);
            JsonObject stored = msg.deepCopy();
            stored.addProperty("changed", clock);
            messages.add(stored);
            userId = ticketUsers.get(ticketId);
        }
        Object payload = gson.fromJson(msg, Map.class);
        if (userId != null) sessions.getOrDefault(userId, Set.of()).forEach(c -> c.sendEvent(CHAT_EVENT, payload));
        return msg;
    }

    private JsonObject userTicket(String userId, String ticketId) {
        return ticketId != null && userId.equals(ticketUsers.get(ticketId)) ? tickets.get(ticketId) : null;
    }

    private boolean endUserTaken(JsonObject user, String id) {
        String endUserId = string(user, "end_user_id");
        return endUserId != null && !endUserId.isEmpty() && users.entrySet().stream()
                .anyMatch(e -> !e.getKey().equals(id) && endUserId.equals(string(e.getValue(), "end_user_id")));
    }

    private JsonObject userView(JsonObject user) {
        JsonObject view = new JsonObject();
        view.add("id", user.get("id"));
        view.add("end_user_id", user.get("end_user_id"));
        view.add("metadata", user.get("metadata"));
        return view;
    }

    private void touch(String ticketId) {
        clock = Math.max(System.currentTimeMillis(), clock + 1);
        ticketChanges.put(ticketId, clock);
    }

    private String id() {
        return String.valueOf(nextId++);
    }

    private static JsonObject idOnly(String id) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        return o;
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }

    private static String now() {
        return ZonedDateTime.now(ZoneOffset.UTC).format(TIME);
    }

    private static JsonObject json(byte[] in) {
        return JsonParser.parseString(new String(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String customField(JsonObject report, String key) {
        if (!report.has("customFields") || report.get("customFields").isJsonNull()) return null;
        for (JsonElement field : report.getAsJsonArray("customFields")) {
            if (key.equals(string(field.getAsJsonObject(), "key"))) return string(field.getAsJsonObject(), "value");
        }
        return null;
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Map<String, String> queryParam(String query) {
        Map<String, String> out = new HashMap<>();
        if (query == null) return out;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    /** The first part of a multipart/form-data body. */
    private static Upload multipart(String path, byte[] in, String type) {
        if (type == null || !type.contains("boundary=")) throw new IllegalArgumentException("not multipart");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String raw = new String(in, StandardCharsets.ISO_8859_1);
        int start = raw.indexOf(boundary);
        int headEnd = raw.indexOf("\r\n\r\n", start);
        int end = raw.indexOf("\r\n" + boundary, headEnd);
        if (start < 0 || headEnd < 0 || end < 0) throw new IllegalArgumentException("bad multipart body");
        String head = raw.substring(start, headEnd);
        Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
        Matcher ct = Pattern.compile("(?i)content-type: *([^\r\n]+)").matcher(head);
        byte[] data = raw.substring(headEnd + 4, end).getBytes(StandardCharsets.ISO_8859_1);
        return new Upload(path, name.find() ? name.group(1) : "file", ct.find() ? ct.group(1) : null, data);
    }

    private static int freePort(String host, int preferred) throws IOException {
        try (ServerSocket s = new ServerSocket(preferred, 0, java.net.InetAddress.getByName(host))) {
            return s.getLocalPort();
        } catch (IOException e) {
            if (preferred == 0) throw e;
            return freePort(host, 0);
        }
    }
}
