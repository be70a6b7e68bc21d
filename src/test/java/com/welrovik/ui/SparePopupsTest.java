/*
 * Builds the spare popups directly on a running MainActivity, or on its account tab, and drives
 * them as a user would. The tests click their rows and buttons and capture what each listener
 * receives. Each popup is set up through its own init call before it is shown or clicked, because
 * the list views the test reaches into come from that call. The last test creates a tracker on the
 * server, loads it into NewTrackerActivity, and then opens the popup that lists the created
 * trackers.
 */
package com.welrovik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.eltarix.popWindow.ZhucePopWindow;
import com.welrovik.AppTestBase;
import com.welrovik.model.MultiChoseModel;
import com.welrovik.swifthorseproject.AccountActivity;
import com.welrovik.swifthorseproject.MainActivity;
import com.welrovik.swifthorseproject.NewTrackerActivity;
import com.welrovik.swifthorseproject.R;
import com.welrovik.swifthorseproject.ShengFilterWindow;
import com.welrovik.tools.HttpMethodUtils;
import com.welrovik.tools.LocationData;
import com.welrovik.tools.StaticUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The popups no screen opens yet, used as their code sets out. */
public class SparePopupsTest extends AppTestBase {

    @Test
    public void multiChoiceDialogHandsTheTickedRowsToItsListener() {
        MainActivity main = startMain();
        final List<MultiChoseModel> chosen = new ArrayList<>();
        MultDialog dialog = new MultDialog();
        // Row 1 starts ticked, and the 1 passed here returns as every chosen item's choseType.
        dialog.initMultDialog(main, "信息类型", 1, new String[] {"招标公告", "招标预告", "招标变更"},
                new boolean[] {false, true, false});
        dialog.setOnWindowItemClickListener(chosen::addAll);
        dialog.showMultiDialog();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // Ticking row 2 and confirming hands both ticked rows to the listener in list order.
        shown.getListView().performItemClick(null, 2, 2);
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The listener runs from the button's click handling, so the looper is drained before the
        // captured list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, chosen.size());
        assertEquals("招标预告", chosen.get(0).getItemName());
        assertEquals("招标变更", chosen.get(1).getItemName());
        assertEquals(1, chosen.get(1).getChoseType());
    }

    @Test
    public void decorationFilterSendsItsCodeAndTheWholeCountryComesWithNoCity() {
        MainActivity main = startMain();
        final int[] code = {0};
        AlertFilterWindow decoration = new AlertFilterWindow(main);
        // The filter is told which item array to list. Clicking row 1 of this list, 精装修, sends
        // item code 2, so the code passed on is not the row index.
        decoration.initAlertFilterWindow(100, "装修选择", 15, StaticUtil.HENGYE_ITEM, 0);
        decoration.setOnWindowItemClickListener((type, itemCode, name, position) -> code[0] = itemCode);
        ((ListView) decoration.getContentView().findViewById(R.id.lv_chose_filter_item)).performItemClick(null, 1, 1);
        assertEquals("精装修", StaticUtil.HENGYE_ITEM[1]);
        assertEquals(2, code[0]);

        final LocationData[] picked = new LocationData[2];
        DropDownWindow areas = new DropDownWindow(main);
        // InitDropDownWindow builds the province and city lists, and the click handlers below
        // depend on that.
        areas.InitDropDownWindow(main.findViewById(R.id.llyt_tracker));
        areas.setOnWindowItemClickListener((city, province) -> {
            picked[0] = city;
            picked[1] = province;
        });
        ListView provinces = (ListView) areas.getContentView().findViewById(R.id.province_list);
        // Province row 15 fills the city list, and city row 1 sends 南京 as the city.
        provinces.performItemClick(null, 15, 15);
        ((ListView) areas.getContentView().findViewById(R.id.city_list)).performItemClick(null, 1, 1);
        assertEquals("南京", picked[0].getName());
        // Province row 0, 全国, sends the whole country with a null city and needs no city click.
        provinces.performItemClick(null, 0, 0);
        assertEquals("全国", picked[1].getName());
        assertEquals(null, picked[0]);
    }

    @Test
    public void provinceAndPhonePopupsShowAndClose() {
        MainActivity main = startMain();
        View anchor = main.findViewById(R.id.llyt_tracker);
        ShengFilterWindow sheng = new ShengFilterWindow(main, main.getLayoutInflater(), null, null, "省份");
        // initWindow and then initView must run before the popup is shown or its list is reached.
        // The list allows a single choice.
        sheng.initWindow();
        sheng.initView();
        sheng.showAsDropDown(anchor);
        assertTrue(sheng.isShowing());
        ListView provinces = (ListView) sheng.getContentView().findViewById(R.id.lv_chose_filter_item);
        assertEquals(ListView.CHOICE_MODE_SINGLE, provinces.getChoiceMode());

        AccountActivity account = tab(main, "account");
        // The phone popup shows the number it was given. Cancel closes it with a toast, and
        // confirm also closes it.
        ZhucePopWindow phone = new ZhucePopWindow(account, account, "13800000000", "123456");
        phone.showPopupWindow(anchor);
        assertEquals("13800000000", text(phone.getContentView(), R.id.tv_myPhone));
        phone.getContentView().findViewById(R.id.btn_quxiao).performClick();
        assertEquals("取消验证", ShadowToast.getTextOfLatestToast());
        assertFalse(phone.isShowing());
        phone.showPopupWindow(anchor);
        phone.getContentView().findViewById(R.id.btn_queding).performClick();
        assertFalse(phone.isShowing());
    }

    @Test
    public void createdTrackersPopUpFromTheNewTrackerScreen() throws Exception {
        saveLogin("demo", "123456");
        startMain();
        waitFor("the auto-login", () -> !HttpMethodUtils.LOGIN_KEY.isEmpty());
        // The keyword is URL-encoded because it goes into a raw form body.
        postForm("track_action.jsp", "key=" + HttpMethodUtils.LOGIN_KEY + "&title=bridge&keyword1=%E6%A1%A5");
        NewTrackerActivity screen = Robolectric.buildActivity(NewTrackerActivity.class).setup().get();
        // sendRequest loads the trackers into the public newtrackerList, so the test waits for
        // exactly the one tracker just created.
        screen.sendRequest();
        waitFor("the tracker list", () -> screen.newtrackerList.size() == 1);

        // The created-trackers label opens an AddPopWindow whose list shows the new tracker's
        // title.
        screen.findViewById(R.id.tv_yichuanjian).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop instanceof com.welrovik.swifthorseproject.AddPopWindow && pop.isShowing());
        ListView list = (ListView) pop.getContentView().findViewById(R.id.lv_tracker_yi);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("bridge", text(list.getAdapter().getView(0, null, list), R.id.tv_mingcheng));
    }
}
