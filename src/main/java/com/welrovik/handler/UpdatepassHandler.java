/*
 * Handles the change-password response: after the base success step, it reads the "status" string
 * from the JSON reply and passes it to UpdatapassWord.
 */
package com.welrovik.handler;

import com.welrovik.http.AbstractHttpHandler;
import com.welrovik.swifthorseproject.UpdatapassWord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class UpdatepassHandler extends AbstractHttpHandler<UpdatapassWord> {

    public UpdatepassHandler(UpdatapassWord activity, String waittingMessage) {
        super(activity, waittingMessage);
    }

    @Override
    public void onSuccess(Object jsonStr) {
        super.onSuccess(jsonStr);
        try {
            JSONObject object = new JSONObject(jsonStr.toString());
            System.out.println(jsonStr.toString());
            // getString throws JSONException when "status" is missing, so a reply without it takes
            // the error path.
            activity.onResponseSuccess(object.getString("status"));
        } catch (JSONException e) {
            e.printStackTrace();
            // Parse failures go through the handler's own onError, so the activity gets no status
            // call.
            onError(e);
        }

    }

}
