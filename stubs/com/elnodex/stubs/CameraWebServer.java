package com.elnodex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the drone camera's web settings, on 127.0.0.1 at a free port: get_params.cgi
 * answers the serial port's comm_baud as JSON, and set_params.cgi stores the comm_baud it is given.
 * A run picks the starting value.
 */
public class CameraWebServer implements AutoCloseable {
	private final HttpServer server;
	private volatile int commBaud;

	public CameraWebServer(int commBaud) throws IOException {
		this.commBaud = commBaud;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/get_params.cgi", exchange -> reply(exchange, "{\"comm_baud\":\"" + this.commBaud + "\"}"));
		server.createContext("/set_params.cgi", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			for (String pair : query == null ? new String[0] : query.split("&")) {
				if (pair.startsWith("comm_baud=")) {
					this.commBaud = Integer.parseInt(pair.substring("comm_baud=".length()));
				}
			}
			reply(exchange, "ok");
		});
		server.start();
	}

	public String host() {
		return server.getAddress().getAddress().getHostAddress();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public int commBaud() {
		return commBaud;
	}

	private static void reply(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
