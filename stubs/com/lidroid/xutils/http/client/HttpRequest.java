// Replacement for xUtils 2's HttpRequest: only its HttpMethod names are used here.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		POST
	}
}
