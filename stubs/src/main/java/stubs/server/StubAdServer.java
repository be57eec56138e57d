/*
 * Stand-in for the two ad servers (the ad SDK's and the mediation plug-in's): one HTTPS server in
 * this JVM that answers every request from a data file the user gives. It decides nothing itself.
 *
 * Data file (JSON): {"routes": [ROUTE, ...]}; a ROUTE is
 *   {"host": "api.sdk.example" (optional), "method": "POST" (optional), "path": "/x" or "/x/*",
 *    "body_contains": "text the request body must hold" (optional),
 *    "status": 200 (optional), "headers": {"Set-Cookie": "a=b"} (optional),
 *    and one body: "json": any JSON value, "text": "...", or "file": "path relative to the data file"}
 * The first route that matches answers; a path ending in "*" matches by prefix; no match is a 404.
 * Every request is recorded (requests()) so a run can print or check what the SDKs sent.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubAdServer implements AutoCloseable {

  /** One request as the server received it. */
  public static final class Recorded {
    public final String method;
    public final String host;
    public final String path;
    public final String query;
    public final String body;
    public final Map<String, List<String>> headers;

    Recorded(HttpExchange ex, String body) {
      this.method = ex.getRequestMethod();
      this.host = ex.getRequestHeaders().getFirst("Host");
      this.path = ex.getRequestURI().getPath();
      this.query = ex.getRequestURI().getRawQuery();
      this.body = body;
      this.headers = ex.getRequestHeaders();
    }

    @Override
    public String toString() {
      return method + " " + host + path + (query == null ? "" : "?" + query) + " " + body;
    }
  }

  private final File dataFile;
  private final JsonArray routes;
  private final List<Recorded> requests = Collections.synchronizedList(new ArrayList<>());
  private final HttpsServer server;

  /**
   * Starts the server on -Dstub.ip (default 127.0.0.1) port -Dstub.port (default 443) with the
   * certificate in -Dstub.tls.dir/server.p12 (made by the build, see pom.xml).
   */
  public static StubAdServer start(String dataFile) throws Exception {
    return new StubAdServer(new File(dataFile));
  }

  private StubAdServer(File dataFile) throws Exception {
    this.dataFile = dataFile;
    String json = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
    this.routes = JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("routes");
    char[] pw = "changeit".toCharArray();
    KeyStore ks = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(System.getProperty("stub.tls.dir") + "/server.p12")) {
      ks.load(in, pw);
    }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
    kmf.init(ks, pw);
    SSLContext ctx = SSLContext.getInstance("TLS");
    ctx.init(kmf.getKeyManagers(), null, null);
    String ip = System.getProperty("stub.ip", "127.0.0.1");
    int port = Integer.getInteger("stub.port", 443);
    server = HttpsServer.create(new InetSocketAddress(ip, port), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(ctx));
    server.createContext("/", this::handle);
    server.start();
  }

  /** What the server received so far, oldest first. */
  public List<Recorded> requests() {
    synchronized (requests) {
      return new ArrayList<>(requests);
    }
  }

  /** The requests whose path starts with the given prefix. */
  public List<Recorded> requests(String pathPrefix) {
    List<Recorded> out = new ArrayList<>();
    for (Recorded r : requests()) {
      if (r.path.startsWith(pathPrefix)) out.add(r);
    }
    return out;
  }

  private void handle(HttpExchange ex) throws IOException {
    String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    Recorded rec = new Recorded(ex, body);
    requests.add(rec);
    JsonObject route = match(rec);
    byte[] out;
    int status;
    if (route == null) {
      status = 404;
      out = ("no route for " + rec.method + " " + rec.host + rec.path).getBytes(StandardCharsets.UTF_8);
    } else {
      status = route.has("status") ? route.get("status").getAsInt() : 200;
      if (route.has("headers")) {
        for (Map.Entry<String, JsonElement> h : route.getAsJsonObject("headers").entrySet()) {
          ex.getResponseHeaders().add(h.getKey(), h.getValue().getAsString());
        }
      }
      if (route.has("file")) {
        out = Files.readAllBytes(new File(dataFile.getAbsoluteFile().getParentFile(),
            route.get("file").getAsString()).toPath());
      } else if (route.has("json")) {
        ex.getResponseHeaders().add("Content-Type", "application/json");
        out = new Gson().toJson(route.get("json")).getBytes(StandardCharsets.UTF_8);
      } else {
        out = route.has("text") ? route.get("text").getAsString().getBytes(StandardCharsets.UTF_8)
            : new byte[0];
      }
    }
    ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
    try (OutputStream os = ex.getResponseBody()) {
      os.write(out);
    }
  }

  private JsonObject match(Recorded rec) {
    for (JsonElement e : routes) {
      JsonObject r = e.getAsJsonObject();
      if (r.has("host") && (rec.host == null || !rec.host.split(":")[0].equals(r.get("host").getAsString()))) continue;
      if (r.has("method") && !r.get("method").getAsString().equalsIgnoreCase(rec.method)) continue;
      if (r.has("body_contains") && !rec.body.contains(r.get("body_contains").getAsString())) continue;
      String p = r.get("path").getAsString();
      boolean ok = p.endsWith("*") ? rec.path.startsWith(p.substring(0, p.length() - 1)) : rec.path.equals(p);
      if (ok) return r;
    }
    return null;
  }

  @Override
  public void close() {
    server.stop(0);
  }
}
