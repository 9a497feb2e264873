package ui.dlg.design;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

import ui.data.design.FileSet;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.combo.ResourceComboBox;

/**
 * Editable combo box listing the names collected from every file set it has loaded
 * 
 */
public class ModuleNameComboBox extends ResourceComboBox
{
    /**
     * Static, so names loaded by any instance appear in every later load. The set is never cleared
     * and drops duplicates.
     */
    private static Collection<String> sharedNames = new HashSet<String>();
    
    public ModuleNameComboBox(Resource2 help)
    {
        super(help);
        this.setEditable(true);
    }
    
    public ModuleNameComboBox(FileSet fileSet, Resource2 help)
    {
        this(help);
        this.loadNames(fileSet);
    }
    
    /**
     * fileSet must not be null. Items are replaced, not appended, and listed in sorted order.
     */
    public void loadNames(FileSet fileSet)
    {
        this.removeAllItems();
        
        // Add this file set's names to the names shared by all instances
        for (String name : fileSet.getLibraryNames())
        {
            ModuleNameComboBox.sharedNames.add(name);
        }
        
        ArrayList<String> names = new ArrayList<String>(sharedNames);
        
        Collections.sort(names);
        for (String name : names)
        {
            this.addItem(name);
        }
    }
    
}
