// Stand-in for the app's content server: state loaded from data.json and the JSON views of it.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.stream.Collectors;

public class Catalog {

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
    final Map<String, String> backupTimes = new HashMap<>(), pushTokens = new HashMap<>();
    final List<Map<String, Object>> topups = new ArrayList<>(), rewards = new ArrayList<>(), traces = new ArrayList<>();
    final Set<String> purchaseTokens = new HashSet<>();
    final Map<String, List<String[]>> comments = new HashMap<>();
    String base = "https://service.example";

    Catalog(Path dataFile) throws Exception {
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

    /** The signed-in member named by account/member_token; null when no account is sent and login is optional. */
    Account member(JsonObject p, boolean required) {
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

    Account accountOf(String account) {
        Account a = accounts.get(account.trim().toLowerCase());
        if (a == null) throw new Reply(ACCOUNT_NOT_FOUND, "Account not found");
        return a;
    }

    Article article(String id) {
        Article a = articles.get(id);
        if (a == null) throw new Reply(FAIL, "Article not found");
        return a;
    }

    Map<String, Object> promo(String id) {
        return d.promos.stream().filter(x -> x.get("promo_id").equals(id)).findFirst().orElseThrow(() -> new Reply(FAIL, "Package not found"));
    }

    @SuppressWarnings("unchecked")
    List<String> ids(Map<String, Object> promo) {
        return (List<String>) promo.get("articles");
    }

    void addPurchase(Account m, String id, String type, int point, LocalDateTime now) {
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

    String deadline(Account m, String id) {
        return d.purchases.stream().filter(x -> m != null && x.account.equals(m.account) && x.article_id.equals(id) && x.deadline != null)
                .map(x -> x.deadline).max(Comparator.naturalOrder()).map(t -> t.format(TIME)).orElse("");
    }

    List<Purchase> history(Account m, String isRent) {
        List<Purchase> list = d.purchases.stream().filter(x -> x.account.equals(m.account) && x.type.equals("rent") == isRent.equals("Y"))
                .sorted(Comparator.comparing(x -> x.time)).collect(Collectors.toList());
        return list;
    }

    Map<String, Object> hisRow(Purchase x) {
        Map<String, Object> row = brief(articles.get(x.article_id));
        row.put("buy_date", x.time.format(TIME));
        row.put("remaining_time", x.deadline == null ? "" : x.deadline.format(TIME));
        return row;
    }

    List<Object> sorted(java.util.function.Predicate<Article> f) {
        return articles.values().stream().filter(f).sorted(Comparator.comparing(a -> a.age_days)).map(this::brief).collect(Collectors.toList());
    }

    List<Object> hot(int days) {
        return articles.values().stream().filter(a -> a.age_days <= days).sorted(Comparator.comparingInt(a -> -a.views))
                .limit(PAGE).map(this::brief).collect(Collectors.toList());
    }

    <T> List<T> page(JsonObject p, List<T> all) {
        int from = Math.min(Math.max(num(p, "offset"), 0), all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + PAGE, all.size())));
    }

    List<Object> subsOf(Account m) {
        List<Object> out = new ArrayList<>();
        listOf(subscriptions, m.account).forEach((id, date) -> out.add(channel(find(d.channels, "channel_id", id, ""), date)));
        return out;
    }

    Map<String, Object> brief(Article a) {
        Map<String, Object> row = pub(a.pub_id);
        Map<String, String> sec = find(d.sections, "section_id", a.section_id, "");
        row.put("article_id", a.article_id);
        row.put("article_date", a.date.format(TIME));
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

    Map<String, Object> full(Article a, Account m) {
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

    Map<String, Object> pub(String id) {
        Map<String, String> pub = find(d.pubs, "pub_id", id, "");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("pub_id", id);
        row.put("pub_unit", pub.get("pub_unit"));
        row.put("pub_name", pub.get("pub_name"));
        row.put("pub_image", img("pub_" + id));
        return row;
    }

    Map<String, Object> section(Map<String, String> s) {
        return Map.of("section_id", s.get("section_id"), "section_title", s.get("section_title"), "section_image", img("section_" + s.get("section_id")));
    }

    Map<String, Object> channel(Map<String, String> c, String subsDate) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("channel_id", c.get("channel_id"));
        row.put("channel_title", c.get("channel_title"));
        row.put("channel_image", img("channel_" + c.get("channel_id")));
        row.put("subs_date", subsDate);
        return row;
    }

    Map<String, Object> buyItem(Map<String, Object> i) {
        return Map.of("buy_id", i.get("buy_id"), "is_enable", true, "sku", i.get("sku"), "buy_name", i.get("buy_name"),
                "buy_price", num(i.get("buy_price")), "order", num(i.get("order")));
    }

    String img(String name) {
        return base + "/Files/img/" + name + ".png";
    }

    String newServiceId() {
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
