/*
 * Holds fixed endpoint strings for the ordering service (a JSON gateway and an app-versions page)
 * and a query-string prefix used to build request paths.
 */
package com.bellelor.pizzahut;

public class QuikOrderAPIs {
	
	public static final String JSON_GATEWAY = "https://orders.restaurant.example/phorders3/service.php";
	public static final String APP_VERSIONS = "http://orders.restaurant.example/AppResources/appversions.html";

	public static final String RETROFIT_PREFIX = "/?request=";
}
