/*
 * Robolectric tests for the favourites and viewing-history screens, which list rows from per-user
 * local tables and open from the account tab. Most tests create a fresh user, open tender or
 * project details from the main tabs to star or view them, then open MyCollectionActivity or
 * HistoryLook and read their list adapters. The helpers treat each list as a header row, the data
 * rows and a trailing more row, so data row n sits at adapter position n + 1. One test fills the
 * tables directly through HistoryDatabaseHelper to check paging by twenty and newest-first order.
 */
package com.welrovik.swifthorseproject;

import static com.welrovik.swifthorseproject.AccountProfileTest.account;
import static com.welrovik.swifthorseproject.AccountProfileTest.newUser;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.welrovik.AppTestBase;
import com.welrovik.adapter.JingxuanBean;
import com.welrovik.db.HistoryDatabaseHelper;
import com.welrovik.fragment.list.BaseIndexFragment;
import com.welrovik.fragment.list.CollectionProjectFragment;
import com.welrovik.http.Datainfo02;
import com.welrovik.tools.StaticUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Issue 14: my favourites and my viewing history, kept in the local tables. */
public class AccountListsTest extends AppTestBase {

    /** The titles of the rows a list shows (header and footer left out). */
    private static List<String> titles(ListView list) {
        ListAdapter a = list.getAdapter();
        List<String> out = new ArrayList<>();
        // Position 0 and the last position are left out, so data rows run from 1 to getCount() -
        // 2; tender rows are Datainfo02 and project rows JingxuanBean.
        for (int i = 1; i < a.getCount() - 1; i++) {
            Object row = a.getItem(i);
            out.add(row instanceof Datainfo02 ? ((Datainfo02) row).getTitle() : ((JingxuanBean) row).getTitle());
        }
        return out;
    }

    private static void more(ListView list) {
        // Clicking the last row's view asks the list for its next page.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
    }

    /** Taps data row n of a list and runs the screen it starts from the given screen. */
    private static <T extends Activity> T open(Activity starter, ListView list, int n, Class<T> screen) {
        // Position n + 1 skips the header row, and the same value is passed as the id.
        list.performItemClick(list.getAdapter().getView(n + 1, null, list), n + 1, n + 1);
        // Running delayed UI tasks lets the click handler's startActivity be recorded before the
        // intent is read.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        Intent intent = shadowOf(starter).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The detail screen is built from the intent the tap produced, so it gets exactly the
        // extras the app sent.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps the favourite star of a detail screen and waits for the server's answer. */
    private static void star(Activity detail, int id, String toast) {
        // Clearing toasts first keeps an earlier identical toast from satisfying the wait.
        ShadowToast.reset();
        detail.findViewById(id).performClick();
        waitFor(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static ListView tenders(MainActivity main) {
        IndexActivity index = tab(main, "index");
        // The index tab's list is the one in whichever BaseIndexFragment sits in index_fragment.
        return ((BaseIndexFragment) index.getSupportFragmentManager().findFragmentById(R.id.index_fragment)).getListView();
    }

    private static ListView projects(MainActivity main) {
        return (ListView) tab(main, "search").findViewById(R.id.lv_jinxuan_serach);
    }

    private static <T extends Activity> ActivityController<T> openFromAccount(AccountActivity account, int row, Class<T> screen) {
        account.findViewById(row).performClick();
        // The account rows start their screens through MainActivity, so the started intent is read
        // from its shadow.
        return Robolectric.buildActivity(screen, shadowOf(MainActivity.instance).getNextStartedActivity()).setup();
    }

    /** Taps the screen's project tab and lets its fragment transaction run. */
    private static ListView projectTab(Activity screen, int button, android.support.v4.app.Fragment f) {
        screen.findViewById(button).performClick();
        // The tab click only schedules a fragment transaction; idling the main looper commits it
        // so the fragment's view exists.
        ShadowLooper.idleMainLooper();
        return projectList(f);
    }

    private static ListView projectList(android.support.v4.app.Fragment f) {
        return (ListView) f.getView().findViewById(R.id.lv_jlistview);
    }

    @Test
    public void favouritesFromTheDetailsAreListedOpenTheirDetailsAndFollowARemoval() {
        // A freshly created user means the favourites tables hold only what this test stars.
        AccountActivity account = account(newUser());
        MainActivity main = MainActivity.instance;
        // idle lets the tab lists load before their first rows are tapped.
        idle();
        star(open(main, tenders(main), 0, ZBInfoDetailActivity.class), R.id.iv_conn, "收藏成功");
        star(open(main, projects(main), 0, CopyOfNewActivity.class), R.id.copy_iv_connect, "收藏成功");

        ActivityController<MyCollectionActivity> screen = openFromAccount(account, R.id.myself_collect, MyCollectionActivity.class);
        MyCollectionActivity mine = screen.get();
        // treetop and project are the screen's two tab fragments, read by reflection.
        BaseIndexFragment tenderTab = ReflectionHelpers.getField(mine, "treetop");
        assertEquals(Arrays.asList("南京市城区道路改造工程施工招标公告"), titles(tenderTab.getListView()));
        ZBInfoDetailActivity tender = open(mine, tenderTab.getListView(), 0, ZBInfoDetailActivity.class);
        assertEquals("南京市城区道路改造工程施工招标公告", text(tender.getWindow().getDecorView(), R.id.tv_search_title));
        star(tender, R.id.iv_conn, "取消收藏成功");
        // Pausing and resuming makes the tender tab reload from its table, so the removal made on
        // the detail screen shows as an empty list with its empty message.
        screen.pause().resume();
        assertEquals(0, titles(tenderTab.getListView()).size());
        assertEquals("您还没有收藏过哦", text(tenderTab.getView(), R.id.tvs_hos));

        CollectionProjectFragment projectTab = ReflectionHelpers.getField(mine, "project");
        ListView list = projectTab(mine, R.id.rg_rb_project, projectTab);
        assertEquals(Arrays.asList("南京江北新区商务办公楼项目"), titles(list));
        // Project rows open their details for a result; returning RESULT_CANCELED is enough for
        // the tab to reload without the removed row.
        list.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult started = shadowOf(mine).getNextStartedActivityForResult();
        CopyOfNewActivity project = Robolectric.buildActivity(CopyOfNewActivity.class, started.intent).setup().get();
        star(project, R.id.copy_iv_connect, "取消收藏成功");
        shadowOf(mine).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals(0, titles(list).size());
        assertEquals("您还没有收藏过哦", text(projectTab.getView(), R.id.tvs));
    }

    /** Rule: a recreated favourites screen (a rotation) shows one list, and its tabs switch the restored lists. */
    @Test
    public void recreatedFavouritesScreenShowsOneListAndItsTabsSwitchThem() {
        AccountActivity account = account(newUser());
        ActivityController<MyCollectionActivity> screen = openFromAccount(account, R.id.myself_collect, MyCollectionActivity.class);
        // Switching to the project tab before recreate makes the restored screen show the project
        // list.
        screen.get().findViewById(R.id.rg_rb_project).performClick();
        ShadowLooper.idleMainLooper();
        screen.recreate();
        idle();
        MyCollectionActivity mine = screen.get();
        // After recreate only the project fragment's view may be visible in the container, not
        // both restored fragments.
        assertEquals(Arrays.asList(((CollectionProjectFragment) ReflectionHelpers.getField(mine, "project")).getView()), shownLists(mine));
        mine.findViewById(R.id.rg_rb_invite_tenders).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(((BaseIndexFragment) ReflectionHelpers.getField(mine, "treetop")).getView()), shownLists(mine));
    }

    private static List<View> shownLists(Activity screen) {
        // Collects the visible children of the fragment container; more than one means the
        // restored fragments overlap.
        ViewGroup box = screen.findViewById(R.id.collection_fragment);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i).getVisibility() == View.VISIBLE) {
                out.add(box.getChildAt(i));
            }
        }
        return out;
    }

    @Test
    public void viewedTendersAndProjectsAreListedNewestFirstAndOpenTheirDetails() {
        AccountActivity account = account(newUser());
        MainActivity main = MainActivity.instance;
        idle();
        // Tender 0 is viewed twice with tender 1 between, so history must list it once and first;
        // projects are viewed 1 then 0, so project 0 comes first.
        open(main, tenders(main), 0, ZBInfoDetailActivity.class);
        open(main, tenders(main), 1, ZBInfoDetailActivity.class);
        open(main, tenders(main), 0, ZBInfoDetailActivity.class);
        open(main, projects(main), 1, CopyOfNewActivity.class);
        open(main, projects(main), 0, CopyOfNewActivity.class);

        HistoryLook history = openFromAccount(account, R.id.myself_history, HistoryLook.class).get();
        assertEquals(Arrays.asList("南京市城区道路改造工程施工招标公告", "苏州智慧园区信息化平台建设招标公告"), titles(history.ht.getListView()));
        ZBInfoDetailActivity tender = open(history, history.ht.getListView(), 1, ZBInfoDetailActivity.class);
        assertEquals("苏州智慧园区信息化平台建设招标公告", text(tender.getWindow().getDecorView(), R.id.tv_search_title));

        ListView list = projectTab(history, R.id.historylook_rb_supervisory, history.hf);
        assertEquals(Arrays.asList("南京江北新区商务办公楼项目", "广州南沙国际会展中心项目"), titles(list));
        // Position 2 is the second data row, the project viewed earlier, whose JingxuanBean extra
        // carries content id 20002.
        list.performItemClick(null, 2, 2);
        Intent project = shadowOf(history).getNextStartedActivity();
        assertEquals(CopyOfNewActivity.class.getName(), project.getComponent().getClassName());
        assertEquals("20002", ((JingxuanBean) project.getSerializableExtra("data")).getContentId());
    }

    /** Rules: both lists show 20 rows a page, newest first; a reload after a removal starts again at the newest. */
    @Test
    public void favouritesAndHistoryPageByTwentyNewestFirst() {
        AccountActivity account = account(newUser());
        HistoryDatabaseHelper helper = MainActivity.instance.getInstanceHelper();
        // Table names are a base name followed by the user name; they are created here so rows can
        // be inserted before any screen opens.
        String user = MainActivity.UserNameTables;
        for (String table : new String[] {"treetopcollect", "projectcollect", "zbtabs"}) {
            helper.createDb(MainActivity.instance.getinstanceDatabase(), table + user);
        }
        List<String> newest = new ArrayList<>();
        for (int i = 1; i <= 25; i++) {
            ContentValues tender = new ContentValues();
            tender.put("tp_collect_id", "" + i);
            tender.put("tp_collect_title", "标" + i);
            helper.insertdb("treetopcollect" + user, tender);
            ContentValues project = new ContentValues();
            project.put("pjguanzhu_id", "" + i);
            project.put("pj_title", "标" + i);
            helper.insertdb("projectcollect" + user, project);
            // (i * 7) % 25 + 1 gives each id from 1 to 25 once in a shuffled order, since 7 and 25
            // share no factor: i = 1 gives 8, i = 2 gives 15, i = 25 gives 1. Each view stamps its
            // own id as update time.
            int visit = (i * 7) % 25 + 1;
            ContentValues seen = new ContentValues();
            seen.put("zb_guanzhu_id", "" + visit);
            seen.put("zb_tittle", "标" + visit);
            seen.put("zb_updatatime", visit);
            helper.insertdb("zbtabs" + user, seen);
            // Prepending makes newest the titles from 25 down to 1, the expected newest-first
            // order.
            newest.add(0, "标" + i);
        }

        ActivityController<MyCollectionActivity> screen = openFromAccount(account, R.id.myself_collect, MyCollectionActivity.class);
        MyCollectionActivity mine = screen.get();
        ListView tenders = ((BaseIndexFragment) ReflectionHelpers.getField(mine, "treetop")).getListView();
        // The first page shows 20 rows, 25 down to 6; the more row adds the last 5.
        assertEquals(newest.subList(0, 20), titles(tenders));
        more(tenders);
        assertEquals(newest, titles(tenders));
        helper.DeleteId("treetopcollect" + user, "tp_collect_id=?", "25");
        // With id 25 deleted and isLoaderTree set, the resume reloads from the newest remaining
        // row, giving 24 down to 5.
        StaticUtil.isLoaderTree = true;
        screen.pause().resume();
        assertEquals(newest.subList(1, 21), titles(tenders));

        ListView projects = projectTab(mine, R.id.rg_rb_project, ReflectionHelpers.getField(mine, "project"));
        assertEquals(newest.subList(0, 20), titles(projects));
        more(projects);
        assertEquals(newest, titles(projects));
        // The project detail is opened for a result, and id 25 is deleted before the cancelled
        // result makes the tab reload.
        projects.performItemClick(null, 1, 1);
        Intent started = shadowOf(mine).getNextStartedActivityForResult().intent;
        helper.DeleteId("projectcollect" + user, "pjguanzhu_id=?", "25");
        shadowOf(mine).receiveResult(started, Activity.RESULT_CANCELED, null);
        assertEquals(newest.subList(1, 21), titles(projects));

        HistoryLook history = openFromAccount(account, R.id.myself_history, HistoryLook.class).get();
        ListView seen = history.ht.getListView();
        // Though inserted shuffled, the history is expected in update-time order, 25 down to 1.
        assertEquals(newest.subList(0, 20), titles(seen));
        more(seen);
        assertEquals(newest, titles(seen));
    }
}
