/*
 * Gathers Swing clipboard and drag-and-drop support: data flavors for selections, tree paths,
 * string arrays and tcl objects, two Transferable types, transfer handlers for selections and for
 * files dropped from the desktop, and Action factories for cut, copy and paste.
 * SelectionTransferHandler hands out one SelectionTransferable, which serves its items both as a
 * collection and as text. ObjectTransferable serves a tcl object, its property names and a text
 * dump of its properties. The copy and paste actions bound to a component go through
 * exportToClipboard and importFromClipboard, which both use the component toolkit's system
 * clipboard and the component's current transfer handler. Flavor fields are built by helpers that
 * return null instead of throwing.
 */
package ui.data;

import com.jidesoft.utils.BasicTransferable;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import ui.MainWindowAccess;
import ui.data.common.Self;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.shortcut.ShortcutManager;
import ui.resources.Messages;
import ui.utils.StringUtils2;
import ui.utils.collections.CollectionUtils;
import ui.utils.hints.AppStatusBar;
import ui.views.propertyeditor.PropertyAccess;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

public class DataTransferUtils {


    /**
     * Looks up the nearest enclosing MainWindowAccess of the component and shows the title as a
     * timed status message on its status bar. When the component is not inside such a window, or
     * the window returns no status bar, nothing is shown. The invokeLater flag is passed on to
     * setStatusTimed unchanged.
     */
    public static void  setStatusOnAncestor(String title, boolean invokeLater, Component component){
        AppStatusBar r = null;

        MainWindowAccess win = (MainWindowAccess) SwingUtilities.getAncestorOfClass(MainWindowAccess.class, component);
        r = win != null ? win.getSettings() : null;
        if(r != null){
            r.setStatusTimed(title, invokeLater);
        }
    }


/* ---------------------- Transfer Handlers ------------------------- */

    /**
     * DataFlavor to represent an array of strings.
     */
    public static final DataFlavor stringArrayFlavor = createStringArrayFlavor();
    /**
     * Built like stringArrayFlavor as a same-JVM object reference flavor, here for Self instances,
     * and null if construction failed; ObjectTransferable offers it only while it holds a tcl
     * object.
     */
    public static final DataFlavor tclObjectFlavor = createTclObjectFlavor();

    /** COPY | MOVE | LINK */
    public static final int ALL_SOURCE_ACTIONS = 1073741827;

    /**
     * Exports one Transferable, fixed at construction or replaced through setTransferable, no
     * matter which component starts the transfer, so every export shares the same object. The
     * no-argument form exports an empty selection: null items and empty text, since
     * formatItems(null) gives an empty string.
     */
    public static class SelectionTransferHandler extends TransferHandler{

        Transferable transferable;

        public SelectionTransferHandler() {
            transferable = new SelectionTransferable();
        }
        /**
         * Arrays.asList wraps the single item in a fixed-size list, so receivers cannot add to or
         * remove from the exported collection.
         */
        public SelectionTransferHandler(SelectableObject item) {
            transferable = new SelectionTransferable(Arrays.asList(item));
        }
        public SelectionTransferHandler(Collection<SelectableObject> items) {
            transferable = new SelectionTransferable(items);
        }
        @Override
        public int getSourceActions(JComponent c) {
            return COPY | MOVE | LINK;
        }

        @Override
        public Icon getVisualRepresentation(Transferable t) {

            try {
                // Only the selection flavor is requested; a Transferable without it throws
                // UnsupportedFlavorException, which is printed below and yields null.
                Object data = t.getTransferData(DataTransferUtils.selectableFlavor);
                if( data instanceof Collection){
                    Collection coll = (Collection) data;
                    // Only the first element is type-checked; an empty collection, or one whose
                    // first element is not a SelectableObject, gets no drag icon.
                    if( coll.isEmpty() || !(coll.iterator().next() instanceof SelectableObject) )
                        return null;
                    // Items are tried in the collection's iteration order, and the drag icon of
                    // the first item whose object type has a provider with a non-null drag icon
                    // wins; if none qualifies the result is null.
                    for(Object o : (Collection<SelectableObject>) coll){
                        if(((SelectableObject) o).getObjectType().getIconProvider() != null) {
                            // The cast requires every non-null icon provider met here to be an
                            // Icons instance.
                            Icons icons = (Icons) ((SelectableObject) o).getObjectType().getIconProvider();
                            if (icons != null  && icons.getDragIcon() != null ){
                                return icons.getDragIcon();
                            }
                        }
                    }
                    return null;
                }else
                    return null;
            } catch (UnsupportedFlavorException ex) {
                    ex.printStackTrace();
            } catch (IOException ex) {
                    ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected Transferable createTransferable(JComponent c) {
            // Ignores the component and returns the shared transferable, the same instance on
            // every call.
            return transferable;
        }
        public Transferable getTransferable2() {
            return transferable;
        }
        public void setTransferable(Transferable transferable) {
            this.transferable = transferable;
        }

    }


    /**
     * Builds a Cut action that carries the application's tooltip, description, icon and shortcut
     * but delegates the work to Swing's shared cut action, which acts on the transfer handler of
     * the component that is the event source. The displayed name is Swing's own action name passed
     * through toDisplayName, while the tooltip uses the StandardCommand label.
     */
    public static Action createCutAction() {
        return new AbstractAction(){
            {
                putValue(Action.NAME, StringUtils2.toDisplayName( (String) TransferHandler.getCutAction().getValue(Action.NAME)));
                putValue(Action.SHORT_DESCRIPTION,StandardCommand.CUT.getLabel());
                putValue(Action.LONG_DESCRIPTION,StandardCommand.CUT.getDescription());
                putValue(Action.SMALL_ICON, StandardCommand.CUT.getSmallIcon());
                String id = StandardCommand.CUT.getKey();
                // The accelerator is whatever ShortcutManager maps the command key to when the
                // action is created; a later remapping does not reach this action.
                putValue(Action.ACCELERATOR_KEY, ShortcutManager.getInstance().getKeyStroke(id));
            }
            @Override
            public void actionPerformed(ActionEvent e) {
                TransferHandler.getCutAction().actionPerformed(e); //forward
            }
        };
    }
    /**
     * Same construction as createCutAction, forwarding to Swing's shared copy action.
     */
    public static Action createCopyAction() {
        return new AbstractAction(){
            {
                putValue(Action.NAME, StringUtils2.toDisplayName( (String) TransferHandler.getCopyAction().getValue(Action.NAME)));
                putValue(Action.SHORT_DESCRIPTION,StandardCommand.COPY.getLabel());
                putValue(Action.LONG_DESCRIPTION,StandardCommand.COPY.getDescription());
                putValue(Action.SMALL_ICON, StandardCommand.COPY.getSmallIcon());
                String id = StandardCommand.COPY.getKey();
                putValue(Action.ACCELERATOR_KEY, ShortcutManager.getInstance().getKeyStroke(id));
            }
            @Override
            public void actionPerformed(ActionEvent e) {
                TransferHandler.getCopyAction().actionPerformed(e); //forward
            }
        };
    }

    /**
     * Same construction as createCutAction, forwarding to Swing's shared paste action, which
     * imports into the event source's transfer handler.
     */
    public static Action createPasteAction() {
        return new AbstractAction(){
            {
                putValue(Action.NAME, StringUtils2.toDisplayName( (String) TransferHandler.getPasteAction().getValue(Action.NAME)));
                putValue(Action.SHORT_DESCRIPTION,StandardCommand.PASTE.getLabel());
                putValue(Action.LONG_DESCRIPTION,StandardCommand.PASTE.getDescription());
                putValue(Action.SMALL_ICON, StandardCommand.PASTE.getSmallIcon());
                String id = StandardCommand.PASTE.getKey();
                putValue(Action.ACCELERATOR_KEY, ShortcutManager.getInstance().getKeyStroke(id));
            }
            @Override
            public void actionPerformed(ActionEvent e) {
                TransferHandler.getPasteAction().actionPerformed(e); //forward
            }
        };
    }

    /**
     * implementing Drag from File Explorer
     */
    public static abstract class FileListTransferHandler extends TransferHandler {

        /**
         * Flavor for the text/uri-list form of dropped files, used when the drag source offers no
         * Java file list; built once for all subclasses.
         */
        private static final DataFlavor uriListFlavor = createUriListFlavor();
        private static DataFlavor createUriListFlavor(){
                DataFlavor result = null;
                try {
                    result = new DataFlavor("text/uri-list;class=java.lang.String");
                }catch( ClassNotFoundException ex) {
                    ex.printStackTrace();
                }
                return result;
        }

        /**
         * Accepts whenever either the Java file list or the URI list flavor is offered; subclasses
         * see only the resulting files, so they cannot refuse by content here.
         */
        @Override
        public boolean canImport(TransferHandler.TransferSupport support) {
            // fileListFlavor or uriListFlavor
            return support.isDataFlavorSupported(DataFlavor.javaFileListFlavor) || support.isDataFlavorSupported(uriListFlavor);
        }
        @Override
        public boolean importData(TransferHandler.TransferSupport support) {
            // Rechecked so that a direct call with unsuitable data returns false instead of
            // failing on the reads and casts below.
            if (!canImport(support))
                return false;

            Transferable transferable = support.getTransferable();
            // The Java file list is preferred when both flavors are offered; the URI list is
            // parsed only as the fallback.
            if( support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                try {
                    // Any failure reading the data ends the import with false, without calling
                    // importFiles.
                    List<File> files  = (List<File>) transferable.getTransferData(DataFlavor.javaFileListFlavor);
                    return importFiles(files);
                }catch (UnsupportedFlavorException ex) {
                    return false;
                } catch (IOException ex) {
                    return false;
                }
            }else {
                try {
                    List<File> files = new ArrayList<File>();
                    String urlList = (String) transferable.getTransferData(uriListFlavor);
                    // Carriage returns and every '#' character are removed before splitting on
                    // line feeds, so CRLF lines become plain lines. Example: the text "# list", CR
                    // LF, "file:/tmp/a.txt", CR LF becomes " list" and "file:/tmp/a.txt"; " list"
                    // trims to "list", which is not an absolute file URI and is dropped, leaving
                    // one file.
                    String [] urls = urlList.replaceAll("[\r#]", "").split("\n");
                    for(String url : urls){
                        url = url.trim();
                        if(!url.isEmpty())
                            try {
                                // Lines that do not parse as URIs, or that File(URI) rejects
                                // because they are not absolute file URIs, throw and are skipped,
                                // so a mixed list imports only its file entries.
                                URI uri = new URI(url);
                                File f = new File(uri);
                                files.add(f);
                            }catch( URISyntaxException | IllegalArgumentException ex) {
                                // skip entries that are not valid file URIs
                            }
                        }
                        // Called even when no entry survived, so importFiles must accept an empty
                        // list; its result becomes the result of the import.
                        return importFiles(files);

                    }catch (UnsupportedFlavorException ex) {
                        return false;
                    } catch (IOException ex) {
                        return false;
                    }
                }
        }
        /**
         * Receives the dropped files in source order and returns whether the import succeeded; the
         * list may be empty when every URI entry was skipped.
         */
        public abstract boolean importFiles(List<File> files);
    }


    /**
     * Helper function to create a DataFlavor. If the dataFlavorMimeType is not a valid mime type,
     * it will return null.
     *
     * @param dataFlavorMimeType   the mime type.
     * @param humanPresentableName the description
     * @return the DataFlavor or null if it cannot be created.
     */
    private static DataFlavor createFlavor(String dataFlavorMimeType, String humanPresentableName) {
        // Any exception from the constructor, such as a malformed MIME type or a representation
        // class that cannot be loaded, leaves the flavor null, and equals comparisons against a
        // null flavor never match.
        DataFlavor flavor = null;
        try {
            flavor = new DataFlavor(dataFlavorMimeType, humanPresentableName);
        }catch(Exception ex){
        }
        return flavor;
    }

    /** DataFlavor to represent selections in collections of SelectableObject */
    public static final DataFlavor selectableFlavor = createFlavor("application/x-java-serialized-object-Selectable; class=java.util.Collection", "collection of selectable objects");

    /**
     * Must stay below selectableFlavor: static fields are set in textual order, and the qualified
     * name would let an earlier declaration compile yet copy null.
     */
    public static final DataFlavor selectableFlavorAlias = DataTransferUtils.selectableFlavor;

    /** Flavor to represent selection of tree nodes */
    public static final DataFlavor treePathFlavor = createFlavor("application/x-java-serialized-object-TreePath; class=java.util.Collection", "collection of tree path objects");

    /** Flavor for a tcl object with its associated property name lists */
    public static final DataFlavor tclObjectPropsFlavor = createFlavor("application/x-java-serialized-object-TclObjectAndProperties; class=java.util.Collection", "tcl object with associated property name lists");



    /**
     * Transferable to represent selected items.
     * <p/>
     * <pre>
     * DataFlavor:   SelectableObject collection
     * DataFlavor:   java.lang.String
     * DataFlavor:   java.io.Reader (plain text)
     * </pre>
     */
    public static class SelectionTransferable implements ClipboardOwner, Transferable {

        /**
         * Positions of the matching flavors in supportedFlavors; getTransferData relies on this
         * order, so the array and these constants must change together.
         */
        private static final int INDEX_SELECTION = 0;
        private static final int INDEX_STRING = 1;
        private static final int INDEX_TEXT_PLAIN = 2;
        private static final int INDEX_PLAIN_TEXT = 3;

        /** Supported data flavors, used by getTransferDataFlavors() */
        private static final DataFlavor[] supportedFlavors =
                {   DataTransferUtils.selectableFlavor,
                    DataFlavor.stringFlavor,
                    DataFlavor.getTextPlainUnicodeFlavor(),
                    DataFlavor.plainTextFlavor };

        /**
         * Returned by reference for the selection flavor; may be null.
         */
        private Collection<SelectableObject> items;
        /**
         * Text for the string and reader flavors, fixed at construction; setItems does not
         * recompute it, so after setItems the text flavors and toString can differ.
         */
        private String text;

        public SelectionTransferable() {
            this(null);
        }
        /**
         * The text is derived from the items with formatItems, one line per item.
         */
        public SelectionTransferable(Collection<SelectableObject> items) {
            this( formatItems(items), items );
        }
        /** Create instance with specified items and text */
        public SelectionTransferable(String text, Collection<SelectableObject> items) {
            // Either argument may be null: null items are returned as null for the selection
            // flavor, and null text yields a null String but an empty reader.
            this.text = text;
            this.items = items;
        }

        /** Set items to be transferred */
        public void setItems(Collection<SelectableObject> items){
            this.items = items;
        }

        /**
         * Return array of supported data flavors
         */
        @Override
        public DataFlavor[] getTransferDataFlavors() {
            // return clone, so the shared array cannot be modified by callers
            return supportedFlavors.clone();
        }

        /**
         * Test if given data flavor is supported.
         *
         * @return boolean if flavor supported
         */
        @Override
        public boolean isDataFlavorSupported(DataFlavor flavor) {
            // Matches with DataFlavor.equals, so an equal flavor built elsewhere is accepted, not
            // only these instances.
            for( DataFlavor f : supportedFlavors){
                if( flavor.equals(f))
                    return true;
            }
            return false;
        }

        /**
         * Return data in requested format
         *
         * @throws UnsupportedFlavorException if unsupported flavor
         */
        @Override
        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
            // Flavors are tested in array order; the string flavor gives the stored text itself,
            // while both plain-text flavors get a new StringReader on each call, so every reader
            // starts at the beginning.
            if (flavor.equals(supportedFlavors[INDEX_SELECTION]))
                return items;
            if (flavor.equals(supportedFlavors[INDEX_STRING]))
                return text;
            if (flavor.equals(supportedFlavors[INDEX_TEXT_PLAIN]) || flavor.equals(supportedFlavors[INDEX_PLAIN_TEXT]))
                return new StringReader(text == null ? "" : text);
            throw new UnsupportedFlavorException(flavor);
        }

        /**
         * Required by ClipboardOwner. Does nothing on cancellation of data transfer.
         */
        @Override
        public void lostOwnership(Clipboard clipboard, Transferable contents) {
        }

        @Override
        public String toString() {
            // Recomputed from the current items on every call, unlike the stored text.
            return formatItems( items );
        }

        /**
         * Appends each item's toString followed by a line feed: items a and b give a, line feed,
         * b, line feed. Null or empty input gives an empty string.
         */
        public static String formatItems(Collection<SelectableObject> items) {
            StringBuilder sb = new StringBuilder();
            if( items != null){
                for ( SelectableObject item : items) {
                    sb.append(item.toString() + "\n");
                }
            }
            return sb.toString();
        }
    }



    /**
     * exports the selection of the component to the clipboard
     * @param pasteHandler the transfer handler doing the export
     * @param component the selected component to copy
     * @param action the transfer action
     */
    public static void exportToClipboard(TransferHandler pasteHandler, JComponent component, int action) {
        try {
            // The handler builds the transferable and places it on the component toolkit's system
            // clipboard; an IllegalStateException, which the clipboard raises when it is
            // unavailable, is printed and the copy is dropped without further notice.
            pasteHandler.exportToClipboard(component, getSystemClipboard2(component), action);
        }catch( IllegalStateException ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Pastes by reading the clipboard's current contents, with the component as requestor, and
     * handing them to the handler through the component-and-transferable import call also used for
     * drops.
     */
    public static void importFromClipboard(TransferHandler pasteHandler, JComponent component) {
        Clipboard clipboard = getSystemClipboard2(component);
        Transferable t = clipboard.getContents(component);
        pasteHandler.importData(component, t); //DnD style import for pasting from clipboard
    }

    /** returns the system clipboard of the component's toolkit
     * @param component
     * @return the system clipboard
     */
    public static Clipboard getSystemClipboard2(JComponent component) {
        Toolkit toolkit = component.getToolkit();
        Clipboard clip = toolkit.getSystemClipboard();
        return clip;
    }


    /**
     * Unlike createCopyAction, this copy action is bound to one component and looks up that
     * component's transfer handler each time it fires, so a handler installed later is used; the
     * event source is ignored.
     */
    public static Action createCopyActionFor( final JComponent component){
        return new AbstractAction(){
            {
                putValue(Action.NAME, StandardCommand.COPY.getLabel());
                putValue(Action.SHORT_DESCRIPTION,StandardCommand.COPY.getLabel());
                putValue(Action.LONG_DESCRIPTION,StandardCommand.COPY.getDescription());
                putValue(Action.SMALL_ICON, StandardCommand.COPY.getIcon());
                String id = StandardCommand.COPY.getKey();
                putValue(Action.ACCELERATOR_KEY, ShortcutManager.getInstance().getKeyStroke(id));
            }
            @Override
            public void actionPerformed(ActionEvent e) {
                DataTransferUtils.exportToClipboard( component.getTransferHandler(), component, TransferHandler.COPY ); //forward
            }
        };
    }

    /**
     * Builds an action that copies every cell of the table's selected rows as text, without
     * involving the table's transfer handler.
     */
    public static Action createCopyRowsAction(final JTable table) {

        return new AbstractAction() {

            {
                String defaultDescription = "Copy all content from selected rows";
                putValue(Action.NAME, "Copy Rows");
                putValue(Action.SHORT_DESCRIPTION, "Copy");
                putValue(Action.LONG_DESCRIPTION, Descriptions.getText(Messages.DataTransferUtilities_COPY_ALL_CONTENT_FROM_SELECTED_ROWS));
                putValue(Action.SMALL_ICON, StandardCommand.COPY.getIcon());
                // The shortcut is looked up under its own key rather than a StandardCommand key,
                // so it can be bound separately from plain Copy.
                String id = "copy_selected_rows";
                putValue(Action.ACCELERATOR_KEY, ShortcutManager.getInstance().getKeyStroke(id));

            }
            @Override
            public void actionPerformed(ActionEvent e) {

                StringBuilder sb = new StringBuilder();

                // Rows and columns are in view order, because getSelectedRows, getColumnCount and
                // getValueAt work on view indices, so sorting and moved columns are reflected.
                // Example: a selected row with cells "a", 1 and null gives a, tab, 1, tab, the
                // text null, then the platform line separator.
                for (int row : table.getSelectedRows()) {
                    for (int col = 0; col < table.getColumnCount(); col++) {
                        if (col > 0) {
                            sb.append('\t');
                        }
                        sb.append(table.getValueAt(row, col));
                    }
                    sb.append(System.lineSeparator());
                }
                String plainText = sb.toString(); // tab separated columns, one line per row
                // The html variant is the same tab-separated text between html tags, with no
                // further markup added.
                String styledText = "<html>" + sb.toString() + "</html>"; // same text wrapped in html
                Transferable transferable = new BasicTransferable(plainText, styledText);
                Clipboard system = getSystemClipboard2(table);
                // No clipboard owner is given, so nothing is notified when other content replaces
                // this copy.
                system.setContents(transferable, null);
            }

        };
    }

    /**
     * Paste counterpart of createCopyActionFor: reads the component's transfer handler at each
     * invocation and imports the system clipboard contents through importFromClipboard.
     */
    public static Action createPasteActionFor(final JComponent component) {
        return new AbstractAction(){
            {
                putValue(Action.NAME, StandardCommand.PASTE.getLabel());
                putValue(Action.SHORT_DESCRIPTION,StandardCommand.PASTE.getLabel());
                putValue(Action.LONG_DESCRIPTION,StandardCommand.PASTE.getDescription());
                putValue(Action.SMALL_ICON, StandardCommand.PASTE.getSmallIcon());
                String id = StandardCommand.PASTE.getKey();
                putValue(Action.ACCELERATOR_KEY, ShortcutManager.getInstance().getKeyStroke(id));
            }
            @Override
            public void actionPerformed(ActionEvent e) {
                DataTransferUtils.importFromClipboard(component.getTransferHandler(), component);
            }
        };
    }

    /** supports transfer of a tcl object with a list of property names from a PropertyAccess implementation
     * The data flavors include
     * <pre>
     * tclObjectFlavor,  the tcl object (if present)
     * stringArrayFlavor, String[] property names (if present)
     * DataFlavor.stringFlavor, java.lang.String, the data formatted as string
     * </pre>
     */
    public static class ObjectTransferable implements Transferable {

        /**
         * Used only for the string flavor, and only when tclObject is also set.
         */
        private PropertyAccess dataSource;
        private Self tclObject;
        private String [] names;

        /**
         * constructs a property transfer object
         * @param dataSource the property source - may be null
         * @param tclObject the tclObject - may be null
         * @param names the property names - may be null
         */
        public ObjectTransferable(PropertyAccess dataSource, Self tclObject, String [] names){
            this.dataSource  = dataSource;
            this.tclObject = tclObject;
            this.names = names;
        }

        @Override
        public DataFlavor[] getTransferDataFlavors() {
            // Flavors are offered only for data actually held; the string flavor is always last
            // and always present, so even an empty instance can be pasted as an empty string.
            List<DataFlavor>  result = new ArrayList<DataFlavor>(3);
            if(tclObject != null){
                result.add(tclObjectFlavor);
            }
            if(names != null){
                result.add(stringArrayFlavor);
            }
            result.add(DataFlavor.stringFlavor);
            return result.toArray(new DataFlavor[result.size()]);
        }

        @Override
        public boolean isDataFlavorSupported(DataFlavor flavor) {
            boolean result = false;
            // Derives its answer from getTransferDataFlavors with equals, so it agrees with the
            // advertised list.
            for( DataFlavor df:  getTransferDataFlavors()){
                result = df.equals(flavor);
                if(result)
                    break;
            }
            return result;
        }

        @Override
        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
            // Flavors are compared by identity here, unlike in isDataFlavorSupported, so callers
            // must pass the shared constants from this class or from DataFlavor itself.
            if( flavor == tclObjectFlavor){
                return tclObject;
            }else if (flavor == stringArrayFlavor){
                return names;
            }else if (flavor == DataFlavor.stringFlavor){
                String result = "";
                // With both a data source and an object, each property becomes a line of name,
                // tab, value, with names taken from the given array or, when it is null, from the
                // data source. Example: names x and y with values 1 and null give x, tab, 1, line
                // feed, y, tab.
                if( dataSource != null && tclObject != null) { //we got an active data source - so let's print the attributes
                    List<String> propertyNames = names != null ? Arrays.asList(names) : dataSource.propertyNames(tclObject);
                    for(String name : propertyNames){
                        result += "\n" + name + "\t" ;
                        Object value = dataSource.getProperty(tclObject, name);
                        if( value instanceof Object[] )
                            value = CollectionUtils.toList((Object[]) value );
                        if( value != null)
                            result += value.toString();
                    }
                    // The length check guards substring for an empty name list, which leaves the
                    // result empty.
                    if( result.length() > 0 )
                    result = result.substring(1); //drop the leading line break
                }else if( names != null){
                    for( String name : names){
                        result += "\n" + name;
                    }
                    if( result.length() > 0 )
                        result = result.substring(1);
                }else if(tclObject != null)
                    result += tclObject;
                // With neither names nor a data source, the object's own string form is returned;
                // with nothing at all, an empty string.
                return result;
            }else
                throw new UnsupportedFlavorException(flavor);
        }

    }

    /**
     * A data flavor to represent an array of strings
     */
    private static DataFlavor createStringArrayFlavor() {
        DataFlavor result = null;
        try {
            // The jvm-local-objectref MIME type passes the array by reference within the same Java
            // VM, so the flavor serves in-process transfers only; any failure leaves it null.
            result = new DataFlavor("application/x-java-jvm-local-objectref;class=\"" + String[].class.getName() + "\"", "String Array");
        }catch( Exception ex) {
        }
        return  result;
    }
    /**
     * A data flavor to represent a tcl object
     */
    private static DataFlavor createTclObjectFlavor() {
        DataFlavor result = null;
        try {
            // Same form as the string array flavor, here for Self objects.
            result = new DataFlavor("application/x-java-jvm-local-objectref;class=\"" + Self.class.getName() + "\"", "Tcl Object");
        }catch( Exception ex) {
        }
        return  result;
    }
}
