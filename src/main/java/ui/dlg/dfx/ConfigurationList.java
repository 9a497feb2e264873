/*
 * Keeps the model behind the Dynamic Function eXchange wizard: the partition definitions with
 * their modules and instance file names, the configurations, and the configuration runs.
 * Construction runs init under a progress dialog; init reads each definition from the project's
 * partition set, registers its modules, queries its instance paths and then calls
 * loadConfigurations, which builds one Configuration per partition. Those Configuration
 * constructors call back into getAllFileNames, getPartitionDefItems and getModuleByName, so
 * definitions and file names must be filled before configurations are loaded. The instance names
 * of all definitions, concatenated in partitionDefItems order, form the column layout that
 * configurations, removeModule and the table editor share.
 */
package ui.dlg.dfx;

import java.util.ArrayList;
import java.util.HashMap;

import ui.TclCommandManager;
import ui.data.common.TaskStatus;
import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.data.partition.Partition;
import ui.data.partition.PartitionDefinition;
import ui.data.partition.PartitionDefinitionCollector;
import ui.data.partition.PartitionDefinitionIterator;
import ui.data.partition.PartitionIterator;
import ui.data.partition.PartitionSet;
import ui.data.partition.PartitionTree;
import ui.dlg.base.ProgressDialog;
import ui.dlg.dfx.ConfigRunsPanel.Run;
import ui.frmwork.Task;
import ui.frmwork.partitioncmdi;
import ui.project.ProjectManager;
import ui.utils.collections.tuples.Pair2;

public class ConfigurationList
{
    /**
     * Each ConfigurationList holds its own copy of both maps; init() fills them.
     */
    private ArrayList<PartitionDefItem> partitionDefItems = new ArrayList<>();
    /**
     * Maps a definition name to its instance file names; init hands the same list object to the
     * definition item through setFileNames, so both see one list.
     */
    private HashMap<String, ArrayList<String>> partitionDefFileNames = new HashMap<>();

    /**
     * A later module with the same name replaces the earlier one here while the modules list keeps
     * both; hasUniqueModuleNames checks that list.
     */
    private HashMap<String, ReconfigModule> modulesByName = new HashMap<>();
    private ArrayList<ReconfigModule> modules = new ArrayList<>();
    private ArrayList<Configuration> configurations = new ArrayList<>();
    /**
     * Filled only by loadConfigurations; configurations added by createConfigurations or
     * addConfiguration appear in configurations but not here.
     */
    private HashMap<String, Configuration> configurationsByName = new HashMap<>();
    private ArrayList<Run> configRuns = new ArrayList<>();

    private ProjectManager project;

    private PartitionSet partitionMgr;

    /**
     * Set by loadConfigurations and createConfigurations and read through both isDirty and
     * isRunsChanged, which share this flag.
     */
    private boolean dirty;

    /**
     * Runs removed by removeConfigRun that were not new.
     */
    private ArrayList<Run> removedRuns = new ArrayList<>();

    /**
     * Entries and combo lists hold this very object, so contains and equals tests against it match
     * it.
     */
    public static final ReconfigModule GREYBOX = new ReconfigModule("<greybox>", null, false, null);

    public ConfigurationList(ProjectManager project)
    {
        this.project = project;
        partitionMgr = project.getPartitionMgr();
        // Initialization runs as a task under a progress dialog
        Task delayedTask = new Task()
        {
            @Override
            public void execute()
            {
                init();
            }

            @Override
            public boolean isCancelable()
            {
                return false;
            }

            @Override
            public boolean showProgress()
            {
                return false;
            }

            @Override
            public boolean isIndeterminate()
            {
                return true;
            }

            @Override
            public String getTitle()
            {
                return "Initializing Dynamic Function eXchange";
            }

            @Override
            public String getMessage()
            {
                return "Initializing Dynamic Function eXchange";
            }

            @Override
            public void setProgress(int progress)
            {

            }
        };

        ProgressDialog progressDialog = new ProgressDialog(delayedTask);
        progressDialog.start();
    }

    /**
     * Definitions and modules are appended, not cleared, so a second call without clear adds each
     * of them again.
     */
    public void init()
    {
        PartitionDefinitionCollector partitionDefs = new PartitionDefinitionCollector();
        partitionMgr.collect(partitionDefs);
        PartitionDefinitionIterator partitionDefIt = partitionDefs.definitionIterator();
        while(partitionDefIt.hasNext())
        {
            final PartitionDefinition partitionDef = partitionDefIt.nextDefinition();
            PartitionDefItem partitionDefItem = new PartitionDefItem(partitionDef);
            partitionDefItems.add(partitionDefItem);
            for(ReconfigModule module : partitionDefItem.getModules())
            {
                modulesByName.put(module.getName(), module);
                modules.add(module);
            }
            partitionDefFileNames.put(partitionDefItem.getName(), new ArrayList<>());
            StringList fileNames = new StringList();
            TaskStatus status = TclCommandManager.getCurrentStatus();
            // Fills fileNames with this definition's instance paths, passing the project,
            // definition, list and status as pointers; the status is marked done afterwards.
            partitioncmdi.HTCPRUtils_getPartitionDefInstancePaths(this.project.getPointer(), PartitionDefinition.pointerOf(partitionDef), fileNames.getPointer(), status.getPointer());
            status.setState(TaskStatus.STATUS_DONE);
            NameIterator it = fileNames.stringIterator();
            while(it.hasNext())
            {
                String name = it.nextName();
                partitionDefFileNames.get(partitionDefItem.getName()).add(name);
            }
            // Gives the item the map's own list, not a copy.
            partitionDefItem.setFileNames(getDefFileNames(partitionDefItem.getName()));
        }
        // Runs last because each Configuration constructor reads the definitions and file names
        // filled above.
        loadConfigurations();
    }

    /**
     * Builds configurations only when there are none. Each definition gives a module column,
     * active module first, padded with GREYBOX to the longest so far and copied once per instance;
     * row i across all columns becomes config_(i+1). Example: A has a1, a2 and one instance, B has
     * b1, b2, b3 and two instances; when B raises the maximum to 3, A's column becomes a1, a2,
     * GREYBOX, giving config_1 = a1, b1, b1, config_2 = a2, b2, b2 and config_3 = GREYBOX, b3, b3.
     */
    public void createConfigurations()
    {
        if(configurations.size() != 0)
        {
            return;
        }
        int maxListSize = 0;
        ArrayList<ArrayList<ReconfigModule>> allModuleLists = new ArrayList<>();
        for(PartitionDefItem partitionDefItem : partitionDefItems)
        {
            // Modules of this partition definition
            ArrayList<ReconfigModule> nextModuleList = new ArrayList<>();
            nextModuleList.addAll(partitionDefItem.getModules());
            // The active module, if any, goes first
            ReconfigModule activeModule = partitionDefItem.getActiveModule();
            if(activeModule != null)
            {
                // Removing first keeps the active module from appearing twice.
                nextModuleList.remove(activeModule);
                nextModuleList.add(0, activeModule);
            }
            // Pad with greyboxes if necessary
            if(maxListSize < nextModuleList.size())
            {
                // A new maximum: pad the earlier lists
                maxListSize = nextModuleList.size();
                // Pads every column created so far, each per-instance copy included, since each is
                // a separate list.
                for(ArrayList<ReconfigModule> moduleList : allModuleLists)
                {
                    while(maxListSize > moduleList.size())
                    {
                        moduleList.add(GREYBOX);
                    }
                }
            }
            else
            {
                // Not the maximum so far: pad this list
                while(nextModuleList.size() < maxListSize)
                {
                    nextModuleList.add(GREYBOX);
                }
            }

            // One column per instance, each a separate copy so later padding reaches all of them.
            int fileCount = partitionDefFileNames.get(partitionDefItem.getName()).size();
            for(int i = 0; i < fileCount; i++)
            {
                ArrayList<ReconfigModule> newColumn = new ArrayList<>();
                newColumn.addAll(nextModuleList);
                allModuleLists.add(newColumn);
            }
        }
        // One configuration per row, taking the module at that row from every column
        for(int index = 0; index < maxListSize; index++)
        {
            String name = "config_" + (index+1);
            Configuration config = new Configuration(name, this);
            int pairIndex = 0;
            // Entries and columns line up because both come from the file name lists in
            // partitionDefItems order, so pairIndex is the entry's column.
            for(Pair2<String, ReconfigModule> pair : config.getModuleEntries())
            {
                ArrayList<ReconfigModule> columnModules = allModuleLists.get(pairIndex);
                pair.setValue(columnModules.get(index));
                pairIndex++;
            }
            configurations.add(config);
        }
        dirty = true;
    }

    /**
     * Drops all configurations, including ones from createConfigurations, and rebuilds one per
     * partition; a later partition with a duplicate name replaces the earlier one in the map, but
     * both stay in the list.
     */
    public void loadConfigurations()
    {
        configurations.clear();
        configurationsByName.clear();
        // Repopulate configurations from the datamodel
        PartitionTree partitionTree = new PartitionTree();
        partitionMgr.collect(partitionTree);
        PartitionIterator it = partitionTree.partitionIterator();
        while(it.hasNext())
        {
            Partition partition = it.nextPartition();
            Configuration configuration = new Configuration(partition, this);
            configurations.add(configuration);
            configurationsByName.put(configuration.getName(), configuration);
        }
        dirty = true;
    }

    public void setDirty(boolean dirty)
    {
        this.dirty = dirty;
    }

    public boolean isDirty()
    {
        return dirty;
    }

    /**
     * Returns the map's live list, or null for an unknown name; getInstanceNames handles the null
     * case.
     */
    public ArrayList<String> getDefFileNames(String defName)
    {
        return partitionDefFileNames.get(defName);
    }

    /**
     * A new list on each call; its indices are the entry indices of every Configuration.
     */
    public ArrayList<String> getAllFileNames()
    {
        ArrayList<String> fileNames = new ArrayList<String>();
        for(PartitionDefItem partitionDefItem : partitionDefItems)
        {
            fileNames.addAll(getDefFileNames(partitionDefItem.getName()));
        }
        return fileNames;
    }

    public ArrayList<PartitionDefinition> getAllPartitionDefs()
    {
        PartitionDefinitionCollector partitionDefinitions = new PartitionDefinitionCollector();
        partitionMgr.collect(partitionDefinitions);
        ArrayList<PartitionDefinition> partitionDefs = new ArrayList<>();
        PartitionDefinitionIterator partitionDefIt = partitionDefinitions.definitionIterator();
        while(partitionDefIt.hasNext())
        {
            final PartitionDefinition partitionDef = partitionDefIt.nextDefinition();
            partitionDefs.add(partitionDef);
        }
        return partitionDefs;
    }

    /**
     * Lists module by module: instances u1, u2 and module m1 give u1:m1, u2:m1, then u1:<greybox>,
     * u2:<greybox> when includeGreybox is set. Definitions without a file name list are skipped.
     */
    public ArrayList<String> getFileNameEntries(boolean includeGreybox)
    {
        ArrayList<String> fileNames = new ArrayList<>();

        for(PartitionDefItem defItem : partitionDefItems)
        {
            if(partitionDefFileNames.containsKey(defItem.getName()))
            {
                for(ReconfigModule module : defItem.getModules())
                {
                    partitionDefFileNames.get(defItem.getName()).stream().forEach(f -> {
                        fileNames.add(f + ":" + module.getName());
                    });
                }
                if(includeGreybox)
                {
                    partitionDefFileNames.get(defItem.getName()).stream().forEach(f -> {
                        fileNames.add(f + ":" + "<greybox>");
                    });
                }
            }
        }
        return fileNames;
    }

    /**
     * Neither clearAll nor clear resets partitionDefFileNames, configurationsByName or the runs;
     * clear also empties modulesByName.
     */
    public void clearAll()
    {
        modules.clear();
        configurations.clear();
        partitionDefItems.clear();
    }

    public void clear()
    {
        clearAll();
        modulesByName.clear();
    }

    public ArrayList<ReconfigModule> getModules()
    {
        return modules;
    }

    /**
     * Compares every pair of names; an empty or one-element list counts as unique.
     */
    public boolean hasUniqueModuleNames()
    {
        for(int i = 0; i < modules.size(); i++)
        {
            for(int j = i + 1; j < modules.size(); j++)
            {
                if(modules.get(i).getName().equals(modules.get(j).getName()))
                {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean hasUniqueConfigNames()
    {
        for(int i = 0; i < configurations.size(); i++)
        {
            for(int j = i + 1; j < configurations.size(); j++)
            {
                if(configurations.get(i).getName().equals(configurations.get(j).getName()))
                {
                    return false;
                }
            }
        }
        return true;
    }

    public ArrayList<PartitionDefItem> getPartitionDefItems()
    {
        return partitionDefItems;
    }

    public ArrayList<Configuration> getConfigurations()
    {
        return configurations;
    }

    public ArrayList<Run> getConfigRuns()
    {
        return configRuns;
    }

    /**
     * Adds to the flat list and to each definition item with the matching name, but not to
     * modulesByName, so getModuleByName does not find it.
     */
    public void addModule(ReconfigModule item)
    {
        modules.add(item);
        String partDefName = item.getPartitionDefName();
        for(PartitionDefItem partitionDefItem : partitionDefItems)
        {
            if(partitionDefItem.getName().equals(partDefName))
            {
                partitionDefItem.addModule(item);
            }
        }
    }

    /**
     * Removes the module at index and clears it from each configuration's columns of its
     * definition. A module that is not new is marked expanded, which hides it in the combo editor,
     * and takes the undo flag as its dirty flag. An index past the end does nothing; the index
     * must not be negative.
     */
    public void removeModule(int index, boolean isUndoOperation)
    {
        if(index < modules.size())
        {
            ReconfigModule moduleItem = modules.remove(index);
            String partDefName = moduleItem.getPartitionDefName();
            if(!moduleItem.isNew())
            {
                moduleItem.setExpanded(true);
                moduleItem.setDirty(isUndoOperation);
            }
            // Sums the instance counts of the definitions before the module's own; with A of 2
            // instances and B of 3, a module of B gives start 2 and count 3, so entries 2 to 4 are
            // cleared.
            int entryStartIndex = 0;
            int partDefCount = 0;
            for(PartitionDefItem partitionDefItem : partitionDefItems)
            {
                if(partitionDefItem.getName().equals(partDefName))
                {
                    partDefCount = partitionDefFileNames.get(partitionDefItem.getName()).size();
                    partitionDefItem.removeModule(moduleItem);
                    break;
                }
                entryStartIndex += partitionDefFileNames.get(partitionDefItem.getName()).size();
            }
            // When no definition matches, entryStartIndex equals the total instance count and this
            // test skips the clearing.
            if(entryStartIndex < getAllFileNames().size())
            {
                for (Configuration config : configurations)
                {
                    config.clearModule(moduleItem, entryStartIndex, partDefCount);
                }
            }
        }
    }

    public ReconfigModule getModuleByName(String moduleName)
    {
        return getModulesByName().get(moduleName);
    }

    public HashMap<String, ReconfigModule> getModulesByName()
    {
        return modulesByName;
    }

    public Configuration getConfigurationByName(String configName)
    {
        return getConfigurationsByName().get(configName);
    }

    public HashMap<String, Configuration> getConfigurationsByName()
    {
        return configurationsByName;
    }

    public void addConfiguration(Configuration configuration)
    {
        configurations.add(configuration);
    }

    /*
    Removes the configuration at the index and resets every run that used it to <none>
     */
    public void removeConfiguration(int index)
    {
        Configuration removedConfig = null;
        // An index out of range leaves removedConfig null, which no run's configuration equals.
        if (index < configurations.size())
        {
            removedConfig = configurations.remove(index);
            removedConfig.setRemoved(true);
        }
        for (Run run : configRuns)
        {
            if (run.getConfiguration() != null && run.getConfiguration().equals(removedConfig))
            {
                // Reset to <none>
                run.setConfiguration(createEmptyConfiguration());
            }
        }
    }


    public Configuration createEmptyConfiguration()
    {
        return new Configuration("<none>", this);
    }

    public ArrayList<Pair2<String, ReconfigModule>> getModuleAssignments(Configuration configuration)
    {
        if(configuration == null || configuration.getName().equals("<none>"))
        {
            ArrayList<Pair2<String, ReconfigModule>> entries = new ArrayList<>();
            for(PartitionDefItem itemDef : partitionDefItems)
            {
                for(String name : getDefFileNames(itemDef.getName()))
                {
                    entries.add(new Pair2<>(name, GREYBOX));
                }
            }
            return entries;
        }
        return configuration.getModuleEntries();
    }

    public void addConfigRun(Run configRun)
    {
        configRuns.add(configRun);
    }

    public void clearConfigRuns()
    {
        configRuns.clear();
    }

    public void removeConfigRun(Run run)
    {
        // Only runs actually in the list and not new are recorded, so a run added and removed
        // within the wizard leaves no record.
        if(configRuns.remove(run) && !run.isNew())
        {
            removedRuns.add(run);
        }
    }

    public ArrayList getRemovedRuns()
    {
        return removedRuns;
    }

    public Run getConfigRunByName(String name)
    {
        for(Run run : configRuns)
        {
            if(run.getName().equals(name))
            {
                return run;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------
    // The names the wizard pages use for the members above.
    // ---------------------------------------------------------------------------------------

    /** The module standing for an empty (greybox) assignment; the same as {@link #GREYBOX}. */
    public static final ReconfigModule blankModule = GREYBOX;

    public ArrayList<PartitionDefItem> getPartitionDefs()
    {
        return getPartitionDefItems();
    }

    public ArrayList<PartitionDefinition> getPartitionDefinitions()
    {
        return getAllPartitionDefs();
    }

    /** The instance file names of the named partition definition (empty when unknown). */
    public ArrayList<String> getInstanceNames(String defName)
    {
        ArrayList<String> names = getDefFileNames(defName);
        // The empty list for an unknown name is new each time and is not stored.
        return names != null ? names : new ArrayList<String>();
    }

    public ArrayList<String> getPartitionInstances(String defName)
    {
        return getInstanceNames(defName);
    }

    /** The instance file names of all definitions, one configuration column each. */
    public ArrayList<String> getInstanceColumnNames()
    {
        return getAllFileNames();
    }

    public ArrayList<String> getInstances()
    {
        return getAllFileNames();
    }

    /** The "instance:module" entries a run may choose, greybox entries included when asked. */
    public ArrayList<String> getRmInstances(boolean includeGreybox)
    {
        return getFileNameEntries(includeGreybox);
    }

    /** The partition definitions a module can be associated with, as the module dialogs list them. */
    public ArrayList<PartitionDefItem> getModuleNames()
    {
        return getPartitionDefItems();
    }

    public HashMap<String, ReconfigModule> getModuleMap()
    {
        return getModulesByName();
    }

    public HashMap<String, Configuration> getConfigurationMap()
    {
        return getConfigurationsByName();
    }

    public Configuration findConfiguration(String name)
    {
        return getConfigurationByName(name);
    }

    /** The first configuration, or an empty one when there is none. */
    public Configuration getDefaultConfiguration()
    {
        return getConfigurations().isEmpty() ? createEmptyConfiguration() : getConfigurations().get(0);
    }

    public ArrayList<Pair2<String, ReconfigModule>> getModulePairs(Configuration configuration)
    {
        return getModuleAssignments(configuration);
    }

    public ArrayList<Pair2<String, ReconfigModule>> getConfigValues(Configuration configuration)
    {
        return getModuleAssignments(configuration);
    }

    public void removeConfigAt(int index)
    {
        removeConfiguration(index);
    }

    public boolean isModuleNamesUnique()
    {
        return hasUniqueModuleNames();
    }

    public boolean isConfigNamesUnique()
    {
        return hasUniqueConfigNames();
    }

    /** Builds the configurations of the definitions' modules (see {@link #createConfigurations()}). */
    public void runConfigurationSetup()
    {
        createConfigurations();
    }

    public ArrayList<Run> getRuns()
    {
        return getConfigRuns();
    }

    public void addRun(Run run)
    {
        addConfigRun(run);
    }

    public void removeRun(Run run)
    {
        removeConfigRun(run);
    }

    public void clearRuns()
    {
        clearConfigRuns();
    }

    public Run findConfigRun(String name)
    {
        return getConfigRunByName(name);
    }

    /**
     * getRemovedRuns returns a raw list; removeConfigRun only ever adds Run objects to it.
     */
    @SuppressWarnings("unchecked")
    public ArrayList<Run> getDeletedConfigRuns()
    {
        return getRemovedRuns();
    }

    public boolean isRunsChanged()
    {
        // Shares the dirty flag with configuration loading, so loading or creating configurations
        // also reports the runs as changed.
        return isDirty();
    }

    public void setRunsChanged(boolean changed)
    {
        setDirty(changed);
    }
}
