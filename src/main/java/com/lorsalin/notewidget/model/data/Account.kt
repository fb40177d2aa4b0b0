/*
 * Holds the account's profile and device records and converts them to and from a JsonObject.
 * fromJson fills every field from the keys in the companion object, falling back to null or zero
 * when a key is absent, and toJson writes the fields back under the same keys. The current device
 * tag must be set, by fromJson or register, before toJson, getDeviceTime or otherDevices run,
 * because each dereferences it with !!. register replaces the device tag and clears the profile,
 * which leaves isLoggedIn false.
 */
package com.lorsalin.notewidget.model.data

import android.os.Build
import android.text.TextUtils
import com.lorsalin.notewidget.model.db.serializer.TagSerializer
import java.util.Date
import java.util.HashSet
import common.BaseEntity
import json.DateFormats
import json.JsonArray
import json.JsonElement
import json.JsonObject
import json.JsonString
import entity.JsonEntity
import device.AccountTag
import utils.Refresh
import utils.TagConverter

class Account : BaseEntity(), JsonEntity {
    var userId: String? = null
    var phoneNumber: String? = null
    var syncDate: Date? = null
    var alias: String? = null
    @JvmField
    var imageUrl: String? = null
    var strikes: Int = 0
    var devices: TagSerializer? = null
    var device: AccountTag? = null


    override fun tableName(): String {
        return "NUser_data"
    }


    override fun update(o: Any) {
        throw NullPointerException()
    }

    @Throws(Throwable::class)
    override fun fromJson(json: JsonObject) {
        // Values are addressed by the position that indexOf returns
        val entity = json.values

        userId = json.optString(TAG_UID)
        phoneNumber = json.optString(TAG_PHONE)
        val syncElement = json.find(TAG_SYNC_DATE)
        // A missing key, a non-string value, an empty text or a parse error all leave syncDate
        // null, and parse errors are printed, not rethrown.
        syncDate = if (syncElement != null && syncElement is JsonString) {
            val text = syncElement.asString()
            try {
                if (!TextUtils.isEmpty(text)) DateFormats.dateFormat.parse(text) else null
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        } else {
            null
        }
        alias = json.optString(TAG_ALIAS)
        imageUrl = json.optString(TAG_IMAGE_URL)
        val strikesElement = json.find(TAG_STRIKES)
        // An absent key gives zero strikes.
        strikes = if (strikesElement != null) strikesElement.asInt() else 0

        val devIndex = json.indexOf(TAG_DEVICES)
        val devArray = if (devIndex != -1) (entity[devIndex] as JsonElement).asArray() else null
        // devices is replaced with a new collection even when the key is missing, so it is never
        // null after this method.
        val jdevices = TagSerializer()
        if (devArray != null) {
            for (d in devArray.elements.indices) {
                val dev = devArray.elements[d]
                // Each array element is cast to JsonObject, and any other element type throws
                // ClassCastException, which the declared Throwable lets escape to the caller.
                jdevices.add(TagConverter.fromJson(dev as JsonObject))
            }
        }
        devices = jdevices

        val deviceIndex = json.indexOf(TAG_DEVICE)
        device = TagConverter.fromJson(
            if (deviceIndex != -1) (entity[deviceIndex] as JsonElement).asObject() else null
        )
        // The !! throws if TagConverter returned null, and a stored timestamp of -1 is replaced
        // with the current time in milliseconds.
        if (device!!.getTimestamp() == -1L) {
            device!!.setTimestamp(System.currentTimeMillis())
        }

    }

    @Throws(Throwable::class)
    override fun toJson(json: JsonObject) {
        json.putString(TAG_UID, userId)
        json.putString(TAG_PHONE, phoneNumber)
        val date = syncDate
        if (date != null) {
            val text: String? = try {
                DateFormats.dateFormat.format(date)
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
            json.putElement(TAG_SYNC_DATE, JsonString(text))
        }
        json.putString(TAG_ALIAS, alias)
        json.putString(TAG_IMAGE_URL, imageUrl)
        json.putInt(strikes, TAG_STRIKES)

        val dev = requireDevices()
        val devArray = JsonArray()
        // Null entries are skipped, so the written array can be shorter than the collection.
        for (tag in dev) {
            if (tag != null) {
                val jdev = TagConverter.toJson(tag)
                devArray.elements.add(jdev)
            }
        }
        json.putElement(TAG_DEVICES, devArray)

        val jdevice = TagConverter.toJson(device!!)
        json.putElement(TAG_DEVICE, jdevice)

    }

    /**
     * Creates the device collection on first use, so toJson and otherDevices get a non-null
     * collection even before fromJson has run.
     */
    fun requireDevices(): TagSerializer {
        if (devices == null) {
            devices = TagSerializer()
        }
        return devices!!
    }

    /**
     * Takes the set that ids() returns and removes this device's own id from it, so device must be
     * non-null.
     */
    fun otherDevices(): HashSet<String> {
        val dev = requireDevices().ids()
        dev.remove(device!!.getId())
        return dev
    }

    /**
     * True only when a non-empty device tag and a non-empty phone number are both present, so
     * right after register this is false because phoneNumber is cleared.
     */
    val isLoggedIn: Boolean
        get() {
            val logout =
                device == null || device!!.isEmpty() || phoneNumber == null || phoneNumber!!.isEmpty()
            return !logout
        }

    fun getDeviceTime(): Long {
        return device!!.getDeviceTime()
    }

    fun register(key: String) {
        val deviceName =
            "${Build.MANUFACTURER} - ${Build.MODEL}"

        // The tag is built from empty strings around the key, a name in the form "Maker - Model"
        // taken from Build, and the current time.
        device = AccountTag("", key, "", deviceName, System.currentTimeMillis())

        phoneNumber = null
        syncDate = null
        alias = null
        imageUrl = null
        // devices is nulled, so the next requireDevices call creates an empty collection.
        devices = null
        userId = null


        refreshDevices()
    }

    fun setImageUrl(imgUrl: String?) {
        // The refresh depends on the URL held before this call, not on imgUrl, and it is started
        // before the new value is stored.
        if (!TextUtils.isEmpty(imageUrl)) {
            Refresh().execute()
        }
        imageUrl = imgUrl
    }

    companion object {

        /**
         * JSON key names shared by fromJson and toJson, so changing one stops data written under
         * the old name from being read back.
         */
        private const val TAG_UID = "uid"
        private const val TAG_DEVICE = "device"
        private const val TAG_DEVICES = "devices"
        private const val TAG_PHONE = "phone_number"
        private const val TAG_SYNC_DATE = "sync_date"
        private const val TAG_ALIAS = "alias"
        private const val TAG_IMAGE_URL = "image_url"
        private const val TAG_STRIKES = "strikes"
    }

}
