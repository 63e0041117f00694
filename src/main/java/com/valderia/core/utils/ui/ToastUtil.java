/*
 * Static helpers that show a Toast at the bottom, center or top of the screen, in short or long
 * duration, or a custom view at the top right. Each wraps its work in a Runnable posted to a
 * main-thread Handler created in the static block, so callers may use any thread. Toasts are built
 * from the application context, and exceptions are printed and swallowed.
 */
package com.valderia.core.utils.ui;

import static android.widget.Toast.LENGTH_LONG;
import static android.widget.Toast.LENGTH_SHORT;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * 消息提示框
 *
 */
public final class ToastUtil {
    /**
     * Stays null if the main looper could not be obtained, and in that case postToMainThread drops
     * every request.
     */
    private static Handler mainHandler;

    static {
        // Any exception during setup is ignored, which leaves mainHandler null rather than failing
        // class initialization.
        try {
            Looper looper = Looper.getMainLooper();
            if (looper != null) {
                mainHandler = new Handler(looper);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 生成toast实例，使用applicationContext
     */
    private static Toast makeToast(Context context, String text, int duration) {
        // The application context keeps the toast from holding an Activity reference. A null
        // context throws here, and the caller's catch block prints the exception.
        return Toast.makeText(context.getApplicationContext(), text, duration);
    }

    /**
     * 短时间显示Toast提示框
     *
     * @param msg     消息
     */
    public static void bottom(final String msg, final Context context) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast toast = makeToast(context, msg, LENGTH_SHORT);
                    // setText and setDuration repeat the text and length that makeText already
                    // set.
                    toast.setText(msg);
                    toast.setDuration(LENGTH_SHORT);
                    // Zero offsets place the toast against the bottom edge, horizontally centered.
                    toast.setGravity(Gravity.BOTTOM, 0, 0);//设置显示的位置
                    toast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * 长时间显示Toast提示框
     *
     * @param msg     消息
     */
    public static void bottomL(final String msg, final Context context) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast toast = makeToast(context, msg, LENGTH_LONG);
                    toast.setText(msg);
                    toast.setDuration(LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    toast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 短时间在中间显示Toast提示框
     *
     * @param msg     消息
     */
    public static void center(final String msg, final Context context) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast toast = makeToast(context, msg, LENGTH_SHORT);
                    toast.setText(msg);
                    toast.setDuration(LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 长时间在中间显示Toast提示框
     *
     * @param msg     消息
     */
    public static void centerL(final String msg, final Context context) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast toast = makeToast(context, msg, LENGTH_LONG);
                    toast.setText(msg);
                    toast.setDuration(LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 短时间顶部显示Toast提示框
     *
     * @param msg     消息
     */
    public static void top(final String msg, final Context context) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast toast = makeToast(context, msg, LENGTH_SHORT);
                    toast.setText(msg);
                    toast.setDuration(LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP, 0, 0);
                    toast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 长时间顶部显示Toast提示框
     *
     * @param msg     消息
     */
    public static void topL(final String msg, final Context context) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast toast = makeToast(context, msg, LENGTH_LONG);
                    toast.setText(msg);
                    toast.setDuration(LENGTH_LONG);
                    toast.setGravity(Gravity.TOP, 0, 0);
                    toast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 短时间自定义View显示Toast提示框
     * 自定义view
     *
     * @param view    view
     * @param msg     消息
     */
    public static void view(final View view, final String msg, final Context context) {

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast toast = makeToast(context, msg, LENGTH_SHORT);
                    // With TOP and RIGHT gravity, the offsets put the toast 12 px in from the
                    // right edge and 40 px below the top.
                    toast.setGravity(Gravity.TOP | Gravity.RIGHT, 12, 40);
                    toast.setDuration(LENGTH_SHORT);
                    // The custom view replaces the toast's default text view, so msg is not shown.
                    toast.setView(view);
                    toast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 长时间自定义View显示Toast提示框
     * 自定义view
     *
     * @param view    view
     * @param msg     消息
     */
    public static void viewL(final View view, final String msg, final Context context) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The toast is created as short, but setDuration then changes it to
                    // LENGTH_LONG, and that later value is the one that applies.
                    Toast toast = makeToast(context, msg, LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP | Gravity.RIGHT, 12, 40);
                    toast.setDuration(LENGTH_LONG);
                    toast.setView(view);
                    toast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 将执行链路放置到Ui线程中
     */
    private static void postToMainThread(Runnable runnable) {
        // Posting returns at once, and the toast appears when the main loop runs the Runnable,
        // even when the call already comes from the main thread.
        if (mainHandler != null) {
            mainHandler.post(runnable);
        }
    }

}
