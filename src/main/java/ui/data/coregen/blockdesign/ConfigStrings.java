/*
 * Holds the shared string constants for the block design screens: page and dialog titles, keys for
 * trees and their fields, size unit names, access and security option text, labels and mode names.
 * The class has only public static final String fields and no methods, so it keeps no state and
 * needs no call order. Each field is a compile-time constant, so Java copies its value into the
 * classes that refer to it, and those classes must be recompiled when a value here changes.
 */
package ui.data.coregen.blockdesign;

public class ConfigStrings {

    /**
     * Titles for the configuration pages; PCIE_CONFIG_TITLE near the end of the class belongs to
     * the same group.
     */
    public static final String PS_BLOCK_DESIGN_TITLE = "PS UltraScale+ Block Design";

    public static final String IO_CONFIG_TITLE = "I/O Configuration";

    public static final String ISOLATION_CONFIG_TITLE = "Isolation Configuration";

    public static final String XMPU_MASTER_CONFIG_TITLE = "XMPU Master Configuration";

    public static final String CLOCK_CONFIG_TITLE = "Clock Configuration";

    public static final String ADVANCE_CLOCK_CONFIG_TITLE = "Advance Clock Configuration";

    public static final String DDR_CONFIG_TITLE = "DDR Configuration";

    public static final String SYSMON_CONFIG_TITLE = "Sysmon Configuration";

    public static final String PS_PL_CONFIG_TITLE = "PS-PL Configuration";

    public static final String MIO_PIN_TREE_TITLE = "MIO Pin Tree";

    // tree keys
    public static final String MIO_TREE = "MIOTree";

    /**
     * Tree keys are exact strings, so any lookup must match their case and spelling, for example
     * "ADVClkTree" rather than "AdvClkTree".
     */
    public static final String XMPU_TREE = "XMPUTree";

    public static final String SYSMON_TREE = "SysmonTree";

    public static final String SYSMON_ON_CHIP_TREE = "SysmonOnChipTree";

    public static final String XMPU_MASTER_TREE = "XMPUMasterTree";

    public static final String DDR_TREE = "DDRTree";

    public static final String PS_PL_TREE = "PSPLTree";

    public static final String CLK_TREE = "CLKTree";

    public static final String ADV_CLK_TREE = "ADVClkTree";

    /**
     * Short keys for the start and end of an address range, followed by the keys for a size and
     * its unit.
     */
    public static final String START_ADDRESS = "SA";

    public static final String END_ADDRESS = "EA";

    public static final String SIZE_KEY = "SIZE";

    public static final String UNIT_KEY = "UNIT";

    /**
     * The unit names are the plain strings "KB", "MB" and "GB", with no spaces and no lower-case
     * forms.
     */
    public static final String KB_UNIT = "KB";

    public static final String MB_UNIT = "MB";

    public static final String GB_UNIT = "GB";

    /**
     * Keys for a region's TZ check type, its access permissions, its range and its type.
     */
    public static final String TZ_CHECK_TYPE = "TZCheckType";

    public static final String REGION_TZ = "RegionTZ";

    public static final String RD_WR_ALLOWED = "RdWrAllowed";

    public static final String WR_ALLOWED = "WrAllowed";

    public static final String RD_ALLOWED = "RdAllowed";

    public static final String RANGE = "Range";

    public static final String TYPE = "Type";

    public static final String SUBSYSTEM_ID = "subsystemId";

    public static final String SUPPLY_MONITOR_PAGE = "SupplyMonitorPage";

    public static final String SUPPLY_MONITOR_PANEL = "SupplyMonitorPanel";

    public static final String SUPPLY_SYSMON_INTERFACE = "SupplySysmonInterface";

    public static final String ON_CHIP_MONITOR_PANEL = "OnChipMonitorPanel";

    public static final String EX_ACC = "ExAcc";

    public static final String WIDGET_TYPE = "widgetType";

    /**
     * Short labels for the slave, memory and master areas that the masters and slaves screens
     * show.
     */
    public static final String SLAVE_LABEL = "Slave";

    public static final String DDR_LABEL = "DDR";

    public static final String OCM_LABEL = "OCM";

    public static final String LPD_LABEL = "LPD";

    public static final String FPD_LABEL = "FPD";

    public static final String APU_LABEL = "APU";

    public static final String RPU_LABEL = "RPU";

    public static final String PL_LABEL = "PL";

    /**
     * These hold the digits as strings, so callers compare them with equals and not as numbers.
     */
    public static final String ONE = "1";

    public static final String TWO = "2";

    public static final String THREE = "3";

    public static final String MASTERS = "Masters";

    public static final String SUBSYSTEM = "SUBSYSTEM";

    public static final String SLAVE = "SLAVE";

    public static final String NONE_VALUE = "NONE";

    /**
     * Security levels as display text; the strict and relaxed forms both contain "NonSecure" as a
     * substring, so a contains check would match all three.
     */
    public static final String STRICT_NON_SECURE = "Strict-NonSecure";

    public static final String RELAXED_NON_SECURE = "Relaxed-NonSecure";

    public static final String NON_SECURE = "NonSecure";

    /**
     * SECURE and SECURE_VALUE hold the same text "Secure", so an equals test against either gives
     * the same result.
     */
    public static final String SECURE = "Secure";
    
    /**
     * Access choices as shown to the user; the read-only and write-only forms use hyphens, unlike
     * the RdAllowed and WrAllowed keys above.
     */
    public static final String READ_WRITE = "Read/Write";
    
    public static final String READ_ONLY = "Read-only";
    
    public static final String WRITE_ONLY = "Write-only";

    /**
     * Prefix text, ending in a colon, for isolation error messages.
     */
    public static final String ISOLATION_ERROR_PREFIX = "Isolation_Error:";

    /**
     * The two mode names, in upper case.
     */
    public static final String ADVANCE = "ADVANCE";

    public static final String BASIC = "BASIC";

    public static final String SECURE_VALUE = "Secure";

    public static final String PCIE_CONFIG_TITLE = "PCIE Configuration";

}
