package ui.views.packageview;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.batik.bridge.UserAgentAdapter;
import org.apache.batik.gvt.GraphicsNode;
import org.w3c.dom.svg.SVGDocument;

import ui.data.FloorplanSession;
import ui.data.SelectableObject;
import ui.data.device.iobank.IOBank;
import ui.data.device.packaging.BankNamer;
import ui.data.device.pinout.PinInfo;
import ui.data.device.site.Site;
import ui.data.floorplan.Floorplan;
import ui.data.messages.log.MessageLog;
import ui.data.signal.Signal2;
import ui.data.signal.SignalTree;
import ui.frmwork.BankColors;
import ui.frmwork.ColorScheme;
import ui.frmwork.ColorScheme.ColorKey;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.SvgUtils;
import ui.utils.time.Clock;
import ui.e.icon.Icons;

/**
 * This class is the main model for use with the package view widget.
 */
public class PackageViewModel {

    // ---------------------------------------------------------------------
    /**
     * Enumeration describing which side of the package to show, 
     * TOP (default) or BOTTOM. Bottom mirrors the x values of the pin locations.
     */
    public enum ViewSide {

        Top,
        Bottom;

        /**
         * Return the enum given the enum names string
         * 
         * @param name
         */
        public static ViewSide fromName(String name) {
            return Enum.valueOf(ViewSide.class, name);
        }

        /**
         * Returns a copy of the affine transform for this side
         */
        public AffineTransform getTransform() {
            // A copy is returned so callers can concatenate or modify it without altering the
            // transform held by the shared constant.
            return new AffineTransform(transform);
        }

        private AffineTransform transform = new AffineTransform();

        /**
         * Only the model constructor calls this. Each model also keeps its own copy for its
         * orientation transform.
         */
        private void setTransform(AffineTransform a) {
            transform = a;
        }
    }

    // ----------------------------------------------------------------------------
    /**
     * Enumeration with values describing how the package pins will be drawn.
     * <p>
     * An Outline or filled shape is drawn for the actual pins
     */
    public enum PaintStyle {

        Outline,
        Fill;

        /**
         * Return the enum given the enum names string
         * 
         * @param name
         */
        public static PaintStyle fromName(String name) {
            return Enum.valueOf(PaintStyle.class, name);
        }
    }

    // ----------------------------------------------------------------------------
    /**
     * Key to use to identify a selection value to apply or match against the
     * package view. The key contains the selection category and the actual value to
     * match.
     * <p>
     * Two keys are equal when their kinds and values are equal.
     */
    public static class SelectionKey {

        private SelectionKind kind;

        private Object value;

        // ----------------------------------------------------------------------------
        /**
         * Selection categories
         */
        enum SelectionKind {

            /** Port type selection is PlacedPorts, FixedPorts - uses ColorKey enum */
            Port,

            /** Individual Pin selection (object can be stringified safely) */
            Pin,

            /** Individual Bank selection (object can be stringified safely) */
            Bank,

            /** Bank TYPE selection (object = BankType enum) */
            BankType,

            /** Bank display style (object = PaintStyle enum) */
            BankDisplayType,

            /** Grid visibility toggle */
            Grid;

            /**
             * Return the enum given the enum names string
             * 
             * @param name
             */
            public static SelectionKind fromName(String name) {
                return Enum.valueOf(SelectionKind.class, name);
            }
        }

        // ----------------------------------------------------------------------------
        /**
         * Construct a selection key with the selection kind and an object representing
         * the  selection value
         */
        public SelectionKey(SelectionKind kind, Object v) {
            this.kind = kind;
            value = v;
        }

        /**
         * Get the selection kind
         */
        public SelectionKind getKind() {
            return kind;
        }

        /**
         * Get the object value for this selection
         */
        public Object getValue() {
            return value;
        }

        /** Implementation of equals */
        @Override
        public boolean equals(Object obj) {
            // Keys are the same selection when both the kind and the value match.
            return obj == this
                    || obj instanceof SelectionKey && ((SelectionKey) obj).kind == kind
                            && (value == null ? ((SelectionKey) obj).value == null
                                              : value.equals(((SelectionKey) obj).value))
            ;
        }

        /** implementation of hashCode */
        @Override
        public int hashCode() {
            // Java groups this as (17 + 17 * kindHash) >> 5, so the shift applies to the whole
            // sum. With a null kind, (17 + 0) >> 5 is 0 and the result is just the value's hash.
            // Enum constants use identity hash codes, so the kind part can differ from one run to
            // the next.
            return (17 + 17 * (getKind() != null ? getKind().hashCode() : 0) >> 5)
                    + (getValue() != null ? getValue().hashCode() : 0)
            ;
        }
    }

    // ========================================================================================================================
    /**
     * Bank information class encapsulates all the information about a bank.
     */
    private static class BankEntry {

        String name;

        IOBank bank;

        boolean visible;

        /** Fill paint; not assigned by this model. */
        Paint fillPaint;

        /** The bank Color for this bank */
        Paint bankPaint;

        /** The type of this bank */
        IOBank.BankType bankType;

        /**
         * The bank outline - may be null if no area was collected for the bank
         */
        Path2D bankOutline;

    }

    // ========================================================================================================================
    /**
     * Bank TYPE information class
     */
    private static class BankTypeEntry {

        /** The bank type */
        IOBank.BankType bankType;

        boolean visible;

        /**
         * The fill paint
         */
        Paint paint;
    }

    // ========================================================================================================================
    /**
     * Pin information class, shared by all package pins with the same pin name.
     * <p>
     * The visibility field holds the pin visibility status for this model.
     */
    private static class PinEntry {

        private boolean visible;

        private Paint fillPaint;

        private Paint outlinePaint;

        /**
         * The pin shape.
         */
        Path2D path;

        /**
         * The color key of this pin. When set, paints are read from and written to the
         * color scheme.
         */
        ColorKey portType;

        /**
         * True for IO and clock pin names
         */
        boolean special;

        /**
         * @return visible
         */
        public boolean isVisible() {
            return visible;
        }

        /**
         * @param v
         */
        public void setVisible(boolean v) {
            visible = v;
        }

        /**
         * @return fillPaint
         */
        public Paint getFillPaint() {
            // When portType is set, the paint comes from the shared color scheme. Changes made
            // there show on every pin with the same key without touching this entry.
            return portType != null ? colorScheme.getForeground(portType) : fillPaint;
        }

        /**
         * Setter for fillPaint If pin is associated with a ColorKey, color will be set
         * directly to ColorScheme
         * 
         * @param paint
         */
        public void setFillPaint(Paint paint) {
            // A non-Color paint is stored in the field even when portType is set, but getFillPaint
            // keeps returning the scheme color while portType is non-null.
            if (portType != null && paint instanceof Color) {
                colorScheme.setForeground(portType, (Color) paint);
            } else {
                fillPaint = paint;
            }
        }

        /**
         * @return outlinePaint
         */
        public Paint getOutlinePaint() {
            return portType != null ? colorScheme.getBackground(portType) : outlinePaint;
        }

        /**
         * Setter for outline paint. If pin is associated with a ColorKey, color will be
         * set directly to ColorScheme
         * 
         * @param paint
         */
        public void setOutlinePaint(Paint paint) {
            // The same rule applies here: Color paints go to the scheme background via
            // setBackground2, and other paints stay in the field.
            if (portType != null && paint instanceof Color) {
                colorScheme.setBackground2(portType, (Color) paint);
            } else {
                outlinePaint = paint;
            }
        }
    }

    // ========================================================================================================================
    /**
     * Information about a port type.
     * <p>
     * The visibility is based entirely on the ColorScheme.
     */
    private static class PortEntry {

        ColorKey portType;

        public boolean isVisible() {
            // Visibility lives only in the color scheme, so it is shared with other users of the
            // scheme and carries over to a newly built model.
            return colorScheme.isEnabled(portType);
        }

        public void setVisible(boolean visible) {
            colorScheme.setEnabled(portType, visible, true);
        }
    }

    // ========================================================================================================================
    /**
     * Data structure for a package pin.
     * <p>
     * The "bounds" field defines the pin view cell on the "map coordinate" space. It's
     * 200x200.
     */
    public static class PackagePin {

        /**
         * The device package pin
         */
        ui.data.device.packaging.PackagePin pin;

        /**
         * Combined pin name
         */
        String name;

        /**
         * True means that this PackagePin has associated pin names
         */
        public boolean hasPinNames;

        int row = -1;

        int column = -1;

        /**
         * Combined functions. Can be empty or null.
         */
        String function;

        // ----------------------------------------------------------------------------
        /**
         * The bounds of a package pin, calculated as a convenience for drawing.
         */
        Rectangle bounds;

        // ----------------------------------------------------------------------------
        /**
         * This is the "contained" bank - may be null.
         */
        BankEntry bankEntry;

        // ----------------------------------------------------------------------------
        /**
         * Maps each pin name of this package pin to its PinEntry, in display order.
         */
        private LinkedHashMap<String, PinEntry> pinNameMap;

        /**
         * @return pinNameMap
         */
        public LinkedHashMap<String, PinEntry> getPinNameMap() {
            return pinNameMap;
        }

        /**
         * @param pinNameMap
         */
        public void setPinNameMap(LinkedHashMap<String, PinEntry> pinNameMap) {
            this.pinNameMap = pinNameMap;
        }
    }

    // ========================================================================================================================
    /**
     * Shapes helper class
     * <p>
     * This inner class is used to allocate in one spot all the static shapes we may need
     * to use here
     */
    private static class PinShapes {

        private static Path2D clockShape;

        private static Path2D multiFunctionShape;

        private static Path2D vccShape;

        private static Path2D gndShape;

        private static Path2D sysmonShape;

        private static Path2D configShape;

        private static Path2D reservedShape;

        private static Shape ioShape;

        private static Shape defaultShape;

        private static int shapeWidth = 170;

        private static int shapeHeight = 170;

        /**
         * Get the pin shape
         * 
         * @param pinName
         * @param pin
         */
        static Shape getPinShape(String pinName, ui.data.device.packaging.PackagePin pin) {
            if (pinName == null || pin == null) {
                return null;
            }

            // The order of the tests matters: clock names first, then IO names, the three
            // reference names, MGT substrings, and only then the pin type. A name that fits
            // several groups gets the shape of the first.
            if (BankNamer.isClockPinName(pinName)) {
                if (clockShape == null) {
                    clockShape = createShape(Icons.PV_CLOCK);
                }
                // Cached shapes are shared by every caller and every model. Callers must copy
                // them, as the constructor does by appending, rather than modify them.
                return clockShape;

            } else if (BankNamer.isIoPinName(pinName)) {
                if (ioShape == null) {
                    ioShape = createShape(Icons.PV_IO);
                }
                return ioShape;

            } else if ("VREF".equals(pinName) || "VRP".equals(pinName)
                    || "VRN".equals(pinName)) {
                if (vccShape == null) {
                    vccShape = createShape(Icons.PV_VCC);
                }
                return vccShape;

            } else if (pinName.contains("MGT")) {
                // Within MGT names, CLK wins over the lane names, and REF, BIAS or VTTRCAL win
                // over VCC or VTT. An MGT name matching none of these returns null, which the
                // constructor logs as a missing shape.
                if (pinName.contains("CLK")) {
                    if (clockShape == null) {
                        clockShape = createShape(Icons.PV_CLOCK);
                    }
                    return clockShape;

                } else if (pinName.contains("RXP") || pinName.contains("RXN")
                        || pinName.contains("TXP") || pinName.contains("TXN")) {
                    if (ioShape == null) {
                        ioShape = createShape(Icons.PV_IO);
                    }
                    return ioShape;

                } else if (pinName.contains("REF") || pinName.contains("BIAS")
                        || pinName.contains("VTTRCAL")) {
                    // This shape is not cached, so every call parses the SVG resource again.
                    return createShape(Icons.PV_MGTRREF);

                } else if (pinName.contains("VCC") || pinName.contains("VTT")) {
                    if (vccShape == null) {
                        vccShape = createShape(Icons.PV_VCC);
                    }
                    return vccShape;

                } else if (pinName.contains("GND")) {
                    if (gndShape == null) {
                        gndShape = createShape(Icons.PV_GND);
                    }
                    return gndShape;

                } else {
                    return null;
                }
            }

            int type = pin.getType();

            if (type == ui.data.device.packaging.PackagePin.TYPE_MULTI_FUNCTION || type == ui.data.device.packaging.PackagePin.TYPE_PS_MULTI_FUNCTION) {
                if (multiFunctionShape == null) {
                    multiFunctionShape = createShape(Icons.PV_MULTIFUNCTION);
                }
                return multiFunctionShape;

            } else if (type == ui.data.device.packaging.PackagePin.TYPE_GND) {
                if (gndShape == null) {
                    gndShape = createShape(Icons.PV_GND);
                }
                return gndShape;

            } else {
                if (type == ui.data.device.packaging.PackagePin.TYPE_VCCBATT || type == ui.data.device.packaging.PackagePin.TYPE_VCCO
                        || type == ui.data.device.packaging.PackagePin.TYPE_VCCBRAM || type == ui.data.device.packaging.PackagePin.TYPE_VCCAUX
                        || type == ui.data.device.packaging.PackagePin.TYPE_VCCINT
                        || type == ui.data.device.packaging.PackagePin.TYPE_VCC_PSAUX || type == ui.data.device.packaging.PackagePin.TYPE_VCC_PSINT
                        || type == ui.data.device.packaging.PackagePin.TYPE_VCC_PSIO) {
                    if (vccShape == null) {
                        vccShape = createShape(Icons.PV_VCC);
                    }
                    return vccShape;

                } else if (type == ui.data.device.packaging.PackagePin.TYPE_CONFIG) {
                    if (configShape == null) {
                        configShape = createShape(Icons.PV_CONFIG);
                    }
                    return configShape;

                } else if (type == ui.data.device.packaging.PackagePin.TYPE_RESERVED || type == ui.data.device.packaging.PackagePin.TYPE_NO_CONNECT) {
                    if (reservedShape == null) {
                        reservedShape = createShape(Icons.PV_RESERVED);
                    }
                    return reservedShape;

                } else if (type == ui.data.device.packaging.PackagePin.TYPE_SYSMON || type == ui.data.device.packaging.PackagePin.TYPE_ADC) {
                    if (sysmonShape == null) {
                        sysmonShape = createShape(Icons.PV_SYSMON);
                    }
                    return sysmonShape;

                } else {
                    if (defaultShape == null) {
                        // The default square sits at 15,15 with size 170, leaving a 15-unit margin
                        // on each side of a 200-unit cell. The SVG shapes are fitted to the same
                        // rectangle.
                        defaultShape = new Rectangle2D.Double(
                                15.0,
                                15.0,
                                shapeWidth,
                                shapeHeight);
                    }
                    return defaultShape;
                }
            }
        }

        /**
         * Create a shape from an SVG resource
         * @param resource
         */
        private static Path2D createShape(Object resource) {
            try {
                URI uri = SvgUtils.getResourceUri(resource);

                UserAgentAdapter user = new UserAgentAdapter();
                SVGDocument doc = SvgUtils.createDocument(user, uri.toString());
                GraphicsNode node = SvgUtils.buildGraphicsNode(user, doc);
                Rectangle2D docBounds = SvgUtils.getDocumentBounds(doc, node);
                AffineTransform at = SvgUtils.createFitTransform(doc,
                                                               node,
                                                               new Rectangle2D.Double(
                                                                       15.0,
                                                                       15.0,
                                                                       shapeWidth,
                                                                       shapeHeight),
                                                               docBounds, true);
                node.setTransform(at);

                // The outline is mapped through the fit transform, so the returned path is already
                // in cell units inside the 15..185 square.
                return new Path2D.Double(node.getOutline(), at);

            } catch (Exception e) {
                // With assertions disabled this returns null, which the caller treats as a missing
                // shape. The cache field stays null, so the next request tries to load the
                // resource again.
                assert false : "could not create SVG";
                return null;
            }
        }

        /**
         * GetPinOutlineColor
         * @param pinName
         * @param pin
         */
        static Paint getPinOutlineColor(String pinName, ui.data.device.packaging.PackagePin pin) {
            Color result = null;
            // A pin that classifies to a color key gets no outline here. Its PinEntry reads the
            // outline from the color scheme instead.
            ColorKey portType = classifyPin(pin, pinName);

            if (portType == null) {
                if (BankNamer.isIoPinName(pinName)) {
                    result = colorScheme.getBackground(ColorKey.IO_PIN);

                } else if (BankNamer.isClockPinName(pinName)) {
                    // Clock names containing "CC" use the clock-capable color, and all other clock
                    // names use the global clock color.
                    if (pinName.contains("CC")) {
                        result = colorScheme.getBackground(ColorKey.CLOCK_CAPABLE_PIN);

                    } else {
                        result = colorScheme.getBackground(ColorKey.GLOBAL_CLOCK_PIN);
                    }

                } else {
                    // With no device pin the type is -1, so the outline falls to gray.
                    int type = pin != null ? pin.getType() : -1;

                    // multi-function pins get no outline, all others gray
                    if (type == ui.data.device.packaging.PackagePin.TYPE_MULTI_FUNCTION || type == ui.data.device.packaging.PackagePin.TYPE_PS_MULTI_FUNCTION
                            || type == ui.data.device.packaging.PackagePin.TYPE_PS_DEDICATED) {
                        result = null;
                    } else {
                        result = Color.gray;
                    }
                    // The reference names override the previous result, including the null outline
                    // given to multi-function pins.
                    if ("VREF".equals(pinName) || "VRP".equals(pinName)
                            || "VRN".equals(pinName)) {
                        result = Color.blue.brighter().brighter();
                    }
                }
            }
            return result;
        }

        /**
         * GetPinFillColor
         * @param pinName
         * @param pin
         */
        static Paint getPinFillColor(String pinName, ui.data.device.packaging.PackagePin pin) {
            Paint result = null;
            ColorKey portType = classifyPin(pin, pinName);

            // Only IO and clock names get a fill. Every other unclassified pin has a null fill.
            if (portType == null) {
                if (BankNamer.isIoPinName(pinName)) {
                    result = colorScheme.getForeground(ColorKey.IO_PIN);

                } else if (BankNamer.isClockPinName(pinName)) {
                    if (pinName.contains("CC")) {
                        result = colorScheme.getForeground(ColorKey.CLOCK_CAPABLE_PIN);

                    } else {
                        result = colorScheme.getForeground(ColorKey.GLOBAL_CLOCK_PIN);
                    }
                }
            }
            return result;
        }
    }

    // ========================================================================================================================
    /**
     * Paint structures to handle region drawing for the package pin view.
     * <p>
     * In this case, we have one paint per bank type.
     */
    public static class BankTypePaints {

        /**
         * Create a paint for the specified bank type: a transparent texture with a
         * pattern identifying the bank type.
         */
        public static Paint createBankTypePaint(IOBank.BankType type) {
            return createBankTypeTexture(type);
        }

        /**
         * Create a hatch paint pattern
         */
        public static Paint createHatchPaint(Color color) {
            // This is a 10x10 transparent ARGB tile with both diagonals. TexturePaint repeats it,
            // so the lines join into a continuous cross-hatch.
            BufferedImage bi = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
            Graphics2D big = bi.createGraphics();

            Rectangle2D rect = new Rectangle2D.Double(0, 0, 10, 10);
            Paint paint = new Color(0x00, 0x00, 0x00, 0x00);

            big.setColor((Color) paint);
            big.fill(rect);

            big.setColor(Color.black);
            big.drawLine(0, 0, 10, 10);
            big.drawLine(0, 10, 10, 0);
            big.dispose();

            return new TexturePaint(bi, rect);
        }

        /**
         * Create a texture for the bank type
         * @param bankType
         */
        public static Paint createBankTypeTexture(IOBank.BankType bankType) {
            BufferedImage bi = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
            Graphics2D big = bi.createGraphics();
            Rectangle2D rect = new Rectangle2D.Double(0, 0, 10, 10);
            Paint paint = new Color(0x00, 0x00, 0x00, 0x00); // transparent background
            big.setColor((Color) paint);
            big.fill(rect);
            big.setColor(getBankTypeColor(bankType));

            // Tiles repeat every 10 units. A single diagonal forms continuous stripes: rising for
            // HIGH_PERFORMANCE and XP, falling for HIGH_RANGE. The short crossed lines form
            // separate small crosses, and the ellipse forms one circle per tile.
            switch (bankType) {
                case HIGH_PERFORMANCE:
                case XP:
                    big.drawLine(0, 10, 10, 0);
                    break;

                case HIGH_RANGE:
                    big.drawLine(0, 0, 10, 10);
                    break;

                // HIGH_DENSITY, ADC, DAC and PSS draw the same small cross, and the pattern color
                // is black for every type, so their textures look identical.
                case HIGH_DENSITY:
                    big.drawLine(4, 4, 6, 6);
                    big.drawLine(6, 4, 4, 6);
                    break;

                case MGT:
                    big.draw(new Ellipse2D.Double(0, 0, 10, 10));
                    break;

                case ADC:
                    big.drawLine(4, 4, 6, 6);
                    big.drawLine(6, 4, 4, 6);
                    break;

                case DAC:
                    big.drawLine(4, 4, 6, 6);
                    big.drawLine(6, 4, 4, 6);
                    break;

                case PSS:
                    big.drawLine(4, 4, 6, 6);
                    big.drawLine(6, 4, 4, 6);
                    break;

                case NO_USER_IO:
                    big.drawLine(0, 0, 10, 10);
                    big.drawLine(0, 10, 10, 0);
                    break;

                // OTHER and NONE draw the same cross plus circle.
                case OTHER:
                    big.drawLine(0, 0, 10, 10);
                    big.drawLine(0, 10, 10, 0);
                    big.draw(new Ellipse2D.Double(0, 0, 10, 10));
                    break;

                case NONE:
                    big.drawLine(0, 0, 10, 10);
                    big.drawLine(0, 10, 10, 0);
                    big.draw(new Ellipse2D.Double(0, 0, 10, 10));
                    break;

                // An unexpected type fills the tile solid red. With assertions enabled, the assert
                // throws before the paint is returned.
                default:
                    big.setColor(Color.red);
                    big.fill(rect);
                    assert false : "unknown bank type";
                    break;
            }
            big.dispose();
            return new TexturePaint(bi, rect);
        }

        /**
         * Return the pattern color for the bank type
         * @param bankType
         */
        public static Color getBankTypeColor(IOBank.BankType bankType) {
            // Every type returns black, so only the pattern distinguishes bank types.
            return Color.black;
        }
    }

    private Map<ColorKey, PortEntry> portEntries;

    private Map<String, BankEntry> bankEntries;

    private Map<IOBank.BankType, BankTypeEntry> bankTypeEntries;

    private Map<String, PinEntry> pinEntries;

    /** The core package pins data map */
    private Map<ui.data.device.packaging.PackagePin, PackagePin> packagePins;

    private List<String> bankNames;

    private int rowCount;

    private int columnCount;

    /** A path for the grid, initialized at construction */
    private Path2D gridPath;

    /**
     * Orientation for this view - defaults to top. Do not set this to null.
     */
    private ViewSide orientation = ViewSide.Top;

    /** The bottom view transform for the bounds of this model */
    private AffineTransform bottomTransform;

    private Rectangle bounds;

    private boolean gridVisible = true;

    private boolean outlineVisible = true;

    private boolean fillVisible = true;

    private FloorplanSession project;

    /**
     * This is static so the static nested classes can reach it. It is fetched once, when the class
     * loads.
     */
    private static ColorScheme colorScheme = ColorScheme.getInstance();

    /**
     * Builds the model from the part device of the project.
     * <p>
     * Our "original" bank order is the sorted order of the bank names.
     * 
     * @param project The project for which we are creating a model
     */
    public PackageViewModel(FloorplanSession project) {
        long start = Clock.now();
        this.project = project;

        BankNamer td = project.getPartHolder().getPartDevice();
        Map<ui.data.device.packaging.PackagePin, PinInfo> pinMap = td.getPinMap();

        rowCount = td.getRowCount();
        columnCount = td.getColumnCount();

        packagePins = new HashMap<>();

        pinEntries = new HashMap<>();

        bankEntries = new HashMap<>();
        Map<String, Area> bankPolyMap = new HashMap<> (30);

        portEntries = new HashMap<>();

        PortEntry placedEntry = new PortEntry();
        PortEntry fixedEntry = new PortEntry();

        placedEntry.portType = ColorKey.PLACED_PORT;
        fixedEntry.portType = ColorKey.FIXED_PORT;
        // Only the placed and fixed port keys have entries. Any other key makes setPortVisible a
        // no-op and isPortVisible false.
        portEntries.put(placedEntry.portType, placedEntry);
        portEntries.put(fixedEntry.portType, fixedEntry);

        // Package bounds start at (300, 300) in map coordinates, and each pin cell is 200 by 200.
        // A 10-column, 12-row package gives a 2000 by 2400 rectangle from (300, 300) to (2300,
        // 2700).
        int boundsX = 300;
        int boundsY = 300;
        int boundsW = 200 * getColumnCount();
        int boundsH = 200 * getRowCount();
        bounds = new Rectangle(boundsX, boundsY, boundsW, boundsH);

        // the bottom view mirrors the package horizontally
        AffineTransform at = new AffineTransform();
        // This maps x to 2 * bounds.x + bounds.width - x. With bounds.x 300 and 10 columns (width
        // 2000), x = 300 maps to 2300 and x = 2300 maps to 300, so the package flips within its
        // own bounds while y is unchanged.
        at.translate((bounds.x) * 2 + bounds.width, 0);
        at.scale(-1, 1);
        // The transform is stored on the enum constant, which every model shares. The Bottom
        // transform therefore always reflects the bounds of the most recently constructed model.
        // This model keeps its own copy for getOrientationTransform.
        ViewSide.Bottom.setTransform(at);
        bottomTransform = new AffineTransform(at);

        bankNames = new ArrayList<> ();

        for (Map.Entry<ui.data.device.packaging.PackagePin, PinInfo> pin : pinMap.entrySet()) {
            ui.data.device.packaging.PackagePin dpin = pin.getKey();
            PinInfo e = pin.getValue();
            PackagePin p = new PackagePin();
            p.pin = e.pin;
            p.name = e.name;
            p.hasPinNames = e.hasPinNames;
            p.row = e.row;
            p.column = e.column;
            p.function = e.function;

            // ------------------------------------------------------------------------------------------------------------
            // PinEntry objects are reused for all pins with a given name
            // exactly.
            //
            for (String pinName : e.pinNames) {
                // Entries are keyed by the exact pin name. Shape, paints and visibility come from
                // the first package pin carrying the name, and a later visibility change applies
                // to every package pin that shares it.
                PinEntry pinEntry = pinEntries.get(pinName);
                if (pinEntry == null) {
                    pinEntries.put(pinName, pinEntry = new PinEntry());
                    // A non-null portType makes the entry read its paints from the color scheme,
                    // not from the fields filled in below.
                    pinEntry.portType = classifyPin(dpin, pinName);
                    pinEntry.visible = true;
                    // With no device pin the type is -1, so the entry stays visible.
                    int type = dpin != null ? dpin.getType() : -1;

                    // hide multi-function pins that are not IO, clock or reference pins
                    if ((type == ui.data.device.packaging.PackagePin.TYPE_MULTI_FUNCTION || type == ui.data.device.packaging.PackagePin.TYPE_PS_MULTI_FUNCTION || type == ui.data.device.packaging.PackagePin.TYPE_PS_DEDICATED)
                            && !BankNamer.isIoPinName(pinName)
                            && !BankNamer.isClockPinName(pinName)
                            && !"VREF".equals(pinName) && !"VRP".equals(pinName)
                            && !"VRN".equals(pinName)) {
                        pinEntry.visible = false;
                    }

                    // The path is created before the shape lookup, so a cached entry always has a
                    // non-null, possibly empty, path.
                    pinEntry.path = new Path2D.Double();
                    Shape shape = PinShapes.getPinShape(pinName, dpin);
                    if (shape == null) {
                        MessageLog.logError("Package View Error: missing shape for: "
                                                             + dpin);
                        // This skips linking the name to the current package pin only. The new
                        // PinEntry stays cached in pinEntries with an empty path, unset paints and
                        // special false. Later package pins with the same name reuse it without
                        // logging again. If every name of a package pin fails, its pinNameMap
                        // stays null.
                        continue;

                    } else {
                        // Appending copies the segments of the cached shape, so the shared static
                        // shape is never modified through an entry.
                        pinEntry.path.append(shape.getPathIterator(null), false);
                        pinEntry.outlinePaint = PinShapes.getPinOutlineColor(pinName, dpin);
                        pinEntry.fillPaint = PinShapes.getPinFillColor(pinName, dpin);
                        // The special flag decides which entry findPinEntry picks for the outline
                        // and shape lookups, and which entries count in hasMatchingPin.
                        pinEntry.special = BankNamer.isIoPinName(pinName)
                                || BankNamer.isClockPinName(pinName);
                    }
                }
                // The map is created lazily. A package pin with no pin names keeps a null map,
                // which findPinEntry, getPinNames and reorderPinNames treat as having no names.
                if (p.pinNameMap == null) {
                    p.pinNameMap = new LinkedHashMap<String, PinEntry> ();
                }
                // The insertion order follows e.pinNames. It decides which entry findPinEntry
                // returns first, until reorderPinNames replaces the map.
                p.pinNameMap.put(pinName, pinEntry);
            }
            /*
             * The pin cell in map coordinates, offset by the package bounds origin.
             */
            int cellX = (p.column) * 200;
            int cellY = (p.row) * 200;
            // Column 3, row 2 gives a 200 by 200 cell at (900, 700), because the 300 origin of the
            // package bounds is added.
            p.bounds = new Rectangle(bounds.x + cellX, bounds.y + cellY, 200,
                                     200);

            // -----------------------------------------------------------------------------------------------------------
            // Contained bank
            BankEntry b = bankEntries.get(e.bankName);
            // A pin with a null bank name gets no BankEntry; HashMap accepts the null key and
            // simply returns null.
            if (b == null && e.bankName != null) {
                bankEntries.put(e.bankName, b = new BankEntry());
                b.name = e.bankName;
                // b.bank is null when the device has no bank for this id. The bank type then falls
                // back to NONE, and getBankName(null) can match this entry.
                b.bank = td.getBank(BankNamer.toBankId(b.name));
                b.visible = true;
                // Bank names must parse as decimal integers. A non-numeric name makes parseInt
                // throw NumberFormatException and aborts construction.
                b.bankPaint = BankColors.getBankColor(td, Integer.valueOf(Integer.parseInt(e.bankName)));
                b.bankType = b.bank != null ? b.bank.getBankType()
                                           : IOBank.BankType.NONE;
                if (b.name != null && !bankNames.contains(b.name)) {
                    bankNames.add(b.name);
                }
            }
            p.bankEntry = b;

            /*
             * Generate continuous bank regions; ground pins without a bank are
             * assigned to a bank so they don't leave holes.
             */
            String bname = b != null ? b.name : null;
            // Only GND pins get a fallback bank, and only for the outline. Their p.bankEntry stays
            // null, so they have no bank paint, bank name or bank visibility in the lookups below.
            if (bname == null && dpin.getColorKey() == ColorKey.GND_PIN) {
                bname = td.findBankName(pinMap, dpin);
            }
            if (bname != null) {
                Area bankPoly = bankPolyMap.get(bname);
                if (bankPoly == null) {
                    // create only if we get a valid bank name
                    bankPolyMap.put(bname, bankPoly = new Area());
                }
                // Unlike p.bounds, these cells carry no 300 offset, so bank outlines share the
                // zero-based space of the grid path. Column 3, row 2 gives a cell at (600, 400).
                int pinCellX = 200 * p.column;
                int pinCellY = 200 * p.row;
                Rectangle pbounds = new Rectangle(pinCellX, pinCellY, 200,
                                                  200);
                // The Area union merges adjacent cells into one region, so neighbouring pins of a
                // bank yield a single outline with no inner edges. Groups that do not touch become
                // separate subpaths of the same outline.
                bankPoly.add(new Area(pbounds));
            }
            packagePins.put(e.pin, p);
        }

        // Natural ordering compares digit runs by value, so bank "2" precedes "10".
        Collections.sort(bankNames, StringUtils2.naturalComparator());

        // Outlines are built only after every pin has been collected, so each bank's Area already
        // holds all its cells, including GND fallback cells.
        for (BankEntry binfo : bankEntries.values()) {
            Area a = bankPolyMap.get(binfo.name);
            if (a != null) {
                binfo.bankOutline = new Path2D.Double();
                binfo.bankOutline.append(a.getPathIterator(null), false);
            }
        }

        bankTypeEntries = new HashMap<IOBank.BankType, BankTypeEntry> ();

        // There is one entry per bank type, and all of them start hidden, while banks and pins
        // start visible. Each entry gets its own texture instance.
        for (IOBank.BankType type : IOBank.BankType.values()) {
            BankTypeEntry tinfo = new BankTypeEntry();
            tinfo.bankType = type;
            tinfo.visible = false;
            tinfo.paint = BankTypePaints.createBankTypePaint(type);
            bankTypeEntries.put(tinfo.bankType, tinfo);
        }

        /*
         * Build the grid lines between rows and between columns.
         */
        double width = (getColumnCount() * 200);
        double height = (getRowCount() * 200);
        gridPath = new Path2D.Double();

        // Lines are drawn only at interior boundaries because i runs from 1 to count - 1. Three
        // rows give horizontal lines at y = 200 and 400, and a single row gives none. The grid
        // starts at 0,0, not at the 300 bounds origin.
        for (int i = 1; i < getRowCount(); i++) {
            double y = i * 200;
            gridPath.append(new Line2D.Double(0, y, width, y), false);
        }

        for (int i = 1; i < getColumnCount(); i++) {
            // In this loop y holds the x position of each vertical line.
            double y = i * 200;
            gridPath.append(new Line2D.Double(y, 0, y, height), false);
        }

        AppEnvironment.debugPrint("Initialized PackageView Data (PVModel ctor): " + (Clock.now() - start));
    }

    /**
     * Returns the row count for the associated part.
     */
    public int getRowCount() {
        return rowCount;
    }

    /**
     * Returns the column count.
     */
    public int getColumnCount() {
        return columnCount;
    }

    /**
     * @return a set of the package pin objects.
     */
    public Set<ui.data.device.packaging.PackagePin> getPackagePins() {
        // This returns a live key-set view of the model's map, not a copy.
        return packagePins.keySet();
    }

    /**
     * Returns a sorted list of bank names represented in this device.
     */
    public List<String> getBankNames() {
        // This returns the model's own sorted list, so changes by a caller alter the model's
        // order.
        return bankNames;
    }

    /**
     * Get the bank name using the IOBank object
     * @param bank
     */
    public String getBankName(IOBank bank) {
        for (BankEntry b : bankEntries.values()) {
            // A null bank matches an entry whose bank lookup failed. The search is linear in the
            // number of banks.
            if (b.bank == null ? bank == null : b.bank.equals(bank)) {
                return b.name;
            }
        }
        return null;
    }

    /**
     * @param bankName
     */
    public Path2D getBankPath(String bankName) {
        BankEntry b = bankEntries.get(bankName);
        return b != null ? b.bankOutline : null;
    }

    /**
     * A consolidated bank path for the specified pin.
     * 
     * It will NOT return the outline for a bank that's hidden or we don't have
     * a bank entry for.
     * 
     * @param pin
     */
    public Path2D getPinBankOutline(ui.data.device.packaging.PackagePin pin) {
        PackagePin p = packagePins.get(pin);
        BankEntry b = p != null ? p.bankEntry : null;
        return b != null && b.visible ? b.bankOutline : null;
    }

    /**
     * Get the bank for the specified bank name
     * 
     * @param bankName
     */
    public IOBank getBank(String bankName) {
        BankEntry b = bankEntries.get(bankName);
        return b != null ? b.bank : null;
    }

    /**
     * Get the pin bank, or null if the bank is hidden
     * 
     * @param pin
     */
    public IOBank getPinBank(ui.data.device.packaging.PackagePin pin) {
        PackagePin p = packagePins.get(pin);
        BankEntry b = p != null ? p.bankEntry : null;
        return b != null && b.visible ? b.bank : null;
    }

    /**
     * Get the bank name for the specified pin
     * 
     * @param pin
     */
    public String getPinBankName(ui.data.device.packaging.PackagePin pin) {
        PackagePin p = packagePins.get(pin);
        BankEntry b = p != null ? p.bankEntry : null;
        return b != null ? b.name : null;
    }

    /**
     * Returns a collection of bank names that correspond to the specified
     * package pins.
     * <p>
     * A null or empty package pin set will return an empty collection of 
     * bank names.
     * 
     * @param pins
     */
    public Collection<String> getBankNamesFor(Collection<ui.data.device.packaging.PackagePin> pins) {
        Set<String> result = new HashSet<> ();
        if (pins != null) {
            for (ui.data.device.packaging.PackagePin pin : pins) {
                PackagePin p = packagePins.get(pin);
                BankEntry b = p != null ? p.bankEntry : null;
                String bn = b != null ? b.name : null;
                if (bn != null) {
                    result.add(bn);
                }
            }
        }
        return result;
    }

    // ----------------------------------------------------------------------------
    /**
     * Returns the grid path.
     */
    public Path2D getGridPath() {
        return gridPath;
    }

    /**
     * Set the grid visibility.
     * 
     * @param v
     */
    public void setGridVisible(boolean v) {
        gridVisible = v;
    }

    /**
     * @return the grid visibility flag
     */
    public boolean isGridVisible() {
        return gridVisible;
    }

    /**
     * Returns the outline visibility.
     */
    public boolean isOutlineVisible() {
        return outlineVisible;
    }

    /**
     * Returns a value indicating if the fill is visible.
     */
    public boolean isFillVisible() {
        return fillVisible;
    }

    /**
     * Set the paint visibility for the given style.
     * 
     * @param style
     * @param visible
     */
    public void setPaintVisible(PaintStyle style, boolean visible) {
        // A null style changes nothing.
        if (style == PaintStyle.Fill) {
            fillVisible = visible;

        } else if (style == PaintStyle.Outline) {
            outlineVisible = visible;
        }
    }

    /**
     * Get the pin name field for the specified pin <br>
     * 
     * @param pin
     */
    public String getPinName(ui.data.device.packaging.PackagePin pin) {
        PackagePin p = packagePins.get(pin);
        return p != null ? p.name : null;
    }

    /**
     * Get the pin row
     * 
     * @param pin
     */
    public int getPinRow(ui.data.device.packaging.PackagePin pin) {
        PackagePin p = packagePins.get(pin);
        return p != null ? p.row : -1;
    }

    /**
     * Get the pin column
     * 
     * @param pin
     */
    public int getPinColumn(ui.data.device.packaging.PackagePin pin) {
        PackagePin p = packagePins.get(pin);
        return p != null ? p.column : -1;
    }

    /**
     * Get the pin function field for a specified pin <br>
     * 
     * @param pin
     */
    public String getPinFunction(ui.data.device.packaging.PackagePin pin) {
        PackagePin p = packagePins.get(pin);
        return p != null ? p.function : null;
    }

    /**
     * The map units bounds for the specified pin <br>
     * 
     * @param pin
     * @return the bounds in map coordinate units.
     */
    public Rectangle2D getPinBounds(ui.data.device.packaging.PackagePin pin) {
        PackagePin p = packagePins.get(pin);
        return p != null ? p.bounds : null;
    }

    /**
     * Get a copy of the map bounds. All internal drawing is done in "world" coordinates.
     */
    public Rectangle2D getBounds() {
        return new Rectangle(bounds);
    }

    // ---------------------------------------------------------------------------------------
    // The following are a number of direct access methods to the data model.
    /**
     * Get a set of package pins that correspond to the specified pin name.
     * 
     * @param pinName
     */
    public Set<ui.data.device.packaging.PackagePin> getPinsForPinName(String pinName) {
        Set<ui.data.device.packaging.PackagePin> result = new HashSet<> ();
        for (Map.Entry<ui.data.device.packaging.PackagePin, PackagePin> e : packagePins.entrySet()) {
            if (e.getValue().pinNameMap != null && e.getValue().pinNameMap.keySet().contains(pinName)) {
                result.add(e.getKey());
            }
        }
        return result;
    }

    /**
     * Return the available pin names for the pin
     * 
     * @param pin
     */
    public List<String> getPinNames(ui.data.device.packaging.PackagePin pin) {
        PackagePin p = packagePins.get(pin);
        LinkedHashMap<String, PinEntry> pm = p != null ? p.getPinNameMap() : null;
        // A new list is returned, so callers cannot reorder the model's map through it. An unknown
        // pin gives an immutable empty list.
        return pm != null ? new ArrayList<String> (pm.keySet())
                           : Collections.<String>emptyList();
    }

    /**
     * Answer if this pin is visible. A pin may be visible but its bank may not.
     * 
     * @param pinName
     */
    public boolean isPinVisible(String pinName) {
        PinEntry p = pinEntries.get(pinName);
        return p != null && p.isVisible();
    }

    /**
     * Set the pin visibility <br>
     * 
     * @param pinName
     * @param visible
     */
    public void setPinVisible(String pinName, boolean visible) {
        PinEntry pe = pinEntries.get(pinName);
        if (pe != null) {
            pe.setVisible(visible);
        }
    }

    /**
     * The unscaled path for this pin name <br>
     * 
     * @param pinName
     */
    public Path2D getPinPath(String pinName) {
        PinEntry pe = pinEntries.get(pinName);
        return pe != null ? pe.path : null;
    }

    /**
     * The unscaled path of the first visible special pin of this package pin<br>
     * 
     * @param pin
     */
    public Path2D getPinOutline(ui.data.device.packaging.PackagePin pin) {
        PinEntry pe = findPinEntry(pin, true, true);
        return pe != null ? pe.path : null;
    }

    /**
     * The unscaled path of the first visible non-special pin of this package pin <br>
     * 
     * @param pin
     */
    public Path2D getPinShape(ui.data.device.packaging.PackagePin pin) {
        PinEntry pe = findPinEntry(pin, true, false);
        return pe != null ? pe.path : null;
    }

    /**
     * Get the outline paint for a pin name <br>
     * 
     * @param pinName
     */
    public Paint getPinFillPaint(String pinName) {
        PinEntry pe = pinEntries.get(pinName);
        return pe != null ? pe.getOutlinePaint() : null;
    }

    /**
     * Get the Outline paint for a visible pin (may be null) <br>
     * 
     * @param pin
     */
    public Paint getPinOutlinePaint(ui.data.device.packaging.PackagePin pin) {
        PinEntry pe = findPinEntry(pin, false, false);
        return pe != null ? pe.getOutlinePaint() : null;
    }

    /**
     * Get the port paint
     * @param key
     */
    public Paint getPortPaint(ColorKey key) {
        return ColorScheme.getInstance().getBackground(key);
    }

    /**
     * Get the Outline paint for a visible special pin (may be null) <br>
     * 
     * @param pin
     */
    public Paint getPinOutlinePaintShape(ui.data.device.packaging.PackagePin pin) {
        PinEntry pe = findPinEntry(pin, true, true);
        return pe != null ? pe.getOutlinePaint() : null;
    }

    /**
     * Get the Outline paint for a visible non-special pin (may be null) <br>
     * 
     * @param pin
     */
    public Paint getPinFillPaintShape(ui.data.device.packaging.PackagePin pin) {
        PinEntry pe = findPinEntry(pin, true, false);
        return pe != null ? pe.getOutlinePaint() : null;
    }

    /**
     * The fill paint for a pin name visible or not <br>
     * 
     * @param pinName
     */
    public Paint getPinPaint(String pinName) {
        PinEntry pe = pinEntries.get(pinName);
        return pe != null ? pe.getFillPaint() : null;

    }

    /**
     * The fill paint for the first visible pin of a package pin <br>
     * 
     * @param pin
     */
    public Paint getPinPaintFromPin(ui.data.device.packaging.PackagePin pin) {
        PinEntry pe = findPinEntry(pin, false, false);
        return pe != null ? pe.getFillPaint() : null;
    }

    /**
     * The fill paint for the first visible special pin of a package pin <br>
     * 
     * @param pin
     */
    public Paint getPinPaintOutline(ui.data.device.packaging.PackagePin pin) {
        PinEntry pe = findPinEntry(pin, true, true);
        return pe != null ? pe.getFillPaint() : null;
    }

    /**
     * The fill paint for the first visible non-special pin of a package pin <br>
     * 
     * @param pin
     */
    public Paint getPinPaintFill(ui.data.device.packaging.PackagePin pin) {
        PinEntry pe = findPinEntry(pin, true, false);
        return pe != null ? pe.getFillPaint() : null;
    }

    /**
     * Returns "true" if the specified bank is hidden.
     * An unknown bank is not considered hidden.
     * 
     * @param bankName
     */
    public boolean isBankHidden(String bankName) {
        BankEntry b = bankEntries.get(bankName);
        return b != null && !b.visible;
    }

    /**
     * Returns "true" if the specified bank is hidden.
     * An unknown bank is not considered hidden.
     * 
     * @param bank
     */
    public boolean isBankHiddenFor(IOBank bank) {
        String bname = getBankName(bank);
        // An unknown bank yields a null name, and bankEntries.get(null) returns null, so the
        // result is false.
        return isBankHidden(bname);
    }

    /**
     * Answer if this bank is visible.
     * <br>
     * @param bankName
     */
    public boolean isBankVisible(String bankName) {
        BankEntry b = bankEntries.get(bankName);
        return b != null && b.visible;
    }

    /**
     * Set the bank visibility <br>
     * 
     * @param bankName
     * @param visible
     */
    public void setBankVisible(String bankName, boolean visible) {
        BankEntry e = bankEntries.get(bankName);
        if (e != null) {
            e.visible = visible;
        }
    }

    /**
     * The bank paint for a given bank name or null <br>
     * 
     * @param bankName
     */
    public Paint getBankPaint(String bankName) {
        BankEntry e = bankEntries.get(bankName);
        return e != null ? e.bankPaint : null;
    }

    /**
     * The bank paint for a specified pin or null <br>
     * 
     * @param pin
     */
    public Paint getPinBankPaint(ui.data.device.packaging.PackagePin pin) {
        PackagePin p = packagePins.get(pin);
        BankEntry e = p != null ? p.bankEntry : null;
        return e != null ? e.bankPaint : null;
    }

    // ------------------------------------------------------------------------------------
    // Bank Type methods
    /**
     * The bank type for a given bank name or null <br>
     * 
     * @param bankName
     */
    IOBank.BankType getBankType(String bankName) {
        BankEntry e = bankEntries.get(bankName);
        return e != null ? e.bankType : null;
    }

    /**
     * Answer if this bank type is visible.
     * <br>
     * @param bankType
     */
    public boolean isBankTypeVisible(IOBank.BankType bankType) {
        BankTypeEntry e = bankTypeEntries.get(bankType);
        return e != null && e.visible;
    }

    /**
     * Set the bank type visibility <br>
     * 
     * @param bankType
     * @param visible
     */
    public void setBankTypeVisible(IOBank.BankType bankType, boolean visible) {
        BankTypeEntry e = bankTypeEntries.get(bankType);
        if (e != null && e.visible != visible) {
            e.visible = visible;
        }
    }

    /**
     * The paint for a given bank type or null <br>
     * 
     * @param bankType
     */
    public Paint getBankTypePaint(IOBank.BankType bankType) {
        BankTypeEntry e = bankTypeEntries.get(bankType);
        return e != null ? e.paint : null;
    }

    /**
     * Set the port visibility.
     * 
     * @param portType
     * @param visible
     */
    public void setPortVisible(ColorKey portType, boolean visible) {
        PortEntry e = portEntries.get(portType);
        if (e != null) {
            e.setVisible(visible);
            notifyChanged();
        }
    }

    /**
     * Returns if the port is visible <br>
     * 
     * @param portType
     */
    public boolean isPortVisible(ColorKey portType) {
        PortEntry e = portEntries.get(portType);
        return e != null && e.isVisible();
    }

    /**
     * Called after a port visibility change; does nothing.
     */
    private void notifyChanged() {
    }

    /**
     * Utility method to find the first visible PinEntry of a package pin.
     * 
     * @param pin
     * @param pinVisible True means the entry's special flag must equal pinSpecial
     * @param pinSpecial The special flag to match
     */
    private PinEntry findPinEntry(ui.data.device.packaging.PackagePin pin, boolean pinVisible,
            boolean pinSpecial) {

        // NOTE: if the pin's bank is hidden, we will return NULL 
        // which is as though the specified pin had no pin names.

        PackagePin p = !isPinBankHidden(pin) ? packagePins.get(pin) : null;
        LinkedHashMap<String, PinEntry> pm = p != null ? p.getPinNameMap() : null;
        
        if (pm != null) {
            // Entries are examined in pinNameMap order, so reorderPinNames decides which visible
            // entry wins when several qualify. With pinVisible false the special flag is ignored.
            for (PinEntry pe : pm.values()) {
                if (pe.isVisible()
                        && (!pinVisible || pe.special == pinSpecial)) {
                    return pe;
                }
            }
        }
        return null;
    }

    /**
     * Answer if any visible pin name of this package pin matches: either a special
     * IO pin name, or any visible pin when the site is given and active.
     *
     * @param pin
     * @param site
     * @return if successful
     */
    public boolean hasMatchingPin(ui.data.device.packaging.PackagePin pin, Site site) {
        // NOTE: if the pin's bank is hidden, we will return false
        // which is as though the specified pin had no pin names.

        PackagePin p = !isPinBankHidden(pin) ? packagePins.get(pin) : null;
        LinkedHashMap<String, PinEntry> pm = p != null ? p.getPinNameMap() : null;

        if (pm != null) {
            for (Map.Entry<String, PinEntry> e : pm.entrySet()) {
                String pinName = e.getKey();
                PinEntry pe = e.getValue();
                if (pe.isVisible()) {
                    // An active site makes any visible name count. Otherwise only a visible
                    // special entry with an IO name matches, so a pin with clock names alone needs
                    // an active site.
                    if ((pe.special && BankNamer.isIoPinName(pinName))
                            || (site != null && site.isActive())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Answer if the pin has a visible pin entry and its bank is not hidden.
     *
     * @param pin
     * @return boolean
     */
    public boolean hasPin(ui.data.device.packaging.PackagePin pin) {
        // Any visible entry counts here, special or not.
        return findPinEntry(pin, false, false) != null;
    }

    /**
     * Answer if the pin bank is visible.
     * 
     * @param pin
     * @return boolean
     */
    public boolean isPinBankVisible(ui.data.device.packaging.PackagePin pin) {
        PackagePin p = packagePins.get(pin);
        BankEntry b = p != null ? p.bankEntry : null;
        // A pin with no bank entry is neither visible nor hidden: this returns false, and so does
        // isPinBankHidden.
        return b != null && b.visible;
    }

    /**
     * Answer if the pin bank is hidden.
     * <p> 
     * Note that an undefined bank is not hidden.
     * 
     * @param pin
     * @return boolean
     */
    public boolean isPinBankHidden(ui.data.device.packaging.PackagePin pin) {
        PackagePin p = packagePins.get(pin);
        BankEntry b = p != null ? p.bankEntry : null;
        return b != null && !b.visible;
    }

    /**
     * Get the port type based on the Signal data <br>
     * 
     * @param signal
     */
    public ColorKey getPortType(Signal2 signal) {
        Floorplan floorplan = project.getFloorplanConstraints();
        // A null signal gives a null key, which isPortVisible reports as not visible, so
        // getPinSignal returns null for it.
        return signal != null ? floorplan.isFixed(signal.getName())
                                   ? ColorKey.FIXED_PORT
                                   : ColorKey.PLACED_PORT
                : null;
    }

    /**
     * Get the signal for this pin, if its port type is visible.
     * 
     * @param pin
     */
    public Signal2 getPinSignal(ui.data.device.packaging.PackagePin pin) {

        if (project == null) {
            return null;
        }

        SignalTree tree = project.getNetlistApi().getSigTree();
        if (tree == null) {
            return null;
        }

        Signal2 signal = pin != null ? tree.findSignal(project, pin) : null;
        if (signal == null) {
            return null;
        }

        // if we find a signal and the Port type for that Signal is visible, return Signal
        return isPortVisible(getPortType(signal)) ? signal : null;
    }

    /**
     * Get the Selection objects for the specified key, if any.
     * @param key - notNull kind
     */
    public Set<SelectableObject> getSelection(SelectionKey key) {
        // The set is raw because it mixes banks, package pins and signals. HashSet also accepts
        // the null that getBank can add in the BankType case.
        Set result = new HashSet<> ();

        SelectionKey.SelectionKind kind = key.getKind();
        Object value = key.getValue();

        switch (kind) {

            case Bank:
                // Bank and Pin keys need a non-null value, because toString is called on it
                // directly.
                BankEntry b = bankEntries.get(value.toString());
                if (b != null && b.visible && b.bank != null) {
                    // a hidden bank is not reported as a selection
                    result.add(b.bank);
                }
                break;

            case BankType:
                for (String bn : getBankNames()) {
                    // Enum identity comparison. Bank visibility is not checked here, unlike the
                    // Bank case, and a bank whose lookup failed adds null.
                    if (getBankType(bn) == value) {
                        result.add(getBank(bn));
                    }
                }
                break;

            case Pin:
                // The name itself must be visible, and package pins in hidden banks are left out
                // even when they carry the name.
                if (isPinVisible(value.toString())) {
                    for (PackagePin p : packagePins.values()) {
                        LinkedHashMap<String, PinEntry> pm = p != null && !isPinBankHidden(p.pin)
                                ? p.getPinNameMap()
                                : null;
                        if ((pm != null) && pm.keySet().contains(value.toString())) {
                            result.add(p.pin);
                        }
                    }
                }
                break;

            case Port:
                SignalTree tree = project.getNetlistApi().getSigTree();
                assert tree != null;
                Floorplan floorplan = project.getFloorplanConstraints();
                assert floorplan != null;
                assert value instanceof ColorKey;
                ColorKey portType = (ColorKey) value;

                if (isPortVisible(portType)) {
                    boolean fixed = portType == ColorKey.FIXED_PORT;

                    for (Signal2 signal : tree.getSignals()) {
                        // This collects every signal whose fixed state matches the key and that
                        // has a package pin. PLACED_PORT selects the signals that are not fixed.
                        if ((floorplan.isFixed(signal.getName()) == fixed)
                                && (tree.findPin(project, signal) != null)) {
                            result.add(signal);
                        }
                    }
                }
                break;

            // Grid and BankDisplayType keys select nothing and return an empty set.
            default:
                break;
        }
        return result;
    }

    /**
     * Apply the selection set to the current model. For the selection keys in the set,
     * set their visibility (or run the display type command)
     *
     * @param maintain not used
     * @param value    the visibility to apply
     * @param set      a selection set
     */
    public void applySelection(boolean maintain, boolean value, Set set) {
        for (Object obj : set) {
            // Elements that are not SelectionKeys are skipped. A value of the wrong type for its
            // kind makes the cast below throw ClassCastException.
            if (obj instanceof SelectionKey) {
                SelectionKey selectionKey = (SelectionKey) obj;
                SelectionKey.SelectionKind kind = selectionKey.getKind();
                Object selvalue = selectionKey.getValue();
                switch (kind) {

                    case Bank:
                        setBankVisible(selvalue.toString(), value);
                        break;

                    case BankType:
                        setBankTypeVisible((IOBank.BankType) selvalue, value);
                        break;

                    case Pin:
                        setPinVisible(selvalue.toString(), value);
                        break;

                    case Port:
                        setPortVisible((ColorKey) selvalue, value);
                        break;

                    case BankDisplayType:
                        setPaintVisible((PaintStyle) selvalue, value);
                        break;

                    case Grid:
                        // Grid ignores value and flips the current state, so applying the same key
                        // twice restores the original state.
                        setGridVisible(!isGridVisible());
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Reorder the pin names of every package pin so that names from the given list
     * come first, in the list's order, followed by the remaining names.
     *
     * @param order the preferred pin name order
     */
    public void reorderPinNames(List<String> order) {
        // Replacing the map inside each PackagePin does not modify packagePins itself, so
        // iterating its key set here stays valid.
        for (ui.data.device.packaging.PackagePin pin : getPackagePins()) {
            PackagePin p = packagePins.get(pin);
            LinkedHashMap<String, PinEntry> pm = p != null ? p.getPinNameMap() : null;
            List<String> names = pm != null ? new ArrayList<String> (pm.keySet()) : null;
            if (names != null) {
                // Example: pin names [A, B, C] with order [C, X, A] give ordered [C, A], names
                // becomes [B], and the new map is C, A, B. If no name appears in order, removeAll
                // returns false and the map is left unchanged.
                List<String> ordered = new ArrayList<String> (order);
                ordered.retainAll(names);
                if (names.removeAll(ordered)) {
                    ordered.addAll(names);
                    LinkedHashMap<String, PinEntry> reordered = new LinkedHashMap<String, PinEntry> (ordered.size());
                    for (String pinName : ordered) {
                        reordered.put(pinName, pm.get(pinName));
                    }
                    // Only the map is replaced. The PinEntry objects stay the same shared
                    // instances, so visibility and paints are unaffected.
                    p.setPinNameMap(reordered);
                }
            }
        }
    }

    // ===========================================================================================
    /** The orientation for this module */
    public void setOrientation(ViewSide orientation) {
        // Passing null makes getOrientationTransform throw NullPointerException.
        this.orientation = orientation;
    }

    /**
     * @return the orientation for this view
     */
    public ViewSide getOrientation() {
        return orientation;
    }

    /**
     * Utility method to get the orientation transform.
     *
     * @return the orientation transform.
     */
    public AffineTransform getOrientationTransform() {
        return getOrientation() == ViewSide.Bottom ? new AffineTransform(bottomTransform)
                                                   : getOrientation().getTransform();
    }

    /**
     * Classify this pin type. Return one of the accepted colors or null.
     * 
     * @param pin
     * @param pinName
     */
    private static ColorKey classifyPin(ui.data.device.packaging.PackagePin pin, String pinName) {
        ColorKey result = null;
        if (pin != null && pinName != null) {
            // The device color key is kept only when the name confirms it. Keys other than the
            // clock and IO keys pass through unchanged.
            result = pin.getColorKey();

            if (result == ColorKey.CLOCK_CAPABLE_PIN || result == ColorKey.GLOBAL_CLOCK_PIN) {
                if (!BankNamer.isValidClockPinName(pinName)) {
                    // the pin name does not confirm the clock classification
                    result = null;
                }

            } else if (result == ColorKey.IO_PIN) {
                if (!BankNamer.isValidIoPinName(pinName)) {
                    // the pin name does not confirm the IO classification
                    result = null;
                }
            }
        }
        return result;
    }
}
