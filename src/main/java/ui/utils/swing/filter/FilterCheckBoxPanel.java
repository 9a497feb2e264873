package ui.utils.swing.filter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.e.icon.Icons;
import ui.utils.swing.button.ResourceToggleButton;

/**
 * Toggle of a filter bar that shows or hides one kind of element, such as the messages of one
 * severity. Its state is kept as a preference under its key. Subclasses react to the user's
 * toggle in onToggled, and may offer a "Show Only" choice on the context menu.
 */
public abstract class FilterCheckBoxPanel extends ResourceToggleButton {

    private final String key;

    public FilterCheckBoxPanel(Resource2 text, String key, boolean selected) {
        this(null, text, key, selected);
    }

    /**
     * @param icon the icon shown before the text, may be null
     * @param text the resource whose description is the text of the toggle
     * @param key the preference key of the state; when null the state is not kept
     * @param selected the state used when no preference is stored
     */
    public FilterCheckBoxPanel(Icons icon, Resource2 text, String key, boolean selected) {
        super(icon != null ? icon.getIcon() : null, text != null ? text.getDescription() : null, text);
        this.key = key;
        setText(text != null ? text.getDescription() : null);
        setSelected(key != null ? ColorScheme.getInstance().getBoolean(key, selected) : selected);
        addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                applySelection();
                onToggled();
            }
        });
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                maybeShowMenu(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                maybeShowMenu(e);
            }
        });
    }

    private void maybeShowMenu(MouseEvent e) {
        if (!e.isPopupTrigger() || !canShowOnly()) {
            return;
        }
        JPopupMenu menu = new JPopupMenu();
        JMenuItem item = new JMenuItem("Show Only");
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                showOnly();
            }
        });
        menu.add(item);
        menu.show(this, e.getX(), e.getY());
    }

    /** The preference key of the state, or null. */
    public String getKey() {
        return key;
    }

    /**
     * True while the elements of this filter are shown, that is while the toggle is selected.
     */
    public boolean isHiddenOrUnchecked() {
        return isSelected();
    }

    /** Stores the current state under the key; subclasses apply it to their view, then call this. */
    public void applySelection() {
        if (key != null) {
            ColorScheme.getInstance().setBoolean(key, isSelected());
        }
    }

    /** The user changed the state. */
    protected abstract void onToggled();

    /** Whether the context menu offers to show only the elements of this filter. */
    protected abstract boolean canShowOnly();

    /** Shows only the elements of this filter. */
    protected abstract void showOnly();
}
