/*
 * Collects a block design name, a directory choice and a source set, validates the name, and then
 * creates the design in a modal task. The directory combo offers either the project-local option
 * or choosing a location. The source set combo lists the design and simulation file sets, followed
 * by a trailing "create" entry. Picking that entry prompts for a name, which is inserted as a
 * plain String item. On submit, a FileSet selection is used directly. A String selection is
 * treated as a new simulation set, which the task creates and looks up by name before creating the
 * design.
 */
package ui.views.systembuilder;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.bdcmd.BlockDesignCommands;
import ui.bdcmd.DesignActions;
import ui.data.ProductEnvironment;
import ui.data.addr.BlockContainer;
import ui.data.design.FileSet;
import ui.data.design.FileSetType;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.Task;
import ui.frmwork.resource.Resource2;
import ui.frmwork.tcl.TclUtils;
import ui.e.icon.Icons;
import ui.project.ProjectManager;
import ui.resources.PaResource;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ComboBoxUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.designs.MainViewManager;

public class CreateBlockDesignDialog extends StandardDialog2
{
    /**
     * Compared by equals in the task; when it is selected, an empty directory string is passed
     * instead of the label text.
     */
    public static final String LOCAL_DIRECTORY_OPTION = "<Local to Project>";
    private static final String CHOOSE_LOCATION_OPTION = "Choose Location...";
    private ResourceTextField designNameField;
    private MainViewManager owner;
    private ResourceComboBox directoryCombo;
    private ResourceComboBox simulationSetCombo;

    private ProjectManager project;
    /**
     * Filled from the combo in submit, then replaced inside the task when a new simulation set has
     * to be created first.
     */
    private FileSet simulationSet;


    public CreateBlockDesignDialog(Component parent, MainViewManager owner)
    {
        super(parent, "Create Block Design");
        this.owner = owner;
        this.project = owner.getProject();
        init();
    }

    @Override
    protected String getTitleText()
    {
        return "Please specify name of block design.";
    }

    @Override
    protected Component createBodyComponent()
    {
        FormPanel k = createFormPanel();
        int x = 0, y = 0;


        String simulationSetText = "Specify source set";
        String defVal = owner.getProject().getSourceManager().getDefaultBlockDesignName();
        designNameField = k.addTextFieldWithValue(x, y++, "Design name:", defVal,
                PaResource.CreateNewDiagramDialog_DESIGN_NAME, true, true);
        
        // Anonymous ArrayList subclass whose instance initializer adds the two directory options,
        // so the local option comes first.
        ArrayList list = new ArrayList(3)
        {
            {
                add(LOCAL_DIRECTORY_OPTION);
                add(CHOOSE_LOCATION_OPTION);
            }
        };
        directoryCombo = k.addLinkedComboBox(x, y++, "Directory:", 
                PaResource.CreateNewDiagramDialog_DIRECTORY,
                list.iterator(), LOCAL_DIRECTORY_OPTION, this, true);
        
        k.addLabel(x, y, "Specify source set:");
        simulationSetCombo = new SimulationSetComboBox(PaResource.CreateNewDiagramDialog_SPECIFY_SOURCE_SET);
        k.addComponentRow(x + 1, y, simulationSetCombo, true);

        return k;
    }


    @Override
    public String getName()
    {
        // Falls back to "block_design" when called before createBodyComponent has built the name
        // field.
        return (designNameField == null) ? "block_design" : designNameField.getText();
    }

    @Override
    public void submit()
    {
        // Every value the task needs is read from the widgets here, before validation and before
        // the task runs, so the task works from these captured copies.
        final String name = designNameField.getText();
        final String designDirectory = directoryCombo.getSelectedText();
        // The combo holds FileSet objects for existing sets and String items for names typed
        // through the create prompt; each instanceof check picks up one of the two kinds.
        simulationSet = (simulationSetCombo.getSelectedItem() instanceof FileSet)
                ? (FileSet)simulationSetCombo.getSelectedItem() : null;
        final String newSSName = (simulationSetCombo.getSelectedItem() instanceof String)
                ? (String)simulationSetCombo.getSelectedItem() : null;
        // Returning here skips both super.submit and the task, so a rejected name creates nothing.
        if ( !validateInput() )
            return;
        
        super.submit();

        Task task = new Task()
        {
            @Override
            public String getTitle()
            {
                return "Create Block Design";
            }

            @Override
            public String getMessage()
            {
                return "Creating block design...";
            }

            @Override
            public boolean isCancelable()
            {
                return false;
            }


            @Override
            public void execute()
            {
                // The new set must exist before the design is created; it is fetched back by name
                // so that createDesign receives the FileSet object rather than the name.
                if ( newSSName != null ) {
                    DesignActions.createSimFileSet(project, newSSName);
                    simulationSet = project.getSourceManager().getFileSet(newSSName);
                }
                if ( designDirectory.equals(LOCAL_DIRECTORY_OPTION) ) {
                    BlockDesignCommands.createDesign(owner.getProject(), name, "", simulationSet);
                } else {
                    BlockDesignCommands.createDesign(owner.getProject(), name, designDirectory, simulationSet);
                }
            }


            @Override
            public void onComplete(int complete)
            {
            }


            @Override
            public boolean isModal()
            {
                return true;
            }

            @Override
            public boolean showsProgress()
            {
                return false;
            }
        };
        new ProgressDialog(owner.getWindow(), task).start();
    }

    private boolean validateInput()
    {
        // The checks run in order, and the first failure shows its own message and returns false,
        // so later checks never see an input that failed an earlier one.
        String caption = ProductEnvironment.getInstance().getDialogCaption();
        String text = designNameField.getText();
        if ( !StringUtils2.isNotEmpty(text) ) {
            HOptionPane.showTranslated(this,
                    "Please enter a valid name.",
                    caption, JOptionPane.ERROR_MESSAGE);
            return false;
        }

        if ( !StringUtils2.isAscii(text) ) {
            ComponentUtils.showNonAsciiWarning(this, caption, "for the diagram.");
            return false;
            
        }
        
        // A null or empty result from validateName means the name passed; any other text is shown
        // to the user as the error.
        String isValid = BlockContainer.validateName(text);
        if ( isValid != null && isValid.length() > 0 ) {
            HOptionPane.showTranslated(this, 
                    isValid,
                    caption,JOptionPane.ERROR_MESSAGE);
            return false;
        }

        if ( !StringUtils2.isValidName(text, true) ) {
            HOptionPane.showTranslated(this,
                    "Invalid name for diagram",
                    caption, JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Rejects a name that the source manager already reports as an existing block design.
        if ( owner.getProject().getSourceManager().hasBlockDesign(text) ) {
            HOptionPane.showTranslated(this,
                    "A block design named '" + text +
                    "' already exists. Please enter another name.",
                    caption, JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // For names over 25 characters (for example, a 26-character name) the user chooses between
        // Rename (index 0) and Continue (index 1); only response 1 lets validation pass, and any
        // other response returns false.
        if ( text.length() > 25 ) {
            int response = HOptionPane.showOptions(this, 
                    "The BD name you have specified is long. The Windows operating system has a path length limitation. It is recommended you use shorter names to reduce the likelihood of issues.",
                    caption,
                    0,
                    3,
                    new Object[] { "Rename", "Continue" },
                    "Rename");
            if (response != 1) {
                return false;
            }
        }
        
        return true;
    }

    /**
     * Combo of design and simulation file sets plus the trailing create label; the selection
     * handling keeps at most one typed name, placed just before that label.
     */
    private class SimulationSetComboBox extends ResourceComboBox
    {
        private static final String CREATE_SIMULATION_SET_LABEL = "Create Simulation Set...";

        public SimulationSetComboBox(Resource2 r)
        {
            super(r);
            // Without a project, the combo keeps only the setup done by the superclass, and no
            // create entry or listener is added.
            if ( project == null )
                return;

            DefaultComboBoxModel model = new DefaultComboBoxModel();
            Iterator iterator = project.getSourceManager().getFileSets().iterator();
            String str = "";
            while ( iterator.hasNext() ) {
                FileSet next = (FileSet)iterator.next();
                FileSetType type = next.getType();
                // Only design-source and simulation-source sets are offered; every other set type
                // is skipped.
                if ( type.isDesignSource() || type.isSimulationSource() ) {
                    model.addElement(next);
                    if ( next.getName().length() > str.length() )
                        str = next.getName();
                }
            }
            setModel(model);

            // Starts on the active simulation set when one exists; otherwise the first added set
            // stays selected.
            FileSet fileSet = project.getSourceManager().getActiveSimulationSet();
            if ( fileSet != null ) {
                setSelectedItem(fileSet);
            }
            // separates the file sets from the trailing "create" entry
            setRenderer(new ComboBoxUtils.SeparatorCellRenderer(getRenderer())
            {
                @Override
                protected boolean needsSeparator(JList list, Object o, int i)
                {
                    // The check runs at render time, so after the create label has been appended,
                    // the item at count-2 is the last real entry and gets the separator beneath
                    // it.
                    if ( SimulationSetComboBox.this.getItemCount() > 1 )
                        return SimulationSetComboBox.this.getItemAt(SimulationSetComboBox.this.getItemCount() - 2).equals(o);
                    return false;
                }
            });
            addItem(CREATE_SIMULATION_SET_LABEL);

            addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // Any selection of the create label, matched case-insensitively, opens the
                    // name prompt instead of being kept as a choice.
                    if ( getSelectedItem() instanceof String ) {
                        if ( ((String)getSelectedItem()).equalsIgnoreCase(CREATE_SIMULATION_SET_LABEL) )
                            promptSimulationSetName();
                    }
                }
            });

        }

        private void promptSimulationSetName()
        {
            // While the application is busy, no prompt is shown and the selection goes back to the
            // project's current simulation set, if there is one.
            if ( AppEnvironment.warnIfBusy(CreateBlockDesignDialog.this) ) {
                // revert to orig sel
                FileSet fileSet = project.getCurrentSimulationSet();
                if ( fileSet != null )
                    setSelectedItem(fileSet);
                return;
            }

            // invokeLater lets the current action event finish before the modal input dialog
            // opens.
            SwingUtilities.invokeLater(() ->
            {
                Object result = HOptionPane.
                        showInput(CreateBlockDesignDialog.this, "Enter Simulation Set Name",
                                PaResource.CreateNewDiagramDialog_ENTER_SIMULATION_SET_NAME,
                                "Create Simulation Set", -1, null, null,
                                 project.getSourceManager().getDefaultSimulationSetName());
                // Cancelling, or entering only whitespace, moves the selection to index 0 so that
                // the create label does not stay selected.
                if ( (result == null) || (((String)result).trim().length() == 0) ) {
                    // cancel/set to first item
                    setSelectedIndex(0);
                    return;
                }
                String fileSetName = ((String)result).trim();
                FileSet fileSet = project.getSourceManager().getFileSet(fileSetName);
                // An existing name is never added again; after the warning, the selection becomes
                // that set if it is a simulation set or the active one, and otherwise the active
                // simulation set.
                if ( fileSet != null ) {
                    String errString = "File Set: '" + fileSetName + "' is already defined";
                    HOptionPane.showTranslated(CreateBlockDesignDialog.this, errString,
                            "Simulation Set Already Defined", JOptionPane.WARNING_MESSAGE);
                    if ( fileSet.isSimulationSet() || fileSet.equals(project.getSourceManager().getActiveSimulationSet()) ) {
                        setSelectedItem(fileSet);
                    } else {
                        setSelectedItem(project.getSourceManager().getActiveSimulationSet());
                    }
                    return;
                }
                StringBuffer errorMsg = new StringBuffer();
                // checkFileName writes its reason into errorMsg, and the set name is appended
                // after that reason before the warning is shown.
                if ( !TclUtils.checkFileName(fileSetName, errorMsg) ) {
                    errorMsg.append(" '" + fileSetName +
                                    "' is not a valid simulation set name");
                    HOptionPane.showObject(CreateBlockDesignDialog.this, errorMsg, 
                                                      "Invalid Simulation Set Name",
                                                      JOptionPane.WARNING_MESSAGE);
                    setSelectedItem(project.getSourceManager().getActiveSimulationSet());
                    return;
                }
                // Item count-2 sits just before the create label; if it is a String, it is a name
                // typed earlier, so it is removed first. For example, [sources_1, sim_1, "sim_2",
                // create] becomes [sources_1, sim_1, "sim_3", create].
                int idx = getItemCount() - 2;
                if ( getItemAt(idx) instanceof String )
                    removeItemAt(idx);
                insertItemAt(fileSetName, getItemCount() - 1);
                setSelectedItem(fileSetName);
            });
        }

        @Override
        public String getItemText(Object o)
        {
            // Design-source sets are shown under the fixed text "Design Sources"; other items use
            // the superclass text.
            if ( o instanceof FileSet ) {
                FileSet fileSet = (FileSet)o;
                if ( fileSet.getType().isDesignSource() ) {                
                    return "Design Sources";
                }
            } 
            return super.getItemText(o);
        }

        @Override
        public Icons getItemDecoration(Object o)
        {
            if ( o instanceof FileSet ) {
                FileSet fileSet = (FileSet)o;
                // FileSet icons come from the owner's icon provider, which keeps them consistent
                // with the rest of the view.
                return owner.getIconProvider().getFileSetIcon(fileSet);
            }
            // Typed names and the create label get the folder icon.
            return Icons.CLOSED_FOLDER;
        }
    }
}
