/*
 * Decides which directory entries a search task offers as hints. It drops empty and dot-prefixed
 * names, and drops plain files when the task's hints are folder-only. It keeps names whose
 * lower-cased form starts with namePrefix, or every name when namePrefix is null. A filter set on
 * the hints gets the final word.
 */
package ui.utils.hints;

import java.io.File;
import java.io.FilenameFilter;

class HintFileFilter implements FilenameFilter {
	final FileSearchTask task;
	final String directory;
	final String namePrefix;
	long lastMatchIndex;

	HintFileFilter(FileSearchTask task, String directory, String namePrefix) {
		this.task = task;
		this.directory = directory;
		this.namePrefix = namePrefix;
		this.lastMatchIndex = -1;
	}

	@Override
	public boolean accept(File dir, String name) {
		//If hidden file or invalid file name -> dont show
		if (name == null || name.isEmpty() || name.startsWith("."))
			return false;

		//In folder-only mode plain files are not shown
		if (task.hints.isFolderOnly() && new File(directory + name).isFile())
			return false;

		// Only the name is lower-cased, so a prefix containing capitals matches nothing.
		boolean result = namePrefix == null || name.toLowerCase().startsWith(namePrefix);
		if (result && task.hints.getFilter() != null)
			result = task.hints.getFilter().accept(dir, name);

		return result;
	}
}
