package com.lorsalin.notewidget.model.db.serializer;

public class StringListSerializer {
}
