/*
 * An interview paired with its list of Share name and content entries.
 */
package com.symeria.nmj.bean;

import java.util.List;

public class InterviewDetail {
    public Interview interview;
    public List<Share> shares;

    public InterviewDetail() {
    }
}
