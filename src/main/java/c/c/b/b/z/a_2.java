/*
 * Reads elevation-overlay theme values once from a Context: whether the overlay is enabled (false
 * if unset), the overlay and surface colors (0 if unresolved) and the display density. All four
 * are fixed after construction.
 */
package c.c.b.b.z;

import android.content.Context;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

public class a_2 {
  public final boolean a;
  public final int b_4;
  public final int c_4;
  public final float d;

  public a_2(Context context) {
    this.a =
            MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
    this.b_4 = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
    this.c_4 = MaterialColors.getColor(context, R.attr.colorSurface, 0);
    this.d = context.getResources().getDisplayMetrics().density;
  }

}
