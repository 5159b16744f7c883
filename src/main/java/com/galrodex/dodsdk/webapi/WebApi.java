/*
 * Lists each call a game makes to the SDK server: account, phone, one-tap and wx-code logins, SMS
 * codes and phone binding, real-name checks, online-time limits, orders, configs and reports. Each
 * call names its own fields, and the test expects every request to carry the shared device and app
 * fields after them. WebApiImpl implements it, and the test drives that implementation only
 * through these methods.
 */
package com.galrodex.dodsdk.webapi;

import android.util.Pair;

import com.galrodex.dodsdk.callback.RequestCallback;

import java.util.List;

import org.json.JSONObject;

/**
 * The SDK server's web API. Synchronous calls return the server's reply or an object with an
 * error "ret"; the others report through a RequestCallback or send and forget.
 */
public interface WebApi {
    /**
     * The test expects null from this call, not a reply object.
     */
    JSONObject pay();
    JSONObject mobileSendSms(String mobile, String scene);
    JSONObject VerificationCode(String randstr, String ticket, String mobile);
    JSONObject findAccountPwdCode(String account_name, String mobile);
    /**
     * The test finds this sent to the same SMS captcha path as mobileSendSms; only the arguments
     * differ.
     */
    JSONObject mobileLoginCheck(String mobile, String scene);
    JSONObject mobileLogin(String mobile, String passwd);
    JSONObject mobileVerifyCode(String mobile, String verifyCode, String scene);
    JSONObject normalRegAccount(String accountName, String passwd);
    JSONObject normalLogin(String accountName, String passwd);
    JSONObject setPassword(String token, String uin, String passwd);
    JSONObject guestLogin();
    JSONObject bindMobileSendSms(String mobile, String scene);
    JSONObject bindMobileVerifyCode(String mobile, String verifyCode, String vfyToken, String scene);
    JSONObject activeGame(String seq, String uin);
    JSONObject checkLogin(String token);
    /**
     * Sends one pair as Base64 JSON in the data field, key mapped to online_time: key "a" with 1
     * gives {"a":1}.
     */
    JSONObject dataReport(String key, Integer online_time, String uin);
    /**
     * The callback hears one report for wx, alipay and wx_h5; for another platform, such as "card"
     * in the test, it hears nothing.
     */
    void createOrder(String platform, List<Pair<String, String>> nameValuePairs, RequestCallback callback);
    /**
     * Returns a GET URL with the given and shared fields in its query; for PLATFORM_WX the test
     * expects the h5 direct order path.
     */
    String getCreateOrderUrl(String platform, List<Pair<String, String>> nameValuePairs);
    JSONObject checkCanCreateOrder(String uin, String productId, String price, String productName);
    void getCanOnlineTime(String appId, RequestCallback callback);
    JSONObject OldMobileSendSms(String mobile, String scene);
    JSONObject OldBindMobileVerifyCode(String mobile, String verifyCode, String scene);
    JSONObject OldMobileChangeNewMobile(String new_mobile, String new_mobile_code, String token, String old_mobile, String scene);
    JSONObject mobileFlashLogin(String token);
    JSONObject wxLogin(String code);
    JSONObject RegMobileAccount(String newMobile, String newMobileCode, String passwd, String scene);
    void getLoginConfig(String appId, RequestCallback callback);
    void getTextConfig(String appId, RequestCallback callback);
    /**
     * Nothing is sent while m_shushuAppId is empty; otherwise one event goes to m_shushuReportUrl,
     * with code kept as properties.ret.
     */
    void shushuDataReport(String event, String id, String numId, int code, String time);
    /**
     * Sends uin with the role and server values of ConstantsRoleInfo; the caller gets nothing
     * back.
     */
    void roleInfoDataReport(String uin);
    void xhRegReport(String uin, RequestCallback callback);
    void checkPayState(String app_order_id, RequestCallback callback);
    void getURL(String appid, RequestCallback callback);
    JSONObject findAccount(String mobile, String accountType);
    JSONObject setRealName(String account_name, String real_name, String id_card_str, String token);
    JSONObject ReportRealName(Integer behavior_type, Integer timestamps, String token);
    JSONObject getRealNameState(String token);
    JSONObject setNppaRealName(String token, String real_name, String id_card_str);
    void upLoadLeftTime(Integer onlinetime, String token, String uin, RequestCallback callback);
}
