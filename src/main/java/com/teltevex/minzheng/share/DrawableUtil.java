/*
 * Builds Drawable and ColorStateList objects in code for view backgrounds: solid, bordered and
 * gradient rounded rectangles, press/selected selectors and a two-layer progress bar. Each shape
 * method starts from a GradientDrawable and resolves its color resource ids through the given
 * Context, or through the application instance for the circle. Each dp size is converted with
 * dpToPx before it is applied. The methods share no state, and callers hand the results to views,
 * as ShareDialog does for its sheet background.
 */
package com.teltevex.minzheng.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.ColorRes;
import android.view.Gravity;

import com.teltevex.minzheng.BaseApplication;

public class DrawableUtil {

    /**
     * Returns a shape whose corner radius equals its side, so it draws as a circle or pill. The
     * size is rounded twice: with density 2 and radius 10, dpToPx gives 20.5, adding 0.5 gives
     * 21.0, and the cast gives 21 px for both the side and the radius. It reads BaseApplication's
     * instance, so it only works once that instance exists.
     */
    @SuppressLint("WrongConstant")
    public static Drawable createCircleDrawable(@ColorRes int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        int radiusPx = (int) (dpToPx(BaseApplication.getInstance(), radius) + 0.5f);
        drawable.setSize(radiusPx, radiusPx);
        drawable.setColor(BaseApplication.getInstance().getResources().getColor(color));
        drawable.setCornerRadius(radiusPx);
        drawable.setGradientType(GradientDrawable.RECTANGLE);
        return drawable;
    }

    /**
     * Multiplies by the screen density and adds 0.5 but does not truncate, so callers either cast
     * the result or pass the float on; with density 3, 4 dp gives 12.5.
     */
    public static float dpToPx(Context context, float dpVal) {
        return dpVal * context.getResources().getDisplayMetrics().density + 0.5f;
    }

    /**
     * The 15 px size only sets the intrinsic size; when the shape is a view background, the view's
     * bounds decide the drawn size.
     */
    @SuppressLint("WrongConstant")
    public static Drawable createRoundRectDrawable(Context context, @ColorRes int color, float leftTopRadius, float rightTopRadius, float leftBottomRadius, float rightBottomRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setSize(15, 15);
        drawable.setColor(context.getResources().getColor(color));
        float leftTopCorner = dpToPx(context, leftTopRadius);
        float rightTopCorner = dpToPx(context, rightTopRadius);
        float leftBottomCorner = dpToPx(context, leftBottomRadius);
        float rightBottomCorner = dpToPx(context, rightBottomRadius);
        // GradientDrawable reads eight values as x/y radius pairs in clockwise order from
        // top-left, so bottom-right comes before bottom-left even though the parameters list
        // left-bottom first.
        float[] radius = new float[]{leftTopCorner, leftTopCorner, rightTopCorner, rightTopCorner, rightBottomCorner, rightBottomCorner, leftBottomCorner, leftBottomCorner};
        drawable.setCornerRadii(radius);
        drawable.setGradientType(GradientDrawable.RECTANGLE);
        return drawable;
    }
    /**
     * Same as createRoundRectDrawable with one radius on all four corners; each of the four
     * conversions yields the same value.
     */
    public static Drawable createRoundDrawable(Context context, @ColorRes int color, float cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setSize(15, 15);
        drawable.setColor(context.getResources().getColor(color));
        float leftTopCorner = dpToPx(context, cornerRadius);
        float rightTopCorner = dpToPx(context, cornerRadius);
        float leftBottomCorner = dpToPx(context, cornerRadius);
        float rightBottomCorner = dpToPx(context, cornerRadius);
        float[] radius = new float[]{leftTopCorner, leftTopCorner, rightTopCorner, rightTopCorner, rightBottomCorner, rightBottomCorner, leftBottomCorner, leftBottomCorner};
        drawable.setCornerRadii(radius);
        drawable.setGradientType(GradientDrawable.RECTANGLE);
        return drawable;
    }





    /**
     * White fill with a frontColor border of stroke dp and the same radius on each corner.
     */
    public static Drawable createStrokeDrawable(Context context, @ColorRes int frontColor, int stroke, float radius) {
        return createBorderDrawable(context, android.R.color.white, frontColor, stroke, radius, radius, radius, radius);
    }


    /**
     * White fill with a frontColor border and separate corner radii, forwarded unchanged.
     */
    public static Drawable createStrokeRoundRectDrawable(Context context, @ColorRes int frontColor, int stroke, float leftTopRadius, float rightTopRadius, float leftBottomRadius, float rightBottomRadius) {
        return createBorderDrawable(context, android.R.color.white, frontColor, stroke, leftTopRadius, rightTopRadius, leftBottomRadius, rightBottomRadius);
    }

    /**
     * The stroke width is rounded to whole pixels: with density 3 and stroke 1, dpToPx gives 3.5,
     * plus 0.5 is 4.0, and the cast gives 4 px. Corner radii stay fractional.
     */
    @SuppressLint("WrongConstant")
    public static Drawable createBorderDrawable(Context context, @ColorRes int bgColor, @ColorRes int frontColor, int stroke, float leftTopRadius, float rightTopRadius, float leftBottomRadius, float rightBottomRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setSize(15, 15);
        drawable.setColor(context.getResources().getColor(bgColor));
        float strokeFloat = dpToPx(context, stroke);
        int strokePx = (int) (strokeFloat + 0.5f);
        drawable.setStroke(strokePx, context.getResources().getColor(frontColor));
        float leftTopCorner = dpToPx(context, leftTopRadius);
        float rightTopCorner = dpToPx(context, rightTopRadius);
        float leftBottomCorner = dpToPx(context, leftBottomRadius);
        float rightBottomCorner = dpToPx(context, rightBottomRadius);
        float[] radius = new float[]{leftTopCorner, leftTopCorner, rightTopCorner, rightTopCorner, rightBottomCorner, rightBottomCorner, leftBottomCorner, leftBottomCorner};
        drawable.setCornerRadii(radius);
        drawable.setGradientType(GradientDrawable.RECTANGLE);
        return drawable;
    }

    /**
     * Blends startColor on the left into endColor on the right across the shape's width, with the
     * same corner handling as the other shapes.
     */
    @SuppressLint("WrongConstant")
    public static Drawable createGradientDrawable(Context context, @ColorRes int startColor, @ColorRes int endColor, float leftTopRadius, float rightTopRadius, float leftBottomRadius, float rightBottomRadius) {
        int[] colors = {context.getResources().getColor(startColor), context.getResources().getColor(endColor)};
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        drawable.setSize(15, 15);
        drawable.setGradientType(GradientDrawable.RECTANGLE);
        float leftTopCorner = dpToPx(context, leftTopRadius);
        float rightTopCorner = dpToPx(context, rightTopRadius);
        float leftBottomCorner = dpToPx(context, leftBottomRadius);
        float rightBottomCorner = dpToPx(context, rightBottomRadius);
        float[] radius = new float[]{leftTopCorner, leftTopCorner, rightTopCorner, rightTopCorner, rightBottomCorner, rightBottomCorner, leftBottomCorner, leftBottomCorner};
        drawable.setCornerRadii(radius);
        drawable.setGradientType(GradientDrawable.RECTANGLE);
        return drawable;
    }


    /**
     * Like createGradientDrawable, but runs from startColor at the top to endColor at the bottom.
     */
    @SuppressLint("WrongConstant")
    public static Drawable createVerticalGradientDrawable(Context context, @ColorRes int startColor, @ColorRes int endColor, float leftTopRadius, float rightTopRadius, float leftBottomRadius, float rightBottomRadius) {
        int[] colors = {context.getResources().getColor(startColor), context.getResources().getColor(endColor)};
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        drawable.setSize(15, 15);
        drawable.setGradientType(GradientDrawable.RECTANGLE);
        float leftTopCorner = dpToPx(context, leftTopRadius);
        float rightTopCorner = dpToPx(context, rightTopRadius);
        float leftBottomCorner = dpToPx(context, leftBottomRadius);
        float rightBottomCorner = dpToPx(context, rightBottomRadius);
        float[] radius = new float[]{leftTopCorner, leftTopCorner, rightTopCorner, rightTopCorner, rightBottomCorner, rightBottomCorner, leftBottomCorner, leftBottomCorner};
        drawable.setCornerRadii(radius);
        drawable.setGradientType(GradientDrawable.RECTANGLE);
        return drawable;
    }

    /**
     * StateListDrawable picks the first entry whose states all match, so order matters. A selected
     * or pressed view shows selectedDrawable, and any other state falls to the not-pressed entry
     * and shows normalDrawable. Putting a negative state first would hide the selected look.
     */
    public static Drawable createSelectorDrawable(Drawable normalDrawable, Drawable selectedDrawable) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, selectedDrawable);
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);
        stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, normalDrawable);
        return stateListDrawable;
    }

    /**
     * Builds the same four entries in the same order as createSelectorDrawable.
     */
    public static Drawable createSelectorDrawable2(Drawable normalDrawable, Drawable selectedDrawable) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, selectedDrawable);
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);
        stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, normalDrawable);
        return stateListDrawable;
    }

    /**
     * Takes color ints, not resource ids. ColorStateList also uses the first matching state, so
     * selected or pressed gives the selected color and every other state gives the normal one.
     */
    public static ColorStateList createColorStateList(int normal, int selected) {
        int[] colors = new int[]{selected, selected, normal, normal};
        int[][] states = new int[4][];
        states[0] = new int[]{android.R.attr.state_selected};
        states[1] = new int[]{android.R.attr.state_pressed};
        states[2] = new int[]{-android.R.attr.state_selected};
        states[3] = new int[]{-android.R.attr.state_pressed};
        return new ColorStateList(states, colors);
    }




    /**
     * The radius is in dp and the colors are resource ids: bgColor fills the track, frontColor
     * draws a 1 dp border, and progressColor fills the bar.
     */
    public static Drawable createProgressDrawable(Context context, int radius, @ColorRes int bgColor,
                                                  @ColorRes int frontColor,@ColorRes int progressColor) {

//        进度条形状样式
        GradientDrawable progressShape = new GradientDrawable();
        progressShape.setCornerRadius(dpToPx(context, radius));//圆角-带圆角边
        progressShape.setColor(context.getResources().getColor(progressColor));
        //设置进度条
        ClipDrawable progressClip = new ClipDrawable(progressShape,
                Gravity.LEFT,
                ClipDrawable.HORIZONTAL);// 进度条(根据进度值确定其长度)
        //描边+背景色
        GradientDrawable background = new GradientDrawable();
        //背景样式
        background.setColor(context.getResources().getColor(bgColor));
        background.setCornerRadius(dpToPx(context, radius));//圆角
        // The cast truncates the border width: with density 2, dpToPx(1) is 2.5 and the stroke is
        // 2 px.
        background.setStroke((int) dpToPx(context, 1), context.getResources().getColor(frontColor));

        // 背景在下，进度在上
        // The ClipDrawable layer shows a left-anchored share of its level out of 10000. At level
        // 5000 the left half is filled.
        return new LayerDrawable(new Drawable[]{background, progressClip});
    }
}
