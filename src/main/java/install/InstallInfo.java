/*
 * Keeps first-install facts for the app, namely version, date, time, channel and a UUID, in
 * SdkPrefs. load writes them on the first launch and reads them back on later ones, and it also
 * counts the distinct days on which it ran. The getters return the values captured by the last
 * load, so they hold defaults until load has been called.
 */
package install;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import app.info.AppInfo;
import sdk.core.SdkPrefs;

public class InstallInfo {

  private String firstVersionName = null;
  private int firstVersionCode = 0;
  private Long firstTime = 0L;
  private String firstDate = null;
  private String firstChannel = null;
  private String uuid = null;

  private String versionName = null;
  private int versionCode = 0;
  private boolean firstLaunch = false;

  /**
   * Local calendar date as year-month-day; Calendar months start at 0, hence the +1.
   */
  private static String currentDate() {
    Calendar mCalendar = Calendar.getInstance();
    int y = mCalendar.get(Calendar.YEAR);
    int m = mCalendar.get(Calendar.MONTH) + 1;
    int d = mCalendar.get(Calendar.DATE);
    return String.format(Locale.getDefault(), "%d-%02d-%02d", y, m, d);
  }

  public String getFirstChannel() {
    return firstChannel;
  }
  public String getFirstDate() {
    return firstDate;
  }
  public Long getFirstTime() {
    return firstTime;
  }
  public int getFirstVersionCode() {
    return firstVersionCode;
  }
  public String getFirstVersionName() {
    return firstVersionName;
  }
  public String getSdkId() {
    return AppInfo.sdkId();
  }
  public int getVersionCode() {
    return versionCode;
  }
  public String getVersionName() {
    return versionName;
  }

  /**
   * If the package lookup fails, versionCode and versionName keep their previous values, which are
   * 0 and null before the first load.
   */
  public void load(Context context, boolean isLoadVersion) {
    try {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      versionCode = packageInfo.versionCode;
      versionName = packageInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    long firstTime = System.currentTimeMillis();
    String today = currentDate();
    // A stored first version code and first time of 0 or less, including absent keys, mark first launch.
    int firstVersionCode = SdkPrefs.getInt("ixtafen_sdk_first_version_code", 0);
    String firstVersionName = SdkPrefs.getString("ixtafen_sdk_first_version_name", "0");
    String firstDate = SdkPrefs.getString("ixtafen_sdk_first_date", "");
    String firstChennel = SdkPrefs.getString("ixtafen_sdk_first_chennel", AppInfo.info().getChannel());
    long firstTime2 = SdkPrefs.getLong("ixtafen_sdk_first_time", 0);
    // The defaults here cover absent keys; the block below persists them only on first launch.
    String uuid = SdkPrefs.getString("ixtafen_sdk_uuid", UUID.randomUUID().toString());

    if (firstVersionCode <= 0 && firstTime2 <= 0) {
      firstLaunch = true;
      // With isLoadVersion false, or when the package lookup failed, 0 is stored as the version
      // code. The stored first time still keeps later loads from counting as first launch.
      if (isLoadVersion) {
        firstVersionCode = this.versionCode;
      }
      if (isLoadVersion) {
        firstVersionName = this.versionName;
      }

      firstDate = today;
      SdkPrefs.putInt("ixtafen_sdk_first_version_code", firstVersionCode);
      SdkPrefs.putString("ixtafen_sdk_first_version_name", firstVersionName);
      SdkPrefs.putString("ixtafen_sdk_first_date", firstDate);
      SdkPrefs.putLong("ixtafen_sdk_first_time", firstTime);
      SdkPrefs.putString("ixtafen_sdk_first_chennel", firstChennel);
      SdkPrefs.putString("ixtafen_sdk_uuid", uuid);
      // Keeps the returned first time equal to the value just stored rather than 0.
      firstTime2 = firstTime;
    }

    this.firstDate = firstDate;
    this.firstVersionCode = firstVersionCode;
    this.firstVersionName = firstVersionName;
    this.firstTime = firstTime2;
    this.firstChannel = firstChennel;
    this.uuid = uuid;

    // Counts days with at least one load: the count rises once per new date, not per launch.
    // Example: a last date of yesterday with 3 days becomes today and 4; a second load today
    // leaves 4.
    String lastdate = SdkPrefs.getString("ixtafen_sdk_last_date", "");
    int activedays = SdkPrefs.getInt("ixtafen_sdk_active_days", 0);
    if (!Objects.equals(lastdate, today)) {
      SdkPrefs.putString("ixtafen_sdk_last_date", today);
      SdkPrefs.putInt("ixtafen_sdk_active_days", (activedays + 1));
    }
  }

  /**
   * True when the running version code equals the stored first one, e.g. first 5 and current 5;
   * after an upgrade to 6 it is false.
   */
  public boolean isFirstVersion() {
    return this.firstVersionCode == versionCode;
  }

}
