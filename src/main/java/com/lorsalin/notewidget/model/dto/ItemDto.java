package com.lorsalin.notewidget.model.dto;

public class ItemDto {
}
