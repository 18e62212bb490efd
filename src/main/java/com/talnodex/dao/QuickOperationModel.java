/*
 * Holds one quick-operation entry: display fields such as name, icon and priority, and the type
 * and ids that onClickPZ routes on. Identity for equals, hashCode and toString is the type,
 * moduleId, modulesId and parentId joined by "||", with null shown as empty and case ignored.
 * Name, icon, priority and tracking name take no part in equality. Plugin entries reuse modulesId
 * as the plugin id.
 */
package com.talnodex.dao;

import java.util.Arrays;
import java.util.Collection;

import org.jsoup.internal.StringUtil;

/**
 *
 * QuickOperation对应的操作项目实体
 *
 */
public class QuickOperationModel {

    private String userTrackName;

    private String modulesId;

    private String parentId;

    private String moduleId;

    private String name;

    private String type;

    private int icon;

    private int priority;

    @Deprecated
    private Class openClass;

    private String pluginIconUrl;

    public String getUserTrackName() {
        return userTrackName;
    }

    public void setUserTrackName(String userTrackName) {
        this.userTrackName = userTrackName;
    }

    public String getModulesId() {
        return modulesId;
    }

    public void setModulesId(String modulesId) {
        this.modulesId = modulesId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Deprecated
    public Class getOpenClass() {
        return openClass;
    }

    @Deprecated
    public void setOpenClass(Class openClass) {
        this.openClass = openClass;
    }

    /**
     * Turns this entry into a plugin entry. The plugin id goes into modulesId, so it becomes part
     * of getIdentityId; moduleId and parentId are left as they were.
     */
    public void setPlugin(String pluginId, String pluginName, String pluginIconUrl) {
        this.type = TYPE_PLUGIN;
        this.modulesId = pluginId;
        this.name = pluginName;
        this.pluginIconUrl = pluginIconUrl;
    }

    public boolean isPlugin() {
        return TYPE_PLUGIN.equals(this.type);
    }


    public String getPluginIconUrl() {
        return pluginIconUrl;
    }

    public String getPluginId() {
        return modulesId;
    }

    public static final String TYPE_PLUGIN = "plugin";
    private static final String separator = "||";

    private String null2empty(String str) {
        return str == null ? "" : str;
    }

    /**
     * Example: type "cus_module", moduleId "41", modulesId "30" and parentId null give
     * "cus_module||41||30||".
     */
    public String getIdentityId() {
        Collection<String> al = Arrays.asList(new String[]{
                null2empty(getType()),
                null2empty(getModuleId()),
                null2empty(getModulesId()),
                null2empty(getParentId())
        });
        return StringUtil.join(al, separator);
    }

    @Override
    public boolean equals(Object o) {
        // A null or non-model argument falls back to Object.equals, which compares identity and so
        // returns false for these.
        if (o == null || !(o instanceof QuickOperationModel)) return super.equals(o);
        // Case-insensitive comparison of identity strings; two entries differing only in name or
        // priority are equal.
        return ((QuickOperationModel) o).getIdentityId().equalsIgnoreCase(getIdentityId());
    }

    @Override
    public int hashCode() {
        // Folds case per character, as equalsIgnoreCase does.
        String id = getIdentityId();
        int h = 0;
        for (int i = 0; i < id.length(); i++) {
            // Folding each character to upper and then lower case matches equalsIgnoreCase's
            // per-character test, so entries that are equal also hash equally.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(id.charAt(i)));
        }
        return h;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Gives the identity string, then "||" and the name; a null name prints as "null".
        sb.append(getIdentityId());
        sb.append(separator);
        sb.append(name);
        return sb.toString();
    }
}
