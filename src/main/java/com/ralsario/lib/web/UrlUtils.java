package com.ralsario.lib.web;

import java.net.URI;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Url helpers: query parameters, and the server setting.
 */
public class UrlUtils {

	/** The Java system property that points every request at another server, e.g. http://127.0.0.1:8080 */
	public static final String SERVER_PROPERTY = "baomu.server";

	/** Appends the params to the url as an encoded query string. */
	public static String addParams(String url, Map<Object, Object> params) {
		StringBuilder sb = new StringBuilder(url);
		char sep = url.indexOf('?') < 0 ? '?' : '&';
		for (Map.Entry<Object, Object> e : params.entrySet()) {
			sb.append(sep).append(encode(String.valueOf(e.getKey()))).append('=')
					.append(encode(e.getValue() == null ? "" : String.valueOf(e.getValue())));
			sep = '&';
		}
		return sb.toString();
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			return s;
		}
	}

	/**
	 * When the property baomu.server is set, its scheme, host and port replace the url's, and
	 * doubled slashes in the path collapse. Unset, the url stays as written.
	 */
	public static String applyServerSetting(String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		if (server == null || server.length() == 0 || url == null) {
			return url;
		}
		URI target = URI.create(server);
		int start = url.indexOf("://");
		String rest = start < 0 ? url : url.substring(start + 3);
		int slash = rest.indexOf('/');
		String pathAndQuery = slash < 0 ? "/" : rest.substring(slash);
		int q = pathAndQuery.indexOf('?');
		String path = q < 0 ? pathAndQuery : pathAndQuery.substring(0, q);
		String query = q < 0 ? "" : pathAndQuery.substring(q);
		path = path.replaceAll("/{2,}", "/");
		String port = target.getPort() < 0 ? "" : ":" + target.getPort();
		return target.getScheme() + "://" + target.getHost() + port + path + query;
	}
}
