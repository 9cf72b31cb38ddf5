/*
 * Carries two version pairs, a threshold number and name and a current number and name, filled by
 * Gson from the JSON keys "threshold", "thresholdname", "current" and "currentname". It can move
 * between Android components as a Parcelable or through Java serialization. The parcel constructor
 * reads the fields in the same order that writeToParcel writes them, and CREATOR is the hook the
 * platform uses to rebuild instances.
 */
package com.galvatia.hundredtopbhaktisongs.template;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Holds the threshold and current Android version values.
 */
public class AndroidVersionCls implements Parcelable, Serializable
{

    /**
     * A fixed id keeps serialized instances matching across builds instead of relying on an id
     * computed from the class shape.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("threshold")
    private int iThreshold;

    @SerializedName("thresholdname")
    private String strThresholdName;

    @SerializedName("current")
    private int iCurrent;

    @SerializedName("currentname")
    private String strCurrentName;

    protected AndroidVersionCls(Parcel in)
    {
        // Reads int, string, int, string in exactly the order writeToParcel uses; swapping any two
        // reads would put the wrong bytes into each field.
        iThreshold = in.readInt();
        strThresholdName = in.readString();
        iCurrent = in.readInt();
        strCurrentName = in.readString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(iThreshold);
        dest.writeString(strThresholdName);
        dest.writeInt(iCurrent);
        dest.writeString(strCurrentName);
    }

    /**
     * Parcelable needs this field: createFromParcel rebuilds one instance through the protected
     * constructor, and newArray allocates a typed array of the requested size.
     */
    public static final Parcelable.Creator<AndroidVersionCls> CREATOR = new Parcelable.Creator<AndroidVersionCls>()
    {
        public AndroidVersionCls createFromParcel(Parcel in)
        {
            return new AndroidVersionCls(in);
        }

        public AndroidVersionCls[] newArray(int size)
        {
            return new AndroidVersionCls[size];
        }
    };

    public String getStrCurrentName()
    {
        return strCurrentName;
    }

    public String getStrThresholdName()
    {
        return strThresholdName;
    }

    public int getiCurrent()
    {
        return iCurrent;
    }

    public int getiThreshold()
    {
        return iThreshold;
    }

    public void setStrCurrentName(String strCurrentName)
    {
        this.strCurrentName = strCurrentName;
    }

    public void setStrThresholdName(String strThresholdName)
    {
        this.strThresholdName = strThresholdName;
    }

    public void setiCurrent(int iCurrent)
    {
        this.iCurrent = iCurrent;
    }

    public void setiThreshold(int iThreshold)
    {
        this.iThreshold = iThreshold;
    }
}
