package com.talnodex.userdefined.test;

import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import java.util.Random;

public class TestDataFactory {

	public TestDataFactory() {
		super();
	}
	
	/**
	 * Builds 8 random records: custLevels 1–2, count 1–12, and a label chosen by whether a value
	 * 1–5 is odd. That gives the first label in 3 of 5 cases.
	 */
	public JsonObject2 buildTestData(){
		JsonArray jsonArray = new JsonArray();
		for(int i = 0;i< 8;i++){
			JsonObject2 jsonObject = new JsonObject2();
			try {
				jsonObject.put("custLevels", String.valueOf(new Random().nextInt(2) + 1));
				jsonObject.put("custLevelsText", (new Random().nextInt(5) + 1)%2 == 1?"10-30万":"30-50万");
				jsonObject.put("count", String.valueOf(new Random().nextInt(12) + 1));
				jsonArray.put(jsonObject);
			} catch (JsonException e) {
				e.printStackTrace();
			}
		}
		return buildResponse(jsonArray);
	}

	/**
	 * Wraps the records in a result envelope. Returns null if any put fails.
	 */
	private JsonObject2 buildResponse(JsonArray jsonArray) {
		JsonObject2 jsonObject = new JsonObject2();
		try {
			jsonObject.put("result","0");
			jsonObject.put("desc","操作正常");
			jsonObject.put("lastUpdateTime","1412930111499");
			jsonObject.put("data", jsonArray);
		} catch (JsonException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}
}
