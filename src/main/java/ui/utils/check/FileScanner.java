/*
 * Walks a directory tree recursively and collects the files whose names end with one of the given
 * suffixes, posting each searched directory to the current task status. The optional
 * DirectoryFilter prunes a subtree before it is listed. cancel can be called from another thread
 * through the volatile flag and stops the walk at the next file or directory.
 */
package ui.utils.check;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import ui.TclCommandManager;

public class FileScanner {
	public interface DirectoryFilter {
		boolean shouldSearchDir(File dir);
	}
	
	private DirectoryFilter directoryFilter;
	
	private volatile boolean cancelled = false;
	
	public FileScanner(DirectoryFilter directoryFilter) {
		this.directoryFilter = directoryFilter;
	}
	
	public void cancel() {
		cancelled = true;
	}
	
	public List<File> collectMatches(File root, List<File> result, List<String> patterns) {
		if (cancelled)
			return result;
		
		if (root.isDirectory()) {
			File[] children = null;
			if (directoryFilter == null || directoryFilter.shouldSearchDir(root)) {
				String msg = "Searching " + root;
				TclCommandManager.getCurrentStatus().changeStatus(msg);
				children = root.listFiles();
			} else
				return result;
			
			if (children == null)
				return result;
			
			for (File child : children) {
				if (cancelled)
					return result;
				
				collectMatches(child, result, patterns);
			}
		} else {
			for (String p : patterns) {
				// This is a plain suffix test, so pattern "txt" matches "a.txt" and also "atxt".
				// The break keeps a file from being added twice when several patterns match.
				if (root.getName().endsWith(p)) {
					result.add(root);
					break;
				}
			}
		}
		
		return result;
	}
}
