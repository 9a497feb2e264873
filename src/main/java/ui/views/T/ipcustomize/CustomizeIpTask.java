/*
 * Creates a new IP instance in the active file set and applies the dialog's parameters to it;
 * CustomizeProjectTask runs it under a progress dialog. runTask creates the IP from the name,
 * library, display name, vendor, version and kind in CustomizeParams. It then appends the source
 * groups and pairs to the target lists and sends them for the new instance. Finally it records the
 * instance's enabled source file in enabledIps.
 */
package ui.views.T.ipcustomize;

import java.io.File;
import java.util.ArrayList;

import ui.bdcmd.DesignActions;
import ui.data.coregen.IpCatalogActions;
import ui.data.coregen.IpInstance;
import ui.data.design.FileSet;
import ui.data.design.SrcFile;
import ui.frmwork.Task.DialogListener;
import ui.utils.AppEnvironment;
import ui.views.ProjectDesignWindow;
import ui.xpeguajni.LibraryIterator;
import ui.xpeguajni.LibraryMap;
import ui.xpeguajni.PairStringString;
import ui.xpeguajni.ParamGroupIterator;

public class CustomizeIpTask extends CustomizeResultWrapper {

    public CustomizeIpTask(DialogListener callback, CustomizeParams params, ProjectDesignWindow project) {
        super(callback,  params, project);
    }
    
    @Override
    public String getTitle() {
        return "Customizing IP...";
    }

    @Override
    public String getButtonLabel() {
        return "Customize IP";
    }

    @Override
    public void runTask() {
        
        /* get the active composite file */
        FileSet fileSet = project.getDesigns().getActiveFileSet();
        
        // The IP must exist before sendParamChanges below targets it by instance name.
        DesignActions.createIp(project, fileSet, paramHolder.ipInstanceName, paramHolder.ipLibrary,
                paramHolder.ipDisplayName, paramHolder.ipVendor, paramHolder.ipVersion, paramHolder.ipKind);
        
        /* copy data from the source param groups and pairs */
        for (ParamGroupIterator iter = paramHolder.portGroupsSource.groupIterator(); iter.hasNext(); /*empty*/) {
            LibraryMap vec = iter.nextGroup();
            paramHolder.portGroups.addGroup(vec);
        }
        
        for (LibraryIterator iter = paramHolder.portPairsSource.pairIterator(); iter.hasNext(); /*empty*/) {
            PairStringString str = iter.nextPair();
            paramHolder.portPairs.addPair(str);
        }
        /* send the params */
        sendParamChanges(paramHolder.ipInstanceName, paramHolder.portGroups, paramHolder.portPairs);

        IpCatalogActions ipMgr = project.getIpMgr();
        ArrayList<SrcFile> filterArrayList = new ArrayList<SrcFile>();
        IpInstance ipInfo = ipMgr.findByInstanceName(paramHolder.ipInstanceName);
        // If the instance cannot be found after creation, enabledIps is left as it was.
        if( null == ipInfo){
            return;
        }

        SrcFile customizedCoreFile = project.getDesigns().findSrcFile(
                new File(ipInfo.getFilePath()));

        if (customizedCoreFile != null && customizedCoreFile.isEnabled()){
            filterArrayList.add(customizedCoreFile);
            // In flag-X mode the file is still recorded, but postGuiIPCreate is skipped.
            if (!AppEnvironment.isFlagX()) {
                DesignActions.postGuiIPCreate(customizedCoreFile.getFullPath());
            }
        }

        paramHolder.enabledIps = filterArrayList;
    }

}
