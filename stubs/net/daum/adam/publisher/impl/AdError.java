/*
 * Stand-in for the Ad@m SDK's ad error: just the error that the banner stand-in reports.
 */
package net.daum.adam.publisher.impl;

public enum AdError {
	NO_CLIENT_ID
}
