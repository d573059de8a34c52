// Stand-in for the app's content server: state loaded from data.json and the rules of each endpoint.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.stream.Collectors;

public class Store {

    // Status codes of com.galdador.oner.enums.ApiStatus.
    static final String SUCCESS = "S000", FAIL = "E001", EXCEED_LOGIN_LIMIT = "D001", UNLOGIN = "E048",
            ACCOUNT_NOT_FOUND = "E009", MEM_POINT_INCONSISTENT = "E089", PROMO_MEM_POINT_INCONSISTENT = "E090",
            BUY_POINT_INCONSISTENT = "E091", RENT_POINT_INCONSISTENT = "E092", PROMO_POINT_INCONSISTENT = "E093";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy/MM/dd");
    static final String GUEST_SUFFIX = "@guest.example";
    static final int PAGE = 10;

    static class Account {
        String account, password = "", name = "", gid = "", uuid = "", section_order = "", service_id = "";
        int member_type, member_point, gender;
        String birth_year = "", push_token = "", reset_code = "";
        List<String> tokens = new ArrayList<>();
        Set<String> kicked = new HashSet<>();
    }

    static class Article {
        String article_id, pub_id, section_id, channel_id = "", title, sub_title = "", author = "", preview, content;
        int age_days, buy_point, rent_point, views, swipe_type, article_type;
        boolean is_free, is_rent_only, has_pdf, has_audio;
        List<Map<String, String>> tags = new ArrayList<>();
        transient LocalDateTime date;
    }

    static class Purchase {
        String account, article_id, type; // type: buy, rent, promo
        int days_ago, point;
        transient LocalDateTime time, deadline;
    }

    static class Data {
        int login_limit = 2, rent_hours = 72, subs_max = 20, new_member_point;
        boolean force_update;
        String iab_key = "";
        Map<String, String> theme = new HashMap<>(), msg = new HashMap<>(), step2 = new HashMap<>(), pages = new HashMap<>();
        List<String> search = new ArrayList<>();
        List<Account> accounts = new ArrayList<>();
        List<Map<String, String>> sections = new ArrayList<>(), channels = new ArrayList<>(), pubs = new ArrayList<>();
        List<Map<String, Object>> promos = new ArrayList<>(), coupons = new ArrayList<>(), topup_items = new ArrayList<>();
        List<Article> articles = new ArrayList<>();
        List<Purchase> purchases = new ArrayList<>();
        Map<String, List<String>> collections = new HashMap<>(), subscriptions = new HashMap<>();
    }

    static class Reply extends RuntimeException {
        final String status;

        Reply(String status, String message) {
            super(message);
            this.status = status;
        }
    }

    final Data d;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Article> articles = new LinkedHashMap<>();
    final Map<String, Map<String, String>> collections = new HashMap<>(), subscriptions = new HashMap<>();
    final Map<String, String> backupTimes = new HashMap<>();
    final List<Map<String, Object>> topups = new ArrayList<>(), rewards = new ArrayList<>(), traces = new ArrayList<>();
    final Set<String> purchaseTokens = new HashSet<>();
    final Map<String, List<String[]>> comments = new HashMap<>();
    String base = "https://service.example";

    public Store(Path dataFile) throws Exception {
        try (Reader r = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            d = new Gson().fromJson(r, Data.class);
        }
        LocalDateTime now = LocalDateTime.now();
        for (Account a : d.accounts) accounts.put(a.account.toLowerCase(), a);
        for (Article a : d.articles) {
            a.date = now.minusDays(a.age_days);
            articles.put(a.article_id, a);
        }
        for (Purchase p : d.purchases) {
            p.time = now.minusDays(p.days_ago);
            p.deadline = p.type.equals("rent") ? p.time.plusHours(d.rent_hours) : null;
        }
        d.collections.forEach((acc, ids) -> ids.forEach(id -> listOf(collections, acc).put(id, now.format(TIME))));
        d.subscriptions.forEach((acc, ids) -> ids.forEach(id -> listOf(subscriptions, acc).put(id, now.format(TIME))));
    }

    /** Answers one endpoint code for the decoded Param JSON; base is the scheme and host of file URLs. */
    public synchronized Map<String, Object> api(String code, JsonObject p, String base) {
        this.base = base;
        Map<String, Object> r = new LinkedHashMap<>();
        try {
            r.put("status", SUCCESS);
            r.put("message", "");
            answer(code, p, r);
        } catch (Reply e) {
            r.clear();
            r.put("status", e.status);
            r.put("message", e.getMessage());
        }
        r.put("sys_time", LocalDateTime.now().format(TIME));
        return r;
    }

    private void answer(String code, JsonObject p, Map<String, Object> r) {
        Account m;
        switch (code) {
            case "MS0001":
                return;
            case "MS0003":
                if (s(p, "scode").isEmpty()) throw new Reply(FAIL, "Missing share code");
                traces.add(Map.of("service_id", s(p, "service_id"), "scode", s(p, "scode")));
                return;
            case "MS0004":
                r.put("is_force_update", d.force_update);
                return;
            case "MW0201":
                r.put("activity_title", d.step2.getOrDefault("activity_title", ""));
                r.put("activity", d.step2.getOrDefault("activity", ""));
                r.put("section", d.sections.stream().map(this::section).collect(Collectors.toList()));
                r.put("uuid_gen_key", d.step2.getOrDefault("uuid_gen_key", ""));
                return;
            case "MD0101":
                login(p, r);
                return;
            case "MID0101":
                loginGuest(p, r);
                return;
            case "MD0102":
                m = member(p, true);
                m.tokens.remove(s(p, "member_token"));
                return;
            case "MD0103":
                regist(p);
                return;
            case "MD0104":
                m = accountOf(s(p, "account"));
                m.reset_code = String.format("%04d", new Random().nextInt(10000));
                System.out.println("[stub mail] reset code for " + m.account + ": " + m.reset_code);
                r.put("reset_auth_code", encode(m.reset_code));
                r.put("message", "A verification code has been sent to " + m.account);
                return;
            case "MD0105":
                m = accountOf(s(p, "account"));
                if (m.reset_code.isEmpty() || !m.reset_code.equals(s(p, "reset_auth_code")))
                    throw new Reply(FAIL, "Invalid verification code");
                if (s(p, "new_pwd").isEmpty()) throw new Reply(FAIL, "Password required");
                m.password = s(p, "new_pwd");
                m.reset_code = "";
                return;
        }
        m = member(p, false);
        if (m != null) r.put("member_point", m.member_point);
        switch (code) {
            case "MT0101":
                home(p, m, r);
                return;
            case "MT0102":
                Map<String, Object> promo = promo(s(p, "promo_id"));
                List<String> ids = ids(promo);
                Map<String, Object> pr = new LinkedHashMap<>();
                pr.put("promo_id", promo.get("promo_id"));
                pr.put("promo_title", promo.get("promo_title"));
                pr.put("promo_img", img("promo_" + promo.get("promo_id")));
                pr.put("promo_is_buy", m != null && ids.stream().allMatch(id -> buyStatus(m, id) >= 3));
                pr.put("promo_point", num(promo.get("promo_point")));
                pr.put("share_url", base + "/Share.aspx?promo_id=" + promo.get("promo_id"));
                pr.put("article", ids.stream().map(articles::get).map(this::brief).collect(Collectors.toList()));
                r.put("promo", pr);
                return;
            case "MT0103":
                r.put("section", page(p, sorted(a -> a.section_id.equals(s(p, "section_id")))));
                return;
            case "MT0201":
                List<String> order = split(s(p, "section_order"));
                int days = s(p, "isLatestWeek").equals("N") ? 90 : 7;
                r.put("prefer", page(p, sorted(a -> a.age_days <= days && (order.isEmpty() || order.contains(a.section_id)))));
                return;
            case "MT0301":
                r.put("day", hot(1));
                r.put("week", hot(7));
                r.put("month", hot(30));
                r.put("search", d.search);
                return;
            case "MA0000":
                String key = s(p, "key").toLowerCase(), sub = s(p, "subclass_key");
                if (key.isEmpty()) throw new Reply(FAIL, "Please enter a keyword");
                r.put("data", page(p, sorted(a -> (sub.isEmpty() || a.section_id.equals(sub))
                        && (a.title + " " + a.sub_title + " " + a.author + " " + a.preview + " " + a.content).toLowerCase().contains(key))));
                return;
            case "MA0004":
                r.put("data", page(p, sorted(a -> a.tags.stream().anyMatch(t -> t.get("tag_id").equals(s(p, "tag_id"))))));
                return;
            case "MA0001":
                Article a = article(s(p, "article_id"));
                a.views++;
                r.put("article", full(a, m));
                return;
            case "MT0602":
                Map<String, String> ch = find(d.channels, "channel_id", s(p, "channel_id"), "Channel not found");
                r.put("channel_title", ch.get("channel_title"));
                r.put("channel_image", img("channel_" + ch.get("channel_id")));
                r.put("share_url", base + "/Share.aspx?channel_id=" + ch.get("channel_id"));
                r.put("subs", page(p, sorted(x -> x.channel_id.equals(ch.get("channel_id")))));
                return;
            case "MT0401":
                r.put("topup", d.topup_items.stream().filter(i -> !"month".equals(i.get("type"))).map(this::buyItem).collect(Collectors.toList()));
                r.put("month", d.topup_items.stream().filter(i -> "month".equals(i.get("type"))).map(this::buyItem).collect(Collectors.toList()));
                return;
        }
        if (m == null) throw new Reply(UNLOGIN, "Please log in first");
        LocalDateTime now = LocalDateTime.now();
        switch (code) {
            case "MA0002":
                consume(p, m, now);
                break;
            case "MA0003":
                Map<String, Object> promo = promo(s(p, "promo_id"));
                int price = num(promo.get("promo_point"));
                List<String> todo = ids(promo).stream().filter(id -> buyStatus(m, id) < 3).collect(Collectors.toList());
                if (todo.isEmpty()) break;
                if (num(p, "member_point") != m.member_point)
                    throw new Reply(PROMO_MEM_POINT_INCONSISTENT, "Your points have changed, please reload");
                if (num(p, "promo_point") != price)
                    throw new Reply(PROMO_POINT_INCONSISTENT, "The package price has changed, please reload");
                if (m.member_point < price) throw new Reply(FAIL, "Not enough points");
                m.member_point -= price;
                for (String id : todo) addPurchase(m, id, "promo", todo.get(0).equals(id) ? price : 0, now);
                break;
            case "MT0501":
                Map<String, String> old = listOf(collections, m.account);
                Map<String, String> kept = new LinkedHashMap<>();
                for (String id : split(s(p, "article_id_list")))
                    if (articles.containsKey(id)) kept.put(id, old.getOrDefault(id, now.format(TIME)));
                collections.put(m.account, kept);
                backupTimes.put(m.account, now.format(TIME));
                r.put("lst_backup_time", now.format(TIME));
                break;
            case "MT0502":
                List<Object> rows = new ArrayList<>();
                listOf(collections, m.account).forEach((id, date) -> {
                    Map<String, Object> row = brief(articles.get(id));
                    row.put("collect_date", date);
                    row.put("buy_status", buyStatus(m, id));
                    row.put("rent_deadline", deadline(m, id));
                    row.put("act", 1);
                    rows.add(row);
                });
                r.put("data", rows);
                r.put("lst_backup_time", backupTimes.getOrDefault(m.account, ""));
                break;
            case "MT0503":
                article(s(p, "article_id"));
                Map<String, String> col = listOf(collections, m.account);
                if (num(p, "act") == 1) {
                    if (col.size() >= 1000 && !col.containsKey(s(p, "article_id"))) throw new Reply(FAIL, "Collection is full");
                    col.put(s(p, "article_id"), s(p, "collect_date").isEmpty() ? now.format(TIME) : s(p, "collect_date"));
                } else {
                    col.remove(s(p, "article_id"));
                }
                break;
            case "MT0601":
                r.put("subs_max", d.subs_max);
                r.put("data", subsOf(m));
                break;
            case "MT0603":
                Map<String, String> subs = listOf(subscriptions, m.account);
                List<String> add = split(s(p, "channel_id_list"));
                if (!s(p, "channel_ipt").isEmpty())
                    add.add(d.channels.stream().filter(c -> c.getOrDefault("code", "").equalsIgnoreCase(s(p, "channel_ipt")))
                            .findFirst().orElseThrow(() -> new Reply(FAIL, "Channel code not found")).get("channel_id"));
                add.removeIf(subs::containsKey);
                for (String id : add) find(d.channels, "channel_id", id, "Channel not found");
                if (subs.size() + add.size() > d.subs_max) throw new Reply(FAIL, "Subscription limit reached (" + d.subs_max + ")");
                for (String id : add) subs.put(id, now.format(TIME));
                r.put("message", "Subscribed to " + add.size() + " channel(s)");
                break;
            case "MT0604":
                split(s(p, "channel_id_list")).forEach(listOf(subscriptions, m.account)::remove);
                break;
            case "MD0201":
                if (p.has("push_token") && !p.has("is_rent")) {
                    m.push_token = s(p, "push_token");
                    break;
                }
                List<Purchase> his = history(m, s(p, "is_rent"));
                if (s(p, "is_desc").equals("Y")) Collections.reverse(his);
                r.put("data", page(p, his.stream().map(this::hisRow).collect(Collectors.toList())));
                break;
            case "MD0202":
                Map<String, List<Object>> byPub = new LinkedHashMap<>();
                for (Purchase x : history(m, s(p, "is_rent")))
                    byPub.computeIfAbsent(articles.get(x.article_id).pub_id, k -> new ArrayList<>()).add(hisRow(x));
                List<Object> pubs = new ArrayList<>();
                byPub.forEach((pub, list) -> {
                    Map<String, Object> row = pub(pub);
                    row.put("pub_article", list.subList(0, Math.min(30, list.size())));
                    pubs.add(row);
                });
                r.put("data", page(p, pubs));
                break;
            case "MD0203":
                r.put("data", page(p, history(m, s(p, "is_rent")).stream()
                        .filter(x -> articles.get(x.article_id).pub_id.equals(s(p, "pub_id"))).map(this::hisRow).collect(Collectors.toList())));
                break;
            case "MAT0402":
                topup(p, m, now);
                r.put("member_point", m.member_point);
                break;
            case "MD0301":
                List<Object> tops = topups.stream().filter(t -> t.get("account").equals(m.account)).map(t -> {
                    Map<String, Object> row = new LinkedHashMap<>(t);
                    row.remove("account");
                    return row;
                }).collect(Collectors.toList());
                Collections.reverse(tops);
                r.put("day", page(p, tops));
                break;
            case "MD0302":
                Map<String, int[]> days = new TreeMap<>(Comparator.reverseOrder());
                for (Purchase x : d.purchases) {
                    if (!x.account.equals(m.account) || x.point == 0) continue;
                    int[] t = days.computeIfAbsent(x.time.format(DAY), k -> new int[3]);
                    t[x.type.equals("rent") ? 1 : 0]++;
                    t[2] += x.point;
                }
                List<Object> cons = new ArrayList<>();
                days.forEach((day, t) -> cons.add(Map.of("cunsume_time", day, "buy_times", t[0], "rent_times", t[1], "day_total_point", t[2])));
                r.put("day", page(p, cons));
                break;
            case "MD0401":
                Map<String, Object> c = d.coupons.stream().filter(x -> ((String) x.get("code")).equalsIgnoreCase(s(p, "coupon_code").trim()))
                        .findFirst().orElseThrow(() -> new Reply(FAIL, "Invalid coupon code"));
                if (rewards.stream().anyMatch(x -> x.get("account").equals(m.account) && x.get("activity_id").equals(c.get("code"))))
                    throw new Reply(FAIL, "This coupon has already been redeemed");
                m.member_point += num(c.get("point"));
                rewards.add(0, Map.of("account", m.account, "activity_id", c.get("code"), "activity_name", c.get("name"),
                        "activity_desc", num(c.get("point")) + " points, " + now.format(TIME)));
                break;
            case "MD0402":
                r.put("data", page(p, rewards.stream().filter(x -> x.get("account").equals(m.account)).map(x -> {
                    Map<String, Object> row = new LinkedHashMap<>(x);
                    row.remove("account");
                    return row;
                }).collect(Collectors.toList())));
                break;
            default:
                throw new Reply(FAIL, "Unknown request " + code);
        }
        r.put("member_point", m.member_point);
    }

    private void login(JsonObject p, Map<String, Object> r) {
        Account a;
        if (s(p, "account").isEmpty() && !s(p, "gid").isEmpty()) {
            a = accounts.values().stream().filter(x -> x.gid.equals(s(p, "gid")) && !x.account.endsWith(GUEST_SUFFIX)).findFirst().orElse(null);
            if (a == null) {
                a = new Account();
                a.account = s(p, "gid");
                a.gid = s(p, "gid");
                a.name = s(p, "name");
                a.member_point = d.new_member_point;
                accounts.put(a.account.toLowerCase(), a);
            }
        } else {
            a = accountOf(s(p, "account"));
            if (a.password.isEmpty() || !a.password.equals(s(p, "password")))
                throw new Reply(FAIL, "Wrong account or password");
        }
        signIn(a, p, r);
    }

    private void loginGuest(JsonObject p, Map<String, Object> r) {
        String device = s(p, "uuid").isEmpty() ? s(p, "gid") : s(p, "uuid");
        if (device.isEmpty()) throw new Reply(FAIL, "Missing device id");
        Account a = accounts.values().stream().filter(x -> x.account.endsWith(GUEST_SUFFIX) && x.uuid.equals(device)).findFirst().orElse(null);
        if (a == null) {
            a = new Account();
            a.account = "g" + UUID.nameUUIDFromBytes(device.getBytes(StandardCharsets.UTF_8)).toString().substring(0, 8) + GUEST_SUFFIX;
            a.uuid = device;
            a.member_type = 3;
            accounts.put(a.account, a);
        }
        signIn(a, p, r);
    }

    private void signIn(Account a, JsonObject p, Map<String, Object> r) {
        String token = UUID.randomUUID().toString();
        a.tokens.add(token);
        while (a.tokens.size() > d.login_limit) a.kicked.add(a.tokens.remove(0));
        if (a.section_order.isEmpty()) a.section_order = s(p, "section_order");
        if (a.service_id.isEmpty()) a.service_id = s(p, "service_id").isEmpty() ? newServiceId() : s(p, "service_id");
        if (!s(p, "push_token").isEmpty()) a.push_token = s(p, "push_token");
        r.put("name", a.name);
        r.put("account", a.account);
        r.put("member_token", token);
        r.put("member_type", a.member_type);
        r.put("iab_key", encode(d.iab_key));
        r.put("service_id", a.service_id);
        r.put("member_point", a.member_point);
        r.put("section_order", a.section_order);
    }

    private void regist(JsonObject p) {
        String acc = s(p, "account").trim();
        if (!acc.contains("@") || acc.endsWith(GUEST_SUFFIX)) throw new Reply(FAIL, "Please enter a valid e-mail");
        if (s(p, "password").isEmpty()) throw new Reply(FAIL, "Password required");
        if (accounts.containsKey(acc.toLowerCase())) throw new Reply(FAIL, "This account already exists");
        Account a = new Account();
        a.account = acc;
        a.password = s(p, "password");
        a.name = s(p, "name");
        a.gender = num(p, "gender");
        a.birth_year = s(p, "birth_year");
        a.uuid = s(p, "uuid");
        a.member_point = d.new_member_point;
        accounts.put(acc.toLowerCase(), a);
    }

    private void consume(JsonObject p, Account m, LocalDateTime now) {
        Article a = article(s(p, "article_id"));
        boolean buy = p.has("buy_point");
        int status = buyStatus(m, a.article_id);
        if (status >= 3 || (!buy && status == 2)) return;
        if (buy && a.is_rent_only) throw new Reply(FAIL, "This article can only be rented");
        int price = buy ? a.buy_point : a.is_free ? 0 : a.rent_point;
        if (price > 0) {
            if (num(p, "member_point") != m.member_point)
                throw new Reply(MEM_POINT_INCONSISTENT, "Your points have changed, please reload");
            if (num(p, buy ? "buy_point" : "rent_point") != price)
                throw new Reply(buy ? BUY_POINT_INCONSISTENT : RENT_POINT_INCONSISTENT, "The price has changed, please reload");
            if (m.member_point < price) throw new Reply(FAIL, "Not enough points");
        }
        m.member_point -= price;
        addPurchase(m, a.article_id, buy ? "buy" : "rent", price, now);
    }

    private void topup(JsonObject p, Account m, LocalDateTime now) {
        Map<String, Object> item = d.topup_items.stream().filter(i -> i.get("buy_id").equals(s(p, "buy_id"))).findFirst()
                .orElseThrow(() -> new Reply(FAIL, "Unknown top-up item"));
        JsonObject g;
        try {
            g = JsonParser.parseString(s(p, "google_gen_json")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Reply(FAIL, "Invalid purchase data");
        }
        String token = s(g, "purchaseToken");
        if (token.isEmpty() || (g.has("productId") && !s(g, "productId").equals(item.get("sku"))))
            throw new Reply(FAIL, "Invalid purchase data");
        if (!purchaseTokens.add(token)) throw new Reply(FAIL, "This purchase has already been credited");
        m.member_point += num(item.get("point"));
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("account", m.account);
        t.put("order_id", s(g, "orderId").isEmpty() ? "T" + (topups.size() + 1) : s(g, "orderId"));
        t.put("order_time", now.format(TIME));
        t.put("point", num(item.get("point")));
        topups.add(t);
    }

    private void home(JsonObject p, Account m, Map<String, Object> r) {
        String sid = s(p, "service_id").isEmpty() ? (m != null && !m.service_id.isEmpty() ? m.service_id : newServiceId()) : s(p, "service_id");
        r.put("service_id", sid);
        List<String> order = split(s(p, "section_order").isEmpty() && m != null ? m.section_order : s(p, "section_order"));
        List<Map<String, String>> secs = new ArrayList<>(d.sections);
        if (!order.isEmpty()) {
            secs.removeIf(x -> !order.contains(x.get("section_id")));
            secs.sort(Comparator.comparingInt(x -> order.indexOf(x.get("section_id"))));
        }
        r.put("section", secs.stream().map(this::section).collect(Collectors.toList()));
        r.put("topic", sorted(a -> true).stream().limit(5).collect(Collectors.toList()));
        r.put("hot", hot(30).stream().limit(5).collect(Collectors.toList()));
        r.put("promo", d.promos.stream().map(x -> Map.of("promo_id", x.get("promo_id"), "promo_title", x.get("promo_title"),
                "promo_image", img("promo_" + x.get("promo_id")))).collect(Collectors.toList()));
        List<Object> chans = new ArrayList<>();
        Map<String, String> mine = m == null ? Map.of() : listOf(subscriptions, m.account);
        for (Map<String, String> c : d.channels) {
            if (!mine.isEmpty() && !mine.containsKey(c.get("channel_id"))) continue;
            Map<String, Object> row = channel(c, mine.getOrDefault(c.get("channel_id"), ""));
            row.put("subs", sorted(a -> a.channel_id.equals(c.get("channel_id"))).stream().limit(3).collect(Collectors.toList()));
            chans.add(row);
        }
        r.put("channel", chans);
        r.put("subs", d.channels.stream().limit(30).map(c -> channel(c, "")).collect(Collectors.toList()));
        r.put("search", d.search);
        r.put("msg", d.msg);
        r.put("theme", Map.of("head", Map.of("head_logo", img("logo"), "head_color", d.theme.getOrDefault("head_color", ""))));
    }

    /** The signed-in member named by account/member_token; null when no account is sent and login is optional. */
    private Account member(JsonObject p, boolean required) {
        if (s(p, "account").isEmpty()) {
            if (required) throw new Reply(UNLOGIN, "Please log in first");
            return null;
        }
        Account a = accountOf(s(p, "account"));
        String token = s(p, "member_token");
        if (a.kicked.contains(token)) throw new Reply(EXCEED_LOGIN_LIMIT, "This account has signed in on too many devices");
        if (!a.tokens.contains(token)) throw new Reply(UNLOGIN, "Please log in again");
        return a;
    }

    private Account accountOf(String account) {
        Account a = accounts.get(account.trim().toLowerCase());
        if (a == null) throw new Reply(ACCOUNT_NOT_FOUND, "Account not found");
        return a;
    }

    private Article article(String id) {
        Article a = articles.get(id);
        if (a == null) throw new Reply(FAIL, "Article not found");
        return a;
    }

    private Map<String, Object> promo(String id) {
        return d.promos.stream().filter(x -> x.get("promo_id").equals(id)).findFirst().orElseThrow(() -> new Reply(FAIL, "Package not found"));
    }

    @SuppressWarnings("unchecked")
    private List<String> ids(Map<String, Object> promo) {
        return (List<String>) promo.get("articles");
    }

    private void addPurchase(Account m, String id, String type, int point, LocalDateTime now) {
        Purchase x = new Purchase();
        x.account = m.account;
        x.article_id = id;
        x.type = type;
        x.point = point;
        x.time = now;
        x.deadline = type.equals("rent") ? now.plusHours(d.rent_hours) : null;
        d.purchases.add(x);
    }

    /** BuyStatus: 0 not bought, 1 rental expired, 2 rental valid, 3 purchased, 4 purchased in a package. */
    int buyStatus(Account m, String id) {
        int st = 0;
        if (m == null) return st;
        for (Purchase x : d.purchases)
            if (x.account.equals(m.account) && x.article_id.equals(id))
                st = Math.max(st, x.type.equals("buy") ? 3 : x.type.equals("promo") ? 4 : x.deadline.isAfter(LocalDateTime.now()) ? 2 : 1);
        return st;
    }

    private String deadline(Account m, String id) {
        return d.purchases.stream().filter(x -> m != null && x.account.equals(m.account) && x.article_id.equals(id) && x.deadline != null)
                .map(x -> x.deadline).max(Comparator.naturalOrder()).map(t -> t.format(TIME)).orElse("");
    }

    private List<Purchase> history(Account m, String isRent) {
        List<Purchase> list = d.purchases.stream().filter(x -> x.account.equals(m.account) && x.type.equals("rent") == isRent.equals("Y"))
                .sorted(Comparator.comparing(x -> x.time)).collect(Collectors.toList());
        return list;
    }

    private Map<String, Object> hisRow(Purchase x) {
        Map<String, Object> row = brief(articles.get(x.article_id));
        row.put("buy_date", x.time.format(TIME));
        row.put("remaining_time", x.deadline == null ? "" : x.deadline.format(TIME));
        return row;
    }

    private List<Object> sorted(java.util.function.Predicate<Article> f) {
        return articles.values().stream().filter(f).sorted(Comparator.comparing(a -> a.age_days)).map(this::brief).collect(Collectors.toList());
    }

    private List<Object> hot(int days) {
        return articles.values().stream().filter(a -> a.age_days <= days).sorted(Comparator.comparingInt(a -> -a.views))
                .limit(PAGE).map(this::brief).collect(Collectors.toList());
    }

    private List<Object> page(JsonObject p, List<Object> all) {
        int from = Math.min(Math.max(num(p, "offset"), 0), all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + PAGE, all.size())));
    }

    private List<Object> subsOf(Account m) {
        List<Object> out = new ArrayList<>();
        listOf(subscriptions, m.account).forEach((id, date) -> out.add(channel(find(d.channels, "channel_id", id, ""), date)));
        return out;
    }

    private Map<String, Object> brief(Article a) {
        Map<String, Object> row = pub(a.pub_id);
        Map<String, String> sec = find(d.sections, "section_id", a.section_id, "");
        row.put("article_id", a.article_id);
        row.put("article_date", a.date.format(DAY));
        row.put("article_image", img("article_" + a.article_id));
        row.put("article_title", a.title);
        row.put("section_id", a.section_id);
        row.put("section_title", sec.get("section_title"));
        row.put("section", List.of(section(sec)));
        if (!a.channel_id.isEmpty()) {
            row.put("channel_id", a.channel_id);
            row.put("channel_title", find(d.channels, "channel_id", a.channel_id, "").get("channel_title"));
        }
        return row;
    }

    private Map<String, Object> full(Article a, Account m) {
        Map<String, Object> row = brief(a);
        int st = buyStatus(m, a.article_id);
        boolean readable = a.is_free || st >= 2;
        row.remove("section_id");
        row.remove("section_title");
        row.put("article_type", a.article_type);
        row.put("article_type_link", "");
        row.put("article_sub_title", a.sub_title);
        row.put("article_author", a.author);
        row.put("article_preview", a.preview);
        row.put("article_content", readable ? encode(a.content) : "");
        row.put("pdf_shortcut", a.has_pdf ? img("pdf_" + a.article_id) : "");
        row.put("pdf_url", readable && a.has_pdf ? encode(base + "/Files/pdf/" + a.article_id + ".pdf") : "");
        row.put("audio_url", readable && a.has_audio ? encode(base + "/Files/audio/" + a.article_id + ".wav") : "");
        row.put("share_url", base + "/Share.aspx?article_id=" + a.article_id);
        row.put("is_free", a.is_free);
        row.put("is_rent_only", a.is_rent_only);
        row.put("buy_status", st);
        row.put("buy_point", a.buy_point);
        row.put("rent_point", a.rent_point);
        row.put("order_time", d.purchases.stream().filter(x -> m != null && x.account.equals(m.account) && x.article_id.equals(a.article_id))
                .map(x -> x.time.format(TIME)).reduce((x, y) -> y).orElse(""));
        row.put("rent_deadline", deadline(m, a.article_id));
        row.put("article_reading_time", Math.max(1, a.content.length() / 600) + " min");
        row.put("comment_count", String.valueOf(comments.getOrDefault(a.article_id, List.of()).size()));
        row.put("collect_count", String.valueOf(collections.values().stream().filter(c -> c.containsKey(a.article_id)).count()));
        row.put("swipe_type", a.swipe_type);
        row.put("user_def_tag", a.tags);
        row.put("relate_article", articles.values().stream().filter(x -> x != a && x.section_id.equals(a.section_id)).limit(3)
                .map(this::brief).collect(Collectors.toList()));
        row.put("relate_promo", d.promos.stream().filter(x -> ids(x).contains(a.article_id)).map(x -> Map.of("promo_id", x.get("promo_id"),
                "promo_title", x.get("promo_title"), "promo_image", img("promo_" + x.get("promo_id")))).collect(Collectors.toList()));
        return row;
    }

    private Map<String, Object> pub(String id) {
        Map<String, String> pub = find(d.pubs, "pub_id", id, "");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("pub_id", id);
        row.put("pub_unit", pub.get("pub_unit"));
        row.put("pub_name", pub.get("pub_name"));
        row.put("pub_image", img("pub_" + id));
        return row;
    }

    private Map<String, Object> section(Map<String, String> s) {
        return Map.of("section_id", s.get("section_id"), "section_title", s.get("section_title"), "section_image", img("section_" + s.get("section_id")));
    }

    private Map<String, Object> channel(Map<String, String> c, String subsDate) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("channel_id", c.get("channel_id"));
        row.put("channel_title", c.get("channel_title"));
        row.put("channel_image", img("channel_" + c.get("channel_id")));
        row.put("subs_date", subsDate);
        return row;
    }

    private Map<String, Object> buyItem(Map<String, Object> i) {
        return Map.of("buy_id", i.get("buy_id"), "is_enable", true, "sku", i.get("sku"), "buy_name", i.get("buy_name"),
                "buy_price", num(i.get("buy_price")), "order", num(i.get("order")));
    }

    private String img(String name) {
        return base + "/Files/img/" + name + ".png";
    }

    private String newServiceId() {
        return "SV" + UUID.randomUUID().toString().replace("-", "").substring(0, 10).toUpperCase();
    }

    static Map<String, String> find(List<Map<String, String>> list, String key, String val, String err) {
        return list.stream().filter(x -> val.equals(x.get(key))).findFirst().orElseThrow(() -> new Reply(FAIL, err));
    }

    static Map<String, String> listOf(Map<String, Map<String, String>> map, String account) {
        return map.computeIfAbsent(account, k -> new LinkedHashMap<>());
    }

    static List<String> split(String list) {
        List<String> out = new ArrayList<>();
        for (String x : list.replaceAll("[\\[\\]\"]", "").split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
        return out;
    }

    static String s(JsonObject p, String key) {
        JsonElement e = p.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject p, String key) {
        try {
            return Integer.parseInt(s(p, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int num(Object o) {
        return o instanceof Number ? ((Number) o).intValue() : Integer.parseInt(String.valueOf(o));
    }

    /** The app's AuthCodeUtil encoding: Base64 of the UTF-8 text. */
    static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
