package com.talnodex.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the server's account calls (userlogin/*.do, userloginExperience/loginForGL.do and
 * terminalValidate): sign-in checks the phone and the MD5 of the password against the employees;
 * result "0" signs an enterprise employee in, "1" a self-registered (trial) account, any other
 * result refuses with desc. Registration and password resets change the stored accounts.
 */
final class LoginApi {
    private final Store store;
    private final StubServer.Req req;

    LoginApi(Store store, StubServer.Req req) {
        this.store = store;
        this.req = req;
    }

    Object call(String name) throws JSONException {
        JSONObject in = req.json("userLoginReqStr");
        String account = in.optString("account");
        JSONObject emp = store.emp(account);
        switch (name) {
            case "login":
                return login(emp, in, false);
            case "loginValidate":
                return login(emp, in, true);
            case "checkLoginAndPw":
                if (emp == null || !emp.optString("_pwd").equals(in.optString("password"))) {
                    return Store.fail("1", "密码错误");
                }
                return Store.ok();
            case "terminalValidate": {
                JSONObject byDevice = null;
                for (JSONObject e : store.employees) {
                    if (!in.optString("deviceId").isEmpty() && in.optString("deviceId").equals(e.optString("device"))) {
                        byDevice = e;
                    }
                }
                if (byDevice == null || byDevice.has("registered")) {
                    return Store.fail("2", "该终端未登记");
                }
                return userInfo(Store.ok(), byDevice);
            }
            case "sendSmsCode": {
                String reqType = in.optString("reqType");
                if ("register".equals(reqType) && emp != null) {
                    return Store.fail("1", "该手机号已注册");
                }
                if ("resetpw".equals(reqType) && emp == null) {
                    return Store.fail("1", "该手机号未注册");
                }
                String code = String.valueOf(100000 + (int) (store.tick() % 900000));
                store.add("smsCode", Store.obj("account", account, "code", code, "invitationCode", ""));
                // Stands in for the SMS gateway: the code goes to the server's output.
                System.out.println("stub server SMS to " + account + ": " + code);
                return Store.ok("desc", "验证码已发送");
            }
            case "checkSmsCode":
                if (!smsOk(account, in.optString("verificationCode"))) {
                    return Store.fail("2", "验证码错误");
                }
                store.rows("smsCode").get(store.rows("smsCode").size() - 1).put("invitationCode", in.optString("invitationCode"));
                return Store.ok();
            case "registerEmplInfo": {
                if (emp != null) {
                    return Store.fail("2", "该手机号已注册");
                }
                if (!smsOk(account, in.optString("verificationCode"))) {
                    return Store.fail("2", "验证码错误");
                }
                JSONObject e = Store.obj("code", store.newCode("P"), "name", in.optString("name"), "phone", account,
                        "email", in.optString("email"), "dptCode", "", "isOwner", "0", "duty", "",
                        "entName", in.optString("entName"), "apkType", in.optString("apkType"),
                        "_pwd", in.optString("password"), "device", in.optString("deviceId"), "registered", true);
                e.put("imLoginId", e.getString("code").toLowerCase());
                store.employees.add(e);
                return Store.ok("desc", "注册成功");
            }
            case "resetPassword":
                if (emp == null) {
                    return Store.fail("2", "该手机号未注册");
                }
                if (!smsOk(account, in.optString("verificationCode"))) {
                    return Store.fail("2", "验证码错误");
                }
                emp.put("_pwd", in.optString("password"));
                return Store.ok();
            case "resetPasswordForOldPw":
                if (emp == null || !emp.optString("_pwd").equals(in.optString("oldPassword"))) {
                    return Store.fail("1", "原密码错误");
                }
                emp.put("_pwd", in.optString("password"));
                return Store.ok();
            case "logout":
                return Store.ok();
            case "loginForGL": {
                JSONObject demo = null;
                for (JSONObject e : store.employees) {
                    if (e.optBoolean("demo")) {
                        demo = e;
                    }
                }
                if (demo == null) {
                    return Store.fail("1", "没有体验账号");
                }
                return userInfo(Store.ok("data", Store.obj("account", demo.optString("phone"))), demo);
            }
            default:
                return null;
        }
    }

    private boolean smsOk(String account, String code) {
        JSONObject last = null;
        for (JSONObject r : store.rows("smsCode")) {
            if (account.equals(r.optString("account"))) {
                last = r;
            }
        }
        return last != null && last.optString("code").equals(code);
    }

    private Object login(JSONObject emp, JSONObject in, boolean validate) throws JSONException {
        if (emp == null || emp.optBoolean("demo")) {
            return Store.fail("2", "账号不存在");
        }
        if (!emp.optString("_pwd").equals(in.optString("password"))) {
            return Store.fail("3", "账号或密码错误");
        }
        String device = in.optString("deviceId");
        if (validate && !device.isEmpty() && !emp.optString("device").isEmpty() && !device.equals(emp.optString("device"))) {
            return Store.fail("7", "账号已在另一台设备登录");
        }
        // The app's device id is the account last signed in on it: another employee's account names no device
        if (!device.isEmpty() && (store.emp(device) == null || store.emp(device) == emp)) {
            emp.put("device", device);
        }
        if (emp.optBoolean("registered") && !store.isPaid(emp)) {
            return userInfo(Store.obj("result", "1", "desc", "试用账号"), emp);
        }
        return userInfo(Store.ok(), emp);
    }

    /** The signed-in user as top-level keys of the reply (UserInfo.saveUserInfo reads them there). */
    private JSONObject userInfo(JSONObject out, JSONObject emp) throws JSONException {
        JSONObject org = store.org(emp.optString("dptCode"));
        boolean member = !emp.optBoolean("registered");
        out.put("empCode", emp.optString("code"));
        out.put("empName", emp.optString("name"));
        out.put("entCode", member ? store.ent.optString("entCode") : "");
        out.put("entName", member ? store.ent.optString("entName") : emp.optString("entName"));
        out.put("entPicPath", member ? store.ent.optString("entPicPath") : "");
        out.put("dptCode", emp.optString("dptCode"));
        out.put("dptName", org == null ? "" : org.optString("name"));
        out.put("isOwner", emp.optString("isOwner", "0"));
        out.put("duty", emp.optString("duty"));
        out.put("email", emp.optString("email"));
        out.put("telphone", emp.optString("phone"));
        out.put("headerUrl", emp.optString("headerUrl"));
        out.put("consigneeAddress", emp.optString("consigneeAddress"));
        JSONArray conf = store.ent.optJSONArray("confData");
        out.put("confData", conf == null ? "" : conf.toString());
        out.put("imLoginId", emp.optString("imLoginId"));
        out.put("imLoginPwd", Store.md5(emp.optString("imLoginId")).substring(0, 8));
        return out;
    }
}
