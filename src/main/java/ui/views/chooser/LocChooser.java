package ui.views.chooser;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

import ui.data.device.packaging.PackagePin;
import ui.views.FloorplanView;

/**
 * Field for the package pin a port is placed on. The location is the pin name as typed; a chosen
 * package pin fills the field with its name.
 */
public class LocChooser extends JPanel {

    private final FloorplanView view;
    private final JTextField field = new JTextField(12);
    private PackagePin item;

    public LocChooser(FloorplanView view) {
        super(new BorderLayout());
        this.view = view;
        field.setName("LocChooser");
        add(field, BorderLayout.CENTER);
    }

    public FloorplanView getView() {
        return view;
    }

    /** The location as typed, trimmed; empty when none is given. */
    public String getText2() {
        String text = field.getText();
        return text == null ? "" : text.trim();
    }

    /** Same as {@link #getText2()}: the location the user chose. */
    public String getSelectedLocation() {
        return getText2();
    }

    /** The package pin last set with {@link #setItem(PackagePin)}, or null. */
    public PackagePin getItem() {
        return item;
    }

    /** Shows the name of the pin, or clears the field for null. */
    public void setItem(PackagePin pin) {
        item = pin;
        field.setText(pin == null ? "" : pin.getName());
    }

    public void addDocumentListener(DocumentListener listener) {
        field.getDocument().addDocumentListener(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        field.setEnabled(enabled);
    }
}
