/*
 * Base for controllers: each instance gets its own HTTP dispatcher bound to the application
 * context, a DatabaseManager and an empty result holder. A static helper tells whether a timestamp
 * string is at most 24 whole hours old.
 */
package com.zendera.control;

import android.content.Context;

import com.zendera.bean.ExtraDataBean;
import com.zendera.database.DatabaseManager;
import com.zendera.json.HttpDispatcher;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class BaseControl {
    public ExtraDataBean result;
    public HttpDispatcher netClient;
    public DatabaseManager dbHelper;

    public BaseControl(Context context) {
        dbHelper = null;
        netClient = new HttpDispatcher();
        dbHelper = new DatabaseManager(context);
        result = new ExtraDataBean();
        // The application context is used so the dispatcher does not keep the passed, possibly
        // short-lived, context alive.
        netClient.setContext(context.getApplicationContext());
    }

    public static boolean isWithinOneDay(String timestamp) {
        boolean isWithin = true;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Long oldTimes = 0L;
        // Null, empty or literal "null" input skips the check and the method returns true.
        if (timestamp != null && !"".equals(timestamp)
                && !"null".equals(timestamp)) {
            try {
                // If parsing fails, oldTimes stays 0, so the age is measured from 1970 and the
                // result is false.
                oldTimes = sdf.parse(timestamp).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Whole hours, truncated: 24 h 59 min gives 24 and still counts as within a day, 25 h
            // gives false; a future time gives a negative value, which also counts as within.
            int distanceHours = (int) ((System.currentTimeMillis() - Long
                    .valueOf(oldTimes)) / (60 * 60 * 1000));
            isWithin = distanceHours <= 24;
        }
        return isWithin;
    }

}
