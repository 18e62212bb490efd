package com.talnodex.server;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the server's IM and work-circle calls (im/*.do, imHigh/*.do, imhecom/*.do; form
 * field userImReqStr): the IM contacts and groups of initImInfo come from the employees and the
 * stored groups; groups are made, changed and left here with each member's settings; work-circle
 * posts, likes and comments are stored and paged back. As the real server does with the IM service,
 * each group made, changed or dismissed here is made, changed or dismissed in the IM replacement too.
 */
final class ImApi {
    private final Store store;
    private final StubServer.Req req;
    private JSONObject in;
    private JSONObject me;

    ImApi(Store store, StubServer.Req req) {
        this.store = store;
        this.req = req;
    }

    Object call(String name) throws JSONException {
        in = req.json("userImReqStr");
        me = store.emp(in.optString("loginId", in.optString("commentLoginId", in.optString("deviceId"))));
        switch (name) {
            case "initImInfo":
                return init();
            case "createGroup": {
                if (me == null) {
                    return Store.fail("1", "账号不存在");
                }
                List<String> members = split(in.optString("groupMembers"));
                if (!members.contains(me.optString("imLoginId"))) {
                    members.add(0, me.optString("imLoginId"));
                }
                long now = store.tick();
                JSONObject g = store.add("group", Store.obj("im_group_Id", store.newCode("g"), "group_name",
                        in.optString("groupName"), "members", String.join(",", members), "owner", me.optString("imLoginId"),
                        "ent_code", store.ent.optString("entCode"), "owner_org_code", me.optString("dptCode"),
                        "type", 0, "pub", false, "approval", false, "maxUsers", 200, "createon", now, "updateon", now,
                        "desc", ""));
                imGroup(g, members);
                return group(g);
            }
            case "editGroup":
                return editGroup();
            case "getGroupInfo": {
                JSONObject g = store.find("group", "im_group_Id", in.optString("imGroupId"));
                return g == null ? new JSONObject() : group(g);
            }
            case "setTopGroup":
                return setting("is_top", "top_updateon");
            case "setNoDisturbing":
                return setting("is_nodisturbing", null);
            case "setReceiveWorkState":
                return setting("receive_work_state", null);
            case "setSendWorkState":
                return setting("send_work_state", null);
            case "setIsShowGroupMemberName":
                return setting("is_show_group_memuser_name", null);
            case "getUserInfo": {
                JSONObject e = store.emp(in.optString("loginId"));
                if (e == null) {
                    return Store.fail("1", "账号不存在");
                }
                StringBuilder urls = new StringBuilder();
                for (JSONObject p : store.live("circle")) {
                    if (e.optString("imLoginId").equals(p.optString("login_id")) && !p.optString("images").isEmpty()) {
                        urls.append(urls.length() == 0 ? "" : ";").append(p.optString("images"));
                    }
                }
                JSONObject data = friend(e).put("imageUrls", urls.toString());
                return Store.ok("imData", data.toString());
            }
            case "updateUserInfo": {
                if (me == null) {
                    return Store.fail("1", "账号不存在");
                }
                String key = "1".equals(in.optString("type")) ? "name" : "2".equals(in.optString("type")) ? "email"
                        : "3".equals(in.optString("type")) ? "duty" : "consigneeAddress";
                me.put(key, in.optString("content"));
                return Store.ok();
            }
            case "setCircleShareManager":
                if (me != null) {
                    me.put("circleShareModuleIds", in.optString("moduleIds"));
                }
                return Store.ok();
            case "setCircleAuthManager":
                if (me != null) {
                    me.put("selfAuthType", in.optString("authType"));
                }
                return Store.ok();
            case "sendCircleMessage":
                return post();
            case "commentCircleMessage":
                return comment();
            case "getCircleMessage":
            case "getCircleMessageForCustomer":
                return page();
            case "getCircleMessageForIds": {
                JSONArray data = new JSONArray();
                for (String id : split(in.optString("circleIds"))) {
                    JSONObject p = store.find("circle", "id", id);
                    if (p != null) {
                        data.put(Store.clean(p));
                    }
                }
                return Store.ok("imResult", "0", "imData", data);
            }
            case "getCommentCircleMessage": {
                JSONArray out = new JSONArray();
                JSONArray asked = in.optJSONArray("jsonArray");
                for (int i = 0; asked != null && i < asked.length(); i++) {
                    JSONObject a = asked.getJSONObject(i);
                    JSONObject p = store.find("circle", "id", a.optString("circleId"));
                    if (p != null && p.optLong("updateon") > a.optLong("updateon")) {
                        out.put(Store.obj("circleId", p.optString("id"), "data", p.getJSONArray("innerMessage").toString()));
                    }
                }
                return out;
            }
            case "findVisitDetailInfo": {
                // the visit as a visit card (type 1): its first sign row, its end row as vistEndJson, the visitor by IM id
                JSONObject v = store.find("visit", "visit_code", in.optString("visitCode"));
                if (v == null) {
                    return Store.fail("1", "没有该拜访").put("imResult", "1");
                }
                JSONObject text = Store.obj("name", v.optString("name"), "signName", v.optString("signName"),
                        "signTime", v.optString("signTime"), "poiName", v.optString("poiName"), "address", v.optString("address"));
                for (JSONObject end : store.live("visit")) {
                    if (end != v && v.optString("visit_code").equals(end.optString("visit_code")) && "1".equals(end.optString("signType"))) {
                        text.put("vistEndJson", Store.clean(end).toString());
                    }
                }
                JSONObject who = store.emp(v.optString("_emp"));
                JSONObject data = Store.obj("id", v.optString("visit_code"), "login_id", who == null ? "" : who.optString("imLoginId"),
                        "createon", v.optLong("_t"), "text", text.toString(), "type", "1", "customer_code", v.optString("code"));
                return Store.ok("imResult", "0", "imData", data.toString());
            }
            default:
                return null;
        }
    }

    private static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        for (String p : s.split(",")) {
            if (!p.trim().isEmpty()) {
                out.add(p.trim());
            }
        }
        return out;
    }

    private JSONObject friend(JSONObject e) throws JSONException {
        JSONObject org = store.org(e.optString("dptCode"));
        return Store.obj("login_id", e.optString("imLoginId"), "nick_name", e.optString("name"), "pin_yin",
                e.optString("name_py"), "tel_phone", e.optString("phone"), "user_code", e.optString("code"),
                "user_image", e.optString("headerUrl"), "user_image_thumbnal", e.optString("headerUrl"),
                "title", e.optString("duty"), "email", e.optString("email"), "org_name", org == null ? "" : org.optString("name"),
                "rank", e.optString("rank"));
    }

    private JSONObject init() throws JSONException {
        JSONArray friends = new JSONArray();
        for (JSONObject e : store.employees) {
            // the user is one of the friends too: the app takes him out of its own lists and names him from this one
            if (!e.optBoolean("registered") && !e.optBoolean("demo")) {
                friends.put(friend(e));
            }
        }
        JSONArray groups = new JSONArray();
        if (me != null) {
            for (JSONObject g : store.live("group")) {
                if (split(g.optString("members")).contains(me.optString("imLoginId"))) {
                    groups.put(group(g));
                }
            }
        }
        return Store.obj("friends", friends, "groups", groups, "selfLoginId", me == null ? "" : me.optString("imLoginId"),
                "selfPwd", me == null ? "" : Store.md5(me.optString("imLoginId")).substring(0, 8),
                "circleShareModuleIds", me == null ? "" : me.optString("circleShareModuleIds"),
                "circleNoDisplayModuleIds", store.ent.optString("circleNoDisplayModuleIds"),
                "selfAuthType", me == null ? "" : me.optString("selfAuthType", "0"));
    }

    /** A group as the app reads it, with the caller's own settings in group_info. */
    private JSONObject group(JSONObject g) throws JSONException {
        JSONObject out = Store.clean(g);
        JSONObject s = me == null ? null : g.optJSONObject("_settings") == null ? null
                : g.getJSONObject("_settings").optJSONObject(me.optString("imLoginId"));
        JSONObject info = Store.obj("im_group_id", g.optString("im_group_Id"), "is_top", false, "top_updateon", 0,
                "is_nodisturbing", false, "is_show_group_memuser_name", true, "receive_work_state", true,
                "send_work_state", true, "is_delete", false);
        if (s != null) {
            for (String k : s.keySet()) {
                info.put(k, s.get(k));
            }
        }
        out.put("group_info", info);
        // the maker of a group is its creator (owner type 0) and its fixed member; the others may leave it.
        // Member lists go out with each id followed by a comma ("a,b,"), as the app joins them.
        out.put("ownerList", new JSONArray().put(Store.obj("owner_id", g.optString("owner"), "type", 0,
                "im_group_id", g.optString("im_group_Id"))));
        List<String> others = split(g.optString("members"));
        String fixed = others.remove(g.optString("owner")) ? g.optString("owner") + "," : "";
        StringBuilder nonFixed = new StringBuilder();
        for (String m : others) {
            nonFixed.append(m).append(',');
        }
        out.put("members", fixed);
        out.put("non_fixed_members", nonFixed.toString());
        return out;
    }

    private Object editGroup() throws JSONException {
        JSONObject g = store.find("group", "im_group_Id", in.optString("imGroupId"));
        if (g == null || me == null) {
            return Store.fail("1", "群不存在");
        }
        List<String> members = split(g.optString("members"));
        if ("-1".equals(in.optString("isUpdateMember"))) {
            store.delete(g);
            imGroup(g, new ArrayList<String>());
            return Store.ok("updateon", g.optLong("_t"));
        }
        if ("1".equals(in.optString("isUpdateMember"))) {
            for (String m : split(in.optString("addMembers"))) {
                if (!members.contains(m)) {
                    members.add(m);
                }
            }
            members.removeAll(split(in.optString("removeMembers")));
            g.put("members", String.join(",", members));
        }
        if (in.has("groupName")) {
            g.put("group_name", in.optString("groupName"));
        }
        g.put("updateon", store.touch(g).optLong("_t"));
        imGroup(g, members);
        return group(g);
    }

    private static void imGroup(JSONObject g, List<String> members) {
        EMGroup im = new EMGroup(g.optString("im_group_Id"));
        im.setGroupName(g.optString("group_name"));
        im.setOwner(g.optString("owner"));
        im.setMembers(members);
        EMGroupManager.getInstance().createOrUpdateLocalGroup(im);
    }

    private Object setting(String key, String timeKey) throws JSONException {
        JSONObject g = store.find("group", "im_group_Id", in.optString("imGroupId"));
        if (g == null || me == null) {
            return Store.fail("1", "群不存在");
        }
        if (!g.has("_settings")) {
            g.put("_settings", new JSONObject());
        }
        JSONObject all = g.getJSONObject("_settings");
        String id = me.optString("imLoginId");
        if (!all.has(id)) {
            all.put(id, new JSONObject());
        }
        long now = store.tick();
        // the app sends 1 for on and -1 for off; do-not-disturb the other way round (-1 on)
        all.getJSONObject(id).put(key, in.optInt("state") == ("is_nodisturbing".equals(key) ? -1 : 1));
        if (timeKey != null) {
            all.getJSONObject(id).put(timeKey, now);
        }
        return Store.ok("updateon", now);
    }

    private Object post() throws JSONException {
        if (me == null) {
            return Store.fail("1", "账号不存在");
        }
        StringBuilder images = new StringBuilder();
        for (Map.Entry<String, byte[]> f : req.files.entrySet()) {
            String fileName = req.fileNames.get(f.getKey());
            store.files.put(fileName, f.getValue());
            images.append(images.length() == 0 ? "" : ";").append(StubServer.PREFIX).append("files/").append(fileName);
        }
        long now = store.tick();
        String id = in.optString("id").isEmpty() ? store.newCode("w") : in.optString("id");
        JSONObject p = store.add("circle", Store.obj("id", id, "login_id", me.optString("imLoginId"), "ent_code",
                store.ent.optString("entCode"), "text", in.optString("text"), "images", images.toString(),
                "type", in.optString("isMemo").equals("1") ? "9" : "0", "content_type", 0, "data_id", "",
                "createon", now, "updateon", now, "innerMessage", new JSONArray(),
                "_customer", in.optString("customerCode"), "_memo", in.optString("isMemo", "0"),
                "soundLength", in.optString("soundLength")));
        return Store.ok("imResult", "0", "id", id, "createon", now, "images", p.optString("images"));
    }

    /** type 1 like, 2 comment, 3 reply, 4 like taken back (sent with the like's own id). */
    private Object comment() throws JSONException {
        JSONObject p = store.find("circle", "id", in.optString("id"));
        if (p == null || me == null) {
            return Store.fail("1", "该动态已删除");
        }
        JSONArray inner = p.getJSONArray("innerMessage");
        long now = store.tick();
        if ("4".equals(in.optString("type"))) {
            JSONArray kept = new JSONArray();
            for (int i = 0; i < inner.length(); i++) {
                JSONObject c = inner.getJSONObject(i);
                if (!(c.optString("id").equals(in.optString("commentId")) || c.optString("id").equals(in.optString("areCommentId")))) {
                    kept.put(c);
                }
            }
            p.put("innerMessage", kept);
        } else {
            inner.put(Store.obj("id", in.optString("commentId").isEmpty() ? store.newCode("c") : in.optString("commentId"),
                    "login_id", me.optString("imLoginId"), "type", in.optString("type"), "comment", in.optString("text"),
                    "createon", now, "are_comment_id", in.optString("areCommentId")));
        }
        p.put("updateon", now);
        store.touch(p);
        return Store.ok("imResult", "0", "updateon", now);
    }

    /** A page of posts: handStyle 2 those older than createon, otherwise those newer (or the latest). */
    private Object page() throws JSONException {
        long at = in.optLong("createon");
        int size = Math.max(1, in.optInt("pageSize", 10));
        boolean older = "2".equals(in.optString("handStyle"));
        String customer = in.optString("customerCode");
        String who = in.optString("queryUserId");
        String memo = in.optString("isMemo", "0");
        long from = in.optLong("startTime");
        long to = in.optLong("endTime");
        List<JSONObject> posts = new ArrayList<>(store.live("circle"));
        posts.sort((a, b) -> Long.compare(b.optLong("createon"), a.optLong("createon")));
        JSONArray data = new JSONArray();
        for (JSONObject p : posts) {
            long c = p.optLong("createon");
            if ((!customer.isEmpty() && !customer.equals(p.optString("_customer")))
                    || (!who.isEmpty() && !who.equals(p.optString("login_id")))
                    || !memo.equals(p.optString("_memo", "0"))
                    || (from > 0 && c < from) || (to > 0 && c >= to)
                    || (older && at > 0 && c >= at) || (!older && at > 0 && c <= at)) {
                continue;
            }
            if (data.length() < size) {
                data.put(Store.clean(p));
            }
        }
        return Store.ok("imResult", "0", "imData", data);
    }
}
