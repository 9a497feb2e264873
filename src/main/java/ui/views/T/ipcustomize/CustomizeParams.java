package ui.views.T.ipcustomize;

import java.util.List;

import ui.customizerjni.VectorPairStringAndVectorPairStrStr;
import ui.data.design.SrcFile;
import ui.xpeguajni.LibraryMap;
import ui.xpeguajni.ParamGroupList;

/**
 * Plain carrier of values from the dialog to the customize tasks. The tasks read these fields
 * directly and fill enabledIps as a result.
 */
public class CustomizeParams {
    /** The name of intended for ip core instance */
    public String ipInstanceName;
    /** vendor name */
    public String ipVendor;
    /** Library name for this core */
    public String ipLibrary;
    /** display name for this core */
    public String ipDisplayName;
    /** version of this core */
    public String ipVersion;
    public ParamGroupList portGroups;
    /** List of PortPairs */
    public LibraryMap portPairs;

    /**
     * Appended onto portGroups and portPairs by the tasks before the parameters are sent.
     */
    public ParamGroupList portGroupsSource;
    /** List of PortPairs */
    public LibraryMap portPairsSource;
    public VectorPairStringAndVectorPairStrStr netAttributes;
    public String ipKind;
    public List<SrcFile> enabledIps;
    
}
