/*
 * Section whose content is one subclass panel from createContentPanel, placed in the center of a
 * BorderLayout wrapper. The base constructor calls createContent, so createContentPanel runs
 * before this subclass's fields are initialized.
 */
package ui.c.j.e.section;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

import ui.waveform.report.ReportBase;
import ui.utils.swing.components.panels.ContentPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.navigation.ReportEntry;

public abstract class SimpleSectionPanel extends SectionPanelBase {

    protected JPanel contentPanel;
    
    private ContentPanel contentWrapper;
    
    public SimpleSectionPanel(
            ReportBase owner, ReportEntry displayName, 
            String name, Object userObject) {
        
        super(owner, displayName, name, userObject);
    }
    
    @Override
    protected ToolBarPanel createToolBar() {
        toolBar = super.createToolBar();

        return toolBar;
    }
    
    @Override
    protected Component createContent() {
        contentWrapper = new ContentPanel();
        contentWrapper.setLayout(new BorderLayout());
        
        // contentPanel has no initializer, so the value set here during the base constructor is
        // kept once that constructor returns.
        contentPanel = createContentPanel();
        
        contentWrapper.add(contentPanel, BorderLayout.CENTER);
        
        return contentWrapper;
    }

    protected abstract JPanel createContentPanel();
    
    protected abstract JPanel createSecondaryPanel();
}
