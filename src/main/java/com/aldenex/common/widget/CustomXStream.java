package com.aldenex.common.widget;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.HierarchicalStreamDriver;

/**
 * XStream set up for the apps' own models: their classes (com.quarevel, com.galvalix, com.aldenex)
 * are allowed by the security framework, and elements without a matching field are skipped, so a
 * server reply may carry more than the model reads. Annotations are not processed; callers alias
 * and omit explicitly.
 */
public class CustomXStream extends XStream {

    public CustomXStream() {
        super();
        setUp();
    }

    public CustomXStream(HierarchicalStreamDriver driver) {
        super(driver);
        setUp();
    }

    private void setUp() {
        allowTypesByWildcard(new String[]{"com.quarevel.**", "com.galvalix.**", "com.aldenex.**"});
        ignoreUnknownElements();
    }
}
