package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend server, which can't be had: serves on loopback the endpoints the
 * app posts to, computing each answer from the request and the data file (users, the category,
 * questions and papers, ads, live channels). What the app records (papers, positions, bindings,
 * watch reports, who joined a room) is kept in memory. Images under /img/ are drawn on request.
 * Usage: java backend.BackendServer data.json [port]
 */
public class BackendServer {

    private static final int SESSION_ERROR = 20004;

    private final JsonObject data;
    private final List<Map<String, String>> bindings = new ArrayList<>();
    private final List<Map<String, String>> reports = new ArrayList<>();
    private final Map<String, Set<String>> rooms = new HashMap<>();
    private int nextPaperId = 1;

    BackendServer(JsonObject data) {
        this.data = data;
    }

    public static void main(String[] args) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(Paths.get(args[0]))).getAsJsonObject();
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 18461;
        BackendServer backend = new BackendServer(data);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", backend::handle);
        server.start();
        System.out.println("backend stand-in on http://127.0.0.1:" + port);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/img/")) {
            send(exchange, 200, "image/png", image(path));
            return;
        }
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        JsonObject answer = answer(path, form, host);
        if (answer == null) {
            send(exchange, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    JsonObject answer(String path, Map<String, String> form, String host) {
        JsonObject user = find("users", "uid", form.get("uid"));
        boolean session = user != null && str(user, "sessionid").equals(form.get("sessionid"));
        String courseId = form.get("courseid");
        switch (path) {
            case "/exam/findCategoryCourse": {
                JsonObject category = find("categories", "categoryId", form.get("categoryId"));
                return category == null ? error(10001, "没有这个考试") : ok().add("category", category).build();
            }
            case "/exam/findClassTabbar": {
                JsonObject category = find("categories", "categoryId", form.get("categoryId"));
                if (category == null) {
                    return error(10001, "没有这个考试");
                }
                Builder answer = ok().put("isShow", str(category, "isShowClass"));
                if (form.containsKey("type") && session) {
                    answer.put("redDot", has(user, "redDot", form.get("categoryId")) ? "1" : "0");
                }
                return answer.build();
            }
            case "/userInfo/getAdList": {
                JsonArray list = new JsonArray();
                for (JsonElement element : data.getAsJsonArray("ads")) {
                    JsonObject ad = element.getAsJsonObject();
                    if (str(ad, "type").equals(form.get("type"))
                            && (empty(form.get("categoryid")) || str(ad, "categoryid").equals(form.get("categoryid")))
                            && (empty(courseId) || str(ad, "courseid").equals(courseId))) {
                        JsonObject item = ad.deepCopy();
                        item.addProperty("img", host + str(ad, "img"));
                        item.addProperty("link", host + str(ad, "link"));
                        list.add(item);
                    }
                }
                return ok().add("list", list).build();
            }
            case "/index/addGIOMsg":
                bindings.add(form);
                return ok().put("count", String.valueOf(bindings.size())).build();
            case "/study/getLastPaper":
            case "/study/loadnewpaper":
            case "/study/loadrecordpaper":
                return study(path, form, user, session, courseId);
            case "/live/getnickname_v2":
                if (user == null) {
                    return error(10002, "用户不存在");
                }
                return ok().put("nickName", str(user, "nickname"))
                        .put("icon", empty(str(user, "icon")) ? "" : host + str(user, "icon")).build();
            default:
                return live(path, form, user, session, host);
        }
    }

    private JsonObject study(String path, Map<String, String> form, JsonObject user, boolean session, String courseId) {
        if (!path.equals("/study/loadrecordpaper") && !session) {
            return error(SESSION_ERROR, "登录已过期，请重新登录");
        }
        if (user == null || !has(user, "services", courseId)) {
            return error(10004, "您的题库服务不包含该科目，请升级题库");
        }
        if (has(data, "agreementCourses", courseId) && !has(user, "signed", courseId)) {
            return error(10003, "您还未签署相关协议");
        }
        JsonObject record = null;
        for (JsonElement element : data.getAsJsonArray("records")) {
            JsonObject r = element.getAsJsonObject();
            if (str(r, "uid").equals(form.get("uid")) && str(r, "courseid").equals(courseId)
                    && str(r, "unitid").equals(form.get("unitid"))) {
                record = r;
            }
        }
        if (path.equals("/study/getLastPaper")) {
            if (record == null) {
                return ok().put("paperid", "0").build();
            }
            return ok().put("paperid", str(record, "paperid"))
                    .put("CurState", record.get("finished").getAsBoolean() ? "1" : "2").build();
        }
        if (path.equals("/study/loadrecordpaper")) {
            JsonObject paper = find("papers", "paperid", form.get("paperid"));
            return paper == null ? error(10005, "试卷不存在") : paper(paper);
        }
        List<JsonElement> questions = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("questions")) {
            JsonObject q = element.getAsJsonObject();
            if (str(q, "courseid").equals(courseId) && str(q, "unitid").equals(form.get("unitid"))
                    && (empty(form.get("kpid")) || str(q, "kpid").equals(form.get("kpid")))) {
                questions.add(q.get("id"));
            }
        }
        if (questions.isEmpty()) {
            return error(10006, "该知识点暂无试题");
        }
        if (!"1".equals(form.get("isorder"))) {
            Collections.shuffle(questions);
        }
        JsonObject paper = new JsonObject();
        paper.addProperty("paperid", "n" + nextPaperId++);
        paper.addProperty("papername", str(find("questions", "id", questions.get(0).getAsString()), "content"));
        JsonArray ids = new JsonArray();
        questions.forEach(ids::add);
        paper.add("questions", ids);
        data.getAsJsonArray("papers").add(paper);
        JsonObject last = new JsonObject();
        last.addProperty("uid", form.get("uid"));
        last.addProperty("courseid", courseId);
        last.addProperty("unitid", form.get("unitid"));
        last.addProperty("paperid", str(paper, "paperid"));
        last.addProperty("finished", false);
        data.getAsJsonArray("records").add(last);
        return paper(paper);
    }

    private JsonObject paper(JsonObject paper) {
        JsonArray questions = new JsonArray();
        for (JsonElement id : paper.getAsJsonArray("questions")) {
            questions.add(find("questions", "id", id.getAsString()));
        }
        return ok().put("paperid", str(paper, "paperid")).put("papername", str(paper, "papername"))
                .add("questions", questions).build();
    }

    private JsonObject live(String path, Map<String, String> form, JsonObject user, boolean session, String host) {
        String channelNumber = form.get("channelnumber");
        JsonObject channel = find("channels", "channelnumber", channelNumber);
        if (!path.startsWith("/live/")) {
            return null;
        }
        if (!session) {
            return error(SESSION_ERROR, "登录已过期，请重新登录");
        }
        if (path.equals("/live/reportwatch")) {
            reports.add(form);
            long count = reports.stream().filter(r -> r.get("uid").equals(form.get("uid"))
                    && Objects.equals(r.get("type"), form.get("type"))).count();
            return ok().put("count", String.valueOf(count)).build();
        }
        if (channel == null) {
            return error(10007, "直播不存在");
        }
        JsonObject play = null;
        for (JsonElement element : data.getAsJsonArray("playInfo")) {
            JsonObject p = element.getAsJsonObject();
            if (str(p, "uid").equals(form.get("uid")) && str(p, "channelnumber").equals(channelNumber)) {
                play = p;
            }
        }
        switch (path) {
            case "/live/getvideocodebychannelnumber_v2": {
                JsonObject params = channel.deepCopy();
                params.remove("videos");
                String video = str(channel.getAsJsonObject("videos"), form.get("definition"));
                if (empty(video)) {
                    return error(10008, "没有该清晰度");
                }
                params.addProperty("videocode", host + video);
                params.addProperty("cover", host + str(channel, "cover"));
                params.addProperty("kejian", empty(str(channel, "kejian")) ? "" : host + str(channel, "kejian"));
                Builder answer = ok();
                params.entrySet().forEach(e -> answer.add(e.getKey(), e.getValue()));
                return answer.build();
            }
            case "/live/getlastplayinfo":
                return ok().put("position", play == null ? "0" : str(play, "position"))
                        .put("isEvaluate", play == null ? "0" : str(play, "isEvaluate")).build();
            case "/live/savevideoprogress":
                if (play == null) {
                    play = new JsonObject();
                    play.addProperty("uid", form.get("uid"));
                    play.addProperty("channelnumber", channelNumber);
                    play.addProperty("isEvaluate", "0");
                    data.getAsJsonArray("playInfo").add(play);
                }
                play.addProperty("position", form.get("position"));
                return ok().build();
            case "/live/joinroom":
                rooms.computeIfAbsent(channelNumber, k -> new HashSet<>()).add(form.get("uid"));
                return ok().put("online", String.valueOf(rooms.get(channelNumber).size())).build();
            default:
                return null;
        }
    }

    private JsonObject find(String array, String key, String value) {
        for (JsonElement element : data.getAsJsonArray(array)) {
            JsonObject item = element.getAsJsonObject();
            if (str(item, key).equals(value)) {
                return item;
            }
        }
        return null;
    }

    private static boolean has(JsonObject object, String array, String value) {
        for (JsonElement element : object.getAsJsonArray(array)) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private static JsonObject error(int errcode, String errmsg) {
        return new Builder(errcode).put("errmsg", errmsg).build();
    }

    private static Builder ok() {
        return new Builder(0);
    }

    /** A solid square in a colour made from the image's name. */
    private static byte[] image(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(path.hashCode() & 0xFFFFFF).getRGB();
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static class Builder {

        private final JsonObject json = new JsonObject();

        Builder(int errcode) {
            json.addProperty("errcode", errcode);
        }

        Builder put(String key, String value) {
            json.addProperty(key, value);
            return this;
        }

        Builder add(String key, JsonElement value) {
            json.add(key, value);
            return this;
        }

        JsonObject build() {
            return json;
        }
    }
}
