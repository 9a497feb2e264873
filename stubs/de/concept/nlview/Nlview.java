// Stand-in for the schematic viewer component: a Swing component that keeps what callers load
// into it through its commands, draws the shown module plainly (instances as named boxes in a
// grid, ports in a column to their left), selects objects on click and raises the viewer's
// events to its listeners. No schematic layout or routing.
package de.concept.nlview;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

public class Nlview extends JComponent implements Printable {

    private static final long serialVersionUID = 1L;

    private static final int CELL_W = 160;
    private static final int CELL_H = 90;
    private static final int BOX_W = 120;
    private static final int BOX_H = 56;
    private static final int PORT_W = 110;

    private SchematicDb db = new SchematicDb();
    private final List<NlviewListener> listeners = new CopyOnWriteArrayList<NlviewListener>();
    private final Map<String, Image> images = new HashMap<String, Image>();
    private final List<JScrollBar> adjustables = new ArrayList<JScrollBar>();
    private int downX;
    private int downY;

    private final SchematicDb.Events events = new SchematicDb.Events() {
        @Override
        public void pageChanged() {
            fire(l -> l.pageNotify(new NlviewPageNotifyEvent(Nlview.this)));
            repaint();
        }

        @Override
        public void viewportChanged() {
            fireViewport();
            repaint();
        }
    };

    /** Tells the listeners the part of the schematic now shown, in schematic coordinates. */
    private void fireViewport() {
        Rectangle rect = new Rectangle((int) (db.scrollX / db.zoom), (int) (db.scrollY / db.zoom),
                (int) (getWidth() / db.zoom), (int) (getHeight() / db.zoom));
        fire(l -> l.viewportNotify(new NlviewViewportNotifyEvent(Nlview.this, rect)));
    }

    public Nlview() {
        setOpaque(true);
        enableEvents(java.awt.AWTEvent.MOUSE_EVENT_MASK);
    }

    // ---- commands -------------------------------------------------------------------------

    /** Runs one command given as its words (or as one line); null words are left out. */
    public synchronized String command(String... words) throws NlviewException {
        List<String> cmd = new ArrayList<String>();
        for (String w : words) {
            if (w != null) {
                cmd.add(w);
            }
        }
        if (cmd.size() == 1 && cmd.get(0).trim().contains(" ")) {
            // A whole command line given as one word runs as its words.
            try {
                NlviewArgList line = new NlviewArgList(cmd.get(0));
                if (line.length() > 1) {
                    cmd.clear();
                    for (int i = 0; i < line.length(); i++) {
                        cmd.add(line.item(i));
                    }
                }
            } catch (NlviewArgListException e) {
                throw new NlviewException(e.getMessage());
            }
        }
        String result = db.run(cmd, events);
        repaint();
        return result;
    }

    /** Runs one command given as an argument list. */
    public String command(NlviewArgList cmd) throws NlviewException {
        String[] words = new String[cmd.length()];
        for (int i = 0; i < words.length; i++) {
            words[i] = cmd.item(i);
        }
        return command(words);
    }

    /** Runs one command given as list text. */
    public String commandLine(String line) throws NlviewException {
        try {
            return command(new NlviewArgList(line));
        } catch (NlviewArgListException e) {
            throw new NlviewException(e.getMessage());
        }
    }

    /** Runs one command given as list text from a thread other than the event thread. */
    public String commandLineAsync(String line) throws NlviewException {
        return commandLine(line);
    }

    /** Exchanges the loaded data with a headless viewer (to load off the event thread and back). */
    public synchronized void swap(NlviewHeadless headless, boolean toHeadless) throws NlviewException {
        SchematicDb mine = db;
        db = headless.db;
        headless.db = mine;
        if (!toHeadless) {
            repaint();
        }
    }

    /** The headless viewer measures no text here, so there is nothing to store. */
    public void storeFontMetrics() {
    }

    public void addNlviewListener(NlviewListener l) {
        listeners.add(l);
    }

    public void removeNlviewListener(NlviewListener l) {
        listeners.remove(l);
    }

    private void fire(java.util.function.Consumer<NlviewListener> call) {
        for (NlviewListener l : listeners) {
            call.accept(l);
        }
    }

    public void registerImage(String name, Image image, boolean button) {
        images.put(name, image);
    }

    /** Scroll bars that scroll this view. */
    public void addAdjustable(JScrollBar bar) {
        adjustables.add(bar);
        bar.addAdjustmentListener(e -> {
            if (bar.getOrientation() == JScrollBar.HORIZONTAL) {
                db.scrollX = e.getValue();
            } else {
                db.scrollY = e.getValue();
            }
            fireViewport();
            repaint();
        });
    }

    public Font getScaledFont(double size) {
        return getFont() != null ? getFont().deriveFont((float) (size * db.zoom))
                : new Font(Font.SANS_SERIF, Font.PLAIN, (int) Math.round(size * db.zoom));
    }

    // ---- properties -----------------------------------------------------------------------

    private void put(String name, Object value) {
        db.properties.put(name, value);
        repaint();
    }

    private Color color(String name, Color dflt) {
        Object v = db.properties.get(name);
        if (v instanceof Color) {
            return (Color) v;
        }
        if (v instanceof String) {
            try {
                return Color.decode((String) v);
            } catch (NumberFormatException e) {
                return dflt;
            }
        }
        return dflt;
    }

    private int number(String name, int dflt) {
        Object v = db.properties.get(name);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        try {
            return v == null ? dflt : Integer.parseInt(v.toString());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /**
     * Most of these properties are only stored. Drawing here reads just backgroundcolor,
     * selectioncolor, fillcolor1, boxcolor0, boxinstcolor, portcolor and portnamecolor, so colors
     * such as netcolor, buscolor or attrcolor and the layout settings change nothing in this stub,
     * while the real viewer applies them.
     */
    public void setAttrcolor(Color c) { put("attrcolor", c); }
    public void setAttrfontsize(int v) { put("attrfontsize", v); }
    public void setAutobundle(int v) { put("autobundle", v); }
    public int getAutobundle() { return number("autobundle", 0); }
    public void setBackgroundcolor(Color c) { put("backgroundcolor", c); }
    public Color getBackgroundcolor() { return color("backgroundcolor", Color.white); }
    public void setBoxcolor0(Color c) { put("boxcolor0", c); }
    public void setBoxcolor1(Color c) { put("boxcolor1", c); }
    public void setBoxcolor2(Color c) { put("boxcolor2", c); }
    public void setBoxinstcolor(Color c) { put("boxinstcolor", c); }
    public void setBoxpincolor(Color c) { put("boxpincolor", c); }
    public void setBuscolor(Color c) { put("buscolor", c); }
    public void setCreatenetattrdsp(int v) { put("createnetattrdsp", v); }
    public void setCreatevconn(int v) { put("createvconn", v); }
    public int getShowvconn() { return number("showvconn", 0); }
    public void setElidetext(int v) { put("elidetext", v); }
    public void setFillcolor1(Color c) { put("fillcolor1", c); }
    public void setFillcolor2(Color c) { put("fillcolor2", c); }
    public void setFillcolor3(Color c) { put("fillcolor3", c); }
    public void setGatecellname(int v) { put("gatecellname", v); }
    public void setInstattrmax(int v) { put("instattrmax", v); }
    public void setInstdrag(int v) { put("instdrag", v); }
    public void setMaxfontsize(float v) { put("maxfontsize", v); }
    public void setMaxzoom(float v) { put("maxzoom", v); }
    public float getMaxzoom() {
        Object v = db.properties.get("maxzoom");
        return v instanceof Number ? ((Number) v).floatValue() : 8.0f;
    }
    public void setNetcolor(Color c) { put("netcolor", c); }
    public void setOverlapcolor(Color c) { put("overlapcolor", c); }
    public void setPadXFactor(float v) { put("padxfactor", v); }
    public void setPadYFactor(float v) { put("padyfactor", v); }
    public void setPbuscolor(Color c) { put("pbuscolor", c); }
    public void setPbusnamecolor(Color c) { put("pbusnamecolor", c); }
    public void setPinattrmax(int v) { put("pinattrmax", v); }
    public void setPinautohide(int v) { put("pinautohide", v); }
    public void setPinorder(int v) { put("pinorder", v); }
    public void setPinpermute(boolean v) { put("pinpermute", v); }
    public void setPortcolor(Color c) { put("portcolor", c); }
    public void setPortnamecolor(Color c) { put("portnamecolor", c); }
    public void setPrintHi(boolean v) { put("printhi", v); }
    public void setPrintMode(int v) { put("printmode", v); }
    public void setPrintScale(int v) { put("printscale", v); }
    public void setReducejogs(int v) { put("reducejogs", v); }
    public void setRipindexfontsize(int v) { put("ripindexfontsize", v); }
    public void setRippercolor(Color c) { put("rippercolor", c); }
    public void setRubberbandcolor(Color c) { put("rubberbandcolor", c); }
    public void setRubberbandfontsize(int v) { put("rubberbandfontsize", v); }
    public void setSelectattr(int v) { put("selectattr", v); }
    public void setSelectionappearance(int v) { put("selectionappearance", v); }
    public void setSelectioncolor(Color c) { put("selectioncolor", c); }
    public void setSheetheight(float v) { put("sheetheight", v); }
    public void setSheetwidth(float v) { put("sheetwidth", v); }
    public void setShownetname(boolean v) { put("shownetname", v); }
    public void setShowpagenumbers(int v) { put("showpagenumbers", v); }
    public void setShowripindex(int v) { put("showripindex", v); }
    public void setTimelimit(int v) { put("timelimit", v); }

    // ---- drawing --------------------------------------------------------------------------

    /** Where each drawn object of the shown module sits, in schematic coordinates. */
    private Map<String, Rectangle> places() {
        Map<String, Rectangle> out = new HashMap<String, Rectangle>();
        SchematicDb.Module m = db.visible();
        if (m == null) {
            return out;
        }
        int insts = 0;
        int ports = 0;
        for (SchematicDb.Item it : m.items.values()) {
            if (it.type.equals("inst")) {
                insts++;
            }
        }
        // Instances fill a near-square grid in map order, and ports and bus ports fill one column.
        // Nets and any other item type get no place, so they are neither drawn nor hit by clicks.
        // The real viewer instead lays out the schematic and routes and draws its nets.
        int cols = Math.max(1, (int) Math.ceil(Math.sqrt(insts)));
        int i = 0;
        for (Map.Entry<String, SchematicDb.Item> e : m.items.entrySet()) {
            SchematicDb.Item it = e.getValue();
            if (it.type.equals("inst")) {
                int x = PORT_W + 20 + (i % cols) * CELL_W;
                int y = 20 + (i / cols) * CELL_H;
                out.put(e.getKey(), new Rectangle(x, y, BOX_W, BOX_H));
                i++;
            } else if (it.type.equals("port") || it.type.equals("pbus")) {
                out.put(e.getKey(), new Rectangle(10, 20 + ports * 24, PORT_W - 20, 18));
                ports++;
            }
        }
        return out;
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setColor(getBackgroundcolor());
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.translate(-db.scrollX, -db.scrollY);
        g2.scale(db.zoom, db.zoom);
        draw(g2, false);
        g2.dispose();
    }

    private void draw(Graphics2D g2, boolean onlyHighlights) {
        SchematicDb.Module m = db.visible();
        if (m == null) {
            return;
        }
        Map<String, Rectangle> places = places();
        FontMetrics fm = g2.getFontMetrics();
        Color select = color("selectioncolor", Color.red);
        for (Map.Entry<String, Rectangle> e : places.entrySet()) {
            SchematicDb.Item it = m.items.get(e.getKey());
            Rectangle r = e.getValue();
            boolean selected = db.selection.contains(e.getKey());
            boolean lit = db.highlight.contains(e.getKey());
            if (onlyHighlights && !selected && !lit) {
                continue;
            }
            if (it.type.equals("inst")) {
                g2.setColor(color("fillcolor1", new Color(0xf0f0f0)));
                g2.fillRect(r.x, r.y, r.width, r.height);
                g2.setColor(selected ? select : color("boxcolor0", Color.darkGray));
                g2.drawRect(r.x, r.y, r.width, r.height);
                g2.setColor(color("boxinstcolor", Color.black));
                g2.drawString(it.name, r.x + 4, r.y + fm.getAscent() + 2);
                if (!it.args.isEmpty() && !it.args.get(0).startsWith("-")) {
                    g2.drawString(it.args.get(0), r.x + 4, r.y + r.height - fm.getDescent() - 2);
                }
            } else {
                g2.setColor(selected ? select : color("portcolor", Color.blue));
                g2.drawRect(r.x, r.y, r.width, r.height);
                g2.setColor(color("portnamecolor", Color.black));
                g2.drawString(it.name, r.x + 3, r.y + fm.getAscent());
            }
        }
    }

    /** Draws the shown module into the area, fitting it when asked, and tells the mapping used. */
    public void print(Graphics g, Rectangle area, int paperWidth, int colorMode, int onlyHighlights, boolean fit,
            NlviewPrintMap map, boolean clip) throws PrinterException {
        Rectangle bounds = new Rectangle();
        for (Rectangle r : places().values()) {
            bounds.add(r);
        }
        double zoom = map != null ? map.zoom : 1.0;
        if (fit && bounds.width > 0 && bounds.height > 0) {
            zoom = Math.min(area.width / (double) (bounds.width + 20), area.height / (double) (bounds.height + 20));
        }
        int xoff = area.x;
        int yoff = area.y;
        if (map != null) {
            map.set(xoff, yoff, zoom, area.x, area.y, area.width, area.height);
        }
        Graphics2D g2 = (Graphics2D) g.create();
        if (clip) {
            g2.clipRect(area.x, area.y, area.width, area.height);
        }
        g2.setColor(getBackgroundcolor());
        g2.fillRect(area.x, area.y, area.width, area.height);
        g2.transform(AffineTransform.getTranslateInstance(xoff, yoff));
        g2.scale(zoom, zoom);
        draw(g2, onlyHighlights == 2);
        g2.dispose();
    }

    @Override
    public int print(Graphics g, PageFormat pf, int page) throws PrinterException {
        if (page > 0) {
            return NO_SUCH_PAGE;
        }
        Rectangle area = new Rectangle((int) pf.getImageableX(), (int) pf.getImageableY(),
                (int) pf.getImageableWidth(), (int) pf.getImageableHeight());
        print(g, area, -1, 1, 0, true, null, true);
        return PAGE_EXISTS;
    }

    // ---- mouse ----------------------------------------------------------------------------

    /**
     * A click selects the object under the mouse (with ctrl it is added or removed), a click on
     * empty space clears the selection; either raises the selection event. A drag raises the bind
     * callback event when its gesture is bound with the action "callback".
     */
    @Override
    public void processMouseEvent(MouseEvent e) {
        super.processMouseEvent(e);
        if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            downX = e.getX();
            downY = e.getY();
        } else if (e.getID() == MouseEvent.MOUSE_RELEASED) {
            int button = SwingUtilities.isRightMouseButton(e) ? 3 : SwingUtilities.isMiddleMouseButton(e) ? 2 : 1;
            String mods = ((e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) != 0 ? "ctrl-" : "")
                    + ((e.getModifiersEx() & InputEvent.SHIFT_DOWN_MASK) != 0 ? "shift-" : "");
            if (Math.abs(e.getX() - downX) > 4 || Math.abs(e.getY() - downY) > 4) {
                stroke(mods, button, e.getX(), e.getY());
            } else {
                click(mods, button, e.getX(), e.getY());
            }
        }
    }

    private void stroke(String mods, int button, int upX, int upY) {
        String dir = (upY < downY ? "n" : "s") + (upX < downX ? "w" : "e");
        String[] gestures = { mods + "stroke-" + dir + "-" + button, mods + "stroke-" + button };
        for (String gesture : gestures) {
            if ("callback".equals(db.bindings.get(gesture))) {
                NlviewBindCallbackEvent ev = new NlviewBindCallbackEvent(this, gesture, downX, downY, upX, upY);
                fire(l -> l.bindCallback(ev));
                return;
            }
        }
    }

    private void click(String mods, int button, int x, int y) {
        String gesture = mods + "click-" + button;
        String action = db.bindings.get(gesture);
        if ("callback".equals(action)) {
            NlviewBindCallbackEvent ev = new NlviewBindCallbackEvent(this, gesture, x, y, x, y);
            fire(l -> l.bindCallback(ev));
            return;
        }
        if (button != 1 && action == null) {
            return;
        }
        double sx = (x + db.scrollX) / db.zoom;
        double sy = (y + db.scrollY) / db.zoom;
        String hit = null;
        for (Map.Entry<String, Rectangle> p : places().entrySet()) {
            if (p.getValue().contains(sx, sy)) {
                hit = p.getKey();
            }
        }
        if (mods.contains("ctrl") && hit != null) {
            if (!db.selection.remove(hit)) {
                db.selection.add(hit);
            }
        } else {
            db.selection.clear();
            if (hit != null) {
                db.selection.add(hit);
            }
        }
        repaint();
        fire(l -> l.selectionNotify(new NlviewSelectionNotifyEvent(this)));
    }
}
