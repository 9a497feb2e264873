package ui.utils.check;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Null-tolerant checks: each predicate returns false for a null file.
 */
public class FileUtils2 {
	public static boolean fileExists(File f) {
		return ((f != null) && f.exists());
	}
	
	/** The canonical path of the file, its links resolved where they can be; null for null. */
	public static String canonicalPath(File file) {
		File f = FileUtils3.normalize(file, true);
		return f != null ? f.getPath() : null;
	}

	/** Same as {@link FileUtils3#isAccessible(File)}. */
	public static boolean isAccessible(File file) {
		return FileUtils3.isAccessible(file);
	}

	public static boolean isReadable(File file) {
		return (fileExists(file) && file.canRead());
	}
	
	public static boolean isNonEmpty(File file) {
		return isReadable(file) && file.length() > 0;
	}
	
	/**
	 * Opens a buffered input stream on the file.
	 * 
	 * @throws IOException if the file does not exist or is not readable
	 */
	public static InputStream openInputStream(File file) throws IOException {
        // The file must not be null; there is no null check before exists().
        if (!file.exists()) {
            throw new IOException("File does not exist: " + file.getPath());
        }
        
        if (!isReadable(file)) {
            throw new IOException("File exists but is not readable: " + file.getPath());
        }
        
        // If the file becomes unreadable between the checks and the open, the
        // FileNotFoundException is rethrown with the same not-readable message.
        try {
			return new BufferedInputStream(new FileInputStream(file.getPath()));
		} catch (FileNotFoundException e) {
			throw new IOException("File exists but is not readable: " + file.getPath());
		}
	}
}
