/*
 * Remote application configuration read from and written to org.json objects. It holds version
 * numbers, the package name, contact and policy links, a payment switch, banner settings, device
 * white and black lists, and a free-form values map. fromJson fills the fields through
 * JsonEntity's opt helpers, and toJson mirrors it key for key. RemoteSettingsTask passes a loaded
 * instance to NSettings, and other code reads it through the getters.
 */
package com.lorsalin.notewidget.network.settings.model;

import com.fenlavo.ads.banner2.BannerConfig;
import com.fenlavo.base.JsonEntity;
import com.fenlavo.base.JsonEntityList;
import com.fenlavo.util.JsonUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Remote application configuration. toJson writes back every field that fromJson reads.
 */
public final class AppConfig extends JsonEntity {

    /**
     * Минимально-возможная версия приложения.
     */
    private int minAppVersion;
    /**
     * Актуальная версия приложения.
     */
    private int appVersion;
    /**
     * Актуальная версия данных.
     */
    private int dataVersion;
    /**
     * Минимально-возможная версия данных.
     */
    private int minDataVersion;

    /**
     * Наименование пакета приложения.
     */
    private String packageName;
    /**
     * Ссылка на сайт.
     */
    private String website;
    /**
     * Почта для связи.
     */
    private String email;
    /**
     * Ссылка на страницу политики конфиденциальности.
     */
    private String privacyPolicy;
    /**
     * Ссылка на видео.
     *
     * @deprecated
     */
    @Deprecated
    private String videoUrl;
    /**
     * Код для проигрывания видео с ютуба.
     */
    private String youTubeCode;
    /**
     * Признак - запущено ли принятие платежей.
     */
    private boolean payment;

    /**
     * Параметры рекламных баннеров.
     */
    private BannerConfig advertise;
    /**
     * Белый список устройств.
     */
    private JsonEntityList<AndroidId> whiteList;
    /**
     * Чёрный список устройств.
     */
    private JsonEntityList<AndroidId> blackList;
    /**
     * Дополнительные настройки.
     */
    private Map<String, Object> values;

    //============================================================
    // json
    //============================================================

    @Override
    public JSONObject toJson() throws Throwable {
        JSONObject object = new JSONObject();
        // Version numbers and the payment flag are primitives, so they are always written, even
        // when fromJson found no value for them.
        object.put("minAppVersion", minAppVersion);
        object.put("appVersion", appVersion);
        object.put("dataVersion", dataVersion);
        object.put("minDataVersion", minDataVersion);
        object.put("packageName", packageName);
        object.put("privacyPolicy", privacyPolicy);
        object.put("videoUrl", videoUrl);
        object.put("youTubeCode", youTubeCode);
        object.put("email", email);
        object.put("website", website);
        object.put("payment", payment);
        // put drops a key whose value is null, so absent parts stay absent.
        object.put("advertise", advertise != null ? advertise.toJson() : null);
        object.put("whiteList", whiteList != null ? JsonUtils.toJsonArray(whiteList) : null);
        object.put("blackList", blackList != null ? JsonUtils.toJsonArray(blackList) : null);
        object.put("values", values != null ? JsonUtils.toJsonObject(values) : null);
        return object;
    }

    @Override
    public void fromJson(JSONObject object) throws Throwable {
        // A null object leaves every field at its previous value.
        if (object != null) {
            try {
                // The defaults for missing keys come from the JsonEntity opt helpers, not from
                // this class.
                minAppVersion = optInt(object, "minAppVersion");

                appVersion = optInt(object, "appVersion");

                // Версия данных.
                dataVersion = optInt(object, "dataVersion");
                // Минимальная версия данных.
                minDataVersion = optInt(object, "minDataVersion");

                packageName = optString(object, "packageName");

                // Ссылки и доп.информация.
                privacyPolicy = optString(object, "privacyPolicy");
                videoUrl = optString(object, "videoUrl");
                youTubeCode = optString(object, "youTubeCode");

                email = optString(object, "email");
                website = optString(object, "website");

                // true is passed as the fallback for payment, while every other field uses the
                // helpers' default behaviour.
                payment = optBoolean(object, "payment", true);

                // The banner settings and both device lists are built as entities by the opt
                // helpers. When they are absent and left null, toJson omits them.
                advertise = optEntity(object, "advertise", BannerConfig.class);


                whiteList = optList(object, "whiteList", AndroidId.class);
                blackList = optList(object, "blackList", AndroidId.class);

                // values is replaced only when the key exists; otherwise it keeps its earlier
                // contents. A values entry that is not an object throws ClassCastException. That
                // exception is not caught below and leaves fromJson through its throws clause.
                if (object.has("values")) {
                    values = JsonUtils.toMap((JSONObject) object.get("values"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public int getAppVersion() {
        return appVersion;
    }

    /**
     * Returns the parsed banner settings, or null when the config had none.
     */
    public BannerConfig getAdvertise() {
        return advertise;
    }

    /**
     * Both lists return null when fromJson found no such key, so callers must handle null.
     */
    public JsonEntityList<AndroidId> getWhiteList() {
        return whiteList;
    }

    public JsonEntityList<AndroidId> getBlackList() {
        return blackList;
    }

    /**
     * Reports the payment flag; with the true fallback above, a config without it reads as
     * enabled.
     */
    public boolean isPaymentEnabled() {
        return payment;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public String getWebsite() {
        return website;
    }

    public String getEmail() {
        return email;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Returns the stored map itself, so a change made by a caller alters this config and what
     * toJson writes.
     */
    public Map<String, Object> getValues() {
        return values;
    }

}
