/*
 * Canvas render effect that hands its animation control to an EffectSet it owns. Nodes are added,
 * inserted or grouped by id, and play, playGroup, playTogetherGroup, stop and stopGroup are logged
 * with the render id and then forwarded. It also holds the layer slot chosen when it is attached
 * to a view, plus a pinned flag and a priority that are set together. supportsHardware returns
 * true here, so EffectDrawable skips drawing on canvases that are not hardware-accelerated.
 */
package app.effect;

import android.content.Context;

import com.vivo.fastrenderengine.canvasrender.CanvasRender;

import app.anim.EffectNode;
import app.anim.EffectSet;
import app.anim.EffectTarget;
import app.view.hdr.EffectLog;

public class BaseCanvasEffect extends CanvasRender {
    protected boolean pinned = false;
    /**
     * Stays -1 until setPinned supplies a value.
     */
    protected int priority = -1;
    /**
     * One set per effect; every node, group, listener and callback call on this class goes to it.
     */
    private final EffectSet effectSet = new EffectSet();
    /**
     * Layer slot from 0 to 3, recorded by EffectAttacher.attach before the drawable is installed.
     */
    private int layerIndex;

    public BaseCanvasEffect(Context context) {
        super(context);
    }

    public boolean isPinned() {
        return pinned;
    }

    /**
     * A subclass returning false makes EffectDrawable draw it on every canvas, software or
     * hardware.
     */
    public boolean supportsHardware() {
        return true;
    }

    public void play() {
        EffectLog.log("BaseCanvasEffect", "play id:" + getId());
        effectSet.play();
    }

    public void playGroup(int groupId) {
        EffectLog.log("BaseCanvasEffect", "play groupId:" + groupId + " id:" + getId());
        effectSet.playGroup(groupId);
    }

    public void playTogetherGroup(int groupId) {
        EffectLog.log("BaseCanvasEffect", "playTogether groupId:" + groupId + " id:" + getId());
        effectSet.playTogether(groupId);
    }

    public void addToGroup(int groupId, EffectNode node) {
        effectSet.addToGroup(groupId, node);
    }

    public void addNode(EffectNode node) {
        effectSet.addNode(node);
    }

    public void setListener(EffectTarget listener) {
        effectSet.setListener(listener);
    }

    public void setLayer(int layer) {
        this.layerIndex = layer;
    }

    public void setPinned(boolean pinned, int priority) {
        this.pinned = pinned;
        this.priority = priority;
    }

    public void stop() {
        EffectLog.log("BaseCanvasEffect", "stop id:" + getId());
        effectSet.stop();
    }

    public void stopGroup(int groupId) {
        EffectLog.log("BaseCanvasEffect", "stop groupId:" + groupId + " id:" + getId());
        effectSet.stopGroup(groupId);
    }

    /**
     * Returns the node it was given so the caller can insert and keep a reference in one
     * expression.
     */
    public EffectNode insertNode(int index, EffectNode node) {
        effectSet.insertNode(index, node);
        return node;
    }

    public EffectNode appendNode(EffectNode node) {
        effectSet.appendNode(node);
        return node;
    }

    public void setCallback(EffectSet.Callback callback) {
        effectSet.setCallback(callback);
    }

    public EffectTarget getListener() {
        return effectSet.getListener();
    }

    public int getPriority() {
        return priority;
    }
}
