/*
 * Sends JSON and multipart POST requests through the shared HttpFacade client and turns each JSON
 * reply into a JsonResultEntity holding its code, message and raw body. doPost is the common path:
 * getServerList and both getServerObject overloads call it. On the success code they read the
 * "datas" object from the raw body and use Gson to map one key of it into the class of a sample
 * instance. doPost also keeps shared static state: it replaces imgPrefix whenever a reply carries
 * one, and on the session-expired code it clears the stored login and shows a dialog leading to
 * the login screen. uploadImage builds its own multipart request and parses the reply like doPost,
 * without those side effects. Errors are logged and caught, so callers get a possibly half-filled
 * entity rather than an exception, except that uploadImage returns null for a missing file.
 */
package com.prilalor.lib.net;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.prilalor.lib.BaseApplication;
import com.prilalor.lib.R;
import com.prilalor.lib.bean.BaseEntity;
import com.prilalor.lib.bean.JsonResultEntity;
import com.prilalor.lib.common.JsonKeyConstant;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.ui.widget.VCustomDialog;
import com.prilalor.lib.utils.LogUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

public class ServerUtils {

    /**
     * imgPrefix 访问文件服务器的地址（外网），服务器返回时会被更新
     */
    public static String imgPrefix = "http://www.appserver.example:7070";
    /**
     * Holds the latest session-expired dialog; it is replaced on each session-expired reply, and
     * the click handler dismisses whatever dialog this field holds at the moment of the click.
     */
    public static VCustomDialog vCustomDialog;

    /**
     * Sends a POST request to the specified URL with the specified arguments.
     *
     * @param url       服务器的url路径
     * @param jsonParam 请求参数以Json字符串填充
     * @return the return data
     */
    public synchronized static JsonResultEntity<String> doPost(final String url,
                                                              JSONObject jsonParam) {

        // doPost is synchronized on the class, so concurrent callers, the getServer methods
        // included, send one request at a time; the parameters are added only to the logged text,
        // while the request goes to the bare url.
        String reqUrl = url;
        if (jsonParam != null) {
            reqUrl += "  jsonParam: " + jsonParam.toString();
        }

        LogUtils.printLogHurley(Log.ERROR, tag, reqUrl);

        // Returned even on failure; code, message and data are set in that order, so a reply that
        // throws part-way leaves the later fields at the entity's defaults.
        JsonResultEntity<String> jsonResultEntity = new JsonResultEntity<String>();
        try {

            String jsonStr = null;
            HttpPost httpPost = null;

            HttpFacade httpclient = HttpFacade.getInstance(BaseApplication
                    .getInstance());

            // 上传json
            httpPost = new HttpPost(url);
            // Without parameters the POST goes out with no body.
            if (jsonParam != null) {
                httpPost.setEntity(new StringEntity(jsonParam.toString(),
                        "utf-8"));
            }

            // A null ResponseData leaves jsonStr null, which takes the empty-reply branch below.
            ResponseData resData = httpclient.sendRequest(httpPost);

            if (resData != null)
                jsonStr = resData.getResponseStr();

            if (jsonStr != null) {
                LogUtils.printLogHurley(Log.INFO, tag, jsonStr);

                // "code" and "message" are read with getString, which throws a JSONException if
                // either is absent; the catch below logs it and returns the entity with whatever
                // was set so far.
                JSONObject jsonObject = new JSONObject(jsonStr);
                jsonResultEntity.setCode(jsonObject.getString("code"));
                jsonResultEntity.setMessage(jsonObject.getString("message"));
                // isNull is true for both a missing key and an explicit JSON null, so imgPrefix
                // changes only when the reply gives a real value, and the new value then holds for
                // every later caller.
                if (!jsonObject.isNull("imgPrefix")) {
                    imgPrefix = jsonObject.getString("imgPrefix");
                }
                // The whole reply text is kept, not just its data part, because the getServer
                // methods reparse it to reach "datas".
                jsonResultEntity.setData(jsonStr);
                // A reply whose code equals c_success goes to the hook, one equal to c_999998 logs
                // the user out, and any other code is returned to the caller untouched.
                if (JsonKeyConstant.c_success.equals(jsonResultEntity.getCode())) {
                    // 成功
                    execManagementError(jsonResultEntity);
                } else if (JsonKeyConstant.c_999998.equals(jsonResultEntity.getCode())) {
                    // The login flag and session id are cleared before the dialog is posted, so
                    // the stored session is gone even if the dialog never shows.
                    LocalSharedPreferences.setPreferenBoolean(
                            BaseApplication.application, LocalSharedPreferences.LOGIN_STATE, false); // 登陆状态false
                    LocalSharedPreferences.setPreferenStr(
                            BaseApplication.application, LocalSharedPreferences.SESSIONID, ""); // 清空sessionID

                    // The dialog is built on the current activity's UI thread, as Android views
                    // require; posting returns at once, so doPost returns its entity before the
                    // dialog appears.
                    BaseApplication.currentActivity
                            .runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    vCustomDialog = new VCustomDialog(
                                            BaseApplication.currentActivity,
                                            new VCustomDialog.DialogClick() {

                                                @Override
                                                public void onClick(View v) {
                                                    vCustomDialog.dismiss();
                                                    // Opens the activity class of BaseApplication.login;
                                                    // FLAG_ACTIVITY_NEW_TASK is needed because the
                                                    // intent is started from the application context,
                                                    // not from an activity.
                                                    Intent intent = new Intent(
                                                            BaseApplication.currentActivity,
                                                            BaseApplication.login
                                                                    .getClass());
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    BaseApplication.application
                                                            .startActivity(intent);
                                                }

                                                // Cancel does nothing here; the stored session stays
                                                // cleared either way.
                                                @Override
                                                public void onCancelClick(
                                                        View v) {
                                                }
                                            });
                                    vCustomDialog
                                            .setCusContent(BaseApplication.currentActivity
                                                    .getResources()
                                                    .getString(
                                                            R.string.login_overdue_hint));
                                    vCustomDialog.show();
                                }
                            });

                }

            } else {
                // Reached when there was no ResponseData or it held no response string.
                LogUtils.printLogHurley(Log.ERROR, "", "返回数据为空！");
            }

        } catch (Exception e) {
            // Network and JSON errors end here, so doPost does not throw to its callers.
            LogUtils.printLogHurley(Log.ERROR, tag,
                    "exec doPost ... " + LogUtils.getErrorMessage(e));

        } finally {
            // Runs after every request, successful or not, while the class lock is still held.
            HttpFacade.cleanHttpClient();
        }

        return jsonResultEntity;
    }

    /**
     * Called by doPost and uploadImage for replies with the success code; its empty body leaves
     * the entity as it is.
     */
    public static void execManagementError(
            JsonResultEntity<String> jsonResultEntity) {
        // 目前不做任何处理
    }

    /**
     * Log tag shared by doPost and the getServer methods; uploadImage uses it only when logging
     * exceptions.
     */
    private final static String tag = "---- case in ServerUtils ----";

    /**
     * Sends a POST request to the specified URL with the specified arguments.
     * 兼容多条数据
     *
     * @param url       服务器的url路径
     * @param jsonParam 请求参数以Json字符串填充
     * @param t         具体实体类
     * @return the return data
     */
    public static <T> JsonResultEntity<List<T>> getServerList(T t, final String url,
                                                              JSONObject jsonParam) {
        // Code and message are copied even when the code is not success, so callers can show the
        // server's message; data is set only on success.
        JsonResultEntity<List<T>> jsonResultEntity = new JsonResultEntity<List<T>>();
        try {
            JsonResultEntity<String> jsonResultStr = doPost(url, jsonParam);
            jsonResultEntity.setCode(jsonResultStr.getCode());
            jsonResultEntity.setMessage(jsonResultStr.getMessage());

            if (JsonKeyConstant.c_success.equals(jsonResultEntity.getCode())) {
                // Reparses the raw body kept by doPost; "datas" must be a JSON object, otherwise
                // the JSONException is caught with code and message already set and data left
                // unset.
                JSONObject datas = new JSONObject(jsonResultStr.getData())
                        .getJSONObject("datas");
                // t is a sample instance used twice: cast to BaseEntity for the key named by
                // getAliases, and its runtime class given to Gson; a t that is not a BaseEntity
                // throws ClassCastException, which is caught and leaves data unset.
                BaseEntity entity = (BaseEntity) t;
                JSONArray jsonArray = datas.getJSONArray(entity
                        .getAliases());
                // Example: an array of three objects under that key yields a list of three
                // instances of t's class in array order; an empty array yields an empty list, not
                // null.
                final int len = jsonArray.length();

                List<T> ts = new ArrayList<T>();
                for (int i = 0; i < len; i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    Gson gson = new Gson();
                    ts.add((T) gson.fromJson(json.toString(), t.getClass()));
                }

                jsonResultEntity.setData(ts);

            }
        } catch (Exception e) {
            LogUtils.printLogHurley(Log.ERROR, tag,
                    LogUtils.getErrorMessage(e));
        }
        return jsonResultEntity;
    }

    /**
     * Sends a POST request to the specified URL with the specified arguments.
     * 兼容单个实体
     *
     * @param url       服务器的url路径
     * @param jsonParam 请求参数以Json字符串填充
     * @param t         具体实体类
     * @return the return data
     */
    public static <T> JsonResultEntity<T> getServerObject(T t, final String url,
                                                          JSONObject jsonParam) {
        JsonResultEntity<T> jsonResultEntity = new JsonResultEntity<T>();
        try {
            // Same flow as getServerList, except the value under the key must be a single JSON
            // object; an array there throws and is caught, leaving data unset.
            JsonResultEntity<String> jsonResultStr = doPost(url, jsonParam);
            jsonResultEntity.setCode(jsonResultStr.getCode());
            jsonResultEntity.setMessage(jsonResultStr.getMessage());

            if (JsonKeyConstant.c_success.equals(jsonResultEntity.getCode())) {
                JSONObject datas = new JSONObject(jsonResultStr.getData())
                        .getJSONObject("datas");
                // The cast both supplies the key and checks that t is a BaseEntity; a failure is
                // caught and leaves data unset.
                BaseEntity entity = (BaseEntity) t;
                JSONObject jsonObject = datas.getJSONObject(entity
                        .getAliases());

                Gson gson = new Gson();
                jsonResultEntity.setData((T) gson.fromJson(jsonObject.toString(),
                        t.getClass()));
            }
        } catch (Exception e) {
            LogUtils.printLogHurley(Log.ERROR, tag,
                    LogUtils.getErrorMessage(e));
        }
        return jsonResultEntity;
    }

    /**
     * Sends a POST request to the specified URL with the specified arguments.
     * 兼容单个实体 2
     *
     * @param url       服务器的url路径
     * @param jsonParam 请求参数以Json字符串填充
     * @param t         具体实体类
     * @return the return data
     */
    public static <T> JsonResultEntity<T> getServerObject(T t, final String url,
                                                          JSONObject jsonParam, String aliasesName) {
        JsonResultEntity<T> jsonResultEntity = new JsonResultEntity<T>();
        try {
            JsonResultEntity<String> jsonResultStr = doPost(url, jsonParam);
            jsonResultEntity.setCode(jsonResultStr.getCode());
            jsonResultEntity.setMessage(jsonResultStr.getMessage());

            if (JsonKeyConstant.c_success.equals(jsonResultEntity.getCode())) {
                JSONObject datas = new JSONObject(jsonResultStr.getData())
                        .getJSONObject("datas");
                // The cast still runs although the key comes from aliasesName, so t must be a
                // BaseEntity here too or data stays unset.
                BaseEntity entity = (BaseEntity) t;
                // The key is taken from aliasesName, not from t, so the same entity class can be
                // read from any key of "datas".
                JSONObject jsonObject = datas.getJSONObject(aliasesName);

                Gson gson = new Gson();
                jsonResultEntity.setData((T) gson.fromJson(jsonObject.toString(),
                        t.getClass()));
            }
        } catch (Exception e) {
            LogUtils.printLogHurley(Log.ERROR, tag,
                    LogUtils.getErrorMessage(e));
        }
        return jsonResultEntity;
    }

    /**
     * 上传图片 图片上传
     *
     * @param url             图片上传地址
     * @param filepath        图片路径
     * @param jsonObjectParam 其他参数（key/value 设置 key/value 值均以 string 形式输入 ）
     * @return the return data
     */
    public static JsonResultEntity<String> uploadImage(final String url,
                                                      final String filepath, JSONObject jsonObjectParam) {
        JsonResultEntity<String> jsonResultEntity = new JsonResultEntity<String>();

        try {

            String jsonStr = null;

            // A missing file returns null rather than an entity, so callers must check for null as
            // well as for the code.
            File file = new File(filepath);
            if (!file.exists()) {
                return null;
            }

            HttpFacade httpclient = HttpFacade.getInstance(BaseApplication
                    .getInstance());
            HttpPost post = new HttpPost(url);
            // The file part is always named "file" and sent as image/jpeg.
            FileBody fileBody = new FileBody(file, "image/jpeg");
            MultipartEntity entity = new MultipartEntity();
            entity.addPart("file", fileBody);
            if (jsonObjectParam != null) {
                String key, value;
                ContentBody contentBody;
                // Each key of jsonObjectParam becomes one UTF-8 text part; getString turns
                // non-string values such as numbers into text.
                for (Iterator<String> keyIter = jsonObjectParam.keys(); keyIter
                        .hasNext(); ) {
                    key = keyIter.next();
                    value = jsonObjectParam.getString(key);
                    contentBody = new StringBody(value, Charset.forName("UTF-8"));
                    entity.addPart(key, contentBody);
                }
            }
            post.setEntity(entity);
            // The flag is true only while sendRequest runs, and is reset even if it throws.
            BaseApplication.upImg = true;
            ResponseData resData;
            try {
                resData = httpclient.sendRequest(post);
            } finally {
                BaseApplication.upImg = false;
            }
            if (resData != null)
                jsonStr = resData.getResponseStr();

            if (jsonStr != null) {
                LogUtils.printLogHurley(Log.INFO, "", jsonStr);

                // Parsed like doPost, but imgPrefix is not updated and the session-expired code
                // gets no special handling.
                JSONObject jsonObject = new JSONObject(jsonStr);
                jsonResultEntity.setCode(jsonObject.getString("code"));
                jsonResultEntity.setMessage(jsonObject.getString("message"));
                jsonResultEntity.setData(jsonStr);
                if (JsonKeyConstant.c_success.equals(jsonResultEntity.getCode())) {
                    // 成功
                    execManagementError(jsonResultEntity);
                }
            } else {
                LogUtils.printLogHurley(Log.ERROR, "", "返回数据为空！");
            }

        } catch (Exception e) {
            // Also catches a failed send after upImg has been reset, so apart from the
            // missing-file case uploadImage always returns an entity.
            LogUtils.printLogHurley(Log.ERROR, tag,
                    LogUtils.getErrorMessage(e));
        }
        return jsonResultEntity;
    }
}
