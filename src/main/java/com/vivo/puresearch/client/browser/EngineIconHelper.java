/*
 * Produces, stores and loads the bitmaps that a search engine widget draws. An integer icon type
 * picks both a SearchEngineInfo source field and a file name suffix. Icons reach disk in two ways:
 * as thumbnails copied from another app's content provider, with a plain-file fallback, or as
 * downloads through ImageLoader. Either way they land in the app-private widget_browser directory,
 * under names built by getWidgetLocalFilePath. getBitmap reads those files back and, when nothing
 * decodes, falls back to bundled transparent-background logos picked by engine id and by white or
 * black variant. loadBitmaps and the download callbacks store the results in the shared
 * SearchEngineInfo, so writes and reads must agree on the per-type path.
 */
package com.vivo.puresearch.client.browser;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.DefaultEngineIconUtils;
import com.vivo.puresearch.client.utils.ImageLoader;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;

import app.action.AiHomePageStyleHelper;
import function.icon.RightFunctionIconHelper;
import widget.OriginOsWidgetStyle;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 负责绘制搜索引擎Icon的logo，包括图片下载、保存，加载所有资源
 */
public class EngineIconHelper {

    /**
     * Log tag used by every log call in this class.
     */
    private static final String TAG = "SearchEngineIconLogoHelper";

    /**
     * Makes one cropped PNG thumbnail per icon type from the provider path held in that type's
     * field, writing it to the local file for that type. Types 9 and 10 are only copied when
     * fileExists accepts their field. Types 18 to 20 are never copied here and only arrive through
     * downloadAllEngineIcons. An empty field makes both the source and the target empty, and
     * createThumbPicture then returns early.
     */
    public static void createAllThumbPictures(Context context, SearchEngineInfo searchEngineInfo) {
        createThumbPicture(context, searchEngineInfo.logoWhitePath,
                getWidgetLocalFilePath(context, searchEngineInfo, 3));
        createThumbPicture(context, searchEngineInfo.logoBlackPath,
                getWidgetLocalFilePath(context, searchEngineInfo, 4));
        createThumbPicture(context, searchEngineInfo.iconWhiteOs1Translucent, getWidgetLocalFilePath(context, searchEngineInfo, 11));
        createThumbPicture(context, searchEngineInfo.iconBlackOs1Translucent, getWidgetLocalFilePath(context, searchEngineInfo, 12));
        createThumbPicture(context, searchEngineInfo.iconWhiteGroundOs2Path, getWidgetLocalFilePath(context, searchEngineInfo, 13));
        createThumbPicture(context, searchEngineInfo.iconWhiteGroundOs2PathNight, getWidgetLocalFilePath(context, searchEngineInfo, 14));
        createThumbPicture(context, searchEngineInfo.iconToolsWidgetIcon, getWidgetLocalFilePath(context, searchEngineInfo, 15));
        createThumbPicture(context, searchEngineInfo.iconToolsWidgetIconNight, getWidgetLocalFilePath(context, searchEngineInfo, 16));
        createThumbPicture(context, searchEngineInfo.iconWhiteGroundOs1Night, getWidgetLocalFilePath(context, searchEngineInfo, 17));
        // fileExists is asked about the field value itself, so a type 9 or 10 field it rejects
        // gets no thumbnail and keeps any earlier file.
        if (searchEngineInfo.fileExists(searchEngineInfo.iconWhiteGroundLeftImage)) {
            createThumbPicture(context, searchEngineInfo.iconWhiteGroundLeftImage, getWidgetLocalFilePath(context, searchEngineInfo, 9));
        }
        if (searchEngineInfo.fileExists(searchEngineInfo.iconOsVersion2Path)) {
            createThumbPicture(context, searchEngineInfo.iconOsVersion2Path, getWidgetLocalFilePath(context, searchEngineInfo, 10));
        }
    }

    /**
     * 生成缩略图
     *
     * @param context
     * @param iconPath WidgetItem Path
     * @param thumbPath 保存指定路径缩略图
     */
    public static void createThumbPicture(Context context, String iconPath, String thumbPath) {

        // Missing context, source or target ends the call with nothing written.
        // getWidgetLocalFilePath returns an empty string for empty source fields, so this check is
        // the usual way unset icon types are skipped.
        if (context == null || TextUtils.isEmpty(iconPath) || TextUtils.isEmpty(thumbPath)) {
            PureSearchLog.logDebug(TAG, "createThumbPictureForWidget context == null || iconPath == null "
                    + "|| thumbPath == null");
            return;
        }
        // The copy is only attempted once PureSearchContext reports the browser has been used.
        // Otherwise neither the provider read nor the file fallback runs.
        if (!PureSearchContext.hasUsedBrowserBefore()) {
            return;
        }

        /*
         * 读取原图后需手动调用release释放ContentProviderClient
         */
        Bitmap bitmap = null;
        // The client and descriptor are declared outside the try so the finally block can close
        // the descriptor and release the unstable client on every path, success or exception.
        ContentProviderClient pc = null;
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            Uri uri = Uri.parse(Uri.parse("content://com.vivo.browser.pendant") + iconPath);
            PureSearchLog.logDebug(TAG, "createThumbPictureForWidget uri : " + uri);
            // Read permission on the URI is granted to the providing package itself before the
            // client is acquired and the file is opened read-only.
            context.grantUriPermission("com.vivo.browser.pendant", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ContentResolver cr = context.getContentResolver();
            // Any exception while acquiring the client, opening the file or decoding is caught
            // below and leaves bitmap null. That sends control to createThumbPictureFromFile
            // instead of writing anything.
            pc = cr.acquireUnstableContentProviderClient(uri);
            parcelFileDescriptor = pc.openFile(uri, "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            // The image is decoded at full size on this path, with no sampling. The size limit is
            // applied only after cropping.
            bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        } catch (FileNotFoundException e) {
            PureSearchLog.logError(TAG, "createThumbPictureForWidget openFileDescriptor Exception : "
                    + e.getMessage());
        } catch(Exception e){
            PureSearchLog.logError(TAG, "createThumbPictureForWidget Exception : "
                    + e.getMessage());
        } finally {
            if (parcelFileDescriptor != null) {
                try {
                    parcelFileDescriptor.close();
                } catch (IOException e) {
                    PureSearchLog.logErrorRaw(TAG, e.getMessage());
                }
            }
            if (pc != null) {
                pc.release();
            }
        }
        PureSearchLog.logDebug(TAG, "createThumbPictureForWidget bitmap : " + bitmap);

        // Only a decoded bitmap is cropped and written. A null result retries iconPath as a local
        // file path.
        if (bitmap != null) {

            long startTime = System.currentTimeMillis();
            if (TextUtils.isEmpty(thumbPath)) {
                PureSearchLog.logDebug(TAG, "you put a null thumbPath, we do nothing but return!");
                return;
            }
            if ((null != bitmap)) {
                // Crop the widget icon to a 40:40 ratio
                bitmap = cropToRatio(bitmap, 40, 40, true);

                if (null != bitmap) {
                    // The 40:40 crop is a centred square, so width equals height and scaling to
                    // 200 by 200 keeps the aspect. For example, a 512 by 300 source becomes 300 by
                    // 300, then 200 by 200, while 150 by 150 is left as is. The crop recycles the
                    // decoded original once a new bitmap is made.
                    int defaultWidgetIconMaxLength = 200;
                    if (bitmap.getWidth() > defaultWidgetIconMaxLength) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, defaultWidgetIconMaxLength, defaultWidgetIconMaxLength, true);
                    }
                }
            }

            if (thumbPath != null) {
                // Any earlier thumbnail is deleted and the file recreated, so the new PNG replaces
                // it entirely. A failed createNewFile is only logged; the stream below is still
                // opened, and its failure is logged as well.
                File f = new File(thumbPath);
                if (f.exists()) {
                    f.delete();
                }
                try {
                    f.createNewFile();
                } catch (IOException e) {
                    PureSearchLog.logErrorRaw(TAG, "CreateNewFile IOException : " + e.getMessage());
                }
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(f);
                    if (null != bitmap) {
                        // PNG is lossless on Android, so the quality value 95 does not change the
                        // written bytes.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 95, out);
                    }
                    out.flush();
                } catch (Exception e) {
                    PureSearchLog.logErrorRaw(TAG, "Bitmap compress failed : " + e.getMessage());
                } finally {
                    if (null != out) {
                        try {
                            out.close();
                        } catch (Exception e) {
                            PureSearchLog.logErrorRaw(TAG, "FileOutputStream close failed : " + e.getMessage());
                        }
                    }
                }
                long endTime = System.currentTimeMillis();
                PureSearchLog.logDebug(TAG, "The caculateCompressTime is " + (endTime - startTime));
            }
        } else {
            // This fallback reads iconPath directly as a filesystem path. It succeeds only when
            // the source field holds a readable local path rather than a provider path.
            createThumbPictureFromFile(iconPath, thumbPath);
        }
    }

    /**
     * @param photoPath 原图地址
     * @param thumbPath 保存指定路径缩略图
     */
    public static void createThumbPictureFromFile(String photoPath, String thumbPath) {
        // Reads photoPath as a local file and decodes it in two passes to downsample near 96
        // pixels. It then crops and caps the result the same way createThumbPicture does, and
        // writes a PNG to thumbPath. A null path returns at once, and a file that fails to decode
        // leaves nothing written.
        PureSearchLog.logDebug(TAG, "photoPath =" + photoPath);
        PureSearchLog.logDebug(TAG, "thumbPath =" + thumbPath);
        if (null == photoPath) {
            return;
        }
        // The logged time covers decoding, cropping and writing together.
        long startTime = System.currentTimeMillis();
        Bitmap bitmap = null;

        int defaultWidgetIconMaxLength = 48 * 2;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(photoPath);
            FileDescriptor fd = fis.getFD();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, this first pass returns no pixels and only fills
            // outWidth and outHeight for the sampling step.
            options.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeFileDescriptor(fd, null, options);
            int outHeight = options.outHeight;
            int outWidth = options.outWidth;
            // The sample size is the longer edge divided by 96. An 800 by 400 image gives 800 / 96
            // = 8 and decodes to 100 by 50. A 400 by 300 image gives 4, so 100 by 75. Images under
            // 96 pixels give 0, which BitmapFactory treats as 1, so they decode at full size.
            if (outHeight > outWidth) {
                options.inSampleSize = outHeight / defaultWidgetIconMaxLength;
            } else {
                options.inSampleSize = outWidth / defaultWidgetIconMaxLength;
            }
            // ARGB_8888 保留透明通道
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFileDescriptor(fd, null, options);
            if (bitmap == null) {
                PureSearchLog.logDebug(TAG, "the original bitmap is a bad file");
                return;
            }
        } catch (OutOfMemoryError oert) {
            // Out-of-memory errors are caught alongside exceptions. bitmap stays null, since the
            // bounds pass returns none, so nothing is written.
            PureSearchLog.logDebug(TAG, "---createThumbPicture OutOfMemory!!!---" + oert);
            PureSearchLog.logErrorRaw(TAG, oert.getMessage());
        } catch (Exception e) {
            PureSearchLog.logDebug(TAG, "---createThumbPicture FAILED!!!---" + e);
            PureSearchLog.logErrorRaw(TAG, e.getMessage());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    PureSearchLog.logErrorRaw(TAG, e.getMessage());
                }
            }
        }
        // The same centred square crop and 200 pixel cap as createThumbPicture, so both paths
        // produce files of the same shape.
        if ((null != bitmap)) {
            // Crop the widget icon to a 40:40 ratio
            bitmap = cropToRatio(bitmap, 40, 40, true);

            if (null != bitmap) {
                if (bitmap.getWidth() > 200) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, 200, 200,
                            true);
                }
            }
        }
        // The empty-target check comes after decoding here, so decode work is done even when
        // nothing can be written.
        if (TextUtils.isEmpty(thumbPath)) {
            PureSearchLog.logDebug(TAG, "you put a null thumbPath, we do nothing but return!");
            return;
        }
        // Nothing is written unless a bitmap survived decoding and cropping. An unreadable source
        // leaves any earlier file at thumbPath untouched.
        if (thumbPath != null && bitmap != null) {
            File f = new File(thumbPath);
            if (f.exists()) {
                f.delete();
            }
            try {
                f.createNewFile();
            } catch (IOException e) {
                PureSearchLog.logErrorRaw(TAG, e.getMessage());
            }
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(f);
                if (null != bitmap) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 95, out);
                }
                out.flush();
            } catch (Exception e) {
                PureSearchLog.logErrorRaw(TAG, e.getMessage());
            } finally {
                if (null != out) {
                    try {
                        out.close();
                    } catch (Exception e) {
                        PureSearchLog.logErrorRaw(TAG, e.getMessage());
                    }
                }
            }
            long endTime = System.currentTimeMillis();
            PureSearchLog.logDebug(TAG, "The caculateCompressTime is " + (endTime - startTime));
        }
    }


    /**
     * 等比例裁剪 横屏裁剪：裁减屏幕两侧匹配比例,竖屏裁剪：裁减屏幕上下两侧匹配比例
     *
     * @param src    源图片
     * @param w      比例中宽度权重
     * @param h      比例中高度权重
     * @param recyle true 回收原图
     * @return 比例裁剪后图
     */
    public static Bitmap cropToRatio(Bitmap src, final int w, final int h, final boolean recyle) {
        // Returns src as given when it is null, when either weight is not positive, or when its
        // shape already matches w:h. Cross-multiplying width*h against height*w compares the two
        // ratios without division.
        if (null != src && w > 0 && h > 0) {
            int width = src.getWidth();
            int height = src.getHeight();
            // For example, 300 by 200 with 40:40 gives 300*40 = 12000 > 200*40 = 8000. So roiWidth
            // = 200*40/40 = 200, and the crop starts at x = (300 - 200) / 2 = 50, keeping the
            // centred 200 by 200 region.
            if (width * h > height * w) {//横屏裁剪 src的宽相对目标ratio过大,裁减两侧保持原高度
                int roiWidth = height * w / h;
                if (roiWidth != width) {
                    Bitmap dstBmp = Bitmap.createBitmap(src, (width - roiWidth) / 2, 0, roiWidth, height);
                    // The source is recycled only when a new bitmap was produced and the caller
                    // passed true. Such callers must not touch src afterwards and must use the
                    // returned bitmap.
                    if (null != dstBmp) {//创建成功回收原图
                        if (recyle) {
                            src.recycle();
                        }
                        src = dstBmp;
                    }
                }
            } else if (width * h < height * w) {//竖屏裁剪 src的高相对目标ratio过大,裁减上下两侧保持原宽度
                // For example, 200 by 300 with 40:40 gives roiHeight = 200*40/40 = 200, and the
                // crop starts at y = (300 - 200) / 2 = 50.
                int roiHeight = width * h / w;
                if (roiHeight != height) {
                    Bitmap dstBmp = Bitmap.createBitmap(src, 0, (height - roiHeight) / 2, width, roiHeight);
                    if (null != dstBmp) {//创建成功回收原图
                        if (recyle) {
                            src.recycle();
                        }
                        src = dstBmp;
                    }
                }
            }
        }
        return src;
    }

    /**
     * 下载icon公共方法
     * @param searchEngineInfo 搜索引擎相关信息
     */
    public static void downloadAllEngineIcons(Context context, SearchEngineInfo searchEngineInfo) {
        // Starts one download per icon type, 14 in all, including types 18 to 20 that
        // createAllThumbPictures leaves out. Types whose URL field is empty are skipped inside
        // downloadEngineIcon.
        downloadEngineIcon(context, searchEngineInfo.logoWhitePath, 3, searchEngineInfo);
        downloadEngineIcon(context, searchEngineInfo.logoBlackPath, 4, searchEngineInfo);
        downloadEngineIcon(context, searchEngineInfo.iconWhiteOs1Translucent, 11, searchEngineInfo);
        downloadEngineIcon(context, searchEngineInfo.iconBlackOs1Translucent, 12, searchEngineInfo);
        downloadEngineIcon(context, searchEngineInfo.iconWhiteGroundOs2Path, 13, searchEngineInfo);
        downloadEngineIcon(context, searchEngineInfo.iconWhiteGroundOs2PathNight, 14, searchEngineInfo);
        downloadEngineIcon(context, searchEngineInfo.iconToolsWidgetIcon, 15, searchEngineInfo);
        downloadEngineIcon(context, searchEngineInfo.iconToolsWidgetIconNight, 16, searchEngineInfo);
        downloadEngineIcon(context, searchEngineInfo.iconWhiteGroundOs1Night, 17, searchEngineInfo);
        downloadEngineIcon(context, searchEngineInfo.iconWhiteGroundLeftImage, 9, searchEngineInfo);
        downloadEngineIcon(context, searchEngineInfo.iconOsVersion2Path, 10, searchEngineInfo);
        downloadEngineIcon(context, searchEngineInfo.newStyle42A, 18, searchEngineInfo);
        downloadEngineIcon(context, searchEngineInfo.newStyle42ANight, 19, searchEngineInfo);
        downloadEngineIcon(context, searchEngineInfo.newStyle41, 20, searchEngineInfo);
    }

    /**
     * 下载搜索引擎图标
     * @param appContext 应用层Context
     * @param iconUrl iconUrl
     * @param engineType 图标类型
     * @param engineInfo 搜索引擎信息bean
     */
    private static void downloadEngineIcon(final Context appContext, String iconUrl, final int engineType, final SearchEngineInfo engineInfo) {
        // Downloads iconUrl through ImageLoader. On success or failure it refreshes the matching
        // Bitmap field of engineInfo from disk. Exceptions raised while starting the download are
        // logged and reported instead of reaching the caller.
        try {
            if (iconUrl == null || iconUrl.isEmpty()){
                return;
            }
            // The target path is computed once, before the download, and captured by the callback.
            // A later change to the URL field therefore does not move where this download is
            // saved.
            final String path = EngineIconHelper.getWidgetLocalFilePath(appContext, engineInfo, engineType);
            ImageLoader.downloadIcon(appContext, iconUrl, new ImageLoader.ImageLoadCallback() {
                @Override
                public boolean onSuccess(Bitmap bitmap) {
                    PureSearchLog.logDebug(TAG, "onDownloadSuccess engineType = " + engineType);
                    // The downloaded bitmap is saved first and then read back through getBitmap.
                    // The field ends up holding the stored file, or, when nothing decodes, the
                    // transparent default logo for types 3, 4, 9, 18, 19 and 20, or null for the
                    // other types.
                    RightFunctionIconHelper.saveBitmap(bitmap, path);
                    // Each case writes the Bitmap field that pairs with the same type in
                    // getWidgetLocalFilePath. A new icon type needs a case here, in onFail, and a
                    // suffix there.
                    switch (engineType) {
                        case 3:
                            engineInfo.logoWhiteBitmap = EngineIconHelper.getBitmap(appContext, engineInfo, engineType);
                            break;
                        case 4:
                            engineInfo.logoBlackBitmap = EngineIconHelper.getBitmap(appContext, engineInfo, engineType);
                            break;
                        case 11:
                            engineInfo.iconWhiteOs1TranslucentBitmap = EngineIconHelper.getBitmap(appContext, engineInfo, engineType);
                            break;
                        case 12:
                            engineInfo.iconBlackOs1TranslucentBitmap = EngineIconHelper.getBitmap(appContext, engineInfo, engineType);
                            break;
                        case 13:
                            engineInfo.iconWhiteGroundOs2Bitmap = EngineIconHelper.getBitmap(appContext, engineInfo, engineType);
                            break;
                        case 14:
                            engineInfo.iconWhiteGroundOs2PathNightBitmap = EngineIconHelper.getBitmap(appContext, engineInfo, engineType);
                            break;
                        case 15:
                            engineInfo.iconToolsWidgetIconBitmap = EngineIconHelper.getBitmap(appContext, engineInfo, engineType);
                            break;
                        case 16:
                            engineInfo.iconToolsWidgetIconNightBitmap = EngineIconHelper.getBitmap(appContext, engineInfo, engineType);
                            break;
                        case 17:
                            engineInfo.iconWhiteGroundOs1NightBitmap = EngineIconHelper.getBitmap(appContext, engineInfo, engineType);
                            break;
                        case 9:
                            engineInfo.iconWhiteGroundLeftImageBitmap = EngineIconHelper.getBitmap(appContext, engineInfo, engineType);
                            break;
                        case 10:
                            engineInfo.iconOsVersion2Bitmap = EngineIconHelper.getBitmap(appContext, engineInfo, engineType);
                            break;
                        case 18:
                            engineInfo.newStyle42ABitmap = EngineIconHelper.getBitmap(appContext, engineInfo, engineType);
                            break;
                        case 19:
                            engineInfo.newStyle42ANightBitmap = EngineIconHelper.getBitmap(appContext, engineInfo, engineType);
                            break;
                        case 20:
                            engineInfo.newStyle41Bitmap = EngineIconHelper.getBitmap(appContext, engineInfo, engineType);
                            break;
                    }
                    return false;
                }

                @Override
                public void onFail() {
                    PureSearchLog.logDebug(TAG, "onDownloadFailed engineType = " + engineType);
                    // On failure, the field is reloaded from whatever file an earlier run left,
                    // with the same fallbacks as on success. The exception is type 9, which
                    // ignores any stored file and takes the default engine icon resource directly.
                    switch (engineType) {
                        case 3:
                            engineInfo.logoWhiteBitmap = EngineIconHelper.getBitmap(appContext, engineInfo, engineType);
                            break;
                        case 4:
                            engineInfo.logoBlackBitmap = EngineIconHelper.getBitmap(appContext, engineInfo, engineType);
                            break;
                        case 11:
                            engineInfo.iconWhiteOs1TranslucentBitmap = EngineIconHelper.getBitmap(appContext, engineInfo, engineType);
                            break;
                        case 12:
                            engineInfo.iconBlackOs1TranslucentBitmap = EngineIconHelper.getBitmap(appContext, engineInfo, engineType);
                            break;
                        case 13:
                            engineInfo.iconWhiteGroundOs2Bitmap = EngineIconHelper.getBitmap(appContext, engineInfo, engineType);
                            break;
                        case 14:
                            engineInfo.iconWhiteGroundOs2PathNightBitmap = EngineIconHelper.getBitmap(appContext, engineInfo, engineType);
                            break;
                        case 15:
                            engineInfo.iconToolsWidgetIconBitmap = EngineIconHelper.getBitmap(appContext, engineInfo, engineType);
                            break;
                        case 16:
                            engineInfo.iconToolsWidgetIconNightBitmap = EngineIconHelper.getBitmap(appContext, engineInfo, engineType);
                            break;
                        case 17:
                            engineInfo.iconWhiteGroundOs1NightBitmap = EngineIconHelper.getBitmap(appContext, engineInfo, engineType);
                            break;
                        case 9:
                            engineInfo.iconWhiteGroundLeftImageBitmap = BrowserUtils.drawableToBitmap(appContext, DefaultEngineIconUtils.getDefaultEngineIconResId(appContext, engineInfo));
                            break;
                        case 10:
                            engineInfo.iconOsVersion2Bitmap = EngineIconHelper.getBitmap(appContext, engineInfo, engineType);
                            break;
                        case 18:
                            engineInfo.newStyle42ABitmap = EngineIconHelper.getBitmap(appContext, engineInfo, engineType);
                            break;
                        case 19:
                            engineInfo.newStyle42ANightBitmap = EngineIconHelper.getBitmap(appContext, engineInfo, engineType);
                            break;
                        case 20:
                            engineInfo.newStyle41Bitmap = EngineIconHelper.getBitmap(appContext, engineInfo, engineType);
                            break;
                    }
                }
            });
        } catch (Exception e) {
            // The same tag is used for both the log and the report, so failures from any icon type
            // are grouped together.
            PureSearchLog.logErrorWithException(TAG, "downloadAIIconToLocalFromUrl", e);
            CommonUtils.reportException(appContext, null, "downloadAIIconToLocalFromUrl", e);
        }
    }


    /**
     * 获取透明底搜索引擎Icon
     *
     * @param context
     * @param searchEngineInfo 搜索引擎信息实体
     * @param type 需要获取的类型，此处用于区分白色图标和黑色图标
     * @return 默认Resources中的图标
     */
    private static Bitmap getTranslucentBackBitmap(Context context, SearchEngineInfo searchEngineInfo, int type) {
        // Maps an icon type to the white or black transparent-background logo for the engine. A
        // null context or null resources yields null.
        if (context == null) {
            PureSearchLog.logDebug(TAG, "getTranslucentBackBitmap context = null,so return null!");
            return null;
        }
        Resources res = context.getResources();
        if (res == null) {
            PureSearchLog.logDebug(TAG, "getTranslucentBackBitmap resources = null,so return null!");
            return null;
        }

        PureSearchLog.logDebug(TAG, "getTranslucentBackBitmap type = " + type + ",searchEngineInfo.id = " + searchEngineInfo.id);
        int resId = 0;
        // Types 5, 1, 9, 3, 18 and 20 take the variant with isTextColorBlack false, and types 6,
        // 2, 4, 8 and 19 take the true variant. Every other type, including 10 through 17, gets
        // null, so getBitmap returns null for those when no file decodes.
        if (type == 5 || type == 1
            || type == 9
                || type == 3
                || type == 18
                || type == 20) {
            resId = getTranslucentBackResId(context, searchEngineInfo, false);
            PureSearchLog.logDebug(TAG, "getTranslucentBackBitmap bitmap = " + BrowserUtils.drawableToBitmap(context, resId));
            return BrowserUtils.drawableToBitmap(context, resId);
        } else if (type == 6 || type == 2
                || type == 4 || type == 8
                || type == 19) {
            resId = getTranslucentBackResId(context, searchEngineInfo, true);
            PureSearchLog.logDebug(TAG, "getTranslucentBackBitmap bitmap = " + BrowserUtils.drawableToBitmap(context, resId));
            return BrowserUtils.drawableToBitmap(context, resId);
        } else{
            return null;
        }
    }

    /**
     * 根据指定类型读取本地保存的图标，读取失败时使用默认透明底图标
     * @param context 应用层Context
     * @param searchEngineInfo 搜索引擎信息bean
     * @param type 图标类型
     * @return 图标
     */
    public static Bitmap getBitmap(Context context, SearchEngineInfo searchEngineInfo, int type) {
        // Reads the stored file for the type. When nothing decodes from that path, whether the
        // file is missing, the path empty or the file corrupt, it falls back to
        // getTranslucentBackBitmap.
        String path = EngineIconHelper.getWidgetLocalFilePath(context, searchEngineInfo, type);
        PureSearchLog.logDebug(TAG, "getBitmap path = " + path);
        Bitmap bitmapTemp = BitmapFactory.decodeFile(path);
        if (bitmapTemp == null) {
            return getTranslucentBackBitmap(context, searchEngineInfo, type);
        }
        PureSearchLog.logDebug(TAG, "getBitmap bitmap = " + bitmapTemp);
        return bitmapTemp;
    }

    /**
     * 获取缺省的Icon
     * @param context 应用层Context
     * @param searchEngineInfo 搜索引擎信息bean
     * @param isTextColorBlack 是否是黑色字体权重
     * @return 背景透明图像的资源id，未匹配时为0
     */
    public static int getTranslucentBackResId(Context context, SearchEngineInfo searchEngineInfo, boolean isTextColorBlack) {
        // Compares the engine id with string resources and picks the matching white or black logo;
        // an id that matches none returns 0. Context and engine info must be non-null, since both
        // are dereferenced without checks. The first branch accepts two id resources for one logo
        // pair, and a later branch reuses the ai logo pair for a different id.
        int resId = 0;
        Resources resources = context.getResources();
        if (TextUtils.equals(searchEngineInfo.id, resources.getString(R.string.baidu_cn)) ||
            TextUtils.equals(searchEngineInfo.id, resources.getString(R.string.baidu_us))) {
            resId = isTextColorBlack ?
                    R.drawable.translucent_back_logo_baidu_black : R.drawable.translucent_back_logo_baidu_white;
        } else if (TextUtils.equals(searchEngineInfo.id, resources.getString(R.string.sougou_cn))) {
            resId = isTextColorBlack ?
                    R.drawable.translucent_back_logo_sougou_black : R.drawable.translucent_back_logo_sougou_white;
        } else if (TextUtils.equals(searchEngineInfo.id, resources.getString(R.string.guge_cn))) {
            resId = isTextColorBlack ?
                    R.drawable.translucent_back_logo_guge_black : R.drawable.translucent_back_logo_guge_white;
        } else if (TextUtils.equals(searchEngineInfo.id, resources.getString(R.string.toutiao_cn))) {
            resId = isTextColorBlack ?
                    R.drawable.translucent_back_logo_toutiao_black : R.drawable.translucent_back_logo_toutiao_white;
        } else if (TextUtils.equals(searchEngineInfo.id, resources.getString(R.string.three_six_zero))) {
            resId = isTextColorBlack ?
                    R.drawable.translucent_back_logo_360_black : R.drawable.translucent_back_logo_360_white;
        } else if (TextUtils.equals(searchEngineInfo.id, resources.getString(R.string.ai_search_engine))) {
            resId = isTextColorBlack ?
                    R.drawable.translucent_back_logo_ai_black : R.drawable.translucent_back_logo_ai_white;
        } else if (TextUtils.equals(searchEngineInfo.id, resources.getString(R.string.douyin))) {
            resId = isTextColorBlack ?
                    R.drawable.translucent_back_logo_douyin_black : R.drawable.translucent_back_logo_douyin_white;
        } else if (TextUtils.equals(searchEngineInfo.id, resources.getString(R.string.deepseek_us))) {
            resId = isTextColorBlack ?
                    R.drawable.translucent_back_logo_deepseek_black : R.drawable.translucent_back_logo_deepseek_white;
        } else if (TextUtils.equals(searchEngineInfo.id, resources.getString(R.string.doubao))) {
            resId = isTextColorBlack ?
                    R.drawable.translucent_back_logo_ai_black : R.drawable.translucent_back_logo_ai_white;
        } else if (TextUtils.equals(searchEngineInfo.id, resources.getString(R.string.engine_match))) {
            // For the auto-match id, the new-style setting picks a single icon whatever
            // isTextColorBlack says. Otherwise it falls back to the same logo pair as the first
            // branch.
            if (AiHomePageStyleHelper.getInstance().isNewStyleAutoMatch()) {
                resId = R.drawable.ai_auto_match_new_style_icon;
            } else {
                resId = isTextColorBlack ?
                        R.drawable.translucent_back_logo_baidu_black : R.drawable.translucent_back_logo_baidu_white;
            }
        }
        return resId;
    }

    /**
     * widget 本地保存文件名： 解码后的id+类型后缀+原图扩展名
     *
     * @param context
     * @param searchEngineInfo
     * @param engineIconType 选择图标类型
     * @return 缩略图地址
     */
    private static String getWidgetLocalFilePath(Context context, SearchEngineInfo searchEngineInfo, int engineIconType) {
        // Builds the stored path for a type from the decoded engine id, a per-type suffix and the
        // extension of that type's source field. The same type and fields therefore map to the
        // same file on every write and read. A null context or engine info returns null.
        if (context == null || searchEngineInfo == null) {
            PureSearchLog.logDebug(TAG, "getWidgetLocalFilePath.context == null || searchEngineInfo == null");
            return null;
        }
        String encodedUrl;
        String suffix = null;
        String oldPath = null;
        // Types not listed leave oldPath null, so they return an empty string, just like an empty
        // source field.
        switch (engineIconType) {
            case 3:
                suffix = "_logo_white";
                oldPath = searchEngineInfo.logoWhitePath;
                break;
            case 4:
                suffix = "_logo_black";
                oldPath = searchEngineInfo.logoBlackPath;
                break;
            case 11:
                suffix = "_icon_engine_image_11";
                oldPath = searchEngineInfo.iconWhiteOs1Translucent;
                break;
            case 12:
                suffix = "_icon_engine_image_12";
                oldPath = searchEngineInfo.iconBlackOs1Translucent;
                break;
            case 13:
                suffix = "_icon_engine_image_13";
                oldPath = searchEngineInfo.iconWhiteGroundOs2Path;
                break;
            case 14:
                suffix = "_icon_engine_image_14";
                oldPath = searchEngineInfo.iconWhiteGroundOs2PathNight;
                break;
            case 15:
                suffix = "_icon_engine_image_15";
                oldPath = searchEngineInfo.iconToolsWidgetIcon;
                break;
            case 16:
                suffix = "_icon_engine_image_16";
                oldPath = searchEngineInfo.iconToolsWidgetIconNight;
                break;
            case 17:
                suffix = "_icon_engine_image__icon_white_ground_image_night";
                oldPath = searchEngineInfo.iconWhiteGroundOs1Night;
                break;
            case 9:
                suffix = "_icon_white_ground_image";
                oldPath = searchEngineInfo.iconWhiteGroundLeftImage;
                break;
            case 10:
                suffix = "_icon_os_version_2_image";
                oldPath = searchEngineInfo.iconOsVersion2Path;
                break;
            case 18:
                suffix = "_icon_engine_image_18";
                oldPath = searchEngineInfo.newStyle42A;
                break;
            case 19:
                suffix = "_icon_engine_image_19";
                oldPath = searchEngineInfo.newStyle42ANight;
                break;
            case 20:
                suffix = "_icon_engine_image_20";
                oldPath = searchEngineInfo.newStyle41;
                break;
        }
        // An empty string means no file exists for this type. Thumbnail calls then return early,
        // and decode calls find nothing and fall back to defaults.
        if (TextUtils.isEmpty(oldPath)) {
            return "";
        }
        encodedUrl = decodeEngineId(searchEngineInfo.id);
        // getDir with mode 0 is the private mode and creates the directory if needed. For example,
        // id my%20engine, type 3 and a logoWhitePath give that directory plus /my
        // engine_logo_white. followed by whatever BrowserUtils.getExtension returns for
        // logoWhitePath.
        String fullFileName = context.getDir("widget_browser", 0) + "/" + encodedUrl + suffix + "." + BrowserUtils.getExtension(oldPath);
        PureSearchLog.logDebug(TAG, "-----------oldPath = " + oldPath);
        PureSearchLog.logDebug(TAG, "-----------photoPath = " + fullFileName);
        return fullFileName;
    }

    /**
     * 加载默认位图集合
     * @param context 应用层Context
     * @param searchEngineInfo
     */
    public static void loadDefaultBitmaps(Context context, SearchEngineInfo searchEngineInfo) {
        // Loads without network bitmaps, so only the two logos and the left image are set.
        loadBitmaps(context, searchEngineInfo, false);
    }

    /**
     *  加载位图集合
     * @param context 应用层Context
     * @param searchEngineInfo
     * @param isNeedNetBitmap 是否需要网络位图
     */
    public static void loadBitmaps(Context context, SearchEngineInfo searchEngineInfo, boolean isNeedNetBitmap) {
        // Fills the Bitmap fields of searchEngineInfo from stored files or bundled defaults. It
        // runs synchronously and does no downloading. isNeedNetBitmap decides which fields are
        // filled and how type 9 is sourced. A null engine info returns without changes.
        if(searchEngineInfo == null){
            return;
        }
        try {
            // Both logos are loaded in either mode, from the stored file or the transparent
            // default for types 4 and 3.
            searchEngineInfo.logoBlackBitmap = EngineIconHelper.getBitmap(context, searchEngineInfo, 4);
            searchEngineInfo.logoWhiteBitmap = EngineIconHelper.getBitmap(context, searchEngineInfo, 3);
            if (!isNeedNetBitmap) {
                // Without network bitmaps, the left image comes from the stored file when
                // fileExists accepts the field. Otherwise a non-empty field is treated as a
                // drawable resource name in this package, and an empty one selects the default
                // engine icon. With a null context and no stored file, the field keeps its old
                // value.
                if(searchEngineInfo.fileExists(searchEngineInfo.iconWhiteGroundLeftImage)){
                    searchEngineInfo.iconWhiteGroundLeftImageBitmap = EngineIconHelper.getBitmap(context, searchEngineInfo, 9);
                } else if (context != null) {
                    if (!TextUtils.isEmpty(searchEngineInfo.iconWhiteGroundLeftImage)) {
                        int resId = context.getResources().getIdentifier(searchEngineInfo.iconWhiteGroundLeftImage, "drawable", context.getPackageName());
                        searchEngineInfo.iconWhiteGroundLeftImageBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
                    } else {
                        searchEngineInfo.iconWhiteGroundLeftImageBitmap = BrowserUtils.drawableToBitmap(context, DefaultEngineIconUtils.getDefaultEngineIconResId(context, searchEngineInfo));
                    }
                }
            } else {
                // With network bitmaps, type 9 is read from file whenever its field is non-empty,
                // falling back to getBitmap's white transparent logo when no file decodes.
                if (!TextUtils.isEmpty(searchEngineInfo.iconWhiteGroundLeftImage)) {
                    searchEngineInfo.iconWhiteGroundLeftImageBitmap = EngineIconHelper.getBitmap(context, searchEngineInfo, 9);
                } else {
                    searchEngineInfo.iconWhiteGroundLeftImageBitmap = BrowserUtils.drawableToBitmap(context, DefaultEngineIconUtils.getDefaultEngineIconResId(context, searchEngineInfo));
                }
                // Types 10 to 17 have no default in getTranslucentBackBitmap, so these fields
                // become null when their files are missing.
                searchEngineInfo.iconWhiteOs1TranslucentBitmap = EngineIconHelper.getBitmap(context, searchEngineInfo, 11);
                searchEngineInfo.iconBlackOs1TranslucentBitmap = EngineIconHelper.getBitmap(context, searchEngineInfo, 12);
                searchEngineInfo.iconWhiteGroundOs2Bitmap = EngineIconHelper.getBitmap(context, searchEngineInfo, 13);
                searchEngineInfo.iconWhiteGroundOs2PathNightBitmap = EngineIconHelper.getBitmap(context, searchEngineInfo, 14);
                searchEngineInfo.iconToolsWidgetIconBitmap = EngineIconHelper.getBitmap(context, searchEngineInfo, 15);
                searchEngineInfo.iconToolsWidgetIconNightBitmap = EngineIconHelper.getBitmap(context, searchEngineInfo, 16);
                searchEngineInfo.iconWhiteGroundOs1NightBitmap = EngineIconHelper.getBitmap(context, searchEngineInfo, 17);
                searchEngineInfo.iconOsVersion2Bitmap = EngineIconHelper.getBitmap(context, searchEngineInfo, 10);
                // Types 18 to 20 use bundled resources only when their URL field is empty. With a
                // URL but no stored file, getBitmap's transparent logo is used instead. Day and
                // night 42A share the same default style resource, and type 20 uses the white
                // transparent logo.
                if (!TextUtils.isEmpty(searchEngineInfo.newStyle42A)) {
                    searchEngineInfo.newStyle42ABitmap = EngineIconHelper.getBitmap(context, searchEngineInfo, 18);
                } else {
                    searchEngineInfo.newStyle42ABitmap = BrowserUtils.drawableToBitmap(context, DefaultEngineIconUtils.getDefaultOsVer2EngineRes(context, searchEngineInfo, OriginOsWidgetStyle.TWO_LN_FOUR_COL_A_OS2));
                }
                if (!TextUtils.isEmpty(searchEngineInfo.newStyle42ANight)) {
                    searchEngineInfo.newStyle42ANightBitmap = EngineIconHelper.getBitmap(context, searchEngineInfo, 19);
                } else {
                    searchEngineInfo.newStyle42ANightBitmap = BrowserUtils.drawableToBitmap(context, DefaultEngineIconUtils.getDefaultOsVer2EngineRes(context, searchEngineInfo, OriginOsWidgetStyle.TWO_LN_FOUR_COL_A_OS2));
                }
                if (!TextUtils.isEmpty(searchEngineInfo.newStyle41)) {
                    searchEngineInfo.newStyle41Bitmap = EngineIconHelper.getBitmap(context, searchEngineInfo, 20);
                } else {
                    searchEngineInfo.newStyle41Bitmap = BrowserUtils.drawableToBitmap(context, getTranslucentBackResId(context, searchEngineInfo, false));
                }
            }
        } catch (Exception e) {
            // An exception stops loading midway: fields assigned earlier keep their new bitmaps,
            // and later ones keep their old values. The exception is reported rather than
            // rethrown.
            PureSearchLog.logErrorWithException(TAG, "loadAllBitmap", e);
            CommonUtils.reportException(context, null, "loadAllBitmap", e);
        }
    }

    /**
     * 设置默认图标尺寸
     * @param context 应用层Context
     * @param searchEngineInfo 搜索引擎信息bean
     */
    public static void setDefaultIconSize(Context context, SearchEngineInfo searchEngineInfo) {
        // iconWidth and iconHeight take the int values returned by the two DefaultEngineIconUtils
        // calls. A null context leaves both unchanged, and engine info must be non-null otherwise.
        if(context == null){
            return;
        }
        searchEngineInfo.iconWidth = DefaultEngineIconUtils.getDefaultToolStyleEngineIconResId(context, searchEngineInfo);
        searchEngineInfo.iconHeight = DefaultEngineIconUtils.getDefaultOS2WhiteStyleEngineIconResId(context, searchEngineInfo);
    }

    /**
     * 对搜索引擎id进行解码
     * @param id id
     * @return 普通格式id
     */
    public static String decodeEngineId(String id) {
        // URL-decodes the id as UTF-8, so my%20engine and my+engine both become my engine. This
        // decoded form is what getWidgetLocalFilePath puts in file names. Null is returned only
        // when the encoding exception is thrown.
        String encodedUrl = null;
        try {
            encodedUrl = URLDecoder.decode(id, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            PureSearchLog.logErrorRaw(TAG, e.getMessage());
        }
        return encodedUrl;
    }
}
