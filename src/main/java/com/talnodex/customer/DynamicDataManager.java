/*
 * Handles module data exchanged as XML. It parses responses into elements, maps or single
 * attribute values, and swaps each nested element's value and original attributes. It also starts
 * background threads that upload a document or fetch, request and store module content. Results
 * return to the caller through the Handler given at construction, using message codes such as
 * 1048592, 1048593, 1048595 and 0x100020. requestModuleData posts to the server; on success,
 * ModuleRequestCallback stores the response through updateModule and then reports it.
 */
package com.talnodex.customer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestParams;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.db.DbOperator;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class DynamicDataManager {
    /**
     * context and handler are package-visible so the worker threads and callback in this package
     * can reach them.
     */
    Context context;
    Handler handler;
    String dataCode;
    /**
     * Created in the constructor from the same context.
     */
    public OperatorRecordHandler cache;
    private DbOperator settings;

    public DynamicDataManager(Context c, Handler h) {
        // These null assignments are replaced by the constructor arguments on the following lines.
        cache = null;
        context = null;
        handler = null;
        settings = null;
        context = c;
        handler = h;
        cache = new OperatorRecordHandler(c);
        settings = DbOperator.getInstance(context);
    }


    public void setDataCode(String code) {
        dataCode = code;
    }

    // external entities and DTDs resolve to empty input
    private static Document parseXml(String text) throws DocumentException {
        // Each call uses a new SAXReader; malformed text raises DocumentException, which every
        // caller here catches and prints.
        SAXReader reader = new SAXReader();
        reader.setEntityResolver(new EntityResolver() {
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        return reader.read(new StringReader(text));
    }

    /**
     * Returns the root's direct children in document order; text that cannot be parsed gives an
     * empty list.
     */
    public ArrayList<Element> parseElements(String downResponse) {
        ArrayList list = new ArrayList();
        try {
            Document doc = parseXml(downResponse);
            Element root = doc.getRootElement();
            Iterator it = root.elementIterator();
            while (it.hasNext()) {
                Element element = (Element) it.next();
                list.add(element);
            }
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns the value attribute of the first direct child whose metadata_column_code equals
     * columnCode. The result is null if that child has no value attribute, and an empty string
     * when nothing matches or parsing fails.
     */
    public String findAttributeValue(String downResponse, String columnCode) {
        try {
            Document doc = parseXml(downResponse);
            Element root = doc.getRootElement();
            Iterator it = root.elementIterator();
            while (it.hasNext()) {
                Element element = (Element) it.next();
                String tableName = element.attributeValue("metadata_column_code");
                if (tableName != null && tableName.equals(columnCode)) {
                    String tableValue = element.attributeValue("value");
                    return tableValue;
                }
            }
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the whole tree as XML with value and original swapped below the root, or an empty
     * string if parsing fails.
     */
    public String swapValuesInXml(String downResposne) {
        String formatedXml = "";
        try {
            Document doc = parseXml(downResposne);
            Element root = doc.getRootElement();
            swapAttributes(root);
            formatedXml = root.asXML();
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        return formatedXml;
    }

    /**
     * Unwraps the request one layer at a time: params, then downlinkReqStr or uplinkStr (each a
     * JSON string parsed again), then tsclientdata holding the XML. Valid JSON without
     * tsclientdata falls back to parsing the raw request as XML. A JSON or XML parse failure
     * returns an empty string.
     */
    public String swapValuesFromRequest(String upRequest) {
        String formatedXml = "";
        try {
            JsonObject2 jObj = new JsonObject2(upRequest);
            if (jObj.has("params"))
                jObj = jObj.getJsonObject("params");
            if (jObj.has("downlinkReqStr"))
                jObj = new JsonObject2(jObj.getString("downlinkReqStr"));
            if (jObj.has("uplinkStr"))
                jObj = new JsonObject2(jObj.getString("uplinkStr"));
            String nmlXml = upRequest;
            if (jObj.has("tsclientdata"))
                nmlXml = jObj.getString("tsclientdata");
            Document doc = parseXml(nmlXml);
            Element root = doc.getRootElement();
            swapAttributes(root);
            formatedXml = root.asXML();
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (JsonException e) {
            e.printStackTrace();
        }
        return formatedXml;
    }

    /**
     * Visits every descendant of the element passed in, but leaves that element's own attributes
     * unchanged.
     */
    private void swapAttributes(Element element) {
        Iterator it = element.elementIterator();
        while (it.hasNext()) {
            Element childItem = (Element) it.next();
            // original is read first because the next line overwrites it; for example, value="5"
            // original="3" becomes value="3" original="5".
            String childValue = childItem.attributeValue("original");
            childItem.addAttribute("original", childItem.attributeValue("value"));
            childItem.addAttribute("value", childValue);
            swapAttributes(childItem);
        }
    }

    /**
     * Builds one map per direct child with keys id, type, value, sumid and showsum; absent
     * attributes map to null.
     */
    public ArrayList<HashMap<String, String>> parseToMaps(String downResposne) {
        ArrayList list = new ArrayList();
        try {
            Document doc = parseXml(downResposne);
            Element root = doc.getRootElement();
            Iterator it = root.elementIterator();
            while (it.hasNext()) {
                Element element = (Element) it.next();
                HashMap map = new HashMap();
                map.put("id", element.attributeValue("id"));
                map.put("type", element.attributeValue("type"));
                map.put("value", element.attributeValue("value"));
                map.put("sumid", element.attributeValue("sumid"));
                map.put("showsum", element.attributeValue("showsum"));
                list.add(map);
            }
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        return list;
    }

    public void processDocument(Document doc, String uplinkStr) {
        // The upload runs on a thread named DynamicHandler so the caller is not blocked.
        Thread thread = new Thread(new XmlUploadTask(this, doc, uplinkStr), "DynamicHandler");

        thread.start();
    }

    /**
     * Offline, sends code 1048595 to the handler without posting. Online, the callback later
     * reports 1048592 on success or 1048593 on failure.
     */
    public void requestModuleData(final String code, final String moduleId) {
        if (TimeUtils.isNetworkAvailable(context)) {
            HttpClient client = SOSApplication.getAppManager();
            RequestParams params = new RequestParams();
            params.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(context));
            params.put("moduleId", moduleId);
            params.put("code", code);

            client.post(context, ApiUrls.getAahDetailInfoUrl(), params, new ModuleRequestCallback(this, code, moduleId));
        } else {
            android.os.Message message = handler.obtainMessage();
            message.what = 1048595;
            handler.sendMessage(message);
        }
    }

    /**
     * Called from ModuleRequestCallback.onSuccess; stores the response through
     * WorkHistoryLoader.saveDetail on a worker thread.
     */
    final void updateModule(String responce, String code, String moduleId) {
        (new ModuleUpdateThread(this, responce, code, moduleId)).start();
    }

    /**
     * Reads stored detail XML on a worker thread; the result arrives at the handler as code
     * 0x100020.
     */
    public void loadModuleContent(String code, String moduleId) {
        (new ModuleFetchThread(this, code, moduleId)).start();
    }

}
