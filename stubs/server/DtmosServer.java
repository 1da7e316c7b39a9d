/*
 * Stand-in for the driving-school web service (replacement server, stubs/server): the HTTP front. Answers SOAP 1.1 POSTs on
 * /jxglptwebservice/services/CommonService (operations in Operations, data in Store), and serves the files
 * the app loads from the same host: /doc/<path> and /jxglpt/<path> (uploads, then server/doc/ on the class
 * path), /gzpt/upload/version.txt, the APK under /gzpt/upload/, and the QR login POST /gzpt/index/phoneLogin.
 * Run alone: java -cp <classes and gson> server.DtmosServer [port]; in tests: DtmosServer.start(0).
 */
package server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.bratera.util.TripleDesCipher;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class DtmosServer {

	static final String SERVICE_PATH = "/jxglptwebservice/services/CommonService";
	static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	private final HttpServer http;
	private final Store store;
	private final Operations operations;

	private DtmosServer(int port, Store store) throws IOException {
		this.store = store;
		this.operations = new Operations(store);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext(SERVICE_PATH, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				soap(exchange);
			}
		});
		HttpHandler files = new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				file(exchange);
			}
		};
		http.createContext("/doc/", files);
		http.createContext("/jxglpt/", files);
		http.createContext("/gzpt/upload/", files);
		http.createContext("/gzpt/index/phoneLogin", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				phoneLogin(exchange);
			}
		});
		http.start();
	}

	/** Starts the server on the loopback address with the data of seed.json; port 0 takes a free port. */
	public static DtmosServer start(int port) throws IOException {
		return new DtmosServer(port, Store.loadSeed());
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** The address for the dtmos.server setting, e.g. http://localhost:8089. */
	public String getAddress() {
		return "http://localhost:" + getPort();
	}

	/** The data, for tests that check what the server now holds. */
	public Store getStore() {
		return store;
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		DtmosServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("Driving-school service replacement on " + server.getAddress() + " (run the app with -Ddtmos.server=" + server.getAddress() + ")");
	}

	// ---- SOAP ----

	private void soap(HttpExchange exchange) throws IOException {
		if (!"POST".equals(exchange.getRequestMethod())) {
			send(exchange, 405, "text/plain;charset=utf-8", "SOAP 1.1 POST only".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String op = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(readAll(exchange.getRequestBody()))).getDocumentElement();
			Element call = firstChild(firstChild(envelope, "Body"), null);
			op = call.getLocalName();
			Map<String, String> params = new HashMap<String, String>();
			for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n.getNodeType() != Node.ELEMENT_NODE) continue;
				Element e = (Element) n;
				boolean nil = "true".equals(e.getAttributeNS(XSI, "null")) || "true".equals(e.getAttributeNS(XSI, "nil"));
				params.put(e.getLocalName(), nil ? null : e.getTextContent());
			}
			String result;
			if (!str(store.config, "serviceName").equals(params.get("serviceName")) || !str(store.config, "serviceKey").equals(decrypt(params.get("key")))) {
				result = Operations.fail("服务验证失败");
			} else {
				result = operations.call(op, params, "http://" + exchange.getRequestHeaders().getFirst("Host"));
			}
			if (result == null) {
				fault(exchange, "soap:Client", "Unknown operation: " + op);
				return;
			}
			String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
					+ "<ns2:" + op + "Response xmlns:ns2=\"http://impl.webservice.core.vendor.example/\"><return>" + escape(result) + "</return></ns2:" + op
					+ "Response></soap:Body></soap:Envelope>";
			send(exchange, 200, "text/xml;charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			fault(exchange, "soap:Server", op + ": " + e);
		}
	}

	private void fault(HttpExchange exchange, String code, String message) throws IOException {
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
				+ "<faultcode>" + code + "</faultcode><faultstring>" + escape(message) + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
		send(exchange, 500, "text/xml;charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	// ---- files ----

	private void file(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.equals("/gzpt/upload/version.txt")) {
			send(exchange, 200, "text/plain;charset=utf-8", versionText(exchange).getBytes(StandardCharsets.UTF_8));
			return;
		}
		boolean apk = path.startsWith("/gzpt/upload/");
		String name = path.substring(apk ? "/gzpt/upload/".length() : path.indexOf('/', 1) + 1);
		byte[] data = path.startsWith("/doc/") ? store.uploads.get(name) : null;
		if (data == null && !name.contains("..")) {
			InputStream in = DtmosServer.class.getResourceAsStream((apk ? "upload/" : "doc/") + name);
			data = in == null ? null : readAll(in);
		}
		if (data == null) {
			send(exchange, 404, "text/plain;charset=utf-8", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
		} else {
			send(exchange, 200, contentType(name), data);
		}
	}

	/** "<apk url>;<notes>;<question-bank version>", the form network/UpdateHandler reads. */
	private String versionText(HttpExchange exchange) {
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
		List<JsonObject> versions = Store.sort(store.where("versions", "type", "1", "kind", "1"), "versionCode", true);
		List<JsonObject> banks = Store.sort(store.where("questionUpdates"), "version", true);
		String path = versions.isEmpty() ? "" : str(versions.get(0), "path");
		return (path.startsWith("http") ? path : base + "/gzpt/upload/" + path) + ";" + (versions.isEmpty() ? "" : str(versions.get(0), "content")) + ";"
				+ (banks.isEmpty() ? "0" : str(banks.get(0), "version"));
	}

	private static String contentType(String name) {
		if (name.endsWith(".png")) return "image/png";
		if (name.endsWith(".jpg")) return "image/jpeg";
		if (name.endsWith(".html")) return "text/html;charset=utf-8";
		if (name.endsWith(".mp4")) return "video/mp4";
		if (name.endsWith(".apk")) return "application/vnd.android.package-archive";
		return "application/octet-stream";
	}

	// ---- QR login ----

	/** Form field params = TripleDesCipher of "<scan>;<ID number>;<password>"; the student's password is checked. */
	private void phoneLogin(HttpExchange exchange) throws IOException {
		String form = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
		String query = exchange.getRequestURI().getRawQuery();
		String params = null;
		for (String pair : (form + "&" + (query == null ? "" : query)).split("&")) {
			if (pair.startsWith("params=")) params = URLDecoder.decode(pair.substring(7), "UTF-8");
		}
		String[] parts = decrypt(params).split(";", -1);
		JsonObject student = null;
		for (JsonObject s : store.table("students")) {
			if (parts.length == 3 && str(s, "sfzmhm").equalsIgnoreCase(parts[1]) && str(s, "_pwd").equals(parts[2])) student = s;
		}
		if (student == null) {
			send(exchange, 401, "application/json;charset=utf-8", Operations.fail("用户名或密码错误").getBytes(StandardCharsets.UTF_8));
			return;
		}
		store.table("qrLogins").add(Operations.row("scan", parts[0], "sfzmhm", str(student, "sfzmhm")));
		send(exchange, 200, "application/json;charset=utf-8", Operations.reply("0", new com.google.gson.JsonPrimitive("扫描成功")).getBytes(StandardCharsets.UTF_8));
	}

	// ---- helpers ----

	private static String str(JsonObject row, String field) {
		return Store.str(row, field);
	}

	/** TripleDesCipher.decrypt, "" for a missing or undecodable value. */
	private static String decrypt(String value) {
		try {
			return value == null ? "" : TripleDesCipher.decrypt(value);
		} catch (Exception e) {
			return "";
		}
	}

	private static Element firstChild(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && (localName == null || localName.equals(n.getLocalName()))) return (Element) n;
		}
		throw new IllegalArgumentException("SOAP request without " + (localName == null ? "an operation" : localName));
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		OutputStream out = exchange.getResponseBody();
		out.write(data);
		out.close();
	}
}
