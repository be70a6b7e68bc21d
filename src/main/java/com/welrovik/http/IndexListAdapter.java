/*
 * Renders the home-page tender list. Each row shows a Datainfo02's category, title, area and
 * update time, plus a coloured stripe picked by position. The adapter reads the shared list
 * directly, so its owner changes mList and then calls notifyDataSetChanged. The hosting Fragment
 * must be attached, because both inflation and drawable loading go through its activity.
 */
package com.welrovik.http;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.welrovik.swifthorseproject.R;
import com.welrovik.tools.HttpMethodUtils;

import java.util.List;

public class IndexListAdapter extends BaseAdapter {
    protected RequestQueue queque;
    private String url;
    private final List<Datainfo02> mList;
    Boolean isBoolean = true;
    /**
     * The row layouts and stripe drawables are taken from this fragment's current activity on
     * every getView call.
     */
    private final Fragment mFragment;

    /**
     * mList must not be null and is kept by reference, so later changes to it show after
     * notifyDataSetChanged.
     */
    public IndexListAdapter(Fragment fragment, List<Datainfo02> mList) {
        super();
        this.mFragment = fragment;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever rows shift.
        return position;
    }

    //定义颜色切换
    private final int[] mLeftColors = new int[]{
            R.drawable.icon_color_1,
            R.drawable.icon_color_2,
            R.drawable.icon_color_3,
            R.drawable.icon_color_4};

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        System.out.println("--------->" + HttpMethodUtils.myCollectmap.size());
        // A new row is inflated on every call; the fragment must be attached here, or
        // getActivity() is null.
        View view = LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.activity_shouyer_item, null);
        // Views are looked up again in every freshly inflated row, since no view holder is kept.
        ImageView iv_silde = (ImageView) view.findViewById(R.id.iv_slide);
        TextView title = (TextView) view.findViewById(R.id.tv_search_reuslt_title);
        TextView address = (TextView) view.findViewById(R.id.tv_search_reuslt_address);
        TextView date = (TextView) view.findViewById(R.id.tv_search_reuslt_date);

        TextView type = (TextView) view.findViewById(R.id.tv_search_reuslt_type);

        // catid is shown as it comes, so the category text is whatever the server sent.
        type.setText(mList.get(position).getCatid());

        title.setText(mList.get(position).getTitle());
        address.setText(mList.get(position).getArea());
        date.setText(mList.get(position).getUptime());
        // Colours cycle every four rows: position 5 uses index 1, icon_color_2.
        iv_silde.setBackgroundDrawable(mFragment.getActivity().getResources().getDrawable(mLeftColors[position % 4]));
        return view;
    }
}
