/*
 * A file row whose name field is the file's last-modified time in the app's date format; level
 * becomes viewType.
 */
package com.lorsalin.notewidget.model.data.files;

import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.tools.drawing.TimeFormatter;

import java.io.File;

public class FileEntry extends BaseFileEntry {

	public FileEntry(int level, File f) {
		viewType = level;
		file = f;
		name = TimeFormatter.formatTimestamp(f.lastModified(), NData.getInstance().dateFormat);
	}

}
