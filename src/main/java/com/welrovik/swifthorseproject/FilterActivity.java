/*
 * Filter screen where six rows each open the shared AlertFilterWindow popup. Each popup is set up
 * with a chose-type code from 11 to 16, an option array, and that row's remembered position.
 * onWindowItemClick routes the choice by that code to update the row's label and index. Picking a
 * province calls getShi, which fetches that province's cities into shi and the static shiMap; the
 * city row opens only once shiMap is non-empty. The filter button hands every label text back to
 * the caller with result code 111.
 */
package com.welrovik.swifthorseproject;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.welrovik.activity.AbstractNavActivity;
import com.welrovik.model.ChoseModel;
import com.welrovik.tools.StaticUtil;
import com.welrovik.ui.AlertFilterWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterActivity extends AbstractNavActivity implements
		View.OnClickListener, AlertFilterWindow.OnWindowItemClickListener {

	private ArrayList<ChoseModel> hangyeList;
	private TextView tv_hangye;
	private RelativeLayout rl_hangye;
	private RelativeLayout rl_jieduan;
	private RelativeLayout rl_sheng;
	private RelativeLayout rl_shi;
	private RelativeLayout rl_Type;
	private TextView tv_jieduan;
	private TextView tv_sheng;
	private TextView tv_shi;
	private TextView tv_Type;

	private RelativeLayout rl_yeType;
	private TextView tv_yeType;

	private ArrayList<ChoseModel> typeList;

	private LinearLayout parentLl;
	private AlertFilterWindow window;

	private Button filterBtn;

	private String[] sheng = null;
	private String[] id = null;
	/**
	 * City names from the latest getShi response, indexed by the city popup's position and
	 * replaced wholesale on each response.
	 */
	private String[] shi = null;
	private String[] shiId = null;
	private TextView tv_back;
	/**
	 * Each index remembers the last chosen position for its row and is passed as the last argument
	 * to initAlertFilterWindow whenever that row's popup is rebuilt.
	 */
	private int yeTypeIndex = 0;
	private int jieduanIndex = 0;
	private int shengIndex = 0;
	private int leibieIndex = 0;
	private int hangyeeIndex = 0;
	private int shiIndex = 0;
	private RequestQueue queque;
	/**
	 * Static, so shared across instances: it maps a city name to the areaid_str integer from
	 * getShi. It is cleared when the province row is tapped and serves as the "cities loaded"
	 * signal for the city row.
	 */
	public static Map<String,Integer> shiMap=new HashMap<String, Integer>();
	/**
	 * Binds every selectable row, the filter button and the back text to onClick; one
	 * AlertFilterWindow is created here and reused for every row.
	 */
	@Override
	public void afterSetContentView() {

		super.afterSetContentView();
		this.hangyeList = new ArrayList<ChoseModel>();
		this.typeList = new ArrayList<ChoseModel>();

		parentLl = (LinearLayout) findViewById(R.id.ll_parent);

		tv_hangye = (TextView) findViewById(R.id.tv_hangye);
		rl_hangye = (RelativeLayout) findViewById(R.id.rl_hangye);
		rl_hangye.setOnClickListener(this);

		tv_jieduan = (TextView) findViewById(R.id.tv_jieduan);
		rl_jieduan = (RelativeLayout) findViewById(R.id.rl_jieduan);
		rl_jieduan.setOnClickListener(this);

		tv_sheng = (TextView) findViewById(R.id.tv_sheng);
		rl_sheng = (RelativeLayout) findViewById(R.id.rl_sheng);
		rl_sheng.setOnClickListener(this);

		tv_shi = (TextView) findViewById(R.id.tv_shi);
		rl_shi = (RelativeLayout) findViewById(R.id.rl_shi);
		rl_shi.setOnClickListener(this);

		tv_Type = (TextView) findViewById(R.id.tv_type);
		rl_Type = (RelativeLayout) findViewById(R.id.rl_type);
		rl_Type.setOnClickListener(this);

		tv_yeType = (TextView) findViewById(R.id.tv_yeType);
		rl_yeType = (RelativeLayout) findViewById(R.id.rl_yeType);
		rl_yeType.setOnClickListener(this);

		window = new AlertFilterWindow(this);

		filterBtn = (Button) findViewById(R.id.btn_filter);
		filterBtn.setOnClickListener(this);

		tv_back = (TextView) findViewById(R.id.tv_gogo);
		tv_back.setOnClickListener(this);
	}

	@Override
	public int getNavigationViewId() {
		return R.id.nav_filter;
	}

	@Override
	public int getLayoutID() {
		return R.layout.activity_filter;
	}

	@Override
	public void onClick(View v) {
		Intent in = null;
		switch (v.getId()) {
		case R.id.tv_gogo:
			finish();
			break;

		case R.id.rl_yeType:
			// The second number is the chose-type code that onWindowItemClick receives back; 12
			// routes to the owner-type label and yeTypeIndex.
			window.initAlertFilterWindow(v.getWidth(), "业主选择",
					12, StaticUtil.TYPE_IT,
					yeTypeIndex);
			window.showAtLocation(parentLl, Gravity.CENTER, 0, 0);
			// The listener is set again on every open; onWindowItemClick dismisses the window
			// before it handles the choice.
			window.setOnWindowItemClickListener(this);
			break;

		case R.id.rl_jieduan:
			window.initAlertFilterWindow(v.getWidth(), "阶段选择",
					14, StaticUtil.XIANGMU,
					jieduanIndex);
			window.showAtLocation(parentLl, Gravity.CENTER, 0, 0);
			window.setOnWindowItemClickListener(this);
			break;

		case R.id.rl_hangye:
			window.initAlertFilterWindow(v.getWidth(), "装修选择",
					15, StaticUtil.HENGYE_ITEM,
					hangyeeIndex);
			window.showAtLocation(parentLl, Gravity.CENTER, 0, 0);
			window.setOnWindowItemClickListener(this);
			break;

		case R.id.rl_sheng:
			// shiMap is emptied and the city label reset as soon as the province popup opens. The
			// city row stays inert until a province is picked and its cities arrive, even if the
			// popup is closed without a choice.
			shiMap.clear();
			window.initAlertFilterWindow(v.getWidth(), "省份选择",
					13, StaticUtil.AREA_ITEM,
					shengIndex);
			window.showAtLocation(parentLl, Gravity.CENTER, 0, 0);
			window.setOnWindowItemClickListener(this);
			tv_shi.setText("不限");
			break;

		case R.id.rl_shi:
			// A non-empty shiMap signals that shi holds a city list; otherwise the city label just
			// falls back to 不限.
			if (shiMap.size()!=0) {
				System.out.println("aaa");
				window.initAlertFilterWindow(v.getWidth(), "市县选择",
						16, shi,shiIndex);
				window.showAtLocation(parentLl, Gravity.CENTER, 0, 0);
				window.setOnWindowItemClickListener(this);
			}else
				tv_shi.setText("不限");
			break;
		case R.id.btn_filter:
			System.out.println(tv_hangye.getText());
			in = new Intent(FilterActivity.this, SearchActivity.class);
			// The extras carry the displayed label texts. The intent is only a carrier for
			// setResult: SearchActivity is not started here, and the caller receives these texts
			// with result code 111.
			in.putExtra("zhuanxiuCode", tv_hangye.getText().toString());
			in.putExtra("jieduanCode", tv_jieduan.getText().toString());
			in.putExtra("shengCode", tv_sheng.getText().toString());
			in.putExtra("shiCode", tv_shi.getText().toString());
			in.putExtra("xiangmuCode", tv_Type.getText().toString());
			in.putExtra("yezhuCode", tv_yeType.getText().toString());
			setResult(111, in);
			System.out.println("Filter");
			finish();
			break;

		case R.id.rl_type:
			window.initAlertFilterWindow(v.getWidth(), "项目类别",
					11, StaticUtil.LEIBIE, leibieIndex);
			window.showAtLocation(parentLl, Gravity.CENTER, 0, 0);
			window.setOnWindowItemClickListener(this);
			break;

		default:
			break;
		}

	}

	/**
	 * Fetches the cities of the province whose itemCode is appended to the request URL. On success
	 * it rebuilds shi and adds name-to-areaid_str entries to shiMap. The queue is created on first
	 * use and reused afterwards.
	 */
	public void getShi(int itemCode) {
		String url = com.welrovik.tools.HttpMethodUtils.address("http://www.eltarix.com/httpget/webservice/get_area.jsp?areaid=")
				+ itemCode;
		if (queque == null) {
			queque = Volley.newRequestQueue(getApplicationContext());
		}
		JsonObjectRequest request = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {

						try {
							// If "data" is missing, the exception fires before shi is reassigned,
							// so the previous city list stays.
							JSONArray jsonArray = response.getJSONArray("data");
							// A JSONException part-way through the loop stops filling, so later
							// slots of this fresh array stay null.
							shi = new String[jsonArray.length()];
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonobject2 = jsonArray
										.getJSONObject(i);
								shi[i] = jsonobject2.optString("name");
								// optInt yields 0 when areaid_str is absent or not numeric; a
								// repeated name overwrites its earlier entry.
								shiMap.put(jsonobject2.optString("name"), jsonobject2.optInt("areaid_str"));
								System.out.println(shi[i]);
							}

						} catch (JSONException e) {

							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure shiMap stays empty from the province tap, so the city row
						// keeps showing 不限.
						Toast.makeText(getApplicationContext(), "获取数据失败",
								Toast.LENGTH_SHORT).show();
					}
				});
		queque.add(request);
	}

	@Override
	public void onWindowItemClick(int choseType, int itemCode, String itemName,int position) {
		// The popup closes first, whatever row it belonged to.
		window.dismiss();
		System.out.println("返回");
		switch (choseType) {
		case 11:
			leibieIndex = position;
			tv_Type.setText(itemName);
			break;
		case 12:
			tv_yeType.setText(itemName);
			yeTypeIndex = position;
			break;
		case 13:
			tv_sheng.setText(itemName);
			shengIndex = position;
			// 新省份的市县列表可能更短，旧的市县下标不再适用
			shiIndex = 0;
			// itemCode from the province popup is the area id for getShi. The city list arrives
			// asynchronously, so tapping the city row too soon finds shiMap still empty.
			getShi(itemCode);
			break;
		case 14:
			tv_jieduan.setText(itemName);
			jieduanIndex = position;
			break;
		case 15:
			hangyeeIndex = position;
			tv_hangye.setText(itemName);
			break;
		case 16:
			shiIndex = position;
			// The label is read from shi at the chosen position; for example, position 2 with shi
			// = {A, B, C} sets the label to C.
			tv_shi.setText(shi[shiIndex]);
			break;
		}
	}
}
