/*
 * Exercises the fetch, download, date and share helpers directly against the test server, together
 * with the attachment links of the tender detail screen. The fetch helpers report back through
 * callbacks. Each callback appends to one shared list, and the test waits on the list's size, so
 * the replies are checked in call order. The attachment test feeds a reply straight into the
 * detail handler, follows the download manager's record of the download, and then plays the
 * completion broadcast so the screen opens the file.
 */
package com.welrovik.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Message;
import android.view.ViewGroup;

import com.welrovik.AppTestBase;
import com.welrovik.handler.DetailAbstractHandler;
import com.welrovik.helper.DateUtils;
import com.welrovik.helper.HttpDownloader;
import com.welrovik.swifthorseproject.MainActivity;
import com.welrovik.swifthorseproject.R;
import com.welrovik.swifthorseproject.ZBInfoDetailActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The fetch, download and share helpers no screen uses yet, and the detail screen's attachment links. */
public class DownloadsAndShareTest extends AppTestBase {

    @Test
    public void fetchHelpersReadTheServer() throws Exception {
        // Starting MainActivity gives the helpers a live context and sets up the shared test
        // server.
        MainActivity main = startMain();
        String ws = server.getUrl() + "/httpget/webservice/";
        final List<String> got = new ArrayList<>();
        // Both callbacks write into the same list, so each call below waits for the list to grow
        // by exactly one entry.
        DataRequest.CallBack callback = new DataRequest.CallBack() {
            public void sendmessage(String str) {
                got.add(str);
            }

            public void sendnomessage() {
                got.add("none");
            }
        };
        DataRequest.getData(main, ws + "get_zb_index_v2.jsp?prg=2", callback);
        waitFor("the index page", () -> got.size() == 1);
        assertTrue(got.get(0).contains("深圳人民医院门诊楼装修工程招标变更"));
        // An unknown page reaches sendnomessage, which records "none".
        DataRequest.getData(main, ws + "no_such.jsp", callback);
        waitFor("the failure", () -> got.size() == 2);
        assertEquals("none", got.get(1));

        // The detail helper takes the page URL and the numeric id separately and returns the
        // page's HTML.
        DownWebViewData.getWebViewData(main, ws + "wapdetail.jsp", 10003, new DownWebViewData.DownWebViewCallBack() {
            public void response_ok(String text) {
                got.add(text);
            }

            public void response_error() {
                got.add("error");
            }
        });
        waitFor("the detail page", () -> got.size() == 3);
        assertTrue(got.get(2).contains("<h3>苏州污水处理厂提标改造工程招标结果</h3>"));

        HttpDownloader downloader = new HttpDownloader();
        assertTrue(downloader.download(ws + "get_zb_index_v2.jsp?prg=2").startsWith("{\"status\":200,\"total\":4,"));
        // downFile returns 0 when it writes the body under the external storage folder and name it
        // is given.
        assertEquals(0, downloader.downFile(ws + "get_zb_index_v2.jsp?prg=2", "yunfan/", "changes.json"));
        File saved = new File(Environment.getExternalStorageDirectory(), "yunfan/changes.json");
        assertTrue(new String(Files.readAllBytes(saved.toPath()), "UTF-8").contains("\"total\":4,"));
        // A second downFile to the same folder and name returns 1, unlike the first call.
        assertEquals(1, downloader.downFile(ws + "get_zb_index_v2.jsp?prg=1", "yunfan/", "changes.json"));

        // The milliseconds count is turned into a year-month-day day string.
        assertEquals("2023-11-15", DateUtils.MSECToDate("1700049600000"));
    }

    @Test
    public void detailAttachmentLinksDownloadAndOpenTheFileWhenDone() {
        startMain();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ZBInfoDetailActivity.class).putExtra("favoritesid", "10003");
        ZBInfoDetailActivity detail = Robolectric.buildActivity(ZBInfoDetailActivity.class, open).setup().get();
        idle();
        String file = server.getUrl() + "/httpget/webservice/wapdetail.jsp?id=10003";
        // The handler is given the reply directly, with message code 1, so no network request is
        // needed.
        DetailAbstractHandler handler = new DetailAbstractHandler(detail, "");
        handler.handleMessage(Message.obtain(handler, 1, "{\"status\":\"200\",\"title\":\"苏州污水处理厂提标改造工程招标结果\","
                + "\"updatetime\":\"2026-12-01\",\"xmdz\":\"江苏-苏州\",\"fromurl\":\"\",\"downLoadLink\":[{\"url\":\"" + file
                + "\",\"filename\":\"10003.html\"},{\"url\":\"No Permission\",\"filename\":\"b.doc\"}]}"));
        assertEquals("更新：2026-12-01", text(detail.getWindow().getDecorView(), R.id.tv_search_date));
        ViewGroup links = (ViewGroup) detail.findViewById(R.id.ll_download);
        // Each link shows a numbered label. A link whose url is "No Permission" shows the
        // no-permission label instead of a number.
        assertEquals("附件1 | 无权限下载 | ", visibleTexts(links));

        // Clicking a permitted link queues a download, which the download manager records with the
        // source URL.
        links.getChildAt(0).performClick();
        Cursor download = ((DownloadManager) detail.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
        assertTrue(download.moveToFirst());
        assertEquals(file, download.getString(download.getColumnIndex(DownloadManager.COLUMN_URI)));
        String local = download.getString(download.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
        // The file is saved under the public downloads folder in yunfan_file, keeping the name the
        // reply gave.
        assertTrue(local.endsWith(Environment.DIRECTORY_DOWNLOADS + "/yunfan_file/10003.html"));

        // The system's download manager announces the finished download.
        detail.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, download.getLong(download.getColumnIndex(DownloadManager.COLUMN_ID))));
        // The completion broadcast carries the download's id, and the detail screen then opens the
        // local file with ACTION_VIEW.
        idle();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(local, view.getData().toString());
    }

    @Test
    public void shareSendsTheCompanyTextWithAScreenshot() {
        MainActivity main = startMain();
        // share(0) starts a chooser whose inner send intent begins with the company text. The
        // screenshot is not checked here.
        new ShareUtils(main, main).share(0);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("星河科技有限公司 客服热线"));
    }
}
