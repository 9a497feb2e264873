package ui.dlg.constraints2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import ui.data.design.DesignGraphManager;
import ui.data.design.FileSet;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.utils.StringUtils2;
import ui.utils.swing.combo.ResourceComboBox;
import ui.e.icon.Icons;

/**
 * Combo box of the design's constraint sets, sorted, with the active design source marked by a
 * suffix.
 */
public class ConstraintSetCombo extends ResourceComboBox
{
    private static final String ACTIVE_SUFFIX = " (active)";
    private ProjectManager project;
    private FileSet.ConstraintsType fileType;

    /**
     * @param project the project manager from which to get a list of existing constraint sets
     */
    public ConstraintSetCombo(ProjectManager project, Resource2 res)
    {
        super(res);
        this.project = project;

        List<FileSet> fsets = getConstraintSets();

        for (FileSet fset : fsets)
            addItem(fset);
    }

    /**
     * @param project the project manager from which to get a list of existing constraint sets
     * @param csetToSelect the constraint set to select initially in the combobox (may be null)
     */
    public ConstraintSetCombo(ProjectManager project, FileSet csetToSelect, Resource2 res)
    {
        super(res);
        this.project = project;

        List<FileSet> fsets = getConstraintSets();

        for (FileSet fset : fsets)
            addItem(fset);
        if (csetToSelect != null)
            setConstraintSet(csetToSelect);
    }

    /**
     * @param project the project manager from which to get a list of existing constraint sets
     * @param fileSetToSelect the constraint set to select initially in the combobox (may be null)
     */
    public ConstraintSetCombo(ProjectManager project, FileSet fileSetToSelect, Resource2 res, FileSet.ConstraintsType fileType)
    {
        super(res);
        this.project = project;
        this.fileType = fileType;
        List<FileSet> fsets = getConstraintSets();

        for (FileSet fset : fsets)
            addItem(fset);
        if (fileSetToSelect != null)
            setConstraintSet(fileSetToSelect);
    }

    /**
     * Without a file type, every constraint set is returned. With a type, it returns the sets of
     * that type, sets without content of any type, and block file sets that have no out-of-context
     * root composite file. The result is sorted by the default comparator.
     */
    public ArrayList<FileSet> getConstraintSets()
    {
       DesignGraphManager design = project != null ? project.getDesigns() : null;
       ArrayList<FileSet> fsets = new ArrayList<FileSet>();

       if (fileType == null )
       {
            fsets = design != null ? design.getConstrSets() : null;
       }
       else if (design != null)
       {
           FileSet fileSet;

           for (Iterator<FileSet> i = design.getConstrSets().iterator(); i.hasNext();)
           {
              fileSet = i.next();

              boolean set1 = fileSet.getConstraintsType() == fileType;
              // A set without content is offered whatever its declared type.
              boolean set2 = !fileSet.hasContent();

              if (set1 || set2)
              {
                  fsets.add(fileSet);
              }
          }

          for (Iterator<FileSet> i = design.getFileSets().iterator(); i.hasNext();)
          {
             fileSet = i.next();

             if ((fileSet.getFileSetType().isBlockFileSet()) && (fileSet.getOocRootCompositeFile() == null))
             {
                 fsets.add(fileSet);
             }
         }
       }

       if (fsets != null)
          Collections.sort(fsets, StringUtils2.getDefaultComparator());

       return fsets;
    }

    public FileSet getSelectedConstraintSet()
    {
        // String entries, such as a "Create Constraint Set" action, are not sets and yield null.
        return (getSelectedItem() instanceof String) ? null: (FileSet) getSelectedItem();
    }

    public void setConstraintSet(FileSet fileSet)
    {
        setSelectedItem(fileSet);
    }

    /**
     * Whether the constraint set is one of the items (compared with equals).
     */
    public boolean containsItem(FileSet fileSet)
    {
        for (int i = 0; i < getItemCount(); i++)
        {
            if (fileSet != null && fileSet.equals(getItemAt(i)))
                return true;
        }
        return false;
    }

    public void refresh()
    {
        // Rebuilds the list from scratch; the previous selection is not restored.
        removeAllItems();
        List<FileSet> fsets = getConstraintSets();
        for (FileSet fset : fsets)
            addItem(fset);
    }

    @Override
    public Icons getItemDecoration(Object o)
    {
        boolean createConstraint = (o instanceof String && ((String)o).startsWith("Create Constraint Set"));
        Icons icon =  createConstraint ? Icons.DUMMY : Icons.CONSTRAINT_SET;
        return icon;
    }

    // Indicate the active design source
    @Override
    public String getItemText(Object o)
    {
       String newText = "";

       if (o instanceof FileSet)
       {
           // Matched by toString, so a set is marked active when its name equals that of the
           // active design source.
           boolean active_design_source = project.getActiveDesignSource().toString().equals(o.toString());
           newText = active_design_source ? o.toString() + ConstraintSetCombo.ACTIVE_SUFFIX : super.getItemText(o);
       }
       else
       {
           newText = super.getItemText(o);
       }

       return newText;
    }
}
