/*
 * A single name and content string pair, used in InterviewDetail's share list.
 */
package com.symeria.nmj.bean;

public class Share {
    public String name, content;

    public Share() {
    }
}
