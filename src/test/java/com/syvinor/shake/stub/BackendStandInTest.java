package com.syvinor.shake.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

public class BackendStandInTest {
    private final BackendStandIn server = new BackendStandIn("key-1");
    private final HttpClient http = HttpClient.newHttpClient();
    private Socket socket;

    @After
    public void tearDown() {
        // The socket is null when a test fails before connecting. Otherwise it is closed before
        // the server stops.
        if (socket != null) socket.close();
        server.stop();
    }

    private HttpResponse<String> call(String method, String path, String body, String key) throws Exception {
        // Every path sits under api/2.0/, and a null body sends an empty request body.
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(server.apiUrl() + "api/2.0/" + path))
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body))
                .header("Content-Type", "application/json");
        if (key != null) b.header(BackendStandIn.API_KEY_HEADER, key);
        return http.send(b.build(), HttpResponse.BodyHandlers.ofString());
    }

    /**
     * Fails with the response body as the message unless the status is 200, then parses the body
     * as a JSON object.
     */
    private JsonObject ok(String method, String path, String body) throws Exception {
        HttpResponse<String> r = call(method, path, body, "key-1");
        assertEquals(r.body(), 200, r.statusCode());
        return JsonParser.parseString(r.body()).getAsJsonObject();
    }

    @Test
    public void registeredUserGetsTicketAndChatRepliesOverSocket() throws Exception {
        server.start("127.0.0.1", 0);
        assertEquals(401, call("POST", "user_model/app_user", "{}", "wrong").statusCode());

        String userId = ok("POST", "user_model/app_user",
                "{\"end_user_id\":\"ann\",\"metadata\":{\"plan\":\"pro\"},\"device_token\":\"t1\"}").get("id").getAsString();
        String ticketId = ok("POST", "issue_tracking/apps", "{\"title\":\"Save fails\",\"appUserId\":\"" + userId + "\"}").get("id").getAsString();

        JsonObject sync = ok("GET", "user_model/app_user/" + userId + "/tickets_sync", null);
        JsonObject ticket = sync.getAsJsonArray("tickets").get(0).getAsJsonObject();
        assertEquals(ticketId, ticket.get("id").getAsString());
        assertEquals("Save fails", ticket.get("title").getAsString());
        long lastSync = sync.get("last_sync").getAsLong();

        // Holds up to four events; add throws if a fifth arrives before any is taken.
        BlockingQueue<Object> events = new ArrayBlockingQueue<>(4);
        IO.Options options = new IO.Options();
        options.query = "app_user_id=" + userId;
        options.extraHeaders = Map.of(BackendStandIn.API_KEY_HEADER, List.of("key-1"));
        options.transports = new String[] {"websocket"};
        socket = IO.socket(server.socketUrl() + "mobile", options);
        socket.on("ticket_chat_added", args -> events.add(args[0]));
        socket.connect();
        // Polls up to 100 times at 50 ms, about five seconds, without failing on timeout; a
        // missing connection then shows up as no event below.
        for (int i = 0; i < 100 && !server.connectedUsers().contains(userId); i++) Thread.sleep(50);

        ok("POST", "user_model/app_user/" + userId + "/tickets/reply",
                "{\"ticket_id\":\"" + ticketId + "\",\"message\":\"Still broken\"}");
        // poll returns null after ten seconds without an event, and "null" fails the contains
        // check.
        Object event = events.poll(10, TimeUnit.SECONDS);
        assertTrue(String.valueOf(event), String.valueOf(event).contains("Still broken"));

        // Syncing from the earlier mark returns only what changed since then: the ticket and its
        // new reply.
        JsonObject next = ok("GET", "user_model/app_user/" + userId + "/tickets_sync?last_sync=" + lastSync, null);
        assertEquals(1, next.getAsJsonArray("tickets").size());
        assertEquals("Still broken", next.getAsJsonArray("messages").get(0).getAsJsonObject().get("message").getAsString());
    }
}
