// Stand-in for Baidu's BDLocationListener (not served): told each fix of a LocationClient.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
