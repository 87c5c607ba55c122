package com.quarevel.tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.galvalix.common.R;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;

/**
 * Builds icon drawables from Iconics font glyphs.
 */
public class DrawableTools {
    /**
     * Used by the two-argument overload.
     */
    private static int defaultColor = Color.parseColor("#6787dd");
    /**
     * 获取iconic的图标
     *
     * @param context 上下文对象
     * @param imgTag  图标
     * @return
     */
    public static Drawable getIconsDrawable(Context context, IIcon imgTag, int color, int sizePx) {
        // color is a packed ARGB int such as Color.parseColor returns, not a resource id. The size
        // is in pixels, as every caller reads it from a dimension.
        return new IconicsDrawable(context).icon(imgTag).color(color).sizePx(sizePx);
    }

    /**
     * 获取iconic的图标(固定大小)
     * @param context
     * @param imgTag
     * @return
     */
    public static Drawable getIconsDrawable(Context context, IIcon imgTag, int color) {
        // The size comes from R.dimen.space8, and the fraction is dropped by the int cast.
        int sizePx = (int)context.getResources().getDimension(R.dimen.space8);
        return new IconicsDrawable(context).icon(imgTag).color(color).sizePx(sizePx);
    }

    /**
     * 获取iconic的图标(固定大小，固定颜色)
     * @param context
     * @param imgTag
     * @return
     */
    public static Drawable getIconsDrawable(Context context, IIcon imgTag) {
        return getIconsDrawable(context, imgTag, defaultColor);
    }

}
