/*
 * Posts a fixed text, together with a screenshot of the given activity, to one of four social
 * platforms through the share controller. The two-argument constructor runs init, which obtains
 * the controller. The no-argument constructor leaves controller, context and activity null, so
 * init must run and both references must be set before share is called.
 */
package com.welrovik.tools;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

public class ShareUtils {
	/**
	 * share picks a platform by its position here. Only 0 to 3 are valid, and any other index
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private static final SHARE_MEDIA[] testMedias = new SHARE_MEDIA[]{
			SHARE_MEDIA.RENREN,
			SHARE_MEDIA.QZONE,
			SHARE_MEDIA.SINA,
			SHARE_MEDIA.TENCENT,

	};
	private UMSocialService controller ;
	private  Context context;
	private Activity activity ;
	public ShareUtils() {
	}

	public ShareUtils(Context context, Activity activity) {
		this.context = context ;
		this.activity =  activity ;
		init();
	}

	/**初始化**/
	public void init(){
		controller = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

		controller.getConfig();
	}
	public void share(int index){
		SocializeListeners.DirectShareListener listener = new SocializeListeners.DirectShareListener() {

			@Override
			public void onAuthenticated(SHARE_MEDIA arg0) {

			}

			@Override
			public void onOauthComplete(String usid, SHARE_MEDIA arg1) {
				// An empty user id after the authorization step is shown to the user as a failed
				// authorization.
				if (TextUtils.isEmpty(usid)) { //判断是否进行了授权操作
					Toast.makeText(context, "授权失败,请重试！", Toast.LENGTH_LONG).show();
				}
			}


		};
		controller.setShareContent("星河科技有限公司 客服热线:400-000-0000  客服邮箱:service@xinghe.example");
		controller.setShareImage(new UMImage(context, ScreenShot.takeScreenShot(activity)));
		controller.directShare(context,testMedias[index], (SocializeListeners.SnsPostListener) listener);
	}
}
