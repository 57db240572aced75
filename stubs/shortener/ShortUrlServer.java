// Stand-in for the app maker's URL shortener (reached at <host>/_pico/shorten.php): a small HTTP
// server on the loopback address. A POST of form fields "secret" and "longurl" to
// /_pico/shorten.php stores the long URL and answers {"shortURL": "<base>/s/<key>", "longURL": ...};
// a GET of such a short URL answers 302 to the long URL; any other GET answers a small HTML page.
// It never contacts another host.
package shortener;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortUrlServer {
	public static final String SHORTEN_PATH = "/_pico/shorten.php";
	private static final String SHORT_PREFIX = "/s/";

	private final Map<String, String> mLongUrls = new ConcurrentHashMap<String, String>();
	private final AtomicInteger mCounter = new AtomicInteger();
	private HttpServer mServer;
	private String mBaseUrl;

	/** Listens on the loopback address; i_port 0 picks a free port. */
	public synchronized void start(int i_port) throws IOException {
		if (mServer != null) {
			throw new IllegalStateException("already started");
		}
		InetAddress loopback = InetAddress.getLoopbackAddress();
		HttpServer server = HttpServer.create(new InetSocketAddress(loopback, i_port), 0);
		server.createContext("/", this::handle);
		server.start();
		String host = loopback.getHostAddress();
		if (loopback instanceof Inet6Address) {
			host = "[" + host + "]";
		}
		mBaseUrl = "http://" + host + ":" + server.getAddress().getPort();
		mServer = server;
	}

	public synchronized void stop() {
		if (mServer != null) {
			mServer.stop(0);
			mServer = null;
		}
	}

	public synchronized int getPort() {
		return mServer.getAddress().getPort();
	}

	/** e.g. http://127.0.0.1:PORT, without a trailing slash. */
	public synchronized String getBaseUrl() {
		return mBaseUrl;
	}

	/** The address to POST to. */
	public synchronized String getShortenUrl() {
		return mBaseUrl + SHORTEN_PATH;
	}

	private void handle(HttpExchange i_ex) throws IOException {
		try {
			String method = i_ex.getRequestMethod();
			String path = i_ex.getRequestURI().getRawPath();
			if ("POST".equals(method) && SHORTEN_PATH.equals(path)) {
				shorten(i_ex);
			} else if ("GET".equals(method)) {
				String longUrl = path.startsWith(SHORT_PREFIX) ? mLongUrls.get(path.substring(SHORT_PREFIX.length())) : null;
				if (longUrl != null) {
					i_ex.getResponseHeaders().set("Location", headerSafe(longUrl));
					i_ex.sendResponseHeaders(302, -1);
				} else {
					send(i_ex, 200, "text/html; charset=UTF-8",
							"<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Short URLs</title></head>"
							+ "<body><p>Short URL server</p></body></html>");
				}
			} else {
				send(i_ex, 404, "text/plain; charset=UTF-8", "Not found");
			}
		} finally {
			i_ex.close();
		}
	}

	private void shorten(HttpExchange i_ex) throws IOException {
		Map<String, String> form = parseForm(readAll(i_ex.getRequestBody()));
		String secret = form.get("secret");
		String longUrl = form.get("longurl");
		if (secret == null || longUrl == null || longUrl.isEmpty()) {
			send(i_ex, 400, "text/plain; charset=UTF-8", "secret and longurl are required");
			return;
		}
		String key = Integer.toString(mCounter.incrementAndGet(), 36);
		mLongUrls.put(key, longUrl);
		JSONObject json = new JSONObject();
		try {
			json.put("shortURL", getBaseUrl() + SHORT_PREFIX + key);
			json.put("longURL", longUrl);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		send(i_ex, 200, "application/json; charset=UTF-8", json.toString());
	}

	private static Map<String, String> parseForm(String i_body) {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : i_body.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return form;
	}

	/** Percent-encodes (as UTF-8) whatever is not printable ASCII, so the URL can go in a header. */
	private static String headerSafe(String i_url) {
		StringBuilder sb = new StringBuilder();
		for (byte b : i_url.getBytes(StandardCharsets.UTF_8)) {
			if (b > 0x20 && b < 0x7F) {
				sb.append((char) b);
			} else {
				sb.append(String.format("%%%02X", b & 0xFF));
			}
		}
		return sb.toString();
	}

	private static String readAll(InputStream i_in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = i_in.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		return new String(bos.toByteArray(), StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange i_ex, int i_status, String i_type, String i_body) throws IOException {
		byte[] bytes = i_body.getBytes(StandardCharsets.UTF_8);
		i_ex.getResponseHeaders().set("Content-Type", i_type);
		i_ex.sendResponseHeaders(i_status, bytes.length);
		OutputStream os = i_ex.getResponseBody();
		os.write(bytes);
		os.close();
	}
}
