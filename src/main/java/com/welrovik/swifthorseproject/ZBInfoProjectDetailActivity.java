/*
 * Shows the details of one project record, identified by the id in the launching intent. It first
 * posts a request for the record's HTML body and loads that into a WebView. Only once that result
 * has been handled does it post a second request for the structured summary, which fills a fixed
 * set of table rows; any row whose value is empty is hidden. The four entry lists of the summary
 * are merged into rows that already exist in the layout, one line per entry. The same id is used
 * by the favourite request on the navigation bar's right button. The share and map buttons use the
 * title, source URL and address captured from the summary, so they only carry data after it has
 * arrived.
 */
package com.welrovik.swifthorseproject;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.welrovik.activity.AbstractNavActivity;
import com.welrovik.handler.DetailAbstractPojectHandler;
import com.welrovik.handler.DetailDetailAbstractPojectHandler;
import com.welrovik.handler.SearchResultProjectDetailHandler;
import com.welrovik.helper.DialogManager;
import com.welrovik.http.AsyncHttpRequestConnect;
import com.welrovik.model.DetailAbstractModel;
import com.welrovik.model.DetailAbstractXMGJModel;
import com.welrovik.tools.HttpMethodUtils;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;

import java.util.List;

/**
 * 中标信息详情项目标题
 */
public class ZBInfoProjectDetailActivity extends AbstractNavActivity  implements View.OnClickListener{

	
	/**
	 * Shows the HTML body returned by wapdetail.jsp. It is hidden when that body is an empty
	 * string.
	 */
	private WebView contentWb;
	/**
	 * Read from the "favoritesid" intent extra. It is sent as "favoritesid" when adding a
	 * favourite and as "id" in both detail requests, so one value identifies the record
	 * everywhere.
	 */
	private   String favId;
	/**
	 * Read from the "area" intent extra and passed unchanged to MapActivity as its "city" extra.
	 */
	private  String city;
	    /**
	     * The social share controller, created in afterSetContentView. Both onClick and
	     * onActivityResult use it, so it must be set before either can run.
	     */
	    private UMSocialService mController ;
         private ScrollView detailSv;
	/**
	 * Each row holds one summary field. onResponseSuccess hides it with GONE when that field is
	 * empty, and otherwise writes the value into the TextView paired with it below.
	 */
	private TableRow inputtimeTr;
	private TableRow updatetimeTr;
	private TableRow area_strsTr;
	private TableRow yzmcTr;
	private TableRow xmxzTr;
	private TableRow jzjdTr;
	private TableRow xmtzTr;
	private TableRow lxrTr;
	private TableRow phoneTr;
	private TableRow xgsbTr;
	private TableRow xggcTr;
	private TableRow xmmcTr;
	private TableRow xmbtTr;
	private TableRow xmdzTr;
	private TableRow yzlxTr;
	private TableRow kgrqTr;
	private TableRow jgrqTr;
	private TableRow jzmjTr;
	private TableRow zdmjTr;
	private TableRow jzcsTr;
	private TableRow gjgTr;
	private TableRow zxqkTr;
	private TableRow zxbzTr;
	private TableRow wqysTr;
	private TableRow xmlbTr;
	private TableRow xmlbChildTr;
	private TableRow xmgjRQTr;
	private TableRow xmgjCSTr;
	private TableRow xmgjJDTr;
	private TableRow xmgjMSTr;
	
	/**
	 * Value cells paired one-to-one with the rows above, found by the matching tv_ ids in
	 * initView.
	 */
	private TextView inputtimeTx;
	private TextView updatetimeTx;
	private TextView area_strsTx;
	private TextView yzmcTx;
	private TextView xmxzTx;
	private TextView jzjdTx;
	private TextView xmtzTx;
	private TextView lxrTx;
	private TextView phoneTx;
	private TextView xgsbTx;
	private TextView xggcTx;
	private TextView xmmcTx;
	private TextView xmbtTx;
	private TextView xmdzTx;
	private TextView yzlxTx;
	private TextView kgrqTx;
	private TextView jgrqTx;
	private TextView jzmjTx;
	private TextView zdmjTx;
	private TextView jzcsTx;
	private TextView gjgTx;
	private TextView zxqkTx;
	private TextView zxbzTx;
	private TextView wqysTx;
	private TextView xmlbTx;
	private TextView xmlbChildTx;
	private TextView xmgjRQTv;
	private TextView xmgjCSTv;
	private TextView xmgjJDTv;
	private TextView xmgjMSTv;
	
	private TableRow xmgk;

	private TextView tv_back; 
	/**
	 * Header and table for each entry list (xmgj, yzdw, sjdw, sgdw). bindDataForOhter only sets
	 * these to VISIBLE, so their initial visibility comes from the layout.
	 */
	private LinearLayout xmgjll;
	private TableLayout xmgjTL;
	private LinearLayout yzdwll;
	private TableLayout yzdwTL;
	private LinearLayout sjdwll;
	private TableLayout sjdwTL;
	private LinearLayout sgdwll;
	private TableLayout sgdwTL;

	private Button mapBtn;

	private Button shareBtn;
	/**
	 * Holds xmdz from the summary, and is set only when xmdz is non-empty. When it is empty the
	 * map button is hidden instead, so the map never receives an empty address after a response.
	 */
	private String area;
	/**
	 * Holds xmbt from a status-200 summary and is used as the share text. Until that response
	 * arrives it is null, and string concatenation then writes "null".
	 */
	private String title;
	/**
	 * Source URL from the summary, appended to the share text. It starts as "" so that sharing
	 * before the response adds nothing rather than "null".
	 */
	private String fromurl="";
	@Override
	public void afterSetContentView() {
		super.afterSetContentView();
		Intent intent = getIntent();
		favId = intent.getStringExtra("favoritesid");
		city=intent.getStringExtra("area");
        System.out.println("favId"+favId);
    
		  // Registers QQ and both WeChat share targets on the controller, each with the same
		  // target URL. The controller is then reused by the share button and by the SSO callback
		  // in onActivityResult.
		  mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
		  mController.getConfig().supportQQPlatform(this, "http://203.0.113.10:8080/httpget/webservice/");      
		    mController.getConfig().supportWXCirclePlatform(this, "YOUR_WX_APP_ID",  
		     "http://203.0.113.10:8080/httpget/webservice/");
		    mController.getConfig().supportWXPlatform(this, "YOUR_WX_APP_ID",  
				     "http://203.0.113.10:8080/httpget/webservice/");
		mapBtn=(Button)findViewById(R.id.btn_map);
		shareBtn=(Button)findViewById(R.id.btn_share);
		detailSv=(ScrollView)findViewById(R.id.sv_detail);
		tv_back=(TextView) findViewById(R.id.tttv_back);
		tv_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				ZBInfoProjectDetailActivity.this.finish();
				
			}});
		shareBtn.setOnClickListener(this);
		mapBtn.setOnClickListener(this);
		initWebView();
		initView();
		sendRequestForDetail();
	}
	
	/**
	 * Enables JavaScript, zoom with built-in controls, a UTF-8 default encoding and single-column
	 * layout, so the HTML body reflows to the screen width. The annotation suppresses lint's
	 * API-level check for these settings calls.
	 */
	@SuppressLint("NewApi")
	public void initWebView(){
		contentWb=(WebView)findViewById(R.id.wb_content);
		WebSettings ws = contentWb.getSettings();    
		ws.setJavaScriptEnabled(true);//是否允许执行js，默认为false。设置true时，会提醒可能造成XSS漏洞   
		ws.setSupportZoom(true);//设置是否支持缩放   
		ws.setDefaultZoom(WebSettings.ZoomDensity.FAR);// 设置默认缩放等级
		ws.setBuiltInZoomControls(true);//设置内置的缩放控件。若为false，则该WebView不可缩放   
		ws.setDefaultTextEncodingName("UTF-8");//设置默认编码   
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}
	
	/**
	 * Caches every row and value view from the layout in fields. The later response methods call
	 * no null checks, so any id missing from the layout would fail only when data is bound.
	 */
	public void initView(){
		  inputtimeTr =(TableRow)findViewById(R.id.tr_fbrq);
		  updatetimeTr =(TableRow)findViewById(R.id.tr_gxrq);
		  area_strsTr =(TableRow)findViewById(R.id.tr_dq);
		  yzmcTr =(TableRow)findViewById(R.id.tr_yzmc);
		  xmxzTr =(TableRow)findViewById(R.id.tr_xmxz);
		  jzjdTr =(TableRow)findViewById(R.id.tr_jzjd);
		  xmtzTr =(TableRow)findViewById(R.id.tr_xmtz);
		  lxrTr =(TableRow)findViewById(R.id.tr_lxr);
		  phoneTr =(TableRow)findViewById(R.id.tr_phone);
		  xgsbTr =(TableRow)findViewById(R.id.tr_xgsb);
		  xggcTr =(TableRow)findViewById(R.id.tr_xggc);
		  xmmcTr =(TableRow)findViewById(R.id.tr_xmmc);
		  xmbtTr =(TableRow)findViewById(R.id.tr_xmbt);
		  xmdzTr =(TableRow)findViewById(R.id.tr_xmdz);
		  yzlxTr =(TableRow)findViewById(R.id.tr_yzlx);
		  kgrqTr =(TableRow)findViewById(R.id.tr_kgsj);
		  jgrqTr =(TableRow)findViewById(R.id.tr_jgsj);
		  jzmjTr =(TableRow)findViewById(R.id.tr_jzmj);
		  zdmjTr =(TableRow)findViewById(R.id.tr_zdmj);
		  jzcsTr =(TableRow)findViewById(R.id.tr_jzwcs);
		  gjgTr =(TableRow)findViewById(R.id.tr_gjg);
		  zxqkTr =(TableRow)findViewById(R.id.tr_zxqk);
		  zxbzTr =(TableRow)findViewById(R.id.tr_zxbz);
		  wqysTr =(TableRow)findViewById(R.id.tr_wqys);
		  xmlbTr =(TableRow)findViewById(R.id.tr_xmlb);
		  xmlbChildTr =(TableRow)findViewById(R.id.tr_xmzlb);
		  xmgk =(TableRow)findViewById(R.id.tr_xmgk);
		  
		  inputtimeTx=(TextView)findViewById(R.id.tv_fbrq);
		  updatetimeTx=(TextView)findViewById(R.id.tv_gxrq);
		  area_strsTx=(TextView)findViewById(R.id.tv_dq);
		  yzmcTx=(TextView)findViewById(R.id.tv_yzmc);
		  xmxzTx=(TextView)findViewById(R.id.tv_xmxz);
		  jzjdTx=(TextView)findViewById(R.id.tv_jzjd);
		  xmtzTx=(TextView)findViewById(R.id.tv_xmtz);
		  lxrTx=(TextView)findViewById(R.id.tv_lxr);
		  phoneTx=(TextView)findViewById(R.id.tv_phone);
		  xgsbTx=(TextView)findViewById(R.id.tv_xgsb);
		  xggcTx=(TextView)findViewById(R.id.tv_xggc);
		  xmmcTx=(TextView)findViewById(R.id.tv_xmmc);
		  xmbtTx=(TextView)findViewById(R.id.tv_xmbt);
		  xmdzTx=(TextView)findViewById(R.id.tv_xmdz);
		  yzlxTx=(TextView)findViewById(R.id.tv_yzlx);
		  kgrqTx=(TextView)findViewById(R.id.tv_kgsj);
		  jgrqTx=(TextView)findViewById(R.id.tv_jgsj);
		  jzmjTx=(TextView)findViewById(R.id.tv_jzmj);
		  zdmjTx=(TextView)findViewById(R.id.tv_zdmj);
		  jzcsTx=(TextView)findViewById(R.id.tv_jzwcs);
		  gjgTx=(TextView)findViewById(R.id.tv_gjg);
		  zxqkTx=(TextView)findViewById(R.id.tv_zxqk);
		  zxbzTx=(TextView)findViewById(R.id.tv_zxbz);
		  wqysTx=(TextView)findViewById(R.id.tv_wqys);
		  xmlbTx=(TextView)findViewById(R.id.tv_xmlb);
		  xmlbChildTx=(TextView)findViewById(R.id.tv_xmzlb);
		  xmgjll=(LinearLayout)findViewById(R.id.ll_xmgj_head);
		  xmgjTL=(TableLayout)findViewById(R.id.tl_xmgj);
		  
		  yzdwll=(LinearLayout)findViewById(R.id.ll_yzdw_head);
		  yzdwTL=(TableLayout)findViewById(R.id.tl_yzdw);
		  
		  sjdwll=(LinearLayout)findViewById(R.id.ll_sjdw_head);
		  sjdwTL=(TableLayout)findViewById(R.id.tl_sjdw);
		  
		  sgdwll=(LinearLayout)findViewById(R.id.ll_sgdw_head);
		  sgdwTL=(TableLayout)findViewById(R.id.tl_sgdw);
		  
		  xmgjRQTr=(TableRow)findViewById(R.id.tr_xmgj_rq);
		  xmgjRQTv=(TextView)findViewById(R.id.tv_xmgj_rq);
		  xmgjCSTr=(TableRow)findViewById(R.id.tr_xmgj_cs);
		  xmgjCSTv=(TextView)findViewById(R.id.tv_xmgj_cs);
		  xmgjJDTr=(TableRow)findViewById(R.id.tr_xmgj_jd);
		  xmgjJDTv=(TextView)findViewById(R.id.tv_xmgj_jd);
		  xmgjMSTr=(TableRow)findViewById(R.id.tr_xmgj_ms);
		  xmgjMSTv=(TextView)findViewById(R.id.tv_xmgj_ms);
	}
	@Override
	public int getNavigationViewId() {
		return R.id.nav_detail;
	}

	@Override
	public int getLayoutID() {
		return R.layout.activity_zbinfo_project_detail;
	}
	
	/**
	 * Posts the key and favId to add_to_favorites.jsp. The handler is given this activity and the
	 * progress text "收藏中"; the result codes it can yield are the ones mapped in collectResult.
	 */
	@Override
	public void onNavRightBtnClick(View view) {
		super.onNavRightBtnClick(view);
		RequestParams params=new RequestParams();
		params.add("key", HttpMethodUtils.LOGIN_KEY);
		params.add("favoritesid", favId);
	    AsyncHttpRequestConnect  connect=new AsyncHttpRequestConnect("add_to_favorites.jsp", new SearchResultProjectDetailHandler(this, "收藏中"), params);
		connect.sendPostRequest();
	}
	/**
	 * Maps a favourite result code to a tip dialog. Code 0 shows the unknown-error tip, and any
	 * code not listed shows nothing at all.
	 */
	public void collectResult(int result) {
		switch (result) {
		case HttpMethodUtils.ADD_TO_FAVORITE_ID_ERROR:
			DialogManager.showTipMessage(this,"收藏失败");
			break;
		case HttpMethodUtils.ADD_TO_FAVORITE_SERVER_ERROR:
			DialogManager.showTipMessage(this,"服务器异常");
			break;
		case HttpMethodUtils.ADD_TO_FAVORITE_OVER:
			DialogManager.showTipMessage(this,"已经收藏，无需添加收藏");
			break;
		case HttpMethodUtils.ADD_TO_FAVORITE_LOGIN_ERROR:
			DialogManager.showTipMessage(this,"登陆信息不正确，不能收藏");
			break;
		case 0:
			DialogManager.showTipMessage(this,"未知错误");
			break;
		case HttpMethodUtils.ADD_TO_FAVORITE_SUCCESS:
			DialogManager.showTipMessage(this,"收藏成功");
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Share builds its text as title + a fixed suffix + fromurl. For example, title "A" and
	 * fromurl "u" give "A--示例网，u". Map starts MapActivity with the intent's city and the summary's
	 * address; that case has no break, but falls only into the empty default.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_share:
			// 设置分享内容
			mController
					.setShareContent(title + "--示例网，" + fromurl);
			// 是否只有已登录用户才能打开分享选择页
			
			mController.openShare(this, false);
			break;

		case R.id.btn_map:
			Intent intent=new Intent(this,MapActivity.class);
			System.out.println(city+"-"+area);
			intent.putExtra("city", city);
			intent.putExtra("address", area);
			startActivity(intent);
			
		default:
			break;
		}

	}
	/**
	 * Forwards the result to the share SDK. A null handler means the request code does not belong
	 * to an SSO login, and the result is then ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**使用SSO授权必须添加如下代码 */
	      UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
	      if(ssoHandler != null){
	         ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	      }
	}
	/**
	 * Posts to get_bidding_infos.jsp with the same key and id as the HTML request. It is called
	 * only from onResponseSuccessForDetail, so the two requests never run at the same time.
	 */
	public void sendRequest() {
		RequestParams params=new RequestParams();
		   params.put("key",HttpMethodUtils.LOGIN_KEY);
		   params.put("id",favId);
		System.out.println("-favId"+favId);
		   AsyncHttpRequestConnect connect=new AsyncHttpRequestConnect("get_bidding_infos.jsp", new DetailAbstractPojectHandler(this, "加载中"), params);
		connect.sendPostRequest();
	}
	/**
	 * The status string is parsed with Integer.parseInt, so a null or non-numeric status throws
	 * NumberFormatException. Only 200 binds data; -2 and -1 show an alert, and any other value,
	 * for example 500, leaves the screen unchanged.
	 */
	public void onResponseSuccess(DetailAbstractModel<List<DetailAbstractXMGJModel>> model) {
		int status = Integer.parseInt(model.getStatus());
		if (200 == status) {
			fromurl=model.getFromurl();
			title=model.getXmbt();
			// xmdz is read twice: here it decides the map button and address, and again below it
			// decides whether its own row is shown.
			if (model.getXmdz()!=null&&!model.getXmdz().equals("")) {
			 area=model.getXmdz();
			}else{
				mapBtn.setVisibility(View.GONE);
			}
			// Only xmdz and xmmc are null-checked. Every other getter must return a non-null
			// string, because equals is called on its result directly.
			if(model.getInputtime().equals("")){
				inputtimeTr.setVisibility(View.GONE);
			}else{
				inputtimeTx.setText(model.getInputtime());
			}
			
			if(model.getUpdatetime().equals("")){
				updatetimeTr.setVisibility(View.GONE);
			}else{
				updatetimeTx.setText(model.getUpdatetime());
			}
			if(model.getArea_strs().equals("")){
				area_strsTr.setVisibility(View.GONE);
			}else{
				area_strsTx.setText(model.getArea_strs());
			}
			if(model.getXmbt().equals("")){
				xmbtTr.setVisibility(View.GONE);
			}else{
				xmbtTx.setText(model.getXmbt());
			}
			// xmmc and xmdz go through Html.fromHtml, so markup in them is rendered; the other
			// fields are shown as plain text.
			if (model.getXmmc()!=null&&!model.getXmmc().equals("")) {
				 xmmcTx.setText(Html.fromHtml(model.getXmmc()));
			}else{
				xmmcTr.setVisibility(View.GONE);
			}
			if(model.getXmdz()==null||model.getXmdz().equals("")){
				xmdzTr.setVisibility(View.GONE);
			}else{
				xmdzTx.setText(Html.fromHtml(model.getXmdz()));
			}
			if(model.getXmxz().equals("")){
				xmxzTr.setVisibility(View.GONE);
			}else{
				xmxzTx.setText(model.getXmxz());
			}
			if(model.getXmlb().equals("")){
				xmlbTr.setVisibility(View.GONE);
			}else{
				xmlbTx.setText(model.getXmlb());
			}
			if(model.getXmlbChild().equals("")){
				xmlbChildTr.setVisibility(View.GONE);
			}else{
				xmlbChildTx.setText(model.getXmlbChild());
			}
			if(model.getXmtz().equals("")){
				xmtzTr.setVisibility(View.GONE);
			}else{
				xmtzTx.setText(model.getXmtz());
			}
			if(model.getYzmc().equals("")){
				yzmcTr.setVisibility(View.GONE);
			}else{
				yzmcTx.setText(model.getYzmc());
			}
			if(model.getYzlx().equals("")){
				yzlxTr.setVisibility(View.GONE);
			}else{
				yzlxTx.setText(model.getYzlx());
			}
			if(model.getKgrq().equals("")){
				kgrqTr.setVisibility(View.GONE);
			}else{
				kgrqTx.setText(model.getKgrq());
			}
			if(model.getJzjd().equals("")){
				jzjdTr.setVisibility(View.GONE);
			}else{
				jzjdTx.setText(model.getJzjd());
			}
			if(model.getLxr().equals("")){
				lxrTr.setVisibility(View.GONE);
			}else{
				lxrTx.setText(model.getLxr());
			}
			if(model.getPhone().equals("")){
				phoneTr.setVisibility(View.GONE);
			}else{
				phoneTx.setText(model.getPhone());
			}
			if(model.getXgsb().equals("")){
				xgsbTr.setVisibility(View.GONE);
			}else{
				xgsbTx.setText(model.getXgsb());
			}
			if(model.getXggc().equals("")){
				xggcTr.setVisibility(View.GONE);
			}else{
				xggcTx.setText(model.getXggc());
			}
			if(model.getJgrq().equals("")){
				jgrqTr.setVisibility(View.GONE);
			}else{
				jgrqTx.setText(model.getJgrq());
			}
			if(model.getJzmj().equals("")){
				jzmjTr.setVisibility(View.GONE);
			}else{
				jzmjTx.setText(model.getJzmj());
			}
			if(model.getZdmj().equals("")){
				zdmjTr.setVisibility(View.GONE);
			}else{
				zdmjTx.setText(model.getZdmj());
			}
			if(model.getJzcs().equals("")){
				jzcsTr.setVisibility(View.GONE);
			}else{
				jzcsTx.setText(model.getJzcs());
			}
			if(model.getGjg().equals("")){
				gjgTr.setVisibility(View.GONE);
			}else{
				gjgTx.setText(model.getGjg());
			}
			if(model.getWqys().equals("")){
				wqysTr.setVisibility(View.GONE);
			}else{
				wqysTx.setText(model.getWqys());
			}
			if(model.getZxqk().equals("")){
				zxqkTr.setVisibility(View.GONE);
			}else{
				zxqkTx.setText(model.getZxqk());
			}
			if(model.getZxbz().equals("")){
				zxbzTr.setVisibility(View.GONE);
			}else{
				zxbzTx.setText(model.getZxbz());
			}
			
			// Runs only for status 200, after every scalar row has been filled or hidden.
			bindDataForOhter(model.getXmgj(),model.getYzdw(),model.getSjdw(),model.getSgdw());
			
		} else if (-2 == status) {
			// An alert is shown, but the rows keep their layout defaults because nothing is hidden
			// on this path.
			DialogManager.showAlertDialog(this, "提示", "数据不存在");
		} else if (-1 == status) {
			DialogManager.showAlertDialog(this, "提示", "参数有误");
		}
	}
	
	/**
	 * Each list is bound only when non-null and non-empty. Every list entry writes into the same
	 * fixed views, so entries do not get rows of their own. Instead each field collects one line
	 * per entry, and each entry also adds a 20-pixel-high spacer at the end of its table. Because
	 * text is appended and never cleared, calling this twice would show every value twice.
	 */
	public void bindDataForOhter(List<DetailAbstractXMGJModel> xmgjModel,
			List<DetailAbstractXMGJModel> yzdwModel,
			List<DetailAbstractXMGJModel> sjdwModel,
			List<DetailAbstractXMGJModel> sgdwModel) {
		// Debug print of list sizes; a null list is printed as 0.
		System.out.println((yzdwModel==null?0:yzdwModel.size())+"--sjdwModel"+(sjdwModel==null?0:sjdwModel.size())+"--yzdwModel"+(yzdwModel==null?0:yzdwModel.size())+"--sgdwModel"+(sgdwModel==null?0:sgdwModel.size()));
// For xmgj, a row is made visible the first time any entry has a non-empty value for that field.
if (xmgjModel!=null&&xmgjModel.size()>0 ) {
	xmgjll.setVisibility(View.VISIBLE);
	xmgjTL.setVisibility(View.VISIBLE);
	for (DetailAbstractXMGJModel modelUnXMGJ : xmgjModel) {
		if(!modelUnXMGJ.getDate().equals("")){
			xmgjRQTr.setVisibility(View.VISIBLE);
			// A newline is added only when the cell already has text. For example, dates "A", "",
			// "B" produce "A\nB", and the empty entry adds no blank line.
			xmgjRQTv.append((xmgjRQTv.length()==0?"":"\n")+modelUnXMGJ.getDate());
		}
		if(!modelUnXMGJ.getTimes().equals("")){
			xmgjCSTr.setVisibility(View.VISIBLE);
			xmgjCSTv.append((xmgjCSTv.length()==0?"":"\n")+modelUnXMGJ.getTimes());
		}
		if(!modelUnXMGJ.getProgress().equals("")){
			xmgjJDTr.setVisibility(View.VISIBLE);
			xmgjJDTv.append((xmgjJDTv.length()==0?"":"\n")+modelUnXMGJ.getProgress());
		}
		if(!modelUnXMGJ.getInfo().equals("")){
			xmgjMSTr.setVisibility(View.VISIBLE);
			xmgjMSTv.append((xmgjMSTv.length()==0?"":"\n")+modelUnXMGJ.getInfo());
		}
		// The spacer goes after the rows already in the table. With three entries, three 20-pixel
		// spacers stack below the last row, rather than sitting between the values.
		LinearLayout ll = new LinearLayout(this);
		ll.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 20));
		xmgjTL.addView(ll);
	}
}
// The yzdw block works the same way as the xmgj one, with eight contact fields written into the
// views whose ids end in 1.
if (yzdwModel!=null&&yzdwModel.size()>0) {
	yzdwll.setVisibility(View.VISIBLE);
	yzdwTL.setVisibility(View.VISIBLE);
	for (DetailAbstractXMGJModel modelYZDW : yzdwModel) {
	// These lookups return the same views on every pass, so they could sit outside the loop
	// without changing the result.
	TableRow   dwmcTr = (TableRow) findViewById(R.id.tr_dwmc1);
	TextView   dwmcTv = (TextView) findViewById(R.id.tv_dwmc1);
	TableRow   lxrTr = (TableRow) findViewById(R.id.tr_lxr1);
	TextView   lxrTv = (TextView) findViewById(R.id.tv_lxr1);
	TableRow   dhTr = (TableRow) findViewById(R.id.tr_dh1);
	TextView   dhTv = (TextView) findViewById(R.id.tv_dh1);
	TableRow   sjTr = (TableRow) findViewById(R.id.tr_sj1);
	TextView   sjTv = (TextView) findViewById(R.id.tv_sj1);
	TableRow   czTr = (TableRow) findViewById(R.id.tr_cz1);
	TextView   czTv = (TextView) findViewById(R.id.tv_cz1);
	TableRow   yxTr = (TableRow) findViewById(R.id.tr_yx1);
	TextView   yxTv = (TextView) findViewById(R.id.tv_yx1);
	TableRow   dzTr = (TableRow) findViewById(R.id.tr_dz1);
	TextView   dzTv = (TextView) findViewById(R.id.tv_dz1);
	TableRow   bzTr = (TableRow) findViewById(R.id.tr_bz1);
	TextView   bzTv = (TextView) findViewById(R.id.tv_bz1);
	// Each field uses the same rule: the row is shown on the first non-empty value, and each
	// further value goes on a new line.
	if(!modelYZDW.getDwmc().equals("")){
		dwmcTr.setVisibility(View.VISIBLE);
		dwmcTv.append((dwmcTv.length()==0?"":"\n")+modelYZDW.getDwmc());
	}
	if(!modelYZDW.getLxr().equals("")){
		lxrTr.setVisibility(View.VISIBLE);
		lxrTv.append((lxrTv.length()==0?"":"\n")+modelYZDW.getLxr());
	}
	if(!modelYZDW.getPhone().equals("")){
		dhTr.setVisibility(View.VISIBLE);
		dhTv.append((dhTv.length()==0?"":"\n")+modelYZDW.getPhone());
	}
	if(!modelYZDW.getMobile().equals("")){
		sjTr.setVisibility(View.VISIBLE);
		sjTv.append((sjTv.length()==0?"":"\n")+modelYZDW.getMobile());
	}
	if(!modelYZDW.getFax().equals("")){
		czTr.setVisibility(View.VISIBLE);
		czTv.append((czTv.length()==0?"":"\n")+modelYZDW.getFax());
	}
	if(!modelYZDW.getEmail().equals("")){
		yxTr.setVisibility(View.VISIBLE);
		yxTv.append((yxTv.length()==0?"":"\n")+modelYZDW.getEmail());
	}
	if(!modelYZDW.getAddr().equals("")){
		dzTr.setVisibility(View.VISIBLE);
		dzTv.append((dzTv.length()==0?"":"\n")+modelYZDW.getAddr());
	}
	if(!modelYZDW.getBeizhu().equals("")){
		bzTr.setVisibility(View.VISIBLE);
		bzTv.append((bzTv.length()==0?"":"\n")+modelYZDW.getBeizhu());
	}
	LinearLayout ll = new LinearLayout(this);
	ll.setLayoutParams(new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, 20));
	yzdwTL.addView(ll);
	}
}

// The sjdw block matches the yzdw one but binds the views whose ids end in 2.
if (sjdwModel!=null&&sjdwModel.size()>0) {
	sjdwll.setVisibility(View.VISIBLE);
	sjdwTL.setVisibility(View.VISIBLE);
	for (DetailAbstractXMGJModel modelSJDW : sjdwModel) {
	TableRow   dwmcTr = (TableRow) findViewById(R.id.tr_dwmc2);
	TextView   dwmcTv = (TextView) findViewById(R.id.tv_dwmc2);
	TableRow   lxrTr = (TableRow) findViewById(R.id.tr_lxr2);
	TextView   lxrTv = (TextView) findViewById(R.id.tv_lxr2);
	TableRow   dhTr = (TableRow) findViewById(R.id.tr_dh2);
	TextView   dhTv = (TextView) findViewById(R.id.tv_dh2);
	TableRow   sjTr = (TableRow) findViewById(R.id.tr_sj2);
	TextView   sjTv = (TextView) findViewById(R.id.tv_sj2);
	TableRow   czTr = (TableRow) findViewById(R.id.tr_cz2);
	TextView   czTv = (TextView) findViewById(R.id.tv_cz2);	
	TableRow   yxTr = (TableRow) findViewById(R.id.tr_yx2);
	TextView   yxTv = (TextView) findViewById(R.id.tv_yx2);	
	TableRow   dzTr = (TableRow) findViewById(R.id.tr_dz2);
	TextView   dzTv = (TextView) findViewById(R.id.tv_dz2);	
	TableRow   bzTr = (TableRow) findViewById(R.id.tr_bz2);
	TextView   bzTv = (TextView) findViewById(R.id.tv_bz2);
	if(!modelSJDW.getDwmc().equals("")){
		dwmcTr.setVisibility(View.VISIBLE);
		dwmcTv.append((dwmcTv.length()==0?"":"\n")+modelSJDW.getDwmc());
	}
	if(!modelSJDW.getLxr().equals("")){
		lxrTr.setVisibility(View.VISIBLE);
		lxrTv.append((lxrTv.length()==0?"":"\n")+modelSJDW.getLxr());
	}
	if(!modelSJDW.getPhone().equals("")){
		dhTr.setVisibility(View.VISIBLE);
		dhTv.append((dhTv.length()==0?"":"\n")+modelSJDW.getPhone());
	}
	if(!modelSJDW.getMobile().equals("")){
		sjTr.setVisibility(View.VISIBLE);
		sjTv.append((sjTv.length()==0?"":"\n")+modelSJDW.getMobile());
	}
	if(!modelSJDW.getFax().equals("")){
		czTr.setVisibility(View.VISIBLE);
		czTv.append((czTv.length()==0?"":"\n")+modelSJDW.getFax());
	}
	if(!modelSJDW.getEmail().equals("")){
		yxTr.setVisibility(View.VISIBLE);
		yxTv.append((yxTv.length()==0?"":"\n")+modelSJDW.getEmail());
	}
	if(!modelSJDW.getAddr().equals("")){
		dzTr.setVisibility(View.VISIBLE);
		dzTv.append((dzTv.length()==0?"":"\n")+modelSJDW.getAddr());
	}
	if(!modelSJDW.getBeizhu().equals("")){
		bzTr.setVisibility(View.VISIBLE);
		bzTv.append((bzTv.length()==0?"":"\n")+modelSJDW.getBeizhu());
	}
	LinearLayout ll = new LinearLayout(this);
	ll.setLayoutParams(new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, 20));
	sjdwTL.addView(ll);
	}
}

// The sgdw block matches the yzdw one but binds the views whose ids end in 3.
if (sgdwModel!=null&&sgdwModel.size()>0) {
	sgdwll.setVisibility(View.VISIBLE);
	sgdwTL.setVisibility(View.VISIBLE);
	for (DetailAbstractXMGJModel modelSGDW : sgdwModel) {
			TableRow   dwmcTr = (TableRow) findViewById(R.id.tr_dwmc3);
			TextView   dwmcTv = (TextView) findViewById(R.id.tv_dwmc3);
			TableRow   lxrTr = (TableRow) findViewById(R.id.tr_lxr3);
			TextView   lxrTv = (TextView) findViewById(R.id.tv_lxr3);
			TableRow   dhTr = (TableRow) findViewById(R.id.tr_dh3);
			TextView   dhTv = (TextView) findViewById(R.id.tv_dh3);
			TableRow   sjTr = (TableRow) findViewById(R.id.tr_sj3);
			TextView   sjTv = (TextView) findViewById(R.id.tv_sj3);
			TableRow   czTr = (TableRow) findViewById(R.id.tr_cz3);
			TextView   czTv = (TextView) findViewById(R.id.tv_cz3);	
			TableRow   yxTr = (TableRow) findViewById(R.id.tr_yx3);
			TextView   yxTv = (TextView) findViewById(R.id.tv_yx3);	
			TableRow   dzTr = (TableRow) findViewById(R.id.tr_dz3);
			TextView   dzTv = (TextView) findViewById(R.id.tv_dz3);	
			TableRow   bzTr = (TableRow) findViewById(R.id.tr_bz3);
			TextView   bzTv = (TextView) findViewById(R.id.tv_bz3);
			if(!modelSGDW.getDwmc().equals("")){
				dwmcTr.setVisibility(View.VISIBLE);
				dwmcTv.append((dwmcTv.length()==0?"":"\n")+modelSGDW.getDwmc());
			}
			if(!modelSGDW.getLxr().equals("")){
				lxrTr.setVisibility(View.VISIBLE);
				lxrTv.append((lxrTv.length()==0?"":"\n")+modelSGDW.getLxr());
			}
			if(!modelSGDW.getPhone().equals("")){
				dhTr.setVisibility(View.VISIBLE);
				dhTv.append((dhTv.length()==0?"":"\n")+modelSGDW.getPhone());
			}
			if(!modelSGDW.getMobile().equals("")){
				sjTr.setVisibility(View.VISIBLE);
				sjTv.append((sjTv.length()==0?"":"\n")+modelSGDW.getMobile());
			}
			if(!modelSGDW.getFax().equals("")){
				czTr.setVisibility(View.VISIBLE);
				czTv.append((czTv.length()==0?"":"\n")+modelSGDW.getFax());
			}
			if(!modelSGDW.getEmail().equals("")){
				yxTr.setVisibility(View.VISIBLE);
				yxTv.append((yxTv.length()==0?"":"\n")+modelSGDW.getEmail());
			}
			if(!modelSGDW.getAddr().equals("")){
				dzTr.setVisibility(View.VISIBLE);
				dzTv.append((dzTv.length()==0?"":"\n")+modelSGDW.getAddr());
			}
			if(!modelSGDW.getBeizhu().equals("")){
				bzTr.setVisibility(View.VISIBLE);
				bzTv.append((bzTv.length()==0?"":"\n")+modelSGDW.getBeizhu());
			}
			LinearLayout ll = new LinearLayout(this);
			ll.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 20));
			sgdwTL.addView(ll);
	}
}
	}
	
	/**
	 * Styles a header cell: black bold text, 15 px horizontal padding, centred, on the detail_bk
	 * background.
	 */
	public void setTitleStyle(TextView tView){
		tView.setTextColor(Color.BLACK);
		tView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		tView.setPadding(15, 2, 15, 2);
		tView.setGravity(Gravity.CENTER);
		tView.setBackgroundResource(R.drawable.detail_bk);
	}
	
	/**
	 * Styles a value cell: black bold text, at most 300 px wide, kept to one line and ending in an
	 * ellipsis when cut, on the detail_bk_c background. Only tView is changed.
	 */
	public void setContentStyle(TextView headView,TextView tView){
		tView.setTextColor(Color.BLACK);
		tView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		tView.setPadding(10, 2, 10, 2);
		tView.setMaxWidth(300);
		tView.setSingleLine(true);
		tView.setEllipsize(TextUtils.TruncateAt.END);
		tView.setBackgroundResource(R.drawable.detail_bk_c);
	}
	
	/**
	 * This is the first request of the chain: it fetches the HTML body from wapdetail.jsp. The
	 * handler gets this activity but, unlike the other handlers, no progress text.
	 */
	public void sendRequestForDetail() {
		RequestParams params=new RequestParams();
		params.put("key",HttpMethodUtils.LOGIN_KEY);
		params.put("id",favId);
		  AsyncHttpRequestConnect connect=new AsyncHttpRequestConnect("wapdetail.jsp", new DetailDetailAbstractPojectHandler(this), params);
		connect.sendPostRequest();
	}
	public void onResponseSuccessForDetail(String result) {
		// An empty body hides the WebView, but the summary request below is still sent.
		if (result.equals("")) {
			contentWb.setVisibility(View.GONE);
		} else {
			System.out.println("html-------------begin:"+result+"-----------------end");
			// The HTML is loaded with a base URL from HttpMethodUtils.address, so relative links
			// and resources in it resolve against that address. The encoding is UTF-8, matching
			// the WebView default.
			contentWb.loadDataWithBaseURL(HttpMethodUtils.address("http://www.bidding.example"),result,"text/html", "UTF-8", null); 
		}
		// Chains the summary request here, so it starts only after the HTML result, empty or not,
		// has been applied.
		sendRequest();
	}
}
