/*
 * Builds the home-screen module list from ModuleParser, loading its document first if that has not
 * happened yet. It then drops a fixed set of ids and any id listed in the current account's
 * _NoDisplayModulesId preference. The two request methods each start a thread that posts a setting
 * for the current account to the server; the replies are only printed.
 */
package com.talnodex.customer;

import android.content.Context;

import com.talnodex.dao.Modules;
import com.talnodex.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 功能模块管理器，负责获取模块列表，并向服务器提交模块设置。
 *
 */
public class ModuleManager {

    Context context;

    public ModuleManager(Context context) {
        this.context = context;
    }

   	/**
   	 * 获取模块列表
   	 */
       public ArrayList<Modules> getModules(){
        ArrayList<Modules> modules;
        // ensureLoaded runs only while ModuleParser.document is still null, so later calls reuse
        // the parsed document.
        if(com.talnodex.util.ModuleParser.document==null){
            com.talnodex.util.ModuleParser.ensureLoaded(context);
        }
        modules = com.talnodex.util.ModuleParser.getHomeModules();
        modules = filterHiddenModules(modules);

        return modules;
    }

    /**
     * 过滤不显示的模块
     */
    private ArrayList<Modules> filterHiddenModules(ArrayList<Modules> modules){
         String idList = "";    //不显示的模块id列表
        // The key is the current account id plus "_NoDisplayModulesId", so each account keeps its
        // own hidden list.
        idList = PreferenceHelper.getInstance(context).getValue(PreferenceHelper.getCurrentAccountFromContext(context) + "_NoDisplayModulesId");
        // Walks from the end so that remove(i) shifts only entries already checked. The list
        // passed in is changed in place and then returned.
        for(int i= modules.size()-1;i>=0;i--){
            final Modules module = modules.get(i);
            // The listed ids are always hidden. The per-account list is matched by whole id only,
            // so "1" is not hidden when the list holds only "15".
            if(module.getId().equals("202")
               || module.getId().equals("203")
               || module.getId().equals("201")
               || module.getId().equals("8800")
               || module.getId().equals("84")
               || module.getId().equals("27")
               || module.getId().equals("1000")
               || module.getId().equals("53")
               || module.getId().equals("1001")
               || module.getId().equals("57")
               || module.getId().equals("204")
               || module.getId().equals("6")
               || module.getId().equals("5")
               || Pattern.compile("(?<![0-9A-Za-z])" + Pattern.quote(module.getId()) + "(?![0-9A-Za-z])").matcher(idList).find()
                    ){
                // This is reached for id "15" with the list "12,15" because the comma before it
                // and the end of the string after it satisfy both lookarounds. Pattern.quote makes
                // any regex characters in an id match literally.
                modules.remove(i);
            }
        }
        return modules;
    }

    /**
     * 向服务器设置圈子权限
     */
    public void requestCircleAuth(String isAuth){
        // Fire and forget: the thread reports only to standard output, so nothing tells the caller
        // whether the setting took effect.
        new CircleAuthThread(this,isAuth).start();
    }

    /**
     * 向服务器设置共享模块
     */
    public void requestShareModules(String moduleIds){
        new ShareModulesThread(this,moduleIds).start();
    }

}
