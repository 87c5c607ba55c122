/*
 * Sends requests to the server either as a SOAP call through ksoap2 or as an HTTP GET whose query
 * string is built from a parameter map, and returns the reply as text. Failures do not throw; they
 * return the strings "NetError" or "Error", which callers must check for. Settings made beforehand
 * through the setters control the timeouts, the percent-encoding of parameters and the charset
 * that decodes the GET reply. CompanyConfig.serverUrl turns each given address into the one
 * actually requested.
 */
package com.galvalix.common.webservice;

import android.app.Activity;
import android.widget.Toast;

import com.galvalix.common.R;
import com.galvalix.common.config.CompanyConfig;
import com.galvalix.common.entry.BaseLoginInfo;
import com.aldenex.common.util.BaseInterface;
import com.aldenex.common.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class CompanyBaseWebService implements BaseInterface {

	public final static String GBK = "GBK";
	public final static String UTF_8 = "UTF-8";

	private static final String COOKIE_STRING = "cookie_string";
	private static final String ACCESS_TOKEN = "accessToken";
	private boolean isCn;// 是否是GBK编码，因为要实现同一个调封装成UTF-8,因此要定义编码类型
	/**
	 * When true, getUrl encodes every key and value twice with UTF-8, and isCn is ignored.
	 */
	private boolean doubleUTF8;
	/**
	 * Decodes only the HTTP GET reply body; the SOAP path does not use it.
	 */
	private String readCharsetName = UTF_8;
	private int connectTimeOut = 10000;// 10秒钟
	private int readTimeOut = 12000;// 12秒钟

	public CompanyBaseWebService() {
		super();
	}

	public String soapWebservice(String URL, String NAME_SPACE,
			String METHOD_NAME, String SOAP_ACTION,
			LinkedHashMap<String, String> paramMap) {
		// Entries with a null value are left out, and the LinkedHashMap keeps the properties in
		// insertion order.
		SoapObject sobject = new SoapObject(NAME_SPACE, METHOD_NAME);
		for (Map.Entry<String, String> entry : paramMap.entrySet()) {
			String value = entry.getValue();
			if (value != null) {
				sobject.addProperty(entry.getKey(), value);
			}
		}
		// The whole call gets one timeout, the larger of the two settings, which is 12000 ms with
		// the defaults.
		HttpTransportSE ht = new HttpTransportSE(CompanyConfig.serverUrl(URL),
				readTimeOut > connectTimeOut ? readTimeOut : connectTimeOut);
		ht.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = sobject;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(sobject);
		String s = "NetError";
		// A RuntimeException maps to "NetError", and any other exception, such as an I/O or XML
		// parse failure, maps to "Error".
		try {
			ht.call(SOAP_ACTION, envelope);
		} catch (RuntimeException e) {
			return s;
		} catch (Exception e) {
			e.printStackTrace();
			return "Error";
		}
		// A SOAP fault comes back as the body in place of a SoapObject, and is a failed call.
		if (!(envelope.bodyIn instanceof SoapObject)) return "Error";
		SoapObject result = (SoapObject) envelope.bodyIn;
		s = result.toString();
		return s;
	}

	/**
	 * Puts the session cookie string under both keys. Nothing is added to an empty map, and
	 * baseLoginInfo must be non-null otherwise.
	 */
	private void addCookieParams(Map<String, String> paramMap,
			BaseLoginInfo baseLoginInfo) {
		if (!tools.isEmpty(paramMap)) {
			paramMap.put(COOKIE_STRING, baseLoginInfo.getCookie_string());
			paramMap.put(ACCESS_TOKEN, baseLoginInfo.getCookie_string());
		}
	}

	/**
	 * Adds the fixed API account from CompanyConfig, again only when the map is non-empty.
	 */
	private void addDeviceAccount(Map<String, String> paramMap) {
		if (!tools.isEmpty(paramMap)) {
			paramMap.put("apiUid", CompanyConfig.APIUID);
			paramMap.put("apiPassword", CompanyConfig.APIPASSWORD);
		}
	}

	/**
	 * The session and account keys are written into the caller's own map before the URL is built,
	 * so they go out in the query string and remain in the map afterwards.
	 */
	public String httpURLConnectionWebservice(String basicUrlString,
			Map<String, String> paramsMap, final Activity activity,
			BaseLoginInfo baseLoginInfo) {
		String s;
		HttpURLConnection conn = null;
		addCookieParams(paramsMap, baseLoginInfo);
		addDeviceAccount(paramsMap);
		try {
			String urlString = getUrl(CompanyConfig.serverUrl(basicUrlString), paramsMap);
			// the full URL carries credentials and session cookies, so only the base is printed
			System.out.println("url-->" + basicUrlString);
			URL url = new URL(urlString);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(connectTimeOut);
			conn.setReadTimeout(readTimeOut);
			// Only a 200 status counts as success. Any other status shows the url_request_failed
			// toast, then ends as "NetError" through the RuntimeException thrown below.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();
				s = readData(is, readCharsetName);
			} else {
				final String requestFailed = activity.getResources().getString(
						R.string.url_request_failed);
				// runOnUiThread allows the toast to be shown while this method runs on a worker
				// thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Utils.showCenterToast(activity, requestFailed,
								Toast.LENGTH_SHORT);
					}
				});
				throw new RuntimeException(requestFailed);
			}
		} catch (RuntimeException e) {
			s = "NetError";
		} catch (Exception e) {
			e.printStackTrace();
			s = "Error";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return s;
	}

	// 对于GBK编码问题有三种情况：1.调用参数的转码，2.调用返回结果为GBK，3.显示时需用到GBK编码
	private String getUrl(String basicUrlString, Map<String, String> paramsMap) {// isCn=true
																					// to
																					// GBK,false
																					// to
																					// UTF-8
		if (!tools.isEmpty(paramsMap)) {
			// Each pair is written after "?" as key=value&, and a null value becomes an empty
			// string. An empty map returns the base URL unchanged.
			StringBuilder encoded = new StringBuilder(basicUrlString + "?");
			if (doubleUTF8) {
				System.out.print(encoded);
				for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
					try {
						// Example: "x;y" becomes "x%3By", then "x%253By", and the replace turns
						// that back into a literal ";"; "a b" ends up as "a%2Bb".
						encoded.append(URLEncoder.encode(
								URLEncoder.encode(entry.getKey(), UTF_8), UTF_8)
								+ "="
								+ (URLEncoder
										.encode(URLEncoder.encode((entry
												.getValue() == null ? ""
												: entry.getValue()), UTF_8),
												UTF_8)
										+ "&").replaceAll("%253B", ";"));
					} catch (UnsupportedEncodingException e) {
						// A pair that fails to encode is skipped, and the remaining pairs are
						// still added.
						e.printStackTrace();
					}
				}
			} else {
				for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
					try {
						encoded.append(URLEncoder
								.encode(entry.getKey(), isCn ? GBK : UTF_8)
								+ "="
								+ (URLEncoder
										.encode((entry.getValue() == null ? ""
												: entry.getValue()), isCn ? GBK
												: UTF_8) + "&").replaceAll("%253B", ";"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			// Removes the trailing "&", or removes the "?" if no pair was added.
			basicUrlString = encoded.deleteCharAt(encoded.length() - 1)
					.toString();
		}
		return basicUrlString;
	}

	// 按照制定的编码格式读出输入流中的数据
	public static String readData(InputStream inStream, String charsetName)
			throws Exception {
		// Every chunk is collected before decoding, so a multibyte character split across two
		// 1024-byte reads still decodes whole. An unknown charsetName throws here.
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inStream.close();
		return new String(data, charsetName);
	}

	public int getConnectTimeOut() {
		return connectTimeOut;
	}

	public void setConnectTimeOut(int connectTimeOut) {
		this.connectTimeOut = connectTimeOut;
	}

	public int getReadTimeOut() {
		return readTimeOut;
	}

	public void setReadTimeOut(int readTimeOut) {
		this.readTimeOut = readTimeOut;
	}

	/**
	 * Reads the same field as getReadCharsetName below; both spellings share readCharsetName.
	 */
	public String getReadcharsetName() {
		return readCharsetName;
	}

	public void setReadcharsetName(String readcharsetName) {
		this.readCharsetName = readcharsetName;
	}

	public boolean isCn() {
		return isCn;
	}

	public void setCn(boolean isCn) {
		this.isCn = isCn;
	}

	public boolean isDoubleUTF8() {
		return doubleUTF8;
	}

	public void setDoubleUTF8(boolean doubleUTF8) {
		this.doubleUTF8 = doubleUTF8;
	}

	public String getReadCharsetName() {
		return readCharsetName;
	}

	public void setReadCharsetName(String readCharsetName) {
		this.readCharsetName = readCharsetName;
	}

}
