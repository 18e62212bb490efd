/*
 * Callback interface through which a dom4j Document is handed to its receiver.
 */
package com.talnodex.convertible;

import org.dom4j.Document;

public interface DocumentCallback {

    void onDocument(Document document);

}
