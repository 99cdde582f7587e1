package com.example.smsbackup.utils;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Builds a backup's text and writes it into a new file in the backup folder. "json" text comes
 * whole from the caller; "html" is a page with one entry per message; any other format is CSV,
 * one row per message in the column order Sms_View_Activity reads back: address, date in
 * milliseconds, body, type.
 */
public class SaveFile {

    public String StartCode(String format, int count, String date) {
        if ("html".equals(format)) {
            return "<html><head><meta charset='utf-8'><title>SMS backup " + date + "</title>"
                    + "<style>.hide{display:none}</style></head><body><h1>" + count + " messages, " + date + "</h1>\n";
        }
        return "";
    }

    public String BodyCode(String format, String address, String body, String dateText, long dateMillis, int type) {
        if ("html".equals(format)) {
            return "<p><b>" + TextUtils.htmlEncode(address) + "</b> " + dateText + "<br>" + TextUtils.htmlEncode(body) + "</p>\n";
        }
        StringWriter row = new StringWriter();
        new CSVWriter(row).writeNext(new String[]{address, String.valueOf(dateMillis), body, String.valueOf(type)});
        return row.toString();
    }

    public String EndCode(String format, String begin, String body) {
        return "html".equals(format) ? begin + body + "</body></html>" : begin + body;
    }

    /**
     * The file is named by the date and time to the millisecond, so a backup never overwrites
     * another; the folder is made when it is missing.
     */
    public void SaveData(String format, String data, Activity activity) {
        String root = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? activity.getExternalFilesDir(null) + "/InboxMessage/Backup/"
                : Constants.INSTANCE.getROOT();
        File folder = new File(root);
        folder.mkdirs();
        String name = "SmsBackup_" + new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS", Locale.US).format(new Date())
                + "." + format;
        try (Writer out = new FileWriter(new File(folder, name))) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
