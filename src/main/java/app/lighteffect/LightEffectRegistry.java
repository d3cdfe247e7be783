/*
 * Process-wide store for light-effect layers and for the current frame and color data. White and
 * black layers live in separate maps keyed by an int category. Each entry is a BaseAreaManager
 * built around a WidgetRefresher. Hit tests and layer lookups use the matching map and return
 * false or null when the category is absent. setFrame and setColors each store a key with a copy
 * of a float list, and isCurrentFrame and isColorsCurrent compare a candidate against that key.
 */
package app.lighteffect;

import com.vivo.fastrenderengine.canvasrender.WidgetRefresher;

import app.colorball.BaseAreaManager;
import app.colorball.ColorFrame;
import app.colorball.ColorRect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LightEffectRegistry
{
  /**
   * Being volatile lets the unlocked first check in getInstance see a fully built instance.
   */
  private static volatile LightEffectRegistry instance;

  private final Map<Integer, BaseAreaManager> whiteLayers = new HashMap<>();
  private final Map<Integer, BaseAreaManager> blackLayers = new HashMap<>();

  /**
   * Only setFrame sets this, and nothing clears it.
   */
  private boolean ready = false;
  private ArrayList<Float> colors;
  private ArrayList<Float> positions = new ArrayList<>();
  private ColorRect colorKey;
  private ColorFrame frame;

  private LightEffectRegistry() {
  }

  public static LightEffectRegistry getInstance() {
    if (instance == null) {
      synchronized (LightEffectRegistry.class) {
        if (instance == null) {
          instance = new LightEffectRegistry();
        }
      }
    }
    return instance;
  }

  public void putBlackLayer(int category, WidgetRefresher layer, float r, float scaleX, boolean nearClip, boolean reference) {
    // Replaces any layer already stored for this category.
    blackLayers.put(category, new BaseAreaManager(layer, r, scaleX, nearClip, reference));
  }

  public void putWhiteLayer(int category, WidgetRefresher layer, float radiusA, float radiusB, boolean flipX, boolean flipY) {
    whiteLayers.put(category, new BaseAreaManager(layer, radiusA, radiusB, flipX, flipY));
  }

  public boolean hitTestWhite(int category, float deltaX, float deltaY, boolean exactDegrees, boolean isWhiteLayer) {
    BaseAreaManager base = whiteLayers.get(category);
    return base != null && base.hitTest(deltaX, deltaY, exactDegrees, isWhiteLayer);
  }

  public boolean hitTestBlack(int category, float deltaX, float deltaY, boolean exactDegrees, boolean isWhiteLayer) {
    BaseAreaManager base = blackLayers.get(category);
    return base != null && base.hitTest(deltaX, deltaY, exactDegrees, isWhiteLayer);
  }

  public void setFrame(ColorFrame frame, ArrayList<Float> positions) {
    this.frame = frame;
    // The copy keeps later changes to the caller's list out of the registry. A null list throws
    // here after frame has already been replaced, leaving ready as it was.
    this.positions = new ArrayList<>(positions);
    this.ready = true;
  }

  public boolean isCurrentFrame(ColorFrame other) {
    return ready && frame != null && frame.equals(other);
  }

  public boolean isColorsCurrent(ColorRect rect) {
    // False until setColors has run, and also false when the stored list is empty.
    return colorKey != null && colorKey.equals(rect) && colors != null && !colors.isEmpty();
  }

  public void setColors(ColorRect colorRect, ArrayList<Float> floatList) {
    this.colorKey = colorRect;
    this.colors = new ArrayList<>(floatList);
  }

  public WidgetRefresher getBlackLayer(int category) {
    BaseAreaManager base = blackLayers.get(category);
    return base != null ? base.refresher : null;
  }

  public WidgetRefresher getWhiteLayer(int category) {
    BaseAreaManager base = whiteLayers.get(category);
    return base != null ? base.refresher : null;
  }

  public ArrayList<Float> getPositions() {
    // Returns the stored list itself, not a copy; it is empty until setFrame runs.
    return positions;
  }

  public ArrayList<Float> getColors() {
    return colors;
  }

  public int encodeFlags(boolean[] flags) {
    // Packs the first four flags into bit values 8, 4, 2 and 1; for example {true, false, true,
    // true} gives 8+2+1 = 11. A null or shorter array gives 0, and any entries after the fourth
    // are ignored.
    return flags != null && flags.length >= 4 ? 0 | (flags[0] ? 8 : 0) | (flags[1] ? 4 : 0) | (flags[2] ? 2 : 0) | (flags[3] ? 1 : 0) : 0;
  }
}
