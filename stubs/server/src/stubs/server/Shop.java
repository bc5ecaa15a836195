// Stand-in for the app's shop/content backend, written from the app's callers (Retrofit
// interface, models and fragments). It is NOT the real server: shapes and rules are inferred.
package stubs.server;

import com.google.gson.*;
import stubs.server.StubServer.*;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * In-memory store (store.json) plus start-up, catalogue and content endpoints; accounts, cart and
 * orders are in {@link Checkout}. "{base}" in the data is filled in with the server's own address.
 */
final class Shop {
  static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
  final JsonObject db;
  final Checkout checkout;

  private Shop(JsonObject db) {
    this.db = db;
    this.checkout = new Checkout(this);
  }

  /** A fresh copy of store.json from the class path. */
  static Shop load() throws IOException {
    try (InputStream in = Shop.class.getResourceAsStream("store.json")) {
      if (in == null) throw new IOException("store.json not found on the class path");
      return new Shop(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
    }
  }

  // ---- JSON helpers

  static String s(JsonObject o, String k) {
    JsonElement e = o == null ? null : o.get(k);
    return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
  }

  static double num(String v) {
    try {
      return v == null || v.isBlank() ? 0 : Double.parseDouble(v.trim());
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  static double d(JsonObject o, String k) { return num(s(o, k)); }

  static int i(JsonObject o, String k) { return (int) d(o, k); }

  static boolean b(JsonObject o, String k) { return truthy(s(o, k)); }

  static boolean truthy(String v) { return v.equals("true") || v.equals("1") || v.equals("yes"); }

  static JsonArray a(JsonObject o, String k) {
    JsonElement e = o == null ? null : o.get(k);
    return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
  }

  static JsonObject obj(JsonObject o, String k) {
    JsonElement e = o == null ? null : o.get(k);
    return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
  }

  /** An object from key/value pairs; values go through Gson. */
  static JsonObject o(Object... kv) {
    JsonObject o = new JsonObject();
    for (int n = 0; n + 1 < kv.length; n += 2)
      o.add((String) kv[n], kv[n + 1] instanceof JsonElement e ? e : GSON.toJsonTree(kv[n + 1]));
    return o;
  }

  static JsonArray arr(Iterable<? extends JsonElement> items) {
    JsonArray out = new JsonArray();
    items.forEach(out::add);
    return out;
  }

  static List<JsonObject> objs(JsonArray a) {
    List<JsonObject> out = new ArrayList<>();
    for (JsonElement e : a) if (e.isJsonObject()) out.add(e.getAsJsonObject());
    return out;
  }

  static List<Integer> ints(JsonArray a) {
    List<Integer> out = new ArrayList<>();
    for (JsonElement e : a) if (e.isJsonPrimitive()) out.add((int) num(e.getAsString()));
    return out;
  }

  static List<Integer> ints(List<String> l) { return l.stream().map(x -> (int) num(x)).toList(); }

  static String money(double v) { return String.format(Locale.ROOT, "%.2f", v); }

  static String img(String name) { return "{base}/img/" + name + ".png"; }

  static boolean has(String hay, String needle) { return hay.toLowerCase(Locale.ROOT).contains(needle.toLowerCase(Locale.ROOT)); }

  static JsonObject withAll(JsonObject to, JsonObject from) {
    from.entrySet().forEach(e -> to.add(e.getKey(), e.getValue()));
    return to;
  }

  static ApiError err(int status, String code, String message) { return new ApiError(status, code, message); }

  static JsonObject error(ApiError e) { return o("code", e.code, "message", e.getMessage(), "data", o("status", e.status)); }

  static JsonObject body(Req r) {
    return r.body != null && r.body.isJsonObject() ? r.body.getAsJsonObject() : new JsonObject();
  }

  List<JsonObject> all(String coll) { return objs(a(db, coll)); }

  JsonObject byId(String coll, int id) {
    for (JsonObject o : all(coll)) if (i(o, "id") == id) return o;
    return null;
  }

  int nextId(String coll, int floor) {
    int max = floor;
    for (JsonObject o : all(coll)) max = Math.max(max, i(o, "id"));
    return max + 1;
  }

  /** per_page (or limit), page from 1; offset wins over page. */
  static <T> List<T> page(List<T> items, Req r, int defaultPerPage) {
    int per = (int) num(r.q("per_page").isEmpty() ? r.q("limit") : r.q("per_page"));
    per = Math.min(per <= 0 ? defaultPerPage : per, 100);
    int from = r.q("offset").isEmpty() ? (Math.max(1, (int) num(r.q("page"))) - 1) * per : Math.max(0, (int) num(r.q("offset")));
    return from >= items.size() ? new ArrayList<>() : new ArrayList<>(items.subList(from, Math.min(items.size(), from + per)));
  }

  // ---- routing

  interface H {
    JsonElement run(Req r);
  }

  static JsonElement get(Req r, H h) {
    if (!r.method.equals("GET")) throw err(405, "rest_no_route", "Method not allowed: use GET");
    return h.run(r);
  }

  static JsonElement post(Req r, H h) {
    if (!r.method.equals("POST") && !r.method.equals("PUT")) throw err(405, "rest_no_route", "Method not allowed: use POST");
    return h.run(r);
  }

  /** Every api_version_info key the app reads (backend.md) plus guessed keys for coupons, checkout fields, forgot password. */
  static final List<String> KEYS = Arrays.stream(("login register verify_user forgot_password get_user_auth_cookies get_user_profile "
      + "post_user_profile_change_password delete_user get_all_settings get_async_dashboard get_all_categories get_search_products "
      + "get_product_attributes_and_terms get_products get_product_details get_product_reviews get_product_reviews_star_ratings "
      + "post_product_reviews post_verify_cart_items get_coupons get_pr_settings get_pr_effective_discount post_wishlist_add "
      + "post_wishlist_remove get_wishlist get_countries get_checkout_fields get_applicable_shipping_method get_payment_gateways "
      + "post_create_order post_create_guest_order get_order_details get_orders post_verify_purchase post_create_iap_order get_blogs "
      + "get_all_blog_categories get_custom_posts get_pages").split(" ")).map(k -> "api_ams_wc_" + k).collect(Collectors.toList());

  static {
    KEYS.add("api_multicart_update_user_profile");
  }

  /** v1_route of a key: api_ams_wc_get_search_products -> get-search-products; the URL is api_v1_baseurl + "/" + route. */
  static String route(String key) { return key.replaceFirst("^api_(ams_wc_)?", "").replace('_', '-'); }

  /** Runs the handler of the key whose route is {@code route}. */
  Object call(String route, Req r) {
    String key = KEYS.stream().filter(k -> route(k).equals(route)).findFirst()
        .orElseThrow(() -> err(404, "rest_no_route", "No route was found matching the URL and request method"));
    switch (key.replace("api_ams_wc_", "")) {
      case "get_all_settings": return get(r, x -> a(db, "settings"));
      case "get_async_dashboard": return get(r, this::dashboard);
      case "get_all_categories": return get(r, this::categories);
      case "get_search_products": case "get_products": return get(r, this::products);
      case "get_product_details": return get(r, this::productDetails);
      case "get_product_attributes_and_terms": return get(r, this::filters);
      case "get_product_reviews": return get(r, this::reviews);
      case "get_product_reviews_star_ratings": return get(r, this::starRatings);
      case "post_product_reviews": return post(r, this::submitReview);
      case "get_blogs": return get(r, this::posts);
      case "get_all_blog_categories": return get(r, this::blogCategories);
      case "get_custom_posts": return get(r, this::customPosts);
      case "get_pages": return get(r, this::pages);
      case "get_checkout_fields": return get(r, x -> o("checkout_billing_fields", a(db, "checkout_billing_fields"),
          "checkout_shipping_fields", a(db, "checkout_shipping_fields"), "checkout_additional_fields", a(db, "checkout_additional_fields")));
      default: return checkout.call(key, r);
    }
  }

  // ---- start-up data

  JsonElement defaultData(String base) {
    JsonObject d = obj(db, "config").deepCopy();
    d.addProperty("api_v1_baseurl", base + StubServer.V1);
    d.addProperty("api_v2_baseurl", base + StubServer.V2);
    if (!d.has("api_v2_status")) d.addProperty("api_v2_status", 0);
    d.addProperty("site_url", base);
    d.addProperty("aws_url", base + "/assets");
    JsonObject info = new JsonObject();
    for (String k : KEYS) info.add(k, o("v1_route", route(k), "v1_status", 1, "v2_route", "", "v2_status", 0));
    d.add("api_version_info", info);
    return colours(d);
  }

  /** When the configuration last changed; an app of admin.apps (by the request's AmsClientID) has its own. */
  JsonElement initData(Req r) {
    String at = s(obj(db, "config"), "init_updated_at");
    for (JsonObject app : objs(a(obj(db, "admin"), "apps")))
      if (s(app, "client_id").equals(r.headers.getFirst("AmsClientID")) && app.has("init_updated_at")) at = s(app, "init_updated_at");
    return o("init_updated_at", at);
  }

  String setting(String id) {
    for (JsonObject o : all("settings")) if (s(o, "id").equals(id)) return s(o, "value");
    return "";
  }

  /** Sections of store "dashboard"; "source" names the query that fills value, "limit" its size. */
  JsonElement dashboard(Req r) {
    JsonArray out = new JsonArray();
    for (JsonObject sec : all("dashboard")) {
      JsonObject item = sec.deepCopy();
      item.add("style", withAll(obj(db, "dashboard_style").deepCopy(), obj(sec, "style")));
      int limit = item.has("limit") ? i(item, "limit") : 6;
      List<JsonObject> vals = switch (s(item, "source")) {
        case "featured_products" -> productsWhere(p -> b(p, "featured")).stream().map(this::productJson).toList();
        case "sale_products" -> productsWhere(this::onSale).stream().map(this::productJson).toList();
        case "latest_products" -> productsWhere(p -> true).stream()
            .sorted(Comparator.comparing((JsonObject p) -> s(p, "date")).reversed()).map(this::productJson).toList();
        case "product_categories" -> all("categories").stream().map(c -> categoryJson(c, false)).toList();
        case "posts" -> sortedPosts().stream().map(p -> postJson(p, "post")).toList();
        case "blog_categories" -> all("blog_categories").stream().map(c -> termJson(c, "category", false)).toList();
        case "pages" -> all("pages").stream().map(this::pageJson).toList();
        default -> objs(a(item, "value"));
      };
      item.remove("source");
      item.remove("limit");
      item.add("value", arr(vals.stream().limit(limit).map(this::asValue).toList()));
      out.add(item);
    }
    return colours(out);
  }

  /** Dashboard items share the app's Value class: no term-id lists or free-form fields there. */
  JsonObject asValue(JsonObject v) {
    for (String k : new String[]{"children", "acf", "meta", "tags"}) v.remove(k);
    JsonArray cats = a(v, "categories");
    if (cats.size() > 0 && cats.get(0).isJsonPrimitive())
      v.add("categories", arr(ints(cats).stream().map(id -> byId("blog_categories", id)).filter(Objects::nonNull)
          .map(t -> o("id", i(t, "id"), "name", s(t, "name"), "slug", s(t, "slug"))).toList()));
    return v;
  }

  /** "#rrggbb" strings stored under *_object keys become the app's colour objects. */
  static JsonElement colours(JsonElement e) {
    if (e.isJsonArray()) e.getAsJsonArray().forEach(Shop::colours);
    if (e.isJsonObject())
      for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
        JsonElement v = x.getValue();
        if (x.getKey().endsWith("_object") && v.isJsonPrimitive() && v.getAsString().startsWith("#"))
          x.setValue(o("app_data", o("colors", arr(List.of(o("hex", v.getAsString(), "alpha", 1))), "type", "solid",
              "angle", 0, "locations", new JsonArray()), "portal_data", v.getAsString()));
        else colours(v);
      }
    return e;
  }

  // ---- catalogue

  List<JsonObject> productsWhere(Predicate<JsonObject> f) {
    return new ArrayList<>(all("products").stream().filter(f).toList());
  }

  JsonObject product(int id) { return byId("products", id); }

  JsonObject productOr404(String id) {
    JsonObject p = product((int) num(id));
    if (p == null || id.isBlank()) throw err(404, "woocommerce_rest_product_invalid_id", "Invalid product ID: " + id);
    return p;
  }

  /** {parent, variation} for a variation id, or null. */
  JsonObject[] variation(int id) {
    for (JsonObject p : all("products"))
      for (JsonObject v : objs(a(p, "variations"))) if (i(v, "id") == id) return new JsonObject[]{p, v};
    return null;
  }

  // Simple products and variations carry regular/sale/manage/stock/stock_status.
  static boolean saleOf(JsonObject x) { return !s(x, "sale").isEmpty() && d(x, "sale") < d(x, "regular"); }

  static double priceOf(JsonObject x) { return saleOf(x) ? d(x, "sale") : d(x, "regular"); }

  static boolean managed(JsonObject x) { return b(x, "manage"); }

  static String stockStatus(JsonObject x) {
    if (managed(x)) return i(x, "stock") > 0 ? "instock" : "outofstock";
    return s(x, "stock_status").isEmpty() ? "instock" : s(x, "stock_status");
  }

  boolean isVariable(JsonObject p) { return s(p, "type").equals("variable"); }

  List<JsonObject> vars(JsonObject p) { return objs(a(p, "variations")); }

  /** Lowest variation price for variable products. */
  double price(JsonObject p) {
    return isVariable(p) ? vars(p).stream().mapToDouble(Shop::priceOf).min().orElse(0) : priceOf(p);
  }

  boolean onSale(JsonObject p) { return isVariable(p) ? vars(p).stream().anyMatch(Shop::saleOf) : saleOf(p); }

  String stockStatusOf(JsonObject p) {
    if (!isVariable(p)) return stockStatus(p);
    return vars(p).stream().anyMatch(v -> stockStatus(v).equals("instock")) ? "instock" : "outofstock";
  }

  List<JsonObject> ratings(int productId) {
    return all("reviews").stream().filter(x -> i(x, "product_id") == productId && s(x, "status").equals("approved")).toList();
  }

  double averageRating(int productId) {
    return ratings(productId).stream().filter(x -> i(x, "rating") > 0).mapToInt(x -> i(x, "rating")).average().orElse(0);
  }

  JsonObject attrBySlug(String slug) {
    for (JsonObject ga : all("attributes")) if (s(ga, "slug").equals(slug) || s(ga, "name").equalsIgnoreCase(slug)) return ga;
    return null;
  }

  static JsonObject term(JsonObject attr, String option) {
    for (JsonObject t : objs(a(attr, "terms"))) if (s(t, "name").equalsIgnoreCase(option)) return t;
    return null;
  }

  JsonArray imagesOf(JsonObject p) {
    JsonArray out = new JsonArray();
    for (JsonElement e : a(p, "img"))
      out.add(o("id", i(p, "id") * 100 + out.size(), "src", img(e.getAsString()), "thumbnail", img(e.getAsString()),
          "name", e.getAsString(), "alt", s(p, "name")));
    return out;
  }

  static long discount(double regular, double price) { return regular > 0 && price < regular ? Math.round((regular - price) * 100 / regular) : 0; }

  /** Product in the WooCommerce REST shape plus the ams_* fields the app's Value class reads. */
  JsonObject productJson(JsonObject p) {
    int id = i(p, "id");
    boolean variable = isVariable(p), manage = !variable && managed(p);
    List<JsonObject> vs = vars(p);
    double price = price(p), regular = variable ? vs.stream().mapToDouble(v -> d(v, "regular")).min().orElse(0) : d(p, "regular");
    String sale = variable ? vs.stream().filter(Shop::saleOf).mapToDouble(v -> d(v, "sale")).min().stream().mapToObj(Shop::money).findFirst().orElse("")
        : saleOf(p) ? money(d(p, "sale")) : "";
    JsonArray attrs = new JsonArray(), defAttrs = new JsonArray(), varIds = new JsonArray();
    for (JsonObject pa : objs(a(p, "attrs"))) {
      JsonObject ga = byId("attributes", i(pa, "id"));
      JsonArray slugs = new JsonArray(), terms = new JsonArray();
      for (JsonElement opt : a(pa, "options")) {
        JsonObject t = term(ga, opt.getAsString());
        slugs.add(s(t, "slug"));
        terms.add(o("term_id", i(t, "id"), "term_taxonomy_id", i(t, "id"), "term_group", 0, "name", s(t, "name"),
            "slug", s(t, "slug"), "taxonomy", s(ga, "slug"), "parent", 0, "count", 0));
      }
      attrs.add(o("id", i(ga, "id"), "name", s(ga, "name"), "slug", s(ga, "slug"), "position", attrs.size(), "visible", true,
          "variation", b(pa, "variation"), "options", a(pa, "options"), "options_slugs", slugs, "terms", terms));
    }
    // default_variation 0: the store set none, so no default attributes (nothing chosen yet).
    JsonObject defV = p.has("default_variation") && i(p, "default_variation") == 0 ? null : vs.stream().filter(v -> i(v, "id") == i(p, "default_variation")).findFirst()
        .orElse(vs.stream().filter(v -> stockStatus(v).equals("instock")).findFirst().orElse(vs.isEmpty() ? null : vs.get(0)));
    if (defV != null)
      for (Map.Entry<String, JsonElement> e : obj(defV, "attrs").entrySet())
        defAttrs.add(o("id", i(attrBySlug(e.getKey()), "id"), "name", s(attrBySlug(e.getKey()), "name"), "option", e.getValue().getAsString()));
    vs.forEach(v -> varIds.add(i(v, "id")));
    JsonArray cats = arr(ints(a(p, "cats")).stream().map(c -> byId("categories", c)).filter(Objects::nonNull)
        .map(c -> o("id", i(c, "id"), "name", s(c, "name"), "slug", s(c, "slug"))).toList());
    JsonArray imgs = imagesOf(p);
    String link = "{base}/product/" + s(p, "slug");
    return o("id", id, "name", s(p, "name"), "slug", s(p, "slug"), "permalink", link, "date_created", s(p, "date"),
        "type", s(p, "type"), "status", "publish", "featured", b(p, "featured"), "description", s(p, "desc"),
        "short_description", s(p, "short"), "sku", s(p, "sku"), "price", money(price), "regular_price", money(regular),
        "sale_price", sale, "on_sale", onSale(p), "purchasable", price > 0, "total_sales", i(p, "sales"),
        "external_url", s(p, "external_url"), "button_text", s(p, "button_text"), "manage_stock", manage,
        "stock_quantity", manage ? (Object) i(p, "stock") : JsonNull.INSTANCE, "stock_status", stockStatusOf(p),
        "backorders", "no", "low_stock_amount", JsonNull.INSTANCE, "sold_individually", false, "virtual", b(p, "virtual"),
        "average_rating", money(averageRating(id)), "rating_count", ratings(id).stream().filter(x -> i(x, "rating") > 0).count(),
        "related_ids", a(p, "related"), "parent_id", 0, "categories", cats, "tags", new JsonArray(), "images", imgs,
        "attributes", attrs, "default_attributes", defAttrs, "variations", varIds, "menu_order", i(p, "menu_order"),
        "meta_data", new JsonArray(), "ams_product_discount_percentage", discount(regular, price),
        "ams_price_to_display", money(price), "ams_default_variation_id", defV == null ? 0 : i(defV, "id"),
        "image_src", imgs.isEmpty() ? "" : s(imgs.get(0).getAsJsonObject(), "src"), "target_url", link);
  }

  JsonObject variationJson(JsonObject p, JsonObject v) {
    JsonArray attrs = new JsonArray();
    for (Map.Entry<String, JsonElement> e : obj(v, "attrs").entrySet())
      attrs.add(o("id", i(attrBySlug(e.getKey()), "id"), "name", s(attrBySlug(e.getKey()), "name"), "slug", e.getKey(),
          "option", e.getValue().getAsString()));
    double price = priceOf(v);
    JsonArray imgs = imagesOf(p);
    return o("id", i(v, "id"), "parent_id", i(p, "id"), "name", s(p, "name"), "sku", s(v, "sku"), "price", money(price),
        "regular_price", money(d(v, "regular")), "sale_price", saleOf(v) ? money(d(v, "sale")) : "", "on_sale", saleOf(v),
        "status", "publish", "purchasable", true, "manage_stock", managed(v),
        "stock_quantity", managed(v) ? (Object) i(v, "stock") : JsonNull.INSTANCE, "stock_status", stockStatus(v),
        "backorders", "no", "image", imgs.isEmpty() ? JsonNull.INSTANCE : imgs.get(0), "attributes", attrs,
        "meta_data", new JsonArray(), "ams_price_to_display", money(price), "ams_product_discount_percentage", discount(d(v, "regular"), price));
  }

  /** Given category ids or slugs plus all their descendants. */
  Set<Integer> categoryScope(List<String> given) {
    Set<Integer> ids = new HashSet<>();
    for (JsonObject c : all("categories"))
      if (given.contains(String.valueOf(i(c, "id"))) || given.contains(s(c, "slug"))) ids.add(i(c, "id"));
    for (boolean grew = true; grew; ) {
      grew = false;
      for (JsonObject c : all("categories")) if (ids.contains(i(c, "parent")) && ids.add(i(c, "id"))) grew = true;
    }
    return ids;
  }

  /** Chosen attribute term ids by attribute slug, from filter[pa_x]=ids (what the app's filter screen sends) or pa_x=ids. */
  Map<String, Set<Integer>> attributeFilters(Req r) {
    Map<String, Set<Integer>> out = new LinkedHashMap<>();
    for (String k : r.query.keySet()) {
      boolean f = k.startsWith("filter[") && k.endsWith("]");
      JsonObject ga = attrBySlug(f ? k.substring(7, k.length() - 1) : k);
      if (ga != null && (f || k.startsWith("pa_"))) out.computeIfAbsent(s(ga, "slug"), x -> new HashSet<>()).addAll(ints(r.qList(k)));
    }
    return out;
  }

  boolean hasTerms(JsonObject p, String attrSlug, Set<Integer> termIds) {
    JsonObject ga = attrBySlug(attrSlug);
    for (JsonObject pa : objs(a(p, "attrs")))
      if (i(pa, "id") == i(ga, "id"))
        for (JsonElement opt : a(pa, "options")) if (termIds.contains(i(term(ga, opt.getAsString()), "id"))) return true;
    return false;
  }

  /** List with search, filters, sort and paging; products/{id} and products/{id}/variations. */
  JsonElement products(Req r) {
    if (r.rest.isEmpty()) return arr(page(filterProducts(r), r, 10).stream().map(this::productJson).toList());
    JsonObject p = productOr404(r.rest.get(0));
    if (r.rest.size() > 1 && r.rest.get(1).equals("variations"))
      return arr(page(vars(p), r, 10).stream().map(v -> variationJson(p, v)).toList());
    return productJson(p);
  }

  List<JsonObject> filterProducts(Req r) {
    String search = r.q("search"), stock = r.q("stock_status");
    Set<Integer> cats = r.qList("category").isEmpty() ? null : categoryScope(r.qList("category"));
    List<Integer> include = ints(r.qList("include"));
    Map<String, Set<Integer>> attrF = attributeFilters(r);
    List<JsonObject> list = productsWhere(p -> (search.isEmpty() || has(s(p, "name") + " " + s(p, "sku") + " " + s(p, "short") + " " + s(p, "desc"), search))
        && (cats == null || ints(a(p, "cats")).stream().anyMatch(cats::contains)) && (include.isEmpty() || include.contains(i(p, "id")))
        && (stock.isEmpty() || stockStatusOf(p).equals(stock)) && (!truthy(r.q("on_sale")) || onSale(p))
        && (!truthy(r.q("featured")) || b(p, "featured")) && attrF.entrySet().stream().allMatch(e -> hasTerms(p, e.getKey(), e.getValue())));
    String by = r.q("orderby").isEmpty() ? (include.isEmpty() ? "date" : "include") : r.q("orderby");
    Comparator<JsonObject> cmp = switch (by) {
      case "price" -> Comparator.comparingDouble(this::price);
      case "popularity" -> Comparator.comparingInt(p -> i(p, "sales"));
      case "rating" -> Comparator.comparingDouble(p -> averageRating(i(p, "id")));
      case "title", "name" -> Comparator.comparing(p -> s(p, "name").toLowerCase(Locale.ROOT));
      case "menu_order" -> Comparator.comparingInt(p -> i(p, "menu_order"));
      case "id" -> Comparator.comparingInt(p -> i(p, "id"));
      case "include" -> Comparator.comparingInt(p -> include.indexOf(i(p, "id")));
      default -> Comparator.comparing(p -> s(p, "date"));
    };
    boolean asc = by.equals("include") || (r.q("order").isEmpty()
        ? List.of("title", "name", "menu_order", "price").contains(by) : r.q("order").equalsIgnoreCase("asc"));
    list.sort((asc ? cmp : cmp.reversed()).thenComparingInt(p -> i(p, "id")));
    return list;
  }

  JsonElement productDetails(Req r) {
    if (r.rest.isEmpty()) throw err(400, "rest_missing_callback_param", "Missing product id: product details/{id}");
    return productJson(productOr404(r.rest.get(0)));
  }

  /** Attribute filters (with term counts) for the products of ?category=id or ?on_sale=1. */
  JsonElement filters(Req r) {
    Req scope = new Req();
    for (String k : new String[]{"category", "on_sale"}) if (!r.q(k).isEmpty()) scope.query.put(k, List.of(r.q(k)));
    if (!r.q("category").isEmpty() && categoryScope(r.qList("category")).isEmpty())
      throw err(404, "woocommerce_rest_term_invalid", "Unknown category: " + r.q("category"));
    List<JsonObject> prods = filterProducts(scope);
    JsonArray out = new JsonArray();
    for (JsonObject ga : all("attributes")) {
      JsonArray values = new JsonArray();
      for (JsonObject t : objs(a(ga, "terms"))) {
        long n = prods.stream().filter(p -> hasTerms(p, s(ga, "slug"), Set.of(i(t, "id")))).count();
        if (n > 0) values.add(o("term_id", i(t, "id"), "label", s(t, "name"), "slug", s(t, "slug"), "count", n));
      }
      if (values.size() > 0)
        out.add(o("id", s(ga, "slug"), "label", s(ga, "name"), "slug", s(ga, "slug"), "count", values.size(), "values", values));
    }
    return out;
  }

  JsonObject categoryJson(JsonObject c, boolean withChildren) {
    int id = i(c, "id");
    Set<Integer> scope = categoryScope(List.of(String.valueOf(id)));
    JsonArray kids = new JsonArray();
    if (withChildren) for (JsonObject k : all("categories")) if (i(k, "parent") == id) kids.add(categoryJson(k, true));
    return o("id", id, "term_id", id, "name", s(c, "name"), "slug", s(c, "slug"), "parent", i(c, "parent"),
        "description", s(c, "description"), "taxonomy", "product_cat", "link", "{base}/product-category/" + s(c, "slug"),
        "count", productsWhere(p -> ints(a(p, "cats")).stream().anyMatch(scope::contains)).size(),
        "image", o("id", id, "src", img(s(c, "img").isEmpty() ? "category" : s(c, "img"))), "children", kids);
  }

  /** Category tree: the roots, or the children of ?category=id. */
  JsonElement categories(Req r) {
    String id = r.q("category").isEmpty() ? r.q("parent") : r.q("category");
    JsonObject parent = byId("categories", (int) num(id));
    if (!id.isEmpty() && parent == null) throw err(404, "woocommerce_rest_term_invalid", "Resource does not exist: category " + id);
    int pid = parent == null ? 0 : i(parent, "id");
    return arr(all("categories").stream().filter(c -> i(c, "parent") == pid).map(c -> categoryJson(c, true)).toList());
  }

  // ---- reviews

  JsonObject reviewJson(JsonObject rv) {
    String avatar = img("avatar");
    return o("id", i(rv, "id"), "date_created", s(rv, "date_created"),
        "product_id", i(rv, "product_id"), "product_name", s(product(i(rv, "product_id")), "name"), "status", s(rv, "status"),
        "reviewer", s(rv, "reviewer"), "reviewer_email", s(rv, "reviewer_email"), "review", s(rv, "review"),
        "rating", i(rv, "rating"), "verified", b(rv, "verified"), "reviewer_avatar_urls", o("24", avatar, "48", avatar, "96", avatar));
  }

  JsonElement reviews(Req r) {
    String pid = r.q("product_id");
    List<JsonObject> list = new ArrayList<>(pid.isEmpty() ? all("reviews").stream().filter(x -> s(x, "status").equals("approved")).toList()
        : ratings(i(productOr404(pid), "id")));
    list.sort(Comparator.comparing((JsonObject x) -> s(x, "date_created")).thenComparingInt(x -> i(x, "id")).reversed());
    return arr(page(list, r, 10).stream().map(this::reviewJson).toList());
  }

  JsonElement starRatings(Req r) {
    if (r.q("product_id").isEmpty()) throw err(400, "rest_missing_callback_param", "Missing parameter: product_id");
    int[] n = new int[6];
    for (JsonObject rv : ratings(i(productOr404(r.q("product_id")), "id"))) if (i(rv, "rating") >= 1 && i(rv, "rating") <= 5) n[i(rv, "rating")]++;
    return o("total_star_ratings", n[1] + n[2] + n[3] + n[4] + n[5], "one_star_ratings", n[1], "two_star_ratings", n[2],
        "three_star_ratings", n[3], "four_star_ratings", n[4], "five_star_ratings", n[5]);
  }

  JsonElement submitReview(Req r) {
    JsonObject b = body(r);
    for (String f : new String[]{"product_id", "review", "reviewer", "reviewer_email"})
      if (s(b, f).isEmpty()) throw err(400, "rest_missing_callback_param", "Missing parameter: " + f);
    if (!s(b, "reviewer_email").matches(Checkout.EMAIL)) throw err(400, "rest_invalid_param", "Invalid parameter: reviewer_email");
    if (!setting("woocommerce_enable_reviews").equals("yes")) throw err(403, "reviews_disabled", "Reviews are disabled");
    JsonObject p = productOr404(s(b, "product_id"));
    int rating = i(b, "rating");
    if (b.has("rating") && (rating < 1 || rating > 5)) throw err(400, "rest_invalid_param", "Rating must be between 1 and 5");
    if (!b.has("rating") && setting("woocommerce_review_rating_required").equals("yes"))
      throw err(400, "rest_missing_callback_param", "Missing parameter: rating");
    JsonObject rv = o("id", nextId("reviews", 500), "product_id", i(p, "id"), "reviewer", s(b, "reviewer"),
        "reviewer_email", s(b, "reviewer_email"), "review", s(b, "review"), "rating", rating, "date_created", Checkout.now(),
        "verified", checkout.hasBought(s(b, "reviewer_email"), i(p, "id")), "status", "approved");
    db.getAsJsonArray("reviews").add(rv);
    return reviewJson(rv);
  }

  // ---- posts, terms, pages, custom posts

  List<JsonObject> sortedPosts() {
    return all("posts").stream().sorted(Comparator.comparing((JsonObject p) -> s(p, "date")).reversed()).toList();
  }

  List<JsonObject> termsOf(String taxonomy) {
    if (taxonomy.equals("category")) return all("blog_categories");
    if (taxonomy.equals("post_tag")) return all("tags");
    return all("custom_terms").stream().filter(t -> s(t, "taxonomy").equals(taxonomy)).toList();
  }

  /** Term ids of a post in a taxonomy (posts keep categories/tags, custom posts a terms map). */
  static List<Integer> termIds(JsonObject p, String taxonomy) {
    return ints(taxonomy.equals("category") ? a(p, "categories") : taxonomy.equals("post_tag") ? a(p, "tags") : a(obj(p, "terms"), taxonomy));
  }

  JsonObject termJson(JsonObject t, String tax, boolean withChildren) {
    int id = i(t, "id");
    List<JsonObject> src = tax.equals("category") || tax.equals("post_tag") ? all("posts") : all("custom_posts");
    JsonArray kids = new JsonArray();
    if (withChildren) for (JsonObject k : termsOf(tax)) if (i(k, "parent") == id) kids.add(termJson(k, tax, true));
    return o("id", id, "term_id", id, "name", s(t, "name"), "slug", s(t, "slug"), "parent", i(t, "parent"), "taxonomy", tax,
        "description", s(t, "description"), "count", src.stream().filter(p -> termIds(p, tax).contains(id)).count(),
        "link", "{base}/" + tax + "/" + s(t, "slug"), "children", kids);
  }

  JsonArray termTree(String taxonomy, int parent) {
    return arr(termsOf(taxonomy).stream().filter(t -> i(t, "parent") == parent).map(t -> termJson(t, taxonomy, true)).toList());
  }

  /** WordPress REST shape; type "post" or a custom post type slug. */
  JsonObject postJson(JsonObject p, String type) {
    List<String> taxes = type.equals("post") ? List.of("category", "post_tag") : new ArrayList<>(obj(p, "terms").keySet());
    JsonArray groups = new JsonArray();
    for (String tax : taxes)
      groups.add(arr(termsOf(tax).stream().filter(t -> termIds(p, tax).contains(i(t, "id")))
          .map(t -> o("id", i(t, "id"), "name", s(t, "name"), "slug", s(t, "slug"), "taxonomy", tax, "link", "{base}/" + tax + "/" + s(t, "slug"))).toList()));
    String image = s(p, "img").isEmpty() ? "" : img(s(p, "img")), link = "{base}/" + type + "/" + s(p, "slug");
    JsonObject o = o("id", i(p, "id"), "date", s(p, "date"), "slug", s(p, "slug"), "status", "publish", "type", type, "link", link,
        "title", o("rendered", s(p, "title")), "content", o("rendered", s(p, "content"), "protected", false),
        "excerpt", o("rendered", s(p, "excerpt"), "protected", false), "author", i(p, "author"),
        "featured_media", image.isEmpty() ? 0 : i(p, "id") + 9000, "sticky", b(p, "sticky"),
        "categories", a(p, "categories"), "tags", a(p, "tags"), "source_url", image, "featured_image_src", image,
        "_embedded", o("author", arr(List.of(o("id", i(p, "author"), "name", s(byId("authors", i(p, "author")), "name")))),
            "wp:term", groups, "wp:featuredmedia", arr(image.isEmpty() ? List.of() : List.of(o("id", i(p, "id") + 9000, "source_url", image)))));
    if (!type.equals("post")) obj(p, "terms").entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
    return o;
  }

  /** include, search, slug, sticky and term filters; newest first unless order=asc; paging. */
  JsonArray postList(List<JsonObject> src, Req r, String type, Map<String, List<Integer>> termFilters) {
    List<Integer> include = ints(r.qList("include"));
    String search = r.q("search"), sticky = r.q("sticky"), slug = r.q("slug");
    List<JsonObject> list = new ArrayList<>(src.stream().filter(p -> (include.isEmpty() || include.contains(i(p, "id")))
        && (search.isEmpty() || has(s(p, "title") + " " + s(p, "content") + " " + s(p, "excerpt"), search))
        && (sticky.isEmpty() || b(p, "sticky") == truthy(sticky)) && (slug.isEmpty() || s(p, "slug").equals(slug))
        && termFilters.entrySet().stream().allMatch(f -> termIds(p, f.getKey()).stream().anyMatch(f.getValue()::contains))).toList());
    Comparator<JsonObject> cmp = Comparator.comparing(p -> s(p, "date"));
    list.sort(r.q("order").equalsIgnoreCase("asc") ? cmp : cmp.reversed());
    return arr(page(list, r, 10).stream().map(p -> postJson(p, type.equals("custom") ? s(p, "type") : type)).toList());
  }

  /** Blog posts (?categories=, ?tags=, ...) or posts/{id}. */
  JsonElement posts(Req r) {
    if (!r.rest.isEmpty()) {
      JsonObject p = byId("posts", (int) num(r.rest.get(0)));
      if (p == null) throw err(404, "rest_post_invalid_id", "Invalid post ID.");
      return postJson(p, "post");
    }
    Map<String, List<Integer>> f = new LinkedHashMap<>();
    if (!r.qList("categories").isEmpty()) f.put("category", ints(r.qList("categories")));
    if (!r.qList("tags").isEmpty()) f.put("post_tag", ints(r.qList("tags")));
    return postList(all("posts"), r, "post", f);
  }

  /** Custom post type or taxonomy by slug or rest_base: {slug, rest_base, taxonomies[]} or a taxonomy. */
  JsonObject postType(String x) {
    return all("custom_post_types").stream().filter(pt -> s(pt, "slug").equals(x) || s(pt, "rest_base").equals(x)).findFirst().orElse(null);
  }

  JsonObject taxonomy(String x) {
    return all("custom_post_types").stream().flatMap(pt -> objs(a(pt, "taxonomies")).stream())
        .filter(t -> s(t, "slug").equals(x) || s(t, "rest_base").equals(x)).findFirst().orElse(null);
  }

  /** Blog category tree; blog-categories/{restBase} for tags or a custom taxonomy. */
  JsonElement blogCategories(Req r) {
    String rb = r.rest.isEmpty() ? "categories" : r.rest.get(0);
    if (rb.equals("categories") || rb.equals("tags")) return termTree(rb.equals("tags") ? "post_tag" : "category", (int) num(r.q("parent")));
    JsonObject tx = taxonomy(rb);
    if (tx == null) throw err(404, "rest_no_route", "Unknown taxonomy: " + rb);
    return termTree(s(tx, "slug"), (int) num(r.q("parent")));
  }

  /** Taxonomy filters given as ?{taxonomy slug or rest_base}={id}. */
  Map<String, List<Integer>> taxFilters(Req r) {
    Map<String, List<Integer>> f = new LinkedHashMap<>();
    for (String k : r.query.keySet()) {
      JsonObject tx = taxonomy(k.replace("[]", ""));
      if (tx != null && !r.qList(k).isEmpty()) f.put(s(tx, "slug"), ints(r.qList(k)));
    }
    return f;
  }

  /** custom-posts[/{post type | taxonomy | pages}[/{id}]] */
  JsonElement customPosts(Req r) {
    if (r.rest.isEmpty()) return postList(all("custom_posts"), r, "custom", taxFilters(r));
    String x = r.rest.get(0), id = r.rest.size() > 1 ? r.rest.get(1) : "";
    if (x.equals("pages")) {   // PageListFragment2: custom-posts/pages/{parent id}
      Req sub = new Req();
      sub.query.put("parent", List.of(id.isEmpty() ? "0" : id));
      return pages(sub);
    }
    JsonObject pt = postType(x), tx = taxonomy(x);
    if (pt != null) {
      List<JsonObject> src = all("custom_posts").stream().filter(p -> s(p, "type").equals(s(pt, "slug"))).toList();
      if (id.isEmpty()) return postList(src, r, s(pt, "slug"), taxFilters(r));
      JsonObject p = src.stream().filter(c -> String.valueOf(i(c, "id")).equals(id) || s(c, "slug").equals(id)).findFirst()
          .orElseThrow(() -> err(404, "rest_post_invalid_id", "Invalid post ID."));
      return postJson(p, s(pt, "slug"));   // one post, as the detail screen reads it (PostDetailResponseItem)
    }
    if (tx == null) throw err(404, "rest_no_route", "Unknown post type or taxonomy: " + x);
    if (id.isEmpty()) return termTree(s(tx, "slug"), (int) num(r.q("parent")));
    if (termsOf(s(tx, "slug")).stream().noneMatch(t -> String.valueOf(i(t, "id")).equals(id)))
      throw err(404, "rest_term_invalid", "Term does not exist.");
    return postList(all("custom_posts"), r, "custom", Map.of(s(tx, "slug"), List.of((int) num(id))));
  }

  JsonObject pageJson(JsonObject p) {
    JsonObject o = postJson(p, "page");
    for (String k : new String[]{"categories", "tags", "sticky", "_embedded"}) o.remove(k);
    return withAll(o, o("parent", i(p, "parent"), "menu_order", i(p, "menu_order"), "author", 1, "template", "", "comment_status", "closed",
        "modified", s(p, "date"), "meta", new JsonArray(), "acf", new JsonArray(), "ams_acf", new JsonArray()));
  }

  /** Pages with paging; detail via include[]=id, page_id=id or page_title=. */
  JsonElement pages(Req r) {
    List<String> ids = new ArrayList<>(r.qList("include"));
    if (!r.q("page_id").isEmpty()) ids.add(r.q("page_id"));
    String title = r.q("page_title"), parent = r.q("parent"), search = r.q("search");
    List<JsonObject> list = all("pages").stream().filter(p -> (ids.isEmpty() || ids.contains(String.valueOf(i(p, "id"))))
        && (!ids.isEmpty() || title.isEmpty() || s(p, "title").equalsIgnoreCase(title)) && (parent.isEmpty() || i(p, "parent") == (int) num(parent))
        && (search.isEmpty() || has(s(p, "title") + " " + s(p, "content"), search)))
        .sorted(Comparator.comparingInt(p -> i(p, "menu_order"))).toList();
    if (list.isEmpty() && (!ids.isEmpty() || !title.isEmpty())) throw err(404, "rest_post_invalid_id", "Invalid page ID.");
    return arr(page(list, r, 10).stream().map(this::pageJson).toList());
  }

  // ---- admin ("My Apps") API

  boolean adminOk(Req r) {
    String token = s(obj(db, "admin"), "token");
    return !token.isEmpty() && r.header("Authorization").replaceFirst("(?i)^bearer\\s+", "").equals(token);
  }

  JsonElement admin(Req r, boolean logout) {
    if (!r.method.equals("POST")) throw err(405, "method_not_allowed", "Use POST");
    if (!adminOk(r)) throw err(401, "unauthenticated", "Admin token missing or expired");
    if (logout) {
      obj(db, "admin").addProperty("token", "");
      return o("code", 200, "status", "success", "data", o("check", List.of("logged_out")), "token", new JsonArray());
    }
    JsonObject b = body(r);
    String search = s(b, "search_field"), product = s(b, "product");
    List<JsonObject> apps = objs(a(obj(db, "admin"), "apps")).stream()
        .filter(x -> has(s(x, "app_name"), search) && (product.isEmpty() || s(x, "product").equals(product))).toList();
    Req pg = new Req();
    pg.query.put("page", List.of(s(b, "page")));
    pg.query.put("per_page", List.of(s(b, "limit")));
    return o("code", 200, "status", "success", "total", apps.size(), "data", arr(page(apps, pg, 20)));
  }

  // ---- web pages (permalinks, web views)

  Object webPage(List<String> seg) {
    if (seg.equals(List.of("cart"))) return Raw.html(200, "Cart", "<p>The cart lives in the app; this page stands in for the store's cart.</p>");
    if (seg.size() == 2) {
      String kind = seg.get(0);
      List<JsonObject> src = kind.equals("product") ? all("products") : kind.equals("post") ? all("posts") : kind.equals("page") ? all("pages")
          : all("custom_posts").stream().filter(p -> s(p, "type").equals(kind)).toList();
      for (JsonObject x : src)
        if (s(x, "slug").equals(seg.get(1))) return Raw.html(200, s(x, "name") + s(x, "title"), s(x, "desc") + s(x, "content"));
    }
    throw err(404, "not_found", "Nothing at /" + String.join("/", seg));
  }

  // ---- the builder's preview: the app a launch names by its client id

  /** The configuration as the app with the request's client id (AmsClientID, one of admin.apps) shows it: its name. */
  JsonElement defaultDataFor(Req r) {
    JsonObject d = defaultData(r.base).getAsJsonObject();
    String id = r.headers.getFirst("AmsClientID");
    for (JsonObject app : objs(a(obj(db, "admin"), "apps")))
      if (s(app, "client_id").equals(id)) {
        d.addProperty("site_name", s(app, "app_name"));
        obj(obj(d, "theme"), "base_style").addProperty("header_app_name", s(app, "app_name"));
      }
    return d;
  }
}
