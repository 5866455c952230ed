package c.c.b.b.z;

import android.content.Context;

import b.w.t;

import c.c.b.b.b_2;

public class a_2 {
  public final boolean a;
  public final int b_4;
  public final int c_4;
  public final float d;

  /**
   * Theme attributes are read once; absent ones fall back to false or 0.
   */
  public a_2(Context context) {
    this.a =
            t.t0(context, b_2.elevationOverlayEnabled, false);
    this.b_4 = t.K(context, b_2.elevationOverlayColor, 0);
    this.c_4 = t.K(context, b_2.colorSurface, 0);
    this.d = context.getResources().getDisplayMetrics().density;
  }

}
