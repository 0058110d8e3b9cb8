package com.velletro.polaris.gameturbo.push;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.velletro.polaris.gameturbo.common.server.ServerApi;
import com.velletro.polaris.gameturbo.common.gcm.GcmRegistrationTask;
import com.velletro.polaris.gameturbo.common.gcm.PushStorage;
import com.velletro.polaris.gameturbo.config.ServerConfig;
import com.velletro.polaris.gameturbo.entity.PushRecord;
import com.velletro.polaris.gameturbo.net2.CodeSender;
import com.velletro.polaris.gameturbo.util.DeviceUtil;
import com.velletro.polaris.gameturbo.util.KakaoStore;

/**
 * 플랫폼 별 push 연동을 처리하기 위한 구현체입니다
 * 
 * <p>플랫폼 별 push/session 정보 연동같은 공통 로직은 기본적으로 이 오브젝트를 상속받아 처리합니다.
 */
public class PushRegistrar {

    /**
     * 플랫폼 별 연동을 위한 컨텍스트
     */
    private Context context;

    /**
     * 현재 device에서 사용될 push id
     */
    private String cachedPushId;

    /**
     * gcm 정보 연동을 위한 오브젝트
     */
    private PushStorage gcmStore;

    /**
     * cachedPushId starts null, so getPushId reads from PushStorage until registerWithServer
     * caches an id.
     */
    public PushRegistrar(Context context) {
        this.context = context;
        this.cachedPushId = null;
    }

    protected Context getContext() {
        return context;
    }

    /**
     * device에서 사용할 push id를 고유 식별하기 위한 정보와 함께 push 서버에 저장시킵니다
     * 
     * <p>
     * 만약 이전에 생성된 push_id가 있다면 업데이트를 실시하지 않습니다
     * </p>
     * 
     * @param push_id
     *            device에서 사용될 푸시 아이디입니다
     * @return push id 저장 및 업데이트 성공 여부
     */
    public boolean registPush(String push_id) {
        // The value from getDeviceId, which may be "notAvailable" or null, is both sent to the
        // server and stored.
        String deviceId = getDeviceId();

        // Storage is created lazily and shared with getPushId.
        if (gcmStore == null)
            gcmStore = new PushStorage(context);

        if(gcmStore.isStored()) {
            // The server is contacted only when the stored value differs from pushId + "/1.1.1/" +
            // deviceId, e.g. "p1/1.1.1/d1". An unchanged registration returns false without any
            // network call.
            if(!gcmStore.restoreRegistrationId().equals(push_id + "/1.1.1/" + deviceId) && registerWithServer(push_id, deviceId)) {
                // The id is stored only after the server call succeeds, so a failed attempt is
                // tried again on the next call.
                gcmStore.storeRegistrationId(push_id,deviceId);
                return true;
            }
        }
        else {
            if(registerWithServer(push_id, deviceId)) {
                gcmStore.storeRegistrationId(push_id,deviceId);
                return true; }
        }

        return false;
    }

    /**
     * device에서 사용한 push id를 반환합니다
     * 
     * @return 성공 시 사용된 id, 실패 시 null 값을 반환합니다
     */
    protected String getPushId() {
        String id = null;

        // An id cached by registerWithServer takes precedence over the stored one.
        if (cachedPushId != null)
            id = cachedPushId;
        else {
            if (gcmStore == null)
                gcmStore = new PushStorage(context);

            id = gcmStore.restoreRegistrationIdPushId();
        }
        return id;
    }

    /**
     * device에서 발생한 push 정보를 push 서버에 저장시킵니다
     * 
     * @param pushId
     *            push id
     * @param deviceId
     *            device 고유 식별 아이디
     * @return 저장 성공 여부
     */
    private boolean registerWithServer(String pushId, String deviceId) {
        String hasError = null;
        String[] pushparams = {"pushId=" + pushId,
                "dId=" + deviceId};

        int resultCode = -1;

		CodeSender sender = new CodeSender(ServerConfig.URL_PAGE_PUSH_REGIST, pushparams);
        resultCode = sender.sendData(ServerConfig.URL_PAGE_PUSH_REGIST, pushparams, false);

        if(resultCode==0)
            hasError=null;
        else
            hasError="hasError";

        if (hasError != null)
            return false;

        KakaoStore kakaoStore = new KakaoStore(getContext());

        if(kakaoStore.isStored()) {//카카오링크 정보가 로컬에 저장되어 있는 경우
            if (kakaoStore.isLogin() && !kakaoStore.isWithdraw()) {
                // The id is cached before syncing because syncKakaoLink reads getPushId, and the
                // new id is not in PushStorage until registPush stores it after this method
                // returns. On this path insertPushId is skipped.
                this.cachedPushId = pushId;
                return this.syncKakaoLink(kakaoStore.restoreKakaolinkId());
            } else if (kakaoStore.isWithdraw()) {
                // After a successful withdrawal the link id is cleared and registration restarts.
                // Returning false keeps registPush from storing the old push id. If withdrawal
                // fails, the plain push record below is sent instead.
                if (this.withdrawUser(kakaoStore.restoreKakaolinkId())) {
                    kakaoStore.storeKakaolinkId(null, false, false);
                    return false;
                }
            }
        }

        PushRecord record = new PushRecord();
        record.setPushId(pushId);
        record.setDeviceId(deviceId);
        final ServerApi serverAPI = new ServerApi();
        // Success means insertPushId returned a non-null response.
        return serverAPI.insertPushId(record) != null;
    }

    /**
     * 카카오 링크 정보와 push id간의 연동을 맺어줍니다
     *
     * @param kakaoLinkId
     *            현재 로그인된 카카오 링크 아이디
     * @return 등록 성공 여부
     */
    protected boolean syncKakaoLink(String kakaoLinkId) {
        boolean success = false;

        // This is an identity comparison: only the exact default instance from PushStorage starts
        // a new registration, and that path returns false. A null kakaoLinkId throws on length().
        // An empty one is treated as logout and sent with isLogin false.
        if (this.getPushId() == PushStorage.REGISTRATIONID_PUSHID_DEFAULTVALUE) {
            new GcmRegistrationTask(getContext()).execute();
        } else if (kakaoLinkId.length() > 0) {
            // login
            success = this.collectLoginInfo(this.getPushId(), this.getDeviceId(), kakaoLinkId);
        } else {
            // logout
            success = this.collectUserInfo(this.getPushId(), this.getDeviceId(), kakaoLinkId, false);
        }

        return success;
    }

    /**
     * User info is re-sent with isLogin false only when a link id is stored, logged in and not
     * withdrawn. Otherwise this returns false without a network call.
     */
    protected boolean restoreSession() {
        boolean success = false;
        KakaoStore kakaoStore = new KakaoStore(this.getContext());

        if (kakaoStore.isStored() && kakaoStore.isLogin() && !kakaoStore.isWithdraw()) {
            success = this.collectUserInfo(this.getPushId(), this.getDeviceId(), kakaoStore.restoreKakaolinkId(), false);
        }

        return success;
    }

    //기존 userinfocollect에서 login값만 true인것
    private boolean collectLoginInfo(String pushId, String deviceId, String kakaoLinkId) {
        return this.collectUserInfo(pushId, deviceId, kakaoLinkId, true);
    }

    /**
     * Local registration is reset and restarted whether or not the server delete succeeded. Only
     * the delete result is returned.
     */
    protected boolean withdrawUser(String kakaoLinkId) {
        PushRecord record = new PushRecord();
        record.setPlatformId(kakaoLinkId);
        final ServerApi serverAPI = new ServerApi();
        boolean success = serverAPI.userInfoDelete(record) != null;
        (new PushStorage(this.getContext())).clearRegistrationId();
        (new GcmRegistrationTask(this.getContext())).regist();

        return success;
    }

    /**
     * 플랫폼 사용자 회원 정보를 push 서버에 저장시킵니다.
     *
     * @param pushId
     *            사용자의 push id
     * @param deviceId
     *            사용자의 디바이스 고유 식별 아이디
     * @param kakaoLinkId
     *            현재 로그인된 카카오링크 아이디
     * @param isLogin
     *            최초 로그인 시도 여부를 사용합니다
     *
     * @return 회원 정보 저장 성공 여부
     */
    private boolean collectUserInfo(String pushId, String deviceId, String kakaoLinkId, boolean isLogin) {
        // connect to the server and store data
        PushRecord record = new PushRecord();
        record.setPushId(pushId);
        record.setDeviceId(this.getDeviceId());
        record.setPlatform(1);
        record.setPlatformId(kakaoLinkId);
        // isLogin is true only when called through collectLoginInfo.
        record.setPlatformLogin(isLogin);
        final ServerApi serverAPI = new ServerApi();
        return serverAPI.userInfoCollect(record) != null;
    }

    /**
     * "notAvailable" is returned only when Play services are missing. Other fetch failures leave
     * DeviceUtil returning null.
     */
    protected String getDeviceId() {
        String deviceId = "notAvailable";

        try {
            deviceId = DeviceUtil.getDeviceId(context);
        } catch (GooglePlayServicesNotAvailableException ex) {
            // app is not available for advertising id
            // do nothing
        }

        return deviceId;
    }
}
