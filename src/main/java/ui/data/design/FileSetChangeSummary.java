/*
 * Proxies a native summary of how a file set changed, grouped into file collections and status
 * flags whose numeric ids come from native getters. Counts, iterators and status are each read by
 * passing a collection's id to a native call. describeChanges builds a text report from the set
 * name and the files of each collection. The collect methods walk the deleted or imported files
 * and expand each one into itself plus all files nested under composite files.
 */
package ui.data.design;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

import ui.data.common.NativeWrapper;

/**
 * Proxy class to FileSetChangeSummary C++ object
 */
public class FileSetChangeSummary extends NativeWrapper {

  /**
   * Each constant pairs its own name with a native collection id. MAX carries the native number of
   * collections, and values() includes it, so loops over all collections also pass its id to the
   * native calls.
   */
  public enum FileCollection {
    AVAILABLE_FILES("AVAILABLE_FILES", ui.data.design.dai_auto.get_HADAFileSetChangeSummary_kFSCSCID_AvailableFiles()),
    MISSING_FILES("MISSING_FILES", ui.data.design.dai_auto.get_HADAFileSetChangeSummary_kFSCSCID_MissingFiles()),
    NEW_FILES("NEW_FILES", ui.data.design.dai_auto.get_HADAFileSetChangeSummary_kFSCSCID_NewFiles()),
    DELETED_FILES("DELETED_FILES", ui.data.design.dai_auto.get_HADAFileSetChangeSummary_kFSCSCID_DeletedFiles()),
    MODIFIED_FILES("MODIFIED_FILES", ui.data.design.dai_auto.get_HADAFileSetChangeSummary_kFSCSCID_ModifiedFiles()),
    STALE_FILES("STALE_FILES", ui.data.design.dai_auto.get_HADAFileSetChangeSummary_kFSCSCID_StaleFiles()),
    DISABLED_FILES("DISABLED_FILES", ui.data.design.dai_auto.get_HADAFileSetChangeSummary_kFSCSCID_DisabledFiles()),
    ENABLED_FILES("ENABLED_FILES", ui.data.design.dai_auto.get_HADAFileSetChangeSummary_kFSCSCID_EnabledFiles()),
    IMPORTED_FILES("IMPORTED_FILES", ui.data.design.dai_auto.get_HADAFileSetChangeSummary_kFSCSCID_ImportedFiles()),
    LIB_CHANGED_FILES("LIB_CHANGED_FILES", ui.data.design.dai_auto.get_HADAFileSetChangeSummary_kFSCSCID_LibChangedFiles()),
    TYPE_CHANGED_FILES("TYPE_CHANGED_FILES", ui.data.design.dai_auto.get_HADAFileSetChangeSummary_kFSCSCID_TypeChangedFiles()),
    RELOCATED_FILES("RELOCATED_FILES", ui.data.design.dai_auto.get_HADAFileSetChangeSummary_kFSCSCID_RelocatedFiles()),
    GLOBAL_INCLUDE_CHANGED_FILES("GLOBAL_INCLUDE_CHANGED_FILES", ui.data.design.dai_auto.get_HADAFileSetChangeSummary_kFSCSCID_GlobalIncChangedFiles()),
    IS_USED_IN_CHANGED_FILES("IS_USED_IN_CHANGED_FILES", ui.data.design.dai_auto.get_HADAFileSetChangeSummary_kFSCSCID_IsUsedInChangedFiles()),
    IS_VISIBLE_CHANGED_FILES("IS_VISIBLE_CHANGED_FILES", ui.data.design.dai_auto.get_HADAFileSetChangeSummary_kFSCSCID_IsVisableChangedFiles()),
    COMPOSITE_FILE_CHANGED_FILES("COMPOSITE_FILE_CHANGED_FILES",ui.data.design.dai_auto.get_HADAFileSetChangeSummary_kFSCSCID_CompositeFileChangedFiles()),
    MAX("MAX", ui.data.design.dai_auto.get_HADAFileSetChangeSummary_kFSCSCID_NUM_OF_FILE_COLLECTIONS());

    private int code;
    private String m_name;
    public static FileCollection fromString(String collection){
      // Takes the constant name. Unknown names throw IllegalArgumentException.
      return Enum.valueOf(FileCollection.class, collection);
    }
    FileCollection(String name, int code){
      this.code = code;
      this.m_name = name;
    }

    @Override
    public String toString(){
      return m_name;
    }
  }

  /**
   * Native status ids. MAX holds the native number of status properties.
   */
  public enum StatusProperty {
    HAS_CHANGES (ui.data.design.dai_auto.get_HADAFileSetChangeSummary_kFSCSSID_HasChanges()),
    PROP_CHANGED (ui.data.design.dai_auto.get_HADAFileSetChangeSummary_kFSCSSID_PropChanged()),
    FILE_ORDER_CHANGED (ui.data.design.dai_auto.get_HADAFileSetChangeSummary_kFSCSSID_FileOrderChanged()),
    MAX (ui.data.design.dai_auto.get_HADAFileSetChangeSummary_kFSCSSID_NUM_OF_STATUS_PROPERTIES());

    private int code;

    public static StatusProperty fromString(String prop){
      return Enum.valueOf(StatusProperty.class, prop);
    }

    StatusProperty(int code){
      this.code = code;
    }
  }

  /**
   * Constructor - pointer to FileSetChangeSummary C++ object
   */
  public FileSetChangeSummary(long pointer) {
    super(pointer);
  }

  /**
   * Returns description of changes
   */
  public String describeChanges() {
    StringBuilder sb = new StringBuilder();
    // The report starts with the file set's name on its own line.
    sb.append(getFileSet().getName()).append("\n");
    for (FileCollection c : FileCollection.values()) {
      // A header line is written for each collection whose count is positive.
      if (getFilesCount(c) > 0) {
        sb.append(c.toString()).append("\n");
      }
      SrcFileIter files = createFilesIter(c);
      // A null iterator comes from a zero native pointer, and that collection's files are then
      // skipped.
      if (files != null) {
        // If the count is not positive but the iterator still has files, the header is written
        // here instead, so every listed group gets a heading. Example: NEW_FILES with count 2 and
        // two files gives the line NEW_FILES followed by the two names.
        if (files.hasNext() && getFilesCount(c) <= 0) {
          sb.append(c.toString()).append("\n");
        }
        // Each file name goes on its own line, and the iterator is consumed.
        while (files.hasNext()) {
          SrcFile f = files.nextFile();
          sb.append(f.getName()).append("\n");
        }
      }
    }

    return sb.toString();
  }

  public SrcFileIter createImportedFilesIter() {
    long pointer = dai_auto.HADAFileSetChangeSummary_createImportedFilesIter(handle);
    return new SrcFileIter(pointer, null);
  }

  public SrcFileIter createDeletedFilesIter() {
    long pointer = dai_auto.HADAFileSetChangeSummary_createDeletedFilesIter(handle);
    return new SrcFileIter(pointer, null);
  }

  public ArrayList<SrcFile> collectDeletedDependencies(){
    // The result can hold the same file more than once, because each deleted file's set is added
    // separately; two deleted composites that share a nested file add it twice.
    ArrayList<SrcFile> deletedParents = new ArrayList<>();
    SrcFileIter iter = createDeletedFilesIter();
    while(iter.hasNext()){
      SrcFile file = iter.nextFile();
      Collection<SrcFile> children = collectDependencies(file);
      deletedParents.addAll(children);
    }
    return deletedParents;
  }

  public ArrayList<SrcFile> collectImportedDependencies(){
    ArrayList<SrcFile> importedParents = new ArrayList<>();
    SrcFileIter iter = createImportedFilesIter();
    while(iter.hasNext()){
      SrcFile file = iter.nextFile();
      Collection<SrcFile> children = collectDependencies(file);
      importedParents.addAll(children);
    }
    return importedParents;
  }

  /**
   * Collects the file and, recursively, all files contained in composite files
   */
  private Collection<SrcFile> collectDependencies(SrcFile file) {
    // Within one walk, the set drops repeats of the same file, going by SrcFile equality.
    Set<SrcFile> set = new HashSet<>();

    // Used as a stack: push and pop make this a depth-first walk.
    Deque<SrcFile> deque = new ArrayDeque<>();

    deque.push(file);

    while(!deque.isEmpty()) {
      SrcFile sf = deque.pop();
      set.add(sf);

      // This is non-null only for composite files. Their contained files are pushed and expanded
      // in turn, so nesting of any depth is followed. Example: composite A holds B and composite
      // C, and C holds D, which gives {A, B, C, D}.
      CompositeFile compositeFile = sf.getCompositeFile();
      if (compositeFile != null) {
        for (SrcFile sub : compositeFile.createSrcFileIter()) {
          deque.push(sub);
        }
      }
    }

    return set;
  }

  /**
   * Returns FileSet
   */
  public FileSet getFileSet() {
    long pointer =  dai_auto.HADAFileSetChangeSummary_getFileSet(handle);
    // Builds a new FileSet wrapper on each call.
    return new FileSet(pointer);
  }

  /**
   * Returns SrcFiles count
   */
  public int getFilesCount(FileCollection collection) {
    // Passes the collection's native id to the native count.
    return dai_auto.HADAFileSetChangeSummary_filesCount(handle, collection.code);
  }

  /**
   * Returns true if any composite file changed
   */
  public boolean hasCompositeFileChanges() {
    // True when the composite-file collection has a positive count.
    return getFilesCount(FileCollection.COMPOSITE_FILE_CHANGED_FILES) > 0;
  }

  /**
   * Returns SrcFiles iterator
   */
  public SrcFileIter createFilesIter(FileCollection collection) {
    long pointer = dai_auto.HADAFileSetChangeSummary_createFilesIter(handle, collection.code);
    // A zero pointer becomes null, and describeChanges checks for that.
    if (pointer == 0) {
      return null;
    }
    return new SrcFileIter(pointer, null);
  }

  /**
   * Returns Status
   */
  public boolean getStatus(FileCollection collection) {
    // The status is keyed by a collection id, not by a StatusProperty id.
    return dai_auto.HADAFileSetChangeSummary_getStatus(handle, collection.code);
  }

  public boolean isExclusiveChange(FileCollection collection) {
    // Sums the counts of every collection, MAX included, then checks that the given collection
    // holds the whole total. Example: NEW_FILES 3 and all others 0 gives total 3 = count 3, so
    // true. With MODIFIED_FILES 1 as well, the total is 4, so false. A zero count always gives
    // false.
    int total = 0;
    final FileCollection[] c = FileCollection.values();
    for (final FileCollection c2 : c) {
      total += getFilesCount(c2);
    }
    final int count = getFilesCount(collection);
    return count > 0 && total == count;
  }

  /** Same as getFilesCount. */
  public int count(FileCollection collection) {
    return getFilesCount(collection);
  }

  /** Same as getStatus. */
  public boolean hasFlag(FileCollection collection) {
    return getStatus(collection);
  }
}
