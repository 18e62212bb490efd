/*
 * Keeps interim registration data per account in SharedPreferences: one shared file records the
 * current account, and a separate file per account, named with the account as a suffix, holds
 * name, email, enterprise name and enterprise type. Each per-account setter and getter first reads
 * the current account and uses that account's file, and getters return an empty string when no
 * account is set. Switching accounts wipes the previous account's file, and clearAll wipes both.
 */
package com.talnodex.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;

public class RegisterTempPrefs {
    private static SharedPreferences registerPrefs = null;

    /**
     * Lazy and cached; it also sets the shared NoDisturbChecker.appContext, which getTempPrefs
     * then relies on.
     */
    public static SharedPreferences getRegisterPrefs() {
        if (registerPrefs == null) {
            if (NoDisturbChecker.appContext == null) {
                NoDisturbChecker.appContext = SOSApplication.getAppContext();
            }
            registerPrefs = NoDisturbChecker.appContext
                    .getSharedPreferences("RegisterTempInfo", Context.MODE_PRIVATE);
        }
        return registerPrefs;
    }

    /**
     * Uses appContext without filling it, so callers reach it only after getAccount, which goes
     * through getRegisterPrefs first; a fresh file handle is fetched on each call rather than
     * cached.
     */
    private static SharedPreferences getTempPrefs(String account) {
        return NoDisturbChecker.appContext
                .getSharedPreferences("RegisterTempInfo_" + account, Context.MODE_PRIVATE);
    }

    /**
     * account must be non-null, as equals is called on it; setting the same account again changes
     * nothing, while switching from A to B clears A's file and then records B.
     */
    public static void setAccount(String account) {
        String lastAccount = getAccount();
        if (!account.equals(lastAccount)) {
            if (!TextUtils.isEmpty(lastAccount)) {
                getTempPrefs(lastAccount).edit().clear().apply();
            }
            SharedPreferences.Editor editor = getRegisterPrefs().edit();
            editor.putString("account", account);
            editor.apply();
        }
    }

    public static String getAccount() {
        // Defaults to an empty string when none is stored.
        return getRegisterPrefs().getString("account", "");
    }

    /**
     * Does nothing when no account is set; otherwise clears the account record and that account's
     * data file.
     */
    public static void clearAll() {
        String account = getAccount();
        if (!TextUtils.isEmpty(account)) {
            getRegisterPrefs().edit().clear().apply();
            getTempPrefs(account).edit().clear().apply();
        }
    }

    /**
     * Writes only when an account is set, so a name given before setAccount is dropped.
     */
    public static void setName(String name) {
        String account = getAccount();
        if (!TextUtils.isEmpty(account)) {
            SharedPreferences.Editor editor = getTempPrefs(account).edit();
            editor.putString("name", name);
            editor.apply();
        }
    }

    public static String getName() {
        String account = getAccount();
        if (TextUtils.isEmpty(account)) {
            return "";
        } else {
            return getTempPrefs(account).getString("name", "");
        }
    }

    public static void setEmail(String email) {
        String account = getAccount();
        if (account != null) {
            SharedPreferences.Editor editor = getTempPrefs(account).edit();
            editor.putString("email", email);
            editor.apply();
        }
    }

    public static String getEmail() {
        String account = getAccount();
        if (TextUtils.isEmpty(account)) {
            return "";
        } else {
            return getTempPrefs(account).getString("email", "");
        }
    }

    public static void setEntName(String entName) {
        String account = getAccount();
        if (!TextUtils.isEmpty(account)) {
            SharedPreferences.Editor editor = getTempPrefs(account).edit();
            editor.putString("entName", entName);
            editor.apply();
        }
    }

    public static String getEntName() {
        String account = getAccount();
        if (TextUtils.isEmpty(account)) {
            return "";
        } else {
            return getTempPrefs(account).getString("entName", "");
        }
    }

    public static void setEntType(String entType) {
        String account = getAccount();
        if (!TextUtils.isEmpty(account)) {
            SharedPreferences.Editor editor = getTempPrefs(account).edit();
            editor.putString("entType", entType);
            editor.apply();
        }
    }

    public static String getEntType() {
        String account = getAccount();
        if (TextUtils.isEmpty(account)) {
            return "";
        } else {
            return getTempPrefs(account).getString("entType", "");
        }
    }

}
