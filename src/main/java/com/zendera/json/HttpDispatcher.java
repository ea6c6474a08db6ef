/*
 * Sends a ConnectBean as an HTTP POST and reports the outcome through the ItemCallback set on the
 * instance. Each call builds a fresh client through ApiClient.createClient with the stored context
 * and shuts its connection manager down in finally, so setContext and setCallback should precede
 * any request. Upload requests, marked by te method uploadFile, send the file at the bean's path
 * as the body; others send a form with parameters, actionName and viewId. A 200 reply fills an
 * ExtraDataBean from the body and the code and message headers. The callback then gets either the
 * bean or a message depending on the code, and Set-Cookie updates SessionState for two request
 * ids.
 */
package com.zendera.json;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.FileEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import com.zendera.bean.ConnectBean;
import com.zendera.bean.ExtraDataBean;
import com.zendera.callback.ItemCallback;
import com.zendera.config.SessionState;
import com.zendera.util.Logger;

/**
 * @Description: 请求结果分流调度
 */
public final class HttpDispatcher {
	/**
	 * Passed to ApiClient.createClient on every request; if it is unset, the asset lookup there
	 * fails and the plain default client is used.
	 */
	private Context context;
	/**
	 * Receives every reported result; when it is null most branches fall through without
	 * reporting.
	 */
	private ItemCallback callback = null;

	/* 设置上下文环境 */
	public final void setContext(Context cont) {
		this.context = cont;
	}

	/* 设置回调函数 */
	public final void setCallback(ItemCallback callback) {
		this.callback = callback;
	}

	/**
	 * sendData, request, sendInfo and sendState all run executeRequest synchronously on the
	 * caller's thread with the same arguments.
	 */
	public final void sendData(ConnectBean connect, int requestId) {
		executeRequest(connect, requestId);
	}

	public final void request(ConnectBean connect, int requestId) {
		executeRequest(connect, requestId);
	}

	public final void sendInfo(ConnectBean connect, int requestId) {
		executeRequest(connect, requestId);
	}

	public final void sendState(ConnectBean connect, int requestId) {
		executeRequest(connect, requestId);
	}
	
	
	/**
	 * The parameters field is the map's toString form, e.g. {k=v} for a HashMap, and viewId is
	 * always the literal 1, whatever the bean holds.
	 */
	private static UrlEncodedFormEntity buildParams(ConnectBean connect) throws UnsupportedEncodingException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("parameters", connect.getMap().toString()));
		params.add(new BasicNameValuePair("actionName", connect.getActionName()));
		params.add(new BasicNameValuePair("viewId", "1"));
   	    UrlEncodedFormEntity  entity =new UrlEncodedFormEntity(params, "utf-8");
   	    return entity;
	}

	/**
	 * Blocking POST whose result reaches the callback either as the whole bean through insertItem
	 * or as a message string through setItemName.
	 */
	public final void executeRequest(ConnectBean connect, int requestId) {
		HttpResponse response = null;
		Logger.info("HttpServer", "connect.getUrl() : " + connect.getUrl());
		// A new client is built for each request and its connection manager is shut down in
		// finally, so it is never reused.
		HttpClient httpClient = ApiClient.createClient(context);
		ExtraDataBean extraDataBean = new ExtraDataBean();
		HttpPost request = null;
		try {
			if (connect != null) {
				Logger.info("HttpServer", "connect : " + connect.toString());
				try {
					// A URL with illegal URI syntax makes HttpPost throw IllegalArgumentException,
					// which is reported as a network error.
					request = new HttpPost(connect.getUrl());
				} catch (IllegalArgumentException e1) {
					e1.printStackTrace();
					callback.setItemName(requestId, "网络异常");
					return;
				}

				request.addHeader("Accept-Charset", "utf-8");
				// applyDefaultAction fills the session id from SessionState.token, which the
				// Set-Cookie handling below updates.
				request.addHeader("Cookie", connect.getSessionId());
				request.addHeader("te_method", connect.getTeMethod());
				request.addHeader("te_version", connect.getTeVersion());
				request.addHeader("method_type", connect.getMethodType());

				// Only uploads add file_type and pathkey; a null or empty path sends the POST with
				// no body.
				if (connect.getTeMethod() != null && connect.getTeMethod().equals("uploadFile")) {
					request.addHeader("file_type", connect.getFileType());
					request.addHeader("pathkey", connect.getPathKey());

					String path = connect.getFilePath();
					if (path != null && !path.equals("")) {
						File file = new File(path);
						FileEntity entity = new FileEntity(file, "binary/octet-stream");
						request.setEntity(entity);
						// The entity is the same object already attached to the request, so
						// setting its encoding afterwards still applies.
						entity.setContentEncoding("binary/octet-stream");
					}

				} else {
					request.setEntity(buildParams(connect));
				}

				// Connect failures report the name of the still-fresh extraDataBean; other
				// IOExceptions go to the outer catch.
				try {
					response = httpClient.execute(request);
				} catch (HttpHostConnectException e) {
					// Without a callback these catches fall through with response still null, and
					// execution goes on to the final dispatch.
					if (callback != null) {
						callback.setItemName(requestId, extraDataBean.getName());
						return;
					}
				} catch (UnknownHostException e) {
					if (callback != null) {
						callback.setItemName(requestId, extraDataBean.getName());
						return;
					}
				} catch (SocketException e) {
					e.printStackTrace();
					if (callback != null) {
						callback.setItemName(requestId, extraDataBean.getName());
						return;
					}
				}
			}

			// A null response here means connect was null or a caught connect error had no
			// callback.
			if (response != null) {
				if (response.getStatusLine().getStatusCode() == 200) {
					HttpEntity httpEntity = response.getEntity();
					Header messageId = response.getFirstHeader("code");
					Header messageTitle = response.getFirstHeader("message");
					Header headerCookie = response.getFirstHeader("Set-Cookie");
					if (headerCookie != null) {
						// Only the first segment is kept, e.g. JSESSIONID=abc; Path=/ gives
						// JSESSIONID=abc.
						String[] cookies = headerCookie.getValue().split(";");
						if (cookies != null && cookies.length > 0) {
							// Request 30030 stores the segment as the session token and 30040 as
							// the account; other ids ignore the cookie.
							if (requestId == 30030) {
								SessionState.token = cookies[0];
							}
							if (requestId == 30040) {
								SessionState.account = cookies[0];
							}
						}
					}

					if (httpEntity != null) {
						extraDataBean.setValue(EntityUtils.toString(httpEntity, "UTF-8"));
						Logger.debug("HttpServer", "actionresponse data : " + extraDataBean.getValue().toString());
						if (messageTitle != null && !messageTitle.equals("")) {
							// The message header is Base64-decoded into the bean's name using the
							// platform default charset.
							extraDataBean.setName(new String(org.apache.commons.codec.binary.Base64.decodeBase64(messageTitle.getValue())));
							Logger.debug("HttpServer", "actionresponse message : " + extraDataBean.getName().toString());
						}

						if (messageId != null && !messageId.equals("")) {
							// A non-numeric code header throws NumberFormatException, which
							// neither catch handles, so it propagates after the finally shutdown.
							extraDataBean.setId(Integer.parseInt(messageId.getValue()));
							Logger.info("HttpServer", "actionresponse code : " + extraDataBean.getId());
						}
						// Releases the entity; toString above has already read it in full.
						httpEntity.consumeContent();
					} else {
						if (callback != null) {
							callback.setItemName(requestId, "服务器数据异常.");
							Logger.info("HttpServer", "entity is null.");
							return;
						}
					}
				} else {
					if (callback != null) {
						callback.setItemName(requestId, "网络状态异常.");
						Logger.info("HttpServer", "the code is : " + response.getStatusLine().getStatusCode());
						return;
					}
				}
			}

		} catch (IOException e) {
			// request is non-null here, since every IOException source runs after it is built.
			request.abort();
			e.printStackTrace();
			if (callback != null) {
				callback.setItemName(requestId, "无法连接服务器.");
				Logger.info("HttpServer", "IOException ");
				return;
			}
		} finally {
			// Runs on every exit, including the early returns inside the try.
			httpClient.getConnectionManager().shutdown();
		}

		Logger.info("HttpServer", "actionresponse : " + extraDataBean.getValue().toString());
		// Codes 0, 1 and 2 count as success and deliver the whole bean; any other code delivers
		// only the decoded message.
		if (extraDataBean.getId() == 0 || extraDataBean.getId() == 1 || extraDataBean.getId() == 2) {
			if (callback != null) {
				callback.insertItem(requestId, extraDataBean);
			}
		} else {
			if (callback != null) {
				callback.setItemName(requestId, extraDataBean.getName());
			}
		}
	}

	/**
	 * Follows the same request flow as executeRequest, but a bad URL throws to the caller,
	 * SocketException reaches the outer IOException catch, and the entity is not consumed.
	 */
	public final void requestWithResult(ConnectBean connect, int requestId, int type, int index) {
		HttpResponse response = null;
		Logger.info("HttpServer", "connect.getUrl() : " + connect.getUrl());
		HttpClient httpClient = ApiClient.createClient(context);
		ExtraDataBean extraDataBean = new ExtraDataBean();
		HttpPost request = null;

		try {
			if (connect != null) {
				request = new HttpPost(connect.getUrl());
				request.addHeader("Accept-Charset", "utf-8");
				request.addHeader("Cookie", connect.getSessionId());
				request.addHeader("te_method", connect.getTeMethod());
				request.addHeader("te_version", connect.getTeVersion());
				request.addHeader("method_type", connect.getMethodType());

				if (connect.getTeMethod() != null && connect.getTeMethod().equals("uploadFile")) {
					request.addHeader("file_type", connect.getFileType());
					request.addHeader("pathkey", connect.getPathKey());

					String path = connect.getFilePath();
					if (path != null && !path.equals("")) {
						File file = new File(path);
						FileEntity entity = new FileEntity(file, "binary/octet-stream");
						request.setEntity(entity);
						entity.setContentEncoding("binary/octet-stream");
					}

				} else {
					request.setEntity(buildParams(connect));
				}

				try {
					response = httpClient.execute(request);
				} catch (HttpHostConnectException e) {
					if (callback != null) {
						callback.setItemName(requestId, extraDataBean.getName());
						return;
					}
				} catch (UnknownHostException e) {
					if (callback != null) {
						callback.setItemName(requestId, extraDataBean.getName());
						return;
					}
				}
			}

			if (response != null) {
				if (response.getStatusLine().getStatusCode() == 200) {
					HttpEntity httpEntity = response.getEntity();
					Header messageId = response.getFirstHeader("code");
					Header messageTitle = response.getFirstHeader("message");

					Header headerCookie = response.getFirstHeader("Set-Cookie");
					if (headerCookie != null) {
						String[] cookies = headerCookie.getValue().split(";");
						if (cookies != null && cookies.length > 0) {
							if (requestId == 30030) {
								SessionState.token = cookies[0];
							}
							if (requestId == 30040) {
								SessionState.account = cookies[0];
							}
						}
					}

					if (httpEntity != null) {
						extraDataBean.setValue(EntityUtils.toString(httpEntity, "UTF-8"));
						Logger.debug("http data", "http data" + extraDataBean.getValue().toString());
						if (messageTitle != null && !messageTitle.equals("")) {
							extraDataBean.setName(new String(org.apache.commons.codec.binary.Base64.decodeBase64(messageTitle.getValue())));
						}

						if (messageId != null && !messageId.equals("")) {
							extraDataBean.setId(Integer.parseInt(messageId.getValue()));
							Logger.info("HttpServer", "actionresponse code is : " + extraDataBean.getId());
						}
					} else {
						if (callback != null) {
							callback.setItemName(requestId, "服务器数据异常.");
							Logger.info("HttpServer", "entity is null.");
							return;
						}
					}
				} else {
					if (callback != null) {
						callback.setItemName(requestId, "网络状态异常.");
						Logger.info("HttpServer", "the code is : " + response.getStatusLine().getStatusCode());
						return;
					}
				}
			}

		} catch (IOException e) {
			request.abort();
			e.printStackTrace();
			if (callback != null) {
				callback.setItemName(requestId, "无法连接服务器.");
				Logger.info("HttpServer", "IOException ");
				return;
			}
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		Logger.info("HttpServer", "actionresponse : " + extraDataBean.getValue().toString());
		// Only code 0 passes index and type on to updateItemRange; codes 1 and 2, which
		// executeRequest accepts, are reported here as messages.
		if (extraDataBean.getId() == 0) {
			if (callback != null) {
				callback.updateItemRange(requestId, extraDataBean, index, type);
			}
		} else {
			if (callback != null) {
				callback.setItemName(requestId, extraDataBean.getName());
			}
		}
	}
}
