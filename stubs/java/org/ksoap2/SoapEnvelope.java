/*
 * Small stand-in for the ksoap2 library (org.ksoap2), which is not served here. It has only the
 * members the app calls (CompanyBaseWebService.soapWebservice); see HttpTransportSE.
 */
package org.ksoap2;

/** A SOAP envelope: the outgoing body object and, after a call, the parsed incoming one. */
public class SoapEnvelope {
    /** SOAP 1.1. */
    public static final int VER11 = 110;

    /** The object written into the request body (a SoapObject). */
    public Object bodyOut;
    /** The first element of the reply body, as a SoapObject, once a call has returned. */
    public Object bodyIn;
    /** The SOAP version given to the constructor. */
    public int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
