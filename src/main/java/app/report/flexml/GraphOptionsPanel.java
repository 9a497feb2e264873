/*
 * Builds the graph options side panel: a vertical/horizontal layout radio pair and checkboxes for
 * tensor info and port names, each backed by a boolean preference in ColorScheme. Changing a
 * control stores the preference and then queues a GuiEvent of type 544 with view2 as source and
 * the preference key as object. FlexmlGraphView2 handles that event by calling update() and
 * rebuilding its graph. The values present at construction are kept as defaults and written back
 * by reset(), and a value that does not change raises no event.
 */
package app.report.flexml;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.frmwork.events.GuiEvent;
import ui.report.actions.ReportActions;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.options.OptionsPanel;
import ui.utils.swing.options.OptionsSplitPane;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.dlg.base.FormPanel;

/**
 *
 * Options panel of the Flexml graph view
 *
 */
public class GraphOptionsPanel extends OptionsPanel {
    
    private ResourceRadioButton verticalButton;    
    private ResourceRadioButton horizontalButton;
    private CheckBox tensorInfoBox;
    private CheckBox portNameBox;
        
    /**
     * Source of the preference-change events this panel dispatches, and the host it is built for.
     */
    private final FlexmlGraphView2 view2;
    /**
     * Preference values read at construction; used for the initial radio selection and restored by
     * reset().
     */
    private boolean defaultVerticalLayout;    
    private boolean defaultTensorInfo;
    private boolean defaultPortName;

    /**
     * 
     * Initialise new component instance
     * 
     */
    GraphOptionsPanel(OptionsSplitPane optionsSplitPane, FlexmlGraphView2 view2) {
        super(optionsSplitPane, view2.getPanel().getHost(), "Flexml Graph Options");
        this.view2 = view2;
        // The defaults are read before init() because createLayoutGroup uses
        // defaultVerticalLayout.
        defaultVerticalLayout = isVerticalLayout();
        defaultTensorInfo = isTensorInfoShown();
        defaultPortName = isPortNameShown();
        init();
    }
    
    /**
     * 
     * Initialise component and update its content
     * 
     */
    private void init() {
        // removeAll lets init rebuild from scratch; the options content goes in the center and the
        // header on top.
        removeAll();
        JPanel headerContentPanel = new JPanel(new BorderLayout());
        headerContentPanel.add(createOptionsContent(), BorderLayout.NORTH);
        add(headerContentPanel, BorderLayout.CENTER);
        
        add(createHeader(), BorderLayout.NORTH);
        // Preferred size is 270x300, scaled; the view's options split pane uses a preferred width
        // to place its divider when opening.
        setPreferredSize(ComponentUtils.scaledCopy(new Dimension(270, 300)));
    }
    
    /**
     * 
     * Returns main content panel
     * 
     */
    private JPanel createOptionsContent() {
        // Layout group on row 0, annotation group on row 1.
        int row = 0;
        FormPanel panel = new FormPanel();
        panel.addComponentRow(0, row++, createLayoutGroup(), true);
        panel.addComponentRow(0, row++, createAnnotationGroup(), true);
        return panel;
    }
        
    /**
     * 
     * Returns panel for layout group
     * 
     */
    private FormPanel createLayoutGroup() {
        // The ButtonGroup keeps only one of the two radios selected.
        ButtonGroup buttonGroup = new ButtonGroup();
        List<AbstractButton> buttons = new ArrayList<AbstractButton>();

        FormPanel panel = ComponentUtils.createDefaultLabel("Layout");
                
        String others = "Vertical Layout";
        verticalButton = new ResourceRadioButton("Vertical", buttonGroup, defaultVerticalLayout, (Resource2) null);
        // setAction replaces the button's text with the action's name and routes clicks to
        // setLayout.
        verticalButton.setAction(new LayoutAction(true));
        buttons.add(verticalButton);
        panel.addComponentRow(0, 0, verticalButton, true);
        
        others = "Horizontal Layout";
        horizontalButton = new ResourceRadioButton("Horizontal", buttonGroup, !defaultVerticalLayout, (Resource2) null);
        horizontalButton.setAction(new LayoutAction(false));
        buttons.add(horizontalButton);
        panel.addComponentRow(0, 1, horizontalButton, true);
        
        return panel;
    }
    
    /**
     * 
     * Returns panel for annotation group
     * 
     */
    private FormPanel createAnnotationGroup() {
        FormPanel panel = ComponentUtils.createDefaultLabel("Annotations");
        int row = 0;
        // The checkboxes start from the current preferences, not from the captured defaults.
        tensorInfoBox = panel.addCheckBox(0, row++, "Show Tensor Info",
                isTensorInfoShown(), (Resource2) null, true, true);
        tensorInfoBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setTensorInfoShown(tensorInfoBox.isSelected());
            }
        });
        
        portNameBox = panel.addCheckBox(0, row++, "Show Port Name",
                isPortNameShown(), (Resource2) null, true, true);
        portNameBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setPortNameShown(portNameBox.isSelected());
            }
        });
        return panel;
    }
    
    /**
     * 
     * Retuns true if vertical layout option enabled (default)
     * 
     */
    private boolean isVerticalLayout() {
        // Default is true when the preference has never been stored.
        return ColorScheme.getInstance().getBoolean(
                "FRANK_SHOW_FLEXML_GRAPH_VERTICAL_LAYOUT_PREFERENCE",
                true);
    }
    
    /**
     * 
     * Retuns true if tensor info option enabled (default)
     * 
     */
    private boolean isTensorInfoShown() {
        // Default is true when the preference has never been stored.
        return ColorScheme.getInstance().getBoolean(
                "FRANK_SHOW_FLEXML_GRAPH_TENSOR_INFO_PREFERENCE",
                true);
    }
    
     /**
     * 
     * Retuns true if port name showing option enabled
     * 
     */
    private boolean isPortNameShown() {
        // Default is false when the preference has never been stored.
        return ColorScheme.getInstance().getBoolean(
                "FRANK_SHOW_FLEXML_GRAPH_PORT_NAME_PREFERENCE",
                false);
    }
    
    /**
     * 
     * Set tensor info option
     * 
     */
    private void setTensorInfoShown(boolean value) {

       // For an unchanged value nothing is stored and no event is sent, so the graph is not
       // rebuilt.
       if (isTensorInfoShown() == value) {
            return;
        }
        
        ColorScheme.getInstance().setBoolean("FRANK_SHOW_FLEXML_GRAPH_TENSOR_INFO_PREFERENCE",
                value);
        
        // The event is queued on the Swing event thread, so it is handled after the current action
        // returns; the key as event object tells FlexmlGraphView2 which option changed.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                ReportActions.dispatchEvent( 
                        new GuiEvent(544, view2,
                        "FRANK_SHOW_FLEXML_GRAPH_TENSOR_INFO_PREFERENCE"));
            }
        });
        
    }
    
    /**
     * 
     * Set port name option
     * 
     */
    private void setPortNameShown(boolean value) {

       // Same pattern as setTensorInfoShown: skip an unchanged value, store it, then queue the
       // event with this key.
       if (isPortNameShown() == value) {
            return;
        }
        
        ColorScheme.getInstance().setBoolean("FRANK_SHOW_FLEXML_GRAPH_PORT_NAME_PREFERENCE",
                value);
        
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                ReportActions.dispatchEvent( 
                        new GuiEvent(544, view2,
                        "FRANK_SHOW_FLEXML_GRAPH_PORT_NAME_PREFERENCE"));
            }
        });
        
    }
    
    /**
     * 
     * Set layout option
     * 
     */
    private void setLayout(boolean verticalLayout) {

        // Same pattern: skip an unchanged value, store it, then queue the event with the layout
        // key.
        if (isVerticalLayout() == verticalLayout) {
            return;
        }
        
         ColorScheme.getInstance().setBoolean("FRANK_SHOW_FLEXML_GRAPH_VERTICAL_LAYOUT_PREFERENCE",
             verticalLayout);
        
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                ReportActions.dispatchEvent( 
                        new GuiEvent(544, view2,
                        "FRANK_SHOW_FLEXML_GRAPH_VERTICAL_LAYOUT_PREFERENCE"));
            }
        });
        
    }
    
    /**
     * 
     * Creates header toolbar
     * 
     */
    @Override
    protected ToolBarPanel createLayerView() {
        // Header toolbar titled like the panel, with no background painted; separators are
        // refreshed after setup.
        layerView = new ToolBarPanel("Flexml Graph Options", null, view);
        layerView.setPaintBackground(false);
        layerView.refreshSeparators();
        return layerView;
    }

    /**
     * 
     * Updates controls from the stored preferences
     * 
     */
    public void update() {
        // The view calls this when a preference event arrives, so the controls follow values
        // written by reset() or elsewhere; both radios are set explicitly.
        if ((verticalButton != null) && (this.horizontalButton != null)) {
            verticalButton.setSelected(isVerticalLayout());
            horizontalButton.setSelected(!isVerticalLayout());
        }
        
        if (tensorInfoBox != null) {
            tensorInfoBox.setSelected(isTensorInfoShown());
        }
        
        if (portNameBox != null) {
            portNameBox.setSelected(isPortNameShown());
        }

    }
    
    /**
     * 
     * Restores the initial option values
     * 
     */
    @Override
    protected void reset()
    {
        // Each setter acts only on an option that differs from its default: if only the layout and
        // the port name changed, two events are queued and the view rebuilds twice.
        setLayout(defaultVerticalLayout);
        setTensorInfoShown(defaultTensorInfo);
        setPortNameShown(defaultPortName);
    }
    
    public class LayoutAction extends AbstractAction
    {
        private boolean vertical;
        
        public LayoutAction(boolean vertical)
        {
            this.vertical = vertical;
            // The label serves as the name, action command and tooltip.
            String name = vertical ? "Vertical" : "Horizontal";
            putValue(AbstractAction.NAME, name);
            putValue(AbstractAction.ACTION_COMMAND_KEY, name);
            putValue(AbstractAction.SHORT_DESCRIPTION, name);
        }
        
        @Override
        public void actionPerformed(ActionEvent e)
        {
            // setLayout ignores a click on the orientation that is already active.
            setLayout(vertical);
        }
    }
}
