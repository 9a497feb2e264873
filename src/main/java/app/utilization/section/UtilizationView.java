/*
 * Shows one utilization report section either as a table or as the report's text, and picks the
 * table component from the file's kind. Kernel util files get a tree table whose collapse, expand
 * and percentage actions are replayed on every other section of the owning report view. Global
 * util files get a summary panel instead. The text view is built lazily and shared by the text
 * panel and its toolbar. A text toggle stores its state as a preference and pushes it to all
 * sibling sections.
 */
package app.utilization.section;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collection;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.report.actions.AnalyzerPreferences;
import ui.report.actions.ReportActions;
import ui.c.j.e.section.ChartTableSection;
import app.utilization.report.UtilizationReport;
import app.utilization.report.UtilizationReportView;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.navigation.ReportEntry;
import ui.utils.swing.navigation.ReportSectionNode;
import ui.utils.swing.navigation.SectionPanel;
import ui.utils.swing.table.GenericTreeTableView;
import ui.utils.swing.table.render.TableRenderers;
import ui.views.editor.CodeEditorPanel;
import ui.views.utilization.summary.UtilizationPanel;

public class UtilizationView extends ChartTableSection {

  private CodeEditorPanel profileView;  
  private GenericTreeTableView treeTableView;
  private Component component;

  /**
   * ReportSection strips " Utilization" from the display name, so it is appended back for this
   * section's title.
   */
  public UtilizationView(UtilizationReport owner, ReportSection section, ReportSectionNode sectionNode) {
    super(owner, section, sectionNode);
    setDisplayName(section.getDisplayName() + " Utilization" );
  }
  
  /**
   * The chart area is an empty panel; the tree table that getChartPanel returns is built in
   * createTablePanel instead.
   */
  @Override
protected JPanel createChartPanel() {
    return new TextPanel(new BorderLayout()); 
  }

  /**
   * Calls super first, then wires the text toggle and applies the stored preference.
   */
  @Override
  public Component createTextContent() {
    Component c = super.createTextContent();
    bindTextToggle();
    return c;
  }

  /**
   * Returns null when the section has no file name. Otherwise the file's kind picks the table: a
   * GenericTreeTableView for kernel util files, a UtilizationPanel for global util files.
   */
  @Override
  protected JPanel createTablePanel() {
	final TextPanel panel = new TextPanel(new BorderLayout());
    if (!StringUtils2.isNotEmpty(getReportSection().getFileName())) return null; 
    final File util = new File(getReportSection().getFileName());
    if (FileFilters.isKernelUtilFile(util)) {
      component = new GenericTreeTableView(
	                                owner.getReportType(), 
		                            ReportActions.getSessionContext(), 
		                            FileUtils3.pathOf(util)) {
	      @Override
	      protected void handleError(Exception ex) {    	  
	          // Errors raised by the tree table are forwarded so that the owning report's error
	          // flag gets set.
	          UtilizationView.this.onError(ex);
	      }
	      // Collapse, expand and percentage changes are mirrored on the other sections
	      @Override
	      public void onCollapseAll() {
	    	  // Deferred with invokeLater. It skips this section, and also any section whose
	    	  // getChartPanel is null, such as one showing a global UtilizationPanel.
	    	  final UtilizationReportView view = (UtilizationReportView) UtilizationView.this.getOwner().getPresenter();
	    	  Runnable r = () -> {
	    	    Collection<UtilizationView> allSections = view.getSections();
	    	    for (UtilizationView s : allSections) {
	    	      if (s == UtilizationView.this) continue; 
	    	      GenericTreeTableView componentTable = s.getChartPanel();
	    	      if (componentTable == null) continue;
                  TableRenderers.collapseAllTables(componentTable);
	    	    }
	    	  };
	    	  SwingUtilities.invokeLater(r);
	      }
	      @Override
  	      public void onExpandAll() {
	    	// Same pattern as onCollapseAll, but it expands every other section's tree table.
	    	final UtilizationReportView view = (UtilizationReportView) UtilizationView.this.getOwner().getPresenter();
	    	Runnable r = () -> {
              Collection<UtilizationView> allSections = view.getSections();
              for (UtilizationView s : allSections) {
                if (s == UtilizationView.this) continue; 
                GenericTreeTableView componentTable = s.getChartPanel();
                if (componentTable == null) continue;
                TableRenderers.expandAllTables(componentTable);
              }
            };
	        SwingUtilities.invokeLater(r);
	      }
	      @Override
	      protected void onShowPercentage(boolean show) {
	    	// Applies the percentage flag to the other sections' tree tables through
	    	// TableRenderers.applyHierarchyFlag.
	    	final UtilizationReportView view = (UtilizationReportView) UtilizationView.this.getOwner().getPresenter();
	    	Runnable r = () -> {
              Collection<UtilizationView> allSections = view.getSections();
              for (UtilizationView s : allSections) {
                    if (s == UtilizationView.this) continue;	                
                    GenericTreeTableView componentTable = s.getChartPanel();
                    if (componentTable == null) continue;
                    TableRenderers.applyHierarchyFlag(componentTable, show);
                  }
            	};
            SwingUtilities.invokeLater(r);
	      }
      };
      // Stored so that sibling sections can reach it through getChartPanel. It is set only in this
      // kernel branch, so global sections leave it null.
      treeTableView = (GenericTreeTableView) component;
      // getTreeTable may return null, so the report context is pushed only when a tree table
      // exists.
      if (treeTableView.getTreeTable() != null) {
        treeTableView.getTreeTable().setReportContext(userObject, sectionName);
      }
    } else if (FileFilters.isGlobalUtilFile(util)) {
        // The summary panel's table model receives the same report context that the kernel tree
        // table gets.
        component = new UtilizationPanel(util, true, false);
        ((UtilizationPanel)component).getTableModel().setReportContext(userObject, sectionName);
    }
    panel.add(component, BorderLayout.CENTER);
    return panel;
  }
  
  /**
   * Builds the text editor for the section's file through ReportActions. It returns null when the
   * section has no file name.
   */
  private CodeEditorPanel createView() {
    if (!StringUtils2.isNotEmpty(getReportSection().getFileName())) return null; 
    final File util = new File(getReportSection().getFileName()); 
    profileView = ReportActions.newReportView(owner.getReportType(), 
                                                             owner.getReportFile(util));
    return this.profileView;
  }
  
  /**
   * createView runs only while profileView is null, so a section without a file name tries again
   * on each call and gets null each time.
   */
  private CodeEditorPanel getOrCreateView() {
    if (this.profileView == null) this.profileView = createView();
    return this.profileView;
  }

  /**
   * Always returns a panel; the panel stays empty when no editor view could be built.
   */
  @Override
  protected JPanel createTextPanel() {    
    TextPanel panel = new TextPanel(new BorderLayout());
    if (getOrCreateView() != null) {
      panel.add(getOrCreateView().getEditor());
      return panel;
    }
    return panel;
  }
  
  /**
   * Uses the same cached view, so the toolbar belongs to the editor shown in the text panel.
   */
  @Override
  protected ToolBarPanel createTextSection() {
	if (getOrCreateView() != null) return getOrCreateView().getToolbar();
	return null;
  }
  

  public ReportSection getReportSection() {
    return (ReportSection)section;
  }

  @Override
  protected boolean hasContents() {
    return false;
  }

  @Override
  protected boolean hasText() {    
    return section.hasText();
  }

  @Override
  protected boolean hasTable() {    
    return section.hasTable();
  }

  @Override
  protected boolean hasChart() {    
    return section.hasChart();
  }

  @Override
  protected boolean isDefaultView() {    
    return true;
  }
  
  @Override
  protected JPanel createFooterPanel() {
    return null;
  }

  @Override
  public JPanel createHeaderPanel() {
    return null;
  }

  @Override
  protected JPanel createToolbarPanel() {
    return null;
  }
    
  /**
   * Returns the kernel tree table, or null for global sections or before createTablePanel has run.
   */
  protected GenericTreeTableView getChartPanel() {
    return treeTableView;
  }
   
  @Override
  protected ToolBarPanel createChartSection() {
    return null;
  } 
  
  /**
   * Does nothing when the superclass supplies no text toggle. Clicks are handled later on the
   * event thread and ignored while the toggle is not showing.
   */
  private void bindTextToggle() {
    final ResourceToggleButton textToggle = getTextToggle();
    if (textToggle == null) return;
    // Attach actionListener to toggle state
    textToggle.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        if (!textToggle.isShowing()) return;
        Runnable r = () -> onTextToggled(textToggle);
        SwingUtilities.invokeLater(r);
      }
    });     
    
    // Sync toggle state with preference
    boolean isTextAsPref = AnalyzerPreferences.isPreferenceEnabled(
        "FRANK_UTILIZATION_PROFILE_SHOW_AS_TEXT_PREFERENCE", false);    
    // When the stored preference asks for text, the toggle starts selected and the text view is
    // switched on directly. setSelected does not fire action listeners.
    if (isTextAsPref) {
      textToggle.setSelected(true);
      onTextToggleOn(); 
    }
  }
  
  private void onError(final Exception ex) {
    final Runnable r = () -> owner.setError(true);
    SwingUtilities.invokeLater(r);
  }

  /**
   * Saves the new state as the shared preference, then brings every other UtilizationView that has
   * a toggle to the same state. Only toggles that differ are changed, and their onTextToggleOn or
   * onTextToggleOff is called directly. setSelected fires no action event, so the sync does not
   * loop back here.
   */
  private void onTextToggled(final ResourceToggleButton textToggle) {  
    boolean isTextSelected = textToggle.isSelected(); 
    AnalyzerPreferences.setPreferenceEnabled(
        "FRANK_UTILIZATION_PROFILE_SHOW_AS_TEXT_PREFERENCE", isTextSelected);
    // Save preference
    AnalyzerPreferences.saveAndRefresh(false);
    final UtilizationReportView rView = (UtilizationReportView) owner.getPresenter();
    Collection<? extends SectionPanel> secPanels = rView.getSections();
    for (SectionPanel secPanel : secPanels) {
      if (!(secPanel instanceof UtilizationView)) continue;
      UtilizationView utilizationProfile = (UtilizationView)secPanel;
      ResourceToggleButton profToggle = utilizationProfile.getTextToggle();
      if (profToggle == null) continue;
      if (profToggle != textToggle) {
        if (profToggle.isSelected() != textToggle.isSelected()) {
          profToggle.setSelected(isTextSelected);
          if (isTextSelected)
            utilizationProfile.onTextToggleOn();
          else
            utilizationProfile.onTextToggleOff();
        }
      }
    }   
  }

  /**
   * Exposes the ReportSection as the framework's ReportEntry.
   */
  @Override
  public ReportEntry getSection() {
    return getReportSection();
  }

}
