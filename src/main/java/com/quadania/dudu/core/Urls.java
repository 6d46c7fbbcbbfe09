/*
 * Server address constants. BASE_URL is a literal that matches IP and TEST_PORT but is not built
 * from them.
 */
package com.quadania.dudu.core;

public class Urls {
	static final String IP = "203.0.113.10";
	static final String PORT = "8082";
	static final String TEST_PORT = "8093";

	public static final String BASE_URL = "http://203.0.113.10:8093/";

}
