/*
 * Source chooser used inside ReconfigModuleDialog. It reuses SrcChooserPanel without move actions
 * and supplies its own add menu and file filters. It reports each add, remove or recursion change
 * back to the dialog so the dialog's default button stays in step. When the selected partition
 * definition comes from a block container, the add controls are disabled and the empty state shows
 * a message instead.
 */
package ui.dlg.dfx;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import ui.data.common.TaskStatus;
import ui.data.design.SrcFile;
import ui.data.partition.PartitionDefinition;
import ui.data.partition.PartitionUtils;
import ui.dlg.chooser.FileDialogs;
import ui.dlg.sourcefiles.AddSourceType;
import ui.dlg.sourcefiles.SrcChooserPanel;
import ui.menu.ResourceMenuItem;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.resources.help.Descriptions;
import ui.utils.check.ExtensionFileFilter;
import ui.utils.check.FileFilters;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.layout.VerticalFlowLayout;

class SourceListPanel extends SrcChooserPanel 
{
	/**
	 * Back-reference used to read the gate-level flag and selected definition and to re-check the
	 * default button.
	 */
	final ReconfigModuleDialog dialog;
	
	SourceListPanel(ReconfigModuleDialog r, Dialog aParent, ProjectManager projectManager, AddSourceType aChooserType) {
		super(aParent, projectManager, aChooserType );
		this.dialog = r;
	}
	
	@Override
	protected JPanel createHeader()
    {
		return new JPanel(new VerticalFlowLayout(0));
    }
	
	@Override
	protected boolean hasMoveActions()
	{
		return false;
	}
	
	@Override
	protected void onRecursiveToggled()
	{
		// Recursion changes which files inside directories count, so the dialog re-checks its
		// button.
		dialog.updateAddButtons();
	}
	
	@Override
	protected void onRemove2()
	{
		// Removal can drop the last source, so the button is re-checked after the base removal.
		super.onRemove2();
		dialog.updateAddButtons();
	}
	
	@Override
	protected void addSourceFiles()
	{
        // Filters follow the gate-level flag. For non-synthesized sources whose partition
        // definition source is a checkpoint, only checkpoint files can be picked.
        ArrayList<ExtensionFileFilter> filters = FileFilters.getSourceFilters(dialog.isAlreadySynthesized());

        PartitionDefinition pd = dialog.owner.getProjectManager().getPartitionMgr().findPartitionDef(dialog.partitionDefCombo.getSelectedText());
        if(dialog.isAlreadySynthesized() == false && pd != null)
        {
            SrcFile partSrcFile = PartitionUtils.findSourceFile(pd.getSource(), new TaskStatus(""), false);
            if(partSrcFile != null && partSrcFile.getFileType().isCheckpoint() == true)
            {
                filters = new ArrayList<ExtensionFileFilter>();
                filters.add(FileFilters.getCheckpointFilter());
            }
        }

		String[] names = FileDialogs.selectMultipleFiles(this, "Add Files", filters);
		if (names != null)
		{
			// After a selection, the shared chooser's selected file is reset to an empty path so
			// the next dialog starts without one.
			FileDialogs.getFileChooser().setSelectedFile(new File (""));
		}

		addFiles(names, false);
		updateButtonStates();
        // Directories are not scanned for synthesized sources, so scan-include is switched off
        // again after adding.
        if(dialog.isAlreadySynthesized())
            setScanIncludeEnabled(false);
		// This only enables the button; disabling is left to updateAddButtons.
		if (!dialog.areAddActionsEnabled()  && dialog.hasSourceFiles())
		{
			dialog.enableAddActions();
		}
	}
	
	/**
	 * Menu items for adding files and directories.
	 */
    @Override
    protected ArrayList<ResourceMenuItem> getAddOptions ()
    {
		final ArrayList<ResourceMenuItem> options = new ArrayList<ResourceMenuItem>();

		ResourceMenuItem addFiles = new ResourceMenuItem("Add Files...", Strings2.RMFilesDialog_ADD_HDL_AND_NETLIST_FILES_TO_YOUR_PROJECT);
		addFiles.setMnemonic('A');
		
		// Each call overwrites this shared static hint before the directories item is created.
		Descriptions.addDirectoriesHint = "Add directories containing HDL and Netlist files to your project";
		ResourceMenuItem addDirectories = new ResourceMenuItem("Add Directories...", Strings2.RMFilesDialog_ADD_DIRECTORIES);
		addDirectories.setMnemonic('D');
		
		// Each call builds new items; both are disabled while a block-container definition is
		// selected.
		addFiles.setEnabled(!dialog.isBlockContainer());
		addDirectories.setEnabled(!dialog.isBlockContainer());
		
        addFiles.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void  actionPerformed(java.awt.event.ActionEvent evt)
            {
                JMenuItem menuItem = (JMenuItem)evt.getSource();
            	Cursor crs = menuItem.getCursor();
    			// The wait cursor is shown while the add runs on the event thread and is restored
    			// afterwards.
    			menuItem.setCursor(ComponentUtils.WAIT_CURSOR);
           
                addSourceFiles();

    			menuItem.setCursor(crs);
            }
        });

        addDirectories.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void  actionPerformed(java.awt.event.ActionEvent evt)
            {
                JMenuItem menuItem = (JMenuItem)evt.getSource();
    			Cursor crs = menuItem.getCursor();
    			menuItem.setCursor(ComponentUtils.WAIT_CURSOR);
                
                addSourceDirectories();
                
    			menuItem.setCursor(crs);
            }
        });

		options.add(addFiles);
		options.add(addDirectories);


		return options;
	}
    /**
     * Adds source directories chosen by the user.
     */
	void addSourceDirectories()
	{
		
		String [] selected = FileDialogs.selectFolders((Component)owner, "Add Source Directories", null, null);
        addFiles(selected, false);
		updateButtonStates();
        if(dialog.isAlreadySynthesized())
            setScanIncludeEnabled(false);
        // Same enabling rule as addSourceFiles: only switches the button on once sources are
        // found.
        if (!dialog.areAddActionsEnabled() && dialog.hasSourceFiles())
		{
			dialog.enableAddActions();
		}
	}
	
    @Override
    protected JComponent createEmptyStateContent()
	{
    	// Block-container definitions get an explanatory message instead of the default empty
    	// content.
    	if(dialog.isBlockContainer())
    	{
			final JPanel p = OverlayPanel.createEmptyPanel();
			p.add (OverlayPanel.createTextLabel("Selected Partition Definition is created by Block container, so can not add Reconfigurable Module"));
			return p;
    	}
    	else
    	return super.createEmptyStateContent();
       
	}
	
	@Override
	public void updateButtonStates()
	{
		// Base states are set first, then each add control is overridden by the block-container
		// rule.
		super.updateButtonStates();
		
		getAddButton().setEnabled(!dialog.isBlockContainer());
		for(ResourceMenuItem rmi : getAddOptions())
		{
			rmi.setEnabled(!dialog.isBlockContainer());
		}
		
		for(ResourceJButton rjb : extraButtons)
		{
			rjb.setEnabled(!dialog.isBlockContainer());
		}
	}
}
