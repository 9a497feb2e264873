/*
 * Displays the live status of an ILA core in three sections added in order: one circle per core
 * state with the current state's name, a trigger state machine section with four flag circles, a
 * trigger state field and four counter labels, and a capture section with window and sample counts
 * and a progress box. All sections read from the one BoardSelection held in ilaData. The
 * constructor builds every section, subscribes to HW_ILA_CHANGE on the EventBus and calls refresh
 * once. Each later matching event calls refresh, which sets section visibility from the data's
 * capabilities and then pushes the current values into each child. StateBox and StateCircle paint
 * themselves in colors that follow their run state, and cleanup unsubscribes and stops the
 * progress timer.
 */
package ui.views.ila;

import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import org.jdesktop.swingx.HorizontalLayout;

import ui.data.labtools.BoardSelection;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.StrikeThroughLabel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.layout.VerticalFlowLayout;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.timer.ActionTimer;
import ui.views.ProjectDesignWindow;
import ui.resources.PaResourceKey;

/**
 *   Panel showing the status of the ILA core, the flags, state and counters of the trigger state machine,
 *   and the progress of the capture windows.<br>
 */
public class TriggerCaptureStatusPanel extends StatisticsTablePanel implements TclEventListener {
    /** The states ILA can be in */
    private enum TriggerState {
        /**
         * Each constant holds a display name, the upper-case status text that
         * CoreStatusPanel.update compares with the core status, and a resource for the tooltip;
         * declaration order sets the order of the core-state circles.
         */
        IDLE          ("Idle",                    "IDLE",                     PaResourceKey.TriggerCaptureStatusPanel_IDLE),
        PRE_TRIGGER   ("Pre-Trigger",             "PRE-TRIGGER CAPTURE",      PaResourceKey.TriggerCaptureStatusPanel_PRE_TRIGGER),
        TRIGGER       ("Waiting for Trigger",     "WAITING FOR TRIGGER",      PaResourceKey.TriggerCaptureStatusPanel_WAITING_FOR_TRIGGER),
        POST_TRIGGER  ("Post-Trigger",            "POST-TRIGGER CAPTURE",     PaResourceKey.TriggerCaptureStatusPanel_POST_TRIGGER),
        FULL          ("Full",                    "FULL",                     PaResourceKey.TriggerCaptureStatusPanel_FULL);
        /**
         * @param lhs the exact name of a constant of this enum.
         * @return the enum constant with that name
         */
        public static TriggerState fromName(String lhs) {
            // Enum.valueOf throws IllegalArgumentException for an unknown name and
            // NullPointerException for null, so callers must pass an exact constant name such as
            // "PRE_TRIGGER", not the display text.
            return valueOf(TriggerState.class,lhs);
        }

        private TriggerState(String name, String key, Resource2 resource) {
            m_name     = name;
            this.key   = key;
            m_resource = resource;
        }
        private final String     m_name;
        /**
         * Matched against the upper-cased core status; a status of "Waiting for Trigger"
         * upper-cases to "WAITING FOR TRIGGER" and selects TRIGGER.
         */
        private final String key;
        private final Resource2 m_resource;
    }

    /**
     *   A box showing the progress of the core.<br>
     *
     *   Progress is shown in a bar-like format, with determinate and indeterminate options. When not
     *   running, the box is filled in the color of its state and shows its name centered therein.<br>
     *
     */
    private static class StateBox extends JPanel {
        /** The valid states a StateBox can be in. */
        enum BoxState {
            /**
             * RUNNING is the only state in which paintComponent draws a progress track instead of
             * the box name.
             */
            NOT_RUN, FAILED, OUTOFDATE, HAS_RUN, RUNNING;

            public static BoxState fromName(String lhs) {
                return valueOf(BoxState.class,lhs);
            }
        }
        /**
         * Construct a box for the requested purpose.
         * @param name the name shown in the box
         * @param truncated whether the box is drawn inset by one pixel
         * @param resource a resource whose description is used as the tooltip, or {@code null} to use the name
         */
        public StateBox(String name, boolean truncated, Resource2 resource) {
            // The truncated argument is stored as filled; the box starts NOT_RUN with no progress
            // timer.
            m_name    = name;
            filled     = truncated;
            state      = BoxState.NOT_RUN;
            // The tooltip falls back to the box name when no resource is given.
            setToolTipText(resource != null ? resource.getDescription() : name);
        }

        /**
         * Construct a box for a trigger state.
         * @param line        the {@link TriggerState} shown
         * @param filled      whether the box is drawn inset by one pixel
         */
        public StateBox(TriggerState line, boolean filled) {
            m_name     = line.m_name;
            this.filled = filled;
            state       = BoxState.NOT_RUN;
            // The resource description becomes the tooltip only when StringUtils2.isValid accepts
            // the resource; otherwise the display name is used.
            setToolTipText(StringUtils2.isValid(line.m_resource) ? line.m_resource.getDescription()
                                                          : line.m_name);
        }
        /** @return a fill color corresponding to a state */
        private static Color fillColor(BoxState state) {return edgeColor(state);}
        /** @return edge color corresponding to the state */
        private static Color edgeColor(BoxState state) {
            // Fill and edge colors are identical for a box, so each gradient fill below comes out
            // as one flat color; RUNNING and HAS_RUN share the active color.
            switch (state) {
                case NOT_RUN:
                    return ThemeColors.getInactiveColor();
                case FAILED:
                    return ThemeColors.getErrorColor();
                case OUTOFDATE:
                    return ThemeColors.getWarningColor();
                case RUNNING:
                case HAS_RUN:
                    return ThemeColors.getActiveColor();
                default:
                    return Color.gray;
            }
        }
        public void setState(BoxState state) {
            // Changes only the color and repaints; a progress timer that is already running keeps
            // ticking.
            this.state = state; repaint();
        }
        public void setStateAndStop(BoxState state) {
            this.state = state;
            // Leaving RUNNING stops the animation timer so it stops repainting; the timer object
            // is kept, so a later stop or cleanup still reaches it.
            if (!this.state.equals(BoxState.RUNNING) && progressTimer != null)
                progressTimer.stop();
            repaint();
        }
        /** Begin a progress animation, either indeterminate=true or false. */
        public void startProgress(boolean animated) {
            // Only one timer drives a box: any previous one is stopped before the new one replaces
            // it, and the animation restarts at segment 0.
            if (progressTimer != null)
                progressTimer.stop();
            this.animated    = animated;
            animationStep    = 0;
            // Each tick queues a repaint and then advances animationStep, which animatedSegment
            // wraps back to 0; in determinate mode these repaints are what make a value passed to
            // setProgress appear.
            progressTimer= new ActionTimer(150, true, "StateBoxProgress") {
                @Override
                public void timerActionPerformed() {
                    StateBox.this.repaint(); //Queue a request to repaint.
                    ++animationStep;
                }
            };
        }
        @Override
        public Dimension getPreferredSize() {
            final FontMetrics fm  = getFontMetrics(getFont());
            // The preferred width fits the longest TriggerState display name plus the 7-pixel
            // padding on each side; the height is one text line plus 2 pixels above and below.
            int               w   = fm.stringWidth("Waiting for Trigger");
            int               h   = fm.getHeight();
            return new Dimension(w + getInsets().left + getInsets().right, h + getInsets().top + getInsets().bottom);
        }
        /**
         * @return {@inheritDoc}
         */
        @Override
        public Insets getInsets() {
            // Always yields (2,7,2,7), the zero base plus the padding, because it ignores any
            // border insets set on the panel.
            final int t  = zeroInsets().top    + paddingInsets().top;
            final int l  = zeroInsets().left   + paddingInsets().left;
            final int b  = zeroInsets().bottom + paddingInsets().bottom;
            final int r  = zeroInsets().right  + paddingInsets().right;
            return new Insets(t, l, b, r);
        }
        /** @return an Insets with all zeros */
        private Insets zeroInsets(){return new Insets(0,0,0,0);}
        /** @return an Insets with not completely unreasonable defaults */
        private Insets paddingInsets(){return new Insets(2,7,2,7);}
        /**
         * {@inheritDoc}
         */
        @Override
        protected void paintComponent(Graphics g) {
            // The caller's color is saved here and restored at the end, so painting leaves the
            // Graphics color as it found it.
            final Color save   = g.getColor();
            // Geometry example for a 100x20 box: w=99 and h=19, so a filled box paints area
            // (1,1,98,18) and an unfilled one (0,1,99,18), inside the one-pixel frame drawn at
            // (0,0,99,19).
            final int l        = zeroInsets().left;
            final int t        = zeroInsets().top+1;
            final int w        = (getWidth()-1) -zeroInsets().left-zeroInsets().right,fw=w-1;
            final int h        = (getHeight() -1)-zeroInsets().top-zeroInsets().bottom,fh=h-1;
            final Rectangle area = new Rectangle(filled  ? new Rectangle(l+1, t, fw, fh) : new Rectangle(l, t, w, h-1));
            final Rectangle bar   = new Rectangle(w, t, w, h-1);
            final Color bgColor   = ThemeColors.getBorderColor();
            g.setColor(bgColor);
            g.drawRect(0,0,getWidth()-1,getHeight()-1);

            // While RUNNING the box paints an empty NOT_RUN track, then either a moving segment or
            // a proportional fill with a percentage label; in every other state it is filled with
            // its state color and shows its name.
            if (state.equals(BoxState.RUNNING)) {
                //Background bar, then the empty box, then the progress and its label
                JideSwingUtilities.fillGradient((Graphics2D) g, bar, bgColor,      bgColor,      true);
                JideSwingUtilities.fillGradient((Graphics2D) g, area, fillColor(BoxState.NOT_RUN), edgeColor(BoxState.NOT_RUN),      true);
                if (animated) {
                    final Rectangle step = animatedSegment(area);
                    JideSwingUtilities.fillGradient((Graphics2D) g, step, fillColor(this.state), edgeColor(this.state), true);
                } else {
                    // The determinate fill width is the share of the track given by progress; a
                    // 98-pixel track at 40% gives round(39.2) = 39 pixels from the left.
                    final Rectangle p    = new Rectangle(area.x, area.y, (int) Math.round(area.width*(progress/100.0)), area.height);
                    JideSwingUtilities.fillGradient((Graphics2D) g, p, fillColor(state), edgeColor(state),true);
                    // The percent label is centered over the whole track, not over the filled
                    // part.
                    drawLabel(g, progress+"%", area);
                }
            } else {
                JideSwingUtilities.fillGradient((Graphics2D) g, area, fillColor(state), edgeColor(state),true);
                drawLabel(g, m_name, area);
            }
            g.setColor(save);
        }
        private void drawLabel(Graphics g, String lhs, Rectangle r) {
            g.setColor(getForeground());
            final FontMetrics fm     = getFontMetrics(getFont());
            // x centers the text on r's width measured from 0, not from r.x. The baseline adds one
            // font height to r.y, centers by half the height difference, removes the 4 pixels of
            // vertical padding and adds 1; r.y=1, r.height=18 and font height 16 give 1+16+1-4+1 =
            // 15.
            final int         ww     = fm.stringWidth(lhs),wi=r.width/2-ww/2;
            g.drawString(lhs, wi, r.y + fm.getHeight() +  (r.height/2 - fm.getHeight()/2) - paddingInsets().bottom - paddingInsets().top +1);
        }
        /** @return a cloned Rectangle subsection of rect for the current animation step, restarting at the first segment once all segments are passed */
        private Rectangle animatedSegment(Rectangle lhs) {
            // segW splits the track into SEGMENTS equal parts; a width of 98 gives 16.33, so step
            // 3 starts round(49.0) = 49 pixels in and every segment is round(16.33) = 16 wide.
            final double segW = lhs.getWidth()/SEGMENTS;
            final Rectangle r = new Rectangle(lhs);
            // Painting itself resets animationStep: once the timer has pushed it to SEGMENTS or
            // past, the first segment is drawn and counting restarts from 0.
            if (animationStep < SEGMENTS) {
                r.x += (int) Math.round(segW * animationStep);
            } else {
                animationStep = 0;
            }
            r.width = (int) Math.round(segW);
            return  r;
        }

        public boolean isRunning() {return state.equals(BoxState.RUNNING);}
        /**
         * Stores the value without repainting; it shows on the next repaint, such as the next
         * progress timer tick.
         */
        public void setProgress(int percent) {progress = percent;}
        /**
         * Stops and drops the timer, so startProgress must be called again to animate after this.
         */
        public void cleanup() {if (progressTimer != null) progressTimer.stop();progressTimer=null;}
        private static final int SEGMENTS      = 6;
        private final String    m_name;
        private BoxState         state;
        private boolean        filled;
        private int           progress = 0;
        private boolean    animated = false;
        private int   animationStep = 0;
        private ActionTimer progressTimer;
    }

    /**  A circle showing a run state, used for the core states and the trigger state machine flags. */
    private static class StateCircle extends JComponent {
        /** The valid states a StateCircle can be in. */
        enum CircleState {
            /**
             * RUNNING is painted with the NOT_RUN fill but with white text.
             */
            NOT_RUN, FAILED, OUTOFDATE, HAS_RUN, RUNNING;

            public static CircleState fromName(String lhs) {
                return valueOf(CircleState.class,lhs);
            }
        }
        /** Construct a circle for a trigger state. */
        public StateCircle(TriggerState line) {
            // Circles built from a TriggerState keep showLabel false, so the circle carries no
            // text and its meaning is given only by the tooltip.
            m_name= line.m_name;
            state  = CircleState.NOT_RUN;
                setToolTipText(StringUtils2.isValid(line.m_resource) ?
                           line.m_resource.getDescription() : line.m_name);
        }
        /**
         * Construct a circle that shows its name.
         * @param name the name shown in the circle
         * @param resource a resource whose description is used as the tooltip, or {@code null} to use the name
         */
        public StateCircle(String name, Resource2 resource) {
            // This constructor is the only one that turns the label on; the flag circles use it
            // with the flag index as name.
            showLabel = true;
            m_name    = name;
            state     = CircleState.NOT_RUN;
            setToolTipText(resource != null ? resource.getDescription() : name);
        }
        /** @return a fill color corresponding to a state */
        private static Color fillColor(CircleState state) {
            switch (state) {
                case NOT_RUN:
                    // NOT_RUN uses a fixed light gray fill instead of a theme color.
                    return new Color(241,241,241);
                case FAILED:
                    return ThemeColors.getErrorColor();
                case OUTOFDATE:
                    return ThemeColors.getWarningColor();
                case RUNNING:
                case HAS_RUN:
                    return ThemeColors.getActiveColor();
                default:
                    return Color.gray;
            }
        }
        /**
         * White text is chosen for the two states whose fill is the active color; every other
         * state uses the theme text color.
         */
        private static Color textColor(CircleState state) {
            switch (state) {
                case RUNNING:
                case HAS_RUN:
                    return Color.white;
                default:
                    return ThemeColors.getTextColor();
            }
        }
        public void setState(CircleState state) {
            this.state = state; repaint();
        }
        public void setStateAndStop(CircleState state) {
            this.state = state;
            // Leaving RUNNING stops the timer if one is set; setState alone never touches it.
            if (!this.state.equals(CircleState.RUNNING) && timer != null)
                timer.stop();
            repaint();
        }
        public boolean isRunning() {return state.equals(CircleState.RUNNING);}

        /**
         * @return {@inheritDoc}
         */
        @Override
        public Dimension getPreferredSize() {
            // The preferred size comes only from the fixed 9-pixel insets, giving 18x18.
            return new Dimension(getInsets().left + getInsets().right, getInsets().top + getInsets().bottom);
        }

        /**
         * @return {@inheritDoc}
         */
        @Override
        public Insets getInsets() {
            return new Insets(9,9,9,9);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void paintComponent(Graphics g) {
            final Color save              = g.getColor();
            // The diameter is the component height minus 2, anchored at the top-left, so an
            // 18-pixel-high component gets a 16-pixel circle whatever its width.
            final int x = 0,y=0, wh       = getHeight()-2;
            final Ellipse2D.Float circle  = new Ellipse2D.Float(x, y, wh, wh);
            final Color edgeColor         = ThemeColors.getBorderColor();
            final Color textColor         = textColor(state);
            // RUNNING is filled like NOT_RUN; only the text color tells the two apart.
            if (state.equals(CircleState.RUNNING))
                g.setColor(fillColor(CircleState.NOT_RUN));
            else
                g.setColor(fillColor(state));

            g.fillOval(x, y, wh, wh);
            g.setColor(edgeColor);
            // Antialiasing is switched on after the fill, so only the outline and the label are
            // smoothed, and the saved setting is restored last.
            final Object save3D           = JideSwingUtilities.setupShapeAntialiasing(g);
            g.drawOval(x, y, wh, wh);
            if (showLabel) drawLabel(g, m_name, circle, textColor);
            g.setColor(save);
            JideSwingUtilities.restoreShapeAntialiasing(g, save3D);
        }

        private void drawLabel(Graphics g, String lhs, Shape s, Color textColor) {
            g.setColor(textColor);
            final FontMetrics fm     = getFontMetrics(getFont());
            // Centers the text on the circle bounds, shifted 1 pixel right, with the baseline at
            // mid-height plus half a font height minus 2; for a 16-pixel circle and a 7-pixel-wide
            // label "2", x = 8-3+1 = 6.
            final int         ww     = fm.stringWidth(lhs),wi=s.getBounds().width / 2 - ww / 2+1,
                              hi     = s.getBounds().height/2 + fm.getHeight()/2-2;
            g.drawString(lhs, wi, hi);
        }
        public void cleanup() {
            if (timer != null) timer.stop();
            timer = null;
        }
        private final String     m_name;
        private CircleState     state;
        private ActionTimer    timer;
        private boolean    showLabel = false;
    }

    /** Show the progress of the capture: the current window, the current sample in it and a progress box. */
    private class WindowStatusPanel extends FormPanel {
        /** Class constructor */
        public WindowStatusPanel() {
            // Rows are added top to bottom: an empty StrikeThroughLabel title, the header with the
            // window count, the sample count, and last the progress box.
            super(false);
            int i                 = 0;
            StrikeThroughLabel title = new StrikeThroughLabel("");
            addComponentRow(0,i++, title,true);
            JPanel header = new JPanel();
            header.setLayout(new HorizontalLayout(5));       
            header.add(             new RecordableLabel("<html><b>Capture status</b> - </html>"));
            final String s = "Window count";
            // Read-only; update rewrites its text on every refresh.
            windowCountField = new ResourceTextField(s, PaResourceKey.TriggerCaptureStatusPanel_WINDOW_COUNT);
            windowCountField.setEditable(false);
            windowCountField.setBackground(Color.WHITE);
            header.add(windowCountField);
            addComponentRow(0, i++, header,true);
            
            JPanel details = new JPanel(new VerticalFlowLayout(0));
            details.setBackground(Color.WHITE);
            sampleCountField = new ResourceTextField("Window sample count",PaResourceKey.TriggerCaptureStatusPanel_WINDOW_SAMPLE_COUNT);
            sampleCountField.setEditable(false);
            sampleCountField.setBackground(Color.WHITE);
            
            // Created here but placed only in the last row; the true argument draws it inset by
            // one pixel.
            stateBox  = new StateBox(TriggerState.IDLE,true);
            details.add(sampleCountField);
            addComponentRow(0,i++, details,true);
            
            JPanel progress = new JPanel(new BorderLayout());   
            // WEST keeps the box at its preferred width instead of stretching it across the row.
            progress.add(stateBox, BorderLayout.WEST);
            addComponentRow(0, i, progress, true);
        }

        /** Update the contents of each member component. */
        public void update() {
            // While the core reports IDLE the window count and depth come from getWindowCount and
            // getWindowDepth; otherwise the active window count and depth are used.
            final boolean     b          = ilaData.getCoreStatus().toUpperCase().equals("IDLE");
            final long count      = b ? ilaData.getCapturedSampleCount()    : ilaData.getCapturedSampleCount();
            // Both counts are clamped to at least 1 so the divisions below never divide by zero.
            final int winCount    = Math.max(b ? ilaData.getWindowCount()  : ilaData.getActiveWindowCount() , 1);
            final long maxSamples = Math.max(b ? ilaData.getWindowDepth(): ilaData.getActiveWindowDepth(), 1);
            // Windows are numbered from 1 and clamped to the last one; with depth 1024, 4 windows
            // and 2500 samples, 2500/1024+1 = 3, while a full capture of 4096 gives 5, clamped to
            // 4.
            final long currentWin = Math.min(count/maxSamples+1,winCount);
            final int      percent    = (int) ((100 * currentWin) / winCount);
            
            windowCountField.setText("Window " + Long.toString(currentWin) +" of " + winCount);
            // Samples inside the current window: 2500 - 2*1024 = 452 in the example above, and
            // 4096 - 3*1024 = 1024 for the full capture, shown as "Window sample 1024 of 1024".
            final long winSampleCount    = count -((currentWin-1) * maxSamples);
            sampleCountField.setText("Window sample "+winSampleCount + " of "+maxSamples);
            final int totalPercent = (maxSamples*winCount > 0) ? (int) ((100*ilaData.getCapturedSampleCount())/(maxSamples*winCount)) : 0;
            if (!stateBox.isRunning()) {
                stateBox.setStateAndStop(StateBox.BoxState.RUNNING);
                stateBox.startProgress(false);
            }
            // For a running core the box shows determinate progress through the current window,
            // 100*452/1024 = 44 percent in the example; an idle core turns the box to NOT_RUN,
            // which stops its timer.
            if (!b) {
                if (!stateBox.isRunning()) {
                    stateBox.setStateAndStop(StateBox.BoxState.RUNNING);
                    stateBox.startProgress(false);
                }
                stateBox.setProgress(maxSamples > 0 ? (int) ((100 * winSampleCount) / (maxSamples)) : 0);
            } else
                stateBox.setStateAndStop(StateBox.BoxState.NOT_RUN);
        }
        @Override
        public void cleanup() {
            // The state box is the only child here that holds a timer, so stopping it is all this
            // panel needs on cleanup.
            stateBox.cleanup();
        }
        private ResourceTextField sampleCountField;
        private ResourceTextField  windowCountField;
        private StateBox                   stateBox;
    }
    /**
     *   Show run status for ILA's core. Each {@link TriggerState} is rendered as a {@link StateCircle},
     *   followed by a label with the name of the current state.<br>
     */
    private class CoreStatusPanel extends FormPanel {
        /** Class constructor */
        public CoreStatusPanel () {
            super(false);
            // One circle per TriggerState, indexed by ordinal so update can walk values() in step
            // with this array.
            stateCircles = new StateCircle[TriggerState.values().length];
            int i = 0;
            addComponentRow(i++,0, new RecordableLabel("<html><b>Core status  </b></html>"),false);
            for (int j = 0;j<TriggerState.values().length;j++) { //IDLE first
                StateCircle st = new StateCircle(TriggerState.values()[j]);
                stateCircles[j]= st;
                addComponentRow(i++,0,st,false);
            }
            // coreStateLabel is an outer-class field; it is created here, starts at the IDLE name,
            // and update rewrites it.
            coreStateLabel  = new RecordableLabel(TriggerState.IDLE.m_name);
            addComponentRow(i,0,coreStateLabel, true);
        }

        /** Mark the circle of the current core state as run and the other circles as not run; on an unstable clock mark all as failed. */
        public void update() {
            final String s  = ilaData.getCoreStatus().toUpperCase();    
            // An unstable clock is not a TriggerState key, so it is handled first: every circle
            // turns FAILED and the label shows the status in lower case capitalized by
            // StringUtils2; the early return leaves the pre- and post-trigger circles at their
            // earlier visibility.
            if (s.equals("STOPPED/UNSTABLE CLOCK")) {
                coreStateLabel.setText(StringUtils2.capitalize(s.toLowerCase()));
                for (int i = 0;i< TriggerState.values().length;i++) {
                    stateCircles[i].setState(StateCircle.CircleState.FAILED);
                }
                return;
            }

            for (int i = 0;i< TriggerState.values().length;i++) {
                final TriggerState st = TriggerState.values()[i];
                // At most one constant matches because the keys differ; when none does, every
                // circle goes NOT_RUN and the label keeps its previous text.
                final boolean    b  = st.key.equals(s);

                if (b)
                    coreStateLabel.setText(st.m_name);

                final StateCircle.CircleState state = b ? StateCircle.CircleState.HAS_RUN : StateCircle.CircleState.NOT_RUN;
                stateCircles[i].setState(state);
                // The pre- and post-trigger circles are shown only when the data reports those
                // capture phases.
                if (st.equals(TriggerState.PRE_TRIGGER))
                    stateCircles[i].setVisible(ilaData.hasPreTrigger());
                if (st.equals(TriggerState.POST_TRIGGER))
                    stateCircles[i].setVisible(ilaData.hasPostTrigger());
            }
        }
        private  StateCircle[]           stateCircles;
    }

    /** Class constructor */
    public TriggerCaptureStatusPanel(final ProjectDesignWindow parentView, BoardSelection ilaData) {
        // ilaData must be set before the sections are built, because buildFlagsPanel reads the
        // initial flag states from it.
        this.parentView                                   = parentView;
        this.ilaData                                    = ilaData;
        FormPanel tablePanel                           = getTable();
        tablePanel.setOpaque(false);
        int i                                          = 0;
        
        corePanel                                      = new CoreStatusPanel();
        JPanel           count                       = new JPanel(new BorderLayout(5,5));
        count.add(corePanel,BorderLayout.CENTER);       
        tablePanel.addComponentRow(0,i++, count, true);
        
        // buildTriggerPanel also assigns flagsPanel, flagBoxes, stateField, countersPanel and
        // counterLabels, all of which refresh uses.
        triggerPanel                                   = buildTriggerPanel();
        tablePanel.addComponentRow(0,i++, triggerPanel, true);
        windowPanel                               = new WindowStatusPanel();
        tablePanel.addComponentRow(0,i, windowPanel, true);
        
        // Subscribing and the first refresh come last, because refresh touches every section built
        // above.
        EventBus.getInstance().addListener(EventType.HW_ILA_CHANGE,null,this);
        refresh();
    }



    private JPanel buildTriggerPanel() {
        // Rows: an empty title label, the flag circles, the trigger state field with its label,
        // and the counters.
        FormPanel tablePanel = new FormPanel(false);
        int i = 0;
        StrikeThroughLabel title = new StrikeThroughLabel("");
        tablePanel.addComponentRow(0,i++, title, true);
        
        JPanel count = new JPanel();
        count.setLayout(new HorizontalLayout(5));
        count.add(             new RecordableLabel("<html><b>Trigger State Machine</b> - Flags:  </html>"));
        flagsPanel = buildFlagsPanel();
        count.add(flagsPanel);
        tablePanel.addComponentRow(0,i++, count, true);
        
        JPanel triggerState = new JPanel();
        triggerState.setLayout(new HorizontalLayout(5));
        RecordableLabel state     = new RecordableLabel("Trigger state: ");
        final String s = "Trigger state";
        // Read-only; refresh fills it with the trigger state text and hides it with its label when
        // there is no trigger state machine.
        stateField = new ResourceTextField("", PaResourceKey.TriggerCaptureStatusPanel_TRIGGER_STATE);
        stateField.setEditable(false);
        state.setLabelFor(stateField);
        triggerState.add(state);
        triggerState.add(stateField);
        tablePanel.addComponentRow(0,i++, triggerState, true);
                
        countersPanel = new JPanel();
        countersPanel.setLayout(new HorizontalLayout(5));
        countersPanel.add(             new RecordableLabel("Counters: "));
        countersPanel.add(buildCountersPanel());
        tablePanel.addComponentRow(0,i, countersPanel, true);
        return tablePanel;
    }


    /** Refresh the state of all child components */
    private void refresh() {
        // Visibility is set first: without a trigger state machine the flags and the whole trigger
        // section are hidden, and the counters also need counters in the data; every child is
        // still updated while hidden.
        flagsPanel.setVisible(ilaData.hasTriggerStateMachine());
        countersPanel.setVisible(ilaData.hasTriggerStateMachine() && ilaData.hasCounters());
        triggerPanel.setVisible(ilaData.hasTriggerStateMachine());
        updateFlags();
        updateCounters();
        corePanel.update();
        windowPanel.update();
        stateField.setVisible(ilaData.hasTriggerStateMachine());
        stateField.getLabelComponent().setVisible(ilaData.hasTriggerStateMachine());
        stateField.setText(ilaData.getTriggerState());
    }

    /**
      *{@inheritDoc}
      */
    @Override
    public void handleTclEvent(TclEvent tclEvent) {
        // Only HW_ILA_CHANGE is handled; the event's first data pointer is compared with == to
        // this panel's data, so changes to other cores are ignored, and after cleanup the null
        // check turns a late event into a no-op.
        final EventType eventType = (EventType)tclEvent.getType();
        switch (eventType) {
            case HW_ILA_CHANGE:
                if (ilaData != null && tclEvent.getFirstDataPtr() == ilaData.getDataPtr())
                    refresh();
            break;
        }
    }

    /** Stop listening for events and clean up the child components. */
    public void cleanup() {
        // Unsubscribes first so no refresh runs against the data being dropped; the window panel
        // stops its progress timer before the content is reset.
        EventBus.getInstance().removeListener(this);
        windowPanel.cleanup();
        resetContent();
        ilaData = null;
    }
    

    /** Set the ILA data shown by this panel. */
    public void setIlaData(BoardSelection ilaData){
        // Only replaces the reference: nothing is redrawn, and refresh runs again only when an
        // HW_ILA_CHANGE event matches the new data's pointer.
        this.ilaData = ilaData;
    }  

    /** add flag status  **/
    private JPanel buildFlagsPanel() {
        JPanel contents = new JPanel();
        contents.setOpaque(false);
        contents.setLayout(new HorizontalLayout(5));
        
        // Four flags labelled "0" to "3"; each circle's index is the flag number passed to
        // isFlagSet.
        final int  l = 4;        
        flagBoxes = new StateCircle[l];
        for (int i = 0; i< l;i++) {
            StateCircle circle = new StateCircle(""+i,null);
            StateCircle.CircleState state = ilaData.isFlagSet(i) ? StateCircle.CircleState.HAS_RUN : StateCircle.CircleState.NOT_RUN;
            circle.setState(state);
            flagBoxes[i]=circle;
            contents.add(circle);
        }
        return contents;
    }    

    /** update the flag circles  **/    
    private void updateFlags() {
        // Skips the loop if the flag circles have not been built; a flag is HAS_RUN when set and
        // NOT_RUN when clear.
        if (flagBoxes != null) {
            for (int i = 0; i < flagBoxes.length; i++) {
                final StateCircle.CircleState state = ilaData.isFlagSet(i) ? StateCircle.CircleState.HAS_RUN : StateCircle.CircleState.NOT_RUN;
                flagBoxes[i].setState(state);
            }
        }
    }

    
    private JPanel buildCountersPanel() {
        final JPanel contents = new JPanel();
        contents.setOpaque(false);
        contents.setLayout(new HorizontalLayout(3));
        
        final int  l                                       = 4;
        // Four counter slots, matched to the data's counter values by position in updateCounters.
        counterLabels                                      = new JLabel[l];
        final FontMetrics  fm                           = getFontMetrics(getFont());
        // Each value box is as wide as five digits plus 8 pixels, measured with this panel's font.
        final int          w                            =  fm.stringWidth("88888")+8;
        for (int i = 0; i< l;i++) {
            contents.add(new RecordableLabel(i+":"));
            JPanel         p                            = new JPanel(new BorderLayout());
            // A 7-pixel right gap separates each value box from the next counter's index label.
            p.setBorder(BorderFactory.createEmptyBorder(0,0,0,7));
            JLabel   valueLabel                          = new JLabel();
            valueLabel.setBorder(BorderFactory.createLineBorder(ThemeColors.LINE_BORDER_COLOR));
            valueLabel.setBackground(ThemeColors.getInactiveColor());
            valueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            valueLabel.setPreferredSize(new Dimension(w,valueLabel.getHeight()));
            counterLabels[i]=valueLabel;
            p.add(valueLabel,BorderLayout.CENTER);
            contents.add(p);
        }
        return contents;
    }  
   
    /** update the counter labels  **/    
    private void updateCounters() {    
        // All labels are blanked first, so a slot with no value in the latest list shows nothing
        // rather than an old count.
        for (int i = 0; i < 4; i++)
            counterLabels[i].setText("");
        // A null or empty list leaves every counter blank; otherwise value i goes to label i as
        // its String.valueOf text.
        final ArrayList counters= ilaData.getCounterValues();
        if (counters != null && !counters.isEmpty()) {
            for (int i = 0; i<counters.size();i++)
                counterLabels[i].setText(String.valueOf(counters.get(i)));
        }    
    }
    

 
    private  CoreStatusPanel  corePanel;
    private  WindowStatusPanel  windowPanel;
    private  BoardSelection  ilaData;
    /**
     * Assigned once in the constructor; refresh toggles its visibility.
     */
    private   final JPanel triggerPanel;
    private   StateCircle[] flagBoxes;
    private   JPanel flagsPanel;
    private   JPanel countersPanel;
    private   ProjectDesignWindow parentView;
    private   JLabel[] counterLabels;
    private   ResourceTextField stateField;
    private   final Border highlightBorder= ComponentUtils.createColoredBorder(5,5,5,5,Color.RED);
    private   final Border spacingBorder= ComponentUtils.createEmptyInsetsBorder(0,0,15,0);
    private   RecordableLabel coreStateLabel;
}
