/*
 * Maintains the user's chosen quick operations as an ordered list of identity IDs saved in session
 * preferences through one shared instance. Saving joins the IDs with a separator; loading splits
 * them and matches each against the candidates from the nine-grid set, the other set and
 * data-collection plugins. getItems(true) returns the chosen items, falling back to the nine-grid
 * when nothing is saved. getItems(false) returns every candidate not already chosen.
 */
package com.talnodex.dao;

import android.text.TextUtils;
import android.util.Log;

import com.talnodex.plugin.PluginApp;
import com.talnodex.plugin.PluginManager;
import com.talnodex.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷操作
 * 
 * <br/>1.如果没有保存,默认加载九宫格
 * <br/>2.保存
 * <br/>3.读取
 * 
 */
public class QuickOperationDao {
    
    /**
     * Joins identity IDs in the stored string; an ID containing this text would be split apart
     * when loaded.
     */
    private static final String PREF_ITEM_SEPARATOR = "==";

    /**
     * A version string stored beside the list; save always writes v1.
     */
    private static final String PREF_QUICK_OPERATION_VERSION_KEY = "QUICK_OPERATION_VERSION";
    private static final String PREF_QUICK_OPERATION_VERSION_VALUE = "v1";
    private static final String PREF_QUICK_OPERATION = "QUICK_OPERATION";
    
    private final static String TAG = QuickOperationDao.class.getSimpleName();
    
    /**
     * Eagerly created single instance shared by every caller of getInstance.
     */
    private static QuickOperationDao mInstance = new QuickOperationDao();
    
    public static QuickOperationDao getInstance(){
        return mInstance;
    }
    
    /**
     * 检测保存的版本是否有效
     */
    private boolean isPrefVersionValid(String value) {
        // Accepts every version string, so a stored list is read whatever version was saved with
        // it.
        return true;
    }

    private List<QuickOperationModel> loadSaved(){
        List<QuickOperationModel> result = new ArrayList<QuickOperationModel>();
        
        // An empty default means nothing saved, which leads getItems(true) to the nine-grid
        // default.
        String valuePrefs = PreferenceHelper.getSessionString(PREF_QUICK_OPERATION, "");
        String versionPrefs = PreferenceHelper.getSessionString(PREF_QUICK_OPERATION_VERSION_KEY, PREF_QUICK_OPERATION_VERSION_VALUE);
        
        if (!TextUtils.isEmpty(valuePrefs) && isPrefVersionValid(versionPrefs)) {
            // Candidates are rebuilt on each load, so saved IDs resolve against the plugins
            // installed at this moment.
            List<QuickOperationModel> pzList9 = QuickOperationLoadPZ.loadPZ9();
            List<QuickOperationModel> pzListOther = QuickOperationLoadPZ.loadOtherPZ();
            List<QuickOperationModel> pz = new ArrayList<QuickOperationModel>();
            pz.addAll(pzList9);
            pz.addAll(pzListOther);
            List<QuickOperationModel> plugins = getPlugins();
            pz.addAll(plugins);
            
            // Result order follows the saved string: "a==b" yields item a then item b. Unmatched
            // IDs are dropped, and an ID matching several candidates adds each one.
            String splitValues[] = valuePrefs.split(PREF_ITEM_SEPARATOR);
            for (String printValue : splitValues) {
                for (QuickOperationModel item : pz) {
                    if (item.getIdentityId().equals(printValue)) {
                        result.add(item);
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * Produces "x==y==z" for three items; an empty list yields an empty string, which loadSaved
     * treats as nothing saved.
     */
    private String joinItems(List<QuickOperationModel> items){
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                sb.append(PREF_ITEM_SEPARATOR);
            }
            sb.append(items.get(i).getIdentityId());
        }
        return sb.toString();
    }
    
    /**
     * 保存到preference
     */
    public void save(List<QuickOperationModel> items){
        // A null list leaves the stored preferences untouched; an empty list is stored as an empty
        // string and reloads as the nine-grid default.
        if (items != null) {
            // 保存基本项配置文件的版本
            PreferenceHelper.putSessionString(PREF_QUICK_OPERATION_VERSION_KEY, PREF_QUICK_OPERATION_VERSION_VALUE);

            PreferenceHelper.putSessionString(PREF_QUICK_OPERATION, joinItems(items));
        }
    }
    
    /**
     * 从插件管理器中获取插件
     */
    private List<QuickOperationModel> getPlugins() {
        List<QuickOperationModel> result = new ArrayList<QuickOperationModel>();
        // Only plugins of the data-collection type are offered as quick operations.
        List<PluginApp> plugins = PluginManager.getInstance().getPluginsByType(PluginApp.PLUGIN_TYPE_CURSOTMER_JOB_DATA_COLLECT);
        for (PluginApp pluginApp : plugins) {
            // The app id becomes the item's identity ID, so it is the text written to preferences
            // and matched on load.
            String id = pluginApp.getAppid() + "";
            String title = pluginApp.getAppname();
            String iconUrl = pluginApp.getIcon();

            QuickOperationModel item = new QuickOperationModel();
            item.setPlugin(id, title, iconUrl);
            // The tracking name is "pi_" plus the app id, for example "pi_42".
            item.setUserTrackName("pi_" + pluginApp.getAppid());
            result.add(item);
        }

        return result;
    }
    
    /**
     * 获取系统中定义好的资源
     * 
     * @param isSelected 是否是已安装的项
     */
    public List<QuickOperationModel> getItems(boolean isSelected) {
        // The true branch returns the saved selection or the nine-grid default; the false branch
        // returns all candidates minus that selection.
        List<QuickOperationModel> result = null;
        
        //已安装的项为参数 true
        if (isSelected) {
            result = loadSaved();
            // An empty result also covers saved IDs that no longer match any candidate, such as
            // removed plugins.
            if (result.size() == 0) {
                Log.w(TAG, "未读取到快捷操作配置项,首次运行app? 使用默认的九宫格");
                
                List<QuickOperationModel> pzList9 = QuickOperationLoadPZ.loadPZ9();
                result.addAll(pzList9);
            }
        } else {
            
            result = new ArrayList<QuickOperationModel>();
            //增加九宫格
            List<QuickOperationModel> pzList9 = QuickOperationLoadPZ.loadPZ9();
            result.addAll(pzList9);
            //增加其他
            List<QuickOperationModel> listOther = QuickOperationLoadPZ.loadOtherPZ();
            result.addAll(listOther);
            //增加插件
            List<QuickOperationModel> plugins = getPlugins();
            result.addAll(plugins);
            //移除已安装的
            List<QuickOperationModel> installed = getItems(true);
            for (QuickOperationModel item : installed) {
                // Removes only the first equal element per installed item, relying on
                // QuickOperationModel's equals since the lists hold separately loaded objects.
                result.remove(item);
            }
        }
        return result;
    }
}
