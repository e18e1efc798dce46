/*
 * Reports a game role event to the SDK's own server and, when a third-party login is active, also
 * to ThirdSDK as JSON. uploadUserInfo first shows a toast and stops if any role field is flagged
 * by judgeStrNull. rhUploadUserInfo then maps the event type to an endpoint path, URL-encodes the
 * device and role fields in a fixed order, signs them with an MD5 digest, Base64-encodes the
 * result and posts it asynchronously. Only a server code of 0 is reported to the callback; errors
 * are only logged.
 */
package com.dornebex.usercenter;

import android.app.Activity;

import com.dornebex.util.AsyncHttp;
import com.dornebex.util.RSAUtils;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.SHLog;
import com.dornebex.util.ShHttpResponse;
import com.dornebex.util.ToastUtil;
import com.dornebex.util.Utils;
import com.third.base.SdkCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import third.sdk.ThirdSDK;

/**
 * 用户中心：上传角色信息，第三方登录时同时调用第三方SDK上传角色信息
 *
 */
public class UploadUserInfo {
	public static final String REQUESTUPLOADINFO = "requestUploadUserInfo";

	/**
	 * 上传角色信息
	 * @param type
	 *            : 101创建角色,102进入游戏,103角色升级,104退出游戏
	 */
	public static void uploadUserInfo(int type, Activity activity,
									  String roleId, String roleName, String roleLevel, String serverId, String serverName, String hasGold,
									  String vipLevel, String createTime, SdkCallback tCallBack) {
		SHLog.i("sdk uploadUserInfo");
		// Any one of the eight role fields flagged here stops both uploads.
		if (Utils.judgeStrNull(roleId) || Utils.judgeStrNull(roleName)
				|| Utils.judgeStrNull(roleLevel)|| Utils.judgeStrNull(serverId)|| Utils.judgeStrNull(serverName)
				|| Utils.judgeStrNull(hasGold)|| Utils.judgeStrNull(vipLevel)|| Utils.judgeStrNull(createTime)){
			SHLog.i("createTime =" +createTime);
			ToastUtil.show(
					activity,
					activity.getString(ResourceUtil.getStringId(activity,"shsdk_param_miss")));
			return;
		}

		//人和SDK上传
		rhUploadUserInfo(type,activity,roleId,roleName,roleLevel,serverId,serverName,hasGold,vipLevel,createTime,tCallBack);

		//第三方SDK上传
		JSONObject json = new JSONObject();
		// A JSONException here is only printed, and the JSON built so far is still passed on.
		try {
			json.put("type",type);
			json.put("roleId", roleId);
			json.put("roleName", roleName);
			json.put("roleLevel", roleLevel);
			json.put("serverId", serverId);
			json.put("serverName", serverName);
			json.put("hasGold", hasGold);
			json.put("vipLevel", vipLevel);
			json.put("createTime", createTime);
			SHLog.i(json.toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// Runs right after the asynchronous post has started, without waiting for its result.
		if (SDKSettings.isThirdLogin) {
			ThirdSDK.getInstance().SDKUploadInfo(activity, tCallBack, json.toString());
		}
	}

	/**
	 * 人和SDK上传
	 */
	private static void rhUploadUserInfo(int type, final Activity activity,
										String roleId, String roleName, String roleLevel, String serverId, String serverName, String hasGold,
										String vipLevel, String createTime, final SdkCallback tCallBack) {
		// For an unknown type, urlType stays empty and the request is still posted with that empty
		// path.
		String urlType = "";
		if(type == 101){
			SHLog.i("sdk uploadUserInfo--CREATEROLE");
			urlType = "game/createrole";
		} else if(type == 102){
			SHLog.i("sdk uploadUserInfo--ENTERGAME");
			urlType = "game/entergame";
		} else if(type == 104){
			SHLog.i("sdk uploadUserInfo--EXITGAME");
			urlType = "game/exitgame";
		} else if(type == 103){
			SHLog.i("sdk uploadUserInfo--LEVELUP");
			urlType = "game/roleuplevel";
		}

		// This order fixes the layout of paramStr, which is both signed and sent, so reordering
		// changes the payload and its signature together.
		String paramStr = RSAUtils.getURLEncoded(new String[]{
				SDKSettings.gameId,
				SDKSettings.channelId,
				SDKSettings.imei,
				SDKSettings.system,
				SDKSettings.version,
				SDKSettings.uid,
				roleId,
				roleName,
				roleLevel,
				serverId,
				serverName,
				hasGold,
				vipLevel,
				createTime
		});

		// A missing gameId, channelId or system ends the upload after logging, and the callback is
		// never called.
		if (Utils.judgeStrNull(SDKSettings.gameId)
				|| Utils.judgeStrNull(SDKSettings.channelId)
				|| Utils.judgeStrNull(SDKSettings.system)) {
			SHLog.i("SDKSettings.gameId =" +SDKSettings.gameId
					+ "SDKSettings.channelId = " + SDKSettings.channelId
					+ "SDKSettings.system = " + SDKSettings.system);
			return;
		}
		// The digest covers paramStr followed by the key text; the param field below is the Base64
		// of paramStr + "," + sign.
		String sign = Utils.getMD5(paramStr
				+ "YOUR_SIGN_KEY");
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("param", Utils.getBase64(paramStr + ","+sign));
		params.put("model", Utils.toURLEncoded(SDKSettings.model));
		params.put("sdk_ver", Utils.toURLEncoded(SDKSettings.SDK_VERSION));

		AsyncHttp.doPostAsync(2,urlType,
				params,new ShHttpResponse(null,activity.getString(ResourceUtil.getStringId(activity, "shsdk_upload_ing"))) {
					@Override
					public void onSuccess(int code, String msg) {
						SHLog.i("code="+code+",msg="+msg);
						// Non-zero codes also arrive in onSuccess but trigger nothing, so the
						// callback only ever hears of success.
						if (code == 0) {
							tCallBack.onUploadInfoCallback(true,REQUESTUPLOADINFO);
						}
					}

					@Override
					public void onError(int code, String msg) {
						SHLog.e("code="+code+";msg="+msg);
					}
				});
	}

}
