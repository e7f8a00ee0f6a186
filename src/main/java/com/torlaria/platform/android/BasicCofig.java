/*
 * Holds the platform library's version string as a package-private constant.
 */
package com.torlaria.platform.android;

class BasicCofig {

    final static String _VERSION = "1.108.1910";
}
