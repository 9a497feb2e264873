package ui.data.coregen;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import ui.frmwork.ColorScheme;
import ui.project.ProjectManager;
import ui.utils.check.FileUtils3;

/**
 * The IP repository paths: the search paths kept in the settings, and the repositories that a
 * project's repository configuration holds.
 */
public class IpRepositoryPaths {
  private static final String SEARCH_PATHS = "IP_REPOSITORY_SEARCH_PATHS";
  private static final String DEFAULT_SEARCH_PATHS = "IP_REPOSITORY_DEFAULT_SEARCH_PATHS";

  private IpRepositoryPaths() {
  }

  /**
   * Whose repositories a set of paths names.
   */
  public enum RepositoryScope {
    USER("user"),
    CORE("core");

    private final String value;

    RepositoryScope(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }
  }

  /**
   * The kinds of repositories, by the type name their configuration stores.
   */
  public enum RepositoryType {
    USER("user", "User Repository"),
    CORE("core", "Core Repository"),
    OUTPUTREPO("output_repo", "IP Output Repository");

    private final String value;
    private final String displayName;

    RepositoryType(String value, String displayName) {
      this.value = value;
      this.displayName = displayName;
    }

    public String getValue() {
      return value;
    }

    public String getDisplayName() {
      return displayName;
    }

    /**
     * Matches the stored type name, ignoring case; null for an unknown name.
     */
    public static RepositoryType fromValue(String value) {
      for (RepositoryType type : values()) {
        if (type.value.equalsIgnoreCase(value)) {
          return type;
        }
      }
      return null;
    }
  }

  /**
   * The repository search paths of the settings.
   */
  public static ArrayList<String> getSearchPaths() {
    return ColorScheme.getInstance().getStringList(SEARCH_PATHS, new ArrayList<String>());
  }

  public static void setSearchPaths(ArrayList<String> paths) {
    ColorScheme.getInstance().setStringList(SEARCH_PATHS, paths);
  }

  /**
   * The search paths that new projects start with.
   */
  public static ArrayList<String> getDefaultSearchPaths() {
    return ColorScheme.getInstance().getStringList(DEFAULT_SEARCH_PATHS, new ArrayList<String>());
  }

  public static void setDefaultSearchPaths(ArrayList<String> paths) {
    ColorScheme.getInstance().setStringList(DEFAULT_SEARCH_PATHS, paths);
  }

  /**
   * Same as {@link #getDefaultSearchPaths()}.
   */
  public static ArrayList<String> getDefaultPaths() {
    return getDefaultSearchPaths();
  }

  /**
   * The user repository paths: the search paths of the settings.
   */
  public static ArrayList<String> getUserPaths() {
    return getSearchPaths();
  }

  /**
   * The paths of all repositories of a configuration, in its order; empty for null.
   */
  public static ArrayList<String> getPaths(Repositories repositories) {
    ArrayList<String> paths = new ArrayList<>();
    if (repositories != null) {
      RepositoryList list = new RepositoryList();
      repositories.getRepositories(list);
      for (Repository repository : list) {
        paths.add(repository.getPath());
      }
      list.delete();
    }
    return paths;
  }

  /**
   * Same as {@link #getPaths(Repositories)}.
   */
  public static ArrayList<String> pathsOf(Repositories repositories) {
    return getPaths(repositories);
  }

  /**
   * Same as {@link #getPaths(Repositories)}.
   */
  public static ArrayList<String> toPathList(Repositories repositories) {
    return getPaths(repositories);
  }

  /**
   * The user repositories of a configuration by their keys.
   */
  public static HashMap<String, Repository> getUserRepositories(Repositories repositories) {
    RepositoryList list = new RepositoryList();
    if (repositories != null) {
      repositories.collectUserRepositories(list);
    }
    return byKey(list);
  }

  /**
   * The core repositories of a configuration by their keys.
   */
  public static HashMap<String, Repository> getCoreRepositories(Repositories repositories) {
    RepositoryList list = new RepositoryList();
    if (repositories != null) {
      repositories.collectCoreRepositories(list);
    }
    return byKey(list);
  }

  /**
   * Same as {@link #getUserRepositories(Repositories)}.
   */
  public static HashMap<String, Repository> mapUserRepositories(Repositories repositories) {
    return getUserRepositories(repositories);
  }

  /**
   * Same as {@link #getCoreRepositories(Repositories)}.
   */
  public static HashMap<String, Repository> mapCoreRepositories(Repositories repositories) {
    return getCoreRepositories(repositories);
  }

  private static HashMap<String, Repository> byKey(RepositoryList list) {
    HashMap<String, Repository> map = new HashMap<>();
    for (Repository repository : list) {
      map.put(repository.getKey(), repository);
    }
    return map;
  }

  /**
   * True when path is one of the project's repositories. With normalize set, the paths are
   * compared in normalized form.
   */
  public static boolean isExistingRepository(ProjectManager project, String path, boolean normalize) {
    if (project == null || path == null) {
      return false;
    }
    String wanted = normalize ? FileUtils3.normalizePath(path) : path;
    for (String repositoryPath : getPaths(project.getRepositoryConfig())) {
      String candidate = normalize ? FileUtils3.normalizePath(repositoryPath) : repositoryPath;
      if (candidate.equals(wanted)) {
        return true;
      }
    }
    return false;
  }

  /**
   * True when the directory lies in one of the project's repositories.
   */
  public static boolean isInRepository(ProjectManager project, String directory) {
    return project != null && isUnder(directory, getPaths(project.getRepositoryConfig()));
  }

  /**
   * True when the path lies in one of the project's user repositories.
   */
  public static boolean isUserRepositoryPath(ProjectManager project, String path) {
    if (project == null) {
      return false;
    }
    ArrayList<String> userPaths = new ArrayList<>();
    for (Repository repository : getUserRepositories(project.getRepositoryConfig()).values()) {
      userPaths.add(repository.getPath());
    }
    return isUnder(path, userPaths);
  }

  private static boolean isUnder(String path, ArrayList<String> roots) {
    if (path == null) {
      return false;
    }
    String normalized = FileUtils3.normalizePath(path);
    for (String root : roots) {
      String base = FileUtils3.normalizePath(root);
      if (normalized.equals(base) || normalized.startsWith(base.endsWith(File.separator) ? base : base + File.separator)
          || normalized.startsWith(base + "/")) {
        return true;
      }
    }
    return false;
  }
}
