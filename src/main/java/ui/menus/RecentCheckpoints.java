package ui.menus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;

import ui.PlanAhead;
import ui.data.common.FeatureFlags;
import ui.frmwork.ColorScheme;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;

/**
 * Maintains a list of recent checkpoints.
 */
public final class RecentCheckpoints {

	//-------------------------------------
	// Members
	//-------------------------------------
	/**
	 * Preferences data store.
	 */
	private ColorScheme preferences = ColorScheme.getInstance();
	
	/**
	 * The list of recent checkpoints contained in the list.
	 */
	private ArrayList<String> checkpoints;
	
	//-------------------------------------
	// Constructors
	//-------------------------------------
	public RecentCheckpoints() {

		// Loading also registers a preferences listener, so every instance adds one.
		loadCheckpoints();
	}
	
	//-------------------------------------
	// Methods
	//-------------------------------------
	/**
	 * Load the checkpoints from the local preferences file.
	 */
	private void loadCheckpoints() {

		checkpoints = new ArrayList<String>();
		
		// A plain string under this key takes precedence and is parsed as whitespace-separated
		// encoded paths. The list form is read only when the string is absent.
		String serializedCheckpoints = preferences.getString("RECENT_CHECKPOINTS", null);
		if(serializedCheckpoints != null) {
			
			int checkpointCount = 0;
			int maxCheckpoints = getMaxCheckpoints();
			
			StringTokenizer tok = new StringTokenizer(serializedCheckpoints);
			
			// The counter rises before the cap check and also counts tokens that decode to empty.
			// With a cap of 3 and tokens a, (empty), b, c, only a and b are loaded.
			while(tok.hasMoreTokens() && checkpointCount++ < maxCheckpoints) {

				String filename = FileUtils3.decodePath(tok.nextToken());
				if(filename.isEmpty()) {
					
					continue;
				}

				// Entries are normalized here so later equality checks against normalized paths
				// match.
				checkpoints.add(FileUtils3.normalizePath(filename));
			}
		}
		else {

			// The list form is not capped here. The cap applies on the next add or trim.
			checkpoints.addAll(preferences.getStringList("RECENT_CHECKPOINTS", null));
		}

		preferences.addListener(new GuiEventListener() {

			@Override
			public void handleGuiEvent(GuiEvent event) {

				// Only a change to NUM_RECENT_CHECKPOINTS triggers a trim, and the event object
				// must be a String or the cast fails.
				if(event.getType() == 245 && ((String)event.getObject()).equals("NUM_RECENT_CHECKPOINTS")) {

					trimCheckpoints();
				}
			}
		});
	}
	
	/**
	 * Convenience method to return the maximum number of checkpoints the recent 
	 * checkpoints list should contain.
	 * 
	 * @return The maximum number of checkpoints the recent checkpoints list should contain.
	 */
	public int getMaxCheckpoints() {

		// The cap defaults to 10 when the preference is unset.
		return ColorScheme.getInstance().getInt("NUM_RECENT_CHECKPOINTS", 10);
	}

	/**
	 * Adds the given checkpoint file name to the top of the recent checkpoints list.
	 * If the number of checkpoints in the list goes over the the list's maximum the last
	 * checkpoint in the list is removed.
	 * 
	 * @param checkpointFilename The checkpoint file name to add to the top of the list.
	 */
	public void addCheckpoint(String checkpointFilename) {
		
		// Outside GUI mode, for a null or empty name, or with qfs_mode on, nothing is added or
		// saved.
		if(!AppEnvironment.isGuiMode()) {
			
			return;
		}

		if(checkpointFilename == null || checkpointFilename.isEmpty()) {
			
			return;
		}
		
		if(FeatureFlags.getInstance().isEnabled("qfs_mode")) {
			return;
		}
		
		String fileName = FileUtils3.normalizePath(checkpointFilename);

		int maxCheckpoints = getMaxCheckpoints();
		
		// Remove the specified filename if it already exists in the list.
		// This puts it restored to the top of the list.
		if(StringUtils2.contains(checkpoints, fileName)) {

			checkpoints.remove(fileName);
		}

		checkpoints.add(0, fileName);
		
		// Check to see if the list needs to be trimmed
		if(checkpoints.size() > maxCheckpoints) {

			// Only one entry is dropped, which restores the cap when the list was within it. Ten
			// entries plus a new one makes 11, and the oldest goes.
			checkpoints.remove(checkpoints.size() -1);
		}
		
		// Save to preferences
		preferences.setStringList("RECENT_CHECKPOINTS", checkpoints);
		preferences.saveIfEnabled();
	}
	
	/**
	 * Removes the given checkpoint file name from the recent checkpoint list.
	 * 
	 * @param checkpointFilename The checkpoint file name to remove from the list.
	 */
	public Collection<String> removeCheckpoint(String checkpointFilename) {

		// The name is normalized first so it matches the stored form.
		String fileName = FileUtils3.normalizePath(checkpointFilename);

		checkpoints.remove(fileName);

		preferences.setStringList("RECENT_CHECKPOINTS", checkpoints);
		
		preferences.saveIfEnabled();

		// This returns the internal list itself, so changes made by callers alter it.
		return checkpoints;
	}
	
	/**
	 * Clears all of the recently opened checkpoints from the list.
	 */
	public void clearCheckpoints() {

		checkpoints.clear();
		preferences.setStringList("RECENT_CHECKPOINTS", checkpoints);
		preferences.saveIfEnabled();
	}

	/**
	 * If the checkpoint list exceeds the maximum number of allowable 
	 * checkpoints, this method removes any checkpoints that exceed that 
	 * limit (trims to maximum number of checkpoints).
	 */
	public void trimCheckpoints() {

		// Only the in-memory list is trimmed. Preferences are written on the next add, remove or
		// clear.
		int maxCheckpoints = getMaxCheckpoints();

		// Nothing to do
		if(checkpoints.size() <= maxCheckpoints) {

			return;
		}

		// Remove the oldest checkpoint/checkpoints from the list until it meet
		// the maximum allowable checkpoints.
		ArrayList<String> trimmedCheckpoints = new ArrayList<String>(checkpoints);
		// The copy is taken before clearing, since the refill reads from it.
		checkpoints.clear();

		int checkpointCount = 0;

		Iterator<String> iter = trimmedCheckpoints.iterator();

		// This keeps the first max entries, which are the most recent: 12 entries with a cap of 10
		// keeps the first 10. The earlier size check guarantees iter.next() cannot run out.
		while(checkpointCount++ < maxCheckpoints) {

			checkpoints.add(iter.next());
		}
	}
	
	/**
	 * Gets a collection of all existing recent checkpoints.
	 * If there are invalid references, they are removed from the list.
	 * 
	 * @return The collection of validated recent checkpoint files.
	 */
	public Collection<String> getExistingCheckpoints() {

		// The loop runs over a copy because missing entries are removed from checkpoints during
		// it.
		ArrayList<String> copy = new ArrayList<String>(checkpoints);
		ArrayList<String> existingCheckpoints = new ArrayList<String>(checkpoints.size());

		for(String currCheckpointFilename : copy) {

			File checkpointFile = new File(currCheckpointFilename);

			// Default to assume that the checkpoint exists unless flagged otherwise below
			boolean exists = true;

			// Existence is checked only on Windows and only for local files. Everywhere else,
			// every entry counts as existing.
			if(AppEnvironment.isWindows()) {

				if(FileUtils3.isLocalFile(checkpointFile)) {

					if(!checkpointFile.exists() || !checkpointFile.canRead()) {

						// This removal is in memory only and is not saved here.
						checkpoints.remove(currCheckpointFilename);
						exists = false;
					}
				}
			}
			// A checkpoint whose path matches an open project's block design file is left out of
			// the result but stays in the list.
			if(exists) {

				boolean hasCheckpoint = false;
				for(ProjectManager pm : PlanAhead.getInstance().getProjects()) {
					
					if(pm.findBlockDesignProject() == null) {
						continue;
					}
					
					String fileName = pm.findBlockDesignProject().getFilePath();
					
					if(StringUtils2.isNotEmpty(fileName) && currCheckpointFilename.equals(FileUtils3.normalizePath(fileName))) {
						
						hasCheckpoint = true;
						break;
					}
				}

				if(!hasCheckpoint) {
					
					existingCheckpoints.add(currCheckpointFilename);
				}
			}
		}
		return existingCheckpoints;
	}
	
	/**
	 * Convenience method to build a checkpoint list serialized.
	 * 
	 * @return The checkpoint list serialized.
	 */
	@SuppressWarnings("unused")
	private String serializeCheckpoints() {

		StringBuilder serializedCheckpoints = new StringBuilder();

		Iterator<String> iter = checkpoints.iterator();
		while(iter.hasNext()) {

			serializedCheckpoints.append(FileUtils3.encodePath(iter.next()));
			if(iter.hasNext()) {

				serializedCheckpoints.append(" ");
			}
		}

		return serializedCheckpoints.toString();
	}

	/** Same as {@link #addCheckpoint(String)}. */
	public void addRecentFile(String checkpointFilename) {
		addCheckpoint(checkpointFilename);
	}

	/** Same as {@link #addCheckpoint(String)}. */
	public void setRecentCheckpoint(String checkpointFilename) {
		addCheckpoint(checkpointFilename);
	}

	/** Same as {@link #removeCheckpoint(String)}. */
	public void remove(String checkpointFilename) {
		removeCheckpoint(checkpointFilename);
	}

	/** The recent checkpoints as stored, most recent first, without checking that they exist. */
	public Collection<String> getRecentCheckpoints() {
		return new ArrayList<String>(checkpoints);
	}

	/** Same as {@link #getExistingCheckpoints()}. */
	public Collection<String> getValidRecentCheckpoints() {
		return getExistingCheckpoints();
	}
}
