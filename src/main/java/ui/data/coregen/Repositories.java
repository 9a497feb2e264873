/*
 * Wraps a native repository collection and forwards each call to coregenCommon with its own
 * address. The list-taking methods pass the address of the caller's RepositoryList for the native
 * side to work on. Lookups return non-owning Repository or IpCore wrappers, or null on a zero
 * address. Only forDirectory has Java logic: it copies all repositories into a temporary list,
 * keeps those whose path equals or contains the given directory, and frees the temporary list
 * before returning.
 */
package ui.data.coregen;

import ui.data.common.filter.StringList;

/**
 * Wraps a native Repositories.
 */
public class Repositories extends CoregenObject {
  /**
   * Address of the Repositories object itself, kept apart from the upcast address that the base
   * class holds.
   */
  private transient long swigCPtr;

  public Repositories(long cPtr, boolean cMemoryOwn) {
    // The base class receives the address converted by Repositories_SWIGUpcast, which need not
    // equal cPtr, so this class uses cPtr for its own calls.
    super(coregenCommon.Repositories_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(Repositories obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(Repositories obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  @Override
  public synchronized void delete() {
    // Frees the derived object first and then runs the base delete; the ownership flag is
    // inherited and is cleared here before super.delete().
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        coregenCommon.delete_Repositories(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void addRepository(StringList paths, String scope) {
    coregenCommon.Repositories_addRepository(swigCPtr, StringList.getCPtr(paths), scope);
  }

  public void setPaths(StringList paths, String type) {
    coregenCommon.Repositories_setPaths(swigCPtr, StringList.getCPtr(paths), type);
  }

  public void collectCoreRepositories(RepositoryList repositoryList) {
    coregenCommon.Repositories_collectCoreRepositories(swigCPtr, RepositoryList.getCPtr(repositoryList));
  }

  public void collectUserRepositories(RepositoryList repositoryList) {
    coregenCommon.Repositories_collectUserRepositories(swigCPtr, RepositoryList.getCPtr(repositoryList));
  }

  public void fill(RepositoryList repositoryList) {
    coregenCommon.Repositories_fill(swigCPtr, RepositoryList.getCPtr(repositoryList));
  }

  public IpCore findIp(String path) {
    long cPtr = coregenCommon.Repositories_findIp(swigCPtr, path);
    // Non-owning wrapper, or null when the native side returns 0 for the path.
    return (cPtr == 0) ? null : new IpCore(cPtr, false);
  }

  public Repository findRepository(String value) {
    long cPtr = coregenCommon.Repositories_findRepository(swigCPtr, value);
    return (cPtr == 0) ? null : new Repository(cPtr, false);
  }

  public void getRepositories(RepositoryList repositoryList) {
    coregenCommon.Repositories_getRepositories(swigCPtr, RepositoryList.getCPtr(repositoryList));
  }

  public Repository getRepository(String path) {
    long cPtr = coregenCommon.Repositories_getRepository(swigCPtr, path);
    return (cPtr == 0) ? null : new Repository(cPtr, false);
  }

  public boolean hasEntries(boolean flag) {
    return coregenCommon.Repositories_hasEntries(swigCPtr, flag);
  }

  public boolean hasPendingChanges() {
    return coregenCommon.Repositories_hasPendingChanges(swigCPtr);
  }

  public boolean isCatalogLoaded() {
    return coregenCommon.Repositories_isCatalogLoaded(swigCPtr);
  }

  public boolean isLoaded() {
    return coregenCommon.Repositories_isLoaded(swigCPtr);
  }

  public boolean isReady(boolean flag) {
    return coregenCommon.Repositories_isReady(swigCPtr, flag);
  }


  /** The repositories whose directory holds the given one, or is it. */
  public RepositoryList forDirectory(String directory) {
    // Owning temporary list; the finally block frees it even when a native call throws.
    RepositoryList all = new RepositoryList();
    try {
      getRepositories(all);
      // A new owning list that the caller must free with delete().
      RepositoryList found = new RepositoryList();
      // Both sides are made absolute but not canonical, so ".." and links are compared as written,
      // and a relative directory resolves against the working directory.
      String dir = new java.io.File(directory).getAbsolutePath();
      for (Repository repository : all) {
        if (repository == null) {
          continue;
        }
        String path = new java.io.File(repository.getPath()).getAbsolutePath();
        // The appended separator prevents partial-name matches. For directory /a/b/c, a repository
        // at /a/b matches because /a/b/c starts with /a/b/. For /a/bc it does not match, and a
        // directory equal to /a/b matches through the equality test.
        if (dir.equals(path) || dir.startsWith(path + java.io.File.separator)) {
          found.add(repository);
        }
      }
      return found;
    } finally {
      all.delete();
    }
  }
}
