/*
 * Holds the payment id, back URL, name, memo and money, all as strings.
 */
package com.symeria.nmj.bean;

public class PayInfo {
    public String payid, backurl, name, memo, money;

    public PayInfo() {
    }
}
