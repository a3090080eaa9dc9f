/*
 * Holds one interview's text, images, share link, guest details and vote data, and passes it
 * between components as a Parcelable. The parcel constructor must read exactly what writeToParcel
 * writes, in the same order: ten strings, then five ints. If two string reads were swapped, one
 * field's value would silently land in another, because every string reads back alike.
 */
package com.symeria.nmj.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Interview implements Parcelable {
    public String interviewid, topic, content, image, thumbnail, shareurl, starttime, vipname, vipsummary, vipportrait;
    /**
     * VoteHelper.applyVote raises goodnum or opposenum and sets the matching isgood or isoppose to
     * 1.
     */
    public int readnum, goodnum, opposenum, isgood, isoppose;

    public Interview() {
    }

    protected Interview(Parcel in) {
        interviewid = in.readString();
        topic = in.readString();
        content = in.readString();
        image = in.readString();
        thumbnail = in.readString();
        shareurl = in.readString();
        starttime = in.readString();
        vipname = in.readString();
        vipsummary = in.readString();
        vipportrait = in.readString();
        readnum = in.readInt();
        goodnum = in.readInt();
        opposenum = in.readInt();
        isgood = in.readInt();
        isoppose = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(interviewid);
        out.writeString(topic);
        out.writeString(content);
        out.writeString(image);
        out.writeString(thumbnail);
        out.writeString(shareurl);
        out.writeString(starttime);
        out.writeString(vipname);
        out.writeString(vipsummary);
        out.writeString(vipportrait);
        out.writeInt(readnum);
        out.writeInt(goodnum);
        out.writeInt(opposenum);
        out.writeInt(isgood);
        out.writeInt(isoppose);
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are set.
        return 0;
    }

    public static final Creator<Interview> CREATOR = new Creator<Interview>() {
        @Override
        public Interview createFromParcel(Parcel in) {
            return new Interview(in);
        }

        @Override
        public Interview[] newArray(int size) {
            return new Interview[size];
        }
    };
}
