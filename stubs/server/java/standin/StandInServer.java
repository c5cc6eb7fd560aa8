/*
 * A stand-in for the app's own servers (platform API, passport / sign-in service, pay server,
 * image and APK hosts), here because the app keeps its fixed URLs and tests must not reach the
 * real services. Test-side code only: the app's code never names this server.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * One plain stand-in server for all of the app's hosts. It is used as the JVM's HTTP and HTTPS
 * proxy ({@code -Dhttp.proxyHost/-Dhttp.proxyPort}, {@code -Dhttps.proxyHost/-Dhttps.proxyPort}):
 * <ul>
 * <li>a plain request arrives in absolute-URI form ({@code GET http://host/path HTTP/1.1}) and is
 * passed unchanged to the inner HTTP server;</li>
 * <li>{@code CONNECT host:443} is answered with 200, then TLS is terminated here with the JVM's
 * default {@link SSLContext} (its key comes from {@code -Djavax.net.ssl.keyStore}) and the
 * decrypted requests go to the same inner server.</li>
 * </ul>
 * The inner server dispatches on host and path: passport hosts to {@link Passport}, pay hosts
 * to {@link Pay}, {@code /api/...} to {@link Platform}, everything else (images, APKs, web
 * pages) to {@link Media}. Answers come from the data files ({@link Data}) and from what earlier
 * requests changed.
 */
public final class StandInServer {

	private final ServerSocket front;
	private final Thread acceptor;
	private final HttpServer back;
	private final ExecutorService pool;
	private volatile boolean running = true;

	private final Data data;
	private final Passport passport;
	private final Platform platform;
	private final Pay pay;
	private final Media media;

	private StandInServer(int port) throws IOException {
		pool = Executors.newCachedThreadPool(new ThreadFactory() {
			private final AtomicInteger count = new AtomicInteger();

			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "standin-" + count.incrementAndGet());
				t.setDaemon(true);
				return t;
			}
		});
		data = new Data();
		passport = new Passport(data);
		media = new Media(data);
		platform = new Platform(data, passport, media);
		pay = new Pay(data, passport);

		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		back = HttpServer.create(new InetSocketAddress(loopback, 0), 50);
		back.createContext("/", this::handle);
		back.setExecutor(pool);
		back.start();

		front = new ServerSocket();
		front.setReuseAddress(true);
		front.bind(new InetSocketAddress(loopback, port), 50);
		acceptor = new Thread(this::acceptLoop, "standin-accept");
		acceptor.setDaemon(true);
		acceptor.start();
		log("listening on 127.0.0.1:" + front.getLocalPort() + " (data: " + data.source() + ")");
	}

	/**
	 * Starts the server on 127.0.0.1:port (0 picks a free port, see {@link #getPort()}).
	 */
	public static StandInServer start(int port) throws IOException {
		return new StandInServer(port);
	}

	/** Stops accepting and closes the inner server. */
	public void stop() {
		running = false;
		try {
			front.close();
		} catch (IOException e) {
			// already closed
		}
		back.stop(0);
		pool.shutdownNow();
		try {
			// The port is free for the next start once the accept loop has ended.
			acceptor.join(2000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public int getPort() {
		return front.getLocalPort();
	}

	/** The last SMS verification code sent to this phone number, or null if none was sent. */
	public String getLastSmsCode(String phone) {
		return passport.lastSmsCode(phone);
	}

	/**
	 * What the server recorded of one kind of upload, as JSON texts in arrival order. Kinds:
	 * view, download, feedback, share, app_report, push_click, game_popup_click, head_image.
	 */
	public List<String> getRecords(String kind) {
		return platform.records(kind);
	}

	/** Starts the server on the port given as the first argument (default 18089) and waits. */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
		start(port);
		Thread.currentThread().join();
	}

	static void log(String line) {
		System.out.println("[standin] " + line);
	}

	// ------------------------------------------------------------------------------------
	// Front: proxy requests and CONNECT tunnels
	// ------------------------------------------------------------------------------------

	private void acceptLoop() {
		while (running) {
			try {
				final Socket client = front.accept();
				pool.execute(new Runnable() {
					@Override
					public void run() {
						serveConnection(client);
					}
				});
			} catch (IOException e) {
				if (running) {
					log("accept failed: " + e);
				}
			}
		}
	}

	private void serveConnection(Socket client) {
		Socket backend = null;
		try {
			InputStream in = client.getInputStream();
			byte[] firstLine = readLine(in);
			if (firstLine == null) {
				client.close();
				return;
			}
			String line = new String(firstLine, StandardCharsets.ISO_8859_1);
			Socket upstream = client;
			byte[] prefix = firstLine;
			if (line.startsWith("CONNECT ")) {
				// Skip the CONNECT headers, answer, then speak TLS on the same socket.
				byte[] header;
				do {
					header = readLine(in);
				} while (header != null && header.length > 2);
				String target = line.split(" ")[1];
				String host = target.contains(":") ? target.substring(0, target.lastIndexOf(':')) : target;
				OutputStream out = client.getOutputStream();
				out.write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
				SSLSocketFactory factory = SSLContext.getDefault().getSocketFactory();
				SSLSocket tls = (SSLSocket) factory.createSocket(client, host, client.getPort(), true);
				tls.setUseClientMode(false);
				tls.startHandshake();
				upstream = tls;
				prefix = new byte[0];
			}
			backend = new Socket(back.getAddress().getAddress(), back.getAddress().getPort());
			final Socket from = backend;
			final Socket to = upstream;
			pool.execute(new Runnable() {
				@Override
				public void run() {
					pipe(from, to, null);
				}
			});
			pipe(upstream, backend, prefix);
		} catch (Exception e) {
			log("connection failed: " + e);
			closeQuietly(client);
			closeQuietly(backend);
		}
	}

	/** Copies from a to b (after writing prefix) until a ends, then closes both. */
	private static void pipe(Socket a, Socket b, byte[] prefix) {
		try {
			InputStream in = a.getInputStream();
			OutputStream out = b.getOutputStream();
			if (prefix != null && prefix.length > 0) {
				out.write(prefix);
				out.flush();
			}
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				out.flush();
			}
		} catch (IOException e) {
			// the other side closed
		} finally {
			closeQuietly(a);
			closeQuietly(b);
		}
	}

	/** One line including its CRLF, read byte by byte so nothing after it is consumed. */
	private static byte[] readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1) {
			line.write(c);
			if (c == '\n') {
				break;
			}
			if (line.size() > 65536) {
				throw new IOException("header line too long");
			}
		}
		return line.size() == 0 ? null : line.toByteArray();
	}

	private static void closeQuietly(Socket socket) {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}

	// ------------------------------------------------------------------------------------
	// Inner server: dispatch on host and path
	// ------------------------------------------------------------------------------------

	private void handle(HttpExchange exchange) throws IOException {
		Req req;
		try {
			req = new Req(exchange);
		} catch (Exception e) {
			log("bad request: " + e);
			exchange.sendResponseHeaders(400, -1);
			exchange.close();
			return;
		}
		try {
			log(req.method + " " + req.host + req.path + " " + req.describeParams());
			boolean done = true;
			// One request at a time changes the shared state (accounts, gifts, comments...).
			synchronized (this) {
				if (Passport.HOSTS.contains(req.host)) {
					passport.handle(req);
				} else if (Pay.HOSTS.contains(req.host)) {
					pay.handle(req);
				} else {
					done = platform.handle(req);
				}
			}
			if (!done) {
				media.handle(req);
			}
		} catch (Exception e) {
			log("error in " + req.path + ": " + e);
			e.printStackTrace(System.out);
			if (!req.answered()) {
				req.json(500, "服务器内部错误", null);
			}
		} finally {
			exchange.close();
		}
	}
}
