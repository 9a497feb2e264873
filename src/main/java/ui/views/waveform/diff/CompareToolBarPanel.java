package ui.views.waveform.diff;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.frmwork.resource.Resource2;
import ui.resources.Messages;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.panels.transition.TogglePanel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.spinner.FloatSpinner;
import ui.views.waveform.WaveformView;
import ui.e.icon.Icons;

/**
 * Tool bar for comparing waveform reports.
 */
public class CompareToolBarPanel extends TextPanel
{

    //========================= Fields =================================

    // Waveform view
    private final WaveformView waveformView;

    // Compare report button
    private ToolbarButton compareButton;

    // When set, time offset and close events are ignored.
    private boolean ignoreEvents = false;

    // Contains selected tool bar for displaying
    private TogglePanel diffPanel = new TogglePanel();

    // Normal tool bar for report
    private TextPanel leftToolBar = diffPanel.getPanelA();

    // Compare mode tool bar
    private TextPanel rightToolBar = diffPanel.getPanelB(); 

    // "Compare to" combo box
    public ResourceComboBox compareToCombo;

    /**
     * Null until addTimeOffsetControls is called.
     */
    public TextPanel timeOffsetPanel;
    
    // Time offset spinner
    public FloatSpinner timeOffsetSpinner;

    // Time unit combo box (s, ms, us, ns)
    public ResourceComboBox timeUnitCombo = new ResourceComboBox(new String[] {"s", "ms", "us", "ns"}, (Resource2) null);

    /**
     * Null unless addTimeOffsetControls(true) has been called.
     */
    public ResourceJButton closeButton;

    //========================= Methods ================================

    //-------------------------------------------------------------------------
    // Name    : CompareToolBarPanel
    /**
     * Constructor
     **/
    public CompareToolBarPanel(WaveformView waveformView)
    {
        // BorderLayout lets the toggle panel, added to the center, fill the toolbar.
        super(new BorderLayout());
        this.waveformView = waveformView;
        buildToolBars();
    }

    //-----------------------------------------------------------------------------
    // Name    : setIgnoreEvents
    /**
     * Sets whether time offset and close button events are ignored.
     * 
     * @param ignoreEvents
     *         <code>true</code> to ignore those events
     **/
    public void setIgnoreEvents(boolean ignoreEvents)
    {
        this.ignoreEvents = ignoreEvents;
    }
    
    /***
     * Show the normal tool bar. 
     */
    public void showCompareView()
    {
        diffPanel.showPanelA();
    }
    
    /***
     * Show the compare mode tool bar.
     */
    public void hideCompareView() {
        diffPanel.showPanelB();
    }
    
    //----------------------------------------------------------------------------
    // Name    : getCompareToCombo
    /**
     * Get the "compare to" combobox
     * 
     * @return - "compare to" combobox
     **/
    public ResourceComboBox getCompareToCombo()
    {
        return compareToCombo;
    }

    //----------------------------------------------------------------------------
    // Name    : getCompareButton
    /**
     * Get the "compare" toolbar button
     * 
     * @return - "compare" button
     **/
    public ToolbarButton getCompareButton()
    {
        return compareButton;
    }

    //----------------------------------------------------------------------------
    // Name    : buildToolBars
    /**
     * Create both toolbars. 
     **/
    @SuppressWarnings("serial")
    private void buildToolBars()
    {
        // Use defaults
        setBorder(BorderFactory.createEmptyBorder());

        // Format toolbars
        leftToolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 0));
        rightToolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 0));

        // Add normal toolbar
        compareButton = new ToolbarButton("Compare", Messages.WaveformDiffToolBarPanel_COMPARE_REPORT) {

            // The tooltip text is fixed regardless of state.
            @Override
            public String getToolTipText()
            {
                return "Compare Report To";
            }
        };
        // Still needed: setToolTipText registers the button with the tooltip manager, and without
        // it the override above is never asked.
        compareButton.setToolTipText("Compare Report To");

        // compareToCombo is assigned after this listener is added. That is fine because the field
        // is read only when the button is clicked.
        compareButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The combo is refilled from the current selection on every click, so it does not
                // go stale after construction.
                compareToCombo.replaceAll(waveformView.getSelectedNames().iterator());
                if (compareToCombo.getItemCount() > 0)
                    compareToCombo.setSelectedIndex(0);
                
                diffPanel.showPanelB(); 
            }
        });
        leftToolBar.add(compareButton);

        rightToolBar.add(new RecordableLabel("Compare to: "));
        // The initial items are the names selected when the toolbar is built.
        compareToCombo = new ResourceComboBox(waveformView.getSelectedNames().iterator(), Messages.WaveformDiffToolBarPanel_COMPARE_TO);
        
        compareToCombo.setPreferredWidth(ComponentUtils.scaleFloat(200.0f));

        rightToolBar.add(compareToCombo);

        // The default constraint is CENTER.
        add(diffPanel);  
    }


    //----------------------------------------------------------------------------
    // Name    : addTimeOffsetControls
    /**
     * Adds controls for time offset to the compare toolbar 
     * 
     * @param showCloseButton
     *            <code>true</code> to show a close button.
     **/
    public void addTimeOffsetControls(boolean showCloseButton)
    {
        timeOffsetPanel = new TextPanel(new FlowLayout(FlowLayout.LEFT, 1, 0));
        rightToolBar.add(timeOffsetPanel);
        
        RecordableLabel timeOffsetLabel = new RecordableLabel("  Time offset: ");
        timeOffsetPanel.add(timeOffsetLabel);
        
        String s = "Time offset";
        timeOffsetSpinner = new FloatSpinner((Resource2) null);
        timeOffsetSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(final ChangeEvent e)
            {
                // Handling is deferred until the current event finishes. ignoreEvents is read when
                // the value changed, not when the deferred task runs.
                final boolean ignore = ignoreEvents;
                SwingUtilities.invokeLater(() -> 
                {
                    if (ignore) return;

                    onTimeOffsetChanged(e);
                });
            }
        });
        
        // Sized for eight-character values.
        timeOffsetSpinner.setColumns2(8);
        timeOffsetPanel.add(timeOffsetSpinner);

        timeOffsetPanel.add(timeUnitCombo);
        timeUnitCombo.setPreferredWidth(ComponentUtils.scaleFloat(55.0f));
        // The default unit is ms. The spinner value is read in whatever unit is selected.
        timeUnitCombo.selectItem("ms");
        
        // Add close button
        if (showCloseButton)
        {
            // A blank label adds a small gap before the close button.
            timeOffsetPanel.add(new JLabel(" "));

            closeButton = new ResourceJButton(Icons.CLOSE.getIcon(), "Close 'Compare To' View", Messages.WaveformDiffToolBarPanel_CLOSE_COMPARE_TO_VIEW);
            closeButton.setPaintFlags(true, true, true);
            closeButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // As with the spinner, the flag is checked synchronously here.
                    if (ignoreEvents) return;

                    onCloseClicked(e);

                }
            });
            timeOffsetPanel.add(closeButton);

        }

    }

    /**
     * Null until addTimeOffsetControls is called.
     */
    public FloatSpinner getTimeOffsetSpinner()
    {
        return timeOffsetSpinner;
    }

    //----------------------------------------------------------------------------
    // Name    : onTimeOffsetChanged
    /**
     * Stub for handling time offset changes.
     **/
    public void onTimeOffsetChanged(ChangeEvent e)
    {
        // Override me
    }
    
    //----------------------------------------------------------------------------
    // Name    : onCloseClicked
    /**
     * Stub for handling close button clicked.
     **/
    public void onCloseClicked(ActionEvent e)
    {
        // Override me
    }

}
