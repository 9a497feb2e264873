/*
 * Checks, through native code, whether signal directions suit an I/O standard in a floorplan
 * session.
 */
package ui.data.device.iobank;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import ui.data.FloorplanSession;
import ui.data.ahier.Terminal;
import ui.data.device.iopli;

public class IOPlacerUtil {

    /** Returns true if direction is compatible else false.
      */
    public static boolean isDirectionCompatible(Terminal.Direction dir, IOStandard iostd, FloorplanSession session) {
        // Passes the direction's type code and the native pointers of the standard and the
        // session.
        return iopli.IOPlacerUtil_isDirectionCompat(dir.typeCode, iostd.getPointer(), 
                                                        session.getPointer());
    }

    /** Returns true if all directions are compatible else false.
      */
    public static boolean isAllDirectionCompatible(Collection<Terminal.Direction> dirs, IOStandard iostd, FloorplanSession session) {
        // Duplicates are removed first so each direction is checked once; the loop stops at the
        // first incompatible one, and an empty collection gives true.
        Set<Terminal.Direction> dirSet = new HashSet<Terminal.Direction>(dirs);
        for (Terminal.Direction dir: dirSet) { 
            if (!isDirectionCompatible(dir, iostd, session)) {
                return false;
            } 
        }
        return true;
    }
}
