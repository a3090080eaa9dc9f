/*
 * A Topic named towntalk together with its list of Answer entries.
 */
package com.symeria.nmj.bean;

import java.util.List;

public class TopicDetail {
    public Topic towntalk;
    public List<Answer> answer;

    public TopicDetail() {
    }
}
