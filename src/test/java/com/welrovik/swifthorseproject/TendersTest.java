/*
 * Drives the tenders tab through Robolectric against the test server reached through `server`, and
 * checks list rows, filter labels, detail screens, favourites and sharing. Helpers find the list
 * fragment, read its adapter rows without the header and footer, tap the footer to load more, fake
 * a pull-to-refresh drag and pick rows in the filter popups. Loads finish asynchronously, so tests
 * wait for an exact row count with waitRows before asserting. Each test starts a fresh
 * MainActivity, and tests that need a member call saveLogin first. The last tests swap the
 * server's reply with answering, or point the `welrovik.server` property at a socket that never
 * answers, and restore it in `finally`.
 */
package com.welrovik.swifthorseproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.welrovik.AppTestBase;
import com.welrovik.fragment.list.BaseIndexFragment;
import com.welrovik.http.AsyncHttpRequestUtil;
import com.welrovik.http.Datainfo02;
import com.welrovik.tools.HttpMethodUtils;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The tenders tab (list, filters, keyword search, detail, favourites, share). */
public class TendersTest extends AppTestBase {

	/**
	 * Finds the list by the `index_fragment` id; this works both on the index tab and on the
	 * search results screen.
	 */
	private static BaseIndexFragment list(android.support.v4.app.FragmentActivity screen) {
		return (BaseIndexFragment) screen.getSupportFragmentManager().findFragmentById(R.id.index_fragment);
	}

	private static BaseIndexFragment home(MainActivity main) {
		return list(tab(main, "index"));
	}

	/** The list fragment the tenders tab or the search screen shows now (the others stay added but hidden). */
	private static BaseIndexFragment visibleList(android.support.v4.app.FragmentActivity index) {
		// Reads the private `mFragments` array by reflection, because the result, change and all
		// buttons hide the other lists instead of removing them. The first visible fragment is
		// returned, and an AssertionError is thrown when none is visible.
		for (android.support.v4.app.Fragment f : (android.support.v4.app.Fragment[]) ReflectionHelpers.getField(index, "mFragments")) {
			if (f.isVisible()) {
				return (BaseIndexFragment) f;
			}
		}
		throw new AssertionError("no list shown");
	}

	/** The rows the list shows (header and footer left out). */
	private static List<Datainfo02> rows(BaseIndexFragment f) {
		ListView l = f.getListView();
		List<Datainfo02> out = new ArrayList<Datainfo02>();
		// Adapter position 0 is the header and the last position is the footer, so only positions
		// 1 to count-2 are data. For example, a count of 22 gives 20 rows, and a count of 2 gives
		// an empty list.
		for (int i = 1; i < l.getAdapter().getCount() - 1; i++) {
			out.add((Datainfo02) l.getAdapter().getItem(i));
		}
		return out;
	}

	private static void waitRows(BaseIndexFragment f, int n) {
		// Waits for the exact size and then idles, so UI work posted after the rows arrive (such
		// as the footer state) has run before the caller asserts.
		waitFor(n + " rows", () -> rows(f).size() == n);
		idle();
	}

	private static boolean canLoadMore(BaseIndexFragment f) {
		// The footer content is visible only while the list offers another page; after a page
		// shorter than 20 rows it is hidden.
		return footer(f).findViewById(R.id.xlistview_footer_content).getVisibility() == View.VISIBLE;
	}

	private static View footer(BaseIndexFragment f) {
		ListView l = f.getListView();
		// Asks the adapter for a view at the last position, which is the footer; tapping it
		// requests the next page.
		return l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l);
	}

	private static void pullToRefresh(BaseIndexFragment f) {
		long t = SystemClock.uptimeMillis();
		// Sends a vertical drag at x 50 that goes down at y 100, moves through 150, 250 and 350,
		// and lifts at 350, with every event stamped with the same time t. The tests show this
		// 250-pixel drag is enough to trigger a refresh.
		int[][] moves = {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_MOVE, 250},
				{MotionEvent.ACTION_MOVE, 350}, {MotionEvent.ACTION_UP, 350}};
		for (int[] m : moves) {
			f.getListView().dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 50, m[1], 0));
		}
	}

	/** Opens a filter button's popup and picks a row (type and time lists). */
	private static void pick(BaseIndexFragment f, int button, int row) {
		// The click opens the filter popup, which is read back as the latest popup window the
		// shadow application saw. The row index is passed as both the position and the id.
		f.getView().findViewById(button).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((ListView) pop.findViewById(R.id.industry_list)).performItemClick(null, row, row);
	}

	/** Opens the area picker, picks a province row and then (when city >= 0) a city row. */
	private static void area(BaseIndexFragment f, int province, int city) {
		// The province and city lists live in the same popup. Passing city -1 stops after the
		// province row; in these tests province row 0 resets the area to 全国.
		f.getView().findViewById(R.id.rl_area).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((ListView) pop.findViewById(R.id.province_list)).performItemClick(null, province, province);
		if (city >= 0) {
			((ListView) pop.findViewById(R.id.city_list)).performItemClick(null, city, city);
		}
	}

	private static String labels(BaseIndexFragment f) {
		// Joins the type, time and area button texts with "/", for example "招标公告/一周/江苏".
		return text(f.getView(), R.id.btn_type) + "/" + text(f.getView(), R.id.btn_time) + "/" + text(f.getView(), R.id.btn_area);
	}

	/** Taps the data row n and runs the detail screen the app starts. */
	private static ZBInfoDetailActivity open(android.app.Activity starter, BaseIndexFragment f, int n) {
		ListView l = f.getListView();
		// Data row n sits at adapter position n+1 because of the header, so n = 0 clicks position
		// 1.
		l.performItemClick(l.getAdapter().getView(n + 1, null, l), n + 1, n + 1);
		// The click posts the start of the detail screen; running the delayed UI tasks lets
		// getNextStartedActivity see its intent.
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
		Intent intent = shadowOf(starter).getNextStartedActivity();
		assertEquals(ZBInfoDetailActivity.class.getName(), intent.getComponent().getClassName());
		// Robolectric only records started intents, so the detail activity is built from the
		// captured intent and idled until its content has loaded.
		ZBInfoDetailActivity d = Robolectric.buildActivity(ZBInfoDetailActivity.class, intent).setup().get();
		idle();
		return d;
	}

	private static SearchIndexActivity search(MainActivity main, String keyword) {
		// Tapping the search field starts the keyword entry screen with the `search` extra set to
		// 500. Its search button then starts SearchIndexActivity, which is built from the next
		// intent it started.
		tab(main, "index").findViewById(R.id.et_searchText).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(500, intent.getIntExtra("search", 0));
		ProjectSearchActivity entry = Robolectric.buildActivity(ProjectSearchActivity.class, intent).setup().get();
		((EditText) entry.findViewById(R.id.et_searchText)).setText(keyword);
		entry.findViewById(R.id.ic_search).performClick();
		return Robolectric.buildActivity(SearchIndexActivity.class, shadowOf(entry).getNextStartedActivity()).setup().get();
	}

	private static boolean inTable(String table, String column, String id) {
		// Table names get the MainActivity.UserNameTables suffix, so each lookup checks the
		// current user's table.
		return MainActivity.instance.getInstanceHelper().getidExist(table + MainActivity.UserNameTables, column, id);
	}

	private static int icon(ZBInfoDetailActivity d) {
		// Returns the resource id the favourite icon's background was inflated from, which tells
		// `collect` and `collected` apart.
		return shadowOf(d.findViewById(R.id.iv_conn).getBackground()).getCreatedFromResId();
	}

	private static org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL web(ZBInfoDetailActivity d) {
		// Returns the last loadDataWithBaseURL call on the detail WebView; it stays null until the
		// detail content has loaded, which is what the retry check at the end relies on.
		return shadowOf((android.webkit.WebView) d.findViewById(R.id.wb_content)).getLastLoadDataWithBaseURL();
	}

	private static String get(String path) throws Exception {
		try (InputStream in = new URL(server.getUrl() + "/httpget/webservice/" + path).openStream()) {
			// The `\A` delimiter makes Scanner return the whole response body as a single token.
			return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
		}
	}

	// ---------------------------------------------------------------- one test a job

	@Test
	public void latestTendersLoadMoreAndPullToRefresh() {
		// The first page has 20 rows. A footer tap appends a second page of 12 rows (32 in all),
		// after which the footer hides. Pull-to-refresh reloads page one only.
		BaseIndexFragment f = home(startMain());
		waitRows(f, 20);
		assertEquals("南京市城区道路改造工程施工招标公告", rows(f).get(0).getTitle());
		assertTrue(canLoadMore(f));
		footer(f).performClick();
		waitRows(f, 32);
		assertEquals("北京中小学校舍安全改造招标公告", rows(f).get(31).getTitle());
		assertFalse("a page under 20 rows is the last", canLoadMore(f));
		pullToRefresh(f);
		waitRows(f, 20);
		assertTrue(canLoadMore(f));
	}

	@Test
	public void resultAndChangeButtonsSwitchTheListAndAllBringsItBack() {
		MainActivity main = startMain();
		IndexActivity index = tab(main, "index");
		waitRows(home(main), 20);
		// Each button shows a different fragment, so visibleList is read again after every click
		// instead of reusing `f`.
		index.findViewById(R.id.btn_zhongbiao_index).performClick();
		idle();
		waitRows(visibleList(index), 11);
		for (Datainfo02 row : rows(visibleList(index))) {
			assertTrue(row.getTitle(), row.getTitle().endsWith("招标结果"));
		}
		index.findViewById(R.id.btn_biangeng_index).performClick();
		idle();
		waitRows(visibleList(index), 4);
		assertEquals("深圳人民医院门诊楼装修工程招标变更", rows(visibleList(index)).get(0).getTitle());
		index.findViewById(R.id.btn_all_index).performClick();
		idle();
		waitRows(visibleList(index), 20);
		assertEquals("南京市城区道路改造工程施工招标公告", rows(visibleList(index)).get(0).getTitle());
	}

	@Test
	public void filtersSendTheChosenCodesAndFollowTheLabels() {
		// Each filter narrows the previous result: type row 1 gives 13 rows, time row 1 gives 4,
		// province 15 gives 2, and its city row 2 gives 1, with the area label following from
		// province to city. Province 0 resets only the area, so type and time still apply (4
		// rows), and clearing the time brings 13 back. Pull-to-refresh clears every filter and
		// restores the default labels.
		BaseIndexFragment f = home(startMain());
		waitRows(f, 20);
		pick(f, R.id.rl_type, 1);
		waitRows(f, 13);
		pick(f, R.id.rl_time, 1);
		waitRows(f, 4);
		area(f, 15, 0);
		waitRows(f, 2);
		assertEquals("招标公告/一周/江苏", labels(f));
		area(f, 15, 2);
		waitRows(f, 1);
		assertEquals("苏州智慧园区信息化平台建设招标公告", rows(f).get(0).getTitle());
		assertEquals("招标公告/一周/苏州", labels(f));
		area(f, 0, -1);
		waitRows(f, 4);
		for (Datainfo02 row : rows(f)) {
			assertEquals("招标公告", row.getCatid());
		}
		assertEquals("招标公告/一周/全国", labels(f));
		pick(f, R.id.rl_time, 0);
		waitRows(f, 13);
		assertEquals("全国 stays chosen for the next requests", "招标公告/不限/全国", labels(f));
		pullToRefresh(f);
		waitRows(f, 20);
		assertEquals("类型/时间/地区", labels(f));
	}

	@Test
	public void keywordSearchFromHomeWithFilters() {
		// The search screen hides `index_topbar`, but it keeps the same filters and switch
		// buttons. After result then all, the visible list must be the very same fragment instance
		// `f`, not a rebuilt one.
		SearchIndexActivity screen = search(startMain(), "苏州");
		BaseIndexFragment f = list(screen);
		waitRows(f, 2);
		assertFalse(shown(screen.getWindow().getDecorView(), R.id.index_topbar));
		pick(f, R.id.rl_type, 4);
		waitRows(f, 1);
		assertEquals("苏州污水处理厂提标改造工程招标结果", rows(f).get(0).getTitle());
		assertEquals("招标结果", text(f.getView(), R.id.btn_type));
		screen.findViewById(R.id.btn_zhongbiao_index).performClick();
		idle();
		waitRows(visibleList(screen), 11);
		screen.findViewById(R.id.btn_all_index).performClick();
		idle();
		assertEquals(f, visibleList(screen));
	}

	@Test
	public void rowOpensDetailAndRecordsTheVisitWhenLoggedIn() {
		// A logged-in visit fills the detail header with the type, the row's own uptime and
		// "province-city", and hides the login/register panel. It also records row 1's id in the
		// per-user zbtabs table.
		saveLogin("demo", "123456");
		MainActivity main = startMain();
		BaseIndexFragment f = home(main);
		waitRows(f, 20);
		ZBInfoDetailActivity d = open(main, f, 1);
		View root = d.getWindow().getDecorView();
		assertEquals("苏州智慧园区信息化平台建设招标公告", text(root, R.id.tv_search_title));
		assertEquals("招标公告|" + rows(f).get(1).getUptime() + "|江苏-苏州",
				text(root, R.id.tv_search_type) + "|" + text(root, R.id.tv_search_date) + "|" + text(root, R.id.tv_searcht_address));
		String html = web(d).data;
		assertTrue(html, html.contains("苏州工业园区管理委员会就智慧园区信息化平台建设项目进行公开招标"));
		assertFalse(shown(root, R.id.ll_dengluzhuce));
		assertTrue(inTable("zbtabs", "zb_guanzhu_id", "10002"));
	}

	@Test
	public void favouriteAddsAndRemovesWithTheIconAndLocalTable() throws Exception {
		// Checks the toggle in three places: the toast, the icon resource, and both the local
		// treetopcollect table and the server's favourites list. Reopening the same row shows
		// `collected` straight away, because the icon is read from the local table.
		saveLogin("demo", "123456");
		MainActivity main = startMain();
		BaseIndexFragment f = home(main);
		waitRows(f, 20);
		ZBInfoDetailActivity d = open(main, f, 0);
		assertEquals(R.drawable.collect, icon(d));
		d.findViewById(R.id.iv_conn).performClick();
		waitFor("added", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.collected, icon(d));
		assertTrue(inTable("treetopcollect", "tp_collect_id", "10001"));
		assertTrue(get("get_favorites_list.jsp?key=" + HttpMethodUtils.LOGIN_KEY).contains("南京市城区道路改造工程施工招标公告"));
		ZBInfoDetailActivity again = open(main, f, 0);
		assertEquals("the icon follows the local table", R.drawable.collected, icon(again));
		again.findViewById(R.id.iv_conn).performClick();
		waitFor("removed", () -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.collect, icon(again));
		assertFalse(inTable("treetopcollect", "tp_collect_id", "10001"));
		assertFalse(get("get_favorites_list.jsp?key=" + HttpMethodUtils.LOGIN_KEY).contains("南京市城区道路改造工程施工招标公告"));
	}

	@Test
	public void shareHandsTheTitleToTheShareStandIn() {
		MainActivity main = startMain();
		BaseIndexFragment f = home(main);
		waitRows(f, 20);
		ZBInfoDetailActivity d = open(main, f, 2);
		d.findViewById(R.id.btn_share).performClick();
		Intent chooser = shadowOf(d).getNextStartedActivity();
		// The share button starts a chooser whose EXTRA_INTENT is the send intent; its text is the
		// title followed by a fixed "--" suffix.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("广州地铁配套综合管廊工程招标预告--示例资讯平台，", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	// ---------------------------------------------------------------- rules the jobs rest on

	@Test
	public void visitorFavouriteOpensLoginAndRecordsNoHistoryThenAddsOnceLoggedIn() {
		// A visitor sees the login panel, and tapping favourite starts LoginActivity while leaving
		// both the icon and the zbtabs history unchanged. After logging in through that intent and
		// waiting for it to finish, the same detail screen can add and remove the favourite
		// without being reopened.
		MainActivity main = startMain();
		BaseIndexFragment f = home(main);
		waitRows(f, 20);
		ZBInfoDetailActivity d = open(main, f, 0);
		assertTrue(shown(d.getWindow().getDecorView(), R.id.ll_dengluzhuce));
		d.findViewById(R.id.iv_conn).performClick();
		Intent toLogin = shadowOf(d).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		idle();
		assertEquals(R.drawable.collect, icon(d));
		assertFalse(inTable("zbtabs", "zb_guanzhu_id", "10001"));

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		((EditText) login.findViewById(R.id.et_zhanghao)).setText("demo");
		((EditText) login.findViewById(R.id.et_mima)).setText("123456");
		login.findViewById(R.id.btn_denglu4).performClick();
		waitFor("the login", () -> login.isFinishing());
		idle();
		d.findViewById(R.id.iv_conn).performClick();
		waitFor("added", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		d.findViewById(R.id.iv_conn).performClick();
		waitFor("removed", () -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void searchPagesOnlyFullPagesAndShowsNoResult() {
		// Search pages the same way as the home list (20, then 32, then no more) and takes the
		// same area and type filters. A keyword with no match shows the no-result message inside
		// the `loading_progress` panel.
		MainActivity main = startMain();
		BaseIndexFragment f = list(search(main, "招标"));
		waitRows(f, 20);
		assertTrue(canLoadMore(f));
		footer(f).performClick();
		waitRows(f, 32);
		assertFalse(canLoadMore(f));
		area(f, 15, 2);
		waitFor("苏州 only", () -> rows(f).size() < 20);
		area(f, 0, -1);
		waitRows(f, 20);
		pick(f, R.id.rl_type, 1);
		waitRows(f, 13);
		BaseIndexFragment none = list(search(main, "没有这个词"));
		waitFor("no result", () -> text(none.getView(), R.id.load_message).equals("没有搜索结果"));
		assertTrue(shown(none.getView(), R.id.loading_progress));
	}

	@Test
	public void emptyFilterShowsNoDataAndRefreshShowsTheListAgain() {
		// Type row 2 combined with province row 2 matches nothing, so the rows empty and the
		// no-data panel appears. Refresh clears the filters and hides the panel again.
		BaseIndexFragment f = home(startMain());
		waitRows(f, 20);
		pick(f, R.id.rl_type, 2);
		waitRows(f, 4);
		area(f, 2, 0);
		waitFor("no data", () -> rows(f).isEmpty() && shown(f.getView(), R.id.loading_progress));
		assertEquals("啊哦，没有数据哦", text(f.getView(), R.id.load_message));
		pullToRefresh(f);
		waitRows(f, 20);
		assertFalse(shown(f.getView(), R.id.loading_progress));
	}

	@Test
	public void laterPageWithTheNoResultStatusKeepsTheRowsShown() throws Exception {
		MainActivity main = startMain();
		BaseIndexFragment f = home(main);
		waitRows(f, 20);
		pick(f, R.id.rl_type, 1);
		waitRows(f, 13);
		BaseIndexFragment found = list(search(main, "招标"));
		waitRows(found, 20);
		// The reply carries status 100 with an empty data array. For both the home list and the
		// search list, a footer tap must leave the rows already shown in place and put the footer
		// hint back to 查看更多.
		answering(200, "{\"status\":100,\"total\":0,\"data\":[]}", () -> {
			for (BaseIndexFragment l : new BaseIndexFragment[] {f, found}) {
				int shown = rows(l).size();
				footer(l).performClick();
				waitFor("the empty page", () -> text(footer(l), R.id.xlistview_footer_hint_textview).equals("查看更多"));
				assertEquals(shown, rows(l).size());
			}
		});
	}

	@Test
	public void failedLoadMoreAsksForTheSamePageAgain() throws Exception {
		MainActivity main = startMain();
		waitRows(home(main), 20);
		for (BaseIndexFragment f : new BaseIndexFragment[] {home(main), list(search(main, "招标"))}) {
			waitRows(f, 20);
			// A 500 with an empty body gives the network-error toast. The later footer tap then
			// gets the second page (32 rows), which shows the failure did not advance the page
			// number; this is checked for both the home list and the search list.
			answering(500, "", () -> {
				footer(f).performClick();
				waitFor("the failure", () -> "网络异常，无法连接到服务器".equals(ShadowToast.getTextOfLatestToast()));
			});
			// Clears the toast so the next waitFor cannot match the previous failure's toast.
			ShadowToast.reset();
			footer(f).performClick();
			waitRows(f, 32);
		}
	}

	@Test
	public void silentServerShowsCachedPageThenNoNetPanelsAndRetryLoads() throws Exception {
		// The first start loads page one while the server still answers, so a cached copy exists
		// for the second start.
		home(startMain());
		waitRows(home(MainActivity.instance), 20);
		// The socket is bound but never accepts, so requests get no reply. With the 1000 ms
		// timeout they fail quickly.
		try (ServerSocket silent = new ServerSocket(0)) {
			System.setProperty("welrovik.server", "http://127.0.0.1:" + silent.getLocalPort());
			AsyncHttpRequestUtil.getAsyncHttpClient().setTimeout(1000);
			MainActivity main = startMain();
			BaseIndexFragment f = home(main);
			// The cached rows must show before the timeout turns the list into the no-net panel
			// and raises its toast.
			assertEquals("the cached page shows first", 20, rows(f).size());
			waitFor("no net", () -> shown(f.getView(), R.id.ll_index_no_net));
			assertEquals("无法连接到网络，请稍后重试", ShadowToast.getTextOfLatestToast());
			ZBInfoDetailActivity d = open(main, f, 0);
			waitFor("detail no net", () -> shown(d.getWindow().getDecorView(), R.id.ll_no_net));
			System.setProperty("welrovik.server", server.getUrl());
			// With the property pointing back at the real server, tapping each no-net panel
			// reloads its screen.
			f.getView().findViewById(R.id.ll_index_no_net).performClick();
			waitFor("list back", () -> shown(f.getView(), android.R.id.list));
			assertEquals(20, rows(f).size());
			d.findViewById(R.id.ll_no_net).performClick();
			waitFor("detail back", () -> web(d) != null);
		} finally {
			// Restores the client timeout and the server property even when an assertion fails, so
			// later tests see the normal settings.
			AsyncHttpRequestUtil.getAsyncHttpClient().setTimeout(12000);
			System.setProperty("welrovik.server", server.getUrl());
		}
	}
}
