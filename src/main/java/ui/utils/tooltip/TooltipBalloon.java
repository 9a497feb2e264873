/*
 * Wraps content, with plain text turned into an HtmlTextPanel, in a rounded JIDE balloon whose
 * arrow points from a chosen anchor side. The position and style fields are shared state: init
 * rebuilds the shape from them and from the content's preferred size, and every change of position
 * or style runs it again. showRelativeTo works out the anchor point on the owner, checks the
 * balloon against the root pane, shrinks the content and moves the arrow when it would overflow,
 * then shows it. The static helpers build a balloon and hide it on a press over the content or
 * after four seconds.
 */
package ui.utils.tooltip;

import com.jidesoft.tooltip.BalloonShape;
import com.jidesoft.tooltip.BalloonTip;
import com.jidesoft.tooltip.shapes.RoundedRectangularBalloonShape;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.UIManager;

import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.HtmlTextPanel;

public class TooltipBalloon extends BalloonTip {

    /**
     * Pixels taken off the content's width or height when updateBalloonSize derives the balloon
     * size ratio.
     */
    private static final int SIZE_OFFSET = 7;
    /**
     * Pixels taken off the content length when the arrow ratio for a centered arrow is derived.
     */
    private static final int EDGE_OFFSET = 7;
    private static final float MIN_SIZE_RATIO = 0.32f;
    private static final float MAX_SIZE_RATIO = 0.73f;

    /**
     * Anchor side and corner, read by init, updateBalloonSize, applyArrowLayout and
     * showRelativeTo.
     */
    private BalloonPosition position;
    private BalloonStyle style = BalloonStyle.TOOLTIP;
    /**
     * Replaced on every init call. getBalloonShape returns this object, so the superclass always
     * sees the latest shape.
     */
    private RoundedRectangularBalloonShape shape;

    public TooltipBalloon(String content) {
        this(content, BalloonPosition.BOTTOM);
    }

    public TooltipBalloon(String content, BalloonPosition anchorPosition) {
        this(createContent(content), anchorPosition);
    }

    /**
     * Natural width lets the panel size itself to its text instead of to a width set from outside.
     */
    static HtmlTextPanel createContent(String content) {
        HtmlTextPanel balloonContent = new HtmlTextPanel(content);
        balloonContent.setUseNaturalWidth(true);
        return balloonContent;
    }

    public TooltipBalloon(Component content) {
        this(content, BalloonPosition.BOTTOM);
    }

    /**
     * Creates a balloon with the given content and anchor position.
     * @param content - the panel this balloon should contain
     * @param position - the anchor position of this balloon 
     */
    public TooltipBalloon(Component content, BalloonPosition position) {
        // The superclass must hold the content before init runs, because init and
        // updateBalloonSize read getContent().
        super(content);
        this.position = position;
        init();
    }

    /**
     * Runs from the constructor, reset, setPosition and showRelativeTo. Each run replaces the
     * shape and reapplies the current style.
     */
    private void init() {
        // Initialize the style of the balloon.
        setStyle(style);

        // Set the foreground color.
        setForeground(Color.gray);

        // Set the balloon shape.
        shape = new RoundedRectangularBalloonShape();
        // Corner variants carry the same SwingConstants side as TOP or BOTTOM. Only the enum tells
        // them apart.
        shape.setPosition(position.getPosition());
        shape.setCornerSize(5);

        // Must come after the new shape is created, because it writes the size ratio into that
        // shape.
        updateBalloonSize();

        Dimension contentSize = getContent().getPreferredSize();
        // Side anchors center the arrow along the height. A height of 100 gives (100 - 7) / 100 /
        // 2 = 0.465. A height of 10 gives 0.15, which is raised to 0.32. A zero height gives
        // negative infinity, which also ends at 0.32.
        if (position == BalloonPosition.LEFT || position == BalloonPosition.RIGHT) {
            float ratio = contentSize.height;
            float reciprocal = 1 / ratio;
            float centered = (ratio - EDGE_OFFSET) * reciprocal / 2;
            float arrowRatio =  Math.max(MIN_SIZE_RATIO, centered);
            shape.setArrowLeftRatio(arrowRatio);
            shape.setArrowRightRatio(arrowRatio);
            shape.setVertexPosition(0.5);
        } else if (position == BalloonPosition.TOP_RIGHT
                || position == BalloonPosition.BOTTOM_RIGHT) {

            applyArrowLayout(true);
        } else if (position == BalloonPosition.TOP_LEFT
                || position == BalloonPosition.BOTTOM_LEFT) {

            applyArrowLayout(false);
        } else {
            // All other anchor positions.
            float ratio = contentSize.width;
            float reciprocal = 1 / ratio;
            float centered = (ratio - EDGE_OFFSET) * reciprocal / 2;
            float arrowRatio =  Math.max(MIN_SIZE_RATIO, centered);
            shape.setArrowLeftRatio(arrowRatio);
            shape.setArrowRightRatio(arrowRatio);
            shape.setVertexPosition(0.5);
        }

        setBalloonShape(shape);

        // Remove the shadow.
        setShadowStyle(null);
    }

    public void setStyle(BalloonStyle style) {
        this.style = style;
        setBackground(style.getColor());
    }

    private void updateBalloonSize() {
        Dimension contentSize = getContent().getPreferredSize();
        // Side anchors use the width, so a width of 200 gives 1 - 7/200 = 0.965.
        if (position == BalloonPosition.LEFT || position == BalloonPosition.RIGHT) {
            float ratio = contentSize.width;
            float reciprocal = 1 / ratio;
            shape.setBalloonSizeRatio(1 - (reciprocal * SIZE_OFFSET));
        } else {
            // Other anchors use the height and never go below 0.73. A height of 100 gives 0.93,
            // and a height of 20 gives 0.65, which is raised to 0.73.
            float ratio = contentSize.height;
            float reciprocal = 1 / ratio;
            float centered = 1 - (reciprocal * SIZE_OFFSET);
            shape.setBalloonSizeRatio(Math.max(MAX_SIZE_RATIO, centered));
        }
    }

    /**
     * Puts the arrow near one end of the edge. A TOP anchor with left set, or a BOTTOM anchor
     * without it, gets the vertex at 0.09. Every other case gets the mirrored layout with the
     * vertex at 0.91. From init, TOP_RIGHT and BOTTOM_RIGHT pass true.
     */
    private void applyArrowLayout(boolean left) {
        if ((position.getPosition() == SwingConstants.TOP && left)
                || (position.getPosition() == SwingConstants.BOTTOM && !left)) {

            shape.setArrowLeftRatio(0.06);
            shape.setArrowRightRatio(0.88);
            shape.setVertexPosition(0.09);
        } else {
            shape.setArrowRightRatio(0.06);
            shape.setArrowLeftRatio(0.88);
            shape.setVertexPosition(0.91);
        }
    }

    /**
     * Resets the balloon's style and shape.
     */
    public void reset() {
        // Only the style goes back to TOOLTIP. The anchor position is kept.
        style = BalloonStyle.TOOLTIP;
        init();
    }

    public void setPosition(BalloonPosition position) {
        this.position = position;
        init();
    }

    public RoundedRectangularBalloonShape getRoundedShape() {
        return shape;
    }

    /** The same as {@link #showRelativeTo(JComponent)}. */
    /**
     * Gives the focus back to the editor the balloon is shown for.
     */
    public void focusEditor(JComponent editor) {
        editor.requestFocusInWindow();
    }

    /**
     * Both show methods behave exactly like showRelativeTo.
     */
    public void showAt(JComponent owner) {
        showRelativeTo(owner);
    }

    public void showFor(JComponent owner) {
        showRelativeTo(owner);
    }

    public void showRelativeTo(JComponent owner) {
        // Rebuilds the shape first, so the measurements below use the current position and content
        // size.
        init();
        int x = 0;
        int y = 0;

        // This local shadows the field: it holds the SwingConstants side, while this.position
        // below is the enum.
        int position = getRoundedShape().getPosition();

        // The anchor is in owner coordinates. For BOTTOM on a 120x30 owner it is (60, 30), the
        // middle of the bottom edge.
        if(position == SwingConstants.BOTTOM) {
            x = owner.getWidth() / 2;
            y = owner.getHeight();
        } else if(position == SwingConstants.TOP) {
            x = owner.getWidth() / 2;
            y = 0;
        } else if (position == SwingConstants.LEFT) {
            x = 0;
            y = owner.getHeight() / 2;
        } else if (position == SwingConstants.RIGHT) {
            x = owner.getWidth();
            y = owner.getHeight() / 2;
        }

        // Without a root pane no fitting is done, and the balloon is shown at the anchor as built.
        JRootPane rootPane = owner.getRootPane();
        if(rootPane != null) {
            Dimension paneSize = rootPane.getSize();
            Point panePos = rootPane.getLocationOnScreen();

            Dimension balloonSize = getPreferredSize();
            Point componentLocation = owner.getLocationOnScreen();
            Point pos = new Point(componentLocation.x + x, componentLocation.y + y);

            // Margin in pixels kept between the balloon and the root pane edges.
            int offset = 13;

            int paneRight = panePos.x + paneSize.width - offset;
            // Plain TOP and BOTTOM are treated as centered on the anchor. The corner variants fall
            // through to the branches below.
            if (this.position == BalloonPosition.TOP || this.position == BalloonPosition.BOTTOM) {
                int overflowLeft = 0;
                int overflowRight = 0;

                Point left = new Point(pos.x - balloonSize.width / 2, pos.y);
                Point right = new Point(pos.x + balloonSize.width / 2, pos.y);
                if (left.x < panePos.x + offset) {
                    overflowLeft = (panePos.x + offset) - left.x;
                }
                if (right.x > paneRight) {
                    overflowRight = right.x - paneRight;
                }

                if (overflowRight != 0 || overflowLeft != 0) {
                    // Width becomes the room on the side that overflowed less. With the pane at x
                    // 0 and 400 wide, an anchor at 350 and a balloon 200 wide, right overflows by
                    // 63, so the width is 350 - 13 = 337. No resize happens, and the arrow layout
                    // is called with false.
                    int newContentWidth = overflowRight < overflowLeft ? paneRight - pos.x : pos.x - panePos.x - offset;
                    if (balloonSize.width > newContentWidth) {
                        resizeContent(newContentWidth);
                    }
                    applyArrowLayout(overflowRight < overflowLeft);
                }
            } else if (this.position == BalloonPosition.LEFT
                    || this.position == BalloonPosition.TOP_LEFT
                    || this.position == BalloonPosition.BOTTOM_LEFT) {

                // Balloons on the left side extend their full width to the left of the anchor.
                // Plain LEFT keeps a 23 pixel margin instead of 13.
                Point left = new Point(pos.x - balloonSize.width, pos.y);
                if (this.position == BalloonPosition.LEFT) {
                    offset += 10;
                }
                if (left.x < panePos.x + offset) {
                    // Width becomes the space between the anchor and the pane's left edge plus the
                    // margin.
                    resizeContent(pos.x - panePos.x - offset);
                }
            } else if (this.position == BalloonPosition.RIGHT
                    || this.position == BalloonPosition.TOP_RIGHT
                    || this.position == BalloonPosition.BOTTOM_RIGHT) {


                Point right = new Point(pos.x + balloonSize.width, pos.y);
                if (this.position == BalloonPosition.RIGHT) {
                    offset += 10;
                }
                if (right.x > paneRight) {
                    // Uses the offset as changed above, so plain RIGHT keeps 23 pixels to the
                    // pane's right edge. paneRight, with 13, is only used for the test.
                    resizeContent(panePos.x + paneSize.width - offset - pos.x);
                }
            }
        }

        // Fitting only changes the content size and the arrow layout. The anchor passed here is
        // still the one computed from the owner.
        show(owner, x, y);
    }

    /**
     * An HtmlTextPanel gets its actual size set, with its height derived for the new width. Any
     * other content gets a fixed preferred width and its current preferred height. Both paths then
     * recompute the balloon size ratio.
     */
    void resizeContent(int newWidth) {
        if (getContent() instanceof HtmlTextPanel) {
            HtmlTextPanel content = (HtmlTextPanel)getContent();
            int height = content.getPreferredHeightForWidth(newWidth);
            content.setSize(new Dimension(newWidth, height));
        } else {
            ComponentUtils.setPreferredWidth(getContent(), newWidth);
            ComponentUtils.setPreferredHeight(getContent(), getContent().getPreferredSize().height);
        }

        updateBalloonSize();
    }

    /**
     * Displays a tooltip describing the component for 4 seconds.
     * @param component - component the event occurred on
     * @param text - text to use in the tooltip.
     */
    public static void showTip(JComponent component, String text) {
        showStyledTip(component, text, BalloonStyle.TOOLTIP);
    }
    
    /**
     * Displays a tooltip describing the component for 4 seconds.
     * @param component - component the event occurred on
     * @param text - text to use in the tooltip.
     * @param extraMargin - whether to shrink the component to its right inset while positioning the tooltip
     */
    public static void showTipOrFit(JComponent component, String text, boolean extraMargin) {
        showStyledTipOrFit(component, text, BalloonStyle.TOOLTIP, extraMargin);
    }

    /**
     * Displays a tooltip dropdown describing the component for 4 seconds.
     * @param component - component the event occurred on
     * @param text - text to use in the tooltip.
     * @param style - color scheme to use for the tooltip
     */
    public static void showStyledTip(JComponent component, String text, BalloonStyle style) {
        showStyledTipOrFit(component, text, style, false);
    }

    /**
     * Displays a tooltip dropdown describing the component for 4 seconds.
     * @param component - component the event occurred on
     * @param text - text to use in the tooltip.
     * @param style - color scheme to use for the tooltip
     * @param extraMargin - whether to shrink the component to its right inset while positioning the tooltip
     */
    public static void showStyledTipOrFit(JComponent component, String text, BalloonStyle style, boolean extraMargin) {
        // A null or hidden component shows nothing and starts no timer.
        if (component == null || !component.isVisible()) return;

        HtmlTextPanel content = new HtmlTextPanel(text);

        // Set the size explicitly so that the layout is correct.
        content.setSize(new Dimension(200, 100));
        content.setText(text);

        final TooltipBalloon balloon = new TooltipBalloon(content);
        balloon.setStyle(style == null ? BalloonStyle.TOOLTIP : style);

        // The first press on the content hides the balloon, and the listener then removes itself.
        final MouseAdapter listener = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                balloon.hide();
                content.removeMouseListener(this);
            }
        };
        content.addMouseListener(listener);

        Dimension previous = null;
        // The owner is narrowed for a moment to its right inset, so a BOTTOM anchor moves toward
        // its left edge. A width of 150 with a right inset of 10 puts x at 5. The owner is shrunk
        // only when the inset is smaller than its width.
        if (extraMargin) {
            previous = component.getSize();
            int desiredMargin = component.getInsets().right;
            if (desiredMargin < previous.width) {
                component.setSize(desiredMargin, previous.height);
            }
        }

        balloon.showRelativeTo(component);

        if (extraMargin) {
            // Puts back the size saved above, after the position has been computed.
            component.setSize(previous);
        }

        // Close the balloon in 4 seconds if the user has not dismissed it.
        Timer timer = new Timer(4000, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                balloon.hide();
                content.removeMouseListener(listener);
            }
        });
        // One shot: the balloon is hidden once, 4000 ms after it is shown.
        timer.setRepeats(false);
        timer.start();
    }

    @Override
    public BalloonShape getBalloonShape() {
        return getRoundedShape();
    }

    public enum BalloonStyle {
        ERROR(new Color(255, 200, 200)),
        /**
         * The color is read from UIManager once, when the enum class is first initialized, so
         * later look-and-feel changes do not reach it.
         */
        TOOLTIP((Color)UIManager.get("ToolTip.background")),
        ;

        public static BalloonStyle fromName(String name) {
            // Enum.valueOf throws IllegalArgumentException for an unknown name, and
            // NullPointerException for null.
            return Enum.valueOf(BalloonStyle.class, name);
        }

        private Color color;

        BalloonStyle(Color color) {
            this.color = color;
        }

        public Color getColor() {
            return color;
        }
    }

    public enum BalloonPosition {
        /**
         * Each constant maps to a SwingConstants side. The corner constants differ from TOP and
         * BOTTOM only in init and in showRelativeTo.
         */
        TOP(SwingConstants.TOP),
        TOP_LEFT(SwingConstants.TOP),
        TOP_RIGHT(SwingConstants.TOP),
        BOTTOM(SwingConstants.BOTTOM),
        BOTTOM_LEFT(SwingConstants.BOTTOM),
        BOTTOM_RIGHT(SwingConstants.BOTTOM),
        LEFT(SwingConstants.LEFT),
        RIGHT(SwingConstants.RIGHT),
        ;

        public static BalloonPosition fromName(String name) {
            return Enum.valueOf(BalloonPosition.class, name);
        }

        private final int position;
        BalloonPosition(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }
}
