package com.aldanex;

import android.util.Log;

public class DebugLog
{    
    /**
     * All levels log under one fixed tag, so filtering by that tag shows every message from this
     * class.
     */
    private static final String LOGTAG = "QCAR";
    
    // Log error level message:
    public static final void LOGE(String nMessage)
    {
        Log.e(LOGTAG, nMessage);
    }
    
    
    // Log warn level message:
    public static final void LOGW(String nMessage)
    {
        Log.w(LOGTAG, nMessage);
    }
    
    
    // Log debug level message:
    public static final void LOGD(String nMessage)
    {
        Log.d(LOGTAG, nMessage);
    }    
    
    
    // Log info level message:
    public static final void LOGI(String nMessage)
    {
        Log.i(LOGTAG, nMessage);
    }
}
