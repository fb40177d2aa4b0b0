package com.lorsalin.notewidget.model.data;

public class BaseModel {
}
