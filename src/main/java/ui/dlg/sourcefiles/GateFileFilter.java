package ui.dlg.sourcefiles;

import java.io.File;
import java.io.FileFilter;

import ui.data.design.FileType;

/*
 * Gate filetype filter
 */
class GateFileFilter implements FileFilter {

	final SourceTreeVisitor walker;

	GateFileFilter(SourceTreeVisitor walker) {
		this.walker = walker;
	}

	@Override
	public boolean accept(File file) {
		// Should this file, or directory, be included.
		return FileType.fromFile(file).isGateLevel();
	}

}
