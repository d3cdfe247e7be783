/*
 * Drives the device torch through the camera2 CameraManager, as a process-wide singleton created
 * on first use. Construction starts a background camera thread and a short-lived init thread that
 * scans for a back-facing camera with flash. One second later the torch callback is registered if
 * an id was found, and after two seconds the init thread is torn down. setFlashlight posts torch
 * switches to the camera thread and may first set a brightness gear through reflectively loaded
 * vendor methods. Torch changes reported by the system or by set calls update torchOn and go out
 * to weakly held listeners.
 */
package com.vivo.puresearch.client.utils;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class FlashlightController {

    private final Context context;

    /**
     * Re-fetched by initCameraManager on every init attempt.
     */
    private CameraManager cameraManager;
    /**
     * Id of the first back-facing camera with flash, written on the init thread by
     * findFlashCameraId. It stays null until the scan finishes or when no camera matches, and that
     * null state gates callback registration and the retries in setFlashlight and addListener.
     */
    private String cameraId;
    /**
     * Created once by startHandlerThread. It carries torch switches, the delayed registration and
     * teardown tasks, and the torch callbacks themselves.
     */
    private Handler cameraHandler;
    /**
     * setFlashlightOnCamera posts its result here, so that torch-mode writes and listener calls
     * from set requests happen on the main looper.
     */
    private Handler mainHandler;

    /**
     * Last availability seen by the torch callback; listeners are told only when it flips.
     */
    private boolean cameraAvailable;
    /**
     * initHandler and initThread exist only between initCameraHandler and the two-second teardown
     * task, which nulls both so that a later init attempt builds fresh ones.
     */
    private Handler initHandler;
    private HandlerThread initThread;
    /**
     * Set true when the camera scan starts and cleared by the registration or teardown task; while
     * true, setFlashlight does not start another init.
     */
    private boolean initInProgress;
    /**
     * Weak references, so registering does not keep a listener alive; cleared entries are pruned
     * during dispatch. All access is synchronized on the list itself.
     */
    private final ArrayList<WeakReference<FlashlightListener>> listeners;
    /**
     * Only initHandler handles this code; the DISPATCH_ codes below select which listener method
     * dispatchListeners calls.
     */
    private static final int INIT_CAMERA = 4;
    private static final int DISPATCH_AVAILABILITY_CHANGE = 1;
    private static final int DISPATCH_MODE_CHANGE = 2;
    private static final int DISPATCH_INIT = 0;
    private Object vivoCameraManager;
    private Method setValueMethod;
    private Method getInfoMethod;
    /**
     * Last known torch state. isTorchOn and setFlashlight read it under the instance lock, while
     * callbacks, the main-thread post and the legacy path write it.
     */
    private boolean torchOn;
    private static final String PACKAGE_NAME = "android.hardware.vivocamera.VivoCameraManager";
    /**
     * True only when the system property parses to an integer above 0; a missing property ("0") or
     * a parse failure leaves it false, and the gear methods then do nothing.
     */
    boolean supportsTorchLevel;

    /**
     * Only the holder class calls this. torchCallback is assigned before prepareCamera, so it
     * already exists when the delayed registration task runs.
     */
    private FlashlightController(Context context) {
        this.torchOn = false;
        this.supportsTorchLevel = false;
        this.initInProgress = false;
        this.listeners = new ArrayList<>(1);
        this.torchCallback = new CameraManager.TorchCallback() {
                /**
                 * 判断camera是否可用，如果发生改变则dispatchAvailability(boolean available)进行更新
                 *
                 * @param available  闪光灯Camera是否可用
                 */
                private void dispatchAvailabilityChanged(boolean available) {
                    boolean changed;
                    synchronized (FlashlightController.this) {
                        // The compare and the write happen together under the outer instance lock,
                        // so two callbacks cannot both see a change; listeners are notified after
                        // the lock is released.
                        changed = cameraAvailable != available;
                        cameraAvailable = available;
                    }
                    if (changed) {
                        PureSearchLog.logDebug("HFlashlightController", "dispatchAvailabilityChanged(" + available + ")");
                        dispatchAvailability(available);
                    }
                }

                private void dispatchModeChanged(boolean enabled) {
                    boolean changed;
                    synchronized (FlashlightController.this) {

                        changed = torchOn != enabled;
                        torchOn = enabled;
                    }
                    PureSearchLog.logDebug("HFlashlightController", "dispatchModeChanged( setTorchMode: " + changed + ")");
                    if (changed) {
                        PureSearchLog.logDebug("HFlashlightController", "dispatchModeChanged(" + enabled + ")");
                        notifyTorchMode(enabled);
                    }
                }

                @Override
                public void onTorchModeChanged(String cameraId, boolean enabled) {
                    // Callbacks arrive for every camera, and only the id chosen by
                    // findFlashCameraId counts. A mode change also proves the torch is usable, so
                    // availability is raised before the mode is dispatched.
                    if (TextUtils.equals(cameraId, FlashlightController.this.cameraId)) {
                        PureSearchLog.logDebug("HFlashlightController", "onTorchModeChanged setTorchMode: " + torchOn + " " + enabled);
                        //更新闪光灯状态
                        dispatchAvailabilityChanged(true);
                        dispatchModeChanged(enabled);
                        if (enabled) {
                            // Reported on every switch to on, whatever caused it.
                            ReportHelper.reportErrorInfo(1, "");
                        }
                    }
                }

                @Override
                public void onTorchModeUnavailable(String cameraId) {
                    if (TextUtils.equals(cameraId, FlashlightController.this.cameraId)) {
                        // Mode is cleared before availability, so listeners first hear the torch
                        // is off and then that it is unavailable.
                        dispatchModeChanged(false);
                        dispatchAvailabilityChanged(false);
                    }
                }
            };
        this.context = context;
        // "camera" is the value of Context.CAMERA_SERVICE.
        this.cameraManager = (CameraManager) context.getSystemService("camera");
        this.mainHandler = new Handler(Looper.getMainLooper());
        // Init is asynchronous, so cameraId is still null when the constructor returns.
        prepareCamera();
        // check torch level support
        try {
            String flashFeatureValue = ReflectUtils.getSystemPropertyOrDefault("persist.vendor.camera.vivo_torch", "0");
            PureSearchLog.logDebug("HFlashlightController", "FlashlightController: isSupportFlashlightLevel supportFlashlightValue = " + flashFeatureValue);
            // For example, a property value of "2" enables gear control and "0" leaves it off.
            this.supportsTorchLevel = Integer.parseInt(flashFeatureValue) > 0;
        } catch (Exception e) {
            PureSearchLog.logDebug("HFlashlightController", "FlashlightController: e = " + e);
        }
        // init mMethodSetTorchValue
        initVivoCameraManager();
    }

    // 启动camera线程
    private synchronized void startHandlerThread() {
        // Only the first call creates the thread; later calls, such as those from addListener,
        // reuse it.
        if (cameraHandler == null) {
            HandlerThread thread = new HandlerThread("HFlashlightController", Process.THREAD_PRIORITY_BACKGROUND);
            thread.start();
            cameraHandler = new Handler(thread.getLooper());
        }
    }

    // 初始化camera thread handler
    private synchronized void initCameraHandler() {
        // A new init thread is built only after the two-second task has nulled initHandler; a
        // retry before then reuses the existing thread.
        if (this.initHandler == null) {
            this.initThread = new HandlerThread("init_camera");
            this.initThread.start();
            this.initHandler = new Handler(initThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        // Any other message code is ignored.
                        if (msg.what == FlashlightController.INIT_CAMERA) {
                            try {
                                PureSearchLog.logInfo("HFlashlightController", "start init");

                                // Written on this thread and read on the camera and caller
                                // threads.
                                FlashlightController.this.cameraId = FlashlightController.this.findFlashCameraId();
                                PureSearchLog.logInfo("HFlashlightController", "mCameraId = " + FlashlightController.this.cameraId);
                            } catch (Throwable e) {
                                PureSearchLog.logErrorWithThrowable("HFlashlightController", "Couldn't initialize.", e);
                            }
                            return;
                        }
                    } catch (Exception e) {
                        CommonUtils.reportException(FlashlightController.this.context, null, "HFlashlightController handleMessage", e);
                    }
                }
            };
        }
    }

    private String findFlashCameraId() throws CameraAccessException {
        initInProgress = true;
        String[] cameraNames = cameraManager.getCameraIdList();
        for (String name : cameraNames) {
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(name);
            // 获取当前闪光灯可用状态
            Boolean flashAvailable = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            // 获取是前置还是后置摄像头
            Integer lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
            // 是前置还是后置摄像头
            if (flashAvailable != null && flashAvailable && lensFacing != null
                    && lensFacing == CameraCharacteristics.LENS_FACING_BACK) {
                return name;
            }
        }
        return null;
    }

    public interface FlashlightListener {
        void onFlashlightInit();

        void onModeChanged(boolean mode);

        void onAvailabilityChanged(boolean availability);
    }

    public static FlashlightController getInstance() {
        return FlashlightControllerHolder.instance;
    }

    private static class FlashlightControllerHolder {
        private static final FlashlightController instance = new FlashlightController(PureSearchContext.getAppContext());
    }

    /**
     * Gets the vendor manager through its static getInstance and caches its setValue and getInfo
     * methods. getInfo is tried with (int, int) first and then with (int). Any lookup that fails
     * leaves the field null, which turns getTorchValue or setTorchGear into a logged no-op.
     */
    private void initVivoCameraManager() {
        if (vivoCameraManager == null) {
            vivoCameraManager = ReflectUtils.invokeMethodOfClass(PACKAGE_NAME,
                    null, "getInstance", null);
        }

        if (vivoCameraManager != null) {
            if (setValueMethod == null) {
                setValueMethod = ReflectUtils.getDeclaredMethodAccessible(vivoCameraManager.getClass(),
                        "setValue", new Class[]{int.class, int.class});
                PureSearchLog.logDebug("HFlashlightController", " initVivoCameraManagerInstance mMethodSetValue = " + setValueMethod);
            }
            if (getInfoMethod == null) {
                getInfoMethod = ReflectUtils.getDeclaredMethodAccessible(vivoCameraManager.getClass(),
                        "getInfo", new Class[]{int.class, int.class});
                PureSearchLog.logDebug("HFlashlightController", " initVivoCameraManagerInstance mMethodGetValue = " + getInfoMethod);
                if (getInfoMethod == null) {
                    getInfoMethod = ReflectUtils.getDeclaredMethodAccessible(vivoCameraManager.getClass(),
                            "getInfo", new Class[]{int.class});
                    PureSearchLog.logDebug("HFlashlightController", " initVivoCameraManagerInstance mMethodGetValue 2 = " + getInfoMethod);
                }
            }
        }
    }

    /**
     * When the torch is switched on, the gear is set from getTorchValue before the torch itself;
     * when it is switched off, the gear is set to 0.
     */
    private void setCurrentTorchGear(boolean enabled) {
        PureSearchLog.logError("HFlashlightController", "setCurrentTorchGear: isSupportFlashlightLevel " + supportsTorchLevel);
        if (supportsTorchLevel) {
            if (enabled) {
                setTorchGear(getTorchValue());
            } else {
                setTorchGear(0);
            }
        } else {
            PureSearchLog.logDebug("HFlashlightController", "setCurrentTorchGear: unsupport flash light level!!!");
        }
    }

    /**
     * Runs on the camera thread. An empty id returns before anything is posted, so listeners hear
     * nothing. On success torchOn becomes enabled. On failure torchOn becomes false and listeners
     * get mode off and then availability false.
     */
    private void setFlashlightOnCamera(String cameraId, final boolean enabled) {
        if (TextUtils.isEmpty(cameraId)) {
            return;
        }

        boolean error = false;
        try {
            // 设置闪光灯亮度档位
            setCurrentTorchGear(enabled);
            PureSearchLog.logInfo("HFlashlightController", "setFlashlight, enabled = " + enabled + ",mCameraId =" + this.cameraId);
            cameraManager.setTorchMode(cameraId, enabled);
        } catch (Exception e) {
            error = true;
            PureSearchLog.logErrorWithException("HFlashlightController", "Couldn't set torch mode", e);
        }

        final boolean result = !error;
        // Main-looper post: the torchOn write and the listener calls for set requests happen on
        // the main thread, not on the camera thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                torchOn = result ? enabled : false;
                notifyTorchMode(torchOn);
                if (!result) {
                    notifyTorchOff();
                }
            }
        });
    }

    private void prepareCamera() {
        startHandlerThread();
        initCameraManager();
    }

    /**
     * Walks backward so removals do not shift entries still to be visited. It drops cleared
     * references as well as the given callback, so a null argument prunes only cleared entries.
     * Both callers already hold the listeners lock.
     */
    private void removeListener(FlashlightListener callback) {
        for (int i = this.listeners.size() - 1; i >= 0; i--) {
            FlashlightListener listener = this.listeners.get(i).get();
            if (!(listener == null || listener == callback)) {
                continue;
            }
            this.listeners.remove(i);
        }
    }

    private void dispatchAvailability(boolean enabled) {
        dispatchListeners(DISPATCH_AVAILABILITY_CHANGE, enabled);
    }

    /**
     * Reports availability false rather than a mode change; used after a failed torch switch.
     */
    private void notifyTorchOff() {
        dispatchListeners(DISPATCH_AVAILABILITY_CHANGE, false);
    }

    /**
     * Calls listeners synchronously on the caller's thread while holding the listeners lock.
     * Cleared references are only flagged inside the loop and pruned afterwards, so indexes stay
     * valid during iteration.
     */
    private void dispatchListeners(int message, boolean z) {
        PureSearchLog.logDebug("HFlashlightController", "dispatchListeners, message : " + message + " , argument : " + z);
        synchronized (this.listeners) {
            int N = this.listeners.size();
            boolean cleanup = false;
            for (int i = 0; i < N; i++) {
                FlashlightListener listener = this.listeners.get(i).get();
                if (listener != null) {
                    if (message == DISPATCH_INIT) {
                        listener.onFlashlightInit();
                    } else if (message == DISPATCH_AVAILABILITY_CHANGE) {
                        listener.onAvailabilityChanged(z);
                    } else if (message == DISPATCH_MODE_CHANGE) {
                        listener.onModeChanged(z);
                    }
                } else {
                    cleanup = true;
                }
            }
            if (cleanup) {
                removeListener(null);
            }
        }
    }

    private void notifyTorchMode(boolean enabled) {
        dispatchListeners(DISPATCH_MODE_CHANGE, enabled);
    }

    /**
     * Returns 0 when getInfo was not found. Otherwise it reads the system setting and falls back
     * to getInfo(29) when that setting is at most 0. Only an exact 0 is then replaced by 3: for
     * example, setting 0 with a null getInfo result gives 3, while setting -1 with a null result
     * stays -1.
     */
    public int getTorchValue() {
        int torchValue = 0;
        if (getInfoMethod != null) {
            try {
                torchValue = AccessibilityUtils.SettingsHelper.getIntSystemSetting(context,
                        "flashligt_level", 0);

                PureSearchLog.logDebug("HFlashlightController", "getTorchValue: from system getInt torchValue = " + torchValue);
                if (torchValue <= 0) {
                    Object retObj = getInfoMethod.invoke(vivoCameraManager, 29);
                    if (null != retObj) {
                        torchValue = (int)retObj;
                    }
                    PureSearchLog.logDebug("HFlashlightController", "getTorchValue: from getInfo torchvalue = " + torchValue);
                }
            } catch (Exception e) {
                PureSearchLog.logError("HFlashlightController", "getTorchValue err " + e);
            }
            if (torchValue == 0) {
                PureSearchLog.logDebug("HFlashlightController", "getTorchValue: for default");
                torchValue = 3;
            }
        } else {
            PureSearchLog.logError("HFlashlightController", "mMethodGetValue is null");
        }

        PureSearchLog.logError("HFlashlightController", "getTorchValue " + torchValue);
        return torchValue;
    }

    public synchronized boolean isTorchOn() {
        return torchOn;
    }

    /**
     * Can be called again to retry. The steps are timed, not awaited. Registration at one second
     * happens only if the scan has finished by then. At two seconds the init thread quits and
     * initInProgress clears either way, which lets setFlashlight try again.
     */
    public void initCameraManager() {
        this.cameraManager = (CameraManager) context.getSystemService("camera");
        initCameraHandler();
        // INIT_CAMERA runs findFlashCameraId on the init thread.
        this.initHandler.sendEmptyMessage(INIT_CAMERA);
        this.cameraHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the scan has not produced an id by now, this attempt never registers the
                // callback.
                if (FlashlightController.this.cameraId != null) {
                    FlashlightController.this.initInProgress = false;
                    FlashlightController.this.cameraManager.registerTorchCallback(FlashlightController.this.torchCallback, FlashlightController.this.cameraHandler);
                }
            }
        }, 1000);
        this.cameraHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (FlashlightController.this.initThread != null) {
                    FlashlightController.this.initThread.quitSafely();
                    FlashlightController.this.initThread = null;
                    if (FlashlightController.this.initHandler != null) {
                        FlashlightController.this.initHandler.removeCallbacksAndMessages(null);
                        FlashlightController.this.initHandler = null;
                    }
                }
                FlashlightController.this.initInProgress = false;
                PureSearchLog.logInfo("HFlashlightController", "quitSafely");
            }
        }, 2000);
    }


    public void setFlashlight(final boolean enabled) {
        // Below API 26 the request goes straight to the legacy path, with no check of the id or
        // the current state.
        if (Build.VERSION.SDK_INT < 26) {
            cameraHandler.post(new Runnable() {
                @Override
                public void run() {
                    setFlashlightLegacy(enabled);
                }
            });
            return;
        }
        synchronized (this) {
            // With no id and no init running, this call starts a new init and drops the request;
            // the caller has to ask again later.
            if (this.cameraId == null && !this.initInProgress) {
                PureSearchLog.logInfo("HFlashlightController", "setFlashlight failed, mCameraId is null, try init again");
                initCameraManager();
                return;
            }
            // Nothing is posted when the stored state already matches; cameraId is read when the
            // task runs, not when it is posted.
            if (this.torchOn != enabled) {
                cameraHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setFlashlightOnCamera(cameraId, enabled);
                    }
                });
            }
        }
    }

    /**
     * Passes gear as the second argument of setValue, with the first fixed at 29. It does nothing
     * unless setValue was found and level support is on, and invoke errors are only logged.
     */
    public void setTorchGear(int gear) {
        PureSearchLog.logError("HFlashlightController", "setTorchGear torch gear is " + gear);
        if (setValueMethod != null && supportsTorchLevel) {
            try {
                setValueMethod.invoke(vivoCameraManager, 29, gear);
            } catch (Exception e) {
                PureSearchLog.logError("HFlashlightController", "setTorchGear err " + e);
            }
        } else {
            PureSearchLog.logError("HFlashlightController", "mMethodSetTorchValue is null");
        }
    }

    /**
     * 适配8.0之前，控制是否打开或关闭手机闪光灯
     * @param enabled 是否开启闪光灯
     */
    public void setFlashlightLegacy(final boolean enabled) {
        boolean error = false;
        try {
            // 设置闪光灯亮度档位
            setCurrentTorchGear(enabled);
            PureSearchLog.logInfo("HFlashlightController", "setFlashlight, enabled = " + enabled + ",mCameraId =" + this.cameraId);
            cameraManager.setTorchMode("0", enabled);
        } catch (Exception e) {
            error = true;
            PureSearchLog.logErrorWithException("HFlashlightController", "Couldn't set torch mode", e);
        }

        final boolean result = !error;
        torchOn = result ? enabled : false;
    }

    /**
     * Starts camera preparation when no id is known yet. The same listener is removed first, so
     * adding it twice leaves one entry, and cleared references are pruned along the way.
     */
    public void addListener(FlashlightListener listener) {
        synchronized (this.listeners) {
            if (this.cameraId == null) {
                prepareCamera();
            }
            removeListener(listener);
            this.listeners.add(new WeakReference(listener));
        }
    }

    /**
     * Assigned in the constructor and registered on cameraHandler by the one-second task.
     */
    private final CameraManager.TorchCallback torchCallback;
}
