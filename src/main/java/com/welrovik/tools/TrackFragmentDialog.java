/*
 * Builds a full-screen popup from the dialog_alert_pop_ups layout, centred over the anchor view,
 * and shows it as soon as the object is constructed. The tag decides which of two image buttons is
 * visible, and tapping either one only dismisses the popup. showpopup and dismisspopup work on the
 * window that the constructor built.
 */
package com.welrovik.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.welrovik.swifthorseproject.R;

public class TrackFragmentDialog extends Activity {

    private PopupWindow popupWindow;
    Context mcontext;
    private View mView;
    private String tag;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The fields must be assigned before alertdialog runs, because it reads mcontext, mView and
     * tag.
     */
    public TrackFragmentDialog(Context mcontext, View mView, String tag) {
        super();
        this.mcontext = mcontext;
        this.mView = mView;
        this.tag = tag;
        alertdialog();
    }

    @SuppressLint("NewApi") public void alertdialog() {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.dialog_alert_pop_ups, null);
        ImageView iv_bianji = (ImageView) view.findViewById(R.id.iv_bianji);
        ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_deletes);
        iv_bianji.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // popupWindow is assigned further down in alertdialog, before the popup is shown,
                // so it is set by the time a click can arrive.
                popupWindow.dismiss();
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Calling equals on the literal means a null tag takes the else branch and shows the edit
        // image.
        if ("holpers".equals(tag)) {
            iv_bianji.setVisibility(View.GONE);
            iv_delete.setVisibility(View.VISIBLE);
        }
        else {
            iv_bianji.setVisibility(View.VISIBLE);
            iv_delete.setVisibility(View.GONE);
        }
        // A width and height of -1 are MATCH_PARENT, so the popup fills the window; true makes it
        // focusable.
        popupWindow = new PopupWindow(view, -1, -1, true);
        popupWindow.setTouchable(true);
        // 点击蒙版popupwindow消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
    }

    public void showpopup(){
        popupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
    }
    public void dismisspopup() {
        // This guard makes dismissal a no-op when the popup is already hidden, so repeated calls
        // are harmless.
        if (popupWindow.isShowing()) popupWindow.dismiss();
    }
}
