/*
 * Stand-in for the page-cache server behind updates.example and pages.example, which can't be had
 * here; stubs/hosts points both names at 127.0.0.1. It serves a folder (stubs/pagecache unless
 * told another) under /wp-content/pagecache/, over HTTP on port 80 and HTTPS on port 443 with the
 * build's self-signed keystore: files as they are, css-js.zip zipped on request from the folder's
 * css-js/, filelist.php and any POST only with its account's Basic Authorization (UTF-8), a POST
 * answered with JSON whose "message" is made from the posted form field json. It notes each request
 * as "<scheme> <path>".
 */
package com.fenbevan.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PageCacheServer {

	private static final String PREFIX = "/wp-content/pagecache/";
	private static final String AUTHORIZATION = "Basic "
			+ Base64.getEncoder().encodeToString("user:password".getBytes(StandardCharsets.UTF_8));

	public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

	private final File folder;
	private final List<HttpServer> servers = new ArrayList<>();

	public PageCacheServer(File folder) {
		this.folder = folder;
	}

	/** The folder that the build names (stub.pagecache), or stubs/pagecache. */
	public static File defaultFolder() {
		return new File(System.getProperty("stub.pagecache", "stubs/pagecache"));
	}

	public PageCacheServer start() throws Exception {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		for (HttpServer server : List.of(http, https)) {
			server.createContext("/", this::handle);
			server.start();
			servers.add(server);
		}
		return this;
	}

	public void stop() {
		for (HttpServer server : servers) {
			server.stop(0);
		}
	}

	private static SSLContext sslContext() throws Exception {
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
			store.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}

	private void handle(HttpExchange exchange) throws IOException {
		try (exchange) {
			String path = exchange.getRequestURI().getPath();
			String name = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : "";
			File file = new File(folder, name);
			requests.add((exchange instanceof HttpsExchange ? "https " : "http ") + path);
			boolean post = "POST".equals(exchange.getRequestMethod());
			if ((post || name.equals("filelist.php"))
					&& !AUTHORIZATION.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
				exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"pagecache\"");
				send(exchange, 401, new byte[0]);
			} else if (post) {
				send(exchange, 200, message(exchange));
			} else if (name.equals("css-js.zip") && new File(folder, "css-js").isDirectory()) {
				exchange.sendResponseHeaders(200, 0);
				zip(new File(folder, "css-js"), exchange.getResponseBody());
			} else if (!name.isEmpty() && file.isFile()) {
				send(exchange, 200, Files.readAllBytes(file.toPath()));
			} else {
				send(exchange, 404, new byte[0]);
			}
		}
	}

	private static byte[] message(HttpExchange exchange) throws IOException {
		String json = "";
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String field : body.split("&")) {
			if (field.startsWith("json=")) {
				json = URLDecoder.decode(field.substring(5), StandardCharsets.UTF_8);
			}
		}
		String message = "Received " + json;
		return ("{\"message\": \"" + message.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}")
				.getBytes(StandardCharsets.UTF_8);
	}

	private static void zip(File dir, OutputStream out) throws IOException {
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			for (File file : dir.listFiles()) {
				zip.putNextEntry(new ZipEntry(file.getName()));
				zip.write(Files.readAllBytes(file.toPath()));
				zip.closeEntry();
			}
		}
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
	}
}
