package ui.utils.check;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

/**
 * A reader that only returns lines which contain some needle.
 */
public class ContainsLineReader extends BufferedReader {

	// The string for which to hunt
	private String needle;
	
	public ContainsLineReader(Reader in, String needle) {
		super(in);
		this.needle = needle;
	}
	
	/**
	 * Skips lines without the needle, which is matched case-sensitively. Returns null at end of
	 * stream.
	 */
	@Override
	public final String readLine() throws IOException {
		String line;
		do {
			line = super.readLine();
		} while (line != null && !line.contains(needle));
		
		return line;
	}
	
	// Checks whether the given file contains the given char sequence
	public static boolean fileContains(File f, String cs) {
		// Returns true at the first line containing cs. Any exception, including a missing file,
		// gives false, and the reader is always closed.
		ContainsLineReader clr = null;
		try {
			clr = new ContainsLineReader(new FileReader(f), cs);
			return clr.readLine() != null;
		} catch (Exception e) {
		} finally {
			try {
				if (clr != null)
					clr.close();
			} catch (Exception e) {
				
			}
		}
		return false;
	}
}
