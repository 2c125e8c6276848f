/*
 * Holds the install referrer and the utm_medium parsed from it. The first getInstance call loads
 * the stored string from ReferrerStore and parses it. setReferrer replaces the value, saves it
 * through the store and parses it again, and getMedium reads the result.
 */
package com.zenlanor.elegant.referrer;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public final class ReferrerManager {
	private static ReferrerManager instance;
	private String medium;
	private String referrer; // 原始值
	private ReferrerManager(Context context) {
		// 读取本地参数数据
		referrer = ReferrerStore.getInstance(context).getReferrer();
		// 解析
		parseReferrer(referrer);
	}

	/**
	 * An empty referrer returns early and leaves medium as it was. Otherwise the decoded text is
	 * appended to a placeholder URL so that Uri reads it as a query string. For example,
	 * utm_source%3Dgoogle%26utm_medium%3Dcpc decodes to utm_source=google&utm_medium=cpc and sets
	 * medium to cpc. Exceptions are printed, not thrown.
	 */
	private void parseReferrer(String referrer) {
		try {
			if (TextUtils.isEmpty(referrer)) {
				return;
			}
			Uri uri = Uri.parse("http://example?"+ URLDecoder.decode(referrer, "UTF-8"));
			String source = uri.getQueryParameter("utm_source");
			String campaign = uri.getQueryParameter("utm_campaign");
			medium = uri.getQueryParameter("utm_medium");
			String term = uri.getQueryParameter("utm_term");
			String content = uri.getQueryParameter("utm_content");
			Map<String, List<String>> params = parseParams(uri.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getMedium(){
		return medium;
	}
	
	/**
	 * The context is used only by the first call, which builds the instance.
	 */
	public static ReferrerManager getInstance(Context context) {
		if (instance == null)
			instance = new ReferrerManager(context);
		return instance;
	}

	/**
	 * 覆写Referrer, 同时存入缓存文件
	 */
	public void setReferrer(Context context, String newRef) {
		referrer = newRef;
		//写入缓存
		ReferrerStore.getInstance(context).setReferrer(newRef);
		//解析参数
		parseReferrer(newRef);
	}

	/**
	 * Groups values by name in their order of appearance, so a=1&a=2&b=3 yields a mapped to [1, 2]
	 * and b mapped to [3]; a null url throws IllegalArgumentException.
	 */
	private static Map<String, List<String>> parseParams(String url) {
		if (url == null) {
			throw new IllegalArgumentException("url may not be null.");
		}
		List<NameValuePair> urlParams = URLEncodedUtils.parse(
				URI.create(url), "UTF-8");
		Map<String, List<String>> map = new HashMap<String, List<String>>(
                urlParams.size());
		for (NameValuePair param : urlParams) {
			String key = param.getName();
            List<String> values = null;
            boolean isNew = false;
            if (map.containsKey(key)) {
                values = map.get(key);
                isNew = false;
            } else {
                values = new ArrayList<String>();
                isNew = true;
            }
            values.add(param.getValue());
            if (isNew) {
                map.put(key, values);
            }
		}
		return map;
	}
}
