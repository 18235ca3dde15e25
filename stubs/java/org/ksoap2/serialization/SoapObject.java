/*
 * Replacement for ksoap2's SoapObject (ksoap2 is not served by any registry): a SOAP method call,
 * its namespace, name and ordered properties.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    final String namespace;
    final String name;
    final List<String[]> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        properties.add(new String[]{name, value == null ? "" : String.valueOf(value)});
        return this;
    }

    /** The method and its properties, as the app logs them. */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(name).append('{');
        for (String[] property : properties) {
            text.append(property[0]).append('=').append(property[1]).append("; ");
        }
        return text.append('}').toString();
    }
}
