/*
 * Models one employee's work-execution entry from a server JSON response and provides two static
 * parsers. parseExecuteList builds employees from data[0].workExecuteDistribution, then sums
 * counts from data[0].workExecuteData into the totalNum of matching employees, joining them
 * through a map keyed by employee code. parseLocationList flattens data[0].workLocation into
 * TrackPoint objects. Equality and hashing use only employeeCode, and the natural order sorts by
 * totalNum in descending order.
 */
package com.talnodex.exreport.view.workexecute;

import com.talnodex.log.Logger;
import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses the raw Comparable type, so compareTo casts its argument and throws ClassCastException for
 * any other type.
 */
public class WorkExecuteEmployee implements Comparable {
  private static String TAG = "WorkExecute";

  private RecordStatusFilter type;

  private String employeeCode;

  private int totalNum;
  private List<TrackPoint> locations;

  private String longitude; // 经度
  private String latitude; // 纬度
  private String locationTime; // 位置时间

  private String workName;// 名称

  private int count;

  @Override
  public int compareTo(Object another) {
    return compareCount((WorkExecuteEmployee) another);
  }

  public RecordStatusFilter getType() {
    return type;
  }

  public void setType(RecordStatusFilter type) {
    this.type = type;
  }

  public String getEmployeeCode() {
    return employeeCode;
  }

  public void setEmployeeCode(String employeeCode) {
    this.employeeCode = employeeCode;
  }

  public int getTotalNum() {
    return totalNum;
  }

  public void setTotalNum(int totalNum) {
    this.totalNum = totalNum;
  }

  public List<TrackPoint> getLocations() {
    return locations;
  }

  public void setLocations(List<TrackPoint> locations) {
    this.locations = locations;
  }

  public String getLongitude() {
    return longitude;
  }

  public void setLongitude(String longitude) {
    this.longitude = longitude;
  }

  public String getLatitude() {
    return latitude;
  }

  public void setLatitude(String latitude) {
    this.latitude = latitude;
  }

  public String getLocationTime() {
    return locationTime;
  }

  public void setLocationTime(String locationTime) {
    this.locationTime = locationTime;
  }

  public String getWorkName() {
    return workName;
  }

  public void setWorkName(String workName) {
    this.workName = workName;
  }

  public int getCount() {
    return count;
  }

  public void setCount(int count) {
    this.count = count;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((employeeCode == null) ? 0 : employeeCode.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    WorkExecuteEmployee other = (WorkExecuteEmployee) obj;
    if (employeeCode == null) {
      if (other.employeeCode != null)
        return false;
    } else if (!employeeCode.equals(other.employeeCode))
      return false;
    return true;
  }

  @Override
  public String toString() {
    return "WorkExecute [type="
        + type
        + ", employeeCode="
        + employeeCode
        + ", employeeParentCode="
        + parentCode
        + ", totalNum="
        + totalNum
        + ", workLocationEntryList="
        + locations
        + ", employeeName="
        + employeeName
        + ", longitude="
        + longitude
        + ", latitude="
        + latitude
        + ", locationTime="
        + locationTime
        + "]";
  }

  /**
   * Gives the text form of the value when the key is present, for example 5 becomes "5"; gives
   * null when the key is absent.
   */
  private static String getStringField(JsonObject2 jsonObject, String field) throws JsonException {
    if (jsonObject.has(field)) {
      return String.valueOf(jsonObject.get(field));
    } else {
      return null;
    }
  }

  /**
   * Returns false when either value fails to parse, which includes null, because the catch takes
   * any exception. It accepts longitude of 50 or more and latitude above 0, so (116.5, 39.5)
   * passes while (0, 0) or (49.9, 30) is dropped.
   */
  private static boolean isValidLocation(String log, String lat) {
    try {
      double nLongitude = Double.parseDouble(log);
      double nLatitude = Double.parseDouble(lat);
      return !(nLongitude < 50 || nLatitude <= 0);
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Any exception during parsing replaces the result with an empty list, so partial results are
   * never returned.
   */
  public static List<WorkExecuteEmployee> parseExecuteList(String json) {
    List<WorkExecuteEmployee> executes;
    executes = new ArrayList<WorkExecuteEmployee>();
    Map<String, WorkExecuteEmployee> tmpMap = new HashMap<String, WorkExecuteEmployee>();
    try {
      JsonObject2 jsonObject = new JsonObject2(json);
      // If "data" is missing or is not an array, the list stays empty.
      JsonArray array = jsonObject.get("data") instanceof JsonArray ? (JsonArray) jsonObject
          .get("data") : null;
      if (array != null && array.length() > 0) {
        JsonObject2 root = array.getObject(0);
        // 轨迹点 workExecuteDistribution
        {
          if (!root.has("workExecuteDistribution")) {
            Logger.debug("TestMap", "no workExecuteDistribution: " + json);
          } else {
            Logger.debug("TestMap", "workExecuteDistribution: " + root.get("workExecuteDistribution"));
            // The statistics block sits inside this branch, so workExecuteData is read only when
            // workExecuteDistribution is an array.
            if (!(root.get("workExecuteDistribution") instanceof JsonArray)) {
              Logger.debug("TestMap", "workExecuteDistribution is not array");
            } else {
              JsonArray distributions = root.getJsonArray("workExecuteDistribution");
              JsonObject2 distribution;
              for (int i = 0; i < distributions.length(); ++i) {
                distribution = distributions.getObject(i);
                WorkExecuteEmployee data = new WorkExecuteEmployee();
                // 员工编号
                data.setEmployeeCode(getStringField(distribution, "employeeCode"));
                data.setLocationTime(getStringField(distribution, "locationTime"));
                // A missing or non-numeric type throws here and, through the outer catch, empties
                // the whole result.
                data.setType(RecordStatusFilter.fromValue(Integer.parseInt(getStringField(
                    distribution, "type"))));
                data.setLongitude(getStringField(distribution,"longitude"));
                data.setLatitude(getStringField(distribution,"latitude"));
                //过滤掉特殊值
                if(!isValidLocation(data.getLongitude(),data.getLatitude())) {
                    continue;
                }

                // For duplicate codes both entries are listed, but the map keeps the last one, and
                // only that one receives totalNum.
                if (data.getEmployeeCode() != null) {
                  tmpMap.put(data.getEmployeeCode(), data);
                  executes.add(data);
                }

              }

              // 统计数据 workExecuteData
              {
                if (root.has("workExecuteData")
                    && root.get("workExecuteData") instanceof JsonArray) {
                  JsonArray groupDatas = root.getJsonArray("workExecuteData");
                  JsonObject2 dataObject;
                  WorkExecuteEmployee data;
                  for (int i = 0; i < groupDatas.length(); ++i) {
                    dataObject = groupDatas.getObject(i);
                    String employeeCode = getStringField(dataObject, "employeeCode");
                    // Statistics without a code, or with a code that has no accepted distribution
                    // entry, are skipped.
                    if (employeeCode != null) {
                      data = tmpMap.get(employeeCode);
                      if (data == null) {
                        continue;
                      }
                    } else {
                      continue;
                    }
                    if (dataObject.has("data")
                        && dataObject.get("data") instanceof JsonArray) {
                      int count = 0;
                      JsonArray workItemArray = dataObject.getJsonArray("data");
                      JsonObject2 workItemObject;
                      String countStr;
                      // Sums the parsable counts and logs the others; counts "3", "x" and "4" give
                      // 7.
                      for (int j = 0; j < workItemArray.length(); ++j) {
                        workItemObject = workItemArray.getObject(j);
                        countStr = getStringField(workItemObject, "count");
                        try {
                          count += Integer.parseInt(countStr);
                        } catch (NumberFormatException e) {
                          Logger.debug(TAG, "workItemObject count" + countStr);
                        }
                      }
                      // Overwrites any earlier sum for the same code; when "data" is absent,
                      // totalNum stays 0.
                      data.setTotalNum(count);
                    }
                  }
                }
              }

            }
          }
        }

      }
    } catch (Exception e) {
      Logger.error(TAG, "解析工作执行json数据出现异常", e);
      executes = new ArrayList<WorkExecuteEmployee>();
    }

    return executes;
  }

  /**
   * Each workLocation item needs a code and a "data" array. Its valid points are added in order,
   * and each point takes its employeeCode from the inner object, not from the item. Any exception
   * yields an empty list.
   */
  public static List<TrackPoint> parseLocationList(String json) {
    List<TrackPoint> trackPoints;
    trackPoints = new ArrayList<TrackPoint>();
    try {
      JsonObject2 jsonObject = new JsonObject2(json);
      JsonArray array = jsonObject.get("data") instanceof JsonArray ? (JsonArray) jsonObject
          .get("data") : null;
      if (array != null && array.length() > 0) {
        JsonObject2 root = array.getObject(0);
        // 轨迹点 workLocation
        {
          if (root.has("workLocation")
              && root.get("workLocation") instanceof JsonArray) {
            JsonArray items = root.getJsonArray("workLocation");
            JsonObject2 item;
            for (int i = 0; i < items.length(); ++i) {
              item = items.getObject(i);
              String employeeCode = getStringField(item,"employeeCode");// 员工编号
              if(employeeCode == null) {
                  continue;
              }
              if(!item.has("data")) {
                Logger.debug(TAG, "workLocationObject has no data");
              } else {

                if(!(item.get("data") instanceof JsonArray)) {
                  continue;
                }

                JsonArray dataArray = item.getJsonArray("data");
                JsonObject2 dataObject;
                for (int j = 0; j < dataArray.length(); ++j) {
                  dataObject = dataArray.getObject(j);
                  TrackPoint location = new TrackPoint();
                  location.setEmployeeCode(getStringField(dataObject, "employeeCode"));
                  location.setCustomerCode(getStringField(dataObject, "customerCode"));
                  location.setLongitude(getStringField(dataObject, "longitude"));
                  location.setLatitude(getStringField(dataObject, "latitude"));
                  // Invalid points are skipped before their time, work name and IM data are read.
                  if(!isValidLocation(location.getLongitude(),location.getLatitude())) {
                      continue;
                  }
                  location.setTime(getStringField(dataObject, "locationTime"));
                  location.setWorkName(getStringField(dataObject, "workName"));
                  location.setImData(dataObject.optJSONObject("imData"));
                  trackPoints.add(location);
                }
              }
            }

          }
        }

      }
    } catch (Exception e) {
      Logger.error(TAG, "解析工作执行json数据出现异常", e);
      trackPoints = new ArrayList<TrackPoint>();
    }

    return trackPoints;
  }

  /**
   * Descending order: this entry at 3 against another at 8 gives 5, so this one sorts after.
   */
  public int compareCount(WorkExecuteEmployee another) {
    return another.totalNum - totalNum; // 降序
  }

  private String employeeName;
  private String parentCode;
}
