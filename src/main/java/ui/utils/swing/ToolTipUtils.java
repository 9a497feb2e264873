package ui.utils.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JToolTip;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.UIManager;

import ui.frmwork.cmd.Command;
import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.frmwork.shortcut.ShortcutManager;
import ui.utils.AppEnvironment;
import ui.utils.AppSettings;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.lnf.Icons;

/**
 * Helpers to build, set and show tooltips.
 */
public class ToolTipUtils {

    /**
     * Chosen once by locale when the class loads. wrapHtml uses wrapWidthUS as its wrap column: 65
     * for US, 40 otherwise.
     */
    public static final int wrapWidthUS = AppEnvironment.locale == Locale.US ? 65 : 40;
    public static final int wrapWidthOther = AppEnvironment.locale == Locale.US ? 5 : 7;
    public static final String nbspIndent = "&nbsp;&nbsp;&nbsp;";//use html known non-breaking space to create indent

    /**
     * For component working as label with shortcut, return its description with format or null.
     * @param description tip description
     * @param text component's text
     * @param resource component's Resource
     * @return if text is the same as description, the resource key in html format or null
     */
    public static String formatLabelTip(String description, String text, Resource2 resource) {
        // With no label text there is nothing to compare, so the description is only wrapped.
        if (!StringUtils2.isNotEmpty(text)) {
			return wrapHtml(description);
        }
        text = text.trim();
        // Trims one trailing character when the text ends with ':' or '>' or starts with '<', e.g.
        // "Name:" gives "Name". Otherwise it trims a trailing "...", e.g. "Open..." gives "Open".
        if (text.endsWith(":") || text.endsWith(">") || text.startsWith("<")) {
            text = text.substring(0, text.length() - 1).trim();
        } else if (text.endsWith("...")) {
            text = text.substring(0, text.length() - 3).trim();
        }
        // A tip equal to the label, ignoring case, is dropped. In DataZdx mode it is replaced by
        // the resource key instead.
        if (description != null && text.equalsIgnoreCase(description)) {
            if (AppEnvironment.isDataZdxEnabled() && resource != null) {
                description = "<html>key: <b><font color=green>" + resource.getKey();
            } else {
                description = null;
            }
        }
		
		return wrapHtml(description);
    }

    /**
     * @return null if no resource or resource.getDescription is null, wrapped with html tag 
     */
    public static String formatDescription(Resource2 resource) {
        if (resource == null) {
            return null;
        }
		return wrapHtml(resource.getDescription());
    }

    /**
     * Null or empty input comes back unchanged. Text starting with an html tag is kept, text
     * containing "<br>" gets "<html>" prepended, and other text is wrapped only when long. With
     * HTML disabled, tags are stripped from every result.
     */
    public static String wrapHtml(String s) {
        if (!StringUtils2.isNotEmpty(s)) {
            return s;
        }

        int maxAllowed = wrapWidthUS;

        if (s.startsWith("<html>") || s.startsWith("<HTML>")) {
            return AppSettings.isHtmlEnabled() ? s : StringUtils2.stripHtml(s);
        }
        if (s.contains("<br>")) {
            return AppSettings.isHtmlEnabled() ? "<html>" + s : StringUtils2.stripHtml("<html>" + s);
        }

        if (s.isEmpty()) {
            return null;
        }

        // With a width of 65, text under 75 characters is returned unwrapped.
        if (s.length() < maxAllowed + 10) {
            return AppSettings.isHtmlEnabled() ? s : StringUtils2.stripHtml(s);
        }
        return AppSettings.isHtmlEnabled() ? StringUtils2.wrapText(s, maxAllowed, 0, true) : StringUtils2.stripHtml(StringUtils2.wrapText(s, maxAllowed, 0, true));
    }

    /**
     * convenience method
     */
    public static void setDescriptionTip(JComponent component, Resource2 resource) {
        // An empty description leaves the component's current tip in place.
        if ( resource == null || component == null || !StringUtils2.isNotEmpty(resource.getDescription()) ) return;
        // A ResourceHolder gets the wrapped description without the label comparison.
        // ResourceCheckBox, for one, runs formatLabelTip in its own setToolTipText.
        if ( component instanceof ResourceHolder ) {
            component.setToolTipText(wrapHtml(resource.getDescription()));
        } else {
            String text = null;
            if ( component instanceof AbstractButton ) {
                text = ((AbstractButton)component).getText();
            } else if ( component instanceof JLabel ) {
                text = ((JLabel)component).getText();
            }
            component.setToolTipText(formatLabelTip(resource.getDescription(), text, resource));
        }
    }

    /**
     * Command tip: based on the description of the command's resource
     */
    public static void setCommandTip(JComponent component, Command command) {
        if (command == null || command.getResource() == null || component == null) {
            return;
        }
        // ResourceHolder components receive the raw description and do their own formatting.
        if ( component instanceof ResourceHolder ) {
            component.setToolTipText(command.getResource().getDescription());
        } else {
            component.setToolTipText(wrapHtml(command.getResource().getDescription()));
        }
    }

    /**
     * @param noDetail whether to set the description on the component and all its children
     */
    public static void setTipWithMode(JComponent component, Resource2 resource, boolean noDetail) {
        if (resource == null || component == null) {
            return;
        }
        // When noDetail is true the description goes through setTipRecursive with no label
        // comparison.
        if (!noDetail) {
            setDescriptionTip(component, resource);
        } else {
            setTipRecursive(component, resource.getDescription());
        }
    }

    public static void setTipFromText(JComponent component, String text, Resource2 resource) {
        component.setToolTipText(buildTip(text, resource));
    }

    /**
     * @param component component whose tooltip need to set
     * @param desKey tip text
     * @param text key of the shortcut appended to the tip
     * @param defaultResource resource whose description is used when the tip text is empty
     */
    public static void setTipWithResource(JComponent component, String desKey, String text, Resource2 defaultResource) {
        // defaultResource must not be null here.
        component.setToolTipText(composeTip(desKey, text, defaultResource.getDescription()));
    }

    /**
     * @param component component whose tooltip need to set
     * @param desKey tip text
     * @param defaultFromKey description used when the tip text is empty
     */
    public static void setTipWithKey(JComponent component, String desKey, String defaultFromKey) {
        setTipFromParts(component, desKey, null, defaultFromKey);
    }

    /**
     * combine keyText, the shortcut of desKey and description
     * @param description description used when keyText is empty
     */
    public static void setTipFromParts(JComponent component, String keyText, String desKey, String description) {
        component.setToolTipText(composeTip(keyText, desKey, description));
    }

    public static String buildTip(String text, Resource2 defaultResource) {
        return buildTipWithKey(text, null, defaultResource);
    }

    public static String buildTipWithKey(String text, String defaultKey, Resource2 defaultResource) {
        return composeTip(text, defaultKey, (defaultResource != null) ? defaultResource.getDescription() : null);
    }

    public static String buildTipWithKeyText(String keyText, String description) {
        return composeTip(keyText, null, description);
    }

    private static HashMap<JComponent, Pair2<Popup, JToolTip>> popupTips = new HashMap<JComponent, Pair2<Popup, JToolTip>>();

    /**
     * Compose tip from defaultKey, falling back to defaultFromKey when defaultKey is empty,
     * followed by the shortcut registered for desKey
     */
    public static String composeTip(String defaultKey, String desKey, String defaultFromKey) {
        // Both texts are cleaned first. An empty defaultKey falls back to defaultFromKey, and the
        // shortcut for desKey is appended. For example, "Save" with shortcut text X gives "Save
        // (X)".
        if (defaultKey != null) {
            defaultKey = StringUtils2.cleanText(StringUtils2.normalizeLabel(defaultKey), true);

        }
        if (defaultFromKey != null) {
            defaultFromKey = StringUtils2.cleanText(defaultFromKey, true);
        }
        // defaultKey has priority over defaultFromKey
        String description = defaultKey;

        // Only an empty description is replaced. One that matches defaultFromKey is kept as it is.
        if (description == null || description.isEmpty() || defaultFromKey != null && description.trim().equalsIgnoreCase(StringUtils2.normalizeLabel(defaultFromKey.trim()))) {
            if (!StringUtils2.isNotEmpty(description)) {
                description = defaultFromKey;
            }
            Object ignored = null;
        }
        // Returns "" rather than null when neither source gives text.
        if (description == null) {
            return "";
        }

        // Append shortcut info if found
        String accel = null;
        // Before ShortcutManager is initialized, no shortcut suffix is added.
        if (ShortcutManager.isInitialized()) {
            ShortcutManager sm = ShortcutManager.getInstance();
            accel = sm.getShortcutText(desKey);
        }
        String suffix = StringUtils2.isNotEmpty(accel) ? " (" + accel + ")" : "";
        if (StringUtils2.isNotEmpty(suffix)) {
            description += suffix;
        }
        return wrapHtml(description);
    }

    /**
     * @return tip built from the action's description and shortcut, may return ""<br>
     * format:<br>
     * description<br>
     * +<br>
     * (shortcutkey)
     */
    public static String actionTip(Action action) {
        // Each action value must be of the cast type, or a ClassCastException follows.
        String actionName = (String) action.getValue(Action.NAME);
        String actionDesc = (String) action.getValue(Action.SHORT_DESCRIPTION);
        KeyStroke accel = (KeyStroke) action.getValue(Action.ACCELERATOR_KEY);
        String actionKey = (String) action.getValue(Action.ACTION_COMMAND_KEY);
        // Falls back to the keystroke registered for the command key. Unlike composeTip, there is
        // no isInitialized check here.
        if (accel == null && actionKey != null) {
            accel = ShortcutManager.getInstance().getKeyStroke(actionKey);
        }
        String defaultFromPart = (String) action.getValue(Action.LONG_DESCRIPTION);

        if (actionDesc != null) {
            actionDesc = StringUtils2.cleanText(StringUtils2.normalizeLabel(actionDesc), true);
        }
        if (defaultFromPart != null) {
            defaultFromPart = StringUtils2.cleanText(defaultFromPart, true);
        }

        // long description replaces an empty or matching short description
        String body = actionDesc;

        // Unlike composeTip, a short description that matches the long one is replaced by the long
        // one.
        if (body == null || body.isEmpty() || defaultFromPart != null && body.equalsIgnoreCase(StringUtils2.normalizeLabel(defaultFromPart))) {
            body = defaultFromPart;
            Object ignored = null;
        }
        // The action name is used only when a shortcut exists to go with it.
        if (actionName != null && body == null && accel != null) {
            body = actionName;
        }

        if (body == null) {
            return "";
        }

        // Append shortcut info if found
        body = StringUtils2.normalizeLabel(body);
        String accelString = (accel != null) ? ShortcutManager.toText(accel) : null;
        String suffix = StringUtils2.isNotEmpty(accelString) ? " (" + accelString + ")" : "";
        if (StringUtils2.isNotEmpty(suffix)) {
            body += suffix;
        }
        return wrapHtml(body);
    }

    /**
     * ResourceHolder components get the raw text and all other JComponents get it wrapped.
     */
    public static void setTipRecursive(Container container, final String text) {
        ComponentUtils.forEachComponent(container, new ComponentUtils.ComponentVisitor() {

            @Override
            public void visit(Component c) {
                if (c instanceof JComponent) {
                    if ( c instanceof ResourceHolder ) {
                        ((JComponent) c).setToolTipText(text);
                    } else {
                        ((JComponent) c).setToolTipText(wrapHtml(text));
                    }
                }
            }
        });
    }

    /**
     * show tip at the given position, kept on screen
     */
    public static void showPopupTip(final JComponent component, String text, int x, int y) {
        // All updates to popupTips happen under this lock. hidePopupTip takes the same lock again,
        // which Java monitors allow.
        synchronized (popupTips) {
            // hide the tip already shown for this component
            hidePopupTip(component);
            // The previous tip is already hidden, so empty text or missing font metrics leaves no
            // tip shown.
            if (!StringUtils2.isNotEmpty(text) || ComponentUtils.getGraphicsFontMetrics(component) == null) {
                return;
            }

            // Get info tip
            JToolTip tip = component.createToolTip();
            // Create tip & Show it
            PopupFactory popupFactory = PopupFactory.getSharedInstance();
            tip.setTipText(text);
            // Width spans all screens; height comes from getScreenSize3.
            Dimension dim = ComponentUtils.getScreenSize3();
            if (dim.width != ComponentUtils.getTotalScreenWidth()) {
                dim.width = ComponentUtils.getTotalScreenWidth();
            }
            int textRealWidth = StringUtils2.getTextWidth(text, component.getGraphics().getFontMetrics());
            int fudge = 50;
            // Shifts left so the text plus a 50 px margin fits. For example, screen 1920, text 300
            // and x 1700 give x = 1920 - 350 = 1570.
            if (x + textRealWidth + fudge > dim.width) {
                x = dim.width - (textRealWidth + fudge);
            }

            int barHeight = 70;
            // Keeps 70 px clear at the bottom. For example, y 1050 on a 1080 px screen becomes
            // 1010.
            if (y + barHeight > dim.height) {
                y = dim.height - barHeight;
            }

            final Popup popup = popupFactory.getPopup(component, tip, x, y);
            Pair2<Popup, JToolTip> info = new Pair2<Popup, JToolTip>(popup, tip);
            // Registered before show so hidePopupTip and hideAllPopupTips can find it.
            popupTips.put(component, info);
            popup.show();

            // Clicking the tip hides it and drops its map entry.
            tip.addMouseListener(new MouseAdapter() {

                @Override
                public void mouseClicked(MouseEvent e) {
                    synchronized (popupTips) {
                        popup.hide();
                        popupTips.remove(component);
                    }
                }
            });
        }
    }

    /**
     * clean up specified popup tip
     */
    public static void hidePopupTip(JComponent component) {
        synchronized (popupTips) {
            Pair2 info = popupTips.get(component);
            if (info == null) {
                return;
            }
            ((Popup) info.getFirst()).hide();
            popupTips.remove(component);
        }
    }

    /**
     * Clean up all tips at one time
     */
    public static void hideAllPopupTips() {
        // The unlocked check only skips taking the lock; emptiness is checked again under the
        // lock.
        if (popupTips == null || popupTips.isEmpty()) {
            return;
        }
        synchronized (popupTips) {
            // Check again in synchronized
            if (popupTips.isEmpty()) {
                return;
            }
            // Keys are copied first because hidePopupTip removes entries, which would break
            // iteration over keySet.
            ArrayList<JComponent> compList = new ArrayList<JComponent>();
            compList.addAll(popupTips.keySet());
            for (JComponent comp : compList) {
                hidePopupTip(comp);
            }
        }
    }

    public static JToolTip styleTip(JToolTip tip, Color fg, Color bg) {
        tip.setBackground(bg);
        // Vertical padding is Icons.spacing minus 2, never below 0; horizontal padding is 4 px.
        int v = Icons.spacing > 2 ? Icons.spacing - 2 : 0;
        tip.setBorder(BorderFactory.createCompoundBorder(ComponentUtils.createLineBorderColor(fg),
                ComponentUtils.createEmptyInsetsBorder(v, 4, v, 4)));
        return tip;
    }

    public static JToolTip styleTipDefault(JToolTip tip) {
        Color bg = (Color) UIManager.get("ToolTip.background");
        Color fg = (Color) UIManager.get("ToolTip.foreground");
        return styleTip(tip, fg, bg);
    }

    /**
     * Compares the preferred size, placed at 0,0, with the viewport's view rect horizontally only.
     * No viewport gives false.
     */
    public static boolean isLabelClipped(JComponent container, JLabel label) {
        Rectangle preferredR = new Rectangle(label.getPreferredSize());
        JViewport jv = ComponentUtils.getViewport(container);
        if (jv == null) {
            return false;
        }

        Rectangle realR = jv.getViewRect();
        if (realR.x > preferredR.x || realR.x + realR.width < preferredR.x + preferredR.width) {
            return true;
        }

        return false;
    }
	
	/**
	 * clear the non-empty tooltips of the components found in the component, optionally only those of the given class
	 */
	public static void clearTipsOf(JComponent component, Class filter) {
		if ( component == null ) {
			return;
		}
		List<Component> components;
		if ( filter == null ) {
			components = ComponentFinder.findAll(component);
		} else {
			components = ComponentFinder.findAllOfType(component, filter);
		}
		for ( Component comp : components ) {
			// Every found component must be a JComponent.
			JComponent jc = (JComponent) comp;
			// Only labels with a non-empty tip are touched, and they are set to "" rather than
			// null.
			if ( StringUtils2.isNotEmpty(jc.getToolTipText()) ) {
				jc.setToolTipText("");
			}
		}
	}

    /** Sets the resource's description as the component's tool tip. */
    public static void setToolTip(JComponent component, Resource2 resource) {
        setDescriptionTip(component, resource);
    }

    /** Sets the text, wrapped as HTML, as the component's tool tip. */
    public static void setToolTip(JComponent component, String text) {
        if (component != null) {
            component.setToolTipText(text == null ? null : wrapHtml(text));
        }
    }
}
