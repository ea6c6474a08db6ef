/*
 * Builds the Apache HttpClient used for server calls and fills ConnectBean requests with default
 * headers and the servlet URL. createClient loads keystore.bks from the app assets into a KeyStore
 * and stores it in the shared trustStore field. It then calls configureSsl so the
 * HttpsURLConnection default socket factory trusts that store, and registers a TlsSocketFactory
 * for https. The server base comes from the zendera.server system property, read anew on every
 * call, so serverBase, resolveUrl and both apply methods follow it. Both apply methods copy
 * SessionState.token as it is at call time.
 */
package com.zendera.json;

import android.content.Context;

import java.io.InputStream;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import com.zendera.bean.ConnectBean;
import com.zendera.config.SessionState;

/**
 * HTTP 客户端创建与默认请求参数设置
 */
public final class ApiClient {
	
	/**
	 * Holds the last client built successfully; each successful createClient overwrites it and
	 * returns it.
	 */
	private static HttpClient client = null;

	/**
	 * Set by createClient just before configureSsl runs; configureSsl initialises its
	 * TrustManagerFactory from it, so before any createClient it passes null, which the factory
	 * treats as the platform default store.
	 */
	private static volatile KeyStore trustStore = null;

	/**
	 * 服务器地址: 系统属性 zendera.server, 默认 https://203.0.113.10:8443.
	 */
	public static String serverBase() {
		return serverBase("https://203.0.113.10:8443");
	}

	/** 代码中给出其他地址时, 以它为默认值. */
	public static String serverBase(String address) {
		return System.getProperty("zendera.server", address);
	}

	/**
	 * 创建使用 keystore.bks 证书的 HttpClient, 失败时返回默认 HttpClient.
	 */
	public synchronized static HttpClient createClient(Context context) {
		
		HttpClient httpClient = null;
		// Any failure while loading the keystore or building the factory or client returns a new
		// plain DefaultHttpClient, and the client field keeps its previous value.
		try {
			InputStream keystore = context.getAssets().open("keystore.bks");
			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			keyStore.load(keystore, "KEYSTORE_PASSWORD".toCharArray());
			trustStore = keyStore;
			// configureSsl acts only when the server base uses https, and it reads trustStore, so
			// it must follow the assignment above.
			configureSsl(new URL(serverBase()));
			SSLSocketFactory sslSocketFactory = new TlsSocketFactory(keyStore);
			
			
			HttpParams params = new BasicHttpParams();
			//设置基本参数
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			HttpProtocolParams.setUseExpectContinue(params, true);
			// 5 * 1000 = 5000 ms, used for the pool wait, connect and socket read timeouts.
			ConnManagerParams.setTimeout(params, 5 * 1000);
			HttpConnectionParams.setConnectionTimeout(params,5 * 1000);
			HttpConnectionParams.setSoTimeout(params, 5 * 1000);
			//设置HttpClient支持HTTP和HTTPS两种模式
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			// Scheme ports are defaults used only when a URL gives no port of its own.
			schemeRegistry.register(
				new Scheme("http", PlainSocketFactory.getSocketFactory(), 8080));
			schemeRegistry.register(
				new Scheme("https", sslSocketFactory, 8443));
			//使用线程安全的连接管理来创建HttpClient
			ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schemeRegistry);
			httpClient = new DefaultHttpClient(conMgr, params);
			client = httpClient;
			
		} catch (Exception e) {
			e.printStackTrace();
			return new DefaultHttpClient();
		}
		// Returns the static field, which equals httpClient at this point.
		return client;
	}

	/**
	 * 设置默认请求参数.
	 */
	public static void applyDefaultAction(ConnectBean connect) {
		connect.setSessionId(SessionState.token);
		connect.setTeMethod("doAction");
		connect.setTeVersion("1");
		connect.setMethodType("0");
		connect.setUrl(serverBase() + "/hx/ServiceServlet");
		connect.setViewId("1");
	}

	/**
	 * Replaces the process-wide default SSLSocketFactory of HttpsURLConnection with one that
	 * trusts trustStore; non-https URLs leave it untouched, and failures are only printed.
	 */
	public static void configureSsl(URL aServerUrl) {
		if (aServerUrl.getProtocol().toUpperCase().equals("HTTPS")) {
			SSLContext sc;
			try {
				TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				trustManagerFactory.init(trustStore);
				sc = SSLContext.getInstance("TLS");
				sc.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
				HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Paths starting with /hx get the server base prefixed, paths starting with /upload get the
	 * base plus /hx/, anything starting with http is returned as is, and all other input gives
	 * null.
	 */
	public static String resolveUrl(String url) {
		String finalUrl;
		if (url.startsWith("/hx")) {
			finalUrl = serverBase() + url;
		} else if (url.startsWith("/upload")) {
			finalUrl = serverBase() + "/hx/" + url;
		} else if (url.startsWith("http")) {
			finalUrl = url;
		} else {
			finalUrl = null;
		}
		return finalUrl;
	}

	/**
	 * 设置上传文件请求参数.
	 */
	public static void applyUploadAction(ConnectBean connect) {
		// Like applyDefaultAction but sets te method uploadFile, which HttpDispatcher checks to
		// send a file body, and leaves method type unset.
		connect.setSessionId(SessionState.token);
		connect.setTeMethod("uploadFile");
		connect.setTeVersion("1");
		connect.setUrl(serverBase() + "/hx/ServiceServlet");
		connect.setViewId("1");
	}
}
