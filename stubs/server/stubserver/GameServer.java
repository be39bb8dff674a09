// Stand-in for the game's server: runs only under the launcher and the tests.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameServer
{
	private static final Map<String, String[]> codes = new HashMap<>(); // code -> {pw, data, state}
	private static final List<String> saved = new ArrayList<>();
	private static final SecureRandom random = new SecureRandom();
	private static String today;
	private static int failure; // 0: answer; a status: fail with it; -1: close without a reply
	private static HttpServer server;

	public static synchronized void start()
	{
		if (server != null)
		{
			return;
		}
		try
		{
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		server.createContext("/", GameServer::handle);
		// the dispatcher thread inherits daemon status from the thread that starts it
		Thread t = new Thread(server::start);
		t.setDaemon(true);
		t.start();
		try
		{
			t.join();
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}

	public static synchronized List<String> records()
	{
		return List.copyOf(saved);
	}

	public static synchronized void setToday(String date)
	{
		today = date;
	}

	public static synchronized void setFailure(int status)
	{
		failure = status;
	}

	private static void handle(HttpExchange x) throws IOException
	{
		Map<String, String> p = new HashMap<>();
		for (String kv : new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&"))
		{
			int i = kv.indexOf('=');
			if (i > 0)
			{
				p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
		int fail;
		synchronized (GameServer.class)
		{
			fail = failure;
		}
		if (fail < 0)
		{
			x.close();
			return;
		}
		String reply = fail > 0 ? null : answer(x.getRequestURI().getPath(), p);
		byte[] b = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		x.sendResponseHeaders(fail > 0 ? fail : reply == null ? 404 : 200, b.length == 0 ? -1 : b.length);
		x.getResponseBody().write(b);
		x.close();
	}

	private static synchronized String answer(String path, Map<String, String> p)
	{
		String id = p.get("user_id"), pw = p.get("user_pw");
		String[] e = id == null ? null : codes.get(id);
		boolean pwOk = e != null && e[0] != null && e[0].equals(pw);
		switch (path)
		{
		case "/com/day_puzzle.html":
			String date = today != null ? today : new SimpleDateFormat("yyyy/MM/dd").format(new Date());
			return "HttpRequestOk_" + (e != null && "moved".equals(e[2]) ? "END" : date) + "_0.0.0";
		case "/com/time.html":
			return String.valueOf(System.currentTimeMillis() / 1000);
		case "/com/user_code.html":
			String code;
			do
			{
				code = Long.toString(78364164096L + random.nextLong(2742745743360L), 36).toUpperCase(); // 8 chars
			}
			while (codes.containsKey(code));
			codes.put(code, new String[] { pw, null, null });
			return "OK/" + code;
		case "/com/save_data.html":
			codes.put(id, new String[] { pw, p.get("data"), "live" });
			return "OK";
		case "/com/restore_data.html":
			if (!pwOk || e[1] == null)
			{
				return "NG";
			}
			if ("moved".equals(e[2]))
			{
				return "END";
			}
			e[2] = "delivered";
			return "OK#" + e[1];
		case "/com/delete_data.html":
			if (e != null && "moved".equals(e[2]))
			{
				return "END";
			}
			if (pwOk && "delivered".equals(e[2]))
			{
				e[2] = "moved";
			}
			else if (pwOk)
			{
				codes.remove(id);
			}
			return "OK";
		case "/puzzle/saveRecord.html":
			saved.add(p.get("data"));
			return "OK";
		default:
			return null;
		}
	}
}
