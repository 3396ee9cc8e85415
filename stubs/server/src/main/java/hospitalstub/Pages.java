// Stand-in for the hospital server: plain GET routes (images drawn in code, uploads, the APK
// download, the H5 pages), the upload route and the debug routes for runs and tests on this
// machine.
package hospitalstub;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Pages {

    /** Set through /debug/apk: the APK download answers 404 while true (a failed download). */
    static volatile boolean apkUnavailable;

    /** GET of everything that is not /api, /common/... or /debug/... */
    static HttpHandler files(final Store store) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
                if (!"GET".equals(ex.getRequestMethod()) && !"HEAD".equals(ex.getRequestMethod())) {
                    Http.sendText(ex, 405, "GET only\n");
                } else if (path.isEmpty()) {
                    Http.sendText(ex, 200, "hospital server stand-in\n");
                } else if (path.startsWith("img/") && path.endsWith(".png")) {
                    Http.send(ex, 200, "image/png", png(path));
                } else if (path.startsWith("upload/")) {
                    byte[] data;
                    synchronized (store) {
                        data = store.uploads.get(path.substring(7));
                    }
                    if (data == null) {
                        Http.sendText(ex, 404, "no such upload\n");
                    } else {
                        Http.send(ex, 200, contentType(path), data);
                    }
                } else if ("apk/app.apk".equals(path) && apkUnavailable) {
                    Http.sendText(ex, 404, "the APK is not available\n");
                } else if ("apk/app.apk".equals(path)) {
                    Http.send(ex, 200, "application/vnd.android.package-archive", apk(store));
                } else {
                    String html;
                    synchronized (store) {
                        html = page(store, path);
                    }
                    if (html == null) {
                        Http.sendText(ex, 404, "not found: /" + path + "\n");
                    } else {
                        Http.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
        };
    }

    /** The H5 page at a path: a seed page, a news item or an article; null if there is none. */
    static String page(Store store, String path) {
        JSONObject pages = store.seed.getJSONObject("pages");
        if (pages.containsKey(path)) {
            JSONObject page = pages.getJSONObject(path);
            return html(page.getString("title"), page.getString("body"));
        }
        if (path.matches("h5/news/\\d+\\.html")) {
            long id = Long.parseLong(path.substring(8, path.length() - 5));
            for (Store.News n : store.news) {
                if (n.id == id) {
                    return html(n.title, n.body);
                }
            }
        }
        if (path.matches("h5/article/\\d+\\.html")) {
            long id = Long.parseLong(path.substring(11, path.length() - 5));
            for (Store.Article a : store.articles) {
                if (a.id == id && a.body != null) {
                    return html(a.title, a.body);
                }
            }
        }
        return null;
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + escape(title) + "</title></head>\n<body><h1>" + escape(title) + "</h1>\n<p>"
                + escape(body) + "</p></body></html>\n";
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String contentType(String path) {
        String lower = path.toLowerCase();
        if (lower.endsWith(".png")) {
            return "image/png";
        }
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    /** A 64x64 PNG in one colour picked from the path, so each image looks different. */
    static byte[] png(String path) throws IOException {
        int rgb = path.hashCode();
        int size = 64;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream rows = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < size; y++) {
                rows.write(0); // filter: none
                for (int x = 0; x < size; x++) {
                    rows.write(0x40 | (rgb >> 16) & 0xbf);
                    rows.write(0x40 | (rgb >> 8) & 0xbf);
                    rows.write(0x40 | rgb & 0xbf);
                }
            }
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeInt(header, size);
        writeInt(header, size);
        header.write(new byte[] {8, 2, 0, 0, 0}); // 8 bits, RGB
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", raw.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    /** The "new version" download: a small zip made here, named like an APK. */
    static byte[] apk(Store store) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(("Download served by the hospital server stand-in; version "
                    + store.seed.getJSONObject("config").getString("android_version") + ".\n")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** POST /common/perform_upload_file, part fileField: answers {"fileFieldStorageFileName":"/upload/<name>"}. */
    static HttpHandler upload(final Store store) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                Http.Request request = Http.read(ex);
                Http.Part file = request.file("fileField");
                if (file == null) {
                    Http.sendJson(ex, Http.error(Http.BAD_PARAM, "Missing file part: fileField"));
                    return;
                }
                String name;
                synchronized (store) {
                    name = store.nextId() + file.extension();
                    store.uploads.put(name, file.data);
                }
                Store.log("upload " + file.filename + " -> /upload/" + name + " (" + file.data.length + " bytes)");
                Http.sendJson(ex, Http.obj("fileFieldStorageFileName", "/upload/" + name));
            }
        };
    }

    /**
     * /debug/confirm_code, /debug/third_party_paid, /debug/im_accounts, /debug/push_token?mobile=M
     * (the push client id the app uploaded for that account), POST /debug/apk?available=true|false,
     * POST /debug/expire_code?mobile=M[&operation=O] (the latest code has expired).
     */
    static HttpHandler debug(final Store store) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String path = ex.getRequestURI().getPath();
                Map<String, String> query = Http.query(ex);
                Http.readAll(ex.getRequestBody());
                synchronized (store) {
                    if ("/debug/confirm_code".equals(path)) {
                        Store.Code code = query.get("mobile") == null ? null
                                : store.latestCode(query.get("mobile"), query.get("operation"));
                        if (code == null) {
                            Http.sendText(ex, 404, "no confirm code for this mobile\n");
                        } else {
                            Http.sendText(ex, 200, code.code);
                        }
                    } else if ("/debug/expire_code".equals(path) && "POST".equals(ex.getRequestMethod())) {
                        Store.Code code = query.get("mobile") == null ? null
                                : store.latestCode(query.get("mobile"), query.get("operation"));
                        if (code == null) {
                            Http.sendText(ex, 404, "no confirm code for this mobile\n");
                        } else {
                            code.expires = System.currentTimeMillis() - 1;
                            Http.sendText(ex, 200, "expired\n");
                        }
                    } else if ("/debug/third_party_paid".equals(path)) {
                        if (!"POST".equals(ex.getRequestMethod())) {
                            Http.sendText(ex, 405, "POST only\n");
                            return;
                        }
                        try {
                            Http.sendText(ex, 200, BookingFuncs.thirdPartyPaid(store, query.get("out_trade_no")) + "\n");
                        } catch (Http.ApiError e) {
                            Http.sendText(ex, e.code == Http.NOT_FOUND ? 404 : 409, e.getMessage() + "\n");
                        }
                    } else if ("/debug/im_accounts".equals(path)) {
                        StringBuilder lines = new StringBuilder();
                        for (Store.Account account : store.accounts.values()) {
                            lines.append(account.xbkpUser).append(' ').append(account.xbkpPwd).append('\n');
                        }
                        for (Store.Doctor doctor : store.doctors.values()) {
                            lines.append(doctor.xbkpUser).append(' ').append(doctor.xbkpPwd).append('\n');
                        }
                        for (Store.Hospital hospital : store.hospitals.values()) {
                            lines.append(hospital.serviceXbkpUser).append(' ').append(hospital.serviceXbkpPwd).append('\n');
                        }
                        // IM SDK users: the password where it is known (seed), else "md5:" + MD5(password).
                        for (Store.ImUser user : store.imUsers.values()) {
                            lines.append(user.userId).append(' ')
                                    .append(user.password != null ? user.password : "md5:" + user.passMd5).append('\n');
                        }
                        Http.sendText(ex, 200, lines.toString());
                    } else if ("/debug/push_token".equals(path)) {
                        Store.Account account = query.get("mobile") == null ? null : store.accountByMobile(query.get("mobile"));
                        if (account == null) {
                            Http.sendText(ex, 404, "no account uses this mobile number\n");
                        } else {
                            Http.sendText(ex, 200, account.androidToken);
                        }
                    } else if ("/debug/apk".equals(path) && "POST".equals(ex.getRequestMethod())) {
                        apkUnavailable = "false".equals(query.get("available"));
                        Http.sendText(ex, 200, (apkUnavailable ? "unavailable" : "available") + "\n");
                    } else {
                        Http.sendText(ex, 404, "unknown debug route\n");
                    }
                }
            }
        };
    }
}
