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
import ui.utils.collections.CollectionUtils;

/**
 * Maintains a list of recent projects.
 *
 */
public final class RecentProjects {

	//-------------------------------------
	// Members
	//-------------------------------------
	/**
	 * Preferences data store.
	 */
	private ColorScheme preferences = ColorScheme.getInstance();
	
	/**
	 * The list of recent projects contained in the list.
	 */
	private ArrayList<String> projects;
	
	//-------------------------------------
	// Constructors
	//-------------------------------------
	public RecentProjects() {

		// Loading also registers a preferences listener, one per instance.
		loadProjects();
	}
	
	//-------------------------------------
	// Methods
	//-------------------------------------
	/**
	 * Load the projects from the local preferences file.
	 */
	private void loadProjects() {

		projects = new ArrayList<String>();
		
		// A stored string takes precedence and is parsed as whitespace-separated encoded paths.
		// Otherwise the list form is read.
		String serializedProjects = preferences.getString("RECENT_PROJECTS", null);
		if(serializedProjects != null) {
			
			int projectCount = 0;
			int maxProjects = getMaxProjects();
			
			StringTokenizer tok = new StringTokenizer(serializedProjects);
			
			// The cap counts tokens that decode to empty. With a cap of 2, tokens a, (empty), b
			// load only a.
			while(tok.hasMoreTokens() && projectCount++ < maxProjects) {

				String filename = FileUtils3.decodePath(tok.nextToken());
				if(filename.isEmpty()) {
					
					continue;
				}

				// Paths are not normalized on load; getExistingProjects normalizes them when
				// reading.
				projects.add(filename);
			}
		}
		else {

			// The list form is not capped here. The cap applies on the next add or trim.
			projects.addAll(preferences.getStringList("RECENT_PROJECTS", null));
		}

		preferences.addListener(new GuiEventListener() {

			@Override
			public void handleGuiEvent(GuiEvent event) {

				// Only a change to NUM_RECENT_PROJECTS trims the list, and the event object must
				// be a String.
				if(event.getType() == 245 && ((String)event.getObject()).equals("NUM_RECENT_PROJECTS")) {

					trimProjects();
				}
			}
		});
	}
	
	/**
	 * Convenience method to return the maximum number of projects the recent 
	 * project list should contain.
	 * 
	 * @return The maximum number of projects the recent project list should contain.
	 */
	public int getMaxProjects() {

		// The cap defaults to 10 when the preference is unset.
		return ColorScheme.getInstance().getInt("NUM_RECENT_PROJECTS", 10);
	}

	/**
	 * Adds the given project file name to the top of the recent projects list.
	 * If the number of projects in the list goes over the the list's maximum the last
	 * project in the list is removed.
	 * 
	 * @param projectFilename The project file name to add to the top of the list.
	 */
	public void addProject(String projectFilename) {
		
		// Outside GUI mode, for a null or empty name, or with qfs_mode on, nothing is added or
		// saved.
		if(!AppEnvironment.isGuiMode()) {
			
			return;
		}

		if(projectFilename == null || projectFilename.isEmpty()) {
			
			return;
		}
		
		if(FeatureFlags.getInstance().isEnabled("qfs_mode")) {
				return;
		}
		
		String fileName = FileUtils3.normalizePath(projectFilename);

		int maxProjects = getMaxProjects();
		
		// Remove the specified filename if it already exists in the list.
		// This puts it restored to the top of the list.
		if(StringUtils2.contains(projects, fileName)) {

			projects.remove(fileName);
		}

		projects.add(0, fileName);
		
		// Check to see if the list needs to be trimmed
		if(projects.size() > maxProjects) {

			// One removal is enough when the list was within the cap. Ten entries plus one makes
			// 11, and the last is dropped.
			projects.remove(projects.size() -1);
		}

		preferences.setStringList("RECENT_PROJECTS", projects);
		
		preferences.saveIfEnabled();
	}
	
	/**
	 * Removes the given project file name from the recent project list.
	 * 
	 * @param projectFilename The project file name to remove from the list.
	 */
	public Collection<String> removeProject(String projectFilename) {

		// This matches the exact string given, without normalizing. The internal list itself is
		// returned.
		projects.remove(projectFilename);

		preferences.setStringList("RECENT_PROJECTS", projects);
		
		preferences.saveIfEnabled();

		return projects;
	}
	
	/**
	 * Clears all of the recently opened projects from the list.
	 */
	public void clearProjects() {

		projects.clear();
		preferences.setStringList("RECENT_PROJECTS", projects);
		preferences.saveIfEnabled();
	}

	/**
	 * If the project list exceeds the maximum number of allowable 
	 * projects, this method removes any projects that exceed that 
	 * limit (trims to maximum number of projects).
	 */
	public void trimProjects() {

		// Only the in-memory list is trimmed; preferences are not written here.
		int maxProjects = getMaxProjects();

		// Nothing to do
		if(projects.size() <= maxProjects) {

			return;
		}

		// Remove the oldest project/projects from the list until it meet
		// the maximum allowable projects.
		ArrayList<String> trimmedProjects = new ArrayList<String>(projects);
		projects.clear();

		int projectCount = 0;

		Iterator<String> iter = trimmedProjects.iterator();

		// This keeps the first max entries, which are the most recent. The size check above
		// guarantees iter.next() cannot run out.
		while(projectCount++ < maxProjects) {

			projects.add(iter.next());
		}
	}
	
	/**
	 * Gets the first recently opened project.
	 * 
	 * @return The most recently opened PlanAhead project.
	 */
	public String getFirstProject() {
		
		// The result is the first entry of the filtered list, or null if none pass. Calling this
		// can also drop missing entries from the list.
		Collection<String> recent = getExistingProjects();
		if(CollectionUtils.isNullOrEmpty(recent)) {
			return null;
		}
		
		return recent.iterator().next();
	}
	
	/**
	 * Gets a collection of all existing recent projects.
	 * If there are invalid references, they are removed from the list.
	 * 
	 * @return The collection of validated recent project files.
	 */
	public Collection<String> getExistingProjects() {

		// A copy is iterated because missing entries are removed from projects inside the loop.
		ArrayList<String> copy = new ArrayList<String>(projects);
		ArrayList<String> existingProjects = new ArrayList<String>(projects.size());

		for(String currProjectFilename : copy) {

			String storedProjectFilename = currProjectFilename;
			currProjectFilename = FileUtils3.normalizePath(currProjectFilename);

			File projectFile = new File(currProjectFilename);

			// Default to assume that the project exists unless flagged otherwise below
			boolean exists = true;

			// Existence is checked only on Windows and only for local files. Elsewhere, every
			// entry counts as existing.
			if(AppEnvironment.isWindows()) {

				if(FileUtils3.isLocalFile(projectFile)) {

					if(!projectFile.exists() || !projectFile.canRead()) {

						// This removal is in memory only and is not saved here.
						projects.remove(storedProjectFilename);
						exists = false;
					}
				}
			}
			if(exists) {

				boolean hasProject = false;
				for(ProjectManager pm : PlanAhead.getInstance().getProjects()) {
					
					// Pending projects never count as open, so their file can still be listed.
					if(pm.isPendingFlag()) {
						continue;
					}
					
					String fileName = pm.getFileName();
					
					if(StringUtils2.isNotEmpty(fileName) && currProjectFilename.equals(FileUtils3.normalizePath(fileName))) {
						
						hasProject = true;
						break;
					}
				}

				// Projects that are already open are left out of the result but stay in the list.
				if(!hasProject) {
					
					boolean xpr = "xpr".equals(FileUtils3.getExtension(currProjectFilename));
					boolean tpr = "tpr".equals(FileUtils3.getExtension(currProjectFilename));
					boolean lpr = "lpr".equals(FileUtils3.getExtension(currProjectFilename));
					
					// Only the xpr, tpr and lpr extensions are listed, compared exactly as
					// getExtension returns them. Other entries stay stored but are never shown.
					if((xpr || tpr || lpr)) {
						
						currProjectFilename = FileUtils3.normalizePath(currProjectFilename);
						// Entries that normalize to the same path appear only once.
						if(!StringUtils2.contains(existingProjects, currProjectFilename)) {
							
							existingProjects.add(currProjectFilename);
						}
					}
				}
			}
		}

		return existingProjects;
	}

	/**
	 * Convenience method to build a project list serialized.
	 * 
	 * @return The project list serialized.
	 */
	@SuppressWarnings("unused")
	private String serializeProjects() {

		StringBuilder serializedProjects = new StringBuilder();

		Iterator<String> iter = projects.iterator();
		while(iter.hasNext()) {

			serializedProjects.append(FileUtils3.encodePath(iter.next()));
			if(iter.hasNext()) {

				serializedProjects.append(" ");
			}
		}

		return serializedProjects.toString();
	}

	/** Same as {@link #removeProject(String)}. */
	public void remove(String projectFilename) {
		removeProject(projectFilename);
	}

	/** The recent projects as stored, most recent first, without checking that they exist. */
	public Collection<String> getRecentProjects() {
		return new ArrayList<String>(projects);
	}

	/** Same as {@link #getExistingProjects()}. */
	public Collection<String> getValidRecentProjects() {
		return getExistingProjects();
	}
}
