/*
 * Shows a component in a resizable popup next to an owner component, with a themed title bar that
 * can carry a header component, a pin toggle and a close button. Most settings are kept in fields
 * and applied only when showPopupAt creates a new ResizablePopup. Only setTransient and
 * removePopupMenuListener also change a popup that already exists. The public show methods first
 * pull the requested point back inside the total screen area, using the content's preferred size
 * as an estimate. showPopupAt then packs the popup and clamps it again against the usable bounds
 * of the screen it will appear on. When the popup closes, close reports its final location and
 * size to an owner that implements BoundsListener.
 */
package ui.utils.popup;

import com.jidesoft.swing.JideScrollPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.EventListenerList;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.PopupMenuListener;

import ui.utils.AppEnvironment;
import ui.utils.text.TextFormatter;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.theme.ThemeColors;

public class Popup2 {

    /**
     * Pixel offset that showPopupAt adds to every requested x. show subtracts it in advance and
     * close subtracts it from the reported location, so the two cancel out.
     */
    public static final int ADJWIDTH = 10;

    public static final int ADJHEIGHT = 10;

    private Component owner;

    private Component content;

    /**
     * Replaced by a new instance on every showPopupAt call and null until the first show.
     * getPinButton, isPinned and close need it to be set.
     */
    public ResizablePopup popup;

    private MouseListener mouseListener;

    private String m_title;

    /**
     * PopupMenuListeners held here are copied onto each newly created popup. Adding one does not
     * reach a popup that is already shown, but removing one does.
     */
    private EventListenerList listeners = new EventListenerList();

    protected JComponent headerComponent;
    private JComponent excludedComponent;
    private WindowFocusListener windowFocusListener;

    private boolean movable = true;
    private boolean focusable = true;
    /**
     * Passed to each new popup, and to the current one through setTransient.
     */
    private boolean popupTransient = true;

    private Component defaultFocusComponent;

    /**
     * Both default to 0 and are passed to every new popup. Calling either setter also turns
     * auto-pack off.
     */
    private int m_preferredWidth;
    private int m_preferredHeight;

    /**
     * Starts true. setPreferredWidth and setPreferredHeight clear it, and setAutoPack can set it
     * again.
     */
    private boolean m_isAutoPack = true;

    /**
     * Chooses createPinnableTitleBar over createTitleBar when the popup is built.
     */
    private boolean pinnable;

    /**
     * Supplies both the title and the content component for the first constructor.
     */
    public interface TitledContent {

        String getTitle();

        Component getComponent();

    }

    public Popup2(TitledContent content, Component owner) {
        this(content.getTitle(), owner, content.getComponent());
    }

    public Popup2(String title, Component owner) {
        this(title, owner, null);
    }

    public Popup2(String title, Component owner, Component content) {
        this(title, owner, content, false, true);
    }

    public Popup2(String title, Component owner, Component content, boolean pinnable) {
        this(title, owner, content, pinnable, true);
    }

    /**
     * All the other constructors end here and pass true for installMouseListener. In that case
     * owner must be non-null, and every mouse release on owner opens a new popup at the cursor
     * until cleanup removes the listener.
     */
    public Popup2(String title, Component owner, Component content, boolean pinnable, boolean installMouseListener) {
        this.m_title = title;
        this.owner = owner;
        this.content = content;
        this.pinnable = pinnable;

        if (installMouseListener) {
            mouseListener = new ReleaseListener();
            this.owner.addMouseListener(mouseListener);
        }
    }

    public void setHeaderComponent(JComponent headerComponent) {
        this.headerComponent = headerComponent;
    }

    public void setExcludedComponent(JComponent excludedComponent) {
        this.excludedComponent = excludedComponent;
    }

    public void setContent(Component content) {
        this.content = content;
    }

    public Component getContent() {
        return content;
    }

    public void setPreferredWidth(int width) {
        this.m_preferredWidth = width;
        m_isAutoPack = false;
    }

    public int getPreferredWidth() {
        return m_preferredWidth;
    }

    public void setPreferredHeight(int height) {
        this.m_preferredHeight = height;
        m_isAutoPack = false;
    }

    private class ReleaseListener extends MouseAdapter {

        @Override
        public void mouseReleased(MouseEvent e) {
            // Uses screen coordinates, because the show methods and the clamping work in screen
            // space.
            showClamped(e.getXOnScreen(), e.getYOnScreen());
        }

    }

    /**
     * Besides being public, this is called from the popup's hidePopupImmediately override, so a
     * popup that auto-hides also stops the owner from opening popups on mouse release.
     */
    public void cleanup() {
        if (mouseListener != null) {
            owner.removeMouseListener(mouseListener);
        }

    }

    /**
     * Stored for popups created later and applied right away to the current popup.
     */
    public void setTransient(boolean t) {
        popupTransient = t;

        if (popup != null) {
            popup.setTransient(popupTransient);
        }
    }

    /**
     * When the owner implements this, close reports the popup's location and size to it.
     */
    public static interface BoundsListener {
        void onLocationChanged(Point point);

        void onSizeChanged(Dimension size);
    }

    public void addPopupMenuListener(PopupMenuListener l) {
        listeners.add(PopupMenuListener.class, l);
    }

    /**
     * Also detaches the listener from the live popup, because showPopupAt already copied it there.
     */
    public void removePopupMenuListener(PopupMenuListener l) {
        listeners.remove(PopupMenuListener.class, l);
        if (popup != null) {
            popup.removePopupMenuListener(l);
        }
    }

    /**
     * Does nothing until a popup with a title bar exists, and m_title stays unchanged in that
     * case. Use showWithTitle to set a title before the first show.
     */
    public void setTitle(String title) {
        if (popup == null || popup.getTitleComponent() == null) {
            return;
        }
        popup.getTitleComponent().setTitle(title);
        this.m_title = title;
    }

    /**
     * Order matters here: settings and the title bar go in first, then the content, then
     * packPopup. The preferred size read afterwards therefore includes everything, so the second
     * clamp uses the real size.
     */
    private void showPopupAt(int x, int y) {
        popup = createPopup();

        popup.setTransient(popupTransient);

        popup.setPopupBorder(createPopupBorder());
        popup.setAutoPack(m_isAutoPack);
        popup.setPreferredHeight(m_preferredHeight);
        popup.setPreferredWidth(m_preferredWidth);

        for (PopupMenuListener popupMenuListener : listeners.getListeners(PopupMenuListener.class)) {
            popup.addPopupMenuListener(popupMenuListener);
        }

        // Only a true value is pushed to the popup. false leaves the popup's own default in place.
        if (focusable) {
            popup.setFocusable(focusable);
        }

        if (defaultFocusComponent != null) {
            popup.setDefaultFocusComponent(defaultFocusComponent);
        }

        TitleBar titleComponent = pinnable ? createPinnableTitleBar() : createTitleBar();
        popup.setTitleComponent(titleComponent);

        if (excludedComponent != null) {
            popup.addExcludedComponent(excludedComponent);
        }

        if (headerComponent != null) {
            popup.addExcludedComponent(headerComponent);
        }

        // The title bar has no close button when it was built without a close listener, so this
        // check guards against a null button.
        if (titleComponent.getCloseButton() != null) {
            popup.addExcludedComponent(titleComponent.getCloseButton());
        }


        // content must be non-null by now; with the two-argument constructor that means calling
        // setContent before any show.
        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);

        panel.add(content, BorderLayout.CENTER);

        popup.add(panel);

        popup.packPopup();

        installWindowFocusListener();

        // For example, a request for (100, 200) becomes (110, 210) before clamping.
        x += ADJWIDTH;
        y += ADJHEIGHT;


        Dimension dim = popup.getPreferredSize();

        // usable bounds of the screen the popup would appear on
        Rectangle usable = ComponentUtils.getUsableBounds(ComponentUtils.getDeviceContaining(new Rectangle(new Point(x, y), dim)));

        // The shifts only ever move the popup left or up. Example: usable x 0, width 1920, x 1800
        // and popup width 300 give popupX 2100, so dx is 180 and x becomes 1620.
        int dx = 0;
        int dy = 0;

        int popupX = x + dim.width;
        int popupY = y + dim.height;

        int screenX = usable.x + usable.width;
        int screenY = usable.y + usable.height;

        if (screenX < popupX) {
            dx = popupX - screenX;
        }

        if (screenY < popupY) {
            dy = popupY - screenY;
        }

        x -= dx;
        y -= dy;

        // Movability and the attachable flag are applied after the popup is shown.
        popup.showPopup(x, y, owner);
        popup.setMovable(movable);
        popup.setAttachable(false);
    }

    /**
     * Returns false before the first show, because popup is still null.
     */
    public boolean isVisible() {
        return getPopup() != null && getPopup().isPopupVisible();
    }

    /**
     * One-pixel border in the theme border color on all four sides; subclasses can override it.
     */
    protected Border createPopupBorder() {
        return ComponentUtils.createColoredBorder(1, 1, 1, 1, ThemeColors.BORDER_COLOR);
    }

    /**
     * The close button routes to close, so the owner's BoundsListener is notified before the popup
     * hides.
     */
    protected TitleBar createTitleBar() {
        TitleBar tb = new TitleBar(m_title, headerComponent, new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                close();
            }

        });

        return tb;
    }

    /**
     * Pin clicks on the title bar are forwarded to this class's onPinToggled hook, which TitleBar
     * calls on a later event-thread turn.
     */
    protected TitleBar createPinnableTitleBar() {
        ActionListener closeListener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                close();
            }

        };

        TitleBar tb = new TitleBar(m_title, headerComponent, true, closeListener) {
            @Override
            protected void onPinToggled(MouseEvent event) {
                Popup2.this.onPinToggled(event);
            }
        };

        return tb;
    }

    /**
     * Hide requests go through only while auto-hide is on for the current popup; otherwise they
     * are ignored. close turns auto-hide on first. A real hide also removes the window focus
     * listener and the owner's release listener.
     */
    protected ResizablePopup createPopup() {
        ResizablePopup popup = new ResizablePopup() {
            @Override
            public void hidePopupImmediately(boolean commit) {
                if (Popup2.this.popup.isAutoHide()) {
                    uninstallWindowFocusListener();
                    cleanup();
                    super.hidePopupImmediately(commit);
                }
            }
        };
        return popup;
    }

    public ResizablePopup getPopup() {
        return popup;
    }

    public void setMovable(boolean movable) {
        this.movable = movable;
    }

    public void setAutoPack(boolean isAutoPack) {
        m_isAutoPack = isAutoPack;
    }

    /**
     * Example: an owner at (400, 300) sized 80x20 gives (430, 310) here. showPopupAt adds 10 to
     * each, so the popup's corner lands at the owner's bottom centre, (440, 320), unless clamping
     * moves it. owner must be showing on screen.
     */
    public void show() {
        Point p2 = owner.getLocationOnScreen();
        showClamped(p2.x + owner.getWidth() / 2 - ADJWIDTH, p2.y + owner.getHeight() - ADJHEIGHT);
    }

    public void showWithTitle(int x, int y, String title) {
        // Set before showing, because the title bar is only built inside showPopupAt.
        this.m_title = title;
        showClamped(x, y);
    }

    /** The same as {@link #showClamped(int, int)}. */
    public void showAt(int x, int y) {
        showClamped(x, y);
    }

    /**
     * First clamp: the size is estimated as content size plus the offsets, the rounded insets and
     * a bar allowance. Example: a total width of 1920, content width 290 (panelWidth 300) and x
     * 1700 give 1700 + 300 + 10 + 30 = 2040. That is 120 over, so x becomes 1580.
     */
    public void showClamped(int x, int y) {
        java.awt.Point p = new java.awt.Point(x, y);
        Dimension screenSize = ComponentUtils.getAllScreensSize();
        int windowsWidth = ComponentUtils.getTotalScreenWidth();
        int panelWidth = 0;
        int panelHeigth = 0;
        if (content != null) {
            panelWidth = content.getPreferredSize().width;
            panelHeigth = content.getPreferredSize().height;
        }
        panelWidth += ADJWIDTH;
        panelHeigth += ADJHEIGHT;
        // Room kept for the bar allowance; it is dropped to zero when running on Linux.
        Dimension barDim = new Dimension(30, 60);
        if (AppEnvironment.isLinuxRun())
            barDim = new Dimension(0, 0);
        Insets roundContent = new Insets(3, 5, 3, 5); //top,left,bottom,right
        if (x + panelWidth + roundContent.left + roundContent.right + barDim.width > windowsWidth)
            x = Math.max(0, x - (x + panelWidth + roundContent.left + roundContent.right + barDim.width - windowsWidth));
        // The popup is shifted left by the header's width on Linux, and by half of it elsewhere.
        // When the screen containing the point has a negative x, the Math.min form is simply x
        // minus half the width with no floor at 0. This lets x go negative and stay on a screen to
        // the left of the origin.
        if (headerComponent != null) {
            if (AppEnvironment.isLinuxRun())
                x = Math.max(0, x - (int) headerComponent.getPreferredSize().getWidth());
            else {
                if (ComponentUtils.getBoundsContaining(p).getX() < 0)
                    x = Math.min(x, x - ((int) headerComponent.getPreferredSize().getWidth() / 2));
                else
                    x = Math.max(0, x - ((int) headerComponent.getPreferredSize().getWidth() / 2));
            }
        }
        // The vertical check uses the height of the combined screen area, not the height of one
        // device.
        if (y + panelHeigth + roundContent.top + roundContent.bottom + barDim.height > screenSize.height)
            y = Math.max(0, y - (y + panelHeigth + roundContent.top + roundContent.bottom + barDim.height - screenSize.height));
        showPopupAt(x, y);
    }

    /**
     * The estimate places the right edge near the owner's right edge and the top just below it.
     * Content width w gives x = ownerRight - w - 9, which becomes ownerRight - w + 1 after the
     * offset is added. The y ends 4 px below the owner. Unlike showClamped, the bar allowance
     * applies on Linux too, and there is no branch for negative screens.
     */
    public void showAtCorner() {
        Dimension allScreens = ComponentUtils.getAllScreensSize();
        int windowsWidth = ComponentUtils.getTotalScreenWidth();
        int panelWidth = 0;
        int panelHeigth = 0;
        if (content != null) {
            panelWidth = content.getPreferredSize().width;
            panelHeigth = content.getPreferredSize().height;
        }
        panelWidth += ADJWIDTH;
        panelHeigth += ADJHEIGHT;
        Dimension barDim = new Dimension(30, 60);
        Insets roundContent = new Insets(3, 5, 3, 5); //top,left,bottom,right
        Point p = owner.getLocationOnScreen();
        int x = p.x + owner.getWidth() - (panelWidth - ADJWIDTH) - 9;
        int y = p.y + owner.getHeight() - 6;
        if (x + panelWidth + roundContent.left + roundContent.right + barDim.width > windowsWidth)
            x = Math.max(0, x - (x + panelWidth + roundContent.left + roundContent.right + barDim.width - windowsWidth));
        if (headerComponent != null) {
            if (AppEnvironment.isLinuxRun())
                x = Math.max(0, x - (int) headerComponent.getPreferredSize().getWidth());
            else
                x = Math.max(0, x - ((int) headerComponent.getPreferredSize().getWidth() / 2));
        }
        if (y + panelHeigth + roundContent.top + roundContent.bottom + barDim.height > allScreens.height)
            y = Math.max(0, y - (y + panelHeigth + roundContent.top + roundContent.bottom + barDim.height - allScreens.height));
        showPopupAt(x, y);
    }

    /**
     * Falls back to the theme panel background before the first show.
     */
    public Color getBackground() {
        return popup != null ? popup.getBackground() : ThemeColors.getPanelBackground();
    }

    /**
     * Registers with the owner's top-level window, skipped when there is none or one is already
     * registered. Both handlers are empty.
     */
    private void installWindowFocusListener() {

        final Window topWindow = owner != null ? SwingUtilities.windowForComponent(owner) : null;
        if (topWindow == null || windowFocusListener != null) {
            return;
        }
        windowFocusListener = new WindowFocusListener() {

            @Override
            public void windowGainedFocus(WindowEvent e) {
            }

            @Override
            public void windowLostFocus(WindowEvent e) {
            }

        };
        topWindow.addWindowFocusListener(windowFocusListener);
    }

    private void uninstallWindowFocusListener() {
        if (windowFocusListener == null) {
            return;
        }
        final Window topWindow = owner != null ? SwingUtilities.windowForComponent(owner) : null;
        if (topWindow == null) {
            return;
        }

        topWindow.removeWindowFocusListener(windowFocusListener);
    }

    public void hide() {
        dismiss();
    }

    public void dismiss() {
        // Nothing to hide before the first show.
        if (popup == null) {
            return;
        }
        popup.grabFocus();
        popup.hidePopup();
    }

    /**
     * Empty by default; subclasses override it to react after the pin button's own selection has
     * changed.
     */
    protected void onPinToggled(MouseEvent event) {
    }

    /**
     * Returns null for title bars that are not pinnable; needs a popup that has been shown.
     */
    public ResourceToggleButton getPinButton() {
        return popup.getTitleComponent().getPinButton();
    }

    public void close() {
        // The location is shifted back by the offset, so passing it to showClamped or showAt later
        // reproduces the same position unless clamping moves it.
        if (owner instanceof BoundsListener && popup != null) {
            Point location = popup.getLocationOnScreen();
            location.translate(-ADJWIDTH, -ADJHEIGHT);
            ((BoundsListener) owner).onLocationChanged(location);
            ((BoundsListener) owner).onSizeChanged(popup.getSize());
        }
        // Needs a popup. Enabling auto-hide lets the hidePopupImmediately override actually hide
        // it.
        getPopup().setAutoHide(true);
        dismiss();
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public void setDefaultFocusComponent(Component focusComponent) {
        this.defaultFocusComponent = focusComponent;
    }

    public static Component createPlainContent(String text) {
        // Passing html as true means the text is used unchanged, with no trimming or formatting.
        return createContent(text, true, false);
    }

    public static Component createScrollingContent(String text) {
        return createContent(text, false, true);
    }

    public static Component createContent(String text, boolean html, boolean scrollable) {
        return createContentWithListener(text, html, scrollable, null);
    }

    /**
     * Non-HTML text is trimmed and run through TextFormatter, so text must be non-null then. The
     * width is the preferred width clamped between scaled 100 and 300: a preferred 500 gives 300,
     * and 50 gives 100. The height follows from that width. Scrollable content is wrapped in a
     * transparent scroll pane whose height is capped at scaled 250.
     */
    public static Component createContentWithListener(String text, boolean html, boolean scrollable, HyperlinkListener listener) {

        if (!html) {
            text = TextFormatter.formatText(text.trim());
        }

        HtmlTextPanel source = new HtmlTextPanel(text, scrollable);
        source.setOpaque(false);
        source.setFocusable(true);
        if (listener != null) {
            source.addHyperlinkListener(listener);
        }

        int width = Math.min(ComponentUtils.scaleFloat(300), Math.max(source.getPreferredSize().width, ComponentUtils.scaleFloat(100)));
        int height = source.getPreferredHeightForWidth(width);
        source.setSize(new Dimension(width, height));

        source.setText(text);

        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);

        panel.setBorder(ComponentUtils.createEmptyInsetsBorder(5, 5, 5, 5));
        panel.add(source, BorderLayout.CENTER);

        if (scrollable) {
            JideScrollPane pane = new JideScrollPane(panel, JideScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                    JideScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            pane.getViewport().setOpaque(false);
            pane.setOpaque(false);
            pane.setBorder(ComponentUtils.createEmptyBorder());

            double h = pane.getPreferredSize().getHeight();
            int maxHeight = ComponentUtils.scaleFloat(250);
            if (h > maxHeight) {
                pane.setPreferredSize(new Dimension(pane.getPreferredSize().width, maxHeight));
            }

            return pane;
        }
        return panel;
    }

    /**
     * Returns false when the title bar has no pin button; needs a popup that has been shown.
     */
    public boolean isPinned() {
        return popup.getTitleComponent().getPinButton() != null && popup.getTitleComponent().getPinButton().isSelected();
    }

}
