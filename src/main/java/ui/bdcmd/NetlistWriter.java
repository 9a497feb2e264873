/*
 * Checks the design through CommandExecutor and then asks writecmdi to write a netlist, a Verilog
 * netlist or IBIS output. It also defines an enum that links numeric netlist format codes to
 * FileType settings.
 */
package ui.bdcmd;

import java.util.List;

import ui.data.design.FileType;
import ui.sdc.objects.CommandExecutor;
import ui.frmwork.writecmdi;
import ui.project.Design;

/**
 * Netlist and IBIS export commands.
 *
 */
public class NetlistWriter {

    /**
     * Netlist Commands
     */
    public static void exportNetlist(Design aFavoriteWindow, String aInitialInput, boolean selectedObjectType) {
        CommandExecutor.requireDesign(aFavoriteWindow);
        writecmdi.WriteHelper_exportNetlist(aInitialInput);
    }

    public static void exportNetlistAsVerilog(Design aFavoriteWindow, String aInitialInput, boolean selectedObjectType) {
        CommandExecutor.requireDesign(aFavoriteWindow);
        writecmdi.WriteHelper_exportNetlistAsVerilog(aInitialInput);
    }
    
    public static void writeIbis(Design aFavoriteWindow, String aInitialInput, 
            boolean aModelName, boolean aGenMinTyMax, int aPVT, 
            String aCorners, String aPkg, String aIncludeList) {
        CommandExecutor.requireDesign(aFavoriteWindow);
        // All IBIS options are forwarded in order without validation.
        writecmdi.WriteHelper_writeIbis(aInitialInput, aModelName, aGenMinTyMax, aPVT, aCorners, aPkg, aIncludeList);
    }

    /**
     * Pairs a numeric code with a FileType. Extensions, filter and description are all read
     * from that config.
     */
    public enum NetlistFormat {

        EDIF(1, FileType.getEdif()),
        VERILOG(2, FileType.getVerilog());

        /**
         * Enum.valueOf needs the exact constant name, "EDIF" or "VERILOG". Any other name throws
         * IllegalArgumentException, and null throws NullPointerException.
         */
        public static NetlistFormat fromName(String aType) {
            return Enum.valueOf(NetlistFormat.class, aType);
        }

        public List<String> getExtensions() {
            return config.getExtensions();
        }

        public String getFilter() {
            return config.getFilter();
        }

        public FileType getConfig() {
            return config;
        }

        public String getDescription() {
            // The description is taken from config.name(), not stored separately.
            return config.name();
        }

        public static NetlistFormat fromCode(int aCode) {
            NetlistFormat[] values = NetlistFormat.values();
            // Linear scan in declaration order: fromCode(2) gives VERILOG, and fromCode(3) gives
            // null, which callers must handle.
            for (NetlistFormat format : values) {
                if (format.code == aCode) {
                    return format;
                }
            }
            return null;
        }
        /**
         * If two constants shared a code, fromCode would return the one declared first.
         */
        public int code;
        public FileType config;

        private NetlistFormat(int aCode, FileType aConfig) {
            code = aCode;
            config = aConfig;
        }
    }
}
