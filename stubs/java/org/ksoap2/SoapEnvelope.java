/*
 * Replacement for the SOAP client library ksoap2, which no package registry serves: only the members
 * this app calls. SoapEnvelope holds the SOAP version constant the app passes.
 */
package org.ksoap2;

public class SoapEnvelope {
    /** SOAP 1.1, the version the app's ASMX calls use. */
    public static final int VER10 = 100;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
}
