/*
 * Filters a file chooser to directories plus files whose path contains a given string, and labels
 * the filter as that string preceded by an asterisk.
 */
package com.rennemex.qms.fabric;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** Uses javax.swing.filechooser.FileFilter - used with JFileChooser */

public class StringFileFilter extends FileFilter {
	String filter;

	public StringFileFilter(String ext) {
		filter = ext;
	}

	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		// Matches the text anywhere past the first character of the absolute path, not only as the
		// extension.
		if (f.getAbsolutePath().indexOf(filter) > 0) {
			return true;
		}
		return false;
	}

	public String getDescription() {
		return "*" + filter;
	}
}
