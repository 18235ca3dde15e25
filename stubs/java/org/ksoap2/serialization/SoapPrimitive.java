/*
 * Replacement for ksoap2's SoapPrimitive (ksoap2 is not served by any registry): the text of a
 * simple SOAP result element, such as an ASMX method's <METHODResult>.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {
    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
