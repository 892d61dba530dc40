/*
 * Tests PagedDataLoader by pointing it at paths on a local BackendServer and recording every value
 * and tag handed to the screen through a ViewCallback implementation. Asynchronous loads are
 * awaited by draining the main looper until the expected number of deliveries has arrived. The
 * offline and empty-url paths deliver synchronously, so they are checked straight after the calls.
 * Tags tell the first load ("load") from a load more ("loadmore"), and resets counts how often the
 * loader cleared the screen.
 */
package com.ralnenix.kalaok.pivot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.stubs.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * PagedDataLoader against the backend stand-in: load, load more, server errors and the
 * no-network, empty-url and failed-request paths.
 */
@RunWith(RobolectricTestRunner.class)
public class PagedDataLoaderTest {
    private static final String PATH = "/tian/ugc/getMvList.action";

    private BackendServer server;
    private Context context;
    private Screen screen;

    /** A screen's callback that records what the loader hands it. */
    static class Screen implements ViewCallback {
        /**
         * Results and tags are parallel lists: index i of each belongs to the same delivery.
         */
        final List<Object> results = new ArrayList<>();
        final List<String> tags = new ArrayList<>();
        int resets;
        /**
         * Bumped before each getHeaders call returns, so the first call reports page 2, the next 3
         * and so on.
         */
        int page = 1;

        @Override
        public void reset() {
            resets++;
        }

        @Override
        public void putObject(Object data, String tag) {
            // A delivered ArrayList is copied, so each recorded entry keeps the items it held at
            // delivery whatever happens to the passed list afterwards.
            results.add(data instanceof ArrayList ? new ArrayList<Object>((ArrayList<?>) data) : data);
            tags.add(tag);
        }

        @Override
        public void putString(String message, String tag) {
            results.add(message);
            tags.add(tag);
        }

        @Override
        public ApiJson getParams() {
            // Always asks for page 1.
            ApiJson query = new ApiJson();
            query.putInt("page", 1);
            return query;
        }

        @Override
        public ApiJson getHeaders() {
            ApiJson query = new ApiJson();
            query.putInt("page", ++page);
            return query;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        context = RuntimeEnvironment.getApplication();
        screen = new Screen();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private PagedDataLoader loader(String url, String itemKey) {
        PagedDataLoader loader = new PagedDataLoader(context, url, itemKey);
        loader.setCallback(screen);
        return loader;
    }

    /** Runs the main looper until the screen has n results. */
    private void awaitResults(int n) throws InterruptedException {
        // Up to 1000 sleeps of 10 ms, draining the main looper each time; the final assertEquals
        // also fails if more than n deliveries arrived.
        for (int i = 0; i < 1000 && screen.results.size() < n; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(n, screen.results.size());
    }

    /**
     * Joins the name of each ApiJson item with a trailing comma, so items a and b give "a,b,".
     */
    private static String names(Object list) {
        StringBuilder out = new StringBuilder();
        for (Object item : (List<?>) list) {
            out.append(((ApiJson) item).getString("name")).append(',');
        }
        return out.toString();
    }

    @Test
    public void loadThenLoadMoreAppendsThePagesItems() throws Exception {
        server.reply(PATH, "{\"result\":1,\"list\":[{\"name\":\"a\"},{\"name\":\"b\"}]}");
        PagedDataLoader loader = loader(PATH, "list");
        loader.onInit();
        awaitResults(1);
        assertEquals(1, screen.resets);
        assertEquals("load", screen.tags.get(0));
        assertEquals("a,b,", names(screen.results.get(0)));
        // The first load asks the server for page 1.
        assertTrue(server.lastRequest(PATH).contains("\"page\":1"));

        server.reply(PATH, "{\"result\":1,\"list\":[{\"name\":\"c\"}]}");
        // onRelease triggers the load more; the second page's item c is appended after the first
        // page's a and b.
        loader.onRelease();
        awaitResults(2);
        assertEquals("loadmore", screen.tags.get(1));
        assertEquals("a,b,c,", names(screen.results.get(1)));
        assertTrue(server.lastRequest(PATH).contains("\"page\":2"));

        // A new load starts the list again.
        loader.onInit();
        awaitResults(3);
        assertEquals("c,", names(screen.results.get(2)));
        assertEquals(2, screen.resets);
    }

    @Test
    public void withoutItemKeyTheWholeReplyIsHandedOn() throws Exception {
        // With a null item key the whole parsed reply is delivered as an ApiJson instead of a
        // list.
        loader("/tian/user/imeilogin.action", null).onInit();
        awaitResults(1);
        ApiJson reply = (ApiJson) screen.results.get(0);
        assertEquals(10086, reply.getObject("user").getInt("id"));
    }

    @Test
    public void resultZeroGivesTheServersMessage() throws Exception {
        // With result 0, msg is preferred over text; the second reply has no msg and falls back to
        // text.
        server.reply(PATH, "{\"result\":0,\"msg\":\"没有更多了\",\"text\":\"t\"}");
        PagedDataLoader loader = loader(PATH, "list");
        loader.onInit();
        awaitResults(1);
        assertEquals("没有更多了", screen.results.get(0));
        assertEquals("load", screen.tags.get(0));

        server.reply(PATH, "{\"result\":0,\"text\":\"参数错误\"}");
        loader.onRelease();
        awaitResults(2);
        assertEquals("参数错误", screen.results.get(1));
        assertEquals("loadmore", screen.tags.get(1));
    }

    @Test
    public void offlineSendsNothingAndKeepsTheShownData() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network both calls must answer at once with a message, never reach the
        // server and never reset the screen.
        shadowOf(cm).setActiveNetworkInfo(null);
        PagedDataLoader loader = loader(PATH, "list");
        loader.onInit();
        loader.onRelease();
        assertEquals(2, screen.results.size());
        assertEquals("您的网络暂时不可用，请连接网络后重试", screen.results.get(0));
        // The load-more path reports with an empty tag, unlike the "load" tag of the first call.
        assertEquals("", screen.tags.get(1));
        assertEquals(0, screen.resets);
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void emptyUrlIsAParameterError() {
        // An empty url is rejected before any request, on both the load and the load-more path.
        PagedDataLoader loader = loader("", "list");
        loader.onInit();
        loader.onRelease();
        assertEquals("server 参数错误", screen.results.get(0));
        assertEquals("server 参数错误", screen.results.get(1));
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void failedRequestIsRetriedThenReportedAsNetworkError() throws Exception {
        // Every request to the path answers 500, so all retries fail before the error reaches the
        // screen.
        server.fail(PATH, 500);
        loader(PATH, "list").onInit();
        awaitResults(1);
        assertEquals("网络连接错误，请稍后重试", screen.results.get(0));
        assertEquals("load", screen.tags.get(0));
        // One try and three retries (PagedRetryPolicy).
        assertEquals(4, server.requests.size());
    }

    @Test
    public void replyThatIsNotJsonIsReportedAsNetworkError() throws Exception {
        // A body that cannot be parsed as JSON ends in the same network error text as a failed
        // request.
        server.reply(PATH, "<html>502</html>");
        loader(PATH, "list").onInit();
        awaitResults(1);
        assertEquals("网络连接错误，请稍后重试", screen.results.get(0));
    }

    @Test
    public void cancelledLoadIsNeverDelivered() throws Exception {
        PagedDataLoader loader = loader(PATH, "list");
        loader.onInit();
        // Cancelling right after starting must drop the reply; the loop gives it about half a
        // second to arrive.
        loader.cancelLoad();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(screen.results.isEmpty());
    }
}
