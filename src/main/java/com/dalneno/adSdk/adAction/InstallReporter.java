/*
 * Tracks one ad-driven APK download in SharedPreferences and fires its report URLs twice: once
 * when the download finishes and once when that APK is installed. onStartDownloadApk must run
 * first, storing the id, both URL lists and the click id as one JSON ReportData.
 * onDownloadApkCompleted then matches the id and records the APK path, and onApkInstallCompleted
 * matches that path. Each step reloads and rewrites the stored record, so only the most recent
 * download is tracked. The static hasReportList lives only in memory and stops each URL list from
 * being sent twice within the process, while saveDownloadId and isAdDownloadId keep a short
 * delimited history of download ids.
 */
package com.dalneno.adSdk.adAction;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;

import nordaria.base.BaseAdProvider;

import java.util.ArrayList;

public class InstallReporter {
    public static final String DALNENO_SETTING_NORMAL_GROUP = "DALNENO_SETTING_NORMAL_GROUP";
    /**
     * Filled by the two completion callbacks. Entries are never removed, so it grows for the life
     * of the process.
     */
    public static ArrayList<ArrayList<String>> hasReportList = new ArrayList<ArrayList<String>>();

    public static SharedPreferences getSharePreferences(Context context) {
        // Every read and write here shares this one preferences group, opened on the application
        // context.
        return context.getApplicationContext().getSharedPreferences(DALNENO_SETTING_NORMAL_GROUP,
                Context.MODE_MULTI_PROCESS);
    }

    public static ReportData getReportData(Context context) {
        SharedPreferences sharedPreferences = getSharePreferences(context);
        String json = sharedPreferences.getString("report_data", "");
        // When nothing is saved yet, the result is an empty record whose downloadId is 0 and whose
        // lists and strings are null.
        if (TextUtils.isEmpty(json)) {
            return new ReportData();
        } else {
            return new Gson().fromJson(json, ReportData.class);
        }
    }

    public static void saveDownloadId(Context context, long downloaId) {
        SharedPreferences sharedPreferences = getSharePreferences(context);
        final String downloaIdStr = "download_id_data";
        String json = sharedPreferences.getString(downloaIdStr, "");

        String value = "__" + downloaId + "__";
        // The history is capped by length. For id 123 the entry "__123__" is 7 chars, so once the
        // stored string exceeds 35 chars its first 7 chars are dropped before appending.
        if (json.length() > value.length() * 5) {
            json = json.substring(value.length());
            sharedPreferences.edit().putString(downloaIdStr, json + value).commit();
        } else {
            sharedPreferences.edit().putString(downloaIdStr, json + value).commit();
        }
    }

    public static boolean isAdDownloadId(Context context, long downloaId) {
        SharedPreferences sharedPreferences = getSharePreferences(context);
        final String downloaIdStr = "download_id_data";

        // Match the whole delimited id so that e.g. 1 does not match a stored 12
        String el = "__" + downloaId + "__";
        int index = sharedPreferences.getString(downloaIdStr, "").indexOf(el);
        return index != -1;
    }

    public static void saveReportData(Context context, ReportData data) {
        SharedPreferences sharedPreferences = getSharePreferences(context);
        sharedPreferences.edit().putString("report_data", new Gson().toJson(data)).commit();
    }

    /**
     * Overwrites the download fields of the stored record but keeps any apkPath left from a
     * previous download.
     */
    public static void onStartDownloadApk(Context context, Long downloadId,
                                          ArrayList<String> downloadReportUrls, ArrayList<String> installReportUrls, String clickId) {

        ReportData data = getReportData(context);
        data.downloadId = downloadId;
        data.downloadReportUrls = downloadReportUrls;
        data.installReportUrls = installReportUrls;
        data.clickId = clickId;
        saveReportData(context, data);
    }

    public static void onDownloadApkCompleted(final Context context, long downloadId, String apkPath) {
        ReportData reportDataSaved = getReportData(context);
        // A completion for any other download, such as one not started through onStartDownloadApk,
        // is ignored.
        if (reportDataSaved.downloadId != downloadId) {
            return;
        }

        reportDataSaved.apkPath = apkPath;
        saveReportData(context, reportDataSaved);
        BaseAdProvider.showToast(context, "下载完成上报");
        // The path is saved before the duplicate check, so the install report can still match even
        // when this download report was already sent.
        if (hasReported(reportDataSaved.downloadReportUrls)) {
            return;
        }
        hasReportList.add(reportDataSaved.downloadReportUrls);

        // Works on a copy, so the stored list is left unchanged by the click id substitution; when
        // no click id is set the URLs are sent as stored.
        final ArrayList<String> reportUrls = new ArrayList<String>();
        reportUrls.addAll(reportDataSaved.downloadReportUrls);

        // 替换 clickId
        if (!TextUtils.isEmpty(reportDataSaved.clickId)) {
            reportUrls.clear();
            for (int i = 0; i < reportDataSaved.downloadReportUrls.size(); i++) {
                reportUrls.add(reportDataSaved.downloadReportUrls
                        .get(i).replace("__CLICK_ID__", reportDataSaved.clickId));
            }
        }
        // Reporting is queued on the main thread, so it runs after this method returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BaseAdProvider.executeReportDownloadAndInstall(context, reportUrls);
            }
        });
    }

    /**
     * Compares lists by content through ArrayList.equals, so two lists holding the same URLs in
     * the same order count as already reported.
     */
    public static boolean hasReported(ArrayList<String> urls){
        for (ArrayList<String> currentReportList : hasReportList){
            if (currentReportList != null && currentReportList.equals(urls)){
                return true;
            }
        }
        return false;
    }

    public static void onApkInstallCompleted(final Context context, String apkPath) {
        ReportData reportDataSaved = getReportData(context);
        // An empty path means no matching download completion has been recorded yet.
        if (reportDataSaved == null || TextUtils.isEmpty(reportDataSaved.apkPath)) {
            return;
        }
        if (!reportDataSaved.apkPath.equals(apkPath)) {
            return;
        }
        BaseAdProvider.showToast(context, "安装完成上报");
        if (hasReported(reportDataSaved.installReportUrls)){
            return;
        }
        hasReportList.add(reportDataSaved.installReportUrls);

        final ArrayList<String> reportUrls = new ArrayList<String>();
        reportUrls.addAll(reportDataSaved.installReportUrls);

        // 替换 clickId
        if (!TextUtils.isEmpty(reportDataSaved.clickId)) {
            reportUrls.clear();
            for (int i = 0; i < reportDataSaved.installReportUrls.size(); i++) {
                reportUrls.add(reportDataSaved.installReportUrls
                        .get(i).replace("__CLICK_ID__", reportDataSaved.clickId));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BaseAdProvider.executeReportDownloadAndInstall(context, reportUrls);
            }
        });
    }

    /**
     * Stored as JSON by Gson under the report_data key. The field names form the stored format, so
     * renaming one loses previously saved values.
     */
    public static class ReportData {
        public long downloadId;
        public ArrayList<String> downloadReportUrls;
        public ArrayList<String> installReportUrls;

        public String clickId;
        public String apkPath;
    }

}
