/*
 * Exports chosen Pblocks from a floorplan design to a directory. The list of Pblocks starts as a
 * copy of the caller's list without the root Pblock and is replaced from an embedded chooser
 * whenever its items change. A file-types panel selects netlist, constraints and all-placement
 * output. On submit, the selection is validated, the directory is checked, and a ProgressDialog
 * runs a task that passes the flags and the list to DialogService.exportCells, hiding the dialog
 * unless the task failed.
 */
package ui.dlg.pblock;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import ui.bdcmd.DialogService;
import ui.data.FloorplanDesign;
import ui.data.common.TaskStatus;
import ui.data.design.FileSet;
import ui.data.floorplan.pblock.Pblock;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.instterm.AbstractItemDialog;
import ui.dlg.instterm.FileTypesPanel;
import ui.utils.check.FileUtils3;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.views.FloorplanView;
import ui.views.messages.MessageDialogBase;
import ui.resources.PAResource;

@SuppressWarnings("serial")
public class ExportPblocksDialog extends StandardDialog2
{
  protected FloorplanDesign design;
  private AddPblocksDialog pblockChooser;
  private ArrayList<Pblock> pblocksToExport;
  private FloorplanView projectView;
  private FilePathField directoryField;
  private FileTypesPanel fileTypeChooser;
  private String exportDirectory;
  
  public ExportPblocksDialog(FloorplanView projectView, ArrayList<Pblock> pblocks )
  {
    super( projectView.getWindow(), "Export Pblocks" );
    design = projectView.getFloorplanData();
    this.projectView = projectView;
    // A new list, so removing the root below does not touch the caller's list; a null argument
    // gives an empty list.
    pblocksToExport = new ArrayList<Pblock>();
    if( pblocks != null )
      pblocksToExport.addAll( pblocks );

    // The root Pblock is taken out so it is neither offered in the chooser nor exported.
    pblocksToExport.remove( design.getRootPBlock() );
    this.setPreferredWidth( ComponentUtils.scaleFloat( 425.0F ) );
    init();
  }

  @Override
  protected String getTitleText()
  {
    return "Select Pblocks and configure file types to export.";
  }

  @Override
  protected Component createBodyComponent()
  {
    FormPanel form = createFormPanel();
    int col = 0;
    int row = 0;

    // The directory field starts at the design's own directory.
    String directory = design.getDesign().getDirectoryPath();
    JLabel directoryLabel = form.addLabel( col, row, "Directory name: " );
    directoryField = new FilePathField( this, "Select export directory", 
        directory, true, true, PAResource.ExportPblocksDialog_SELECT_EXPORT_DIRECTORY );
    directoryField.setNormalizedPath( directory );
    form.addComponentRow( col+1, row, directoryField, true );
    directoryLabel.setLabelFor( directoryField.getEditor() );
    directoryLabel.setDisplayedMnemonic( 'D' );
    row++;
    
    // Whether the timing flow uses UCF constraints is passed to the file-types panel when it is
    // built.
    FileSet.ConstraintsType constraintsType = design.getProject().getTimingFlow().getConstraintsType();
    boolean isUcf = FileSet.ConstraintsType.UCF.equals( constraintsType );
    fileTypeChooser = new FileTypesPanel( isUcf, true);

    form.addComponentRow( col, row, fileTypeChooser, true );

    addPblockChooser( form );
    
    NoOpActionListener dummy = new NoOpActionListener();
    fileTypeChooser.netlistCheckBox.addActionListener( dummy );
    fileTypeChooser.constraintsCheckBox.addActionListener( dummy );

    return form;
  }

  private static class NoOpActionListener implements ActionListener
  {
    @Override
    public void actionPerformed( ActionEvent e )
    {
    }
  }
  protected void addPblockChooser( FormPanel form )
  {
    String pageTitle = "Pblock Chooser";

    pblockChooser = new AddPblocksDialog( this, projectView, pblocksToExport, 
        false, PAResource.ExportPblocksDialog_PBLOCK_CHOOSER );
    pblockChooser.setChangeListener( new AbstractItemDialog.ItemsChangeListener()
    {
      @Override
      public void onItemsChanged()
      {
        // Replaces the list with a fresh copy on every change, so validation and the export task
        // see the chooser's latest items.
        pblocksToExport = new ArrayList<Pblock>( pblockChooser.getItems() );
      }
    } );
    form.addComponent( pblockChooser );


  }
  
  /**
   * Returns null if the field fails validation or the path has non-ASCII characters, showing a
   * warning in the second case. foundError is true while the directory is still usable.
   */
  protected String chooseDirectory()
  {
    String directory = directoryField.getValidatedText( true );
    boolean foundError = directory != null;
    if( foundError )
    {
      // Found okay name.  Now check for invalid characters in filename.
      if( !FileUtils3.isAscii( directory ) )
      {
        ComponentUtils.showNonAsciiWarning( this, this.getTitle(), 
            "in directoy name" );
        directory = null;
        foundError = false;
      }
    }
    if( foundError ) design.setCellName( directory );
    return directory;
  }
  
  /**
   * Both the message and the result depend on two conditions; e.g. nothing selected at all gives
   * "No file types or Pblocks are selected.", while only missing Pblocks gives "No Pblocks are
   * selected." The all-placement box is not part of this check.
   */
  protected boolean validateFileSelection()
  {
    boolean noFileTypeSelected = !fileTypeChooser.netlistCheckBox.isSelected() && 
                          !fileTypeChooser.constraintsCheckBox.isSelected();
    boolean noPblockSelected = pblocksToExport.size() == 0;
    String s = "No";
    String plural_filetypes = " file types";
    String plural_pblocks = " Pblocks";
    String plural_areSelected = " are selected.";
    if( noFileTypeSelected )
    {
      s += plural_filetypes;
      if( noPblockSelected )
        s += " or" + plural_pblocks;
    }
    else if( noPblockSelected )
      s += plural_pblocks;
    
    s += plural_areSelected;

    boolean valid = noFileTypeSelected || noPblockSelected ? false : true;
    if( !valid )
      HOptionPane.showTranslated( this, s, AppEnvironment.getProductName(), 
          JOptionPane.ERROR_MESSAGE );
    return valid;
  }
       
  /**
   * The selection is validated before the directory, so an empty selection never reaches the
   * directory warning. The directory goes into a field because the task reads it later on its own.
   */
  @Override
  public void submit()
  {
    if (validateFileSelection())
    {
      exportDirectory =  chooseDirectory();

      if (exportDirectory == null)
        return;
      
      ExportFloorplanTask task = new ExportFloorplanTask();
      ProgressDialog dialog = new ProgressDialog( this, task );
      dialog.start();
    }
  }
  
  private class ExportFloorplanTask extends MessageDialogBase
  {
    @Override
    public String getTitle()
    {
      return "Export Floorplan";
    }

    @Override
    public String getStatusText()
    {
      return "Exporting floorplan";
    }

    @Override
    public boolean isCancelable()
    {
      return false;
    }
    
    /**
     * The check boxes are read when the task runs, not when it is created.
     */
    @Override
    public void runPlacement()
    {
      boolean shouldExportNetlist = fileTypeChooser.netlistCheckBox.isSelected();
      boolean shouldExportConstraints = fileTypeChooser.constraintsCheckBox.isSelected();
      boolean shouldExportAllPlacement = fileTypeChooser.allPlacementCheckBox.isSelected();

      ArrayList<Pblock> pblockSelect = getSelectedPblocks();
      
      DialogService.exportCells( design, 1, exportDirectory, 
          pblockSelect, null, shouldExportNetlist, shouldExportConstraints, 
          shouldExportAllPlacement, true );

    }

    @Override
    public void finish( int result )
    {
      // Hides the dialog for any result other than failure, so after a failure the user can change
      // settings and submit again.
      if( result != TaskStatus.STATUS_FAILED )
      {
        hide2();
      }
    }
  }

  /**
   * Returns the dialog's current list itself, the same one the chooser listener last replaced.
   */
  protected ArrayList<Pblock> getSelectedPblocks()
  {
    return pblocksToExport;
  }

}
