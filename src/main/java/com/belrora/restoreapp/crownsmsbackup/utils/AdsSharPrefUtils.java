/*
 * Keeps a call counter in private shared preferences and uses it to allow an ad on every third
 * isShowAd call, resetting the counter each time.
 */
package com.belrora.restoreapp.crownsmsbackup.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AdsSharPrefUtils {

    private static String KEY="counter";
    private static String PREF_APP="SmsBackupElite";
        public static int getCount(Context context) {
        SharedPreferences pref=context.getSharedPreferences(PREF_APP,Context.MODE_PRIVATE);
        int c= pref.getInt(KEY,0);
        return c;
    }

  public static void resetCount(Context context){
      SharedPreferences.Editor editor=context.getSharedPreferences(PREF_APP,Context.MODE_PRIVATE).edit();
      editor.putInt(KEY,0).apply();
  }
    public static void addCount(Context context){
        // Reads and writes separately, so the stored value becomes one more than whatever getCount
        // saw; apply writes it in the background.
        int c= getCount(context)+1;
        SharedPreferences.Editor editor=context.getSharedPreferences(PREF_APP,Context.MODE_PRIVATE).edit();
        editor.putInt(KEY,c).apply();
    }

    public static boolean isShowAd(Context context) {
      // Trace from a fresh counter: the first two calls see 0 and 1, raise it and return false;
      // the third sees 2, writes 0 and returns true.
      if (getCount(context)==2){
          resetCount(context);
          return true;
      }else {
          addCount(context);
          return  false;
      }
    }

    SharedPreferences.Editor getSharedPrefEditor(Context context) {
        return context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE).edit();
    }

}
