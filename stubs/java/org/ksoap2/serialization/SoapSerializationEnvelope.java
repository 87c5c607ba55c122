/*
 * Small stand-in for the ksoap2 library (org.ksoap2), which is not served here. It has only the
 * members the app calls (CompanyBaseWebService.soapWebservice), plus the two methods
 * HttpTransportSE uses to write the request and read the reply.
 */
package org.ksoap2.serialization;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/** A SOAP 1.1 envelope whose body is one SoapObject with string properties. */
public class SoapSerializationEnvelope extends SoapEnvelope {
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** .NET style: the body element's namespace as the default namespace, children unprefixed. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    /** The request document for bodyOut, as ksoap2 writes it (string properties typed d:string). */
    public String writeRequest() {
        SoapObject o = (SoapObject) bodyOut;
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"")
                .append(" xmlns:d=\"http://www.w3.org/2001/XMLSchema\"")
                .append(" xmlns:c=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:v=\"").append(ENV).append("\">")
                .append("<v:Header /><v:Body>");
        String tag = dotNet ? o.name : "n0:" + o.name;
        b.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(o.namespace))
                .append("\" id=\"o0\" c:root=\"1\">");
        for (String[] p : o.properties)
            b.append('<').append(p[0]).append(" i:type=\"d:string\">").append(escape(p[1])).append("</").append(p[0]).append('>');
        return b.append("</").append(tag).append("></v:Body></v:Envelope>").toString();
    }

    /**
     * Reads a reply and sets bodyIn to its first body element as a SoapObject whose properties
     * are that element's child elements (text content as value). A SOAP Fault is thrown as an
     * IOException.
     */
    public void readResponse(byte[] xml) throws IOException, SAXException {
        Document doc;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            try {
                f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (Exception ignored) {
                // not every parser knows the feature
            }
            doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
        } catch (ParserConfigurationException e) {
            throw new IOException(e);
        }
        Element body = null;
        for (Element e = first(doc.getDocumentElement()); e != null; e = next(e))
            if ("Body".equals(local(e))) body = e;
        Element result = first(body);
        if (result == null) throw new IOException("SOAP reply without a body element");
        if ("Fault".equals(local(result))) throw new IOException("SOAP Fault: " + result.getTextContent().trim());
        SoapObject o = new SoapObject(result.getNamespaceURI(), local(result));
        for (Element p = first(result); p != null; p = next(p)) o.addProperty(local(p), p.getTextContent());
        bodyIn = o;
    }

    private static Element first(Node parent) {
        if (parent == null) return null;
        Node n = parent.getFirstChild();
        while (n != null && !(n instanceof Element)) n = n.getNextSibling();
        return (Element) n;
    }

    private static Element next(Node e) {
        Node n = e.getNextSibling();
        while (n != null && !(n instanceof Element)) n = n.getNextSibling();
        return (Element) n;
    }

    private static String local(Node n) {
        String l = n.getLocalName();
        return l != null ? l : n.getNodeName().substring(n.getNodeName().indexOf(':') + 1);
    }

    private static String escape(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : (s == null ? "" : s).toCharArray()) {
            if (c == '&') b.append("&amp;");
            else if (c == '<') b.append("&lt;");
            else if (c == '>') b.append("&gt;");
            else if (c == '"') b.append("&quot;");
            else b.append(c);
        }
        return b.toString();
    }
}
