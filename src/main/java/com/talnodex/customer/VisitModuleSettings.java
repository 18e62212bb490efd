/*
 * Keeps per-module visit form state in preferences under keys made of visit_module_ plus the
 * module id, alongside the module tree that ModuleParser provides. The constructor loads the
 * module definitions before any lookup can run. initModuleStates sets every module and submodule
 * to the same placeholder value, then clears the customer and promotion fields cached under the
 * current stored id.
 */
package com.talnodex.customer;

import android.content.Context;

import com.talnodex.dao.Module;
import com.talnodex.dao.Submodule;
import com.talnodex.util.ModuleParser;
import com.talnodex.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class VisitModuleSettings extends BaseDao {

    private PreferenceHelper preferences;

    public VisitModuleSettings(Context context) {
        super(context);
        ModuleParser.ensureLoaded(context);
        preferences = PreferenceHelper.getInstance(context);
    }

    public ArrayList<Module> getVisitModules() {
        // Returns the subtree under the fixed module id "29"; it depends on the constructor's
        // ensureLoaded call having run.
        return ModuleParser.getModuleTree("29");
    }

    public void setModuleValue(String id, String value) {
        preferences.putString("visit_module_" + id, value);
    }

    public String getModuleValue(String id) {
        return preferences.getString("visit_module_" + id);
    }

    public void initModuleStates(List<Module> modules) {

        // Null or empty lists skip the reset but still clear the cached fields.
        if (modules != null && modules.size() > 0) {
            for (Module module : modules) {

                setModuleValue(module.getId(), "未填写");

                if (module.getSubModuleList() != null && module.getSubModuleList().size() > 0) {
                    // Submodules share the same key scheme as modules, so their ids must not
                    // collide with module ids.
                    for (Submodule submodule : module.getSubModuleList()) {
                        setModuleValue(submodule.getId(), "未填写");
                    }
                }
            }
        }
        clearCachedFields();
    }

    private void clearCachedFields() {
        // Each key is prefixed with the stored "id" preference, so only the current id's cached
        // customer and promotion values are blanked.
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(mContext);
        preferenceHelper.putString(preferenceHelper.getString("id") + "_v30_md_customer_name", "");
        preferenceHelper.putString(preferenceHelper.getString("id") + "_v30_md_customer_code", "");
        preferenceHelper.putString(preferenceHelper.getString("id") + "_v30_bd_promotion_code", "");
        preferenceHelper.putString(preferenceHelper.getString("id") + "_v30_bd_promotion_starttime", "");
        preferenceHelper.putString(preferenceHelper.getString("id") + "_v30_bd_promotion_endtime", "");
    }
}
