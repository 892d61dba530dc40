/*
 * Runs against a BackendServer started fresh for each test, so its request list and bodies reflect
 * only that test. One test sends through PivotLoader and polls for the background request. The
 * others call HttpRequester.requestWithRetry directly and count how many requests reach the server
 * on success, on an HTTP error and on an empty reply.
 */
package com.ralnenix.kalaok.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralnenix.kalaok.pivot.PivotLoader;
import com.ralnenix.stubs.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The POST path (PivotLoader → PivotTask → HttpRequester) that the download feedback uses, and
 * HttpRequester's retry rule.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequesterTest {
    private static final String FEEDBACK = "/tlcysns/user/feedBack.action";

    private BackendServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pivotLoaderPostsTheQueryToThePath() throws Exception {
        ApiJson query = new ApiJson();
        query.putInt("type", 2);
        query.putInt("result", 1);
        new PivotLoader(context).load(FEEDBACK, query);
        // load returns before the request is sent, so the test polls up to 500 × 10 ms, about 5
        // seconds, for the body to arrive.
        for (int i = 0; i < 500 && server.lastRequest(FEEDBACK) == null; i++) {
            Thread.sleep(10);
        }
        ApiJson sent = new ApiJson(server.lastRequest(FEEDBACK));
        assertEquals(2, sent.getInt("type"));
        assertEquals(1, sent.getInt("result"));
        // A successful post reaches the server exactly once.
        assertEquals(1, server.requests.size());
    }

    @Test
    public void replyIsReadAsText() {
        // The path and query are sent as given, and the reply body comes back as a plain string.
        assertEquals("{\"result\":1}", HttpRequester.requestWithRetry(context, FEEDBACK + "?a=1", true));
        assertEquals(FEEDBACK + "?a=1", server.requests.get(0));
    }

    @Test
    public void failedRequestIsTriedFourTimesOnlyWhenRetryIsAllowed() {
        server.fail(FEEDBACK, 500);
        assertNull(HttpRequester.requestWithRetry(context, FEEDBACK, false));
        // Without retry, a 500 costs one request.
        assertEquals(1, server.requests.size());

        assertNull(HttpRequester.requestWithRetry(context, FEEDBACK, true));
        // With retry, the same failure is tried four times, so the count grows from 1 to 5.
        assertEquals(5, server.requests.size());
    }

    @Test
    public void emptyReplyCountsAsFailure() {
        server.reply(FEEDBACK, "");
        assertNull(HttpRequester.requestWithRetry(context, FEEDBACK, true));
        // A reply with an empty body is retried like an error: four requests and a null result.
        assertEquals(4, server.requests.size());
        assertTrue(server.bodies.get(FEEDBACK).length == 0);
    }
}
