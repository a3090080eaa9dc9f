/*
 * Holds one answer's author, text and vote data and passes it between components as a Parcelable.
 * The parcel constructor reads the fields in exactly the order writeToParcel writes them, six
 * strings and then four ints. A new field must be added at the same position on both sides.
 */
package com.symeria.nmj.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Answer implements Parcelable {
    public String answerid, userid, portrait, nickname, content, path;
    /**
     * Support and oppose counts and the matching flags; VoteHelper.applyVote raises a count and
     * sets its flag to 1.
     */
    public int goodnum, opposenum, isgood, isoppose;

    public Answer() {
    }

    protected Answer(Parcel in) {
        answerid = in.readString();
        userid = in.readString();
        portrait = in.readString();
        nickname = in.readString();
        content = in.readString();
        path = in.readString();
        goodnum = in.readInt();
        opposenum = in.readInt();
        isgood = in.readInt();
        isoppose = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(answerid);
        out.writeString(userid);
        out.writeString(portrait);
        out.writeString(nickname);
        out.writeString(content);
        out.writeString(path);
        out.writeInt(goodnum);
        out.writeInt(opposenum);
        out.writeInt(isgood);
        out.writeInt(isoppose);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Answer> CREATOR = new Creator<Answer>() {
        @Override
        public Answer createFromParcel(Parcel in) {
            return new Answer(in);
        }

        @Override
        public Answer[] newArray(int size) {
            return new Answer[size];
        }
    };
}
