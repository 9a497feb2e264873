/*
 * Wraps a native output category and answers questions about it, each delegating through
 * coregenCommon with this object's own handle. The superclass receives a handle converted for its
 * own type, while this class keeps the original for its queries. delete detaches this level first
 * and then defers to CoregenObject.delete.
 */
package ui.data.coregen;

public class OutputCategory extends CoregenObject {
    /**
     * Handle of the OutputCategory itself, kept apart from the base-class handle the superclass
     * holds.
     */
    private transient long swigCPtr;

    public OutputCategory(long cPtr, boolean cMemoryOwn) {
        // The superclass gets the pointer converted by OutputCategory_SWIGUpcast, while this class
        // keeps the unconverted one for its own calls.
        super(coregenCommon.OutputCategory_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(OutputCategory obj) {
        return null == obj ? 0L : obj.swigCPtr;
    }

    @Override
    public synchronized void delete() {
        // When owning, the exception is thrown before super.delete runs, so both levels keep their
        // handles; otherwise this handle is zeroed first and the superclass then resets its own.
        if (0L != this.swigCPtr) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                throw new UnsupportedOperationException("C++ destructor does not have public access");
            }

            this.swigCPtr = 0L;
        }

        super.delete();
    }

    /**
     * Every query passes this.swigCPtr, so after delete it sends handle 0.
     */
    public boolean isSelectable() {
        return coregenCommon.OutputCategory_isSelectable(this.swigCPtr);
    }

    public boolean isDocumentation() {
        return coregenCommon.OutputCategory_isDocumentation(this.swigCPtr);
    }

    public boolean isWrapper() {
        return coregenCommon.OutputCategory_isWrapper(this.swigCPtr);
    }

    public boolean isConstraint() {
        return coregenCommon.OutputCategory_isConstraint(this.swigCPtr);
    }

    public boolean isCheckpoint() {
        return coregenCommon.OutputCategory_isCheckpoint(this.swigCPtr);
    }

    public boolean isSynthesis() {
        return coregenCommon.OutputCategory_isSynthesis(this.swigCPtr);
    }

    public boolean isSimulation() {
        return coregenCommon.OutputCategory_isSimulation(this.swigCPtr);
    }

    public boolean isCustomization() {
        return coregenCommon.OutputCategory_isCustomization(this.swigCPtr);
    }

    public boolean isElaboration() {
        return coregenCommon.OutputCategory_isElaboration(this.swigCPtr);
    }

    public boolean isGeneration() {
        return coregenCommon.OutputCategory_isGeneration(this.swigCPtr);
    }

    public boolean isLanguageDependent() {
        return coregenCommon.OutputCategory_isLanguageDependent(this.swigCPtr);
    }

    public boolean isKnown() {
        return coregenCommon.OutputCategory_isKnown(this.swigCPtr);
    }

    public boolean isExamples() {
        return coregenCommon.OutputCategory_isExamples(this.swigCPtr);
    }

    public boolean isMisc() {
        return coregenCommon.OutputCategory_isMisc(this.swigCPtr);
    }

    public String getDisplayName() {
        return coregenCommon.OutputCategory_getDisplayName(this.swigCPtr);
    }

    /**
     * True when the category has a label of its own to show for the file groups it targets.
     */
    public boolean hasLabel() {
        return coregenCommon.OutputCategory_hasLabel(this.swigCPtr);
    }

    /**
     * True when a file group of this category is shown under its own name rather than the
     * category's.
     */
    public boolean usesOwnName() {
        return coregenCommon.OutputCategory_usesOwnName(this.swigCPtr);
    }
}
