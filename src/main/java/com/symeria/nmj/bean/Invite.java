/*
 * One invite request: ids, mobile, portrait, nickname and an againrequest int.
 */
package com.symeria.nmj.bean;

public class Invite {
    public String requestid, requestmobile, portrait, nickname;
    public int againrequest;

    public Invite() {
    }
}
