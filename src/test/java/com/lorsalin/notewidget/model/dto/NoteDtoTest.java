package com.lorsalin.notewidget.model.dto;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lorsalin.notewidget.AppStart;
import com.lorsalin.notewidget.model.db.serializer.DateTypeAdapter;
import com.lorsalin.notewidget.tools.drawing.DataManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class NoteDtoTest {

    @Test
    public void noteRoundTripsInTheExpNoteFormat() throws Exception {
        AppStart.boot();
        Gson gson = DataManager.getInstance().getGson();
        String json = "[{\"uniqueId\":42,\"Title\":\"Shop\",\"CreateDate\":\"2020-01-02T03:04:05.000Z\","
                + "\"Items\":[{\"uniqueId\":7,\"ItemText\":\"milk\",\"Mark\":1,\"Raiting\":3}]}]";

        List<NoteDto> notes = gson.fromJson(json, new TypeToken<List<NoteDto>>() { }.getType());
        NoteDto note = notes.get(0);
        assertEquals(42, note.uniqueId);
        assertEquals("Shop", note.title);
        assertEquals(1577934245000L, note.createDate.getTime());
        assertEquals("milk", note.items.get(0).itemText);
        assertEquals(1, note.items.get(0).mark);
        assertEquals(3, note.items.get(0).rating);

        JSONObject written = new JSONArray(gson.toJson(notes)).getJSONObject(0);
        assertEquals(42, written.getLong("uniqueId"));
        assertEquals("Shop", written.getString("Title"));
        assertEquals("2020-01-02T03:04:05.000Z", written.getString("CreateDate"));
        JSONObject item = written.getJSONArray("Items").getJSONObject(0);
        assertEquals(7, item.getLong("uniqueId"));
        assertEquals("milk", item.getString("ItemText"));
    }

    @Test
    public void datesKeepAsciiDigitsOnAnArabicPhone() throws Exception {
        Locale.setDefault(Locale.forLanguageTag("ar-EG"));
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateTypeAdapter()).create();
        NoteDto note = new NoteDto();
        note.createDate = new Date(1577934245000L);

        String json = gson.toJson(note);
        assertEquals("2020-01-02T03:04:05.000Z", new JSONObject(json).getString("CreateDate"));
        assertEquals(1577934245000L, gson.fromJson(json, NoteDto.class).createDate.getTime());
    }
}
