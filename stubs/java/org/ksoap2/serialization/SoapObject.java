/*
 * Small stand-in for the ksoap2 library (org.ksoap2), which is not served here. It has only the
 * members the app calls (CompanyBaseWebService.soapWebservice); see HttpTransportSE.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/** An element with a namespace, a name and simple (name, text) properties, in insertion order. */
public class SoapObject {
    final String namespace;
    final String name;
    final List<String[]> properties = new ArrayList<String[]>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    /** Adds a property; a null value is kept as "". */
    public SoapObject addProperty(String name, String value) {
        properties.add(new String[] {name, value == null ? "" : value});
        return this;
    }

    /** As in ksoap2: name + "{" + (prop + "=" + value + "; ")* + "}". */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder(name).append('{');
        for (String[] p : properties) b.append(p[0]).append('=').append(p[1]).append("; ");
        return b.append('}').toString();
    }
}
