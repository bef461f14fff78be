package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the game's servers, as one program in the test JVM: HTTP on ports 80 and 81 of
 * "localhost" for every URL the app names (stubs/hosts maps the app's host names and localhost
 * to one loopback address), answering in
 * the formats the app parses and refusing a wrong signature, and the game server's socket on
 * port 9003. It starts once per JVM; a second start finds it running.
 */
public final class Servers
{
    public static final Charset GBK = Charset.forName("GBK");

    /** An HTTP endpoint: the answer to one request, or null for "404 not found". */
    public interface Endpoint
    {
        byte[] answer(Request request) throws Exception;
    }

    /** One HTTP request: its host (without port), path, and query and form fields. */
    public static final class Request
    {
        public final String host;
        public final String path;
        public final Map<String, String> fields = new HashMap<>();
        public final byte[] body;

        Request(String host, String path, String query, byte[] body) throws UnsupportedEncodingException
        {
            this.host = host;
            this.path = path;
            this.body = body;
            parse(query);
            parse(new String(body, "ISO-8859-1"));
        }

        private void parse(String form) throws UnsupportedEncodingException
        {
            if (form == null || form.isEmpty())
            {
                return;
            }
            for (String pair : form.split("&"))
            {
                int eq = pair.indexOf('=');
                if (eq >= 0)
                {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }

        public String get(String name)
        {
            String value = fields.get(name);
            return value == null ? "" : value;
        }
    }

    /** Endpoints by "host/path", e.g. "m.notice.example/notice/notice.php". */
    static final Map<String, Endpoint> ENDPOINTS = new ConcurrentHashMap<>();
    public static final Accounts ACCOUNTS = new Accounts();
    /** True takes the HTTP servers off the net, as for a phone without network: no answers. */
    public static volatile boolean offline;
    /** True answers every HTTP request with an empty body, as a failing server may. */
    public static volatile boolean emptyReplies;
    private static boolean started;

    public static synchronized void start() throws IOException
    {
        if (started)
        {
            return;
        }
        LoginEndpoints.register();
        ShopEndpoints.register();
        HallEndpoints.register();
        for (int port : new int[] {80, 81})
        {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), port), 0);
            server.createContext("/", Servers::serve);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        GameServer.start();
        started = true;
    }

    static void register(String hostAndPath, Endpoint endpoint)
    {
        ENDPOINTS.put(hostAndPath, endpoint);
    }

    private static void serve(HttpExchange exchange) throws IOException
    {
        try
        {
            if (offline)
            {
                return;
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            Endpoint endpoint = ENDPOINTS.get(host + path);
            byte[] reply = null;
            if (endpoint != null)
            {
                reply = endpoint.answer(new Request(host, path, exchange.getRequestURI().getRawQuery(), readAll(exchange.getRequestBody())));
            }
            if (emptyReplies)
            {
                reply = new byte[0];
            }
            if (reply == null)
            {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.sendResponseHeaders(200, reply.length == 0 ? -1 : reply.length);
            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(reply);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally
        {
            exchange.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;)
        {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A text reply, in the GB2312/GBK the app reads replies in. */
    static byte[] text(String reply)
    {
        return reply.getBytes(GBK);
    }

    /** MD5 of the UTF-8 text as 32 lower-case hex digits: the digest the app signs with. */
    public static String md5(String text)
    {
        try
        {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")))
            {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }
}
