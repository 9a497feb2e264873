package ui.data.design;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import ui.TclCommandManager;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.common.NativeWrapper;
import ui.data.common.Self;
import ui.data.common.TaskStatus;
import ui.data.common.TclAny;
import ui.data.device.oracle.DeviceInfo;
import ui.data.netlist.EdifOptions;
import ui.data.rtl.OptionSet;
import ui.project.ProjectManager;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.e.icon.Icons;

/**
 * Wraps a native file set pointer. Getters call into the native layer each time, and no values are
 * cached here.
 */
public class FileSet
    extends NativeWrapper
    implements SelectableObject, Self
{
    /**
     * Values are native constants read when the enum class initializes.
     */
    public static enum DesignMode
    {
        RTL(dai.get_HDDATypes_DM_RTL()),
        GATE(dai.get_HDDATypes_DM_GATELVL()),
        PIN_PLANNING(dai.get_HDDATypes_DM_PINAHEAD()),
        SCRATCH_IOPLANNER(dai.get_HDDATypes_DM_SCRATCH_IOPLANNER()),
        UNKNOWN(dai.get_HDDATypes_DM_UNKNOWN());

        /**
         * valueOf throws for an unknown or null name, whereas fromValue falls back to UNKNOWN.
         */
        public static DesignMode fromName(String name)
        {
            return DesignMode.valueOf(DesignMode.class, name);
        }

        public int value;

        private DesignMode(int value)
        {
            this.value = value;
        }

        /**
         * Converts a value from the C-level enum to the corresponding enum in Java.
         */
        public static DesignMode fromValue(int value)
        {
            // Linear scan where the first declared constant with a matching value wins. Unmatched
            // values give UNKNOWN.
            for (DesignMode mode : DesignMode.values())
                if (mode.value == value)
                    return mode;
            return UNKNOWN;
        }
    }

    public static enum ConstraintsType
    {
        /**
         * XDC is keyed by the native SDC constant, so fromValue with that constant yields XDC.
         */
        UCF(dai.get_HDDATypes_CT_UCF()), XDC(dai.get_HDDATypes_CT_SDC()), UNKNOWN(dai.get_HDDATypes_CT_UNKNOWN());

        private int value;
        private String m_name;

        public static ConstraintsType fromName(String _state)
        {
            return ConstraintsType.valueOf(ConstraintsType.class, _state);
        }

        private ConstraintsType(int value)
        {
            this.value = value;
            // The display name is fetched once, at enum initialization, and fromDisplayName
            // compares against it.
            this.m_name = dai.HDDATypes_getConstrsTypeAsString(this.value);
        }

        public int getValue()
        {
            return value;
        }

        String getName()
        {
            return m_name;
        }

        public static ConstraintsType fromValue(int value)
        {
            for (ConstraintsType constraintsType : ConstraintsType.values())
                if (constraintsType.value == value)
                    return constraintsType;
            return UNKNOWN;
        }

        public boolean isUcf()
        {
            return value == ConstraintsType.UCF.getValue();
        }

        public boolean isXdc()
        {
            return value == ConstraintsType.XDC.getValue();
        }

        public static ConstraintsType fromDisplayName(String displayName)
        {
            // Exact, case-sensitive match. An unknown name gives UNKNOWN, so
            // getConstraintsTypeValue then returns UNKNOWN's native value.
            for (ConstraintsType constraintsType : ConstraintsType.values())
                if (constraintsType.m_name.equals(displayName))
                    return constraintsType;
            return UNKNOWN;
        }

    }

    public FileSet(long _fs)
    {
        super(_fs);
    }

    public FileSet(long handle, boolean by_val)
    {
        super(handle);
    }

    @Override
    public TclAny self()
    {
        TclAny obj = new TclAny();
        dai.getTclAnyForFileSet(getPointer(), obj.getPointer());
        return obj;
    }

    @Override
    public String getName()
    {
        return dai.FileSet_getName(getPointer());
    }

    @Override
    public String getSelectableName(Object obj)
    {
        return getName();
    }

    @Override
    public ObjectType getObjectType()
    {
        return ObjectType.FILE_SET;
    }

    @Override
    public String getTypeName()
    {
        FileSetType type = getFileSetType();
        // Constraint sets show a fixed label, and other sets show their type's enum name.
        return type.isConstrs() ? "Constraint Set" : type.name();
    }

    public boolean isDefaultSetType()
    {
        return getFileSetType().equals(FileSetType.getSimulationSrcs());
    }

    /**
     * Return the info, suitable for display.
     */
    @Override
    public String getInfo(boolean asHtml)
    {
        return getName();
    }

    /**
     * Returns the folder descriptor of this file set's type.
     */
    public Icons getDescriptor(boolean inclValue)
    {
        return getFileSetType().getFolderType(inclValue);
    }

    @Override
    public String toString()
    {
        return getName();
    }

    public FileSetType getFileSetType()
    {
        int value = dai.FileSet_getType(getPointer());
        // The native type is an index into allTypes(). A negative or too-large index gives the
        // unknown type.
        if (value >= 0 && value < FileSetType.allTypes().length)
            return FileSetType.allTypes()[value];
        return FileSetType.getUnknown();
    }

    public static boolean isDesignSrcs(FileSetType type)
    {
        return FileSetType.getDesignSrcs() == type;
    }

    public boolean hasContent()
    {
        // A non-constraint set always counts as having content. A constraint set counts only when
        // it has GUI source files.
        return !getFileSetType().isConstrs() || !isEmpty();
    }

    public DeviceInfo getTargetPart()
    {
        long p_ConstrsOptions = dai.FileSet_getConstrsOptions(getPointer());
        return new DeviceInfo(dai.HADAConstrsOptions_getTargetPart(p_ConstrsOptions));
    }

    public SrcFile getConstraintsFile()
    {
        long p_constrsOptions = dai.FileSet_getConstrsOptions(getPointer());
        // Returns null when the target file path is not a file of this set.
        return findSrcFile(new File(dai.HADAConstrsOptions_getTargetFile(p_constrsOptions)));
    }

    public ConstraintsType getConstraintsType()
    {
        long constrsOptions = dai.FileSet_getConstrsOptions(getPointer());
        return ConstraintsType.fromValue(dai.HADAConstrsOptions_getConstrsType(constrsOptions));
    }

    public static List<String> getConstraintsTypeNames()
    {
        List<String> retval = new ArrayList<String>();

        for (ConstraintsType ct : ConstraintsType.values())
            if (!ct.equals(ConstraintsType.UNKNOWN))
                retval.add(ct.getName());

        return retval;
    }

    public static int getConstraintsTypeValue(String displayName)
    {
        return ConstraintsType.fromDisplayName(displayName).getValue();
    }

    public OptionSet getSrcOptions()
    {
        long o = dai.FileSet_getSrcOptions(handle);
        return new OptionSet(o, false);
    }

    public OptionSet getSimOptions()
    {
        return new OptionSet(dai.FileSet_getSimOptions(handle), false);
    }

    public String getNewSrcsDir()
    {
        return dai.FileSet_getNewSrcsDir(handle);
    }

    public String getRelSrcDir()
    {
        return dai.FileSet_getRelSrcDir(handle);
    }

    public boolean isEmpty()
    {
        return dai.FileSet_guiSrcFileCount(handle) == 0;
    }

    /**
     * The enabled flag is inverted into the native disabled flag, and the single file is passed in
     * a new IpDesign container.
     */
    public void setUserDisabled(boolean enabled, SrcFile file)
    {
        IpDesign source = new IpDesign();
        source.addSrcFile(file);
        dai.FileSet_setUserDisabled(handle, source.getPointer(), !enabled);
    }

    /**
     * Returns an iterator over the GUI source files of this file set.
     */
    public SrcFileIter getSrcFileIterator()
    {
        long pointer = dai.FileSet_createGUISrcFileIter(handle);
        return new SrcFileIter(pointer, null);
    }

    public SrcFileIter getUnfilteredSrcFileIterator()
    {
        return new SrcFileIter(dai.getUnfilteredSrcFileIter(handle), null);
    }

    /**
     * Get a stream of SrcFiles in this FileSet.
     */
    public Stream<SrcFile> getSrcFileStream()
    {
        // Uses the unfiltered iterator, so the stream can include files that getSrcFiles and the
        // other GUI-iterator methods leave out.
        return StreamSupport.stream(getUnfilteredSrcFileIterator().spliterator(), false);
    }

    private void acceptVisitor(SelectionModel2 visitor)
    {
        visitor.visit((Object) this, (ObjectType2) ObjectType.SRC_FILE);
    }

    public boolean importSrcs(ConflictSet cset, boolean isAddFile)
    {
        TaskStatus status = TclCommandManager.getCurrentStatus();
        // The import always runs in TEST_RUN_ONLY mode, reporting into the current Tcl command
        // status.
        return dai.FileSet_importSrcs(handle, cset.getPointer(),
                ImportMode.TEST_RUN_ONLY.value, isAddFile,
                status.getPointer());
    }

    public Collection<String> getLibraryNames()
    {
        HashSet<String> libraries = new HashSet<String>();
        // The default library is always listed, even for an empty set. Blank library names are
        // skipped. The result is sorted and has no duplicates.
        libraries.add(SrcFile.getDefaultLibrary());
        SrcFileIter iter = getSrcFileIterator();
        while (iter.hasNext()) {
            SrcFile file = iter.nextFile();
            String library = file.getLibraryName();
            if (StringUtils2.hasText(library))
                libraries.add(library);
        }
        ArrayList<String> retval = new ArrayList<String>();
        for (String library : libraries)
            retval.add(library);
        Collections.sort(retval);
        return retval;
    }

    public ArrayList<SrcFile> getSrcFiles()
    {
        ArrayList<SrcFile> retval = new ArrayList<>();
        SrcFileIter iter = getSrcFileIterator();
        while (iter.hasNext())
            retval.add(iter.nextFile());
        return retval;
    }

    public List<File> getSrcFileObjects()
    {
        List<File> retval = new ArrayList<File>();
        SrcFileIter iter = getSrcFileIterator();
        while (iter.hasNext())
            retval.add(iter.nextFile().getFile());
        return retval;
    }

    /**
     * Returns the same iterator as {@link #getSrcFileIterator()}.
     */
    public SrcFileIter getAllSrcFiles()
    {
        return getSrcFileIterator();
    }

    public int countSrcFiles()
    {
        // Walks the whole iterator, so the cost grows with the number of files.
        int count = 0;
        for (@SuppressWarnings("unused")
        SrcFile file : getAllSrcFiles())
            count++;
        return count;
    }

    /**
     * Returns an ArrayList of all SrcFiles, of one FileType.
     */
    public ArrayList<SrcFile> getSrcFilesOfType(FileType fileType)
    {
        ArrayList<SrcFile> retval = new ArrayList<SrcFile>();
        for (SrcFile srcFile : getAllSrcFiles()) {
            if (srcFile.getFileType().equals(fileType)) {
                retval.add(srcFile);
            }
        }
        return retval;
    }

    /**
     * Returns an ArrayList of all SrcFiles with one of the given FileTypes
     */
    public ArrayList<SrcFile> getSrcFilesOfTypes(Collection<FileType> types)
    {
        ArrayList<SrcFile> retval = new ArrayList<SrcFile>();
        for (SrcFile srcFile : getAllSrcFiles()) {
            if (types.contains(srcFile.getFileType())) {
                retval.add(srcFile);
            }
        }
        return retval;
    }

    /**
     * Check to see if any files in the FileSet match the given type
     */
    public boolean containsType(FileType type)
    {
        for (SrcFile srcFile : getAllSrcFiles())
            if (type == srcFile.getFileType())
                return true;
        return false;
    }

    /**
     * Returns the SrcFile of this FileSet for the given file, or null if there is none.
     */
    public SrcFile findSrcFile(File file)
    {
        // A null file returns null without calling the native layer.
        if (file == null)
            return null;
        long pfile = dai.FileSet_getSrcFile(handle, FileUtils3.toPathString(file));
        return pfile != 0 ? new SrcFile(pfile) : null;
    }

    /**
     * Discover if a File object is contained in a file set.
     * <p>
     * First, we match the algorithm in {@link #findSrcFile(File)}.
     * <p>
     * If {@link #findSrcFile(File)} fails in finding a match, we then compare the file against each SrcFile's
     * imported path.
     *
     * @throws NullPointerException if file is null.
     */
    public SrcFile findFileInSet(File file)
    {
        // Unlike findSrcFile, a null file throws here.
        if (file == null)
            throw new NullPointerException("null file in findFileInSet");

        SrcFile result = findSrcFile(file);
        if (result == null) {
            for (SrcFile src : getSrcFiles()) {
                // Stops at the first file whose imported path equals the given file. Files without
                // an imported path never match.
                if (result != null)
                    break;
                String path = src.getImportedPath();
                File other = path != null ? new File(path) : null;
                if (file.equals(other))
                    result = src;
            }
        }

        return result;
    }

    /** Returns the file with the given name or null if no such file can be found. */
    public SrcFile findSrcFileByName(String name)
    {
        // A null or blank name returns null without calling the native layer.
        if (!StringUtils2.hasText(name))
            return null;

        long pfile = dai.FileSet_GuiFindSrcFile(handle, name);
        return pfile != 0 ? new SrcFile(pfile) : null;
    }

    /**
     * Sets the file type of the given files.
     * @param source The files to change.
     * @param type The new type.
     */
    public void setFileSetType(IpDesign source, FileType type)
    {
        dai.FileSet_setType(handle, source.getPointer(), type.getPointer());
    }

    /**
     * Set the library of the given files
     */
    public void setLibrary(IpDesign source, String library)
    {
        dai.FileSet_setLibrary(handle, source.getPointer(), library);
    }

    /**
     * Set all files in the FileSet whose path contains the given path to the new library
     *
     * @param path A directory
     */
    public void setLibraryForFiles(File path, String library)
    {
        IpDesign presenter = new IpDesign();
       SrcFileIter srcFileIter = getSrcFileIterator();
       while (srcFileIter.hasNext()) {
           SrcFile srcFile = srcFileIter.nextFile();
           File file = srcFile.getFile();
           String p1 = FileUtils3.normalizePath(path);
           String p2 = FileUtils3.normalizePath(file);
           // A substring test on normalized path strings: with path /a/src, both /a/src/x.v and
           // /b/a/src/y.v are selected.
           if (p2.contains(p1))
               presenter.addSrcFile(srcFile);
        }
       // setLibrary is called even when no file matched, with an empty container.
       setLibrary(presenter, library);
    }

    public boolean hasEnabledFiles()
    {
        for (SrcFile file : getAllSrcFiles())
            if (file.isAvailable())
                return true;
        return false;
    }

    public boolean hasSynthesizableSources()
    {
        // Block source sets always report synthesizable sources without asking the native layer.
        if(getFileSetType().isBlockSrcs())
            return true;

        return dai.HDDAUtils_hasSynthesizableSources(handle);
    }

    public boolean hasSubDesignFiles()
    {
        for (SrcFile file : getAllSrcFiles())
            if (file.isAvailable() && file.getFileType().isSubDesign())
                return true;
        return false;
    }

    /**
     * @return whether the FileSet contains an available module file.
     */
    public boolean hasModuleFiles()
    {
        for (SrcFile file : getAllSrcFiles()) {
            if (file.isAvailable() && file.getFileType().isModuleFile())
                return true;
        }
        return false;
    }

    public boolean hasNetlistFiles()
    {
        for (SrcFile file : getAllSrcFiles()) {
            FileType type = file.getFileType();
            // Unlike the checks above, this one ignores whether the file is available.
            if (type.isNetlist() || type.isCheckpoint())
                return true;
        }
        return false;
    }

    /**
     * Check if a file is in this FileSet and local
     */
    public boolean isFileAvailable(File file)
    {
        SrcFile srcFile = findSrcFile(file);
        // The file must belong to this set and also be local.
        return srcFile != null && srcFile.isLocal();
    }

    public boolean isStale()
    {
        return dai.FileSet_isStale(handle);
    }

    public boolean usesBlackboxStub()
    {
        return dai.FileSet_useBlackboxStub(handle);
    }

    /**
     * Orders file sets by type, then by native pointer.
     */
    public static final FileSetComparator FILE_SET_ORDER = new FileSetComparator();

    /**
     * Provides comparison code for {@link #FILE_SET_ORDER}.
     */
    public static class FileSetComparator implements Comparator
    {
        public int compareFileSets(FileSet fs1, FileSet fs2)
        {
            // The same reference compares equal, and null sorts before any file set. Sets of the
            // same type are ordered by native pointer.
            if (fs1 == fs2)
                return 0;
            if (fs1 == null || fs2 == null)
                return fs1 == null ? -1 : 1;
            int diff = fs1.getFileSetType().getIndex() - fs2.getFileSetType().getIndex();
            if (diff == 0)
                diff = Long.compare(fs1.getPointer(), fs2.getPointer());
            return diff;
        }

        @Override
        public int compare(Object o1, Object o2)
        {
            return compareFileSets((FileSet) o1, (FileSet) o2);
        }
    }

    public String getDefaultName()
    {
        return null;
    }

    public ArrayList<String> getExtraNames()
    {
        return new ArrayList<String>();
    }

    public DesignMode getDesignMode()
    {
        return DesignMode.fromValue(dai.FileSet_getDesignMode(handle));
    }

    public EdifOptions getEdifOptions()
    {
        long options = dai.FileSet_getEDIFOptions(handle);
        return new EdifOptions(options, false);
    }

    /**
     * Null when the engine names no top file for the set.
     */
    public SrcFile getTopFile()
    {
        String path = dai.HADAUtils_getTopFileGuiHelper(handle);
        return StringUtils2.hasText(path) ? findSrcFile(new File(path)) : null;
    }

    /**
     * Get the top-level module name of the fileset.
     */
    public String getTopModuleName()
    {
        return dai.HADAUtils_getTopModuleGuiHelper(handle);
    }

    public void setEdifTopFile(File file)
    {
        TaskStatus status = TclCommandManager.getCurrentStatus();
        dai.HADAUtils_setEDIFTopFile(handle, FileUtils3.normalizePath(file), status.getPointer());
    }

    /**
     * Checks whether the file set has a composite module file with the given module name,
     * ignoring anything after the first "." in both names.
     */
    public boolean hasModuleNamed(String moduleName)
    {
        SrcFileIter iter = getSrcFileIterator();
        // moduleName must not be null. Both names are cut at their first dot, so "top.xci" matches
        // a file named "top.bd".
        if (moduleName.contains("."))
            moduleName = moduleName.substring(0, moduleName.indexOf("."));

        while (iter.hasNext()) {
            SrcFile file = iter.nextFile();
            if (file.hasCompositeExtension() && file.getFileType().isModuleFile()) {
                String fileName = file.getName();
                fileName = fileName.substring(0, fileName.indexOf("."));
                if (fileName.equals(moduleName))
                    return true;
            }
        }

        return false;
    }

    public ArrayList<SrcFile> getEnabledSrcFiles()
    {
        ArrayList<SrcFile> retval = new ArrayList<SrcFile>();
        SrcFileIter iter = getSrcFileIterator();
        while (iter.hasNext()) {
            SrcFile file = iter.nextFile();
            // A file counts only with a composite extension, a non-sub-design type, and both
            // available and enabled.
            if (file.hasCompositeExtension() &&
                    !file.getFileType().isSubDesign() && file.isAvailable() && file.isEnabled())
                retval.add(file);
        }
        return retval;
    }

    public SrcFile getOocRootCompositeFile()
    {
        long pfile = dai.FileSet_getOOCRootCompositeFile(getPointer());
        return pfile != 0 ? new SrcFile(pfile) : null;
    }

    /**
     * Returns true if this FileSet belongs to the given project.
     */
    public boolean isOwnedBy(ProjectManager proj)
    {
        long m1 = dai.FileSet_getFileMgr(getPointer());
        // Ownership means the set's native file manager is the same object as the project's
        // designs.
        if (proj.getDesigns().getPointer() == m1)
            return true;
        return false;
    }

    // ---------------------------------------------------------------- other names

    /** Same as getFileSetType. */
    public FileSetType getType()
    {
        return getFileSetType();
    }

    /** Same as getFileSetType. */
    public FileSetType getConfig()
    {
        return getFileSetType();
    }

    /** Same as getFileSetType. */
    public FileSetType getSetType()
    {
        return getFileSetType();
    }

    /** Same as getPointer. */
    public long getNativePtr()
    {
        return getPointer();
    }

    /** Same as getSrcFileIterator: the set's files, to walk once or for-each. */
    public SrcFileIter getFiles()
    {
        return getSrcFileIterator();
    }

    /** Same as getSrcFileIterator. */
    public SrcFileIter getSrcFileIter()
    {
        return getSrcFileIterator();
    }

    /** Same as getSrcFileIterator. */
    public SrcFileIter srcFileIterator()
    {
        return getSrcFileIterator();
    }

    /** The files of the set on disk, in order. */
    public List<File> getSourceFiles()
    {
        return getSrcFileObjects();
    }

    /** Same as countSrcFiles. */
    public int getFileCount()
    {
        return countSrcFiles();
    }

    /** Same as findSrcFile. */
    public SrcFile findFile(File file)
    {
        return findSrcFile(file);
    }

    /** The file of the set at that path, or null. */
    public SrcFile findSrcFileByPath(String path)
    {
        return StringUtils2.isNotEmpty(path) ? findSrcFile(new File(path)) : null;
    }

    /** Same as getNewSrcsDir: where new sources of the set are written. */
    public String getDefaultDir()
    {
        return getNewSrcsDir();
    }

    /** The directory of the set, which holds its new sources and its IP. */
    public String getDirectory()
    {
        return dai.FileSet_getDirectory(handle);
    }

    /** Same as getEdifOptions. */
    public EdifOptions getNetlistOptions()
    {
        return getEdifOptions();
    }

    /** Same as getConstraintsFile: the file that new constraints go to. */
    public SrcFile getTargetConstrFile()
    {
        return getConstraintsFile();
    }

    /** Same as getConstraintsType. */
    public ConstraintsType getConstraintFlow()
    {
        return getConstraintsType();
    }

    /** Same as getConstraintsType. */
    public ConstraintsType getConstraintFormat()
    {
        return getConstraintsType();
    }

    /** Same as getDesignMode. */
    public DesignMode getDesignKind()
    {
        return getDesignMode();
    }

    /** Same as getDesignMode: the kind of design the set's netlist makes. */
    public DesignMode getFormat()
    {
        return getDesignMode();
    }

    /** Same as getDescriptor. */
    public Icons getIconType(boolean isOpened)
    {
        return getDescriptor(isOpened);
    }

    /** Same as usesBlackboxStub. */
    public boolean isUseBlackboxStub()
    {
        return usesBlackboxStub();
    }

    /** The set the files come from: the set itself, whose state tells whether it is out of date. */
    public FileSet getSource()
    {
        return this;
    }

    /** Same as isStale. */
    public boolean isOutOfDate()
    {
        return isStale();
    }

    /** Whether the set changed since the project was last saved. */
    public boolean isModified()
    {
        return dai.FileSet_isModified(handle);
    }

    /** Whether the set has a top module of its own: design, simulation and block sets. */
    public boolean isTopLevel()
    {
        return getFileSetType().supportsTopModule();
    }

    public boolean isSimulationSet()
    {
        return getFileSetType().isSimulation();
    }

    /** Whether the set holds the sources of one IP; block sets are. */
    public boolean isIpFileSet()
    {
        return getFileSetType().isBlockSrcs();
    }

    /** Whether the set holds a file of that type. */
    public boolean hasFileOfType(FileType type)
    {
        return containsType(type);
    }

    /** Whether the set holds configuration-frame (CFR) files, by their cfr extension. */
    public boolean hasCfrFiles()
    {
        return hasFileWithExtension("cfr");
    }

    /** Whether the set holds configuration-frame template (CFT) files, by their cft extension. */
    public boolean hasCftFiles()
    {
        return hasFileWithExtension("cft");
    }

    private boolean hasFileWithExtension(String extension)
    {
        for (SrcFile file : getSrcFileIterator())
        {
            if (extension.equalsIgnoreCase(file.getFileExtension()))
                return true;
        }
        return false;
    }
}
