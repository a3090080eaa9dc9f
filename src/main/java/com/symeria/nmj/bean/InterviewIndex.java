/*
 * Groups a current and a next Interview with a list of past ones.
 */
package com.symeria.nmj.bean;

import java.util.List;

public class InterviewIndex {
    public Interview nowinterview, nextinterview;
    public List<Interview> pastinterviews;

    public InterviewIndex() {
    }
}
