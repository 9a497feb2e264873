package ui.utils.hints.collapsible;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Map;

import javax.swing.JPanel;

import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;

/**
 * A panel that holds one gadget component (usually a collapsible pane gadget) and stands for it on
 * a dashboard. The gadget and its settings are those of the wrapped component; listeners that get
 * the wrapper unwrap it with {@link #getWrappedComponent()}.
 */
public class GadgetWrapper extends JPanel implements GadgetComponent {

    private static final long serialVersionUID = 1L;

    private final GadgetComponent wrapped;

    public GadgetWrapper(GadgetComponent wrapped) {
        super(new BorderLayout());
        this.wrapped = wrapped;
        if (wrapped instanceof Component) {
            add((Component) wrapped, BorderLayout.CENTER);
        }
    }

    /** The gadget component this panel holds. */
    public GadgetComponent getWrappedComponent() {
        return wrapped;
    }

    @Override
    public Gadget getGadget() {
        return wrapped == null ? null : wrapped.getGadget();
    }

    @Override
    public Map<String, String> getSettings() {
        return wrapped == null ? null : wrapped.getSettings();
    }

    @Override
    public void setSettings(Map<String, String> settings) {
        if (wrapped != null) {
            wrapped.setSettings(settings);
        }
    }
}
