/*
 * Stores a device id and token through SPUtils under fixed keys and reads them back, passing an
 * empty string as the default.
 */
package com.lib.caiqitong.base.utils;

import android.content.Context;

import com.lib.main.utils.SPUtils;

public class PushHelper {

	public static void saveDeviceIdAndToken(Context context,String deviceId,String token){
		SPUtils.put(context,"key_deviceId",deviceId);
		SPUtils.put(context,"key_token",token);
	}

	public static String getDeviceId(Context context){
		return SPUtils.get(context,"key_deviceId","").toString();
	}
	public static String getToken(Context context){
		return SPUtils.get(context,"key_token","").toString();
	}
}
