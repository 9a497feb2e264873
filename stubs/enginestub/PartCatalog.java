package enginestub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the device catalogue of the design engine's installation: the parts that the
 * project commands and the part choosers offer. One architecture holds the families of the table
 * below; each part is kept in {@link EngineStore} with its name, device, family, package (an
 * object of its own, named) and speed grade. No device data (sites, package pins, timing) comes
 * with a part.
 */
public final class PartCatalog
{
    /** name, family, package, speed grade */
    private static final String[][] PARTS = {
        { "gp10-cs144-1", "gp", "cs144", "-1" },
        { "gp10-cs144-2", "gp", "cs144", "-2" },
        { "gp25-fg256-1", "gp", "fg256", "-1" },
        { "gp25-fg256-2", "gp", "fg256", "-2" },
        { "hp50-fg484-1", "hp", "fg484", "-1" },
        { "hp50-ff676-2", "hp", "ff676", "-2" },
    };

    /** family, long name, category */
    private static final String[][] FAMILIES = {
        { "gp", "General Purpose", "General Purpose" },
        { "hp", "High Performance", "General Purpose" },
    };

    private static long architecture;
    private static final List<Long> FAMILY_HANDLES = new ArrayList<>();
    private static final Map<String, Long> PART_HANDLES = new LinkedHashMap<>();
    private static final Map<String, Long> PACKAGE_HANDLES = new LinkedHashMap<>();

    private PartCatalog() {
    }

    /** Fills the store with the catalogue on first use. */
    private static synchronized void load() {
        if (architecture != 0) {
            return;
        }
        long arch = EngineStore.create("Architecture");
        EngineStore.set(arch, "Name", "generic");
        EngineStore.set(arch, "DisplayName", "Generic");
        EngineStore.set(arch, "FamilyName", "generic");
        EngineStore.set(arch, "Supported", true);
        for (String[] f : FAMILIES) {
            long family = EngineStore.create("Family");
            EngineStore.set(family, "Name", f[0]);
            EngineStore.set(family, "Id", f[0]);
            EngineStore.set(family, "FamilyName", f[1]);
            EngineStore.set(family, "Category", f[2]);
            EngineStore.set(family, "Architecture", arch);
            int count = 0;
            for (String[] p : PARTS) {
                if (p[1].equals(f[0])) {
                    long part = EngineStore.create("Part");
                    EngineStore.set(part, "Name", p[0]);
                    EngineStore.set(part, "DeviceName", p[0].substring(0, p[0].indexOf('-')));
                    EngineStore.set(part, "FamilyName", f[1]);
                    EngineStore.set(part, "PackageName", p[2]);
                    EngineStore.set(part, "Package", PACKAGE_HANDLES.computeIfAbsent(p[2], name -> {
                        long pkg = EngineStore.create("Package");
                        EngineStore.set(pkg, "Name", name);
                        return pkg;
                    }));
                    EngineStore.set(part, "SpeedGrade", p[3]);
                    EngineStore.set(part, "Architecture", arch);
                    EngineStore.set(family, "Part/" + count++, part);
                    PART_HANDLES.put(p[0], part);
                }
            }
            EngineStore.set(family, "PartCount", count);
            FAMILY_HANDLES.add(family);
        }
        architecture = arch;
    }

    public static int architectureCount() {
        load();
        return 1;
    }

    public static long architecture(int index) {
        load();
        return index == 0 ? architecture : 0L;
    }

    public static int familyCount() {
        load();
        return FAMILY_HANDLES.size();
    }

    public static long family(int index) {
        load();
        return index >= 0 && index < FAMILY_HANDLES.size() ? FAMILY_HANDLES.get(index) : 0L;
    }

    /** The part of the name (case is ignored), or 0 when the catalogue has none. */
    public static long find(String name) {
        load();
        if (name == null) {
            return 0L;
        }
        for (Map.Entry<String, Long> e : PART_HANDLES.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name.trim())) {
                return e.getValue();
            }
        }
        return 0L;
    }

    /** The name of a part of the catalogue, or "" for any other handle. */
    public static String nameOf(long part) {
        load();
        return PART_HANDLES.containsValue(part) ? EngineStore.asString(EngineStore.get(part, "Name")) : "";
    }
}
