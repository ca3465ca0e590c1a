// Stand-in for the game server: a small HTTP server on 127.0.0.1 that answers ApiProvider's calls.
package net.elvarex.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the game server's REST calls from an in-memory {@link GameStore} built from the data file
 * playlists.json beside this class. Bodies are JSON in UTF-8; every answer is a JSON object, errors
 * included ({"error": "..."} with a 4xx status). Requests are handled one at a time.
 */
public class GameServer {

    /** System property that ApiProvider reads for its base URL. */
    public static final String BASEURL_PROPERTY = "elvarex.baseurl";

    private static final String DATA_FILE = "playlists.json";
    private static final String LOOPBACK = "127.0.0.1";

    /** One key="value" pair of the Authorization header, e.g. device_token="abc". */
    private static final Pattern AUTH_PAIR = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    private final HttpServer mServer;
    private final GameStore mStore;
    private final Gson mGson = new Gson();

    private GameServer(HttpServer server, GameStore store) {
        mServer = server;
        mStore = store;
    }

    /**
     * Starts a stand-in on a free port of 127.0.0.1.
     */
    public static GameServer start() {
        return start(0);
    }

    /**
     * Starts a stand-in on the given port of 127.0.0.1; 0 picks a free one.
     */
    public static GameServer start(int port) {
        try {
            GameStore store = new GameStore(loadData());
            HttpServer server = HttpServer.create(
                    new InetSocketAddress(InetAddress.getByName(LOOPBACK), port), 0);
            final GameServer gameServer = new GameServer(server, store);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    gameServer.handle(exchange);
                }
            });
            server.start();
            return gameServer;
        } catch (IOException e) {
            throw new IllegalStateException("game server stand-in could not start", e);
        }
    }

    /**
     * For tests and the launcher: starts one stand-in per JVM and sets the system property
     * elvarex.baseurl to it, unless that property is already set. Returns the base URL in use. It
     * must run before ApiProvider is first loaded, since ApiProvider reads the property once.
     */
    public static synchronized String startForApp() {
        String url = System.getProperty(BASEURL_PROPERTY);
        if (url == null) {
            FutureTask<GameServer> task = new FutureTask<GameServer>(new Callable<GameServer>() {
                @Override
                public GameServer call() {
                    return start();
                }
            });
            // The server's dispatcher thread inherits daemon status from the thread that starts
            // it, so a server started here never keeps the JVM alive.
            Thread starter = new Thread(task, "game-server-start");
            starter.setDaemon(true);
            starter.start();
            try {
                url = task.get().getBaseUrl();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException("interrupted while starting the game server stand-in", e);
            } catch (ExecutionException e) {
                throw new IllegalStateException("game server stand-in could not start", e.getCause());
            }
            System.setProperty(BASEURL_PROPERTY, url);
        }
        return url;
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://" + LOOPBACK + ":" + getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * Starts the stand-in on the port given as first argument (a free one without it) and prints
     * its base URL.
     */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        GameServer server = start(port);
        System.out.println(server.getBaseUrl());
    }

    private static JsonObject loadData() throws IOException {
        InputStream in = GameServer.class.getResourceAsStream(DATA_FILE);
        if (in == null) {
            throw new IOException("data file " + DATA_FILE + " not found beside GameServer");
        }
        try {
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            return new Gson().fromJson(reader, JsonObject.class);
        } finally {
            in.close();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject answer;
        try {
            String method = exchange.getRequestMethod();
            String[] path = segments(exchange.getRequestURI().getPath());
            JsonObject body = parseBody(exchange.getRequestBody());
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            String deviceToken = authValue(authorization, "device_token");
            String sessionToken = authValue(authorization, "session");
            synchronized (mStore) {
                answer = route(method, path, deviceToken, sessionToken, body);
            }
        } catch (GameStore.ApiException e) {
            status = e.mStatus;
            answer = error(e.getMessage());
        } catch (JsonParseException e) {
            status = 400;
            answer = error("malformed JSON: " + e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            answer = error(e.toString());
        }
        byte[] bytes = mGson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /**
     * Maps a call onto the store. Calls that act for a player need the device's token and a
     * session opened from that device; login and player creation need the device's token only.
     */
    private JsonObject route(String method, String[] path, String deviceToken,
                             String sessionToken, JsonObject body) {
        String call = method + " " + join(path);
        if (is(call, "GET corpus")) {
            return mStore.corpus();
        } else if (is(call, "POST client_auth")) {
            return mStore.registerDevice(body);
        } else if (is(call, "GET client_auth *")) {
            return mStore.getDevice(path[1], deviceToken);
        } else if (is(call, "POST players")) {
            return mStore.createPlayer(mStore.device(deviceToken), body);
        } else if (is(call, "GET players random")) {
            return mStore.randomPlayers(mStore.session(deviceToken, sessionToken));
        } else if (is(call, "PUT players * login")) {
            return mStore.login(mStore.device(deviceToken), path[1]);
        } else if (is(call, "PUT players *")) {
            return mStore.updatePlayer(mStore.session(deviceToken, sessionToken), path[1], body);
        } else if (is(call, "POST players * oauths")) {
            return mStore.addOauth(mStore.session(deviceToken, sessionToken), path[1], body);
        } else if (is(call, "PUT players * oauths *")) {
            return mStore.updateOauth(mStore.session(deviceToken, sessionToken), path[1], path[3], body);
        } else if (is(call, "GET playlists")) {
            return mStore.playlists(mStore.session(deviceToken, sessionToken));
        } else if (is(call, "GET playlist * trial")) {
            return mStore.trial(mStore.session(deviceToken, sessionToken), path[1]);
        } else if (is(call, "GET friends")) {
            return mStore.friends(mStore.session(deviceToken, sessionToken));
        } else if (is(call, "PUT friends")) {
            return mStore.putFriends(mStore.session(deviceToken, sessionToken), body);
        } else if (is(call, "GET challenges")) {
            return mStore.challenges(mStore.session(deviceToken, sessionToken));
        } else if (is(call, "POST challenges")) {
            return mStore.postChallenge(mStore.session(deviceToken, sessionToken), body);
        } else if (is(call, "PUT challenges *")) {
            return mStore.completeChallenge(mStore.session(deviceToken, sessionToken), path[1], body);
        } else if (is(call, "DELETE challenges *")) {
            return mStore.cancelChallenge(mStore.session(deviceToken, sessionToken), path[1]);
        } else if (is(call, "POST bot_results")) {
            return mStore.botResults(mStore.session(deviceToken, sessionToken), body);
        } else if (is(call, "GET achievements")) {
            return mStore.achievements(mStore.session(deviceToken, sessionToken));
        } else if (is(call, "PUT achievements")) {
            return mStore.putAchievement(mStore.session(deviceToken, sessionToken), body);
        } else if (is(call, "POST google_purchases")) {
            return mStore.postGooglePurchase(mStore.session(deviceToken, sessionToken), body);
        } else if (is(call, "PUT google_purchases *")) {
            return mStore.consumeGooglePurchase(mStore.session(deviceToken, sessionToken), path[1], body);
        } else if (is(call, "POST purchases")) {
            return mStore.purchase(mStore.session(deviceToken, sessionToken), body);
        }
        throw new GameStore.ApiException(404, "no such call: " + call);
    }

    /**
     * True when the call has the pattern's words, "*" standing for any one path segment.
     */
    private static boolean is(String call, String pattern) {
        String[] have = call.split(" ");
        String[] want = pattern.split(" ");
        if (have.length != want.length) {
            return false;
        }
        for (int i = 0; i < want.length; i++) {
            if (!want[i].equals("*") && !want[i].equals(have[i])) {
                return false;
            }
        }
        return true;
    }

    private static String[] segments(String path) {
        List<String> ret = new ArrayList<String>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                ret.add(part);
            }
        }
        return ret.toArray(new String[ret.size()]);
    }

    private static String join(String[] path) {
        StringBuilder sb = new StringBuilder();
        for (String part : path) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            // A segment holding a space would shift the words that is() compares.
            sb.append(part.replace(' ', '+'));
        }
        return sb.toString();
    }

    private JsonObject parseBody(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int read;
        while ((read = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, read);
        }
        String text = new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        JsonObject body = text.trim().isEmpty() ? null : mGson.fromJson(text, JsonObject.class);
        return body != null ? body : new JsonObject();
    }

    /**
     * Reads one value of the header GsonRequest sends, for example abc from
     * Token device_token="abc", session="xyz". Null when the header or the key is missing.
     */
    private static String authValue(String authorization, String key) {
        if (authorization == null) {
            return null;
        }
        Matcher matcher = AUTH_PAIR.matcher(authorization);
        while (matcher.find()) {
            if (matcher.group(1).equals(key)) {
                return matcher.group(2);
            }
        }
        return null;
    }

    private static JsonObject error(String message) {
        JsonObject ret = new JsonObject();
        ret.addProperty("error", message);
        return ret;
    }
}
