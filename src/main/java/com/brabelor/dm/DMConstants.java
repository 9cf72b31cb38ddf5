package com.brabelor.dm;

/**
 * This class handles Global Constants used in Download Manager
 */
public class DMConstants
{
    /**
     * Contains default folder path where files are need to be downloaded
     */
    public static String strDefaultFolder = "";

    /**
     * Contain screen dimensions of device
     */
    public static int iDeviceWidth, iDeviceHeight, iModifiedDeviceWidth, iModifiedDeviceHeight;

    static  int CircularProgressBarID= R.id.CircularProgressBarView;
    static int RelativeLayoutID = R.id.xrellayDMLayout;
    static   int TextViewID = R.id.xtxtvwDownloadCount;
}
