/*
 * Table row holding a File and a selected flag; subclasses assign the file.
 */
package com.lorsalin.notewidget.model.data.files;

import java.io.File;

public class BaseFileEntry extends com.table.model.TableItem {

	protected File file;

	public boolean selected;

	public BaseFileEntry() {
	}

	public File getFile() {
		return file;
	}
	
}
