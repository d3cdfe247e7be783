/*
 * Groups several hover scenes and routes each hover query to the scene whose area holds the target
 * or pointer. m rebuilds two maps from a viewport-to-targets map: each viewport's scene, read from
 * its first target, is given its targets through l, its rects from d are stored, and their
 * combined bounding box is kept per scene. b, a and c pick the scene whose box contains a target's
 * hot spot and fall back to the superclass, while j and k look a scene up by point. Both maps
 * start empty, so lookups find nothing until m has run.
 */
package app.hover;

import android.graphics.Rect;
import android.view.View;

import com.vivo.widget.hover.base.AbsHoverView;
import com.vivo.widget.hover.base.Scene;
import com.vivo.widget.hover.view.TargetView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RectSceneGroup
        extends Scene {

    /**
     * Rect lists as returned by each scene's d during m; entries may be null or empty.
     */
    private final Map<Scene, List<Rect>> sceneRects = new HashMap<>();

    /**
     * Bounding box of each scene's rects; scenes with no rects get no entry here and so are never
     * matched.
     */
    private final Map<Scene, Rect> sceneBounds = new HashMap<>();

    /**
     * Returns the first scene whose box contains the point; HashMap order is unspecified, so with
     * overlapping boxes which scene is chosen is not fixed.
     */
    private Scene findSceneAt(int globalX, int globalY) {
        for (Map.Entry<Scene, Rect> entry : sceneBounds.entrySet()) {
            Rect bounds = entry.getValue();
            if (bounds.contains(globalX, globalY)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Uses the g value of the scene whose box contains the hot spot, otherwise the superclass
     * value.
     */
    @Override
    public long a(TargetView target) {
        Scene targetScene = b(target);
        if (targetScene != null) {
            return targetScene.g();
        }
        return super.a(target);
    }

    @Override
    public Scene b(TargetView target) {
        Rect hotspot = target.getHotSpot();
        Scene result = null;
        for (Map.Entry<Scene, Rect> entry : sceneBounds.entrySet()) {
            // Full containment is required, so a hot spot straddling two boxes matches neither and
            // the result is null.
            if (entry.getValue().contains(hotspot)) {
                result = entry.getKey();
                break;
            }
        }
        return result;
    }

    /**
     * Returns the matching scene's h and i values in that order, otherwise the superclass pair.
     */
    @Override
    public float[] c(TargetView target) {
        Scene targetScene = b(target);
        if (targetScene != null) {
            return new float[] {targetScene.h(), targetScene.i()};
        }
        return super.c(target);
    }

    @Override
    public List<Rect> d() {
        return null;
    }

    /**
     * A given scene is asked directly, with itself as argument; otherwise the scene is found by
     * point, and false is returned when the point lies in no box.
     */
    @Override
    public boolean j(int x, int y, Scene scene) {
        if (scene != null) {
            return scene.j(x, y, scene);
        } else {
            scene = findSceneAt(x, y);
            if (scene != null) {
                return scene.j(x, y, scene);
            } else {
                return false;
            }
        }
    }

    @Override
    public void k(
            int dx,
            int dy,
            int globalX,
            int globalY,
            Rect viewportRect,
            TargetView target,
            AbsHoverView hoverView
    ) {
        Scene targetScene = findSceneAt(globalX, globalY);
        // The default per-axis factors are the superclass fields d and e; a scene under the global
        // point replaces both.
        float scaleTX = super.d;
        float scaleTY = super.e;
        if (targetScene != null) {
            scaleTX = targetScene.e();
            scaleTY = targetScene.f();
        }
        // Translation accumulates on the current offset: dx 10 with factor 0.5 moves the hover
        // view 5 px further.
        hoverView.setTranslationX(hoverView.getTranslationX() + dx * scaleTX);
        hoverView.setTranslationY(hoverView.getTranslationY() + dy * scaleTY);
    }

    /**
     * Has no effect on the group itself; targets reach each child scene through m instead.
     */
    @Override
    public void l(List<TargetView> targets) {

    }

    @Override
    public void m(Map<View, List<TargetView>> viewports) {
        // A null map leaves both maps as they were, keeping the previous layout.
        if (viewports == null) {
            return;
        }
        // Cleared before refilling so that scenes from an earlier layout drop out.
        sceneRects.clear();
        for (Map.Entry<View, List<TargetView>> entry : viewports.entrySet()) {
            if (entry.getValue() == null || entry.getValue().isEmpty()) {
                continue;
            }
            // Only the first target's scene is read, and the viewport's whole target list is then
            // handed to that scene.
            Scene scene = entry.getValue().get(0).getScene();
            List<TargetView> targets = entry.getValue();
            if (scene == null || targets == null) {
                continue;
            }
            // l runs before d on each scene, so any rects d derives from the targets come from
            // this pass.
            scene.l(targets);
            List<Rect> rects = scene.d();
            // If two viewports share a scene, the later entry replaces the earlier rect list.
            sceneRects.put(scene, rects);
        }
        sceneBounds.clear();
        for (Map.Entry<Scene, List<Rect>> entry : sceneRects.entrySet()) {
            Scene scene = entry.getKey();
            List<Rect> rects = entry.getValue();
            if (rects == null || rects.isEmpty()) {
                continue;
            }
            // The box starts at the first rect and widens: rects (0,0,10,10) and (5,-2,20,8) give
            // (0,-2,20,10).
            int left = rects.get(0).left;
            int top = rects.get(0).top;
            int right = rects.get(0).right;
            int bottom = rects.get(0).bottom;
            for (Rect rect : rects) {
                left = Math.min(left, rect.left);
                top = Math.min(top, rect.top);
                right = Math.max(right, rect.right);
                bottom = Math.max(bottom, rect.bottom);
            }
            Rect bounds = new Rect(left, top, right, bottom);
            sceneBounds.put(scene, bounds);
        }
    }
}
