/*
 * Stand-in for the app's backend (the real server cannot be had). A small working HTTPS server on
 * 127.0.0.1 that speaks the protocol HttpDispatcher and ApiClient use: POST /hx/ServiceServlet with the
 * form fields actionName, parameters (JSON text) and viewId, the headers te_method and Cookie; replies with
 * the JSON body the app's parsers read and the headers code, message (Base64 of UTF-8) and, on login,
 * Set-Cookie. Data lives in memory, seeded from data.json beside this file; each action reads and changes it.
 */
package zendera.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

	/** One request as the app sends it. */
	public static final class Request {
		public String action;
		public JSONObject params;
		public String token;
		public JSONObject user;
		public Map<String, String> headers = new HashMap<>();
		public byte[] body;

		/** The signed-in member when the request is about them (its userId), else null. */
		public JSONObject member() {
			return user != null && user.optInt("id") == params.optInt("userId") ? user : null;
		}
	}

	/** The reply: body JSON, header code, message text, and a new session token when set. */
	public static final class Reply {
		public int code = 0;
		public String message = "";
		public Object body = new JSONObject();
		public String setToken;

		public static Reply ok(String message, Object body) {
			Reply r = new Reply();
			r.message = message;
			r.body = body;
			return r;
		}

		public static Reply ok(String message) {
			return ok(message, new JSONObject());
		}

		/** A reply whose body carries the given value under "data", where the app's parsers read it. */
		public static Reply data(String message, Object data) throws JSONException {
			return ok(message, new JSONObject().put("data", data));
		}

		/** The refusal of an action that needs the member signed in. */
		public static Reply notLoggedIn() {
			return fail(9, "请先登录");
		}

		public static Reply fail(int code, String message) {
			Reply r = new Reply();
			r.code = code;
			r.message = message;
			return r;
		}
	}

	public interface Action {
		Reply handle(Request request) throws JSONException;
	}

	private static final String TIME = "yyyy-MM-dd HH:mm:ss";
	/** The size of the pictures the stand-in serves. */
	public static final int PICTURE_WIDTH = 32, PICTURE_HEIGHT = 24;
	private static StandInServer instance;

	public final JSONObject data;
	public final Map<String, JSONObject> sessions = new ConcurrentHashMap<>();
	public final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private final Map<String, Action> actions = new ConcurrentHashMap<>();
	private final HttpsServer server;

	/** Starts the stand-in once per JVM and points the app at it (system property zendera.server). */
	public static synchronized StandInServer start() throws Exception {
		if (instance == null) {
			instance = new StandInServer();
			System.setProperty("zendera.server", instance.base());
			System.setProperty("zendera.wxpay", instance.base());
		}
		return instance;
	}

	private StandInServer() throws Exception {
		data = new JSONObject(new String(readBytes(StandInServer.class.getResourceAsStream("data.json")), StandardCharsets.UTF_8));
		JSONObject seeded = data.optJSONObject("files");
		if (seeded != null) {
			for (java.util.Iterator<String> it = seeded.keys(); it.hasNext();) {
				String path = it.next();
				files.put(path, seeded.getString(path).getBytes(StandardCharsets.UTF_8));
			}
		}
		servePictures(data);
		KeyStore keys = KeyStore.getInstance("PKCS12");
		char[] pass = "standin".toCharArray();
		keys.load(StandInServer.class.getResourceAsStream("server.p12"), pass);
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, pass);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", this::serve);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stand-in-server");
			t.setDaemon(true);
			return t;
		}));
		CoreActions.register(this);
		SocialActions.register(this);
		AccountActions.register(this);
		VideoActions.register(this);
		MemberActions.register(this);
		ProductActions.register(this);
		LotteryActions.register(this);
		EnterpriseActions.register(this);
		CommunityActions.register(this);
		NewsActions.register(this);
		ShopActions.register(this);
		server.start();
	}

	/** Serves a small picture, of a colour of its own, for every seeded picture path under /hx/upload/. */
	private void servePictures(Object value) throws IOException {
		if (value instanceof JSONObject) {
			for (java.util.Iterator<String> it = ((JSONObject) value).keys(); it.hasNext();) {
				servePictures(((JSONObject) value).opt(it.next()));
			}
		} else if (value instanceof JSONArray) {
			for (int i = 0; i < ((JSONArray) value).length(); i++) {
				servePictures(((JSONArray) value).opt(i));
			}
		} else if (value instanceof String && ((String) value).matches("/hx/upload/.*\\.(png|jpg)")) {
			BufferedImage picture = new BufferedImage(PICTURE_WIDTH, PICTURE_HEIGHT, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = picture.createGraphics();
			g.setColor(new Color(value.hashCode() & 0xffffff));
			g.fillRect(0, 0, PICTURE_WIDTH, PICTURE_HEIGHT);
			g.dispose();
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(picture, "png", png);
			files.put((String) value, png.toByteArray());
		}
	}

	public String base() {
		return "https://127.0.0.1:" + server.getAddress().getPort();
	}

	public void on(String action, Action handler) {
		actions.put(action, handler);
	}

	/** The handler registered for this action, or null. */
	public Action action(String action) {
		return actions.get(action);
	}

	/** The seeded user with this id, or null. */
	public JSONObject user(int id) {
		return byId(data.optJSONArray("users"), id);
	}

	/** The seeded user with this login name, or null. */
	public JSONObject userByLoginName(String loginName) {
		JSONArray users = data.optJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			if (users.optJSONObject(i).optString("loginName").equals(loginName)) {
				return users.optJSONObject(i);
			}
		}
		return null;
	}

	/** The entry of the list (which may be null) whose "id" is this, or null. */
	static JSONObject byId(JSONArray list, int id) {
		for (int i = 0; list != null && i < list.length(); i++) {
			if (list.optJSONObject(i).optInt("id") == id) {
				return list.optJSONObject(i);
			}
		}
		return null;
	}

	/** The next free id over the list's "id" fields. */
	static int nextId(JSONArray list) {
		int max = 0;
		for (int i = 0; i < list.length(); i++) {
			max = Math.max(max, list.optJSONObject(i).optInt("id"));
		}
		return max + 1;
	}

	/** Page `page` (from 1) of `size` entries of the list. */
	static <T> List<T> page(List<T> list, int page, int size) {
		int from = Math.max(0, (page - 1) * size);
		return list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
	}

	/** The same over a JSON array. */
	static JSONArray page(JSONArray list, int page, int size) {
		JSONArray out = new JSONArray();
		for (int i = Math.max(0, (page - 1) * size); i < list.length() && out.length() < size; i++) {
			out.put(list.opt(i));
		}
		return out;
	}

	/** A time as the app's data carries it. */
	static String time(long millis) {
		return new SimpleDateFormat(TIME).format(new Date(millis));
	}

	static String now() {
		return time(System.currentTimeMillis());
	}

	/** The time in epoch ms, 0 when it is not one. */
	static long millis(String time) {
		try {
			return new SimpleDateFormat(TIME).parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if ("GET".equals(ex.getRequestMethod())) {
				byte[] file = files.get(path);
				send(ex, file == null ? 404 : 200, new HashMap<>(), file == null ? new byte[0] : file);
				return;
			}
			Request req = new Request();
			ex.getRequestHeaders().forEach((k, v) -> req.headers.put(k.toLowerCase(), v.get(0)));
			req.body = readBytes(ex.getRequestBody());
			if (path.endsWith("/pay/unifiedorder")) {
				String answer;
				synchronized (this) {
					answer = ProductActions.unifiedOrder(this, new String(req.body, StandardCharsets.UTF_8));
				}
				Map<String, String> xml = new HashMap<>();
				xml.put("Content-Type", "text/xml; charset=UTF-8");
				send(ex, 200, xml, answer.getBytes(StandardCharsets.UTF_8));
				return;
			}
			String cookie = req.headers.get("cookie");
			if (cookie != null) {
				for (String part : cookie.split(";")) {
					String t = part.trim();
					if (sessions.containsKey(t)) {
						req.token = t;
						req.user = sessions.get(t);
					}
				}
			}
			if ("uploadFile".equals(req.headers.get("te_method"))) {
				req.action = "uploadFile";
				req.params = new JSONObject();
			} else {
				Map<String, String> form = new HashMap<>();
				for (String pair : new String(req.body, StandardCharsets.ISO_8859_1).split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0) {
						form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
								URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
					}
				}
				req.action = form.get("actionName");
				String params = form.get("parameters");
				req.params = params == null || params.isEmpty() ? new JSONObject() : new JSONObject(params);
			}
			Action action = actions.get(req.action);
			Reply reply;
			if (action == null) {
				reply = Reply.fail(404, "未知的请求");
			} else {
				synchronized (this) {
					reply = action.handle(req);
				}
			}
			Map<String, String> headers = new HashMap<>();
			headers.put("code", String.valueOf(reply.code));
			headers.put("message", Base64.getEncoder().encodeToString(reply.message.getBytes(StandardCharsets.UTF_8)));
			if (reply.setToken != null) {
				headers.put("Set-Cookie", reply.setToken + "; Path=/hx");
			}
			headers.put("Content-Type", "application/json; charset=UTF-8");
			send(ex, 200, headers, String.valueOf(reply.body).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, new HashMap<>(), new byte[0]);
		}
	}

	/** A new session for this user; the reply carries it as Set-Cookie. */
	public String newSession(JSONObject user) {
		String token = "JSESSIONID=" + UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, user);
		return token;
	}

	private static void send(HttpExchange ex, int status, Map<String, String> headers, byte[] body) throws IOException {
		headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	static byte[] readBytes(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		for (int n; (n = in.read(chunk)) > 0;) {
			buf.write(chunk, 0, n);
		}
		in.close();
		return buf.toByteArray();
	}
}
