/*
 * Colors the status bar with the app's theme_color on API 19 and above, and does nothing on older
 * releases. From Lollipop on, it sets the window's status bar color directly, also asks for dark
 * status icons on M, and clears the decor view's semi-transparent color by reflection on N. On
 * KitKat, which cannot color the bar, it makes the bar translucent and puts a tagged colored view
 * of status-bar height in the decor view. It then makes the content's first child fit system
 * windows, so that child is laid out below the colored view.
 */
package com.teltevex.minzheng.share;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.teltevex.minzheng.R;

import java.lang.reflect.Field;

public class StatusBarUtil {

    private static final String STATUS_VIEW_TAG = "statusView";

    public static void setStatusBarColor(Activity activity) {
        String brand = Build.BRAND;
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (currentapiVersion >= Build.VERSION_CODES.M) {
                // Replaces any other system UI flags on the decor view with the light status bar
                // flag, which draws dark icons.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            if (currentapiVersion >= Build.VERSION_CODES.N) {
                Class<?> decorViewClazz;
                try {
                    // Reaches a hidden framework field by reflection; when the class or field is
                    // absent, the exception is printed and the status bar color is still set
                    // below.
                    decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                    Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                    field.setAccessible(true);
                    field.setInt(window.getDecorView(), Color.TRANSPARENT);

                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }

            }


            if ("vivo".equalsIgnoreCase(brand) || "OPPO".equals(brand)) {
                window.setStatusBarColor(activity.getResources().getColor(R.color.theme_color));
            } else {
                window.setStatusBarColor(activity.getResources().getColor(R.color.theme_color));
            }
        } else if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();

            int count = decorView.getChildCount();
            // A status view added before is the decor view's last child and is recolored. Otherwise a
            // new status view is added.
            if (count > 0 && decorView.getChildAt(count - 1) != null && STATUS_VIEW_TAG.equals(decorView.getChildAt(count - 1).getTag())) {
                // 0x1e is the alpha (30 of 255) used to darken the theme color before painting it.
                decorView.getChildAt(count - 1).setBackgroundColor(blendColor(activity.getResources().getColor(R.color.theme_color), 0x1e));
            } else {
                View statusView = createStatusView(activity, activity.getResources().getColor(R.color.theme_color), 0x1e);
                decorView.addView(statusView);
            }
            adjustContentView(activity);

        }
    }

    // 计算叠加透明度后的颜色
    // 不透明 最大色值是0xff
    private static int blendColor(@ColorInt int color, int alpha) {
        float a = 1 - alpha / 255f;
        int red = color >> 16 & 0xff;
        int green = color >> 8 & 0xff;
        int blue = color & 0xff;
        red = (int) (red * a + 0.5);
        green = (int) (green * a + 0.5);
        blue = (int) (blue * a + 0.5);
        return 0xff << 24 | red << 16 | green << 8 | blue;
    }


    //创建一个虚拟的布局
    private static View createStatusView(Activity activity, @ColorInt int color, int alpha) {
        // 绘制一个和状态栏一样高的矩形
        View statusBarView = new View(activity);
        // Full width, and as tall as ScreenUtil.getStatusBarHeight reports.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(activity));
        statusBarView.setLayoutParams(params);
        // The tag lets a later call find this view as the decor view's last child.
        statusBarView.setTag(STATUS_VIEW_TAG);
        statusBarView.setBackgroundColor(blendColor(color, alpha));//设置颜色
        return statusBarView;
    }


    // 设置fitSystemWindows
    private static void adjustContentView(Activity activity) {
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        //没有子布局时直接返回
        if (contentView.getChildCount() == 0) {
            return;
        }
        contentView = contentView.getChildCount() == 0 ? contentView : (ViewGroup) contentView.getChildAt(0);
        // Fitting system windows gives the first child top padding for the status bar, so its
        // content is not drawn under the translucent bar.
        contentView.setFitsSystemWindows(true);
        contentView.setClipToPadding(true);
    }


}
