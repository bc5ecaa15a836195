// Stand-in for the app's shop/content backend, written from the app's callers (Retrofit
// interface, models and fragments). It is NOT the real server: shapes and rules are inferred.
package stubs.server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** HTTP front: parses requests, routes them to {@link Shop}, writes JSON, HTML or images. */
public final class StubServer {
  /** Path prefix of api_v1_baseurl / api_v2_baseurl; every route follows it. */
  static final String V1 = "/api/v1", V2 = "/api/v2";
  /** 1x1 grey PNG served for every image URL the data carries. */
  private static final byte[] PNG = Base64.getDecoder().decode(
      "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGM4ceIEAAS0AlkWLoFAAAAAAElFTkSuQmCC");

  private final HttpServer http;
  private final ExecutorService pool;
  private final Shop shop;

  private StubServer(HttpServer http, ExecutorService pool, Shop shop) {
    this.http = http;
    this.pool = pool;
    this.shop = shop;
  }

  /** Binds 127.0.0.1 on a free port with a fresh copy of store.json and starts serving. */
  public static StubServer start() throws IOException {
    HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    ExecutorService pool = Executors.newFixedThreadPool(4);
    StubServer s = new StubServer(http, pool, Shop.load());
    http.createContext("/", s::handle);
    http.setExecutor(pool);
    http.start();
    return s;
  }

  /** Base URL built from the bound address, without trailing slash. */
  public String baseUrl() {
    InetSocketAddress a = http.getAddress();
    return "http://" + a.getAddress().getHostAddress() + ":" + a.getPort();
  }

  /** The served data (this server's live copy of store.json): a test may change it before the app asks for it. */
  public JsonObject data() { return shop.db; }

  public void stop() {
    http.stop(0);
    pool.shutdownNow();
  }

  public static void main(String[] args) throws Exception {
    StubServer s = start();
    System.out.println(s.baseUrl());
    Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
    Thread.currentThread().join();
  }

  /** A request as the handlers see it. */
  static final class Req {
    String method, base;
    List<String> rest = new ArrayList<>();          // path segments after the route
    Map<String, List<String>> query = new LinkedHashMap<>();
    JsonElement body;
    com.sun.net.httpserver.Headers headers;

    String q(String name) {
      List<String> v = query.get(name);
      if (v == null) v = query.get(name + "[]");
      return v == null || v.isEmpty() ? "" : v.get(0).trim();
    }

    /** All values of a list parameter: name=1,2 or name[]=1&name[]=2. */
    List<String> qList(String name) {
      List<String> out = new ArrayList<>();
      for (String k : new String[]{name, name + "[]"})
        for (String v : query.getOrDefault(k, List.of()))
          for (String p : v.split(","))
            if (!p.isBlank()) out.add(p.trim());
      return out;
    }

    String header(String name) {
      String v = headers == null ? null : headers.getFirst(name);
      return v == null ? "" : v.trim();
    }
  }

  /** Error answer the app reads: {code, message, data:{status}}. */
  static final class ApiError extends RuntimeException {
    private static final long serialVersionUID = 1L;
    final int status;
    final String code;

    ApiError(int status, String code, String message) {
      super(message);
      this.status = status;
      this.code = code;
    }
  }

  /** Plain answer: status, content type and bytes, for non-JSON pages. */
  record Raw(int status, String type, byte[] bytes) {
    static Raw html(int status, String title, String body) {
      String page = "<!doctype html><html><head><meta charset=utf-8><title>" + title
          + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
      return new Raw(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }
  }

  private void handle(HttpExchange ex) throws IOException {
    Object out;
    int status = 200;
    try {
      Req r = parse(ex);
      out = dispatch(r, ex.getRequestURI().getRawPath());
    } catch (ApiError e) {
      status = e.status;
      out = Shop.error(e);
    } catch (Exception e) {
      status = 500;
      out = Shop.error(new ApiError(500, "internal_error", String.valueOf(e)));
    }
    byte[] bytes;
    String type = "application/json; charset=utf-8";
    if (out instanceof Raw raw) {
      status = raw.status();
      type = raw.type();
      bytes = raw.type().startsWith("text/") ? withBase(new String(raw.bytes(), StandardCharsets.UTF_8)) : raw.bytes();
    } else {
      bytes = withBase(Shop.GSON.toJson((JsonElement) out));
    }
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(status, bytes.length);
    try (OutputStream os = ex.getResponseBody()) {
      os.write(bytes);
    }
  }

  /** Data carries "{base}" where the server's own address belongs; fill it in at answer time. */
  private byte[] withBase(String text) {
    return text.replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8);
  }

  private Req parse(HttpExchange ex) throws IOException {
    Req r = new Req();
    r.method = ex.getRequestMethod().toUpperCase();
    r.headers = ex.getRequestHeaders();
    r.base = baseUrl();
    String rawQuery = ex.getRequestURI().getRawQuery();
    if (rawQuery != null)
      for (String pair : rawQuery.split("&")) {
        if (pair.isEmpty()) continue;
        int i = pair.indexOf('=');
        String k = dec(i < 0 ? pair : pair.substring(0, i)), v = i < 0 ? "" : dec(pair.substring(i + 1));
        r.query.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
      }
    String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
    if (!text.isEmpty()) {
      try {
        r.body = JsonParser.parseString(text);
      } catch (Exception e) {
        throw new ApiError(400, "invalid_json", "Request body is not valid JSON");
      }
    }
    return r;
  }

  private Object dispatch(Req r, String rawPath) {
    List<String> seg = new ArrayList<>();
    for (String s : rawPath.split("/")) if (!s.isEmpty()) seg.add(dec(s));
    String path = "/" + String.join("/", seg);
    synchronized (shop) {
      if (path.equals("/api/default")) return shop.defaultDataFor(r);
      if (path.equals("/api/init")) return shop.initData(r);
      if (path.startsWith(V1 + "/") || path.startsWith(V2 + "/")) {
        r.rest = new ArrayList<>(seg.subList(3, seg.size()));
        return shop.call(seg.get(2), r);
      }
      // Admin ("My Apps") API: relative paths under the admin base {base}/api/
      if (path.equals("/api/user/user-app") || path.equals("/user/user-app")) return shop.admin(r, false);
      if (path.equals("/api/user/logout") || path.equals("/user/logout")) return shop.admin(r, true);
      if (seg.size() == 2 && seg.get(0).equals("pay")) return shop.checkout.payPage(seg.get(1), r);
      if (!seg.isEmpty() && (seg.get(0).equals("img") || seg.get(0).equals("assets"))) return new Raw(200, "image/png", PNG);
      return shop.webPage(seg);
    }
  }

  private static String dec(String s) {
    return URLDecoder.decode(s, StandardCharsets.UTF_8);
  }
}
