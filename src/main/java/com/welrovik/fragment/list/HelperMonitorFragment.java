/*
 * Shows the user's bid-monitor entries in a swipe list whose items can be opened or deleted. The
 * data comes either from a JSON cache read through UserUtils.getUserInfo or from a Volley request;
 * the request's response is written back to that cache, and both paths share the same empty-state
 * and adapter setup. A swipe delete stores the row index in positions and posts to the server.
 * deleteCollect then removes that row and refetches once it receives a status of 200. backloaddata
 * lets the host reload with the loading animation, and the static instan holds the hosting
 * TrackerActivity for the handlers and adapter.
 */
package com.welrovik.fragment.list;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.welrovik.adapter.DataInfo03;
import com.welrovik.adapter.MyMOniAdapter;
import com.welrovik.handler.MoniDeleteCollectHandler;
import com.welrovik.helper.DataZZ;
import com.welrovik.helper.DialogManager;
import com.welrovik.helper.UserUtils;
import com.welrovik.http.AsyncHttpRequestConnect;
import com.welrovik.swifthorseproject.DialogActivity;
import com.welrovik.swifthorseproject.JiankongList;
import com.welrovik.swifthorseproject.LoginActivity;
import com.welrovik.swifthorseproject.NewSupervisory;
import com.welrovik.swifthorseproject.R;
import com.welrovik.swifthorseproject.TrackerActivity;
import com.welrovik.tools.HttpMethodUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * 监控
 */
public class HelperMonitorFragment extends Fragment implements View.OnClickListener {
	public List<DataInfo03> mList01;
	public SwipeMenuListView lv_monitor;
	private View view_layout;
	private TextView tv_back;
	/**
	 * Set in initview; used as the context for the delete handler, the toasts and the cached-data
	 * adapter.
	 */
	public static TrackerActivity instan;
	private TextView tv_add;
	public ImageView iv_icon;
	public TextView monitor_down, monitor_up;
	public RelativeLayout rl_nodata;

	public MyMOniAdapter adapter;
	private ProgressDialog dialog;
	private RequestQueue queque;
	public TextView btn_creates;
	private RelativeLayout projess_layout;
	private TextView load_tv_message;
	private AnimationDrawable aniDraw;
	private ImageView image_anima;
	/**
	 * Index of the row whose delete was last requested; deleteCollect relies on it still pointing
	 * at the same row when the result arrives.
	 */
	private int positions;
	/**
	 * Request code used both for DialogActivity and for NewSupervisory.
	 */
	public static final int RESULT_CODE_MONI = 54;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view_layout = inflater.inflate(R.layout.monitor_activity, null);
		return view_layout;

	}

	@Override
	public void onStart() {
		super.onStart();
		// initview runs on every start, so views are looked up again, listeners reset and data
		// reloaded each time the fragment becomes visible.
		initview();
	}

	public void initview() {
		instan = (TrackerActivity) getActivity();
		lv_monitor = (SwipeMenuListView) view_layout
				.findViewById(R.id.lv_monitoring);
		tv_add = (TextView) view_layout.findViewById(R.id.tv_add);
		tv_back = (TextView) view_layout.findViewById(R.id.tv_moni_back);
		rl_nodata = (RelativeLayout) view_layout
				.findViewById(R.id.rl_jiankong_nodata);
		monitor_down = (TextView) view_layout.findViewById(R.id.add_monitor_down);
		monitor_up = (TextView) view_layout.findViewById(R.id.add_monitor_up);
		btn_creates = (TextView) view_layout.findViewById(R.id.btn_creates);
		iv_icon = (ImageView) view_layout
				.findViewById(R.id.add_monitor_images);
		
		projess_layout=(RelativeLayout) view_layout.findViewById(R.id.loading_monitor_progress);
		load_tv_message=(TextView) view_layout.findViewById(R.id.load_monitor_message);
		image_anima=(ImageView) view_layout.findViewById(R.id.my_monitor_1s);
		btn_creates.setOnClickListener(this);
		 dialog=new ProgressDialog(getActivity());
		 dialog.setCancelable(false);
		 dialog.setMessage("加载中……");
		// An absent value reads as empty, so with nothing stored the list is fetched from the
		// network without the dialog; otherwise the cached JSON is shown.
		if("".equals(instan.getSharedPreferences("user_login",Context.MODE_PRIVATE).getString("user_info",""))){
			getData(false);
		}else {
			getHuancunData();
		}
		// A second, separate check: when the "islogin" value is empty, the cached data is loaded
		// again, even if the network path was just taken.
		SharedPreferences userInfo=getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
		if(userInfo!=null){
			if("".equals(userInfo.getString("islogin", ""))){
				getHuancunData();
			}
		}
		tv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getActivity().finish();

			}
		});
		
		lv_monitor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), JiankongList.class);
				// Positions index straight into mList01, which is the same list given to the
				// adapter, so the two stay aligned.
				intent.putExtra("getName", mList01.get(position).getName());
				intent.putExtra("tittle", mList01.get(position).getNewtotal());
				startActivity(intent);
			}
		});
		tv_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						DialogActivity.class);
				// Started from the activity rather than the fragment, so the result goes to
				// TrackerActivity with RESULT_CODE_MONI.
				instan.startActivityForResult(intent, RESULT_CODE_MONI);

			}
		});

		// 创建一个滑动的listItem
		SwipeMenuCreator creators = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// Each row gets a single red delete action, 90dp wide.
				SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
				// 颜色
				openItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
				// 宽度
				openItem.setWidth(dp2px(90));
				// 标题
				openItem.setTitle("删除");
				// 字号
				openItem.setTitleSize(18);
				// 标题颜色
				openItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(openItem);

			}
		};

		lv_monitor.setMenuCreator(creators);// 设置创建者

		lv_monitor
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// Only the entry name and the login key identify the item to the server.
						String name = mList01.get(position).getName();
						positions = position;
						System.out.println("删除" + name + "--"
								+ HttpMethodUtils.LOGIN_KEY);
						RequestParams params = new RequestParams();
						params.put("key", HttpMethodUtils.LOGIN_KEY);
						params.put("getName", name);
						// 创建请求连接
						final AsyncHttpRequestConnect client = new AsyncHttpRequestConnect(
								"zb_jiankong_del.jsp",
								new MoniDeleteCollectHandler(
										instan, "删除中"), params);

						// 发送请求
						client.sendPostRequest();
					}
				});

	}
	
	/**
	 * Swaps the list for the animated loading layout; HideProgress reverses this.
	 */
	protected void ShowProgress() {
		lv_monitor.setVisibility(View.GONE);
		image_anima.setBackgroundResource(R.anim.anim_loading);
		load_tv_message.setText("努力加载中…");
		aniDraw = (AnimationDrawable) image_anima.getBackground();
		aniDraw.start();
		projess_layout.setVisibility(View.VISIBLE);
	}

	protected void HideProgress() {
		// Guards against being called before initview has found the views.
		if(lv_monitor!=null){
		lv_monitor.setVisibility(View.VISIBLE);
		if (aniDraw != null && aniDraw.isRunning()) {
			aniDraw.stop();
		}
		projess_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Converts density-independent pixels using the screen density; at density 2.0, 90dp becomes
	 * 180 pixels.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());

	}

	/**
	 * Parses the cached JSON into the same DataZZ wrapper that the network response uses; if
	 * parsing yields null, the screen is left unchanged.
	 */
	public void getHuancunData() {
		System.out.println("进入缓存数据");
		Gson gson = new Gson();
		DataZZ<List<DataInfo03>> datas = gson.fromJson(
				UserUtils.getUserInfo(instan),
				new TypeToken<DataZZ<List<DataInfo03>>>() {
				}.getType());
		if(datas!=null){
		mList01 = datas.getData();

		// Reads getData() again without a null check, so the wrapper must hold a list.
		int len = datas.getData().size();
		if (len == 0) {
			System.out.println("进入无数据" + len);
			rl_nodata.setVisibility(View.VISIBLE);
			lv_monitor.setVisibility(View.GONE);
			iv_icon.setImageResource(R.drawable.iv_zb_ims);
			monitor_down.setText("快去新建吧!");
			monitor_down.setVisibility(View.VISIBLE);
			monitor_up.setText("您还没有中标监控哦");
			btn_creates.setText("新建");
		} else {
			rl_nodata.setVisibility(View.GONE);
			lv_monitor.setVisibility(View.VISIBLE);
			System.out.println("请求下来的数据" + mList01.toString());
			// A new adapter is built on every load rather than updating the old one.
			adapter = new MyMOniAdapter(instan, mList01);
			adapter.notifyDataSetChanged();
			lv_monitor.setAdapter(adapter);

		}
		}
	}
	/**
	 * isshow only decides whether the blocking dialog appears; every caller in this class passes
	 * false.
	 */
	public void getData(Boolean isshow) {
		if (dialog != null
				&& !dialog.isShowing() && isshow ) {
			dialog.show();
		}

		String url = HttpMethodUtils.address("http://www.tenderapp.example/httpget/webservice/zb_jiankong.jsp?key=")
				+ HttpMethodUtils.LOGIN_KEY;
		System.out.println("数据++++++" + url);
		// Each attempt gets a 10-second timeout, with Volley's default retry count and backoff.
		int socketTimeout = 10000;
		DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		// The queue is created once, on the first fetch, and reused after that.
		if (queque == null) {
			queque = Volley
					.newRequestQueue(TrackerActivity.instance);
		}
		JsonObjectRequest request = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {
					private SharedPreferences user_tracks;
					private boolean trackbooleans;

					@Override
					public void onResponse(JSONObject response) {
						System.out.println("要解析的数据" + response);
						Gson gson = new Gson();
						DataZZ<List<DataInfo03>> datas = gson.fromJson(response.toString(),
								new TypeToken<DataZZ<List<DataInfo03>>>() {
								}.getType());
						// The response is re-serialized and cached first, so getHuancunData can
						// show it later without the network.
						UserUtils.saveUserInfo(gson.toJson(datas),
								TrackerActivity.instance);
						// The empty list made here is replaced at once by the parsed data.
						mList01 = new ArrayList<DataInfo03>();
						mList01 = datas.getData();
						int len = datas.getData().size();
						if (len == 0) {
							HideProgress();
							System.out.println("进入无数据" + len);
							rl_nodata.setVisibility(View.VISIBLE);
							iv_icon.setImageResource(R.drawable.iv_zb_ims);
							lv_monitor.setVisibility(View.GONE);
							monitor_down.setText("快去新建吧!");
							monitor_down.setVisibility(View.VISIBLE);
							monitor_up.setText("您还没有中标监控哦");
							btn_creates.setText("新建");
						} else {
							rl_nodata.setVisibility(View.GONE);
							lv_monitor.setVisibility(View.VISIBLE);
							System.out.println("请求下来的数据" + mList01.toString());
							HideProgress();
							adapter = new MyMOniAdapter(
									TrackerActivity.instance, mList01);
							adapter.notifyDataSetChanged();
							lv_monitor.setAdapter(adapter);
							if(UserUtils.saveUserInfo(gson.toJson(datas),
									TrackerActivity.instance)){
								System.out.println("不访问网络");
							UserUtils.getUserInfo(TrackerActivity.instance);
							}
							// Runs only when entries exist, after the list is shown.
							TrackerActivity.instance.Mongolialayerpopw();
							
						}
						// The dialog was created in initview, so getData must not run before it.
						dialog.dismiss();

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						dialog.dismiss();
						// The empty-state view is shown on error only when an earlier load left an
						// empty list; a null list leaves the screen as it was.
						if(mList01!=null && mList01.size()==0){
							rl_nodata.setVisibility(View.VISIBLE);
						}
						HideProgress();
						Toast.makeText(instan, "获取数据失败", Toast.LENGTH_SHORT).show();
					}
				});
		// 给请求设置超时时间
		request.setRetryPolicy(policy);
		queque.add(request);
	}

	/**
	 * Acts only on status 200; any other status leaves the list untouched.
	 */
	public void deleteCollect(int status) {
		if (200 == status) {	
			DialogManager.showTipMessage(instan, "删除成功");
			// Removes the row locally for immediate feedback, then getData reloads the full list
			// from the server.
			mList01.remove(positions);
			adapter.notifyDataSetChanged();
			getData(false);
		}
	}

	@Override
	public void onClick(View v) {
		// A blank login key means no logged-in user, so the user is sent to login instead of
		// creating a monitor.
		if (StringUtils.isNotBlank(HttpMethodUtils.LOGIN_KEY)) {
			Intent intent = new Intent(getActivity(), NewSupervisory.class);
			System.out.println("进入 ");
			// Launched through the parent of the hosting activity so that the result returns
			// there.
			getActivity().getParent().startActivityForResult(intent, RESULT_CODE_MONI);

		} else {

			startActivity(new Intent(getActivity(), LoginActivity.class));
		}

	}
	public void backloaddata() {
		// Hides the empty-state view only when a loaded list was empty, so the loading animation
		// can show in its place.
		if(mList01!=null && mList01.size()==0){
		rl_nodata.setVisibility(View.GONE);
		}
		ShowProgress();
		System.out.println("=======请求数据！！！！！");
		getData(false);
	}
	

}
