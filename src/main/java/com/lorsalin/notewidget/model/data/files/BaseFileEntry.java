package com.lorsalin.notewidget.model.data.files;

import com.e.a.a_2;

import java.io.File;

public class BaseFileEntry extends a_2 {

	protected File file;

	public boolean selected;

	/**
	 * file stays null unless a subclass assigns it, so getFile can return null.
	 */
	public BaseFileEntry() {
	}

	public File getFile() {
		return file;
	}
	
}
