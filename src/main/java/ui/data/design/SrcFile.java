package ui.data.design;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.common.OwnedWrapper;
import ui.data.common.Self;
import ui.data.common.TclAny;
import ui.data.common.filter.NameIterator;
import ui.frmwork.designcmds;
import ui.e.icon.Icons;
import ui.utils.StringUtils2;
import ui.utils.check.ExtensionFileFilter;
import ui.utils.check.FileUtils3;

/**
 * Represents a sources file in the project.
 * 
 */
public class SrcFile extends NativeWrapper implements SelectableObject, Self
{

    /**
     * This field must stay above the static block: Java runs static initializers in textual order,
     * and the block and FileFilterIter both read this handle.
     */
    private static final long typeMgrHandle = dai.HDDATypeMgr_getGlobal();

    public static final Collection<ExtensionFileFilter> fileFilters;

    public static interface FileMatcher
    {
        boolean matches(SrcFile file);
    }

    static {
        // The native filter count only sizes the list. Filters with no extensions are dropped, so
        // the final size can be smaller.
        ArrayList<ExtensionFileFilter> filters = new ArrayList<ExtensionFileFilter>(
                dai.HDDATypeMgr_guiFileFilterCount(typeMgrHandle));
        // Each native GUI filter becomes one ExtensionFileFilter, with its pretty name as the
        // description.
        for (FileFilterIter it = new FileFilterIter(); it.hasNext();) {
            long guiFileFilterPtr = it.nextHandle();
            String s = dai.HDDAGUIFileFilter_getPrettyName(guiFileFilterPtr);
            ArrayList<String> typeExts = new ArrayList<String>(dai.HDDAGUIFileFilter_typeExtCount(guiFileFilterPtr));
            for (NameIterator nit = new NameIterator(dai.HDDAGUIFileFilter_createTypeExtIter(guiFileFilterPtr)); nit
                    .hasNext();) {
                if (!typeExts.add(nit.nextString()))
                    break;
            }
            // A filter with no extensions would match nothing, so it is left out.
            if (!typeExts.isEmpty()) {
                filters.add(new ExtensionFileFilter(typeExts.toArray(new String[typeExts.size()]), s));
            }

        }
        fileFilters = filters;
    }

    private static class FileFilterIter extends OwnedWrapper
    {
        FileFilterIter() {
            super(dai.HDDATypeMgr_createGUIFileFilterIter(typeMgrHandle), true);
        }

        @Override
        public void releaseNative() {
            // Frees the native iterator that the constructor created.
            dai.delete_GFFIter(handle);
        }

        public final boolean hasNext() {
            return dai.GFFIter_hasNext(handle);
        }

        public final long nextHandle() {
            return dai.GFFIter_next(handle);
        }

    }

    public SrcFile(long handle, boolean owner) {
        super(handle);
    }

    public SrcFile(long handle) {
        super(handle);
    }

    @Override
    public TclAny self() {
        TclAny ta = new TclAny();
        // The native call fills the object behind the new TclAny with the value for this file.
        dai.getTclAnyForSrcFile(this.getPointer(), ta.getPointer());
        return ta;
    }

    /**
     * @return an absolute file path.
     */
    public String getFullPath() {
        return dai.SrcFile_getFullPath(handle);
    }

    /**
     * @return true if the file has an extension that can be added to a design.
     */
    public boolean hasSupportedExtension() {
        return FileUtils3.isSupportedFileName(getName());
    }

    /**
     * @return this file's extension string.
     */
    public String getFileExtension() {
        return FileUtils3.getExtension(getName());
    }

    public String getRelPath() {
        return dai.SrcFile_getRelPath(handle);
    }

    /**
     * @return true if the file is available
     */
    public boolean isAvailable() {
        return dai.SrcFile_isAvailable(handle);
    }

    public String getLibraryName() {
        return dai.SrcFile_getLibrary(handle);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SrcFile) {
            // Two SrcFiles are equal when the wrappers are equal or the native layer reports them
            // as equivalent.
            return super.equals(obj) || dai.HDDAUtils_isEquivalent(handle, ((SrcFile) obj).getPointer());
        } else {
            return super.equals(obj);
        }
    }

    /**
     * @return default library name where source file is added.
     */
    public static String getDefaultLibrary() {
        return dai.HDDATypeMgr_getDefaultLibrary(typeMgrHandle);
    }

    public FileSet getFileSet() {
        long ptr = dai.SrcFile_getFileSet(handle);
        // A zero pointer means the file is in no fileset, and null is returned.
        FileSet fileSet = ptr == 0L ? null : new FileSet(ptr);
        return fileSet;
    }

    public CompositeFile getParentCompFile() {
        long ptr = dai.SrcFile_getParentCompFile(handle);
        CompositeFile compFile = ptr == 0L ? null : new CompositeFile(ptr);
        return compFile;
    }

    public SrcFile getParentFile() {
        CompositeFile compFile = getParentCompFile();
        // Null when this file is not inside a composite file.
        return compFile != null ? compFile.getParentSrcFile() : null;
    }

    public boolean isDefaultFileSetMember() {
        FileSet fs = getFileSet();
        // True only when this file is its fileset's constraints file. A file outside any fileset
        // gives false.
        return fs != null ? equals(fs.getConstraintsFile()) : false;
    }

    @Override
    public String getName() {
        final String fullPath = dai.SrcFile_getFullPath(handle);
        // The name is the last element of the full path.
        return new File(fullPath).getName();
    }

    @Override
    public String getSelectableName(Object hint) {
        return getName();
    }

    public String getBaseName() {
        String name = getName();
        // The check uses "> 0" so a name that only starts with a dot, such as ".cfg", is kept
        // whole. "a.b.v" becomes "a.b".
        if (name.lastIndexOf(".") > 0 ) {
            name = name.substring(0, name.lastIndexOf("."));
        }
        return name;
    }

    @Override
    public ObjectType getObjectType() {
        return ObjectType.SRC_FILE;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean markup) {
        return getFullPath();
    }

    @Override
    public String toString() {
        return getName();
    }

    public java.io.File getFile() {
        return new java.io.File(getFullPath());
    }

    /**
     * @return the location of this file within the core container, or null if
     *         it can't be constructed.
     */
    public java.io.File getCoreContainerFile() {
        String coreContainerPath = getCoreContainerPath();
        String relPath = getInternalRelPath();
        java.io.File finalFile = null;
        try {
            // Any failure to resolve the relative path against the container path gives null
            // instead of an exception.
            finalFile = FileUtils3.resolveFile(new File(coreContainerPath), relPath, null, null, true);
        } catch (Exception e) {
            // return null
        }
        return finalFile;
    }

    public FileType getFileType() {
        return getAttrs().getFileType();
    }

    public boolean hasImportedInfo() {
        return dai.SrcFile_hasImportedInfo(handle);
    }

    public boolean isViewable() {
        return dai.SrcFile_isViewable(handle);
    }

    public boolean isEncrypted() {
        return dai.SrcFile_isEncrypted(handle);
    }

    public String getImportedPath() {
        return dai.SrcFile_getImportedPath(handle);
    }

    /**
     * @return the time imported.
     */
    public java.util.Date getImportedTime() {
        long time = dai.SrcFile_getImportedTime(handle);
        // The native time is in seconds and Date takes milliseconds, so 1700 becomes 1700000 ms.
        return new Date(time * 1000);
    }

    /**
     * @return true if this file is a core container.
     */
    public boolean isCoreContainer() {
        return dai.SrcFile_isCoreContainer(handle);
    }

    /**
     * @return true if the source exists on disk.
     */
    public boolean existsOnDisk() {
        return dai.SrcFile_checkIfSrcExists(handle);
    }

    /**
     * @return true if this file can be converted to a core container.
     * 
     */
    public boolean canConvertToCoreContainer() {
        return designcmds.HTCDesignCommands_canBeCovertedToCoreContainer(handle);
    }

    /**
     * @return true if this file resides within either the local or remote core
     *         container
     */
    public boolean residesInCoreContainer(boolean local) {
        return dai.SrcFile_residesInCoreContainer(handle, local);
    }

    /**
     * @return path to the core container
     */
    public String getCoreContainerPath() {
        return dai.SrcFile_getPathNameToCoreContainer(handle);
    }

    /**
     * @return the source file's location relative to the core container
     */
    public String getInternalRelPath() {
        return dai.SrcFile_getInternalRelPathNameInCoreContainer(handle);
    }

    /** 
     * @return the would-be full file path if this file were to be imported
     *         into the core container.
     */
    public String getImportTargetPath() {
        return dai.SrcFile_getImportTargetFullPath(handle, "", "");
    }

    /**
     * @return true unless the user has disabled the file
     */
    public boolean isEnabled() {
        return !getAttrs().isUserDisabled();
    }

    public boolean isEditable() {
        return getAttrs().isEditable();
    }

    public boolean isStale() {
        return dai.SrcFile_isStale(handle);
    }

    /**
     * @return true if the file resides within the main project
     */
    public final boolean isLocal() {
        return dai.SrcFile_isLocal(handle);
    }

    /**
     * @return same as {@code residesInCoreContainer(false)}.
     */
    public final boolean isInCoreContainer() {
        return dai.SrcFile_residesInCoreContainer(handle, false);
    }

    /**
     * @return true if the file is not editable.
     */
    public boolean isReadOnly() {
        return !dai.SrcFile_isEditable(handle);
    }

    /**
     * @return true if the file is available and is read-only, not editable or
     *         locked.
     */
    public boolean isLockedForEdit() {
        // An unavailable file is never reported as locked, even if its attributes say locked.
        return isAvailable() && (isReadOnly() || !isEditable() || getAttrs().isLocked());
    }

    /**
     * @return true if the file is a global include file.
     */
    public boolean isGlobalInclude() {
        return getAttrs().isGlobalInclude();
    }

    public boolean isPhysicalFile() {
        // Generated files, files outside any fileset and files inside a
        // composite file count as physical files.
        return getAttrs().isGenerated() || getFileSet() == null || getParentCompFile() != null;
    }

    /**
     * @return {@code true} if this file is a composite type (i.e. has
     *         associated synthesis state).
     */
    public boolean hasCompositeExtension() {
        // A positive native handle means a composite extension exists. This is the same test
        // getCompositeFile uses.
        return dai.SrcFile_getCompositeExtension(handle) > 0;
    }

    /**
     * @return true if the file type is not composite, or its composite file is
     *         managed
     */
    public boolean isCustomizable() {
        // && binds tighter than ||, so this reads as: not composite, or (has a composite file and
        // it is managed).
        return !getFileType().isComposite() || getCompositeFile() != null && getCompositeFile().isManaged();
    }

    /**
     * @return {@code true} if the file has at least 1 composite file, and that
     *         composite file has at least one supported language.
     */
    public boolean hasSupportedLanguage() {
        // A file without a composite extension gets null here, and has no supported language.
        CompositeFile comp = getCompositeFile();
        if (comp == null)
            return false;
        for (Iterator iterator = comp.createGenerationStringTargetsIter().iterator(); iterator.hasNext();) {
            String lang = (String) iterator.next();
            if (comp.getGeneratedStateFor(lang) != CompositeFile.GenerationState.UNSUPPORTED) {
                return true; // has at least one supported language
            }
        }
        // no supported languages
        return false;
    }

    /**
     * @return the corresponding composite file if the source file is a
     *         composite type. null if it is not.
     */
    public CompositeFile getCompositeFile() {
        long nativeCompFile = dai.SrcFile_getCompositeExtension(handle);
        return nativeCompFile > 0 ? new CompositeFile(nativeCompFile) : null;
    }

    /**
     * @return the out-of-context mode of the composite file, or
     *         {@link CompositeFile#NO_OOC_MODE} if there is no composite file
     */
    public int getTargetLanguageType() {
        CompositeFile comp = getCompositeFile();
        return comp != null ? comp.getOutOfContextMode() : CompositeFile.NO_OOC_MODE;
    }

    /**
     * @return {@code true} if the composite file has a synthesis checkpoint and
     *         a read-only composite flag
     */
    public boolean hasCompositeFlag() {
        CompositeFile comp = getCompositeFile();

        return comp == null ? false : comp.isSynthCheckpointReadOnly();
    }

    public boolean isOutOfContextValid() {
        return designcmds.HTCDesignCommands_isOutOfContextValid(handle);
    }

    public SrcFileAttrs getAttrs() {
        return new SrcFileAttrs(dai.SrcFile_getAttrs(handle));
    }

    public static boolean isTargetLanguage(String arg) {
        // The language list is rebuilt from native data on every call.
        ArrayList<String> l = getTargetLanguages();
        return l.contains(arg);
    }

    public static int getLanguageTypeCount() {
        return dai.HDDATypes_getNumLanguageTypes();
    }

    /**
     * @param index
     * @return string for target language at index
     */
    public static String getTargetLanguageName(int index) {
        return dai.HDDATypes_getTargetLangAsStr(index);
    }

    public static ArrayList<String> getTargetLanguages() {
        ArrayList<String> l = new ArrayList<String>();
        // The count is queried again on each pass of the loop.
        for (int i = 0; i < getLanguageTypeCount(); i++)
            l.add(getTargetLanguageName(i));
        return l;
    }

    /**
     * 
     * @return number of simulator target languages.
     */
    public static int getSimulatorLanguageTypeCount() {
        return dai.HDDATypes_getNumSimulatorLanguageTypes();
    }

    /**
     * @param index
     * @return string for sim target language at index
     */
    public static String getSimulatorLanguageName(int index) {
        return dai.HDDATypes_getSimulatorLanguageAsStr(index);
    }

    public static int getSimulatorTypeCount() {
        return dai.HDDATypes_getNumSimulatorTypes();
    }

    public static String getTargetSimName(int index) {
        return dai.HDDATypes_getTargetSimAsStr(index);
    }

    /**
     * @return true if the file can be removed from the project.
     */
    public boolean canBeRemovedFromProject() {
        return dai.HDDAUtils_canBeRemovedFromProject(handle);
    }

    /**
     * @return true if the file is an out-of-context subdesign
     */
    public boolean isOocSubdesign() {
        return dai.HDDAUtils_isOOCSubdesign(handle);
    }

    /**
     * @return the appropriate status icon based on file's composite state. Note
     *         that this supercedes the icon of the file type.
     */
    public Icons getStatus() {
        // Checks run in priority order: missing file, global include, composite state, then the
        // type's own icon.
        if (!isAvailable()) {
            return Icons.MISSING_FILE_OBJECT;
        } else if (isGlobalInclude()) {
            return Icons.GLOBAL_INCLUDE;
        } else {
            CompositeFile composite = getCompositeFile();
            if (composite != null && getFileType().isComposite()) {
                if (composite.hasReferences()) {
                    // A locked module reference takes precedence over the referenced file's
                    // status.
                    if (getAttrs().isLocked()) {
                        return Icons.MODULEREF_IP_LOCKED;
                    }
                    SrcFile referenceFile = composite.getModuleReferenceSrcFile();
                    if (referenceFile != null) {
                        // The icon is taken from the referenced source file, found by recursion.
                        return referenceFile.getStatus();
                    }
                }

                // Unmanaged gives unlinked. Managed and locked gives the locked icon. Otherwise
                // the type icon is used.
                return !composite.isManaged() ? Icons.IP_UNLINKED : getAttrs().isLocked() ? Icons.IP_CUSTOMIZED_LOCKED
                        : getFileType().getIcon();
            } else {
                return getFileType().getIcon();
            }
        }
    }

    /**
     * @return number of folders in the relative path. A 0 value indicates the
     *         file resides at the top level.
     */
    public int getDepth() {
        // A relative path that splits into three parts, such as src/a/b.v, has depth 2. A bare
        // name has depth 0.
        return StringUtils2.split(getRelPath(), FileUtils3.FILE_SEPARATOR).size() - 1;
    }

    /**
     * @param files
     * @return new file list
     */
    public static ArrayList<File> toFiles(ArrayList<SrcFile> files) {
        // One File per source, in the same order, built from each full path.
        ArrayList<File> f = new ArrayList<File>(files.size());
        for (SrcFile part : files)
            f.add(new java.io.File(part.getFullPath()));
        return f;
    }

    // ---------------------------------------------------------------- paths and names

    /** Same as getFullPath. */
    public String getPath() {
        return getFullPath();
    }

    /** Same as getFullPath. */
    public String getFilePath() {
        return getFullPath();
    }

    /** The full path of a file, or null for no file. */
    public static String getFilePath(SrcFile file) {
        return file != null ? file.getFullPath() : null;
    }

    /** The path shown to the user: relative to the project for local files, else the full path. */
    public String getDisplayPath() {
        String rel = getRelPath();
        return isLocal() && StringUtils2.isNotEmpty(rel) ? rel : getFullPath();
    }

    /** The path the file was imported from, or, for a file that was not imported, its own path. */
    public String getRelatedPath() {
        return hasImportedInfo() ? getImportedPath() : getFullPath();
    }

    /** The unique id the engine gives the file in its project. */
    public String getId() {
        return dai.SrcFile_getId(handle);
    }

    /** Same as getLibraryName. */
    public String getLibrary() {
        return getLibraryName();
    }

    /** The GUI name of an engine language name: "Verilog", "VHDL" or "Mixed"; others as given. */
    public static String languageName(String language) {
        if (language == null) {
            return "";
        }
        switch (language.trim().toLowerCase()) {
            case "verilog":
                return "Verilog";
            case "vhdl":
                return "VHDL";
            case "mixed":
                return "Mixed";
            default:
                return language;
        }
    }

    /** Same as getLanguageTypeCount. */
    public static int getTargetLangTypeCount() {
        return getLanguageTypeCount();
    }

    /** Same as getTargetLanguageName. */
    public static String getTargetLangTypeName(int index) {
        return getTargetLanguageName(index);
    }

    // ---------------------------------------------------------------- state

    /** Same as existsOnDisk. */
    public boolean exists() {
        return existsOnDisk();
    }

    /** Same as hasImportedInfo: the file was copied into the project. */
    public boolean isImported() {
        return hasImportedInfo();
    }

    /** The engine handle of the file's import record, or null for a file that was not imported. */
    public Long getImportedRef() {
        long ref = dai.SrcFile_getImportedRef(handle);
        return ref != 0 ? Long.valueOf(ref) : null;
    }

    /** Whether the file takes part in the design; same as isEnabled. */
    public boolean isIncluded() {
        return isEnabled();
    }

    /** Whether the file can be changed: it is available and not locked for edit. */
    public boolean isModifiable() {
        return !isLockedForEdit();
    }

    /** Whether the file belongs to its file set rather than to an IP or block design. */
    public boolean isOwned() {
        return getParentCompFile() == null;
    }

    /** Same as canBeRemovedFromProject. */
    public boolean isRemovable() {
        return canBeRemovedFromProject();
    }

    /** Whether the user added the file, rather than a generator. */
    public boolean isUserFile() {
        return !getAttrs().isGenerated();
    }

    /** Whether the file on disk can't be written. */
    public boolean isWriteProtected() {
        File file = getFile();
        return file.exists() && !file.canWrite();
    }

    /** Whether the file holds text that an editor can show. */
    public boolean isTextFile() {
        return getFileType().isSourceText() && !isEncrypted();
    }

    /** Whether the file is a System Generator or Model Composer design. */
    public boolean isSysgenDesign() {
        return dai.SrcFile_isSysgenDesign(handle);
    }

    /** The kind of the file for secondary runs, as {@link CompositeFile#EXCLUDED} or {@link CompositeFile#RESTRICTED}. */
    public int getFileKind() {
        return dai.SrcFile_getFileKind(handle);
    }

    // ---------------------------------------------------------------- related objects

    /** Same as getAttrs. */
    public SrcFileAttrs getAttributes() {
        return getAttrs();
    }

    /** Same as getParentCompFile. */
    public CompositeFile getParentComposite() {
        return getParentCompFile();
    }

    /** Same as getStatus. */
    public Icons getIcon() {
        return getStatus();
    }

    /** Same as getStatus. */
    public Icons getIconType() {
        return getStatus();
    }

    /** Same as isCoreContainer. */
    public boolean isCoreContainerEnabled() {
        return isCoreContainer();
    }

    /** What the file's IP core supports. */
    public CoreInfo getCoreInfo() {
        return new CoreInfo(this);
    }

    /** Whether the file has a root file that can be opened in its place, as a block design's or IP's top. */
    public boolean hasRootFile(boolean mustExist) {
        File root = getRootFile();
        return root != null && (!mustExist || root.exists());
    }

    /** The file opened in place of this one, or null. */
    public File getRootFile() {
        String path = dai.SrcFile_getRootFile(handle);
        return StringUtils2.isNotEmpty(path) ? new File(path) : null;
    }

    /** The open design of the current project, which the file's nodes are grouped under; null without one. */
    public ui.project.Design getContainer() {
        ui.project.ProjectManager project = ui.bdcmd.ProjectCommands.getCurrentProject();
        return project != null ? project.getCurrentDesign() : null;
    }

    /** What a source file's IP core supports. */
    public static final class CoreInfo {
        private final SrcFile file;

        CoreInfo(SrcFile file) {
            this.file = file;
        }

        /** Whether the core can be kept in a core container. */
        public boolean supportsCoreContainer() {
            return file.isCoreContainer() || file.canConvertToCoreContainer();
        }
    }
}
