/*
 * Keeps the application's list of colour themes: two built-in themes, built once and cached, plus
 * one theme per theme file in the project's themes directory. init rebuilds the list, so a project
 * must be available when it runs; until then getThemes returns an empty list. The scheme class
 * depends on the environment: zoom mode gives ReportPreferences, otherwise CongestionDisplayProps,
 * and for loaded files only, PDM mode gives PdmPreferences. Themes are saved and deleted as
 * .xmltheme files.
 */
package ui.frmwork;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import ui.pdm.core.PdmPreferences;
import ui.preferences.ReportPreferences;
import ui.utils.AppEnvironment;
import ui.utils.check.ExtensionFileFilter;
import ui.utils.check.FileUtils3;

public class ThemeManager
{
   public static String getDefaultThemeName()
   {
      return AppEnvironment.getProductName() + " Default Theme";
   }
	
	public static String getLightThemeName()
   {
      return AppEnvironment.getProductName() + " Light Theme";
   }
	
	public static Theme getDefaultTheme()
	{
		// Built once and cached; later calls return the same instance even if the environment
		// flags have since changed.
		if( DEFAULT_THEME != null ) return DEFAULT_THEME;
		
		ColorScheme store;
		if (AppEnvironment.hasZoomEnabled()){
			store = new ReportPreferences(ColorScheme.altMode);
		} 
		else {
			store = new CongestionDisplayProps(ColorScheme.altMode);
		}
		
		DEFAULT_THEME = new Theme( getDefaultThemeName(), store, true );
		return DEFAULT_THEME;
	}
	
	public static Theme getLightTheme()
	{
		if( LIGHT_THEME != null ) return LIGHT_THEME;
		
		ColorScheme store;
		if (AppEnvironment.hasZoomEnabled()){
			store = new ReportPreferences(ColorScheme.altMode);
		}
		else {
			store = new CongestionDisplayProps(ColorScheme.altMode);
		}
		
		LIGHT_THEME = new Theme( getLightThemeName(), store, true );
		return LIGHT_THEME;
	}
	
	public static Theme findTheme( String name )
	{
		// Linear search by exact name. It returns null when no theme matches, including before
		// init has run.
		for( Theme theme : getThemes() )
		{
			if( theme.getName().equals( name ) )
			{
				return theme;
			}
		}
		return null;
	}
	
	public static Collection<Theme> getThemes()
	{
		// The live list is returned, so a caller that changes it changes the manager's list.
		return themes;
	}

	private static Collection<File> listThemeFiles(){
		ArrayList<File> files = new ArrayList<File>();

		String directory = getThemesDir();
		File f = new File(directory);
		// A missing themes directory yields an empty list rather than an error.
		if (!f.exists() || !f.isDirectory()){
			return files;
		}

		// get xmltheme and patheme files
		Collections.addAll(files, f.listFiles(new ExtensionFileFilter(XMLTHEME_EXT)));
		Collections.addAll(files, f.listFiles(new ExtensionFileFilter(PATHEME_EXT)));

		// Sorting by path gives a fixed load order; for example, a.patheme comes before
		// a.xmltheme.
		Collections.sort(files);
		return files;
	}

	private static File getThemeFile(Theme theme) {
		String parent = getThemesDir();
		parent += FileUtils3.SEPARATOR;
		// The path is always the .xmltheme form of the theme name.
		String path = parent + FileUtils3.setExtension(theme.getName(), XMLTHEME_EXT);

		return new File(path);
	}

	public static String getThemesDir(){
		String parent = AppEnvironment.getProject().getDirectory();
		parent += FileUtils3.SEPARATOR;
		parent += THEMES_DIR_NAME;
		return parent;
	}

	private static void ensureThemesDir(){
		String shortcutsDir = getThemesDir();
		// ensure themes directory exists - create if necessary
		File f = new File(shortcutsDir);
		// A failure to create the directory is only logged, and the caller continues.
		if (!f.exists() && !f.mkdirs()){
			AppEnvironment.printLine("Failed to create the shortcut directory: '" + shortcutsDir + "'");
			return;
		}
	}

	// true if the theme file does not exist yet or can be written
	public static boolean canWriteTheme(ColorScheme store, String name) {
		String parent = getThemesDir();
		parent += FileUtils3.SEPARATOR;
		String path = parent + name;

		path = FileUtils3.setExtension(path, XMLTHEME_EXT);

		File f = new File(path);
		// A missing file counts as writable; an existing file must allow writing.
		if (!f.exists()) {
			return true;
		}
		return f.canWrite();
	}

	public static Theme createTheme(ColorScheme store, String name) {
		ensureThemesDir();

		String parent = getThemesDir();
		parent += FileUtils3.SEPARATOR;
		String path = parent + name;

		path = FileUtils3.setExtension(path, XMLTHEME_EXT);

		// The name is set before saving so the file records it. The returned theme is not added to
		// the list by this method.
		store.setThemeName(name);
		store.savePreferences(path, false);

		Theme theme = new Theme(name, store);

		return theme;
	}

	public static void init()
	{
		// Starting from a fresh list means a repeated init drops themes added since the last run,
		// then reloads them from disk.
		themes = new ArrayList<Theme>();
		themes.add( getDefaultTheme() );
		themes.add( getLightTheme() );

		for (File file : listThemeFiles()) {
			ColorScheme store;
			if (AppEnvironment.hasZoomEnabled()){
				store = new ReportPreferences();
			}else if(AppEnvironment.isPdmMode()){
				store = new PdmPreferences();
			}
			else{
				store = new CongestionDisplayProps();
			}

			// Files that fail to load are skipped.
			if (store.loadTheme(FileUtils3.getPath(file), false)) {
				String name = file.getName();
				if (name.endsWith(XMLTHEME_EXT)) {
					name = name.replace(".xmltheme", "");
				}

				if (name.endsWith(PATHEME_EXT)){
					name = name.replace(".patheme", "");
					
					// A patheme file is written out once as an xmltheme at the same path; once
					// that exists, it is listed itself and gives the theme.
					String newPath = FileUtils3.getPath(file).replace( "patheme", "xmltheme" );
					// For example, Ocean.patheme is skipped if Ocean.xmltheme already exists,
					// because that entry supplies the theme. Otherwise the patheme is written out
					// as Ocean.xmltheme and the theme is added.
					if(FileUtils3.exists(newPath)){
						continue;
					}
					createTheme(store, name);
				}
				Theme theme = new Theme(name, store);
				themes.add(theme);
			}
		}
		
	}

	public static void deleteTheme(Theme theme){
		File themeFile = getThemeFile(theme);
		if (themeFile.exists()) {
			themeFile.delete();
		}

		// Removal uses Theme.equals, so any theme with the same name is removed.
		themes.remove(theme);
	}
	
	private static Theme DEFAULT_THEME;
	private static Theme LIGHT_THEME;
	
	private static ArrayList<Theme> themes = new ArrayList<Theme>();
	
	public final static String THEMES_DIR_NAME = "themes";
	public final static String PATHEME_EXT = "patheme";
	public final static String XMLTHEME_EXT = "xmltheme";

}
