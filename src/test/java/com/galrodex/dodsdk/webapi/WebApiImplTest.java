/*
 * Drives each WebApiImpl request under Robolectric against a local SDK server and checks the path
 * and form fields that arrive. setUp starts the server on a free port, caches the application
 * context with a fixed Android ID, and sets the static DodCoreConfig and ConstantsRoleInfo values
 * that every request reads, so each test starts from the same shared state. The server's reply
 * carries ret, the request path, and fields as an ordered array of [name, value] pairs; field and
 * assertSent read it, Recorder and reply capture what callback requests report, and plainServer
 * and latestToast cover failed replies and the toasts they raise.
 */
package com.galrodex.dodsdk.webapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Pair;

import com.galrodex.dodsdk.api.DodCoreConfig;
import com.galrodex.dodsdk.callback.RequestCallback;
import com.galrodex.dodsdk.util.Constants;
import com.galrodex.dodsdk.util.ConstantsRoleInfo;
import com.galrodex.dodsdk.util.DodCache;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServerStandIn;

/** Each request of WebApiImpl, configured as a game configures it, against the SDK server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WebApiImplTest {
    /**
     * Put into Settings.Secure in setUp; while no IMEI is readable, getDeviceID falls back to it,
     * so tests expect it as device_id too.
     */
    private static final String ANDROID_ID = "a1b2c3d4e5f60718";

    /**
     * Used only through the WebApi interface; reply requires each callback to have fired before
     * the call returns.
     */
    private final WebApi api = new WebApiImpl();
    /**
     * Its reply echoes the request it received, which is how the tests see the path and fields
     * sent.
     */
    private SdkServerStandIn server;
    /**
     * Set only by plainServer, so it stays null in tests that don't call it.
     */
    private HttpServer plainServer;
    /**
     * Robolectric's application, used for the content resolver, permissions, the package name and
     * resource strings.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; port() gives the bound one for
        // DodCoreConfig.URL.
        server = new SdkServerStandIn(0);
        app = RuntimeEnvironment.getApplication();
        // Must be in place before any request: getAndroidID reads it through the cached context,
        // and GetBlackBox hashes it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        // Device fields are read through this context; without it DodSdkUtils gives "" for the
        // values it reads through a context.
        DodCache.getInstance().setApplicationContext(app);
        // The trailing "/" matters: endpoint paths are appended straight to URL.
        DodCoreConfig.URL = "http://127.0.0.1:" + server.port() + "/";
        DodCoreConfig.AppID = "100";
        DodCoreConfig.Version = "3.2.1";
        DodCoreConfig.FlashAppId = "flash-7";
        // Reset here because orderRequests sets it true and the static field outlives a test.
        DodCoreConfig.isDodXHAD = false;
        // The role values that orders carry while isDodXHAD is true, and that roleInfoDataReport
        // always sends.
        ConstantsRoleInfo.RoleId = "r9";
        ConstantsRoleInfo.RoleName = "Knight";
        ConstantsRoleInfo.RoleLevel = "12";
        ConstantsRoleInfo.AreaID = "s1";
        ConstantsRoleInfo.AreaName = "East";
    }

    @After
    public void tearDown() {
        // Stopping frees the port before the next test's setUp starts a new server.
        server.stop();
        // Null unless the test called plainServer.
        if (plainServer != null)
            plainServer.stop(0);
    }

    /** The first value sent under name, or null when it was not sent. */
    private static String field(JSONObject reply, String name) throws Exception {
        // Fields are [name, value] arrays in the order sent; the first match wins, so a repeated
        // name yields its earliest value.
        JSONArray fields = reply.getJSONArray("fields");
        for (int i = 0; i < fields.length(); i++)
            if (fields.getJSONArray(i).getString(0).equals(name))
                return fields.getJSONArray(i).getString(1);
        // Returning null lets assertSent check that a field was not sent, as the wx order does for
        // role_id.
        return null;
    }

    /**
     * namesAndValues alternates a name and its expected value, so it must have an even length; a
     * null value asserts the name was absent.
     */
    private static void assertSent(JSONObject reply, String path, String... namesAndValues) throws Exception {
        // The reply text is the failure message, so an unexpected ret shows the whole reply.
        assertEquals(reply.toString(), 0, reply.getInt("ret"));
        assertEquals(path, reply.getString("path"));
        for (int i = 0; i < namesAndValues.length; i += 2)
            assertEquals(namesAndValues[i], namesAndValues[i + 1], field(reply, namesAndValues[i]));
    }

    /**
     * For calls that return nothing, such as roleInfoDataReport and shushuDataReport, this reads
     * what the server last received.
     */
    private JSONObject lastRequest() throws Exception {
        return new JSONObject(server.lastRequest());
    }

    /** Records what a callback request reports. */
    private static class Recorder implements RequestCallback {
        /**
         * Each report in arrival order: a JSONObject from onSuccess, an Integer code or a String
         * message, so tests tell the three apart by type.
         */
        final List<Object> events = new ArrayList<>();

        @Override
        public void onSuccess(JSONObject result) {
            events.add(result);
        }

        @Override
        public void onFail(int code) {
            events.add(code);
        }

        @Override
        public void onFail(String message) {
            events.add(message);
        }

        /**
         * Asserts exactly one report, so a callback that fires twice, or not at all, fails here.
         */
        Object only() {
            assertEquals(events.toString(), 1, events.size());
            return events.get(0);
        }
    }

    /** The one reply that a callback request reports. */
    private static JSONObject reply(Consumer<RequestCallback> call) {
        Recorder recorder = new Recorder();
        call.accept(recorder);
        // The cast fails if the single report was a code or a message instead of a reply.
        return (JSONObject) recorder.only();
    }

    /** Base URL of a server that answers every request with this status and body. */
    private String plainServer(int status, String body) throws Exception {
        // Bound to loopback on a free port; kept in the field so tearDown can stop it.
        plainServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        plainServer.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is the byte count of the UTF-8 body, so non-ASCII bodies are framed by
            // bytes, not chars.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        plainServer.start();
        // Ends in "/" so endpoint paths append to it just as they do to DodCoreConfig.URL.
        return "http://127.0.0.1:" + plainServer.getAddress().getPort() + "/";
    }

    private static String latestToast() {
        // DodSdkErrorDefine posts its toast through a Handler on the main looper; idling the
        // looper runs that post so the toast exists.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void everyRequestCarriesTheDeviceAndAppFields() throws Exception {
        // Without the phone permission the IMEI is "", so device_id falls back to the Android ID,
        // and IdFa is sent empty.
        JSONObject first = api.guestLogin();
        assertSent(first, "/login/login_guest.php", "os", "android", "version", "3.2.1", "appid", "100",
                "AndroidID", ANDROID_ID, "device_id", ANDROID_ID, "Imei", "", "IdFa", "");
        // The UUID is made and stored on first use; kept to check that a later request sends the
        // same one.
        String uuid = field(first, "uuid");
        // 36 is the length of UUID.toString: 32 hex digits and 4 dashes.
        assertEquals(36, uuid.length());
        // 64 hex characters: the 32-byte SHA-256 digest from GetBlackBox, two digits per byte.
        assertEquals(64, field(first, "blackBox").length());
        // Call fields first, in their order, then the shared ones.
        JSONArray fields = first.getJSONArray("fields");
        // guestLogin takes no arguments, so the list opens with the first shared field, appid.
        assertEquals("appid", fields.getJSONArray(0).getString(0));
        // signature closes the shared fields, after every other field.
        assertEquals("signature", fields.getJSONArray(fields.length() - 1).getString(0));

        // With the phone permission granted, the IMEI is the device id; the UUID stays.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Set on the TelephonyManager that getImei fetches through the cached application context.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei("861234567890123");
        JSONObject second = api.guestLogin();
        assertSent(second, "/login/login_guest.php", "device_id", "861234567890123", "Imei", "861234567890123",
                "uuid", uuid);
    }

    @Test
    public void accountNameRequests() throws Exception {
        // Each request here checks its endpoint and the fields it names; the shared fields are
        // covered by the first test.
        assertSent(api.normalRegAccount("hero", "pw1"), "/login/login_reg_account.php",
                "account_name", "hero", "passwd", "pw1");
        // Values with spaces, '&', '=' and Chinese text arrive as they were given.
        assertSent(api.normalLogin("勇者 a&b=c", "p w"), "/login/login_verify_passwd.php",
                "account_type", "2", "account_name", "勇者 a&b=c", "passwd", "p w");
        assertSent(api.setPassword("tok", "u1", "pw2"), "/login/login_set_passwd.php",
                "token", "tok", "uin", "u1", "passwd", "pw2");
        // findAccount passes account_type as given, while normalLogin sends 2 on its own.
        assertSent(api.findAccount("13800000000", "1"), "/login/login_find_accountname_by_mobile.php",
                "mobile", "13800000000", "account_type", "1");
        assertSent(api.findAccountPwdCode("hero", "13800000000"), "/login/login_find_dod_account_pwd.php",
                "account_name", "hero", "mobile", "13800000000");
    }

    @Test
    public void smsCodeRequests() throws Exception {
        assertSent(api.mobileSendSms("13800000001", "login"), "/login/login_mobile_send_sms_captcha.php",
                "mobile", "13800000001", "scene", "login");
        // The same SMS captcha path as mobileSendSms; only the mobile and scene differ.
        assertSent(api.mobileLoginCheck("13800000002", "reg"), "/login/login_mobile_send_sms_captcha.php",
                "mobile", "13800000002", "scene", "reg");
        assertSent(api.bindMobileSendSms("13800000003", "bind"), "/login/login_bind_mobile_send_sms_captcha.php",
                "mobile", "13800000003", "scene", "bind");
        // The old-phone SMS has its own path, apart from the bind path.
        assertSent(api.OldMobileSendSms("13800000004", "change"), "/login/send_mobile_sms_captcha.php",
                "mobile", "13800000004", "scene", "change");
    }

    @Test
    public void phoneLoginRequests() throws Exception {
        assertSent(api.VerificationCode("rs", "tk", "13800000001"), "/login/login_verify_captcha.php",
                "randstr", "rs", "ticket", "tk", "mobile", "13800000001");
        // mobileLogin sends account_type 1 on its own, where normalLogin sends 2.
        assertSent(api.mobileLogin("13800000001", "pw"), "/login/login_verify_mobile_passwd.php",
                "account_type", "1", "mobile", "13800000001", "passwd", "pw");
        // Only verify_code and scene are checked here.
        assertSent(api.mobileVerifyCode("13800000001", "1234", "login"), "/login/login_verify_code.php",
                "verify_code", "1234", "scene", "login");
        assertSent(api.RegMobileAccount("13800000001", "5678", "pw", "reg"), "/login/login_reg_mobile_account.php",
                "mobile", "13800000001", "verify_code", "5678", "passwd", "pw", "scene", "reg");
        // flash_appid comes from DodCoreConfig.FlashAppId set in setUp, not from an argument.
        assertSent(api.mobileFlashLogin("flash-token"), "/login/login_flash.php",
                "token", "flash-token", "flash_appid", "flash-7");
    }

    @Test
    public void guestPhoneRequests() throws Exception {
        // The v2 bind path carries vfy_token alongside the code and scene.
        assertSent(api.bindMobileVerifyCode("13800000001", "1234", "vt", "bind"), "/login/login_guest_bind_mobile_v2.php",
                "mobile", "13800000001", "verify_code", "1234", "vfy_token", "vt", "scene", "bind");
        assertSent(api.OldBindMobileVerifyCode("13800000001", "4321", "bind"), "/login/verify_mobile_code.php",
                "verify_code", "4321");
        assertSent(api.OldMobileChangeNewMobile("13900000000", "999", "tok", "13800000001", "change"),
                "/login/login_change_mobile.php", "new_mobile", "13900000000", "new_mobile_code", "999",
                "token", "tok", "old_mobile", "13800000001");
    }

    @Test
    public void wxLoginTokenCheckAndActivation() throws Exception {
        assertSent(api.wxLogin("wx-code"), "/login/login_wx.php", "code", "wx-code");
        assertSent(api.checkLogin("tok"), "/login/check_login.php", "token", "tok");
        // activeGame is checked only for seq and uin.
        assertSent(api.activeGame("s-1", "u1"), "/login/login_active_account.php", "seq", "s-1", "uin", "u1");
    }

    @Test
    public void realNameAndOnlineTimeRequests() throws Exception {
        // Chinese text here checks that UTF-8 form encoding survives the round trip.
        assertSent(api.setRealName("hero", "张三", "110101199003070000", "tok"), "/login/login_verify_real_name.php",
                "account_name", "hero", "real_name", "张三", "id_card_str", "110101199003070000");
        assertSent(api.setNppaRealName("tok", "李四", "110101199003070001"), "/login/login_nppa_verify_real_name.php",
                "real_name", "李四", "token", "tok");
        assertSent(api.getRealNameState("tok"), "/login/login_check_nppa_verify_result.php", "token", "tok");
        // Integer arguments arrive as their decimal text, such as "1700000000".
        assertSent(api.ReportRealName(1, 1700000000, "tok"), "/login/login_nppa_update_loginout.php",
                "behavior_type", "1", "timestamps", "1700000000");

        // reply unwraps the one JSONObject the callback received; getCanOnlineTime still carries
        // the shared device_id.
        assertSent(reply(callback -> api.getCanOnlineTime("200", callback)), "/login/fcm_config.php",
                "appid", "200", "device_id", ANDROID_ID);
        // version comes from DodCoreConfig.Version, not from the call.
        assertSent(reply(callback -> api.upLoadLeftTime(3600, "tok", "u1", callback)),
                "/login/login_update_online_time.php", "onlinetime", "3600", "version", "3.2.1");
    }

    @Test
    public void configRequests() throws Exception {
        assertSent(reply(callback -> api.getLoginConfig("200", callback)), "/login/login_config.php", "appid", "200");
        assertSent(reply(callback -> api.getTextConfig("200", callback)), "/login/text_config.php", "appid", "200");
        // sdk_ver is DodSdkUtils.getVersion, the SDK's own version, apart from the game's version
        // field.
        assertSent(reply(callback -> api.getURL("200", callback)), "/help/get_html_index.php",
                "appid", "200", "sdk_ver", "1.0.0");
    }

    /**
     * One product field is enough; the order request adds the shared fields after it.
     */
    private JSONObject createOrder(String platform) {
        List<Pair<String, String>> fields = new ArrayList<>();
        fields.add(new Pair<>("product_id", "gem_60"));
        return reply(callback -> api.createOrder(platform, fields, callback));
    }

    @Test
    public void orderRequests() throws Exception {
        // The product id is sent as productid here, without the underscore of the product_id field
        // that callers pass to createOrder.
        assertSent(api.checkCanCreateOrder("u1", "gem_60", "6.00", "60 gems"), "/charge/check_can_create_order.php",
                "productid", "gem_60", "price", "6.00", "product_name", "60 gems");
        // role_id is null: with isDodXHAD false, no role fields are sent.
        assertSent(createOrder(Constants.PLATFORM_WX), "/charge/wx/wx_create_order.php", "product_id", "gem_60",
                "appid", "100", "role_id", null);
        assertSent(createOrder(Constants.PLATFORM_ALIPAY), "/charge/alipay/alipay_create_order.php");
        // With isDodXHAD true, orders add ad_game_id and the role and server from
        // ConstantsRoleInfo; setUp resets it for later tests.
        DodCoreConfig.isDodXHAD = true;
        // wx_h5 goes to the h5 direct order path.
        assertSent(createOrder(Constants.PLATFORM_WX_H5), "/charge/wx/wx_create_order_h5_direct.php",
                "ad_game_id", "", "role_id", "r9", "role_name", "Knight", "role_level", "12",
                "server_id", "s1", "server_name", "East");

        Recorder unknown = new Recorder();
        // An unknown platform gives the callback no report of any kind.
        api.createOrder("card", new ArrayList<>(), unknown);
        assertTrue(unknown.events.isEmpty());

        // ret 1 is the server's answer for this order, yet it still reaches onSuccess; the reply
        // echoes app_order_id.
        JSONObject unpaid = reply(callback -> api.checkPayState("order-1", callback));
        assertEquals(1, unpaid.getInt("ret"));
        assertEquals("order-1", field(unpaid, "app_order_id"));

        // pay gives null, not a reply object.
        assertNull(api.pay());
    }

    @Test
    public void createOrderUrlCarriesTheFieldsInItsQuery() {
        List<Pair<String, String>> fields = new ArrayList<>();
        // A value with '&' and Chinese text and a null one show that encode escapes values and
        // sends null as "".
        fields.add(new Pair<>("product_name", "60 宝石 & more"));
        fields.add(new Pair<>("note", null));
        Uri url = Uri.parse(api.getCreateOrderUrl(Constants.PLATFORM_WX, fields));
        // Even for PLATFORM_WX the URL points at the h5 direct path; clearing the query compares
        // only base and path.
        assertEquals(DodCoreConfig.URL + "charge/wx/wx_create_order_h5_direct.php",
                url.buildUpon().clearQuery().build().toString());
        assertEquals("60 宝石 & more", url.getQueryParameter("product_name"));
        assertEquals("", url.getQueryParameter("note"));
        // Shared fields such as appid and device_id are in the query too.
        assertEquals("100", url.getQueryParameter("appid"));
        assertEquals(ANDROID_ID, url.getQueryParameter("device_id"));
    }

    @Test
    public void reportRequests() throws Exception {
        // dataReport sends {key: online_time} as Base64 JSON in data; key "a" with 1 gives
        // {"a":1}.
        JSONObject data = api.dataReport("a", 1, "u1");
        assertSent(data, "/data_report/report.php", "uin", "u1");
        assertEquals("{\"a\":1}", new String(Base64.decode(field(data, "data"), Base64.DEFAULT)));

        // Returns nothing, so the sent request is read back from the server.
        api.roleInfoDataReport("u2");
        // ad_game_id is sent here even with isDodXHAD false, unlike on orders.
        assertSent(lastRequest(), "/data_report/report_role_info.php", "uin", "u2", "role_id", "r9",
                "server_name", "East", "ad_game_id", "");

        assertSent(reply(callback -> api.xhRegReport("u3", callback)), "/data_report/report_game_login.php",
                "uin", "u3");
    }

    @Test
    public void shushuEventGoesToTheReportUrlOnlyWithAnAppId() throws Exception {
        // The report URL is on the same server, so the event can be read back.
        DodCoreConfig.m_shushuReportUrl = DodCoreConfig.URL + "report/event.php";
        DodCoreConfig.ReleaseHostUrl = "https://release.host/";
        // With an empty app id the event must not be sent, so the server has received nothing in
        // this test.
        DodCoreConfig.m_shushuAppId = "";
        api.shushuDataReport("login", "u1", "n1", 0, "2026-12-16 10:00:00");
        assertNull(server.lastRequest());

        DodCoreConfig.m_shushuAppId = "ss-app";
        // The code 7 passed here comes back as properties.ret.
        api.shushuDataReport("login", "u1", "n1", 7, "2026-12-16 10:00:00");
        JSONObject sent = lastRequest();
        assertSent(sent, "/report/event.php", "appid", "ss-app");
        JSONObject event = new JSONObject(field(sent, "data"));
        assertEquals("login", event.getString("#event_name"));
        assertEquals("2026-12-16 10:00:00", event.getString("#time"));
        assertEquals("3.2.1", event.getString("app_version"));
        JSONObject properties = event.getJSONObject("properties");
        // dod_appid joins the host of ReleaseHostUrl and AppID with "_": "release.host" and "100"
        // give "release.host_100".
        assertEquals("release.host_100", properties.getString("dod_appid"));
        // #distinct_id carries the same value as properties.uuid.
        assertEquals(event.getString("#distinct_id"), properties.getString("uuid"));
        assertEquals(7, properties.getInt("ret"));
        assertEquals(app.getPackageName(), properties.getString("pkg_name"));
        long activeTime = properties.getLong("active_time");
        assertNotEquals(0, activeTime);
        // active_time is stored on first use, so reading it again gives the value the event
        // carried.
        assertEquals(activeTime, DodCache.getInstance().getDodSdkActiveTime());
    }

    @Test
    public void failuresGiveTheirCodes() throws Exception {
        // Binding and then closing frees a port that nothing listens on, so the connection is
        // refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        DodCoreConfig.URL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        JSONObject unreachable = api.guestLogin();
        // A refused connection gives ret -9999 with an info text, while the toast it raises shows
        // code -3.
        assertEquals(-9999, unreachable.getInt("ret"));
        assertTrue(unreachable.has("info"));
        // latestToast runs the posted toast first; the text opens with the failed-request string
        // and its code.
        assertTrue(latestToast(), latestToast().startsWith("Request failed (-3)"));

        // java.net.URL throws MalformedURLException for the unknown foo protocol, which gives ret
        // -2.
        DodCoreConfig.URL = "foo://127.0.0.1/";
        assertEquals(-2, api.guestLogin().getInt("ret"));

        // This socket listens but never accepts, so the request waits out the 3000 ms timeout and
        // gives -404.
        try (ServerSocket silent = new ServerSocket(0)) {
            DodCoreConfig.URL = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            assertEquals(-404, api.guestLogin().getInt("ret"));
        }

        // A 200 reply that isn't JSON gives -3, with the dod_login_server_response_data_error
        // string as info.
        DodCoreConfig.URL = plainServer(200, "<html>busy</html>");
        JSONObject notJson = api.guestLogin();
        assertEquals(-3, notJson.getInt("ret"));
        assertEquals(app.getString(com.galrodex.dodsdk.util.ResourceUtils.getStringId(app,
                "dod_login_server_response_data_error")), notJson.getString("info"));
        assertFalse(notJson.getString("info").isEmpty());
        assertEquals("Request failed (-3)", latestToast());

        // With no application context cached, a reply that isn't JSON still gives -3.
        DodCache.getInstance().setApplicationContext(new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                // setApplicationContext keeps getApplicationContext() of its argument, so
                // returning null leaves no context cached.
                return null;
            }
        });
        assertEquals(-3, api.guestLogin().getInt("ret"));
    }

    @Test
    public void callbackRequestReportsEachFailureOnce() throws Exception {
        // The malformed URL reaches onFail(String) as "{ret:-2}", not onFail(int).
        DodCoreConfig.URL = "foo://127.0.0.1/";
        Recorder malformed = new Recorder();
        api.getLoginConfig("100", malformed);
        assertEquals("{ret:-2}", malformed.only());

        // A non-200 status makes connect return "", which reaches the callback as code -3 through
        // onFail(int).
        DodCoreConfig.URL = plainServer(404, "missing");
        Recorder recorder = new Recorder();
        api.getLoginConfig("100", recorder);
        // only() asserts a single report, so a failure reported twice fails here.
        assertEquals(-3, recorder.only());
    }
}
