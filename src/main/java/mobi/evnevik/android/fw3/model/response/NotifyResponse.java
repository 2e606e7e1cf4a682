/*
 * parse reads the whole answer in one pass and stops at the first failing check, in this order:
 * the ad id, the notify data, the title when enabled, then the icon list. The result cannot change
 * apart from BaseInfo's setter, and Body only groups the notify and icon configs.
 */
package mobi.evnevik.android.fw3.model.response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import mobi.evnevik.android.fw3.sysutil.CommonUtils;

/**
 * The notify server's answer:
 * {"base":{"adid":..},"body":{"notify":{"enabled":..,"data":{"title":..,"text":..}},"icon":{"uris":[..]}}}
 */
public final class NotifyResponse {
	public static final class Body {
		private final NotifyConfig notifyConfig;
		private final IconConfig iconConfig;

		Body(NotifyConfig notifyConfig, IconConfig iconConfig) {
			this.notifyConfig = notifyConfig;
			this.iconConfig = iconConfig;
		}

		public NotifyConfig getNotifyConfig() {
			return notifyConfig;
		}

		public IconConfig getIconConfig() {
			return iconConfig;
		}
	}

	private final BaseInfo base;
	private final Body body;

	private NotifyResponse(BaseInfo base, Body body) {
		this.base = base;
		this.body = body;
	}

	/**
	 * Throws with the attribute's message when a part is missing or wrong.
	 */
	public static NotifyResponse parse(String json) throws Exception {
		JSONObject root = new JSONObject(json);
		BaseInfo base = new BaseInfo();
		base.setAdId(CommonUtils.getJsonObject(root, "base").optString("adid"));
		// optString yields an empty string for a missing key, so an absent adid and an empty one
		// both fail here.
		if (base.getAdId().length() == 0) {
			throw new Exception(CommonUtils.formatAttrEmpty("adid"));
		}
		JSONObject body = CommonUtils.getJsonObject(root, "body");
		JSONObject notify = CommonUtils.getJsonObject(body, "notify");
		JSONObject data = CommonUtils.getJsonObject(notify, "data");
		NotifyData notifyData = new NotifyData(data.optString("title"), data.optString("text"));
		// A missing enabled reads as false, and a disabled notification may have an empty title,
		// so {"enabled":false,"data":{}} parses.
		boolean enabled = notify.optBoolean("enabled");
		if (enabled && notifyData.getTitle().length() == 0) {
			throw new Exception(CommonUtils.formatAttrEmpty("title"));
		}
		List<String> uris = new ArrayList<String>();
		JSONArray array = CommonUtils.getJsonObject(body, "icon").optJSONArray("uris");
		// An empty array is accepted and gives an IconConfig whose hasIcons is false.
		if (array == null) {
			throw new Exception(CommonUtils.formatAttrError("uris", "not an array"));
		}
		for (int i = 0; i < array.length(); i++) {
			uris.add(array.getString(i));
		}
		return new NotifyResponse(base,
				new Body(new NotifyConfig(enabled, notifyData), new IconConfig(uris)));
	}

	public BaseInfo getBase() {
		return base;
	}

	public Body getBody() {
		return body;
	}
}
