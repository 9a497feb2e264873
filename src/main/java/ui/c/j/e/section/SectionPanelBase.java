/*
 * Base for report sections: the constructor stores owner, name and user object, calls the init
 * hook, then hands the component from the subclass's createContent to the titled pane as its
 * content container. titledPane is assigned only in createSectionView, so that method must have
 * run before the constructor's last step. Because createContent is called from this constructor,
 * subclass fields with initializers are not yet set while it runs.
 */
package ui.c.j.e.section;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;

import ui.waveform.report.ReportBase;
import ui.dlg.base.FormPanel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.titled.LabeledPanel;
import ui.utils.swing.components.titled.ScrollPaneWrapper;
import ui.utils.swing.navigation.ReportEntry;
import ui.utils.swing.navigation.SectionPanel;
import ui.utils.swing.textfield.ResourceTextField;

public abstract class SectionPanelBase extends SectionPanel {

    protected LabeledPanel titledPane;
    protected ReportBase owner;
    protected String name;
    protected Object userObject;
    

    public SectionPanelBase(ReportBase owner, ReportEntry displayName) {
        this(owner, displayName, null, null);
    }
    
    public SectionPanelBase(ReportBase owner, ReportEntry displayName, 
            String name, Object userObject
            ) {
        
        super(displayName);
        
        this.owner = owner;
        this.name = name;
        this.userObject = userObject;
        
        // The fields are set first so init and createContent can read them, as ChartTableSection
        // does with userObject.
        init();

        // createContent must return a Container, or the cast fails.
        titledPane.setContentContainer((Container) createContent());
    }
    
    protected void init() { }
    
    @Override
    protected Component createSectionView() {
        // The wrapper names itself after the section; for example, a section named summary gives
        // summary_titledPane.
        titledPane = new ScrollPaneWrapper(displayName, false, false) {
          
            @Override
            public String getName() {
                return SectionPanelBase.this.sectionName + "_titledPane";
            }
        };
        
        return titledPane;
    }
    
    protected ResourceTextField createSection(FormPanel formPanel,
            String label, String value, int row, boolean multiline) {
        
        // Adds a labelled text field at column 0 of the given row and draws it without border or
        // background.
        ResourceTextField view = 
                formPanel.addTextFieldWithLabel(0, row, label, value, multiline);
        view.setBorder(ComponentUtils.createEmptyBorder());
        view.setOpaque(false);
        return view;
    }

    /**
     * Creates a transparent form panel with 3-pixel insets.
     * 
     * @return a transparent form panel with 3-pixel insets
     */
    protected FormPanel createInsetPanel() {
        Insets insets = new Insets(3, 3, 3, 3);
        FormPanel panel = new FormPanel(null, insets);     
        panel.setOpaque(false);
        return panel;
    }
    
    public ReportBase getOwner() {
        return owner;
    }
    
    public void setUserObject(Object obj) {
        userObject = obj;
    }
    
    public Object getUserObject() {
        return userObject;
    }
    
    @Override
    public void cleanup() {
        super.cleanup();
    }
}
