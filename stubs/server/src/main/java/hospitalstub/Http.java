// Stand-in for the hospital server: request parsing, the {code, codeDesc, msg, data} envelope and
// the POST /api dispatcher.
package hospitalstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public class Http {

    public static final int OK = 0;
    /** Missing, unknown or expired token on a func that needs a logged-in user. */
    public static final int TOKEN_EXPIRED = 1001;
    public static final int BAD_PARAM = 1002;
    public static final int BAD_CODE = 1003;
    public static final int CODE_EXPIRED = 1004;
    public static final int NOT_FOUND = 1005;
    public static final int REFUSED = 1006;
    public static final int LOGIN_FAILED = 1007;
    public static final int UNKNOWN_FUNC = 1099;
    /** A bug in this stand-in (the stack trace is in its log). */
    public static final int SERVER_ERROR = 1500;

    /** One func of POST /api. */
    public interface Func {
        JSONObject call(Req req);
    }

    /** A failed call: answered as {code, codeDesc, msg, data:{}}. */
    public static class ApiError extends RuntimeException {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One uploaded part of a multipart body. */
    public static class Part {
        String name;
        String filename;
        byte[] data;

        /** The file name's extension in lower case with its dot (".jpg"), or "". */
        String extension() {
            return filename != null && filename.matches(".*\\.[A-Za-z0-9]{1,5}")
                    ? filename.substring(filename.lastIndexOf('.')).toLowerCase() : "";
        }
    }

    /** A parsed request: query and body fields, plus the uploaded files of a multipart body. */
    public static class Request {
        final Map<String, String> fields = new HashMap<>();
        final List<Part> files = new ArrayList<>();
        String base;

        /** The (last) uploaded file of the part named name, or null. */
        Part file(String name) {
            Part file = null;
            for (Part part : files) {
                if (name.equals(part.name)) {
                    file = part;
                }
            }
            return file;
        }
    }

    /** The view a func gets of one /api call. */
    public static class Req {
        final Store store;
        final String token;
        final String base;
        final Map<String, String> params;

        Req(Store store, String token, String base, Map<String, String> params) {
            this.store = store;
            this.token = token;
            this.base = base;
            this.params = params;
        }

        /** The value of a param, or null when it is absent, "" or "null". */
        String p(String key) {
            return params.get(key);
        }

        String need(String key) {
            String value = p(key);
            if (value == null) {
                throw new ApiError(BAD_PARAM, "Missing parameter: " + key);
            }
            return value;
        }

        int intP(String key, int def) {
            String value = p(key);
            if (value == null) {
                return def;
            }
            try {
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(BAD_PARAM, "Parameter " + key + " must be a number");
            }
        }

        String url(String path) {
            return Http.url(base, path);
        }

        /** The logged-in user, or null. */
        Store.Account optUser() {
            return store.userByToken(token);
        }

        Store.Account user() {
            Store.Account account = optUser();
            if (account == null) {
                throw new ApiError(TOKEN_EXPIRED, "Token expired, please log in again");
            }
            return account;
        }
    }

    /** POST /api: func, token and params from the form (or query, JSON or multipart body). */
    public static HttpHandler api(final Store store, final Map<String, Func> funcs) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                Request request = read(ex);
                String func = request.fields.get("func");
                JSONObject answer = answer(store, () -> {
                    Func f = func == null ? null : funcs.get(func);
                    if (f == null) {
                        throw new ApiError(UNKNOWN_FUNC, "Unknown func: " + func);
                    }
                    String token = request.fields.get("token");
                    if (token == null) {
                        token = ex.getRequestHeaders().getFirst("token");
                    }
                    if (token == null) {
                        token = ex.getRequestHeaders().getFirst("Authorization");
                        if (token != null && token.startsWith("Bearer ")) {
                            token = token.substring(7);
                        }
                    }
                    Map<String, String> params = parseParams(request.fields.get("params"));
                    return f.call(new Req(store, token == null ? "" : token.trim(), request.base, params));
                });
                Store.log("api " + func + " -> " + answer.getIntValue("code")
                        + (answer.getIntValue("code") == OK ? "" : " " + answer.getString("codeDesc")));
                sendJson(ex, answer);
            }
        };
    }

    /** The envelope of a call's data, or of the error it throws; calls run one at a time on the store. */
    static JSONObject answer(Store store, Supplier<JSONObject> call) {
        try {
            synchronized (store) {
                return ok(call.get());
            }
        } catch (ApiError e) {
            return error(e.code, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace(System.out);
            return error(SERVER_ERROR, "Server error: " + e);
        }
    }

    /** The params JSON string as a map of strings; "" and "null" values are left out. */
    static Map<String, String> parseParams(String text) {
        Map<String, String> params = new HashMap<>();
        if (text == null || text.trim().isEmpty()) {
            return params;
        }
        JSONObject object;
        try {
            object = JSON.parseObject(text);
        } catch (RuntimeException e) {
            throw new ApiError(BAD_PARAM, "params is not a JSON object");
        }
        if (object == null) {
            return params;
        }
        for (Map.Entry<String, Object> entry : object.entrySet()) {
            Object value = entry.getValue();
            if (value == null) {
                continue;
            }
            String s = value instanceof String ? (String) value : JSON.toJSONString(value);
            if (!s.isEmpty() && !"null".equals(s)) {
                params.put(entry.getKey(), s);
            }
        }
        return params;
    }

    public static JSONObject ok(JSONObject data) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", OK);
        answer.put("codeDesc", "Success");
        answer.put("msg", "Success");
        answer.put("data", data == null ? new JSONObject() : data);
        return answer;
    }

    public static JSONObject error(int code, String text) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", code);
        answer.put("codeDesc", text);
        answer.put("msg", text);
        answer.put("data", new JSONObject());
        return answer;
    }

    /** A seed image path as an absolute URL on this server; URLs (uploads) and "" stay as they are. */
    static String url(String base, String path) {
        return path.isEmpty() || path.startsWith("http") ? path : base + path.replaceAll("^/+", "");
    }

    /** An ordered JSON object from key, value pairs. */
    public static JSONObject obj(Object... keyValues) {
        JSONObject object = new JSONObject(true);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            object.put((String) keyValues[i], keyValues[i + 1]);
        }
        return object;
    }

    /** Reads the query string and the body (form, JSON or multipart) of an exchange. */
    public static Request read(HttpExchange ex) throws IOException {
        Request request = new Request();
        String host = ex.getRequestHeaders().getFirst("Host");
        request.base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort()) + "/";
        parseForm(ex.getRequestURI().getRawQuery(), request.fields);

        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        String lower = type.toLowerCase();
        if (lower.startsWith("multipart/form-data")) {
            int at = lower.indexOf("boundary=");
            String boundary = at < 0 ? "" : type.substring(at + 9).replace("\"", "").split(";")[0].trim();
            for (Part part : multipart(body, boundary)) {
                if (part.filename == null) {
                    request.fields.put(part.name, new String(part.data, StandardCharsets.UTF_8));
                } else {
                    request.files.add(part);
                }
            }
        } else if (lower.startsWith("application/json") || (body.length > 0 && body[0] == '{')) {
            JSONObject object = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            if (object != null) {
                for (Map.Entry<String, Object> entry : object.entrySet()) {
                    Object value = entry.getValue();
                    if (value != null) {
                        request.fields.put(entry.getKey(),
                                value instanceof String ? (String) value : JSON.toJSONString(value));
                    }
                }
            }
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), request.fields);
        }
        return request;
    }

    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart/form-data body into its parts. */
    static List<Part> multipart(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        if (boundary.isEmpty()) {
            return parts;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the next delimiter
            Part part = new Part();
            part.data = new byte[Math.max(0, dataEnd - (headerEnd + 4))];
            System.arraycopy(body, headerEnd + 4, part.data, 0, part.data.length);
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition:")) {
                    part.name = headerParam(line, "name");
                    part.filename = headerParam(line, "filename");
                }
            }
            parts.add(part);
            pos = next;
        }
        return parts;
    }

    private static String headerParam(String line, String key) {
        for (String piece : line.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(key + "=")) {
                return piece.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void sendJson(HttpExchange ex, JSONObject answer) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
    }

    public static void sendText(HttpExchange ex, int status, String text) throws IOException {
        send(ex, status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    /** Query string fields only, for the plain GET routes. */
    public static Map<String, String> query(HttpExchange ex) {
        Map<String, String> fields = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), fields);
        return fields;
    }
}
