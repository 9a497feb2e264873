/*
 * Holds one configuration as an ordered list of (instance file name, module) pairs, with one pair
 * per instance of each partition definition the owning ConfigurationList knows, plus a change
 * state. The partition constructor reads the partition's module and greybox assignments into the
 * entries and keeps a snapshot in originalEntries. The name constructor creates a NEW
 * configuration whose entries are all greybox. Edits through setModule or clearModule recompute
 * the state by comparing the entries with that snapshot. Entry order is the column order of
 * ConfigurationList.getAllFileNames, which removeModule and the table editor rely on.
 */
package ui.dlg.dfx;

import java.util.ArrayList;
import java.util.HashMap;

import ui.data.common.filter.NameIterator;
import ui.data.partition.Partition;
import ui.data.partition.PartitionCollector;
import ui.data.partition.PartitionModule;
import ui.utils.collections.tuples.Pair2;

public class Configuration
{
    private ConfigurationList configList;
    private Partition partitionDef;
    /**
     * Snapshot of the entries as read from the partition; only the partition constructor sets it,
     * so it is null for configurations created by name.
     */
    ArrayList<Pair2<String, ReconfigModule>> originalEntries;
    /**
     * Live list returned by getModuleEntries; callers such as createConfigurations set pair values
     * on it directly, which leaves the state untouched.
     */
    ArrayList<Pair2<String, ReconfigModule>> moduleEntries;
    private DfxWizard.ChangeState state;
    private String name;
    private boolean removed = false;

    public Configuration(Partition partitionDef, ConfigurationList list)
    {
        this(partitionDef, list, DfxWizard.ChangeState.UNMODIFIED);
    }

    private Configuration(Partition partitionDef, ConfigurationList list, DfxWizard.ChangeState state)
    {
        this.partitionDef = partitionDef;
        this.state = state;
        this.name = partitionDef.getName();
        this.configList = list;
        // Starts with one greybox entry per instance file, so any instance the partition does not
        // mention keeps GREYBOX.
        initModuleEntries(configList.getAllFileNames());

        PartitionCollector partModuleCollector = new PartitionCollector();
        partitionDef.collect(partModuleCollector);
        // The names the partition assigns modules to are looked up below as instance file names.
        NameIterator nameIt = partModuleCollector.nameIterator();
        HashMap<String, ReconfigModule> entryMap = new HashMap<>();
        while(nameIt.hasNext())
        {
            String fileName = nameIt.nextName();
            PartitionModule platformPartitionModule = partitionDef.getModule(fileName);
            if(platformPartitionModule == null)
            {
                continue;
            }
            // Only modules whose partition definition is one of the list's definitions are kept;
            // the stored value is the list's module of the same name, taken from modulesByName.
            for(PartitionDefItem itemDef : this.configList.getPartitionDefItems())
            {
                if(platformPartitionModule.getPartitionDefinition().getName().equals(itemDef.getName()))
                {
                    entryMap.put(fileName, configList.getModuleByName(platformPartitionModule.getName()));
                    break;
                }
            }
        }

        // Entries assigned to a greybox
        PartitionCollector greyboxCollector = new PartitionCollector();
        // Greybox assignments are applied after the modules, so a name listed in both ends up as
        // GREYBOX.
        nameIt = partitionDef.getGreyboxes().nameIterator();
        while(nameIt.hasNext())
        {
            String entryName = nameIt.nextName();
            entryMap.put(entryName, ConfigurationList.GREYBOX);
        }

        originalEntries = new ArrayList<>(moduleEntries.size());
        for(int i = 0; i < moduleEntries.size(); i++)
        {
            String key = moduleEntries.get(i).getKey();
            // An instance file the partition assigns nothing to marks the configuration MODIFIED
            // even though no edit was made.
            if(entryMap.containsKey(key))
            {
                moduleEntries.get(i).setValue(entryMap.get(key));
            }
            else
            {
                // Entry not present in the partition
                this.state = DfxWizard.ChangeState.MODIFIED;
            }
            // The snapshot gets new pairs, so later setValue calls on moduleEntries leave it
            // unchanged.
            originalEntries.add(new Pair2<>(moduleEntries.get(i).getKey(), moduleEntries.get(i).getValue()));
        }
    }

    /**
     * Has no partition and no snapshot; isRenamed and updateModified test isNew first, so
     * partitionDef and originalEntries are never read for it.
     */
    public Configuration(String name, ConfigurationList list)
    {
        this.name = name;
        this.configList = list;
        state = DfxWizard.ChangeState.NEW;
        initModuleEntries(configList.getAllFileNames());
    }

    private void initModuleEntries(ArrayList<String> fileNames)
    {
        moduleEntries = new ArrayList<>(fileNames.size());
        for(String fileName : fileNames)
        {
            moduleEntries.add(new Pair2<>(fileName, ConfigurationList.GREYBOX));
        }
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public ArrayList<Pair2<String, ReconfigModule>> getModuleEntries()
    {
        return moduleEntries;
    }

    public void setModule(int index, ReconfigModule module)
    {
        moduleEntries.get(index).setValue(module);
        updateModified();
    }

    /**
     * Replaces each occurrence of module with GREYBOX in entries startIndex to startIndex +
     * partDefCount - 1, the columns of one definition; startIndex 2 with partDefCount 3 checks
     * entries 2, 3 and 4.
     */
    public void clearModule(ReconfigModule module, int startIndex, int partDefCount)
    {
        for(int i = startIndex; i < startIndex + partDefCount; i++)
        {
            if(moduleEntries.get(i).getValue().equals(module))
            {
                moduleEntries.get(i).setValue(ConfigurationList.GREYBOX);
                updateModified();
            }
        }
    }

    public boolean isModified()
    {
        return state == DfxWizard.ChangeState.MODIFIED;
    }

    /**
     * Sets MODIFIED at the first entry that differs from its snapshot and UNMODIFIED when all
     * match, so undoing an edit restores UNMODIFIED; a NEW configuration keeps its state.
     */
    public void updateModified()
    {
        if(isNew())
        {
            return;
        }
        boolean changed = false;
        for(int i = 0; i < moduleEntries.size(); i++)
        {
            ReconfigModule origModule = originalEntries.get(i).getValue();
            ReconfigModule modModule = moduleEntries.get(i).getValue();
            if(!origModule.equals(modModule))
            {
                changed = true;
                break;
            }
        }
        state = changed ? DfxWizard.ChangeState.MODIFIED : DfxWizard.ChangeState.UNMODIFIED;
    }

    /**
     * Unlike isModified, asks each assigned module for its own modified flag rather than comparing
     * assignments.
     */
    public boolean hasModifiedEntries()
    {
        for(int i = 0; i < moduleEntries.size(); i++)
        {
            if(moduleEntries.get(i).getValue().isModified())
            {
                return true;
            }
        }
        return false;
    }

    public boolean isNew()
    {
        return state == DfxWizard.ChangeState.NEW;
    }

    public Partition getPartitionDef()
    {
        return partitionDef;
    }

    @Override
    public String toString()
    {
        return getName();
    }

    public void setRemoved(boolean removed)
    {
        this.removed = removed;
    }

    /*
    A configuration whose name differs from its partition's name has been renamed.
     */
    public boolean isRenamed()
    {
        return (! isNew()) && (! name.equals(partitionDef.getName()));
    }

    public boolean isRemoved()
    {
        return this.removed;
    }

    /** The (instance, module) entries; the same as {@link #getModuleEntries()}. */
    public ArrayList<Pair2<String, ReconfigModule>> getModulePairs()
    {
        return getModuleEntries();
    }

    public Partition getPartition()
    {
        return getPartitionDef();
    }

    /** Whether the configuration was added in the wizard. */
    public boolean isAdded()
    {
        return isNew();
    }

    /** Whether the configuration was removed in the wizard. */
    public boolean isExpanded()
    {
        return isRemoved();
    }

    public void setModuleAt(int index, ReconfigModule module)
    {
        setModule(index, module);
    }
}
