package com.sydevo.xinhua.testutil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;

/**
 * Starts stubs/server/stub_server.py once per JVM on a free port and points the JVM's HTTP proxy at it, so
 * every address the app names reaches it. A shutdown hook stops it: nothing stays running.
 */
public final class StubServer {
	private static Process process;

	private StubServer() {
	}

	public static synchronized void start() throws Exception {
		if (process == null) {
			int iPort;
			try (ServerSocket socket = new ServerSocket(0)) {
				iPort = socket.getLocalPort();
			}
			process = new ProcessBuilder("python3", new File("stubs/server/stub_server.py").getAbsolutePath(),
					String.valueOf(iPort)).redirectErrorStream(true).start();
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
			String strLine = reader.readLine();
			if (strLine == null || !strLine.startsWith("ready")) {
				throw new IllegalStateException("stub server did not start: " + strLine);
			}
			Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(iPort));
			System.setProperty("http.nonProxyHosts", "");
			new Thread(() -> {
				try {
					while (reader.readLine() != null) {
					}
				} catch (Exception e) {
				}
			}).start();
		}
	}

	/** Reloads the server's data file, dropping what earlier tests stored. */
	public static void reset() throws Exception {
		start();
		post("http://stub.example/__reset__", "");
	}

	/** Merges a JSON object into the server's store, e.g. {"version": {...}}. */
	public static void set(String strJson) throws Exception {
		start();
		post("http://stub.example/__set__", strJson);
	}

	/** The server's whole in-memory store as JSON text. */
	public static String state() throws Exception {
		start();
		HttpURLConnection conn = (HttpURLConnection) new URL("http://stub.example/__state__").openConnection();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"))) {
			StringBuilder sb = new StringBuilder();
			String strLine;
			while ((strLine = in.readLine()) != null) {
				sb.append(strLine);
			}
			return sb.toString();
		}
	}

	private static void post(String strUrl, String strBody) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(strUrl).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(strBody.getBytes("UTF-8"));
		}
		conn.getResponseCode();
		conn.disconnect();
	}
}
