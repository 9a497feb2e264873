package ui.dlg.sourcefiles;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import ui.data.common.filter.NameIterator;
import ui.data.design.ConflictSet;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.FormPanel;
import ui.resources.Strings2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterlist.FilterableList;
import ui.utils.swing.label.MultilineBindingLabel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.wrap.ScrollPane;
import ui.resources.help.Descriptions;

/**
 * The SourceConflictDialog is used to display a dialog asking the user if they would like to overwrite
 * the files in their project that have the same name as the files in the list that is being added to the project.
 */
public class SourceConflictDialog extends BaseDialog
{
    // Private data
    private static final String TITLE = "Import Source Conflicts";
    private ConflictSet sources;
    private ResourceRadioButton overwriteOption;
    
    /**
     * Constructor that specifies the parent dialog of this dialog and the set of conflicts.
     * Passes 2 (overwrite / don't overwrite options) as the options type.
     * @param parent - The parent dialog of this dialog.
     * @param sourceSet - The source filenames that will conflict with existing files in the project.
     */
    public SourceConflictDialog(final Dialog parent, final ConflictSet sourceSet)
    {
        // The two-argument constructors default to the overwrite / don't overwrite layout.
        this(parent, sourceSet, 2);
    }
    
    /**
     * Constructor that specifies the parent dialog of this dialog, the set of conflicts and the type of options.
     * @param parent - The parent dialog of this dialog.
     * @param sourceSet - The source filenames that will conflict with existing files in the project.
     * @param optionsType - The type of options to display (0 for yes/no, 2 for overwrite / don't overwrite).
     */
    public SourceConflictDialog(final Dialog parent, final ConflictSet sourceSet, final int optionsType)
    {
        super(parent, TITLE);
        this.sources = sourceSet;
        initLayout(optionsType);
    }
    
    /**
     * Constructor that specifies the parent component of this dialog and the set of conflicts.
     * Passes 2 (overwrite / don't overwrite options) as the options type.
     * @param host - The parent component of this dialog.
     * @param sourceSet - The source filenames that will conflict with existing files in the project.
     */
    public SourceConflictDialog(final Component host, final ConflictSet sourceSet)
    {
        this(host, sourceSet, 2);
    }
    
    /**
     * Constructor that specifies the parent component of this dialog, the set of conflicts and the type of options.
     * @param host - The parent component of this dialog.
     * @param sourceSet - The source filenames that will conflict with existing files in the project.
     * @param optionsType - The type of options to display (0 for yes/no, 2 for overwrite / don't overwrite).
     */
    public SourceConflictDialog(final Component host, final ConflictSet sourceSet, final int optionsType)
    {
        super(host, TITLE);
        this.sources = sourceSet;
        initLayout(optionsType);
    }
    
    /**
     * Initializes the layout of the dialog.
     * @param optionsType - The type of options to display for this dialog (0 for yes/no, 2 for overwrite / don't overwrite).
     */
    private void initLayout(final int optionsType)
    {      
        final JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(buildDescriptionPanel(optionsType), BorderLayout.CENTER);
        mainPanel.add(buildChoicePanel(optionsType), BorderLayout.SOUTH);
        
        final JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.add(mainPanel, BorderLayout.NORTH);
        contentPanel.add(buildButtonPanel(), BorderLayout.SOUTH);

        // The radio form and its titled border need more height than the single question label, so
        // the height is 270 rather than 220, both scaled.
        if (optionsType == 2) 
        	contentPanel.setPreferredSize(ComponentUtils.scaledDimension(400, 270));
        else 
        	contentPanel.setPreferredSize(ComponentUtils.scaledDimension(400,220));

        this.setContentPane(contentPanel);
        
        // In the yes/no layout the standard buttons are relabelled to answer the question in the
        // choice panel. No radio button exists there, so submit treats confirming as overwrite.
        if (optionsType == 0)
        {
            getDefaultButton2().setText("Yes", Strings2.SrcConflictDialog_YES);
            getDismissButton().setText("No", Strings2.SrcConflictDialog_NO);
        }
    }
    
    /** 
     * Builds the panel where the user's choices are displayed according to the type of options being displayed.
     * @param optionsType - The type of options being displayed (0 for yes/no, 2 for overwrite / don't overwrite).
     */
    private JPanel buildChoicePanel(final int optionsType)
    {
    	// Only 0 and 2 build a panel. Any other value leaves choicePanel null.
    	JPanel choicePanel = null;
    	if (optionsType == 2)
    	{
	    	// provide overwrite and don't overwrite options for the user
	    	final FormPanel fp = new FormPanel();
	    	fp.setBorder(new TitledBorder2("What do you want to do?"));
	    	
	    	final ButtonGroup bg = new ButtonGroup();
	        // Each nextDescription assignment comes just before the control it belongs to. Keep
	        // every pair together when reordering or adding options.
	        Descriptions.nextDescription = "Import all sources and overwrite conflicting files";
	    	// overwriteOption is only assigned in layout 2. submit depends on it staying null in
	    	// every other layout.
	    	overwriteOption = fp.addRadioButton(0, 0, "Overwrite existing files", Strings2.SrcConflictDialog_OVERWRITE_EXISTING_FILES, bg, true, true, true);
	    	Descriptions.nextDescription = "Import only sources that do not conflict with existing files";
	    	fp.addRadioButton(0, 1, "Don't overwrite existing files", Strings2.SrcConflictDialog_DONT_OVERWRITE_EXISTING_FILES, bg, true, false, true);
	    	choicePanel = fp;
    	}
    	else if (optionsType == 0)
    	{
    		// provide yes and no options for the user
    		final JPanel jp = new JPanel(new FlowLayout(FlowLayout.CENTER));
    		jp.add(new RecordableLabel("<html><br>Would you like to overwrite the existing files?"));
    		choicePanel = jp;
    	}
    	
        return choicePanel;
    }
    
    /** 
     * Builds the panel where the description is displayed according to the type of options being displayed.
     * @param optionsType - The type of options being displayed (0 for yes/no, 2 for overwrite / don't overwrite).
     */
    private JPanel buildDescriptionPanel(final int optionsType)
    {  
    	JPanel descriptionPanel = new TextPanel(new BorderLayout());
    	descriptionPanel.setBorder(new TitledBorder2("Description"));
    	
    	// Create the label that displays the description
    	String descriptionStr = null;
    	Strings2 stringRsrc = null;
    	// Layout 2 puts the overwrite question in the description. The yes/no layout asks it in
    	// the choice panel label instead.
    	if (optionsType == 2)
    	{
    		descriptionStr = "One or more source files or folders that you are attempting to copy to your project directory will conflict with existing sources in your project. Would you like to overwrite these existing files?";
    		stringRsrc = Strings2.SrcConflictDialog_ONE_OR_MORE_SOURCE_FILES_OR_FOLDERS_THAT;
    	}
    	else
    	{
    		descriptionStr = "One or more source files or folders that you are attempting to copy to your project directory will conflict with existing sources in your project.";
    		stringRsrc = Strings2.SrcConflictDialog_ONE_OR_MORE_SOURCE_FILES_OR_FOLDERS_THAT;
    	}
    	descriptionPanel.add(new MultilineBindingLabel(descriptionStr), BorderLayout.NORTH);
    	
    	// Create the view conflicts button
    	final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        Descriptions.nextDescription = "View a list of conflicting files";
    	final ResourceJButton viewButton = new ResourceJButton("View Conflicts...", Strings2.SrcConflictDialog_VIEW_CONFLICTS);
    	
    	viewButton.addActionListener(new ActionListener() 
    	{
    		@Override
            public void actionPerformed(ActionEvent ae) 
            {
    			// The new ArrayList where we will add the element names from the iterator of the set 
    			final ArrayList<String> namesList = new ArrayList<String>();
    			
    			// Populates the list with the names as the set is being iterated through
    			for (NameIterator i = sources.getConflictNames(); i.hasNext();)
    			{	
    				namesList.add(i.nextName());
    			}
    			
    			// Create a new conflict list dialog
    			final ConflictListDialog dialog = new ConflictListDialog(SourceConflictDialog.this, namesList);
    			dialog.showCentered();
    		}
    	});
    	buttonPanel.add(viewButton);
    	descriptionPanel.add(buttonPanel, BorderLayout.SOUTH);
    	
    	return descriptionPanel;
    }
    
    /** 
     * Sets whether existing files are overwritten depending on the option 
     * that the user selected from the radio buttons and then submits the dialog.
     */
    @Override
    public void submit()
    {
    	// Set the property according to what the user wanted to do
    	if (overwriteOption == null)
    	{
    		sources.setOverwriteExisting(true);
    	}
    	else
    	{
    		// In layout 2 the flag follows the selected button, so choosing "Don't overwrite"
    		// stores false.
    		sources.setOverwriteExisting(overwriteOption.isSelected());
    	}
        // The flag is stored before the base submit runs, so it is already set once the dialog is
        // submitted.
        super.submit();
    }
    
    /**
     * Shows the conflicting names in a filterable list. OK simply submits, and nothing is changed.
     */
    public static class ConflictListDialog extends BaseDialog
    {
    	// Private data
    	private static final String TITLE = "Import Conflicts";
    	private FilterableList conflictList;
    	
    	public ConflictListDialog(final Dialog parent, final Collection<String> conflictsList)
        {
            super(parent, TITLE);
            
            // conflictList must exist before the scroll pane wraps it, so this call has to stay
            // first.
            populateList(conflictsList);
            
            // Now add a scroll pane containing this list to a panel
            final JScrollPane listArea = new ScrollPane(conflictList);
            listArea.setBorder(new TitledBorder2("Conflicting Files"));
            
            final JPanel mainPanel = new JPanel(new BorderLayout());
            mainPanel.add(listArea, BorderLayout.CENTER);
            
            final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
            final ResourceJButton okButton = new ResourceJButton("OK", Strings2.SrcConflictDialog_OK);
            okButton.setDefaultCapable(true);
            buttonPanel.add(okButton);
            
            // As the root pane's default button, OK also fires when Enter is pressed.
            this.getRootPane().setDefaultButton(okButton);
            
            // Add a listener for the ok button
            okButton.addActionListener(new ActionListener()
            {
            	@Override
                public void actionPerformed(ActionEvent ae)
            	{
            		submit();
            	}
            });
            mainPanel.setPreferredSize(ComponentUtils.scaledDimension(500,300));
            mainPanel.add(buttonPanel, BorderLayout.SOUTH);
            this.setContentPane(mainPanel);
        }
    	
    	private void populateList(final Collection<String> names)
    	{
    		// Create an empty list model
            final DefaultListModel listModel = new DefaultListModel();

            // Add an entry for each line in the collection passed into this method
            for (String name : names)
            {
            	// Names appear in the collection's iteration order, and duplicates are kept.
            	listModel.addElement(name);
            }

            // Create a filterable list based on the list model that was just created
            final String defaultListName = "Src Conflict List";
            conflictList = new FilterableList(listModel, Strings2.SrcConflictDialog_SRC_CONFLICT_LIST);
    	}
    }
}
