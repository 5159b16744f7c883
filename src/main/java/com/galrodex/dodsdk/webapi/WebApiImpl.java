/*
 * Sends the SDK's account, login, payment, real-name and reporting calls as HTTP requests to the
 * server configured in DodCoreConfig. Each public method appends an endpoint path to
 * DodCoreConfig.URL, collects its fields as name/value pairs and passes both to one of two private
 * request overloads. The JSON-returning overload adds device and configuration fields, calls
 * DodHttpConnection.connect, and turns the reply or any failure into a JSONObject with a numeric
 * ret code. The callback overload adds only device_id and version, and reports through
 * RequestCallback.onSuccess or onFail. Values in DodCoreConfig and ConstantsRoleInfo are read when
 * each call is made, so a change takes effect on the next request.
 */
package com.galrodex.dodsdk.webapi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import com.dmlt.tracking.sdk.V2Tracking;
import com.galrodex.dodsdk.api.DodCoreConfig;
import com.galrodex.dodsdk.api.DodSdkErrorDefine;
import com.galrodex.dodsdk.callback.RequestCallback;
import com.galrodex.dodsdk.util.Constants;
import com.galrodex.dodsdk.util.ConstantsRoleInfo;
import com.galrodex.dodsdk.util.DodCache;
import com.galrodex.dodsdk.util.DodSdkLogger;
import com.galrodex.dodsdk.util.DodSdkUtils;
import com.galrodex.dodsdk.util.ResourceUtils;
import com.galrodex.dodsdk.util.SignatureUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import xh.ad.XHADMethod;

/**
 * Holds no fields, so one instance can serve every caller. Each JSONObject-returning method waits
 * for DodHttpConnection.connect to return before it returns.
 */
public class WebApiImpl implements WebApi {
    /**
     * Appends the shared fields to the caller's list, so the list is changed in place. Results: -2
     * for a malformed URL, -404 for a timeout, -9999 with info for any other IOException, -3 for a
     * reply that does not parse, otherwise the parsed reply.
     */
    private JSONObject request(String postData, List<Pair<String, String>> nameValuePairs) {
        String resultData = "";
        try {
            // The context is read first because SignatureUtils.getSignature needs it further down.
            Context context = DodCache.getInstance().getApplicationContext();
            String device_id = DodSdkUtils.getDeviceID();
            // TextUtils.isEmpty is true for both null and "", so each identifier key is always
            // sent, with "" when no value is available.
            if (TextUtils.isEmpty(device_id))
                device_id = "";
            // The shared fields go after the caller's own pairs, so endpoint-specific fields come
            // first in the list.
            nameValuePairs.add(new Pair<>("device_id", device_id));
            String blackBox = DodSdkUtils.GetBlackBox();
            if (TextUtils.isEmpty(blackBox))
                blackBox = "";
            nameValuePairs.add(new Pair<>("blackBox", blackBox));
            nameValuePairs.add(new Pair<>("os", "android"));

            String imei = DodSdkUtils.getImei();
            if (TextUtils.isEmpty(imei))
                imei = "";
            nameValuePairs.add(new Pair<>("Imei", imei));
            String mac = DodSdkUtils.getMac();
            if (TextUtils.isEmpty(mac))
                mac = "";
            nameValuePairs.add(new Pair<>("Mac", mac));
            String androidId = DodSdkUtils.getAndroidID();
            if (TextUtils.isEmpty(androidId))
                androidId = "";
            nameValuePairs.add(new Pair<>("AndroidID", androidId));

            String version = DodCoreConfig.Version;
            if (TextUtils.isEmpty(version))
                version = "";
            nameValuePairs.add(new Pair<>("version", version));

            String uuid = DodSdkUtils.getDodUUID();
            if (TextUtils.isEmpty(uuid))
                uuid = "";
            nameValuePairs.add(new Pair<>("uuid", uuid));

            // IdFa is always sent as an empty string from this class.
            nameValuePairs.add(new Pair<>("IdFa", ""));

            // Unlike the fields above, this value and the signature are added without an empty
            // check.
            String dm_ad_param = V2Tracking.getInstance()
                    .DMAdBaseParam(false);
            nameValuePairs.add(new Pair<>("dm_ad_param", dm_ad_param));
            // Most callers have already added appid, so their list then holds that key twice with
            // the same value.
            nameValuePairs.add(new Pair<>("appid", DodCoreConfig.AppID));

            String signature = SignatureUtils.getSignature(context);
            nameValuePairs.add(new Pair<>("signature", signature));

            // Any exception from this call goes to the catches below, which replace resultData
            // with a small error document.
            resultData = DodHttpConnection.connect(postData, nameValuePairs);
        } catch (MalformedURLException e) {
            // Gives the text "{ret:-2}". The org.json parser accepts the unquoted key, so the
            // parse below returns {"ret":-2}.
            resultData = String.format("{ret:%d}", -2);
        } catch (SocketTimeoutException e) {
            // Same pattern: "{ret:-404}" parses to an object whose ret is -404.
            resultData = String.format("{ret:%d}", -404);
        } catch (IOException e) {
            // The two narrower catches must stay above this one, because both exception types are
            // IOException subclasses and Java rejects a broader catch placed first.
            Context context = DodCache.getInstance().getApplicationContext();
            if (null != context) {
                DodSdkErrorDefine.notifyFailedMsg(context, e.getMessage(), -3);
            }
            // Built as an object rather than as formatted text, so JSONObject escapes any quotes
            // or colons in the exception message.
            JSONObject jObj = new JSONObject();
            try {
                jObj.put("ret", -9999);
                jObj.put("info", e.getMessage());
                return jObj;
            } catch (JSONException e1) {
                // If a put fails, control falls through with resultData still "". Parsing ""
                // throws, so the -3 branch below handles it.
                e1.printStackTrace();
            }
        }
        // An empty or non-JSON reply (for example an HTML error page) throws here and leads to the
        // -3 result.
        JSONObject jObj = null;
        try {
            jObj = new JSONObject(resultData);
        } catch (JSONException e) {
            Context context = DodCache.getInstance().getApplicationContext();
            // This uses the two-argument notifyFailedMsg, with no message text, unlike the
            // IOException path.
            if (null != context)
                DodSdkErrorDefine.notifyFailedMsg(context, -3);

            // With an application context, the -3 object carries a localized message read from the
            // string resource "dod_login_server_response_data_error".
            JSONObject errorObj = new JSONObject();
            try {
                errorObj.put("ret", -3);
                if (null != context) {
                    // The resource id is looked up by name at run time through
                    // ResourceUtils.getStringId.
                    String responseError = context.getResources().getString(ResourceUtils.getStringId(context, "dod_login_server_response_data_error"));
                    errorObj.put("info", responseError);
                }
                return errorObj;
            } catch (JSONException e1) {
                // If a put fails here, jObj is still null, so the method returns null.
                e1.printStackTrace();

            }
        }

        return jObj;
    }

    /**
     * A null postData returns before the callback is called at all, so the caller then gets
     * neither onSuccess nor onFail. Failures go to the String overload of onFail, and an empty
     * reply goes to the int overload.
     */
    private void request(String postData, List<Pair<String, String>> nameValuePairs, RequestCallback callback) {
        if (null == postData)
            return;
        String resultData = "";
        try {
            // The device id is added without the empty check the JSON overload uses, so its value
            // goes into the pair as returned.
            String deviceId = DodSdkUtils.getDeviceID();
            nameValuePairs.add(new Pair<>("device_id", deviceId));

            String version = DodCoreConfig.Version;
            if (TextUtils.isEmpty(version))
                version = "";
            nameValuePairs.add(new Pair<>("version", version));

            resultData = DodHttpConnection.connect(postData, nameValuePairs);
            // Checked before parsing, so an empty body gives onFail(-3) rather than a parser
            // message.
            if (TextUtils.isEmpty(resultData)) {
                callback.onFail(-3);
                return;
            }
        } catch (MalformedURLException e) {
            // The callback receives the raw text "{ret:-2}", not a parsed object.
            resultData = String.format("{ret:%d}", -2);
            callback.onFail(resultData);
            return;
        } catch (SocketTimeoutException e) {
            resultData = String.format("{ret:%d}", -404);
            callback.onFail(resultData);
            return;
        } catch (IOException e) {
            // The message is put into the text unquoted. For example, a message "reset" gives
            // "{ret:-9999,info:reset}".
            resultData = String.format("{ret:%d,info:%s}", -9999, e.getMessage());
            callback.onFail(resultData);
            return;
        }

        // onSuccess runs inside this try, so an exception thrown by the callback itself is caught
        // here and also reported through onFail.
        try {
            JSONObject object = new JSONObject(resultData);
            callback.onSuccess(object);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail(e.getMessage());
        }
    }

    /**
     * Posts params as a form body with 3-second connect and read timeouts. It returns only the
     * first line of the reply, and only for HTTP 200. Any exception or other status leaves the
     * result as "".
     */
    public static String sendJsonPost(final String params, String postUrl) {
        String result = "";
        BufferedReader reader = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(postUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            connection.setRequestProperty("accept", "application/json");

            // A null or empty params sends the POST with no body and no Content-Length header.
            if (params != null && !TextUtils.isEmpty(params)) {
                byte[] bytes = params.getBytes();
                // On Android the default charset is UTF-8, so this length matches the UTF-8 bytes
                // written below.
                connection.setRequestProperty("Content-Length", String.valueOf(bytes.length));
                OutputStream outputStream = connection.getOutputStream();
                outputStream.write(params.getBytes("UTF-8"));
                outputStream.flush();
                outputStream.close();
            }
            // Reading the status code completes the request. Any status other than 200 leaves the
            // result as "".
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                // readLine returns null for an empty body, so the method can return null as well
                // as "".
                result = reader.readLine();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The reader and the connection are released in finally, so they are closed on every
            // path, including after an exception.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null)
                connection.disconnect();
        }
        return result;
    }

    @Override
    public JSONObject pay() {
        return null;
    }

    //发送短信验证码
    @Override
    public JSONObject mobileSendSms(String mobile, String scene) {
        // Uses the same endpoint and the same three fields as mobileLoginCheck, so the two methods
        // send identical requests.
        String apiUrl = DodCoreConfig.URL + "login/login_mobile_send_sms_captcha.php";
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>();
        nameValuePairs.add(new Pair<>("mobile", mobile));
        nameValuePairs.add(new Pair<>("appid", DodCoreConfig.AppID));
        nameValuePairs.add(new Pair<>("scene", scene));
        return request(apiUrl, nameValuePairs);
    }

    //验证码校验
    @Override
    public JSONObject VerificationCode(String randstr, String ticket, String mobile) {
        // randstr and ticket are passed through unchanged, along with the mobile number.
        String apiUrl = DodCoreConfig.URL + "login/login_verify_captcha.php";
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>();
        nameValuePairs.add(new Pair<>("randstr", randstr));
        nameValuePairs.add(new Pair<>("ticket", ticket));
        nameValuePairs.add(new Pair<>("mobile", mobile));
        nameValuePairs.add(new Pair<>("appid", DodCoreConfig.AppID));
        return request(apiUrl, nameValuePairs);
    }

    //找回账号密码
    @Override
    public JSONObject findAccountPwdCode(String account_name, String mobile) {
        // Sends both the account name and the mobile number. The reply comes back as the parsed
        // JSON from the shared request.
        String apiUrl = DodCoreConfig.URL + "login/login_find_dod_account_pwd.php";
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>();
        nameValuePairs.add(new Pair<>("account_name", account_name));
        nameValuePairs.add(new Pair<>("mobile", mobile));
        nameValuePairs.add(new Pair<>("appid", DodCoreConfig.AppID));
        return request(apiUrl, nameValuePairs);
    }

    //打开新的界面输入，手机号，发送验证码
    @Override
    public JSONObject mobileLoginCheck(String mobile, String scene) {
        // Same request as mobileSendSms: same endpoint, same mobile, appid and scene fields.
        String apiUrl = DodCoreConfig.URL + "login/login_mobile_send_sms_captcha.php";
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>();
        nameValuePairs.add(new Pair<>("mobile", mobile));
        nameValuePairs.add(new Pair<>("appid", DodCoreConfig.AppID));
        nameValuePairs.add(new Pair<>("scene", scene));
        return request(apiUrl, nameValuePairs);
    }

    //通过手机号和密码登录
    @Override
    public JSONObject mobileLogin(String mobile, String passwd) {
        // Sends account_type "1" to the mobile-password endpoint. normalLogin sends "2" to a
        // different endpoint.
        String apiUrl = DodCoreConfig.URL + "login/login_verify_mobile_passwd.php";
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>();
        nameValuePairs.add(new Pair<>("account_type", "1"));
        nameValuePairs.add(new Pair<>("mobile", mobile));
        nameValuePairs.add(new Pair<>("passwd", passwd));
        nameValuePairs.add(new Pair<>("appid", DodCoreConfig.AppID));
        return request(apiUrl, nameValuePairs);
    }

    //验证码登录
    @Override
    public JSONObject mobileVerifyCode(String mobile, String verifyCode, String scene) {
        // The scene value is passed through as given, next to the code.
        String apiUrl = DodCoreConfig.URL + "login/login_verify_code.php";
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>();
        nameValuePairs.add(new Pair<>("mobile", mobile));
        nameValuePairs.add(new Pair<>("verify_code", verifyCode));
        nameValuePairs.add(new Pair<>("appid", DodCoreConfig.AppID));
        nameValuePairs.add(new Pair<>("scene", scene));
        return request(apiUrl, nameValuePairs);
    }

    //通过账号和密码注册
    @Override
    public JSONObject normalRegAccount(String accountName, String passwd) {
        // Registration takes only the account name and password. Device fields are added by the
        // shared request.
        String apiUrl = DodCoreConfig.URL + "login/login_reg_account.php";
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>();
        nameValuePairs.add(new Pair<>("account_name", accountName));
        nameValuePairs.add(new Pair<>("passwd", passwd));
        nameValuePairs.add(new Pair<>("appid", DodCoreConfig.AppID));
        return request(apiUrl, nameValuePairs);
    }

    //通过账号和密码登录
    @Override
    public JSONObject normalLogin(String accountName, String passwd) {
        String apiUrl = DodCoreConfig.URL + "login/login_verify_passwd.php";
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>();
        // account_type "2" marks this as account-name login, against the "1" used in mobileLogin.
        nameValuePairs.add(new Pair<>("account_type", "2"));
        nameValuePairs.add(new Pair<>("account_name", accountName));
        nameValuePairs.add(new Pair<>("passwd", passwd));
        nameValuePairs.add(new Pair<>("appid", DodCoreConfig.AppID));
        return request(apiUrl, nameValuePairs);
    }

    //设置密码
    @Override
    public JSONObject setPassword(String token, String uin, String passwd) {
        // The token and uin identify the session whose password is being set.
        String apiUrl = DodCoreConfig.URL + "login/login_set_passwd.php";
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>();
        nameValuePairs.add(new Pair<>("token", token));
        nameValuePairs.add(new Pair<>("uin", uin));
        nameValuePairs.add(new Pair<>("passwd", passwd));
        nameValuePairs.add(new Pair<>("appid", DodCoreConfig.AppID));
        return request(apiUrl, nameValuePairs);
    }

    //游客登录
    @Override
    public JSONObject guestLogin() {
        // Only appid comes from here. The device identifiers the shared request adds are the only
        // other data in the call.
        String apiUrl = DodCoreConfig.URL + "login/login_guest.php";
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>();
        nameValuePairs.add(new Pair<>("appid", DodCoreConfig.AppID));
        return request(apiUrl, nameValuePairs);
    }

    //请求绑定手机验证码
    @Override
    public JSONObject bindMobileSendSms(String mobile, String scene) {
        // Goes to the bind-specific SMS endpoint rather than the login one used by mobileSendSms.
        String apiUrl = DodCoreConfig.URL + "login/login_bind_mobile_send_sms_captcha.php";
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>();
        nameValuePairs.add(new Pair<>("mobile", mobile));
        nameValuePairs.add(new Pair<>("appid", DodCoreConfig.AppID));
        nameValuePairs.add(new Pair<>("scene", scene));
        return request(apiUrl, nameValuePairs);
    }

    //校验验证码并绑定
    @Override
    public JSONObject bindMobileVerifyCode(String mobile, String verifyCode, String vfyToken, String scene) {
        // Sends vfy_token as well as the code, to the v2 bind endpoint.
        String apiUrl = DodCoreConfig.URL + "login/login_guest_bind_mobile_v2.php";
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>();
        nameValuePairs.add(new Pair<>("mobile", mobile));
        nameValuePairs.add(new Pair<>("verify_code", verifyCode));
        nameValuePairs.add(new Pair<>("vfy_token", vfyToken));
        nameValuePairs.add(new Pair<>("appid", DodCoreConfig.AppID));
        nameValuePairs.add(new Pair<>("scene", scene));
        return request(apiUrl, nameValuePairs);
    }

    @Override
    public JSONObject activeGame(String seq, String uin) {
        // Sends the caller's seq and uin together with appid.
        String apiUrl = DodCoreConfig.URL + "login/login_active_account.php";
        List<Pair<String, String>> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new Pair<>("uin", uin));
        nameValuePairs.add(new Pair<>("seq", seq));
        nameValuePairs.add(new Pair<>("appid", DodCoreConfig.AppID));
        return request(apiUrl, nameValuePairs);
    }

    //校验token是否有效
    @Override
    public JSONObject checkLogin(String token) {
        // Logs through android.util.Log directly under the tag DodSDK1, not through DodSdkLogger.
        Log.d("DodSDK1", "checkLogin: ");
        String apiUrl = DodCoreConfig.URL + "login/check_login.php";
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>();
        nameValuePairs.add(new Pair<>("token", token));
        nameValuePairs.add(new Pair<>("appid", DodCoreConfig.AppID));
        return request(apiUrl, nameValuePairs);
    }

    //数据上报
    @Override
    public JSONObject dataReport(String key, Integer online_time, String uin) {
        // The JSON holds one entry, key to online_time. If encoding fails, the request is still
        // sent with whatever pairs were added before the exception.
        String apiUrl = DodCoreConfig.URL + "data_report/report.php";
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>();
        try {
            JSONObject jObj = new JSONObject();
            jObj.put(key, online_time);
            // Base64.DEFAULT appends a line break. {"a":1} (7 bytes) encodes to "eyJhIjoxfQ=="
            // followed by "\n".
            String body = new String(Base64.encode(jObj.toString().getBytes(), Base64.DEFAULT));
            // Logs the encoded body, with its trailing line break, before it is added.
            DodSdkLogger.d("DodSDK", body);
            nameValuePairs.add(new Pair<>("data", body));
            nameValuePairs.add(new Pair<>("uin", uin));
            nameValuePairs.add(new Pair<>("appid", DodCoreConfig.AppID));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request(apiUrl, nameValuePairs);
    }

    //创建订单
    @Override
    public void createOrder(String platform, List<Pair<String, String>> nameValuePairs, RequestCallback callback) {
        // apiUrl stays null when platform matches none of the three constants. The callback
        // request then returns at its null check without calling the callback.
        String apiUrl = null;
        if (Constants.PLATFORM_WX.equals(platform))
            apiUrl = DodCoreConfig.URL + "charge/wx/wx_create_order.php";
        if (Constants.PLATFORM_ALIPAY.equals(platform))
            apiUrl = DodCoreConfig.URL + "charge/alipay/alipay_create_order.php";
        if (Constants.PLATFORM_WX_H5.equals(platform))
            apiUrl = DodCoreConfig.URL + "charge/wx/wx_create_order_h5_direct.php";
        // Adds to the caller's list, so the pairs passed in are changed in place.
        nameValuePairs.add(new Pair<>("appid", DodCoreConfig.AppID));
        // Role and server fields come from the static ConstantsRoleInfo values and are added only
        // when isDodXHAD is set.
        if (DodCoreConfig.isDodXHAD) {
            nameValuePairs.add(new Pair<>("ad_game_id", XHADMethod.getInstance().getGameId()));
            nameValuePairs.add(new Pair<>("role_id", ConstantsRoleInfo.RoleId));
            nameValuePairs.add(new Pair<>("role_name", ConstantsRoleInfo.RoleName));
            nameValuePairs.add(new Pair<>("role_level", ConstantsRoleInfo.RoleLevel));
            nameValuePairs.add(new Pair<>("server_id", ConstantsRoleInfo.AreaID));
            nameValuePairs.add(new Pair<>("server_name", ConstantsRoleInfo.AreaName));
        }
        request(apiUrl, nameValuePairs, callback);
    }

    @Override
    public String getCreateOrderUrl(String platform, List<Pair<String, String>> nameValuePairs) {
        // The platform argument is not used here; the wx H5 endpoint is always used. No request is
        // sent. The method only builds a URL string from the pairs, with appid and device_id
        // added.
        String apiUrl = DodCoreConfig.URL + "charge/wx/wx_create_order_h5_direct.php";
        nameValuePairs.add(new Pair<>("appid", DodCoreConfig.AppID));
        nameValuePairs.add(new Pair<>("device_id", DodSdkUtils.getDeviceID()));
        if (DodCoreConfig.isDodXHAD) {
            nameValuePairs.add(new Pair<>("ad_game_id", XHADMethod.getInstance().getGameId()));
            nameValuePairs.add(new Pair<>("role_id", ConstantsRoleInfo.RoleId));
            nameValuePairs.add(new Pair<>("role_name", ConstantsRoleInfo.RoleName));
            nameValuePairs.add(new Pair<>("role_level", ConstantsRoleInfo.RoleLevel));
            nameValuePairs.add(new Pair<>("server_id", ConstantsRoleInfo.AreaID));
            nameValuePairs.add(new Pair<>("server_name", ConstantsRoleInfo.AreaName));
        }

        try {
            return DodHttpConnection.getHttpUrl(apiUrl, nameValuePairs).toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Reached only after a MalformedURLException, so "" means the URL could not be built.
        return "";
    }

    //创建订单前查询
    @Override
    public JSONObject checkCanCreateOrder(String uin, String productId, String price, String productName) {
        // Price and product name are sent as the caller's strings, with no formatting here.
        String apiUrl = DodCoreConfig.URL + "charge/check_can_create_order.php";
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>();
        nameValuePairs.add(new Pair<>("uin", uin));
        nameValuePairs.add(new Pair<>("productid", productId));
        nameValuePairs.add(new Pair<>("appid", DodCoreConfig.AppID));
        nameValuePairs.add(new Pair<>("price", price));
        nameValuePairs.add(new Pair<>("product_name", productName));
        return request(apiUrl, nameValuePairs);
    }

    @Override
    public void getCanOnlineTime(String appId, RequestCallback callback) {
        // Uses the appId argument rather than DodCoreConfig.AppID. getLoginConfig, getTextConfig
        // and getURL do the same.
        String apiUrl = DodCoreConfig.URL + "login/fcm_config.php";
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>();
        nameValuePairs.add(new Pair<>("appid", appId));
        request(apiUrl, nameValuePairs, callback);
    }


    @Override
    public JSONObject OldMobileSendSms(String mobile, String scene) {
        // Goes to a different SMS endpoint from mobileSendSms, with the same three fields.
        String apiUrl = DodCoreConfig.URL + "login/send_mobile_sms_captcha.php";
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>();
        nameValuePairs.add(new Pair<>("appid", DodCoreConfig.AppID));
        nameValuePairs.add(new Pair<>("mobile", mobile));
        nameValuePairs.add(new Pair<>("scene", scene));
        return request(apiUrl, nameValuePairs);
    }

    @Override
    public JSONObject OldBindMobileVerifyCode(String mobile, String verifyCode, String scene) {
        // Checks a code against the mobile number at the verify_mobile_code endpoint.
        String apiUrl = DodCoreConfig.URL + "login/verify_mobile_code.php";
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>();
        nameValuePairs.add(new Pair<>("mobile", mobile));
        nameValuePairs.add(new Pair<>("verify_code", verifyCode));
        nameValuePairs.add(new Pair<>("appid", DodCoreConfig.AppID));
        nameValuePairs.add(new Pair<>("scene", scene));
        return request(apiUrl, nameValuePairs);
    }

    @Override
    public JSONObject OldMobileChangeNewMobile(String new_mobile, String new_mobile_code, String token, String old_mobile, String scene) {
        // Sends both numbers, the code for the new number and the session token in one request.
        String apiUrl = DodCoreConfig.URL + "login/login_change_mobile.php";
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>();
        nameValuePairs.add(new Pair<>("new_mobile", new_mobile));
        nameValuePairs.add(new Pair<>("new_mobile_code", new_mobile_code));
        nameValuePairs.add(new Pair<>("token", token));
        nameValuePairs.add(new Pair<>("old_mobile", old_mobile));
        nameValuePairs.add(new Pair<>("appid", DodCoreConfig.AppID));
        nameValuePairs.add(new Pair<>("scene", scene));
        return request(apiUrl, nameValuePairs);
    }

    @Override
    public JSONObject mobileFlashLogin(String token) {
        String apiUrl = DodCoreConfig.URL + "login/login_flash.php";
        // 请求数据内容
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>();
        nameValuePairs.add(new Pair<>("token", token));
        nameValuePairs.add(new Pair<>("appid", DodCoreConfig.AppID));
        // flash_appid is read from DodCoreConfig.FlashAppId next to the usual appid.
        nameValuePairs.add(new Pair<>("flash_appid", DodCoreConfig.FlashAppId));
        return request(apiUrl, nameValuePairs);
    }

    //微信登录
    @Override
    public JSONObject wxLogin(String code) {
        String apiUrl = DodCoreConfig.URL + "login/login_wx.php";
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>();
        nameValuePairs.add(new Pair<>("appid", DodCoreConfig.AppID));
        // The code is sent as given, with appid.
        nameValuePairs.add(new Pair<>("code", code));
        return request(apiUrl, nameValuePairs);
    }

    @Override
    public JSONObject RegMobileAccount(String newMobile, String newMobileCode, String passwd, String scene) {
        String apiUrl = DodCoreConfig.URL + "login/login_reg_mobile_account.php";
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>();
        nameValuePairs.add(new Pair<>("mobile", newMobile));
        nameValuePairs.add(new Pair<>("passwd", passwd));
        // newMobileCode is sent under the key verify_code.
        nameValuePairs.add(new Pair<>("verify_code", newMobileCode));
        nameValuePairs.add(new Pair<>("appid", DodCoreConfig.AppID));
        nameValuePairs.add(new Pair<>("scene", scene));
        return request(apiUrl, nameValuePairs);
    }

    @Override
    public void getLoginConfig(String appId, RequestCallback callback) {
        String apiUrl;
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>();

        // The reply is passed to the callback as a JSONObject on success.
        apiUrl = DodCoreConfig.URL + "login/login_config.php";
        nameValuePairs.add(new Pair<>("appid", appId));

        request(apiUrl, nameValuePairs, callback);
    }

    @Override
    public void getTextConfig(String appId, RequestCallback callback) {
        String apiUrl;
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>();

        // Same shape as getLoginConfig, but for the text_config endpoint.
        apiUrl = DodCoreConfig.URL + "login/text_config.php";
        nameValuePairs.add(new Pair<>("appid", appId));

        request(apiUrl, nameValuePairs, callback);
    }

    @Override
    public void shushuDataReport(String event, String id, String numId, int code, String time) {
        // Does nothing when no m_shushuAppId is configured. Otherwise it builds a track event and
        // posts it with sendJsonPost on the calling thread, which can wait up to two 3-second
        // timeouts. The reply is not used.
        if (TextUtils.isEmpty(DodCoreConfig.m_shushuAppId)) return;

        JSONObject properties = new JSONObject();
        try {
            // Joins the host string and AppID with an underscore. For example, host "h" and AppID
            // "100" give "h_100".
            properties.put("dod_appid", DodCoreConfig.getReleaseHostUrlStr() + "_" + DodCoreConfig.AppID);
            properties.put("dod_url", DodCoreConfig.ReleaseHostUrl);
            properties.put("OS", "Android");
            properties.put("device_id", DodSdkUtils.getDeviceID());
            properties.put("sdkuin", id);
            properties.put("numid", numId);
            // eventtime is the current time in milliseconds, while the top-level #time uses the
            // caller's time argument as given.
            properties.put("eventtime", String.valueOf(System.currentTimeMillis()));
            properties.put("devicemodel", DodSdkUtils.GetSystemModel());
            properties.put("selfcid", DodSdkUtils.getCid());
            properties.put("uuid", DodSdkUtils.getDodUUID());
            properties.put("ret", code);
            properties.put("active_time", DodCache.getInstance().getDodSdkActiveTime());
            properties.put("pkg_name", DodSdkUtils.getPkgName());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String reportUrl = DodCoreConfig.m_shushuReportUrl;

        JSONObject shushuReportDataObj = new JSONObject();
        try {
            shushuReportDataObj.put("#distinct_id", DodSdkUtils.getDodUUID());
            shushuReportDataObj.put("#type", "track");
            shushuReportDataObj.put("#event_name", event);
            shushuReportDataObj.put("#time", time);
            shushuReportDataObj.put("app_version", DodCoreConfig.Version);
            shushuReportDataObj.put("network_type", DodSdkUtils.getAPNType());
            shushuReportDataObj.put("properties", properties);
            String appIdParam = "appid=" + DodCoreConfig.m_shushuAppId;
            // Only the data value is URL-encoded, so any & or = inside the JSON cannot split the
            // form fields. The appid value goes in as it stands.
            String dataParam = "data=" + URLEncoder.encode(shushuReportDataObj.toString(), "UTF-8");

            String params = appIdParam + "&" + dataParam;
            sendJsonPost(params, reportUrl);
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void roleInfoDataReport(final String uin) {
        String apiUrl = DodCoreConfig.URL + "data_report/report_role_info.php";
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>();
        // Unlike createOrder, ad_game_id and the role fields are added here without checking
        // isDodXHAD.
        nameValuePairs.add(new Pair<>("ad_game_id", XHADMethod.getInstance().getGameId()));
        nameValuePairs.add(new Pair<>("uin", uin));
        nameValuePairs.add(new Pair<>("appid", DodCoreConfig.AppID));
        nameValuePairs.add(new Pair<>("role_id", ConstantsRoleInfo.RoleId));
        nameValuePairs.add(new Pair<>("role_name", ConstantsRoleInfo.RoleName));
        nameValuePairs.add(new Pair<>("role_level", ConstantsRoleInfo.RoleLevel));
        nameValuePairs.add(new Pair<>("server_id", ConstantsRoleInfo.AreaID));
        nameValuePairs.add(new Pair<>("server_name", ConstantsRoleInfo.AreaName));

        // The JSONObject result is not used, so the outcome of this report is not seen by callers.
        request(apiUrl, nameValuePairs);
    }

    //新注册用户数据上报
    @Override
    public void xhRegReport(String uin, RequestCallback callback) {
        String apiUrl;

        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>();
        // The reply goes to the callback.
        apiUrl = DodCoreConfig.URL + "data_report/report_game_login.php";
        nameValuePairs.add(new Pair<>("appid", DodCoreConfig.AppID));
        nameValuePairs.add(new Pair<>("uin", uin));

        request(apiUrl, nameValuePairs, callback);
    }

    @Override
    public void checkPayState(String app_order_id, RequestCallback callback) {
        String apiUrl;
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>();

        // app_order_id identifies the order to check. The reply goes to the callback.
        apiUrl = DodCoreConfig.URL + "charge/check_order_success.php";
        nameValuePairs.add(new Pair<>("appid", DodCoreConfig.AppID));
        nameValuePairs.add(new Pair<>("app_order_id", app_order_id));
        request(apiUrl, nameValuePairs, callback);
    }

    @Override
    public void getURL(String appid, RequestCallback callback) {
        String apiUrl;

        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>();
        apiUrl = DodCoreConfig.URL + "help/get_html_index.php";
        // sdk_ver comes from DodSdkUtils.getVersion, separate from the DodCoreConfig.Version the
        // shared request adds as version.
        nameValuePairs.add(new Pair<>("sdk_ver", DodSdkUtils.getVersion()));
        nameValuePairs.add(new Pair<>("appid", appid));
        request(apiUrl, nameValuePairs, callback);
    }

    @Override
    public JSONObject findAccount(String mobile, String accountType) {
        String apiUrl = DodCoreConfig.URL + "login/login_find_accountname_by_mobile.php";
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>();
        nameValuePairs.add(new Pair<>("mobile", mobile));
        // accountType is passed as a string, unlike the fixed "1" and "2" used by the login
        // methods.
        nameValuePairs.add(new Pair<>("account_type", accountType));
        nameValuePairs.add(new Pair<>("appid", DodCoreConfig.AppID));
        return request(apiUrl, nameValuePairs);
    }

    @Override
    public JSONObject setRealName(String account_name, String real_name, String id_card_str, String token) {
        // Sends the name, the ID string, the account name and the token in one request.
        String apiUrl = DodCoreConfig.URL + "login/login_verify_real_name.php";
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>();
        nameValuePairs.add(new Pair<>("account_name", account_name));
        nameValuePairs.add(new Pair<>("real_name", real_name));
        nameValuePairs.add(new Pair<>("id_card_str", id_card_str));
        nameValuePairs.add(new Pair<>("token", token));
        nameValuePairs.add(new Pair<>("appid", DodCoreConfig.AppID));
        return request(apiUrl, nameValuePairs);
    }

    @Override
    public JSONObject ReportRealName(Integer behavior_type, Integer timestamps, String token) {
        String apiUrl = DodCoreConfig.URL + "login/login_nppa_update_loginout.php";
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>();
        nameValuePairs.add(new Pair<>("token", token));
        // Integer.toString is called on both boxed arguments, so a null throws
        // NullPointerException before any request. For example, 1 becomes "1".
        nameValuePairs.add(new Pair<>("behavior_type", behavior_type.toString()));
        nameValuePairs.add(new Pair<>("timestamps", timestamps.toString()));
        nameValuePairs.add(new Pair<>("appid", DodCoreConfig.AppID));
        return request(apiUrl, nameValuePairs);
    }

    @Override
    public JSONObject getRealNameState(String token) {
        // Only the token and appid are sent to query the verify result.
        String apiUrl = DodCoreConfig.URL + "login/login_check_nppa_verify_result.php";
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>();
        nameValuePairs.add(new Pair<>("token", token));
        nameValuePairs.add(new Pair<>("appid", DodCoreConfig.AppID));
        return request(apiUrl, nameValuePairs);
    }

    @Override
    public JSONObject setNppaRealName(String token, String real_name, String id_card_str) {
        // Same fields as setRealName without account_name, sent to the nppa endpoint.
        String apiUrl = DodCoreConfig.URL + "login/login_nppa_verify_real_name.php";
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>();
        nameValuePairs.add(new Pair<>("real_name", real_name));
        nameValuePairs.add(new Pair<>("id_card_str", id_card_str));
        nameValuePairs.add(new Pair<>("token", token));
        nameValuePairs.add(new Pair<>("appid", DodCoreConfig.AppID));
        return request(apiUrl, nameValuePairs);
    }

    @Override
    public void upLoadLeftTime(Integer onlinetime, String token, String uin, RequestCallback callback) {
        String apiUrl = DodCoreConfig.URL + "login/login_update_online_time.php";
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>();
        nameValuePairs.add(new Pair<>("token", token));
        nameValuePairs.add(new Pair<>("appid", DodCoreConfig.AppID));
        nameValuePairs.add(new Pair<>("uin", uin));
        // onlinetime.toString throws NullPointerException for null, before any request is made.
        nameValuePairs.add(new Pair<>("onlinetime", onlinetime.toString()));
        request(apiUrl, nameValuePairs, callback);
    }
}
