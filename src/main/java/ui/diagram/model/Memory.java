/*
 * Wraps one memory entry of a device topology message so it can be selected and drawn in the
 * system diagram. The constructor reads the topology once: it picks the display name and derives a
 * MemoryKind from the tag and memory type. Later getters either read the stored topology directly
 * or map the stored type to a label. The nested MemoryKind enum holds, for each drawing category,
 * the library name, symbol path, icon and netlist-viewer symbol command used to draw that memory.
 */
package ui.diagram.model;

import java.util.ArrayList;
import java.util.Collections;

import ui.data.ObjectType2;
import ui.dispatch.pb.ProfileAnalyzerSystemDiagram;
import ui.frank2.AieSelectable;
import ui.frank2.FrankObjectType;
import ui.e.icon.Icons;

public class Memory implements AieSelectable {
    public static final String LIB_CHIP_TYPE = "memchip";

    public static final String LIB_CHIP_SYMBOL_PATH = "nlview/nonxilinxchip50";

    private String m_name;
    private ProfileAnalyzerSystemDiagram.deviceTopology topology;
    private MemoryKind kind;
    ProfileAnalyzerSystemDiagram.MemoryType memoryType;


    public Memory(ProfileAnalyzerSystemDiagram.deviceTopology topology) {
        this.topology = topology;
        // A non-empty SpTag takes priority as the display name; a null or empty one falls back to
        // the plain tag. The kind below is always derived from the plain tag, never from SpTag.
        if(topology.getSpTag()!=null && !topology.getSpTag().isEmpty()){
            m_name = topology.getSpTag();
        }else {
            m_name = topology.getTag();
        }
        memoryType = topology.getType();
        kind  =MemoryKind.fromTag(topology.getTag(),topology.getType());
    }

    @Override
    public String getName() {
        return m_name;
    }

    public MemoryKind getKind() {
        return kind;
    }

    /**
     * Compares against the type captured in the constructor, so later changes to the topology
     * message are not seen here.
     */
    public boolean isDirectConnection(){
        return memoryType.equals(ProfileAnalyzerSystemDiagram.MemoryType.DirectConnection);
    }

    /**
     * Maps each stored memory type to a short upper-case label; any type without a case here, for
     * example Hbm, falls through to "Undefined".
     */
    public String getTypeLabel(){
        switch (memoryType){
            case Ddr3:
                return "DDR3";
            case Ddr4:
                return "DDR4";
            case Bram:
                return "BRAM";
            case Uram:
                return "URAM";
            case Stream:
                return "STREAM";
            case DirectConnection:
                return "Direct";
            case Dram:
                return "DRAM";
            default:
                break;
        }
        return "Undefined";
    }

    /**
     * Case-insensitive: "Yes", "YES" and "yes" all count as used; any other text counts as unused.
     */
    public boolean isUsed(){
        return topology.getUsed().toLowerCase().equals("yes");
    }

    public String getSizeKB(){
        return topology.getSizeKB();
    }

    public String getBaseAddress(){
        return topology.getBaseAddress();
    }

    public String getSlr(){
        return topology.getSlr();
    }

    @Override
    public String getSelectableName(Object context) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return FrankObjectType.FRANK_MEMORY;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean expert) {
        return "";
    }

    /**
     * Identity is the display name alone, so two entries with the same name count as equal even if
     * their topologies differ.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Memory) {
            Memory other = (Memory)obj;
            return (m_name.equals(other.m_name));
        }
        return false;
    }

    @Override
    public int hashCode() {
        return m_name.length();
    }

    /**
     * Drawing category of a memory, each carrying the viewer library name, the symbol path, the
     * icon and the name shown in the diagram.
     */
    public enum MemoryKind {

        HBM("HBM", "hbmmem",
                "nlview/hbmmem", Icons.FRANK_HBM_MEMORY), DDR("DDR", "ddrmem",
                "nlview/ddrmem", Icons.FRANK_DDR_MEMORY), PLRAM("PLRAM",
                "plram", "nlview/plram", Icons.FRANK_PLRAM_MEMORY), STREAM(
                "STREAM", "stream", "nlview/fifo", Icons.FRANK_STREAM_MEMORY),
        UNDEF("UNDEF", "memchip", "nlview/nonxilinxchip50",
                Icons.FRANK_UNDEF_MEMORY);

        /**
         * Matches the constant name such as "HBM", not the library name such as "hbmmem";
         * Enum.valueOf throws IllegalArgumentException for any other text.
         */
        public static MemoryKind parse(String name) {
            return MemoryKind.valueOf(MemoryKind.class, name);
        }

        private String m_name;

        private String symbolPath;
        private String libraryName;

        private Icons frankType;

        MemoryKind(String name, String libName, String symbolPath,
                   Icons frankType) {
            m_name = name;
            this.libraryName = libName;
            this.symbolPath = symbolPath;
            this.frankType = frankType;
        }

        public String getName() {
            return m_name;
        }

        public Icons getFrankType() {
            return frankType;
        }

        public String getLibraryName() {
            return libraryName;
        }

        public String getSymbolPath() {
            return symbolPath;
        }

        /**
         * Symbol name used by the load command below, for example "hbmmem_sym" for HBM.
         */
        public String getSymbolName() {
            return libraryName + "_sym";
        }

        /**
         * Builds the viewer command that defines the symbol with four pins I, O, Y and R. DDR and
         * PLRAM get their own variants; every other kind uses the last one. The three commands
         * differ only in image size, outline path, box colour value and name-label offset.
         */
        public String getSymbolDefinition() {
            if (this.equals(DDR))
                return "load symbol "
                        + getSymbolName()
                        + " v DEF pin I input -loc -25 0 -25 0 pin O output -loc 25 0 25 0 pin Y output -loc 0 -25 0 -25  pin R output -loc 0 25 0 25  imagedsp "
                        + libraryName
                        + " -cc 0 0 60 60 fpath -32 -20 32 -20 32 20 -32 20 -32 -20 linewidth 2 boxcolor 9 attrdsp value -lc 0 -28  12 attrdsp @name -uc 0 25 12 ";
            else if (this.equals(PLRAM))
                return "load symbol "
                        + getSymbolName()
                        + " v DEF pin I input -loc -25 0 -25 0 pin O output -loc 25 0 25 0 pin Y output -loc 0 -25 0 -25  pin R output -loc 0 25 0 25  imagedsp "
                        + libraryName
                        + " -cc 0 0 46 46 fpath -25 -25 25 -25 25 25 -25 25 -25 -25 linewidth 2 boxcolor 10 attrdsp value -lc 0 -28  12 attrdsp @name -uc 0 30 12 ";
            else
                return "load symbol "
                        + getSymbolName()
                        + " v DEF pin I input -loc -25 0 -25 0 pin O output -loc 25 0 25 0 pin Y output -loc 0 -25 0 -25  pin R output -loc 0 25 0 25  imagedsp "
                        + libraryName
                        + " -cc 0 0 46 46 fpath -25 -25 25 -25 25 25 -25 25 -25 -25 linewidth 2 boxcolor 9 attrdsp value -lc 0 -28  12 attrdsp @name -uc 0 30 12 ";

        }

        /**
         * Returns a new mutable list in declaration order on each call, so callers may change it
         * without affecting the enum.
         */
        public static ArrayList<MemoryKind> listAll(){
            ArrayList<MemoryKind> allKinds = new ArrayList<MemoryKind>();
            Collections.addAll(allKinds, MemoryKind.values());
            return allKinds;
        }

        /**
         * The tag prefix is checked first, case-insensitively, and beats the type. For example,
         * tag "HBM[0]" with type Ddr4 gives HBM, while tag "bank0" with type Ddr4 gives DDR. Types
         * without a case, such as Dram, end up at the DDR fallback.
         */
        public static MemoryKind fromTag(String tag, ProfileAnalyzerSystemDiagram.MemoryType type) {
            if(tag.toLowerCase().startsWith("hbm")){
                return HBM;
            }else if(tag.toLowerCase().startsWith("plram")){
                return PLRAM;
            }
            switch (type) {
                case Ddr3:
                    return DDR;
                case Ddr4:
                    return DDR;
                case Bram:
                    return PLRAM;
                case Uram:
                    return PLRAM;
                case Stream:
                    return STREAM;
                case Hbm:
                    return HBM;
                case DirectConnection:
                    return STREAM;
            }
            //fall back.
            return DDR;
        }
    }


}
