// Stand-in for the goods backend (the server behind HttpUtils' url), which can't be had: a small
// loopback HTTP server with its state in memory, seeded from stubs/server/seed.json.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Every endpoint is POST /infc/&lt;name&gt; with form fields (the two batch endpoints take a JSON
 * body) and answers JSON with resCode "0000" on success, or "1001" and a Chinese resDesc on a
 * refusal. GET /infc/cert/&lt;id&gt; serves a stored certificate image.
 */
public class StandInServer {

    static final String QR_PREFIX = "https://shop.example/GoodsWX/getcode.jsp?qr_code=";
    static final String SEED = "stubs/server/seed.json";

    static class User {
        String id, teleNo, pwd, name, userType, mecName, factoryId, deptId = "";
    }

    static class Application {
        String teleNo, factoryName, userName, status;
    }

    static class Named {
        String id, name, factoryId;
    }

    static class Cert {
        String id, typeId, name, fileType;
        byte[] bytes;
    }

    static class Group {
        String id, factoryId, typeName, subTeleNo;
        int count;
        LocalDate sent, received;
    }

    /** A refused request: answered with resCode "1001" and this message as resDesc. */
    static class Refusal extends RuntimeException {
        Refusal(String message) {
            super(message);
        }
    }

    private final HttpServer http;
    private String version;
    private JSONArray provinces;
    private int nextId;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Application> applications = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Map<String, Named> types = new LinkedHashMap<>();
    private final Map<String, Named> depts = new LinkedHashMap<>();
    private final Map<String, Cert> certs = new LinkedHashMap<>();
    private final Map<String, Group> groups = new LinkedHashMap<>();

    private StandInServer(int port) throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/infc/", this::handle);
        http.start();
    }

    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Drops everything and loads the seed file again. */
    public synchronized void reset() {
        JSONObject seed;
        try {
            seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        users.clear();
        applications.clear();
        files.clear();
        types.clear();
        depts.clear();
        certs.clear();
        groups.clear();
        nextId = 100;
        version = seed.getString("version");
        provinces = seed.getJSONArray("provinces");
        for (Object o : seed.getJSONArray("users")) {
            JSONObject j = (JSONObject) o;
            User u = new User();
            u.id = j.getString("user_id");
            u.teleNo = j.getString("tele_no");
            u.pwd = j.getString("pwd");
            u.name = j.getString("name");
            u.userType = j.getString("user_type");
            u.mecName = j.getString("mec_name");
            u.factoryId = u.id; // seed users are factory accounts
            users.put(u.id, u);
        }
        for (Object o : seed.getJSONArray("applications")) {
            JSONObject j = (JSONObject) o;
            Application a = new Application();
            a.teleNo = j.getString("tele_no");
            a.factoryName = j.getString("factory_name");
            a.userName = j.getString("user_name");
            a.status = j.getString("status");
            applications.put(a.teleNo, a);
        }
    }

    public synchronized void setVersion(String version) {
        this.version = version;
    }

    public static void main(String[] args) {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("http://127.0.0.1:" + server.port() + "/infc");
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String name = ex.getRequestURI().getPath().substring("/infc/".length());
            if (name.startsWith("cert/") && ex.getRequestMethod().equals("GET")) {
                Cert c = certs.get(name.substring("cert/".length()));
                if (c == null) {
                    ex.sendResponseHeaders(404, -1);
                } else {
                    ex.getResponseHeaders().set("Content-Type", "image/" + c.fileType);
                    send(ex, 200, c.bytes);
                }
                return;
            }
            if (!ex.getRequestMethod().equals("POST")) {
                ex.sendResponseHeaders(405, -1);
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String host = ex.getRequestHeaders().getFirst("Host");
            JSONObject reply;
            try {
                reply = call(name, body, host != null ? host : "127.0.0.1:" + port());
            } catch (Refusal r) {
                reply = reply("1001", r.getMessage());
            } catch (RuntimeException e) {
                reply = reply("9999", "系统异常：" + e);
            }
            if (reply == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            send(ex, 200, reply.toJSONString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> f = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            f.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return f;
    }

    private static JSONObject reply(String code, String desc) {
        JSONObject o = new JSONObject(true);
        o.put("resCode", code);
        o.put("resDesc", desc);
        return o;
    }

    private static JSONObject ok(String desc) {
        return reply("0000", desc);
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    // ---------------------------------------------------------------- endpoints

    private JSONObject call(String name, String body, String host) {
        if (name.equals("batchSendProduct") || name.equals("batchReceiveProduct")) {
            return batch(name.equals("batchSendProduct"), JSON.parseObject(body));
        }
        Map<String, String> f = form(body);
        switch (name) {
            case "login": return login(f);
            case "getVersion": return ok("发现新版本 V" + version + "，请更新后使用").fluentPut("version", version);
            case "uploadFile": return uploadFile(f);
            case "factoryApply": return factoryApply(f);
            case "applyRstQurey": return applyRstQurey(f);
            case "resetPwd": return resetPwd(f);
            case "productTypeQuery": return productTypeQuery(f);
            case "productTypeMaintain": return productTypeMaintain(f);
            case "productCertQuery": return productCertQuery(f, host);
            case "productCertMaintain": return productCertMaintain(f);
            case "qrGen": return qrGen(f);
            case "sendProduct": return sendProduct(f);
            case "receiveProduct": return receiveProduct(f);
            case "productQuery": return productQuery(f);
            case "queryDepts": return queryDepts(f);
            case "manageDepts": return manageDepts(f);
            case "queryUsers": return queryUsers(f);
            case "manageUsers": return manageUsers(f);
            case "getProvinces": return getProvinces();
            case "getCities": return getCities(f);
            default: return null;
        }
    }

    private User user(String userId) {
        User u = users.get(userId);
        if (u == null) throw new Refusal("用户不存在，请重新登录");
        return u;
    }

    private User userByTeleNo(String teleNo) {
        for (User u : users.values()) {
            if (u.teleNo.equals(teleNo)) return u;
        }
        return null;
    }

    /** A product type or department of the caller's factory. */
    private static Named own(Map<String, Named> map, User u, String id, String missing) {
        Named n = map.get(id);
        if (n == null || !n.factoryId.equals(u.factoryId)) throw new Refusal(missing);
        return n;
    }

    private static byte[] decode(String base64) {
        byte[] bytes = Base64.getMimeDecoder().decode(base64 == null ? "" : base64);
        if (bytes.length == 0) throw new Refusal("文件内容不能为空");
        return bytes;
    }

    private JSONObject login(Map<String, String> f) {
        User u = userByTeleNo(f.get("tele_no"));
        if (u == null || !u.pwd.equals(f.get("pwd"))) throw new Refusal("用户名或密码错误");
        return ok("登录成功").fluentPut("user_id", u.id).fluentPut("mec_name", u.mecName)
                .fluentPut("user_type", u.userType);
    }

    private JSONObject uploadFile(Map<String, String> f) {
        byte[] bytes = decode(f.get("content"));
        String fileName = UUID.randomUUID() + "." + f.getOrDefault("type", "png");
        files.put(fileName, bytes);
        return ok("上传成功").fluentPut("file_name", fileName);
    }

    private JSONObject factoryApply(Map<String, String> f) {
        String teleNo = f.get("tele_no");
        if (!files.containsKey(f.get("file_name"))) throw new Refusal("请先上传营业执照");
        if (applications.containsKey(teleNo) || userByTeleNo(teleNo) != null) throw new Refusal("该手机号已申请");
        Application a = new Application();
        a.teleNo = teleNo;
        a.factoryName = f.get("factory_name");
        a.userName = f.get("user_name");
        a.status = "0";
        applications.put(teleNo, a);
        return ok("申请已提交，请等待审核");
    }

    private JSONObject applyRstQurey(Map<String, String> f) {
        Application a = applications.get(f.get("tele_no"));
        if (a == null) throw new Refusal("未查询到申请记录");
        return ok("查询成功").fluentPut("status", a.status).fluentPut("factory_name", a.factoryName)
                .fluentPut("user_name", a.userName);
    }

    private JSONObject resetPwd(Map<String, String> f) {
        User u = user(f.get("user_id"));
        if (!u.pwd.equals(f.get("old_pwd"))) throw new Refusal("原密码错误");
        u.pwd = f.get("new_pwd");
        return ok("密码修改成功");
    }

    private JSONObject productTypeQuery(Map<String, String> f) {
        User u = user(f.get("user_id"));
        JSONArray detail = new JSONArray();
        for (Named t : types.values()) {
            if (t.factoryId.equals(u.factoryId)) {
                detail.add(new JSONObject(true).fluentPut("type_id", t.id).fluentPut("type_name", t.name));
            }
        }
        return ok("查询成功").fluentPut("detail", detail);
    }

    private JSONObject productTypeMaintain(Map<String, String> f) {
        User u = user(f.get("user_id"));
        switch (f.getOrDefault("operation_type", "")) {
            case "1":
                Named t = new Named();
                t.id = newId();
                t.name = f.get("type_name");
                t.factoryId = u.factoryId;
                types.put(t.id, t);
                return ok("新增成功");
            case "3":
                Named gone = own(types, u, f.get("type_id"), "商品类型不存在");
                types.remove(gone.id);
                certs.values().removeIf(c -> c.typeId.equals(gone.id));
                return ok("删除成功");
            default:
                throw new Refusal("操作类型有误");
        }
    }

    private JSONObject productCertQuery(Map<String, String> f, String host) {
        JSONArray detail = new JSONArray();
        for (Cert c : certs.values()) {
            if (c.typeId.equals(f.get("type_id"))) {
                detail.add(new JSONObject(true).fluentPut("id", c.id).fluentPut("name", c.name)
                        .fluentPut("url", "http://" + host + "/infc/cert/" + c.id));
            }
        }
        return ok("查询成功").fluentPut("detail", detail);
    }

    private JSONObject productCertMaintain(Map<String, String> f) {
        User u = user(f.get("user_id"));
        switch (f.getOrDefault("operation_type", "")) {
            case "1":
                Cert c = new Cert();
                c.typeId = own(types, u, f.get("type_id"), "商品类型不存在").id;
                c.bytes = decode(f.get("base64"));
                c.id = newId();
                c.name = f.get("name");
                c.fileType = f.getOrDefault("file_type", "png");
                certs.put(c.id, c);
                return ok("上传成功");
            case "3":
                if (certs.remove(f.get("cert_id")) == null) throw new Refusal("证书不存在");
                return ok("删除成功");
            default:
                throw new Refusal("操作类型有误");
        }
    }

    private JSONObject qrGen(Map<String, String> f) {
        User u = user(f.get("user_id"));
        Named t = own(types, u, f.get("type_id"), "商品类型不存在");
        int n;
        try {
            n = Integer.parseInt(f.get("qr_number"));
        } catch (NumberFormatException e) {
            n = 0;
        }
        if (n < 1) throw new Refusal("二维码数量有误");
        Group g = new Group();
        g.id = UUID.randomUUID().toString();
        g.factoryId = u.factoryId;
        g.typeName = t.name;
        g.count = n;
        groups.put(g.id, g);
        JSONArray detail = new JSONArray();
        for (int i = 0; i < n; i++) {
            detail.add(QR_PREFIX + UUID.randomUUID());
        }
        return ok("处理成功").fluentPut("group_qr_code", QR_PREFIX + g.id).fluentPut("detail", detail);
    }

    /** The group for a scanned group code, with or without the QR_PREFIX. */
    private Group group(String code) {
        Group g = code == null ? null : groups.get(code.startsWith(QR_PREFIX) ? code.substring(QR_PREFIX.length()) : code);
        if (g == null) throw new Refusal("二维码不存在：" + code);
        return g;
    }

    private Group sendable(String code) {
        Group g = group(code);
        if (g.sent != null) throw new Refusal("该组商品已授权发货：" + code);
        return g;
    }

    private Group receivable(String code) {
        Group g = group(code);
        if (g.received != null) throw new Refusal("该组商品已确认收货：" + code);
        return g;
    }

    private JSONObject sendProduct(Map<String, String> f) {
        user(f.get("user_id"));
        Group g = sendable(f.get("group_code"));
        g.sent = LocalDate.now();
        g.subTeleNo = f.get("sub_tele_no");
        return ok("授权发货成功");
    }

    private JSONObject receiveProduct(Map<String, String> f) {
        user(f.get("user_id"));
        receivable(f.get("group_code")).received = LocalDate.now();
        return ok("确认收货成功");
    }

    /**
     * batchSendProduct {user_id, sub_tele_no, region, group_codes[]} and batchReceiveProduct
     * {user_id, longitude, latitude, group_codes[]}: all or nothing. If any code is unknown,
     * already handled or repeated in the list, the whole batch is refused naming that code.
     */
    private JSONObject batch(boolean send, JSONObject j) {
        user(j.getString("user_id"));
        List<String> codes = j.getJSONArray("group_codes") == null ? new ArrayList<>()
                : j.getJSONArray("group_codes").toJavaList(String.class);
        if (codes.isEmpty()) throw new Refusal("请先扫描二维码");
        List<Group> batch = new ArrayList<>();
        Set<Group> seen = new HashSet<>();
        for (String code : codes) {
            Group g = send ? sendable(code) : receivable(code);
            if (!seen.add(g)) throw new Refusal("二维码重复：" + code);
            batch.add(g);
        }
        for (Group g : batch) {
            if (send) {
                g.sent = LocalDate.now();
                g.subTeleNo = j.getString("sub_tele_no");
            } else {
                g.received = LocalDate.now();
            }
        }
        return ok((send ? "成功授权 " : "成功确认 ") + batch.size() + " 组");
    }

    private JSONObject productQuery(Map<String, String> f) {
        User u = user(f.get("user_id"));
        LocalDate start, end;
        try {
            start = LocalDate.parse(f.get("start_date"));
            end = LocalDate.parse(f.get("end_date"));
        } catch (DateTimeParseException | NullPointerException e) {
            throw new Refusal("日期格式有误");
        }
        String sub = f.getOrDefault("sub_tele_no", "");
        int send = 0, sold = 0;
        Map<String, int[]> byType = new LinkedHashMap<>();
        for (Group g : groups.values()) {
            if (!g.factoryId.equals(u.factoryId) || (!sub.isEmpty() && !sub.equals(g.subTeleNo))) continue;
            int[] counts = byType.computeIfAbsent(g.typeName, k -> new int[2]);
            if (g.sent != null && !g.sent.isBefore(start) && !g.sent.isAfter(end)) {
                send += g.count;
                counts[0] += g.count;
            }
            if (g.received != null && !g.received.isBefore(start) && !g.received.isAfter(end)) {
                sold += g.count;
                counts[1] += g.count;
            }
        }
        // No endpoint sets red-packet amounts, so every total is zero.
        String redbag = "0.00";
        JSONArray detail = new JSONArray();
        for (Map.Entry<String, int[]> e : byType.entrySet()) {
            if (e.getValue()[0] == 0 && e.getValue()[1] == 0) continue;
            detail.add(new JSONObject(true).fluentPut("product_type", e.getKey())
                    .fluentPut("product_send", String.valueOf(e.getValue()[0]))
                    .fluentPut("product_sold", String.valueOf(e.getValue()[1]))
                    .fluentPut("redbag_amt", redbag));
        }
        return ok("查询成功").fluentPut("product_send", String.valueOf(send))
                .fluentPut("product_sold", String.valueOf(sold)).fluentPut("redbag_amt", redbag)
                .fluentPut("detail", detail);
    }

    private JSONObject queryDepts(Map<String, String> f) {
        User u = user(f.get("user_id"));
        JSONArray detail = new JSONArray();
        for (Named d : depts.values()) {
            if (d.factoryId.equals(u.factoryId)) {
                detail.add(new JSONObject(true).fluentPut("dept_id", d.id).fluentPut("dept_name", d.name));
            }
        }
        return ok("查询成功").fluentPut("detail", detail);
    }

    private JSONObject manageDepts(Map<String, String> f) {
        User u = user(f.get("user_id"));
        String name = f.getOrDefault("dept_name", "");
        switch (f.getOrDefault("operate_type", "")) {
            case "1":
                if (name.isEmpty()) throw new Refusal("机构名称不能为空");
                Named d = new Named();
                d.id = newId();
                d.name = name;
                d.factoryId = u.factoryId;
                depts.put(d.id, d);
                return ok("增加成功");
            case "2":
                if (name.isEmpty()) throw new Refusal("机构名称不能为空");
                own(depts, u, f.get("dept_id"), "机构不存在").name = name;
                return ok("修改成功");
            case "3":
                Named gone = own(depts, u, f.get("dept_id"), "机构不存在");
                for (User x : users.values()) {
                    if (x.deptId.equals(gone.id)) throw new Refusal("该机构下还有用户，不能删除");
                }
                depts.remove(gone.id);
                return ok("删除成功");
            default:
                throw new Refusal("操作类型有误");
        }
    }

    private JSONObject queryUsers(Map<String, String> f) {
        User u = user(f.get("user_id"));
        JSONArray detail = new JSONArray();
        for (User x : users.values()) {
            if (x.factoryId.equals(u.factoryId) && x.userType.equals("3")) {
                Named d = depts.get(x.deptId);
                detail.add(new JSONObject(true).fluentPut("user_id", x.id).fluentPut("tele_no", x.teleNo)
                        .fluentPut("name", x.name).fluentPut("dept_id", x.deptId)
                        .fluentPut("dept_name", d == null ? "" : d.name).fluentPut("role_id", x.userType));
            }
        }
        return ok("查询成功").fluentPut("detail", detail);
    }

    private JSONObject manageUsers(Map<String, String> f) {
        User u = user(f.get("user_id"));
        String op = f.getOrDefault("operate_type", "");
        String teleNo = f.getOrDefault("tele_no", "");
        String pwd = f.getOrDefault("pwd", "");
        User x;
        if (op.equals("1")) {
            x = new User();
            x.userType = "3";
            x.factoryId = u.factoryId;
            x.mecName = u.mecName;
        } else if (op.equals("2") || op.equals("3")) {
            x = users.get(f.get("sub_user_id"));
            if (x == null || !x.factoryId.equals(u.factoryId) || !x.userType.equals("3")) throw new Refusal("用户不存在");
            if (op.equals("3")) {
                users.remove(x.id);
                return ok("删除成功");
            }
        } else {
            throw new Refusal("操作类型有误");
        }
        User other = userByTeleNo(teleNo);
        if (other != null && other != x) throw new Refusal("该手机号已存在");
        if (op.equals("1") && pwd.isEmpty()) throw new Refusal("密码不能为空");
        x.deptId = own(depts, u, f.get("dept_id"), "请选择机构").id;
        x.teleNo = teleNo;
        x.name = f.getOrDefault("name", "");
        if (!pwd.isEmpty()) x.pwd = pwd;
        if (x.id == null) {
            x.id = newId();
            users.put(x.id, x);
            return ok("添加成功");
        }
        return ok("修改成功");
    }

    private JSONObject getProvinces() {
        JSONArray detail = new JSONArray();
        for (Object o : provinces) {
            JSONObject p = (JSONObject) o;
            detail.add(new JSONObject(true).fluentPut("province_id", p.getString("province_id"))
                    .fluentPut("province_name", p.getString("province_name")));
        }
        return ok("查询成功").fluentPut("detail", detail);
    }

    private JSONObject getCities(Map<String, String> f) {
        for (Object o : provinces) {
            JSONObject p = (JSONObject) o;
            if (p.getString("province_id").equals(f.get("province_id"))) {
                JSONArray detail = new JSONArray();
                for (Object city : p.getJSONArray("cities")) {
                    detail.add(new JSONObject(true).fluentPut("city_name", city));
                }
                return ok("查询成功").fluentPut("detail", detail);
            }
        }
        throw new Refusal("省份不存在");
    }
}
