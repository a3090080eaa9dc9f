/*
 * The account holder's profile, token strings, two counters and purchase list, passed between
 * screens as a Parcelable and stored by AccountStore as JSON. The parcel constructor reads
 * fourteen strings, two ints and then the Buy list, matching writeToParcel's order. The list goes
 * through Buy.CREATOR, so Buy's own read and write order must also stay paired.
 */
package com.symeria.nmj.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class User implements Parcelable {
    /**
     * tokenCode is the value AccountStore.saveUser copies into its separate token entry.
     */
    public String userid, nickname, portrait, shop, shopurl, name, mobile, address, membertime, membercode, memo, membermemo, tokenCode, tokenInfo;
    public int requestnum, money;
    public List<Buy> buylist;

    public User() {
    }

    protected User(Parcel in) {
        userid = in.readString();
        nickname = in.readString();
        portrait = in.readString();
        shop = in.readString();
        shopurl = in.readString();
        name = in.readString();
        mobile = in.readString();
        address = in.readString();
        membertime = in.readString();
        membercode = in.readString();
        memo = in.readString();
        membermemo = in.readString();
        tokenCode = in.readString();
        tokenInfo = in.readString();
        requestnum = in.readInt();
        money = in.readInt();
        // This is null when the written buylist was null, since writeTypedList marks a null list
        // and createTypedArrayList restores it as null.
        buylist = in.createTypedArrayList(Buy.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(userid);
        out.writeString(nickname);
        out.writeString(portrait);
        out.writeString(shop);
        out.writeString(shopurl);
        out.writeString(name);
        out.writeString(mobile);
        out.writeString(address);
        out.writeString(membertime);
        out.writeString(membercode);
        out.writeString(memo);
        out.writeString(membermemo);
        out.writeString(tokenCode);
        out.writeString(tokenInfo);
        out.writeInt(requestnum);
        out.writeInt(money);
        out.writeTypedList(buylist);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
