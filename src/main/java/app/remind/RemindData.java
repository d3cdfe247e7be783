/*
 * Carries one reminder's fields through a Bundle: toBundle writes them under fixed string keys,
 * and fromBundle reads the same keys back. The state field is never written to the bundle.
 * fromBundle sets state to 1, markClosed sets it to 2 and markFinished sets it to 3, and isActive
 * and isClosed test for 1 and 2. A new instance has state 0, so it is neither active nor closed
 * until fromBundle runs.
 */
package app.remind;

import android.graphics.Bitmap;
import android.os.Bundle;

public class RemindData {
    private int remindType;

    private int functionId;

    private String functionName;

    private Bitmap whiteBitmap;

    private Bitmap blackBitmap;

    private long remindTime;

    private String weatherAlertType;

    private int scene;

    private int state;

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("key_remind_type", remindType);
        bundle.putInt("key_remind_function_id", functionId);
        bundle.putParcelable("key_remind_function_white_bitmap", whiteBitmap);
        bundle.putParcelable("key_remind_function_black_bitmap", blackBitmap);
        bundle.putLong("remind_time", remindTime);
        bundle.putString("remind_function_name", functionName);
        bundle.putString("remind_weather_alert_type", weatherAlertType);
        bundle.putInt("remind_scene", scene);
        return bundle;
    }

    public int getFunctionId() {
        return functionId;
    }

    public int getState() {
        return state;
    }

    /**
     * A null bundle leaves every field unchanged, including state; missing keys read as 0, 0L or
     * null.
     */
    public void fromBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        remindType = bundle.getInt("key_remind_type");
        functionId = bundle.getInt("key_remind_function_id");
        whiteBitmap = bundle.getParcelable("key_remind_function_white_bitmap");
        blackBitmap = bundle.getParcelable("key_remind_function_black_bitmap");
        remindTime = bundle.getLong("remind_time", 0);
        functionName = bundle.getString("remind_function_name");
        weatherAlertType = bundle.getString("remind_weather_alert_type");
        scene = bundle.getInt("remind_scene");
        state = 1;
    }

    public boolean isActive() {
        return this.state == 1;
    }

    public boolean isClosed() {
        return this.state == 2;
    }

    public void markFinished() {
        this.state = 3;
    }

    public void markClosed() {
        this.state = 2;
    }
}
