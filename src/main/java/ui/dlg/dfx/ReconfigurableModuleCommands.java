/*
 * Static bridge from the dialogs to partitioncmdi's native reconfiguration commands. Every
 * HTCPRCmds_ call, and the license check, is preceded by making projectMgr the current project,
 * since those calls take no project argument. The other HTCPRUtils_ queries receive
 * projectMgr.getPointer() directly and do not change the current project. Java-side objects are
 * handed over as native pointers through toNative or getPointer.
 */
package ui.dlg.dfx;

import ui.bdcmd.ProjectCommands;
import ui.data.common.TaskStatus;
import ui.data.common.filter.StringList;
import ui.data.design.DesignGraph;
import ui.data.partition.ConfigurationData;
import ui.data.partition.PartitionDefinition;
import ui.data.partition.PartitionSet;
import ui.frmwork.partitioncmdi;
import ui.project.ProjectManager;

/**
 * Class where all Reconfigurable Module Commands are executed. 
 */
public class ReconfigurableModuleCommands
{
	public static void setRMProperty(ProjectManager projectMgr, String rmName, String propName, String propValue)
	{
        ProjectCommands.makeCurrentProject(projectMgr);
        // The property name and value are passed through as given.
        partitioncmdi.HTCPRCmds_setRMProperty(rmName, propName, propValue);
	}

	public static void createRM(ProjectManager projectMgr, String rmName, String partitionDefName, String topModuleName, String importFiles, boolean alreadySynthesized, String importDirectories)
	{
		ProjectCommands.makeCurrentProject(projectMgr);
		// importFiles and importDirectories are each passed as a single string, unchanged.
		partitioncmdi.HTCPRCmds_createRM(rmName, partitionDefName, topModuleName, importFiles, alreadySynthesized, importDirectories);
	}

	public static void removeReconfigurableModule(ProjectManager projectMgr, String rmName, boolean deleteModuleFiles, String restoreOption)
	{
		ProjectCommands.makeCurrentProject(projectMgr);
		// deleteModuleFiles and restoreOption are passed through to the native removal as given.
		partitioncmdi.HTCPRCmds_removeRM(rmName, deleteModuleFiles, restoreOption);
	}

	public static void createConfiguration(ProjectManager projectMgr, String configName, ConfigurationData configData, StringList importFiles)
	{
		ProjectCommands.makeCurrentProject(projectMgr);
		// The configuration data is converted to native form, and the file list is passed by
		// pointer.
		partitioncmdi.HTCPRCmds_createConfiguration(configName, ConfigurationData.toNative(configData), importFiles.getPointer());
	}

	public static void runPRVerify(ProjectManager projectMgr, String configName, StringList additionalRMNames)
	{
		ProjectCommands.makeCurrentProject(projectMgr);
		// The extra module names go as a list pointer, with a fixed true as the last argument.
		partitioncmdi.HTCPRCmds_runPRVerify(configName, additionalRMNames.getPointer(), true);
	}

	public static void getPartitionDefInstancePaths(ProjectManager projectMgr, PartitionDefinition partitionDef, StringList instancePaths, TaskStatus taskStatus)
	{
		// Nothing is returned and the current project is not changed, so any output comes back
		// through instancePaths and taskStatus.
		partitioncmdi.HTCPRUtils_getPartitionDefInstancePaths(projectMgr.getPointer(),PartitionDefinition.toNative(partitionDef),instancePaths.getPointer(), taskStatus.getPointer());
	}

	public static void validateConfigurations(ProjectManager projectMgr, PartitionSet partitionSet, DesignGraph designGraph, StringList invalidConfigNames)
	{
		// Returns nothing, so any invalid configuration names can only come back through
		// invalidConfigNames.
		partitioncmdi.HTCPRUtils_areConfigurationsValid(projectMgr.getPointer(),PartitionSet.toNative(partitionSet),designGraph.getPointer(), invalidConfigNames.getPointer());
	}

	public static void removeFiles(ProjectManager projectMgr, StringList files, String reconfigurableModuleName)
	{
		ProjectCommands.makeCurrentProject(projectMgr);
		partitioncmdi.HTCPRCmds_removeFiles(files.getPointer(), reconfigurableModuleName);
	}

	public static void importFilesToRM(ProjectManager projectMgr, StringList sourceFileNames, String reconfigurableModuleName, boolean alreadySynthesized)
	{
		ProjectCommands.makeCurrentProject(projectMgr);
		// Passes a fixed false and an empty string as the last two arguments.
		partitioncmdi.HTCPRCmds_importFilesToRM(sourceFileNames.getPointer(),reconfigurableModuleName,alreadySynthesized, false,"");
	}

	public static void addFilesToRM(ProjectManager projectMgr, StringList sourceFileNames, String reconfigurableModuleName, boolean alreadySynthesized, boolean areDirectories)
	{
		ProjectCommands.makeCurrentProject(projectMgr);
		// Passes areDirectories through, with a fixed empty string and false as the last two
		// arguments.
		partitioncmdi.HTCPRCmds_addFilesToRM(sourceFileNames.getPointer(),reconfigurableModuleName,alreadySynthesized, areDirectories,"",false);
	}

	public static boolean hasPRLicense(ProjectManager projectMgr)
	{
		ProjectCommands.makeCurrentProject(projectMgr);
		// The project is made current first, though the check itself takes no arguments.
		return partitioncmdi.HTCPRUtils_checkPRLicense();
	}

	public static boolean isPRVerifyEnabled(ProjectManager projectMgr)
	{
		// Queried by project pointer without making the project current.
		return partitioncmdi.HTCPRUtils_isPRVerifyEnabled(projectMgr.getPointer());
	}

    public static boolean isTopBDGenerated(ProjectManager projectMgr)
    {
        return partitioncmdi.HTCPRUtils_isTopBDGenerated(projectMgr.getPointer());
    }

	public static void convertToPRFlowProject(ProjectManager projectMgr)
	{
		ProjectCommands.makeCurrentProject(projectMgr);
		partitioncmdi.HTCPRCmds_convertToPRFlowProject();
	}

	public static void renameRM(ProjectManager projectMgr, String reconfigModuleName, String newModuleName)
	{
		ProjectCommands.makeCurrentProject(projectMgr);
		partitioncmdi.HTCPRCmds_renameRM(reconfigModuleName, newModuleName);
	}

	public static void createPartitionDefinition(ProjectManager projectMgr, String name, String module, String topModuleInstancePath)
	{
		ProjectCommands.makeCurrentProject(projectMgr);
		partitioncmdi.HTCPRCmds_createPartitionDefinition(name, module, topModuleInstancePath);
	}

	public static void deletePartitionDefinition(ProjectManager projectMgr, String partitionDefName, boolean keepInstancePaths, String propSetName)
	{
		ProjectCommands.makeCurrentProject(projectMgr);
		// keepInstancePaths and propSetName are passed through unchanged.
		partitioncmdi.HTCPRCmds_deletePartitionDefinition(partitionDefName, keepInstancePaths,propSetName);
	}

	public static void modifyConfiguration(ProjectManager projectMgr, String configName, ConfigurationData configData, StringList additionalFiles )
	{
		ProjectCommands.makeCurrentProject(projectMgr);
		// Same conversion as createConfiguration, applied to an existing configuration name.
		partitioncmdi.HTCPRCmds_modifyConfiguration(configName,ConfigurationData.toNative(configData), additionalFiles.getPointer());
	}

	public static void renameConfiguration(ProjectManager projectMgr, String oldName, String newName)
	{
		ProjectCommands.makeCurrentProject(projectMgr);
		partitioncmdi.HTCPRCmds_renameConfiguration(oldName, newName);
	}

	public static void deleteConfiguration(ProjectManager projectMgr, String configName)
	{
		ProjectCommands.makeCurrentProject(projectMgr);
		partitioncmdi.HTCPRCmds_deleteConfiguration(configName);
	}

	public static void setCurrentPRConfig(ProjectManager projectMgr, String configName)
	{
		ProjectCommands.makeCurrentProject(projectMgr);
		// The named configuration becomes the current one for the project made current just
		// before.
		partitioncmdi.HTCPRCmds_setCurrentPRConfig(configName);
	}
}
