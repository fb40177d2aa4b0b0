/*
 * Converts java.util.Date values to and from JSON strings for Gson. Writing always uses the first
 * pattern in UTC through one shared formatter. Reading tries each pattern in turn with a fresh
 * formatter and returns the first result that parses. The raw Gson interface methods only cast and
 * forward to the typed serializeDate and deserializeDate.
 */
package com.lorsalin.notewidget.model.db.serializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTypeAdapter implements JsonSerializer, JsonDeserializer {

    /**
     * Patterns are tried in this order when reading. The first pattern is also the only output
     * pattern, so anything this adapter writes reads back on the first attempt.
     */
    private final static String[] DATE_FORMATS = new String[] {
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "yyyy-MM-dd'T'HH:mm:ssz",
            "MMM dd, yyyy hh:mm:ss aa"
    };

    private final DateFormat utcFormat;

    public DateTypeAdapter() {
        // One shared formatter. SimpleDateFormat keeps mutable state, which is why serializeDate
        // is synchronized.
        // Locale.US keeps the digits ASCII in every device locale.
        utcFormat = new SimpleDateFormat(DATE_FORMATS[0], Locale.US);
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Null or blank input returns null without trying any pattern. A pattern that fails is printed
     * and the next one is tried, so no exception escapes. If no pattern matches, the result is
     * null.
     */
    private Date parseDate(String dateAsString) throws ParseException {
        if(dateAsString == null || dateAsString.trim().length() == 0) {
            return null;
        }
        for(String dateFormat : DATE_FORMATS) {
            try {
                // A new formatter for each attempt keeps this method free of shared state, so it
                // needs no lock. The default locale affects parsing of month names and the am/pm
                // marker in the third pattern.
                SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.getDefault());
                format.setTimeZone(TimeZone.getTimeZone("GMT"));
                return format.parse(dateAsString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Output always has the first pattern's shape, in UTC, with milliseconds.
     */
    public synchronized JsonElement serializeDate(Date src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(utcFormat.format(src));
    }

    /**
     * The element must be a JSON primitive. Any ParseException from parseDate is wrapped in a
     * JsonParseException for Gson.
     */
    public Date deserializeDate(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            return parseDate(json.getAsJsonPrimitive().getAsString());
        } catch (ParseException e) {
            throw new JsonParseException(e.getMessage(), e);
        }
    }

    @Override
    public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        return deserializeDate(json, type, context);
    }

    @Override
    public JsonElement serialize(Object src, Type type, JsonSerializationContext context) {
        // The cast means the adapter only suits Date values.
        return serializeDate((Date) src, type, context);
    }
}
