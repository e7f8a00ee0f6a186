package com.torlaria.platform.android;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the platform SDK's game-server entry: one object of the JSON array that a server
 * list answer gives (TorlaRia.setAnswer("serverlist", 0, json)), each field under its getter's
 * name without "get", such as "ServerName" or "RoleInfo"; an absent field reads as null.
 */
public class BeldelinServerListEntity {
    private final JSONObject json;

    BeldelinServerListEntity(JSONObject json) { this.json = json; }

    private String get(String name) { return json.optString(name, null); }

    public String getId() { return get("Id"); }
    public String getProductId() { return get("ProductId"); }
    public String getRegionId() { return get("RegionId"); }
    public String getRunningStatus() { return get("RunningStatus"); }
    public String getOnlineStatus() { return get("OnlineStatus"); }
    public String getActivitiesStatus() { return get("ActivitiesStatus"); }
    public String getServerName() { return get("ServerName"); }
    public String getServerHost() { return get("ServerHost"); }
    public String getServerPort() { return get("ServerPort"); }
    public String getServerDate() { return get("ServerDate"); }
    public String getServerStatus() { return get("ServerStatus"); }
    public String getServerUrl() { return get("ServerUrl"); }
    public String getMjCheckServer() { return get("MjCheckServer"); }
    public String getInited() { return get("Inited"); }
    public String getInitedTime() { return get("InitedTime"); }
    public String getIsPrivate() { return get("IsPrivate"); }
    public String getIs_recommend() { return get("Is_recommend"); }
    public String getServerSort() { return get("ServerSort"); }
    public JSONArray getRoleInfo() { return json.optJSONArray("RoleInfo"); }
}
