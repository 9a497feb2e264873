package ui.pdm.gui;

import java.io.File;
import java.util.List;

import ui.frmwork.ColorScheme;
import ui.pdm.command.PdmCommand;
import ui.pdm.core.PdmPreferences;
import ui.utils.AppEnvironment;

/**
 * UI-specific helper class for managing the list of recently loaded PDM projects. This class just
 * provides a facade over the preferences.
 */
public class RecentProjects {

   /**
    * The ColorScheme instance must be a PdmPreferences, or the cast throws ClassCastException.
    */
   public static PdmPreferences getPreferences() {
      return (PdmPreferences) ColorScheme.getInstance();
   }

   /**
    * Returns the stored project file location which should be considered the default.
    *
    * @return The file path that should be used to prefill the file dialog.
    */
   public static String getDefaultProjectPath() {
      return resolveProjectPath(null);
   }

   public static String resolveProjectPath(final PdmCommand command) {
      return null;
   }

   /**
    * Sets the string preference
    *
    * @param preferenceKey The preference name
    * @param value The preference value to set
    */
   public static void putStringPreference(final String preferenceKey, final String value) {
      getPreferences().putString(preferenceKey, value);
   }

   /**
    * Returns the boolean preference
    *
    * @param preferenceKey The preference name
    * @param defaultValue The value to use if the preference doesn't exist
    * @return The preference value or the supplied default if it isn't available.
    */
   public static boolean getBooleanPreference(final String preferenceKey,
      final boolean defaultValue) {
      return getPreferences().readBoolean(preferenceKey, defaultValue);
   }

   /**
    * Returns whether the preferences contain the given project
    *
    * @param project The project
    * @return true if the preferences contain it.
    */
   public static boolean containsRecentProject(final String project) {
      return getPreferences().contains(project);
   }

   /**
    * Returns the String preference
    *
    * @param preferenceKey The preference name
    * @param defaultValue The value to use if the preference doesn't exist
    * @return The preference value or the supplied default if it isn't available.
    */
   public static String getStringPreference(final String preferenceKey, final String defaultValue) {
      return getPreferences().getString(preferenceKey, defaultValue);
   }

   /**
    * Sets the boolean preference
    *
    * @param preferenceKey The preference name
    * @param value The preference value to set
    */
   public static void setBooleanPreference(final String preferenceKey, final boolean value) {
      getPreferences().saveBoolean(preferenceKey, value);
   }

   /**
    *
    * @param preferenceKey The preference name
    * @param defaultValue The value to use if the preference doesn't exist
    * @return The preference value or the supplied default if it isn't available.
    */
   public static boolean readBooleanPreference(final String preferenceKey,
      final boolean defaultValue) {
      // Same as getBooleanPreference.
      return getBooleanPreference(preferenceKey, defaultValue);
   }

   /**
    * Sets the boolean preference.
    *
    * @param preferenceKey The preference name
    * @param value The preference value to set
    */
   public static void saveBooleanPreference(final String preferenceKey, final boolean value) {
      // Same as setBooleanPreference.
      setBooleanPreference(preferenceKey, value);
   }
  /**
   * Only entries marked pinned.
   */
  public static List<String> getPinnedProjects(
      final String preferencesKey) {
      return listProjects(preferencesKey, true);
   }
    /**
     * Only entries not marked pinned.
     */
    public static List<String> getUnpinnedProjects(
      final String preferencesKey) {
      return listProjects(preferencesKey, false);
   }

    /**
    * Returns the list of recent PDM projects.
    *
    * @return The stored list, possibly null.
    */
   public static List<String> getRecentProjects(
      final String preferencesKey) {
     // The null default means an absent key yields null, so callers must check for it, as
     // clearRecentProjects does.
     return getPreferences().getList(preferencesKey,null);
   }

   public static List<String> listProjects(
      final String preferencesKey, final boolean pinned) {
     return getPreferences().listProjects(preferencesKey,pinned);
   }


   public static void refreshRecentMenu(final boolean updateAllVisibleWindows) {
      // Nothing is saved when there are no preferences or preference saving is turned off.
      if ((getPreferences() == null) || AppEnvironment.isPreferenceSavingDisabled()) {
         return;
      }
      getPreferences().saveIfEnabled();
   }


   /**
    * Gets maximum recent projects count
    *
    * @return PDM_MAX_NUMBER_OF_RECENT_PROJECTS_COUNT_PREFERENCE which will be the maximum number of
    *         recent projects that need to be tracked
    */
   public static int getMaxRecentProjectsCount() {
      // Falls back to 10 when the preference has never been set.
      return getPreferences().getInt
         ("PDM_MAX_NUMBER_OF_RECENT_PROJECTS_COUNT_PREFERENCE",
         10); 
   }

     /**
    * Gets current selected project count
    *
    * @return Returns total number of recent projects which will be selected.
    */
   public static int getRecentProjectsCount() {
      return getMaxRecentProjectsCount();
   }


   public static PdmCommand findProjectEntry(
      final String preferencesKey, final File projectDirectory) {
     PdmCommand entry = null;
     switch (preferencesKey) {
        default:
           return entry;
     }
   }

   public static void saveRecentProjects(String preferenceKey, List<String> recentProjectPaths){
      getPreferences().saveList(preferenceKey, recentProjectPaths);
   }

   public static void clearRecentProjects(String preferenceKey){
      // With no stored list, nothing is written. Otherwise the list is emptied in place and the
      // empty list is saved under the same key.
      List<String> recentProjects = getRecentProjects(preferenceKey);
      if (recentProjects == null) {
         return;
      }
      recentProjects.clear();
      saveRecentProjects(preferenceKey,recentProjects);
   }

}
