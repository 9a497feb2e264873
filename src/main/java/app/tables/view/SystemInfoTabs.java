/*
 * Builds the tabbed pane of tables shown beside the diagram, and switches tabs to follow
 * selections made elsewhere. buildTabs decides from the diagram which tabs exist: system diagrams
 * get Compute Units and Kernels, plus AI Engine when an AI engine kernel exists. Memories is
 * always added, and Clocks only when the model has clocks. SystemInfoView calls onObjectSelected
 * with the host's selection, and cleanup releases each table that was created.
 */
package app.tables.view;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import ui.frank2.FrankObjectType;
import ui.guidance.vitis.ComputeUnitObject;
import ui.diagram.model.ComputeUnitPort;
import ui.guidance.vitis.KernelObject;
import ui.guidance.vitis.KernelPortObject;
import ui.diagram.model.Clock;
import ui.diagram.model.ComputeUnit;
import ui.diagram.model.ComputeUnitArg;
import ui.diagram.model.Memory;
import ui.diagram.model.Port;
import ui.data.SelectableObject;
import ui.frmwork.events.GuiEvent;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.core.resources.messages.Messages;

class SystemInfoTabs extends ResourceTabbedPane {
    private SystemInfoView view;
    private MemoryTableView memoryPanel;
    private ClockTable clockPanel;
    private ClockTreeView unusedPanel;
    private KernelArgumentTable kernelArgPanel;
    private ComputeUnitResourceTable computeUnitsPanel;
    private MemoryTable aiEnginePortsPanel;

    SystemInfoTabs(SystemInfoView view) {
        super(view.getResource());
        this.view = view;
        buildTabs();
    }

    /**
     * Each tab wraps its table in a BorderLayout panel, with the toolbar at "North" and the table
     * at "Center". onObjectSelected later selects a tab through the table's getParent, which is
     * that wrapper panel.
     */
    private void buildTabs() {
        if (!this.view.getDiagramPanel().isPlatformDiagram()) {
            this.computeUnitsPanel = new ComputeUnitResourceTable(this.view);
            JPanel computeUnitsTableViewPanel = new JPanel(new BorderLayout());
            computeUnitsTableViewPanel.add(this.computeUnitsPanel.getToolBar(), "North");
            computeUnitsTableViewPanel.add(this.computeUnitsPanel, "Center");
            addResourceTab("Compute Units", computeUnitsTableViewPanel, Messages.FrankSystemInfoPanel_COMPUTE_UNITS);
            this.computeUnitsPanel.getTable2().setContext(this, "Compute Units");
            JPanel kernelArgViewPanel = new JPanel(new BorderLayout());
            String title = "Kernel Argument Table";
            this.kernelArgPanel = new KernelArgumentTable(this.view, Messages.FrankSystemInfoPanel_KERNEL_ARGUMENT_TABLE);
            kernelArgViewPanel.add(this.kernelArgPanel.getTablePanel(), "North");
            kernelArgViewPanel.add(this.kernelArgPanel, "Center");
            addResourceTab("Kernels", kernelArgViewPanel, Messages.FrankSystemInfoPanel_KERNELS);
            this.kernelArgPanel.getTable3().setContext(this, "Kernels");
            // The AI Engine tab appears only when the model has an AI engine kernel, and that
            // kernel is left out of the Kernels tab.
            if (this.view.getDiagramModel().getAiEngineKernel() != null) {
                JPanel aiEnginePortsPanel = new JPanel(new BorderLayout());
                String title2 = "AI Engine Ports Table";
                this.aiEnginePortsPanel = new MemoryTable(this.view, Messages.FrankSystemInfoPanel_AI_ENGINE_PORTS_TABLE);
                aiEnginePortsPanel.add(this.aiEnginePortsPanel.getTablePanel(), "North");
                aiEnginePortsPanel.add(this.aiEnginePortsPanel, "Center");
                addResourceTab("AI Engine", aiEnginePortsPanel, Messages.FrankSystemInfoPanel_AI_ENGINE);
                this.aiEnginePortsPanel.getTable2().setContext(this, "AI Engine");
            }
        }
        JPanel memoryViewPanel2 = new JPanel(new BorderLayout());
        this.memoryPanel = new MemoryTableView(this.view);
        memoryViewPanel2.add(this.memoryPanel.getToolbar(), "North");
        memoryViewPanel2.add(this.memoryPanel, "Center");
        addResourceTab("Memories", memoryViewPanel2, Messages.FrankSystemInfoPanel_MEMORIES);
        this.memoryPanel.getTable2().setContext(this, "Memories");
        // A diagram without clocks gets no Clocks tab, and clockPanel stays null; onObjectSelected
        // and cleanup both check for this.
        if (this.view.getDiagramModel().getClocks().size() > 0) {
            JPanel clocksViewPanel = new JPanel(new BorderLayout());
            this.clockPanel = new ClockTable(this.view);
            clocksViewPanel.add(this.clockPanel.getToolBar(), "North");
            clocksViewPanel.add(this.clockPanel, "Center");
            addResourceTab("Clocks", clocksViewPanel, Messages.FrankSystemInfoPanel_CLOCKS);
            this.clockPanel.getTable2().setContext(this, "Clocks");
        }
    }

    public void onObjectSelected(SelectableObject selectableObject, GuiEvent guiEvent) {
        // Platform diagrams return at once, which keeps the lookups below away from the compute
        // unit and kernel tables that platform diagrams never create.
        if (selectableObject == null || this.view.getDiagramPanel().isPlatformDiagram()) {
            return;
        }
        // Selections made in one of these tables must not switch the tab
        Object source = guiEvent.getSource();
        if (source == this.memoryPanel.getTable2() || source == this.computeUnitsPanel.getTable2() || source == this.kernelArgPanel.getTable3()) {
            return;
        }
        // This is checked apart from the line above because clockPanel can be null.
        if (this.clockPanel != null && source == this.clockPanel.getTable2()) {
            return;
        }
        // The checks run in this order, so compute units come before the kernel group. An object
        // that matches none of the groups leaves the current tab as it is.
        if ((selectableObject instanceof ComputeUnit) || (selectableObject instanceof ComputeUnitObject)) {
            setSelectedComponent(this.computeUnitsPanel.getParent());
        } else if ((selectableObject instanceof ComputeUnitArg) || (selectableObject instanceof Port) || (selectableObject instanceof KernelObject) || (selectableObject instanceof ComputeUnitPort) || (selectableObject instanceof KernelPortObject) || (selectableObject instanceof KernelPortObject) || selectableObject.getObjectType().equals(FrankObjectType.FRANK_SYSTEM_CONNECTION)) {
            setSelectedComponent(this.kernelArgPanel.getParent());
        } else if (selectableObject instanceof Memory) {
            setSelectedComponent(this.memoryPanel.getParent());
        } else if (selectableObject instanceof Clock) {
            // Without a Clocks tab, selecting a clock changes nothing.
            if (this.clockPanel != null) {
                setSelectedComponent(this.clockPanel.getParent());
            }
        }
    }

    public void cleanup() {
        // The memory table exists for every diagram. The other tables may be null depending on the
        // diagram and its contents, so each one is checked.
        this.memoryPanel.cleanup();
        if (this.kernelArgPanel != null) {
            this.kernelArgPanel.cleanup();
        }
        if (this.computeUnitsPanel != null) {
            this.computeUnitsPanel.cleanup();
        }
        if (this.clockPanel != null) {
            this.clockPanel.cleanup();
        }
        if (this.aiEnginePortsPanel != null) {
            this.aiEnginePortsPanel.cleanup();
        }
    }
}
