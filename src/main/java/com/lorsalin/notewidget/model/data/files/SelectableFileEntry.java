/*
 * File row that adds a marked flag beside the inherited selected flag.
 */
package com.lorsalin.notewidget.model.data.files;

public class SelectableFileEntry extends BaseFileEntry {

	public boolean marked;

}
