package ui.views.fileset;

import java.io.File;

import ui.data.SelectableObject;
import ui.data.design.SrcFile;
import ui.utils.check.FileUtils3;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;

/***************************************************************************
 * A table row wrapping a design source file.
 **************************************************************************/
class ItemRow extends TreeRow
{
  /** The design wrapped by this row */
  private SrcFile design;

	/**
	 * Creates object for specified input design.
	 *
	 * @param design
	 *            input object being wrapped
	 * @param parentTableModel
	 *            {@link ExpandableTableModel} to which object is being
	 *            associated
	 */
	public ItemRow(SrcFile design, ExpandableTableModel parentTableModel) {
	  super(parentTableModel);
	  this.design = design;
	}

	/** Return true if a design is wrapped by this row */
	boolean hasDesign() { return (design != null); }

	/** Get the underlying design object */
	public SrcFile getDesign() { return design; }

	/** See {@link TreeRow#getLabel(boolean)}. */
	@Override public String getLabel(boolean isFullLabel) {
	  // This assumes a design is present, since there is no null check here.
	  return design.getName();
	}

	/** Return the value shown in the given column */
	@Override public Object getRawValue(int iColIndex) {
	  // Out-of-range indexes return null, as does any column without a case.
	  if (iColIndex >= 0 && iColIndex < ItemTableModel.Column.all().size()) {
	    ItemTableModel.Column column = ItemTableModel.Column.all().get(iColIndex);

            switch (column) {
            // The row itself is returned for the name column. Rendering takes the text from
            // getLabel.
            case NAME:    return this;
            case PATH:    
	      if (hasDesign()) {
		// The path column shows the formatted parent directory of the design's full path, not the
		// file name.
		File file = new File(design.getFullPath());
		String dir = file.getParent();
		return FileUtils3.formatPath(dir);
	      } else {
		return null;
	      }
	    default:      break;
          }
        }

        return null;
	}
	
	/** Return the wrapped design. */
	@Override public SelectableObject getValue2() { return getDesign(); }

}
