/*
 * Subclassing TypeToken keeps ArrayList<ExpNote> as a runtime type that Gson can deserialize into.
 */
package com.lorsalin.notewidget.sync.import_;

import com.google.gson.reflect.TypeToken;
import com.lorsalin.notewidget.model.export_import.ExpNote;

import java.util.ArrayList;

class ExpNoteArrayListToken extends TypeToken<ArrayList<ExpNote>> {
    ExpNoteArrayListToken() {
    }
}
