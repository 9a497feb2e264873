/*
 * Editable copy of one reconfigurable module. It holds the name, top module and source file list
 * that a dialog can change, plus view flags, and tracks whether the module is new, modified or
 * unmodified. A module built from a PartitionModule keeps that source and a snapshot of its files,
 * and updateState compares the current values against them after each top-module or file change. A
 * module built from plain values starts NEW, has no source partition, and stays NEW because every
 * comparison skips new modules.
 */
package ui.dlg.dfx;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.design.FileSet;
import ui.data.partition.PartitionModule;
import ui.dlg.dfx.ModuleStates.ChangeState;

public class ReconfigModule implements SelectableObject 
{
	private String m_name;
	private ChangeState state;
	/**
	 * Working copy of the module's files; getSourceFiles returns this list itself, not a copy.
	 */
	private List<File> sourceFiles = new ArrayList<File>();
	private FileSet sourceDesign;
	
	// Files of the source file set when the module was loaded
	private List<File> originalSourceFiles = null;
	
	/**
	 * Null for modules built from plain values; isTopModuleChanged, isNameChanged and updateState
	 * only read it when the module is not new.
	 */
	private PartitionModule sourcePartition;
	
	private boolean alreadySynthesized = false;
	
	private String partitionDefName;

	private String topModuleName;

	private boolean expanded = false;

	private boolean dirty = false;

	private boolean locked = false;
	
	private boolean fromPartition = false;
	
	private boolean readOnly = false;

	public ReconfigModule(PartitionModule sourcePartition)
	{
		this(sourcePartition, ChangeState.UNMODIFIED);
	}

	public ReconfigModule(
			PartitionModule sourcePartition, 
			ChangeState state)
	{
		this.sourcePartition = sourcePartition;

		this.state = state;
		this.m_name = sourcePartition.getName();
		this.partitionDefName = sourcePartition.getPartitionDefinition().getName();
		this.sourceDesign = sourcePartition.getFileSet();
		
		// Starts empty rather than null when the partition has no file set, so the size check in
		// updateState still works.
		this.originalSourceFiles = new ArrayList<>();
		if(sourcePartition.getFileSet() != null)
		{
			sourceFiles.addAll(sourcePartition.getFileSet().getSourceFiles());			
			this.originalSourceFiles.addAll(sourcePartition.getFileSet().getSourceFiles());
		}
		

		alreadySynthesized = sourcePartition.isSynthesized();
		this.topModuleName = sourcePartition.getTopModuleName();
	}
	
	/**
	 * Builds a module the user adds. sourcePartition, sourceDesign and originalSourceFiles stay
	 * null, which works only because every method that reads them checks isNew first.
	 */
	public ReconfigModule(
			String name,
			String partitionDefName,
			boolean alreadySynthesized,
			String topModule)
	{
		this.m_name = name;

		this.partitionDefName = partitionDefName;
		this.state = ChangeState.NEW;
		this.alreadySynthesized = alreadySynthesized;
		this.topModuleName = topModule;
	}

	@Override
	public String getName()
	{
		return this.m_name;
	}
	
	public String getPartitionDefName()
	{
		return this.partitionDefName;
	}
	
	public boolean isAlreadySynthesized()
	{
		return this.alreadySynthesized;
	}

	public String getTopModuleName() 
	{
		return this.topModuleName;
	}

	public void setDirty(boolean dirty) 
	{
		this.dirty = dirty;
	}
	
	public boolean isDirty()
	{
		return this.dirty;
	}

	/**
	 * For a removed module: whether its files move to the design hierarchy. ConfigurationList's
	 * removeModule keeps that choice in the dirty flag.
	 */
	public boolean getRemovalOption()
	{
		return this.dirty;
	}

	/**
	 * A NEW module is never changed here. Otherwise a different top module marks it MODIFIED.
	 * Failing that, a file count different from the snapshot marks it MODIFIED. Failing that, any
	 * file still in the source file set but missing from the working list marks it MODIFIED.
	 * Example: snapshot [a.v, b.v] and working list [a.v, c.v] have equal counts, but b.v is
	 * missing, so the result is MODIFIED. With no source file set and equal counts, the module is
	 * UNMODIFIED.
	 */
	public void updateState()
	{
		if(this.state != ChangeState.NEW)
		{
			boolean isChanged = !this.sourcePartition.getTopModuleName().equals(this.topModuleName);

			if(!isChanged)
			{
			
				if(sourceFiles.size() != this.originalSourceFiles.size())
				{
					isChanged = true;
				}
				else
				{
					ArrayList<File> exDiff = new ArrayList<File>();
					if(this.sourceDesign != null)
					{
						exDiff.addAll(this.sourceDesign.getSourceFiles());
						exDiff.removeAll(sourceFiles);
						if(exDiff.size() != 0)
						{
							isChanged = true;						
						}
					}
				}
			}
			this.state = isChanged ? ChangeState.MODIFIED : ChangeState.UNMODIFIED;
		}
	}
	
	public boolean isNew()
	{
		return this.state == ChangeState.NEW;
	}
	
	public boolean isModified()
	{
		return this.state == ChangeState.MODIFIED;
	}

	/**
	 * Renaming does not run updateState; a rename is reported only through isNameChanged.
	 */
	public void setName(String name) 
	{
		this.m_name = name;
	}

	public void setTopModuleName(String topModuleName) 
	{
		this.topModuleName = topModuleName;
		// Re-evaluated on every set, so restoring the original top module can bring the module
		// back to UNMODIFIED.
		updateState();
	}
	
	public boolean isTopModuleChanged()
	{
		return !isNew() && !this.sourcePartition.getTopModuleName().equals(this.topModuleName);
	}
	
	public PartitionModule getSourcePartition()
	{
		return this.sourcePartition;
	}

	/**
	 * Compares by size and membership, so a reordered list counts as no change. Only a real change
	 * replaces the working list with the given elements and runs updateState.
	 */
	public void setSourceFiles(List<File> files)
	{
		boolean isChanged = false;
		if(sourceFiles.size() == files.size())
		{
			for(File f : files)
			{
				if(!sourceFiles.contains(f))
				{
					isChanged = true;
					break;
				}
			}
		}
		else
		{
			isChanged = true;
		}
		
		if(isChanged)
		{
			sourceFiles.clear();
			for(File f : files)
				sourceFiles.add(f);
			updateState();
		}
	}

	public List<File> getSourceFiles()
	{
		return sourceFiles;
	}
	
	@Override
	public String getSelectableName(Object context) 
	{
		return getName();
	}

	@Override
	public ObjectType2 getObjectType() 
	{
		return ObjectType.RECONFIG_MODULE;
	}

	@Override
	public String getTypeName() 
	{
		return getObjectType().getName();
	}

	@Override
	public String getInfo(boolean longText) 
	{
		return getName();
	}

	@Override
	public String toString()
	{
		return getName();
	}

	public boolean isNameChanged()
	{
		// New modules never report a rename since they have no source partition to compare
		// against.
		return !this.isNew() && !this.m_name.equals(this.sourcePartition.getName());
	}
	
	public void setExpanded(boolean expanded)
	{
		this.expanded = expanded;
	}
	
	public boolean isExpanded()
	{
		return this.expanded;
	}

	public boolean isReadOnly()
	{
		return this.readOnly;
	}
	
	public void setReadOnly(boolean readOnly)
	{
		this.readOnly = readOnly;
	}
	
	public boolean isLocked()
	{
		return this.locked;
	}

	public void setLocked(boolean locked) 
	{
		this.locked = locked;
	}

	public boolean isFromPartition() 
	{
		return this.fromPartition;
	}
	
	public void setFromPartition(boolean fromPartition)
	{
		this.fromPartition = fromPartition;
	}

}
