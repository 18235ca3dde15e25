/*
 * Replacement for ksoap2's SoapSerializationEnvelope (ksoap2 is not served by any registry): writes the
 * SOAP 1.1 request envelope for the outgoing SoapObject and keeps the parsed response.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** .NET (ASMX) style: the method's children are qualified by the method's namespace. */
    public boolean dotNet;

    SoapObject bodyOut;
    Object bodyIn;

    /** version: SoapEnvelope.VER10, the only one the app passes. */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    /** The result of the last call: a SoapPrimitive holding the method's result text. */
    public Object getResponse() {
        return bodyIn;
    }

    public void setResponse(Object response) {
        bodyIn = response;
    }

    public String toXml() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>")
                .append('<').append(bodyOut.name).append(" xmlns=\"").append(escape(bodyOut.namespace)).append("\">");
        for (String[] property : bodyOut.properties) {
            xml.append('<').append(property[0]).append('>').append(escape(property[1]))
                    .append("</").append(property[0]).append('>');
        }
        return xml.append("</").append(bodyOut.name).append("></soap:Body></soap:Envelope>").toString();
    }

    public String methodName() {
        return bodyOut.name;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
