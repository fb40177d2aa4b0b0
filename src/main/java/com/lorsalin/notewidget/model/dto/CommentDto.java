package com.lorsalin.notewidget.model.dto;

public class CommentDto {
}
