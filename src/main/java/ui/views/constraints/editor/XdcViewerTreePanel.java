/*
 * Shows the timing constraints of a design grouped under file rows in a filterable tree table, and
 * keeps that grouping up to date as constraints are added and removed. addTimingNode picks a
 * parent row for each constraint: a source file row, a source file matched by raw file name, a
 * placeholder keyed by raw file name, or the shared unsaved placeholder. It then adds the
 * constraint row under that parent. constraintsByFile and fileNodesByName cache these parents, so
 * constraints from the same file share one row, and removeTimingNode looks parents up the same way
 * so it can drop a parent row once it is empty. The row-insertion overrides take the superclass
 * path on the event dispatch thread; on any other thread they edit the children and rowMap
 * directly, and refreshTree adds the root row and expands the tree afterwards. The inner table
 * renders icons and line numbers in one column and constraint text in another, with invalid
 * prefixes in red and pending changes in the theme's modified colour.
 */
package ui.views.constraints.editor;

import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.grid.TreeExpandablePanel;
import com.jidesoft.swing.StyleRange;
import com.jidesoft.swing.StyledLabel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.NoneObject;
import ui.data.common.SourceInfo;
import ui.data.constraint.InvalidConstraint;
import ui.data.design.SrcFile;
import ui.data.timing.constraints.TimingConstraint;
import ui.data.timing.constraint.ConstraintChange;
import ui.data.timing.constraint.ConstraintManager;
import ui.data.timing.constraint.ConstraintType2;
import ui.dlg.base.FilterController;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;
import ui.menu.SourceMenuActions;
import ui.resources.PaResourceKey;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.table.TableColumnMenuCustomizer;
import ui.utils.table.TreeRow;
import ui.views.ProjectDesignWindow;
import ui.views.constraint.table.TimingConstraintsEditor;
import ui.e.icon.Icons;

public class XdcViewerTreePanel extends ScrollableTreePanel {
    // keep track of the source to constraint file mapping
    HashMap<String,SrcFile> constraintsByFile = new HashMap<String,SrcFile>();
    // placeholder file nodes by file name
    HashMap<String, NoneObject> fileNodesByName = new HashMap<String,NoneObject>();

    /**
     * The owning panel; it provides the file lookups used to pick parent rows and the edit,
     * remove, copy and report-timing actions used by clicks and the popup menu.
     */
    private TimingConstraintsPanel xdcViewer;

    public XdcViewerTreePanel(ProjectDesignWindow owner, TimingConstraintsPanel xdcViewer) {
        super(owner, true, PaResourceKey.XdcViewerTreeTablePanel_XDC_VIEWER_TREE_TABLE);
        String name = "Xdc viewer tree table";

        this.xdcViewer = xdcViewer;
        // The unsaved placeholder is registered before any constraint arrives, so the last
        // branches of addTimingNode and findParentNode always find a NoneObject under
        // unsavedLabel.
        NoneObject unsavedObject = new NoneObject(ObjectType.NONE, TimingConstraintsPanel.unsavedLabel);
        fileNodesByName.put(TimingConstraintsPanel.unsavedLabel, unsavedObject);
        // The model starts with no rows; constraint rows are added by addTimingNode, and the root
        // row is added by refreshTree.
        treeModel = new CommandTableModel(getOwner().getProjectData(), new ArrayList<>());
        table3.setModel(treeModel);
        // Widths are set by column index: a narrow first column, a wide text column capped at
        // 1000, and a third column capped at 500.
        table3.getColumnModel().getColumn(0).setPreferredWidth(90);
        table3.getColumnModel().getColumn(1).setPreferredWidth(600);
        table3.getColumnModel().getColumn(1).setMaxWidth(1000);
        table3.getColumnModel().getColumn(2).setPreferredWidth(95);
        table3.getColumnModel().getColumn(2).setMaxWidth(500);
        getScrollPane().getHorizontalScrollBar().setUnitIncrement(3);

        // Set the filter mode to AND for multi-column filters
        getFilterableModel().setAndMode(true);
    }

    @Override
    public FilterController getFilterController() {
        return super.getFilterController();
    }

    @Override
    protected SortableTable createTable() {
        // The table is kept in table3 as well as returned, so the panel's other methods and the
        // renderers work with this subclass.
        table3 = new ConstraintTable(getResource());
        return table3;
    }

    public class ConstraintTable extends FilterableTreeTable {

        public ConstraintTable(Resource2 resource) {
            super(resource);
            setTableStyleProvider(new RowStripeTableStyleProvider(new Color[] { getBackground() }));
            addClickListener();
        }

        protected void addClickListener() {
            addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    // Single clicks and other buttons are ignored; only a double left click can
                    // start an edit.
                    if (ComponentUtils.isDoubleLeftClick(e)) {
                        handleClick(e);
                    }
                }
            });
        }

        protected void handleClick(MouseEvent e) {
            Point p = JTableUtils.getCellAtPoint(this, e.getPoint());
            // Only cells whose x is 0 react; y is the view row, mapped to the model row.
            if (p.getX() == 0.0) {
                // The clicked view row is mapped to a model row first, so sorting or filtering the
                // view does not pick the wrong node.
                ConstraintNode row = (ConstraintNode)treeModel.getTypedRow(SelectableTablePanel.toModelRow(this, (int)p.getY()));
                // Only ordinary timing rows react; file rows and invalid-constraint rows ignore
                // double clicks.
                if (row.getKind() == ConstraintNode.KIND_TIMING ) {
                    Object userObject = row.getUserObject();
                    // The edit action runs only when something is selected in the source's
                    // selection model, and it receives the clicked constraint as the event source.
                    if (source.getSelectionModel().getSelectedObject() != null) {
                        AbstractAction selectObjectAction = getXdcViewer().getEditAction();
                        // A disabled edit action is never fired, even on a double click.
                        if (selectObjectAction.isEnabled()) {
                            selectObjectAction.actionPerformed(new ActionEvent(
                                                    userObject, ActionEvent.ACTION_PERFORMED, ""));
                        }
                    }
                }
            }
        }

        @Override
        public String getToolTipText(MouseEvent e) {
            String tip = super.getToolTipText(e);
            // The tooltip is replaced only when the cell's text is cut off; otherwise the
            // superclass tip stays.
            if (JTableUtils.getTruncatedCellLocation(this, e) != null) {
                Point p = JTableUtils.getCellAtPoint(this, e.getPoint());

                if (p.getX() == 0.0) {
                    ConstraintNode row = (ConstraintNode)treeModel.getTypedRow((int)p.getY());
                    // Both source-file kinds always wrap a SrcFile (see addTimingNode), which is
                    // what makes the casts valid; placeholder and constraint rows keep the default
                    // tip.
                    if (row.getKind() == ConstraintNode.KIND_CONSTRAINT) {
                        tip = ((SrcFile)row.getValue2()).getFullPath();
                    } else if (row.getKind() == ConstraintNode.KIND_FILE_CONSTRAINT) {
                        tip = ((SrcFile)row.getValue2()).getFullPath();
                    }
                }
            }
            return tip;
        }


        @Override
        public TableCellRenderer createColumnRenderer(int columnIndex) {
            // Column type 0 gets the icon and line-number renderer, type 1 the constraint-text
            // renderer, and every other type the base cell renderer.
            switch (((CommandTableModel)treeModel).getColumnType(columnIndex)) {
            case 0:
                return new ConstraintLabelRenderer(XdcViewerTreePanel.this);
            case 1:
                return new ConstraintTextRenderer(XdcViewerTreePanel.this);
            default :
                return new SelectableTablePanel.BaseCellRenderer(XdcViewerTreePanel.this);
            }
        }


        /**
         * Clear style ranges on a StyledLabel (or its delegate).
         */
        @Override
        public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
            Component rendererComp = super.prepareRenderer(renderer, row, column);
            Object sObj = XdcViewerTreePanel.this.getObjectAtView(row);
            // Only rows holding a valid model Constraint have style ranges cleared; invalid rows
            // and file rows keep the ranges their renderer set.
            if ( !(sObj instanceof ui.data.timing.constraint.Constraint)
                    || ((ui.data.timing.constraint.Constraint)sObj).getTypeId() == ConstraintType2.SC_INVALID_TIMING.getId() ) {
                return rendererComp;
            }
            
            Component styledLabel = rendererComp;
            // The assert below is checked only when assertions are enabled at run time.
            if (rendererComp instanceof TreeExpandablePanel) {
                // when used in a TreeTable the renderers are wrapped in a TreeExpandablePanel
                TreeExpandablePanel treePanel = (TreeExpandablePanel) rendererComp;
                styledLabel = treePanel.getActualRenderer(); // the StyledLabel we want is inside the TreeExpandablePanel
                assert(styledLabel != null);
            }
            if (styledLabel instanceof com.jidesoft.swing.StyledLabel) {
                ((com.jidesoft.swing.StyledLabel)styledLabel).clearStyleRanges();
            }

            return rendererComp;
        }

        /**
         * A renderer for the line number column.
         */
        private class ConstraintLabelRenderer extends StyledLabelRenderer {

            ConstraintLabelRenderer(XdcViewerTreePanel panel) {
               super(panel);
            }

            @Override
            public Component getTableCellRendererComponent(
                    JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column)
            {
                // The superclass sets up the label first; this method then overrides the icon,
                // text, foreground and enabled state by row type.
                Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

                SelectableObject sObj = XdcViewerTreePanel.this.getObjectAtView(row);
                // assign correct icon
                Icon icon = XdcViewerTreePanel.this.getObjectIcon(sObj);
                setIcon(icon);
                // The foreground is reset on every call because one renderer instance paints many
                // rows, and the text renderer may leave a modified colour behind.
                setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
                if (sObj instanceof ui.data.timing.constraint.Constraint) {
                    // Timing Point objects have a line number
                    ui.data.timing.constraint.Constraint point = (ui.data.timing.constraint.Constraint)sObj;
                    // A model constraint of the invalid type shows an empty cell and has its style
                    // ranges cleared, like an InvalidConstraint.
                    if (point.getTypeId() == ConstraintType2.SC_INVALID_TIMING.getId()) {
                        setText("");
                        clearStyleRanges();
                        setEnabled(true);
                    } else {
                        // A line number of -1 means there is no source line, so the cell is left
                        // blank; any other value goes through formatNumber.
                        long lineNumber = point.getLineNumber();
                        ((JLabel)comp).setText(lineNumber == -1 ? "" : StringUtils2.formatNumber(lineNumber));
                        // Disabled constraints are painted as disabled labels; all other rows are
                        // forced back to enabled.
                        setEnabled(point.isDisabled() ? false : true);
                    }
                } else if (sObj instanceof InvalidConstraint) {
                    // no line number for invalid constraints
                    setText("");
                    clearStyleRanges();
                    setEnabled(true);
                } else if (sObj instanceof SrcFile) {
                    setEnabled(true);
                    SrcFile srcFile = (SrcFile) sObj;
                    // Either flag switches the icon to the read-only file icon; the text is the
                    // same in both branches, "name (full path)".
                    if (srcFile.isReadOnly() || srcFile.isWriteProtected()) {
                        setIcon(Icons.XDC_FILE_READ_ONLY.getIcon());
                    }
                    if (srcFile.isWriteProtected()) {
                        setText(srcFile.getName() + " (" + srcFile.getFullPath() + ")");
                    } else {
                        setText(srcFile.getName() + " (" + srcFile.getFullPath() + ")");
                    }
                    ComponentUtils.addGrayParenStyle(this);
                } else if (sObj instanceof NoneObject) {
                    setEnabled(true);
                    // The unsaved placeholder keeps the text set by the superclass; other
                    // placeholders are rebuilt as "name (path)".
                    if (!sObj.getName().equals(TimingConstraintsPanel.unsavedLabel)) {
                        // placeholder file nodes are displayed as "file name (full path)"
                        String text = sObj.getName();
                        boolean isIpFile = false;
                        // Placeholder names for scoped files are built in addTimingNode as
                        // filename + " " + ipSuffix; cutting at indexOf minus one also drops the
                        // space before the suffix, which leaves the raw path.
                        if (text.contains(TimingConstraintsPanel.ipSuffix)) {
                            isIpFile = true;
                            text = text.substring(0, text.indexOf(TimingConstraintsPanel.ipSuffix)-1);
                        }
                        // Takes the text after the last "/" if the path has one, otherwise after
                        // the last backslash; with neither, lastIndexOf gives -1, so +1 keeps the
                        // whole text. Example: "src/top.xdc" gives "top.xdc".
                        String name = text.substring(text.lastIndexOf(text.contains("/") ? "/" : "\\")+1, text.length());
                        if (isIpFile) {
                            // The suffix is added back to the short name only, so a scoped file
                            // shows as "top.xdc <suffix> (src/top.xdc)".
                            name = name + " " + TimingConstraintsPanel.ipSuffix;
                        }
                        setText(name+ " (" + text + ")");
                        ComponentUtils.addGrayParenStyle(this);
                    }
                }
                return this;
            }
        }

        /**
         * A renderer for the constraint text column.
         */
        private class ConstraintTextRenderer extends StyledLabelRenderer {

            ConstraintTextRenderer(XdcViewerTreePanel panel) {
                super(panel);
            }

            @Override
            public Component getTableCellRendererComponent(
                    JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column)
            {
                Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                // The text column never shows an icon; clearing it stops an icon set for another
                // row from being reused.
                setIcon(null);

                SelectableObject sObj = XdcViewerTreePanel.this.getObjectAtView(row);
                setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());

                // Timing Point objects have a text to display
                if (sObj instanceof ui.data.timing.constraint.Constraint) {
                    ui.data.timing.constraint.Constraint point = (ui.data.timing.constraint.Constraint)sObj;
                    if (point.getTypeId() == ConstraintType2.SC_INVALID_TIMING.getId()) {
                        // Invalid model constraints show invalidPrefix followed by the name, and
                        // only the prefix characters, from 0 to the prefix length, are coloured
                        // red.
                        setText(TimingConstraintsPanel.invalidPrefix + point.getName());
                        if (comp instanceof com.jidesoft.swing.StyledLabel) {
                            StyledLabel label = (com.jidesoft.swing.StyledLabel)comp;
                            label.clearStyleRanges();
                            label.addStyleRange(new StyleRange(0, TimingConstraintsPanel.invalidPrefix.length(), 0, Color.RED));
                        }
                        setEnabled(true);
                    } else {
                        setText(point.getName());
                        // color the text depending on wether the constraint has been modified not yet applied
                        Color modifiedColor = ThemeColors.getModifiedColor();

                        // Any change state other than COMMITTED_UNMODIFIED uses the modified
                        // colour, and that colour wins even on a selected row.
                        setForeground(point.getChangeState() != ConstraintChange.COMMITTED_UNMODIFIED ? modifiedColor :
                                             isSelected ? table.getSelectionForeground() : table.getForeground());
                        setEnabled(point.isDisabled() ? false : true);
                    }
                } else if (sObj instanceof InvalidConstraint) {
                    InvalidConstraint point = (InvalidConstraint)sObj;

                    // The text comes from the XDC command writer; when it is empty, the
                    // constraint's name is shown instead.
                    String text = source.getProjectData().getXdcData().getCommandWriter().getCommandText(point);
                    if (text.isEmpty()) {
                        text = point.getName();
                    }
                    setText(TimingConstraintsPanel.invalidPrefix+ text);
                    // Ranges are cleared before the red prefix range is added, so ranges from
                    // earlier rows painted by this renderer do not pile up.
                    clearStyleRanges();
                    addStyleRange(new StyleRange(0, TimingConstraintsPanel.invalidPrefix.length(), 0, Color.RED));
                    setEnabled(true);
                }
                return this;
            }
        }

    }

    /**
     * Adds a node for the given timing constraint below its file node.
     */
    public void addTimingNode(TimingConstraint timingNode) {
        // Rows are built as ConstraintNodes bound to a CommandTableModel, so any other model makes
        // this method do nothing.
        if (!(treeModel instanceof CommandTableModel)) {
            return;
        }

        ConstraintNode parent = null;
        // The constraint's base name becomes the text of the child row and of any parent row
        // created here.
        String baseName = timingNode.getBaseName();

        // find the source file (if any) from the timing constraint and add new file node if necessary
        SrcFile srcFile = xdcViewer.findConstraintFile(source, timingNode);
        // First choice: a source file found by the owning panel; its row is reused if one is
        // already registered.
        if (srcFile != null) {
            // find the timing node parent based on srcFile
            TreeRow parentRow = getRowFor(srcFile);
            if (parentRow == null) {
                // create a new parent row for this timing row
                parent = new ConstraintNode(ConstraintNode.KIND_CONSTRAINT, srcFile, baseName, (CommandTableModel) treeModel);
                // A new source-file row is placed among the root's rows by file id, not appended.
                addTimingNodeSorted(parent, timingNode);
            } else {
                parent = (ConstraintNode)parentRow;
            }
        } else if (timingNode.getSourceType() == SourceInfo.SRC_SCOPED_XDC) {
            // See if we can find a parent, that is a file given as a raw text path
            String filename = timingNode.getFileName();
            // An empty file name leaves parent null, so the constraint row is added with no parent
            // row.
            if (StringUtils2.isNotEmpty(filename)) {
                // Try to find parent based on file name
                SrcFile file = constraintsByFile.get(filename);
                // Successful direct lookups are cached by raw file name; failed ones are not
                // cached and are retried for the next constraint.
                if (file == null) {
                    file = xdcViewer.findConstraintFileDirect(source, timingNode);
                    if (file != null) {
                        constraintsByFile.put(filename, file);
                    }
                }
                if (file != null) {
                    // find an existing KIND_FILE_CONSTRAINT parent
                    ConstraintNode parentNode = ((CommandTableModel)treeModel).findRow(file, baseName, rowMap.values().toArray());
                    if (parentNode == null) {
                        parent = new ConstraintNode(ConstraintNode.KIND_FILE_CONSTRAINT, file, baseName, (CommandTableModel) treeModel);
                        addTimingNodeSorted(parent, timingNode);
                    } else {
                        parent = parentNode;
                    }
                } else {
                    // no source file found: create a placeholder file node and store it for reuse
                    NoneObject fileNode = fileNodesByName.get(filename);
                    if (fileNode == null) {
                        // The stored name carries the ipSuffix, which the label renderer strips
                        // and then adds back to the short name.
                        fileNode = new NoneObject(ObjectType.NONE, filename + " " + TimingConstraintsPanel.ipSuffix);
                        fileNodesByName.put(filename, fileNode);
                    }
                    TreeRow parentRow = getRowFor(fileNode);
                    if (parentRow == null) {
                        // create a new parent row for this timing row
                        parent = new ConstraintNode(ConstraintNode.KIND_FILE, fileNode, baseName, (CommandTableModel) treeModel);
                        // Placeholder rows are appended at the end of the root, unlike source-file
                        // rows, which are sorted.
                        addRowAfter(null, parent);
                    } else {
                        parent = (ConstraintNode)parentRow;
                    }
                }
            }
        } else if (source.getProjectBase().isNonProjectMode() && StringUtils2.isNotEmpty(timingNode.getFileName())) {
            // show the text path of the file the timing point comes from
            String filename = timingNode.getFileName();
            NoneObject fileNode = fileNodesByName.get(filename);
            if (fileNode == null) {
                fileNode = new NoneObject(ObjectType.NONE, filename);
                fileNodesByName.put(filename, fileNode);
            }
            TreeRow parentRow = getRowFor(fileNode);
            if (parentRow == null) {
                // create a new parent row for this timing row
                parent = new ConstraintNode(ConstraintNode.KIND_FILE, fileNode, baseName, (CommandTableModel) treeModel);
                addRowAfter(null, parent);
            } else {
                parent = (ConstraintNode)parentRow;
            }
        } else {
            // use the shared placeholder file node
            NoneObject fileNode = fileNodesByName.get(TimingConstraintsPanel.unsavedLabel);
            TreeRow parentRow = getRowFor(fileNode);
            if (parentRow == null) {
                // create a new parent row for this timing row
                parent = new ConstraintNode(ConstraintNode.KIND_FILE, fileNode, baseName, (CommandTableModel) treeModel);
                addRowAfter(null, parent);
            } else {
                parent = (ConstraintNode)parentRow;
            }
        }

        // create a child node for this timing constraint
        int kind = ConstraintNode.KIND_INVALID;
        // A row is KIND_INVALID when either test marks it invalid: an invalid type id or an
        // InvalidConstraint instance.
        if (timingNode.getTypeId() != ConstraintType2.SC_INVALID_TIMING.getId() && !(timingNode instanceof InvalidConstraint)) {
            kind = ConstraintNode.KIND_TIMING;
        }
        // -1 means the row is appended at the end; only invalid constraints are given a position.
        int lineIndex = -1;
        // invalid timing points are inserted in line order
        if (timingNode.getTypeId() == ConstraintType2.SC_INVALID_TIMING.getId() || timingNode instanceof InvalidConstraint) {
            // Example: if the parent's children have text indexes 3, 7 and 9 and the new one has
            // 5, the index of the child with 7 comes back and the new row is inserted in its
            // place.
            lineIndex = findInsertIndex(parent, timingNode);
        }
        if (lineIndex < 0) {
            // add a node for this timing constraint
            addRowAfter(parent, new ConstraintNode(kind, timingNode, baseName, (CommandTableModel) treeModel));
        } else {
            addRowAt(parent, new ConstraintNode(kind, timingNode, baseName, (CommandTableModel) treeModel), lineIndex);
        }
    }

    private void addTimingNodeSorted(ConstraintNode parent, TimingConstraint timingNode) {
      // item is added to root node before the file containing the item at a later position (defined by file id)
      int fileIndex = findConstraintInsertIndex(timingNode.getSourceInfo());
      if (fileIndex >= 0) {
          // The new parent row is inserted at the root at the index found, ahead of the first file
          // row from a later file.
          insertRow(parent, fileIndex, true);
      } else {
          // create a new parent row for this timing row
          addRowAfter(null, parent);
      }
    }

    @Override
    protected void addRowAfter(TreeRow parent, TreeRow row) {
      // On the event dispatch thread the superclass path is used; on any other thread the tree is
      // changed directly.
      if (SwingUtilities.isEventDispatchThread()) {
          super.addRowAfter(parent, row);
      } else {
          if (parent == null) {
              rootNode.addChild(row);
          } else {
              parent.addChild(row);
          }
          // Rows with a null value, such as placeholder rows and the root, are not entered in
          // rowMap; all other rows are keyed by their object, which is how getRowFor can find them
          // later.
          if (rowMap != null && row.getValue2() != null) {
              rowMap.put(row.getValue2(), row);
          }
      }
    }

    @Override
    protected void addRowAt(TreeRow parent, TreeRow row, Integer position) {
        if (SwingUtilities.isEventDispatchThread()) {
            super.addRowAt(parent, row, position);
        } else {
            insertNode(parent, row, position.intValue(), true);
        }
    }

    @Override
    protected void insertRow(TreeRow row, Integer position, boolean addAfter) {
        if (SwingUtilities.isEventDispatchThread()) {
            super.insertRow(row, position, addAfter);
        } else {
            insertNode(null, row, position.intValue(), addAfter);
        }
    }

    private void insertNode(TreeRow parent, TreeRow row, int position, boolean addAfter) {
        if (parent == null) {
            parent = rootNode;
        }
        // A position of -1 is treated as 0, so the row goes first.
        if (position == -1) {
            position = 0;
        }
        // With addAfter the row takes the given position; otherwise it goes one place later.
        // addRowAt always passes true.
        if (addAfter) {
            parent.addChildRow(position, row);
        } else {
            parent.addChildRow(position+1, row);
        }

        if (rowMap != null && row.getValue2() != null) {
            rowMap.put(row.getValue2(), row);
        }
    }

    /**
     * Find the index at which a node should be inserted to maintain line-based sort order of a parent row.
     * This method assumes that all children of the parent row are already sorted according to a constraint's text line number.
     */
    private int findInsertIndex(ConstraintNode parent, TimingConstraint timingNode) {
        // -1 means no child has a larger text index, so the caller appends the row instead.
        int ret = -1;
        if (parent == null) {
            return ret;
        }
        int textIndex = timingNode.getTextIndex();
        // Children are scanned in order and the first one with a strictly greater text index wins;
        // a row with an equal index therefore goes after the existing ones.
        for (Object child : parent.getChildren()) {
            if (child instanceof ConstraintNode) {
                SelectableObject childObj = ((ConstraintNode)child).getValue2();
                if (childObj instanceof TimingConstraint && ((TimingConstraint)childObj).getTextIndex() > textIndex) {
                    ret = parent.getChildIndex(child);
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Find the index at which a constraint file node should be inserted to maintain file-based sort order of root nodes.
     */
    private int findConstraintInsertIndex(SourceInfo source) {
        if (source == null) {
            return -1;
        }
        int ret = -1;
        // The file id decides order. Example: if the root's file rows start with constraints from
        // files 1 and 4 and the new file is 2, the index of the file-4 row is returned.
        int currentIndex = source.getFileId();
        for (Object child : rootNode.getChildren()) {
            // Only source-file rows are compared; placeholder rows and other root children are
            // skipped.
            if (child instanceof ConstraintNode && ((ConstraintNode)child).getValue2() instanceof SrcFile) {
                // Check if the first child of this file node comes from a file with a greater id
                ConstraintNode row = (ConstraintNode)child;
                // A file row is ranked by the file id of its first child constraint.
                Object grandChild = row.getChildAt(0);
                if (grandChild instanceof ConstraintNode) {
                    SelectableObject target = ((ConstraintNode)grandChild).getValue2();
                    if (target instanceof TimingConstraint) {
                        int index = ((TimingConstraint)target).getSourceInfo().getFileId();
                        if (index > currentIndex) {
                            ret = rootNode.getChildIndex(row);
                            break;
                        }
                    }
                }
            }
        }
        return ret;
    }

    public void refreshTree(boolean addRoot) {
        if (addRoot) {
            // The root row is added to the model only when the caller asks for it; rows built off
            // the event dispatch thread become visible through this call.
            treeModel.addRow(rootNode);
        }
        expandAll();
        // Columns are resized after expanding, so the widths take into account the text of every
        // child row.
        TableUtils.autoResizeAllColumns(table3);
    }


    /**
     * Remove a timing constraint node from the tree table. If the parent node
     * has no children left, it is removed too.
     */
    public void removeTimingNode(TimingConstraint timingNode) {
        TreeRow row = getRowFor(timingNode);
        if (row != null) {
            // The parent is found again by lookup before the row is removed, using the same rules
            // addTimingNode used to choose it.
            TreeRow parent = findParentNode(timingNode);
            removeRow(row);
            if (parent != null) {
                // An emptied file row is removed too; a parent that still has other constraints
                // stays.
                if (!parent.hasChildren()) {
                    removeRow(parent);
                }
            }
        }
    }

    /**
     * Remove the node of an invalid constraint. If its parent node has no children left, it is
     * removed too.
     */
    public void removeTimingNode(InvalidConstraint invalid) {
        TreeRow row = getRowFor(invalid);
        if (row != null) {
            // The parent is read from the row itself before removal, because no lookup by file is
            // needed for invalid constraints.
            Object parent = row.getParent();
            removeRow(row);
            if (parent instanceof TreeRow && !((TreeRow) parent).hasChildren()) {
                removeRow((TreeRow) parent);
            }
        }
    }

    private TreeRow findParentNode(TimingConstraint timingNode) {
        // Null input, or a constraint whose parent row is no longer registered, gives null, and
        // the caller then removes only the row.
        TreeRow parent = null;
        if (timingNode != null) {
            // Mirrors addTimingNode: source file lookup first, then the direct lookup for scoped
            // constraints, then a placeholder by raw file name for scoped constraints or in
            // non-project mode, else the shared unsaved placeholder.
            SrcFile srcFile = xdcViewer.findConstraintFile(source, timingNode);
            // fall back to the direct lookup
            if (srcFile == null && timingNode.getSourceType() == SourceInfo.SRC_SCOPED_XDC)
              srcFile = xdcViewer.findConstraintFileDirect(source, timingNode);
            if (srcFile != null) {
                parent = getRowFor(srcFile);
            } else if (timingNode.getSourceType() == SourceInfo.SRC_SCOPED_XDC) {
                if (StringUtils2.isNotEmpty(timingNode.getFileName())) {
                    // fileNodesByName is keyed by the raw file name without the ipSuffix, matching
                    // how addTimingNode stored the placeholder.
                    parent = getRowFor(fileNodesByName.get(timingNode.getFileName()));
                }
            } else {
                if (source.getProjectBase().isNonProjectMode() && StringUtils2.isNotEmpty(timingNode.getFileName())) {
                    parent = getRowFor(fileNodesByName.get(timingNode.getFileName()));
                } else {
                    // use the shared placeholder file node
                    parent = getRowFor(fileNodesByName.get(TimingConstraintsPanel.unsavedLabel));
                }
            }
        }
        return parent;
    }

    @Override
    protected TableColumnMenuCustomizer createHeaderCustomizer() {
        return new TableColumnMenuCustomizer(this);
    }

    @Override
    protected void populateMenu(JPopupMenu popupMenu) {
        // The source actions cover every selected object; the lead object alone decides which
        // optional items appear.
        SourceMenuActions sourceActions = new SourceMenuActions(source, getAllObjects());
        SelectableObject sObj = getLeadObject();
        // add file specific menu options
        if (sObj instanceof SrcFile) {
            popupMenu.add(sourceActions.propertiesItem());
            popupMenu.add(sourceActions.getOpenSelectedSourceFiles());
            popupMenu.addSeparator();
        }
        String key = "Edit selected constraint";
        // Edit, remove and copy are always offered; whether they are enabled is left to the
        // actions themselves.
        popupMenu.add(new ResourceMenuItem(xdcViewer.getEditAction(), PaResourceKey.XdcViewerTreeTablePanel_EDIT_SELECTED_CONSTRAINT));
        key = "Remove selected constraints";
        popupMenu.add(new ResourceMenuItem(xdcViewer.getRemoveAction(), PaResourceKey.XdcViewerTreeTablePanel_REMOVE_SELECTED_CONSTRAINTS));
        key = "Copy text from selected constraints";
        popupMenu.add(new ResourceMenuItem(xdcViewer.getCopyAction(), PaResourceKey.XdcViewerTreeTablePanel_COPY_TEXT_FROM_SELECTED_CONSTRAINTS));
        popupMenu.addSeparator();
        // Apply and discard come from the parent view's constraint table editor, so they act on
        // all pending changes, not just the selection.
        TimingConstraintsEditor editor = xdcViewer.getParentView().getConstraintTable();
        key = "Apply all changes to XDC constraints";
        popupMenu.add(new ResourceMenuItem(editor.getApplyAction(), PaResourceKey.XdcViewerTreeTablePanel_APPLY_ALL_CHANGES_TO_XDC_CONSTRAINTS));
        key = "Discard all changes to XDC constraints";
        popupMenu.add(new ResourceMenuItem(editor.getCancelAction(), PaResourceKey.XdcViewerTreeTablePanel_DISCARD_ALL_CHANGES_TO_XDC_CONSTRAINTS));
        // timing constraint specific menu options
        if (sObj instanceof TimingConstraint) {
            popupMenu.addSeparator();
            popupMenu.add(sourceActions.gotoXdcSourceItem());
            key = "Report timing for this constraint";
            popupMenu.add(new ResourceMenuItem(xdcViewer.getReportTimingAction(), PaResourceKey.XdcViewerTreeTablePanel_REPORT_TIMING_FOR_THIS_CONSTRAINT));
        }
    }

    @Override
    public void onCleanup() {
        // Original rows are removed from the model first, and then rowMap is cleared so the panel
        // no longer holds references to the constraint objects.
        if (treeModel != null && treeModel instanceof CommandTableModel) {
            ((CommandTableModel)treeModel).removeOriginalRows();
        }
        // clear all references to objects in the table
        clearRowMap();
    }

    // removes the nodes of all constraints known to the constraint manager
    public void reloadNodes() {
        ConstraintManager m = source.getProjectData().getTimingModel();
        // Invalid constraints are removed before timing constraints; each removal also drops a
        // file row once it is empty.
        if (m.hasConstraints()) {
            for (InvalidConstraint point : m.getInvalidConstraints()) {
                removeTimingNode(point);
            }
            for (TimingConstraint point : m.getTimingConstraints()) {
                removeTimingNode(point);
            }
        }
    }

    public TimingConstraintsPanel getXdcViewer() {
        return xdcViewer;
    }

    /**
     * The root row's kind, -1, matches no KIND constant, so the click and tooltip handlers ignore
     * it, and its label and first cell are fixed to "Constraints".
     */
    private ConstraintNode rootNode = new ConstraintNode(-1, null, "", (CommandTableModel) treeModel) { //$NON-NLS-1$
        @Override
        public Object getRawValue(int column) {
            if (column == 0) {
                return "Constraints"; //$NON-NLS-1$
            }
            return null;
        }

        @Override
        public String getLabel(boolean addMarker) {
            return "Constraints"; //$NON-NLS-1$
        }
    };
}
