/*
 * Renders JingxuanBean rows showing type, title, region, update time and jzjd text, with a
 * favourite star that toggles on the server when tapped. The shared HttpMethodUtils.myCollectmap
 * holds the content ids treated as favourited. getView reads that map to pick the star image. A
 * tap adds the id before sending the add request and removes it again if the add fails. A cancel
 * request removes the id only when it succeeds. Requests run on one lazily created Volley queue
 * and only when LOGIN_KEY is not blank.
 */
package com.welrovik.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.welrovik.swifthorseproject.R;
import com.welrovik.tools.HttpMethodUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Use to show listview's javabean
 *
 */

public class NormalAdapter extends BaseAdapter {
    /**
     * Set by each click to either the add or the cancel URL and read straight away to build that
     * click's request.
     */
    private String url;
    private List<JingxuanBean> mList;
    private Context mContext;

    public NormalAdapter(List<JingxuanBean> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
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
        return position;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup partent) {
        // A new row is inflated on every call and convertView is not reused, so no holder is kept.
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_jingxuan_item, null);
        ImageView iv_collect = (ImageView) view.findViewById(R.id.iv_jingtong_connect);//收藏
        TextView jzjd = (TextView) view.findViewById(R.id.tv_jzj);//截至金额;
        TextView title = (TextView) view.findViewById(R.id.tv_jingtong_title);//标题
        TextView address = (TextView) view.findViewById(R.id.area_name);//地区
        TextView date = (TextView) view.findViewById(R.id.tv_search_reuslt_date);//日期
        TextView type = (TextView) view.findViewById(R.id.tv_search_reuslt_type);//类型
        type.setText(mList.get(position).getLb());
        title.setText(mList.get(position).getTitle());
        address.setText(mList.get(position).getDqname());
        date.setText(mList.get(position).getUpdatetime());
        jzjd.setText(mList.get(position).getJzjd());

        //从获取的id     contentId 的值 与自己搜藏表(map)里面对比
        String userItemId = mList.get(position).getContentId();
        // A row counts as favourited if its content id is in the shared map or its bean was marked
        // clicked by an earlier successful add. Both branches attach the same listener, which
        // decides add or cancel itself at click time.
        if (checkmyCollectId(userItemId) || mList.get(position).isClick()) {
            System.out.println("--------->已收藏");
            iv_collect.setBackgroundResource(R.drawable.iv_collect);
            iv_collect.setOnClickListener(new CollectListen(position));
        } else {
            System.out.println("--------->未收藏");
            iv_collect.setBackgroundResource(R.drawable.iv_discollection);
            iv_collect.setOnClickListener(new CollectListen(position));
        }

        return view;
    }

    /**
     * Keeps the row position so the click can find its bean and content id.
     */
    class CollectListen implements View.OnClickListener {
        private int position;

        CollectListen(int pos) {
            position = pos;
        }

        @Override
        public void onClick(final View v) {
            // num - 1 is just position again: for position 3, num is 4 and the id is read from
            // index 3.
            final int num = position + 1;
            final String id = mList.get(num - 1).getContentId();
            final String collectUrl = HttpMethodUtils.address("http://www.tender-portal.example/httpget/webservice/add_to_favorites.jsp?key=") + HttpMethodUtils.LOGIN_KEY + "&favoritesid=" + id;
            final String cancelCollectUrl = HttpMethodUtils.address("http://www.tender-portal.example/httpget/webservice/del_favorites.jsp?key=") + HttpMethodUtils.LOGIN_KEY + "&favoritesids=" + id;
            Log.e("AAA", "" + position);
            // reg true means this click cancels a favourite; it flips to false for an add.
            boolean reg = true;
            System.out.println("__----begin:" + HttpMethodUtils.myCollectmap.size());
            // The map, not the star image, decides the action. An id already in the map is
            // cancelled, and the star switches to the empty image before the server answers.
            if (checkmyCollectId(id)) {
                v.setBackgroundResource(R.drawable.iv_discollection);
                url = cancelCollectUrl;
            } else {
                // The id is added before the request is sent, so a second tap sees it as
                // favourited and sends a cancel. Every failing path below removes it again.
                HttpMethodUtils.myCollectmap.put(id, id);
                System.out.println();
                reg = false;
                url = collectUrl;
            }
            // A final copy, so the anonymous response listeners can read which action this click
            // started.
            final boolean statusReg = reg;
            // With a blank LOGIN_KEY no request is sent: an add is rolled back and the user is
            // asked to log in.
            if (StringUtils.isNotBlank(HttpMethodUtils.LOGIN_KEY)) {
                // The queue is created on the first logged-in click and then shared by all rows.
                if (queque == null) {
                    queque = Volley.newRequestQueue(mContext);
                }
                JsonObjectRequest request = new JsonObjectRequest(url, null,
                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // Only status "200" counts as success. A missing status field
                                    // throws JSONException, which is only printed and leaves the
                                    // map as it was before the response.
                                    if (response.getString("status").equals("200")) {
                                        if (statusReg) {
                                            Toast.makeText(mContext, "取消收藏",
                                                    Toast.LENGTH_SHORT).show();
                                            // A successful cancel removes the id by key, then
                                            // deleteMap drops any other entry whose value equals
                                            // it.
                                            HttpMethodUtils.myCollectmap.remove(id);
                                            v.setBackgroundResource(R.drawable.iv_discollection);
                                            mList.get(position).setClick(false);
                                            deleteMap(id);
                                        } else {
                                            Toast.makeText(mContext, "收藏成功",
                                                    Toast.LENGTH_SHORT).show();
                                            v.setBackgroundResource(R.drawable.iv_collect);
                                            // Marking the bean clicked keeps the star filled when
                                            // the row is redrawn, even if the map entry later goes
                                            // away.
                                            mList.get(position).setClick(true);
                                            System.out.println("mList.get(position).setClick的值ture");
                                        }
                                    } else if (!statusReg && !response.getString("status").equals("-2")) {
                                        HttpMethodUtils.myCollectmap.remove(id);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        },

                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError arg0) {
                                // On a network error only an add is rolled back. A cancel leaves
                                // the id in the map even though the star already shows empty.
                                Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT)
                                        .show();
                                if (!statusReg) {
                                    HttpMethodUtils.myCollectmap.remove(id);
                                }
                            }
                        });

                queque.add(request);
            } else {
                if (!statusReg) {
                    HttpMethodUtils.myCollectmap.remove(id);
                }
                Toast.makeText(mContext, "请登录", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * One queue per adapter, shared by every click listener it creates.
     */
    private RequestQueue queque;

    //删除被取消收藏的contentId
    private void deleteMap(String id) {
        // Removes through the iterator, so deleting while traversing does not throw
        // ConcurrentModificationException. Every entry whose value equals id is removed, not just
        // the first.
        Set<Entry<String, String>> mm = HttpMethodUtils.myCollectmap.entrySet();
        Iterator<Entry<String, String>> it = mm.iterator();
        while (it.hasNext()) {
            Entry<String, String> entry = it.next();
            String value = entry.getValue().toString();
            System.out.println("-------------------------------->" + value);
            if (id.equals(value)) {
                it.remove();
            }
        }
    }

    //此方法用于匹对收藏表的contentId
    private boolean checkmyCollectId(String myCollectID) {
        // Scans values rather than looking up a key. Because ids are stored as both key and value
        // here, the result equals a key lookup for those entries. A null myCollectID or null value
        // throws only if the map is non-empty, and is then printed and treated as not favourited.
        try {
            Set<Entry<String, String>> mm = HttpMethodUtils.myCollectmap
                    .entrySet();
            Iterator<Entry<String, String>> it = mm.iterator();
            while (it.hasNext()) {
                Entry<String, String> entry = it.next();
                String value = entry.getValue().toString();
                System.out.println("-------------------------------->" + value);
                if (myCollectID.equals(value)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


}
