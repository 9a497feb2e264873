/*
 * Swing dialog for adding or editing a reconfigurable module. It collects the partition
 * definition, module name, top module name, a gate-level flag, and source files or directories
 * through a SourceListPanel. The default button is enabled only while some allowed source file is
 * found and the chosen partition definition was not created by a block container. The combo, the
 * checkbox and the source panel all call updateAddButtons to re-check this. Allowed extensions
 * come from the source filters for the current gate-level flag, so toggling it changes which files
 * count.
 */
package ui.dlg.dfx;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import ui.data.partition.PartitionDefinition;
import ui.dlg.base.StandardDialog2;
import ui.dlg.sourcefiles.AddSourceType;
import ui.dlg.sourcefiles.SrcChooserPanel;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.check.ExtensionFileFilter;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

public class ReconfigModuleDialog extends StandardDialog2
{ 
	private final boolean newModule;

	/**
	 * Package-visible, like owner, so SourceListPanel can look up the selected partition
	 * definition.
	 */
	ResourceComboBox partitionDefCombo;
	private ResourceTextField moduleNameField;
	private ResourceTextField topModuleField;
	private CheckBox alreadySynthesizedBox;
	private SrcChooserPanel sourceList;
	ProjectDesignWindow owner;
	private ArrayList<PartitionDefItem> partitionDefs;

	/**
	 * Edit mode. The delegated constructor resets the checkbox and top module field, so the
	 * module's values are applied only afterwards. The checkbox listener is installed only in add
	 * mode, so scan-include is turned off here directly for synthesized modules.
	 */
	public ReconfigModuleDialog(ProjectDesignWindow owner, ReconfigModule module, ArrayList<PartitionDefItem> pdefs )
	{
		this(owner, false, module.getName(), module.getPartitionDefName(),  pdefs);
		this.alreadySynthesizedBox.setSelected(module.isAlreadySynthesized());
		this.topModuleField.setText(module.getTopModuleName());
		if(module.isAlreadySynthesized())
			this.sourceList.setScanIncludeEnabled(false);
	}
	public ReconfigModuleDialog(ProjectDesignWindow owner, boolean newModule, String moduleName, String pdefName, ArrayList<PartitionDefItem> partitionDefs ) 
	{
		super(owner.getMainFrame() , newModule == true ? "Add Reconfigurable Module" : "Edit Reconfigurable Module ");
		this.owner = owner;
		this.partitionDefs = partitionDefs;
		this.newModule = newModule;
		
		// The fields set below must exist by now; they are created in createBodyComponent.
		init();
		this.setPreferredSize(ComponentUtils.scaledDimension(700, 500));

		moduleNameField.setText(moduleName);
		partitionDefCombo.setSelectedItem(pdefName);
		alreadySynthesizedBox.setSelected(false);
		topModuleField.setText("");
		// Sets the initial default-button state from the preselected definition and the
		// still-empty source list.
		updateAddButtons();
	}

	@Override
	protected String getTitleText()
	{
		String text = "Add sources to a Reconfigurable Module. ";
		if(this.newModule  == true)
		{
			text = text + "Choose which Partition Definition the module should be associated with and specify a name for the module. ";
		}
		text = text + "A Top Module name is required if the module hierarchy is ambiguous within the set of source files.";
		return text;
	}
	
	@Override
	protected Component createBodyComponent()
	{
		JPanel panel = new JPanel(new MigLayout("fillx", "[pref!][pref!][pref!][pref!][grow, fill]", "" ));

		RecordableLabel l = new RecordableLabel("Partition Definition Name:", null, 10);
		panel.add(l, "growx");
		this.partitionDefCombo= new ResourceComboBox("ParitionDef", Strings2.RMFilesDialog_PARITIONDEF);
		partitionDefCombo.addActionListener(new ActionListener() 
		{
			
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				// The combo can fire while populatePartitionDefs fills it, before sourceList
				// exists; this check skips those events. A block-container definition shows the
				// overlay and blocks adding.
				if (sourceList != null)
				{
					sourceList.refreshEmptyState();
					sourceList.setOverlayVisible(isBlockContainer() || sourceList.getSourcesTable().isEmpty());
					sourceList.updateButtonStates();
					updateAddButtons();
				}
				
			}
		});
		populatePartitionDefs();

		// The partition definition can be chosen only for a new module.
		partitionDefCombo.setEnabled(this.newModule);
		panel.add(partitionDefCombo, "growx");

		l = new RecordableLabel("  ", null, 10);
		panel.add(l, " ");

		l = new RecordableLabel("Top Module Name:", null, 10);
		panel.add(l, "growx");
		
	    topModuleField = new ResourceTextField(Strings2.RMFilesDialog_TOP_MODULE_NAME);
		panel.add(topModuleField, "grow 0, wrap");
		int fieldHeight = (int)topModuleField.getPreferredSize().getHeight();
		topModuleField.setPreferredSize(new Dimension(150, fieldHeight));

		l = new RecordableLabel("Reconfigurable Module Name:", null, 10);
		panel.add(l, "growx");

	    moduleNameField = new ResourceTextField(Strings2.RMFilesDialog_RECONFIGURABLE_MODULE_NAME);
		panel.add(moduleNameField, "growx");
		fieldHeight = (int)moduleNameField.getPreferredSize().getHeight();
		moduleNameField.setPreferredSize(new Dimension(150, fieldHeight));

		l = new RecordableLabel("  ", null, 10);
		panel.add(l, " ");

		this.alreadySynthesizedBox  = new CheckBox("Sources are already synthesized", Strings2.RMFilesDialog_SOURCES_ALREADY_SYNTHESIZED);
		alreadySynthesizedBox.setEnabled(newModule);
		if(newModule)
		{
			alreadySynthesizedBox.addItemListener(new ItemListener()
			{
				@Override
				public void itemStateChanged(ItemEvent e) 
				{
					if(sourceList != null)
					{
						// Checking the box turns scan-include off; unchecking it does not turn it
						// back on.
						if(alreadySynthesizedBox.isSelected())
							sourceList.setScanIncludeEnabled(false);
					}
					// Runs on every toggle because the allowed extensions depend on the flag.
					updateAddButtons();
				}
			});
		}
		panel.add(alreadySynthesizedBox, "grow, wrap, span 2");

		sourceList = new SourceListPanel(this, this, owner.getProjectManager(), AddSourceType.SOURCES);
		panel.add(sourceList, "push, span, growx, growy, wrap");
		
		return panel;
	}
	
	@Override
	public void submit()
	{
		// Each failed check shows an error and returns without calling the base submit.
		if(!StringUtils2.hasText(getModuleName()))
		{
			HOptionPane.showTranslated(this, "Reconfigurable module name is empty. Please provide a valid Name", "Invalid Reconfigurable Module Name", JOptionPane.ERROR_MESSAGE);			
		}
		else
		{
			// Gate-level sources need an explicit top module. An empty field is rejected, but a
			// field holding only spaces passes this check.
			if(this.isAlreadySynthesized() && this.getTopModuleName().isEmpty())
			{
				HOptionPane.showTranslated(this, "Top Module name needs to be specified when 'Gate-Level' is selected", "Invalid Top Module Name", JOptionPane.ERROR_MESSAGE);	
			}
			else
			{
				super.submit();
			}
		}
	}

	/**
	 * Selected files are first filtered by allowed extension. Each listed directory then adds its
	 * matching files: recursively when subdirectories are selected, otherwise only its direct
	 * entries. A directory whose recursive listing throws IOException adds nothing, and one whose
	 * listFiles returns null is skipped. The result is a list, so a file that is both selected and
	 * found in a directory appears twice.
	 */
	public ArrayList<File> getSourceFiles()
	{
		ArrayList<File> rl = new ArrayList<File> ();
		rl.addAll(getFilteredSourceFiles());
		
		String[] extentions = ReconfigModuleDialog.getAllowedExtensions(isAlreadySynthesized());
		for (File f : sourceList.getDirectories())
		{
			if (sourceList.isSubdirsSelected())
			{
				try
				{
					ArrayList<File> fileList = FileUtils3.listFilesRecursive(f, extentions);
					rl.addAll(fileList);
				}
				catch (IOException excp)
				{
				}
			}
			else
			{
				File[] entries = f.listFiles();
				if (entries == null)
					continue;
				for (File entry : entries)
				{
					if (FileUtils3.hasExtension(entry.getName(), extentions))
					{
						rl.add(entry);
					}
				}
			}
		}

		return rl;
	}
	
	/**
	 * Union of the extensions of all source filters for the given mode, deduplicated through a
	 * set, so the order is unspecified.
	 */
	private static String[] getAllowedExtensions(boolean alreadySynthesized) 
	{

		Collection<ExtensionFileFilter> filt = FileFilters.getSourceFilters(alreadySynthesized);

		Set<String> set = new HashSet<String>();
		for(ExtensionFileFilter eff : filt)
		{
			set.addAll(eff.extensionSet());
		}
		String[] extentions = new String[set.size()];
		set.toArray(extentions);
		return extentions;
	}
	
	private Set<File> getFilteredSourceFiles() 
	{
		// The false argument is passed through unchanged; only files whose extension is allowed in
		// the current mode survive the filter.
		ArrayList<File> rs = sourceList.getResolvedFiles(false);

		final String[] extensions = getAllowedExtensions(isAlreadySynthesized());
		
		Set<File> filsd = rs.stream().filter(new Predicate<File>() {
			@Override
			public boolean test(File t) 
			{
				return FileUtils3.hasExtension(t.getName(), extensions);
			}}).collect(Collectors.toSet());
		
		return filsd;
	}

	/**
	 * Looks at the same sources as getSourceFiles but stops at the first match, checking selected
	 * files before directories and building no list.
	 */
	final boolean hasSourceFiles()
	{
		boolean isRecursive = sourceList.isSubdirsSelected();

		// Check for any files selected
		if (!getFilteredSourceFiles().isEmpty())
		{
			return true;
		}

		// look in any of the directories
		String[] extensions = getAllowedExtensions(isAlreadySynthesized());

		boolean hasFiles = false;
		if (isRecursive)
		{
			for (File f : sourceList.getDirectories())
			{

				try
				{
					if (FileUtils3.hasFilesRecursive(f, extensions))
					{
						hasFiles = true;
						break;
					}
				}
				catch (IOException excp)
				{
				}

			}
		}
		else
		{
			for (File f : sourceList.getDirectories())
			{
				File[] entries = f.listFiles();
				if (entries == null)
					continue;
				for (File entry : entries)
				{
					if (FileUtils3.hasExtension(entry.getName(), extensions))
					{
						hasFiles = true;
						// Ends only this directory's scan; the outer loop keeps running, but
						// hasFiles stays true.
						break;
					}
				}
			}
		}
		return hasFiles;
	}
	
	final void updateAddButtons()
	{
		// Both conditions are re-evaluated on each call, so this must run after any change to the
		// sources, the gate-level flag or the selected definition.
		if (hasSourceFiles()  && !isBlockContainer())
		{
			enableAddActions();
		}
		else
		{
			disableAddActions();
		}
	}
	
	public String getPartitionDefName()
	{
		return this.partitionDefCombo.getSelectedText();
	}
	public String getModuleName()
	{
		return this.moduleNameField.getText();
	}

	public String getTopModuleName()
	{
		return this.topModuleField.getText();
	}

	public boolean isAlreadySynthesized()
	{
		return this.alreadySynthesizedBox.isSelected();
	}
	
	public void addFiles(Collection<File> list)
	{
		ArrayList<String> flist = new ArrayList<String>();
		for(File f : list)
		{
			flist.add(f.getAbsolutePath());
		}
		sourceList.addFileNames(flist, false);
		updateAddButtons();
	}
	
	public void populatePartitionDefs()
	{
		for(PartitionDefItem pdi : this.partitionDefs)
		{
			partitionDefCombo.addItem(pdi.getName());			
		}
		partitionDefCombo.setSelectedItem(0);

	}
	
	final boolean isBlockContainer()
	{
		// A name the partition manager does not find counts as not a block container.
		final PartitionDefinition pars = owner.getProjectManager().getPartitionMgr().findPartitionDef(partitionDefCombo.getSelectedText() );
		if(pars != null)
			return pars.isFromBlockContainer();
		return false;
		
	}
	
	public boolean canAddDirectories() 
    {
			// Directories can be added only for non-synthesized sources with scan-include
			// selected.
			return !isAlreadySynthesized() && sourceList.isScanIncludeSelected();
    }

	public boolean isRecursive() 
    {
        return sourceList.isSubdirsSelected();
    }
    
    public boolean hasSourceFilter()
    {
        return sourceList.isCopySourcesSelected();
    }

	private void disableAddActions()
	{
		getDefaultButton2().setEnabled(false);
	}

	final void enableAddActions()
	{
		getDefaultButton2().setEnabled(true);
	}

	final boolean areAddActionsEnabled()
	{
		return getDefaultButton2().isEnabled();
	}
}
