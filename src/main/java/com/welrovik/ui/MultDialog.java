/*
 * Shows a multi-choice AlertDialog and, when the user confirms, hands the checked rows to a
 * listener as MultiChoseModel entries, each with sign, the row index and the row text.
 * initMultDialog must run before showMultiDialog because the dialog is built from the fields it
 * stores. setOnWindowItemClickListener must be called before the user presses confirm, because the
 * confirm handler calls the listener without a null check.
 */
package com.welrovik.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListView;

import com.welrovik.model.MultiChoseModel;

import java.util.ArrayList;

/**
 * 多选dialog的自定义
 */
public class MultDialog
{
    private Context                         context;
    /**
     * Holds the created dialog. It is null until showMultiDialog runs, so dialogDismission works
     * only after that call.
     */
    private AlertDialog                     builder;

    // 用于lv获得check
    private ListView                        lv;

    private String                          title;
    private int                             sign;
    private String[]                        items;
    private boolean[]                       choseStates;
    // 返回结果集
    private ArrayList<MultiChoseModel>      returnList;
    private OnWindowItemClickListener       onWindowItemClickListener;

    public MultDialog()
    {

    }

    /**
     * 获取变量
     * 
     * @param context
     * @param title
     * @param sign
     * @param items
     * @param choseStates
     */
    public void initMultDialog(Context context, String title, int sign, String[] items, boolean[] choseStates)
    {
        this.context = context;
        this.title = title;
        this.sign = sign;
        this.items = items;
        this.choseStates = choseStates;
        // Only this call starts a new result list. Each confirm appends to the same list.
        this.returnList = new ArrayList<MultiChoseModel>();
    }

    /**
     * 显示dialog
     */
    public void showMultiDialog()
    {
        builder = new AlertDialog.Builder(context)
            .setTitle(title)
            .setMultiChoiceItems(items, choseStates, new DialogInterface.OnMultiChoiceClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked)
                {}
            })
            .setPositiveButton("确定", new DialogInterface.OnClickListener()
            {

                // 当确定后触发
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // Walks every row index and asks the ListView for its checked positions, which
                    // report false for rows never checked. With items {"A","B","C"} and rows 0 and
                    // 2 checked, the entries (sign,0,"A") and (sign,2,"C") are added.
                    for (int i = 0; i < items.length; i++)
                    {
                        if (lv.getCheckedItemPositions().get(i))
                        {
                            returnList.add(new MultiChoseModel(sign, i, items[i]));
                        }
                    }
                    onWindowItemClickListener.onWindowItemClick(returnList);
                }
            }).setNegativeButton("取消", null).create();
        // The list view exists once create() has run, so it is captured here before show. The
        // confirm handler reads the checks from it.
        lv = builder.getListView();
        builder.show();
    }

    public void dialogDismission()
    {
        builder.dismiss();
    }

    public void setOnWindowItemClickListener(OnWindowItemClickListener onWindowItemClickListener)
    {
        this.onWindowItemClickListener = onWindowItemClickListener;
    }

    public interface OnWindowItemClickListener
    {
        void onWindowItemClick(ArrayList<MultiChoseModel> response);
    }

}
