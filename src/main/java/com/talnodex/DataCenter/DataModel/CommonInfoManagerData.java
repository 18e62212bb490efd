/*
 * Turns an info-management XML card into up to three display strings: product category count, item
 * quantity and total amount. A private parse path reads a JSON formula from the card element's
 * value attribute and walks the child elements to sum quantities and collect distinct products. It
 * then groups the children by their flag attribute and applies the formula to each group to build
 * the total. Results pass between these steps through a shared String map keyed by the KEY_
 * constants, which getCommonCardData then formats. testXml loads a file from external storage and
 * prints the resulting list.
 */
package com.talnodex.DataCenter.DataModel;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.lidroid.xutils.util.IOUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

/**
 * <公共信息管理卡片Model>
 */
public class CommonInfoManagerData {
    private final static String TYPE = "type";
    private final static String TS_EDITTEXT_SEARCH = "tsEditTextSearch";
    private final static String VALUE = "value";
    private final static String INFO_VALUE = "infoValue";
    private static final String METADATA_COLUMN_CODE = "metadata_column_code";
    private static final String SOURCE_METADATA_COLUMN_CODE = "source_metadata_column_code";
    private static final String KEY_PRODUCT = "KEY_PRODUCT";
    public static final String KEY_TOTAL = "KEY_TOTAL"; // 合计
    public static final String KEY_NUM = "KEY_NUM"; // 数量
    public static final String KEY_PRODUCT_CATEGORY_NUM = "KEY_PRODUCT_NAME"; // 产品数量
    public static final String KEY_CUSTOMER_NAME = "KEY_CUSTOMER_NAME";

    /**
     * 返回信息管理卡片数据
     * 
     * @param xmlContent
     * @return List<String> 依次为产品种类数、数量、合计金额，缺失的项不加入
     */
    public List<String> getCommonCardData(Context context, String xmlContent) {
        // Each entry is added only when its key is present, so a map holding just KEY_TOTAL
        // "2500.0" yields the single entry "2500.0 元".
        Map<String, String> needDataMap = getCommonCardMap(context, xmlContent);
        List<String> list = new ArrayList<String>();
        if (needDataMap.get(KEY_PRODUCT_CATEGORY_NUM) != null) {
            list.add("产品： " + needDataMap.get(KEY_PRODUCT_CATEGORY_NUM) + "项");
        }
        if (needDataMap.get(KEY_NUM) != null) {
            list.add("数量： " + needDataMap.get(KEY_NUM));
        }
        if (needDataMap.get(KEY_TOTAL) != null) {
            list.add(needDataMap.get(KEY_TOTAL) + " 元");
        }
        return list;
    }

    /** 取卡片有用的信息，当前实现返回空map */
    public Map<String, String> getCommonCardMap(Context context, String xmlContent) {
        return new HashMap<String, String>();
    }

    /**
     * 解析这个xml
     * 
     * @param element
     * @param needDateMap
     */
    @SuppressWarnings("unchecked")
    private void analyzeInfoManagerElement(Element element, Map<String, String> needDateMap) {

        // The value attribute holds a JSON object naming the formula: var1 and var2 are metadata
        // column codes, and operator is one of add, sub, mul or div.
        String clickTimeAttribute = element.attributeValue(VALUE);
        try {
            JsonObject2 jsonObject = new JsonObject2(clickTimeAttribute);
            String text = null;
            String quantify = null;
            String operator = null;
            String var1Code = null;
            String var2Code = null;
			// A key that is absent or JSON null leaves its local at null; an empty var code keeps
			// that operand at "0", and a null operator makes calc return zero.
			if (!jsonObject.isNull("text")) {
				text = jsonObject.getString("text");
			}
			if (!jsonObject.isNull("quantify")) {
				quantify = jsonObject.getString("quantify");
			}
			if (!jsonObject.isNull("var1")) {
				var1Code = jsonObject.getString("var1");
			}
			if (!jsonObject.isNull("var2")) {
				var2Code = jsonObject.getString("var2");
			}
			if (!jsonObject.isNull("operator")) {
				operator = jsonObject.getString("operator");
			}
			if (!jsonObject.isNull("display")) {
				jsonObject.getString("display");
			}
            // 取第几个商品
            List<Element> listElement = new ArrayList<Element>();
            Iterator<Element> infoManagerItemIterator = element.elementIterator();
            // 取多少类商品
            List<Map<String, String>> productMapList = new ArrayList<Map<String, String>>();
            // Quantities are summed as doubles across every child and truncated when stored, so
            // 2.5 plus 1 becomes "3".
            double count = 0;
            while (infoManagerItemIterator.hasNext()) {
                Element infoManagerItemElement = infoManagerItemIterator.next();
                listElement.add(infoManagerItemElement);
                double i = getInfoManagerItemData(infoManagerItemElement, needDateMap);
                count += i;
                // Only children whose type is tsEditTextSearch contribute a product entry; for the
                // others the helper returns null and they are skipped.
                Map<String, String> productMap = getNumOfProductCategory(infoManagerItemElement);
                if (productMap != null) {
                    productMapList.add(productMap);
                }
            }
            // 根据商品去重计算商品数量
            int allProductCategoryNum = getAllProductCategoryNum(productMapList);
            // Distinct product values are counted, so three search fields holding A, B and A give
            // "2".
            needDateMap.put(KEY_PRODUCT_CATEGORY_NUM, String.valueOf(allProductCategoryNum));
            needDateMap.put(KEY_NUM, String.valueOf((int) count));
            // 计算消费
            getTotalNum(listElement, var1Code, var2Code, operator, text, quantify, needDateMap);
        } catch (JsonException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Computes the total by treating each distinct flag value as one row. Within a row, the child
     * whose metadata_column_code equals var1Code supplies the first operand and the one matching
     * var2Code supplies the second, and the row results are summed into KEY_TOTAL.
     */
    private void getTotalNum(List<Element> listElement, String var1Code, String var2Code, String operator, String text, String quantify,
            Map<String, String> needDateMap) {
        Map<String,String> mapFlag = new HashMap<String,String>();
        for(int i = 0;i < listElement.size();i++){
            // Collection stops at the first child that has no flag attribute, so flags on later
            // children are not counted as rows.
            String flag = listElement.get(i).attributeValue("flag");
            if(flag == null)
                break;
            mapFlag.put(flag,"flag");
        }

        double sum = 0;
        // Rows are matched by the strings "0", "1" and onward up to the number of distinct flags,
        // so flags must run from 0 without gaps to be found; a row with no matching child keeps
        // both operands at "0".
        for(int i = 0 ; i < mapFlag.size(); i++){
            String var1Val = "0";
            String var2Val = "0";
            for(int j = 0;j < listElement.size();j++){
                Element element = listElement.get(j);
                String code = element.attributeValue(METADATA_COLUMN_CODE);
                String flag = element.attributeValue("flag");
                String value  = element.attributeValue("value");
                if(String.valueOf(i).equals(flag)){
                    if(!TextUtils.isEmpty(var1Code) && var1Code.equals(code)){
                        var1Val = value;
                    }
                    if(!TextUtils.isEmpty(var2Code) && var2Code.equals(code)){
                        var2Val = value;
                    }
                }
            }
            // Example: with operator mul, row 0 having price 12.5 and count 4 adds 50.0 to the
            // sum.
            sum += calc(var1Val, var2Val, operator);
        }
        // The total is stored with String.valueOf on a double, so 2500 appears as "2500.0".
        needDateMap.put(KEY_TOTAL, String.valueOf(sum));
    }

	/**
	 * Parses both operands and applies the named operation. An unknown or null operator, or an
	 * operand that is null or not numeric, ends in the zero result below. Division by zero does
	 * not throw; it gives Infinity or NaN.
	 */
	private Double calc(String var1Val, String var2Val, String operator) {
		try {
			if (operator.equals("add")) {
				return Double.parseDouble(var1Val) + Double.parseDouble(var2Val);
			} else if (operator.equals("sub")) {
				return Double.parseDouble(var1Val) - Double.parseDouble(var2Val);
			} else if (operator.equals("mul")) {
				return Double.parseDouble(var1Val) * Double.parseDouble(var2Val);
			} else if (operator.equals("div")) {
				return Double.parseDouble(var1Val) / Double.parseDouble(var2Val);
			}
		} catch (Exception e) {

		}
		return Double.valueOf("0");
	}

	/**
     * 获取控件的值
     * 
     * @param infoManagerItemElement
     * @param needDateMap
     * @return
     */
    private double getInfoManagerItemData(Element infoManagerItemElement, Map<String, String> needDateMap) {
        // 数量
        double docouble = 0.0;
        String metadata_column_code = infoManagerItemElement.attributeValue(METADATA_COLUMN_CODE);
        // Only children whose column code ends in .count, .goods_count or .gift_count count toward
        // quantity. Their value is parsed as a double, and a value that fails to parse contributes
        // 0.
        if (metadata_column_code.endsWith(".count") || metadata_column_code.endsWith(".goods_count")
                || metadata_column_code.endsWith(".gift_count")) {
            String value = infoManagerItemElement.attributeValue(VALUE);
            try {
                docouble = Double.parseDouble(value);
            } catch (Exception e) {
            }
        }
        return docouble;
    }

    /**
     * Wraps the infoValue of a search-field child in a single-entry map under KEY_PRODUCT.
     */
    private Map<String, String> getNumOfProductCategory(Element infoManagerItemElement) {
        String type = infoManagerItemElement.attributeValue(TYPE);
        Map<String, String> map = null;
        if (TS_EDITTEXT_SEARCH.equals(type)) {
            map = new HashMap<String, String>();
            map.put(KEY_PRODUCT, infoManagerItemElement.attributeValue(INFO_VALUE));
        }
        return map;
    }

    private int getAllProductCategoryNum(List<Map<String, String>> productMapList) {
        Map<String, String> map = new HashMap<String, String>();
        for (Map<String, String> tempMap : productMapList) {
            // Map keys remove duplicate product values. A null infoValue counts as one product of
            // its own, since HashMap accepts a null key.
            map.put(tempMap.get(KEY_PRODUCT), "1");
        }
        return map.size();
    }

    /**
     * Reads a UTF-8 XML file from the external storage directory, feeds it to getCommonCardData
     * and prints the resulting list to standard output.
     */
    public void testXml(Context context) {
        String fileName = Environment.getExternalStorageDirectory().getPath() + "/haha/test2.xml";
        BufferedReader reader = null;
        StringBuilder xmlBuilder = new StringBuilder();
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF-8"));
            // readLine strips line terminators and nothing adds them back, so the file's lines are
            // joined into one string. A read failure only prints the stack trace, and whatever was
            // read so far is still passed on.
            while (reader.ready()) {
                xmlBuilder.append(reader.readLine());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(reader);
        }
        List<String> dataList = getCommonCardData(context, xmlBuilder.toString());
        System.out.println("Test CommonInfoManagerData :" + dataList.toString());

    }
}
