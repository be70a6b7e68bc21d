/*
 * A full-screen, two-column location picker shown as a drop-down under a root view, with provinces
 * on the left and the chosen province's cities on the right. InitDropDownWindow builds the
 * province column from a leading nationwide entry plus the keys of MyApplication.arrMap, and it
 * must run before popUP. Picking a province fills the city column from MyApplication.areaList,
 * filtered by the ids that arrMap lists for that province. Picking a city reports the city and its
 * province to the listener. Picking the nationwide entry reports at once with a null city and
 * empties the city column.
 */
package com.welrovik.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welrovik.activity.MyApplication;
import com.welrovik.adapter.LocationAdapter;
import com.welrovik.swifthorseproject.R;
import com.welrovik.tools.LocationData;
import com.welrovik.tools.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DropDownWindow extends PopupWindow implements
		AdapterView.OnItemClickListener {
	private OnAreaWindowItemClickListener onWindowItemClickListener;
	private Context mContext;
	private ListView provinceListView, cityListView;
	private LocationAdapter locationAdapter, cityAdapter;
	private List<LocationData> myProvinceList;
	private ArrayList<LocationData> cityList;
	/**
	 * patentData holds the last province picked and data holds the last city picked.
	 */
	private LocationData patentData, data;
	private ViewGroup popUpView;
	private View mRootView;

	public DropDownWindow(Context context) {
		super(context);
		this.mContext = context;
	}

	public void InitDropDownWindow(View rootView) {
		mRootView = rootView;
		popUpView = (ViewGroup) LayoutInflater.from(mContext).inflate(
				R.layout.layout_location_list, null);
		setContentView(popUpView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setTouchable(true);
		setOutsideTouchable(false);
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		LinearLayout rootview = (LinearLayout) popUpView
				.findViewById(R.id.pop_rootview);
		rootview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popDismiss();
			}
		});
		cityList = new ArrayList<LocationData>();
		cityListView = (ListView) popUpView.findViewById(R.id.city_list);
		provinceListView = (ListView) popUpView
				.findViewById(R.id.province_list);
		myProvinceList = new ArrayList<LocationData>();
		// The nationwide entry, with id -1, always sits at row 0 of the province column.
		myProvinceList.add(new LocationData(-1, "全国", 0, "Q"));
		// The order of the remaining provinces follows arrMap's key iteration order, and keys 0
		// and 2703 are left out.
		Iterator<Integer> iterator = MyApplication.arrMap.keySet().iterator();
		while (iterator.hasNext()) {
			int id = iterator.next();
			if (id != 0 && id != 2703) {
				myProvinceList.add(Utils.getLocation(id));
			}
		}
		locationAdapter = new LocationAdapter(mContext, myProvinceList,
				1);
		provinceListView.setAdapter(locationAdapter);
		provinceListView.setOnItemClickListener(this);

		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parentView,
					View convertView, int position, long id) {
				cityAdapter.setSellected(position);
				data = cityList.get(position);
				// A city is reported only once a province has been picked, so the pair is never
				// half empty.
				if (null != data && null != patentData)
					onWindowItemClickListener.onAreaWindowItemClick(data,
							patentData);
			}
		});
	}

	public interface OnAreaWindowItemClickListener {
		public void onAreaWindowItemClick(LocationData data,
				LocationData patentData);
	}

	public void setOnWindowItemClickListener(
			OnAreaWindowItemClickListener onWindowItemClickListener) {
		this.onWindowItemClickListener = onWindowItemClickListener;
	}

	public void popDismiss() {
		if (isShowing() && this != null) {
			dismiss();
		}
	}

	public void popUP() {
		if (isShowing() && this != null) {
			dismiss();
		} else {
			showAsDropDown(mRootView);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parentView, View convertView,
			int position, long id) {
		locationAdapter.setSellected(position);
		patentData = myProvinceList.get(position);
		// The nationwide entry is detected by its name, not its id.
		if (!patentData.getName().equals("全国")) {
			cityList.clear();
			// The leading "all cities" entry carries the province id as its parent, so choosing it
			// stands for the whole province.
			cityList.add(new LocationData(-1, "全部市县", myProvinceList
					.get(position).getId(), "A"));
			List<Integer> idList = MyApplication.arrMap.get(myProvinceList
					.get(position).getId());
			// For each id listed under the province, areaList is scanned in full, so cities appear
			// in idList order; a province id missing from arrMap would make idList null.
			for (int intId : idList) {
				if (MyApplication.areaList != null) {
					for (LocationData areaData : MyApplication.areaList) {
						if (areaData.id == intId) {
							cityList.add(areaData);
						}
					}
				}
			}
			// When only one city matched, the list holds two entries and the "all" entry is
			// dropped; for example, [all, cityA] becomes [cityA].
			if (cityList.size() == 2) {
				cityList.remove(0);
			}
			// A new adapter is built on each province change, which also resets the city
			// highlight.
			cityAdapter = new LocationAdapter(mContext, cityList,
					2);
			cityListView.setAdapter(cityAdapter);
		} else {
			// The whole country comes with no city.
			onWindowItemClickListener.onAreaWindowItemClick(null, patentData);
			// cityAdapter stays null until a non-nationwide province has been picked.
			if (cityAdapter != null && cityList.size() > 0) {
				cityList.clear();
				cityAdapter.notifyDataSetChanged();
			}
		}
	}

}
