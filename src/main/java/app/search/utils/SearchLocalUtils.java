/*
 * Static helpers that open local search results: launching an app by package, viewing a contact,
 * opening a file, and picking an icon for a file row. Each opener returns silently on a null
 * context. Other failures are reported with a toast, or, for a file with no matching open intent,
 * with an UnknownFileOpenDialog. File handling relies on FileOpenHelper for the existence check,
 * the open intent and the numeric type that loadFileIcon maps to a drawable. No state is kept
 * between calls.
 */
package app.search.utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.widget.ImageView;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;
import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.search.QuickSearchActivity;
import com.vivo.puresearch.client.search.model.appsug.AppRecentlyUsedManager;
import com.vivo.puresearch.client.search.widget.UnknownFileOpenDialog;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.ToastUtils;

import app.model3.FlagPair;

import org.greenrobot.eventbus.EventBus;

public class SearchLocalUtils {

    private static final String TAG = "SearchLocalUtils";

    //启动应用
    public static void launchApp(Context context, String pageName) {
        // The second argument is used as a package name; an empty one or a null context ends the
        // call without any toast.
        if (context == null || TextUtils.isEmpty(pageName)) {
            return;
        }

        // This returns null when the package is not installed or has no launcher activity, and
        // that case falls into the failure toast below.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pageName);
        if (intent != null) {
            // Usage is recorded only when the start reports success, so a launch that is blocked
            // or fails never enters the recently-used list. Both failure paths show the same long
            // toast.
            boolean started = CommonUtils.startActivityWithCheck(context, intent, true, true);
            if (started) {
                // 记录最近使用
                AppRecentlyUsedManager.getInstance().recordUsage(pageName);
            } else {
                ToastUtils.showLongToastRes(R.string.jump_app_failed);
            }
        } else {
            //失败toast
            ToastUtils.showLongToastRes(R.string.jump_app_failed);
        }
    }

    //启动联系人
    public static void openContact(String contactId, Context context) {
        if (context == null || TextUtils.isEmpty(contactId)) {
            return;
        }

        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage("com.android.contacts");
        Uri contactUri =
                Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId);
        intent.setData(contactUri);

        CommonUtils.startActivitySafely(context, intent);
    }

    //启动文件
    public static void openFile(String path, Context context) {
        if (context == null) {
            return;
        }

        // Existence is checked before anything else, so a missing file only shows a short toast
        // and never logs, posts the event or opens a dialog.
        boolean fileExist = FileOpenHelper.fileExists(path);
        if (!fileExist) {
            ToastUtils.showShortToastRes(R.string.indicator_card_file_not_exist);
            return;
        }

        Intent intent = null;
        LogUtils.d(TAG, "filePath:=====" + path);
        // The FlagPair(false, false) event is posted before the intent is built, so subscribers
        // receive it on both the intent path and the fallback dialog path.
        EventBus.getDefault().post(new FlagPair(false, false));
        if (!TextUtils.isEmpty(path)) {
            intent = FileOpenHelper.createOpenFileIntent(path, context);
        }
        // A null intent covers an empty path as well as a file that FileOpenHelper cannot map to
        // an intent. This branch requires the context to be a QuickSearchActivity, because the
        // dialog is built on it.
        if (intent == null) {
            QuickSearchActivity searchActivity = (QuickSearchActivity) context;
            UnknownFileOpenDialog dialog = new UnknownFileOpenDialog(searchActivity, path);
            dialog.show();
            LogUtils.d(TAG, "show UnknownFileDialog");
            return;
        }
        CommonUtils.startActivitySafely(context, intent);
    }

    public static void loadFileIcon(ImageView imageView, String path) {
        if (imageView == null || TextUtils.isEmpty(path)) {
            return;
        }

        // The helper's integer code picks the drawable. Codes 10 and 11 load the file itself as a
        // thumbnail. Code 6 and any unlisted code both end on the unknown icon, and only an
        // unlisted code also logs the value.
        int type = FileOpenHelper.getFileType(path);
        switch (type) {
            case 5:
                imageView.setImageResource(R.drawable.search_file_fold_icon);
                break;
            case 0:
                imageView.setImageResource(R.drawable.search_file_word_icon);
                break;
            case 2:
                imageView.setImageResource(R.drawable.search_file_xls_icon);
                break;
            case 4:
                imageView.setImageResource(R.drawable.search_file_ppt_icon);
                break;
            case 12:
                imageView.setImageResource(R.drawable.search_file_apk_icon);
                break;
            case 3:
                imageView.setImageResource(R.drawable.search_file_pdf_icon);
                break;
            case 9:
                imageView.setImageResource(R.drawable.search_file_music_icon);
                break;
            case 10:
                if (!TextUtils.isEmpty(path)) {
                    // The named drawable serves as the placeholder while loading and as the error
                    // image if the load fails. Corners are rounded by 6dp, converted to pixels for
                    // this view's context, and thumbnail(0.5f) first shows a half-size load.
                    RequestOptions options =
                            new RequestOptions()
                                    .placeholder(R.drawable.search_file_video_icon)
                                    .transform(
                                            new RoundedCorners(
                                                    BrowserUtils.dpToPx(
                                                            imageView.getContext(), 6.0f)))
                                    .error(R.drawable.search_file_video_icon);
                    PureSearchLog.logDebug(TAG,
                            "load file icon with Glide path = " + path);
                    Glide.with(imageView.getContext()).load(path).apply(options)
                            .thumbnail(0.5f).into(imageView);
                } else {
                    imageView.setImageResource(R.drawable.search_file_video_icon);
                }
                break;
            case 11:
                if (!TextUtils.isEmpty(path)) {
                    // This uses the same request shape as the code-10 branch, with the image
                    // drawable as both placeholder and error image.
                    RequestOptions options1 =
                            new RequestOptions()
                                    .placeholder(R.drawable.search_file_img_icon)
                                    .transform(
                                            new RoundedCorners(
                                                    BrowserUtils.dpToPx(
                                                            imageView.getContext(), 6.0f)))
                                    .error(R.drawable.search_file_img_icon);
                    PureSearchLog.logDebug(TAG,
                            "load file icon with Glide path = " + path);
                    Glide.with(imageView.getContext()).load(path).thumbnail(0.5f)
                            .apply(options1).into(imageView);
                } else {
                    imageView.setImageResource(R.drawable.search_file_img_icon);
                }
                break;
            case 1:
                imageView.setImageResource(R.drawable.search_file_txt_icon);
                break;
            case 14:
                imageView.setImageResource(R.drawable.search_file_vcf_icon);
                break;
            case 7:
                imageView.setImageResource(R.drawable.search_file_zip_icon);
                break;
            case 8:
                imageView.setImageResource(R.drawable.search_file_rar_icon);
                break;
            case 13:
                imageView.setImageResource(R.drawable.search_file_html_icon);
                break;
            case 15:
                imageView.setImageResource(R.drawable.search_file_chm_icon);
                break;
            case 6:
                imageView.setImageResource(R.drawable.search_file_unknown_icon);
                break;
            default:
                LogUtils.d(TAG, "loadIcon type error=" + type);
                imageView.setImageResource(R.drawable.search_file_unknown_icon);
                break;
        }
    }

}
