/*
 * Shows the name of one chosen hierarchy cell in a browsable text field and lets the user pick
 * another through CellSelectDialog. Names are read from the floorplan session when fromProject is
 * set and from the netlist tree view otherwise. A null instance together with allowDefault stands
 * for the top-level entry, whose name is shown instead of a cell name. The constructors, setSource
 * and setCell all end in init, which recomputes defaultSelected and refreshes the text. A finished
 * browse updates instance and defaultSelected and then runs the optional onSelected callback.
 */
package ui.dlg.instprop;

import java.awt.Component;
import java.awt.Dialog;
import java.util.ArrayList;

import ui.data.FloorplanSession;
import ui.data.NetlistTreeView;
import ui.data.ahier.HierarchyNode;
import ui.dlg.base.BrowsableTextField;
import ui.frmwork.resource.Resource2;
import ui.views.ProjectDesignWindow;

public class CellPickerField extends BrowsableTextField {
    private transient HierarchyNode instance;
    private boolean defaultSelected;
    private transient NetlistTreeView netlistData;
    private transient FloorplanSession projectData;
    private boolean allowDefault;
    private boolean fromProject; // use cell names from design or netlist.
    private transient ProjectDesignWindow context;
    private Runnable onSelected;

    /**
     * Passed unchanged to every CellSelectDialog this field opens; null means nothing is excluded,
     * because the dialog checks for null before using the list.
     */
    private transient ArrayList<HierarchyNode> excludedCells;

    public CellPickerField(ProjectDesignWindow context, Dialog dialog, Resource2 nameKey,
                HierarchyNode instance, boolean allowDefault, boolean fromProject) {
        super(dialog, nameKey, false);
        this.projectData = context.getFloorplanSession();
        this.context = context;
        this.netlistData = context.getNetlistTreeView();
        this.instance = instance;
        this.allowDefault = allowDefault;
        this.fromProject = fromProject;
        this.excludedCells = null;
        init();
    }

    public CellPickerField(ProjectDesignWindow context, Component parent, Resource2 nameKey,
                HierarchyNode instance, boolean allowDefault, boolean fromProject) {
        super(parent, nameKey, false);
        this.projectData = context.getFloorplanSession();
        this.context = context;
        this.netlistData = context.getNetlistTreeView();
        this.instance = instance;
        this.allowDefault = allowDefault;
        this.fromProject = fromProject;
        this.excludedCells = null;
        init();
    }

    public void setSource(ProjectDesignWindow context) {
        this.projectData = context.getFloorplanSession();
        this.context = context;
        this.netlistData = context.getNetlistTreeView();
        // Re-running init is needed because the default name and cell names depend on which
        // session and netlist view are current.
        init();
    }

    public void setOnSelected(Runnable onSelected) {
        this.onSelected = onSelected;
    }

    /** Set the exclusion list.  Cells in this list cannot be selected */
    public void setExcludedCells(ArrayList<HierarchyNode> excludeCells) {
        this.excludedCells = excludeCells;
    }

    /** Change the current cell selection */
    public void setCell(HierarchyNode instance) {
        this.instance = instance;
        init();
    }

    private void init() {
        // The default entry counts as chosen only when there is no instance and defaults are
        // allowed; with a null instance and allowDefault false, getObjectName falls through to the
        // empty string.
        defaultSelected = instance == null && allowDefault;
        resetText();
        getBrowseButton().setMnemonic('P');
    }

    @Override
    protected String getObjectName() {
        String name;

        // Precedence is default name, then the instance's name, then an empty string.
        if (defaultSelected) {
            name = getDefaultName();
        } else if (instance != null) {
            name = getCellName(instance);
        } else {
            name = "";
        }

        return name;
    }

    @Override
    protected boolean isBrowseAccepted() {
        // The field opens the dialog with multi-select, counts and netlist entries all switched
        // off, so the only possible results are one cell or the root.
        CellSelectDialog dlg;
        if (ownerDialog != null) {
            dlg = new CellSelectDialog(ownerDialog, context, instance, allowDefault, fromProject, false, false, false, excludedCells);
        } else {
            dlg = new CellSelectDialog(ownerFrame, context, instance, allowDefault, fromProject, false, false, false, excludedCells);
        }

        dlg.showCentered();
        // If the dialog finishes with neither a cell nor the root chosen, instance and
        // defaultSelected keep their old values, yet onSelected still runs.
        if (dlg.isFinished()) {
            HierarchyNode picked = dlg.getSelectedCell();
            if (picked != null) {
                instance = picked;
                defaultSelected = false;
            } else if (dlg.isRootSelected()) {
                instance = null;
                defaultSelected = true;
            }

            if (onSelected != null) {
                onSelected.run();
            }
        }

        return dlg.isFinished();
    }

    public boolean isDefaultSelected() {
        return defaultSelected;
    }

    public HierarchyNode getCell() {
        return instance;
    }

    private String getDefaultName() {
        // Without a netlist view the default name is empty, even when names would otherwise come
        // from the project.
        if (netlistData == null)
            return "";
        String name;

        if (fromProject) {
            name = projectData.getRootPBlock().getName();
        } else {
            name = netlistData.getTopView().getName();
        }

        return name;
    }

    private String getCellName(HierarchyNode fNode) {
        String name;

        // The same fromProject switch as getDefaultName picks which data source resolves the
        // node's name.
        if (fromProject) {
            name = projectData.nameOf(fNode);
        } else {
            name = netlistData.nameOf(fNode);
        }

        return name;
    }
}
