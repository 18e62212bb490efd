/*
 * Turns a JSON array string into a list of NamedLogger objects, one per array element, each with a
 * LogFilter and a log file under Logger.getLogDir(). Callers must set both the config string and
 * the version name before calling parseLoggerConfig, or it returns an empty list.
 */
package com.talnodex.dao.config;

import android.util.Log;

import com.talnodex.log.LogFilter;
import com.talnodex.log.Logger;
import com.talnodex.log.NamedLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoggerConfig {

	private String versionName;
	private String configString;
	
	public void setConfigString(String jsonStr){
		this.configString = jsonStr;
	}

	public void setVersionName(String versionName){
		this.versionName = versionName;
	}

	List<NamedLogger> parseLoggerConfig() {
		List<NamedLogger> result = new ArrayList<NamedLogger>();
		if(configString == null || versionName == null){
			return result;
		}
		// If any entry throws a JSONException, the loop stops; the loggers built before it are
		// still returned and the later entries are dropped.
		try {
			JSONArray jsonArray = new JSONArray(configString);
			String baseDir = Logger.getLogDir();
			for(int i=0; i<jsonArray.length(); i++){
				JSONObject filterObj = jsonArray.getJSONObject(i);
				String fileName = null;
				if(filterObj.has("name")){
					fileName = filterObj.getString("name");
				}
				String[] tags = null;
				if(filterObj.has("tags")){
					// The lists are split on commas with no trimming, so "a, b" gives "a" and "
					// b".
					tags = filterObj.getString("tags").split(",");
				}
				String mesContain = null;
				if(filterObj.has("message")){
					mesContain =filterObj.getString("message");
				}
				// Level defaults to Log.WARN when the entry has no "level" key.
				int level = Log.WARN;
				if(filterObj.has("level")){
					level = filterObj.getInt("level");
				}
				String[] classNames = null;
				if(filterObj.has("classNames")){
					classNames = filterObj.getString("classNames").split(",");
				}
				String[] packageNames = null;
				if(filterObj.has("packageNames")){
					packageNames = filterObj.getString("packageNames").split(",");
				}
				LogFilter filter = new LogFilter(tags, mesContain, level, classNames, packageNames);
				String filePath = baseDir + File.separator + fileName;
				// The logger name is the file name plus an underscore and the version name;
				// without a "name" key, fileName stays null and the text null appears in both path
				// and name.
				NamedLogger nl = new NamedLogger(filter, filePath, fileName+"_"+versionName);
				result.add(nl);
			}
		} catch (JSONException e) {
			
		}
		return result;
	}
}
