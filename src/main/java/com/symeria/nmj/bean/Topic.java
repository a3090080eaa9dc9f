/*
 * A discussion topic's text, image links, share link and three counters, passed between components
 * as a Parcelable. Eight strings and then three ints are written, and the parcel constructor reads
 * them back in that same order. Any new field needs the same slot on both sides.
 */
package com.symeria.nmj.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Topic implements Parcelable {
    public String towntalkid, topic, image, thumbnail, member, createtime, content, shareurl;
    /**
     * These are plain ints with no vote flags, unlike Answer, Course and Interview, so VoteHelper
     * has no overload for this type.
     */
    public int readnum, answernum, hot;

    public Topic() {
    }

    protected Topic(Parcel in) {
        towntalkid = in.readString();
        topic = in.readString();
        image = in.readString();
        thumbnail = in.readString();
        member = in.readString();
        createtime = in.readString();
        content = in.readString();
        shareurl = in.readString();
        readnum = in.readInt();
        answernum = in.readInt();
        hot = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(towntalkid);
        out.writeString(topic);
        out.writeString(image);
        out.writeString(thumbnail);
        out.writeString(member);
        out.writeString(createtime);
        out.writeString(content);
        out.writeString(shareurl);
        out.writeInt(readnum);
        out.writeInt(answernum);
        out.writeInt(hot);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Topic> CREATOR = new Creator<Topic>() {
        @Override
        public Topic createFromParcel(Parcel in) {
            return new Topic(in);
        }

        @Override
        public Topic[] newArray(int size) {
            return new Topic[size];
        }
    };
}
