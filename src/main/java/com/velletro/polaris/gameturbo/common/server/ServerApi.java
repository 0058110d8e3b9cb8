/*
 * Wraps a ServerConnector to send three commands to the game server, each built from a PushRecord:
 * registering a push id, collecting user and platform info, and deleting user info. Every request
 * serialises a model object with toString, sends it under a command code and parses the reply into
 * a result object; any exception yields null instead. The base URL is normalised to end in a slash
 * before the connector is built.
 */
package com.velletro.polaris.gameturbo.common.server;

import com.velletro.polaris.gameturbo.GTApp;
import com.velletro.polaris.gameturbo.config.ServerConfig;
import com.velletro.polaris.gameturbo.entity.PushRecord;
import com.velletro.polaris.gameturbo.model.AppStatusInfo;
import com.velletro.polaris.gameturbo.model.DeviceInfo;
import com.velletro.polaris.gameturbo.model.PlatformLogin;
import com.velletro.polaris.gameturbo.model.PushRegistration;
import com.velletro.polaris.gameturbo.model.SimpleResponse;
import com.velletro.polaris.gameturbo.model.UserDeleteResult;
import com.velletro.polaris.gameturbo.util.ServerConnector;

import java.net.URISyntaxException;

import org.json.JSONException;

public class ServerApi {

	public static final int PLATFORM_KAKAO = 1;

	private ServerConnector client;

	public ServerApi() {
		this(ServerConfig.GAME_TURBO_SERVER_AMAZON);
	}

	/**
	 * A rejected URL is dropped silently, leaving client null until setServerUri succeeds;
	 * insertPushId then builds it from GTApp.server_Url.
	 */
	public ServerApi(String serverUrl) {
		try {
			setServerUri(serverUrl);
		} catch (URISyntaxException e) {
		}
	}

	/**
	 * The URL must be non-empty, since its last character is read; "base/api" becomes "base/api/",
	 * and a URL already ending in '/' is kept as is.
	 */
	public void setServerUri(String serverUrl) throws URISyntaxException {
		final char SLASH = '/';

		if (serverUrl.charAt(serverUrl.length() - 1) != SLASH) {
			serverUrl += SLASH;
		}

		this.client = new ServerConnector(serverUrl);
	}

	public SimpleResponse insertPushId(PushRecord pushRecord) {
		SimpleResponse result = null;
		final String commandCode = "ADDDEVICECOLLECT";

		PushRegistration push = new PushRegistration();
		push.setPushId(pushRecord.getPushId());
		push.setDeviceId(pushRecord.getDeviceId());

		if (this.client == null) {
			try {
				setServerUri(GTApp.server_Url);
			} catch (URISyntaxException e) {
				return result;
			}
		}

		try {
			final String data = client.send(commandCode, push.toString());
			result = new SimpleResponse(data);

		} catch (JSONException e) {
		} catch (Exception e) {
		}

		return result;
	}

	public AppStatusInfo userInfoCollect(PushRecord pushRecord) {

		AppStatusInfo result = null;
		final String commandCode = "USERINFOCOLLECT";

		PlatformLogin platformLogin = new PlatformLogin();

		platformLogin.setPushId(pushRecord.getPushId());
		platformLogin.setDeviceId(pushRecord.getDeviceId());
		platformLogin.setPlatfrom(pushRecord.getPlatform());
		platformLogin.setPlatfromId(pushRecord.getPlatformId());
		platformLogin.setPlatfromLogin(pushRecord.getPlatformLogin());

		try {
			final String data = client.send(commandCode, platformLogin.toString());
			result = new AppStatusInfo(data);

		} catch (JSONException e) {
		} catch (Exception e) {
		}

		return result;
	}

	public UserDeleteResult userInfoDelete(PushRecord pushRecord) {

		UserDeleteResult result = null;
		final String commandCode = "USERINFODELETE";

		DeviceInfo deviceInfo = new DeviceInfo();
		// Only the platform id is sent for deletion.
		deviceInfo.setPlatfromId(pushRecord.getPlatformId());

		try {
			final String data = client.send(commandCode, deviceInfo.toString());
			result = new UserDeleteResult(data);

		} catch (JSONException e) {
		} catch (Exception e) {
		}

		return result;
	}

}
