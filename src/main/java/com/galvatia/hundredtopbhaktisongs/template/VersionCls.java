/*
 * Wraps the Android version details found under the JSON key "android". For parceling, the inner
 * object's own parcel form is nested inside this one.
 */
package com.galvatia.hundredtopbhaktisongs.template;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Wraps the Android version information.
 */
public class VersionCls implements Parcelable, Serializable
{
    @SerializedName("android")
    AndroidVersionCls androidVersionCls;

    /**
     * Leaves androidVersionCls null until it is set or filled from JSON.
     */
    public VersionCls()
    {
    }

    protected VersionCls(Parcel in)
    {
        // Supplies AndroidVersionCls's class loader so the nested object can be found and rebuilt;
        // a null written by writeToParcel comes back as null.
        androidVersionCls = in.readParcelable(AndroidVersionCls.class.getClassLoader());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Delegates to AndroidVersionCls.writeToParcel and passes on the caller's flags.
        dest.writeParcelable(androidVersionCls, flags);
    }

    public static final Creator<VersionCls> CREATOR = new Creator<VersionCls>()
    {
        @Override
        public VersionCls createFromParcel(Parcel source)
        {
            return new VersionCls(source);
        }

        @Override
        public VersionCls[] newArray(int size)
        {
            return new VersionCls[size];
        }
    };

    public AndroidVersionCls getAndroidVersionCls()
    {
        return androidVersionCls;
    }

    public void setAndroidVersionCls(AndroidVersionCls androidVersionCls)
    {
        this.androidVersionCls = androidVersionCls;
    }
}
