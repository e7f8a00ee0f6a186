package com.torlaria.platform.android;
// SKELETON
public class BeldelinEntity {
    public String getAccessToken() { return null; }
    public String getUname() { return null; }
    public String getUserId() { return null; }
    public String getLastLoginAreas() { return null; }
    public String getGameArea() { return null; }
    public boolean getIsNewUser() { return false; }
    public String getFbUserName() { return null; }
    public String getOfficialName() { return null; }
    public String getGgUserName() { return null; }
}
