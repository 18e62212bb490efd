package com.talnodex.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the server's upload calls: uplinkdata/uplink.do and tsClientData.do (uplinkStr
 * {type, data}), uplinkdata/uploadLog.do, mobile/upload.do (a dynamic form record as XML in
 * tsclientdata, with photos), the form record detail (mobile/aah_detailinfor.do,
 * getDetailInformation.do), the module configuration (mobile/downloadByConfName.do.do),
 * mobile/customer/* and mobile/employee/* updates, feedback, and files/<name> (uploaded files).
 * Each upload is stored; check-ins, visits, contacts and customers go where later syncs read them.
 * Under mobile/ it also plays the plugin server (the app's plugin-server setting pointed there):
 * hqapp/api/checkversion (the plugin list), hqappmarket/market.php and hqapp/plugin/<id>.html (pages).
 */
final class UplinkApi {
    private final Store store;
    private final StubServer.Req req;
    private JSONObject emp;

    UplinkApi(Store store, StubServer.Req req) {
        this.store = store;
        this.req = req;
    }

    Object call(String family, String name) throws JSONException {
        if ("files".equals(family)) {
            return store.files.get(name);
        }
        emp = store.emp(req.get("deviceId"));
        JSONObject out;
        switch (name) {
            case "uplink":
            case "tsClientData":
                if (!req.get("tsclientdata").isEmpty()) {
                    return record(req.get("tsclientdata"));
                }
                return uplink(req.json("uplinkStr"));
            case "uploadLog":
            case "uploadEmplFeedback":
                saveFiles();
                store.add(name, Store.obj("_emp", empCode(), "params", new JSONObject(req.params)));
                return Store.ok();
            case "upload":
                return record(req.get("tsclientdata"));
            case "callbackMessageStatus":
                store.add("messageStatus", Store.obj("body", Store.parse(req.body)));
                return Store.ok();
            case "aah_detailinfor":
            case "getDetailInformation": {
                JSONObject r = store.find("record", "code", req.get("code"));
                if (r == null) {
                    r = store.find("record", "customerCode", req.get("code"));
                }
                if (r == null) {
                    return "<root/>";
                }
                if (req.get("kind").isEmpty()) {
                    return r.optString("xml");
                }
                // A detail "kind" (order, promotion) is read as a template: each item's value holds its field
                // configuration, its text the entry.
                try {
                    org.dom4j.Document doc = org.dom4j.DocumentHelper.parseText(r.optString("xml"));
                    asTemplate(doc.getRootElement());
                    return doc.asXML();
                } catch (org.dom4j.DocumentException e) {
                    throw new JSONException(e.getMessage());
                }
            }
            case "downloadByConfName.do":
                return Store.obj("xml", store.modulesXml, "lastUpdateTime", String.valueOf(store.modulesTime));
            case "customer/updateCustomerRemarks":
            case "customer/updateCustomerPicAndDes":
            case "customer/updateCustomerPoiNew":
                return updateCustomer(name);
            case "customer/setTopCustomerIncludeOwner":
                return ref("syncCustomeTopRef", "customerCode", "isTop");
            case "customer/setFollowCustomerIncludeOwner":
                return ref("syncCustomeFollowRef", "customerCode", "isFollow");
            case "customer/getCustomerDetailInfoV40":
            case "customer/queryCustomerVisitPlanAndWorkTask":
                return customerDetail(name);
            case "employee/updateEmployeeAddress":
                if (emp == null) {
                    return Store.fail("1", "账号不存在");
                }
                emp.put("consigneeAddress", req.get("address").isEmpty() ? req.get("consigneeAddress") : req.get("address"));
                return Store.ok();
            case "hqapp/api/checkversion":
                return plugins();
            case "hqappmarket/market.php":
                return market();
            default:
                return name.startsWith(PLUGIN_PAGES) ? pluginPage(name.substring(PLUGIN_PAGES.length())) : null;
        }
    }

    /** The plugin server's pages are served under mobile/, where the app's plugin-server setting points. */
    private static final String PLUGIN_PAGES = "hqapp/plugin/";

    private String pluginBase() {
        return req.host + StubServer.PREFIX + "mobile/" + PLUGIN_PAGES;
    }

    /** The plugin list (checkversion): the enterprise's plugins, each with its page on this server. */
    private Object plugins() throws JSONException {
        if (emp == null || !store.ent.optString("entCode").equals(req.get("entCode"))) {
            return Store.obj("errcode", 1, "errmsg", "账号不存在");
        }
        JSONArray apps = new JSONArray();
        for (JSONObject p : store.live("plugins")) {
            apps.put(Store.clean(p).put("index", pluginBase() + p.optInt("appid") + ".html").put("urlpre", pluginBase()));
        }
        return Store.obj("errcode", 0, "errmsg", "success", "action", "list", "appinfo", apps);
    }

    /** The plugin market page: the plugins of the asked type (all without one), linked to their pages. */
    private Object market() {
        StringBuilder html = new StringBuilder("<html><body><h3>应用市场</h3><ul>");
        for (JSONObject p : store.live("plugins")) {
            if (req.get("type").isEmpty() || req.get("type").equals(p.optString("apptype"))) {
                html.append("<li><a href=\"").append(pluginBase()).append(p.optInt("appid")).append(".html\">")
                        .append(esc(p.optString("appname"))).append("</a> ").append(esc(p.optString("desc"))).append("</li>");
            }
        }
        return html.append("</ul></body></html>").toString();
    }

    private Object pluginPage(String file) {
        JSONObject p = store.find("plugins", "appid", file.replace(".html", ""));
        return p == null ? null : "<html><body><h3>" + esc(p.optString("appname")) + "</h3><p>" + esc(p.optString("desc"))
                + "</p></body></html>";
    }

    private String empCode() {
        return emp == null ? "" : emp.optString("code");
    }

    /** Keeps the uploaded files, named as sent, and answers their addresses. */
    private JSONArray saveFiles() {
        JSONArray urls = new JSONArray();
        for (Map.Entry<String, byte[]> f : req.files.entrySet()) {
            String fileName = req.fileNames.get(f.getKey());
            store.files.put(fileName, f.getValue());
            urls.put(StubServer.PREFIX + "files/" + fileName);
        }
        return urls;
    }

    private Object uplink(JSONObject in) throws JSONException {
        String type = in.optString("type");
        Object raw = in.opt("data");
        if (emp == null) {
            emp = store.emp(in.optString("deviceId"));
        }
        if (raw instanceof JSONArray) {
            // A batch (e.g. usage statistics): each item is stored on its own, for the device the batch names.
            JSONArray items = (JSONArray) raw;
            Object last = Store.ok();
            for (int i = 0; i < items.length(); i++) {
                last = uplink(Store.obj("type", type, "data", items.get(i)));
            }
            return last;
        }
        JSONObject data = raw instanceof JSONObject ? (JSONObject) raw : raw == null ? in : Store.parse(raw.toString());
        String form = in.optString("tsclientdata", data.optString("tsclientdata"));
        if (!form.isEmpty()) {
            return record(form);
        }
        if (emp == null) {
            emp = store.emp(data.optString("deviceId"));
        }
        if (emp == null) {
            return Store.fail("2", "账号不存在");
        }
        JSONArray urls = saveFiles();
        data.put("_emp", empCode());
        if (data.has("lat") && (data.has("lng") || data.has("lon"))) {
            store.add("location", Store.obj("_emp", empCode(), "lat", data.optString("lat"),
                    "lng", data.optString("lng", data.optString("lon")), "address", data.optString("address"),
                    "locationTime", data.optString("locationTime")));
        }
        switch (type) {
            case "location":
                // a timed fix: kept above as a location point
                break;
            case "chockingIn":
                store.add("attendance", data);
                break;
            case "visit": {
                store.add("visit", data);
                JSONObject c = store.find("customerNewV43", "code", data.optString("code"));
                if (c != null) {
                    store.touch(c.put("signType", data.optString("signType")).put("signTime", data.optString("signTime")));
                }
                break;
            }
            case "contactsUpload":
                saveContacts(data);
                break;
            case "emplphotograph":
                if (urls.length() > 0) {
                    emp.put("headerUrl", urls.getString(0));
                }
                break;
            case "pulginphotograph":
                // A plugin page's photo: the page is answered the address of the stored file.
                store.add(type, data.put("_files", urls));
                return Store.ok("url", urls.length() > 0 ? req.host + urls.getString(0) : "");
            case "warningSender":
                store.add("warningSender", data);
                store.add("issueNotice", Store.obj("_emp", empCode(), "issueCreateon", SyncApi.day(System.currentTimeMillis(),
                        "yyyy-MM-dd HH:mm:ss"), "issueContent", data.optString("content"), "sendedMessageCode",
                        data.optString("id").isEmpty() ? store.newCode("W") : data.optString("id"), "iuuseEmployeeCode", empCode(),
                        "iuuseEmployeeName", emp.optString("name"), "grayRange", data.optString("grayRange"),
                        "responseType", data.optString("responseType")));
                break;
            case "daily": {
                long now = store.tick();
                long render = now;
                try {
                    render = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(data.optString("renderTime")).getTime();
                } catch (java.text.ParseException e) {
                    render = now;
                }
                store.add("daily", Store.obj("id", store.newId(), "content", data.optString("content"), "renderTime", render,
                        "createTime", now, "lastUpdateTime", now, "employeeCode", empCode(), "deviceId", emp.optString("phone"),
                        "leaderReply", "", "icon", emp.optString("headerUrl"), "name", emp.optString("name"),
                        "entCode", store.ent.optString("entCode"), "isTemp", false, "status", 0, "_emp", empCode()));
                break;
            }
            case "workplan": {
                String code = data.optString("workPlanItemCode").isEmpty() ? store.newCode("WP") : data.optString("workPlanItemCode");
                JSONObject row = store.find("workList", "code", code);
                if (row == null) {
                    row = store.add("workList", Store.obj("id", code, "code", code, "_emp", empCode()));
                }
                row.put("work_start_time", data.optString("startTime")).put("work_end_time", data.optString("endTime"))
                        .put("work_status", data.optString("endTime").isEmpty() ? "5" : "10").put("_detail", data);
                store.touch(row);
                return Store.ok("data", Store.clean(row).put("actionType", "2"));
            }
            case "workplanDel": {
                String codes = data.optString("code").replace("'", "");
                JSONArray list = array(codes.startsWith("[") ? codes : "[\"" + codes + "\"]");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject r = store.find("workList", "code", list.optString(i));
                    if (r != null) {
                        store.delete(r);
                    }
                }
                break;
            }
            default:
                data.put("_files", urls);
                store.add(type.isEmpty() ? "uplink" : type, data);
                break;
        }
        return Store.ok("data", Store.clean(data), "urls", urls);
    }

    private void saveContacts(JSONObject data) throws JSONException {
        String cus = data.optString("customerCode");
        for (JSONObject r : store.live("contactsV40")) {
            if (cus.equals(r.optString("cus_code"))) {
                store.delete(r);
            }
        }
        JSONArray list = array(data.opt("contactsStr"));
        for (int i = 0; i < list.length(); i++) {
            JSONObject c = new JSONObject(list.getJSONObject(i).toString());
            c.put("cus_code", cus);
            c.remove("id");
            store.add("contactsV40", c);
        }
        JSONObject customer = store.find("customerNewV43", "code", cus);
        if (customer != null) {
            store.touch(customer.put("contact_json_content", array(data.opt("contactJsonArrayStr")).toString()));
        }
    }

    static JSONArray array(Object v) {
        if (v instanceof JSONArray) {
            return (JSONArray) v;
        }
        try {
            return v == null || v.toString().trim().isEmpty() ? new JSONArray() : new JSONArray(v.toString());
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /** A dynamic form record: the XML the form made, with its photos. A new customer becomes a customer row. */
    private Object record(String xml) throws JSONException {
        if (emp == null) {
            return Store.fail("2", "账号不存在");
        }
        JSONArray urls = saveFiles();
        String moduleId = attr(xml, "id");
        String code = attr(xml, "code");
        if (code.isEmpty()) {
            code = store.newCode("R");
        }
        String customerCode = field(xml, "customer_code");
        if (customerCode.isEmpty()) {
            customerCode = field(xml, "v30_md_customer.code");
        }
        JSONObject r = store.find("record", "code", code);
        if (r == null) {
            r = store.add("record", Store.obj("code", code));
        }
        r.put("_emp", empCode()).put("xml", xml).put("moduleId", moduleId).put("customerCode", customerCode)
                .put("_files", urls);
        store.touch(r);
        String plan = field(xml, "v30_bd_work_plan.code");
        if (!plan.isEmpty() && store.find("workList", "code", plan) == null) {
            // A work plan form (module 8800) adds the item to its day's plan (the app's v30_bd_workplan).
            long day;
            try {
                day = new java.text.SimpleDateFormat("yyyy-MM-dd").parse(field(xml, "v30_bd_work_plan.plan_time")).getTime();
            } catch (java.text.ParseException e) {
                throw new JSONException(e.getMessage());
            }
            store.add("workList", Store.obj("id", plan, "code", plan, "_emp", empCode(), "plan_date", String.valueOf(day),
                    "category", moduleId, "work_duration", String.valueOf(Store.asLong(field(xml, "v30_bd_work_plan.duration")) / 60.0),
                    "work_status", "0"));
        }
        if ("41".equals(moduleId) && store.find("orderListV43", "orderNum", code) == null) {
            // A new order (module 41) joins the orders the order list syncs (ixnofen_order_tb).
            JSONObject cus = store.find("customerNewV43", "code", customerCode);
            store.add("orderListV43", Store.obj("_emp", empCode(), "code", customerCode,
                    "name", cus == null ? customerCode : cus.optString("name"), "state", "0",
                    "createTime", SyncApi.day(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                    "orderContent", field(xml, "product") + " x" + field(xml, "quantity"), "orderContentId", code,
                    "orderNum", code));
        }
        String name = field(xml, "v30_md_customer.name");
        // An update (a failed submission edited and sent again) of a customer not held yet adds it, as an add does.
        if (!name.isEmpty() && (customerCode.isEmpty() || store.find("customerNewV43", "code", customerCode) == null)) {
            String cusCode = customerCode.isEmpty() ? store.newCode("C") : customerCode;
            String type = field(xml, "v30_md_customer.type");
            if (type.isEmpty()) {
                type = "11".equals(moduleId) ? "dis" : "10".equals(moduleId) ? "cus" : "";
            }
            String[] latLng = field(xml, "v30_md_customer.location").split(",");
            JSONObject c = store.add("customerNewV43", Store.obj("code", cusCode, "name", name,
                    "cust_type", field(xml, "v30_md_customer.cust_type"), "type", type,
                    "address", field(xml, "v30_md_customer.address"),
                    "coordinate", latLng.length == 2 ? latLng[1] + "," + latLng[0] : field(xml, "v30_md_customer.coordinate"),
                    "contact_1_name", field(xml, "v30_md_customer.contact_1_name"),
                    "contact_1_tel", field(xml, "v30_md_customer.contact_1_tel"),
                    "levels", field(xml, "v30_md_customer.levels"), "customerStatus", field(xml, "v30_md_customer.customerStatus"),
                    "name_py", name, "createby", empCode(),
                    "sowAmount", field(xml, "v30_md_customer.sowAmount"), "fatAmount", field(xml, "v30_md_customer.fatAmount"),
                    "contact_json_content", array(req.get("contactJsonArrayStr")).toString(), "_owner", empCode(),
                    "_new", true));
            r.put("customerCode", cusCode);
            return Store.ok("code", code, "urls", urls, "data", Store.clean(c));
        }
        return Store.ok("code", code, "urls", urls);
    }

    private static void asTemplate(org.dom4j.Element e) {
        if (e.attributeValue("original") != null) {
            e.addAttribute("text", e.attributeValue("value"));
            e.addAttribute("value", e.attributeValue("original"));
        }
        for (org.dom4j.Element child : e.elements()) {
            asTemplate(child);
        }
    }

    /** An attribute of the XML's root element. */
    private static String attr(String xml, String name) {
        Matcher m = Pattern.compile("<[A-Za-z_][^>?!]*?\\s" + name + "=\"([^\"]*)\"").matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    /** The value of the form field bound to a column (metadata_column_code or id). */
    static String field(String xml, String column) {
        Matcher m = Pattern.compile("<[^>]*(?:metadata_column_code=\"(?:[A-Za-z0-9_]+\\.)?|\\sid=\")" + Pattern.quote(column) + "\"[^>]*>").matcher(xml);
        if (!m.find()) {
            return "";
        }
        Matcher v = Pattern.compile("\\svalue=\"([^\"]*)\"").matcher(m.group());
        return v.find() ? v.group(1).replace("&amp;", "&").replace("&lt;", "<").replace("&quot;", "\"") : "";
    }

    private Object updateCustomer(String name) throws JSONException {
        JSONObject in = Store.parse(req.params.values().stream().filter(v -> v.trim().startsWith("{")).findFirst().orElse("{}"));
        for (Map.Entry<String, String> e : req.params.entrySet()) {
            if (!in.has(e.getKey())) {
                in.put(e.getKey(), e.getValue());
            }
        }
        String code = in.optString("customerCode", in.optString("code"));
        JSONObject c = store.find("customerNewV43", "code", code);
        if (c == null) {
            return Store.fail("1", "客户不存在");
        }
        saveFiles();
        if (name.endsWith("Remarks")) {
            c.put("description", in.optString("remarks", in.optString("description")));
        } else if (name.endsWith("PicAndDes")) {
            c.put("cus_pic", req.files.isEmpty() ? in.optString("cus_pic") : StubServer.PREFIX + "files/"
                    + req.fileNames.values().iterator().next());
            c.put("description", in.optString("description", c.optString("description")));
        } else {
            String[] loc = in.optString("location").split(",");
            String lng = loc.length == 2 ? loc[1] : in.optString("lng", in.optString("longitude"));
            String lat = loc.length == 2 ? loc[0] : in.optString("lat", in.optString("latitude"));
            if (!lng.isEmpty() && !lat.isEmpty()) {
                c.put("coordinate", lng + "," + lat);
            }
            if (in.has("address")) {
                c.put("address", in.optString("address"));
            }
            if (in.has("locDesc")) {
                c.put("loc_desc", in.optString("locDesc"));
            }
        }
        store.touch(c);
        return Store.ok();
    }

    /** Pin / follow a customer for the user; the app's tables get it through the ref syncs. */
    private Object ref(String table, String key, String flag) throws JSONException {
        JSONObject in = Store.parse(req.params.values().stream().filter(v -> v.trim().startsWith("{")).findFirst().orElse("{}"));
        String code = in.optString(key, req.get(key).isEmpty() ? req.get("code") : req.get(key));
        String on = in.optString(flag, req.get(flag).isEmpty() ? "1" : req.get(flag));
        JSONObject found = null;
        for (JSONObject r : store.live(table)) {
            if (code.equals(r.optString("customer_code")) && empCode().equals(r.optString("_emp"))) {
                found = r;
            }
        }
        String now = SyncApi.day(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        if ("0".equals(on)) {
            if (found != null) {
                store.delete(found);
            }
        } else if (found == null) {
            store.add(table, Store.obj("customer_code", code, "createon", now, "updateon", now, "is_follow", "1", "_emp", empCode()));
        }
        return Store.ok();
    }

    private Object customerDetail(String name) throws JSONException {
        String code = req.get("customerCode");
        JSONObject c = store.find("customerNewV43", "code", code);
        if (c == null) {
            return Store.fail("1", "客户不存在");
        }
        if (name.endsWith("V40")) {
            // The customer as a form: the record that made it, else one built from its row.
            JSONObject made = null;
            for (JSONObject r : store.live("record")) {
                if (code.equals(r.optString("customerCode")) && r.optString("xml").contains("v30_md_customer.")) {
                    made = r;
                }
            }
            if (made != null) {
                // the remarks are read from the description item's text, the stored value the server gives it
                String xml = made.optString("xml");
                return xml.replaceFirst("metadata_column_code=\"v30_md_customer.description\"",
                        "$0 text=\"" + Matcher.quoteReplacement(esc(field(xml, "v30_md_customer.description"))) + "\"");
            }
            StringBuilder xml = new StringBuilder("<customer code=\"" + esc(code) + "\">");
            String[][] cols = {{"name", "名称"}, {"address", "地址"}, {"contact_1_name", "联系人"}, {"contact_1_tel", "电话"},
                    {"description", "备注"}};
            // Each item as a submitted form stores it: the label in "original", the entry in value and infoValue
            // (the card reads these), and in text (the remarks are read from it).
            for (String[] col : cols) {
                String v = esc(c.optString(col[0]));
                xml.append("<item id=\"").append(col[0]).append("\" type=\"tsEditText\" metadata_column_code=\"v30_md_customer.")
                        .append(col[0]).append("\" original=\"").append(esc(Store.obj("text", col[1]).toString()))
                        .append("\" value=\"").append(v).append("\" infoValue=\"").append(v).append("\" text=\"").append(v)
                        .append("\"/>");
            }
            return xml.append("</customer>").toString();
        }
        JSONArray data = new JSONArray();
        for (JSONObject p : store.live("v40SyncVisitPlan")) {
            if (("," + p.optString("customerCodes") + ",").contains("," + code + ",")) {
                JSONObject who = store.emp(p.optString("_emp"));
                JSONObject org = who == null ? null : store.org(who.optString("dptCode"));
                data.put(Store.obj("planDate", p.optString("planDate"), "employeeCode", p.optString("_emp"),
                        "employeeName", who == null ? "" : who.optString("name"), "deptName", org == null ? "" : org.optString("name"),
                        "type", "0", "createon", SyncApi.day(p.optLong("_t"), "yyyy-MM-dd HH:mm:ss"),
                        "createEmployeeCode", p.optString("_emp"), "updateon", p.optLong("_t")));
            }
        }
        for (JSONObject t : store.live("task")) {
            if (code.equals(t.optString("customerCode"))) {
                JSONObject who = store.emp(t.optString("executeEmployeeCode").split(",")[0]);
                JSONObject org = who == null ? null : store.org(who.optString("dptCode"));
                data.put(Store.obj("planDate", t.optString("planTime"), "employeeCode", who == null ? "" : who.optString("code"),
                        "employeeName", who == null ? "" : who.optString("name"), "deptName", org == null ? "" : org.optString("name"),
                        "type", "1", "createon", t.optString("createon"), "createEmployeeCode", t.optString("employeeCode"),
                        "taskCode", t.optString("code"), "taskTitle", t.optString("title"), "taskStatus", t.optString("flowStatus"),
                        "cancelState", t.optString("operationStatus"), "updateon", t.optLong("_t")));
            }
        }
        return Store.ok("data", data);
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    static String text(byte[] b) {
        return new String(b, StandardCharsets.UTF_8);
    }
}
