/*
 * Describes one device by android_id, gcm_token, model and digit_id, plus objectId and
 * created/updated dates, and moves it to and from JSON under those same keys, with dates going
 * through DateFormats' ISO formatter. create() fills android_id and model from TechUtil. update()
 * copies the four identifiers from the current NUser device into another instance. Equality and
 * hashing look only at android_id, so devices with different tokens or models still count as the
 * same device.
 */
package com.lorsalin.notewidget.model.data.backendless;

import android.text.TextUtils;

import com.lorsalin.notewidget.model.data.NUser;
import com.lorsalin.notewidget.tools.drawing.TechUtil;
import com.fenlavo.util.DateFormats;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

import weborb.service.ExcludeProperties;

/**
 * Lists digitId and notEmpty, the properties implied by the getDigitId and isNotEmpty getters, to
 * be left out beside the real fields.
 */
@ExcludeProperties(propertyNames = {"digitId", "notEmpty"})
public class NDevice implements Serializable {
    public String android_id;
    public String gcm_token;
    public String model;
    // Held as text. digitId() turns it into a long, and setDigitId(long) writes it back as a
    // decimal string, so 42 becomes "42".
    public String digit_id;
    private Date created;
    private Date updated;
    private String objectId;

    public NDevice() {
    }

    // A null device gives an empty object. A failure while filling it is only logged,
    // so the result may hold some fields and not others.
    public static JSONObject toJson(NDevice device) {
        JSONObject result = new JSONObject();

        if (device != null) {

            try {
                // JSONObject.put with a null value removes the key, so null fields are absent from
                // the result instead of written as JSON null.
                result.put("android_id", device.android_id)
                        .put("gcm_token", device.gcm_token)
                        .put("model", device.model)
                        .put("digit_id", device.digit_id)
                        .put("objectId", device.objectId)
                        .put("created", DateFormats.formatDate(device.created, DateFormats.getIsoFormatter()))
                        .put("updated", DateFormats.formatDate(device.updated, DateFormats.getIsoFormatter()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static NDevice fromJson(JSONObject json1) {
        NDevice device = new NDevice();

        if (json1 != null) {

            // Keys match those written by toJson, and an absent key leaves its field null. If a
            // step throws, the fields set before it keep their values.
            try {
                device.android_id = json1.optString("android_id", null);
                device.gcm_token = json1.optString("gcm_token", null);
                device.model = json1.optString("model", null);
                device.digit_id = json1.optString("digit_id", null);
                device.objectId = json1.optString("objectId", null);
                device.created = DateFormats.parseDate(json1.optString("created", null), DateFormats.getIsoFormatter());
                device.updated = DateFormats.parseDate(json1.optString("updated", null), DateFormats.getIsoFormatter());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return device;
    }

    // device must not be null. Because setDigitId(long) ignores 0, a current device whose digit id
    // is missing or unparsable leaves the target's digit_id unchanged.
    public static NDevice update(NDevice device) {
        device.setAndroId(NUser.getInstance().getDevice().androidId());
        device.setGcmToken(NUser.getInstance().getDevice().gcmToken());
        device.setModel(NUser.getInstance().getDevice().model());
        device.setDigitId(NUser.getInstance().getDevice().digitId());

        return device;
    }

    public String androidId() {
        return android_id;
    }

    // Fills only android_id and model; gcm_token and digit_id must be set elsewhere before
    // isNotEmpty() returns true.
    public NDevice create() {
        this.android_id = TechUtil.getAndroidId();
        this.model = TechUtil.getDeviceName();
        return this;
    }

    // "42" gives 42, while null, "" or "x7" give 0; the parse error for "x7" is caught and
    // printed.
    public long digitId() {
        long result = 0;
        if (!TextUtils.isEmpty(digit_id)) {
            try {
                result = Long.parseLong(digit_id);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || !(o instanceof NDevice)) return false;

        NDevice device = (NDevice) o;

        // Case is ignored, so "AB12" and "ab12" count as the same device.
        return android_id.equalsIgnoreCase(device.android_id);
    }

    public String gcmToken() {
        return gcm_token;
    }

    public String getAndroid_id() {
        return android_id;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public String getDigitId() {
        return digit_id;
    }

    public String getDigit_id() {
        return digit_id;
    }

    public String getGcm_token() {
        return gcm_token;
    }

    public String getModel() {
        return model;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public Date getUpdated() {
        return updated;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    @Override
    public int hashCode() {
        return android_id.hashCode() * 31;
    }

    public boolean isNotEmpty() {
        // Empty strings count as present; model, objectId and the dates are not checked.
        return gcm_token != null && android_id != null && digit_id != null;
    }

    public String model() {
        return model;
    }

    public void setAndroId(String android_id) {
        this.android_id = android_id;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    // Zero keeps the current digit_id, unlike setDigit_id, which stores any string, including
    // null.
    public void setDigitId(long digitId) {
        if (digitId != 0) {
            this.digit_id = String.valueOf(digitId);
        }
    }

    public void setDigit_id(String digit_id) {
        this.digit_id = digit_id;
    }

    public void setGcmToken(String gcmToken) {
        this.gcm_token = gcmToken;
    }

    public void setGcm_token(String gcm_token) {
        this.gcm_token = gcm_token;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public JSONObject toJson() {
        return toJson(this);
    }
}
