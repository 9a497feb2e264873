package ui.views.catalog;

import ui.data.SelectableObject;
import ui.data.coregen.CoreDefinition;
import ui.data.coregen.LibraryNode;
import ui.data.coregen.Repository;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;
import ui.views.ProjectDesignWindow;

/**
 * A row of the IP catalog tree: a repository, a taxonomy folder or an IP core. Repository and
 * folder rows span the whole table; core rows show one property of the core per column.
 */
public class IpTreeRow extends TreeRow {

    private final Repository repository;
    private final LibraryNode folder;
    private final CoreDefinition core;
    private final ProjectDesignWindow context;

    public IpTreeRow(Repository repository, ExpandableTableModel model, ProjectDesignWindow context) {
        super(model);
        this.repository = repository;
        this.folder = null;
        this.core = null;
        this.context = context;
    }

    public IpTreeRow(LibraryNode folder, ExpandableTableModel model, ProjectDesignWindow context) {
        super(model);
        this.repository = null;
        this.folder = folder;
        this.core = null;
        this.context = context;
    }

    public IpTreeRow(CoreDefinition core, ExpandableTableModel model, ProjectDesignWindow context) {
        super(model);
        this.repository = null;
        this.folder = null;
        this.core = core;
        this.context = context;
    }

    public ProjectDesignWindow getContext() {
        return context;
    }

    /** Whether the row stands for an IP core rather than a repository or folder. */
    public boolean isCore() {
        return core != null;
    }

    @Override
    public SelectableObject getValue2() {
        if (core != null) {
            return core;
        }
        return repository != null ? repository : folder;
    }

    @Override
    public String getLabel(boolean printFriendly) {
        if (core != null) {
            return core.getDisplayName();
        }
        if (repository != null) {
            return repository.getName();
        }
        return folder != null ? folder.getName() : "";
    }

    @Override
    public Object getRawValue(int column) {
        return column == IpTreeModel.Column.NAME.getIndex() ? this : getColumnValue(column);
    }

    /**
     * The text of a column: the name of the row, or a property of the core; "" for the other
     * columns of repository and folder rows.
     */
    public Object getColumnValue(int column) {
        if (column < 0 || column >= IpTreeModel.Column.getColumns().size()) {
            return null;
        }
        IpTreeModel.Column kind = IpTreeModel.Column.getColumns().get(column);
        if (kind == IpTreeModel.Column.NAME) {
            return getLabel(true);
        }
        if (core == null) {
            return "";
        }
        switch (kind) {
            case AXI:
                return core.getInterfacesText();
            case STATUS:
                return core.isDeprecated() ? "Deprecated" : core.isBeta() ? "Beta" : core.isPreview() ? "Preview" : "Production";
            case LICENSE:
                return core.getLicense();
            case VENDOR:
                return core.getVendor();
            case VERSION:
                return core.getVersion();
            case VLNV:
                return core.getVlnv();
            case REPOSITORY:
                return core.getRepository();
            case DESCIPTION:
                return core.getDescription();
            default:
                return "";
        }
    }

    @Override
    public boolean isFullSpan() {
        return core == null;
    }
}
