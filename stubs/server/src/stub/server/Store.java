// Stand-in for the app's content server: the rules of each endpoint over the state in Catalog.
package stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.*;
import java.util.stream.Collectors;

public class Store extends Catalog {

    public Store(Path dataFile) throws Exception {
        super(dataFile);
    }

    /** Answers one endpoint code for the decoded Param JSON; base is the scheme and host of file URLs. */
    public synchronized Map<String, Object> api(String code, JsonObject p, String base) {
        this.base = base;
        Map<String, Object> r = new LinkedHashMap<>();
        try {
            r.put("status", SUCCESS);
            r.put("message", "OK");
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
        Account acc;
        switch (code) {
            case "MS0001":
                return;
            case "MS0002":
                if (s(p, "service_id").isEmpty()) throw new Reply(FAIL, "Missing service id");
                pushTokens.put(s(p, "service_id"), s(p, "push_token"));
                return;
            case "MS0003":
                if (s(p, "scode").isEmpty()) throw new Reply(FAIL, "Missing share code");
                traces.add(Map.of("service_id", s(p, "service_id"), "scode", s(p, "scode")));
                return;
            case "MS0004":
                r.put("is_force_update", d.force_update);
                if (d.force_update) r.put("message", "A new version is required, please update");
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
                acc = member(p, true);
                acc.tokens.remove(s(p, "member_token"));
                return;
            case "MD0103":
                regist(p);
                r.put("message", "Welcome! " + d.new_member_point + " points have been added to your account");
                return;
            case "MD0104":
                acc = accountOf(s(p, "account"));
                acc.reset_code = String.format("%04d", new Random().nextInt(10000));
                System.out.println("[stub mail] reset code for " + acc.account + ": " + acc.reset_code);
                r.put("reset_auth_code", encode(acc.reset_code));
                r.put("message", "A verification code has been sent to " + acc.account);
                return;
            case "MD0105":
                acc = accountOf(s(p, "account"));
                if (acc.reset_code.isEmpty() || !acc.reset_code.equals(s(p, "reset_auth_code")))
                    throw new Reply(FAIL, "Invalid verification code");
                if (s(p, "new_pwd").isEmpty()) throw new Reply(FAIL, "Password required");
                acc.password = s(p, "new_pwd");
                acc.reset_code = "";
                return;
        }
        final Account m = member(p, false);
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
                Article art = article(s(p, "article_id"));
                art.views++;
                r.put("article", full(art, m));
                return;
            case "MT0602":
                // The notices tab sends no channel id: it gets the NOTICE channel.
                Map<String, String> ch = s(p, "channel_id").isEmpty() ? find(d.channels, "code", "NOTICE", "Channel not found")
                        : find(d.channels, "channel_id", s(p, "channel_id"), "Channel not found");
                r.put("channel_title", ch.get("channel_title"));
                r.put("channel_image", img("channel_" + ch.get("channel_id")));
                r.put("share_url", base + "/Share.aspx?channel_id=" + ch.get("channel_id"));
                List<Object> subs = page(p, sorted(x -> x.channel_id.equals(ch.get("channel_id"))));
                // Rows are listed under the id asked for (empty for the notices tab).
                subs.forEach(x -> ((Map<String, Object>) x).put("channel_id", s(p, "channel_id")));
                r.put("subs", subs);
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
                r.put("member_point", m.member_point);
                r.put("message", "Article unlocked. Points left: " + m.member_point);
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
                // The app sends its local rows as a JSON array of {article_id, collect_date}.
                for (var e : s(p, "article_id_list").isEmpty() ? new com.google.gson.JsonArray() : JsonParser.parseString(s(p, "article_id_list")).getAsJsonArray())
                    if (articles.containsKey(s(e.getAsJsonObject(), "article_id")))
                        kept.put(s(e.getAsJsonObject(), "article_id"), old.getOrDefault(s(e.getAsJsonObject(), "article_id"), s(e.getAsJsonObject(), "collect_date")));
                collections.put(m.account, kept);
                backupTimes.put(m.account, now.format(TIME));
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
                List<String> del = split(s(p, "channel_id_list"));
                del.removeIf(id -> listOf(subscriptions, m.account).remove(id) == null);
                r.put("message", "Unsubscribed from " + del.size() + " channel(s)");
                break;
            case "MD0201":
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
                r.put("message", "Top-up complete. Points: " + m.member_point);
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
                r.put("message", c.get("name") + ": " + num(c.get("point")) + " points added");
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
        // The app reads the logo as the image's bytes in Base64.
        r.put("theme", Map.of("head", Map.of("head_logo", Base64.getEncoder().encodeToString(ContentServer.png("logo")), "head_color", d.theme.getOrDefault("head_color", ""))));
    }

}
