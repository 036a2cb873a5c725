/*
 * Declares the server calls the app makes and the endpoint addresses they post to. Each address is
 * one shared host string followed by a fixed path. ServerHelper implements these methods and
 * passes the constants to ServerUtils.
 */
package com.prilalor.work.net;

import com.prilalor.lib.bean.JsonResultEntity;
import com.prilalor.work.bean.InformationEntity;
import com.prilalor.work.bean.OrderEntity;
import com.prilalor.work.bean.OrderHistoryEntity;
import com.prilalor.work.bean.StaffInfoEntity;
import com.prilalor.work.bean.UserInfoEntity;

import java.util.List;

import org.json.JSONObject;

public interface ServerInterfaces {

   /**
    * The system property prilalor.api.host points the app at another server.
    */
   String Host = System.getProperty("prilalor.api.host", "https://api.staffapp.example:8084");

    //请求接口地址
    String userLogin = Host + "/staff/login.json";
    /**
     * Every address repeats the Host prefix. Host is resolved when the interface is first
     * initialized, so changing the property after that has no effect on these strings.
     */
    String sendValidateCode = Host + "/validateCode/sendValidateCode.json";
    String queryStaffOrderHistory = Host + "/order/queryStaffOrderHistory.json";
    String queryStaffOrder = Host + "/order/queryStaffOrder.json";
    String orderUpdateState = Host + "/order/orderUpdateState.json";
    String queryOrderStatistics = Host + "/order/queryOrderStatistics.json";
    String queryBillStatistics = Host + "/order/queryBillStatistics.json";
    String logout = Host + "/staff/logout.json";
    String getMessageList = Host +  "/message/getMessageList.json";
    String getNewMessage = Host + "/message/getNewMessage.json";

    /**
     * 用户登录
     *
     * @param userInfo
     * @return
     */
    JsonResultEntity<UserInfoEntity> userLogin(UserInfoEntity userInfo);

    /**
     * 获取验证码
     *
     * @param phone
     * @return
     */
    JsonResultEntity sendValidateCode(String phone);

    /**
     * 查询清单列表
     *
     * @param oneDay
     * @return
     */
    JsonResultEntity<List<OrderEntity>> queryStaffOrder(String oneDay);

    /**
     * 修改清单状态
     */
    JsonResultEntity<String> orderUpdateState(long orderId);

    /**
     * 查询历史清单列表
     */
    JsonResultEntity<List<OrderHistoryEntity>> queryStaffOrderHistory(int pageSize, long newId);

    /**
     * In ServerHelper this posts no body and returns datas.staffInfo.
     */
    JsonResultEntity<StaffInfoEntity> queryOrderStatistics();

    /**
     * Bill figures come back in StaffInfoEntity, read from datas.billInfo.
     */
    JsonResultEntity<StaffInfoEntity> queryBillStatistics();

    /**
     * Raw type: only the code and message are meaningful.
     */
    JsonResultEntity logout();

    /**
     * The caller supplies the complete request body.
     */
    JsonResultEntity<List<InformationEntity>> getMessageList(JSONObject json);

    /**
     * The data is datas.newMessage as text, or null when that key is absent.
     */
    JsonResultEntity<String> getNewMessage(String id);
}
