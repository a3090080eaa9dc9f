/*
 * A purchase record holding an id and a memo, parcelled so that a User's buylist can travel with
 * the user. Reads mirror writes: buyid first, then memo.
 */
package com.symeria.nmj.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Buy implements Parcelable {
    public String buyid, memo;

    public Buy() {
    }

    protected Buy(Parcel in) {
        buyid = in.readString();
        memo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(buyid);
        out.writeString(memo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * User's parcel constructor uses this creator to rebuild its buylist.
     */
    public static final Creator<Buy> CREATOR = new Creator<Buy>() {
        @Override
        public Buy createFromParcel(Parcel in) {
            return new Buy(in);
        }

        @Override
        public Buy[] newArray(int size) {
            return new Buy[size];
        }
    };
}
