package app.usage;

import android.content.Context;
import android.os.Build;

import model.AppEntry;

import java.util.ArrayList;

public class CompatUtils {
  public static ArrayList<String> whitelist;

  public static Integer sdkVersion = null;

  public static boolean isSdkVersionAtLeast8() {
    // The SDK string is parsed once and then cached.
    if(sdkVersion==null)
      sdkVersion = Integer.parseInt(Build.VERSION.SDK);
    return sdkVersion >= 8;
  }

  public static boolean isInWhitelist(Context context, AppEntry task) {
    if(task == null)
      return false;

    // Created on the first call, holding only this app's package. Only that first call's context
    // is used.
    if(whitelist == null) {
      whitelist = new ArrayList<String>();
      String packageName = context.getPackageName();
      whitelist.add(packageName);
    }

    if(whitelist.contains(task.packageName))
      return true;
    else
      return false;
  }

  public static double roundTo(double value, int places) {
    int factor = 1;
    for(int i=0; i<places; i++)
      factor *= 10;
    // For example, roundTo(3.14159, 2) uses factor 100, and round(314.159) = 314, giving 3.14.
    return ((double)Math.round(value*factor))/factor;
  }
}
