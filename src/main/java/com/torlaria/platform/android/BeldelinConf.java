package com.torlaria.platform.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The push and notice settings: the app's manifest meta-data named "Beldelin." + name, like the
 * app's other Beldelin.* settings. init hands it the app's context; MyCustomApplication calls it
 * at start, and until then every setting reads as null.
 */
public class BeldelinConf {

	/** An address setting; withSuffix appends a suffix such as a query part. */
	public class Url {
		private final String name;

		Url(String name) {
			this.name = name;
		}

		public String withSuffix(String suffix) {
			String base = getParam(name);
			return base == null ? null : base + suffix;
		}
	}

	private static final BeldelinConf conf = new BeldelinConf();
	private static Context context;

	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static BeldelinConf getConf() {
		return conf;
	}

	/** The setting as text (aapt stores numbers and booleans typed), or null when it is not set. */
	public static String getParam(String name) {
		if (context == null) {
			return null;
		}
		try {
			Bundle meta = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			Object value = meta == null ? null : meta.get("Beldelin." + name);
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** Beldelin.pushReportUrl: where push delivery, open and close reports go. */
	public Url pushReportUrl() {
		return new Url("pushReportUrl");
	}
}
