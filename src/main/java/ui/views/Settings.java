package ui.views;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

import ui.utils.collections.tuples.Pair2;
import ui.utils.hints.LayoutUtils;

/**
 * Registry of the named window layouts of one kind of view. Each name maps to a layout file and to
 * the file that stores the documents open with that layout. Subclasses name the shipped layouts;
 * layouts the user saves are registered at run time and can be removed again, the shipped ones
 * cannot.
 */
public abstract class Settings {

  /**
   * Shipped layout names, in the order the subclass lists them, with the file name of each.
   */
  private final Map<String, String> defaultLayouts = new LinkedHashMap<String, String>();

  /**
   * Layouts saved by the user: name, then layout file path and documents file path.
   */
  private final Map<String, Pair2<String, String>> userLayouts = new LinkedHashMap<String, Pair2<String, String>>();

  private boolean documentLayoutEnabled = true;

  protected Settings() {
  }

  /**
   * Fills the registry: the shipped layouts first, then the layouts found on disk.
   */
  protected void initialize() {
    initSettings();
  }

  protected void initSettings() {
    defaultLayouts.clear();
    for (Pair2<String, String> layout : buildLayouts()) {
      // The first file listed for a name wins.
      if (!defaultLayouts.containsKey(layout.getFirst())) {
        defaultLayouts.put(layout.getFirst(), layout.getSecond());
      }
    }
    reColl();
  }

  /**
   * The shipped layouts as pairs of name and file name.
   */
  protected Collection<Pair2<String, String>> buildLayouts() {
    return getDefaultLayouts();
  }

  protected Collection<Pair2<String, String>> getDefaultLayouts() {
    return Collections.emptyList();
  }

  /**
   * Collects the layouts saved on disk: each layout file in the layout folder, oldest first, under
   * its name, with the documents file saved under that name (see {@link #resolvePath}).
   */
  protected void reColl() {
    File layoutDirectory = LayoutUtils.getLayoutDirectory();
    if (layoutDirectory != null) {
      File[] list = layoutDirectory.listFiles();
      if (list != null) {
        Arrays.sort(list, Comparator.comparingLong(File::lastModified));
        for (File layoutFile : list) {
          String name = layoutFile.getName();
          if (layoutFile.isFile() && name.endsWith(".layout")) {
            name = name.substring(0, name.length() - ".layout".length());
            registerLayout(name, layoutFile.getPath(), resolvePath(name));
          }
        }
      }
    }
  }

  /**
   * The number of preset layouts offered; also the version stamped in saved layout files.
   */
  public short getMaxPreset() {
    return 0;
  }

  public short getLayoutTypeId() {
    return getMaxPreset();
  }

  public short getLayoutVersion() {
    return getLayoutTypeId();
  }

  public short getLayoutMagic() {
    return getLayoutVersion();
  }

  public boolean isDefaultLayout(String name) {
    return name != null && defaultLayouts.containsKey(name);
  }

  public boolean isDocumentLayoutEnabled() {
    return documentLayoutEnabled;
  }

  public void setDocumentLayoutEnabled(boolean enabled) {
    documentLayoutEnabled = enabled;
  }

  /**
   * The names of the layouts the user saved, in the order they were saved; the shipped ones are
   * offered by the views themselves.
   */
  public ArrayList<String> getRecentFiles() {
    return new ArrayList<String>(userLayouts.keySet());
  }

  public void registerLayout(String name, String layoutPath, String documentsPath) {
    userLayouts.put(name, new Pair2<String, String>(layoutPath, documentsPath));
  }

  public void removeLayout(String name) {
    Pair2<String, String> removed = userLayouts.remove(name);
    if (removed != null) {
      deleteFile(removed.getFirst());
      deleteFile(removed.getSecond());
    }
  }

  public void removeAllLayouts() {
    for (String name : new ArrayList<String>(userLayouts.keySet())) {
      removeLayout(name);
    }
  }

  /**
   * Path of the layout file for a name; null when the name is unknown or its file is missing.
   */
  public String getLayoutFile(String name) {
    return resolveLayoutName(name);
  }

  public String getLayoutFilePath(String name) {
    return resolveLayoutName(name);
  }

  public String getDocumentsFilePath(String name) {
    return resolveLayoutPath(name);
  }

  public String resolveLayoutName(String name) {
    if (name == null) {
      return null;
    }
    Pair2<String, String> user = userLayouts.get(name);
    if (user != null) {
      return user.getFirst();
    }
    String file = defaultLayouts.get(name);
    return file != null ? LayoutUtils.findLayoutFile(file) : null;
  }

  /**
   * Path of the documents file saved with a layout; for shipped layouts it lies beside the layout
   * directory under the name given.
   */
  public String resolveLayoutPath(String name) {
    if (name == null) {
      return null;
    }
    Pair2<String, String> user = userLayouts.get(name);
    if (user != null) {
      return user.getSecond();
    }
    return resolvePath(name);
  }

  /**
   * The documents file of a layout name: the first found of the user's and the shipped ones (as
   * {@link #resolveLayoutName} finds layout files), else the user's, which may not exist yet.
   */
  public String resolvePath(String name) {
    String shipped = name == null ? null : LayoutUtils.findLayoutFile("workspace" + File.separator + name + ".layout");
    if (shipped != null) {
      return shipped;
    }
    File dir = LayoutUtils.getLayoutDirectory();
    if (dir == null || name == null) {
      return null;
    }
    return new File(new File(dir, "workspace"), name + ".layout").getPath();
  }

  private static void deleteFile(String path) {
    if (path != null) {
      File file = new File(path);
      if (file.isFile()) {
        file.delete();
      }
    }
  }
}
