/*
 * Carries one trace event: an Event built with a trace type, plus an optional trace id, a
 * standard-mode flag, an intercept flag and two string maps of pass-through parameters. The
 * setters copy incoming maps into the object, and the getters hand out fresh copies, so callers
 * never share the stored map. The older pass-through setter accepts parameters only when the type
 * is TYPE_JUMP. Both map setters still store the value after the event reports itself processed,
 * and only log a warning when debug logging is on.
 */
package com.vivo.analytics.trace;

import android.text.TextUtils;

import com.vivo.analytics.PublicApi;
import com.vivo.analytics.internal.config.DebugConfig;
import com.vivo.analytics.core.event.Event;

import java.util.HashMap;
import java.util.Map;

import vivo.util.VLog;

@PublicApi
public final class TraceEvent extends Event {
    public static final int TYPE_COMMON = 1;
    public static final int TYPE_JUMP = 2;
    public static final int TYPE_UNKNOW = -1;

    /**
     * Compared only against TYPE_JUMP here, so any other value, including TYPE_COMMON or
     * TYPE_UNKNOW, counts as non-jump.
     */
    private int mTraceType;
    private String traceId;
    private boolean isStandardMode = false;
    //参数只能用在跳转事件中.
    private Map<String, String> pierceParams;
    /**
     * Null whenever nothing or an empty map was last set, so the getter can return null.
     */
    private Map<String, String> commitPierceParams;
    private boolean isInterceptPierce;

    public TraceEvent(String event, int traceType, Map<String, String> params) {
        super(event, params, 101);
        mTraceType = traceType;
    }

    /**
     * 获取参数内容.
     * 此API内容只是一次获取到了当时存储的内容的浅拷贝副本.
     * 此API仅在jump跳转时候才能获取至设定的内容.
     * @return Map
     * @deprecated 废弃
     */
    @Deprecated
    public Map<String, String> getPierceParams() {
        if (null == pierceParams) {
            return null;
        }
        // A new HashMap holds the same keys and values, so edits by the caller don't reach the
        // stored map.
        return new HashMap<>(pierceParams);
    }

    /**
     * @return Map
     */
    public Map<String, String> getCommitPierceParams() {
        if (null == commitPierceParams) {
            return null;
        }
        return new HashMap<>(commitPierceParams);
    }

    public String getTraceId(){
        return traceId;
    }

    public boolean isInterceptPierce() {
        return isInterceptPierce;
    }

    /**
     * @return 是否是jump跳转
     */
    public boolean isJump(){
        return (TYPE_JUMP == mTraceType);
    }

    public boolean isStandardMode() {
        return isStandardMode;
    }

    /**
     * @param params p
     */
    public void setCommitPierceParams(Map<String, String> params) {
        // Null or empty clears any earlier value, unlike setPierceParams, which keeps the old map
        // in that case.
        if (params == null || params.isEmpty()) {
            commitPierceParams = null;
        } else {
            commitPierceParams = new HashMap<>(params);
        }
        if (isProcessed() && DebugConfig.logEnabled) {
            VLog.e("VivoData.TraceEvent","该参数已处理完，继续设置可能不会生效");
        }
    }

    public void setInterceptPierce(boolean intercept) {
        this.isInterceptPierce = intercept;
    }

    /**
     * 设置跳转事件的透传参数.
     * 请仅在跳转事件中使用此API进行数据的透传.
     * 请在事件提交前进行此API的调用.
     * @param params 透传Map参数.
     * @deprecated 废弃
     */
    @Deprecated
    public void setPierceParams(Map<String, String> params) {
        if (mTraceType == TYPE_JUMP) {
            // A null or empty map leaves any earlier value in place.
            if (params != null && !params.isEmpty()) {
                pierceParams = new HashMap<>(params);
            }
            if(isProcessed() && DebugConfig.logEnabled){
                VLog.e("VivoData.TraceEvent","该参数已处理完，继续设置可能不会生效");
            }
        } else if(DebugConfig.logEnabled){
            VLog.e("VivoData.TraceEvent","透传参数只能在跳转事件中使用");
        }
    }

    /**
     * 是否标准模式运行.
     * @param standardMode
     */
    public void setStandardMode(boolean standardMode){
        this.isStandardMode = standardMode;
    }

    /**
     * 设置traceId, 空值将被忽略.
     * @param traceId traceId
     */
    public void setTraceId(String traceId) {
        // Null and empty strings are ignored, so an earlier id is kept.
        if (!TextUtils.isEmpty(traceId)) {
            this.traceId = traceId;
        }
    }

    @Override
    public String toString() {
        // Both parameter maps print as "-" unless DebugConfig.showParams is set.
        return "TraceEvent{" +
                super.toString() +
                "[" + "traceId:" + traceId + "]" +
                "[" + "traceType:" + mTraceType + "]" +
                "[" + "standard:" + isStandardMode + "]" +
                "[" + "pierceParams:" + (DebugConfig.showParams ? pierceParams : "-") + "]" +
                "[" + "interceptPierce:" + isInterceptPierce + "]" +
                "[" + "commitPierceParams:" + (DebugConfig.showParams ? commitPierceParams : "-") + "]" +
                "}";
    }
}
