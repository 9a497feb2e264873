/*
 * Combo box of FileType choices that shows each type's icon beside its text. When it is given no
 * items, it fills itself with the file types that are HDL or netlist and are also selectable and
 * supported.
 */
package ui.dlg.sourcefiles;

import java.util.Arrays;
import java.util.Collection;

import ui.data.design.FileType;
import ui.frmwork.resource.Resource2;
import ui.utils.ToolUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.e.icon.Icons;

public class DesignSourceComboBox extends ResourceComboBox {

	public DesignSourceComboBox(  Resource2 resource) {
		 this((Collection<FileType>)null,resource);
	}

	/**
	 * A null items collection falls back to the default sources; items are added in the
	 * collection's iteration order.
	 */
	public DesignSourceComboBox(Collection<FileType> items,Resource2 resource) {
		super(resource);
		if(items == null)
			items = defaultSources();

		assert(items != null);
		for (FileType item : items) {
			addItem(item);
		}
	}

	public FileType getSelectedSource() {
		return (FileType)getSelectedItem();
	}

	public void setSelectedSource(FileType source) {
		setSelectedItem(source);
	}

	@SuppressWarnings("unchecked")
	private Collection<FileType> defaultSources() {
		// Both predicate methods apply the same test, so filterBy gets the same answer whichever
		// one it calls.
		return (Collection<FileType>) ToolUtils.filterBy(Arrays.asList(FileType.getAll()), new ToolUtils.FilterPredicate() {
			public Boolean isDefaultSource(FileType source) {
				return (source.isHdl() || source.isNetlist()) && source.isSelectable()
						&& source.isSupported();
			}

			@Override
			public Boolean matches(Object item) {
				return isDefaultSource(FileType.class.cast(item));
			}

			@Override
			public Boolean convert(Object item) {
				return isDefaultSource(FileType.class.cast(item));
			}
		});
	}

	@Override
	public Icons getItemDecoration(Object item) {
		if (item instanceof FileType)
			return ((FileType) item).getIcon();

		return null;
	}

	@Override
	public String getItemText(Object item) {

		return  super.getItemText(item);
	}
}
