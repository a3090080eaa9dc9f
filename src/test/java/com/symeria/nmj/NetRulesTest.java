/*
 * Tests the request engine end to end against local HTTP servers. A Recorder callback stores the
 * result, the failure message and the codes handed back, and each test starts a request and then
 * waits until codes is filled. The API tests point AppConfig.apiHost at a server to check how
 * success, HTTP errors, JSON-level errors and empty answers reach the callback. engine() builds a
 * bare BaseRequest whose method, headers and body are caught by answering(), and each server is
 * stopped in a finally block so its port is released even when an assertion fails.
 */
package com.symeria.nmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quanenix.imaging.util.StreamUtils;
import com.quanenix.lib.net.BaseRequest;
import com.quanenix.lib.net.callback.JsonCallback;
import com.quanenix.lib.net.callback.ModelCallback;
import com.quanenix.lib.net.model.RequestModel;
import com.symeria.nmj.api.UserApi;
import com.symeria.nmj.bean.User;
import com.symeria.nmj.config.AppConfig;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;

/** The request engine's rules: the codes handed back with a result, HTTP errors, what it sends; stream copying. */
public class NetRulesTest extends AppTestCase {
    /**
     * result, failure and codes are written only by Recorder, and JUnit builds a new instance for
     * each test, so they start null; codes is set on success and on failure alike, so a non-null
     * codes means an answer came back, holding {resultCode, requestType}.
     */
    private Object result;
    private String failure;
    private int[] codes;
    /**
     * Written on the HttpServer's handler thread and read on the test thread, hence volatile; each
     * request overwrites what the one before left.
     */
    private volatile String method, body;
    private volatile Headers headers;

    /** A server on 127.0.0.1 that answers every request with status and text, and keeps what it was sent. */
    private HttpServer answering(int status, String text) throws IOException {
        // Port 0 lets the system pick a free port, read back through getAddress().getPort(); a
        // backlog of 0 takes the system default.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> {
            body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            headers = ex.getRequestHeaders();
            method = ex.getRequestMethod();
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpExchange that no body follows, as for the 204 answer with
            // empty text; 0 would instead mean a chunked body of unknown length.
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        http.start();
        return http;
    }

    /** A subclass whose parseResponse accepts every 200 answer and leaves it a retry count of 0 (none left). */
    private BaseRequest engine() {
        return new BaseRequest(new Recorder()) {
            @Override
            public RequestModel parseResponse(RequestModel model) {
                // The engine's own parsing is skipped, so the raw text of a 200 answer comes back
                // as the result, as the GET test expects with {}.
                model.resultCode = 200;
                model.retryCount = 0;
                return model;
            }
        };
    }

    /** Keeps what the engine hands back, through either kind of callback. */
    private class Recorder implements ModelCallback, JsonCallback {
        @Override
        public void onSuccess(Object r, int resultCode, int requestType) {
            result = r;
            codes = new int[] {resultCode, requestType};
        }

        @Override
        public void onSuccess(String r, int resultCode, int requestType) {
            // The cast picks the Object overload; without it this call would select the String
            // overload again and recurse endlessly.
            onSuccess((Object) r, resultCode, requestType);
        }

        @Override
        public void onFailure(String msg, int resultCode, int requestType) {
            failure = msg;
            codes = new int[] {resultCode, requestType};
        }
    }

    private UserApi api() {
        UserApi api = new UserApi();
        api.setCallback(new Recorder());
        return api;
    }

    @Test
    public void successHandsBackResultCodeAndRequestType() {
        UserApi api = api();
        api.setRequestType(2);
        api.login("13800138000", "123456");
        // Either callback fills codes, so the wait ends on success or failure; the 2 set on the
        // request must come back as the request type.
        waitFor(() -> codes != null);
        assertEquals("10001", ((User) result).userid);
        assertEquals(200, codes[0]);
        assertEquals(2, codes[1]);
    }

    @Test
    public void httpErrorGivesReasonAndBody() {
        // An unknown path ahead of the API's own paths makes the server answer 404; the failure
        // text begins with the reason phrase and a colon, and result stays null because only
        // onSuccess sets it.
        AppConfig.apiHost = server.url() + "/missing";
        api().login("13800138000", "123456");
        waitFor(() -> codes != null);
        assertNull(result);
        assertTrue(failure, failure.startsWith("Not Found: "));
    }

    @Test
    public void serverErrorWithoutResultAndAnswerWithoutBodyGiveTheirOwnFailure() throws Exception {
        HttpServer http = answering(200, "{\"status\":101,\"error\":\"验证码已过期\"}");
        try {
            AppConfig.apiHost = "http://127.0.0.1:" + http.getAddress().getPort();
            api().login("13800138000", "123456");
            waitFor(() -> codes != null);
            // The HTTP status is 200, yet a non-success status inside the JSON turns the call into
            // a failure whose message is the error field as given.
            assertEquals("验证码已过期", failure);
        } finally {
            http.stop(0);
        }
        http = answering(204, "");
        try {
            AppConfig.apiHost = "http://127.0.0.1:" + http.getAddress().getPort();
            // Cleared so the wait below ends only on the second answer; failure is not cleared, so
            // the assertion relies on it being overwritten.
            codes = null;
            api().login("13800138000", "123456");
            waitFor(() -> codes != null);
            assertTrue(failure, failure.startsWith("No Content: "));
        } finally {
            http.stop(0);
        }
    }

    @Test
    public void bodylessGetAndJsonPostGoOutAsGivenAndAnswerWithoutRetries() throws Exception {
        HttpServer http = answering(200, "{}");
        try {
            String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/x";
            BaseRequest get = engine();
            get.getConfig().addHeader("Authorization", "Bearer abc 123");
            // A GET with a null JSON object goes out without a body, and the header value with
            // spaces must arrive unchanged.
            get.sendJson("GET", url, null);
            waitFor(() -> codes != null);
            assertEquals("{}", result);
            assertEquals("GET", method);
            assertEquals("Bearer abc 123", headers.getFirst("Authorization"));

            codes = null;
            // The POST serializes the JSONObject as the request body and labels it
            // application/json; method, headers and body now hold this second request.
            engine().sendJson("POST", url, new JSONObject().put("a", 1));
            waitFor(() -> codes != null);
            assertEquals("POST", method);
            assertEquals("application/json", headers.getFirst("Content-Type"));
            assertEquals("{\"a\":1}", body);
        } finally {
            http.stop(0);
        }
    }

    @Test
    public void copyStopsWhenAskedWithAnUnknownTotal() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An empty source and a listener that always answers false: copyStream must still report
        // false, so the listener's answer counts even though no byte is copied.
        assertFalse(StreamUtils.copyStream(new ByteArrayInputStream(new byte[0]), out, (current, total) -> false, 1024));
    }
}
