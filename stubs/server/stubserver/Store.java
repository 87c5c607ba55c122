package stubserver;

import static stubserver.Util.*;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The mutable state of the stand-in backend (see BackendServer): users, sessions and orders, plus
 * the order XML/HTML the client reads (B12 purchase_report, B13 summary). All methods synchronized.
 */
final class Store {
    static final List<String> FLIGHT_FIELDS = List.of("arrival_airport", "arrival_airline", "arrival_flight", "arrival_date",
            "arrival_hour", "arrival_minute", "arrival_am_pm", "return_airport", "return_airline", "return_flight", "return_date",
            "return_hour", "return_minute", "return_am_pm", "is_to_be_advised", "no_flight_info_memo");
    static final List<String> PASSPORT_FIELDS = List.of("is_us_citizen", "distinguish_passport", "gender", "birth_date", "country",
            "passport_number", "expiration_date", "issue_date", "emergency_contact_person", "emergency_phone", "us_gender",
            "us_birth_date", "us_id_type", "us_id_number", "us_expiration_date", "us_issue_date", "us_emergency_contact_person",
            "us_emergency_phone");

    static final class User { String id, email, userId, password, first, last, phone; }
    static final class Pax { String type = "adult", name = "", gender = ""; Map<String, String> passport = new LinkedHashMap<>(); }
    static final class Stock {
        String id, name, type, gender, room;
        Map<String, String> passport, flight;
    }
    static final class Order {
        String code, id, entryId, email, customer, phone, contactEmail, tourCode;
        LocalDate service;
        LocalDateTime sold;
        double total;
        final Map<String, String> options = new LinkedHashMap<>();
        final List<Stock> stocks = new ArrayList<>();
    }

    /** The traveller entry sent in travelerDetails (B10/B11), read leniently from the XStream XML. */
    static final class Trip {
        String tourCode = "";
        final Map<String, String> options = new LinkedHashMap<>();
        Map<String, String> flight;
        boolean roomBased;
        final List<List<Pax>> rooms = new ArrayList<>();

        static Trip parse(String xml) {
            Document d = Util.parse(xml);
            if (d == null) return null;
            Element root = d.getDocumentElement();
            Trip t = new Trip();
            List<Element> codes = all(root, "tourCode");
            if (!codes.isEmpty()) t.tourCode = codes.get(0).getTextContent().trim();
            List<Element> option = all(root, "option");
            for (Element k : option.isEmpty() ? List.<Element>of() : kids(option.get(0))) {
                List<Element> sub = kids(k);
                if (!attr(k, "key").isEmpty()) t.options.put(attr(k, "key"), k.getTextContent().trim());
                else if (sub.isEmpty()) t.options.put(local(k), k.getTextContent().trim());
                else if (local(k).equals("entry") && sub.size() == 2 && kids(sub.get(0)).isEmpty() && kids(sub.get(1)).isEmpty())
                    t.options.put(sub.get(0).getTextContent().trim(), sub.get(1).getTextContent().trim());
                else t.flight = flight(leaves(k));
            }
            List<Element> rooms = all(root, "room");
            t.roomBased = !rooms.isEmpty();
            if (t.roomBased) for (Element r : rooms) t.rooms.add(pax(all(r, "passenger")));
            else t.rooms.add(pax(all(root, "passenger")));
            return t;
        }

        private static List<Pax> pax(List<Element> list) {
            List<Pax> out = new ArrayList<>();
            for (Element e : list) {
                Pax p = new Pax();
                if (!kidText(e, "type").isEmpty()) p.type = kidText(e, "type");
                p.name = kidText(e, "name");
                p.gender = kidText(e, "gender");
                p.passport.putAll(leaves(kid(e, "passport")));
                p.passport.keySet().retainAll(PASSPORT_FIELDS);
                out.add(p);
            }
            return out;
        }
    }

    /** Flight fields in client order; "to be advised" clears the flight details and sets a memo. */
    static Map<String, String> flight(Map<String, String> in) {
        Map<String, String> f = new LinkedHashMap<>();
        boolean advised = "1".equals(in.get("is_to_be_advised"));
        for (String k : FLIGHT_FIELDS) f.put(k, advised ? "" : in.getOrDefault(k, ""));
        f.put("is_to_be_advised", advised ? "1" : "0");
        String memo = in.getOrDefault("no_flight_info_memo", "");
        f.put("no_flight_info_memo", advised ? (memo.isEmpty() ? "Flight to be advised" : memo) : "");
        return f;
    }

    private final Catalog catalog;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new LinkedHashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUser = 100, nextOrder = 1, nextStock = 9001;

    Store(Catalog catalog) {
        this.catalog = catalog;
        for (Element e : catalog.users) {
            User u = new User();
            u.id = attr(e, "id");
            u.email = attr(e, "email");
            u.userId = attr(e, "user_id");
            u.password = attr(e, "password");
            u.first = attr(e, "first_name");
            u.last = attr(e, "last_name");
            u.phone = attr(e, "phone");
            users.put(u.email.toLowerCase(), u);
        }
        for (Element e : catalog.orders) seed(e);
    }

    /** A booking from the data file: the listed travellers, the first choice of every option. */
    private void seed(Element e) {
        Catalog.Tour t = catalog.tour(attr(e, "tour"));
        User u = users.get(attr(e, "user").toLowerCase());
        Trip trip = new Trip();
        trip.tourCode = t.code;
        LocalDate day = catalog.today.plusDays(num(attr(e, "day")));
        trip.options.put("date", day.toString());
        for (Catalog.Label l : t.labels) {
            if (l.kind.equals("departure")) trip.options.put(l.name, l.stations.get(0).value());
            if (l.kind.equals("choice")) trip.options.put(l.name, l.options.get(0).value);
        }
        Map<String, List<Pax>> rooms = new LinkedHashMap<>();
        for (Element te : kids(e)) {
            if (local(te).equals("flight")) {
                Map<String, String> f = new LinkedHashMap<>();
                for (String k : FLIGHT_FIELDS) f.put(k, attr(te, k));
                trip.flight = flight(f);
            } else if (local(te).equals("traveller")) {
                Pax p = new Pax();
                p.type = attr(te, "type");
                p.name = attr(te, "name");
                p.gender = attr(te, "gender");
                rooms.computeIfAbsent(attr(te, "room"), k -> new ArrayList<>()).add(p);
            }
        }
        trip.roomBased = t.roomBased;
        trip.rooms.addAll(rooms.values());
        double total = 0;
        for (List<Pax> room : trip.rooms) for (Pax p : room) total += t.price(p.type);
        Order o = book(u, trip, total, u.first, u.last, u.email, u.phone);
        o.sold = catalog.today.plusDays(num(attr(e, "sold"))).atTime(10, 15, 0);
    }

    // ---------------------------------------------------------------- users and sessions

    synchronized String register(Map<String, String> f) {
        String email = f.getOrDefault("email", "").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return "Please enter a valid email address";
        if (f.getOrDefault("password", "").isEmpty()) return "Please enter a password";
        if (users.containsKey(email.toLowerCase())) return "Email already registered";
        User u = new User();
        u.id = String.valueOf(nextUser++);
        u.email = email;
        u.userId = f.getOrDefault("userId", "");
        u.password = f.get("password");
        u.first = f.getOrDefault("firstName", "");
        u.last = f.getOrDefault("lastName", "");
        u.phone = f.getOrDefault("phone", "");
        users.put(email.toLowerCase(), u);
        return null;
    }

    /** The user whose email or user id is name and whose password matches, else null. */
    synchronized User login(String name, String password) {
        User u = user(name);
        return u != null && u.password.equals(password) ? u : null;
    }

    synchronized User user(String emailOrId) {
        if (emailOrId == null || emailOrId.isBlank()) return null;
        User u = users.get(emailOrId.trim().toLowerCase());
        if (u != null) return u;
        for (User x : users.values()) if (!x.userId.isEmpty() && x.userId.equals(emailOrId.trim())) return x;
        return null;
    }

    synchronized String newSession(User u) {
        String token = String.format("%032x", new java.math.BigInteger(128, random));
        sessions.put(token, u.email.toLowerCase());
        return token;
    }

    synchronized User session(String token) {
        String email = token == null ? null : sessions.get(token.trim());
        return email == null ? null : users.get(email);
    }

    /** The session section of B1/B3 as XmlParseTool.setSession reads it. */
    synchronized String loginXml(User u, String token) {
        long upcoming = orders.stream().filter(o -> u.email.equalsIgnoreCase(o.email) && !o.service.isBefore(catalog.today)).count();
        return "<login_response>" + el("status", "1") + el("cookie_string", token) + el("id", u.id) + el("account_type", "member")
                + el("email", u.email) + "<address>" + el("first_name", u.first) + el("last_name", u.last) + el("phone", u.phone)
                + "</address>" + el("upcoming_itineraries_count", upcoming) + "</login_response>";
    }

    // ---------------------------------------------------------------- orders

    synchronized Order book(User u, Trip trip, double total, String first, String last, String email, String phone) {
        Catalog.Tour t = catalog.tour(trip.tourCode);
        Order o = new Order();
        int n = nextOrder++;
        o.code = "QV" + (100000 + n);
        o.id = String.valueOf(5000 + n);
        o.entryId = String.valueOf(7000 + n);
        o.email = u == null ? null : u.email;
        o.customer = (first + " " + last).trim();
        o.contactEmail = email;
        o.phone = phone;
        o.tourCode = t.code;
        o.service = date(trip.options.get("date"));
        o.sold = LocalDateTime.now().withNano(0);
        o.total = total;
        for (Catalog.Label l : t.labels)
            if (!l.kind.matches("flight|passport") && !trip.options.getOrDefault(l.name, "").isBlank())
                o.options.put(l.name, trip.options.get(l.name).trim());
        int roomNo = 1;
        for (List<Pax> room : trip.rooms) {
            for (Pax p : room) {
                Stock s = new Stock();
                s.id = String.valueOf(nextStock++);
                s.name = p.name.isBlank() ? o.customer : p.name.trim();
                s.type = p.type;
                s.gender = p.gender;
                s.room = t.roomBased ? String.valueOf(roomNo) : "";
                s.passport = new LinkedHashMap<>(p.passport);
                if (t.label("flight") != null) s.flight = flight(trip.flight == null ? Map.of("is_to_be_advised", "1") : trip.flight);
                o.stocks.add(s);
            }
            roomNo++;
        }
        orders.add(o);
        return o;
    }

    synchronized List<Order> orders() {
        return new ArrayList<>(orders);
    }

    /** The user's order with this order code. */
    synchronized Order find(User u, String code) {
        Order found = null;
        for (Order o : orders)
            if (u != null && u.email.equalsIgnoreCase(o.email) && o.code.equals(code)) found = o;
        return found;
    }

    /** B14: sets the flight of the named stocks of the user's orders; returns how many changed. */
    synchronized int editFlight(User u, List<String> stockIds, Map<String, String> flightInfo) {
        int n = 0;
        for (Order o : orders) {
            if (u == null || !u.email.equalsIgnoreCase(o.email) || catalog.tour(o.tourCode).label("flight") == null) continue;
            for (Stock s : o.stocks) if (stockIds.contains(s.id)) { s.flight = flight(flightInfo); n++; }
        }
        return n;
    }

    /** B12: the user's orders whose service date is in [from, to] (null = open) in XmlParseTool's nested form. */
    synchronized String purchaseReport(User u, LocalDate from, LocalDate to, boolean zh) {
        StringBuilder b = new StringBuilder("<orders>");
        Set<Catalog.Tour> tours = new LinkedHashSet<>();
        List<Order> list = new ArrayList<>();
        for (Order o : orders)
            if (u.email.equalsIgnoreCase(o.email) && (from == null || !o.service.isBefore(from)) && (to == null || !o.service.isAfter(to)))
                list.add(o);
        list.sort((x, y) -> x.service.compareTo(y.service));
        for (Order o : list) {
            Catalog.Tour t = catalog.tour(o.tourCode);
            tours.add(t);
            boolean past = o.service.isBefore(catalog.today);
            b.append("<sales>").append(el("order_id", o.id)).append(el("sale_date", o.sold.toLocalDate()))
                    .append(el("sale_time", o.sold.format(DateTimeFormatter.ofPattern("HH:mm:ss")))).append(el("customer_name", o.customer))
                    .append(el("customer_home_phone", o.phone)).append(el("customer_email", o.contactEmail)).append(el("order_code", o.code))
                    .append("<entries><sales_entry>").append(el("entry_id", o.entryId)).append(el("pid", t.pid))
                    .append(el("service_date", o.service)).append(el("itinerary_id", "IT" + o.id)).append(el("sold_amount", money(o.total)))
                    .append(el("status_name", past ? "Completed" : "Confirmed"))
                    .append(el("enable_flight_info_edit", t.label("flight") != null && !past ? "1" : "0")).append("<stocks>");
            for (Stock s : o.stocks) {
                b.append("<sold_stock>").append(el("stock_id", s.id)).append(el("sold_to_name", s.name)).append(el("cn", "C" + s.id))
                        .append(el("hidden", "0")).append(el("people_type", s.type)).append(el("gender", s.gender))
                        .append(el("room_no", s.room)).append("<description>");
                o.options.forEach((k, v) -> b.append(el("description_" + k, v)));
                b.append("</description>");
                if (!s.passport.isEmpty()) {
                    b.append("<passport>");
                    s.passport.forEach((k, v) -> b.append(el(k, v)));
                    b.append("</passport>");
                }
                if (s.flight != null) {
                    b.append("<flight_info>");
                    s.flight.forEach((k, v) -> b.append(el(k, v)));
                    b.append("</flight_info>");
                }
                b.append("</sold_stock>");
            }
            b.append("</stocks></sales_entry></entries></sales>");
        }
        b.append("</orders><products>");
        StringBuilder vendors = new StringBuilder(), stations = new StringBuilder(), airports = new StringBuilder();
        Set<String> vendorIds = new LinkedHashSet<>(), airportIds = new LinkedHashSet<>();
        for (Catalog.Tour t : tours) {
            b.append("<product>").append(el("product_id", t.pid)).append(el("p_type", "tour")).append(el("product_name", t.name.in(zh)))
                    .append(el("product_vendor", t.vendor)).append(el("tour_code", t.code)).append(el("is_room_based", t.roomBased ? "1" : "0"))
                    .append(el("airport_pick_up_tip", t.airportTip)).append("<labels>");
            StringBuilder stops = new StringBuilder("<stops>"), airportStops = new StringBuilder("<airport_stops>");
            for (Catalog.Label l : t.labels) {
                if (l.kind.equals("passport")) continue;
                b.append("<label>").append(el("label_name", l.display.in(zh))).append(el("alias", l.name))
                        .append(l.kind.equals("flight") ? el("type", "flight-info") : "").append("</label>");
                for (Catalog.Station s : l.stations) {
                    stops.append("<bus_stop>").append(el("bss_id", s.id)).append(el("is_arrival", "0")).append(el("option_value", s.value()))
                            .append(el("ad_time", "")).append(el("ss_time", s.time)).append("</bus_stop>");
                    stations.append("<bus_station>").append(el("aid", s.id)).append(el("latitude", s.lat)).append(el("longitude", s.lng))
                            .append(el("station_name", s.name)).append(el("landmark", s.address)).append("</bus_station>");
                }
                for (String a : l.airports) {
                    airportIds.add(a);
                    for (String ret : List.of("0", "1"))
                        airportStops.append("<airport_stop>").append(el("airport_id", a)).append(el("is_return", ret)).append("</airport_stop>");
                }
            }
            b.append("</labels>").append(stops).append("</stops>").append(airportStops)
                    .append("</airport_stops><not_need_flight_options></not_need_flight_options></product>");
            vendorIds.add(t.vendor);
        }
        for (String v : vendorIds)
            vendors.append("<vendor>").append(el("id", v)).append(el("short_name", catalog.vendors.getOrDefault(v, v)))
                    .append(el("disable_service_date", "0")).append("</vendor>");
        for (String a : airportIds)
            airports.append("<airport>").append(el("aid", a)).append(el("name", catalog.airports.getOrDefault(a, a))).append("</airport>");
        return b.append("</products><vendors>").append(vendors).append("</vendors><bus_stations>").append(stations)
                .append("</bus_stations><airports>").append(airports).append("</airports>").toString();
    }

    /** B13: the order as a small HTML page. */
    synchronized String summaryHtml(Order o, boolean zh) {
        if (o == null) return "<p>No order found.</p>";
        Catalog.Tour t = catalog.tour(o.tourCode);
        StringBuilder people = new StringBuilder();
        for (Stock s : o.stocks) people.append(people.length() > 0 ? ", " : "").append(s.name).append(" (").append(s.type).append(')');
        StringBuilder b = new StringBuilder("<h3>Order ").append(esc(o.code)).append("</h3><table>");
        row(b, "Tour", t.name.in(zh) + " (" + t.code + ")");
        row(b, "Departure date", o.service.toString());
        for (Catalog.Label l : t.labels) if (o.options.containsKey(l.name) && !l.kind.equals("date")) row(b, l.display.in(zh), o.options.get(l.name));
        row(b, "Travellers", people.toString());
        row(b, "Total", "$" + money(o.total));
        row(b, "Status", o.service.isBefore(catalog.today) ? "Completed" : "Confirmed");
        return b.append("</table>").toString();
    }

    private static void row(StringBuilder b, String k, String v) {
        b.append("<tr><td>").append(esc(k)).append("</td><td>").append(esc(v)).append("</td></tr>");
    }
}
