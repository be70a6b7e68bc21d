/*
 * Drives the project search screens end to end under Robolectric against the test server from
 * AppTestBase: the premium and normal lists, keyword search, the area and type filters, the detail
 * page, the history and favourites. Each test starts the main screen, reaches the search tab and
 * works its lists through helpers that act like a user. pull() drags a list down to refresh it,
 * more() taps the last adapter row for the next page, pick() and area() tap rows in filter popups,
 * and titles() reads the rows back. Each helper ends with idle(), so the list has settled before a
 * test reads it.
 */
package com.welrovik.swifthorseproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welrovik.AppTestBase;
import com.welrovik.tools.HttpMethodUtils;
import com.welrovik.tools.Preferences;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ProjectsTest extends AppTestBase {

	/**
	 * Tests lower the server's page size to 5. Setting it back to 20 after each test keeps that
	 * change out of the next test's first page.
	 */
	@After
	public void pageSize() {
		server.setPageSize(20);
	}

	@Test
	public void premiumListShowsTheCacheThenTheServerPagesAndFilters() throws Exception {
		// Seeds the stored copy of the premium list with one row, then starts the app while the
		// server answers 503. The only title that can then appear is the cached one.
		Preferences.getInstance(RuntimeEnvironment.getApplication()).putString("JingxuanProject",
				"{\"status\":200,\"data\":[{\"contentId\":\"1\",\"title\":\"缓存的项目\"}]}");
		List<MainActivity> started = new ArrayList<>();
		answering(503, "", () -> started.add(startMain()));
		MainActivity main = started.get(0);
		SearchActivity search = tab(main, "search");
		ListView list = search.findViewById(R.id.lv_jinxuan_serach);
		assertEquals(Arrays.asList("缓存的项目"), titles(list));
		// With pages of 5, a refresh replaces the cached row with 5 server rows and rewrites the
		// stored copy, so the fifth title is found in it. One load-more then appends 5 more,
		// giving 10.
		server.setPageSize(5);
		pull(list);
		assertEquals(5, titles(list).size());
		assertTrue(Preferences.getInstance(search).getString("JingxuanProject").contains(titles(list).get(4)));
		more(list);
		assertEquals(10, titles(list).size());
		// The area filter leaves one project, and the type picked next keeps it and puts its name
		// on the button. A pull-to-refresh then restores the button's default label and reloads 5
		// rows.
		area(search, 15, 1);
		assertEquals(Arrays.asList("南京江北新区商务办公楼项目"), titles(list));
		pick(search.findViewById(R.id.rl_type), R.id.industry_list, 2);
		assertEquals(Arrays.asList("南京江北新区商务办公楼项目"), titles(list));
		assertEquals("办公楼", text(search.getWindow().getDecorView(), R.id.btn_type));
		pull(list);
		assertEquals("类型", text(search.getWindow().getDecorView(), R.id.btn_type));
		assertEquals(5, titles(list).size());
	}

	@Test
	public void normalListLoadsRefreshesAndLoadsMore() throws Exception {
		SearchActivity search = tab(startMain(), "search");
		search.findViewById(R.id.btn_normal).performClick();
		ListView list = search.findViewById(R.id.lv_normal_serach);
		assertTrue(shown(search.getWindow().getDecorView(), R.id.lv_normal_serach));
		assertFalse(shown(search.getWindow().getDecorView(), R.id.search_action_bar));
		// The normal list shows 8 rows at the default page size. With pages of 5 it shows 5 after
		// a refresh and 5 + 3 = 8 after one more page, so it holds 8 rows in all.
		assertEquals(8, titles(list).size());
		server.setPageSize(5);
		pull(list);
		assertEquals(5, titles(list).size());
		// A load-more that gets a 500 shows the network error toast and adds nothing. The next
		// tap, with normal answers again, still loads the missing 3 rows.
		answering(500, "", () -> {
			more(list);
			waitFor("the failure", () -> "网络异常，无法连接到服务器".equals(ShadowToast.getTextOfLatestToast()));
		});
		more(list);
		assertEquals(8, titles(list).size());
		// A reply with status 100 and an empty data array leaves the 8 rows and their order as
		// they were.
		answering(200, "{\"status\":100,\"total\":0,\"data\":[]}", () -> more(list));
		assertEquals(8, titles(list).size());
		assertEquals("洛阳农业科技示范园项目", titles(list).get(7));
	}

	@Test
	public void keywordSearchFromTheProjectsTab() {
		MainActivity main = startMain();
		SearchActivity search = tab(main, "search");
		SearchProjectActivity result = searchFor(main, "中心");
		assertEquals("精选搜索", text(result.getWindow().getDecorView(), R.id.tittle_search));
		ListView list = result.findViewById(R.id.lv_jinxuan_serach);
		assertEquals(Arrays.asList("广州南沙国际会展中心项目", "合肥滨湖新区社区服务中心项目", "西安高新区数据中心项目"), titles(list));
		pick(result.findViewById(R.id.rl_type), R.id.industry_list, 10);
		assertEquals(Arrays.asList("广州南沙国际会展中心项目"), titles(list));
		search.findViewById(R.id.btn_normal).performClick();
		result = searchFor(main, "火星");
		assertEquals("普通搜索", text(result.getWindow().getDecorView(), R.id.tittle_search));
		// A keyword with no match shows the empty message while the progress view stays visible.
		assertEquals("没有搜索结果", text(result.getWindow().getDecorView(), R.id.project_nodata));
		assertTrue(shown(result.getWindow().getDecorView(), R.id.loading_progress));
	}

	@Test
	public void aRowOpensTheProjectDetailAndIsRecordedInTheHistory() {
		saveLogin("demo", "123456");
		MainActivity main = startMain();
		// Row 0 of the premium list is project 20001. For a logged-in user, opening it records it
		// in that user's history table and renders its title and stage into the WebView, and the
		// login banner stays hidden.
		CopyOfNewActivity detail = detail(main, 0);
		assertTrue(main.getInstanceHelper().getidExist("searchprojectdemo", "pjguanzhu_id", "20001"));
		WebView web = detail.findViewById(R.id.wb_contents);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("南京江北新区商务办公楼项目") && html.contains("设计阶段"));
		assertFalse(shown(detail.getWindow().getDecorView(), R.id.rl_dengluzhuce));
	}

	@Test
	public void favouriteIsAddedAndRemovedWithTheLocalTable() {
		saveLogin("demo", "123456");
		MainActivity main = startMain();
		CopyOfNewActivity detail = detail(main, 0);
		View star = detail.findViewById(R.id.copy_iv_connect);
		// Threads are counted before the first tap, so the final check covers both taps together.
		long workers = volleyThreads();
		star.performClick();
		waitFor("收藏成功", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(main.getInstanceHelper().getidExist("projectcollectdemo", "pjguanzhu_id", "20001"));
		assertEquals(R.drawable.collected, shadowOf(star.getBackground()).getCreatedFromResId());
		star.performClick();
		waitFor("取消收藏成功", () -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(main.getInstanceHelper().getidExist("projectcollectdemo", "pjguanzhu_id", "20001"));
		assertEquals(R.drawable.collect, shadowOf(star.getBackground()).getCreatedFromResId());
		assertEquals("the taps share one request queue", 4, volleyThreads() - workers);
	}

	@Test
	public void visitorIsSentToLoginAndTheBannerHidesOnceLoggedIn() {
		MainActivity main = startMain();
		CopyOfNewActivity detail = detail(main, 0);
		detail.findViewById(R.id.copy_iv_connect).performClick();
		// A visitor who taps the star is sent to LoginActivity while the banner stays shown.
		// Tapping the banner also opens LoginActivity, and only a RESULT_OK from it hides the
		// banner.
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertTrue(shown(detail.getWindow().getDecorView(), R.id.rl_dengluzhuce));
		detail.findViewById(R.id.rl_dengluzhuce).performClick();
		Intent login = shadowOf(detail).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		shadowOf(detail).receiveResult(login, Activity.RESULT_OK, new Intent());
		assertFalse(shown(detail.getWindow().getDecorView(), R.id.rl_dengluzhuce));
	}

	/** Rules: the filters go as names; "全国" clears province and city for the requests after it too. */
	@Test
	public void filtersAreSentAsNamesAndNationwideClearsTheArea() {
		SearchActivity search = tab(startMain(), "search");
		ListView list = search.findViewById(R.id.lv_jinxuan_serach);
		pick(search.findViewById(R.id.rl_stage), R.id.industry_list, 2);
		assertEquals(Arrays.asList("南京江北新区商务办公楼项目", "重庆渝中区体育公园项目"), titles(list));
		area(search, 15, 1);
		assertEquals(Arrays.asList("南京江北新区商务办公楼项目"), titles(list));
		assertEquals("南京", text(search.getWindow().getDecorView(), R.id.btn_area));
		area(search, 0, -1);
		assertEquals("全国", text(search.getWindow().getDecorView(), R.id.btn_area));
		assertEquals(2, titles(list).size());
		pick(search.findViewById(R.id.rl_type), R.id.industry_list, 8);
		assertEquals(Arrays.asList("重庆渝中区体育公园项目"), titles(list));
	}

	/** Rule: the keyword goes encoded (twice, as the server reads it), spaces and Chinese intact. */
	@Test
	public void keywordWithSpacesAndChineseIsEncoded() {
		MainActivity main = startMain();
		SearchActivity search = tab(main, "search");
		search.findViewById(R.id.btn_normal).performClick();
		SearchProjectActivity result = searchFor(main, "苏州 污水厂");
		assertEquals(Arrays.asList("苏州工业园区污水厂四期项目"), titles(result.findViewById(R.id.lv_normal_serach)));
	}

	/** Rule: status -2 (already a favourite on the server) marks the project collected locally. */
	@Test
	public void favouriteAlreadyOnTheServerIsMarkedCollected() throws Exception {
		saveLogin("demo", "123456");
		MainActivity main = startMain();
		// Marks project 20002 as a favourite on the server by calling the endpoint directly with
		// the current login key. Opening the stream sends the request, and closing it releases the
		// connection.
		new URL(server.getUrl() + "/httpget/webservice/jp_xm_favorite.jsp?favoritesid=20002&key=" + HttpMethodUtils.LOGIN_KEY)
				.openStream().close();
		CopyOfNewActivity detail = detail(main, 1);
		View star = detail.findViewById(R.id.copy_iv_connect);
		// The star starts out uncollected, because the local table knows nothing of the server's
		// favourite.
		assertEquals(R.drawable.collect, shadowOf(star.getBackground()).getCreatedFromResId());
		star.performClick();
		waitFor("collected", () -> main.getInstanceHelper().getidExist("projectcollectdemo", "pjguanzhu_id", "20002"));
		assertEquals(R.drawable.collected, shadowOf(star.getBackground()).getCreatedFromResId());
		star.performClick();
		waitFor("取消收藏成功", () -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Opens the detail of a premium row from the projects tab. */
	private static CopyOfNewActivity detail(MainActivity main, int row) {
		// Adapter position 0 is not a project row, so row n is clicked at position n + 1, matching
		// the positions titles() reads.
		ListView list = ((SearchActivity) tab(main, "search")).findViewById(R.id.lv_jinxuan_serach);
		shadowOf(main).clearNextStartedActivities();
		list.performItemClick(null, row + 1, row + 1);
		// Robolectric records a started activity's intent but does not launch it, so the detail
		// screen is built from that intent. Clearing older intents first makes sure the intent
		// read here came from this click.
		CopyOfNewActivity detail = Robolectric.buildActivity(CopyOfNewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		idle();
		return detail;
	}

	/** Taps the tab's search icon, searches for the keyword in the screen it starts and runs the result screen. */
	private static SearchProjectActivity searchFor(MainActivity main, String keyword) {
		shadowOf(main).clearNextStartedActivities();
		((SearchActivity) tab(main, "search")).findViewById(R.id.iv_top_search).performClick();
		ProjectSearchActivity input = Robolectric.buildActivity(ProjectSearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		((EditText) input.findViewById(R.id.et_searchText)).setText(keyword);
		input.findViewById(R.id.ic_search).performClick();
		// The keyword reaches the result screen only through the intent the input screen starts,
		// so that intent is built into the activity the test reads.
		SearchProjectActivity result = Robolectric.buildActivity(SearchProjectActivity.class, shadowOf(input).getNextStartedActivity()).setup().get();
		idle();
		return result;
	}

	/** Picks a province in the area popup, then (city >= 0) a city of it. */
	private static void area(SearchActivity search, int province, int city) {
		search.findViewById(R.id.rl_area).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((ListView) pop.findViewById(R.id.province_list)).performItemClick(null, province, province);
		// A negative city stops after the province, which is how the "全国" row is chosen without a
		// city.
		if (city >= 0) {
			((ListView) pop.findViewById(R.id.city_list)).performItemClick(null, city, city);
		}
		idle();
	}

	private static List<String> titles(ListView list) {
		List<String> out = new ArrayList<>();
		ListAdapter a = list.getAdapter();
		// Skips adapter position 0 and the last position, the row more() clicks, so only project
		// rows are read. An adapter with fewer than 3 entries gives an empty list.
		for (int i = 1; i < a.getCount() - 1; i++) {
			out.add(text(a.getView(i, null, list), R.id.tv_jingtong_title));
		}
		return out;
	}

	/** Opens a filter popup with its button and taps a row of the given list in it. */
	private static void pick(View button, int listId, int position) {
		button.performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView l = pop.getContentView().findViewById(listId);
		l.performItemClick(null, position, position);
		idle();
	}

	private static void pull(ListView list) {
		// Sends one drag from y = 100 down to y = 350 in three moves, all with the same timestamp,
		// which the list takes as a pull-to-refresh. idle() then lets the reload finish.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 100, 0));
		for (int y : new int[] {150, 250, 350}) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 350, 0));
		idle();
	}

	private static void more(ListView list) {
		// The last adapter entry is the load-more row, so clicking its view asks for the next
		// page.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		idle();
	}
}
