/*
 * Robolectric tests for the result and change list fragments and for the list adapters whose rows
 * carry a favourite star, all run against the test server in the base class. The list test adds
 * both fragments to the index tab, waits for their first pages, and checks the cached first page
 * and a keyword search. The star tests log in with saved credentials, tap a row's star, and read
 * the server's favourites list over plain HTTP to confirm each add and removal. The logged-out and
 * refused paths must leave the star icon unset.
 */
package com.welrovik.fragment.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.BaseAdapter;

import com.loopj.android.http.RequestParams;
import com.welrovik.AppTestBase;
import com.welrovik.adapter.JingxuanBean;
import com.welrovik.adapter.NormalAdapter;
import com.welrovik.adapter.NramalAdapter;
import com.welrovik.adapter.SearchResultAdapter;
import com.welrovik.handler.IndextDetailHandler;
import com.welrovik.http.AsyncHttpRequestConnect;
import com.welrovik.http.Datainfo02;
import com.welrovik.model.SearchResultModel;
import com.welrovik.swifthorseproject.IndexActivity;
import com.welrovik.swifthorseproject.MainActivity;
import com.welrovik.swifthorseproject.R;
import com.welrovik.tools.HttpMethodUtils;
import com.welrovik.tools.Preferences;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The result and change lists, and the list rows with a favourite star, that no screen shows yet. */
public class SpareListsTest extends AppTestBase {

    @Test
    public void resultAndChangeFragmentsListTheirKindCacheTheFirstPageAndSearch() {
        IndexActivity index = tab(startMain(), "index");
        ZhongbiaoProjectFragment results = new ZhongbiaoProjectFragment();
        BiangengProjectFragment changes = new BiangengProjectFragment();
        // Both fragments go into the same container and each loads its own kind, so the wait needs
        // both lists filled.
        index.getSupportFragmentManager().beginTransaction().add(R.id.index_fragment, results)
                .add(R.id.index_fragment, changes).commit();
        // The test expects 11 result rows and 4 change rows on the server's first page.
        waitFor("both lists", () -> results.mList != null && results.mList.size() == 11
                && changes.mList != null && changes.mList.size() == 4);
        for (Datainfo02 row : results.mList) {
            assertEquals("招标结果", row.getCatid());
        }
        for (Datainfo02 row : changes.mList) {
            assertEquals("招标变更", row.getCatid());
        }
        // Each fragment caches its first page under its own class name; finding the last row's
        // title there shows the whole page was written.
        assertTrue(Preferences.getInstance(index).getString("ZhongbiaoProjectFragment").contains(results.mList.get(10).getTitle()));
        assertTrue(Preferences.getInstance(index).getString("BiangengProjectFragment").contains(changes.mList.get(3).getTitle()));

        // After the keyword search the same mList must hold only the one matching row.
        results.searchZBProjectData(1, "污水");
        waitFor("the search", () -> results.mList.size() == 1);
        assertEquals("苏州污水处理厂提标改造工程招标结果", results.mList.get(0).getTitle());
    }

    @Test
    public void rowStarsAddAndRemoveServerFavourites() throws Exception {
        // A logged-in session is needed; without it the star only shows the login toast, as the
        // next test checks.
        login();
        MainActivity main = MainActivity.instance;
        // NormalAdapter and NramalAdapter share the star behaviour, so each gets one row with its
        // own content id and goes through the same add-then-remove round.
        List<JingxuanBean> tender = Arrays.asList(bean("10001"));
        starTwice(new NormalAdapter(tender, main), tender.get(0));
        List<JingxuanBean> project = Arrays.asList(bean("20001"));
        starTwice(new NramalAdapter(project, main), project.get(0));
    }

    @Test
    public void rowStarsKeepNoFavouriteWhenNotLoggedInOrRefused() {
        MainActivity visitor = startMain();
        // Logged out, each adapter's star toasts the login prompt and keeps the unselected
        // drawable.
        for (BaseAdapter adapter : stars(visitor, "10001")) {
            adapter.getView(0, null, null).findViewById(R.id.iv_jingtong_connect).performClick();
            assertEquals("请登录", ShadowToast.getTextOfLatestToast());
            assertEquals(R.drawable.iv_discollection, icon(adapter));
        }
        login();
        // Id 99999 is one the server refuses; the adapter must not leave it in myCollectmap and
        // the icon must stay unselected.
        for (BaseAdapter adapter : stars(MainActivity.instance, "99999")) {
            adapter.getView(0, null, null).findViewById(R.id.iv_jingtong_connect).performClick();
            waitFor("the refusal", () -> !HttpMethodUtils.myCollectmap.containsKey("99999"));
            assertEquals(R.drawable.iv_discollection, icon(adapter));
        }
    }

    @Test
    public void searchResultStarReportsThroughTheIndexScreen() throws Exception {
        login();
        IndexActivity index = tab(MainActivity.instance, "index");
        SearchResultModel model = new SearchResultModel();
        model.setId(10003);
        model.setTitle("苏州污水处理厂提标改造工程招标结果");
        // The index screen is passed for both adapter arguments, and the star's result is reported
        // through it.
        SearchResultAdapter adapter = new SearchResultAdapter(index, index, new ArrayList<>(Arrays.asList(model)));
        View row = adapter.getView(0, null, null);
        assertEquals(model.getTitle(), text(row, R.id.tv_search_reuslt_title));
        row.findViewById(R.id.iv_connect).performClick();
        waitFor("the added tip", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(favourites().contains("\"id\":10003"));

        // Posting the same id again through an IndextDetailHandler on the index screen must bring
        // the already-added toast.
        RequestParams params = new RequestParams();
        params.add("key", HttpMethodUtils.LOGIN_KEY);
        params.add("favoritesid", "10003");
        new AsyncHttpRequestConnect("add_to_favorites.jsp", new IndextDetailHandler(index, ""), params).sendPostRequest();
        waitFor("the already-added tip", () -> "已经收藏，无需添加收藏".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Each tap toggles: the first adds, sets isClick and puts the id in the server list; the
     * second clears all three, and the id also leaves myCollectmap.
     */
    private static void starTwice(BaseAdapter adapter, JingxuanBean row) throws Exception {
        View star = adapter.getView(0, null, null).findViewById(R.id.iv_jingtong_connect);
        star.performClick();
        waitFor("the added tip", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(row.isClick() && favourites().contains("\"id\":" + row.getContentId()));
        // Counting dispatcher threads before and after the second tap shows the adapter reuses one
        // request queue instead of making one per tap.
        long dispatchers = volleyThreads();
        star.performClick();
        waitFor("the removed tip", () -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("one request queue serves every tap", dispatchers, volleyThreads());
        assertFalse(row.isClick() || favourites().contains("\"id\":" + row.getContentId()));
        assertFalse(HttpMethodUtils.myCollectmap.containsKey(row.getContentId()));
    }

    private static BaseAdapter[] stars(MainActivity main, String id) {
        return new BaseAdapter[] {new NormalAdapter(Arrays.asList(bean(id)), main), new NramalAdapter(Arrays.asList(bean(id)), main)};
    }

    private static int icon(BaseAdapter adapter) {
        // getCreatedFromResId gives the drawable resource the star background was built from, so
        // it can be compared with R.drawable ids.
        return shadowOf(adapter.getView(0, null, null).findViewById(R.id.iv_jingtong_connect).getBackground()).getCreatedFromResId();
    }

    private static JingxuanBean bean(String id) {
        JingxuanBean bean = new JingxuanBean();
        bean.setContentId(id);
        return bean;
    }

    /**
     * saveLogin stores the credentials so startMain logs in by itself; a non-empty LOGIN_KEY marks
     * the login done.
     */
    private static void login() {
        saveLogin("demo", "123456");
        startMain();
        waitFor("the auto-login", () -> !HttpMethodUtils.LOGIN_KEY.isEmpty());
    }

    /**
     * Fetches the favourites the server holds for the current key; the \A delimiter matches only
     * at input start, so next() returns the whole body.
     */
    private static String favourites() throws Exception {
        URL url = new URL(server.getUrl() + "/httpget/webservice/get_favorites_list.jsp?key=" + HttpMethodUtils.LOGIN_KEY);
        try (InputStream in = url.openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }
}
