/*
 * Stand-in for Baidu's location listener (com.baidu.location.BDAbstractLocationListener), which no
 * registry serves: it receives each location result of a LocationClient.
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
