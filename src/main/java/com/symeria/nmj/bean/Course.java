/*
 * A course and its nested subcourses, parcelled as one tree. The parcel constructor reads ten
 * strings, five ints and then the subcourse list, matching writeToParcel step for step. The list
 * is rebuilt through this class's own CREATOR, so the same constructor reads each child
 * recursively.
 */
package com.symeria.nmj.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Course implements Parcelable {
    public String subcourseid, subcourseshareid, topic, summary, thumbnail, image, nickname, createtime, portrait, content;
    public int readnum, goodnum, opposenum, isgood, isoppose;
    /**
     * Children of the same type. The list may be null, and Parcel's typed-list methods write a
     * null list and restore it as null.
     */
    public List<Course> subcourses;

    public Course() {
    }

    protected Course(Parcel in) {
        subcourseid = in.readString();
        subcourseshareid = in.readString();
        topic = in.readString();
        summary = in.readString();
        thumbnail = in.readString();
        image = in.readString();
        nickname = in.readString();
        createtime = in.readString();
        portrait = in.readString();
        content = in.readString();
        readnum = in.readInt();
        goodnum = in.readInt();
        opposenum = in.readInt();
        isgood = in.readInt();
        isoppose = in.readInt();
        // This recurses: each child course carries its own subcourses, read with the same layout
        // down to a leaf whose list is empty or null.
        subcourses = in.createTypedArrayList(CREATOR);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(subcourseid);
        out.writeString(subcourseshareid);
        out.writeString(topic);
        out.writeString(summary);
        out.writeString(thumbnail);
        out.writeString(image);
        out.writeString(nickname);
        out.writeString(createtime);
        out.writeString(portrait);
        out.writeString(content);
        out.writeInt(readnum);
        out.writeInt(goodnum);
        out.writeInt(opposenum);
        out.writeInt(isgood);
        out.writeInt(isoppose);
        out.writeTypedList(subcourses);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Course> CREATOR = new Creator<Course>() {
        @Override
        public Course createFromParcel(Parcel in) {
            return new Course(in);
        }

        @Override
        public Course[] newArray(int size) {
            return new Course[size];
        }
    };
}
