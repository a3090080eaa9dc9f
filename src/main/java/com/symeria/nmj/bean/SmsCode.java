/*
 * A single-field holder for an smscode string.
 */
package com.symeria.nmj.bean;

public class SmsCode {
    public String smscode;

    public SmsCode() {
    }
}
