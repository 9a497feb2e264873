/*
 * Fills a resource combo box with the project's testbench file sets, sorted by the StringUtils2
 * string comparator, and exposes the choice as a FileSet. The list is built once, in the
 * constructor, so the project must already be usable then, and later changes to the project's sets
 * are not picked up.
 */
package ui.dlg.sourcefiles;

import java.util.ArrayList;
import java.util.Collections;

import ui.data.design.FileSet;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.utils.StringUtils2;
import ui.utils.swing.combo.ResourceComboBox;
import ui.e.icon.Icons;

public class DesignComboBox extends ResourceComboBox {
    private ProjectManager project;

    public DesignComboBox(ProjectManager project, Resource2 r) {
        super(r);
        this.project = project;

        for (FileSet set : sortedSources()) {
            addItem(set);
        }
    }

    private ArrayList<FileSet> sortedSources() {
        ArrayList<FileSet> list = new ArrayList<FileSet>();
        for (FileSet set : project.getDesigns().getTestbenchSets()) {
            list.add(set);
        }
        Collections.sort(list, StringUtils2.getStringComparator());
        return list;
    }

    public FileSet getSelectedSource() {
        // A String selection is reported as null, so callers get either a FileSet or null.
        return getSelectedItem() instanceof String ? null : (FileSet)getSelectedItem();
    }
    
    public void setSelectedSource(FileSet source) {
        setSelectedItem(source);
    }
    
    @Override
    public Icons getItemDecoration(Object obj) {
        return Icons.CONSTRAINT_SET;
    }

}
