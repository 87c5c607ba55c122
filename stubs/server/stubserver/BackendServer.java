/*
 * Stand-in for the app maker's backend, for tests only (the real hosts are not reachable).
 * A small HTTP server on the JDK's com.sun.net.httpserver that serves every backend call the app
 * makes (RESTful init_app, login, Registration, GetTourDetails, GetTourOptions,
 * CheckAvailabilityAndPrices, BookTour, purchase_report, GetOrderSummaryByOrder, EditFlightInfo;
 * search/ajax.do; the SOAP SearchTour; the search vocabulary JSON; images) from the made-up data in
 * stubserver/tours.xml, computing each answer from the request and that data (Catalog: tours and
 * search; Store: users, sessions, orders).
 *
 * Start (in a test):   BackendServer server = BackendServer.start();
 *                      System.setProperty("company.server", server.baseUrl());  ...  server.stop();
 *
 * The app sends each request to baseUrl + "/" + ORIGINAL_HOST + ORIGINAL_PATH; the host picks the
 * endpoint group and the language: Chinese hosts (with "-cn", cnsearchapi..., api.travel-app...)
 * are answered in GBK with Chinese names, the others in UTF-8 with English names.
 */
package stubserver;

import static stubserver.Util.*;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class BackendServer {
    /** Read-only snapshot of a stored order, for tests. */
    public record OrderInfo(String orderCode, String userEmail, String tourCode, String serviceDate, double total,
            Map<String, String> options, List<StockInfo> stocks) {}

    /** Read-only snapshot of one traveller ("stock") of an order. */
    public record StockInfo(String stockId, String name, String peopleType, String gender, String roomNo,
            Map<String, String> passport, Map<String, String> flightInfo) {}

    private static final Charset GBK = Charset.forName("GBK");
    private static final String IMAGE_HOST = "/www.travel-site.example";

    private final HttpServer http;
    private final ExecutorService pool;
    private final Catalog catalog;
    private final Store store;
    private volatile String appVersion, oldestVersion;
    private volatile int pageSize = 10;

    private BackendServer(HttpServer http, ExecutorService pool) throws IOException {
        this.http = http;
        this.pool = pool;
        this.catalog = new Catalog();
        this.store = new Store(catalog);
        // When tours.xml gives no version attributes, init_app reports 1.0.0 as the latest version
        // and 0 as the oldest served one, so no bundle is ever told to update.
        this.appVersion = catalog.version.isEmpty() ? "1.0.0" : catalog.version;
        this.oldestVersion = catalog.oldestVersion.isEmpty() ? "0" : catalog.oldestVersion;
    }

    /** Binds 127.0.0.1 on a free port and starts serving on daemon threads. */
    public static BackendServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        BackendServer server = new BackendServer(http, pool);
        http.createContext("/", server::handle);
        http.setExecutor(pool);
        // The dispatcher thread inherits daemon status from the thread that starts the server.
        Thread starter = new Thread(http::start, "stub-backend-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return server;
    }

    /** "http://127.0.0.1:PORT" */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The version init_app answers as lastest_version (digits and dots; default from tours.xml, "1.0.0"). */
    public void setAppVersion(String version) {
        appVersion = version;
    }

    /** The oldest app version init_app still serves: an older bundle_version is answered update_required 1 (default from tours.xml). */
    public void setOldestVersion(String version) {
        oldestVersion = version;
    }

    public String appVersion() {
        return appVersion;
    }

    /** Products per SearchTour page (default 10). */
    public void setPageSize(int size) {
        pageSize = Math.max(1, size);
    }

    public boolean hasUser(String emailOrUserId) {
        return store.user(emailOrUserId) != null;
    }

    /** Orders of the user with that email (booked by a logged-in or matching-contact user), in booking order. */
    public List<OrderInfo> orders(String email) {
        List<OrderInfo> out = new ArrayList<>();
        for (Store.Order o : store.orders()) if (email != null && email.equalsIgnoreCase(o.email)) out.add(info(o));
        return out;
    }

    /** Any order (also guest orders) by its order code, or null. */
    public OrderInfo order(String orderCode) {
        for (Store.Order o : store.orders()) if (o.code.equals(orderCode)) return info(o);
        return null;
    }

    /** The flight info stored for a stock (traveller) id, or null. */
    public Map<String, String> flightInfo(String stockId) {
        for (Store.Order o : store.orders())
            for (Store.Stock s : o.stocks) if (s.id.equals(stockId)) return s.flight == null ? null : Map.copyOf(s.flight);
        return null;
    }

    private OrderInfo info(Store.Order o) {
        synchronized (store) {
            List<StockInfo> stocks = new ArrayList<>();
            for (Store.Stock s : o.stocks)
                stocks.add(new StockInfo(s.id, s.name, s.type, s.gender, s.room, Collections.unmodifiableMap(new LinkedHashMap<>(s.passport)),
                        s.flight == null ? null : Collections.unmodifiableMap(new LinkedHashMap<>(s.flight))));
            return new OrderInfo(o.code, o.email, o.tourCode, o.service.toString(), o.total,
                    Collections.unmodifiableMap(new LinkedHashMap<>(o.options)), List.copyOf(stocks));
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String[] seg = ex.getRequestURI().getRawPath().split("/", 3);
            String host = seg.length > 1 ? seg[1] : "", path = seg.length > 2 ? "/" + seg[2] : "/";
            boolean zh = host.contains("-cn") || host.startsWith("cnsearchapi") || host.equals("api.travel-app.example");
            Charset cs = zh ? GBK : StandardCharsets.UTF_8;
            byte[] body = ex.getRequestBody().readAllBytes();
            String query = ex.getRequestURI().getRawQuery();
            if (query == null && body.length > 0 && !path.contains("/services/")) query = new String(body, StandardCharsets.ISO_8859_1);
            if (path.contains("/services/TourWS")) {
                send(ex, 200, "text/xml;charset=utf-8", soap(body, zh).getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/restful.fcgi")) {
                String action = decode(raw(query, "ws_action"), StandardCharsets.UTF_8, false);
                boolean utf8Params = !zh || action.equals("init_app") || action.equals("GetTourDetails");
                Map<String, String> q = params(query, utf8Params ? StandardCharsets.UTF_8 : GBK, false);
                send(ex, 200, "text/xml; charset=" + cs.name(), restful(action, q.getOrDefault("ws_param_xml", ""), q, zh).getBytes(cs));
            } else if (path.endsWith("/search/ajax.do")) {
                Map<String, String> q = params(query, StandardCharsets.UTF_8, zh);
                Catalog.Criteria c = Catalog.Criteria.of(q.get("destinations"), q.get("dep_ids"), q.get("duration"), q.get("start_dates"),
                        q.get("keywords"), null, null, null);
                send(ex, 200, "application/json; charset=" + cs.name(), catalog.ajaxJson(c, zh).getBytes(cs));
            } else if (path.endsWith("/tour_search_source.json")) {
                send(ex, 200, "application/json; charset=" + cs.name(), catalog.vocabularyJson(zh).getBytes(cs));
            } else if (path.matches("(?i).*\\.(png|jpe?g|gif)") || host.equals("www.travel-site.example") || host.equals("www.tourshop.example")) {
                send(ex, 200, "image/png", png(path));
            } else {
                send(ex, 404, "text/plain", ("no such endpoint: " + host + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String raw(String query, String key) {
        if (query != null) for (String pair : query.split("&")) if (pair.startsWith(key + "=")) return pair.substring(key.length() + 1);
        return "";
    }

    /** Decodes the query as the client encoded it: once in cs, or (CN ajax.do) UTF-8 twice. */
    private static Map<String, String> params(String query, Charset cs, boolean twice) {
        Map<String, String> m = new LinkedHashMap<>();
        if (query == null) return m;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            m.put(decode(eq < 0 ? pair : pair.substring(0, eq), cs, twice), eq < 0 ? "" : decode(pair.substring(eq + 1), cs, twice));
        }
        return m;
    }

    private static String decode(String s, Charset cs, boolean twice) {
        String once = URLDecoder.decode(s, cs);
        try {
            return twice ? URLDecoder.decode(once, cs) : once;
        } catch (IllegalArgumentException e) {
            return once;
        }
    }

    private final Map<String, byte[]> images = new java.util.concurrent.ConcurrentHashMap<>();

    /** A plain 64x64 square whose colour depends on the path, as PNG. */
    private byte[] png(String path) {
        return images.computeIfAbsent(path, p -> {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            // Images carry no content: each one is a flat square whose hue comes from the low byte
            // of the path's hash code. Repeated requests for the same path get the cached bytes.
            int rgb = Color.HSBtoRGB((p.hashCode() & 0xff) / 255f, 0.35f, 0.85f);
            for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
    }

    // ---------------------------------------------------------------- B7 SOAP SearchTour

    private String soap(byte[] body, boolean zh) {
        Map<String, String> p = new LinkedHashMap<>();
        Document d = parse(new String(body, StandardCharsets.UTF_8));
        List<Element> bodies = d == null ? List.of() : all(d.getDocumentElement(), "Body");
        List<Element> call = bodies.isEmpty() ? List.of() : kids(bodies.get(0));
        boolean ok = !call.isEmpty() && local(call.get(0)).equals("SearchTour");
        if (ok) for (Element k : kids(call.get(0))) p.put(local(k), k.getTextContent().trim());
        Catalog.Criteria c = Catalog.Criteria.of(p.get("destinations"), p.get("departures"), p.get("duration"), p.get("startDates"),
                p.get("keyWords"), p.get("promotionType"), p.get("minPrice"), p.get("maxPrice"));
        String n = p.getOrDefault("pageNumber", "");
        int page = !ok ? 1_000_000 : n.matches("\\d{1,6}") ? Math.max(1, num(n)) : 1; // unreadable request: an empty page
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><ns2:SearchTourResponse xmlns:ns2=\"tourWS\"><return>" + esc(catalog.searchJson(c, page, pageSize, zh))
                + "</return></ns2:SearchTourResponse></soap:Body></soap:Envelope>";
    }

    // ---------------------------------------------------------------- RESTful calls

    private String restful(String action, String xml, Map<String, String> q, boolean zh) {
        String token = q.getOrDefault("cookie_string", "");
        if (!text(xml, "cookie_string").isEmpty()) token = text(xml, "cookie_string");
        if (token.isEmpty()) token = q.getOrDefault("accessToken", "");
        Store.User user = store.session(token);
        String root = action + "_response";
        switch (action) {
            case "init_app": return wrap(root, initApp(xml, zh));
            case "login": {
                Store.User u = store.login(text(xml, "username"), text(xml, "password"));
                return u == null ? badLogin() : store.loginXml(u, store.newSession(u)); // the whole answer is the section
            }
            case "Registration": {
                Map<String, String> f = new LinkedHashMap<>();
                for (String k : List.of("email", "userId", "password", "firstName", "lastName", "phone", "country", "zipcode", "subscription"))
                    f.put(k, text(xml, k));
                String problem = store.register(f);
                return wrap(root, problem != null ? el("error_message", problem)
                        : el("status", "1") + el("email", f.get("email")) + el("message", "Registration successful"));
            }
            case "GetTourDetails": {
                Catalog.Tour t = catalog.tour(text(xml, "tourCode"));
                if (t == null) return wrap(root, el("error_message", "Tour not found"));
                return wrap(root, catalog.detailsXml(t, zh) + ("true".equals(text(xml, "appendSearchData")) ? catalog.productXml(t, zh) : ""));
            }
            case "GetTourOptions": {
                Catalog.Tour t = catalog.tour(text(xml, "tourCode"));
                return wrap(root, t == null ? el("error_message", "Tour not found") : catalog.optionsXml(t, zh));
            }
            case "CheckAvailabilityAndPrices": {
                Store.Trip trip = Store.Trip.parse(text(xml, "travelerDetails"));
                Catalog.Quote quote = trip == null ? new Catalog.Quote(0, 0, "Could not read the traveller details") : catalog.quote(trip);
                if (quote.problem() != null) return wrap(root, el("error_message", quote.problem()));
                return wrap(root, el("available", "1") + el("tour_code", trip.tourCode) + el("travellers", quote.travellers())
                        + el("total_charge", money(quote.total())) + el("need_x_card_code", "1"));
            }
            case "BookTour": return wrap(root, bookTour(xml, user));
            case "purchase_report":
                if (user == null) return wrap(root, el("error_message", "Please log in again"));
                return wrap(root, store.purchaseReport(user, date(text(xml, "start_date")), date(text(xml, "end_date")), zh));
            case "GetOrderSummaryByOrder":
                return wrap(root, "<order_summary>" + el("html", store.summaryHtml(store.find(user, text(xml, "orderCode")), zh)) + "</order_summary>");
            case "EditFlightInfo": {
                String f = inner(xml, "flightInfo");
                String fx = inner(f, "flight_info") != null ? inner(f, "flight_info") : f;
                Map<String, String> flight = new LinkedHashMap<>();
                for (String k : Store.FLIGHT_FIELDS) flight.put(k, text(fx, k));
                int n = user == null ? 0 : store.editFlight(user, split(text(xml, "passengerNo")), flight);
                return wrap(root, n == 0 ? el("error_message", "No traveller of your bookings matches " + text(xml, "passengerNo"))
                        : el("status", "1") + el("updated", n));
            }
            default: return wrap("response", el("error_message", "Unknown ws_action " + action));
        }
    }

    private static String wrap(String root, String content) {
        return "<" + root + ">" + content + "</" + root + ">";
    }

    private static String badLogin() {
        return "<login_response>" + el("status", "0") + el("message", "Invalid login/password!") + "</login_response>";
    }

    /** B1/B2: version, vocabulary hash, banners, hot destinations and (auto_login=1) the session. */
    private String initApp(String xml, boolean zh) {
        String login = inner(xml, "login_info");
        String session = "";
        if ("1".equals(text(login, "auto_login"))) {
            Store.User u = store.login(text(login, "uid"), text(login, "password"));
            session = u == null ? badLogin() : store.loginXml(u, store.newSession(u));
        }
        StringBuilder slides = new StringBuilder("<slide_images>");
        for (Element b : catalog.banners) {
            slides.append("<tour_search_image>").append(el("url", baseUrl() + IMAGE_HOST + attr(b, "image")));
            for (String k : List.of("destinations", "duration", "tour_code", "dep_ids", "start_dates", "keywords")) slides.append(el(k, attr(b, k)));
            slides.append("</tour_search_image>");
        }
        StringBuilder hot = new StringBuilder("<hot_destination_images>");
        for (String id : catalog.hotDestinations)
            hot.append("<tour_search_image>").append(el("title", catalog.placeName(id, zh)))
                    .append(el("url", baseUrl() + IMAGE_HOST + "/images/destinations/" + id + ".png")).append(el("destinations", id))
                    .append("</tour_search_image>");
        String version = text(inner(xml, "app_info"), "bundle_version");
        boolean outdated = !version.isEmpty() && compareVersions(version, oldestVersion) < 0;
        return el("update_required", outdated ? "1" : "0") + el("lastest_version", appVersion) + el("tour_search_source_cur_hex", catalog.vocabularyHash(zh))
                + slides.append("</slide_images>") + hot.append("</hot_destination_images>") + session;
    }

    /** B11: re-prices, checks the card and the charged total, then stores the order. */
    private String bookTour(String xml, Store.User user) {
        Store.Trip trip = Store.Trip.parse(text(xml, "travelerDetails"));
        if (trip == null) return el("error_message", "Could not read the traveller details");
        Catalog.Quote quote = catalog.quote(trip);
        if (quote.problem() != null) return el("error_message", quote.problem());
        String payment = text(xml, "paymentInfo"), contact = text(xml, "contactInfo");
        String card = text(payment, "card_number").replaceAll("\\D", "");
        // The card is only checked for 13 to 19 digits after non-digits are stripped, and no
        // payment is taken. The booking is accepted once the charged total matches the re-computed
        // quote within half a cent.
        if (card.length() < 13 || card.length() > 19) return el("error_message", "Payment declined: invalid card number");
        double charged = dbl(text(payment, "total_charge").replace("$", "").replace(",", ""), -1);
        if (Math.abs(charged - quote.total()) > 0.005)
            return el("error_message", "The price is now $" + money(quote.total()) + ", please check it again");
        String email = text(contact, "email");
        if (user == null) user = store.user(email);
        String first = text(contact, "first_name"), last = text(contact, "last_name"), phone = text(contact, "phone");
        if (user != null && first.isEmpty() && last.isEmpty()) { first = user.first; last = user.last; }
        Store.Order o = store.book(user, trip, quote.total(), first, last, email.isEmpty() && user != null ? user.email : email,
                phone.isEmpty() && user != null ? user.phone : phone);
        return el("order_code", o.code) + el("order_id", o.id) + el("payment_accepted", "1") + el("total_charge", money(o.total));
    }
}
