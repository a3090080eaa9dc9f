/*
 * Subclasses UpdateManager.Version and supplies its own CREATOR, so unparcelling yields this
 * subclass. The parcel constructor leaves all of the reading to the superclass.
 */
package com.symeria.nmj.bean;

import android.os.Parcel;

import com.quanenix.lib.utils.UpdateManager;

public class Version extends UpdateManager.Version {

    public Version() {
    }

    protected Version(Parcel in) {
        super(in);
    }

    public static final Creator<Version> CREATOR = new Creator<Version>() {
        @Override
        public Version createFromParcel(Parcel in) {
            return new Version(in);
        }

        @Override
        public Version[] newArray(int size) {
            return new Version[size];
        }
    };
}
