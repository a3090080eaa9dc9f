/*
 * Three overloads apply a vote to an Interview, Course or Answer in place and return the same
 * object, so a caller can keep its reference. The caller then pushes the new numbers to the two
 * views with setCounts and the flags with refreshVoteState. Both views are fixed at construction.
 */
package com.symeria.nmj.ui;

import android.app.Activity;
import android.widget.TextView;

import com.symeria.nmj.bean.Answer;
import com.symeria.nmj.bean.Course;
import com.symeria.nmj.bean.Interview;
import com.symeria.nmj.html.StatusUtils;

/**
 * Optimistic votes: type 1 supports, 2 opposes; the flag is set and the count raised in place.
 * The two views show the counts, and the voted side is selected.
 */
public class VoteHelper {
    private final TextView supportTv;
    private final TextView opposeTv;

    public VoteHelper(Activity activity, TextView supportTv, TextView opposeTv) {
        this.supportTv = supportTv;
        this.opposeTv = opposeTv;
    }

    public Interview applyVote(Interview item, int type) {
        // Only a type of 1 means support; any other value, such as 0 or 3, counts as an oppose.
        if (type == 1) {
            item.isgood = 1;
            item.goodnum++;
        } else {
            item.isoppose = 1;
            item.opposenum++;
        }
        return item;
    }

    public Course applyVote(Course item, int type) {
        if (type == 1) {
            item.isgood = 1;
            item.goodnum++;
        } else {
            item.isoppose = 1;
            item.opposenum++;
        }
        return item;
    }

    public Answer applyVote(Answer item, int type) {
        if (type == 1) {
            item.isgood = 1;
            item.goodnum++;
        } else {
            item.isoppose = 1;
            item.opposenum++;
        }
        return item;
    }

    /**
     * Counts are written as plain decimal text; for example, 12 shows as "12".
     */
    public void setCounts(int goodnum, int opposenum) {
        supportTv.setText(String.valueOf(goodnum));
        opposeTv.setText(String.valueOf(opposenum));
    }

    public void refreshVoteState(int isgood, int isoppose) {
        supportTv.setSelected(StatusUtils.isSuccess(isgood));
        opposeTv.setSelected(StatusUtils.isSuccess(isoppose));
    }
}
