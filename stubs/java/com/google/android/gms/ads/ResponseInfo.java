package com.google.android.gms.ads;
// SKELETON
public class ResponseInfo {
    public String getMediationAdapterClassName() { return null; }
}
