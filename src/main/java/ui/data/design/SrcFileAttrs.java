package ui.data.design;

import java.util.Arrays;

import ui.data.common.NativeWrapper;
import ui.data.common.filter.NameIterator;
import ui.data.design.DesignGraphManager.DesignUsage;
import ui.utils.debug.Assert;

/**
 * Wraps the native source file attributes object.
 */
public class SrcFileAttrs extends NativeWrapper
{
    public SrcFileAttrs(long ptr) {
        super(ptr);
    }

    public boolean isUserDisableable() {
        return dai.HDDASrcAttrs_isUserDisableable(handle);
    }

    public boolean isUserDisabled() {
        return dai.HDDASrcAttrs_isUserDisabled(handle);
    }

    public boolean isAutoDisabled() {
        return dai.HDDASrcAttrs_isAutoDisabled(handle);
    }

    public boolean isVisible() {
        return dai.HDDASrcAttrs_isVisible(handle);
    }

    public boolean isEditable() {
        return dai.HDDASrcAttrs_isEditable(handle);
    }

    public boolean isGlobalInclude() {
        return dai.HDDASrcAttrs_isGlobalInclude(handle);
    }

    public FileType getFileType() {
        // The native type is mapped to FileType through its pretty name.
        return FileType.fromPrettyName(dai.HDDASrcFileType_getPrettyName(dai.HDDASrcAttrs_getType(handle)));
    }

    public boolean isUsedInSynthesis() {
        return dai.HDDASrcAttrs_isUsedInSynthesis(handle);
    }

    public boolean isUsedInImplementation() {
        return dai.HDDASrcAttrs_isUsedInImplementation(handle);
    }

    public boolean isUsedInSimulation() {
        return dai.HDDASrcAttrs_isUsedInSimulation(handle);
    }

    public boolean isAlwaysExcluded() {
        // Returns false for every file, with no native query.
        return false;
    }

    public boolean isLocked() {
        return dai.HDDASrcAttrs_isLocked(handle);
    }

    public boolean generatesReferenceFiles() {
        return dai.HDDASrcAttrs_generateReferenceFiles(handle);
    }

    /**
     * @param usage design usage to check
     * @return true if the file is used in the given design usage
     */
    public boolean isUsedIn(DesignUsage usage) {
        // usage must not be null.
        return dai.HDDASrcAttrs_isUsedIn(handle, usage.getNativeValue());
    }

    /**
     * @param propValue name of a design usage
     * @return true if the file is used in the named design usage, false if the
     *         name is not recognized
     */
    public boolean isUsedInNamed(String propValue) {

        // The lowercased value must equal a DesignUsage constant name exactly. An unrecognized
        // name is flagged through Assert and yields false. A null value throws.
        if (!Arrays.asList(getUsedInNames()).contains(propValue.toLowerCase())) {
            Assert.checkArgument("unrecognized USED_IN value " + propValue, true);
            return false;
        }
        return isUsedIn(DesignUsage.fromName(propValue.toLowerCase()));
    }

    /**
     * @return an string array containing the DesignUsage enum names for all
     *         DesignUsage values
     */
    public String[] getUsedInNames() {
        // One entry per constant, in declaration order.
        DesignUsage[] stage = DesignUsage.values();
        String[] result = new String[stage.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = stage[i].name();
        }
        return result;
    }

    public boolean isGenerated() {
        return dai.HDDASrcAttrs_isGenerated(handle);
    }

    public NameIterator getGeneratedBy() {
        // The iterator yields the names of what generated this file.
        return new NameIterator(dai.HDDASrcAttrs_createGeneratedByIter(handle));
    }

    public int getXdcType() {
        return dai.HDDASrcAttrs_getXdcType(handle);
    }

    /** The USED_IN values the file accepts, lower case, in declaration order. */
    public String[] getUsedInValues() {
        String[] names = getUsedInNames();
        String[] result = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            result[i] = names[i].toLowerCase();
        }
        return result;
    }

    /** Same as isUsedIn. */
    public boolean hasUsage(DesignUsage usage) {
        return isUsedIn(usage);
    }

    /** Whether the user may enable or disable the file. */
    public boolean canToggleEnabled() {
        return isUserDisableable() && !isLocked();
    }

    /** Whether the enabled state can be edited in the properties panel; same as canToggleEnabled. */
    public boolean isEnableEditable() {
        return canToggleEnabled();
    }

    /** Whether the memory file is simulated by an external memory model. */
    public boolean isExternalMemorySimulation() {
        return dai.HDDASrcAttrs_isExternalMemorySimulation(handle);
    }

    /** Whether the file is kept out of the source views. */
    public boolean isHidden() {
        return !isVisible();
    }

    /** Whether the file's library can't be changed. */
    public boolean isLibraryLocked() {
        return dai.HDDASrcAttrs_isLibraryLocked(handle);
    }

    /** Whether the file's properties can't be edited. */
    public boolean isReadOnly() {
        return !isEditable() || isLocked();
    }

    /** Whether no module of the design graph refers to the file. */
    public boolean isUnreferenced() {
        return dai.HDDASrcAttrs_isUnreferenced(handle);
    }
}
