package stubserver;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Small XML/JSON/text helpers for the stand-in backend (part of stubserver.BackendServer). */
final class Util {
    private Util() {}

    static String esc(Object o) {
        String s = o == null ? "" : o.toString();
        StringBuilder b = new StringBuilder(s.length() + 16);
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '"': b.append("&quot;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }

    /** {@code <tag>escaped value</tag>}; never a self-closing tag (the client cuts on literal tags). */
    static String el(String tag, Object value) {
        return "<" + tag + ">" + esc(value) + "</" + tag + ">";
    }

    /** Raw content of the first {@code <tag>} element (nesting of the same name respected), or null. */
    static String inner(String xml, String tag) {
        if (xml == null) return null;
        Matcher m = Pattern.compile("<(/?)" + Pattern.quote(tag) + "(\\s[^>]*)?(/?)>").matcher(xml);
        int start = -1, depth = 0;
        while (m.find()) {
            boolean close = !m.group(1).isEmpty(), empty = !m.group(3).isEmpty();
            if (start < 0) {
                if (close) continue;
                if (empty) return "";
                start = m.end();
                depth = 1;
            } else if (!empty) {
                depth += close ? -1 : 1;
                if (depth == 0) return xml.substring(start, m.start());
            }
        }
        return start < 0 ? null : xml.substring(start);
    }

    /** Text value of {@code <tag>}: CDATA unwrapped or entities decoded, trimmed; "" when absent. */
    static String text(String xml, String tag) {
        String v = inner(xml, tag);
        if (v == null) return "";
        return v.contains("<![CDATA[") ? cdata(v).trim() : unescape(v).trim();
    }

    static String cdata(String s) {
        if (s == null) return "";
        Matcher m = Pattern.compile("(?s)<!\\[CDATA\\[(.*?)]]>").matcher(s);
        StringBuilder b = new StringBuilder();
        while (m.find()) m.appendReplacement(b, Matcher.quoteReplacement(m.group(1)));
        m.appendTail(b);
        return b.toString();
    }

    static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }

    /** JSON string literal; every non-ASCII char is written as a \\u escape, so any charset can carry it. */
    static String json(Object o) {
        String s = o == null ? "" : o.toString();
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20 || c > 0x7e) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        if (s == null) return out;
        for (String p : s.split(";")) if (!p.trim().isEmpty()) out.add(p.trim());
        return out;
    }

    /** Parses "yyyy-M-d" (padded or not, extra text after the day ignored) or "M/d/yyyy"; null if not a date. */
    static LocalDate date(String s) {
        if (s == null) return null;
        Matcher m = Pattern.compile("^\\s*(\\d{4})-(\\d{1,2})-(\\d{1,2})").matcher(s);
        Matcher us = Pattern.compile("^\\s*(\\d{1,2})/(\\d{1,2})/(\\d{4})").matcher(s);
        try {
            if (m.find()) return LocalDate.of(num(m.group(1)), num(m.group(2)), num(m.group(3)));
            if (us.find()) return LocalDate.of(num(us.group(3)), num(us.group(1)), num(us.group(2)));
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    static int num(String s) {
        return Integer.parseInt(s.trim());
    }

    static double dbl(String s, double dflt) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    /** Compares dotted versions number by number ("1.0.9" before "1.0.10"); a missing or unreadable number counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Double.compare(i < x.length ? dbl(x[i], 0) : 0, i < y.length ? dbl(y[i], 0) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static Document parse(String xml) {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.trim().getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }

    static String local(Node n) {
        String l = n.getLocalName();
        return l != null ? l : n.getNodeName().replaceFirst(".*:", "");
    }

    static List<Element> kids(Element e) {
        List<Element> out = new ArrayList<>();
        if (e == null) return out;
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element) out.add((Element) n);
        return out;
    }

    static Element kid(Element e, String name) {
        for (Element k : kids(e)) if (local(k).equals(name)) return k;
        return null;
    }

    static String kidText(Element e, String name) {
        Element k = kid(e, name);
        return k == null ? "" : k.getTextContent().trim();
    }

    static List<Element> all(Element e, String name) {
        List<Element> out = new ArrayList<>();
        if (e == null) return out;
        for (Element k : kids(e)) {
            if (local(k).equals(name)) out.add(k);
            out.addAll(all(k, name));
        }
        return out;
    }

    /** Leaf children of an element as name → text (elements with children are skipped). */
    static Map<String, String> leaves(Element e) {
        Map<String, String> m = new LinkedHashMap<>();
        for (Element k : kids(e)) if (kids(k).isEmpty()) m.put(local(k), k.getTextContent().trim());
        return m;
    }

    static String attr(Element e, String name) {
        return e == null ? "" : e.getAttribute(name).trim();
    }
}
