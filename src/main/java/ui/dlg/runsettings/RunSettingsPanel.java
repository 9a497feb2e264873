/*
 * Wraps a StrategyPanel in a scroll pane, with the options table's description component in the
 * south slot, and passes nearly every public call on to that StrategyPanel. The content panel is
 * not kept in a field. getContentPanel finds it again each time as the view of the first child
 * scroll pane, so that scroll pane must stay the first component. A shared Runnable stretches the
 * content to the viewport but never below its minimum size. It is queued once after construction
 * and rerun on each scroll pane resize and each tree expand or collapse. The dirty flag is only
 * stored here for callers to set and read.
 */
package ui.dlg.runsettings;

import com.jidesoft.grid.PropertyTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

import ui.data.common.FeatureFlags;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExpStrategy;
import ui.dlg.OptionPanel;
import ui.dlg.report2.CheckpointPanelBase;
import ui.dlg.report2.ImplementationCheckpointPanel;
import ui.dlg.report2.SynthesisCheckpointPanel;
import ui.dlg.strategy.StrategyTreeComboBox;
import ui.resources.PAResource3;
import ui.utils.hints.property.ExperimentItem;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.views.designs.MainViewManager;

/**
 * Design run panel for setting run strategy, description, etc.
 */
public class RunSettingsPanel extends JPanel implements TreeExpansionListener
{
    private final JScrollPane scrollPane;
    private Runnable layoutRunnable;
    /**
     * Changed only through setDirty; RunSettingsDialog reads it to decide whether a save is
     * needed.
     */
    private boolean dirty = false;
    private ResourceTabbedPane tabbedPane;

    public RunSettingsPanel(MainViewManager owner, Experiment exp, boolean flowReadOnly, boolean checkpoints,
                            boolean showOptions)
    {
        // The arguments are reordered: config null, runExists = showOptions, optionsAttached true
        // and optionsEditable = checkpoints.
        this(owner, exp, null, flowReadOnly, showOptions, true, checkpoints);
    }

    public RunSettingsPanel(MainViewManager owner, Experiment experiment, ExpStrategy config, boolean flowReadOnly, boolean runExists, boolean optionsAttached, boolean optionsEditable)
    {
        super(new BorderLayout());

        final StrategyPanel contentPanel = new StrategyPanel(this, owner, experiment, config,
                flowReadOnly, runExists, optionsAttached, optionsEditable);

        scrollPane = new JScrollPane(contentPanel);
        // Must be the first child added, because getContentPanel casts getComponents()[0] to a
        // JScrollPane.
        add(scrollPane);
        // rebuildFooter later replaces this south component after loads and refreshes.
        add(getContentPanel().getOptionsTable().getDescriptionComponent(), BorderLayout.SOUTH);

        // Stretches the content to the viewport, but never below its minimum size
        layoutRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                Dimension minsize = contentPanel.getMinimumSize();
                // The content's parent is the scroll pane's viewport, so this is the visible area.
                Dimension prefsize = contentPanel.getParent().getSize();

                int actualWidth = Math.max(prefsize.width, minsize.width);
                // Example: a 400x300 viewport with a 500x200 minimum gives 500x300, which fills
                // the height and makes the width scroll.
                int actualHeight = Math.max(prefsize.height, minsize.height);

                contentPanel.setPreferredSize(actualWidth, actualHeight);
                // Invalidating the content and revalidating the scroll pane makes the new
                // preferred size take effect in the next layout and repaint.
                contentPanel.invalidate();
                scrollPane.revalidate();
                scrollPane.repaint();
            }
        };

        scrollPane.addComponentListener(new ComponentAdapter()
        {
            @Override
            public void componentResized(ComponentEvent e)
            {
                layoutRunnable.run();
            }
        });

        contentPanel.addTreeExpansionListener2(this);
        // Queued on the event thread rather than run inside the constructor.
        SwingUtilities.invokeLater(layoutRunnable);
    }

    private Component createTabbedPane()
    {
        tabbedPane = new ResourceTabbedPane(PAResource3.ProgramOptionsPanel_RUN_AND_REPORT_OPTIONS_TABBED_PANE)
        {
            @Override
            public Insets getInsets()
            {
                return ComponentUtils.createZeroInsets();
            }
        };
        tabbedPane.removeFirstMouseWheelListener();
        tabbedPane.addResourceTab("Run Options", scrollPane, PAResource3.ProgramOptionsPanel_RUN_OPTIONS);
        tabbedPane.addResourceTab("Report Options", createReportPanel(), PAResource3.ProgramOptionsPanel_REPORT_OPTIONS);
        return tabbedPane;
    }

    public void applyBorder()
    {
        Border border = BorderFactory2.createDefaultBorder();
        scrollPane.setBorder(border);
    }

    private Component createReportPanel()
    {
        return new JPanel();
    }

    public boolean isDirty()
    {
        return dirty;
    }

    public void setDirty(boolean dirty)
    {
        this.dirty = dirty;
    }

    public JScrollPane getScrollPane()
    {
        return scrollPane;
    }

    @Override
    public void treeExpanded(TreeExpansionEvent event)
    {
        layoutRunnable.run();
    }

    @Override
    public void treeCollapsed(TreeExpansionEvent event)
    {
        layoutRunnable.run();
    }

    public void setExperiment(Experiment experiment)
    {
        getContentPanel().setExperiment(experiment);
    }

    public PropertyTable getPropertyTable()
    {
        return getContentPanel().getPropertyTable();
    }

    public ExpStrategy getRunOptions()
    {
        return getContentPanel().getSelectedStrategy();
    }

    public CheckpointPanelBase getOptionsModel()
    {
        return getContentPanel().getCheckpointField();
    }

    public static String getTabTitle()
    {
        return StrategyPanel.getStrategyTitle();
    }

    public JLabel getLabel()
    {
        return getContentPanel().getStrategyLabel();
    }

    public void load(MainViewManager owner, Experiment experiment)
    {
        // Each reload is followed by rebuildFooter, so the south slot shows the description
        // component of whatever getFooter returns after the reload.
        getContentPanel().openExperiment(owner, experiment);
        rebuildFooter();
    }

    public void load(MainViewManager owner, Experiment experiment, ExpStrategy strategy)
    {
        getContentPanel().reloadExperiment(owner, experiment, strategy);
        rebuildFooter();
    }

    public void refresh()
    {
        getContentPanel().refresh();
        rebuildFooter();
    }

    private void rebuildFooter()
    {
        // With any other layout, nothing is changed. If getFooter is null, the south slot is left
        // empty after the removal.
        if (getLayout() instanceof BorderLayout)
        {
            BorderLayout layout = (BorderLayout) getLayout();
            if (layout != null)
            {
                remove(layout.getLayoutComponent(BorderLayout.SOUTH));
            }

            OptionPanel footer = getFooter();
            if (footer != null)
            {
                add(footer.getDescriptionComponent(), BorderLayout.SOUTH);
            }
        }
    }

    public void load(MainViewManager owner, Experiment experiment, ExpStrategy options, boolean isDirty)
    {
        // Unlike the other load overloads, this one does not rebuild the footer.
        getContentPanel().updateExperiment(owner, experiment, options, isDirty);
    }

    public void commit()
    {
        getContentPanel().commitEdits();
    }

    public boolean trySave()
    {
        // A false result makes RunSettingsDialog.submit return without submitting.
        return getContentPanel().saveStrategy();
    }

    public void revert()
    {
        getContentPanel().applyFlowDefaults();
    }

    public void resetValues()
    {
        // Only calls requestStrategyFocus on the content panel; no reset method is called here.
        getContentPanel().requestStrategyFocus();
    }

    public OptionPanel getFooter()
    {
        // The footer is the content panel's options table, whose description component sits in the
        // south slot.
        return getContentPanel().getOptionsTable();
    }

    public boolean hasPendingChanges()
    {
        return getContentPanel().hasPendingChanges();
    }

    public void setEditable(boolean editable)
    {
        getContentPanel().setEditable(editable);
    }

    public void addChangeListener(ToolBarPanel changeListener)
    {
        // The ToolBarPanel becomes the content's expansion handler rather than a listener on this
        // panel.
        getContentPanel().setExpansionHandler(changeListener);
    }

    public void clear()
    {
        getContentPanel().resetOptions();
    }

    public void setReadOnly(boolean readOnly)
    {
        // readOnly is passed unchanged as the lookup-enabled flag, so true enables lookup.
        getContentPanel().setLookupEnabled(readOnly);
    }

    public StrategyTreeComboBox getValidator()
    {
        // The content's strategy combo box, which selectInTree and getSelectedStrategy below rely
        // on.
        return getContentPanel().getStrategyCombo();
    }

    /** Selects the strategy; the same as {@link #setRunOptions(ExpStrategy)}. */
    public void selectStrategy(ExpStrategy strategy)
    {
        setRunOptions(strategy);
    }

    /** Selects the strategy in the strategy tree of the chooser. */
    public void selectInTree(ExpStrategy strategy)
    {
        getValidator().selectInTree(strategy);
    }

    /** The strategy chosen in the strategy tree. */
    public ExpStrategy getSelectedStrategy()
    {
        return getValidator().getSelectedStrategy();
    }

    /** The options table; the same as {@link #getPropertyTable()}. */
    public PropertyTable getTable()
    {
        return getPropertyTable();
    }

    /** The options panel; the same as {@link #getFooter()}. */
    public OptionPanel getOptionPanel()
    {
        return getFooter();
    }

    /** The strategy shown, with its options; the same as {@link #getRunOptions()}. */
    public ExpStrategy getOptions()
    {
        return getRunOptions();
    }

    /** Loads the given run; the same as {@link #load(MainViewManager, Experiment)}. */
    public void reload(MainViewManager owner, Experiment experiment)
    {
        load(owner, experiment);
    }

    /** The label of the factory (built-in) strategies in the strategy tree. */
    public static String getFactoryStrategiesLabel()
    {
        return "Strategies";
    }

    public void setRunOptions(ExpStrategy config)
    {
        getContentPanel().selectStrategy(config);
    }

    /**
     * Same selection path as above, but through applyStrategy with an explicit modified flag.
     */
    public void setRunOptions(ExpStrategy config, boolean modified)
    {
        getContentPanel().applyStrategy(config, modified);
    }

    public boolean isModified()
    {
        // Reports whether the content panel finds its strategy mismatched.
        return getContentPanel().isStrategyMismatched();
    }

    public void setModified(boolean modified)
    {
        // Passes the flag to refreshStrategy on the content panel.
        getContentPanel().refreshStrategy(modified);
    }

    public void addComponent(Component component)
    {
        getContentPanel().addComponent(component);
    }

    public Experiment getExperiment()
    {
        return getContentPanel().getExperiment();
    }

    public ArrayList<ExperimentItem> getItems()
    {
        return getContentPanel().getOptionItems();
    }

    public void clearListeners()
    {

    }

    @Override
    public void removeAll()
    {
        // Clears the content panel instead of this panel's own children, so the scroll pane stays
        // first and getContentPanel keeps working.
        getContentPanel().removeAll();
    }

    public void setStrategyVisible(boolean visible)
    {
        getContentPanel().setPathFieldsVisible(visible);
    }

    public StrategyPanel getContentPanel()
    {
        // Throws if this panel has no children or if the first child is not a JScrollPane. It
        // returns null when the viewport has no view.
        return (StrategyPanel) ((JScrollPane) getComponents()[0]).getViewport().getView();
    }

    public void updateTitle(Experiment experiment)
    {
        StrategyPanel strategyPanel = getContentPanel();
        // Implementation runs always show the path fields; synthesis runs show them only when
        // FeatureFlags.isEditAllowed() is true. Each label is the matching checkpoint title
        // followed by ": ".
        if (experiment.isImplementation())
        {
            strategyPanel.setIncrementalLabel(ImplementationCheckpointPanel.implementationTitle + ": ");
            strategyPanel.setPathFieldsVisible(true);
        }
        else
        {
            strategyPanel.setIncrementalLabel(SynthesisCheckpointPanel.synthesisTitle + ": ");
            strategyPanel.setPathFieldsVisible(FeatureFlags.isEditAllowed());
        }
    }

    public void updateView()
    {
        StrategyPanel strategyPanel = getContentPanel();
        // Guards against getContentPanel returning null when the viewport has no view.
        if (strategyPanel != null)
        {
            strategyPanel.resetStrategy();
        }
    }
}
