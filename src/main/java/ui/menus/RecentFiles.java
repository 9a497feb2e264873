package ui.menus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;

import ui.data.common.FeatureFlags;
import ui.frmwork.ColorScheme;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;

/**
 * Maintains a list of recent files.
 *
 */
public final class RecentFiles {

	// Members
	private ColorScheme preferences = ColorScheme.getInstance();
	private ArrayList<String> files;

	// Constructor
	public RecentFiles() {

		// Loading also registers a preferences listener, one per instance.
		loadFiles();
	}

	/**
	 * Load the files from the local preferences file.
	 */
	private void loadFiles() {

		files = new ArrayList<String>();

		// A stored string wins over the list form and is parsed as whitespace-separated encoded
		// paths.
		String serializedProjects = preferences.getString("RECENT_FILES", null);
		
		if (serializedProjects != null) {

			int fileCount = 0;
			int maxFiles = getMaxFiles();

			StringTokenizer tok = new StringTokenizer(serializedProjects);

			// The cap counts every token read, including tokens that decode to empty.
			while (tok.hasMoreTokens() && fileCount++ < maxFiles) {

				String filename = FileUtils3.decodePath(tok.nextToken());
				
				if (filename.isEmpty()) {
					continue;
				}
				// Paths are not normalized on load; getExistingFiles normalizes them when reading.
				files.add(filename);
			}
		}
		else {
			
			// The list form is not capped here. The cap applies on the next add or trim.
			files.addAll(preferences.getStringList("RECENT_FILES", null));
		}

		preferences.addListener(new GuiEventListener() {

			@Override
			public void handleGuiEvent(GuiEvent event) {

				// Only a change to NUM_RECENT_FILES trims the list, and the event object must be a
				// String.
				if (event.getType() == 245 && ((String) event.getObject()).equals("NUM_RECENT_FILES")) {

					trimFiles();
				}
			}
		});
	}

	/**
	 * Convenience method to return the maximum number of files the recent
	 * file list should contain.
	 * 
	 * @return The maximum number of files the recent file list should contain.
	 */
	public int getMaxFiles() {

		// The cap defaults to 10 when the preference is unset.
		return ColorScheme.getInstance().getInt("NUM_RECENT_FILES", 10);
	}

	/**
	 * Adds the given file name to the top of the recent files list.
	 * If the number of files in the list goes over the the list's maximum the last
	 * file in the list is removed.
	 * 
	 * @param fileName The file name to add to the top of the list.
	 */
	public void addFile(String fileName) {
		
		// Outside GUI mode, for a null or empty name, or with qfs_mode on, nothing is added or
		// saved.
		if (!AppEnvironment.isGuiMode()) {
			
			return;
		}

		if (fileName == null || fileName.isEmpty()) {
			
			return;
		}
		
		if (FeatureFlags.getInstance().isEnabled("qfs_mode")) {
			
			return;
		}
		
		fileName = FileUtils3.normalizePath(fileName);

		int maxFiles = getMaxFiles();

		// Remove the specified file name if it already exists in the list.
		// This puts it restored to the top of the list.
		if (StringUtils2.contains(files, fileName)) {

			files.remove(fileName);
		}

		files.add(0, fileName);

		// Check to see if the list needs to be trimmed
		if (files.size() > maxFiles) {

			// A single removal restores the cap when the list was already within it.
			files.remove(files.size() - 1);
		}

		// Build your string
		StringBuilder serializedFiles = new StringBuilder();

		Iterator<String> iter = files.iterator();
		
		while (iter.hasNext()) {

			serializedFiles.append(FileUtils3.encodePath(iter.next()));
			
			if (iter.hasNext()) {

				serializedFiles.append(" ");
			}
		}
		
		// Save to preferences
		preferences.setStringList("RECENT_FILES", files);
		
		preferences.saveIfEnabled();
	}

	/**
	 * Removes the given file name from the recent files list.
	 * 
	 * @param fileName The file name to remove from the list.
	 */
	public void removeFile(String fileName) {

		// This matches the exact string given; the name is not normalized first.
		files.remove(fileName);

		StringBuilder serializedFiles = new StringBuilder();

		Iterator<String> iter = files.iterator();
		
		while (iter.hasNext()) {

			serializedFiles.append(FileUtils3.encodePath(iter.next()));
			
			if (iter.hasNext()) {

				serializedFiles.append(" ");
			}
		}
		
		preferences.setStringList("RECENT_FILES", files);
		
		preferences.saveIfEnabled();

	}

	/**
	 * Clears all of the recently opened file from the list.
	 */
	public void clearFiles() {

		files.clear();
		
		preferences.setStringList("RECENT_FILES", files);
		
		preferences.saveIfEnabled();
	}

	/**
	 * If the file list exceeds the maximum number of allowable
	 * files, this method removes any files that exceed that
	 * limit (trims to maximum number of files).
	 */
	public void trimFiles() {

		// Only the in-memory list is trimmed; nothing is saved here.
		int maxFiles = getMaxFiles();

		// Nothing to do
		if (files.size() <= maxFiles) {

			return;
		}

		// Remove the oldest file/files from the list until it meet
		// the maximum allowable files.
		ArrayList<String> trimmedFiles = new ArrayList<String>(files);
		files.clear();

		int fileCount = 0;

		Iterator<String> iter = trimmedFiles.iterator();

		// This keeps the first max entries, which are the most recent.
		while (fileCount++ < maxFiles) {

			files.add(iter.next());
		}
	}

	/**
	 * Gets a collection of all existing recent files.
	 * If there are invalid references, they are removed from the list.
	 * 
	 * @return The collection of validated recent files.
	 */
	public Collection<String> getExistingFiles() {

		// A copy is iterated because missing entries are removed from files inside the loop.
		ArrayList<String> copy = new ArrayList<String>(files);
		ArrayList<String> existingFiles = new ArrayList<String>(files.size());

		for (String storedFileName : copy) {

			String currFileName = FileUtils3.normalizePath(storedFileName);

			File projectFile = new File(currFileName);

			// Default to assume that the file exists unless flagged otherwise below
			boolean exists = true;

			// Unlike projects and checkpoints, local files are checked on every platform.
			if (FileUtils3.isLocalFile(projectFile)) {

				if (!projectFile.exists() || !projectFile.canRead()) {

					files.remove(storedFileName);
					exists = false;
				}
			}
			if (exists) {

				// Entries that normalize to the same path appear only once.
				if (!StringUtils2.contains(existingFiles, currFileName)) {
					
					existingFiles.add(currFileName);
				}
			}
		}

		return existingFiles;
	}

	/** Same as {@link #addFile(String)}. */
	public void addRecentFile(String fileName) {
		addFile(fileName);
	}

	/** Same as {@link #addFile(String)}. */
	public void addRecentPath(String fileName) {
		addFile(fileName);
	}

	/** Same as {@link #removeFile(String)}. */
	public void remove(String fileName) {
		removeFile(fileName);
	}

	/** Same as {@link #clearFiles()}. */
	public void clearRecentFiles() {
		clearFiles();
	}

	/** The recent files as stored, most recent first, without checking that they exist. */
	public Collection<String> getRecentFiles() {
		return new ArrayList<String>(files);
	}
}
