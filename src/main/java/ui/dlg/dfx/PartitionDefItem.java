/*
 * Wraps a partition definition for editing: the constructor walks its modules through a visitor,
 * wraps each one in a ReconfigModule and remembers the one whose name matches the definition's
 * active module name. Callers then add or remove wrapped modules on a shared list. Removing the
 * active module clears it.
 */
package ui.dlg.dfx;

import java.util.ArrayList;

import ui.data.partition.PartitionDefinition;
import ui.data.partition.PartitionModule;
import ui.data.partition.PartitionModuleIterator;
import ui.data.partition.PartitionVisitor;
import ui.dlg.dfx.ModuleStates.ChangeState;

public class PartitionDefItem 
{
	private ChangeState modifyState;
	private PartitionDefinition partitionDef;
	private ReconfigModule activeModule;
	/**
	 * Live list returned by getModules, so changes made by callers show up here directly.
	 */
	private ArrayList<ReconfigModule> modules  = new ArrayList<ReconfigModule>();
	private ArrayList<String> fileNames = new ArrayList<String>();
	
	public PartitionDefItem(PartitionDefinition pd)
	{
		this(pd, ChangeState.UNMODIFIED);
	}
	
	public PartitionDefItem(PartitionDefinition pd, ChangeState state)
	{
		this.modifyState = state;
		this.partitionDef = pd;
		
		PartitionVisitor visitor = new PartitionVisitor();
		pd.accept(visitor);
		
		String activeName = pd.getActiveModuleName();
		PartitionModuleIterator iter = visitor.getModuleIterator();
		while(iter.hasNext())
		{
			PartitionModule sm = iter.nextModule();
			ReconfigModule m = new ReconfigModule(sm);
			modules.add(m);
			// activeName must not be null or equals throws; if several modules share the name the
			// last one wins, and if none match activeModule stays null.
			if(activeName.equals(sm.getName()))
			{
				this.activeModule = m;
			}
		}
	}

	public String getName()
	{
		return partitionDef.getName();
	}
	
	
	public ReconfigModule getActiveModule()
	{
		return activeModule;
	}
	
	public ArrayList<ReconfigModule> getModules()
	{
		return modules;
	}
	
	public void removeModule(ReconfigModule m)
	{
		modules.remove(m);
		// m must not be null here; removing the active module leaves the item with no active
		// module until a caller sets one.
		if(m.equals(activeModule))
			activeModule = null;
	}
	
	public void addModule(ReconfigModule m)
	{
		modules.add(m);
	}

	public void setFileNames(ArrayList<String> filenames)
	{
		// Keeps the caller's list itself rather than a copy.
		this.fileNames = filenames;
	}
	public ArrayList<String> getFileNames()
	{
		return this.fileNames;
	}
}
