/*
 * Receives the outcome of Constants.RequestUrlGet: the parsed JSON answer, or the Volley error,
 * whose networkResponse carries the status and body when the server answered.
 */
package interfaces;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface RequestCallBack {
    void Response(JSONObject response);

    void Error(VolleyError error);
}
