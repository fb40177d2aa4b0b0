/*
 * Subclass that keeps List<ExpNote> readable at runtime for Gson.
 */
package com.lorsalin.notewidget.model.export_import;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ExpNoteListToken extends TypeToken<List<ExpNote>> {
    ExpNoteListToken() {
    }
}
