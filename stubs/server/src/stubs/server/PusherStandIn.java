// Stand-in for the Pusher service (an outside server): a plain WebSocket server on loopback that speaks
// the part of Pusher's protocol the app's LoginService uses, written from the app's calls.
package stubs.server;

import com.google.gson.JsonObject;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * Connects clients (ws://127.0.0.1:port/app/{key}), answers subscriptions and pings, and delivers
 * an event to the clients subscribed to a channel ({@link #trigger}), as the builder's backend does
 * through Pusher.
 */
public final class PusherStandIn extends WebSocketServer {
  private final Map<String, WebSocket> subscribed = new ConcurrentHashMap<>();
  private final CountDownLatch started = new CountDownLatch(1);

  private PusherStandIn() {
    super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
  }

  public static PusherStandIn start(long timeoutMs) throws InterruptedException {
    PusherStandIn s = new PusherStandIn();
    s.setReuseAddr(true);
    s.start();
    s.started.await(timeoutMs, TimeUnit.MILLISECONDS);
    return s;
  }

  private static String message(String event, String channel, String data) {
    JsonObject m = new JsonObject();
    m.addProperty("event", event);
    if (channel != null) m.addProperty("channel", channel);
    m.addProperty("data", data);
    return m.toString();
  }

  @Override public void onStart() { started.countDown(); }

  @Override public void onOpen(WebSocket conn, ClientHandshake handshake) {
    conn.send(message("pusher:connection_established", null, "{\"socket_id\":\"" + Math.abs(conn.hashCode()) + ".1\",\"activity_timeout\":120}"));
  }

  @Override public void onMessage(WebSocket conn, String text) {
    JsonObject m = com.google.gson.JsonParser.parseString(text).getAsJsonObject();
    String event = m.get("event").getAsString();
    if (event.equals("pusher:ping")) conn.send(message("pusher:pong", null, "{}"));
    if (event.equals("pusher:subscribe")) {
      String channel = m.getAsJsonObject("data").get("channel").getAsString();
      subscribed.put(channel, conn);
      conn.send(message("pusher_internal:subscription_succeeded", channel, "{}"));
    }
    if (event.equals("pusher:unsubscribe")) subscribed.remove(m.getAsJsonObject("data").get("channel").getAsString());
  }

  @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    subscribed.values().removeIf(c -> c == conn);
  }

  @Override public void onError(WebSocket conn, Exception ex) {
    ex.printStackTrace();
  }

  /** Waits up to timeoutMs for a client on the channel; then sends it the event. False when none came. */
  public boolean trigger(String channel, String event, String data, long timeoutMs) throws InterruptedException {
    long end = System.currentTimeMillis() + timeoutMs;
    while (!subscribed.containsKey(channel) && System.currentTimeMillis() < end) Thread.sleep(50);
    WebSocket conn = subscribed.get(channel);
    if (conn == null) return false;
    conn.send(message(event, channel, data));
    return true;
  }

  public void shutdown() throws InterruptedException { stop(1000); }
}
