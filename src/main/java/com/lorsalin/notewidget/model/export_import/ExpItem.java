package com.lorsalin.notewidget.model.export_import;

import com.lorsalin.notewidget.model.dto.ItemDto;

/**
 * An item of an ExpNote: the same keys as ItemDto.
 */
public class ExpItem extends ItemDto {
}
