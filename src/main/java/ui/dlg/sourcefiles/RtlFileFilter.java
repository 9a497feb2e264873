package ui.dlg.sourcefiles;

import java.io.File;
import java.io.FileFilter;

import ui.data.design.FileType;

/*
 * RTL filetype filter
 */
class RtlFileFilter implements FileFilter {

	final SourceTreeVisitor walker;

	RtlFileFilter(SourceTreeVisitor walker) {
		this.walker = walker;
	}

	@Override
	public boolean accept(File file) {
		// Should this file, or directory, be included.
		return FileType.fromFile(file).isRtl();
	}

}
