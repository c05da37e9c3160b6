// Backend stand-in: the HTTPS server on 127.0.0.1 that answers every base URL of the app, and its endpoint registry.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * One server for all the app's base URLs, each under its own path prefix on 127.0.0.1:
 * a run sets e.g. {@code Admin.BASE_URL = backend.url(Backend.BASE)}.
 *
 * <pre>
 *   Backend b = Backend.start(0);             // any free port, database in memory
 *   b.createTenant("PC-1", "My shop", "admin@gmail.com", "Admin");
 *   b.url(Backend.BASE)                        // https://127.0.0.1:PORT/FullStackSmsPremiumAST/
 *   b.stop();
 * </pre>
 *
 * Endpoints live in classes named *Endpoints that implement {@link EndpointGroup}; the server finds
 * them in its package when it starts. Each registers paths with {@link #route}. A request is routed
 * by its path plus its {@code func} query parameter when one is registered that way
 * ("all_apis.php?func=settings_v1"), else by its path alone.
 *
 * TLS: the PKCS12 key of system property {@code backend.keystore} (default target/tls/server.p12,
 * made by tools/tls.sh), password {@code backend.keystorePassword} (default changeit). System
 * property {@code backend.log=true} prints each request.
 */
public final class Backend {
    /** BASE_URL: the *.php endpoints and make_it_query_new.php */
    public static final String BASE = "/FullStackSmsPremiumAST/";
    /** ADMIN_PANEL: apis2/*, apiwhatsapp/*, orders/*, app/* pages */
    public static final String ADMIN = "/FullStackInventory/";
    /** purchase_code_request: apis2/add_new_request */
    public static final String PCREQ = "/Management/Fullstack/";
    /** HOST_URL: the licence server (Other/Forms_mySql/CountryStateDistCity/pcAst.php) */
    public static final String HOST = "/";
    /** ONLINE_PRODUCT_BASE_URL: the online catalogue's search */
    public static final String SHOP = "/shop/";
    /** BIG_BASKET_PRODUCT_BASE_URL: term-completion */
    public static final String BIG_BASKET = "/listing-svc/v1/product/";
    /** IMAGE_URL */
    public static final String IMAGE = "/image/";
    /** the server's own set-up calls (not the app's) */
    public static final String SETUP = "/setup/";

    private static final AtomicInteger INSTANCES = new AtomicInteger();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpsServer server;
    private final ExecutorService workers;
    private final Db db;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final boolean log = Boolean.getBoolean("backend.log");

    /** starts a server on 127.0.0.1:port (0 = any free port) with an in-memory database */
    public static Backend start(int port) throws Exception {
        return start(port, null);
    }

    /** @param dbFile a database file path (H2 adds ".mv.db"), or null for an in-memory database */
    public static Backend start(int port, String dbFile) throws Exception {
        return new Backend(port, dbFile);
    }

    private Backend(int port, String dbFile) throws Exception {
        int n = INSTANCES.incrementAndGet();
        db = new Db(n == 1 ? "inventory" : "inventory" + n, dbFile);
        for (EndpointGroup group : findGroups()) group.register(this);

        SSLContext tls = sslContext();
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls) {
            @Override
            public void configure(HttpsParameters params) {
                params.setSSLParameters(tls.getDefaultSSLParameters());
            }
        });
        server.createContext("/", this::dispatch);
        workers = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-" + n);
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(workers);
        server.start();
    }

    /** registers an endpoint: prefix is one of the constants above, path is relative to it, as the app's Retrofit interface names it */
    public void route(String prefix, String path, Handler handler) {
        String key = prefix + (path.startsWith("/") ? path.substring(1) : path);
        if (routes.putIfAbsent(key, handler) != null) {
            throw new IllegalStateException("backend: " + key + " is registered twice");
        }
    }

    /** "https://127.0.0.1:PORT/" */
    public String baseUrl() {
        return "https://127.0.0.1:" + port() + "/";
    }

    /** the URL of one of the prefixes, e.g. url(BASE) = "https://127.0.0.1:PORT/FullStackSmsPremiumAST/" */
    public String url(String prefix) {
        return baseUrl() + prefix.substring(1);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public Db db() {
        return db;
    }

    /** the registered paths (with their ?func=), sorted */
    public List<String> paths() {
        List<String> all = new ArrayList<>(routes.keySet());
        Collections.sort(all);
        return all;
    }

    /**
     * Creates a tenant: its settings row, its first admin login and its first warehouse "Main".
     * Returns the ids made (settings_id, login_id, warehouse_id). See SetupEndpoints.
     */
    public Map<String, String> createTenant(String purchaseCode, String shopName, String adminEmail, String adminName)
            throws Exception {
        return SetupEndpoints.createTenant(db, purchaseCode, shopName, adminEmail, adminName);
    }

    public void stop() {
        server.stop(0);
        workers.shutdownNow();
        db.close();
    }

    /** runs the server alone: java backend.Backend [port (default 8443)] [database file] */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        Backend b = start(port, args.length > 1 ? args[1] : null);
        System.out.println("backend listening on " + b.baseUrl());
        for (String p : b.paths()) System.out.println("  " + p);
        System.out.println("create a tenant: curl -k " + b.baseUrl() + "setup/tenant"
                + " -d purchase_code=PC-1 -d shop_name=Shop -d email=admin@gmail.com -d name=Admin");
    }

    private void dispatch(HttpExchange ex) throws IOException {
        int status = 500;
        try {
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            String path = ex.getRequestURI().getPath();
            Request req = new Request(this, ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders(), body);
            Handler h = null;
            if (!req.query("func").isEmpty()) h = routes.get(path + "?func=" + req.query("func"));
            if (h == null) h = routes.get(path);
            Reply reply;
            if (h == null) {
                reply = Reply.text(404, "No such endpoint: " + ex.getRequestURI());
            } else {
                try {
                    reply = toReply(h.handle(req));
                } catch (Exception e) {
                    System.err.println("backend: " + ex.getRequestURI() + " failed: " + e);
                    e.printStackTrace();
                    reply = Reply.text(500, "Server error: " + e.getMessage());
                }
            }
            status = reply.status;
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(reply.body);
            }
        } catch (RuntimeException e) {
            System.err.println("backend: " + ex.getRequestURI() + " failed: " + e);
            e.printStackTrace();
            throw e;
        } finally {
            if (log) System.err.println("backend: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
            ex.close();
        }
    }

    private static Reply toReply(Object result) {
        if (result instanceof Reply) return (Reply) result;
        if (result instanceof String) return Reply.text(200, (String) result);
        return new Reply(200, "application/json; charset=utf-8",
                GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
    }

    private static SSLContext sslContext() throws Exception {
        String file = System.getProperty("backend.keystore", "target/tls/server.p12");
        char[] password = System.getProperty("backend.keystorePassword", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            ks.load(in, password);
        } catch (IOException e) {
            throw new IOException("backend: cannot read the TLS key " + new File(file).getAbsolutePath()
                    + " (made by tools/tls.sh during the build; or set -Dbackend.keystore=...)", e);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        // the first provider's TLS (Conscrypt under Robolectric, else the JDK's): never named
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** the classes backend.*Endpoints that implement EndpointGroup, by name */
    private static List<EndpointGroup> findGroups() throws Exception {
        Map<String, EndpointGroup> found = new TreeMap<>();
        ClassLoader cl = Backend.class.getClassLoader();
        for (String name : classNamesInPackage(cl)) {
            if (!name.endsWith("Endpoints") || name.contains("$")) continue;
            Class<?> c = Class.forName("backend." + name, true, cl);
            if (EndpointGroup.class.isAssignableFrom(c) && !c.isInterface()) {
                found.put(name, (EndpointGroup) c.getDeclaredConstructor().newInstance());
            }
        }
        if (found.isEmpty()) throw new IllegalStateException("backend: no endpoint group found next to Backend.class");
        return new ArrayList<>(found.values());
    }

    /** simple names of the classes in package backend, from each directory or jar that holds it */
    private static List<String> classNamesInPackage(ClassLoader cl) throws IOException {
        List<String> names = new ArrayList<>();
        Enumeration<URL> dirs = cl.getResources("backend/");
        List<URL> places = Collections.list(dirs);
        URL self = Backend.class.getResource("Backend.class");
        if (places.isEmpty() && self != null) places.add(new URL(self, "."));
        for (URL place : places) {
            if ("file".equals(place.getProtocol())) {
                String[] files;
                try {
                    files = new File(place.toURI()).list();
                } catch (java.net.URISyntaxException e) {
                    continue;
                }
                if (files == null) continue;
                for (String f : files) if (f.endsWith(".class")) names.add(f.substring(0, f.length() - 6));
            } else if ("jar".equals(place.getProtocol())) {
                JarFile jar = ((JarURLConnection) place.openConnection()).getJarFile();
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                    String n = e.nextElement().getName();
                    if (n.startsWith("backend/") && n.endsWith(".class") && n.indexOf('/', 8) < 0) {
                        names.add(n.substring(8, n.length() - 6));
                    }
                }
            }
        }
        return names;
    }
}
