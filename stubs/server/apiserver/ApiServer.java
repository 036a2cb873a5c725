/*
 * Stand-in for the staff API server behind com.prilalor.work.net.ServerInterfaces (the real server
 * can't be had here). Plain Java on the JDK: it loads its staff, orders and messages from
 * stubs/server/seed.txt, dated relative to the day it starts, keeps its state in memory while it
 * runs, and answers each POST of a JSON object with the envelope that ServerUtils reads
 * ("code", "message", "imgPrefix", "datas"). The SMS code that the real server would text is
 * printed on the console.
 *
 * Start it from the project's root:  java stubs/server/apiserver/ApiServer.java [port]
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class ApiServer {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final Pattern FIELD = Pattern.compile(
            "\"(\\w+)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([-\\w.]+))");

    static class Staff {
        String phone, name, shopName, portrait;
    }

    static class Order {
        long id;
        String phone, name, amount, receiveMan, receivePhone, address, remark;
        String sysComment, selfComment, rankFlag, rank, details;
        LocalDateTime comeTime, finishTime;
        int state;
    }

    static class Message {
        long id;
        String phone, type, content;
        LocalDateTime sendTime;
    }

    private final HttpServer http;
    private final Path dir;
    private final String imgPrefix;
    private final Map<String, Staff> staff = new LinkedHashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Random random = new SecureRandom();

    private ApiServer(int port, Path dir) throws IOException {
        this.dir = dir;
        load(dir.resolve("seed.txt"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        imgPrefix = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1:port with the seed data in dir. */
    public static ApiServer start(int port, Path dir) throws IOException {
        return new ApiServer(port, dir);
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8084;
        start(port, Paths.get("stubs", "server"));
        System.out.println("API server stand-in on http://127.0.0.1:" + port);
    }

    private void load(Path seed) throws IOException {
        LocalDate today = LocalDate.now();
        List<Order> loaded = new ArrayList<>();
        for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "staff": {
                    Staff s = new Staff();
                    s.phone = f[1];
                    s.name = f[2];
                    s.shopName = f[3];
                    s.portrait = f[4];
                    staff.put(s.phone, s);
                    break;
                }
                case "order": {
                    Order o = new Order();
                    o.phone = f[1];
                    o.comeTime = today.plusDays(Integer.parseInt(f[2])).atTime(LocalTime.parse(f[3]));
                    o.name = f[4];
                    o.amount = f[5];
                    o.receiveMan = f[6];
                    o.receivePhone = f[7];
                    o.address = f[8];
                    o.remark = f[9];
                    o.state = Integer.parseInt(f[10]);
                    o.sysComment = f[11];
                    o.selfComment = f[12];
                    o.rankFlag = f[13];
                    o.rank = f[14];
                    o.details = f[15];
                    if (o.state == 6) {
                        o.finishTime = o.comeTime.plusHours(2);
                    }
                    loaded.add(o);
                    break;
                }
                case "message": {
                    Message m = new Message();
                    m.phone = f[1];
                    m.sendTime = LocalDateTime.now().minusMinutes(Long.parseLong(f[2]));
                    m.type = f[3];
                    m.content = f[4];
                    m.id = messages.size() + 1;
                    messages.add(m);
                    break;
                }
                default:
                    throw new IOException("unknown seed line: " + line);
            }
        }
        // Ids grow with the come time, so a higher id is a newer order.
        loaded.sort(Comparator.comparing(o -> o.comeTime));
        for (Order o : loaded) {
            o.id = orders.size() + 1;
            orders.add(o);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json;charset=UTF-8";
        int status = 200;
        if (path.startsWith("/img/")) {
            Path file = dir.resolve(Paths.get(path.substring(5)).getFileName().toString());
            if (Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
                type = "image/png";
            } else {
                body = new byte[0];
                status = 404;
            }
        } else {
            Map<String, String> params = parse(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8));
            body = answer(path, params, session(exchange)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String session(HttpExchange exchange) {
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("JSESSIONID")) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    /** The flat JSON objects that the app sends: string, number and boolean values. */
    static Map<String, String> parse(String json) {
        Map<String, String> params = new HashMap<>();
        Matcher m = FIELD.matcher(json);
        while (m.find()) {
            String value = m.group(2) != null ? m.group(2).replace("\\\"", "\"").replace("\\\\", "\\") : m.group(3);
            params.put(m.group(1), value);
        }
        return params;
    }

    private String answer(String path, Map<String, String> p, String sessionId) {
        String phone = p.getOrDefault("phone", "");
        switch (path) {
            case "/validateCode/sendValidateCode.json": {
                if (phone.isBlank()) {
                    return reply("000002", "手机号不能为空", "{}");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("SMS to " + phone + ": 您的验证码是 " + code);
                return reply("000000", "验证码已发送", "{}");
            }
            case "/staff/login.json": {
                String code = p.getOrDefault("code", "");
                if (phone.isBlank() || code.isBlank()) {
                    return reply("000002", "手机号和验证码不能为空", "{}");
                }
                Staff s = staff.get(phone);
                if (s == null) {
                    return reply("000004", "账号不存在", "{}");
                }
                if (!code.equals(codes.get(phone))) {
                    return reply("000005", "验证码错误", "{}");
                }
                codes.remove(phone);
                String id = String.format("%016x%016x", random.nextLong(), random.nextLong());
                sessions.put(id, phone);
                return reply("000000", "登录成功", "{\"sessionId\":" + str(id) + ",\"user\":{\"phone\":"
                        + str(s.phone) + ",\"account\":" + str(s.phone) + ",\"name\":" + str(s.name) + "}}");
            }
            default:
                break;
        }
        String user = sessionId == null ? null : sessions.get(sessionId);
        if (user == null) {
            return reply("999998", "登录已过期，请重新登录", "{}");
        }
        switch (path) {
            case "/order/queryStaffOrder.json": {
                String day = p.getOrDefault("oneDay", "");
                List<Order> list = orders.stream()
                        .filter(o -> o.phone.equals(user) && o.state != 6 && o.comeTime.toLocalDate().toString().equals(day))
                        .collect(Collectors.toList());
                return reply("000000", "查询成功", "{\"orderList\":" + orderArray(list, true) + "}");
            }
            case "/order/orderUpdateState.json": {
                long id = Long.parseLong(p.getOrDefault("orderId", "0"));
                Order order = orders.stream().filter(o -> o.id == id && o.phone.equals(user)).findFirst().orElse(null);
                if (order == null || order.state == 6) {
                    return reply("000003", "没有可修改的订单", "{}");
                }
                order.state++;
                if (order.state == 6) {
                    order.finishTime = LocalDateTime.now();
                }
                return reply("000000", "修改成功", "{\"state\":" + str(String.valueOf(order.state)) + "}");
            }
            case "/order/queryStaffOrderHistory.json": {
                long below = Long.parseLong(p.getOrDefault("newId", "0"));
                List<Order> list = orders.stream()
                        .filter(o -> o.phone.equals(user) && o.state == 6 && (below == 0 || o.id < below))
                        .sorted(Comparator.comparingLong((Order o) -> o.id).reversed())
                        .limit(Integer.parseInt(p.getOrDefault("pageSize", "10")))
                        .collect(Collectors.toList());
                return reply("000000", "查询成功", "{\"orderList\":" + orderArray(list, false) + "}");
            }
            case "/order/queryOrderStatistics.json":
                return reply("000000", "查询成功", "{\"staffInfo\":" + statistics(user) + "}");
            case "/order/queryBillStatistics.json":
                return reply("000000", "查询成功", "{\"billInfo\":" + statistics(user) + "}");
            case "/message/getMessageList.json": {
                long below = Long.parseLong(p.getOrDefault("id", "0"));
                List<String> list = messages.stream()
                        .filter(m -> m.phone.equals(user) && (below == 0 || m.id < below))
                        .sorted(Comparator.comparingLong((Message m) -> m.id).reversed())
                        .limit(Integer.parseInt(p.getOrDefault("pageSize", "10")))
                        .map(m -> "{\"id\":" + m.id + ",\"type\":" + str(m.type) + ",\"sendTimeStr\":"
                                + str(TIME.format(m.sendTime)) + ",\"content\":" + str(m.content) + "}")
                        .collect(Collectors.toList());
                return reply("000000", "查询成功", "{\"messageList\":[" + String.join(",", list) + "]}");
            }
            case "/message/getNewMessage.json": {
                long above = Long.parseLong(p.getOrDefault("id", "0"));
                long count = messages.stream().filter(m -> m.phone.equals(user) && m.id > above).count();
                return reply("000000", "查询成功", "{\"newMessage\":" + str(String.valueOf(count)) + "}");
            }
            case "/staff/logout.json":
                sessions.remove(sessionId);
                return reply("000000", "已退出", "{}");
            default:
                return reply("000001", "接口不存在", "{}");
        }
    }

    private String statistics(String phone) {
        Staff s = staff.get(phone);
        LocalDate today = LocalDate.now();
        StringBuilder sb = new StringBuilder("{\"phone\":" + str(s.phone) + ",\"shopName\":" + str(s.shopName)
                + ",\"attachmentPath\":" + str("/img/" + s.portrait));
        sum(sb, "order", phone, d -> true);
        sum(sb, "week", phone, d -> d.get(IsoFields.WEEK_BASED_YEAR) == today.get(IsoFields.WEEK_BASED_YEAR)
                && d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR) == today.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR));
        sum(sb, "month", phone, d -> d.getYear() == today.getYear() && d.getMonth() == today.getMonth());
        sum(sb, "year", phone, d -> d.getYear() == today.getYear());
        return sb.append('}').toString();
    }

    /** Appends the count (…Amount) and the sum (…Total) of the staff's finished orders in a period. */
    private void sum(StringBuilder sb, String key, String phone, Predicate<LocalDate> inPeriod) {
        List<Order> done = orders.stream()
                .filter(o -> o.phone.equals(phone) && o.state == 6 && inPeriod.test(o.finishTime.toLocalDate()))
                .collect(Collectors.toList());
        BigDecimal total = done.stream().map(o -> new BigDecimal(o.amount)).reduce(BigDecimal.ZERO, BigDecimal::add);
        sb.append(",\"").append(key).append("Amount\":").append(str(String.valueOf(done.size())))
                .append(",\"").append(key).append("Total\":").append(str(total.toPlainString()));
    }

    private static String orderArray(List<Order> list, boolean open) {
        List<String> items = new ArrayList<>();
        for (Order o : list) {
            StringBuilder sb = new StringBuilder("{\"id\":" + o.id + ",\"name\":" + str(o.name) + ",\"comeTime\":"
                    + str(TIME.format(o.comeTime)) + ",\"amount\":" + str(o.amount));
            if (open) {
                List<String> details = new ArrayList<>();
                for (String d : o.details.split(";")) {
                    String[] f = d.split(":");
                    details.add("{\"name\":" + str(f[0]) + ",\"price\":" + str(f[1]) + ",\"unit\":" + str(f[2])
                            + ",\"number\":" + str(f[3]) + "}");
                }
                sb.append(",\"receiveMan\":").append(str(o.receiveMan)).append(",\"receivePhone\":").append(str(o.receivePhone))
                        .append(",\"address\":").append(str(o.address)).append(",\"remark\":").append(str(o.remark))
                        .append(",\"state\":").append(o.state).append(",\"detailList\":[").append(String.join(",", details)).append(']');
            } else {
                sb.append(",\"sysComment\":").append(o.sysComment.isEmpty() ? "null" : str(o.sysComment))
                        .append(",\"selfComment\":").append(o.selfComment.isEmpty() ? "null" : str(o.selfComment))
                        .append(",\"rankFlag\":").append(str(o.rankFlag)).append(",\"rank\":").append(o.rank);
            }
            items.add(sb.append('}').toString());
        }
        return "[" + String.join(",", items) + "]";
    }

    private String reply(String code, String message, String datas) {
        return "{\"code\":" + str(code) + ",\"message\":" + str(message) + ",\"imgPrefix\":" + str(imgPrefix)
                + ",\"datas\":" + datas + "}";
    }

    private static String str(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }
}
