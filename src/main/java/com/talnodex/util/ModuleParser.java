/*
 * Keeps a module configuration XML, parsed with dom4j, in one static Document that every caller
 * shares, and answers lookups against it. ensureLoaded reads the current account's file from
 * app-private storage and falls back once to the bundled empty.xml asset. Lookups resolve an id
 * through findElementById (top-level first, then depth-first) or through findModuleElement (a
 * parent id, then any descendant). Results become Modules, Module or Submodule beans or string
 * maps, with some fixed entries and PluginManager apps added. Only getModules, getCustomerMenu and
 * getFilteredModules call ensureLoaded themselves; every other query works on whatever document is
 * already loaded, and returns empty or null results when there is none.
 */
package com.talnodex.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.dao.Module;
import com.talnodex.dao.Modules;
import com.talnodex.dao.Submodule;
import com.talnodex.log.Logger;
import com.talnodex.plugin.PluginApp;
import com.talnodex.plugin.PluginManager;
import com.lidroid.xutils.util.IOUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class ModuleParser {

	/**
	 * The parsed configuration that every query reads; it stays null until a parse succeeds and
	 * becomes null again after clearDocument.
	 */
	public static Document document;

	/**
	 * Set once the empty.xml fallback has been used; from then on ensureLoaded does nothing, and
	 * nothing in this class clears it again.
	 */
	private static boolean sHasChangedEmpty = false;

	/**
	 * Empties the tree and then drops the reference, so later queries see null and return empty or
	 * null results; sHasChangedEmpty is left as it is, so ensureLoaded will not reload after a
	 * fallback.
	 */
	public static void clearDocument() {
		if (document != null) {
			document.clearContent();
			document = null;
		}
	}
	
    /**
     * Does not check whether document is already loaded: while the flag is false, each call
     * re-reads and re-parses the private file, so each getModules call triggers a fresh parse.
     */
    public static void ensureLoaded(Context context) {
    	// Lets static callers such as getModules pass null and still reach storage through the
    	// application context.
    	if (null == context) {
			context = SOSApplication.getAppContext();
		}
    	// The file name is the account id, an underscore, then the configured name; for account A
    	// and name F it reads A_F, so each account keeps its own module list.
    	if (!sHasChangedEmpty)
			if (!loadFromPrivateFile(context,
					PreferenceHelper.getCurrentAccountFromContext(context) + "_"
							+ ApiUrls.modulesConfigFileName)) {
				// Reached when the private file is missing or fails to parse; the flag is set even
				// if this asset load also fails, which leaves document as it was.
				loadFromAssets(context, "empty.xml");
				sHasChangedEmpty = true;
			}
    }

	/**
	 * 从内部存储上加载功能列表
	 * 
	 * @param context
	 * @param moduleName
	 * @return
	 */
	public static boolean loadFromPrivateFile(Context context,
			String moduleName) {
		try {
			Logger.info("ModuleParser", "load modules from private: " + moduleName);
			// openFileInput opens the name inside the app's private files directory; a missing
			// file returns false here, and a parse failure returns false through parseStream.
			return parseStream(context.openFileInput(moduleName));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 从asset中加载功能列表
	 * 
	 * @param context
	 * @param moduleName
	 * @return
	 */
	public static boolean loadFromAssets(Context context, String moduleName) {
		try {
			Logger.info("ModuleParser", "load modules from asset: " + moduleName);
			// A missing or unreadable asset surfaces as an IOException and gives false.
			return parseStream(context.getAssets().open(moduleName));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 解析XML文件
	 * 
	 * @param is
	 * @return
	 */
	public static boolean parseStream(InputStream is) {
		// Reads the stream as UTF-8 into one string; readLine drops line breaks, so the lines are
		// joined end to end before parsing.
		StringBuilder builder = new StringBuilder();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			while (reader.ready()) {
				builder.append(reader.readLine());
			}
			// document is replaced only after a successful parse; on an IOException or a
			// DocumentException the earlier tree stays in place and false is returned.
			document = DocumentHelper.parseText(builder.toString());
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, and closing the reader also closes the stream passed in.
			IOUtils.closeQuietly(reader);
		}
		return false;
	}

	/**
	 * 根据当前指定id遍历保存在document内的xml查找
	 * 
	 * @param id
	 * @return
	 */
	private static Element findElementById(String id) {
		// Searches in document order: a top-level child is tested, then its whole subtree, before
		// the next top-level child. Every top-level element must carry an id attribute, or the
		// equals call throws a NullPointerException.
		if (document == null) {
			return null;
		}
		Element root = document.getRootElement();
		Iterator<?> iterator = root.elementIterator();

		while (iterator.hasNext()) {
			Element element = (Element) iterator.next();
			if (element.attributeValue("id").equals(id)) {
				return element;
			} else {
				element = findElementRecursive(element, id);
				if (element != null) {
					return element;
				}
			}
		}
		return null;
	}

	/**
	 * 递归遍历查找
	 * 
	 * @param element
	 * @param id
	 * @return
	 */
	private static Element findElementRecursive(Element element, String id) {
		// Depth-first search over the descendants of element, not element itself, that returns the
		// first element in document order whose id matches; because the call is id.equals,
		// descendants without an id are skipped, but a null id throws.
		Iterator<?> iterator = element.elementIterator();
		Element found = null;
		while (iterator.hasNext()) {
			Element e = (Element) iterator.next();
			if (id.equals(e.attributeValue("id"))) {
				found = e;
				break;
			} else {
				if (e != null) {
					if (findElementRecursive(e, id) != null) {
						// Searches the same subtree a second time to fetch the element the test
						// above already found, so the result is the same first match.
						found = findElementRecursive(e, id);
						break;
					}
				}
			}
		}
		return found;
	}
	
	/**
	 * Finds the module under pid anywhere below it, then looks only one level down in that module
	 * for subId; returns null if either step fails.
	 */
	public static Element findSubmoduleElement(String pid, String moduleId, String subId) {
		Element e = findModuleElement(pid, moduleId);
		if (e != null) {
			return findDirectChild(e, subId);
		} else {
			return null;
		}
		
	}
	

	/**
	 * 根据父亲id和指定id遍历保存在document内的xml查找
	 * @param superid 父亲ID
	 * @param id 指定ID
	 * @return
	 */
	public static Element findModuleElement(String superid, String id) {
		// superid may sit at any depth, and id may be any descendant of it;
		// findModuleElement("28", "34") finds element 28, then the first element 34 at any depth
		// below it.
		Element element = findElementById(superid);
		if (element != null) {
			return findElementRecursive(element, id);
		}
		return null;
	}

	/**
	 * Looks only at the direct children of element; each child must have an id attribute, or
	 * equals throws a NullPointerException.
	 */
	private static Element findDirectChild(Element element, String id) {
		Iterator<?> iterator = element.elementIterator();
		Element found = null;
		while (iterator.hasNext()) {
			Element e = (Element) iterator.next();
			if (e.attributeValue("id").equals(id)) {
				found = e;
				break;
			}
		}
		return found;
	}	
	/**
	 * 查询并返回所有的title与id节点
	 * 
	 * @return
	 */
	public static ArrayList<HashMap<String, String>> listAllIdTexts() {
		// Walks the whole tree from the root and gives one map per element that has a non-empty
		// id, with keys "id" and "text"; "text" is null when that attribute is absent.
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		if (document == null) {
			return list;
		}
		Element root = document.getRootElement();
		collectIdTexts(list, root);
		return list;
	}

	/**
	 * 辅助方法
	 * 
	 * @param list
	 * @param element
	 */
	private static void collectIdTexts(ArrayList<HashMap<String, String>> list,
			Element element) {
		Iterator<?> iterator = element.elementIterator();
		while (iterator.hasNext()) {
			Element e = (Element) iterator.next();

			HashMap<String, String> map = new HashMap<String, String>();
			if (!(e.attributeValue("id") == null || e.attributeValue("id")
					.equals(""))) {
				map.put("id", e.attributeValue("id"));
				map.put("text", e.attributeValue("text"));
				list.add(map);
			}
			// Recurses even when this element was skipped for lacking an id, so elements with ids
			// below it are still collected.
			collectIdTexts(list, e);
		}
	}

	/**
	 * Returns null both when no element has this id and when the element lacks the attribute.
	 */
	public static String getAttributeValue(String id, String attribute) {
		Element element = findElementById(id);
		if (element == null) {
			return null;
		}
		return element.attributeValue(attribute);
	}
	
	/**
	 * 获取所有的模块与子模块
	 * @return
	 */
	public static ArrayList<Modules> getModules() {
		// Passing null makes ensureLoaded use the application context.
		ensureLoaded(null);
		ArrayList<Modules> modules = new ArrayList<Modules>();
		if (document == null) {
			return modules;
		}
		Element root = document.getRootElement();
		Iterator<?> iterator = root.elementIterator();
		while (iterator.hasNext()) {
			Element element = (Element) iterator.next();
			Modules module = new Modules();
			String id = element.attributeValue("id");
			module.setId(id);
			module.setText(element.attributeValue("text"));
			module.setType(element.attributeValue("type"));
			module.setIcon(1);
			// getModuleTree searches again by id, so if an earlier element shares this id, this
			// entry gets that earlier element's children.
			module.setModuleList(getModuleTree(id));
			modules.add(module);
		}
		return modules;
	}
	
	/**
	 * 描述：获取当前可显示的模块对象列表.
	 *
	 * @return the home modules
	 */
	public static ArrayList<Modules> getHomeModules(){
		// Does not call ensureLoaded; with no document it still returns the fixed entries, so the
		// list always ends with approval 203, summary 201 and more 202, preceded by the top-level
		// modules and the business trip entry when it applies.
		ArrayList<Modules> modules = new ArrayList<Modules>();
		if (document != null) {
			Element root = document.getRootElement();
			Iterator<?> iterator = root.elementIterator();
			while (iterator.hasNext()) {
				Element element = (Element) iterator.next();
				Modules module = new Modules();
				String id = element.attributeValue("id");
				module.setId(id);
				module.setText(element.attributeValue("text"));
				module.setType(element.attributeValue("type"));
				module.setIcon(1);
				modules.add(module);
			}
		}
		
		Modules businessTrip = getBusinessTripModule();
		if (businessTrip != null) {
			modules.add(businessTrip);
		}
		
		modules.add(getApprovalModule());
		modules.add(getSummaryModule());
		modules.add(getMoreModule());
		return modules;
	}
	
	/**
	 * 公告模块
	 * @return
	 */
	public static Modules getAnnouncementModule() {
		Modules module = new Modules();
		module.setId("27");
		module.setText("公告");
		module.setType("sys_module");
		module.setIcon(1);
		return module;
	}
	
	/**
	 * 出差管理模块，仅在没有id为63的模块且存在28下的34时返回
	 * @return
	 */
	public static Modules getBusinessTripModule() {
		// Both lookups run on the current document, so with none loaded they return null and this
		// method returns null; the entry built below is not added to the document, so a later
		// findElementById("63") still returns null.
		Element tripElement = findElementById("63");
		if (tripElement == null) {
			Element e = findModuleElement("28", "34");
			if (e != null) {
				Modules module = new Modules();
				module.setId("63");
				module.setText("出差管理");
				module.setType("cus_module");
				module.setIcon(1);
				return module;
			}
		}
		return null;
	}
	
	/**
	 * 任务管理系统模块
	 * @return
	 */
	public static Modules getTaskModule() {
		Modules module = new Modules();
		module.setId("205");
		module.setText("任务管理");
		module.setType("sys_module");
		module.setIcon(1);
		return module;
	}

	public static Modules getSummaryModule() {
		Modules module = new Modules();
		module.setId("201");
		module.setText("工作总结");
		module.setType("sys_module");
		module.setIcon(1);
		return module;
	}
	
	
	public static Modules getApprovalModule() {
		Modules module = new Modules();
		module.setId("203");
		module.setText("审批");
		module.setType("sys_module");
		module.setIcon(1);
		return module;
	}
	
	public static List<Modules> getPluginModules(int pluginType) {
		// Wraps the single type in a one-element array so both overloads share one query.
		int[] types = {pluginType};
		return getPluginModules(types);
	}
	
	/**
	 * 查询属于给定应用类型的功能
	 * @param pluginType
	 * @return
	 */
	public static List<Modules> getPluginModules(int[] pluginType) {
		PluginManager pm = PluginManager.getInstance();
		List<PluginApp> list = pm.getPluginsByTypes(pluginType);
		
		List<Modules> plugins = new ArrayList<Modules>();
		for(PluginApp app : list){
			Modules module = new Modules();
			// The numeric app id becomes text, for example 12 becomes "12"; the type "plugin" sets
			// these entries apart from the "sys_module" and "cus_module" entries.
			module.setId(app.getAppid() + "");
			module.setText(app.getAppname());
			module.setType("plugin");
			if (app.getApptype() == PluginApp.PLUGIN_TYPE_COMPAIGN && !app.isHasSeen()) {
				// 类型为5且尚未查看过时使用图标0
				module.setIcon(0);
			} else
				module.setIcon(1);
			plugins.add(module);
		}
		return plugins;
	}
	
	/**
	 * 获取更多功能项所需要的数据。
	 * @return
	 */
	public static Modules getMoreModule() {
		Modules module = new Modules();
		module.setId("202");
		module.setText("更多");
		module.setType("sys_module");
		module.setIcon(1);
		return module;
	}
	
	/**
	 * Unlike most queries here, returns null rather than an empty list when id is not found, so
	 * callers must check for null.
	 */
	public static ArrayList<HashMap<String, String>> getModuleItems(String id) {
		ArrayList<HashMap<String, String>> list = null;
		Element element = findElementById(id);
		if (element == null) {
			return list;
		}
		list = new ArrayList<HashMap<String, String>>();
		Iterator<?> iterator = element.elementIterator();
		while (iterator.hasNext()) {
			Element e = (Element) iterator.next();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", e.attributeValue("id"));
			map.put("type", e.attributeValue("type"));
			map.put("text", e.attributeValue("text"));
			map.put("title", e.attributeValue("title"));
			// hassubmod is "1" when the child has at least one direct child element named
			// submodule, otherwise "0".
			Element s = e.element("submodule");
			if (null != s) {
				map.put("hassubmod", "1");
			} else {
				map.put("hassubmod", "0");
			}
			list.add(map);
		}
		return list;
	}
	
	/**
	 * Like getModuleItems, returns null when id is not found.
	 */
	public static ArrayList<HashMap<String, String>> getModuleItemsWithSub(String id) {
		ArrayList<HashMap<String, String>> list = null;
		Element element = findElementById(id);
		if (element == null) {
			return list;
		}
		list = new ArrayList<HashMap<String, String>>();
		if (element != null) {
			Iterator<?> iterator = element.elementIterator();
			while (iterator.hasNext()) {
				Element e = (Element) iterator.next();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("id", e.attributeValue("id"));
				map.put("type", e.attributeValue("type"));
				map.put("text", e.attributeValue("text"));
				map.put("title", e.attributeValue("title"));
				List<?> s = e.elements("submodule");
				if (null != s && s.size() > 0) {
					// Each submodule with planType "1" sets addId and any other sets workId, so
					// when several share a kind the last one wins: submodules a(planType 1), b(no
					// planType), c(planType 1) give addId "c" and workId "b".
					for (int i = 0; i < s.size(); i++) {
						String planType = ((Element)(s.get(i))).attributeValue("planType");
						if (planType != null && "1".equals(planType)) {
							map.put("addId", ((Element)(s.get(i))).attributeValue("id"));
						} else {
							map.put("workId", ((Element)(s.get(i))).attributeValue("id"));
						}
					}
					map.put("hassubmod", "1");
				} else {
					map.put("hassubmod", "0");
				}
				list.add(map);
			}
		}
		return list;
	}
	
	/**
	 * 获取当前模块下所有的子模块。
	 * @param id
	 * @return
	 */
	public static ArrayList<Module> getModuleTree(String id) {
		// Returns null, not an empty list, when id is not found; getModules then stores that null
		// as the module list.
		ArrayList<Module> list = null;
		Element element = findElementById(id);
		if (element == null) {
			return list;
		}
		list = new ArrayList<Module>();
		if (element != null) {
			Iterator<?> iterator = element.elementIterator();
			while (iterator.hasNext()) {
				Module module = new Module();
				Element e = (Element) iterator.next();
				module.setId(e.attributeValue("id"));
				module.setType(e.attributeValue("type"));
				module.setText(e.attributeValue("text"));
				module.setTitle(e.attributeValue("title"));
				// One submodule child is enough to trigger the loop below, which turns every
				// direct child of e, whatever its tag, into a Submodule whose parent id is e's id.
				Element s = e.element("submodule");
				if (null != s) {
					ArrayList<Submodule> smList = new ArrayList<Submodule>();
					Iterator<?> subIterator = e.elementIterator();
					while (subIterator.hasNext()) {
						Submodule sm = new Submodule();
						Element se = (Element) subIterator.next();
						sm.setId(se.attributeValue("id"));
						sm.setType(se.attributeValue("type"));
						sm.setText(se.attributeValue("text"));
						sm.setTitle(se.attributeValue("title"));
						sm.setParentId(e.attributeValue("id"));
						smList.add(sm);
					}
					module.setSubModuleList(smList);
				}
				list.add(module);
			}
		}
		return list;
	}
	
	/**
	 * Always returns a list; it is filled only when the element is found and has at least one
	 * submodule child, and then it holds every direct child, not only the submodule elements.
	 */
	public static ArrayList<HashMap<String, String>> getSubmoduleMaps(String superId,
			String id) {
		ArrayList<HashMap<String, String>> submoduledatum = new ArrayList<HashMap<String, String>>();
		Element element = findModuleElement(superId, id);
		if(element != null && element.element("submodule")!=null){
			Iterator<?> iterator = element.elementIterator();
			while (iterator.hasNext()) {
				Element e = (Element) iterator.next();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("id", e.attributeValue("id"));
				map.put("type", e.attributeValue("type"));
				map.put("text", e.attributeValue("text"));
				map.put("title", e.attributeValue("title"));
				submoduledatum.add(map);
			}
		}
		return submoduledatum;
	}

	/**
	 * 获取给定模块的子节点的属性
	 * @param id
	 * @return
	 */
	public static ArrayList<HashMap<String, String>> getValueMaps(String superId,
			String id) {
		// One map per direct child of the module; attributes that are absent are stored as null
		// values.
		Element element = findModuleElement(superId, id);
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		if (element == null) {
			return list;
		}
		Iterator<?> iterator = element.elementIterator();
		while (iterator.hasNext()) {
			Element e = (Element) iterator.next();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", e.attributeValue("id"));
			map.put("type", e.attributeValue("type"));
			map.put("value", e.attributeValue("value"));
			map.put("sumid", e.attributeValue("sumid"));
			map.put("showsum", e.attributeValue("showsum"));
			list.add(map);
		}
		return list;
	}
	
	/**
	 * 获取给定模块的子节点
	 * @param id
	 * @return
	 */
	public static ArrayList<Element> getChildElements(String superId, String id) {
		// The list holds the shared document's own Element objects, so changes made through them
		// show up in later queries.
		Element element = findModuleElement(superId, id);
		ArrayList<Element> list = new ArrayList<Element>();
		if (element == null) {
			return list;
		}
		Iterator<?> iterator = element.elementIterator();
		while (iterator.hasNext()) {
			Element e = (Element) iterator.next();
			list.add(e);
		}
		return list;
	}

	/**
	 * Uses only the first direct child whose id equals typeId (the break stops the scan) and maps
	 * that child's children; every direct child checked before the match must have an id
	 * attribute, or equals throws.
	 */
	public static ArrayList<HashMap<String, String>> getValueMapsById(String superId,
			String id, String typeId) {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		Element element = findModuleElement(superId, id);
		if (element == null) {
			return list;
		}
		Iterator<?> iterator = element.elementIterator();
		while (iterator.hasNext()) {
			Element e = (Element) iterator.next();
			if (e.attributeValue("id").equals(typeId)) {
				Iterator<?> subIterator = e.elementIterator();
				while (subIterator.hasNext()) {
					Element se = (Element) subIterator.next();
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", se.attributeValue("id"));
					map.put("type", se.attributeValue("type"));
					map.put("value", se.attributeValue("value"));
					map.put("sumid", se.attributeValue("sumid"));
					map.put("showsum", se.attributeValue("showsum"));
					list.add(map);
				}
				break;
			}
		}
		return list;
	}
	
	/**
	 * 可根据ID找到对应的子节点的集合，若没有找到就返回空列表。
	 * @param superId
	 * @param id
	 * @param typeId
	 * @return
	 */
	public static ArrayList<Element> getChildElementsById(String superId,
			String id, String typeId) {
		// Same selection as getValueMapsById, but returns the grandchild elements themselves
		// instead of attribute maps.
		ArrayList<Element> list = new ArrayList<Element>();
		Element element = findModuleElement(superId, id);
		if (element == null) {
			return list;
		}
		Iterator<?> iterator = element.elementIterator();
		while (iterator.hasNext()) {
			Element e = (Element) iterator.next();
			if (e.attributeValue("id").equals(typeId)) {
				Iterator<?> subIterator = e.elementIterator();
				while (subIterator.hasNext()) {
					Element se = (Element) subIterator.next();
					list.add(se);
				}
				break;
			}
		}
		return list;
	}
	
	public static List<HashMap<String, String>> getPluginEntries() {
		List<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
		PluginManager pm = PluginManager.getInstance();
		List<PluginApp> plugins = pm.getPluginsByType(PluginApp.PLUGIN_TYPE_CURSOTMER_JOB_DATA_COLLECT);
		for (PluginApp plugin : plugins) {
			// Each plugin yields a map with superId "plugin", superName set to the app name and id
			// set to the app id as text; the name, lowerId and lowerName keys are null.
			HashMap<String, String> map = buildItemMap("plugin", plugin.getAppname(), plugin.getAppid() + "", null, null, null);
			datas.add(map);
		}
		return datas;
	}
	
	/**
	 * Builds the customer menu from the top-level modules. Id 29 becomes a header-only entry
	 * placed first and is not expanded. Id 54 adds a header at its position and is then expanded.
	 * Id 32 is skipped. Any other module is expanded only if its serialized XML, attributes
	 * included, contains "v30_md_customer.name". For top-level ids 54, 29 and 10 (matching), the
	 * result is [29, 54, 54's items, 10's items].
	 */
	public static List<HashMap<String, String>> getCustomerMenu(Context context){
		ensureLoaded(context);
		Element root = null;
		List<HashMap<String, String>> allDatas = new ArrayList<HashMap<String, String>>();
		if (document != null) {
			root = document.getRootElement();
			Iterator<?> iterator = root.elementIterator();
			while (iterator.hasNext()) {
				Element element = (Element) iterator.next();
				
				String supId = element.attributeValue("id");
				String supName = element.attributeValue("text");
				if("29".equals(supId)){
					allDatas.add(0,buildItemMap(supId, supName, null, null, null, null));
					continue;
				}else if("54".equals(supId)){
					allDatas.add(buildItemMap(supId, supName, null, null, null, null));
				}
				if("32".equals(supId)){
					continue;
				}
				// asXML serializes the whole subtree, so the marker test matches the marker
				// anywhere below this element.
				String elementToXML = element.asXML();
				List<HashMap<String, String>> cusDatas = null;
				if (!TextUtils.isEmpty(elementToXML)) {
					if(elementToXML.contains("v30_md_customer.name")){
						cusDatas = collectCustomerItems(element, supId, supName, new ArrayList<HashMap<String, String>>());
					}
				}
				if (cusDatas != null && !cusDatas.isEmpty()) {
					allDatas.addAll(cusDatas);
				}
				
			}
		}
		return allDatas;
	}
	
	/**
	 * 收集包含客户名称字段的子模块
	 * 
	 * @param element
	 * @param supId
	 * @param supName
	 * @param _CusDatas
	 */
	private static List<HashMap<String, String>> collectCustomerItems(Element element,
			String supId, String supName, List<HashMap<String, String>> _CusDatas) {
		// Adds to the passed-in list and returns that same list. A child with no children of its
		// own gives one entry, with empty lowerId and lowerName, when its XML holds the marker.
		// Otherwise each grandchild whose subtree holds the marker gives one entry. A childless
		// child without the marker adds nothing.
		List<HashMap<String, String>> datas = _CusDatas;
		Iterator<?> iterator = element.elementIterator();
		while (iterator.hasNext()) {
			Element e = (Element) iterator.next();
			
			String lowId = e.attributeValue("id");
			String lowName = e.attributeValue("text");
			
			// The iterator is created before the leaf test, so hasNext() here tells whether e has
			// any child elements.
			Iterator<?> iter = e.elementIterator();
			String elementToXML = e.asXML();
			if (!TextUtils.isEmpty(elementToXML)
					&& elementToXML.contains("v30_md_customer.name") && !iter.hasNext()) {
				datas.add(buildItemMap(supId, supName, lowId, lowName, "", ""));
				continue;
			}
			while (iter.hasNext()) {
				Element e2 = (Element) iter.next();
				
				String lId = e2.attributeValue("id");
				String lName = e2.attributeValue("text");
				String e2ToXML = e2.asXML();
				if (!TextUtils.isEmpty(e2ToXML)) {
					if(e2ToXML.contains("v30_md_customer.name")){
						
						datas.add(buildItemMap(supId, supName, lowId, lowName, lId, lName));
					}
				}
			}
		}
		return datas;
	}
	
	/**
	 * The middle level goes under the plain keys "id" and "name", while the outer level goes under
	 * the "super" keys and the inner level under the "lower" keys.
	 */
	public static HashMap<String, String> buildItemMap(String supId, String supName, String lowId, String lowName, String lId, String lName){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("superId", supId);
		map.put("id", lowId);
		map.put("lowerId", lId);
		map.put("superName", supName);
		map.put("name", lowName);
		map.put("lowerName", lName);
		return map;
	}
	
	/**
	 * 描述：根据是否需要当前登录人的类型过滤需要的模块.
	 * 带work_type的模块总是返回；其余模块 true-获取客户相关模块/false-获取非客户相关模块
	 * @param context the context
	 * @param isCustomer boolean
	 * @return the filtered modules
	 */
	public static List<Modules> getFilteredModules(Context context, boolean isCustomer){
		List<Modules> modules = new ArrayList<Modules>();
		Element root = null;
		ensureLoaded(context);
		if (document != null) {
			root = document.getRootElement();
			Iterator<?> iterator = root.elementIterator();
			while (iterator.hasNext()) {
				Element element = (Element) iterator.next();

				String supId = element.attributeValue("id");
				String supName = element.attributeValue("text");
				String type = element.attributeValue("type");
				String work_type = element.attributeValue("work_type");	
				String elementToXML = element.asXML();
				// Both branches below build the same entry, so any non-empty work_type adds the
				// module whatever isCustomer is.
				if (work_type != null && !work_type.isEmpty()) {
					if (isCustomer && work_type.equals("1")) {
						Modules module_ = new Modules();
						module_.setId(supId);
						module_.setText(supName);
						module_.setType(type);
						modules.add(module_);
					} else {
						Modules module_ = new Modules();
						module_.setId(supId);
						module_.setText(supName);
						module_.setType(type);
						modules.add(module_);
						
					}
				} else {
					// Without a work_type, modules 84, 29 and 32 appear in neither list.
					if("84".equals(supId) || "29".equals(supId) ||
							"32".equals(supId)){
						continue;
					}
					if (!TextUtils.isEmpty(elementToXML)) {
						// Every other module lands in exactly one of the two lists: customer if
						// its XML holds the marker or its id is 54, non-customer otherwise; unlike
						// getModules, no icon is set on these entries.
						if (isCustomer) {
							if (elementToXML.contains("v30_md_customer.name")
									|| "54".equals(supId)) {
								Log.i("Test", "contains customer name:" + supId + "  text:" + supName + "  type:" + type);
								Modules module_ = new Modules();
								module_.setId(supId);
								module_.setText(supName);
								module_.setType(type);
								modules.add(module_);
							}
						} else {
							if (!elementToXML.contains("v30_md_customer.name")
									&& !"54".equals(supId)) {
								Log.i("Test", "Not contains customer name:" + supId + "  text:" + supName + "  type:" + type);
								Modules module_ = new Modules();
								module_.setId(supId);
								module_.setText(supName);
								module_.setType(type);
								modules.add(module_);
							}
						}
					}
				}
			}
		}
		return modules;
	}

 }
