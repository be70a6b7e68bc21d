/*
 * Builds a navigation bar by inflating a layout with a left button, a centre title and a right
 * button. It sets their text, backgrounds and visibility from XML attributes or from setters, and
 * forwards taps to one listener with a code saying which part was tapped. The constructor reads
 * the attributes into fields first, and initContent then applies those fields to the views, so the
 * fields must be filled before initContent runs. Each show step attaches a fresh
 * NavViewItemClickListener, which looks up the registered listener only at click time, so the
 * listener may be set after construction.
 */
package com.welrovik.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovik.swifthorseproject.R;

import org.apache.commons.lang3.StringUtils;

/**
 * implements navigation bar component
 * 
 */
public class NavigationView extends LinearLayout
{

    /**
     * Codes passed as which to onNavViewItemClick: 0 for the left button, 1 for the title and 2
     * for the right button.
     */
    public static final int ACTION_LEFT = 0;
    public static final int ACTION_CENTER = 1;
    public static final int ACTION_RIGHT = 2;

    private String strBtnLeft, strBtnRight, strTitle;
    private int leftDrawable, rightDrawable, backgroundDrawable;
    private boolean isShowBtnLeft = false;

    private Button btnLeft, btnRight;
    private TextView tvTitle;

    private LinearLayout container;

    private OnNavViewItemClickListener navViewItemClickListener;

    public NavigationView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Inflating with attachToRoot true puts the layout inside this view. container is its
        // inner bar; it takes the background and holds the three children.
        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_nav_bar, this, true).findViewById(R.id.ll_nav_bar_container);
        initAttributes(attrs);
        initContent();
    }

    public void setOnNavViewItemClickListener(OnNavViewItemClickListener navViewItemClickListener)
    {
        this.navViewItemClickListener = navViewItemClickListener;
    }

    public Button getBtnLeft()
    {
        return btnLeft;
    }

    /**
     * Only swaps the stored reference. The new button is not added to the layout, and later
     * setters act on it instead of the inflated one.
     */
    public void setBtnLeft(Button btnLeft)
    {
        this.btnLeft = btnLeft;
    }

    public Button getBtnRight()
    {
        return btnRight;
    }

    public void setBtnRight(Button btnRight)
    {
        this.btnRight = btnRight;
    }

    public TextView getTvTitle()
    {
        return tvTitle;
    }

    public void setTvTitle(TextView tvTitle)
    {
        this.tvTitle = tvTitle;
    }

    public String getBtnLeftText()
    {
        return strBtnLeft;
    }

    /**
     * Changes only the text. Visibility is governed by setShowBtnLeft.
     */
    public void setBtnLeftText(String strBtnLeft)
    {
        this.strBtnLeft = strBtnLeft;
        if (strBtnLeft != null)
        {
            btnLeft.setText(strBtnLeft);
        }
    }

    public String getBtnRightText()
    {
        return strBtnRight;
    }

    /**
     * A blank value leaves the right button as it is, so this setter does not hide a button
     * already shown.
     */
    public void setBtnRightText(String strBtnRight)
    {
        this.strBtnRight = strBtnRight;
        prepareToShowBtnRight();
    }

    public String getTitleText()
    {
        return strTitle;
    }

    public void setTitleText(String strTitle)
    {
        this.strTitle = strTitle;
        initTitle();
    }

    public int getLeftDrawable()
    {
        return this.leftDrawable;
    }

    /**
     * A resource id of 0 makes Android remove the button's background.
     */
    public void setLeftDrawable(int leftDrawable)
    {
        this.leftDrawable = leftDrawable;
        btnLeft.setBackgroundResource(leftDrawable);
    }

    public int getRightDrawable()
    {
        return this.rightDrawable;
    }

    public void setRightDrawable(int rightDrawable)
    {
        this.rightDrawable = rightDrawable;
        btnRight.setBackgroundResource(rightDrawable);
    }

    public boolean isShowBtnLeft()
    {
        return isShowBtnLeft;
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden button's space in the layout.
     */
    public void setShowBtnLeft(boolean isShowBtnLeft)
    {
        this.isShowBtnLeft = isShowBtnLeft;
        if (isShowBtnLeft)
        {
            prepareToShowBtnLeft();
        }
        else
        {
            btnLeft.setVisibility(View.INVISIBLE);
        }
    }

    public int getBackgroundDrawable()
    {
        return this.backgroundDrawable;
    }

    public void setBackgroundDrawable(int backgroundDrawable)
    {
        this.backgroundDrawable = backgroundDrawable;
        container.setBackgroundResource(this.backgroundDrawable);
    }

    /**
     * With null attributes initAttributes reads nothing. The bar therefore uses the default
     * background, keeps both buttons hidden and leaves the title unset.
     */
    public NavigationView(Context context)
    {
        this(context, null);
        initContent();
    }

    private void initAttributes(AttributeSet attributeSet)
    {
        if (attributeSet != null)
        {
            Context context = getContext();
            // The indices read below are positions in this array, not attribute ids, so reordering
            // the array means renumbering every getter. Missing attributes give null text, id 0
            // and false.
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, new int[] { R.attr.btn_left_text, R.attr.btn_right_text, R.attr.tv_title_text, R.attr.left_drawable, R.attr.right_drawable, R.attr.background_drawable, R.attr.left_show });

            CharSequence left = typedArray.getText(0);
            CharSequence right = typedArray.getText(1);
            CharSequence title = typedArray.getText(2);
            leftDrawable = typedArray.getResourceId(3, 0);
            rightDrawable = typedArray.getResourceId(4, 0);
            backgroundDrawable = typedArray.getResourceId(5, 0);
            isShowBtnLeft = typedArray.getBoolean(6, false);
            typedArray.recycle();
            if (left != null)
            {
                strBtnLeft = left.toString();
            }
            if (right != null)
            {
                strBtnRight = right.toString();
            }
            if (title != null)
            {
                strTitle = title.toString();
            }
        }
    }

    private void initContent()
    {
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.color.transparent);

        // A backgroundDrawable of 0 means the attribute was absent, so the default top_nav_bg is
        // used.
        if (backgroundDrawable > 0)
        {
            container.setBackgroundResource(backgroundDrawable);
        }
        else
        {
            container.setBackgroundResource(R.drawable.top_nav_bg);
        }

        btnLeft = (Button) container.findViewById(R.id.btn_nav_bar_left);
        // Both buttons start hidden and are made visible only by the prepare methods: the left one
        // when left_show is true, and the right one when its text is not blank.
        btnLeft.setVisibility(View.INVISIBLE);

        if (isShowBtnLeft)
        {
            prepareToShowBtnLeft();
        }

        tvTitle = (TextView) container.findViewById(R.id.tv_nav_bar_title);
        initTitle();

        btnRight = (Button) container.findViewById(R.id.btn_nav_bar_right);
        btnRight.setVisibility(View.INVISIBLE);

        prepareToShowBtnRight();
    }

    private void prepareToShowBtnRight()
    {
        // isNotBlank rejects null, empty and whitespace-only text, so a value of "  " keeps the
        // button hidden.
        if (StringUtils.isNotBlank(strBtnRight))
        {
            btnRight.setText(strBtnRight);
            btnRight.setVisibility(View.VISIBLE);
            btnRight.setOnClickListener(new NavViewItemClickListener(this, btnRight, ACTION_RIGHT));
            if (rightDrawable != 0)
            {
                btnRight.setBackgroundResource(rightDrawable);
            }
        }
    }

    private void initTitle()
    {
        // A blank title keeps whatever text the layout has and gets no click listener.
        if (StringUtils.isNotBlank(strTitle))
        {
            tvTitle.setText(strTitle);
            tvTitle.setOnClickListener(new NavViewItemClickListener(this, tvTitle, ACTION_CENTER));
        }
    }

    private void prepareToShowBtnLeft()
    {
        // Unlike the right button, the left one is shown even when its text is null.
        btnLeft.setText(strBtnLeft);
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setOnClickListener(new NavViewItemClickListener(this, btnLeft, ACTION_LEFT));
        if (leftDrawable != 0)
        {
            btnLeft.setBackgroundResource(leftDrawable);
        }
    }

    /**
     * Static, so it holds only the explicit source reference. It forwards the view given at
     * construction together with the which code.
     */
    private static class NavViewItemClickListener implements View.OnClickListener
    {
        private NavigationView source;
        private View v;
        private int which;

        public NavViewItemClickListener(NavigationView source, View v, int which)
        {
            this.source = source;
            this.v = v;
            this.which = which;
        }

        @Override
        public void onClick(View v)
        {
            // A tap before any listener is registered is ignored.
            if (source.navViewItemClickListener != null)
            {
                source.navViewItemClickListener.onNavViewItemClick(source, this.v, which);
            }
        }

    }

    public interface OnNavViewItemClickListener
    {
        void onNavViewItemClick(NavigationView navView, View v, int which);
    }

}
