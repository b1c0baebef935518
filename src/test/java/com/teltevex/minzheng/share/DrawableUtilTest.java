/*
 * Builds drawables through DrawableUtil and reads their shape properties back. The tests cover the
 * order of the corner radii, the stroke and the white fill, and which drawable a selector shows in
 * each state. They also check that createCircleDrawable, which takes no Context, still resolves
 * its colour through the application.
 */
package com.teltevex.minzheng.share;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.teltevex.minzheng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowGradientDrawable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** At the test screen's density 1, n dp is n + 0.5 px. */
@RunWith(RobolectricTestRunner.class)
public class DrawableUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cornersGoClockwiseFromTopLeft() {
        GradientDrawable drawable = (GradientDrawable) DrawableUtil.createRoundRectDrawable(context, R.color.theme_color, 1, 2, 3, 4);
        // Radii come in x,y pairs ordered top-left, top-right, bottom-right, bottom-left. The
        // arguments 1, 2, 3, 4 land as 1, 2, 4, 3, so the third argument is bottom-left and the
        // fourth is bottom-right.
        assertArrayEquals(new float[]{1.5f, 1.5f, 2.5f, 2.5f, 4.5f, 4.5f, 3.5f, 3.5f}, drawable.getCornerRadii(), 0f);
    }

    @Test
    public void theBorderIsTheColourGivenOnWhite() {
        GradientDrawable drawable = (GradientDrawable) DrawableUtil.createStrokeDrawable(context, R.color.theme_color, 1, 4);
        ShadowGradientDrawable shadow = (ShadowGradientDrawable) shadowOf(drawable);
        assertEquals(2, shadow.getStrokeWidth());
        assertEquals(context.getResources().getColor(R.color.theme_color), shadow.getStrokeColor());
        assertEquals(Color.WHITE, drawable.getColor().getDefaultColor());
    }

    @Test
    public void theSelectorShowsTheSelectedDrawableWhenSelected() {
        Drawable normal = new ColorDrawable(Color.GRAY);
        Drawable selected = new ColorDrawable(Color.BLUE);
        Drawable selector = DrawableUtil.createSelectorDrawable(normal, selected);
        selector.setState(new int[]{android.R.attr.state_selected});
        // The selected drawable is picked only under state_selected; an empty state set falls back
        // to the normal one.
        assertSame(selected, selector.getCurrent());
        selector.setState(new int[]{});
        assertSame(normal, selector.getCurrent());
    }

    @Test
    public void aCircleUsesTheApplicationsResources() {
        Drawable circle = DrawableUtil.createCircleDrawable(R.color.theme_color, 20);
        // A size of 20 gives an intrinsic width of 21 (20 + 0.5 rounded), so 20 is the circle's
        // full size, not its radius.
        assertEquals(21, circle.getIntrinsicWidth());
        assertEquals(context.getResources().getColor(R.color.theme_color), ((GradientDrawable) circle).getColor().getDefaultColor());
    }
}
