/*
 * Stand-in for the game's score server (a game's server is not rebuilt here). It keeps the
 * submitted scores in memory and answers the requests the game makes of
 * http://www.scoreserver.example, on 127.0.0.1:80; the JVM's hosts file points that name here.
 */
package scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class ScoreServer {

	private static class Entry {
		final String mGameCode, mName, mCountry;
		final int mScore;

		Entry(String aGameCode, String aName, String aCountry, int aScore) {
			mGameCode = aGameCode;
			mName = aName;
			mCountry = aCountry;
			mScore = aScore;
		}
	}

	private final List<Entry> mEntries = new ArrayList<>();
	private HttpServer mServer;

	public void start() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		mServer.createContext("/score/TopTenScore.aspx", this::scores);
		mServer.createContext("/CountryFlag/Flag/", this::flag);
		mServer.start();
	}

	public void stop() {
		mServer.stop(0);
	}

	/** mode=0: the best entry; mode=1: up to ecount entries, best first; mode=2: a submission. */
	private void scores(HttpExchange aExchange) throws IOException {
		Map<String, String> query = parseQuery(aExchange.getRequestURI().getRawQuery());
		String mode = query.getOrDefault("mode", "");
		String gameCode = query.getOrDefault("Gamecode", "");
		if (mode.equals("2")) {
			synchronized (mEntries) {
				mEntries.add(new Entry(gameCode, query.get("name"), query.get("country"),
						Integer.parseInt(query.get("score"))));
			}
			reply(aExchange, 200, "OK".getBytes(StandardCharsets.UTF_8));
			return;
		}
		List<Entry> ranked = new ArrayList<>();
		synchronized (mEntries) {
			for (Entry entry : mEntries)
				if (entry.mGameCode.equals(gameCode))
					ranked.add(entry);
		}
		Comparator<Entry> byScore = Comparator.comparingInt(e -> e.mScore);
		ranked.sort("asc".equals(query.get("order")) ? byScore : byScore.reversed());
		int count = mode.equals("0") ? 1 : Integer.parseInt(query.getOrDefault("ecount", "10"));
		StringBuilder body = new StringBuilder();
		for (Entry entry : ranked.subList(0, Math.min(count, ranked.size()))) {
			if (mode.equals("0"))
				body.append(entry.mName).append('#').append(entry.mCountry);
			else
				body.append(entry.mName.replace(' ', '_')).append('#').append(entry.mCountry.replace(' ', '_'));
			body.append('#').append(entry.mScore).append("<br/>");
		}
		reply(aExchange, 200, body.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** A small solid placeholder flag, its colour taken from the name, for a country it holds. */
	private void flag(HttpExchange aExchange) throws IOException {
		String file = aExchange.getRequestURI().getPath().substring("/CountryFlag/Flag/".length());
		String country = file.endsWith(".png") ? file.substring(0, file.length() - 4).replace('_', ' ') : "";
		boolean isHeld = false;
		synchronized (mEntries) {
			for (Entry entry : mEntries)
				isHeld |= entry.mCountry.equals(country);
		}
		if (!isHeld) {
			reply(aExchange, 404, new byte[0]);
			return;
		}
		BufferedImage image = new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB);
		Color color = new Color(country.hashCode() | 0x404040);
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				image.setRGB(x, y, color.getRGB());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		reply(aExchange, 200, png.toByteArray());
	}

	private static Map<String, String> parseQuery(String aQuery) {
		Map<String, String> query = new HashMap<>();
		if (aQuery != null)
			for (String pair : aQuery.split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0)
					query.put(pair.substring(0, equals),
							URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
			}
		return query;
	}

	private static void reply(HttpExchange aExchange, int aStatus, byte[] aBody) throws IOException {
		aExchange.sendResponseHeaders(aStatus, aBody.length == 0 ? -1 : aBody.length);
		try (OutputStream out = aExchange.getResponseBody()) {
			out.write(aBody);
		}
	}
}
