/*
 * Decodes the query string ApiJson produces for a request to check what the server receives, and
 * probes how reply values are read when they are missing, mistyped or unparsable. The session JSON
 * and the debug flag are static, so tests may change them and tearDown puts them back.
 */
package com.ralnenix.kalaok.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The query string every request carries, and the reading rules the reply handlers rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiJsonTest {
    /**
     * The whole query must match: a request value, a sign value and the fixed type, where request
     * is Base64-encoded JSON.
     */
    private static final Pattern QUERY =
            Pattern.compile("\\?request=([^&]+)&sign=([^&]+)&type=APP_TYPE_PLACEHOLDER");

    @After
    public void tearDown() {
        // Restored after every test so the static settings do not carry into other tests.
        DebugConfig.enabled = false;
        AppConfig.sessionJson = "{}";
    }

    private static ApiJson decode(String query) {
        Matcher m = QUERY.matcher(query);
        assertTrue(query, m.matches());
        // Base64-decodes the request group as UTF-8 and parses it; a query of any other shape
        // fails the match assertion first.
        return new ApiJson(new String(Base64.decode(m.group(1), Base64.DEFAULT), StandardCharsets.UTF_8));
    }

    @Test
    public void queryCarriesTheSessionInCommonAndTheParameters() {
        // The session JSON ends up under "common" in the request, next to an apiversion of "3.0".
        AppConfig.sessionJson = "{\"imei\":\"abc\",\"userid\":7}";
        ApiJson query = new ApiJson();
        query.putObject("keyword", "月亮代表我的心");
        query.putInt("page", 2);

        ApiJson sent = decode(query.toString());
        assertEquals("月亮代表我的心", sent.getString("keyword"));
        assertEquals(2, sent.getInt("page"));
        ApiJson common = sent.getObject("common");
        assertEquals("abc", common.getString("imei"));
        assertEquals(7, common.getInt("userid"));
        assertEquals("3.0", common.getString("apiversion"));
    }

    @Test
    public void eachRequestHasItsOwnKeyUnlessDebugging() {
        ApiJson first = new ApiJson();
        ApiJson second = new ApiJson();
        String key1 = decode(first.toString()).getObject("common").getString("reqkey");
        String key2 = decode(second.toString()).getObject("common").getString("reqkey");
        // Two requests built one after the other must carry different 36-character keys.
        assertEquals(36, key1.length());
        assertNotEquals(key1, key2);

        DebugConfig.enabled = true;
        // With debugging on, the key is left out of common entirely.
        assertFalse(decode(new ApiJson().toString()).getObject("common").hasKey("reqkey"));
    }

    @Test
    public void nestedObjectsAndArraysAreSentAsJson() {
        ApiJson query = new ApiJson((byte) 0);
        org.a.a.a_2 ids = new org.a.a.a_2();
        ids.a("12");
        query.putObject("maiList", ids);
        query.putObject("user", new ApiJson("{\"id\":3}").json);
        // The expected string holds only the two keys put, in the order they were put, with the
        // list and the nested object sent as JSON values rather than strings.
        assertEquals("{\"maiList\":[\"12\"],\"user\":{\"id\":3}}", query.toJsonString());
    }

    @Test
    public void missingValuesReadAsMinusOneOrNull() {
        ApiJson reply = new ApiJson("{\"result\":\"1\",\"list\":[{\"a\":1},2]}");
        // A numeric string is read as a number; an absent key reads as -1.
        assertEquals(1, reply.getInt("result"));
        assertEquals(-1, reply.getInt("total"));
        assertNull(reply.getString("msg"));
        assertNull(reply.getObject("user"));
        // One element is not an object, so the array is not read at all.
        assertNull(reply.getObjectArray("list"));
        // Text that is not JSON also reads as -1 instead of throwing.
        assertEquals(-1, new ApiJson("not json").getInt("result"));
    }
}
