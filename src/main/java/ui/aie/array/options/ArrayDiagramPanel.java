/*
 * Swing panel that shows the AI Engine array painter inside a scroll pane, wraps that in a layered
 * pane with a collapsible options overlay, and puts a toolbar on top. The constructor wires
 * everything in one fixed order: a filter from the presenter's model, registration with the
 * presenter, overlay, painter, scroll pane, controller, toolbar, model listener, and a deferred
 * fit. Zoom and selection requests, including those forwarded by ArrayReportView, are passed
 * straight to the painter. After cleanup the painter and controller references are null, so no
 * method that uses them may be called again.
 */
package ui.aie.array.options;

import com.jidesoft.swing.JideScrollPane;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import ui.workspace.MainWorkspaceView;
import ui.aie.buffer.AieGraphModel;
import ui.data.SelectionModel2;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.ZoomableComponent;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.options.OptionsSplitPane;
import ui.views.commands.selection.AutoFitCallback;
import ui.views.panel.PanelController;
import ui.core.resources.messages.Messages;
import ui.e.icon.Icons;

public class ArrayDiagramPanel extends JPanel implements GuiEventListener, ZoomableComponent, AutoFitCallback {

    private AieGraphModel platformModel;
    private ArrayReportView presenter;
    private JideScrollPane scrollPane;
    private OptionsSplitPane overlay;
    private JLayeredPane layeredPane;
    private AieArrayOptionsView overlayHandler;
    private AieArrayPainter editor;

    /**
     * Built once from the presenter's data model in the constructor and returned unchanged by
     * getFilter and getGraphData.
     */
    private CanvasLayout filter;

    /**
     * Held so that cleanup can unregister this panel from the diagram data model obtained at
     * construction.
     */
    private SelectionModel2 dataSource;

    private PanelController controller;

    private ToolBarPanel toolBar;
    private ResourceToggleButton autoFitToggle;
    private ResourceToggleButton overlayToggle;

    public ArrayDiagramPanel(ArrayReportView presenter) {
        this.presenter = presenter;

        this.platformModel = presenter.getDataModel();
        filter = new AieArrayFilter(platformModel);

        // Registering early means the presenter's getPanel already returns this panel while the
        // rest of the constructor runs, and ArrayReportView.createTopContent sees the panel as
        // set.
        presenter.setPanel(this);

        overlay = new ui.utils.swing.options.OptionsSplitPane(presenter.getDiagram());
        overlayHandler = new AieArrayOptionsView(overlay, presenter.getDiagram(), presenter);

        dataSource = presenter.getDiagram().getDataModel();

        // The anonymous subclass builds the painter's component name from this panel's name plus a
        // suffix on every call, so renaming the panel renames the painter too.
        editor = new ui.aie.array.options.AieArrayPainter((MainWorkspaceView) presenter.getDiagram(), presenter) {
            @Override
            public String getName() {
                return ArrayDiagramPanel.this.getName() + "_editor";
            }
        };

        scrollPane = new JideScrollPane(editor) {
            @Override
            public String getName() {
                return ArrayDiagramPanel.this.getName() + "_scrollPane";
            }
        };
        setLayout(new BorderLayout());
        JViewport viewport = scrollPane.getViewport();
        // Simple scroll mode repaints the whole viewport on each scroll rather than copying
        // pixels, and the viewport background is set to match the painter's canvas.
        viewport.setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
        viewport.setBackground(editor.getCanvasBackground());
        scrollPane.setOpaque(false);

        layeredPane = new JLayeredPane();
        layeredPane.add(scrollPane, JLayeredPane.DEFAULT_LAYER);
        add(layeredPane);

        controller = new ui.views.panel.PanelController(presenter.getDiagram(),
                                                presenter, editor, scrollPane, layeredPane);

        // Needs the controller to exist, so this step follows the controller's construction.
        editor.setScrollable(controller.getScrollable());

        // Runs once the scroll pane and layered pane exist; it switches the layered pane to
        // BorderLayout, hands the scroll pane to the overlay and starts with the options hidden.
        setupOverlay();

        addKeyListener(editor.getKeyListener());


        // createToolBar assigns the toolBar field itself and needs the painter, which attaches to
        // the new bar.
        toolBar = createToolBar();
        add(toolBar, BorderLayout.NORTH);

        presenter.getDiagram().getDataModel().addListener(this);
        // The fit is queued on the Event Dispatch Thread so that it runs after the constructor
        // returns; the null check covers a cleanup that cleared the painter before the task ran.
        SwingUtilities.invokeLater(() -> {
            if (editor != null) {
                editor.fitContent();
            }
        });
    }

    public AieArrayPainter getEditor() {
        return editor;
    }

    /** Same as {@link #getEditor()}: the painter of the array. */
    public AieArrayPainter getPainter() {
        return getEditor();
    }

    /** Same as {@link #getFilter()}: the layout of the array canvas. */
    public CanvasLayout getGraphData() {
        return getFilter();
    }

    public CanvasLayout getFilter() {
        return filter;
    }

    /*
     * Overlay drawer
     * ------------------------------------------------------------------------
     */

    /**
     * Reorganizes the components of the panel by creating the layout structure
     * for the panel, adding the {@link #overlay } initially closed.
     */
    private void setupOverlay() {

        JComponent layeredPane = this.layeredPane;
        layeredPane.setLayout(new BorderLayout());
        overlay.setInheritsPopupMenu(true);
        overlay.addOptions(overlayHandler, scrollPane);
        overlay.setOptionsVisible(false);
        layeredPane.add(overlay);

    }

    /*
     * Toolbar
     * ------------------------------------------------------------------------
     */

    /**
     * Returns a toolbar with graph manipulation actions.
     *
     * @return Toolbar with buttons
     */
    private ToolBarPanel createToolBar() {

        // Every toolbar command is routed to the painter's actionPerformed.
        ActionListener listener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                editor.actionPerformed(e);
            }

        };

        toolBar = new ToolBarPanel(presenter.getViewType(), listener, presenter.getDiagram());

        editor.attachToolBar(toolBar);

        // The toggle is bound to the AUTO_FIT_SELECTION_AIE_ARRAY_VIEW setting; its listener
        // stores the new state in ColorScheme and then calls invoke, which clears the painter's
        // selection.
        autoFitToggle = toolBar.addSettingCommand(CommandId.AUTO_FIT_SELECTION,
                "AUTO_FIT_SELECTION_AIE_ARRAY_VIEW", false, false);

        autoFitToggle.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ColorScheme.getInstance().setBoolSetting("AUTO_FIT_SELECTION_AIE_ARRAY_VIEW", autoFitToggle.isSelected());
                invoke();
            }
        });

        toolBar.addSeparator();
        toolBar.addGap(0);
        toolBar.addSeparator();

        final ResourceToggleButton showTablesButton = toolBar.addTextButton("Info",
                "Show tables", Messages.AieArrayDiagramView_SHOW_TABLES, true);

        // The action docks or undocks the presenter's top panel according to the button's selected
        // state.
        showTablesButton.setAction(new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                presenter.setTopPanelDocked(showTablesButton.isSelected());
            }

        });
        // Set after setAction, because setAction reconfigures the button from an action that
        // carries no icon.
        showTablesButton.setIcon(Icons.INFORMATION.getIcon());
        toolBar.addSeparator();

        overlayToggle = toolBar.addSettingsExpansion();
        // Flips the overlay's options between shown and hidden; they start hidden in setupOverlay.
        overlayToggle.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (overlay != null) {
                    overlay.setOptionsVisible(! overlay.isOptionsVisible());
                }
            }
        });

        toolBar.refreshSeparators();
        return toolBar;
    }

    public boolean isSelectionActive() {
        return editor.canDeleteSelection();
    }

    public void clearSelection() {
        editor.clearSelection();
    }

    @Override
    public void invoke() {
        editor.clearSelection();
    }

    public boolean isShowingTables() {
        return editor.canSelectAll();
    }

    public void toggleTables() {
        editor.applySelection();
    }

    @Override
    public boolean canZoomIn() {
        return editor.canZoomIn();
    }

    @Override
    public boolean canZoomOut() {
        return editor.canZoomOut();
    }

    @Override
    public boolean canFitToView() {
        return true;
    }

    @Override
    public void zoomIn() {
        editor.zoomIn(null);
    }

    @Override
    public void zoomOut() {
        editor.zoomOut(null);
    }

    @Override
    public void fitToView() {
        editor.fitToView(true);
    }

    @Override
    public void resetZoom() {
        // NOP
    }

    @Override
    public void handleGuiEvent(GuiEvent event) {
        // NOP
    }

    /**
     * Unregisters from the data model first, then releases the controller and the painter in that
     * order and clears both fields; the deferred fit checks for the cleared painter.
     */
    public void cleanup() {
        dataSource.removeListener(this);
        controller.cleanup();
        controller = null;
        editor.cleanup();
        editor = null;
    }
}
