// Stand-in for the game's web server and the SDK server (neither can be had): one local HTTP
// server at the port of GAME_URL in src/main/assets/param.cnf. A GET answers a plain game page.
// A POST under game/ checks the signed role info the way the SDK signs it and answers
// {"code": 0, "msg": the role fields}; a wrong signature or an unknown path gets a non-zero code.
// Run it from the project's folder: java stubs/server/StubServer.java
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
	static final String SIGN_KEY = "YOUR_SIGN_KEY";
	static final String[] FIELDS = {"gameId", "channelId", "imei", "system", "version", "uid", "roleId",
			"roleName", "roleLevel", "serverId", "serverName", "hasGold", "vipLevel", "createTime"};
	static final List<String> PATHS = List.of("/game/createrole", "/game/entergame", "/game/roleuplevel",
			"/game/exitgame");

	public static void main(String[] args) throws IOException {
		System.out.println("stand-in server on " + start().getAddress());
	}

	public static HttpServer start() throws IOException {
		String url = "";
		for (String line : Files.readAllLines(Paths.get("src/main/assets/param.cnf"))) {
			if (line.startsWith("GAME_URL=")) {
				url = line.substring(9).trim();
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(url).getPort()), 0);
		server.createContext("/", StubServer::handle);
		server.start();
		return server;
	}

	static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String type = "application/json";
		String body;
		if (ex.getRequestMethod().equals("GET")) {
			type = "text/html; charset=utf-8";
			body = "<html><body>game page " + path + "</body></html>";
		} else if (!PATHS.contains(path)) {
			body = answer(404, "unknown path " + path);
		} else {
			body = roleInfo(path, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		}
		System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + body);
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	static String roleInfo(String path, String form) {
		Map<String, String> params = new HashMap<>();
		for (String pair : form.split("&")) {
			String[] kv = pair.split("=", 2);
			params.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
		}
		String content;
		try {
			content = new String(Base64.getDecoder().decode(params.getOrDefault("param", "")), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return answer(2, "param is no Base64");
		}
		int comma = content.lastIndexOf(',');
		if (comma < 0 || !md5(content.substring(0, comma) + SIGN_KEY).equals(content.substring(comma + 1))) {
			return answer(1, "wrong signature");
		}
		String[] values = content.substring(0, comma).split(",", -1);
		if (values.length != FIELDS.length) {
			return answer(3, "expected " + FIELDS.length + " fields, got " + values.length);
		}
		StringBuilder msg = new StringBuilder(path.substring(6));
		for (int i = 0; i < values.length; i++) {
			msg.append(i == 0 ? ": " : ", ").append(FIELDS[i]).append('=').append(decode(values[i]));
		}
		msg.append(", model=").append(params.get("model")).append(", sdk_ver=").append(params.get("sdk_ver"));
		return answer(0, msg.toString());
	}

	static String answer(int code, String msg) {
		return "{\"code\":" + code + ",\"msg\":\"" + msg.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
	}

	static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
