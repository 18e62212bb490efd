/*
 * Turns a two-level template XML into a flat list of attribute maps, then into lable/content pairs
 * for display. parseXml yields one map per element with its type, value, text and
 * source_metadata_column_code. convertToDisplayItems takes that list, reads each value as JSON for
 * the label, and fills content from the text, looking some types up in dictionary tables through
 * the shared DbOperator.
 */
package com.talnodex.userdefined.template;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;

import com.talnodex.util.db.DbOperator;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 解析模板
 * 
 */
public class TemplateParser {

	private Handler handler = null;
	private Context context = null;
	// 数据库操作
	private DbOperator dictHelper;

	public TemplateParser(Handler h, Context c) {
		dictHelper = DbOperator.getInstance(c);
		handler = h;
		context = c;
	}

	public ArrayList<HashMap<String, String>> parseXml(String xml) {
		ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

		try {
			SAXReader reader = new SAXReader();
			// 不加载外部实体
			reader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					// External entities resolve to empty input, so a DOCTYPE reference reads no
					// file or network resource.
					return new InputSource(new StringReader(""));
				}
			});
			// On malformed XML, read throws before any element is added, and the method returns an
			// empty list.
			Document root = reader.read(new StringReader(xml));
			Element rootElement = root.getRootElement();
			Iterator<?> rootIt = rootElement.elementIterator();
			// Each group's children come before the group itself: <root><g><a/><b/></g></root>
			// yields maps for a, b, then g.
			while (rootIt.hasNext()) {
				Element ele = (Element) rootIt.next();
				HashMap<String, String> item = new HashMap<String, String>();
				// attributeValue returns null for a missing attribute, and that null is stored as
				// the map value.
				item.put("type", ele.attributeValue("type"));
				item.put("value", ele.attributeValue("value"));
				item.put("text", ele.attributeValue("text"));
				item.put("source_metadata_column_code",
						ele.attributeValue("source_metadata_column_code"));

				// 子元素
				Iterator<?> listIt = ele.elementIterator();
				// Only the root's children and grandchildren are read; deeper elements are
				// ignored.
				while (listIt.hasNext()) {
					Element e = (Element) listIt.next();
					HashMap<String, String> i = new HashMap<String, String>();
					i.put("type", e.attributeValue("type"));
					i.put("value", e.attributeValue("value"));
					i.put("text", e.attributeValue("text"));
					i.put("source_metadata_column_code", e.attributeValue("source_metadata_column_code"));
					
					// 先添加子项目
					items.add(i);
				}

				// 后添加组名
				items.add(item);
			}

		} catch (DocumentException e) {
			e.printStackTrace();
		}

		return items;
	}

	/**
	 * 转换为显示用的 lable/content 列表
	 */
	public ArrayList<HashMap<String, String>> convertToDisplayItems(
			ArrayList<HashMap<String, String>> rawItems) {
		ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

		// lable and content persist across iterations, but each item gets a lable key only when
		// its own JSON has text.
		String lable = null, content = null;
		for (int i = 0; i < rawItems.size(); i++) {
			try {
				HashMap<String, String> item = new HashMap<String, String>();
				HashMap<String, String> raw = rawItems.get(i);
				if ("tsEditTextSearch".equals(raw.get("type"))
						|| "tsProductSearchMultipleEcho".equals(raw.get("type"))) { // 多选采用单选形式显示
					// value must be a JSON object string; a JsonException skips just this item.
					JsonObject2 json = new JsonObject2(raw.get("value"));
					if (json.has("text")) {
						lable = json.get("text").toString();
						item.put("lable", lable);
					}

					content = raw.get("text");
					if ("tsProductSearchMultipleEcho".equals(raw.get("type"))
							&& !TextUtils.isEmpty(content)) {
						// , 第一个
						String[] splices = content.split(",");
						// Only the first comma-separated code is shown, e.g. "A01,B02" becomes
						// "A01".
						content = splices[0];
					}

					// The code is replaced by its dictionary description; no match gives null,
					// which then becomes the placeholder.
					content = queryDictionaryValue(raw.get("source_metadata_column_code"), content);
					// 应对空值
					if (TextUtils.isEmpty(content)) {
						content = "暂无详细内容";
					}
					item.put("content", content);
				} else if ("tsList".equals(raw.get("type"))) {
					JsonObject2 json = new JsonObject2(raw.get("value"));
					if (json.has("text")) {
						lable = json.get("text").toString();
						item.put("lable", lable);
					}
					
					// tsList always looks up the fixed dictionary table rather than the item's own
					// source_metadata_column_code.
					String source_metadata_column_code = "v30_md_ent_dictionary";
					content = raw.get("text");
					// 字典拿值
					content = queryDictionaryValue(source_metadata_column_code, content);
					if (TextUtils.isEmpty(content)) {
						content = "暂无详细内容";
					}
					item.put("content", content);
				} else if ("tsInfoManager".equals(raw.get("type"))
						|| "tsProductInfoManager".equals(raw.get("type"))) { // 不显示
					// These types produce no display item at all.
					continue;
				} else {
					JsonObject2 json = new JsonObject2(raw.get("value"));
					if (json.has("text")) {
						lable = json.get("text").toString();
						item.put("lable", lable);
					}

					// Other types show their text as is, with no dictionary lookup.
					content = raw.get("text");
					// 应对空值
					if (TextUtils.isEmpty(content)) {
						content = "暂无详细内容";
					}
					item.put("content", content);
				}

				items.add(item);
			} catch (JsonException e) {
				e.printStackTrace();
			}
		}

		return items;
	}
	
	/**
	 * 根据表名和 code 取当中的描述
	 */
	private String queryDictionaryValue(String tableName, String code){
		String value = null;
		// An empty table name or code skips the query and returns null.
		if (!TextUtils.isEmpty(tableName) && !TextUtils.isEmpty(code)) {	
			// Only the part before the first dot names the table: "tbl.col" queries tbl.
			String[] split = tableName.split("\\.");
			String transformed = null;
			// 不管 v30_md_ent_dictionary 哪个字段，字典表text就是值
			if ("v30_md_ent_dictionary".equals(tableName)) {
				// The text column is read only when tableName equals that name exactly; any other
				// value reads name.
				transformed = "text";
			} else {
				transformed = "name";
			}

			// Returns the first matching row's column, or null when no row has this code.
			Cursor cursor = dictHelper.query(split[0], new String[] { transformed }, "code=?", new String[] { code }, null, null, null);
			if (null != cursor && cursor.moveToFirst()) {
				value = cursor.getString(cursor.getColumnIndex(transformed));
				cursor.close();
			} else {
				cursor.close();
			}
		}
		
		return value;
	}
}
