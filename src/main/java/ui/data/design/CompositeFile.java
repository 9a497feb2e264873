package ui.data.design;

import java.util.ArrayList;
import java.util.Iterator;

import ui.data.common.NativeWrapper;
import ui.data.common.TaskStatus;
import ui.data.common.filter.NameIterator;
import ui.data.device.oracle.DeviceInfo;
import ui.utils.StringUtils2;
import ui.utils.debug.DebugLog;

/**
 * Represents a file that is a container for other files.
 */
public class CompositeFile extends NativeWrapper {

    /**
     * Constant values are read from native code when the class loads, so they need not match the
     * ordinals.
     */
    public static enum GenerationState {

        UNSUPPORTED(dai.get_HDDATypes_GS_UNSUPPORTED()),
        RESET(dai.get_HDDATypes_GS_RESET()),
        STALE(dai.get_HDDATypes_GS_STALE()),
        GENERATED(dai.get_HDDATypes_GS_GENERATED());
        private int value;

        public static GenerationState fromName(String name) {
            // Takes the constant name, not the native value. An unknown name makes Enum.valueOf
            // throw IllegalArgumentException.
            return Enum.valueOf(GenerationState.class, name);
        }

        GenerationState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Lenient lookup: a value with no match maps to UNSUPPORTED.
         */
        public static GenerationState fromValue(int value) {
            for (GenerationState v : values()) {
                if (v.value == value) {
                    return v;
                }
            }
            return UNSUPPORTED;
        }

        public static GenerationState fromValueStrict(int value) {
            GenerationState[] values = GenerationState.class.getEnumConstants();
            // fast path when the ordinal equals the value
            if (value < values.length && value >= 0 && values[value].value == value) {
                return values[value];
            }
            for (GenerationState v : values) {
                if (v.value == value) {
                    return v;
                }
            }
            // Unknown values are reported through DebugLog.checkArgument; if that returns, the
            // result is null, unlike fromValue.
            DebugLog.checkArgument("No enum " + GenerationState.class + " with value " + value, true);
            return null;
        }
    }
    /**
     * Out-of-context mode codes compared against getOutOfContextMode(), read once from native
     * code.
     */
    public static final int OOC_NONE = dai.get_HDDATypes_OOC_NONE();
    public static final int OOC_HIERARCHICAL = dai.get_HDDATypes_OOC_HIERARCHICAL();
    public static final int OOC_SINGULAR = dai.get_HDDATypes_OOC_SINGULAR();
    public static final int OOC_UNKNOWN = dai.get_HDDATypes_OOC_UNKNOWN();

    public CompositeFile(long objectPtr) {
        super(objectPtr);
    }

    public boolean isTargetSupported(String target) {
        return dai.HDDACompositeFile_isTargetSupported(handle, target);
    }

    public boolean isLocked() {
        return dai.HDDACompositeFile_isCompositeFileLocked(handle);
    }

    public boolean isCopiedBDFile() {
        return dai.HDDACompositeFile_isCopiedBDFile(handle);
    }

    public String getLockedReason() {
        return dai.HDDACompositeFile_getCompositeFileLockedReason(handle);
    }

    public boolean isManaged() {
        return dai.HDDACompositeFile_isManaged(handle);
    }

    public boolean isSynthCheckpointReadOnly() {
        return dai.HDDACompositeFile_isGenerateSynthCheckpointReadOnly(handle);
    }

    /**
     * Checks if the language of the composite file is supported
     * by the behavioral simulator.
     *
     * @return true if the languages is supported, otherwise false.
     */
    public boolean isBehaviorSimulatorLanguageSupported() {
        return dai.HDDACompositeFile_behaviorSimulatorLanguageSupported(handle);
    }

    public boolean hasReferences() {
        return dai.HDDACompositeFile_hasReferences(handle);
    }

    public boolean hasBlockContainer() {
        return dai.HDDACompositeFile_hasBlockContainer(handle);
    }

    public SrcFile getModuleReferenceSrcFile() {
        // Zero means no module reference, and gives null.
        long srcFilePtr = dai.HDDACompositeFile_getModuleReferenceSrcFile(handle);
        if (srcFilePtr != 0) {
            return new SrcFile(srcFilePtr);
        }
        return null;
    }

    public boolean getGenerateSynthCheckpoint() {
        return dai.HDDACompositeFile_getGenerateSynthCheckpoint(handle);
    }

    public int getOutOfContextMode() {
        return dai.HDDACompositeFile_getOutOfContextMode(handle);
    }

    public String getSynthCheckpointReadOnlyReason() {
        return dai.HDDACompositeFile_getGenerateSynthCheckpointReadOnlyReason(handle);
    }

    public SrcFile getParentSrcFile() {
        long parentPtr = dai.HDDACompositeFile_getParentSrcFile(handle);
        return parentPtr == 0 ? null : new SrcFile(parentPtr);
    }

    public GenerationState getGenerationState() {
        int state = dai.HDDACompositeFile_getGenerationState(handle);
        return GenerationState.fromValue(state);
    }

    public GenerationState getGeneratedStateFor(String target) {
        int state = dai.HDDACompositeFile_getGeneratedStateFor(handle, target, true);
        return GenerationState.fromValue(state);
    }

    /**
     * Entries are generation target names whose state is GENERATED, not file paths.
     */
    public ArrayList<String> getGeneratedFiles() {
        return getFilesInState(GenerationState.GENERATED);
    }

    public ArrayList<String> getStaleFiles() {
        return getFilesInState(GenerationState.STALE);
    }

    public DeviceInfo getSubDesignPart() {
        String part = dai.HDDACompositeFile_getSubDesignPart(handle);
        // Gives whatever DeviceInfo.findPartByName makes of the native part name.
        return DeviceInfo.findPartByName(part);
    }

    public String getGenerationTargetPrettyName(String target) {
        return dai.HDDACompositeFile_getGenerationTargetPrettyName(handle, target);
    }

    public SrcFileIter getExternallyAddedSources() {
        IpDesign sources = new IpDesign();
        dai.HDDACompositeFile_getExternallyAddedSources(handle, sources.getPointer());
        return sources.toIter();
    }

    /**
     * Check if this composite file has any externally added sources.
     *
     * @return True if this file has externally added sources, otherwise false.
     */
    public boolean hasExternallyAddedSources() {
        // Builds the full list only to test whether it is empty.
        IpDesign sources = new IpDesign();
        dai.HDDACompositeFile_getExternallyAddedSources(handle, sources.getPointer());
        return sources.size() > 0;
    }

    public SrcFile getOriginalBDFile() {
        long ptr = dai.HDDACompositeFile_getOriginalBDFile(handle);
        if(ptr == 0) return null;
        return new SrcFile(ptr);
    }

    /**
     * Creates an iterator for all SrcFiles in the IP.
     */
    public SrcFileIter createSrcFileIter() {
        return new SrcFileIter(dai.HDDACompositeFile_createSrcFileIter(handle), null);
    }

    public SrcFileIter createGUIGeneratedBySrcIter(String gti) {
        return new SrcFileIter(dai.HDDACompositeFile_createGUIGeneratedBySrcIter(handle, gti), null);
    }

    /**
     * Creates an iterator for all string targets in the IP.
     */
    public NameIterator createGenerationStringTargetsIter() {
        return new NameIterator(dai.HDDACompositeFile_createGenerationStringTargetsIter(handle));
    }

    /**
     * Creates an iterator for all generation targets in the IP.
     */
    public GenerationTargetIter createGenerationTargetsIter() {
        return new GenerationTargetIter(dai.HDDACompositeFile_createGenerationTargetsIter(handle), false);
    }

    public void setSubDesignPart(DeviceInfo part) {
        // part must be non-null.
        dai.HDDACompositeFile_setSubDesignPart(handle, part.getName());
    }

    public void launchExternalEditor(TaskStatus status) {
        dai.HDDACompositeFile_launchExternalEditor(handle, status.getPointer());
    }

    public SrcFile findSrcFile(String fullPath) {
        // Paths that StringUtils2.isNotEmpty rejects give null without a native lookup.
        if(!StringUtils2.isNotEmpty(fullPath)) {
            return null;
        }
        long nativePointer = dai.HDDACompositeFile_GuiFindSrcFile(handle, fullPath);
        return nativePointer != 0 ? new SrcFile(nativePointer) : null;
    }

    /**
     * One native state query per target, so cost grows with the number of targets.
     */
    private ArrayList<String> getFilesInState(GenerationState state) {
        ArrayList<String> result = new ArrayList<>();
        for (Iterator it = createGenerationStringTargetsIter().iterator(); it.hasNext(); ) {
            String target = (String) it.next();
            if (getGeneratedStateFor(target).equals(state)) {
                result.add(target);
            }
        }
        return result;
    }

    public BlockContainer getAssociatedBlkCon() {
        // Zero means no associated block container, and gives null.
        long bcptr = dai.HDDACompositeFile_getAssociatedBlkCon(handle);
        if(bcptr != 0) {
            return new BlockContainer(bcptr);
        }
        return null;
    }

    // ---------------------------------------------------------------- more codes

    /** Synthesis-checkpoint (out-of-context) modes as getOutOfContextMode and SrcFile.getTargetLanguageType give them. */
    public static final int NO_OOC_MODE = OOC_NONE;
    /** Global synthesis: the IP is synthesized with the top design. */
    public static final int SYNTH_GLOBAL = OOC_NONE;
    /** The mode an IP reports when it has no mode of its own; treated as global synthesis. */
    public static final int SYNTH_GLOBAL_ALT = OOC_UNKNOWN;
    /** One out-of-context run per IP. */
    public static final int OOC_PER_IP = OOC_SINGULAR;
    /** One out-of-context run per block design. */
    public static final int OOC_PER_BD = OOC_HIERARCHICAL;
    /** Same as OOC_PER_IP. */
    public static final int OUT_OF_CONTEXT = OOC_SINGULAR;
    /** Files synthesized with the target language of the project; same as NO_OOC_MODE. */
    public static final int TARGET_LANGUAGE = OOC_NONE;
    /** Synthesize a checkpoint and use it: the per-IP mode. */
    public static final int SYNTH_CKPT_AND_USE = OOC_SINGULAR;
    /** Earlier name of the checkpoint mode, kept by older projects: the per-design mode. */
    public static final int SYNTH_CKPT_AND_USE_OLD = OOC_HIERARCHICAL;

    /** File kinds of SrcFile.getFileKind: a file left out of secondary runs, and one they may not change. */
    public static final int EXCLUDED = dai.get_HDDATypes_FK_EXCLUDED();
    public static final int RESTRICTED = dai.get_HDDATypes_FK_RESTRICTED();

    // ---------------------------------------------------------------- more members

    /** Same as getPointer. */
    public long getNativePtr() {
        return getPointer();
    }

    /** The source file that this composite extends, or null. */
    public SrcFile getFile() {
        long ptr = dai.HDDACompositeFile_getSrcFile(handle);
        return ptr != 0 ? new SrcFile(ptr) : null;
    }

    /** The design the composite was made from, as a block design for its IP, or null. */
    public SrcFile getSourceDesign() {
        long ptr = dai.HDDACompositeFile_getSourceDesign(handle);
        return ptr != 0 ? new SrcFile(ptr) : null;
    }

    /** Always true: a composite extension always holds other files. */
    public boolean isComposite() {
        return true;
    }

    /** Whether the composite is left out of the design. */
    public boolean isExcluded() {
        SrcFile file = getFile();
        return file != null && !file.isEnabled();
    }

    /** Why the composite is locked, or "" when it is not. */
    public String getLockDetails() {
        return isLocked() ? getLockedReason() : "";
    }

    /** Same as createSrcFileIter. */
    public SrcFileIter getSrcFileIter() {
        return createSrcFileIter();
    }

    /** The files in the composite, in order. */
    public java.util.List<SrcFile> getChildren() {
        ArrayList<SrcFile> result = new ArrayList<>();
        for (SrcFile file : createSrcFileIter()) {
            result.add(file);
        }
        return result;
    }

    /** The files that one generation target made; same as createGUIGeneratedBySrcIter. */
    public SrcFileIter getFilesOfKind(String target) {
        return createGUIGeneratedBySrcIter(target);
    }

    /** The generation targets, in order. */
    public java.util.List<GenerationTarget> getTargets() {
        ArrayList<GenerationTarget> result = new ArrayList<>();
        GenerationTargetIter it = createGenerationTargetsIter();
        while (it.hasNext()) {
            result.add(it.nextTarget());
        }
        return result;
    }

    /** Same as getGeneratedStateFor. */
    public GenerationState getTargetState(String target) {
        return getGeneratedStateFor(target);
    }
}
