package stub.server;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StoreTest {

    private static final String BASE = "https://service.example";
    private Store store;

    @Before
    public void load() throws Exception {
        store = new Store(Paths.get("stubs/server/data.json"));
    }

    @Test
    public void loginNeedsTheRightPassword() {
        Map<String, Object> r = store.api("MD0101", json("account", "reader@example.com", "password", "wrong"), BASE);
        assertEquals(Store.FAIL, r.get("status"));
        assertFalse(((String) r.get("message")).isEmpty());
        assertFalse(r.containsKey("member_token"));

        r = store.api("MD0101", json("account", "reader@example.com", "password", "reader123"), BASE);
        assertEquals(Store.SUCCESS, r.get("status"));
        assertFalse(((String) r.get("member_token")).isEmpty());
    }

    @Test
    public void buyTakesPointsOnlyWhenThereAreEnough() {
        JsonObject poor = login("poor@example.com", "poor123");
        Map<String, Object> r = store.api("MA0002", with(poor, "article_id", "a1", "member_point", "5", "buy_point", "10"), BASE);
        assertEquals(Store.FAIL, r.get("status"));
        assertFalse(((String) r.get("message")).isEmpty());
        assertEquals(5, store.accountOf("poor@example.com").member_point);
        assertEquals(0, store.buyStatus(store.accountOf("poor@example.com"), "a1"));

        JsonObject reader = login("reader@example.com", "reader123");
        assertEquals("", article(reader, "a1").get("article_content"));
        r = store.api("MA0002", with(reader, "article_id", "a1", "member_point", "500", "buy_point", "10"), BASE);
        assertEquals(Store.SUCCESS, r.get("status"));
        assertEquals(490, r.get("member_point"));

        Map<?, ?> art = article(reader, "a1");
        assertEquals(3, art.get("buy_status"));
        String content = new String(Base64.getDecoder().decode((String) art.get("article_content")), StandardCharsets.UTF_8);
        assertTrue(content.contains("central bank kept its rate"));
        assertFalse(((String) art.get("pdf_url")).isEmpty());
    }

    @Test
    public void couponIsRedeemedOnce() {
        JsonObject reader = login("reader@example.com", "reader123");
        Map<String, Object> r = store.api("MD0401", with(reader, "coupon_code", "WELCOME100"), BASE);
        assertEquals(Store.SUCCESS, r.get("status"));
        assertEquals(600, r.get("member_point"));

        r = store.api("MD0401", with(reader, "coupon_code", "welcome100"), BASE);
        assertEquals(Store.FAIL, r.get("status"));
        assertFalse(((String) r.get("message")).isEmpty());
        assertEquals(600, store.accountOf("reader@example.com").member_point);
    }

    private Map<?, ?> article(JsonObject member, String id) {
        Map<String, Object> r = store.api("MA0001", with(member, "article_id", id), BASE);
        assertEquals(Store.SUCCESS, r.get("status"));
        return (Map<?, ?>) r.get("article");
    }

    private JsonObject login(String account, String password) {
        Map<String, Object> r = store.api("MD0101", json("account", account, "password", password), BASE);
        assertEquals(Store.SUCCESS, r.get("status"));
        return json("account", account, "member_token", (String) r.get("member_token"));
    }

    private static JsonObject with(JsonObject base, String... kv) {
        JsonObject p = base.deepCopy();
        for (int i = 0; i < kv.length; i += 2) p.addProperty(kv[i], kv[i + 1]);
        return p;
    }

    private static JsonObject json(String... kv) {
        return with(new JsonObject(), kv);
    }
}
