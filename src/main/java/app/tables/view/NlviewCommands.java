package app.tables.view;

import de.concept.nlview.Nlview;
import de.concept.nlview.NlviewArgList;
import de.concept.nlview.NlviewArgListException;
import de.concept.nlview.NlviewException;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import ui.utils.swing.ComponentUtils;
import ui.e.icon.Icons;

/**
 * Sends the commands of a system or platform diagram to its Nlview canvas and answers the
 * canvas queries the diagram needs: bounds, coordinates, zoom and selection. Command failures
 * come back as "" (or null bounds) rather than exceptions.
 */
public class NlviewCommands {
    /** The side, in diagram units, of the largest symbol image. */
    private static final int IMAGE_SIZE = 92;
    /** The font size of the attributes drawn on the diagram. */
    private static final int ATTR_FONT_SIZE = 8;

    private final Nlview nlview;

    /** The images the symbols draw, by library name, with the path they load from. */
    private final Map<String, String> symbolImages = new LinkedHashMap<>();

    /** The zoom the symbol images were last registered for. */
    private float imageZoom = -1f;

    /** Whether zoom fit may zoom in beyond the actual size. */
    private boolean autoFit;

    /** The first compute unit laid out; the diagram is shown from it at actual size. */
    private String firstUnit;

    /** The first SLR device laid out. */
    private String firstSlr;

    /** The board part device laid out. */
    private String boardPart;

    public NlviewCommands(Nlview nlview) {
        this.nlview = nlview;
        applyBindings();
    }

    /**
     * Binds the pan, selection and stroke gestures. The strokes call back to the listener, which
     * zooms through the onStroke methods.
     */
    private void applyBindings() {
        runCommand("bind ctrl-stroke-1 -action pan");
        runCommand("bind stroke-1 -action \"\"");
        runCommand("bind click-1 -action selection");
        runCommand("bind click-3 -action selection");
        runCommand("bind ctrl-click-1 -action selection_append");
        runCommand("bind stroke-nw-1 -action callback -echo_type line -echo_text \"Zoom fit\"");
        runCommand("bind stroke-ne-1 -action callback -echo_type line -echo_text \"Zoom -%z\"");
        runCommand("bind stroke-sw-1 -action callback -echo_type line -echo_text \"Zoom +%z\"");
        runCommand("bind stroke-se-1 -action callback -echo_type rectangle -autoscroll -echo_text \"Zoom area\"");
    }

    /*** COMMANDS ***/

    /**
     * Runs a command line. On the event dispatch thread it runs synchronously, elsewhere
     * asynchronously.
     * @return the reply, or "" when the command failed
     */
    public String runCommand(String commandLine) {
        try {
            String result = SwingUtilities.isEventDispatchThread() ? nlview.commandLine(commandLine)
                    : nlview.commandLineAsync(commandLine);
            return result != null ? result : "";
        } catch (NlviewException e) {
            return "";
        }
    }

    private String runWords(String... words) {
        try {
            String result = nlview.command(words);
            return result != null ? result : "";
        } catch (NlviewException e) {
            return "";
        }
    }

    /** Same as {@link #runCommand(String)}, for a command whose reply is wanted. */
    public String query(String commandLine) {
        return runCommand(commandLine);
    }

    /** Same as {@link #runCommand(String)}, for a command whose reply is not wanted. */
    public void execute(String commandLine) {
        runCommand(commandLine);
    }

    /** Adds a line of the diagram (a "load", "attribute" or "move" command). */
    public void addCommand(String commandLine) {
        runCommand(commandLine);
    }

    /** Clears the diagram and the layout anchors. */
    public void clear() {
        runWords("clear");
        firstUnit = null;
        firstSlr = null;
        boardPart = null;
    }

    /** Opens a module to load the diagram into, e.g. "module new first -nosplit". */
    public void openModule(String... words) {
        runWords(words);
    }

    /** Runs a one-word command such as "increment" or "show". */
    public void setFlag(String flag) {
        runWords(flag);
    }

    public void setProperty(String command, String name, String value) {
        runWords(command, name, value);
    }

    /** Clears a property back to its default by setting it empty. */
    public void unsetProperty(String command, String name) {
        runWords(command, name, "");
    }

    /**
     * Each channel is padded to two hex digits, so Color(255, 8, 0) gives "#ff0800".
     */
    public String toNlviewColor(Color color) {
        return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
    }

    /** The canvas background color, for the attribute and box color that follow it. */
    public String getBackgroundValue() {
        return toNlviewColor(nlview.getBackgroundcolor());
    }

    /*** SYMBOLS ***/

    /** Registers the image of a host symbol under its library name. */
    public void defineSymbol(String name, String libraryName, String symbolPath) {
        registerSymbolImage(libraryName, symbolPath);
    }

    /** Registers the image of a memory instance's symbol under its library name. */
    public void addInstance(String name, String libraryName, String symbolPath) {
        registerSymbolImage(libraryName, symbolPath);
    }

    public void setFirstUnit(String name) {
        firstUnit = name;
    }

    /** Records the first SLR device and registers the image its symbol draws. */
    public void setFirstSlr(String name) {
        firstSlr = name;
        registerSymbolImage("slrchip", "nlview/slrchip");
    }

    /** Records the board part device and registers the image its symbol draws. */
    public void setBoardPart(String name) {
        boardPart = name;
        registerSymbolImage("boardpart", "nlview/boardpart");
    }

    private void registerSymbolImage(String libraryName, String symbolPath) {
        if (libraryName == null || symbolPath == null) {
            return;
        }
        symbolImages.put(libraryName, symbolPath);
        int size = imageSizeFor(imageZoom > 0 ? imageZoom : 1f);
        nlview.registerImage(libraryName, Icons.getScaledImage(symbolPath, size, size), false);
    }

    private int imageSizeFor(float zoom) {
        return Math.max(16, Math.round(IMAGE_SIZE * zoom));
    }

    /**
     * Called before every paint: registers the symbol images again, sharp at the current zoom,
     * when the zoom has changed.
     */
    public void prepareRender() {
        if (symbolImages.isEmpty()) {
            return;
        }
        float zoom = getZoom();
        if (zoom <= 0 || zoom == imageZoom) {
            return;
        }
        imageZoom = zoom;
        int size = imageSizeFor(zoom);
        for (Map.Entry<String, String> image : symbolImages.entrySet()) {
            nlview.registerImage(image.getKey(), Icons.getScaledImage(image.getValue(), size, size), false);
        }
    }

    /** Ends a build: the images are drawn for the zoom the layout ended at. */
    public void finishLayout() {
        imageZoom = -1f;
        prepareRender();
        nlview.repaint();
    }

    /*** GEOMETRY ***/

    /**
     * The size of text at the diagram's attribute font: the width of the given number of
     * characters and the height of one line.
     */
    public Dimension getScaledSize(double characters) {
        FontMetrics metrics = nlview.getFontMetrics(nlview.getScaledFont(scaleFontSize(ATTR_FONT_SIZE)));
        return new Dimension((int) Math.round(metrics.charWidth('m') * characters), metrics.getHeight());
    }

    /** A font size scaled for the display. */
    public int scaleFontSize(int size) {
        return ComponentUtils.scaleFloat(size);
    }

    /** The current zoom, rounded to a whole factor of at least 1. */
    public int getScale() {
        return Math.max(1, Math.round(getZoom()));
    }

    /**
     * The bounds of an object in diagram coordinates: "bbox -body args", whose reply "10 20 110
     * 70" gives x 10, y 20, width 100 and height 50. Any other reply gives null.
     */
    public Rectangle getBounds(NlviewArgList args) {
        if (args == null || args.length() == 0) {
            return null;
        }
        return toRectangle(runWords("bbox", "-body", args.merge()));
    }

    private Rectangle toRectangle(String reply) {
        if (reply.length() == 0) {
            return null;
        }
        NlviewArgList parser = new NlviewArgList();
        try {
            parser.split(reply);
            if (parser.length() == 4) {
                int x1 = Integer.parseInt(parser.item(0));
                int y1 = Integer.parseInt(parser.item(1));
                int x2 = Integer.parseInt(parser.item(2));
                int y2 = Integer.parseInt(parser.item(3));
                return new Rectangle(x1, y1, x2 - x1, y2 - y1);
            }
        } catch (NlviewArgListException | NumberFormatException e) {
            // an unreadable reply has no bounds
        }
        return null;
    }

    /** Converts a point of the canvas to diagram coordinates; (0, 0) when that fails. */
    public Point toDiagramPoint(int x, int y) {
        NlviewArgList parser = new NlviewArgList();
        try {
            parser.split(runWords("convertcoords", Integer.toString(x), Integer.toString(y)));
            if (parser.length() >= 2) {
                return new Point(Integer.parseInt(parser.item(0)), Integer.parseInt(parser.item(1)));
            }
        } catch (NlviewArgListException | NumberFormatException e) {
            // fall through
        }
        return new Point(0, 0);
    }

    /** The rectangle spanned by two corners, in either order. */
    public Rectangle toRegion(int x1, int y1, int x2, int y2) {
        return new Rectangle(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /*** ZOOM ***/

    public float getZoom() {
        NlviewArgList parser = new NlviewArgList();
        try {
            parser.split(runWords("zoom"));
            if (parser.length() > 0) {
                return Float.parseFloat(parser.item(0));
            }
        } catch (NlviewArgListException | NumberFormatException e) {
            // fall through
        }
        return 0f;
    }

    private void setZoom(float zoom) {
        runWords("zoom", Float.toString(zoom));
    }

    /** With auto-fit, zoom fit may enlarge a small diagram; without it, fit stops at actual size. */
    public void setAutoFit(boolean autoFit) {
        this.autoFit = autoFit;
    }

    private boolean isEmpty() {
        for (String kind : new String[] { "inst", "net", "cgraphic" }) {
            if ("1".equals(runWords("search", "-exists", kind, "*"))) {
                return false;
            }
        }
        return true;
    }

    private Dimension getPageSize() {
        NlviewArgList parser = new NlviewArgList();
        try {
            parser.split(runWords("pagesize"));
            if (parser.length() == 2) {
                return new Dimension(Integer.parseInt(parser.item(0)), Integer.parseInt(parser.item(1)));
            }
        } catch (NlviewArgListException | NumberFormatException e) {
            // fall through
        }
        return null;
    }

    public boolean canZoomIn() {
        return !isEmpty() && getZoom() < nlview.getMaxzoom();
    }

    /**
     * Zooming out is allowed while the page exceeds half the view in either dimension.
     */
    public boolean canZoomOut() {
        Dimension pageSize = getPageSize();
        return pageSize != null && (pageSize.getWidth() > nlview.getWidth() / 2.0
                || pageSize.getHeight() > nlview.getHeight() / 2.0);
    }

    public boolean canZoomFit() {
        return !isEmpty();
    }

    public void zoomIn() {
        runWords("zoom", "+0.5");
    }

    public void zoomOut() {
        runWords("zoom", "-0.5");
    }

    /**
     * Fits the whole diagram. Without auto-fit the zoom is capped at the actual size (the display
     * scale), so a small diagram is not blown up.
     */
    public void zoomFit() {
        runWords("fullfit");
        float actualSize = ComponentUtils.getScaleFloat() / 100f;
        if (!autoFit && getZoom() > actualSize) {
            setZoom(actualSize);
        }
    }

    /**
     * Shows the diagram at actual size, scrolled to the first compute unit, SLR device or board
     * part laid out.
     */
    public void resetZoom() {
        setZoom(ComponentUtils.getScaleFloat() / 100f);
        String anchor = firstUnit != null ? firstUnit : firstSlr != null ? firstSlr : boardPart;
        if (anchor != null) {
            NlviewArgList args = new NlviewArgList();
            args.append("inst", anchor);
            Rectangle bounds = getBounds(args);
            if (bounds != null) {
                runWords("scrollpos", "-db", Integer.toString(bounds.x), Integer.toString(bounds.y));
            }
        }
    }

    /** Zooms in on the dragged rectangle of the canvas, keeping its corner in view. */
    public void onStrokeSouthEast(int x1, int y1, int x2, int y2) {
        Rectangle region = toRegion(x1, y1, x2, y2);
        Point corner = toDiagramPoint(region.x, region.y);
        runWords("zoomrect", Integer.toString(region.x), Integer.toString(region.y),
                Integer.toString(region.x + region.width), Integer.toString(region.y + region.height));
        runWords("scrollpos", "-db", Integer.toString(corner.x), Integer.toString(corner.y));
    }

    /** Zooms out by a step that grows with the length of the stroke. */
    public void onStrokeNorthEast(Rectangle region) {
        if (canZoomOut()) {
            runWords("zoom", "-" + zoomStepFor(region));
        }
    }

    /** Zooms in by a step that grows with the length of the stroke. */
    public void onStrokeSouthWest(Rectangle region) {
        if (canZoomIn()) {
            runWords("zoom", "+" + zoomStepFor(region));
        }
    }

    public void onStrokeNorthWest() {
        zoomFit();
    }

    /**
     * Half a zoom step for each eighth of the view the stroke spans diagonally, at least one half.
     */
    private String zoomStepFor(Rectangle region) {
        double stroke = Math.sqrt((double) region.width * region.width + (double) region.height * region.height);
        double view = Math.max(1.0, Math.sqrt((double) nlview.getWidth() * nlview.getWidth()
                + (double) nlview.getHeight() * nlview.getHeight()));
        int steps = Math.max(1, (int) Math.ceil(stroke / (view / 8)));
        return Double.toString(0.5 * steps);
    }

    /** Redraws the canvas after a gesture. */
    public void refreshView() {
        nlview.repaint();
    }

    /*** SELECTION ***/

    /** Whether the object exists in the diagram. */
    public boolean containsSelection(NlviewArgList args) {
        if (args == null || args.length() == 0) {
            return false;
        }
        return "1".equals(runCommand("search -exact -exists " + args.merge()));
    }

    /** Whether the object is among the objects selected in the diagram. */
    public boolean isSelected(NlviewArgList args) {
        if (args == null || args.length() == 0) {
            return false;
        }
        String wanted = args.merge();
        NlviewArgList selection = new NlviewArgList();
        try {
            selection.split(runCommand("selection"));
        } catch (NlviewArgListException e) {
            return false;
        }
        for (int i = 0; i < selection.length(); i++) {
            if (wanted.equals(selection.item(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Zooms so that the selected objects fill the view, with a margin of a tenth, and scrolls to
     * them. Nothing happens without a selection.
     */
    public void fitSelection() {
        NlviewArgList selection = new NlviewArgList();
        try {
            selection.split(runCommand("selection"));
        } catch (NlviewArgListException e) {
            return;
        }
        Rectangle all = null;
        for (int i = 0; i < selection.length(); i++) {
            Rectangle bounds = toRectangle(runWords("bbox", "-body", selection.item(i)));
            if (bounds != null) {
                all = all == null ? bounds : all.union(bounds);
            }
        }
        if (all == null || all.width <= 0 || all.height <= 0) {
            return;
        }
        float zoom = 0.9f * Math.min((float) nlview.getWidth() / all.width, (float) nlview.getHeight() / all.height);
        setZoom(Math.min(zoom, nlview.getMaxzoom()));
        runWords("scrollpos", "-db", Integer.toString(all.x - all.width / 20), Integer.toString(all.y - all.height / 20));
    }

    /*** EXPORT ***/

    /**
     * Writes the diagram to a PDF file, with highlights, in "portrait" or "landscape" orientation.
     * The entire view is shrunk to fit a page; otherwise the visible part is printed.
     */
    public void exportPdf(String title, String fileName, String orientation, boolean entireView) {
        runCommand("print -pdf {" + fileName + "} -title {" + title + "} -colormode color -highlight -orientation "
                + orientation + " -scale " + (entireView ? "fullfit" : "visible"));
    }
}
