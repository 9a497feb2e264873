package ui.data.device.packaging;

import java.util.ArrayList;
import java.util.List;

import ui.data.FloorplanSession;
import ui.data.device.pkg;

/**
 * The configuration roles package pins may have, each a column of the package pin table: the
 * value of a role for a pin is the function the pin has in it, or "".
 */
public enum ConfigRules {
    CLOCK,
    VOLTAGE,
    CONFIG,
    SYS_MON,
    XADC,
    GIGABIT_IO,
    MCB,
    PCI;

    /** The roles the package of the session has pins for. */
    public static List<ConfigRules> availableFor(FloorplanSession session) {
        List<ConfigRules> rules = new ArrayList<ConfigRules>();
        BankNamer namer = session != null ? session.getDevicePackage() : null;
        if (namer != null) {
            for (ConfigRules rule : values()) {
                if (pkg.DevicePackage_hasConfigRule(namer.getPointer(), rule.ordinal())) {
                    rules.add(rule);
                }
            }
        }
        return rules;
    }

    /** Same as availableFor. */
    public static List<ConfigRules> getAvailable(FloorplanSession session) {
        return availableFor(session);
    }

    /** The function the pin has in this role, or "". */
    public String getValue(PackagePin pin, FloorplanSession session) {
        return pin == null ? "" : pkg.PackagePin_getConfigRuleValue(pin.getPointer(), ordinal());
    }

    /** Same as getValue, for a table cell. */
    public String evaluate(PackagePin pin, FloorplanSession session) {
        return getValue(pin, session);
    }
}
