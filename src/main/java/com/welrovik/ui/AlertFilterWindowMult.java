/*
 * A popup window with a titled multiple-choice list and an OK button, which returns the checked
 * rows as ChoseModel entries. initAlertFilterWindow copies the caller's previous selection,
 * inflates the layout, wires the views, configures the window and re-checks the rows whose
 * positions the copied models hold. Row 0 behaves as an exclusive option: checking it clears every
 * other row, and checking any other row unchecks it. Pressing OK rebuilds the internal list from
 * the checked rows through getSelectResults, using StaticUtil arrays picked by choseType, then
 * closes the window and hands the list to the listener.
 */
package com.welrovik.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welrovik.model.ChoseModel;
import com.welrovik.swifthorseproject.R;
import com.welrovik.tools.HttpMethodUtils;
import com.welrovik.tools.StaticUtil;

import java.util.ArrayList;

public class AlertFilterWindowMult extends PopupWindow implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private Context context;
	private LayoutInflater inflater;
	private View root;
	private String title;
	private String[] items;
	private int width;
	private ListView itemListView;
	private TextView titleTextView;
	private int choseType;
	private OnWindowItemClickListener onWindowItemClickListener;
	private Button okBtn;
	/**
	 * List owned by this window; it is seeded from the caller, rebuilt on each OK press and passed
	 * out as the same instance.
	 */
	private ArrayList<ChoseModel> modeList;
	private String itemName;
	private int itemCode;

	public AlertFilterWindowMult(Context context) {
		super(context);
		this.context = context;
	}

	public void initAlertFilterWindow(int width, String title, int choseType,
			String[] items, ArrayList<ChoseModel> modeList) {
		this.width = width;
		this.title = title;
		this.items = items;
		this.choseType = choseType;
		// The caller's entries are copied into a fresh list, so clearing and refilling it later
		// does not change the caller's list.
		this.modeList = new ArrayList<ChoseModel>();
		this.modeList.clear();
		this.modeList.addAll(modeList);
		inflater = LayoutInflater.from(context);
		root = inflater
				.inflate(R.layout.activity_filter_popup_window_mul, null);
		initView();
		initWindow();
		initChoice();
	}

	public void initWindow() {
		setContentView(root);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	public void initView() {
		titleTextView = (TextView) root
				.findViewById(R.id.tv_alert_window_title);
		titleTextView.setText(title);
		okBtn = (Button) root.findViewById(R.id.btn_chose_ok);
		okBtn.setOnClickListener(this);
		itemListView = (ListView) root.findViewById(R.id.lv_chose_filter_item);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_multiple_choice, items);
		// Multiple choice lets the list track every checked row, which getCheckedItemPositions
		// later reads.
		itemListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		itemListView.setItemsCanFocus(false);
		itemListView.setAdapter(adapter);
		itemListView.setOnItemClickListener(this);
	}

	public void initChoice() {
		if (modeList.size() > 0) {
			for (int i = 0; i < modeList.size(); i++) {
				// Each stored position must be a valid row index for the items now shown.
				itemListView.setItemChecked(modeList.get(i).getPosition(), true);
			}
		} else {
			return;
		}
	}

	public interface OnWindowItemClickListener {
		public void onWindowItemClick(ArrayList<ChoseModel> modeList);
	}

	@Override
	public void onClick(View v) {
		// Results are built before the window closes and the callback runs; the listener receives
		// this window's own list, which the next OK press clears and refills.
		getSelectResults();
		dismiss();
		onWindowItemClickListener.onWindowItemClick(modeList);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list has already toggled the tapped row, so the array includes this tap. For
		// example, with rows 2 and 3 checked, tapping row 0 clears both and keeps only row 0; with
		// row 0 checked, tapping row 3 unchecks row 0 and leaves row 3.
		SparseBooleanArray array = itemListView.getCheckedItemPositions();
		if (position == 0 && array.get(0, false)) {
			itemListView.clearChoices();
			itemListView.setItemChecked(0, true);
		} else if (position != 0 && array.get(0, false)) {
			itemListView.setItemChecked(0, false);
		}
	}

	
	/**
	 * Rebuilds modeList from the checked rows; types 0, 1, 3 and 4 add a default entry at position
	 * 0 when nothing is checked, while types 2, 11, 14 and 15 can return an empty list, as can any
	 * unhandled type.
	 */
	public void getSelectResults() {
		modeList.clear();
		switch (choseType) {
		case 0:
			SparseBooleanArray array = itemListView.getCheckedItemPositions();
			// Rows are scanned up to items.length, so each StaticUtil array read in this case must
			// be at least that long.
			for (int i = 0; i < items.length; i++) {
				if (array.get(i)) {
					System.out.println("选中" + i);
					// For areas, the code equals the row index.
					modeList.add(new ChoseModel(0, i,
							StaticUtil.AREA_ITEM[i], i));
				}
			}
			if (modeList.size() == 0) {
				System.out.println("未选中任何选项");
				modeList.add(new ChoseModel(0, 0,
						"全国", 0));
			}
			break;
		case 1:
			SparseBooleanArray array2 = itemListView.getCheckedItemPositions();
			for (int i = 0; i < items.length; i++) {
				if (array2.get(i)) {
					modeList.add(new ChoseModel(1,
							StaticUtil.TYPE_CODE[i], StaticUtil.TYPE_ITEM[i], i));
				}
			}
			if (modeList.size() == 0) {
				System.out.println("未选中任何选项2");
				modeList.add(new ChoseModel(1,
						StaticUtil.TYPE_CODE[0], StaticUtil.TYPE_ITEM[0], 0));
			}
			break;
		case 2:// 日期
			SparseBooleanArray array3 = itemListView.getCheckedItemPositions();
			for (int i = 0; i < items.length; i++) {
				if (array3.get(i)) {
					modeList.add(new ChoseModel(
							2,
							StaticUtil.DATE_CODE[i], StaticUtil.DATE_ITEM[i], i));
				}
			}
			break;
		case 3:
			SparseBooleanArray array4 = itemListView.getCheckedItemPositions();
			for (int i = 0; i < items.length; i++) {
				if (array4.get(i)) {
					modeList.add(new ChoseModel(3,
							StaticUtil.LIMIT_CODE[i], StaticUtil.LIMIT_ITEM[i],
							i));
				}
			}

			if (modeList.size() == 0) {
				System.out.println("未选中任何选项3");
				modeList.add(new ChoseModel(3,
						StaticUtil.LIMIT_CODE[0], StaticUtil.LIMIT_ITEM[0], 0));
			}
			break;
		case 4:// 订阅发布类型
			SparseBooleanArray array5 = itemListView.getCheckedItemPositions();
			for (int i = 0; i < items.length; i++) {
				if (array5.get(i)) {
					// The displayed name depends on the login type, and every checked row gets
					// code 1, while the empty-selection fallback below uses code 0.
					if ("VIP会员".equals(HttpMethodUtils.LOGIN_TYPE)) {
						modeList.add(new ChoseModel(4,
								1, StaticUtil.SUBSCRIBE_ITEM[i], i));
					} else {
						modeList.add(new ChoseModel(4,
								1, StaticUtil.NO_VIP_SUBSCRIBE_ITEM[i], i));
					}
				}
			}
			if (modeList.size() == 0) {
				System.out.println("未选中任何选项5");
				modeList.add(new ChoseModel(4, 0, "不订阅"
						, 0));
			}
			break;
		case 15:
			SparseBooleanArray array6 = itemListView.getCheckedItemPositions();
			for (int i = 0; i < items.length; i++) {
				// Without braces, only the add call belongs to the if.
				if (array6.get(i))
					modeList.add(new ChoseModel(
							15,
							StaticUtil.ZHUANGXIU_CODE[i], StaticUtil.HENGYE_ITEM[i], i));
			}
			break;
			
		case 14:
			SparseBooleanArray array7 = itemListView.getCheckedItemPositions();
			for (int i = 0; i < items.length; i++) {
				if (array7.get(i))
					modeList.add(new ChoseModel(
							14,
							i, StaticUtil.XIANGMU[i], i));
			}
			break;	
		case 11:
			SparseBooleanArray array9 = itemListView.getCheckedItemPositions();
			for (int i = 0; i < items.length; i++) {
				if (array9.get(i))
					modeList.add(new ChoseModel(
							11,
							StaticUtil.LEIBIE_CODE[i], StaticUtil.LEIBIE[i], i));
			}
			break;
		}
	}

	public void setOnWindowItemClickListener(
			OnWindowItemClickListener onWindowItemClickListener) {
		this.onWindowItemClickListener = onWindowItemClickListener;
	}

}
