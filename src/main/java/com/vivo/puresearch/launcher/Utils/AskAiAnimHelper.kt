/*
 * Runs a two-phase animation on a search box. It shows an animated Ask-AI frame over the voice
 * slot (left) or the scan slot (right), holds it, then hides it and restores the static views.
 * startAnim finds the views inside the container and asks AskAnimViewUtils for the frame's show
 * and hide animators. It may pair them with a fade of the view on the other side, then chains a
 * show set and a delayed hide set inside one outer AnimatorSet per side. Listeners on the outer
 * set call prepareViews at start and resetViews on end or cancel, then report to AnimCallback. The
 * flags that startAnim sets later steer cancelAnims and resetRightFunction.
 */
package com.vivo.puresearch.launcher.Utils

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.os.SystemClock
import android.view.View
import android.widget.LinearLayout
import com.vivo.puresearch.R
import com.vivo.puresearch.client.browser.BrowserUtils
import com.vivo.puresearch.client.utils.CommonUtils
import com.vivo.puresearch.client.utils.PureSearchLog
import widget.OriginOsWidgetStyle
import kotlin.jvm.internal.Ref

/**
 * Ask-AI 框体在语音/扫码位置上的动画Helper
 */
internal class AskAiAnimHelper {
    /**
     * onAnimFinished is called from both the end and the cancel handler. onAnimEndTimed is called
     * only from the end handler, right after onAnimFinished.
     */
    interface AnimCallback {
        fun onAnimFinished()
        /**
         * Receives the elapsed realtime in milliseconds between the outer set's start and its end,
         * including the hold delay between show and hide.
         */
        fun onAnimEndTimed(elapsedMs: Long)
    }

    private val tag = "AskAiAnimHelper"
    /**
     * Outer sequential set for the left (voice) side. While it is non-null and running, startAnim
     * returns without starting anything.
     */
    private var leftAnim: AnimatorSet? = null
    private var rightAnim: AnimatorSet? = null
    /**
     * Inner sets for the left side; the hide set carries singleDuration as its startDelay. They
     * are kept as fields so cancelAnims can cancel them one by one.
     */
    private var leftShowAnimSet: AnimatorSet? = null
    private var leftHideAnimSet: AnimatorSet? = null
    private var rightShowAnimSet: AnimatorSet? = null
    private var rightHideAnimSet: AnimatorSet? = null
    /**
     * Elapsed-realtime stamp written when either outer set starts. Both sides share it, and
     * setStartTime can also overwrite it.
     */
    private var startTime: Long = 0

    /**
     * Copied from the most recent startAnim call, even one that then returns early. It decides
     * which sets cancelAnims cancels.
     */
    private var mIsRightFunction= false
    /**
     * True from the start of startAnim until resetViews runs. While it is false,
     * resetRightFunction does nothing.
     */
    private var mEnterAnimStart= false

    /**
     * Called from the outer set's start listener. The static view is made visible but fully
     * transparent so the animated frame stands in its place.
     */
    fun prepareViews(askAiViewStatic: View?, askAiViewAnim: View?) {
        askAiViewStatic?.alpha = 0f
        askAiViewStatic?.visibility = View.VISIBLE
        askAiViewAnim?.visibility = View.VISIBLE
    }

    /**
     * Undoes prepareViews and any fade left half done. The other function view and the static view
     * go back to opaque, the animated frame is removed from layout, and the entry flag is cleared.
     */
    fun resetViews(normalShowFunView: View?, askAiViewStatic: View?, askAiViewAnim: View?) {
        normalShowFunView?.alpha = 1f
        askAiViewStatic?.alpha = 1f
        askAiViewAnim?.visibility = View.GONE
        mEnterAnimStart=false
    }

    /**
     * Builds and starts a fresh animation for one side; any exception is logged and reported, not
     * thrown. It returns silently if either side is already running or a required view is missing.
     * It also returns if AskAnimViewUtils gives null for either frame animator; then nothing
     * starts and no callback fires.
     */
    fun startAnim(
        hasSecondFun: Boolean,
        container: View,
        mLeft: Boolean,
        col:Int,
        callback: AnimCallback?,
        isStandard: Boolean,
        mOriginOsWidgetStyle:OriginOsWidgetStyle,
        isDarkMode:Boolean,
        colorType:String,
        singleDuration:Long = 1250L,
        nightModeBgShader: Bitmap?,
        homeScreenAndWallpaper:Bitmap?,
        isRightFunction: Boolean
    ) {
        PureSearchLog.logInfo(tag, "start left = $mLeft hasDouble = $hasSecondFun isWhiteBg = $isStandard, isRightFunction = $isRightFunction , this=$this")
        try {
            // Both flags are set before the running checks. A call rejected below therefore still
            // changes what cancelAnims and resetRightFunction do.
            mIsRightFunction = isRightFunction
            mEnterAnimStart = true
            // A running animation on either side blocks a new start on both sides, not only on the
            // requested one.
            if (leftAnim != null && leftAnim!!.isRunning) {
                PureSearchLog.logInfo(tag, "start mLeftAnim isRunning ")
                return
            }
            if (rightAnim != null && rightAnim!!.isRunning) {
                PureSearchLog.logInfo(tag, "start mRightAnim isRunning ")
                return
            }
            val askAiViewStatic: View?
            val askAiViewAnim = container.findViewById<LinearLayout>(R.id.search_ask_ai_anim)
            if (askAiViewAnim == null) {
                PureSearchLog.logError(tag, "askAiViewAnim null ")
                return
            }
            // mLeft picks the voice slot, otherwise the scan slot. isRightFunction makes the plain
            // function layout the static view instead of the Ask-AI layout. The icon measured
            // below is always that side's Ask-AI icon.
            val askAiViewAnimIcon = if (mLeft) {
                askAiViewStatic = container.findViewById(if(isRightFunction) R.id.search_voice_layout else R.id.search_voice_ask_ai_layout)
                container.findViewById<View>(R.id.search_voice_ask_ai)
            } else {
                askAiViewStatic = container.findViewById(if(isRightFunction) R.id.search_scan_layout else R.id.search_scan_ask_ai_layout)
                container.findViewById<View>(R.id.search_scan_ask_ai)
            }
            if (askAiViewStatic == null) {
                PureSearchLog.logError(tag, "askAiViewStatic null ")
                return
            }
            PureSearchLog.logDebug(tag, "askAiViewStatic = $askAiViewStatic")
            PureSearchLog.logDebug(tag, "askAiViewAnim = $askAiViewAnim")

            // A mutable holder, so the listeners created below read the chosen view at the moment
            // they fire.
            val normalShowFunView = Ref.ObjectRef<View?>()
            // 有双语音或双扫码
            if (hasSecondFun) {
                // Looks at the opposite side: the scan layout when animating left, the voice
                // layout when animating right. A missing or GONE view is dropped and the opposite
                // Ask-AI layout is tried next. If that is also missing or GONE, the frame animates
                // alone.
                normalShowFunView.element = if(mLeft) container.findViewById(R.id.search_scan_layout) else container.findViewById(R.id.search_voice_layout)
                if(normalShowFunView.element == null || normalShowFunView.element?.visibility == View.GONE) {
                    PureSearchLog.logDebug(tag, "mLeftAnim find another normal view not show")
                    normalShowFunView.element  = null
                }
                if(normalShowFunView.element == null) {
                    normalShowFunView.element = if(!mLeft) container.findViewById(R.id.search_voice_ask_ai_layout) else container.findViewById(R.id.search_scan_ask_ai_layout)
                    if(normalShowFunView.element == null || normalShowFunView.element?.visibility == View.GONE) {
                        PureSearchLog.logInfo(tag, "mLeftAnim find another ai view not show")
                        normalShowFunView.element  = null
                    }
                }

            }
            PureSearchLog.logDebug(tag, " find another view normalShowFunView ${normalShowFunView.element}")
            // Fades the opposite view out over 400 ms while the frame shows. The matching 0 to 1
            // fade, 250 ms long, runs with the hide phase.
            val rightFunViewHideAnim = if(normalShowFunView.element != null)ObjectAnimator.ofFloat(normalShowFunView.element, View.ALPHA, 1f,0f).apply {
                duration = 400
            } else null

            // 更新static的动画框体存在的位置
            AskAnimViewUtils.updateLayoutMargins(askAiViewAnim, mLeft, hasSecondFun, mOriginOsWidgetStyle)
            // 图标大小
            val defaultHeight = BrowserUtils.dpToPx(askAiViewStatic.context, 24f)
            // measuredHeight is 0 before the icon has been laid out. An unmeasured icon therefore
            // falls back to 24 dp converted by dpToPx, for example 72 px at a density of 3.
            var height = if (askAiViewAnimIcon != null && askAiViewAnimIcon.measuredHeight > 0) {
                askAiViewAnimIcon.measuredHeight
            } else {
                defaultHeight
            }

            // 图标大小 + 动画框体属性动画
            val leftFrameAnimShow = AskAnimViewUtils.createShowAnimator(
                height,
                askAiViewAnim,
                mLeft,
                hasSecondFun,
                col,
                isStandard,
                isDarkMode,
                colorType,
                nightModeBgShader,
                homeScreenAndWallpaper
            )

            // A null animator stops here. The flags set above stay set, and no listener exists yet
            // to clear them.
            if(leftFrameAnimShow == null) {
                return
            }

            val rightFunViewShowAnim = if(normalShowFunView.element != null)ObjectAnimator.ofFloat(normalShowFunView.element, View.ALPHA, 0f,1f).apply {
                duration = 250
            } else null

            // Unlike the show animator, the hide animator also receives the static view.
            val leftFrameAnimHide = AskAnimViewUtils.createHideAnimator(
                height,
                askAiViewAnim,
                askAiViewStatic,
                mLeft,
                hasSecondFun,
                col,
                isStandard,
                isDarkMode,
                colorType,
                nightModeBgShader,
                homeScreenAndWallpaper
            )

            if(leftFrameAnimHide == null) {
                return
            }

            // The left branch returns after starting. The right branch below repeats the same
            // build using the right-side fields.
            if(mLeft) {
                // The show set, the hide set and the outer set are rebuilt on every call.
                leftShowAnimSet = AnimatorSet()

                if(rightFunViewHideAnim != null) {
                    PureSearchLog.logDebug(tag, "add rightFunViewHideAnim leftFrameAnimShow")
                    leftShowAnimSet!!.playTogether(rightFunViewHideAnim, leftFrameAnimShow)
                }else {
                    PureSearchLog.logDebug(tag, "add leftFrameAnimShow")
                    leftShowAnimSet!!.playTogether(leftFrameAnimShow)
                }


                leftHideAnimSet = AnimatorSet()
                if(rightFunViewShowAnim != null) {
                    PureSearchLog.logDebug(tag, "add rightFunViewShowAnim leftFrameAnimHide")
                    leftHideAnimSet!!.playTogether(rightFunViewShowAnim, leftFrameAnimHide)
                }else {
                    PureSearchLog.logDebug(tag, "add leftFrameAnimHide")
                    leftHideAnimSet!!.playTogether(leftFrameAnimHide)
                }
                // The hide set waits singleDuration after the show set ends. With the default of
                // 1250 ms, the frame stays fully shown for 1.25 s before hiding.
                leftHideAnimSet?.startDelay = singleDuration

                leftAnim = AnimatorSet()
                leftAnim?.removeAllListeners()
                leftAnim?.addListener(object : Animator.AnimatorListener{
                    override fun onAnimationStart(animation: Animator) {
                        try {
                            PureSearchLog.logDebug(tag, "mLeftAnim start")
                            startTime = SystemClock.elapsedRealtime()
                            prepareViews(askAiViewStatic, askAiViewAnim)
                        }catch (e: Exception) {
                            PureSearchLog.logErrorWithException(tag, "mLeftAnim onAnimationStart", e)
                        }
                    }

                    // On a normal end, the elapsed time covers show, hold and hide. For example, a
                    // 500 ms show, a 1250 ms hold and a 500 ms hide report about 2250 ms.
                    override fun onAnimationEnd(animation: Animator) {
                        try {
                            val elapsedMs = SystemClock.elapsedRealtime() - startTime
                            PureSearchLog.logDebug(tag, "mLeftAnim end")
                            resetViews(normalShowFunView.element, askAiViewStatic, askAiViewAnim)
                            callback?.onAnimFinished()
                            callback?.onAnimEndTimed(elapsedMs)
                        }catch (e: Exception) {
                            PureSearchLog.logErrorWithException(tag, "mLeftAnim onAnimationEnd", e)
                        }
                    }

                    // Animator.cancel also delivers onAnimationEnd afterwards, so a cancelled run
                    // passes through the end handler as well.
                    override fun onAnimationCancel(p0: Animator) {
                        try {
                            PureSearchLog.logDebug(tag, "mLeftAnim cancel")
                            resetViews(normalShowFunView.element, askAiViewStatic, askAiViewAnim)
                            callback?.onAnimFinished()
                        }catch (e: Exception) {
                            PureSearchLog.logErrorWithException(tag, "mLeftAnim onAnimationCancel", e)
                        }
                    }

                    override fun onAnimationRepeat(p0: Animator) {

                    }
                })

                // playSequentially starts the hide set only after the show set ends, so the hide
                // set's startDelay counts from that point.
                leftAnim?.playSequentially(leftShowAnimSet, leftHideAnimSet)
                leftAnim?.start()

                return
            }
            // Right (scan) side: the same structure as the left branch, stored in the right-side
            // fields.
            rightShowAnimSet = AnimatorSet()

            if(rightFunViewHideAnim != null) {
                PureSearchLog.logDebug(tag, "add normalFunViewHideAnim aiFunctionAnimShow")
                rightShowAnimSet!!.playTogether(rightFunViewHideAnim, leftFrameAnimShow)
            }else {
                PureSearchLog.logDebug(tag, "add aiFunctionAnimShow")
                rightShowAnimSet!!.playTogether(leftFrameAnimShow)
            }


            rightHideAnimSet = AnimatorSet()
            if(rightFunViewShowAnim != null) {
                PureSearchLog.logDebug(tag, "add normalFunViewShowAnim aiFunctionAnimHide")
                rightHideAnimSet!!.playTogether(rightFunViewShowAnim, leftFrameAnimHide)
            }else {
                PureSearchLog.logDebug(tag, "add aiFunctionAnimHide")
                rightHideAnimSet!!.playTogether(leftFrameAnimHide)
            }
            rightHideAnimSet?.startDelay = singleDuration

            rightAnim = AnimatorSet()
            rightAnim?.removeAllListeners()
            rightAnim?.addListener(object : Animator.AnimatorListener{
                override fun onAnimationStart(animation: Animator) {
                    try {
                        startTime = SystemClock.elapsedRealtime()
                        PureSearchLog.logDebug(tag, "mRightAnimv start")
                        prepareViews(askAiViewStatic, askAiViewAnim)
                    }catch (e: Exception) {
                        PureSearchLog.logErrorWithException(tag, "mRightAnim onAnimationStart", e)
                    }
                }

                // Mirrors the left side: reset the views, then onAnimFinished, then onAnimEndTimed
                // with the shared startTime.
                override fun onAnimationEnd(animation: Animator) {
                    try {
                        val elapsedMs = SystemClock.elapsedRealtime() - startTime
                        PureSearchLog.logDebug(tag, "mRightAnim end")
                        resetViews(normalShowFunView.element, askAiViewStatic, askAiViewAnim)
                        callback?.onAnimFinished()
                        callback?.onAnimEndTimed(elapsedMs)
                    }catch (e: Exception) {
                        PureSearchLog.logErrorWithException(tag, "mRightAnim onAnimationEnd", e)
                    }
                }

                override fun onAnimationCancel(p0: Animator) {
                    try {
                        PureSearchLog.logDebug(tag, "mRightAnim cancel")
                        resetViews(normalShowFunView.element, askAiViewStatic, askAiViewAnim)
                        callback?.onAnimFinished()
                    }catch (e: Exception) {
                        PureSearchLog.logErrorWithException(tag, "mRightAnim onAnimationCancel", e)
                    }
                }

                override fun onAnimationRepeat(p0: Animator) {

                }
            })

            rightAnim?.playSequentially(rightShowAnimSet, rightHideAnimSet)
            rightAnim?.start()

        }catch (e: Exception) {
            // Exceptions thrown while building or starting the animation end up here. Exceptions
            // inside listener callbacks are caught within the listeners and never reach this
            // block.
            PureSearchLog.logErrorWithException(tag, "initAnim", e)
            CommonUtils.reportException(container.context, null, "AskAiAnimHelper initAnim", e)
        }
    }

    /**
     * Convenience entry with fixed styling: 3 columns, non-standard background, ONE_LN_FOUR_COL,
     * light mode, empty colorType and a 1250 ms hold. It passes no bitmaps and uses the Ask-AI
     * layouts as the static views.
     */
    fun startAnimDefault(
        hasSecondFun: Boolean,
        container: View,
        mLeft: Boolean,
        animCallback: AnimCallback?,
    ) {
        startAnim(
            hasSecondFun,
            container,
            mLeft,
            col = 3,
            animCallback,
            false,
            mOriginOsWidgetStyle = OriginOsWidgetStyle.ONE_LN_FOUR_COL,
            isDarkMode = false,
            colorType = "",
            singleDuration = 1250L,
            nightModeBgShader = null,
            homeScreenAndWallpaper = null,
            false
        )
    }

    /**
     * If the last start used the function layouts, it cancels the four inner sets directly;
     * otherwise it cancels the two outer sets. Only running sets are cancelled, so calling it
     * while idle has no effect.
     */
    fun cancelAnims() {
        PureSearchLog.logDebug(tag, "cancel mIsRightFunction = $mIsRightFunction , mEnterAnimStart = $mEnterAnimStart, this=$this")
        if(mIsRightFunction) {
            if(leftShowAnimSet != null) {
                if(leftShowAnimSet!!.isRunning) {
                    leftShowAnimSet!!.cancel()
                }
            }
            if(leftHideAnimSet != null) {
                if(leftHideAnimSet!!.isRunning) {
                    leftHideAnimSet!!.cancel()
                }
            }
            if(rightShowAnimSet != null) {
                if(rightShowAnimSet!!.isRunning) {
                    rightShowAnimSet!!.cancel()
                }
            }
            if(rightHideAnimSet != null) {
                if(rightHideAnimSet!!.isRunning) {
                    rightHideAnimSet!!.cancel()
                }
            }
        }else {
            if(leftAnim != null) {
                if(leftAnim!!.isRunning) {
                    leftAnim!!.cancel()
                }
            }
            if(rightAnim != null) {
                if(rightAnim!!.isRunning) {
                    rightAnim!!.cancel()
                }
            }
        }
    }

    /**
     * Restores the voice or scan Ask-AI layout to visible and opaque, removes the animated frame
     * from layout and makes both function layouts opaque. It skips all of this unless a start has
     * begun and resetViews has not run since.
     */
    fun resetRightFunction(isVoice:Boolean, searchBox: View?) {
        PureSearchLog.logDebug(tag, "resetRightFunctionAnim mIsRightFunction = $mIsRightFunction , mEnterAnimStart = $mEnterAnimStart, this=$this")
        if(!mEnterAnimStart) {
            return
        }

        try {
            val askAiViewStatic = if(isVoice) searchBox?.findViewById<View>(R.id.search_voice_ask_ai_layout) else searchBox?.findViewById<View>(R.id.search_scan_ask_ai_layout)
            val layoutVoice = searchBox?.findViewById<View>(R.id.search_voice_layout)
            val layoutScan = searchBox?.findViewById<View>(R.id.search_scan_layout)
            val askAiViewAnim = searchBox?.findViewById<View>(R.id.search_ask_ai_anim)

            askAiViewStatic?.visibility = View.VISIBLE
            askAiViewStatic?.alpha = 1f
            askAiViewAnim?.visibility = View.GONE
            layoutVoice?.alpha = 1f
            layoutScan?.alpha = 1f

        }catch (e: Exception) {
            PureSearchLog.logErrorWithException(tag, "resetRightFunctionAnim", e)
        }
    }

    /**
     * Lets callers read or overwrite the shared start stamp, which changes the elapsed time that a
     * later end reports.
     */
    fun getStartTime(): Long = startTime

    fun setStartTime(startTime: Long) {
        this.startTime = startTime
    }

    fun getTag(): String = tag

    // 只取消整体的左右动画，不打印日志
    fun cancelMainAnims() {
        if(leftAnim != null) {
            if(leftAnim!!.isRunning) {
                leftAnim!!.cancel()
            }
        }
        if(rightAnim != null) {
            if(rightAnim!!.isRunning) {
                rightAnim!!.cancel()
            }
        }
    }

}
