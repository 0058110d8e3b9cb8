package com.velletro.polaris.gameturbo.net;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for JSON-backed models. Subclasses read and write fields of the single json object through
 * these shared key names.
 */
public abstract class JsonBaseModel {
	public static final String PACKAGE_NAME = "package_name";
	public static final String DEVICE_ID = "device_id";
	public static final String OS_VERSION = "os_version";
	public static final String DEVICE_MODEL = "device_model";
	public static final String PUSH_TYPE = "push_type";
	public static final String PUSH_TITLE = "push_title";
	public static final String PUSH_CONTENT = "push_content";
	public static final String PUSH_IP = "push_ip";
	public static final String PUSH_BOOK_TIME = "push_book_time";
	public static final String PUSH_SUCCESS = "push_success";
	public static final String PUSH_FAILURE = "push_failure";
	public static final String PUSH_MOVE = "push_move";
	public static final String PUSH_LANGUAGE = "push_language";
	public static final String PLATFORM_LOGIN = "platform_login";
	public static final String PLATFORM_ID = "platform_id";
	public static final String APP_NAME = "app_name";
	public static final String RUNNING_APP = "running_app";
	public static final String RUN_PATH = "run_path";
	public static final String RUN_TIME = "run_time";
	public static final String IMEI = "imei";
	public static final String ERROR = "error";
	public static final String PUSH_ID = "push_id";
	public static final String USER_INFO_DELETE_RESULT = "user_info_delete_result";
	public static final String APP_ADD_TYPE = "app_add_type";
	public static final String APP_ADD_LIST = "app_add_list";
	public static final String PACKAGE_NAME_LIST = "package_name_list";
	public static final String APP_NAME_LIST = "app_name_list";
	public static final String IS_GAME_APP = "is_game_app";
	public static final String USE_CUSTOM_SETTING = "use_custom_setting";
	public static final String PLATFORM = "platform";	
	/**
	 * Can be null only if a null JSONObject is passed in. toString copes with that, but field
	 * accessors would throw NullPointerException.
	 */
	protected JSONObject json;
	
	public JsonBaseModel()
	{
		super();
		json = new JSONObject();
	}

	public JsonBaseModel(String jsonString) throws JSONException {
		super();
		// Unlike the field accessors, a parse failure is thrown to the caller rather than
		// swallowed.
		json = new JSONObject(jsonString);
	}

	public JsonBaseModel(JSONObject jsonObject) {
		super();
		// The object is stored, not copied, so writes through this model show up in the caller's
		// JSONObject.
		json = jsonObject;
	}

	@Override
	public String toString(){
		return json == null ? "null" : json.toString();
	}

	 /**
     * Append values to the array under a key. If the key does not exist in the
     * JSONObject, then the key is put in the JSONObject with its value being a
     * JSONArray containing the value parameter. If the key was already
     * associated with a JSONArray, then the value parameter is appended to it.
     * @param jsonObject The JSONObject to append to.
     * @param key   A key string.
     * @param value An object to be accumulated under the key.
     * @return the given jsonObject.
     * @throws JSONException If the key is null or if the current value
     *  associated with the key is not a JSONArray.
     */
    public JSONObject append(JSONObject jsonObject, String key, Object value)
            throws JSONException {
        // opt gives null for a missing key, so the first call creates a one-element array.
        // Appending "a" then "b" gives ["a","b"]. Any other existing value, JSONObject.NULL
        // included, throws.
        Object object = jsonObject.opt(key);
        if (object == null) {
        	jsonObject.put(key, new JSONArray().put(value));
        } else if (object instanceof JSONArray) {
        	jsonObject.put(key, ((JSONArray) object).put(value));
        } else {
            throw new JSONException("JSONObject["
                    + key + "] is not a JSONArray.");
        }
        return jsonObject;
    }
}
