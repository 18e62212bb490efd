/*
 * Keeps the list of report cards shown on the home page. It seeds the list by user role on first
 * use, merges in installed home-page plugins (plugin type 1) and customer-level dictionary
 * entries, and stores it through PreferenceHelper as JSON. A single shared instance builds
 * selectedItems once in loadItems. Add, remove and swap calls then edit that list and write it
 * back with saveItemsRefreshing or saveItemsOptionally, which also rewrite the stored list of
 * plugins left off the page and start the SettingsSync report upload. getDisplayItems and
 * refreshCustomerDicts work out which candidates are not yet on the page.
 */
package com.talnodex.report.firstpage;

import android.content.Context;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.dao.DictInfo;
import com.talnodex.customer.dict.CustomerDictLoader;
import com.talnodex.plugin.PluginApp;
import com.talnodex.plugin.PluginManager;
import com.talnodex.util.JsonUtils;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.SettingsSync;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class HomeFunctionManager {

    /**
     * Shared instance; it is null until getInstance or recreate runs, and clearInstance and reset
     * set it back to null.
     */
    private static HomeFunctionManager instance = null;

    /**
     * Cards currently on the home page, in display order; each mutator saves this list after
     * changing it, so the stored subscription list mirrors it.
     */
    private ArrayList<FirstPageItem> selectedItems = new ArrayList<FirstPageItem>();

    /**
     * Customer levels still free for a new-customer card; only refreshCustomerDicts fills it, so
     * it is empty before that call.
     */
    private ArrayList<DictInfo> customerDicts = new ArrayList<DictInfo>();
    /**
     * Customer levels still free for a total-customer card, filled the same way as customerDicts.
     */
    private ArrayList<DictInfo> dictItems = new ArrayList<DictInfo>();
    private ArrayList<FirstPageItem> pluginCache = new ArrayList<FirstPageItem>();

    /**
     * The context is not used; all state comes from preferences, the plugin manager and the
     * dictionary loader read in loadItems.
     */
    private HomeFunctionManager(Context context) {
        loadItems();
    }

    /**
     * The instance is created on the first call only, and later contexts are ignored; call
     * recreate or clearInstance to pick up changed preferences.
     */
    public static HomeFunctionManager getInstance(Context context) {
        if (instance == null) {
            instance = new HomeFunctionManager(context);
        }
        return instance;
    }

    /**
     * Always builds a new instance and reruns loadItems, which saves the list and starts a report
     * upload again.
     */
    public static HomeFunctionManager recreate(Context context) {
        instance = new HomeFunctionManager(context);
        return instance;
    }

    /**
     * Starts the SettingsSync report upload; every save with refreshing set ends here.
     */
    private static void clearCache() {
        SettingsSync.startUploadReport();
    }

    /**
     * The next getInstance call rebuilds from stored preferences.
     */
    public static void clearInstance() {
        instance = null;
    }

    /**
     * loadItems adds to the returned list, so it must be non-null and modifiable.
     */
    public static List<FirstPageItem> loadSelectedItems() {
        return JsonUtils.parseList(PreferenceHelper.getReportSubscriptions(), FirstPageItem.class);
    }

    /**
     * Reads the list written by saveSelectedItems, which holds installed plugins not put on the
     * page; loadItems uses it so those plugins are not re-added.
     */
    public static List<FirstPageItem> loadAvailableItems() {
        return JsonUtils.parseList(PreferenceHelper.getReportUnsubscriptions(), FirstPageItem.class);
    }

    /**
     * Writes the given items to the unsubscription preference read by loadAvailableItems; a null
     * list leaves the stored value untouched.
     */
    public static void saveSelectedItems(List<FirstPageItem> items) {
        if (items != null) {
            PreferenceHelper.setReportUnsubscriptions(JsonUtils.toJsonList(items));
        }
    }

    /**
     * Always rewrites the left-over plugin list as well; swapItems is the caller that skips that
     * step.
     */
    public static void saveItemsRefreshing(List<FirstPageItem> items, boolean refreshing) {
        saveItemsOptionally(items, refreshing, true);
    }

    /**
     * Null items make this a no-op, and no upload starts. With removeLeftPlugin set, the left-over
     * list becomes every installed type-1 plugin minus the given items, matched with
     * FirstPageItem.equals; for example, installed P1, P2 and P3 with P2 on the page stores P1 and
     * P3.
     */
    public static void saveItemsOptionally(List<FirstPageItem> items, boolean refreshing, boolean removeLeftPlugin) {
        if (items != null) {
            PreferenceHelper.setReportSubscriptions(JsonUtils.toJsonList(items));
            if (removeLeftPlugin) {
                List<FirstPageItem> plugins = loadPluginItems();
                plugins.removeAll(items);
                saveSelectedItems(plugins);
            }
            if (refreshing) {
                clearCache();
            }
        }
    }

    /**
     * Builds selectedItems from the stored subscriptions; the constructor runs it once per
     * instance.
     */
    private void loadItems() {
        List<FirstPageItem> items = loadSelectedItems();

        // On the first run an empty stored list is seeded with defaults sorted from 1. The flag is
        // cleared even when the stored list was not empty, so seeding never repeats.
        // ApiUrls.isUserTypeOneFourFive is checked before the owner value and gives seven cards
        // including location; owner "1" gets eight cards with both rank cards but no location, and
        // anyone else gets five.
        if (PreferenceHelper.isFirstReportSubscription()) {
            if (items.size() == 0) {
                if (ApiUrls.isUserTypeOneFourFive()) {
                    FirstPageItem workAnalysis = new FirstPageItem(FirstPageItem.TYPE_WORK_ANALYSIS, null, null, 1);
                    FirstPageItem workTrajectory = new FirstPageItem(FirstPageItem.TYPE_WORK_TRAJECTORY, null, null, 2);
                    FirstPageItem myLocation = new FirstPageItem(FirstPageItem.TYPE_LOCATION, null, null, 3);
                    FirstPageItem customerVisit = new FirstPageItem(FirstPageItem.TYPE_CUSTOMER_VISIT, null, null, 4);
                    FirstPageItem customerVisited = new FirstPageItem(FirstPageItem.TYPE_CUSTOMER_VISITED_ANALYSIS, null, null, 5);
                    // These defaults use "全部" as both code and text; the dictionary step below
                    // keeps them only if the customer-level map has an entry under that code.
                    FirstPageItem newCustomer = new FirstPageItem(FirstPageItem.TYPE_NEW_CUSTOMER, "全部", "全部", 6);
                    FirstPageItem totalCustomer = new FirstPageItem(FirstPageItem.TYPE_TOTAL_CUSTOMER, "全部", "全部", 7);
                    items.add(workAnalysis);
                    items.add(workTrajectory);
                    items.add(myLocation);
                    items.add(customerVisit);
                    items.add(customerVisited);
                    items.add(newCustomer);
                    items.add(totalCustomer);
                } else if("1".equals(PreferenceHelper.getOwner())) {
                    FirstPageItem workAnalysis = new FirstPageItem(FirstPageItem.TYPE_WORK_ANALYSIS, null, null, 1);
                    FirstPageItem workTrajectory = new FirstPageItem(FirstPageItem.TYPE_WORK_TRAJECTORY, null, null, 2);
                    FirstPageItem customerVisit = new FirstPageItem(FirstPageItem.TYPE_CUSTOMER_VISIT, null, null, 3);
                    FirstPageItem customerVisited = new FirstPageItem(FirstPageItem.TYPE_CUSTOMER_VISITED_ANALYSIS, null, null, 4);
                    FirstPageItem newCustomer = new FirstPageItem(FirstPageItem.TYPE_NEW_CUSTOMER, "全部", "全部", 5);
                    FirstPageItem totalCustomer = new FirstPageItem(FirstPageItem.TYPE_TOTAL_CUSTOMER, "全部", "全部", 6);
                    FirstPageItem visitRnk = new FirstPageItem(FirstPageItem.TYPE_VISIT_RANK, null, null, 7);
                    FirstPageItem newCustomerRnk = new FirstPageItem(FirstPageItem.TYPE_NEW_CUSTOMER_RANK, null, null, 8);
                    items.add(workAnalysis);
                    items.add(workTrajectory);
                    items.add(customerVisit);
                    items.add(customerVisited);
                    items.add(newCustomer);
                    items.add(totalCustomer);
                    items.add(visitRnk);
                    items.add(newCustomerRnk);
                } else {
                    FirstPageItem myLocation = new FirstPageItem(FirstPageItem.TYPE_LOCATION, null, null, 1);
                    FirstPageItem customerVisit = new FirstPageItem(FirstPageItem.TYPE_CUSTOMER_VISIT, null, null, 2);
                    FirstPageItem customerVisited = new FirstPageItem(FirstPageItem.TYPE_CUSTOMER_VISITED_ANALYSIS, null, null, 3);
                    FirstPageItem newCustomer = new FirstPageItem(FirstPageItem.TYPE_NEW_CUSTOMER, "全部", "全部", 4);
                    FirstPageItem totalCustomer = new FirstPageItem(FirstPageItem.TYPE_TOTAL_CUSTOMER, "全部", "全部", 5);
                    items.add(myLocation);
                    items.add(customerVisit);
                    items.add(customerVisited);
                    items.add(newCustomer);
                    items.add(totalCustomer);
                }
            }
            PreferenceHelper.setFirstReportSubscription(false);
        }

        // With owner "0", work analysis, work trajectory and both rank cards are stripped even
        // from stored lists; removing through the iterator avoids a
        // ConcurrentModificationException.
        if ("0".equals(PreferenceHelper.getOwner())) {
            Iterator<FirstPageItem> it = items.iterator();
            while (it.hasNext()) {
                FirstPageItem it_ready = it.next();
                if (FirstPageItem.TYPE_WORK_ANALYSIS.equals(it_ready.getType())
                        || FirstPageItem.TYPE_WORK_TRAJECTORY.equals(it_ready.getType())
                        || FirstPageItem.TYPE_VISIT_RANK.equals(it_ready.getType())
                        || FirstPageItem.TYPE_NEW_CUSTOMER_RANK.equals(it_ready.getType())) {
                    it.remove();
                }
            }
        }

        // Appends installed plugins that are neither on the page nor in the left-over list, so a
        // newly installed plugin appears once. Its sort is the list size at that moment: after
        // five cards, two new plugins get sorts 5 and 6.
        List<FirstPageItem> plugins = loadPluginItems();
        List<FirstPageItem> unselectedItems = loadAvailableItems();
        plugins.removeAll(items);
        plugins.removeAll(unselectedItems);
        if (plugins.size() > 0) {
            for (FirstPageItem item : plugins) {
                items.add(new FirstPageItem(FirstPageItem.TYPE_PLUIGIN, item.getCode(), item.getText(), items.size()));
            }
        }
        // Drops plugin cards whose plugin is no longer installed, comparing with
        // FirstPageItem.equals against a fresh plugin list.
        List<FirstPageItem> plugins2 = loadPluginItems();
        Iterator<FirstPageItem> iter = items.iterator();
        while (iter.hasNext()) {
            FirstPageItem next = iter.next();
            if (FirstPageItem.TYPE_PLUIGIN.equals(next.getType()) && !plugins2.contains(next)) {
                iter.remove();
            }
        }
        // Copies the current app name onto each plugin card whose code matches an installed
        // plugin's app id.
        for (FirstPageItem saved : items) {
            if (FirstPageItem.TYPE_PLUIGIN.equals(saved.getType())) {
                String savedCode = saved.getCode();
                for (FirstPageItem pluginItem : plugins2) {
                    if (savedCode.equals(pluginItem.getCode())) {
                        saved.setText(pluginItem.getText());
                    }
                }
            }
        }

        // Only known types reach selectedItems; an empty or unrecognised type is dropped. New- and
        // total-customer cards survive only if their code is a current customer-level code. Their
        // text is reset to the dictionary text, so a renamed level shows its new name and a
        // deleted level disappears.
        HashMap<String, DictInfo> dictInfoMap = loadDictMap();
        for (FirstPageItem item : items) {
            String type = item.getType();
            if (!TextUtils.isEmpty(type)) {
                if (type.equals(FirstPageItem.TYPE_LOCATION)
                        || type.equals(FirstPageItem.TYPE_CUSTOMER_VISIT)
                        || type.equals(FirstPageItem.TYPE_WORK_ANALYSIS)
                        || type.equals(FirstPageItem.TYPE_PLUIGIN)
                        || type.equals(FirstPageItem.TYPE_WORK_TRAJECTORY)
                        || type.equals(FirstPageItem.TYPE_CUSTOMER_VISITED_ANALYSIS)
                        || type.equals(FirstPageItem.TYPE_VISIT_RANK)
                        || type.equals(FirstPageItem.TYPE_NEW_CUSTOMER_RANK)) {
                    selectedItems.add(item);
                } else if (type.equals(FirstPageItem.TYPE_NEW_CUSTOMER)
                        || type.equals(FirstPageItem.TYPE_TOTAL_CUSTOMER)) {
                    DictInfo dictInfo = dictInfoMap.get(item.getCode());
                    if (dictInfo != null) {
                        if (!dictInfo.getText().equals(item.getText())) {
                            item.setText(dictInfo.getText());
                        }
                        selectedItems.add(item);
                    }
                }
            }
        }

        // Writes the filtered list back and starts an upload, so dropped cards also leave storage.
        saveItemsRefreshing(selectedItems, true);
    }

    /**
     * Returns the live list, not a copy; changes made through it are not saved.
     */
    public List<FirstPageItem> getItems() {
        return selectedItems;
    }

    /**
     * Maps each plugin card's code to the card; if two plugin cards share a code, the later one
     * wins.
     */
    public HashMap<String, FirstPageItem> getPluginMap() {
        HashMap<String, FirstPageItem> map = new HashMap<>();
        if (selectedItems != null && selectedItems.size() > 0) {
            for (FirstPageItem item : selectedItems) {
                if (FirstPageItem.TYPE_PLUIGIN.equals(item.getType())) {
                    map.put(item.getCode(), item);
                }
            }
        }
        return map;
    }

    /**
     * Each installed type-1 plugin becomes a plugin card whose code is its app id as a string and
     * whose sort is -1; loadItems and saveItemsOptionally compare stored cards against these.
     */
    public static List<FirstPageItem> loadPluginItems() {
        List<PluginApp> apps = PluginManager.getInstance().getPluginsByType(1);
        List<FirstPageItem> plugins = new ArrayList<>();
        for (PluginApp app : apps) {
            plugins.add(new FirstPageItem(FirstPageItem.TYPE_PLUIGIN, String.valueOf(app.getAppid()), app.getAppname(), -1));
        }
        return plugins;
    }

    /**
     * Lists installed type-1 plugins whose app id is not the code of any plugin card in
     * selectedItems; the cards are built without a sort value.
     */
    public List<FirstPageItem> getNewPluginItems() {
        List<FirstPageItem> newPlugins = new ArrayList<>();
        HashMap<String, FirstPageItem> installedAppMap = getPluginMap();
        List<PluginApp> firstPages = PluginManager.getInstance().getPluginsByType(1);
        if (firstPages != null && firstPages.size() > 0) {
            for (PluginApp plugin : firstPages) {
                boolean exists = false;
                String code = String.valueOf(plugin.getAppid());
                if (installedAppMap.containsKey(code)) {
                    exists = true;
                }
                if (!exists) {
                    newPlugins.add(new FirstPageItem(FirstPageItem.TYPE_PLUIGIN, code, plugin.getAppname()));
                }
            }
        }
        return newPlugins;
    }

    /**
     * The new card's sort is one past the last card's (8 after a card with sort 7), or 1 for an
     * empty list. The card is appended and saved only if the list holds no equal card.
     */
    public void addItem(String type, String code, String text) {
        int n = 1;
        int size = selectedItems.size();
        if (size > 0) {
            n = selectedItems.get(size - 1).getSort() + 1;
        }

        FirstPageItem newItem = new FirstPageItem(type, code, text, n);
        if (!selectedItems.contains(newItem)) {
            selectedItems.add(newItem);
            saveItemsRefreshing(selectedItems, true);
        }
    }

    /**
     * Same as addItem, except the text is the customer-level text for code, or null when the code
     * has no dictionary entry.
     */
    public void addItemWithDict(String type, String code) {
        DictInfo dictInfo = loadDictMap().get(code);
        String text = null;
        if (dictInfo != null) {
            text = dictInfo.getText();
        }

        int n = 1;
        int size = selectedItems.size();
        if (size > 0) {
            n = selectedItems.get(size - 1).getSort() + 1;
        }

        FirstPageItem newItem = new FirstPageItem(type, code, text, n);
        if (!selectedItems.contains(newItem)) {
            selectedItems.add(newItem);
            saveItemsRefreshing(selectedItems, true);
        }
    }

    /**
     * Positions outside the list are ignored without saving.
     */
    public void removeItemAt(int pos) {
        if (pos >= selectedItems.size() || pos < 0) {
            return;
        }

        FirstPageItem removedItem = selectedItems.get(pos);
        selectedItems.remove(pos);

        saveItemsRefreshing(selectedItems, true);
    }

    /**
     * Saves and starts an upload even when item was not in the list.
     */
    public void removeItem(FirstPageItem item) {
        if (selectedItems != null) {
            selectedItems.remove(item);
            saveItemsRefreshing(selectedItems, true);
        }
    }

    /**
     * Both indices must lie within selectedItems, because ArrayList.get throws otherwise. The two
     * cards trade places while the sort values stay with the positions: position 1 keeps sort 2
     * and position 4 keeps sort 5. The save leaves the left-over plugin list alone, since the set
     * of cards is unchanged.
     */
    public void swapItems(int n1, int n2) {
        FirstPageItem item1 = selectedItems.get(n1);
        FirstPageItem item2 = selectedItems.get(n2);
        if (item1 != null && item2 != null) {
            int sort1 = item1.getSort();
            item1.setSort(item2.getSort());
            item2.setSort(sort1);
            selectedItems.set(n1, item2);
            selectedItems.set(n2, item1);
            saveItemsOptionally(selectedItems, true, false);
        }
    }

    /**
     * Levels free for new-customer cards as of the last refreshCustomerDicts call; the live list
     * is returned.
     */
    public List<DictInfo> getCustomerDicts() {
        return customerDicts;
    }

    public List<DictInfo> getDictItems() {
        return dictItems;
    }

    public static void reset() {
        clearInstance();
    }

    /**
     * Builds the picker candidates in this order: location, customer visit, visited analysis, new
     * customer, total customer. Owner "1" puts work analysis and work trajectory in front and the
     * two rank cards after, and plugin cards not yet on the page come last.
     */
    public ArrayList<FirstPageItem> getDisplayItems() {
        ArrayList<FirstPageItem> items = new ArrayList<>();

        FirstPageItem loaction = new FirstPageItem(FirstPageItem.TYPE_LOCATION, null, null);
        FirstPageItem customerVisit = new FirstPageItem(FirstPageItem.TYPE_CUSTOMER_VISIT, null, null);
        FirstPageItem newCustomer = new FirstPageItem(FirstPageItem.TYPE_NEW_CUSTOMER, null, null);
        FirstPageItem totalCustomer = new FirstPageItem(FirstPageItem.TYPE_TOTAL_CUSTOMER, null, null);
        FirstPageItem customerVisited = new FirstPageItem(FirstPageItem.TYPE_CUSTOMER_VISITED_ANALYSIS, null, null);
        items.add(loaction);
        items.add(customerVisit);
        items.add(customerVisited);
        items.add(newCustomer);
        items.add(totalCustomer);
        FirstPageItem workAnalysis = null;
        FirstPageItem workTrajectory = null;
        FirstPageItem visitRnk = null;
        FirstPageItem newCustomerRnk = null;

        if ("1".equals(PreferenceHelper.getOwner())) {
            workAnalysis = new FirstPageItem(FirstPageItem.TYPE_WORK_ANALYSIS, null, null);
            items.add(0, workAnalysis);
            workTrajectory = new FirstPageItem(FirstPageItem.TYPE_WORK_TRAJECTORY, null, null);
            items.add(1, workTrajectory);

            visitRnk = new FirstPageItem(FirstPageItem.TYPE_VISIT_RANK, null, null);
            items.add(visitRnk);
            newCustomerRnk = new FirstPageItem(FirstPageItem.TYPE_NEW_CUSTOMER_RANK, null, null);
            items.add(newCustomerRnk);
        }

        List<FirstPageItem> pluginItems = getNewPluginItems();
        for (FirstPageItem item : pluginItems) {
            items.add(item);
        }

        // Must run before the loop below, which reads the free-level lists it fills.
        refreshCustomerDicts();

        // Any selected card of a fixed type removes that candidate. The new- and total-customer
        // candidates go only once every customer level is used by a card of that type.
        for (FirstPageItem item : selectedItems) {
            String type = item.getType();
            if (type.equals(FirstPageItem.TYPE_LOCATION)) {
                items.remove(loaction);
            } else if (type.equals(FirstPageItem.TYPE_CUSTOMER_VISIT)) {
                items.remove(customerVisit);
            } else if (type.equals(FirstPageItem.TYPE_WORK_ANALYSIS)) {
                if (workAnalysis != null) items.remove(workAnalysis);
            } else if (type.equals(FirstPageItem.TYPE_WORK_TRAJECTORY)) {
                if (workTrajectory != null) items.remove(workTrajectory);
            } else if (type.equals(FirstPageItem.TYPE_CUSTOMER_VISITED_ANALYSIS)) {
                if (customerVisited != null) items.remove(customerVisited);
            } else if (type.equals(FirstPageItem.TYPE_VISIT_RANK)) {
                if (visitRnk != null) items.remove(visitRnk);
            } else if (type.equals(FirstPageItem.TYPE_NEW_CUSTOMER_RANK)) {
                if (newCustomerRnk != null) items.remove(newCustomerRnk);
            } else if (type.equals(FirstPageItem.TYPE_NEW_CUSTOMER)) {
                if (customerDicts.size() == 0) {
                    items.remove(newCustomer);
                }
            } else if (type.equals(FirstPageItem.TYPE_TOTAL_CUSTOMER)) {
                if (dictItems.size() == 0) {
                    items.remove(totalCustomer);
                }
            }
        }

        return items;
    }

    /**
     * Resets both free-level lists to all customer levels. It then removes, by code, each
     * new-customer card's level from customerDicts and each total-customer card's level from
     * dictItems. Fixed types are skipped, and a plugin card, matching neither type, changes
     * nothing.
     */
    public void refreshCustomerDicts() {
        customerDicts.clear();
        dictItems.clear();
        List<DictInfo> dicts = new CustomerDictLoader(SOSApplication.getAppContext()).getCustomerLevels();
        customerDicts.addAll(dicts);
        dictItems.addAll(dicts);

        HashMap<String, DictInfo> dictInfoMap = loadDictMap();

        for (FirstPageItem item : selectedItems) {
            String type = item.getType();
            if (type.equals(FirstPageItem.TYPE_LOCATION)
                    || type.equals(FirstPageItem.TYPE_CUSTOMER_VISIT)
                    || type.equals(FirstPageItem.TYPE_WORK_ANALYSIS)
                    || type.equals(FirstPageItem.TYPE_WORK_TRAJECTORY)
                    || type.equals(FirstPageItem.TYPE_CUSTOMER_VISITED_ANALYSIS)
                    || type.equals(FirstPageItem.TYPE_VISIT_RANK)
                    || type.equals(FirstPageItem.TYPE_NEW_CUSTOMER_RANK)) {
                continue;
            }
            String code = item.getCode();
            if (type.equals(FirstPageItem.TYPE_NEW_CUSTOMER)) {
                DictInfo dictInfoItem = dictInfoMap.get(code);
                customerDicts.remove(dictInfoItem);
            } else if (type.equals(FirstPageItem.TYPE_TOTAL_CUSTOMER)) {
                DictInfo dictInfoItem = dictInfoMap.get(code);
                dictItems.remove(dictInfoItem);
            }
        }

        pluginCache.clear();
        PluginManager.getInstance().getPluginsByType(1);
    }

    /**
     * Fetches the customer levels afresh on every call and keys them by code; a repeated code
     * keeps the last entry.
     */
    public static HashMap<String, DictInfo> loadDictMap() {
        ArrayList<DictInfo> dicts = new CustomerDictLoader(SOSApplication.getAppContext()).getCustomerLevels();
        HashMap<String, DictInfo> map = new HashMap<>();
        for (DictInfo dict : dicts) {
            map.put(dict.getCode(), dict);
        }
        return map;
    }

}
