package app.textappearance;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

import com.torviria.core.utils.ResourceUtils;

public class TextAppearanceUtils {
  /**
   * Returns index when the array holds a value there, otherwise second.
   */
  static int getValueIndex(TypedArray values, int index, int second) {
    return values.hasValue(index) ? index : second;
  }

  /**
   * Returns the color state list from attribute.
   *
   * @param context the context
   * @param array the attribute array
   * @param index the index of color state list
   * @return the color state list
   */
  public static ColorStateList getColorStateList(
      Context context, TypedArray array, int index) {
    // Prefers lookup by resource id; a literal color or a null lookup falls through to the array's
    // own parsing, which gives null when the attribute is absent.
    if (array.hasValue(index)) {
      int resourceId = array.getResourceId(index, 0);
      if (resourceId != 0) {
        ColorStateList list = ResourceUtils.getColorStateList(context, resourceId);
        if (list != null) {
          return list;
        }
      }
    }

    return array.getColorStateList(index);
  }
}
