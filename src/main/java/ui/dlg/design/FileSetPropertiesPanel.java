/*
 * Property dialog for a FileSet with two items: item 0 is a general form built here and item 1 is
 * built by the base class through createPanel(1). onObjectSet stores the set, makes sure the
 * content exists and fills the general form, whose visible rows depend on the set type: format,
 * target constraint file and the Active box for constraint sets, the top file for design sets, and
 * the blackbox stub box for simulation sets. Selecting item 0 while the base reports changes runs
 * the make-active command, and closing it reloads the form from the set. The blackbox box writes
 * its value through DesignActions as soon as it is clicked.
 */
package ui.dlg.design;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ui.bdcmd.DesignActions;
import ui.data.SelectableObject;
import ui.data.design.DesignGraphManager;
import ui.data.design.FileSet;
import ui.data.design.SrcFile;
import ui.data.netlist.EdifOptions;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;
import ui.views.PropertiesView;
import ui.resources.PAResource;

public class FileSetPropertiesPanel extends PropertyPanelsDialog
{
// ================================================================================================
//
//  fields
//
// -----------------------------------------------
//
//                              Variable Definitions
//
// -----------------------------------------------

    private final static int GENERAL_ITEM = 0;
    /**
     * Item indexes; the item methods below compare against the literals 0 and 1 rather than these
     * constants.
     */
    private final static int DETAIL_ITEM    = 1;
    private final static int ITEM_COUNT = 2;

    private FileSet                         fileSet;    // the file set being shown

    /**
     * Built by buildGeneralPanel from initContent and returned as the panel of item 0.
     */
    private StatisticsTablePanel            generalPanel;
    private ResourceTextField               defaultDirField;
    private ResourceTextField               fileCountField;

    private ResourceTextField               targetConstrsField;
    private JLabel                      targetConstrsLabel;

    private ResourceTextField   topFileField;
    private JLabel          topFileLabel;

    private CheckBox                      activeBox;
    private RecordableLabel       formatLabel;
    private ResourceTextField     formatField;

    private CheckBox   blackboxBox;

// -----------------------------------------------
//
//                            Method Definitions
//
// -----------------------------------------------

    public FileSetPropertiesPanel(ProjectDesignWindow view, Component parent)
    {   super( view, parent );
    }

    /**
     * return the panel of the selected item
     */
    @Override
    public JPanel createItemPanel(int item)
    {   if (item == 0) {
            // Item 0 is served from the prebuilt general panel; other items come from the base
            // class.
            return generalPanel;
        }
        return super.createItemPanel(item);
    }

    /**
     * return the title of the selected item
     */
    @Override
    public String getItemTitle(int item)
    {   if (item == 0) return generalPanel.getName();
        return super.getItemTitle(item);
    }

    /**
     * return the resource label key
     * of the SelectableObject associated with this item selection
     */
    @Override
    public Resource2 getItemLabelKey(int itemNumber)
    {   String label;
        // Item 0 uses the General resource key; the label string is not used for the result.
        if (itemNumber == 0)
        {   label = "General";
            return PAResource.FileSetPropPanels_GENERAL;

        }
        else return super.getItemLabelKey(itemNumber);
    }

    /**
     * return the count of items to be displayed
     * (That is those sub panels to be displayed in the selection list)
     */
    @Override
    public int getItemCount()
    {   return 2;
    }

    /**
     * Name editing is switched off before the base clears the content.
     */
    @Override
    public void clear()
    {   getPropertyPanel().setNameEditable(false);
        super.clear();
    }

    /**
     * Activates the file set when the general panel is selected.
     */
    @Override
    public void onItemSelected(int item )
    {   if (item == 0) activateSelected();
        // Item 0 first runs activateSelected; selecting item 1 while the context is not busy calls
        // onItemClosed(1), which passes straight to the base, before the base selection handling
        // runs for either item.
        if (item == 1 && !context2.isBusy()) {
            onItemClosed(item);
        }

        super.onItemSelected(item);
    }

   /**
    * Runs the make-active command for the file set if the panel has been modified.
    */
    private void activateSelected( )
    {
        // Does nothing unless the base reports a modification; then picks MAKE_ACTIVE_DESIGN for a
        // design set and MAKE_ACTIVE_CNSSET otherwise and runs it only when it is executable.
        // isDesignFileSet asserts a design, constraint or aux constraint set.
        if (isModified()) {
            CommandHandler handler = context2.findCommand(isDesignFileSet() ?
                    CommandId.MAKE_ACTIVE_DESIGN : CommandId.MAKE_ACTIVE_CNSSET);
            assert handler != null;
            if (handler.isExecutable())
            {   handler.execute();
            }
        }
    }



    /**
     * Called when an item has been closed
     */
    @Override
    public void onItemClosed( int itemNumber )
    {   if (itemNumber == 0)
        {   onObjectSet( fileSet );
        }
        // Closing item 0 reloads the form from fileSet, so the checkboxes fall back to the set's
        // stored state.
        super.onItemClosed(itemNumber);
    }

    /**
     * Returns true if the item has been modified
     */
    @Override
    public boolean isItemModified(int item)
    {   if (item == 0) return isGeneralModified();
        return super.isItemModified(item);
    }

    /**
     * True when the Active box or the blackbox box differs from the set's current state.
     */
    private boolean isGeneralModified()
    {   return  ( (isActive(fileSet) != activeBox.isSelected()) ||
                  (blackboxBox.isSelected() != fileSet.isUseBlackboxStub()) );
    }

    @Override
    public void actionPerformed(ActionEvent ae)
    {
        // Reached from the Active box, which registers this panel as its listener, and marks the
        // parent dialog modified.
        notifyParentModified();
    }

    @Override
    public void cleanup()
    {
        super.cleanup();
    }

    @Override
    protected boolean supportsEditing()
    {   return false;
    }

    /**
     * The general form is built before the base panel for item 1 is created.
     */
    @Override
    protected void initContent()
    {   buildGeneralPanel();
        super.createPanel(1);
    }

    protected void buildGeneralPanel()
    {   generalPanel = new StatisticsTablePanel();
        FormPanel form = generalPanel.getTable();
        int row = 0;
        defaultDirField = form.addTextFieldWithLabel( 0, row++, "Default directory: ", "", false );
        fileCountField = form.addTextFieldWithLabel( 0, row++, "File count: ", "", false );

        formatLabel = form.addLabel( 0, row, "Format: ");
        // A null label text here lets the separate label in column 0 be tied to the field with
        // setLabelFor.
        formatField = form.addTextFieldWithLabel(1, row++, (String)null, "", false);
        formatLabel.setLabelFor(formatField);


        targetConstrsLabel = form.addLabel( 0, row, "Target constraint file: ");
        targetConstrsField = form.addTextFieldWithLabel(1, row++, (String)null, "", false );
        targetConstrsLabel.setLabelFor(targetConstrsField);

        topFileLabel = form.addLabel( 0, row, "Top file: ");
        topFileField = form.addTextFieldWithLabel(1, row++, (String)null, "", false );
        topFileLabel.setLabelFor(topFileField);

        activeBox = form.addCheckBox( 0, row++, "Active", false, PAResource.FileSetPropPanels_ACTIVE, true, false );
        activeBox.addActionListener(this);

        // The last row of the form, so row is not advanced.
        blackboxBox = form.addCheckBox( 0, row, "Use auto-generated blackbox stub for top level synthesis", false, PAResource.FileSetPropPanels_USE_AUTO_GENERATED_BLACKBOX_STUB, true, true );

        // The listener below writes the change at once through DesignActions and fires a change
        // notification, without waiting for an apply.
        ActionListener al = new ActionListener()
        {
           @Override
            public void actionPerformed(final ActionEvent e)
           {
               boolean blackbox = blackboxBox.isSelected();
               // project comes from the base class; the change is written directly, without going
               // through apply.
               DesignActions.setUseBlackBoxStub(project, fileSet, blackbox);
               // The anonymous listener itself is passed as the source of the change notification.
               context2.getChangeNotifier().fireChanged(fileSet, this);
           }
        };

        blackboxBox.addActionListener(al);
    }

    @Override
    protected void onObjectSet(final SelectableObject object)
    {
        assert(object instanceof FileSet);
        this.fileSet = (FileSet)object;


        // ensureInitialized runs first so the form fields exist before loadGeneralFields writes
        // into them.
        ensureInitialized();
        loadGeneralFields();
        updatePanelContent(fileSet);
    }

   /**
     * Loads the fields
     */
    protected void loadGeneralFields()
    {   getPropertyPanel().setNameEditable(false);
        // Only design, simulation, constraint, aux constraint and utility sets are expected here.
        assert(fileSet.getFileSetType().isDesignSet()||fileSet.getFileSetType().isSimSet() || fileSet.getFileSetType().isConstrSet() || fileSet.getFileSetType().isAuxConstrSet() || fileSet.getFileSetType().isUtilSet());
        final boolean isDesignFileSet = fileSet.getFileSetType().isDesignSet();
        // True for constraint sets; these rows are hidden for every other type.
        final boolean isSourceFileSet = fileSet.getFileSetType().isConstrSet();
        defaultDirField.setText( fileSet.getDefaultDir() );
        fileCountField.setIntValueFormatted(fileSet.getFileCount(), true);

        formatLabel.setVisible( isSourceFileSet );
        formatField.setVisible( isSourceFileSet );
        // The format text is filled in even when the row is hidden.
        formatField.setText( fileSet.getFormat().name() );

        SrcFile constrsFile = fileSet.getTargetConstrFile();

        targetConstrsLabel.setVisible( isSourceFileSet );
        targetConstrsField.setVisible( isSourceFileSet );
        // With no target constraint file the field is given null.
        targetConstrsField.setText( constrsFile != null ? constrsFile.getName() : null );

        final EdifOptions netlistOptions = fileSet.getNetlistOptions();

        // A design set must carry netlist options, which supply the top file.
        assert(!(isDesignFileSet && netlistOptions == null ));
        topFileLabel.setVisible( isDesignFileSet );
        topFileField.setVisible( isDesignFileSet );
        topFileField.setText( netlistOptions != null ? netlistOptions.getTopFile() : null );

        // Only constraint sets show the Active box, and an already active set gets it disabled, so
        // the box can make a set active but not turn it off.
        activeBox.setVisible(isSourceFileSet);
        activeBox.setSelected( isActive( fileSet ) );
        activeBox.setEnabled(!isActive(fileSet));


        boolean isSimulationFileSet = fileSet.getFileSetType().isSimSet();

        // Shown only for simulation sets.
        blackboxBox.setVisible( isSimulationFileSet );
        // Filled for every set type, so isGeneralModified compares against the stored value even
        // while the box is hidden.
        blackboxBox.setSelected( fileSet.isUseBlackboxStub() );
    }

    /**
     * Tells the panel-content to refresh when presented.
     */
    @Override
    protected void onPanelActivated()
    {   if (panelContainer != null && actionBar != null )
            propertiesPanel.refreshHelper();
    }

// -----------------------------------------------
//
//  Utility methods
//
// -----------------------------------------------

    private boolean isDesignFileSet()
    {   assert (fileSet != null) : "FileSet object is null";
        assert (fileSet.getFileSetType().isDesignSet() || fileSet.getFileSetType().isConstrSet() || fileSet.getFileSetType().isAuxConstrSet());
        return fileSet.getFileSetType().isDesignSet();
    }

    /**
     * True when the set is the project's active design set or active constraint set, both read
     * from project.getDesigns(); project must be set.
     */
    private boolean isActiveFileSet()
    {   assert (fileSet != null) : "FileSet object is null";
        assert (fileSet.getFileSetType().isDesignSet() || fileSet.getFileSetType().isConstrSet() || fileSet.getFileSetType().isAuxConstrSet());
        final DesignGraphManager fileMgr = (project != null)
                ? project.getDesigns()
                : null;
        assert (fileMgr != null) : "FileMgr should never be null here";

        return fileSet.equals(fileMgr.getActiveDesignSet()) || fileSet.equals(fileMgr.getActiveConstrSet());
    }


    /**
     * Unlike isActiveFileSet, the design side compares with project.getActiveDesignSource();
     * project must be non-null, and fileSet is compared for the constraint side.
     */
    private boolean isActive( FileSet fileSet )
    {
        // Compares against the project's active design source and active constraint set.
        return project.getActiveDesignSource().equals(fileSet)
                || fileSet.equals(project.getDesigns().getActiveConstrSet());
    }

    // convenience method
    private PropertiesView getPropertyPanel()
    {
        // The parent is expected to be a PropertiesView; any other parent gives null, which the
        // assertion below rejects.
        final PropertiesView view = (parentComponent instanceof PropertiesView) ?
               (PropertiesView)super.parentComponent : null;
       assert (view != null);

       return view;
    }
}
