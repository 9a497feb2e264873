/*
 * Re-applies parameters to an existing IP instance as the background step that
 * CustomizeIpDialogTask runs. runTask optionally resets the instance's parameters, appends the
 * source groups and pairs to the target lists in CustomizeParams, then sends both lists for the
 * named instance.
 */
package ui.views.T.ipcustomize;

import ui.bdcmd.DesignActions;
import ui.frmwork.Task.DialogListener;
import ui.views.ProjectDesignWindow;
import ui.xpeguajni.LibraryIterator;
import ui.xpeguajni.LibraryMap;
import ui.xpeguajni.PairStringString;
import ui.xpeguajni.ParamGroupIterator;

public class ReCustomizeIpTask extends CustomizeResultWrapper {

    private boolean resetParam = false;
    
    public ReCustomizeIpTask(DialogListener callback, CustomizeParams params, ProjectDesignWindow project, boolean resetParam) {
        super(callback,  params, project);
        this.resetParam = resetParam;
    }
    
    @Override
    public String getTitle() {
        return "Re-customizing IP...";
    }

    @Override
    public String getButtonLabel() {
        return "Re-customize IP";
    }

    @Override
    public void runTask() {
        // The reset happens before the changes are sent, so it cannot undo them.
        if( resetParam) {
            DesignActions.resetIPParam(paramHolder.ipInstanceName);
        }
        /* copy data from the source param groups and pairs */
        for (ParamGroupIterator iter = paramHolder.portGroupsSource.groupIterator(); iter.hasNext(); /*empty*/) {
            LibraryMap vec = iter.nextGroup();
            paramHolder.portGroups.addGroup(vec);
        }
        
        for (LibraryIterator iter = paramHolder.portPairsSource.pairIterator(); iter.hasNext(); /*empty*/) {
            PairStringString str = iter.nextPair();
            paramHolder.portPairs.addPair(str);
        }

        sendParamChanges(paramHolder.ipInstanceName, paramHolder.portGroups, paramHolder.portPairs);
    }

}
