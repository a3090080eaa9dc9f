package com.quanenix.lib.net.body;

/**
 * HTTP响应
 */
public class ResponseInfo {
    public int statusCode = 200;
    public String reason;
    public String body;
}
