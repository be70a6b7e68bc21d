/*
 * Fills the list inherited from AbstractChoicePopWindow with a MultiChoicAdapter built from the
 * initial flags. It exposes that adapter's selection as a boolean array.
 */
package com.welrovik.ui;

import android.content.Context;
import android.view.View;

import com.welrovik.swifthorseproject.R;

import java.util.List;

/**
 * 多选框PopWindow
 */
public class MultiChoicePopWindow extends AbstractChoicePopWindow
{
    private MultiChoicAdapter<String> mMultiChoicAdapter;

    public MultiChoicePopWindow(Context context, View RootView, List<String> list, boolean[] flag)
    {
        super(context, RootView, list);
        // Runs after the super constructor, so mContext, mListView and mList are already set.
        initData(flag);
    }

    protected void initData(boolean[] flag)
    {
        // 实例化自定义的MultiChoicAdapter
        mMultiChoicAdapter = new MultiChoicAdapter<String>(mContext, mListView, mList, flag, R.drawable.selector_checkbox1);
        mListView.setAdapter(mMultiChoicAdapter);
        // The same adapter also serves as the row click listener, so row taps go to it.
        mListView.setOnItemClickListener(mMultiChoicAdapter);
    }

    // 返回选中的信息---调用MultiChoicAdapter中的函数
    public boolean[] getSelectItem()
    {

        return mMultiChoicAdapter.getSelectItem();
    }
}
