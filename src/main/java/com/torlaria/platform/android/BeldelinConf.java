package com.torlaria.platform.android;
// SKELETON
public class BeldelinConf {
    public static class Url { public String s(String suffix) { return suffix; } }
    private static final BeldelinConf conf = new BeldelinConf();
    public static String getParam(String name) { return ""; }
    public static BeldelinConf getConf() { return conf; }
    public Url pushReportUrl() { return new Url(); }
}
