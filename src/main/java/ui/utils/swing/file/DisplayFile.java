package ui.utils.swing.file;

import java.io.File;

import ui.utils.check.FileUtils3;

/** A subclass of File that returns the file name as toString(),
    or the absolute path when the name is empty.
*/
public class DisplayFile extends File {

	public DisplayFile (String pathname) {
		super (pathname);
	}

	public DisplayFile (File file) {
		super (FileUtils3.getPathName (file));}


	public DisplayFile (File parent, String child) {
		super (parent, child);
	}

	@Override
	public String toString() {
		String name = getName();
		// A root such as "/" has an empty name, so the absolute path is shown instead.
		if (name.equals ("")) name = getAbsolutePath();
		return name; }


}
