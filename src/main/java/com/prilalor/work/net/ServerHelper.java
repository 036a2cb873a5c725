/*
 * Wraps the app's server calls. Each one builds a JSON request body, posts it through ServerUtils
 * to an address from ServerInterfaces, and copies the response code and message into a typed
 * JsonResultEntity. Only when that code equals JsonKeyConstant.c_success is the raw response text
 * parsed and its "datas" object read, for a single string or a Gson-mapped bean; the list queries
 * hand all parsing to ServerUtils.getServerList. The methods that wrap the result themselves catch
 * any exception, log it and still return their entity, so callers must check the code, since data
 * stays null on failure.
 */
package com.prilalor.work.net;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prilalor.lib.bean.JsonResultEntity;
import com.prilalor.lib.common.JsonKeyConstant;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.common.PushSet;
import com.prilalor.lib.net.ServerUtils;
import com.prilalor.lib.utils.LogUtils;
import com.prilalor.work.AppApplication;
import com.prilalor.work.bean.InformationEntity;
import com.prilalor.work.bean.OrderEntity;
import com.prilalor.work.bean.OrderHistoryEntity;
import com.prilalor.work.bean.StaffInfoEntity;
import com.prilalor.work.bean.UserInfoEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHelper implements ServerInterfaces {
    /**
     * Created lazily on the first getInstance call and then reused. It is typed as the interface,
     * so callers see only the ServerInterfaces methods.
     */
    private static ServerInterfaces instance = null;
    /**
     * Log tag passed to LogUtils from every catch block below.
     */
    private final String tag = "---- case in ServerHelper ----";

    public static ServerInterfaces getInstance() {
        if (instance == null) {
            instance = new ServerHelper();
        }
        return instance;
    }

    @Override
    public JsonResultEntity<List<OrderEntity>> queryStaffOrder(String oneDay) {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("oneDay", oneDay);
        } catch (JSONException e) {
            // A failed put is only printed, and the request still goes out with whatever body was
            // built.
            e.printStackTrace();
        }
        // ServerUtils.getServerList does the posting and list parsing and builds the result; it
        // gets a new OrderEntity instance alongside the endpoint and body.
        return ServerUtils.getServerList(new OrderEntity(), queryStaffOrder, jsonParam);
    }

    @Override
    public JsonResultEntity<String> orderUpdateState(long orderId) {
        JsonResultEntity<String> jsonResultEntity = new JsonResultEntity<String>();
        try {
            String url = ServerInterfaces.orderUpdateState;
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("orderId", orderId);
            JsonResultEntity<String> jsonResultStr = ServerUtils.doPost(url, jsonParam);
            // Code and message are copied before any parsing, so they are kept even if reading
            // "datas" below throws.
            jsonResultEntity.setCode(jsonResultStr.getCode());
            jsonResultEntity.setMessage(jsonResultStr.getMessage());
            if (JsonKeyConstant.c_success.equals(jsonResultEntity.getCode())) {
                // getData holds the raw response text. getJSONObject throws when "datas" is
                // absent, and the catch then leaves data null while the success code stays set.
                JSONObject jsonDatas = new JSONObject(jsonResultStr.getData()).getJSONObject("datas");
                // The result data is the order's "state" field as text.
                jsonResultEntity.setData(jsonDatas.getString("state"));
            }
        } catch (Exception e) {
            LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
        }
        return jsonResultEntity;
    }

    @Override
    public JsonResultEntity<List<OrderHistoryEntity>> queryStaffOrderHistory(int pageSize, long newId) {

        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("pageSize", pageSize);
            jsonParam.put("newId", newId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // pageSize and newId are sent unchanged; the paging itself is not done here.
        return ServerUtils.getServerList(new OrderHistoryEntity(), queryStaffOrderHistory, jsonParam);
    }

    @Override
    public JsonResultEntity<UserInfoEntity> userLogin(UserInfoEntity userInfo) {
        JsonResultEntity<UserInfoEntity> jsonResultEntity = new JsonResultEntity<UserInfoEntity>();
        try {
            String url = ServerInterfaces.userLogin;
            JSONObject json = new JSONObject();
            json.put("phone", userInfo.getAccount());
            json.put("code", userInfo.getCode());

            //保存原来sessionId
            String sessionId = LocalSharedPreferences.getSessionID(AppApplication.application);
            //先将以前的sessionid清空
            LocalSharedPreferences.setPreferenStr(AppApplication.application, LocalSharedPreferences.SESSIONID, "");

            JsonResultEntity<String> jsonResultStr = ServerUtils.doPost(url, json);
            jsonResultEntity.setCode(jsonResultStr.getCode());
            jsonResultEntity.setMessage(jsonResultStr.getMessage());
            if (JsonKeyConstant.c_success.equals(jsonResultEntity.getCode())) {
                // The alias is set for a non-null, non-empty account before "datas" is parsed, so
                // it is set even when the user object is missing or parsing then fails.
                if ((userInfo.getAccount() != null) && (!userInfo.getAccount().equals("")))  {
                    PushSet.setAlias(userInfo.getAccount());
                }
                JSONObject jsonDatas = new JSONObject(jsonResultStr.getData()).getJSONObject("datas");
                // isNull is true both for a missing key and for a JSON null. In that case the
                // result keeps the success code but has no data and no session ID.
                if (!jsonDatas.isNull("user")) {
                    // The new session ID is only set on the result; this method does not write it
                    // to preferences. getString throws if "sessionId" is absent, and that happens
                    // before data is set.
                    jsonResultEntity.setJsessionID(jsonDatas.getString("sessionId"));
                    JSONObject jsonUser = jsonDatas.getJSONObject("user");
                    Gson gson = new Gson();
                    // Gson fills UserInfoEntity by matching its fields against the keys of the
                    // "user" object.
                    UserInfoEntity userInfoEntity = gson.fromJson(jsonUser.toString(), UserInfoEntity.class);
                    jsonResultEntity.setData(userInfoEntity);

                }
            } else {    //如果登陆失败 把原来的sessionId 存回去
                // This runs only for a parsed non-success code, restoring the ID that was saved
                // before the clear.
                LocalSharedPreferences.setPreferenStr(AppApplication.application, LocalSharedPreferences.SESSIONID, sessionId);
            }
        } catch (Exception e) {
            LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
        }
        return jsonResultEntity;
    }

    @Override
    public JsonResultEntity sendValidateCode(String phone) {
        // Raw type: only code and message are ever set, and the response payload is ignored.
        JsonResultEntity jsonResultEntity = new JsonResultEntity<String>();
        try {
            String url = ServerInterfaces.sendValidateCode;
            JSONObject json = new JSONObject();
            json.put("phone", phone);
            JsonResultEntity<String> jsonResultStr = ServerUtils.doPost(url, json);
            jsonResultEntity.setCode(jsonResultStr.getCode());
            jsonResultEntity.setMessage(jsonResultStr.getMessage());
        } catch (Exception e) {
            LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
        }
        return jsonResultEntity;
    }

    @Override
    public JsonResultEntity<StaffInfoEntity> queryOrderStatistics() {
        JsonResultEntity<StaffInfoEntity> jsonResultEntity = new JsonResultEntity<StaffInfoEntity>();
        try {
            // No request body is sent; the null is passed straight to doPost.
            JsonResultEntity<String> jsonResultStr = ServerUtils.doPost(queryOrderStatistics, null);
            jsonResultEntity.setCode(jsonResultStr.getCode());
            jsonResultEntity.setMessage(jsonResultStr.getMessage());
            if (JsonKeyConstant.c_success.equals(jsonResultEntity.getCode())) {
                JSONObject jsonDatas = new JSONObject(jsonResultStr.getData()).getJSONObject("datas");
                if (!jsonDatas.isNull("staffInfo")) {
                    JSONObject jsonStaffInfo = jsonDatas.getJSONObject("staffInfo");
                    Gson gson = new Gson();
                    // A missing "staffInfo" leaves data null under a success code, so callers need
                    // a null check as well as a code check.
                    StaffInfoEntity staffInfoEntity = gson.fromJson(jsonStaffInfo.toString(), StaffInfoEntity.class);
                    jsonResultEntity.setData(staffInfoEntity);
                }
            }
        } catch (Exception e) {
            LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
        }
        return jsonResultEntity;
    }

    @Override
    public JsonResultEntity<StaffInfoEntity> queryBillStatistics() {
        JsonResultEntity<StaffInfoEntity> jsonResultEntity = new JsonResultEntity<StaffInfoEntity>();
        try {
            JsonResultEntity<String> jsonResultStr = ServerUtils.doPost(queryBillStatistics, null);
            jsonResultEntity.setCode(jsonResultStr.getCode());
            jsonResultEntity.setMessage(jsonResultStr.getMessage());
            if (JsonKeyConstant.c_success.equals(jsonResultEntity.getCode())) {
                JSONObject jsonDatas = new JSONObject(jsonResultStr.getData()).getJSONObject("datas");
                if (!jsonDatas.isNull("billInfo")) {
                    JSONObject jsonBillInfo = jsonDatas.getJSONObject("billInfo");
                    Gson gson = new Gson();
                    // Bill figures are mapped into the same StaffInfoEntity type as the order
                    // statistics, from the "billInfo" key.
                    StaffInfoEntity billInfoEntity = gson.fromJson(jsonBillInfo.toString(), StaffInfoEntity.class);
                    jsonResultEntity.setData(billInfoEntity);
                }
            }
        } catch (Exception e) {
            LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
        }
        return jsonResultEntity;
    }

    @Override
    public JsonResultEntity logout() {
        JsonResultEntity jsonResultEntity = new JsonResultEntity<String>();
        try {
            // Only code and message come back. This method clears no stored session data itself.
            JsonResultEntity<String> jsonResultStr = ServerUtils.doPost(logout, null);
            jsonResultEntity.setCode(jsonResultStr.getCode());
            jsonResultEntity.setMessage(jsonResultStr.getMessage());
        } catch (Exception e) {
            LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
        }
        return jsonResultEntity;
    }

    @Override
    public JsonResultEntity<List<InformationEntity>> getMessageList(JSONObject json) {
        JsonResultEntity<List<InformationEntity>> jsonResultEntity = new JsonResultEntity<List<InformationEntity>>();
        try {
            String url = ServerInterfaces.getMessageList;
            // The caller builds the whole request body, and it is posted unchanged.
            JsonResultEntity<String> jsonResultStr = ServerUtils.doPost(url, json);
            jsonResultEntity.setCode(jsonResultStr.getCode());
            jsonResultEntity.setMessage(jsonResultStr.getMessage());
            // This checks the raw response's code, which is the same value just copied onto the
            // result.
            if (JsonKeyConstant.c_success.equals(jsonResultStr.getCode())) {
                JSONObject jsonDatas = new JSONObject(jsonResultStr.getData()).getJSONObject("datas");
                if (!jsonDatas.isNull("messageList")) {
                    JSONArray jsonMessage = jsonDatas.getJSONArray("messageList");
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic element type at runtime.
                    // Without it Gson would build generic maps instead of InformationEntity items.
                    List<InformationEntity> informationEntityList = gson.fromJson(jsonMessage.toString(),
                            new TypeToken<List<InformationEntity>>() {
                            }.getType());
                    jsonResultEntity.setData(informationEntityList);
                }
            }
        } catch (Exception e) {
            LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
        }
        return jsonResultEntity;
    }

    @Override
    public JsonResultEntity<String> getNewMessage(String id) {
        JsonResultEntity<String> jsonResultEntity = new JsonResultEntity<String>();
        try {
            String url = ServerInterfaces.getNewMessage;
            JSONObject json = new JSONObject();
            // The id is sent as a JSON string, not a number.
            json.put("id", id);
            JsonResultEntity<String> jsonResultStr = ServerUtils.doPost(url, json);
            jsonResultEntity.setCode(jsonResultStr.getCode());
            jsonResultEntity.setMessage(jsonResultStr.getMessage());
            if (JsonKeyConstant.c_success.equals(jsonResultStr.getCode())) {
                JSONObject jsonDatas = new JSONObject(jsonResultStr.getData()).getJSONObject("datas");
                if (!jsonDatas.isNull("newMessage")) {
                    // getString returns the value as text even if the server sends a number,
                    // because org.json converts it.
                    jsonResultEntity.setData(jsonDatas.getString("newMessage"));
                }
            }
        } catch (Exception e) {
            LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
        }
        return jsonResultEntity;
    }
}
