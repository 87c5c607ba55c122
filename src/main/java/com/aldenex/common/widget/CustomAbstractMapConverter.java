/*
 * Converts between XStream maps and flat child elements. marshal writes one element per entry, and
 * unmarshal reads the direct children back into a map.
 */
package com.aldenex.common.widget;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Writes a Map&lt;String,String&gt; as one child element per entry, named by the key and holding
 * the value as text: {date=2016-06-09} becomes &lt;date&gt;2016-06-09&lt;/date&gt;. Reading turns
 * such children back into entries, in document order.
 */
public class CustomAbstractMapConverter implements Converter {

    @Override
    public boolean canConvert(Class type) {
        // Claims every Map type, not only String-to-String maps.
        return type != null && Map.class.isAssignableFrom(type);
    }

    @Override
    public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
        for (Object o : ((Map<?, ?>) source).entrySet()) {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) o;
            // The key's text becomes the element name.
            writer.startNode(String.valueOf(entry.getKey()));
            // A null value is written as an empty element, and it reads back as "" rather than
            // null.
            if (entry.getValue() != null) {
                writer.setValue(String.valueOf(entry.getValue()));
            }
            writer.endNode();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        Map<String, String> map;
        Class<?> type = context.getRequiredType();
        try {
            // An interface such as Map gets a LinkedHashMap. A concrete map class is built with
            // its no-arg constructor, and any failure there falls back to LinkedHashMap.
            map = type.isInterface() ? new LinkedHashMap<String, String>() : (Map<String, String>) type.newInstance();
        } catch (Exception e) {
            map = new LinkedHashMap<String, String>();
        }
        while (reader.hasMoreChildren()) {
            reader.moveDown();
            // If a child name repeats, the later value overwrites the earlier one.
            map.put(reader.getNodeName(), reader.getValue());
            reader.moveUp();
        }
        return map;
    }
}
