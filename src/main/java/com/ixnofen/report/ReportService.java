package com.ixnofen.report;

import android.app.IntentService;
import android.content.Intent;
import android.os.Parcelable;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestParams;
import com.talnodex.report.model.LocationInfo;
import com.talnodex.report.model.Organization;
import com.talnodex.report.model.OrganizationInfo;
import com.talnodex.report.model.Request;
import com.talnodex.report.model.TrajectoryInfo;
import com.talnodex.report.model.VisitInfo;
import com.talnodex.util.JsonUtils;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.netcache.HttpHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers the older report screens (visit statistics, live locations and trajectories by
 * organization). Each start carries a Request as extra "REQUEST"; the reply goes out as broadcast
 * ACTION_REPLY with the request, the result (extra "RESULT": a list or one item, absent when there
 * is no data), the server's update time ("UPDATE_TIME") and a result code ("RESULT_CODE": 0 done,
 * 1 the server could not be reached).
 * Request types: 0, 5, 6, 7 the visit statistics of an organization and its members (code "-1" is
 * the top); 1, 9 one person's live location; 2, 10 the live locations of an organization's staff;
 * 3, 12 one person's trajectory on fromDate; 11 the organization tree, from the local copy.
 */
public class ReportService extends IntentService {
    public static final String ACTION_REPLY = "com.ixnofen.report.service.broadcast";

    public ReportService() {
        super("ReportService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Request request = (Request) intent.getParcelableExtra("REQUEST");
        if (request == null) {
            return;
        }
        Intent reply = new Intent(ACTION_REPLY);
        reply.setPackage(getPackageName());
        reply.putExtra("REQUEST", request);
        int type = request.getType();
        try {
            if (type == 11) {
                reply.putExtra("RESULT", buildOrganizationInfo());
            } else {
                JSONObject response = fetch(request);
                if (response == null) {
                    reply.putExtra("RESULT_CODE", 1);
                } else {
                    reply.putExtra("UPDATE_TIME", response.optString("updateTime", String.valueOf(System.currentTimeMillis())));
                    JSONArray data = response.optJSONArray("data");
                    String json = data == null ? "[]" : data.toString();
                    if (type == 0 || type == 5 || type == 6 || type == 7) {
                        putList(reply, JsonUtils.parseList(json, VisitInfo.class));
                    } else if (type == 2 || type == 10) {
                        putList(reply, JsonUtils.parseList(json, LocationInfo.class));
                    } else if (type == 1 || type == 9) {
                        putFirst(reply, JsonUtils.parseList(json, LocationInfo.class));
                    } else if (type == 3 || type == 12) {
                        putFirst(reply, JsonUtils.parseList(json, TrajectoryInfo.class));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply.putExtra("RESULT_CODE", 1);
        }
        sendBroadcast(reply);
    }

    private static void putList(Intent reply, List<? extends Parcelable> list) {
        if (list != null && list.size() > 0) {
            reply.putParcelableArrayListExtra("RESULT", new ArrayList<Parcelable>(list));
        }
    }

    private static void putFirst(Intent reply, List<? extends Parcelable> list) {
        if (list != null && list.size() > 0) {
            reply.putExtra("RESULT", list.get(0));
        }
    }

    /**
     * Sends the request as downlinkReqStr; null when the server gives no answer.
     */
    private JSONObject fetch(Request request) throws Exception {
        JSONObject json = new JSONObject();
        int type = request.getType();
        if (type == 3 || type == 12) {
            json.put("type", "reportTrajectory");
            json.put("fromDate", request.getFromDate());
            json.put("toDate", request.getToDate());
            json.put("interval", request.getInterval());
        } else if (type == 1 || type == 9 || type == 2 || type == 10) {
            json.put("type", "reportLocation");
            json.put("isEmployee", request.getIsEmployee());
        } else {
            json.put("type", "reportVisit");
        }
        json.put("deviceId", PreferenceHelper.getCurrentAccount());
        json.put("code", request.getCode());
        RequestParams params = new RequestParams();
        params.put("downlinkReqStr", json.toString());
        String text = HttpHelper.fetchText(this, HttpClient.buildRequest(true, ApiUrls.getDownlinkUrl(), params));
        return text == null ? null : new JSONObject(text);
    }

    /**
     * All organizations of the local tree, and the people among them for the search box.
     */
    private OrganizationInfo buildOrganizationInfo() throws Exception {
        OrganizationInfo info = new OrganizationInfo();
        List<com.talnodex.exreport.dao.Organization> orgs = SOSApplication.getInstance().getOrganizations();
        if (orgs == null) {
            return info;
        }
        JSONArray array = new JSONArray();
        for (com.talnodex.exreport.dao.Organization org : orgs) {
            JSONObject item = new JSONObject();
            item.put("code", org.getCode());
            item.put("name", org.getName());
            item.put("parentCode", org.getParentCode());
            item.put("isEmployee", org.getIsEmployee());
            item.put("isOwner", org.getIsOwner());
            item.put("deviceId", org.getDeviceId());
            item.put("level", org.getLevel());
            array.put(item);
        }
        for (Organization org : JsonUtils.parseList(array.toString(), Organization.class)) {
            info.getOrganizations().add(org);
            if ("1".equals(org.getIsEmployee())) {
                info.getChildOrganizations().add(org);
            }
        }
        return info;
    }
}
