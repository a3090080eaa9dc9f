/*
 * Holds NetType, a parcelable pair of an integer type code and a name.
 */
package com.quanenix.lib.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class NetworkUtil {

    public static class NetType implements Parcelable {
        public static final Parcelable.Creator CREATOR = new NetTypeCreator();

        public int type;
        public String name;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // Written as int then string, so whatever rebuilds a NetType from the parcel must read
            // back in this same order.
            out.writeInt(type);
            out.writeString(name);
        }
    }
}
