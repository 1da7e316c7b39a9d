// Replacement for xUtils 2's HttpException: an HTTP status of 300 or more (its reason as the message), or the I/O error of a request.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
