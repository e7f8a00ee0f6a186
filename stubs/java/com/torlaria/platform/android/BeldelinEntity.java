package com.torlaria.platform.android;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the platform SDK's logged-in user: the fields of the JSON that a login answer gives
 * (TorlaRia.setAnswer("login", 0, json)), each under its getter's name without "get", such as
 * "UserId"; an absent field reads as null (false for IsNewUser).
 */
public class BeldelinEntity {
    private final JSONObject json;

    public BeldelinEntity(String json) {
        try {
            this.json = new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private String get(String name) { return json.optString(name, null); }

    public String getAccessToken() { return get("AccessToken"); }
    public String getUname() { return get("Uname"); }
    public String getUserId() { return get("UserId"); }
    public String getLastLoginAreas() { return get("LastLoginAreas"); }
    public String getGameArea() { return get("GameArea"); }
    public boolean getIsNewUser() { return json.optBoolean("IsNewUser"); }
    public String getFbUserName() { return get("FbUserName"); }
    public String getOfficialName() { return get("OfficialName"); }
    public String getGgUserName() { return get("GgUserName"); }
}
