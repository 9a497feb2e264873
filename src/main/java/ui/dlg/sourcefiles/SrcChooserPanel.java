package ui.dlg.sourcefiles;

/**
 * Panel choosing source files to add.
 */
public class SrcChooserPanel extends javax.swing.JPanel {

  /**
   * Task adding the chosen sources.
   */
  public static class AddSourcesTask {
  
  public void run() {
  }
  public void showAddedFilesDialog() {
  }
}

  /**
   * Task checking the chosen sources for conflicts.
   */
  public static class ConflictCheckTask {
  
  public ConflictCheckTask(ui.project.ProjectManager projectManager) {
  }
}

  public void addChangeListener(ui.dlg.sourcefiles.AddSourcesWizard.BlockDesignPage blockDesignPage) {
  }
  public void addChangeListener(ui.dlg.sourcefiles.AddSourcesWizard.DesignSourcesPage designSourcesPage) {
  }
  public void addChangeListener(ui.dlg.sourcefiles.AddSourcesWizard.HardwareSourcesPage hardwareSourcesPage) {
  }
  public void addChangeListener(ui.dlg.sourcefiles.AddSourcesWizard.IpSourcesPage ipSourcesPage) {
  }
  public void addChangeListener(ui.dlg.sourcefiles.AddSourcesWizard.ReconfigSourcesPage reconfigSourcesPage) {
  }
  public void addChangeListener(ui.dlg.sourcefiles.AddSourcesWizard.SimulationSourcesPage simulationSourcesPage) {
  }
  public void addFileNames(java.util.ArrayList arrayList, boolean flag) {
  }
  public boolean checkConflicts(ui.dlg.sourcefiles.AddSourcesWizard addSourcesWizard, boolean flag) {
    return false;
  }
  public void clear() {
  }
  public ui.dlg.sourcefiles.SrcChooserPanel.AddSourcesTask createAddTask(ui.project.ProjectManager projectManager) {
    return null;
  }
  public Object createConfigurableIpTask(ui.views.ProjectDesignWindow projectDesignWindow) {
    return null;
  }
  public ui.frmwork.Task createTask(ui.project.ProjectManager projectManager) {
    return null;
  }
  public Object getAddFileDialog() {
    return null;
  }
  public java.util.List<java.io.File> getDirectories() {
    return null;
  }
  public java.util.ArrayList<java.io.File> getRawFiles() {
    return null;
  }
  public java.util.List<java.io.File> getResolvedFiles(boolean flag) {
    return null;
  }
  public ui.data.design.FileSet getSimulationSet() {
    return null;
  }
  public String getSimulationSetName() {
    return null;
  }
  public int getSourceCount() {
    return 0;
  }
  public ui.dlg.sourcefiles.SourceChooserTable getSourcesTable() {
    return null;
  }
  public Object groupFilesByLibrary() {
    return null;
  }
  public boolean isCopySourcesSelected() {
    return false;
  }
  public int isMakeActiveOk() {
    return 0;
  }
  public boolean isScanIncludeSelected() {
    return false;
  }
  public boolean isSubdirsSelected() {
    return false;
  }
  public void refreshEmptyState() {
  }
  public void removeChangeListener(ui.dlg.sourcefiles.AddSourcesWizard.BlockDesignPage blockDesignPage) {
  }
  public void removeChangeListener(ui.dlg.sourcefiles.AddSourcesWizard.DesignSourcesPage designSourcesPage) {
  }
  public void removeChangeListener(ui.dlg.sourcefiles.AddSourcesWizard.HardwareSourcesPage hardwareSourcesPage) {
  }
  public void removeChangeListener(ui.dlg.sourcefiles.AddSourcesWizard.IpSourcesPage ipSourcesPage) {
  }
  public void removeChangeListener(ui.dlg.sourcefiles.AddSourcesWizard.ReconfigSourcesPage reconfigSourcesPage) {
  }
  public void removeChangeListener(ui.dlg.sourcefiles.AddSourcesWizard.SimulationSourcesPage simulationSourcesPage) {
  }
  public void setCopySourcesSelected(boolean flag) {
  }
  public void setFileNames(java.util.ArrayList arrayList) {
  }
  public void setScanIncludeEnabled(boolean flag) {
  }
  public void updateButtonStates() {
  }
  public Object validateIps(java.awt.Window window, ui.project.ProjectManager projectManager) {
    return null;
  }
  public SrcChooserPanel(java.awt.Dialog dialog, ui.project.ProjectManager projectManager, ui.dlg.sourcefiles.AddSourceType addSourceType) {
  }
  public SrcChooserPanel(ui.dlg.compatible.AddExistingIpDialog addExistingIpDialog, ui.project.ProjectManager projectManager, ui.dlg.sourcefiles.AddSourceType addSourceType) {
  }
  public SrcChooserPanel(ui.dlg.sourcefiles.AddSourcesWizard addSourcesWizard, ui.project.ProjectManager projectManager, ui.dlg.sourcefiles.SourceFileType sourceFileType) {
  }
}
