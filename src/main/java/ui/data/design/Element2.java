/*
 * Wraps a native design-graph element and reads its kind, names, source file, line and library
 * through designgraphi calls on the held handle. The native integer kinds are mapped to the nested
 * ElementType enum. Its constants take their codes from dai when the class loads, and each carries
 * a display label that toString returns.
 */
package ui.data.design;

import ui.data.common.NativeWrapper;
import ui.data.designgraph.designgraphi;

/**
 * Wrapper for an element of the design graph.
 */
public class Element2 extends NativeWrapper {

    public static enum ElementType {

        ENTITY(dai.get_HDDATypes_ET_ENTITY(), "Entity"),
        ARCHITECTURE(dai.get_HDDATypes_ET_ARCHITECTURE(), "Architecture"),
        COMP_INSTANTIATION(dai.get_HDDATypes_ET_COMPONENT_INSTANTIATION(), "Comp Inst"),
        ENTITY_INSTANTIATION(dai.get_HDDATypes_ET_ENTITY_INSANTIATION(), "Entity Inst"),
        PACKAGE_DECL(dai.get_HDDATypes_ET_PACKAGE_DECL(), "Package Declaration"),
        PACKAGE_BODY(dai.get_HDDATypes_ET_PACKAGE_BODY(), "Package Body"),
        MODULE(dai.get_HDDATypes_ET_MODULE(), "Module"),
        GENERIC(dai.get_HDDATypes_ET_GENERIC(), "Generic"),
        MISSING_INSTANTIATION(dai.get_HDDATypes_ET_MISSING_INSTANTIATION(), "Missing Inst"),
        HIDDEN_INSTANTIATION(dai.get_HDDATypes_ET_HIDDEN_INSTANTIATION(), "Hidden Inst"),
        BLOCK(dai.get_HDDATypes_ET_BLOCK(), "Block node"),
        UNKNOWN(dai.get_HDDATypes_ET_UNKNOWN(), "Name");
        /**
         * The native code for the kind; fromValue matches on this and not on the ordinal.
         */
        private int value;
        private String m_name;

        /**
         * Looks up a constant by its Java name, such as ENTITY, not by its display label. An
         * unknown name makes Enum.valueOf throw IllegalArgumentException.
         */
        public static ElementType fromName(String name) {
            return Enum.valueOf(ElementType.class, name);
        }

        ElementType(int value, String name) {
            this.value = value;
            m_name = name;
        }

        /**
         * A linear scan that returns the first declared constant with this code. A code with no
         * match maps to UNKNOWN, so callers never get null.
         */
        public static ElementType fromValue(int value) {
            for (ElementType i : values()) {
                if (i.value == value) {
                    return i;
                }
            }
            return UNKNOWN;
        }

        /**
         * Returns the label, not the constant name: COMP_INSTANTIATION prints as "Comp Inst" and
         * UNKNOWN prints as "Name".
         */
        @Override
        public String toString() {
            return m_name;
        }
    }

    public Element2(long objectPtr) {
        super(objectPtr);
    }

    public ElementType getType() {
        return ElementType.fromValue(designgraphi.HADGElement_getType(handle));
    }

    public String getPrimaryName() {
        return designgraphi.HADGElement_getPrimaryName(handle);
    }

    public ElementType getPrimaryType() {
        return ElementType.fromValue(designgraphi.HADGElement_getPrimaryType(handle));
    }

    public String getSecondaryName() {
        return designgraphi.HADGElement_getSecondaryName(handle);
    }

    public ElementType getSecondaryType() {
        return ElementType.fromValue(designgraphi.HADGElement_getSecondaryType(handle));
    }

    public SrcFile getSrcFile() {
        long nativePointer = designgraphi.HADGElement_getSrcFile(handle);
        // Only a positive pointer is wrapped, so zero or a negative value gives null. A wrapped
        // file whose isAvailable is false also gives null.
        if(nativePointer > 0) {
            SrcFile srcFile = new SrcFile(nativePointer);
            return srcFile.isAvailable() ? srcFile : null;
        }
        return null;
    }

    public long getSrcLine() {
        return designgraphi.HADGElement_getSrcLine(handle);
    }

    public String getLibraryName() {
        return designgraphi.HADGElement_getLibraryName(handle);
    }

    public boolean isExternalLib() {
        return designgraphi.HADGElement_isExternalLib(handle);
    }

}
