/*
 * Loads the made-up tours, places, users and orders once, at construction, from the classpath
 * resource /stubserver/tours.xml, and answers vocabulary, facets, search, details, options and
 * quotes from that in-memory data. Departure dates are not fixed in the file: they are generated
 * from the day the Catalog is built. Each tour also gets a lower-cased search text made of its own
 * names and keywords plus the names of every place above its places, and keyword criteria match
 * against that text.
 */
package stubserver;

import static stubserver.Util.*;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Function;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The tour catalogue of the stand-in backend (see BackendServer): loads /stubserver/tours.xml and
 * answers the read-only calls: vocabulary (B5), criteria facets (B6), search (B7), details (B8),
 * options (B9) and prices (B10).
 */
final class Catalog {
    /** A text in English and Chinese. */
    record T(String en, String cn) {
        String in(boolean zh) {
            return zh && !cn.isEmpty() ? cn : en;
        }
    }

    static final class Place { String id, kind, parent; T name; }
    static final class Station {
        String id, time, name, address, lat, lng;
        boolean alternate;
        String value() { return time + " " + name; }
    }
    static final class Option { String value; double price; }
    static final class Label {
        String name, kind; // kind: date, departure, choice, flight, passport, text
        T display;
        boolean optional;
        final List<Station> stations = new ArrayList<>();
        final List<Option> options = new ArrayList<>();
        final List<String> airports = new ArrayList<>();
    }
    static final class Tour {
        String code, pid, departure, vendor, image, promotion, airportTip;
        T name, operatesOn, keywords, earlyBooking;
        int days;
        boolean roomBased;
        double adult, child, infant, single, listPrice;
        Element e;
        final List<String> places = new ArrayList<>();
        final Set<String> closure = new TreeSet<>();
        final List<LocalDate> dates = new ArrayList<>();
        final List<Label> labels = new ArrayList<>();
        String search = "";

        double price(String type) {
            return "child".equals(type) ? child : "infant".equals(type) ? infant : adult;
        }
        Label label(String kind) {
            for (Label l : labels) if (l.kind.equals(kind)) return l;
            return null;
        }
        List<LocalDate> dates(Station s) {
            List<LocalDate> out = new ArrayList<>();
            for (int i = 0; i < dates.size(); i++) if (!s.alternate || i % 2 == 0) out.add(dates.get(i));
            return out;
        }
    }

    /** Search criteria of B6/B7; empty lists mean "any". */
    static final class Criteria {
        List<String> places = List.of(), deps = List.of(), durations = List.of(), keywords = List.of(), promos = List.of();
        Set<LocalDate> dates = new TreeSet<>();
        Double min, max;

        static Criteria of(String places, String deps, String durations, String dates, String keywords,
                String promos, String min, String max) {
            Criteria c = new Criteria();
            c.places = split(places);
            c.deps = split(deps);
            c.durations = split(durations);
            c.keywords = split(keywords);
            c.promos = split(promos);
            for (String d : split(dates)) if (date(d) != null) c.dates.add(date(d));
            c.min = min == null || min.isBlank() ? null : dbl(min, 0);
            c.max = max == null || max.isBlank() ? null : dbl(max, Double.MAX_VALUE / 2);
            return c;
        }
    }

    final LocalDate today = LocalDate.now();
    final Map<String, Place> places = new LinkedHashMap<>(), departures = new LinkedHashMap<>();
    final Map<String, T> promotions = new TreeMap<>();
    final Map<String, String> vendors = new LinkedHashMap<>(), airports = new LinkedHashMap<>();
    final Map<String, Tour> tours = new LinkedHashMap<>();
    final List<Element> banners = new ArrayList<>(), users = new ArrayList<>(), orders = new ArrayList<>();
    final List<String> hotDestinations = new ArrayList<>(), hotDepartures = new ArrayList<>();
    final String version, oldestVersion;

    Catalog() throws IOException {
        String xml;
        try (InputStream in = Catalog.class.getResourceAsStream("/stubserver/tours.xml")) {
            if (in == null) throw new IOException("classpath resource /stubserver/tours.xml not found");
            xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Document doc = parse(xml);
        if (doc == null) throw new IOException("/stubserver/tours.xml is not well-formed");
        Element root = doc.getDocumentElement();
        version = attr(root, "version");
        oldestVersion = attr(root, "oldest_version");
        int stationId = 1;
        for (Element e : kids(root)) {
            switch (local(e)) {
                case "region": case "destination": case "attraction": {
                    Place p = place(e);
                    p.kind = local(e);
                    p.parent = attr(e, p.kind.equals("destination") ? "region" : "destination");
                    places.put(p.id, p);
                    break;
                }
                case "departure": departures.put(attr(e, "id"), place(e)); break;
                case "promotion": promotions.put(attr(e, "key"), t(e, "name")); break;
                case "vendor": vendors.put(attr(e, "id"), attr(e, "name")); break;
                case "airport": airports.put(attr(e, "id"), attr(e, "name")); break;
                case "hot":
                    hotDestinations.addAll(split(attr(e, "destinations")));
                    hotDepartures.addAll(split(attr(e, "departures")));
                    break;
                case "banner": banners.add(e); break;
                case "user": users.add(e); break;
                case "order": orders.add(e); break;
                case "tour": {
                    Tour t = tour(e);
                    for (Label l : t.labels) for (Station s : l.stations) s.id = String.valueOf(stationId++);
                    tours.put(t.code, t);
                    break;
                }
                default: break;
            }
        }
        for (Tour t : tours.values()) {
            // The closure holds each listed place and all its ancestors through parent links. A
            // tour tagged with one attraction therefore also matches its destination and region.
            for (String id : t.places) for (Place p = places.get(id); p != null; p = places.get(p.parent)) t.closure.add(p.id);
            StringBuilder s = new StringBuilder(t.name.en + " " + t.name.cn + " " + t.keywords.en + " " + t.keywords.cn);
            for (String id : t.closure) s.append(' ').append(places.get(id).name.en).append(' ').append(places.get(id).name.cn);
            t.search = s.toString().toLowerCase();
        }
    }

    private static T t(Element e, String a) {
        return new T(attr(e, a), attr(e, a + "_cn"));
    }

    private static Place place(Element e) {
        Place p = new Place();
        p.id = attr(e, "id");
        p.name = t(e, "name");
        return p;
    }

    private Tour tour(Element e) {
        Tour t = new Tour();
        t.e = e;
        t.code = attr(e, "code");
        t.pid = attr(e, "pid");
        t.departure = attr(e, "departure");
        t.vendor = attr(e, "vendor");
        t.image = attr(e, "image");
        t.promotion = attr(e, "promotion");
        t.airportTip = attr(e, "airport_tip");
        t.name = t(e, "name");
        t.operatesOn = t(e, "operates_on");
        t.keywords = t(e, "keywords");
        t.earlyBooking = t(e, "early_booking");
        t.days = num(attr(e, "days"));
        t.roomBased = "1".equals(attr(e, "room_based"));
        t.adult = dbl(attr(e, "adult"), 0);
        t.child = dbl(attr(e, "child"), t.adult);
        t.infant = dbl(attr(e, "infant"), 0);
        t.single = dbl(attr(e, "single"), 0);
        t.listPrice = dbl(attr(e, "list_price"), 0);
        t.places.addAll(split(attr(e, "places")));
        int first = num(attr(e, "first_day")), every = num(attr(e, "every")), count = num(attr(e, "count"));
        // Example: with first_day 3, every 7 and count 2, the dates are today+3 and today+10. A
        // station marked alternate is offered only on the dates at even indexes, here today+3.
        for (int i = 0; i < count; i++) t.dates.add(today.plusDays(first + (long) i * every));
        for (Element le : kids(e)) {
            if (!local(le).equals("label")) continue;
            Label l = new Label();
            l.name = attr(le, "name");
            l.display = t(le, "display");
            l.optional = "1".equals(attr(le, "optional"));
            for (Element s : kids(le)) {
                if (local(s).equals("station")) {
                    Station st = new Station();
                    st.time = attr(s, "time");
                    st.name = attr(s, "name");
                    st.address = attr(s, "address");
                    st.lat = attr(s, "lat");
                    st.lng = attr(s, "lng");
                    st.alternate = "alternate".equals(attr(s, "dates"));
                    l.stations.add(st);
                } else if (local(s).equals("option")) {
                    Option o = new Option();
                    o.value = s.getTextContent().trim();
                    o.price = dbl(attr(s, "price"), 0);
                    l.options.add(o);
                }
            }
            l.airports.addAll(split(attr(le, "airports")));
            l.kind = l.name.equals("date") ? "date" : !l.stations.isEmpty() ? "departure" : !l.options.isEmpty() ? "choice"
                    : !l.airports.isEmpty() ? "flight" : l.name.matches("passport|idOrPassport") ? "passport" : "text";
            t.labels.add(l);
        }
        return t;
    }

    Tour tour(String code) {
        return code == null ? null : tours.get(code.trim());
    }

    String placeName(String id, boolean zh) {
        Place p = places.containsKey(id) ? places.get(id) : departures.get(id);
        return p == null ? id : p.name.in(zh);
    }

    static String duration(Tour t, boolean zh) {
        return zh ? t.days + "天" : t.days + (t.days == 1 ? " day" : " days");
    }

    // ---------------------------------------------------------------- B5 vocabulary

    String vocabularyJson(boolean zh) {
        Map<String, String> dest = new LinkedHashMap<>(), dep = new LinkedHashMap<>();
        Set<String> keywords = new TreeSet<>();
        for (Place p : places.values()) dest.put(p.id, p.name.in(zh));
        for (Place p : departures.values()) dep.put(p.id, p.name.in(zh));
        for (Tour t : tours.values()) keywords.addAll(split(t.keywords.in(zh)));
        return "{\"destinations\":" + jsonMap(dest) + ",\"departures\":" + jsonMap(dep) + ",\"keywords\":" + jsonList(keywords)
                + ",\"hot_departures\":" + jsonList(hotDepartures) + ",\"hot_destinations\":" + jsonList(hotDestinations) + "}";
    }

    String vocabularyHash(boolean zh) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(vocabularyJson(zh).getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String jsonMap(Map<String, String> m) {
        StringBuilder b = new StringBuilder("{");
        m.forEach((k, v) -> b.append(b.length() > 1 ? "," : "").append(json(k)).append(':').append(json(v)));
        return b.append('}').toString();
    }

    static String jsonList(Collection<String> l) {
        StringBuilder b = new StringBuilder("[");
        for (String s : l) b.append(b.length() > 1 ? "," : "").append(json(s));
        return b.append(']').toString();
    }

    // ---------------------------------------------------------------- search (B6, B7)

    /** Tours matching every criterion except the one named by skip (for facets that stay selectable). */
    List<Tour> match(Criteria c, String skip) {
        List<Tour> out = new ArrayList<>();
        for (Tour t : tours.values()) if (matches(t, c, skip)) out.add(t);
        return out;
    }

    private boolean matches(Tour t, Criteria c, String skip) {
        if (!c.places.isEmpty() && !"place".equals(skip)) {
            // Ids of one kind (region, destination, attraction) are alternatives; kinds must all be met.
            Map<String, Boolean> kinds = new HashMap<>();
            for (String id : c.places) {
                Place p = places.get(id);
                kinds.merge(p == null ? "?" : p.kind, t.closure.contains(id), Boolean::logicalOr);
            }
            if (kinds.containsValue(false)) return false;
        }
        if (!c.deps.isEmpty() && !"dep".equals(skip) && !c.deps.contains(t.departure)) return false;
        if (!c.durations.isEmpty() && !"dur".equals(skip) && c.durations.stream().noneMatch(d -> durationMatches(d, t.days)))
            return false;
        if (!c.dates.isEmpty() && !"date".equals(skip) && t.dates.stream().noneMatch(c.dates::contains)) return false;
        if (!c.keywords.isEmpty() && c.keywords.stream().noneMatch(k -> t.search.contains(k.toLowerCase()))) return false;
        if (!c.promos.isEmpty() && !"promo".equals(skip) && !c.promos.contains(t.promotion)) return false;
        // The upper bound has one unit of slack. With max 200, a tour at an adult price of 200.99
        // is kept and one at 201 is dropped; min is a plain lower bound.
        if (!"price".equals(skip) && (c.min != null && t.adult < c.min || c.max != null && t.adult >= c.max + 1)) return false;
        return true;
    }

    /** "3" = exactly 3 days, "2-3" = 2 to 3, "8+"/"13+" = at least. */
    static boolean durationMatches(String d, int days) {
        try {
            if (d.endsWith("+")) return days >= num(d.substring(0, d.length() - 1));
            int dash = d.indexOf('-');
            if (dash > 0) return days >= num(d.substring(0, dash)) && days <= num(d.substring(dash + 1));
            return days == num(d);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** B6: [{attractions, destinations, regions, departure, otherDatas:{total}}]. */
    String ajaxJson(Criteria c, boolean zh) {
        Map<String, Map<String, String>> byKind = new HashMap<>();
        for (String k : List.of("attraction", "destination", "region")) byKind.put(k, new TreeMap<>());
        for (Tour t : match(c, "place")) for (String id : t.closure) byKind.get(places.get(id).kind).put(id, placeName(id, zh));
        Map<String, String> deps = new TreeMap<>();
        for (Tour t : match(c, "dep")) deps.put(t.departure, placeName(t.departure, zh));
        return "[{\"attractions\":" + jsonMap(byKind.get("attraction")) + ",\"destinations\":" + jsonMap(byKind.get("destination"))
                + ",\"regions\":" + jsonMap(byKind.get("region")) + ",\"departure\":" + jsonMap(deps)
                + ",\"otherDatas\":{\"total\":" + json(match(c, null).size()) + "}}]";
    }

    /** B7 payload: a JSON array whose element 0 holds resultXml (one page) and the facets. */
    String searchJson(Criteria c, int page, int pageSize, boolean zh) {
        List<Tour> hits = match(c, null);
        StringBuilder products = new StringBuilder("<products>");
        int from = Math.max(0, (page - 1) * pageSize);
        for (int i = from; i < Math.min(hits.size(), from + pageSize); i++) products.append(productXml(hits.get(i), zh));
        String resultXml = products.append("</products>").toString();
        // For Chinese hosts the product XML is encoded in GBK and the bytes are read back as
        // ISO-8859-1 characters, so the JSON string carries one GBK byte per character.
        if (zh) resultXml = new String(resultXml.getBytes(Charset.forName("GBK")), StandardCharsets.ISO_8859_1);

        StringBuilder dest = new StringBuilder("[");
        List<Tour> fp = match(c, "place");
        for (Place d : places.values()) {
            if (!d.kind.equals("destination") || fp.stream().noneMatch(t -> t.closure.contains(d.id))) continue;
            StringBuilder attractions = new StringBuilder("[");
            for (Place a : places.values()) {
                long n = fp.stream().filter(t -> t.closure.contains(a.id)).count();
                if (a.kind.equals("attraction") && a.parent.equals(d.id) && n > 0)
                    attractions.append(attractions.length() > 1 ? "," : "").append("{\"id\":").append(json(a.id))
                            .append(",\"name\":").append(json(a.name.in(zh))).append(",\"productNumber\":").append(json(n)).append('}');
            }
            dest.append(dest.length() > 1 ? "," : "").append("{\"id\":").append(json(d.id)).append(",\"name\":")
                    .append(json(d.name.in(zh))).append(",\"attractions\":").append(attractions).append("]}");
        }
        StringBuilder deps = new StringBuilder("[");
        Map<String, Long> depCount = count(match(c, "dep"), t -> t.departure);
        depCount.forEach((id, n) -> deps.append(deps.length() > 1 ? "," : "").append("{\"id\":").append(json(id))
                .append(",\"name\":").append(json(placeName(id, zh))).append(",\"productNumber\":").append(json(n)).append('}'));
        Set<Integer> days = new TreeSet<>();
        for (Tour t : match(c, "dur")) days.add(Math.min(t.days, 14));
        List<String> durations = new ArrayList<>();
        for (int d : days) durations.add(d >= 14 ? "13+" : String.valueOf(d));
        StringBuilder promos = new StringBuilder("[");
        for (String key : count(match(c, "promo"), t -> t.promotion).keySet())
            if (promotions.containsKey(key))
                promos.append(promos.length() > 1 ? "," : "").append('{').append(json(key)).append(':')
                        .append(json(promotions.get(key).in(zh))).append('}');
        List<Tour> fd = match(c, "date");
        Set<String> inventory = new TreeSet<>();
        for (Tour t : fd.isEmpty() ? tours.values() : fd) for (LocalDate d : t.dates) inventory.add(d.toString());
        List<Tour> fprice = match(c, "price");
        // The facet minimum is the lowest adult price rounded down to a whole number, while the
        // maximum is formatted with money. Both are empty when no tour passes the other criteria.
        String min = fprice.stream().mapToDouble(t -> t.adult).min().stream().mapToObj(v -> String.valueOf((long) Math.floor(v))).findFirst().orElse("");
        String max = fprice.stream().mapToDouble(t -> t.adult).max().stream().mapToObj(Util::money).findFirst().orElse("");
        return "[{\"resultXml\":" + json(resultXml) + ",\"total\":" + json(hits.size()) + ",\"currentTimeStamp\":"
                + json(System.currentTimeMillis()) + ",\"minPrice\":" + json(min) + ",\"maxPrice\":" + json(max)
                + ",\"destinations\":" + dest + "],\"departures\":" + deps + "],\"duration\":" + jsonList(durations)
                + ",\"promotion\":" + promos + "],\"filterInventory\":" + jsonList(inventory) + "}]";
    }

    private static Map<String, Long> count(List<Tour> list, Function<Tour, String> key) {
        Map<String, Long> m = new TreeMap<>();
        for (Tour t : list) if (!key.apply(t).isEmpty()) m.merge(key.apply(t), 1L, Long::sum);
        return m;
    }

    /** One {@code <product>} in the form XmlParseTool.parseXmlTourProductDate reads. */
    String productXml(Tour t, boolean zh) {
        String save = t.listPrice > t.adult ? Math.round((t.listPrice - t.adult) * 100 / t.listPrice) + "%" : "";
        return "<product>" + el("pid", t.pid) + el("tour_code", t.code) + el("product_name", t.name.in(zh))
                + el("star_rating", attr(t.e, "stars")) + el("review_total", attr(t.e, "reviews")) + el("image_url", t.image)
                + el("operates_on", t.operatesOn.in(zh)) + el("currency_symbol", "$") + el("currency_code", "USD")
                + el("list_price", t.listPrice > 0 ? money(t.listPrice) : "") + el("save_price", save)
                + el("lowest_price", money(t.adult)) + el("promotion_type", t.promotion)
                + el("room_discount_percent", attr(t.e, "room_discount")) + el("early_booking", t.earlyBooking.in(zh))
                + el("duration", duration(t, zh)) + el("departs_from", placeName(t.departure, zh)) + "</product>";
    }

    // ---------------------------------------------------------------- B8 details, B9 options

    /** {@code <details>} with the TourDetail fields only; HTML values escaped; dates = itinerary days. */
    String detailsXml(Tour t, boolean zh) {
        StringBuilder b = new StringBuilder("<details>").append(el("name", t.name.in(zh))).append(el("duration", duration(t, zh)))
                .append(el("operates_on", t.operatesOn.in(zh))).append(el("departs_from", placeName(t.departure, zh)));
        for (String f : List.of("highlights", "inclusion", "exclusion", "additional_note", "special_remarks", "terms_and_condition",
                "confirmation", "redemption", "pricing_policy", "dc_description", "bottom_dc_description")) {
            Element k = kid(t.e, f);
            b.append(el(f, k == null ? "" : k.getTextContent().trim()));
        }
        StringBuilder table = new StringBuilder("<table><tr><th>Traveller</th><th>Price</th></tr>");
        table.append("<tr><td>Adult</td><td>$").append(money(t.adult)).append("</td></tr>");
        table.append("<tr><td>Child</td><td>$").append(money(t.child)).append("</td></tr>");
        table.append("<tr><td>Infant</td><td>$").append(money(t.infant)).append("</td></tr>");
        if (t.roomBased) table.append("<tr><td>Single room supplement</td><td>$").append(money(t.single)).append("</td></tr>");
        b.append(el("lowest_price", table.append("</table>"))).append("<dates>");
        for (Element d : kids(t.e))
            if (local(d).equals("day")) b.append("<date>").append(el("title", attr(d, "title"))).append(el("content", d.getTextContent().trim())).append("</date>");
        return b.append("</dates></details>").toString();
    }

    /** {@code <GetTourOptionsResponse>} in the wrapped-list XStream form the booking screen reads. */
    String optionsXml(Tour t, boolean zh) {
        StringBuilder b = new StringBuilder("<GetTourOptionsResponse>").append(el("needRoom", t.roomBased ? "1" : "0"))
                .append(el("peopleMinimum", attr(t.e, "people_minimum").isEmpty() ? "1" : attr(t.e, "people_minimum")))
                .append("<peopleTypes>");
        for (String type : List.of("adult", "child", "infant"))
            if (!type.equals("infant") || t.roomBased || t.infant > 0) b.append("<peopleType>").append(el("name", type)).append("</peopleType>");
        b.append("</peopleTypes><limitPeopleNumberOfRoom>");
        for (String k : List.of("maxPeople", "minAdult", "maxAdult", "maxChild", "maxInfant"))
            b.append(el(k, attr(t.e, k.replaceAll("([A-Z])", "_$1").toLowerCase())));
        b.append("</limitPeopleNumberOfRoom><labels>");
        for (Label l : t.labels) {
            b.append("<label>").append(el("name", l.name)).append(el("displayName", l.display.in(zh)))
                    .append(el("optional", l.optional ? "1" : "0"));
            switch (l.kind) {
                case "date":
                    b.append("<options>");
                    for (LocalDate d : t.dates) b.append(el("option", d));
                    b.append("</options>");
                    break;
                case "choice":
                    b.append("<options>");
                    for (Option o : l.options) b.append(el("option", o.value));
                    b.append("</options>");
                    break;
                case "departure":
                    b.append("<departs><depart>").append(el("station_city_name", placeName(t.departure, zh))).append("<stations>");
                    for (Station s : l.stations) {
                        b.append("<station>").append(el("value", s.value())).append(el("addressDescription", s.address))
                                .append(el("latitude", s.lat)).append(el("longitude", s.lng)).append("<dates>");
                        for (LocalDate d : t.dates(s)) b.append(el("date", d));
                        b.append("</dates></station>");
                    }
                    b.append("</stations></depart></departs>");
                    break;
                case "flight":
                    for (String list : List.of("arrivalAirportOptions", "returnAirportOptions")) {
                        b.append('<').append(list).append('>');
                        for (String a : l.airports) b.append(el("option", airports.getOrDefault(a, a)));
                        b.append("</").append(list).append('>');
                    }
                    break;
                default: break;
            }
            b.append("</label>");
        }
        return b.append("</labels></GetTourOptionsResponse>").toString();
    }

    // ---------------------------------------------------------------- B10/B11 pricing

    record Quote(double total, int travellers, String problem) {}

    /** Checks the chosen date, options and travellers against the tour and prices them. */
    Quote quote(Store.Trip trip) {
        Tour t = tour(trip.tourCode);
        if (t == null) return new Quote(0, 0, "Unknown tour code " + trip.tourCode);
        LocalDate date = date(trip.options.get("date"));
        if (date == null || !t.dates.contains(date)) return new Quote(0, 0, "The selected departure date is not available");
        double perPerson = 0;
        for (Label l : t.labels) {
            String v = trip.options.getOrDefault(l.name, "").trim();
            if (v.isEmpty() && !l.optional && !l.kind.matches("flight|passport|text"))
                return new Quote(0, 0, "Please choose " + l.display.en);
            if (l.kind.equals("departure") && !v.isEmpty()) {
                Station s = l.stations.stream().filter(x -> x.value().equals(v)).findFirst().orElse(null);
                if (s == null) return new Quote(0, 0, "Unknown pick-up point " + v);
                if (!t.dates(s).contains(date)) return new Quote(0, 0, "The pick-up point is not available on " + date);
            }
            if (l.kind.equals("choice") && !v.isEmpty()) {
                Option o = l.options.stream().filter(x -> x.value.equals(v) || v.replaceAll("<[^>]*>", "").equals(x.value)).findFirst().orElse(null);
                if (o == null) return new Quote(0, 0, "Unknown choice for " + l.display.en);
                perPerson += o.price;
            }
        }
        if (t.label("flight") != null && trip.flight == null) return new Quote(0, 0, "Please enter the flight information");
        double total = 0;
        int people = 0;
        if (t.roomBased && !trip.roomBased) return new Quote(0, 0, "Please choose rooms");
        for (List<Store.Pax> room : trip.rooms) {
            int adults = 0, children = 0, infants = 0;
            for (Store.Pax p : room) {
                // Every traveller, infants included, pays the price for their type plus the sum of
                // the chosen option prices. Example: adult 100, infant 0, an option at 20 and
                // single 30 give a total of 120 + 20 + 30 = 170 for a room of one adult and one
                // infant. The 30 is added because only one non-infant is in the room.
                total += t.price(p.type) + perPerson;
                if ("child".equals(p.type)) children++; else if ("infant".equals(p.type)) infants++; else adults++;
            }
            people += room.size();
            if (t.roomBased) {
                if (room.isEmpty()) return new Quote(0, 0, "Every room needs a traveller");
                if (adults < lim(t, "min_adult", 1) || adults > lim(t, "max_adult", 2) || children > lim(t, "max_child", 0)
                        || infants > lim(t, "max_infant", 2) || room.size() > lim(t, "max_people", 4))
                    return new Quote(0, 0, "Too many or too few travellers in one room");
                if (room.size() - infants == 1) total += t.single;
            }
        }
        if (people == 0) return new Quote(0, 0, "Please add travellers");
        if (!t.roomBased && people < lim(t, "people_minimum", 1)) return new Quote(0, 0, "Not enough travellers");
        return new Quote(total, people, null);
    }

    private static int lim(Tour t, String a, int dflt) {
        return attr(t.e, a).isEmpty() ? dflt : num(attr(t.e, a));
    }
}
