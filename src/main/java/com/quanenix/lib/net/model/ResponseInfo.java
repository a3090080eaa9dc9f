/*
 * Plain holder for an HTTP status code, defaulting to 200, plus the message and body text.
 */
package com.quanenix.lib.net.model;

/**
 * HTTP响应
 */
public class ResponseInfo {
    public int code = 200;
    public String message;
    public String body;
}
