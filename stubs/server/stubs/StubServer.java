/*
 * The Graph posts and comments kept here live only in this JVM's memory and are gone when it
 * exits, unlike the Graph API, which keeps them.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the servers the app reaches, run in the test JVM on loopback ports.
 * The news feeds (*.example): pages of posts as XML, the categories as JSON and the posts' pictures,
 * from stubs/feed.tsv. The Graph API (graph.facebook.com): the local user's posts and their comments,
 * kept in memory. The app's URLs stay as written: start() points the JVM's proxy settings here, plain
 * requests straight to the feeds, https ones through a CONNECT tunnel to a server holding the
 * certificate in stubs/graph.p12.
 */
public class StubServer {

	static final String USER_ID = "100", USER_NAME = "Local User", TOKEN = "local-user";
	static final char[] PASSWORD = "stubserver".toCharArray();
	static final List<String[]> categories = new ArrayList<>(), posts = new ArrayList<>();
	/** Post id to the messages of its comments. */
	static final Map<String, List<String>> comments = new ConcurrentHashMap<>();
	static byte[] picture;
	static boolean started;

	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		for (String line : Files.readAllLines(Paths.get("stubs/feed.tsv"))) {
			String[] field = line.split("\t");
			if (field[0].equals("category")) {
				categories.add(field);
			} else if (field[0].equals("post")) {
				posts.add(field);
			}
		}
		picture = Files.readAllBytes(Paths.get("stubs/picture.png"));
		InetSocketAddress loopback = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);

		HttpServer feeds = HttpServer.create(loopback, 0);
		feeds.createContext("/", StubServer::feed);
		feeds.start();

		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream("stubs/graph.p12")) {
			keys.load(in, PASSWORD);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, PASSWORD);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		HttpsServer graph = HttpsServer.create(loopback, 0);
		graph.setHttpsConfigurator(new HttpsConfigurator(tls));
		graph.createContext("/", StubServer::graph);
		graph.start();

		ServerSocket tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		daemon(() -> tunnel(tunnel, graph.getAddress().getPort()));

		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(feeds.getAddress().getPort()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", Integer.toString(tunnel.getLocalPort()));
		started = true;
	}

	/** xml-service.php: no posts from offset, of one category when given; gp-services.php: categories. */
	static void feed(HttpExchange ex) throws IOException {
		Map<String, String> q = params(ex);
		String path = ex.getRequestURI().getPath();
		if (path.endsWith("/xml-service.php")) {
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<condata>\n");
			posts.stream().filter(p -> q.get("category") == null || p[1].equals(q.get("category")))
					.skip(Long.parseLong(q.get("offset"))).limit(Long.parseLong(q.get("no")))
					.forEach(p -> xml.append("<post>\n<title>").append(escape(p[2])).append("</title>\n<link>")
							.append(escape(p[3])).append("</link>\n<image>").append(escape(p[4]))
							.append("</image>\n</post>\n"));
			reply(ex, 200, "text/xml", xml.append("</condata>\n").toString().getBytes(StandardCharsets.UTF_8));
		} else if (path.endsWith("/gp-services.php")) {
			JSONObject json = new JSONObject();
			try {
				for (int i = 0; i < categories.size(); i++) {
					json.put(Integer.toString(i),
							new JSONObject().put("term_id", categories.get(i)[1]).put("name", categories.get(i)[2]));
				}
			} catch (JSONException e) {
				throw new IOException(e);
			}
			reply(ex, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
		} else {
			reply(ex, 200, "application/octet-stream", picture);
		}
	}

	/** me/feed, {postid}/comments and {id}/picture. */
	static void graph(HttpExchange ex) throws IOException {
		Map<String, String> q = params(ex);
		String[] path = ex.getRequestURI().getPath().substring(1).split("/");
		boolean post = ex.getRequestMethod().equals("POST");
		try {
			if (path.length == 2 && path[1].equals("picture")) {
				// The picture is sent as the image itself with status 200 and without a token
				// check, whereas the Graph API's picture edge answers with a redirect to the image
				// unless asked not to.
				reply(ex, 200, "application/octet-stream", picture);
			} else if (!TOKEN.equals(q.get("access_token"))) {
				error(ex, "An active access token must be used to query information about the current user.");
			} else if (post && path.length == 2 && path[0].equals("me") && path[1].equals("feed")) {
				// A new feed post stores neither its message nor its link, only an empty comment
				// list; the Graph API publishes both to the user's feed.
				String id = USER_ID + "_" + (comments.size() + 1);
				comments.put(id, new CopyOnWriteArrayList<>());
				json(ex, new JSONObject().put("id", id));
			} else if (path.length == 2 && path[1].equals("comments") && comments.containsKey(path[0])) {
				List<String> list = comments.get(path[0]);
				String message = q.get("message");
				if (!post) {
					// Every comment is returned in one reply, with no paging, and each one is from
					// the local user; the Graph API names each comment's own author and pages long
					// lists.
					JSONArray data = new JSONArray();
					for (int i = 0; i < list.size(); i++) {
						data.put(new JSONObject().put("id", path[0] + "_" + (i + 1)).put("message", list.get(i))
								.put("from", new JSONObject().put("name", USER_NAME).put("id", USER_ID)));
					}
					json(ex, new JSONObject().put("data", data));
				} else if (message == null || message.isEmpty()) {
					error(ex, "(#100) Missing message or attachment");
				} else {
					list.add(message);
					json(ex, new JSONObject().put("id", path[0] + "_" + list.size()));
				}
			} else {
				error(ex, "Unsupported request: unknown object or method.");
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	static void json(HttpExchange ex, JSONObject body) throws IOException {
		reply(ex, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
	}

	static void error(HttpExchange ex, String message) throws IOException, JSONException {
		JSONObject error = new JSONObject().put("message", message).put("type", "OAuthException");
		reply(ex, 400, "application/json", new JSONObject().put("error", error).toString().getBytes(StandardCharsets.UTF_8));
	}

	static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** The query's and the form body's parameters, decoded. */
	static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> params = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : ((query == null ? "" : query) + "&" + form).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** Answers each CONNECT with a plain byte tunnel to the Graph server. */
	static void tunnel(ServerSocket proxy, int graphPort) {
		while (true) {
			try {
				Socket client = proxy.accept();
				daemon(() -> {
					try (client; Socket graph = new Socket(InetAddress.getLoopbackAddress(), graphPort)) {
						InputStream in = client.getInputStream();
						// the CONNECT request ends at its first empty line
						for (int crlf = 0, c; crlf < 4 && (c = in.read()) >= 0; ) {
							crlf = c == '\r' || c == '\n' ? crlf + 1 : 0;
						}
						client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
						daemon(() -> {
							try {
								in.transferTo(graph.getOutputStream());
								graph.shutdownOutput();
							} catch (IOException e) {
								// the tunnel is closed
							}
						});
						graph.getInputStream().transferTo(client.getOutputStream());
					} catch (IOException e) {
						// the tunnel is closed
					}
				});
			} catch (IOException e) {
				return;
			}
		}
	}

	static void daemon(Runnable run) {
		Thread thread = new Thread(run);
		thread.setDaemon(true);
		thread.start();
	}
}
