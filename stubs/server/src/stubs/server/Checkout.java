// Stand-in for the app's shop/content backend, written from the app's callers (Retrofit
// interface, models and fragments). It is NOT the real server: shapes and rules are inferred.
package stubs.server;

import com.google.gson.*;
import stubs.server.StubServer.*;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;

import static stubs.server.Shop.*;

/** Accounts and tokens, wishlist, cart checks, coupons, points, shipping, payment and orders. */
final class Checkout {
  static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";
  static final List<String> ADDRESS = List.of("first_name", "last_name", "company", "address_1", "address_2", "city", "state",
      "postcode", "country", "email", "phone");
  private final Shop shop;
  /** access token -> customer id; tokens live as long as the server. */
  private final Map<String, Integer> tokens = new HashMap<>();

  Checkout(Shop shop) { this.shop = shop; }

  static String now() { return LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME); }

  Object call(String key, Req r) {
    switch (key.replace("api_ams_wc_", "")) {
      case "login": return post(r, this::login);
      case "register": return post(r, this::register);
      case "verify_user": return post(r, this::verifyUser);
      case "forgot_password": return post(r, this::forgotPassword);
      case "get_user_auth_cookies": return get(r, this::authCookies);
      case "get_user_profile": return r.method.equals("GET") ? customerJson(user(r, true)) : post(r, this::updateProfile);
      case "api_multicart_update_user_profile": return post(r, this::updateProfile);
      case "post_user_profile_change_password": return post(r, this::changePassword);
      case "delete_user": return deleteUser(r);
      case "post_wishlist_add": return post(r, x -> wishlist(x, true));
      case "post_wishlist_remove": return post(r, x -> wishlist(x, false));
      case "get_wishlist": return get(r, x -> arr(ints(a(user(x, true), "wishlist")).stream().map(shop::product)
          .filter(Objects::nonNull).map(shop::productJson).toList()));
      case "post_verify_cart_items": return post(r, this::verifyCart);
      case "get_coupons": return get(r, this::coupons);
      case "get_pr_settings": return get(r, x -> obj(shop.db, "rewards"));
      case "get_pr_effective_discount": return post(r, this::effectiveDiscount);
      case "get_countries": return get(r, this::countries);
      case "get_applicable_shipping_method": return post(r, this::shippingMethods);
      case "get_payment_gateways": return get(r, this::gateways);
      case "post_create_order": return post(r, x -> createOrder(x, true, false));
      case "post_create_guest_order": return post(r, x -> createOrder(x, false, false));
      case "post_create_iap_order": return post(r, x -> createOrder(x, true, true));
      case "post_verify_purchase": return post(r, this::verifyPurchase);
      case "get_order_details": return orderDetails(r);
      case "get_orders": return get(r, this::orders);
      default: throw err(404, "rest_no_route", "No handler for " + key);
    }
  }

  // ---- accounts and tokens

  JsonObject customer(int id) { return shop.byId("customers", id); }

  JsonObject customerByLogin(String login) {
    return shop.all("customers").stream().filter(c -> s(c, "username").equalsIgnoreCase(login) || s(c, "email").equalsIgnoreCase(login))
        .findFirst().orElse(null);
  }

  /** Customer of the token in Authorization ("Bearer <token>"). */
  JsonObject user(Req r, boolean required) {
    for (String h : new String[]{"Authorization"}) {
      Integer id = tokens.get(r.header(h).replaceFirst("(?i)^bearer\\s+", ""));
      if (id != null && customer(id) != null) return customer(id);
    }
    if (!required) return null;
    if (r.header("Authorization").isEmpty()) throw err(401, "rest_not_logged_in", "Not logged in (send Authorization: Bearer <access_token>)");
    throw err(401, "jwt_auth_invalid_token", "The access token is invalid or expired");
  }

  JsonObject loginData(JsonObject c) {
    String token = UUID.randomUUID().toString().replace("-", "");
    tokens.put(token, i(c, "id"));
    return o("token_type", "Bearer", "access_token", token, "expires_in", 604800, "user_id", i(c, "id"), "user_email", s(c, "email"),
        "user_nicename", s(c, "username"), "user_display_name", (s(c, "first_name") + " " + s(c, "last_name")).trim());
  }

  static JsonObject address(JsonObject src, boolean billing) {
    JsonObject out = new JsonObject();
    for (String f : ADDRESS) if (billing || !f.equals("email")) out.addProperty(f, s(src, f));
    return out;
  }

  JsonObject customerJson(JsonObject c) {
    JsonArray wish = new JsonArray();
    a(c, "wishlist").forEach(e -> wish.add(e.getAsString()));
    return o("id", i(c, "id"), "date_created", s(c, "date_created"), "email", s(c, "email"), "first_name", s(c, "first_name"),
        "last_name", s(c, "last_name"), "name", displayName(c), "role", "customer", "username", s(c, "username"), "billing", address(obj(c, "billing"), true),
        "shipping", address(obj(c, "shipping"), false), "is_paying_customer", b(c, "is_paying_customer"), "avatar_url", img("avatar"),
        "meta_data", a(c, "meta"), "ams_wishlist", wish, "ams_rewards_points_balance", i(c, "points"));
  }

  JsonElement login(Req r) {
    JsonObject b = body(r);
    String type = s(b, "login_type").isEmpty() ? "0" : s(b, "login_type");
    if (!type.equals("0"))   // Facebook/Google tokens cannot be checked without those providers
      throw err(400, "social_login_unavailable", "Social login is not available on this server; use email and password");
    if (s(b, "username").isEmpty()) throw err(400, "empty_username", "The username field is empty.");
    if (s(b, "password").isEmpty()) throw err(400, "empty_password", "The password field is empty.");
    JsonObject c = customerByLogin(s(b, "username"));
    if (c == null) throw err(404, "invalid_username", "Unknown username or email address.");
    if (!s(c, "password").equals(s(b, "password"))) throw err(401, "incorrect_password", "The password you entered for " + s(b, "username") + " is incorrect.");
    return loginData(c);
  }

  JsonElement register(Req r) {
    JsonObject b = body(r);
    String email = s(b, "email"), pass = s(b, "password"), type = s(b, "register_type").isEmpty() ? "0" : s(b, "register_type");
    if (!shop.setting("woocommerce_enable_myaccount_registration").equals("yes")) throw err(403, "registration_disabled", "Registration is disabled");
    if (!email.matches(EMAIL)) throw err(400, email.isEmpty() ? "empty_email" : "invalid_email", "Please provide a valid email address.");
    if (customerByLogin(email) != null) throw err(409, "registration-error-email-exists", "An account is already registered with your email address.");
    if (pass.length() < 6) throw err(400, pass.isEmpty() ? "empty_password" : "weak_password", "The password needs at least 6 characters.");
    if (!type.equals("0")) throw err(400, "social_login_unavailable", "Social sign-up is not available on this server");
    String base = email.substring(0, email.indexOf('@')).replaceAll("[^A-Za-z0-9_.-]", ""), user = base.isEmpty() ? "user" : base;
    for (int n = 2; customerByLogin(user) != null; n++) user = (base.isEmpty() ? "user" : base) + n;
    JsonObject c = o("id", shop.nextId("customers", 0), "username", user, "email", email, "password", pass,
        "first_name", s(b, "first_name"), "last_name", s(b, "last_name"), "date_created", now(), "points", 0, "wishlist", new JsonArray(),
        "billing", o("first_name", s(b, "first_name"), "last_name", s(b, "last_name"), "email", email, "phone", s(b, "phone")),
        "shipping", new JsonObject(), "meta", new JsonArray());
    shop.db.getAsJsonArray("customers").add(c);
    return loginData(c);
  }

  JsonElement verifyUser(Req r) {
    String u = s(body(r), "username");
    if (u.isEmpty()) throw err(400, "empty_username", "The username field is empty.");
    JsonObject c = customerByLogin(u);
    if (c == null) throw err(404, "invalid_username", "No account found for " + u);
    return o("code", "user_exists", "message", "User exists", "user_id", i(c, "id"), "email", s(c, "email"), "data", o("status", 200));
  }

  JsonElement forgotPassword(Req r) {
    String e = s(body(r), "email");
    if (e.isEmpty()) throw err(400, "empty_email", "Enter a username or email address.");
    JsonObject c = customerByLogin(e);
    if (c == null) throw err(404, "invalid_email", "There is no account with that username or email address.");
    c.addProperty("password_reset_requested", now());
    return o("code", 200, "status", "success", "message", "A password reset email has been sent to " + s(c, "email") + ".");
  }

  JsonElement authCookies(Req r) {
    JsonObject c = user(r, true);
    long exp = System.currentTimeMillis() / 1000 + 2 * 86400;
    String value = s(c, "username") + "|" + exp + "|" + Integer.toHexString((s(c, "username") + exp).hashCode());
    String name = "wordpress_logged_in_" + Integer.toHexString(r.base.hashCode());
    return o("status", "ok", "user_id", i(c, "id"), "cookie_name", name, "cookie", value, "expiration", exp,
        "cookies", arr(List.of(o("name", name, "value", value, "path", "/"))));
  }

  /** Copies the given address fields into target, checking email, country and state. */
  void applyAddress(JsonObject target, JsonObject src, boolean billing) {
    for (String f : ADDRESS) if (src.has(f) && (billing || !f.equals("email"))) target.addProperty(f, s(src, f));
    String email = s(target, "email"), country = s(target, "country"), state = s(target, "state");
    if (!email.isEmpty() && !email.matches(EMAIL)) throw err(400, "invalid_email", "Invalid email address " + email);
    JsonObject ct = country(country);
    if (!country.isEmpty() && ct == null) throw err(400, "invalid_country", "Unknown country code " + country);
    if (ct != null && !state.isEmpty() && a(ct, "states").size() > 0 && objs(a(ct, "states")).stream().noneMatch(x -> s(x, "code").equalsIgnoreCase(state)))
      throw err(400, "invalid_state", "Unknown state " + state + " for " + country);
  }

  /** Names, email, billing/shipping (nested or billing_x keys); other keys go to meta_data. */
  JsonElement updateProfile(Req r) {
    JsonObject c = user(r, true), b = body(r), work = c.deepCopy();
    boolean any = false;
    for (String f : new String[]{"first_name", "last_name"})
      if (b.has(f)) {
        if (s(b, f).isEmpty()) throw err(400, "empty_field", f + " cannot be empty");
        work.addProperty(f, s(b, f));
        any = true;
      }
    if (b.has("email")) {
      JsonObject other = customerByLogin(s(b, "email"));
      if (!s(b, "email").matches(EMAIL)) throw err(400, "invalid_email", "Invalid email address");
      if (other != null && i(other, "id") != i(c, "id")) throw err(409, "email_exists", "Email already in use");
      work.addProperty("email", s(b, "email"));
      any = true;
    }
    for (String kind : new String[]{"billing", "shipping"}) {
      JsonObject src = obj(b, kind).deepCopy();
      // Flat billing_*/shipping_* fields fill what the address object leaves out; the object wins.
      for (String f : ADDRESS) if (b.has(kind + "_" + f) && !src.has(f)) src.addProperty(f, s(b, kind + "_" + f));
      if (src.size() == 0) continue;
      JsonObject target = obj(work, kind).deepCopy();
      applyAddress(target, src, kind.equals("billing"));
      work.add(kind, target);
      any = true;
    }
    JsonArray meta = a(work, "meta").deepCopy();
    for (Map.Entry<String, JsonElement> e : b.entrySet())
      if (!List.of("first_name", "last_name", "email", "billing", "shipping").contains(e.getKey()) && !e.getKey().matches("(billing|shipping)_.*")) {
        meta.add(o("key", e.getKey(), "value", e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
        any = true;
      }
    work.add("meta", meta);
    if (!any) throw err(400, "empty_field", "No profile fields were sent");
    return customerJson(withAll(c, work));
  }

  JsonElement changePassword(Req r) {
    JsonObject c = user(r, true), b = body(r);
    for (String f : new String[]{"old_password", "new_password", "confirm_password"}) if (s(b, f).isEmpty()) throw err(400, "empty_field", f + " cannot be empty");
    String nw = s(b, "new_password");
    if (!s(b, "old_password").equals(s(c, "password"))) throw err(400, "incorrect_password", "The current password is incorrect.");
    if (!nw.equals(s(b, "confirm_password"))) throw err(400, "password_mismatch", "New passwords do not match.");
    if (nw.length() < 6 || nw.equals(s(c, "password"))) throw err(400, "weak_password", "Use a new password of at least 6 characters.");
    c.addProperty("password", nw);
    return o("code", 200, "status", "success", "message", "Password changed successfully.");
  }

  JsonElement deleteUser(Req r) {
    if (!r.method.equals("DELETE") && !r.method.equals("POST")) throw err(405, "rest_no_route", "Use DELETE");
    JsonObject c = user(r, true);
    shop.db.getAsJsonArray("customers").remove(c);
    tokens.values().removeIf(id -> id == i(c, "id"));
    return customerJson(c);
  }

  // ---- wishlist, cart, coupons, points

  /** Add or remove; 409 when the product is already in (add) or not in (remove) the list. */
  JsonElement wishlist(Req r, boolean add) {
    JsonObject c = user(r, true);
    if (s(body(r), "product_id").isEmpty()) throw err(400, "empty_field", "product_id is required");
    JsonPrimitive id = new JsonPrimitive(String.valueOf(i(shop.productOr404(s(body(r), "product_id")), "id")));
    JsonArray list = a(c, "wishlist");
    c.add("wishlist", list);
    if (add == list.contains(id)) throw err(409, add ? "already_in_wishlist" : "not_in_wishlist", add ? "Already in the wishlist" : "Not in the wishlist");
    if (add) list.add(id);
    else list.remove(id);
    return list;
  }

  /** Cart lines from a body that is an array, or an object holding one under one of keys (else its first array). */
  static List<JsonObject> lines(JsonElement body, String... keys) {
    if (body == null || body.isJsonNull()) return List.of();
    if (body.isJsonArray()) return objs(body.getAsJsonArray());
    JsonObject b = body.getAsJsonObject();
    for (String k : keys) if (b.get(k) != null && b.get(k).isJsonArray()) return objs(b.getAsJsonArray(k));
    return b.entrySet().stream().filter(e -> e.getValue().isJsonArray() && !e.getKey().equals("coupons"))
        .map(e -> objs(e.getValue().getAsJsonArray())).findFirst().orElse(List.of());
  }

  /** {product, variation or null} of a line; a variation id sent as product_id is resolved too. */
  JsonObject[] resolve(JsonObject line) {
    String pid = s(line, "product_id"), vid = s(line, "variation_id");
    if (num(vid) > 0) return shop.variation((int) num(vid));
    JsonObject p = shop.product((int) num(pid));
    return p != null ? new JsonObject[]{p, null} : shop.variation((int) num(pid));
  }

  static int qty(JsonObject line) { return line.has("quantity") ? i(line, "quantity") : 1; }

  double linePrice(JsonObject[] pv) { return pv[1] != null ? Shop.priceOf(pv[1]) : shop.price(pv[0]); }

  JsonElement verifyCart(Req r) {
    List<JsonObject> items = lines(r.body, "line_items", "items", "cart");
    if (items.isEmpty()) throw err(400, "empty_cart", "No cart items were sent");
    JsonArray out = new JsonArray();
    for (JsonObject line : items) {
      JsonObject[] pv = resolve(line);
      if (pv == null) {
        out.add(o("product_id", i(line, "product_id"), "variation_id", i(line, "variation_id"), "quantity", qty(line), "exists", false,
            "stock_quantity", 0, "stock_status", "outofstock", "message", "Product no longer exists"));
        continue;
      }
      JsonObject target = pv[1] != null ? pv[1] : pv[0];
      boolean managed = Shop.managed(target) && (pv[1] != null || !shop.isVariable(pv[0]));
      String status = pv[1] != null ? Shop.stockStatus(target) : shop.stockStatusOf(pv[0]);
      out.add(o("product_id", i(pv[0], "id"), "variation_id", pv[1] == null ? 0 : i(pv[1], "id"), "quantity", qty(line), "exists", true,
          "name", s(pv[0], "name"), "manage_stock", managed, "stock_quantity", managed ? (Object) i(target, "stock") : JsonNull.INSTANCE,
          "stock_status", status, "available", status.equals("instock") && (!managed || qty(line) <= i(target, "stock")),
          "price", money(linePrice(pv))));
    }
    return o("line_items", out);
  }

  /** Existing, unexpired coupon under its usage limit, with every field the app reads. */
  JsonObject validCoupon(String code) {
    JsonObject c = shop.all("coupons").stream().filter(x -> s(x, "code").equalsIgnoreCase(code)).findFirst()
        .orElseThrow(() -> err(404, "invalid_coupon", "Coupon \"" + code + "\" does not exist!"));
    if (!s(c, "date_expires").isEmpty() && s(c, "date_expires").compareTo(now()) < 0) throw err(400, "coupon_expired", "This coupon has expired.");
    if (!s(c, "usage_limit").isEmpty() && i(c, "usage_count") >= i(c, "usage_limit")) throw err(400, "coupon_usage_limit", "Coupon usage limit has been reached.");
    return c;
  }

  JsonElement coupons(Req r) {
    String code = r.rest.isEmpty() ? r.q("code") : r.rest.get(0);
    if (code.isEmpty()) throw err(400, "rest_missing_callback_param", "Missing parameter: code");
    return arr(List.of(withAll(o("individual_use", false, "exclude_sale_items", false, "free_shipping", false, "minimum_amount", "0.00",
        "product_ids", new JsonArray(), "excluded_product_ids", new JsonArray(), "product_categories", new JsonArray(),
        "excluded_product_categories", new JsonArray(), "email_restrictions", new JsonArray(), "used_by", new JsonArray(),
        "usage_limit", null, "usage_limit_per_user", null, "date_expires", null), validCoupon(code))));
  }

  double[] ratio(String key) {
    String[] p = s(obj(shop.db, "rewards"), key).split(":");
    return new double[]{num(p[0]), p.length > 1 ? num(p[1]) : 1};
  }

  double pointsToAmount(int points) {
    double[] rt = ratio("wc_points_rewards_redeem_points_ratio");
    return rt[0] <= 0 ? 0 : points / rt[0] * rt[1];
  }

  double subtotal(List<JsonObject> items) {
    double sum = 0;
    for (JsonObject line : items) {
      JsonObject[] pv = resolve(line);
      if (pv == null) throw err(404, "woocommerce_rest_product_invalid_id", "Invalid product ID: " + s(line, "product_id"));
      sum += linePrice(pv) * Math.max(1, qty(line));
    }
    return sum;
  }

  /** Money value of {points} for {user_id}/token over {line_items}, capped by the cart and the max setting. */
  JsonElement effectiveDiscount(Req r) {
    JsonObject b = body(r), c = user(r, false), rw = obj(shop.db, "rewards");
    int points = (int) num(s(b, "points"));
    if (points <= 0) throw err(400, "invalid_points", "Enter a positive number of points");
    if (c == null) c = customer(i(b, "user_id"));
    if (c == null) throw err(404, "invalid_user", "Unknown user " + s(b, "user_id"));
    if (points > i(c, "points")) throw err(400, "insufficient_points", "You only have " + i(c, "points") + " points");
    double amount = Math.min(pointsToAmount(points), subtotal(lines(b.get("line_items"))));
    if (!s(rw, "wc_points_rewards_cart_max_discount").isEmpty()) amount = Math.min(amount, d(rw, "wc_points_rewards_cart_max_discount"));
    if (amount < d(rw, "wc_points_rewards_cart_min_discount")) throw err(400, "below_minimum", "The minimum points discount is " + s(rw, "wc_points_rewards_cart_min_discount"));
    double[] rt = ratio("wc_points_rewards_redeem_points_ratio");
    return arr(List.of(o("effective_discount_value", money(amount), "points", (int) Math.ceil(amount / rt[1] * rt[0] - 1e-9), "user_id", i(c, "id"))));
  }

  // ---- countries, shipping, payment

  JsonObject country(String code) {
    return shop.all("countries").stream().filter(c -> s(c, "code").equalsIgnoreCase(code)).findFirst().orElse(null);
  }

  /** All countries with states, or countries/{code}. */
  JsonElement countries(Req r) {
    String self = "{base}" + StubServer.V1 + "/" + route("api_ams_wc_get_countries");
    List<JsonObject> out = shop.all("countries").stream().filter(c -> r.rest.isEmpty() || s(c, "code").equalsIgnoreCase(r.rest.get(0)))
        .map(c -> o("code", s(c, "code"), "name", s(c, "name"), "states", a(c, "states"),
            "_links", o("self", arr(List.of(o("href", self + "/" + s(c, "code"))))))).toList();
    if (r.rest.isEmpty()) return arr(out);
    if (out.isEmpty()) throw err(404, "woocommerce_rest_data_invalid_location", "There are no locations matching these parameters.");
    return out.get(0);
  }

  static List<String> couponCodes(JsonElement coupons) {
    List<String> out = new ArrayList<>();
    if (coupons != null && coupons.isJsonArray())
      for (JsonElement e : coupons.getAsJsonArray()) out.add(e.isJsonObject() ? s(e.getAsJsonObject(), "code") : e.getAsString());
    out.removeIf(String::isBlank);
    return out;
  }

  /** Methods of the country's zone (or the zone without countries); free shipping needs its minimum or a free-shipping coupon. */
  List<JsonObject> methodsFor(String country, double subtotal, List<String> codes) {
    if (country.isEmpty()) throw err(400, "missing_country", "A shipping country is required");
    if (country(country) == null) throw err(400, "invalid_country", "Unknown country code " + country);
    List<JsonObject> zones = shop.all("shipping_zones");
    JsonObject z = zones.stream().filter(x -> a(x, "countries").contains(new JsonPrimitive(country.toUpperCase(Locale.ROOT))))
        .findFirst().orElse(zones.stream().filter(x -> a(x, "countries").isEmpty()).findFirst().orElse(null));
    if (z == null) throw err(400, "no_shipping", "No shipping to " + country);
    boolean freeCoupon = shop.all("coupons").stream().anyMatch(c -> b(c, "free_shipping") && codes.stream().anyMatch(s(c, "code")::equalsIgnoreCase));
    return objs(a(z, "methods")).stream().filter(m -> !s(m, "method_id").equals("free_shipping") || freeCoupon
        || (!s(m, "min_amount").isEmpty() && subtotal >= d(m, "min_amount"))).toList();
  }

  JsonElement shippingMethods(Req r) {
    JsonObject b = body(r);
    List<JsonObject> items = lines(r.body, "line_items", "productItems", "product_items", "products", "items");
    if (items.isEmpty()) throw err(400, "empty_cart", "No cart items were sent");
    return arr(methodsFor(s(obj(b, "shipping"), "country"), subtotal(items), couponCodes(b.get("coupons"))).stream()
        .map(m -> o("id", i(m, "instance_id"), "instance_id", i(m, "instance_id"), "method_id", s(m, "method_id"), "title", s(m, "title"),
            "cost", money(d(m, "cost")), "tax", money(d(m, "tax")))).toList());
  }

  /** Enabled gateways; ?shipping_method=<method_id>:<instance> drops those limited to other methods. */
  JsonElement gateways(Req r) {
    String method = r.q("shipping_method").split(":")[0];
    return arr(shop.all("payment_gateways").stream().filter(g -> b(g, "enabled")
            && (method.isEmpty() || a(g, "enable_for_methods").isEmpty() || a(g, "enable_for_methods").contains(new JsonPrimitive(method))))
        .map(g -> o("id", s(g, "id"), "title", s(g, "title"), "description", s(g, "description"), "order", i(g, "order"), "enabled", true,
            "method_title", s(g, "method_title"), "method_description", s(g, "description"))).toList());
  }

  // ---- orders

  static String orderIdOf(Req r) {
    String id = s(body(r), "order_id");
    return !id.isEmpty() ? id : !r.q("order_id").isEmpty() ? r.q("order_id") : r.rest.isEmpty() ? "" : r.rest.get(0);
  }

  boolean hasBought(String email, int productId) {
    return shop.all("orders").stream().anyMatch(o -> List.of("processing", "completed").contains(s(o, "status"))
        && s(obj(o, "billing"), "email").equalsIgnoreCase(email) && objs(a(o, "line_items")).stream().anyMatch(l -> i(l, "product_id") == productId));
  }

  boolean couponApplies(JsonObject c, JsonObject p, JsonObject v) {
    List<Integer> only = ints(a(c, "product_ids")), cats = ints(a(c, "product_categories")), pc = ints(a(p, "cats"));
    return (only.isEmpty() || only.contains(i(p, "id"))) && !ints(a(c, "excluded_product_ids")).contains(i(p, "id"))
        && (cats.isEmpty() || pc.stream().anyMatch(cats::contains)) && pc.stream().noneMatch(ints(a(c, "excluded_product_categories"))::contains)
        && !(b(c, "exclude_sale_items") && (v != null ? Shop.saleOf(v) : shop.onSale(p)));
  }

  /** The variation of p matching {attribute_pa_size: "M", ...}. */
  JsonObject matchVariation(JsonObject p, JsonObject chosen) {
    return shop.vars(p).stream().filter(v -> obj(v, "attrs").entrySet().stream().allMatch(e -> e.getValue().getAsString()
            .equalsIgnoreCase(s(chosen, "attribute_" + e.getKey()).isEmpty() ? s(chosen, "attribute_" + e.getKey().replace("pa_", "")) : s(chosen, "attribute_" + e.getKey()))))
        .findFirst().orElseThrow(() -> err(400, "woocommerce_rest_invalid_variation", "Choose the options of " + s(p, "name") + " (variation_id missing)"));
  }

  /**
   * Creates an order from the app's body: stock-checked line items, coupon_lines, meta _ams_wc_points_redeemed, shipping_lines
   * checked against the zone; totals computed here. Stock is held at once and given back on cancel.
   */
  JsonElement createOrder(Req r, boolean loggedIn, boolean iap) {
    JsonObject b = body(r), c = loggedIn ? user(r, true) : null, cfg = obj(shop.db, "config");
    if (!loggedIn && !shop.setting("woocommerce_enable_guest_checkout").equals("yes")) throw err(403, "guest_checkout_disabled", "Guest checkout is disabled; please log in");
    JsonObject billing = address(obj(b, "billing"), true), shipping = address(obj(b, "shipping"), false);
    if (c != null) for (String f : ADDRESS) if (s(billing, f).isEmpty()) billing.addProperty(f, f.equals("email") ? s(c, "email") : s(obj(c, "billing"), f));
    if (!iap) for (String f : new String[]{"first_name", "email", "country"}) if (s(billing, f).isEmpty()) throw err(400, "empty_field", "Billing " + f + " is required");
    applyAddress(new JsonObject(), billing, true);
    applyAddress(new JsonObject(), shipping, false);
    List<JsonObject> items = lines(b.get("line_items"));
    if (items.isEmpty()) throw err(400, "empty_cart", "line_items cannot be empty");

    List<JsonObject[]> bought = new ArrayList<>();   // {product, variation, {q, price}}
    JsonArray outLines = new JsonArray();
    double subtotal = 0;
    for (JsonObject line : items) {
      JsonObject[] pv = resolve(line);
      if (pv == null) throw err(404, "woocommerce_rest_product_invalid_id", "Invalid product ID: " + s(line, "product_id"));
      JsonObject p = pv[0], v = pv[1] == null && shop.isVariable(p) ? matchVariation(p, obj(line, "variation")) : pv[1], target = v != null ? v : p;
      int q = qty(line);
      if (q < 1) throw err(400, "invalid_quantity", "Quantity must be at least 1 for " + s(p, "name"));
      if (Shop.stockStatus(target).equals("outofstock")) throw err(400, "out_of_stock", s(p, "name") + " is out of stock");
      if (Shop.managed(target) && q > i(target, "stock")) throw err(400, "insufficient_stock", "Only " + i(target, "stock") + " of " + s(p, "name") + " in stock");
      double price = iap ? d(b, "amount") / q : Shop.priceOf(target);
      JsonArray meta = new JsonArray();
      List<String> opts = new ArrayList<>();
      for (Map.Entry<String, JsonElement> e : v == null ? Set.<Map.Entry<String, JsonElement>>of() : obj(v, "attrs").entrySet()) {
        meta.add(o("id", String.valueOf(meta.size() + 1), "key", e.getKey(), "value", e.getValue().getAsString(),
            "display_key", s(shop.attrBySlug(e.getKey()), "name"), "display_value", e.getValue().getAsString()));
        opts.add(e.getValue().getAsString());
      }
      JsonArray imgs = shop.imagesOf(p);
      outLines.add(o("id", outLines.size() + 1, "name", s(p, "name") + (opts.isEmpty() ? "" : " - " + String.join(", ", opts)),
          "product_id", i(p, "id"), "variation_id", v == null ? 0 : i(v, "id"), "quantity", q, "price", Math.round(price * 100) / 100.0,
          "subtotal", money(price * q), "total", money(price * q), "sku", s(target, "sku"), "parent_name", v == null ? "" : s(p, "name"),
          "image", imgs.isEmpty() ? JsonNull.INSTANCE : imgs.get(0), "meta_data", meta));
      bought.add(new JsonObject[]{p, v, o("q", q, "price", price)});
      subtotal += price * q;
    }

    List<String> codes = couponCodes(b.get("coupon_lines"));
    List<JsonObject> used = new ArrayList<>();
    JsonArray couponLines = new JsonArray();
    double discount = 0;
    for (String code : codes) {
      JsonObject cp = validCoupon(code);
      if (used.contains(cp)) continue;
      if (b(cp, "individual_use") && codes.size() > 1) throw err(400, "coupon_individual_use", "Coupon " + code + " cannot be combined with other coupons");
      if (d(cp, "minimum_amount") > 0 && subtotal < d(cp, "minimum_amount")) throw err(400, "coupon_minimum", "The minimum spend for " + code + " is " + s(cp, "minimum_amount"));
      double eligible = 0, off = 0;
      for (JsonObject[] x : bought)
        if (couponApplies(cp, x[0], x[1])) {
          eligible += d(x[2], "price") * i(x[2], "q");
          if (s(cp, "discount_type").equals("fixed_product")) off += d(cp, "amount") * i(x[2], "q");
        }
      if (eligible == 0 && !b(cp, "free_shipping")) throw err(400, "coupon_not_applicable", "Coupon " + code + " does not apply to these products");
      if (s(cp, "discount_type").equals("percent")) off = eligible * d(cp, "amount") / 100;
      if (s(cp, "discount_type").equals("fixed_cart")) off = d(cp, "amount");
      off = Math.min(off, Math.min(eligible, subtotal - discount));
      discount += off;
      used.add(cp);
      couponLines.add(o("id", couponLines.size() + 1, "code", s(cp, "code"), "discount", money(off), "discount_tax", "0.00"));
    }

    int points = 0;
    JsonArray meta = new JsonArray(), feeLines = new JsonArray();
    for (JsonObject m : objs(a(b, "meta_data"))) {
      if (s(m, "key").equals("_ams_wc_points_redeemed")) points = (int) num(s(m, "value"));
      meta.add(o("key", s(m, "key"), "value", s(m, "value")));
    }
    double pointsOff = 0;
    if (points > 0) {
      if (c == null) throw err(401, "rest_not_logged_in", "Log in to redeem points");
      if (points > i(c, "points")) throw err(400, "insufficient_points", "You only have " + i(c, "points") + " points");
      pointsOff = Math.min(pointsToAmount(points), subtotal - discount);
      feeLines.add(o("id", 1, "name", "Points redemption", "total", money(-pointsOff), "total_tax", "0.00"));
    }

    JsonArray shipLines = new JsonArray();
    double shipTotal = 0, tax = 0;
    String country = s(shipping, "country").isEmpty() ? s(billing, "country") : s(shipping, "country");
    for (JsonObject sl : objs(a(b, "shipping_lines"))) {
      JsonObject m = methodsFor(country, subtotal, codes).stream().filter(x -> s(x, "method_id").equals(s(sl, "method_id"))
          && (s(sl, "instance_id").isEmpty() || s(sl, "instance_id").equals(s(x, "instance_id")))).findFirst()
          .orElseThrow(() -> err(400, "invalid_shipping_method", "Shipping method " + s(sl, "method_id") + " is not available for " + country));
      shipTotal += d(m, "cost");
      tax += d(m, "tax");
      shipLines.add(o("id", shipLines.size() + 1, "method_title", s(m, "title"), "method_id", s(m, "method_id"),
          "instance_id", s(m, "instance_id"), "total", money(d(m, "cost")), "total_tax", money(d(m, "tax"))));
    }
    double total = iap ? d(b, "amount") : Math.max(0, subtotal - discount - pointsOff + shipTotal + tax);
    if (subtotal > 0 && discount + pointsOff > 0)
      for (JsonObject l : objs(outLines)) l.addProperty("total", money(d(l, "subtotal") * (1 - (discount + pointsOff) / subtotal)));

    String pm = s(b, "payment_method");
    JsonObject gateway = shop.all("payment_gateways").stream().filter(g -> s(g, "id").equals(pm) && b(g, "enabled")).findFirst().orElse(null);
    if (!iap && total > 0 && gateway == null) throw err(400, "invalid_payment_method", "Unknown payment method \"" + pm + "\"");
    String status = iap ? "completed" : total == 0 || pm.equals("cod") ? "processing" : pm.equals("bacs") || pm.equals("cheque") ? "on-hold" : "pending";

    for (JsonObject[] x : bought) {   // commit: stock, sales, coupon use, points
      JsonObject target = x[1] != null ? x[1] : x[0];
      if (Shop.managed(target)) target.addProperty("stock", i(target, "stock") - i(x[2], "q"));
      x[0].addProperty("sales", i(x[0], "sales") + i(x[2], "q"));
    }
    used.forEach(cp -> cp.addProperty("usage_count", i(cp, "usage_count") + 1));
    if (points > 0) c.addProperty("points", i(c, "points") - points);

    int id = shop.nextId("orders", 1000);
    String key = "wc_order_" + UUID.randomUUID().toString().replace("-", "").substring(0, 13), pay = "{base}/pay/" + id + "?key=" + key, ts = now();
    JsonObject ord = o("id", id, "number", String.valueOf(id), "order_key", key,
        "status", status, "currency", s(cfg, "currency"), "currency_symbol", s(cfg, "currency_symbol"), "date_created", ts, "date_modified", ts,
        "date_paid", iap ? ts : null, "discount_total", money(discount + pointsOff),
        "shipping_total", money(shipTotal), "shipping_tax", money(tax), "subtotal", money(subtotal), "total", money(total),
        "total_tax", money(tax), "customer_id", c == null ? 0 : i(c, "id"), "customer_note", s(b, "customer_note"),
        "billing", billing, "shipping", shipping, "payment_method", iap ? "iap" : pm,
        "payment_method_title", !s(b, "payment_method_title").isEmpty() || gateway == null ? s(b, "payment_method_title") : s(gateway, "title"),
        "transaction_id", "", "line_items", outLines, "shipping_lines", shipLines, "fee_lines", feeLines,
        "coupon_lines", couponLines, "meta_data", meta, "needs_payment", status.equals("pending"), "payment_url", pay, "order_checkout_payment_url", pay);
    if (iap) earnPoints(ord);
    shop.db.getAsJsonArray("orders").add(ord);
    return ord;
  }

  void earnPoints(JsonObject ord) {
    JsonObject c = customer(i(ord, "customer_id"));
    double[] rt = ratio("wc_points_rewards_earn_points_ratio");
    if (c == null || rt[1] <= 0) return;
    c.addProperty("points", i(c, "points") + (int) Math.round(d(ord, "total") / rt[1] * rt[0]));
    c.addProperty("is_paying_customer", true);
  }

  void setStatus(JsonObject ord, String status) {
    ord.addProperty("status", status);
    ord.addProperty("date_modified", now());
    ord.addProperty("needs_payment", status.equals("pending"));
    if (status.equals("processing")) {
      ord.addProperty("date_paid", now());
      ord.addProperty("transaction_id", "stand-in-" + i(ord, "id"));
      earnPoints(ord);
    }
    if (status.equals("cancelled"))   // give the held stock back
      for (JsonObject l : objs(a(ord, "line_items"))) {
        JsonObject[] pv = resolve(o("product_id", i(l, "product_id"), "variation_id", i(l, "variation_id")));
        JsonObject target = pv == null ? null : pv[1] != null ? pv[1] : pv[0];
        if (target != null && Shop.managed(target)) target.addProperty("stock", i(target, "stock") + i(l, "quantity"));
      }
  }

  JsonElement orderDetails(Req r) {
    if (!r.method.equals("POST") && !r.method.equals("GET")) throw err(405, "rest_no_route", "Use POST");
    String id = orderIdOf(r);
    if (id.isEmpty()) throw err(400, "rest_missing_callback_param", "Missing parameter: order_id");
    JsonObject ord = shop.byId("orders", (int) num(id)), c = user(r, false);
    if (ord == null) throw err(404, "woocommerce_rest_shop_order_invalid_id", "Invalid order ID " + id);
    if (c != null && i(ord, "customer_id") != 0 && i(ord, "customer_id") != i(c, "id"))
      throw err(403, "woocommerce_rest_cannot_view", "This order belongs to another customer");
    return ord;
  }

  /** The caller's orders, newest first, ?status= filter, per_page/page. */
  JsonElement orders(Req r) {
    JsonObject c = user(r, true);
    List<JsonObject> list = new ArrayList<>(shop.all("orders").stream().filter(x -> i(x, "customer_id") == i(c, "id")
        && (r.q("status").isEmpty() || r.qList("status").contains(s(x, "status")))).toList());
    list.sort(Comparator.comparing((JsonObject x) -> s(x, "date_created")).thenComparingInt(x -> i(x, "id")).reversed());
    return arr(page(list, r, 10));
  }

  /** Play purchase check without Google: the product must be sold as productId (its iap_sku); each token verifies once. */
  JsonElement verifyPurchase(Req r) {
    JsonObject b = body(r);
    for (String f : new String[]{"packageName", "purchaseToken", "productId"}) if (s(b, f).isEmpty()) throw err(400, "empty_field", f + " is required");
    JsonObject p = shop.all("products").stream().filter(x -> s(x, "iap_sku").equals(s(b, "productId"))).findFirst()
        .orElseThrow(() -> err(404, "unknown_iap_product", "No product is sold as " + s(b, "productId")));
    JsonArray seen = a(shop.db, "iap_purchases");
    if (seen.contains(b.get("purchaseToken"))) throw err(409, "purchase_already_verified", "This purchase was already verified");
    seen.add(b.get("purchaseToken"));
    shop.db.add("iap_purchases", seen);
    return o("code", 200, "status", "verified", "product_id", i(p, "id"), "purchase_token", s(b, "purchaseToken"));
  }

  /** Payment page of an order; ?result=complete|cancel changes the status that an order poll sees. */
  Object payPage(String id, Req r) {
    JsonObject ord = shop.byId("orders", (int) num(id));
    if (ord == null) return Raw.html(404, "Order not found", "<p>No order " + id + ".</p>");
    if (!r.q("key").isEmpty() && !r.q("key").equals(s(ord, "order_key"))) return Raw.html(403, "Wrong order key", "<p>The key does not match order " + id + ".</p>");
    String st = s(ord, "status"), result = r.q("result"), self = "{base}/pay/" + id + "?key=" + s(ord, "order_key");
    boolean open = List.of("pending", "on-hold", "failed").contains(st);
    if (result.equals("complete") || result.equals("cancel")) {
      String target = result.equals("complete") ? "processing" : "cancelled";
      if (open) setStatus(ord, target);
      else if (!st.equals(target) && !(target.equals("processing") && st.equals("completed")))
        return Raw.html(409, "Order " + id + " is " + st, "<p>This order can no longer be changed.</p>");
      return Raw.html(200, "Order " + id + " is " + s(ord, "status"), "<p>Total " + s(ord, "currency") + " " + s(ord, "total") + ". You can return to the app.</p>");
    }
    return Raw.html(200, "Pay for order " + id, "<p>Status: " + st + ". Total " + s(ord, "currency") + " " + s(ord, "total") + "</p>"
        + (open ? "<p><a id=pay href=\"" + self + "&result=complete\">Pay now</a> | <a id=cancel href=\"" + self + "&result=cancel\">Cancel payment</a></p>" : ""));
  }

  /** WordPress's display name: first and last name, else the username. */
  static String displayName(JsonObject c) {
    String n = (s(c, "first_name") + " " + s(c, "last_name")).trim();
    return n.isEmpty() ? s(c, "username") : n;
  }
}
