/*
 * Wraps a list of Interview entries under the field name interviews.
 */
package com.symeria.nmj.bean;

import java.util.List;

public class PastInterviewList {
    public List<Interview> interviews;

    public PastInterviewList() {
    }
}
