/*
 * Small stand-in for the ksoap2 library (org.ksoap2), which is not served here. It has only the
 * members the app calls (CompanyBaseWebService.soapWebservice): it writes the SOAP 1.1 envelope
 * from the SoapObject's properties, POSTs it over HttpURLConnection (Content-Type
 * text/xml;charset=utf-8, SOAPAction header, the given timeout) and parses the reply's first body
 * element into a SoapObject set as envelope.bodyIn.
 */
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xml.sax.SAXException;

/** SOAP over HTTP with java.net. */
public class HttpTransportSE {
    private final String url;
    private final int timeout;
    /** Kept for source compatibility; this stand-in keeps no request/response dumps. */
    public boolean debug;

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    /**
     * Sends envelope.bodyOut with the given SOAPAction and sets envelope.bodyIn from the reply.
     * Throws IOException on a connection problem, an HTTP status other than 200/202, or a Fault.
     */
    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, SAXException {
        byte[] request = envelope.writeRequest().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(timeout);
            c.setReadTimeout(timeout);
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("User-Agent", "ksoap2-stand-in");
            c.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : soapAction);
            c.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            c.setRequestProperty("Connection", "close");
            c.setFixedLengthStreamingMode(request.length);
            OutputStream out = c.getOutputStream();
            out.write(request);
            out.close();
            int status = c.getResponseCode();
            if (status != 200 && status != 202) throw new IOException("HTTP request failed, HTTP status: " + status);
            envelope.readResponse(readAll(c.getInputStream()));
        } finally {
            c.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }
}
