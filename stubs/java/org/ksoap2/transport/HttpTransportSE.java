/*
 * Replacement for ksoap2's HttpTransportSE (ksoap2 is not served by any registry): POSTs the envelope's
 * SOAP 1.1 request to the URL with its SOAPAction header and timeout, and puts the text of the answer's
 * <METHODResult> element into the envelope as a SoapPrimitive. A SOAP fault or an HTTP error is an IOException.
 */
package org.ksoap2.transport;

import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

public class HttpTransportSE {
    private final String url;
    private final int timeout;

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
        byte[] body = envelope.toXml().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        int code = connection.getResponseCode();
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        byte[] answer = in == null ? new byte[0] : readAll(in);
        connection.disconnect();

        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(answer));
        } catch (Exception e) {
            throw new IOException("HTTP " + code + ": not a SOAP answer", e);
        }
        NodeList faults = document.getElementsByTagNameNS(SoapSerializationEnvelope.ENV, "Fault");
        if (faults.getLength() > 0) {
            NodeList reason = document.getElementsByTagName("faultstring");
            throw new IOException("SOAP fault: " + (reason.getLength() > 0 ? reason.item(0).getTextContent() : ""));
        }
        if (code >= 400) {
            throw new IOException("HTTP " + code);
        }
        NodeList result = document.getElementsByTagNameNS("*", envelope.methodName() + "Result");
        if (result.getLength() == 0) {
            throw new IOException("no " + envelope.methodName() + "Result in the answer");
        }
        envelope.setResponse(new SoapPrimitive(result.item(0).getTextContent()));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }
}
