/*
 * Places signals and signal groups on package pins from table edits, and supplies two text cell
 * editors with pop-up completion lists. assignPlacement turns the edited value into a package pin
 * or null. It rejects targets that equal the current location or are not valid sites, asks before
 * displacing other placed signals, and unplaces them through PortCommands. IoStdEditor offers the
 * valid sites of the edited row's signal plus an unplace entry, and PackagePinEditor offers the
 * package pins of the row object's place sites. Both editors find the row's object through the
 * enclosing SelectableTablePanel and commit as soon as a hint is accepted.
 */
package ui.views.signals;

import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.hints.ListDataIntelliHints;

import java.awt.Component;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashSet;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import ui.TclCommandManager;
import ui.bdcmd.PortCommands;
import ui.data.FloorplanSession;
import ui.data.SelectableObject;
import ui.data.device.packaging.ByteGroup;
import ui.data.device.packaging.PackagePin;
import ui.data.signal.Signal2;
import ui.data.signal.SignalGroup;
import ui.data.signal.SignalTree;
import ui.dlg.selectable.SelectableTablePanel;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.views.FloorplanView;

public class PinAssignment {

    /**
     * Resolves the placement location for the given object and checks it. Signals that are in the way are unplaced
     * first, after asking the user when other signals are affected. Returns the resolved location.
     */
    static Object assignPlacement(Component parentComponent, FloorplanSession floorplanDesign, Object loc, Object obj) {
        Signal2 signal2;

        SignalTree signalTree = floorplanDesign.getNetlistApi().getSigTree();

        // Text names a package pin; otherwise the placement is cleared.
        if (loc instanceof String) {
            // Blank text, or text containing "unplace" in any case (such as the "<Unplace>" hint
            // entry), means no location. loc then becomes null, so every check below is skipped
            // and null is returned.
            if (StringUtils2.hasText((String) loc) && !((String) loc).toLowerCase().contains("unplace")) {
                String station = (String) loc;
                // Non-blank text is looked up as a package pin name; an unknown name fails with a
                // message that names it.
                loc = floorplanDesign.getPartDevice().findPackagePin(station);
                if (loc == null)
                    throw new IllegalStateException(station + " is an invalid package pin");

            } else loc = null;
        }

        // Verify the given location is valid for the given object.
        if (obj instanceof SignalGroup && (loc instanceof ByteGroup)) {
            SignalGroup signalGroup = (SignalGroup) obj;
            ByteGroup byteGroup = (ByteGroup) loc;

            // Placing a group on the byte group it already resolves to changes nothing, so this
            // throws an IllegalStateException with no message.
            ByteGroup inputByteGroup = signalTree.getByteGroup(floorplanDesign, signalGroup);
            if (byteGroup.equals(inputByteGroup)) throw new IllegalStateException();

        } else if (obj instanceof Signal2 && (loc instanceof PackagePin)) {
            signal2 = (Signal2) obj;
            PackagePin target_packagePin = (PackagePin) loc;

            Collection tiles = floorplanDesign.collectPlaceSites(signal2);

            // Exactly one current place site equal to the target means the signal is already
            // there; this also throws without a message.
            if (tiles.size() == 1 && target_packagePin.equals(tiles.iterator().next())) // If the target location is the current location.
                throw new IllegalStateException();

            // Only sites the signal tree lists as valid for this signal are accepted; the message
            // names the rejected pin.
            List packageStations = signalTree.getValidSites(floorplanDesign, signal2);
            if (!packageStations.contains(target_packagePin)) // then attempting to place at location that is never available for this signal
                throw new IllegalStateException(target_packagePin.getName() + " is an invalid placement site");
        }

        if (loc != null) {
            // signals related to the target location
            Collection<Signal2> list = signalTree.getRelatedSignals(floorplanDesign, loc);
            // checkList starts as a copy so that list can collect every signal to unplace while
            // checkList keeps only the ones to report to the user.
            Collection<Signal2> checkList = new HashSet<>(list);

            // placed signals related to the object
            Collection<Signal2> cascading_signals = signalTree.getRelatedSignals(floorplanDesign, obj);
            // Each placed signal related to the object is added to list and toggled in checkList,
            // so checkList ends as the signals in exactly one of the two sets. Example: the target
            // relates to A and B, and the object relates to placed B and C. checkList goes from
            // {A, B} to {A, C}, so the user is asked about A and C, while A, B and C are all
            // unplaced.
            for (Signal2 sig : cascading_signals)
                if (signalTree.getPlacedPin(floorplanDesign, sig) != null) {
                    list.add(sig);
                    if (checkList.contains(sig))
                        checkList.remove(sig);
                    else checkList.add(sig);
                }

            // The object itself is neither unplaced nor reported.
            if (obj instanceof Signal2) {
                list.remove(obj);
                checkList.remove(obj);
            }

            if (!checkList.isEmpty()) {
                String dlgTitle = "Placing " + obj;
                // The verb agrees with the count: "is" for one name, "are" for several.
                String question = StringUtils2.joinNames(checkList) + (checkList.size() == 1 ? " is " : " are ");
                question += "already placed and will be unplaced first. Would you like to continue?";

                int result = HOptionPane.showMessageOfType(parentComponent, question, dlgTitle, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                // Focus returns to the parent component after the dialog closes. Any answer but
                // Yes aborts with an IllegalStateException before anything is unplaced.
                parentComponent.requestFocusInWindow();
                if (result != JOptionPane.YES_OPTION) throw new IllegalStateException();
            }

            if (!list.isEmpty()) {
                try {
                    // Unplacing runs inside a command group. If it fails, the group is ended and
                    // the failure is rethrown as an IllegalStateException that carries only its
                    // message.
                    TclCommandManager.getInstance().beginCommandGroup();
                    PortCommands portCommands = new PortCommands();
                    portCommands.unplacePorts(floorplanDesign, list);

                } catch (Exception e) {
                    TclCommandManager.getInstance().endCommandGroup();
                    throw new IllegalStateException(e.getMessage());
                }
            }
        }
        // Returns a looked-up PackagePin for non-blank text, null for an unplace request, and
        // otherwise the argument unchanged.
        return loc;
    }

    /**
     * editor for the placement site of a signal. Pull down contains the valid sites and an unplace entry.
     */
    @SuppressWarnings("hiding")
    public static class IoStdEditor extends DefaultCellEditor {
        private ListDataIntelliHints hints;
        private FloorplanView floorplan;

        public IoStdEditor(FloorplanView design) {
            super(new JTextField());

            if(design.getFloorplan() == null)
                throw new IllegalStateException("IOStdEditor needs a Floorplan");

            this.floorplan = design;

            // The hints completion list starts empty and is replaced each time an edit begins.
            hints = new IoStdHints((JTextField) editorComponent);

            // When the text field becomes displayable it takes focus. Once pending events have
            // run, a visible hint popup is reopened from empty text.
            editorComponent.addHierarchyListener(new HierarchyListener() {
                @Override
                public void hierarchyChanged(HierarchyEvent e) {
                    if ((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) > 0
                            && hints.getTextComponent().isDisplayable()) {
                        hints.getTextComponent().requestFocusInWindow();
                        SwingUtilities.invokeLater(() -> {
                            if (hints.isHintsPopupVisible()) {
                                hints.getTextComponent().setText(null);
                                hints.showHints(true);
                            }
                        });
                    }
                }

            });
        }

        @Override
        public Component getTableCellEditorComponent(
                JTable table, Object value, boolean isSelected, int row, int column) {
            // The field holds either the marker set by isCellEditable, meaning no character
            // started the edit, or the single character that was typed.
            String text = hints.getTextComponent().getText();
            String editText = text;
            // With the marker, editing starts from the cell's current value; otherwise it starts
            // from the typed character.
            if ("x_vivado_x".equals(text))
                editText = value != null ? value.toString() : null;

            SelectableTablePanel arch =
                    (SelectableTablePanel) SwingUtilities.getAncestorOfClass(SelectableTablePanel.class,
                            table);
            // The view row is mapped through any wrapping table models to the actual model row
            // before the panel is asked for its object.
            SelectableObject object = arch.getObjectAt(TableModelWrapperUtils.getActualRowAt(table.getModel(), row));

            FloorplanSession design = floorplan.getFloorplan();
            SignalTree signalTree = design.getNetlistApi().getSigTree();
            List completionList = null, permissibleStdList= null;
            if(object instanceof Signal2) {
                // Only Signal2 rows get completions; any other row gets an empty list.
                permissibleStdList = signalTree.getValidSites(design, (Signal2) object);
            }

            // The unplace entry goes first, and only when the signal has at least one place site.
            if(object instanceof Signal2 && !design.collectPlaceSites(object).isEmpty())
                permissibleStdList.add(0, "<Unplace>");

            completionList = permissibleStdList != null ? permissibleStdList : Collections.emptyList();

            hints.setCompletionList(completionList);

            final String finalText = editText;
            // Three nested invokeLater steps run one after another: clear the text, open the hint
            // popup, then put the starting text back. All text is selected only when starting from
            // the cell value, so typing replaces it. A typed character stays unselected, so typing
            // continues after it.
            SwingUtilities.invokeLater(() -> {
                ((JTextField) editorComponent).setText("");
                SwingUtilities.invokeLater(() -> {
                    hints.showHints(true);
                    SwingUtilities.invokeLater(() -> {
                        ((JTextField) editorComponent).setText(finalText);
                        if ("x_vivado_x".equals(text))
                            ((JTextField) editorComponent).selectAll();
                    });
                });
            });

            // The base editor is given the starting text rather than the raw cell value.
            return super.getTableCellEditorComponent(table, editText, isSelected, row, column);
        }

        @Override
        public boolean isCellEditable(EventObject event) {
            // Every edit attempt resets the field to the marker. A printable, non-whitespace key
            // character then replaces it, so the edit starts with that character.
            hints.getTextComponent().setText("x_vivado_x");
            if (event instanceof KeyEvent) {
                KeyEvent keyEvent = (KeyEvent) event;
                char character = keyEvent.getKeyChar();
                if (Character.isDefined(character)
                        && !(Character.isISOControl(character) || Character.isWhitespace(character)))
                    hints.getTextComponent().setText(Character.toString(character));
            }

            // if event object is of MouseEvent type, Only allow displaying the dropdown hint list if the mouse is being
            // used to select the item.
            return !(event instanceof MouseEvent) || ((MouseEvent) event).getClickCount() > 0;
        }

        /**
         * Accepting a hint also stops cell editing, so choosing an entry commits it to the table
         * at once.
         */
        class IoStdHints extends ListDataIntelliHints {
            public IoStdHints(JTextComponent textComp) {
                super(textComp, new ArrayList<>());
            }

            @Override
            public void acceptHint(Object hint) {
                super.acceptHint(hint);
                delegate.stopCellEditing();
            }
        }

    }


    /**
     * editor for package pin for a design. Pull down contain a list of package pins for the associated tiles.
     */
    public static class PackagePinEditor extends DefaultCellEditor {
        private ListDataIntelliHints hints;
        private FloorplanView floorplan;

        public PackagePinEditor(FloorplanView design) {
            super(new JTextField());

            if(design.getFloorplan() == null)
                throw new IllegalStateException("IOStdEditor needs a Floorplan");

            this.floorplan = design;

            hints = new PackagePinHints((JTextField) editorComponent);
        }

        @Override
        public Component getTableCellEditorComponent(
                JTable table, Object value, boolean isSelected, int row, int column) {
            SelectableTablePanel arch =
                    (SelectableTablePanel) SwingUtilities.getAncestorOfClass(SelectableTablePanel.class,
                            table);
            SelectableObject object = arch.getObjectAt(TableModelWrapperUtils.getActualRowAt(table.getModel(), row));

            FloorplanSession design = floorplan.getFloorplan();
            // Completions are the package pins for the row object's place sites, copied into a new
            // list.
            List packagePins = new ArrayList(design.getPackagePins(design.collectPlaceSites(object)));

            hints.setCompletionList(packagePins);
            // Uses the same three-step sequence as IoStdEditor, but always restarts from the cell
            // value with all text selected.
            SwingUtilities.invokeLater(() -> {
                ((JTextField) editorComponent).setText("");

                SwingUtilities.invokeLater(() -> {
                    hints.showHints(true);
                    SwingUtilities.invokeLater(() -> {
                        ((JTextField) editorComponent).setText(value != null ? value.toString() : null);
                        ((JTextField) editorComponent).selectAll();
                    });
                });
            });

            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }

        /**
         * Keyboard and other non-mouse events always start editing; mouse events need a click
         * count above zero.
         */
        @Override
        public boolean isCellEditable(EventObject event) {
            // if event object is of MouseEvent type, Only allow displaying the dropdown hint list if the mouse is being
            // used to select the item.
            return !(event instanceof MouseEvent) || ((MouseEvent) event).getClickCount() > 0;
        }

        class PackagePinHints extends ListDataIntelliHints {
            public PackagePinHints(JTextComponent textComp) {
                super(textComp, new ArrayList<>());
            }

            @Override
            public void acceptHint(Object hint) {
                super.acceptHint(hint);
                delegate.stopCellEditing();
            }
        }

    }

    /**
     * Prohibit instantiation.
     */
    private PinAssignment() {
    }

}
