// Stand-in for the hospital server: news, guides, services and health knowledge with per-user
// read marks, the article tree (POST /common/list), feedback, quick replies, system config and
// sharing.
package hospitalstub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static hospitalstub.Http.ApiError;
import static hospitalstub.Http.Func;
import static hospitalstub.Http.Req;
import static hospitalstub.Http.obj;

public class InfoFuncs {

    static void register(Map<String, Func> funcs) {
        funcs.put("hospitalNewsArray", r -> obj("news_array", news(r, "notice", null, "page_no", "page_size")));
        funcs.put("getNewsArray", r -> obj("news_array", news(r, "notice", null, "page_no", "page_size")));
        funcs.put("getGuideArray", r -> obj("list", news(r, "guide", null, "pageIndex", "pageSize")));
        funcs.put("getServiceArray", r -> obj("list", news(r, "service", null, "pageIndex", "pageSize")));
        funcs.put("getHealthKnowledgeArray", r -> obj("list", news(r, "knowledge", r.p("type"), "pageIndex", "pageSize")));
        funcs.put("updateNewsStatus", r -> markRead(r, r.user(), "notice", r.need("news_id")));
        funcs.put("updateInfoStatus", InfoFuncs::updateInfoStatus);
        funcs.put("createFeedback", InfoFuncs::createFeedback);
        funcs.put("getFeedbackNotice", InfoFuncs::feedbackNotice);
        funcs.put("onlineHelpWelcome", InfoFuncs::onlineHelpWelcome);
        funcs.put("quickReplyList", InfoFuncs::quickReplyList);
        funcs.put("quickReplyAdd", InfoFuncs::quickReplyAdd);
        funcs.put("quickReplyUpdate", InfoFuncs::quickReplyUpdate);
        funcs.put("quickReplyDelete", InfoFuncs::quickReplyDelete);
        funcs.put("systemConfig", InfoFuncs::systemConfig);
        funcs.put("shareApp", InfoFuncs::shareApp);
    }

    /** The read-mark key of a news item: its category as updateInfoStatus names it, and its id. */
    static String readKey(String category, long id) {
        return ("knowledge".equals(category) ? "healthKnowledge" : "notice".equals(category) ? "news" : category) + ":" + id;
    }

    /** HosNews items of one category (and knowledge type), newest first, one page (1-based). */
    static JSONArray news(Req r, String category, String type, String pageKey, String sizeKey) {
        Store.Account user = r.optUser();
        List<Store.News> items = new ArrayList<>();
        for (Store.News n : r.store.news) {
            if (n.category.equals(category) && (type == null || type.equals(n.type))) {
                items.add(n);
            }
        }
        items.sort((a, b) -> b.created.compareTo(a.created));
        List<Object> list = new ArrayList<>();
        for (Store.News n : items) {
            list.add(obj("id", n.id, "title", n.title, "url", r.base + "h5/news/" + n.id + ".html", "icon", "",
                    "already_read", user != null && user.read.contains(readKey(category, n.id)),
                    "create_time", Store.timeInfo(n.created)));
        }
        return HospitalFuncs.page(list, r.intP(pageKey, 1) - 1, r.intP(sizeKey, 20));
    }

    static JSONObject markRead(Req r, Store.Account user, String category, String id) {
        for (Store.News n : r.store.news) {
            if (n.category.equals(category) && String.valueOf(n.id).equals(id.trim())) {
                user.read.add(readKey(category, n.id));
                return new JSONObject();
            }
        }
        throw new ApiError(Http.NOT_FOUND, "No such item");
    }

    static JSONObject updateInfoStatus(Req r) {
        Store.Account user = r.user();
        String type = r.need("type");
        String category = "healthKnowledge".equals(type) ? "knowledge" : type;
        if (!"guide".equals(category) && !"service".equals(category) && !"knowledge".equals(category)) {
            throw new ApiError(Http.BAD_PARAM, "Unknown type: " + type);
        }
        return markRead(r, user, category, r.need("id"));
    }

    // ---------------------------------------------------------------- article tree

    /**
     * POST /common/list with a JSON body {hospitalGuid, pageIndex, pageSize, idPath, token}: the
     * children of a folder path ("1", "1/1101"); a leaf path marks the leaf read for the token's
     * user and answers the list of its folder.
     */
    static HttpHandler commonList(final Store store) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                Http.Request request = Http.read(ex);
                JSONObject answer = Http.answer(store, () -> articles(store, request));
                Store.log("common/list " + request.fields.get("idPath") + " -> " + answer.getIntValue("code"));
                Http.sendJson(ex, answer);
            }
        };
    }

    static JSONObject articles(Store store, Http.Request request) {
        String path = request.fields.get("idPath");
        if (path == null || path.trim().isEmpty()) {
            throw new ApiError(Http.BAD_PARAM, "Missing parameter: idPath");
        }
        path = path.trim();
        Store.Account user = store.userByToken(request.fields.get("token"));
        int cut = path.lastIndexOf('/');
        if (cut > 0) {
            String parent = path.substring(0, cut);
            String id = path.substring(cut + 1);
            for (Store.Article a : store.articles) {
                if (a.path.equals(parent) && id.equals(String.valueOf(a.id)) && a.body != null) {
                    if (user != null) {
                        user.read.add("article:" + a.id);
                    }
                    path = parent;
                }
            }
        }
        List<Object> list = new ArrayList<>();
        for (Store.Article a : store.articles) {
            if (a.path.equals(path)) {
                list.add(obj("id", a.id, "title", a.title,
                        "url", a.body == null ? "" : request.base + "h5/article/" + a.id + ".html", "icon", "",
                        "already_read", user != null && user.read.contains("article:" + a.id),
                        "create_time", Store.timeInfo(store.startDay.atTime(9, 0))));
            }
        }
        int pageIndex = parse(request.fields.get("pageIndex"), 1);
        return obj("list", HospitalFuncs.page(list, pageIndex - 1, parse(request.fields.get("pageSize"), 20)));
    }

    static int parse(String value, int def) {
        try {
            return value == null ? def : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(Http.BAD_PARAM, "Paging values must be numbers");
        }
    }

    // ---------------------------------------------------------------- feedback and chat helpers

    static JSONObject createFeedback(Req r) {
        Store.Account user = r.optUser();
        String content = r.need("content").trim();
        Store.log("feedback from " + (user == null ? "a guest" : user.mobile) + ": " + content);
        return new JSONObject();
    }

    static JSONObject feedbackNotice(Req r) {
        JSONObject notice = r.store.seed.getJSONObject("feedbackNotice");
        return obj("txt", notice.getString("txt"), "url", r.base + notice.getString("url"), "key", notice.getString("key"));
    }

    /** The hospital greets the user through IM from its customer-service account. */
    static JSONObject onlineHelpWelcome(Req r) {
        Store.Account user = r.user();
        String service = r.need("customer_service");
        for (Store.Hospital hospital : r.store.hospitals.values()) {
            if (service.equals(hospital.serviceXbkpUser)) {
                XmppAccounts.send(service, hospital.serviceXbkpPwd, user.xbkpUser,
                        "您好, 欢迎咨询" + hospital.name + "在线客服, 请问有什么可以帮您?");
                return new JSONObject();
            }
        }
        throw new ApiError(Http.NOT_FOUND, "No such customer service");
    }

    static JSONObject quickReplyList(Req r) {
        JSONArray replies = new JSONArray();
        for (Map.Entry<Long, String> entry : r.user().replies.entrySet()) {
            replies.add(obj("reply_id", entry.getKey(), "content", entry.getValue()));
        }
        return obj("reply_array", replies);
    }

    static JSONObject quickReplyAdd(Req r) {
        Store.Account user = r.user();
        long id = Long.parseLong(r.store.nextId());
        user.replies.put(id, r.need("content"));
        return obj("reply_id", id);
    }

    static long ownReply(Req r, Store.Account user) {
        long id;
        try {
            id = Long.parseLong(r.need("reply_id").trim());
        } catch (NumberFormatException e) {
            throw new ApiError(Http.BAD_PARAM, "reply_id must be a number");
        }
        if (!user.replies.containsKey(id)) {
            throw new ApiError(Http.NOT_FOUND, "No such quick reply");
        }
        return id;
    }

    static JSONObject quickReplyUpdate(Req r) {
        Store.Account user = r.user();
        user.replies.put(ownReply(r, user), r.need("content"));
        return new JSONObject();
    }

    static JSONObject quickReplyDelete(Req r) {
        Store.Account user = r.user();
        user.replies.remove(ownReply(r, user));
        return new JSONObject();
    }

    // ---------------------------------------------------------------- config and sharing

    /** TargetVersion plus SSO_URL_PREFIX (this server, for relative image paths such as uploads). */
    static JSONObject systemConfig(Req r) {
        JSONObject data = new JSONObject(true);
        data.putAll(r.store.seed.getJSONObject("config"));
        // Without the trailing slash: the app puts it in front of paths like "/upload/12.jpg".
        data.put("SSO_URL_PREFIX", r.base.substring(0, r.base.length() - 1));
        data.put("android_download_url", r.base + "apk/app.apk");
        data.put("android_dev_download_url", r.base + "apk/app.apk");
        return data;
    }

    static JSONObject shareApp(Req r) {
        JSONObject share = r.store.seed.getJSONObject("share");
        String url = r.base + "h5/share.html";
        return obj("title", share.getString("title"), "description", share.getString("description"),
                "URL", url, "url", url);
    }
}
