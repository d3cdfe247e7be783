/*
 * Downloads weather icons into a private app directory, loads them back as bitmaps with bundled
 * drawable fallbacks, and opens a weather app or a browser page. Icon types 0, 1 and 2 stand for
 * big, bottom and background icons. getLocalFilePath turns type, list index and url into a single
 * file path, and both the download path and the load path use it, so they agree on where a file
 * lives. Downloads run on TaskExecutor and skip files that already exist. loadIcons puts its
 * results in the public static bigIcon and bottomIcon fields.
 */
package com.vivo.puresearch.client.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import app.config.DeepLinkInfo;
import app.task2.TaskExecutor;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;
import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.browser.FunctionPresenter;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.manager.ConfigManager;
import function.icon.RightFunctionIconHelper;

import java.io.File;
import java.util.List;

public class WeatherUtils {
    /**
     * Context.getDir creates this folder under the app's data directory, with the name prefixed by
     * app_.
     */
    private static final String KEY_WIDGET_WEATHER_FOLDER_NAME = "widget_weather";

    /**
     * Filled by loadIcons; because they are static, every reader sees the icons of the most recent
     * load.
     */
    public static Bitmap bigIcon = null;
    public static Bitmap bottomIcon = null;

    /**
     * An icon already saved for this url, index and type is not fetched again. Otherwise
     * ImageLoader fetches it, and WeatherIconCallback saves it to this same path.
     */
    public static void downloadWeatherIcon(final Context context,final String url, final int index,final int iconType){
        String oldpath = getLocalFilePath(context, url, index,iconType);
        if (RightFunctionIconHelper.isFileExists(oldpath)) {
            return ;
        }

        ImageLoader.downloadIcon(context, url, new WeatherIconCallback(context, url, index,iconType));
    }


    /**
     * 下载icon分别保存
     */
    public static void downloadIcons(List<String> bigIconList,List<String> bottomIconList,List<String> backgroundIconList){
        // Nothing is downloaded until PureSearchContext reports that the browser has been used.
        // downloadIconList repeats the same check because it can be called on its own.
        if(!PureSearchContext.hasUsedBrowserBefore()){
            return;
        }
        // The numbers 0, 1 and 2 are the icon types that getLocalFilePath maps to the big, bottom
        // and background prefixes.
        downloadIconList(PureSearchContext.getAppContext(),bigIconList,0);
        downloadIconList(PureSearchContext.getAppContext(),bottomIconList,1);
        downloadIconList(PureSearchContext.getAppContext(),backgroundIconList,2);
    }




    /**
     * 下载url
     */
    public static void downloadIconList(final Context context,final List<String> urls,final int iconType) {
        if(!PureSearchContext.hasUsedBrowserBefore()){
            PureSearchLog.logDebug("WeatherUtils","hasUsedBrowserBefore, FALSE");
            return;
        }
        if (context == null || BrowserUtils.isEmpty(urls)) {
            return;
        }

        // The loop runs on TaskExecutor. Each url's position in the list becomes its index in the
        // file name, so reordering the list changes which file each icon goes to. An exception
        // stops the remaining urls and is reported.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i=0;i<urls.size();i++) {
                        downloadWeatherIcon(context,urls.get(i),i,iconType);
                    }
                }catch (Exception e){
                    CommonUtils.reportException(context,null,"WeatherUtils downloadWeatherIcon",e);
                }
            }
        });
    }

    /**
     *  明天/后天/大后天  天气图片不存在缺省图片
     */
   public static  Bitmap getDefaultBitmap(Context context,int iconType,int index){
       if(context == null){
           PureSearchLog.logDebug("WeatherUtils","getTranslucentBackBitmap context = null,so return null!");
           return null;
       }
       Resources resources = context.getResources();
       // Weather groups 2, 1 and 4 get the rain, cloudy and snow drawables; any other group gets
       // the default drawable of the requested type.
       int funType = CommonUtils.getWeatherTypeGroup(index);
       Bitmap bitmap =null;
       if(resources == null){
           PureSearchLog.logDebug("WeatherUtils","getTranslucentBackBitmap resources = null,so return null!");
           return null;
       }
       int resId = 0;
       if(iconType ==0){
           if(funType == 2 ) {
               resId = R.drawable.ic_weather_big_rain;
           }else if(funType == 1){
               resId = R.drawable.ic_weather_big_cloudy;
           }else if(funType == 4  ){
               resId = R.drawable.ic_weather_big_snow;
           }else {
               resId = R.drawable.ic_weather_big_default;
           }
       }else if(iconType ==1){
           if(funType == 2 ) {
               resId = R.drawable.ic_weather_bottom_rain;
           }else if(funType == 1){
               resId = R.drawable.ic_weather_bottom_cloudy;
           }else if(funType == 4  ){
               resId = R.drawable.ic_weather_bottom_snow;
           }else {
               resId = R.drawable.ic_weather_bottom_default;
           }
       }else {
           // Type 2 and any other unlisted type have no bundled fallback, so loadBitmap can return
           // null for them, including for every call from getIconBitmap.
           return null;
       }
       bitmap = BitmapFactory.decodeResource(resources, resId);
       PureSearchLog.logDebug("WeatherUtils","getTranslucentBackBitmap bitmap = "+ bitmap);
       return bitmap;
    }
    /**
     * Uses the text FunctionPresenter holds at this index as the url part of the file name, with
     * type 2.
     */
    public static Bitmap getIconBitmap(Context context,int index){
        String searchEngineName = FunctionPresenter.getInstance().getText(index);
        return loadBitmap(context,searchEngineName,index,2);
    }

  /**
   * Falls back to getDefaultBitmap when the path is empty, the file is missing, decoding fails or
   * anything throws. A file that exists but will not decode is deleted on TaskExecutor;
   * downloadWeatherIcon skips files that exist, so only after the deletion can a later download
   * replace it.
   */
  public static Bitmap  loadBitmap(Context context,String url,int index,int iconType){
      try {
          String path = getLocalFilePath(context, url, index,iconType);
          PureSearchLog.logDebug("WeatherUtils", "getBitmap path = " + path);
          if (TextUtils.isEmpty(path)) {
              return getDefaultBitmap(context,iconType,index);
          }
          File file = new File(path);
          if (!file.exists()) {
              return getDefaultBitmap(context,iconType,index);
          }
          Bitmap bitmap = BitmapFactory.decodeFile(path);
          if (bitmap == null) {
              PureSearchLog.logDebug("WeatherUtils", "getBitmap null, delete useless file ");
              TaskExecutor.getInstance().execute(() -> deleteFile(path));
              return getDefaultBitmap(context,iconType,index);
          }
          PureSearchLog.logDebug("WeatherUtils","getBitmap bitmap = "+ bitmap);
          return bitmap;
      }catch (Exception e){
          PureSearchLog.logDebug("WeatherUtils", "getBitmap Exception" + e.getMessage());
          return getDefaultBitmap(context,iconType,index);
      }
    }


    /**
     * Any exception while deleting is logged and not rethrown.
     */
    private static void deleteFile(String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            PureSearchLog.logDebug("WeatherUtils", e.getMessage());
        }
    }

    /**
     * A null context returns null, and callers treat that as no file.
     */
    static String getLocalFilePath(Context context, String searchEngineName, int index, int iconType) {
        String prefix = null;
        if (context == null ) {
            PureSearchLog.logDebug("WeatherUtils", "getWidgetLocalFilePath.context == null || searchEngineInfo == null");
            return null;
        }
        String filename ="";
        switch (iconType){
            case 0:
                prefix =  "ic_icon_big_type_";
                break;
            case 1:
                prefix =  "ic_icon_bottom_type_";
                break;
            case 2:
                prefix =  "ic_icon_background_type_";
                break;
            default:
                break;
        }

        File saveDir = context.getDir(KEY_WIDGET_WEATHER_FOLDER_NAME, Context.MODE_PRIVATE);
        String url = searchEngineName;
        String oldPath = "";
        if (!TextUtils.isEmpty(url)) {
            // 只去掉.png或.webp后缀，其它名称按空串处理
            String end = ".webp";
            String webpName = url.endsWith(end) ? url.replace(end, "") : "";
            end = ".png";
            oldPath = url.endsWith(end) ? url.replace(end, "") : webpName;
        }
        // Urls without either suffix all reach encodeString as the same empty input.
        oldPath = RightFunctionIconHelper.encodeString(oldPath);


        filename = ".png";
        // Example: type 0, index 1 gives saveDir/ic_icon_big_type_1_, then the encoded name, a
        // dot, and the extension BrowserUtils returns for .png.
        String photoPath = saveDir + "/" +prefix + index + "_" + oldPath + "." + BrowserUtils.getExtension(filename);
        PureSearchLog.logDebug("WeatherUtils", "-----------oldPath = " + filename);
        PureSearchLog.logDebug("WeatherUtils", "-----------photoPath = " + photoPath);
        return photoPath;
    }

    // 按配置的deeplink或包名打开天气应用，失败时打开浏览器页面
    public static void handleWeatherJump(final Context context, final Uri uri, final int functionId, final boolean needLocation, final int page) {
        // Runs on TaskExecutor. When location is required but the locationInfo config is empty, it
        // goes straight to the browser function; otherwise it reads the stored jump config.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (needLocation && TextUtils.isEmpty(ConfigManager.getInstance().getConfig("locationInfo", ""))) {

                        CommonUtils.startBrowserFunction(context, uri, functionId, page);

                    } else {
                        String json = BrowserDataPersistHelper.getInstance().getString("key_weather_jump_config", "");
                        DeepLinkInfo deepLinkInfo = JsonParserUtils.parseObject(json, DeepLinkInfo.class);
                        LogUtils.d("WeatherUtils", "jump weather config " + (deepLinkInfo == null ? null : deepLinkInfo.getJumpType()));
                        boolean jumpSuccess = false;

                        if (deepLinkInfo != null && deepLinkInfo.getJumpType() == 1) {
                            String dplink = deepLinkInfo.getDpLink();
                            String pkgname = deepLinkInfo.getPackageName();
                            if (!TextUtils.isEmpty(dplink)) {
                                try {
                                    Intent intent = Intent.parseUri(dplink, Intent.URI_INTENT_SCHEME);
                                    // With the selector and component cleared, the intent resolves
                                    // by its action, data and BROWSABLE category, limited to
                                    // pkgname when that is set, and not by an explicit target
                                    // written in the uri.
                                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                    intent.setSelector(null);
                                    intent.setComponent(null);
                                    if (!TextUtils.isEmpty(pkgname)) {
                                        intent.setPackage(pkgname);
                                    }
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    jumpSuccess = CommonUtils.startActivitySafely(context, intent);
                                    LogUtils.d("WeatherUtils", "jump weather app by dp " + jumpSuccess);
                                } catch (Exception e) {
                                    LogUtils.d("WeatherUtils", "jump weather app by dp error");
                                }
                                // If the deeplink did not start or threw, it tries launching the
                                // package directly.
                                if (!jumpSuccess) {
                                    jumpSuccess = CommonUtils.launchAppPackage(context, pkgname);
                                }
                            } else {
                                jumpSuccess = CommonUtils.launchAppPackage(context, pkgname);
                            }

                        }
                        // Any jumpType other than 1 leaves jumpSuccess false, so it ends here too,
                        // as do a missing config and a failed launch.
                        if (deepLinkInfo == null || !jumpSuccess || deepLinkInfo.getJumpType() == 2) {
                            LogUtils.d("WeatherUtils", "jump weather app by default ");
                            CommonUtils.startBrowserFunction(context, uri, functionId, page);
                        }
                    }

                } catch (Exception e) {
                    CommonUtils.reportException(context, null, "WeatherUtils handleWeatherJump", e);
                }
            }
        });

    }


    /**
     * Loads the big and bottom icons for one index, each falling back to its weather-group
     * drawable when no usable file exists.
     */
    public static void loadIcons(Context context,String bigIconPath,String bottomIconPath,int index){
        bigIcon = WeatherUtils.loadBitmap(context,bigIconPath,index,0);
        bottomIcon = WeatherUtils.loadBitmap(context, bottomIconPath,index,1);
    }




}
