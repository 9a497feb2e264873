/*
 * Static wrappers that turn pblock edits into pblockcmdi calls on the floorplan session's native
 * pointer. The edits are create, set property, resize, remove rectangle, delete, and add or remove
 * cells and RPMs. Each wrapper that acts first checks the session with requireFloorplan and calls
 * prepareFloorplan. Java lists are packed into BlockQuery, CellEditCommand or StringList wrappers,
 * and null optional objects become the 0L pointer. Adding a list of cells, a single hierarchy node
 * or empty cells all use HTCPblockCommands_addCellsToPblock, told apart by its last two flags.
 */
package ui.bdcmd;

import java.util.ArrayList;

import ui.data.CellInstance;
import ui.data.FloorplanSession;
import ui.data.ahier.HierarchyNode;
import ui.data.common.lists.ConstraintList;
import ui.data.common.filter.StringList;
import ui.data.floorplan.pblock.BlockQuery;
import ui.data.floorplan.pblock.Pblock;
import ui.data.floorplan.pblock.PblockRect;
import ui.data.netlist.lists.CellEditCommand;
import ui.data.pblockops.LocModes;
import ui.data.pblockops.PblockOpts;
import ui.data.xgd.convert.DeviceRenderHelper;
import ui.data.rpm.RpmEntry;
import ui.sdc.objects.CommandExecutor;
import ui.frmwork.pblockcmdi;

/**
 * Floorplan Constraints Commands
 *
 */
public class PblockCommands {

    public static void createPblock(FloorplanSession aFloorplan,
            String aPerviousValue, Pblock aPblock, PblockOpts aPblockOps, int count,
            int aX, int aY, int aWidth) {
        // The start time is read before the checks, so the duration passed to debugPrintSlow
        // covers them and the native create; 2f is the threshold argument.
        long millis = DeviceRenderHelper.getDebugTime();
        CommandExecutor.requireFloorplan(aFloorplan);
        CommandExecutor.prepareFloorplan();

        // A null aPblock or aPblockOps is passed as 0L.
        pblockcmdi.HTCPblockCommands_createPblock(aFloorplan.getPointer(),
                aPerviousValue, aPblock != null ? aPblock.getPointer() : 0L,
                aPblockOps != null ? aPblockOps.getPointer() : 0L, count, aX, aY, aWidth);

        DeviceRenderHelper.debugPrintSlow("PblockCommands.createPblock "
                + "(" + aPerviousValue + ")", millis, 2f);
    }

    public static void setProperty(FloorplanSession aFloorplan,
            Pblock aPblock, ConstraintList aProps, String aParent,
            Pblock aShapeProp, PblockRect aRangeString, int aIElement,
            int aPblockRange, int aOpsElements, int aOp, ArrayList<String> aContext,
            boolean includingRemoved) {

        CommandExecutor.requireFloorplan(aFloorplan);
        CommandExecutor.prepareFloorplan();
        // Of the arguments, only aPblock, aParent, aShapeProp and aProps reach the native call. A
        // null aParent becomes an empty string, and null objects become 0L.
        pblockcmdi.HTCPblockCommands_setProperty(aFloorplan.getPointer(), aPblock.getPointer(),
                aParent != null ? aParent : "",
                aShapeProp != null ? aShapeProp.getPointer() : 0L,
                aProps != null ? aProps.getPointer() : 0L);
    }

    public static void resizePblock(FloorplanSession aFloorplan,
            Pblock aObj, LocModes aMode) {
        CommandExecutor.requireFloorplan(aFloorplan);
        CommandExecutor.prepareFloorplan();
        pblockcmdi.HTCPblockCommands_resizePblock(aFloorplan.getPointer(), aObj.getPointer(),
                aMode.getPointer());
    }

    public static void removeRect(FloorplanSession aFloorplan, Pblock aObj,
            PblockRect rect, boolean apply) {
        CommandExecutor.requireFloorplan(aFloorplan);
        CommandExecutor.prepareFloorplan();
        // The rectangle is passed as its corner coordinates (X1, Y1) and (X2, Y2).
        pblockcmdi.HTCPblockCommands_removeRect(aFloorplan.getPointer(), aObj.getPointer(),
                rect.getX1(), rect.getY1(), rect.getX2(), rect.getY2());
    }

    public static void deletePblocks(FloorplanSession aFloorplan,
            ArrayList aPitem, boolean aDocking) {
        CommandExecutor.requireFloorplan(aFloorplan);
        CommandExecutor.prepareFloorplan();
        BlockQuery blockQuery = new BlockQuery();
        // Items that are not Pblocks are skipped rather than cast, so a mixed list deletes only
        // its pblocks.
        for (Object object : aPitem) {
            if (object instanceof Pblock) {
                blockQuery.add((Pblock) object);
            }
        }
        pblockcmdi.HTCPblockCommands_deletePblocks(aFloorplan.getPointer(),
                blockQuery.getPointer(), aDocking);
    }

    public static void addCellsToPblock(FloorplanSession aFloorplan, Pblock aPblock,
            ArrayList<CellInstance> aCells, boolean aMergePblocks, boolean aAllowNestedPblocks) {
        CommandExecutor.requireFloorplan(aFloorplan);
        CommandExecutor.prepareFloorplan();
        CellEditCommand cellEditCommand = new CellEditCommand();
        // A null aCells leaves the command empty, and the native call still runs with no cells.
        if (aCells != null) {
            for (CellInstance instance : aCells) {
                cellEditCommand.add(instance);
            }
        }
        // aMergePblocks fills the fourth flag; the last two are false for a list add.
        pblockcmdi.HTCPblockCommands_addCellsToPblock(aFloorplan.getPointer(),
                aPblock.getPointer(), cellEditCommand.getPointer(), aMergePblocks,
                false, false);
    }

    public static void addCellToPblock(FloorplanSession aFloorplan, Pblock aPblock,
            HierarchyNode anItem, boolean aRedrawInstances) {
        CommandExecutor.requireFloorplan(aFloorplan);
        CommandExecutor.prepareFloorplan();
        CellEditCommand cellEditCommand = new CellEditCommand();
        // A node that is not a CellInstance leaves the list empty. The fifth flag true marks this
        // single-item form.
        if (anItem != null && anItem instanceof CellInstance) {
            cellEditCommand.add((CellInstance) anItem);
        }
        pblockcmdi.HTCPblockCommands_addCellsToPblock(aFloorplan.getPointer(),
                aPblock.getPointer(), cellEditCommand.getPointer(), aRedrawInstances,
                true, false);
    }

    public static void addEmptyCells(FloorplanSession aFloorplan, Pblock aProjectWindow) {
        CommandExecutor.requireFloorplan(aFloorplan);
        CommandExecutor.prepareFloorplan();
        // No cells are added; only the final flag true asks for empty cells.
        CellEditCommand cellEditCommand = new CellEditCommand();
        pblockcmdi.HTCPblockCommands_addCellsToPblock(aFloorplan.getPointer(),
                aProjectWindow.getPointer(),
                cellEditCommand.getPointer(),
                false /*aRedrawInstances*/,
                false,
                true /*addEmptyCells*/);
    }

    public static void addRPMsToPblock(FloorplanSession aFloorplan, Pblock aPblock,
            ArrayList aRangeObj, boolean aClip) {
        CommandExecutor.requireFloorplan(aFloorplan);
        CommandExecutor.prepareFloorplan();
        StringList values = new StringList();
        // Only RpmEntry objects contribute, and they contribute their names; other items are
        // skipped.
        for (Object object : aRangeObj) {
            if (object instanceof RpmEntry) {
                RpmEntry item = (RpmEntry) object;
                values.add(item.getName());
            }
        }

        pblockcmdi.HTCPblockCommands_addRPMsToPblock(aFloorplan.getPointer(), aPblock.getPointer(), values.getPointer());
    }

    public static void removeCellsFromPblock(FloorplanSession aFloorplan, Pblock aPblock,
            ArrayList<CellInstance> aCells) {
        CommandExecutor.requireFloorplan(aFloorplan);
        CommandExecutor.prepareFloorplan();
        CellEditCommand cellEditCommand = new CellEditCommand(aCells);
        pblockcmdi.HTCPblockCommands_removeCellsFromPblock(aFloorplan.getPointer(),
                aPblock.getPointer(), cellEditCommand.getPointer());
    }

    public static void reservedPblockOp(FloorplanSession aFloorplan, Pblock aPitem,
            String aResType, boolean aScopeM, boolean aDocking, boolean aClip) {
        // Does nothing.
    }
}
