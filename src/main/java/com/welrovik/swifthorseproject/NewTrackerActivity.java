/*
 * Drives a form that creates a tracker or, when the launching intent carries a "revise" extra,
 * edits the TrackerModel it also carries. The form holds a title, up to six keywords in a grid,
 * multi-choice area and type sets, and a single-choice limit. afterSetContentView wires the views
 * and seeds default selections. In edit mode it then pre-fills everything from the intent, and
 * only after that builds the two multi-choice popups, so they open with the restored flags. Popup
 * and filter-window choices land in areaList, typeList and limitCode, which the submit button
 * turns into a POST to track_action.jsp, and the server status returns through the newTracker
 * callbacks.
 */
package com.welrovik.swifthorseproject;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.loopj.android.http.RequestParams;
import com.welrovik.activity.AbstractNavActivity;
import com.welrovik.adapter.ManageTrackerAdapter;
import com.welrovik.adapter.MyGridAdapter;
import com.welrovik.handler.NewTrackerHandler;
import com.welrovik.handler.TrackerListHandler;
import com.welrovik.handler.TrackerListNewHandler;
import com.welrovik.helper.DialogManager;
import com.welrovik.http.AsyncHttpRequestConnect;
import com.welrovik.http.HttpReceiveDataParam;
import com.welrovik.model.ChoseModel;
import com.welrovik.model.TrackerModel;
import com.welrovik.tools.HttpMethodUtils;
import com.welrovik.tools.StaticUtil;
import com.welrovik.ui.AlertFilterWindow;
import com.welrovik.ui.AlertFilterWindowMult;
import com.welrovik.ui.MultiChoicePopWindow;
import com.welrovik.ui.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Listens for clicks on its own views and for results from AlertFilterWindowMult. newTracker and
 * onResponseSuccess are public because request handlers are built with this activity and report
 * back to it.
 */
public class NewTrackerActivity extends AbstractNavActivity implements
		OnClickListener, AlertFilterWindowMult.OnWindowItemClickListener {
	/**
	 * 添加和修改后台返回
	 */
	private static final int ADD_ALTER_FAILED = -4;// 服务器返回异常
	/**
	 * Status codes compared against the state given to the newTracker callbacks; 200 is handled
	 * there as success.
	 */
	private static final int KEY_WORD_LONG = -3;// 关键词过长
	/**
	 * Handled only by the one-argument newTracker.
	 */
	private static final int MORE_10_TRACKER = -6;// 超过10个跟踪器

	/**
	 * 默认选中的选项
	 */
	private int areaCode = 0;// 全国
	private int typeCode = StaticUtil.TYPE_CODE[0];
	private int dateCode = StaticUtil.DATE_CODE[0];
	/**
	 * Sent as the "field" parameter on submit and replaced by the item code picked in the limit
	 * window.
	 */
	private int limitCode = StaticUtil.LIMIT_CODE[0];
	private int searchModCode = StaticUtil.MODEL_CODE[0];
	private int modCode = StaticUtil.MODEL_CODE[0];

	
	/**
	 * 关键词与跟踪器控件或布局
	 */
	private MyGridAdapter myadapter;
	private ArrayList<String> mtypeList;
	private ArrayList<String> mtypeListarea;
	
	private LinearLayout parentLayout;// 时间和所有条件布局父类
	private AlertFilterWindow window;
	private AlertFilterWindowMult windowMult;
	
	private String keyWorld;// 关键词+
	private LinearLayout ll_keyword;// 关键词新建签约按钮层
	private RelativeLayout rl_choseLimit, rl_choseModel, zhaobiao, rl_area;// 范围选择和模板选择按钮
	private Button filterBtn;// 提交按钮
	private TextView limitChoseTv, modelChoseTv, searchModelChoseTv,
	typeChoseTv, areaChoseTv;// 范围选择和模板选择

	/**
	 * 获取跟踪器接口
	 */
	public ArrayList<TrackerModel> newtrackerList = new ArrayList<TrackerModel>();

	private ManageTrackerAdapter mAdapter;
	private Intent intent;
	/**
	 * Non-null means edit mode; it decides whether trackid is sent and which success text is
	 * shown.
	 */
	private String revise;
	private TextView texts;
	private TextView tv_cancel;
	private AlertDialog alert;
	private EditText et_text;
	private TextView addkeyTexts;
	private EditText et_texts;
	/**
	 * Set only in edit mode; its id becomes the trackid parameter.
	 */
	private TrackerModel tracker = null;
	private GridView gridviews;
	private List<String> lists;
	/**
	 * Keywords shown in the grid, newest first, with the marker string as the last element outside
	 * of submit. Both grid click handlers treat the last position as the add slot, so the marker
	 * must stay last.
	 */
	private List<String> listss;
	private TextView tv_fonfirm;
	private MyGridView llviews;
	private LinearLayout llviewsss;
	private EditText newTrackerTitle;
	private TextView tv_title;
	
	private TextView tv_chuanjianTextView;
	private ImageView tv_back;

	// 多项选择弹框部件
	private MultiChoicePopWindow mMultiChoicePopWindow;
	private MultiChoicePopWindow mareaMultiChoicePopWindow;
	/**
	 * Checked flags per item index, filled from the tracker in edit mode and handed to the popups.
	 * The arrays are twice the item count, but only indices below the count are set here.
	 */
	private boolean[] booleans_areas;
	private boolean[] booleans_types;
	
	private TextView tvaddtv;
	
	private ArrayList<ChoseModel> typeList;// 选中的项目列表
	private ArrayList<ChoseModel> areaList;// 选中的地区
	private ArrayList<ChoseModel> limitList;// 选中的范围
	
	/**
	 * Built in afterSetContentView and read on submit to turn type codes into infotypes values.
	 */
	public HashMap<String, String> typeEncode = null;
	private ImageView iv_add;

	private String typeItem = "";

	/**
	 * Starts at 10 and is replaced by the size of the fetched list in onResponseSuccess.
	 */
	private int trackerCount = 10;// 跟踪器数目

	/**
	 * Position last picked in the limit window; it is passed back in so the window reopens on that
	 * row.
	 */
	private int index = 0;
	private int searchIndex = 0;
	private ArrayList<ChoseModel> modelList;
	private TextView tv_add_show;
	
	private RequestQueue queque;
	
	
	@Override
	public void afterSetContentView() {
		super.afterSetContentView();
		
		// Must run first, because it looks up areaChoseTv, typeChoseTv and addkeyTexts, which the
		// edit branch below writes to.
		initSpinner();
		tv_title = (TextView) findViewById(R.id.textView1);
		tv_title.setText("添加跟踪器");
		// 选择范围
		limitChoseTv = (TextView) findViewById(R.id.tv_chose_limit);
		limitChoseTv.setOnClickListener(this);
		// Built over newtrackerList, the same list object that onResponseSuccess refills and that
		// AddPopWindow receives.
		mAdapter = new ManageTrackerAdapter(NewTrackerActivity.this,this, newtrackerList);
		tv_chuanjianTextView = (TextView) findViewById(R.id.tv_yichuanjian);
		// Hidden from the start; if shown, its click opens AddPopWindow.
		tv_chuanjianTextView.setVisibility(View.GONE);
		tv_chuanjianTextView.setOnClickListener(this);
		gridviews = (GridView) findViewById(R.id.gridviews);
		gridviews.setVisibility(View.VISIBLE);
		
		ll_keyword = (LinearLayout) findViewById(R.id.tv_keyword);


		
		tv_back= (ImageView)findViewById(R.id.vi_gogo);
		tv_back.setOnClickListener(this);
		
		filterBtn = (Button) findViewById(R.id.btn_tijiao);
		filterBtn.setOnClickListener(this);
		
		// 填充范围选择List
		areaList = new ArrayList<ChoseModel>();
		// 填充类型选择
		typeList = new ArrayList<ChoseModel>();
		// 填充范围限制
		limitList = new ArrayList<ChoseModel>();
		// 填充搜索模板选择
		modelList = new ArrayList<ChoseModel>();
		
		// Defaults for a new tracker are area code 0 and the first type and limit entries. Edit
		// mode replaces the area and type entries below.
		areaList.add(new ChoseModel(0, 0, "全国", 0));
		typeList.add(new ChoseModel(1,
				StaticUtil.TYPE_CODE[0], StaticUtil.TYPE_ITEM[0], 0));
		limitList.add(new ChoseModel(3,
				StaticUtil.LIMIT_CODE[0], StaticUtil.LIMIT_ITEM[0], 0));
		modelList.add(new ChoseModel(4, 1, "邮件订阅", 1));

		// Keys are type item codes as strings, and values are what is sent as infotypes. "-1" maps
		// to an empty string, and the other values are already percent-encoded ("%3D" is "=").
		typeEncode = new HashMap<String, String>();
		typeEncode.put("-1", "");
		typeEncode.put("0", "0%3D0");
		typeEncode.put("1", "0%3D1");
		typeEncode.put("2", "0%3D2");
		typeEncode.put("3", "0%3D3");
		typeEncode.put("101", "101%3D0");
		typeEncode.put("201", "201%3D0");

		parentLayout = (LinearLayout) findViewById(R.id.ll_parent);

		// 初始化booleans
		booleans_areas = new boolean[StaticUtil.AREA_ITEM.length * 2];// 地域选择
		// These flags must be filled before initData and initDataArea run at the end of this
		// method, since the popups are built from them.
		booleans_types = new boolean[StaticUtil.TYPE_ITEM.length * 2];// 类型选择
		intent = getIntent();
		revise = intent.getStringExtra("revise");
		// Edit mode splits the tracker's area, type and keyword strings back into selections and
		// grid entries.
		if (revise != null) {// 判断得修改
			typeList.clear();
			tracker = (TrackerModel) intent.getSerializableExtra("trackerModel");
			String areas = tracker.getArea();
			String types = tracker.getInfotype();
			areaChoseTv.setText(areas);
			typeChoseTv.setText(types);
			tv_title.setText("编辑跟踪器");

			addkeyTexts.setText(tracker.getTitle());
			// 初始化地域

			String[] sarea = areas.split(",");
			// Area names are comma-separated. Each known name adds a ChoseModel whose index serves
			// as both code and position, and checks that flag; unknown names are skipped. An empty
			// area string splits to a single empty name, so the list ends up empty.
			if (sarea != null && sarea.length > 0) {
				areaList.clear();
			}

			for (String string : sarea) {
				for (int i = 0; i < StaticUtil.AREA_ITEM.length; i++) {
					if (StaticUtil.AREA_ITEM[i].equals(string)) {
						areaList.add(new ChoseModel(
								0, i,
								StaticUtil.AREA_ITEM[i],
								i));
						booleans_areas[i] = true;
						break;
					}
				}
			}


			// 初始化类型

			String[] typess = types.split(",");
			// Types are matched the same way, but the code comes from TYPE_CODE[i] and there is no
			// break, so every matching index is added.
			if (typess != null && typess.length > 0) {
				typeList.clear();
			}

			typeList.clear();
			for (String string : typess) {
				for (int i = 0; i < StaticUtil.TYPE_ITEM.length; i++) {
					if (StaticUtil.TYPE_ITEM[i].equals(string)) {
						typeList.add(new ChoseModel(
								1,
								StaticUtil.TYPE_CODE[i],
								StaticUtil.TYPE_ITEM[i],
								i));
						booleans_types[i] = true;
					}
				}
			}
			// 初始化关键词

			String s = tracker.getKeyword();

			listss = new ArrayList<String>();
			// Stored keywords are joined by the literal "#*sub*#", whose symbols the regex
			// escapes. For example, "a#*sub*#b" yields a, then b.
			String[] ss = s.split("\\#\\*sub\\*\\#");
			for (int i = 0; i < ss.length; i++) {
				listss.add(ss[i]);
			}

			// The marker goes last so the trailing grid cell acts as the add slot.
			listss.add("|||*()|||||||$%#@!}");
			myadapter = new MyGridAdapter(NewTrackerActivity.this, listss);
			gridviews.setSelector(new ColorDrawable(0));// 点击无效果
			gridviews.setAdapter(myadapter);
			gridviews.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Tapping a keyword cell removes it. Tapping the last cell opens the dialog
					// only while size is 6 or less, i.e. at most five keywords before the marker.
					// That caps the list at six keywords, matching keyword1 to keyword6.
					if (position < listss.size() - 1
							&& position != listss.size() - 1) {
						listss.remove(position);
						myadapter.notifyDataSetChanged();

					} else {
						if (listss.size() <= 6) {
							alertDialg(position);
						}
					}

				}
			});

		} else {
			// 显示，添加新的跟踪器
			// 初始化关键词
			listss = new ArrayList<String>();
			// A new tracker starts with only the marker, so the grid shows just the add slot.
			listss.add("|||*()|||||||$%#@!}");
			myadapter = new MyGridAdapter(NewTrackerActivity.this, listss);
			gridviews.setAdapter(myadapter);
			gridviews.setSelector(new ColorDrawable(0));// 点击无效果
			gridviews.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The same six-keyword cap applies as in edit mode. A toast shows the tapped
					// position before the dialog opens, and any other cell removes its keyword.
					if (position == listss.size() - 1 && listss.size() <= 6) {
						Toast.makeText(getApplication(), position + "",
								2).show();

						onalertDialog();

					} else if (position != listss.size() - 1) {
						listss.remove(position);
						myadapter.notifyDataSetChanged();
					}

				}
			});

		}

		// 初始化过滤器
		initData(StaticUtil.TYPE_ITEM);
		initDataArea(StaticUtil.AREA_ITEM);

	}

	// 自定义对话框
	public void alertDialg(final int position) {
		// Builds a fresh dialog from dialogsalert on each call, placed at the right edge and
		// vertically centred. It is used by the edit-mode grid.
		alert = new AlertDialog.Builder(NewTrackerActivity.this).create();
		final View view = getLayoutInflater().inflate(R.layout.dialogsalert,
				null);
		alert.setView(view);
		alert.getWindow().setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		tv_cancel = (TextView) view.findViewById(R.id.cancel_btn);
		et_texts = (EditText) view.findViewById(R.id.et1_dialogs);

		tv_fonfirm = (TextView) view.findViewById(R.id.confirm_btn1);
		tv_fonfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String keywords = et_texts.getText().toString().trim();

				// Input that is empty after trimming keeps the dialog open and shows a tip.
				if (keywords == null || keywords == "" || keywords.length() <= 0) {
					DialogManager.showTipMessage(NewTrackerActivity.this, "数据不能为空  !");
				} else {
					alert.dismiss();
					// Inserting at index 0 puts the new keyword first and leaves the marker last.
					listss.add(0, et_texts.getText().toString().trim());

					myadapter.notifyDataSetChanged();

				}
			}
		});
		tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});

		alert.show();

	}

	private void showMultiChoiceWindow() {
		mMultiChoicePopWindow.show(true);
	}

	public void onalertDialog() {
		// Same flow as alertDialg, used by the new-tracker grid; confirmed text is likewise
		// inserted at index 0.
		alert = new AlertDialog.Builder(NewTrackerActivity.this).create();
		final View view = getLayoutInflater().inflate(R.layout.dialogsalert,
				null);
		alert.setView(view);
		alert.getWindow().setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		texts = (TextView) view.findViewById(R.id.text);
		tv_cancel = (TextView) view.findViewById(R.id.cancel_btn);
		et_texts = (EditText) view.findViewById(R.id.et1_dialogs);
		tv_fonfirm = (TextView) view.findViewById(R.id.confirm_btn1);
		tv_fonfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String keywords = et_texts.getText().toString().trim();

				if (keywords == null || keywords == "" || keywords.length() <= 0) {
					DialogManager.showTipMessage(NewTrackerActivity.this, "数据不能为空  !");
				} else {
					alert.dismiss();
					listss.add(0, et_texts.getText().toString().trim());
					myadapter.notifyDataSetChanged();

				}

			}
		});
		tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});

		alert.show();

	}

	public void initData(String[] types) {
		// Copies the type names into mtypeList, then builds the type popup over that list and
		// booleans_types.
		mtypeList = new ArrayList<String>();
		for (int i = 0; i < types.length; i++) {
			mtypeList.add(types[i]);
		}

		initPopWindow(booleans_types);
	}

	public void initPopWindow(boolean[] booleans) {
		// Replaces the popup on each call. Its OK handler rebuilds typeList from the ticked flags.
		mMultiChoicePopWindow = new MultiChoicePopWindow(
				NewTrackerActivity.this, parentLayout, mtypeList, booleans);
		mMultiChoicePopWindow.setTitle("招标类型");
		mMultiChoicePopWindow.setOnOKButtonListener(new OnClickListener() {// 确认点击事件

					@Override
					public void onClick(View v) {
						boolean[] selItems = mMultiChoicePopWindow
								.getSelectItem();
						int k = 0;
						for (int i = 0; i < selItems.length; i++) {
							if (selItems[i]) {
								k++;
							}
						}
						// With nothing ticked, the first item is forced on, so typeList never
						// comes out empty here.
						if (k <= 0) {
							selItems[0] = true;
						}
						int size = selItems.length;

						StringBuffer stringBuffer = new StringBuffer();

						for (int i = 0; i < size; i++) {
							if (selItems[i]) {
								stringBuffer.append(StaticUtil.TYPE_ITEM[i]
										+ " ");
							}
						}
						// Names are joined with spaces for display, then split again to find each
						// index. Each match adds a ChoseModel carrying TYPE_CODE[i]. For example,
						// flags on items 0 and 2 give "A C " and two typeList entries.
						String[] type = stringBuffer.toString().split(" ");
						typeList.clear();
						for (String string : type) {
							for (int i = 0; i < StaticUtil.TYPE_ITEM.length; i++) {
								if (StaticUtil.TYPE_ITEM[i].equals(string)) {
									typeList.add(new ChoseModel(
											1,
											StaticUtil.TYPE_CODE[i],
											StaticUtil.TYPE_ITEM[i],
											i));
								}
							}
						}
						// The shown text keeps the trailing space left by the join.
						typeChoseTv.setText(stringBuffer);
					}
				});

	}

	public void initDataArea(String[] types) {
		// Same setup as initData, for areas with booleans_areas.
		mtypeListarea = new ArrayList<String>();
		for (int i = 0; i < types.length; i++) {
			mtypeListarea.add(types[i]);
		}

		initPopWindowArea(booleans_areas);
	}

	public void initPopWindowArea(boolean[] booleans) {
		mareaMultiChoicePopWindow = new MultiChoicePopWindow(
				NewTrackerActivity.this, parentLayout, mtypeListarea, booleans);
		mareaMultiChoicePopWindow.setTitle("选择区域");
		mareaMultiChoicePopWindow.setOnOKButtonListener(new OnClickListener() {// 确认点击事件

					@Override
					public void onClick(View v) {
						boolean[] selItems = mareaMultiChoicePopWindow
								.getSelectItem();
						int k = 0;
						for (int i = 0; i < selItems.length; i++) {
							if (selItems[i]) {
								k++;
							}
						}
						// As with types, an empty selection falls back to the first area.
						if (k <= 0) {
							selItems[0] = true;
						}
						int size = selItems.length;
						StringBuffer stringBuffer = new StringBuffer();
						for (int i = 0; i < size; i++) {
							if (selItems[i]) {
								stringBuffer.append(StaticUtil.AREA_ITEM[i]
										+ " ");
							}
						}
						// Area entries use the index itself as item code, unlike types, and stop
						// at the first match.
						String[] area = stringBuffer.toString().split(" ");
						areaList.clear();
						for (String string : area) {
							for (int i = 0; i < StaticUtil.AREA_ITEM.length; i++) {
								if (StaticUtil.AREA_ITEM[i].equals(string)) {
									areaList.add(new ChoseModel(
											0, i,
											StaticUtil.AREA_ITEM[i],
											i));
									break;
								}
							}
						}
						areaChoseTv.setText(stringBuffer);
					}
				});

	}

	public void initSpinner() {
		// Looks up the area, type and title views and creates the single-choice and multi-choice
		// filter windows that onClick uses.
		rl_area = (RelativeLayout) findViewById(R.id.rl_area);
		rl_area.setOnClickListener(this);
		rl_choseLimit = (RelativeLayout) findViewById(R.id.rl_chose_limit);
		rl_choseLimit.setOnClickListener(this);
		zhaobiao = (RelativeLayout) findViewById(R.id.rl_zhaobiao);
		zhaobiao.setOnClickListener(this);
		addkeyTexts = (TextView) findViewById(R.id.et_addkeyTexts);
		addkeyTexts.setOnClickListener(this);
		areaChoseTv = (TextView) findViewById(R.id.tv_area_chose);
		areaChoseTv.setOnClickListener(this);
		typeChoseTv = (TextView) findViewById(R.id.tv_chose_type);
		typeChoseTv.setOnClickListener(this);
		window = new AlertFilterWindow(NewTrackerActivity.this);
		windowMult = new AlertFilterWindowMult(NewTrackerActivity.this);
	}

	@Override
	public int getNavigationViewId() {
		return 0;
	}

	@Override
	public int getLayoutID() {
		return R.layout.activity_new_tracker;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_yichuanjian:
			// Hands the shared tracker list and adapter to AddPopWindow, anchored to
			// tv_yichuanjian.
			AddPopWindow addPopWindow = new AddPopWindow(
					getApplicationContext(), this, newtrackerList, mAdapter);
			addPopWindow.showPopupWindow(tv_chuanjianTextView);
			break;
		case R.id.vi_gogo:
			NewTrackerActivity.this.finish();
			break;
		case R.id.rl_zhaobiao:
			showMultiChoiceWindow();
			break;
		case R.id.rl_area:
			showMultiChoiceWindowarea();
			break;
		case R.id.rl_chose_limit:
			System.out.println("chose limit");
			// Choice type 3 marks the limit chooser, and index makes the window reopen on the last
			// picked row.
			window.initAlertFilterWindow(v.getWidth(), "范围选择",
					3, StaticUtil.LIMIT_ITEM, index);
			window.setOnWindowItemClickListener(new AlertFilterWindow.OnWindowItemClickListener() {
				@Override
				public void onWindowItemClick(int choseType, int itemCode,
						String itemName, int postion) {
					window.dismiss();
					limitCode = itemCode;
					limitChoseTv.setText(itemName);
					index = postion;
				}
			});
			window.showAtLocation(parentLayout, Gravity.CENTER, 0, 0);
			break;
		case R.id.btn_tijiao:
			// 添加跟踪器逻辑
			if (TextUtils.isEmpty(addkeyTexts.getText().toString().trim())) {
				// 跟踪器标题是否为空控制
				Toast.makeText(this, "标题不能为空!", Toast.LENGTH_SHORT).show();
			} else {
				// 如果出现一有关键词则先进行判空
				String title = addkeyTexts.getText().toString().trim();

				// A size above 1 means at least one keyword besides the trailing marker.
				if (listss.size() > 1) {

					if (listss.get(listss.size() - 1).equals(
							"|||*()|||||||$%#@!}")) {
						// The marker is dropped so it is not sent as a keyword.
						listss.remove(listss.size() - 1);
					}

					RequestParams params = new RequestParams();
					params.put("key", HttpMethodUtils.LOGIN_KEY);
					if (revise != null) {// 修改时才有
						params.put("trackid", "" + tracker.getId());
					}
					params.put("title", title);
					// Up to six keywords go out as keyword1 to keyword6 in list order, newest
					// first. Blank entries are skipped, and later entries keep their own slot
					// numbers. For example, ["b","a"] sends keyword1=b and keyword2=a.
					if (listss.size() > 0 && StringUtils.isNotBlank(listss.get(0))) {
						params.put("keyword1", listss.get(0));
					}
					if (1 < listss.size() && StringUtils.isNotBlank(listss.get(1))) {
						params.put("keyword2", listss.get(1));
					}
					if (2 < listss.size() && StringUtils.isNotBlank(listss.get(2))) {
						params.put("keyword3", listss.get(2));
					}
					if (3 < listss.size() && StringUtils.isNotBlank(listss.get(3))) {
						params.put("keyword4", listss.get(3));
					}
					if (4 < listss.size() && StringUtils.isNotBlank(listss.get(4))) {
						params.put("keyword5", listss.get(4));
					}
					if (5 < listss.size() && StringUtils.isNotBlank(listss.get(5))) {
						params.put("keyword6", listss.get(5));
					}

					System.out.println("areaList-*" + areaList.size());
					for (ChoseModel choseModel : areaList) {
						System.out.println("areaList");
						// Each area adds one repeated areaids value holding its item code.
						params.add("areaids", "" + choseModel.getItemCode());
					}
					System.out.println("typeList-*" + typeList.size());
					for (ChoseModel choseModel : typeList) {
						System.out.println("typeList");
						// Each type adds one repeated infotypes value looked up in typeEncode by
						// item code.
						params.add("infotypes",
								typeEncode.get("" + choseModel.getItemCode()));
					}
					params.put("field", "" + limitCode);
					System.out.println("params:" + params.toString());

					// The server result comes back through NewTrackerHandler, which is built with
					// this activity.
					AsyncHttpRequestConnect connect = new AsyncHttpRequestConnect(
							"track_action.jsp",
							new NewTrackerHandler(this, "加载中"), params);
					// Right after sending, the marker is put back so the grid and its click
					// handlers again find it last.
					connect.sendPostRequest();
					// 放回占位项：请求未成功时表格仍以"添加"结尾
					listss.add("|||*()|||||||$%#@!}");
				} else {
					DialogManager.showAlertDialog(NewTrackerActivity.this, "提示",
							"请至少填写一个关键词！");
				}

			}

			break;
		}
	}

	// 添加跟踪器接口回调方法 -3,-4
	public void newTracker(int state, int normal) {
		System.out.println(state);
		// This two-argument callback uses edit wording, and states other than -4, -3 and 200 show
		// nothing. On 200 it reloads TrackerActivity's fragment, which needs
		// TrackerActivity.instance set, then closes.
		switch (state) {
		case ADD_ALTER_FAILED:
			DialogManager.showTipMessage(NewTrackerActivity.this, "修改失败，服务器异常");
			break;
		case KEY_WORD_LONG:
			// 关键词大于60个字符
			DialogManager.showTipMessage(NewTrackerActivity.this, "关键词过长（必须小于60个字符）");
			break;
		case 200:
			DialogManager.showTipMessage(NewTrackerActivity.this, "修改成功");
			TrackerActivity.instance.gettrackfragment().sendRequest();
			finish();
			break;
		}

	};

	// 地区
	private void showMultiChoiceWindowarea() {

		mareaMultiChoicePopWindow.show(true);

	}


	@Override
	public void onNavRightBtnClick(View view) {
		super.onNavRightBtnClick(view);
	}

	// 添加跟踪器接口回调方法
	public void newTracker(int state) {
		System.out.println(state);
		// This one-argument callback serves both create and edit; any state not listed shows
		// nothing.
		switch (state) {
		case MORE_10_TRACKER:
			DialogManager.showTipMessage(this, "已存在10个跟踪器，无法新增");
			break;
		case ADD_ALTER_FAILED:
			DialogManager.showTipMessage(this, "新建失败，服务器异常");
			break;
		case KEY_WORD_LONG:
			// 关键词大于60个字符
			DialogManager.showTipMessage(this, "关键词过长（必须小于60个字符）");
			break;
		case HttpMethodUtils.NO_LOGIN:
			DialogManager.showTipMessage(this, "请先登录!");
			break;
		case 200:
			if (revise != null) {
				DialogManager.showTipMessage(this, "修改成功");
			} else {
				DialogManager.showTipMessage(this, "新建成功");
			}
			// The result code 33333 is set before finish() so the caller receives it. The list is
			// then re-fetched into TrackerActivity's fragment, which relies on
			// TrackerActivity.instance being set.
			Intent intent = new Intent(this, ManageTrackerActivity.class);
			setResult(33333, intent);
			RequestParams params = new RequestParams();
			params.put("key", HttpMethodUtils.LOGIN_KEY);
			AsyncHttpRequestConnect connect = new AsyncHttpRequestConnect(
					"track_list_v2.jsp", new TrackerListHandler(
							TrackerActivity.instance.gettrackfragment()), params);
			// 请求跟踪器列表

			connect.sendPostRequest();
			finish();
			break;
		}

	}

	// 筛选弹窗选中回调
	@Override
	public void onWindowItemClick(ArrayList<ChoseModel> choseList) {
		System.out.println("选中" + choseList.size() + "项");
		String textTitle = "";
		// An empty selection changes nothing. Otherwise names are joined with a leading comma that
		// substring(1) removes; for example, A and B give ",A,B" and then "A,B".
		if (choseList.size() != 0) {
			for (ChoseModel choseModel : choseList) {
				textTitle = textTitle + "," + choseModel.getItemName();
			}
			textTitle = textTitle.substring(1);
			// The first item's choseType picks the target list, so all items are assumed to share
			// it. Types 0, 1, 3 and 4 replace the area, type, limit and model selections.
			switch (choseList.get(0).getChoseType()) {
			case 0:// 地域
				areaChoseTv.setText(textTitle);
				areaList.clear();
				areaList.addAll(choseList);
				break;
			case 1:
				typeChoseTv.setText(textTitle);
				typeList.clear();
				typeList.addAll(choseList);
				break;
			case 3:
				limitChoseTv.setText(textTitle);
				limitList.clear();
				limitList.addAll(choseList);
				break;
			case 4:
				modelChoseTv.setText(textTitle);
				modelList.clear();
				modelList.addAll(choseList);
				break;
			}
		}
	}

	public void sendRequest() {
		// Requests the tracker list from track_list_v2.jsp with only the login key, through
		// TrackerListNewHandler built on this activity.
		RequestParams params = new RequestParams();
		params.put("key", HttpMethodUtils.LOGIN_KEY);
		AsyncHttpRequestConnect connect = new AsyncHttpRequestConnect(
				"track_list_v2.jsp", new TrackerListNewHandler(NewTrackerActivity.this, "加载中"), params);
		// 请求跟踪器列表

		connect.sendPostRequest();
	}
	public void onResponseSuccess(HttpReceiveDataParam<List<TrackerModel>> data) {
		// 成功
		if (200 == data.getStatus()) {// 请求成功
			trackerCount = data.getData().size();
			newtrackerList.clear();
			newtrackerList.addAll(data.getData());
			mAdapter.notifyDataSetChanged();

		} else if (data.getStatus() == 0) {// 其他错误
			DialogManager.showAlertDialog(NewTrackerActivity.this, "提示", "获未知错误");
		} else if (-1 == data.getStatus()) {// 其他错误
			DialogManager.showAlertDialog(NewTrackerActivity.this, "提示", "登录信息不正确，不能获取");
		} else if (-3 == data.getStatus()) {// 其他错误
			DialogManager.showAlertDialog(NewTrackerActivity.this, "提示", "获取失败，服务器端异常");
		}

	}

}
