/*
 * Stand-in for the app's book server (api.reader.example, api.client.reader.example and the other
 * hosts the app posts to): a small working replacement on the JDK's com.sun.net.httpserver. It
 * serves the /book/<name> endpoints, reads the key=value params that parser.RequestBuilder writes
 * and answers JSON in the form parser.ResponseParser reads. Books, categories, recharge types and
 * seed accounts come from the files in stubs/server/data; accounts, balances (kubi), purchases and
 * records live in memory while it runs. Billing is a stand-in: order ids are recorded as unpaid
 * and never credited (an SMS recharge gets the operator's SMS channel), and the Unicom payment.do
 * passes its user check and answers unpaid at every later step.
 *
 * Alone (from the repository root):
 *     java stubs/server/com/bridetra/coolreader/stub/BookServer.java [port] [data dir]
 * Tests: BookServer server = BookServer.start(); ... server.url() ... server.stop();
 */
package com.bridetra.coolreader.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class BookServer {

    static final long DAY = 24L * 3600 * 1000;

    static class Chapter {
        int id;
        String name;
        String text;
    }

    static class Book {
        String id;
        final Map<String, String> info = new HashMap<String, String>();
        final List<Chapter> chapters = new ArrayList<Chapter>();

        String get(String key) {
            String v = info.get(key);
            return v == null ? "" : v;
        }

        int num(String key) {
            return toInt(info.get(key), 0);
        }

        List<String> categories() {
            return Arrays.asList(get("category").split(","));
        }

        int size() {
            int n = 0;
            for (Chapter c : chapters) {
                n += c.text.length();
            }
            return n;
        }
    }

    static class User {
        String id, name, password, token, phone = "", nickname = "", avatar = "";
        int kubi, registType = 1;
        boolean agent;
        long vipUntil;
        final Set<Integer> bought = new HashSet<Integer>();
        final List<Map<String, Object>> consumes = new ArrayList<Map<String, Object>>();
        final List<Map<String, Object>> recharges = new ArrayList<Map<String, Object>>();
    }

    private final HttpServer http;
    private final Properties config = new Properties();
    private final Map<String, Book> books = new LinkedHashMap<String, Book>();
    private final List<String[]> categories = new ArrayList<String[]>();
    private final List<String[]> topics = new ArrayList<String[]>();
    private final List<String[]> rechargeTypes = new ArrayList<String[]>();
    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final Map<String, String> verifyCodes = new HashMap<String, String>();
    private final List<String> feedback = new ArrayList<String>();
    private final Random random = new Random();
    private int nextUserId = 10001;
    private int nextOrderId = 1;
    private int activations;

    private BookServer(int port, File dataDir) throws IOException {
        load(dataDir);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on a free port of 127.0.0.1 with the data in stubs/server/data. */
    public static BookServer start() throws IOException {
        return start(0, new File("stubs/server/data"));
    }

    public static BookServer start(int port, File dataDir) throws IOException {
        return new BookServer(port, dataDir);
    }

    /** The value for the app's "server_url" setting, e.g. http://127.0.0.1:34567. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BookServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 34567,
                new File(args.length > 1 ? args[1] : "stubs/server/data"));
        System.out.println("book server at " + server.url());
    }

    // data files

    private void load(File dir) throws IOException {
        config.load(new StringReader(read(new File(dir, "config.txt"))));
        File[] files = new File(dir, "books").listFiles();
        Arrays.sort(files);
        for (File f : files) {
            Book b = new Book();
            b.id = f.getName().replace(".txt", "");
            Chapter c = null;
            for (String line : read(f).split("\n")) {
                if (line.startsWith("## ")) {
                    c = new Chapter();
                    c.id = Integer.parseInt(b.id) * 100 + b.chapters.size() + 1;
                    c.name = line.substring(3).trim();
                    c.text = "";
                    b.chapters.add(c);
                } else if (c != null) {
                    c.text += line + "\n";
                } else if (line.contains("=")) {
                    b.info.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
                }
            }
            books.put(b.id, b);
        }
        categories.addAll(rows(new File(dir, "categories.txt")));
        topics.addAll(rows(new File(dir, "topics.txt")));
        rechargeTypes.addAll(rows(new File(dir, "rechargetypes.txt")));
        for (String[] r : rows(new File(dir, "users.txt"))) {
            User u = newUser(r[0], r[1]);
            u.kubi = toInt(r[2], 0);
            u.phone = r.length > 3 ? r[3] : "";
        }
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replace("\r", "");
    }

    private static List<String[]> rows(File f) throws IOException {
        List<String[]> rows = new ArrayList<String[]>();
        for (String line : read(f).split("\n")) {
            if (line.trim().length() > 0 && !line.startsWith("#")) {
                rows.add(line.split("\\|", -1));
            }
        }
        return rows;
    }

    // HTTP

    private void handle(HttpExchange ex) throws IOException {
        byte[] body;
        String type = "application/json; charset=UTF-8";
        int status = 200;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new HashMap<String, String>();
            params(ex.getRequestURI().getRawQuery(), p);
            String posted = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            params(posted, p);
            String host = "http://" + ex.getRequestHeaders().getFirst("Host");
            synchronized (this) {
                if (path.startsWith("/book/")) {
                    body = json(api(path.substring(6), p, host)).getBytes(StandardCharsets.UTF_8);
                } else if (path.startsWith("/cover/")) {
                    body = cover(path.substring(7).replace(".png", ""));
                    type = "image/png";
                } else if (path.startsWith("/package/") && books.containsKey(path.substring(9).replace(".zip", ""))) {
                    body = zip(books.get(path.substring(9).replace(".zip", "")), auth(p));
                    type = "application/zip";
                } else if (path.startsWith("/wap") && p.getOrDefault("pageid", "").matches("Hlvdfmvh|Hb2finof")) {
                    // the hot-book list, which BookStoreActivity reads as JSON; the other pages are HTML
                    body = json(hotBooks("random".equals(p.get("type")))).getBytes(StandardCharsets.UTF_8);
                } else if (path.startsWith("/wap")) {
                    body = wap(p).getBytes(StandardCharsets.UTF_8);
                    type = "text/html; charset=UTF-8";
                } else if (path.endsWith("/payment.do")) {
                    // Unicom billing stand-in. The user check (1001) posts plain JSON: it passes for the number it
                    // names. Every later step is encrypted for the Unicom platform's key and trusted only when
                    // signed by it, which a stand-in cannot do: those steps answer "not paid" (9999).
                    String number = posted.replaceAll("(?s).*cellphone\\\\\":\\\\\"(1\\d{10}).*", "$1");
                    String code = posted.contains("\"code\":\"1001\"") && number.matches("1\\d{10}") ? "0000" : "9999";
                    body = json(map("code", code, "data", json(map("resultCode", code,
                            "cellphone", code.equals("0000") ? number : "")), "signature", "")).getBytes(StandardCharsets.UTF_8);
                } else {
                    status = 404;
                    body = "not found".getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void params(String s, Map<String, String> p) {
        if (s == null || s.length() == 0) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private Map<String, Object> api(String name, Map<String, String> p, String host) {
        User u = auth(p);
        switch (name) {
            case "userregister": {
                String userName = p.getOrDefault("username", ""), password = p.getOrDefault("password", "");
                if (userName.isEmpty() || password.isEmpty()) {
                    return reply(1009, "用户名和密码不能为空");
                }
                if (findUser(userName) != null) {
                    return reply(1010, "用户名已存在");
                }
                return login(newUser(userName, password), 1);
            }
            case "useragentregister": {
                User guest = newUser("游客" + nextUserId, Long.toHexString(random.nextLong()));
                guest.agent = true;
                guest.registType = 2; // as the app reads registtype: 1 a named account, 2 a quick-registered one
                return login(guest, 1);
            }
            case "userlogin":
            case "baiduuserlogin": {
                User found = findUser(p.getOrDefault("username", ""));
                if (found == null) {
                    return reply(1011, "账号不存在");
                }
                if (!found.password.equals(p.get("password"))) {
                    return reply(1003, "用户名或密码错误");
                }
                found.token = token();
                return login(found, 0);
            }
            case "getuserinfo":
                return u == null ? notLoggedIn() : ok("userid", u.id, "username", displayName(u),
                        "remainkubi", "" + u.kubi, "phonenumber", u.phone, "remaindays", "" + days(u),
                        "registtype", u.registType, "usertype", userType(u));
            case "getverifycode":
            case "sendverifycode": {
                String phone = p.getOrDefault("phonenumber", "");
                if (!phone.matches("1\\d{10}")) {
                    return reply(1009, "手机号码格式不正确");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                verifyCodes.put(phone, code);
                System.out.println("SMS to " + phone + ": verify code " + code);
                return name.equals("sendverifycode") ? ok("verifycode", code) : ok();
            }
            case "bindphonenumber":
            case "modifybindphone": {
                if (u == null) {
                    return notLoggedIn();
                }
                String phone = p.getOrDefault("phonenumber", "");
                User owner = findUser(phone);
                if (owner != null && owner != u) {
                    return reply(1013, "该手机号已被绑定");
                }
                if (!p.getOrDefault("verifycode", "").equals(verifyCodes.get(phone))) {
                    return reply(1012, "验证码错误");
                }
                verifyCodes.remove(phone);
                u.phone = phone;
                return ok("token", u.token);
            }
            case "modifypassword": {
                if (u == null) {
                    return notLoggedIn();
                }
                if (!u.password.equals(p.get("oldpassword"))) {
                    return reply(1003, "原密码错误");
                }
                if (p.getOrDefault("newpassword", "").isEmpty()) {
                    return reply(1009, "新密码不能为空");
                }
                u.password = p.get("newpassword");
                u.token = token();
                return ok("token", u.token);
            }
            case "forgotpassword": {
                User owner = findUser(p.getOrDefault("phonenumber", ""));
                if (owner == null || owner.phone.isEmpty()) {
                    return reply(1011, "该手机号未绑定账号");
                }
                owner.password = String.format("%06d", random.nextInt(1000000));
                System.out.println("SMS to " + owner.phone + ": new password " + owner.password);
                // flag 1: the new password went to the bound phone, which the app shows masked
                return ok("flag", 1, "phonenumber", owner.phone);
            }
            case "modifyuserinfo":
                if (u == null) {
                    return notLoggedIn();
                }
                u.nickname = p.getOrDefault("nickname", u.nickname);
                u.avatar = p.getOrDefault("avatar", u.avatar);
                return ok("userid", u.id, "username", displayName(u));
            case "getexpenserecords":
            case "getrechargerecords": {
                if (u == null) {
                    return notLoggedIn();
                }
                boolean consume = name.equals("getexpenserecords");
                int kind = toInt(p.get(consume ? "type" : "datetype"), 0);
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> r : consume ? u.consumes : u.recharges) {
                    if (consume ? kind == 0 || r.get("consumelisttype").equals(kind) : inWindow(r, kind)) {
                        list.add(r);
                    }
                }
                Collections.reverse(list);
                int size = Math.max(1, toInt(p.get("pagesize"), 50)), page = Math.max(1, toInt(p.get("pageindex"), 1));
                List<Map<String, Object>> items = page(list, page, size);
                Map<String, Object> m = ok("pageindex", page, "pagesum", items.size(),
                        "pagenumber", (list.size() + size - 1) / size);
                if (consume) {
                    m.put("type", kind);
                    m.put("consumelist", items.isEmpty() ? "" : items);
                } else {
                    m.put("rechargelist", items.isEmpty() ? "" : items);
                    m.put("datechip", kind);
                }
                return m;
            }
            case "getrechargetype": {
                List<Object> list = new ArrayList<Object>();
                for (String[] r : rechargeTypes) {
                    list.add(map("typeid", toInt(r[0], 0), "typename", r[1], "isrecommend", toInt(r[2], 0),
                            "issupport", toInt(r[3], 0), "moneylist", r[4], "ratio", r[5], "announcement", r[6]));
                }
                return ok("rechargetypelist", list, "pretypeid", toInt(config.getProperty("pretypeid"), 0),
                        "pretypename", config.getProperty("pretypename", ""),
                        "announcement", config.getProperty("announcement", ""));
            }
            case "getzfborderid":
            case "getwojiaorderid":
            case "gethfborderid":
            case "sendrechargecardorder":
            case "getsmsrechargetype": {
                // Billing stand-in: the order is recorded as unpaid and never credited.
                if (u == null) {
                    return notLoggedIn();
                }
                String channel = name.equals("getzfborderid") ? "支付宝" : name.equals("sendrechargecardorder") ? "充值卡"
                        : name.equals("gethfborderid") ? "话费支付" : name.equals("getsmsrechargetype") ? "短信充值" : "沃支付";
                int money = toInt(p.getOrDefault("money", "").replaceAll("\\.0+$", ""), 0); // the SMS path posts "1.0"
                String order = unpaidOrder(u, channel, money, p.getOrDefault("cardnumber", ""), p.getOrDefault("phonenumber", u.phone));
                if (name.equals("getzfborderid")) {
                    return ok("recharge_order", "out_trade_no=\"" + order + "\"&subject=\"酷币充值\"&total_fee=\""
                            + toInt(p.get("money"), 0) + "\"");
                }
                if (name.equals("getsmsrechargetype")) {
                    // the operator's SMS channel (1 mobile, 2 unicom, 3 telecom) reads amount, user and order
                    return ok("sendnum", config.getProperty("smsnum" + p.get("operator"), ""),
                            "message", "CZ" + money + "#" + u.id + "#" + order);
                }
                return name.equals("sendrechargecardorder") ? ok("submitsatus", 0, "rechargeorder", order)
                        : ok("orderid", order);
            }
            case "checkhuafubaosupport":
                return ok("flag", p.getOrDefault("phonenumber", "").matches("1\\d{10}") ? "1" : "0");
            case "feedback":
                if (u == null) {
                    return notLoggedIn();
                }
                if (p.getOrDefault("advice", "").trim().isEmpty()) {
                    return reply(1009, "反馈内容不能为空");
                }
                feedback.add(p.get("advice") + " | " + p.getOrDefault("contact", ""));
                System.out.println("feedback: " + feedback.get(feedback.size() - 1));
                return ok();
            case "onekeybindphone": {
                if (u == null) {
                    return notLoggedIn();
                }
                String code = "BD" + u.id;
                return ok("smscode", code, "mobilenum", config.getProperty("mobilenum"),
                        "unicomnum", config.getProperty("unicomnum"), "telcomnum", config.getProperty("telcomnum"),
                        "publicnum", config.getProperty("publicnum"), "mobilemsg", code, "unicommsg", code, "telcommsg", code);
            }
            case "deviceactivation": {
                // the reply is the home config: one advert (type 2) that opens a book of the data
                activations++;
                Book b = books.get(config.getProperty("advertbookid"));
                return ok("advertid", toInt(config.getProperty("advertid"), 0), "adverttype", 2, "advertbookid", b.id,
                        "advertmsg", config.getProperty("advertmsg") + "《" + b.get("name") + "》");
            }
            case "softwareupdate": {
                String latest = config.getProperty("newversion", "");
                // as the app reads haveupdate: 1 none, 2 or 3 an optional update, 4 a forced one
                return ok("haveupdate", compareVersions(latest, p.getOrDefault("version", "")) > 0 ? 2 : 1,
                        "updatedes", config.getProperty("updatedes", ""),
                        "updateurl", host + config.getProperty("updateurl", ""), "newversion", latest);
            }
            case "getgivenbookupdate": {
                List<Object> list = new ArrayList<Object>();
                for (String pair : p.getOrDefault("books", "").split(",")) {
                    Book b = books.get(pair.split(":")[0]);
                    if (b == null) {
                        continue;
                    }
                    int known = pair.contains(":") ? toInt(pair.substring(pair.indexOf(':') + 1), 0) : 0;
                    int added = 0, lastBought = 0;
                    for (Chapter c : b.chapters) {
                        added += c.id > known ? 1 : 0;
                        lastBought = u != null && u.bought.contains(c.id) ? c.id : lastBought;
                    }
                    list.add(map("bookid", b.id, "spurchasecid", "" + lastBought, "addchapternum", added));
                }
                return ok("bookarray", list.isEmpty() ? "" : list);
            }
            case "getbookinfo":
                return bookInfo(p.get("bookid"), u, host);
            case "getlastpagerecommend": {
                // After the last page: the other books of the same group; status 1 when this one is finished.
                Book b = books.get(p.get("bookid"));
                if (b == null) {
                    return noBook();
                }
                List<Object> list = new ArrayList<Object>();
                for (Book other : books.values()) {
                    if (other != b && group(other).equals(group(b))) {
                        list.add(map("bookid", other.id, "bookname", other.get("name"), "bookdesc", other.get("summary"),
                                "bookicon", host + "/cover/" + other.id + ".png"));
                    }
                }
                return ok("status", b.num("status"), "lastpagerecombooklist", list.isEmpty() ? "" : list);
            }
            case "getfreecontent": {
                Book b = books.get(p.get("bookid"));
                if (b == null) {
                    return noBook();
                }
                Chapter c = b.chapters.get(0);
                return ok("chapterid", "" + c.id, "chaptername", c.name, "content", c.text,
                        "preorder", -1, "nextorder", neighbour(b, c, 1));
            }
            case "getchapters":
                return chapter(p, u);
            case "openmonthly": {
                if (u == null) {
                    return notLoggedIn();
                }
                int price = toInt(config.getProperty("baoyueprice"), 0);
                if (u.kubi < price) {
                    return reply(1002, "余额不足", "needPrice", "" + price, "rechargtypeid", config.getProperty("pretypeid"),
                            "remainkubi", "" + u.kubi);
                }
                u.kubi -= price;
                u.vipUntil = Math.max(u.vipUntil, System.currentTimeMillis())
                        + toInt(config.getProperty("baoyuedays"), 30) * DAY;
                consume(u, 1, price, "VIP特权" + config.getProperty("baoyuedays") + "天", "0");
                return ok("remainkubi", "" + u.kubi, "remaindays", "" + days(u));
            }
            case "getuserchapterlist": {
                Book b = books.get(p.get("bookid"));
                if (b == null) {
                    return noBook();
                }
                int size = toInt(p.get("pagesize"), 0) > 0 ? toInt(p.get("pagesize"), 0) : 100;
                int index = Math.max(1, toInt(p.get("pageindex"), 1));
                List<Object> list = new ArrayList<Object>();
                for (Chapter c : page(b.chapters, index, size)) {
                    list.add(map("cid", "" + c.id, "cname", c.name, "cdate", b.get("updated"),
                            "isfree", isFree(b, c) ? 0 : 1, "price", "" + b.num("price"), "size", c.text.length(),
                            "preorder", neighbour(b, c, -1), "nextorder", neighbour(b, c, 1)));
                }
                return ok("chaptercount", b.chapters.size(), "chapters", list.isEmpty() ? "" : list, "pageindex", index,
                        "baoyueprice", config.getProperty("baoyueprice"), "freedays", config.getProperty("freedays"));
            }
            case "getbooktop":
                return ok("topbooks", rank(p.get("columntype"), p.getOrDefault("toptype", ""),
                        Math.max(1, toInt(p.get("pageindex"), 1)), Math.max(1, toInt(p.get("pagesize"), 10)), host));
            case "getcategory": {
                Map<String, List<Object>> groups = new LinkedHashMap<String, List<Object>>();
                for (String[] c : categories) {
                    groups.computeIfAbsent(c[0], k -> new ArrayList<Object>()).add(map("id", c[1], "name", c[2]));
                }
                Map<String, Object> m = ok();
                m.putAll(groups);
                return m;
            }
            case "getchoice":
                return choice(host);
            case "getstaticpackageurl": {
                Book b = books.get(p.get("bookid"));
                if (b == null) {
                    return noBook();
                }
                return ok("url", host + "/package/" + b.id + ".zip?userid=" + encode(p.get("userid"))
                        + "&token=" + encode(p.get("token")));
            }
            default:
                return reply(1000, "未知请求 " + name);
        }
    }

    // accounts

    private User newUser(String name, String password) {
        User u = new User();
        u.id = "" + nextUserId++;
        u.name = name;
        u.password = password;
        u.token = token();
        users.put(u.id, u);
        return u;
    }

    private User findUser(String nameOrPhone) {
        for (User u : users.values()) {
            if (u.name.equals(nameOrPhone) || (!u.phone.isEmpty() && u.phone.equals(nameOrPhone))) {
                return u;
            }
        }
        return null;
    }

    private User auth(Map<String, String> p) {
        User u = users.get(p.get("userid"));
        return u != null && u.token.equals(p.get("token")) ? u : null;
    }

    private String token() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
    }

    private static String displayName(User u) {
        return u.nickname.isEmpty() ? u.name : u.nickname;
    }

    private static int days(User u) {
        long left = u.vipUntil - System.currentTimeMillis();
        return left <= 0 ? 0 : (int) ((left + DAY - 1) / DAY);
    }

    private static int userType(User u) {
        return days(u) > 0 ? 2 : 1;
    }

    private Map<String, Object> login(User u, int first) {
        return ok("userid", u.id, "isfirstlogin", first, "registtype", u.registType, "token", u.token,
                "usertype", userType(u), "isfreeoneday", 0, "remainkubi", "" + u.kubi,
                "isagentregister", u.agent ? 1 : 0, "username", u.name, "phonenumber", u.phone,
                "remaindays", "" + days(u), "baoyueprice", config.getProperty("baoyueprice"),
                "freedays", config.getProperty("freedays"), "verifyiconurl", "", "bdvcodestring", "",
                "bdbdstoken", "", "bdtime", "", "cookie", "sid=" + u.token);
    }

    private static Map<String, Object> notLoggedIn() {
        return reply(1004, "请先登录");
    }

    private static Map<String, Object> noBook() {
        return reply(1015, "书籍不存在");
    }

    // books and chapters

    /** Free to read; the replies' "isfree" field is the reverse, 1 for a charged chapter, as the app reads it. */
    private boolean isFree(Book b, Chapter c) {
        return b.num("free") == 1 || b.chapters.indexOf(c) < b.num("freechapters");
    }

    /** A book in a category of the "sale" group is read freely by monthly members. */
    private boolean inMonthly(Book b) {
        return inGroup(b, "sale");
    }

    /** Whether one of the book's categories belongs to the group (boy, girl or sale). */
    private boolean inGroup(Book b, String group) {
        for (String[] c : categories) {
            if (c[0].equals(group) && b.categories().contains(c[1])) {
                return true;
            }
        }
        return false;
    }

    private boolean canRead(Book b, Chapter c, User u) {
        return isFree(b, c) || (u != null && (u.bought.contains(c.id) || (days(u) > 0 && inMonthly(b))));
    }

    private static int neighbour(Book b, Chapter c, int step) {
        int i = b.chapters.indexOf(c) + step;
        return i >= 0 && i < b.chapters.size() ? b.chapters.get(i).id : -1;
    }

    private String categoryName(Book b) {
        for (String[] c : categories) {
            if (c[1].equals(b.categories().get(0))) {
                return c[2];
            }
        }
        return "";
    }

    private String group(Book b) {
        for (String[] c : categories) {
            if (c[1].equals(b.categories().get(0))) {
                return c[0];
            }
        }
        return "";
    }

    /**
     * Type 3 reads the given chapter, type 1 the one after it and type 2 the one before it; past
     * either end the reply is 1009. A chapter that is not free, not bought and not in the
     * reader's monthly package is bought from the balance, or refused with 1002 and the price,
     * recharge type and balance. The reply's price is what this request cost: 0 for a free,
     * bought or monthly chapter.
     */
    private Map<String, Object> chapter(Map<String, String> p, User u) {
        Book b = books.get(p.get("bookid"));
        if (b == null) {
            return noBook();
        }
        Chapter c = b.chapters.get(0);
        for (Chapter each : b.chapters) {
            c = ("" + each.id).equals(p.get("chapterid")) ? each : c;
        }
        int at = b.chapters.indexOf(c) + ("1".equals(p.get("type")) ? 1 : "2".equals(p.get("type")) ? -1 : 0);
        if (at < 0 || at >= b.chapters.size()) {
            return reply(1009, "没有更多章节");
        }
        c = b.chapters.get(at);
        int price = b.num("price"), cost = 0;
        if (!isFree(b, c)) {
            if (u == null) {
                return notLoggedIn();
            }
            if (!canRead(b, c, u)) {
                if (u.kubi < price) {
                    return reply(1002, "余额不足", "needPrice", "" + price, "rechargtypeid",
                            config.getProperty("pretypeid"), "remainkubi", "" + u.kubi);
                }
                u.kubi -= price;
                u.bought.add(c.id);
                cost = price;
                consume(u, 3, price, "《" + b.get("name") + "》" + c.name, b.id);
            }
        }
        Map<String, Object> m = ok("chapterid", "" + c.id, "chaptername", c.name, "content", c.text,
                "preorder", neighbour(b, c, -1), "nextorder", neighbour(b, c, 1), "price", "" + cost,
                "isfree", isFree(b, c) ? 0 : 1, "freechapter", b.num("freechapters"),
                "baoyueprice", config.getProperty("baoyueprice"), "freedays", config.getProperty("freedays"));
        int prev = b.chapters.indexOf(c) - 1, next = b.chapters.indexOf(c) + 1;
        m.put("preprice", prev >= 0 && !canRead(b, b.chapters.get(prev), u) ? "" + price : "0");
        m.put("nextprice", next < b.chapters.size() && !canRead(b, b.chapters.get(next), u) ? "" + price : "0");
        if (u != null) {
            m.put("remainkubi", "" + u.kubi);
        }
        return m;
    }

    private Map<String, Object> bookInfo(String id, User u, String host) {
        Book b = books.get(id);
        if (b == null) {
            return noBook();
        }
        List<Object> recommended = new ArrayList<Object>();
        for (Book other : books.values()) {
            if (other != b && group(other).equals(group(b))) {
                recommended.add(map("bookid", other.id, "bookname", other.get("name"), "author", other.get("author"),
                        "category", categoryName(other), "bookicon", host + "/cover/" + other.id + ".png",
                        "bookstatus", other.num("status"), "free", other.num("free")));
            }
        }
        boolean vip = u != null && days(u) > 0;
        return ok("isvip", vip ? 1 : 0, "endtime", vip ? date(u.vipUntil) : "", "bookid", b.id,
                "bookname", b.get("name"), "author", b.get("author"), "category", categoryName(b),
                "bookstatus", b.num("status"), "size", (b.size() + 999) / 1000, "summary", b.get("summary"),
                "isoriginal", b.num("original"), "recombooks", recommended.isEmpty() ? "" : recommended,
                "salesmode", inMonthly(b) ? 2 : 1, "free", b.num("free"),
                "lastchapter", "" + b.chapters.get(b.chapters.size() - 1).id,
                "firstchapter", "" + b.chapters.get(0).id, "bookicon", host + "/cover/" + b.id + ".png");
    }

    /**
     * One page of a rank. columnType is a category id, -1, -2 or -3 for the boy, girl or sale group
     * ("0" or empty for all). topType orders it: 1 sales, 3 latest update, 6 length, 10 free books
     * only, 15 original books only, 16 finished original books only, else reads.
     */
    private List<Object> rank(String columnType, String topType, int page, int size, String host) {
        List<Book> list = new ArrayList<Book>();
        int group = -toInt(columnType, 0);
        for (Book b : books.values()) {
            boolean inColumn = columnType == null || columnType.isEmpty() || columnType.equals("0")
                    || b.categories().contains(columnType)
                    || (group >= 1 && group <= 3 && inGroup(b, new String[] {"boy", "girl", "sale"}[group - 1]));
            boolean kept = !(topType.equals("10") && b.num("free") != 1) && !(topType.matches("15|16") && b.num("original") != 1)
                    && !(topType.equals("16") && b.num("status") != 1);
            if (inColumn && kept) {
                list.add(b);
            }
        }
        final Map<Book, Integer> score = new HashMap<Book, Integer>();
        for (Book b : list) {
            int sales = 0;
            for (User u : users.values()) {
                for (Chapter c : b.chapters) {
                    sales += u.bought.contains(c.id) ? 1 : 0;
                }
            }
            score.put(b, topType.equals("1") ? sales * 100000 + b.num("readnum") : topType.equals("6") ? b.size()
                    : topType.equals("3") ? toInt(b.get("updated").replace("-", ""), 0) : b.num("readnum"));
        }
        list.sort(Comparator.comparing((Book b) -> score.get(b)).reversed());
        List<Object> items = new ArrayList<Object>();
        for (Book b : page(list, page, size)) {
            items.add(map("bookid", b.id, "bookname", b.get("name"), "author", b.get("author"),
                    "bookstatus", b.num("status"), "category", categoryName(b), "chaptercount", b.chapters.size(),
                    "updatechapter", b.chapters.get(b.chapters.size() - 1).name, "iconurl", host + "/cover/" + b.id + ".png"));
        }
        return items;
    }

    private Map<String, Object> choice(String host) {
        Map<String, Object> m = ok();
        int order = 1;
        for (String box : new String[] {"boxlisttop", "boxlistmiddle", "boxlistfoot"}) {
            List<Object> items = new ArrayList<Object>();
            for (String item : config.getProperty(box, "").split(";")) {
                String[] f = item.split(":", 3);
                if (f.length == 3) {
                    items.add(map("typeid", f[0], "itemid", f[1], "title", f[2], "image",
                            host + "/cover/" + (books.containsKey(f[1]) ? f[1] : "box" + f[1]) + ".png"));
                }
            }
            m.put(box, map("order", "" + order++, "data", items));
        }
        // The app places the eight other sections by their order 1-8; the free grid has a fixed row.
        String[] sections = {"originalrecommend", "boyrecommend", "girlrecommend", "weekrecommend", "salerecommend",
                "weeklimitfree"};
        for (String section : sections) {
            List<Object> items = new ArrayList<Object>();
            for (Book b : books.values()) {
                boolean in = section.equals("originalrecommend") ? b.num("original") == 1
                        : section.equals("boyrecommend") ? group(b).equals("boy")
                        : section.equals("girlrecommend") ? group(b).equals("girl")
                        : section.equals("weeklimitfree") ? b.num("free") == 1
                        : section.equals("salerecommend") ? inMonthly(b) : true;
                if (in) {
                    items.add(map("bookicon", host + "/cover/" + b.id + ".png", "summary", b.get("summary"),
                            "bookname", b.get("name"), "bookid", b.id, "category", categoryName(b),
                            "readnum", b.get("readnum"),
                            "endtime", section.equals("weeklimitfree") ? date(System.currentTimeMillis() + 7 * DAY) : ""));
                }
            }
            m.put(section, map("order", "" + order++, "data", items));
        }
        return m;
    }

    private List<Object> hotBooks(boolean shuffled) {
        List<Book> list = new ArrayList<Book>(books.values());
        list.sort(Comparator.comparing((Book b) -> b.num("readnum")).reversed());
        if (shuffled) {
            Collections.shuffle(list, random);
        }
        List<Object> items = new ArrayList<Object>();
        for (Book b : list) {
            items.add(map("id", b.id, "title", b.get("name")));
        }
        return items;
    }

    /**
     * The pages the app opens in its web view, by pageid: Sdalkcfn the books whose name or author
     * holds the keywords, Cqaaj0z8 the recommended books (most read first), Kjpsityt the books of
     * topic tcid (topics.txt), Odboonfk and K4wndwwk the bank-card and Tenpay recharge: a form for
     * the amount, which posted makes an unpaid order for user usid. A book's links call the bridge
     * that UICustomWebView registers.
     */
    private String wap(Map<String, String> p) {
        String pageid = p.getOrDefault("pageid", ""), title, none = "";
        List<Book> list = new ArrayList<Book>(books.values());
        list.sort(Comparator.comparing((Book b) -> b.num("readnum")).reversed());
        if (pageid.equals("Sdalkcfn")) {
            String k = p.getOrDefault("keywords", "").trim();
            list.removeIf(b -> k.isEmpty() || !(b.get("name").contains(k) || b.get("author").contains(k)));
            title = "搜索“" + html(k) + "”";
            none = "没有找到与“" + html(k) + "”相关的书籍";
        } else if (pageid.equals("Cqaaj0z8")) {
            title = "精选推荐";
        } else if (pageid.equals("Kjpsityt")) {
            String[] topic = {"", "专题不存在", ""};
            for (String[] t : topics) {
                topic = t[0].equals(p.get("tcid")) ? t : topic;
            }
            List<String> ids = Arrays.asList(topic[2].split(","));
            list.removeIf(b -> !ids.contains(b.id));
            title = topic[1];
        } else if (pageid.equals("Odboonfk") || pageid.equals("K4wndwwk")) {
            title = pageid.equals("Odboonfk") ? "银行卡充值" : "财付通充值";
            User u = users.get(p.get("usid"));
            int money = toInt(p.get("money"), 0);
            if (u == null) {
                return page(title, "<p>请先登录</p>");
            }
            if (money <= 0) {
                return page(title, "<form method=\"post\"><p>账号 " + html(displayName(u)) + "</p>"
                        + "<p>金额 <input name=\"money\" type=\"number\"> 元</p><input type=\"submit\" value=\"提交订单\"></form>");
            }
            String order = unpaidOrder(u, title.replace("充值", ""), money, "", u.phone);
            return page(title, "<p>订单号 " + order + "</p><p>账号 " + html(displayName(u)) + "</p><p>金额 " + money
                    + " 元</p><p>状态 未支付</p>");
        } else {
            return page("页面不存在", "");
        }
        StringBuilder items = new StringBuilder();
        for (Book b : list) {
            items.append(String.format("<li><a href=\"%1$s.seeBookDetail('%2$s')\">%3$s</a> %4$s <a href=\"%1$s.addBookShelf('%2$s')\">"
                    + "加入书架</a> <a href=\"%1$s.readBook('%2$s')\">阅读</a></li>", "javascript:DuoCoolJsBridge", b.id,
                    b.get("name"), b.get("author")));
        }
        return page(title, list.isEmpty() ? "<p>" + none + "</p>" : "<ul>" + items + "</ul>");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The book's package: chapterinfo.txt with every chapter, and <cid>.txt for those the reader may read. */
    private byte[] zip(Book b, User u) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        List<Object> info = new ArrayList<Object>();
        for (Chapter c : b.chapters) {
            info.add(map("cid", c.id, "cname", c.name, "isfree", isFree(b, c) ? 0 : 1, "size", c.text.length(),
                    "preorder", neighbour(b, c, -1), "nextorder", neighbour(b, c, 1)));
            if (canRead(b, c, u)) {
                zip.putNextEntry(new ZipEntry(c.id + ".txt"));
                zip.write(c.text.getBytes(StandardCharsets.UTF_8));
            }
        }
        zip.putNextEntry(new ZipEntry("chapterinfo.txt"));
        zip.write(json(info).getBytes(StandardCharsets.UTF_8));
        zip.close();
        return bytes.toByteArray();
    }

    /** A plain cover: one solid colour per book. */
    private static byte[] cover(String id) throws IOException {
        BufferedImage image = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((id.hashCode() & 0xff) / 255f, 0.45f, 0.75f);
        for (int x = 0; x < 60; x++) {
            for (int y = 0; y < 80; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // records

    private void consume(User u, int type, int money, String product, String packageId) {
        record(u.consumes, "consumelisttype", type, "date", now(), "money", "" + money, "productname", product,
                "statedes", "成功", "packageid", packageId, "statedescode", 1);
    }

    /** A recharge order recorded as unpaid, never credited (the billing stand-in); returns its id. */
    private String unpaidOrder(User u, String channel, int money, String card, String phone) {
        String order = orderId();
        record(u.recharges, "rechchanneltype", 1, "date", now(), "money", money, "cardnumber", card, "statedes", "未支付",
                "orderid", order, "phonenum", phone, "channelname", channel, "statedescode", 2);
        return order;
    }

    private static void record(List<Map<String, Object>> list, Object... kv) {
        list.add(map(kv));
    }

    /** Recharge date windows: 1 the last week, 2 the last month, 3 older. */
    private static boolean inWindow(Map<String, Object> r, int window) {
        long age;
        try {
            age = System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse((String) r.get("date")).getTime();
        } catch (Exception e) {
            return false;
        }
        return window == 1 ? age < 7 * DAY : window == 2 ? age < 30 * DAY : window != 3 || age >= 30 * DAY;
    }

    private String orderId() {
        return "CR" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", nextOrderId++);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    // helpers

    private static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.min(list.size(), (page - 1) * size);
        return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + size)));
    }

    static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = toInt(i < x.length ? x[i] : "0", 0) - toInt(i < y.length ? y[i] : "0", 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static String encode(String s) {
        return s == null ? "" : URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> reply(int code, String message, Object... kv) {
        Map<String, Object> m = map(kv);
        Map<String, Object> r = map("errorcode", "" + code, "errormsg", message);
        r.putAll(m);
        return r;
    }

    static Map<String, Object> ok(Object... kv) {
        return reply(0, "", kv);
    }

    static String json(Object o) {
        if (o instanceof Map) {
            StringBuilder sb = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                sb.append(sb.length() > 1 ? "," : "").append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
            }
            return sb.append('}').toString();
        }
        if (o instanceof Collection) {
            StringBuilder sb = new StringBuilder("[");
            for (Object e : (Collection<?>) o) {
                sb.append(sb.length() > 1 ? "," : "").append(json(e));
            }
            return sb.append(']').toString();
        }
        if (o == null || o instanceof Number || o instanceof Boolean) {
            return String.valueOf(o);
        }
        StringBuilder sb = new StringBuilder("\"");
        for (char c : o.toString().toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c == '\n') {
                sb.append("\\n");
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
