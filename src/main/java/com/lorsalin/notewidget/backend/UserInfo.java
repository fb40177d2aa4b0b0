/*
 * Copies a Backendless user's properties into a plain holder of digit id, phone number, image URL,
 * alias and devices.
 */
package com.lorsalin.notewidget.backend;

import com.backendless.BackendlessUser;
import com.lorsalin.notewidget.model.db.serializer.DeviceSet;

public class UserInfo {

    public long digitId;
    public String phoneNumber;

    public String imageUrl;
    /**
     * Прозвище пользователя.
     */
    public String alias;

    /**
     * Список устройств.
     */
    public DeviceSet devices;

    public static UserInfo fromUser(BackendlessUser user) {
        UserInfo result = new UserInfo();
        // digit_id is stored as a string. If it is missing or not numeric, the parse fails, the
        // trace is printed and digitId stays 0.
        String value = (String) user.getProperty("digit_id");
        try {
            result.digitId = Long.parseLong(value);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        result.phoneNumber = (String) user.getProperty("phone_number");
        result.imageUrl = (String) user.getProperty("image_url");
        result.alias = (String) user.getProperty("alias");
        result.devices = DeviceSet.fromDevices((Object[]) user.getProperty("devices"));
        return result;
    }
}
