package com.torlaria.platform.android;
// SKELETON
import org.json.JSONArray;
public class BeldelinServerListEntity {
    public String getId() { return null; }
    public String getProductId() { return null; }
    public String getRegionId() { return null; }
    public String getRunningStatus() { return null; }
    public String getOnlineStatus() { return null; }
    public String getActivitiesStatus() { return null; }
    public String getServerName() { return null; }
    public String getServerHost() { return null; }
    public String getServerPort() { return null; }
    public String getServerDate() { return null; }
    public String getServerStatus() { return null; }
    public String getServerUrl() { return null; }
    public String getMjCheckServer() { return null; }
    public String getInited() { return null; }
    public String getInitedTime() { return null; }
    public String getIsPrivate() { return null; }
    public String getIs_recommend() { return null; }
    public String getServerSort() { return null; }
    public JSONArray getRoleInfo() { return null; }
}
