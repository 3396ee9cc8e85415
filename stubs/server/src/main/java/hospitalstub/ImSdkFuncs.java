// Stand-in for the IM server's own HTTP API (SDKapi) that the IM demo's HttpRunner classes call:
// POST /SDKapi/index.php?a=<action> with form (or multipart) fields. Every call carries the common
// fields HttpRunner adds (key, device, ver, deviceuuid, user, timesign, width, height, dpi) and
// sign = MD5 of the other fields sorted by name as "k=v" joined with "&", values encoded like
// android.net.Uri.encode, empty values left out. Answers are JSON objects with "ok":"true", or
// "ok":"false" and an "error" text.
package hospitalstub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import javax.imageio.ImageIO;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static hospitalstub.Http.obj;

public class ImSdkFuncs {

    /** A refused call, answered as {"ok":"false","error":message}. */
    static class SdkError extends RuntimeException {
        SdkError(String message) {
            super(message);
        }
    }

    static HttpHandler handler(final Store store) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                Http.Request request = Http.read(ex);
                String action = request.fields.get("a");
                JSONObject answer;
                try {
                    checkSign(request.fields);
                    synchronized (store) {
                        answer = call(store, action, request);
                    }
                    answer.put("ok", "true");
                } catch (SdkError e) {
                    answer = obj("ok", "false", "error", e.getMessage());
                } catch (RuntimeException e) {
                    e.printStackTrace(System.out);
                    answer = obj("ok", "false", "error", "Server error: " + e);
                }
                Store.log("imsdk " + action + " -> " + ("true".equals(answer.getString("ok")) ? "ok" : answer.getString("error")));
                Http.sendJson(ex, answer);
            }
        };
    }

    static JSONObject call(Store store, String action, Http.Request request) {
        Map<String, String> f = request.fields;
        if ("_start_reg".equals(action)) {
            return register(store, need(f, "account"), need(f, "pass"), need(f, "name"));
        } else if ("_start_login".equals(action)) {
            return login(store, need(f, "account"), need(f, "pass"));
        } else if ("_upfile".equals(action)) {
            return upload(store, request);
        } else if ("_user_search".equals(action)) {
            return search(store, request.base, need(f, "k"));
        } else if ("_department_getlist".equals(action)) {
            return departmentList(store, request.base, f.get("dept_id"));
        } else if ("_user_info".equals(action)) {
            return userInfo(store, request.base, need(f, "user_id"));
        } else if ("_user_setinfo".equals(action)) {
            return setUserInfo(store, f);
        }
        throw new SdkError("Unknown action: " + action);
    }

    static String need(Map<String, String> fields, String key) {
        String value = fields.get(key);
        if (value == null || value.trim().isEmpty()) {
            throw new SdkError("Missing parameter: " + key);
        }
        return value.trim();
    }

    /** The sign HttpRunner.addUrlCommonParams makes, checked over every field but a and sign. */
    static void checkSign(Map<String, String> fields) {
        String sign = fields.get("sign");
        if (sign == null || fields.get("key") == null) {
            throw new SdkError("Missing key or sign");
        }
        List<String> keys = new ArrayList<>(fields.keySet());
        Collections.sort(keys);
        StringBuilder signed = new StringBuilder();
        for (String key : keys) {
            String value = fields.get(key);
            if ("a".equals(key) || "sign".equals(key) || value.isEmpty()) {
                continue;
            }
            if (signed.length() > 0) {
                signed.append('&');
            }
            signed.append(key).append('=').append(uriEncode(value));
        }
        if (!Store.md5(signed.toString()).equalsIgnoreCase(sign)) {
            throw new SdkError("Bad sign");
        }
    }

    /** android.net.Uri.encode: UTF-8, upper-case hex, letters, digits and _-!.~'()* kept. */
    static String uriEncode(String value) {
        StringBuilder sb = new StringBuilder();
        for (byte b : value.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "_-!.~'()*".indexOf(c) >= 0) {
                sb.append((char) c);
            } else {
                sb.append('%').append(String.format("%02X", c));
            }
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- accounts

    /** pass is MD5(password): the plain password never reaches this API. */
    static JSONObject register(Store store, String account, String pass, String name) {
        if (byAccount(store, account) != null) {
            throw new SdkError("This account is already registered");
        }
        int max = 100000;
        for (String id : store.imUsers.keySet()) {
            if (id.matches("\\d+")) {
                max = Math.max(max, Integer.parseInt(id));
            }
        }
        Store.ImUser user = new Store.ImUser();
        user.userId = String.valueOf(max + 1);
        user.account = account;
        user.passMd5 = pass.toLowerCase();
        user.name = name;
        store.imUsers.put(user.userId, user);
        Store.log("imsdk account " + account + " registered as IM user " + user.userId);
        // The demo then logs in to XMPP as user_id with the plain password, which the XMPP server
        // checks against this MD5 (stubs/xmpp/modules/mod_auth_sdk_md5.lua).
        XmppAccounts.register(user.userId, "md5:" + user.passMd5);
        return obj("user_id", user.userId);
    }

    static JSONObject login(Store store, String account, String pass) {
        Store.ImUser user = byAccount(store, account);
        if (user == null || !user.passMd5.equalsIgnoreCase(pass)) {
            throw new SdkError("Wrong account or password");
        }
        return obj("user_id", user.userId);
    }

    static Store.ImUser byAccount(Store store, String account) {
        for (Store.ImUser user : store.imUsers.values()) {
            if (user.account.equalsIgnoreCase(account)) {
                return user;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- files

    /**
     * The file part named by the "name" field; with makethumb=1 a thumbnail within
     * thumbparam.maxWidth x maxHeight is made as well. Both are served under /upload/.
     */
    static JSONObject upload(Store store, Http.Request request) {
        String field = request.fields.containsKey("name") ? request.fields.get("name") : "uploadpic";
        Http.Part file = request.file(field);
        if (file == null) {
            throw new SdkError("Missing file part: " + field);
        }
        String name = store.nextId() + file.extension();
        store.uploads.put(name, file.data);
        String base = request.base;
        JSONObject answer = obj("url", base + "upload/" + name);
        if ("1".equals(request.fields.get("makethumb"))) {
            JSONObject param = request.fields.get("thumbparam") == null ? new JSONObject()
                    : JSONObject.parseObject(request.fields.get("thumbparam"));
            byte[] thumb = thumbnail(file.data, param.containsKey("maxWidth") ? param.getIntValue("maxWidth") : 150,
                    param.containsKey("maxHeight") ? param.getIntValue("maxHeight") : 150);
            if (thumb != null) {
                String thumbName = store.nextId() + ".png";
                store.uploads.put(thumbName, thumb);
                answer.put("thumburl", base + "upload/" + thumbName);
            }
        }
        Store.log("imsdk upload " + file.filename + " -> /upload/" + name + " (" + file.data.length + " bytes)");
        return answer;
    }

    /** A PNG scaled down to fit maxWidth x maxHeight, keeping the aspect; null if not an image. */
    static byte[] thumbnail(byte[] data, int maxWidth, int maxHeight) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
            if (image == null) {
                return null;
            }
            double scale = Math.min(1.0, Math.min((double) maxWidth / image.getWidth(), (double) maxHeight / image.getHeight()));
            int width = Math.max(1, (int) Math.round(image.getWidth() * scale));
            int height = Math.max(1, (int) Math.round(image.getHeight() * scale));
            BufferedImage thumb = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = thumb.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(image, 0, 0, width, height, null);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(thumb, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- users and organisation

    /** Users whose name, account or mobile holds k (case ignored). */
    static JSONObject search(Store store, String base, String k) {
        String key = k.toLowerCase();
        JSONArray items = new JSONArray();
        for (Store.ImUser user : store.imUsers.values()) {
            if (user.name.toLowerCase().contains(key) || user.account.toLowerCase().contains(key)
                    || user.phone.contains(key)) {
                items.add(obj("user_id", user.userId, "name", user.name, "avatar", Http.url(base, user.pic)));
            }
        }
        return obj("items", items);
    }

    /** The sub-departments and users of dept_id; without it the top departments and the users with no department. */
    static JSONObject departmentList(Store store, String base, String deptId) {
        String parent = deptId == null || deptId.isEmpty() ? "0" : deptId;
        if (!"0".equals(parent) && !store.imDepts.containsKey(parent)) {
            throw new SdkError("No such department");
        }
        JSONArray depts = new JSONArray();
        for (Store.ImDept dept : store.imDepts.values()) {
            if (dept.parentId.equals(parent)) {
                depts.add(obj("dept_id", dept.deptId, "name", dept.name));
            }
        }
        JSONArray users = new JSONArray();
        for (Store.ImUser user : store.imUsers.values()) {
            if (("0".equals(parent) ? "" : parent).equals(user.deptId)) {
                users.add(obj("user_id", user.userId, "name", user.name, "pic", Http.url(base, user.pic)));
            }
        }
        return obj("dept_list", depts, "user_list", users);
    }

    /**
     * An IM user's card. Besides the users of this API, the IM accounts of the hospital server
     * (patients, doctors, hospital customer service) are known by their IM user, so their chats
     * get names and avatars too.
     */
    static JSONObject userInfo(Store store, String base, String userId) {
        Store.ImUser user = store.imUsers.get(userId);
        if (user != null) {
            String dept = store.imDepts.containsKey(user.deptId) ? store.imDepts.get(user.deptId).name : "";
            return card(base, user.userId, user.name, user.pic, user.sex, dept, user.phone, user.tel, user.email, user.usersign);
        }
        for (Store.Doctor doctor : store.doctors.values()) {
            if (userId.equals(doctor.xbkpUser)) {
                Store.Department dept = store.departments.get(doctor.departmentId);
                return card(base, userId, doctor.name, doctor.avatar, "", dept == null ? "" : dept.name, "", "", "", doctor.title);
            }
        }
        for (Store.Account account : store.accounts.values()) {
            if (userId.equals(account.xbkpUser)) {
                return card(base, userId, account.name.isEmpty() ? account.mobile : account.name, account.avatar,
                        account.gender == 1 ? "1" : account.gender == 2 ? "2" : "", "", account.mobile, "", "", "");
            }
        }
        for (Store.Hospital hospital : store.hospitals.values()) {
            if (userId.equals(hospital.serviceXbkpUser)) {
                return card(base, userId, hospital.name, hospital.icon, "", "", "", hospital.telephone, "", "");
            }
        }
        throw new SdkError("No such user");
    }

    static JSONObject card(String base, String userId, String name, String pic, String sex, String deptName, String phone,
                           String tel, String email, String usersign) {
        return obj("user_id", userId, "name", name, "pic", Http.url(base, pic), "sex", sex, "dept_name", deptName,
                "phone", phone, "tel", tel, "email", email, "usersign", usersign);
    }

    /**
     * Sets the fields sent (pic, name, usersign, phone, tel) on the calling user. An
     * empty field leaves the value as it is: the avatar change of the demo's settings tab sends
     * the new picture with an empty usersign between the current name and phone.
     */
    static JSONObject setUserInfo(Store store, Map<String, String> f) {
        Store.ImUser user = f.get("user") == null ? null : store.imUsers.get(f.get("user"));
        if (user == null) {
            throw new SdkError("Not logged in");
        }
        user.name = given(f, "name", user.name);
        user.pic = given(f, "pic", user.pic);
        user.usersign = given(f, "usersign", user.usersign);
        user.phone = given(f, "phone", user.phone);
        user.tel = given(f, "tel", user.tel);
        return new JSONObject();
    }

    static String given(Map<String, String> f, String key, String current) {
        String value = f.get(key);
        return value == null || value.trim().isEmpty() ? current : value.trim();
    }
}
