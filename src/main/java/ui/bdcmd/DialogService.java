/*
 * Static front ends for writing floorplan constraints and netlists and for opening schematic
 * views. The floorplan exports and schematic display activate the project and design through
 * CommandExecutor first. exportCells and exportRPToUcf call writecmdi directly without activation.
 * Every schematic request ends in showSchematicWithOptions, which hands the HierSelection pointer
 * and display flags to selectioni.
 */
package ui.bdcmd;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import ui.data.CellInstance;
import ui.data.FloorplanSession;
import ui.data.SelectableObject;
import ui.data.ahier.HierItem;
import ui.data.ahier.HierSelection;
import ui.data.floorplan.pblock.Pblock;
import ui.data.floorplan.pblock.PblockList;
import ui.data.timing.TimingPath;
import ui.sdc.objects.CommandExecutor;
import ui.frmwork.selectioni;
import ui.frmwork.writecmdi;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.utils.check.FileUtils3;
import ui.utils.collections.tuples.Pair2;

/**
 * Constraint export and schematic display commands.
 *
 */
public class DialogService {

    /**
     * Codes for exportCells' selectedObjectType; any other value makes exportCells write nothing.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_PBLOCK = 1;
    public static final int MODE_INSTANCE = 2;

    /**
     * Floorplan Constraints Exports
     */
    public static void exportCells(FloorplanSession favoriteWindow, int selectedObjectType,
            String value, ArrayList selected, CellInstance selectedItem, boolean ischecked, boolean isUcf,
            boolean doNotEmitRules, boolean checkCells) {

        // Pblock mode: every element of selected is cast to Pblock. isUcf and ischecked are
        // independent, so both, either or neither export runs, each to the same value.
        if (selectedObjectType == MODE_PBLOCK) {
            PblockList selectTocells = new PblockList();
            for (Iterator it = selected.iterator(); it.hasNext();) {
                Pblock next = (Pblock) it.next();
                selectTocells.add(next);
            }
            if (isUcf) {
                // doNotEmitRules is inverted here, so false means rules are emitted.
                writecmdi.WriteHelper_exportPblocksToUcf(value, !doNotEmitRules,
                        selectTocells.getPointer(), checkCells);
            }
            if (ischecked) {
                writecmdi.WriteHelper_exportPblocksToNetlist(value, selectTocells.getPointer(),
                        checkCells);
            }
        } else if (selectedObjectType == MODE_INSTANCE) {
            // Instance mode uses only selectedItem; the selected list and checkCells are not
            // passed to these calls.
            if (isUcf) {
                writecmdi.WriteHelper_exportInstanceToUcf(value, !doNotEmitRules,
                        selectedItem.getPointer());
            }
            if (ischecked) {
                writecmdi.
                        WriteHelper_exportInstanceToNetlist(value, selectedItem.getPointer());
            }
        }
    }

    public static void exportFloorplanToUcf(final ProjectManager aProject, final Design aDesign,
            File aCurrentDir, final boolean aFloorplanMode, final boolean aEmitRules) {
        CommandExecutor.activate(aProject, aDesign);
        // The directory is turned into a path string by FileUtils3 before the native export.
        writecmdi.WriteHelper_exportFloorplanToUcf(FileUtils3.toPathString(aCurrentDir), aFloorplanMode, aEmitRules);
    }

    public static void exportFloorplanToXdc(final ProjectManager aProject, final Design aDesign,
            File aCurrentDir, final boolean aFloorplanMode, final boolean aEmitRules) {
        CommandExecutor.activate(aProject, aDesign);
        writecmdi.WriteHelper_exportFloorplanToXdc(FileUtils3.toPathString(aCurrentDir), aFloorplanMode, aEmitRules);
    }

    public static void exportRPToUcf(FloorplanSession aSession, CellInstance aItem,
            String aFileName, boolean insertTimeRP, boolean excludeClocks,
            boolean skipSettingGRBoxes) {
        // Only the file name and the item's pointer reach the native writer.
        writecmdi.WriteHelper_exportRPToUcf(aFileName, aItem.getPointer());
    }

    /**
     * Schematic display
     */
    public static void showSchematic(Design aDesign, String aOutput, HierSelection aSelection) {
        // Uses aNoLevel, aShowLogic and aAutomatedList all false and opens the schematic.
        showSchematicWithOptions(aDesign, aOutput, false, false, false, true, aSelection);
    }

    public static void showSchematicWithOptions(Design aDesign, String aOutput,
            boolean aNoLevel, boolean aShowLogic, boolean aAutomatedList, boolean aOpenSchematic,
            HierSelection aSelection) {

        CommandExecutor.activate(aDesign.getProject(), aDesign);
        selectioni.HTCShowSchematicCommands_showSchematic(aOutput, aNoLevel,
                aShowLogic, aAutomatedList, aOpenSchematic, aSelection.getPointer());
    }

    public static void showSchematicForTimingPaths(Design aDesign, String aOutput,
            ArrayList<TimingPath> aPaths, HierSelection aSelection) {
        // Both ends of every pair in every path are added to the caller's selection, which is
        // changed in place.
        for (SelectableObject item : aPaths) {
            TimingPath path = (TimingPath) item;
            for (Pair2 pair : path.getPairs()) {
                aSelection.add((HierItem) pair.getLeft());
                aSelection.add((HierItem) pair.getRight());
            }
        }
        // Nothing opens when the paths contribute no items and the selection was empty to begin
        // with.
        if (aSelection.size() > 0) {
            showSchematic(aDesign, aOutput, aSelection);
        }
    }

    public static void showSchematicForInstances(Design aDesign,
            ArrayList<CellInstance> aInstances) {
        // Activation happens here and again inside showSchematicWithOptions.
        CommandExecutor.activate(aDesign.getProject(), aDesign);
        HierSelection selection = new HierSelection();
        for (HierItem item : aInstances) {
            selection.add(item);
        }
        // Empty output name, no-level and automated-list on, and the schematic is not opened.
        showSchematicWithOptions(aDesign, "", true, false, true, false, selection);
    }

}
