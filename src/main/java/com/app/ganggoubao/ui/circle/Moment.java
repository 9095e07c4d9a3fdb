/*
 * Holds one circle post, its text plus lists of photo strings and comment strings, and makes it
 * Parcelable so it can travel in an Intent or Bundle. writeToParcel and the Parcel constructor
 * must keep the same field order: content, photos, comments.
 */
package com.app.ganggoubao.ui.circle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Moment implements Parcelable {
    public String content;
    public ArrayList<String> photos;
    public ArrayList<String> comments;

    public static final Creator<Moment> CREATOR = new Creator<Moment>() {
        @Override
        public Moment createFromParcel(Parcel in) {
            return new Moment(in);
        }

        @Override
        public Moment[] newArray(int size) {
            return new Moment[size];
        }
    };

    public Moment() {
    }

    public Moment(String content, ArrayList<String> images, ArrayList<String> comments) {
        this.content = content;
        this.photos = images;
        this.comments = comments;
    }

    protected Moment(Parcel in) {
        content = in.readString();
        // A list written as null comes back as null, so photos and comments may be null after
        // unparceling.
        photos = in.createStringArrayList();
        comments = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeStringList(photos);
        dest.writeStringList(comments);
    }
}
