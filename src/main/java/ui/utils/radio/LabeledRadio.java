/*
 * Pairs a radio button with a separate multi-line label, optionally preceded by an icon, inside
 * one panel laid out with a BorderLayout. Every constructor funnels into the eight-argument init,
 * which builds the button and label, joins the optional ButtonGroup and installs listeners before
 * setting installed, so the overridden setBackground, setFocusable and setEnabled forward to the
 * children only once both exist. Clicking the label toggles the button, and focus on either child
 * sets the shared focused flag that paintComponent reads to draw a gray rectangle around the
 * label. Selection, enabled state and listener registration go through the button, while the label
 * draws its own mnemonic underline.
 */
package ui.utils.radio;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeListener;

import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.frmwork.str.STRComponent;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.MultilineBindingLabel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.treemap.StrokeFactory;
import ui.utils.text.TextFormatter;
import ui.e.icon.Icons;

public class LabeledRadio extends TextPanel implements ResourceHolder, STRComponent {
    
    public LabeledRadio( String text, Resource2 res, ButtonGroup bg, boolean selected ) {
        init( text, null, res, bg, selected );
    }
    
    public LabeledRadio( String text, Icons icon, Resource2 res, ButtonGroup bg, boolean selected ) {
        init( text, icon.getIcon(), res, bg, selected );
    }

    public LabeledRadio( String text, Icon icon, Resource2 res, ButtonGroup bg, boolean selected ) {
        init( text, icon, res, bg, selected );
    }
    
    public LabeledRadio( String text, Resource2 res, ButtonGroup bg, boolean selected, int xgap, int ygap, boolean bordered) {
        init( text, null, res, bg, selected, xgap, ygap, bordered );
    }
    
    /**
     * Label that underlines the first occurrence of the stored mnemonic character in its text.
     */
    private class MnemonicLabel extends MultilineBindingLabel {
        public MnemonicLabel( String text ) {
            super(text);
        }
        
        private Line2D.Double underline;
        
        @Override
        protected void paintComponent( Graphics g ) {
            super.paintComponent( g );
            // The underline is recomputed on every paint, so it follows later mnemonic, text or
            // font changes.
            {
                Graphics2D g2 = (Graphics2D) g;
                underline = computeUnderline( g2 );
            }
            if ( underline != null )
                ((Graphics2D) g).draw( underline );
        }

        /**
         * Returns null when no mnemonic is set or its character does not occur in the text; the
         * match is case-sensitive. The character's width w0 is the width of the text up to and
         * including it minus the width up to just before it. For example, prefix widths 30 and 22
         * give w0 = 8, so the line runs from x = 24.5 to x = 32.5.
         */
        private Line2D.Double computeUnderline( Graphics2D g2 ) {
            if ( mnemonic != null && getText().indexOf( mnemonic.charValue() ) != -1 ) {
                FontMetrics fm = getFontMetrics( getFont() );
                int i = getText().indexOf( mnemonic.charValue() );
                
                Rectangle2D bounds1 = fm.getStringBounds(getText(), 0, i+1, g2 );
                Rectangle2D bounds2 = fm.getStringBounds(getText(), 0, i  , g2 );
                double w0 = bounds1.getWidth() - bounds2.getWidth();
                
                // The index variable is reused here to hold the baseline y, and the underline sits
                // one pixel below it.
                i = StringUtils2.getBaseline( fm );
                
                Line2D.Double line = new Line2D.Double();
                // The start x, bounds1 width minus w0, equals the width of the text before the
                // character; both ends are shifted 2.5 pixels right.
                line.setLine( bounds1.getWidth() - w0 + 2.5, i + 1, bounds1.getWidth() + 2.5, i + 1 );
                
                return line;
            }
            
            return null;
        }
    }
    
    /**
     * Defaults to 5-pixel horizontal and vertical gaps and no extra label border.
     */
    private void init( String text, Icon icon, Resource2 res, ButtonGroup bg, boolean selected ) {
        init( text, icon, res, bg, selected, 5, 5, false );
    }

    private void init( String text, Icon icon, Resource2 res, ButtonGroup bg, boolean selected, int xgap, int ygap, boolean bordered ) {
        radioButton = new ResourceRadioButton( selected, res ) {
            @Override
            public void setToolTipText( String tip ) {
                // do nothing
                // the setToolTipText() of the enclosing LabeledRadio sets the tool tip
            }
        };
        
        // The button fills the panel height in its BorderLayout slot, so top alignment keeps its
        // circle beside the first line of a multi-line label.
        radioButton.setVerticalAlignment( SwingConstants.TOP );
        label = new MnemonicLabel( text );

        // The extra 2-pixel top inset moves the label text down relative to the button.
        if ( bordered )
            label.setBorder( ComponentUtils.createEmptyInsetsBorder(2, 0, 0, 0) );
        
        // setResource runs before the children are added; it may also give this panel a component
        // name taken from the resource.
        setResource( res );        
        setLayout( new BorderLayout( xgap, ygap ) );
        // BEFORE_LINE_BEGINS is the line-start side, which is the left in left-to-right
        // orientation.
        add( radioButton, BorderLayout.BEFORE_LINE_BEGINS );
        if ( icon == null ) {
            add( label, BorderLayout.CENTER );
        }
        else {
            // With an icon, a nested panel puts the icon on the west and the text label in its
            // center, so the icon sits between the button and the text.
            iconPanel = new TextPanel( new BorderLayout(0, 0) );
            iconPanel.add( new RecordableLabel( icon ), BorderLayout.WEST );
            iconPanel.add( label, BorderLayout.CENTER );
            
            add( iconPanel, BorderLayout.CENTER );
        }
        
        if ( bg != null )
            bg.add( radioButton );
        
        _installListeners();
        
        installed = true;
    }

    
    /**
     * Registers the mouse and focus listeners and attaches this panel to STRLog.
     */
    void _installListeners() {
        installMouseListeners();
        
        STRLog.attachListener( this );
    }

    private void installMouseListeners() {
        // The label click does nothing while isEnabled reports false. Inside a ButtonGroup, a
        // click on the already selected button cannot clear it, because the group ignores
        // deselection; ungrouped, the click toggles the button off.
        label.addMouseListener( new MouseAdapter() {
            @Override
            public void mouseClicked( MouseEvent e ) {
                if ( LabeledRadio.this.isEnabled() ) {
                    radioButton.setSelected( !radioButton.isSelected() );
                    radioButton.requestFocus();
                }
            }
        } );
        
        // The label and the button both write the one focused flag. When focus moves between them,
        // focusLost fires before focusGained, so the flag ends true.
        label.addFocusListener( new FocusListener() {
            
            @Override
            public void focusGained( FocusEvent e ) {
                focused = true;
                LabeledRadio.this.repaint();
            }
            
            @Override
            public void focusLost( FocusEvent e ) {
                focused = false;
                LabeledRadio.this.repaint();
            }
        } );
        
        radioButton.addFocusListener( new FocusListener() {
            
            @Override
            public void focusGained( FocusEvent e ) {
                focused = true;
                LabeledRadio.this.repaint();
            }
            
            @Override
            public void focusLost( FocusEvent e ) {
                focused = false;
                LabeledRadio.this.repaint();
            }
        } );
        
        // Any button action, including a label-triggered requestFocus path or a mnemonic, marks
        // the panel focused even without a focus event; only a later focusLost clears the flag.
        radioButton.addActionListener( new ActionListener() {
            
            @Override
            public void actionPerformed( ActionEvent e ) {
                LabeledRadio.this.focused = true;
                LabeledRadio.this.repaint();
            }
        });
    }

    public String getText() {
        return label.getText();
    }

    /**
     * Before init finishes, only the panel itself is recolored.
     */
    public void setBackground( Color bg ) {
        super.setBackground( bg );
        
        if ( installed ) {
            radioButton.setBackground( bg );
            label.setBackground( bg );
        }
    }

    public void setFocusable( boolean b ) {
        super.setFocusable( b );
        if ( installed ) {
            radioButton.setFocusable( b );
            label.setFocusable( b );
        }
    }

    public void setSelected( boolean selected ) {
        radioButton.setSelected( selected );
    }    
    
    public boolean isRadioSelected() {
        return radioButton.isSelected();
    }

    public void setEnabled( boolean enabled ) {
        super.setEnabled( enabled );

        if ( installed ) {
            radioButton.setEnabled( enabled );
            label.setEnabled( enabled );
        }
    }

    /**
     * Reports true while radioButton is still null. Afterwards the panel's own enabled flag is
     * ignored and the button's state is returned.
     */
    public boolean isEnabled() {
        if ( radioButton == null ) 
            return true;
        else
            return radioButton.isEnabled();
    }
    
    /**
     * The character is given to the button for keyboard activation and boxed into mnemonic for the
     * label's underline; repainting the label redraws the underline at once.
     */
    public void setMnemonic( char ch ) {
        radioButton.setMnemonic( ch );
        mnemonic = ch;
        label.repaint();
    }

    public JRadioButton getRadioButton() {
        return radioButton;
    }
    
    public MultilineBindingLabel getLabel() {
        return label;
    }

    public TextPanel getIconPanel() {
        return iconPanel;
    }
    
    /**
     * A tip that, after normalization and conversion to plain text, matches the label text
     * ignoring case is dropped. For example, text "Save all" with tip "save ALL" gives a null tip,
     * or the resource key in debug mode when a resource is set. The result is applied to the
     * panel, the button and the label.
     */
    public void setToolTipText(String tip) {
        String plainText = TextFormatter.toPlainText( StringUtils2.normalizeText( getText(), " " ) );
        if ( plainText != null && tip != null && plainText
                .equalsIgnoreCase( TextFormatter.toPlainText( StringUtils2.normalizeText( tip, " " ) ) ) 
        ) {
            if ( AppEnvironment.isDebugMode() ) {
                if ( m_resource != null )
                    tip = m_resource.getKey();
                else 
                    tip = null;
            }
            else
                tip = null;
        }
        
        tip = ToolTipUtils.wrapHtml( tip );
        super.setToolTipText( tip );
        radioButton.setToolTipText( tip );
        label.setToolTipText( tip );
    }

    /**
     * The panel is named from the resource only when it has no name with text yet, so an
     * explicitly set name wins.
     */
    public void setResource( Resource2 r ) {
        m_resource = r;
        
        if ( r != null && !StringUtils2.hasText( getName() ) ) {
            setName( r.getComponentName() );
        }
    }

    public Resource2 getResource() {
        return m_resource;
    }
    
    /** The same as {@link #addChangeListener(ChangeListener)}. */
    public void addRadioListener( ChangeListener listener ) {
        addChangeListener( listener );
    }

    public void addChangeListener( ChangeListener listener ) {
        radioButton.addChangeListener( listener );
    }
    
    public void addActionListener( ActionListener listener ) {
        radioButton.addActionListener( listener );
    }
    
    public void addItemListener( ItemListener listener ) {
        radioButton.addItemListener( listener );
    }
    
    
    @Override
    protected void paintComponent( Graphics g ) {
        Graphics2D g2 = (Graphics2D) g;
        super.paintComponent( g );
        
        if ( focused ) {  // this works as followed: 1) populate swing LAF 2) apply custom focus stroke, 3) revert to LAF stroke
            Stroke stroke = g2.getStroke();
            g2.setStroke( focusStroke );
            
            Rectangle r = label.getBounds();
            Dimension d = label.getPreferredSize();
            
            g.setColor( Color.GRAY );
            // The rectangle starts 2 pixels left of the label and uses its preferred size rather
            // than its bounds size; a label at (25, 0) with preferred size 60x16 gives a rectangle
            // at (23, 0), 60 wide and 15 high.
            g.drawRect( r.x - 2, r.y, d.width, d.height-1 );
            
            g2.setStroke( stroke );
        }
    }

    @Override
    public String getRobotCommand() {
        return RobotScriptWriter.selectRadioButton2( (JRadioButton) radioButton, getText() );
    }
    
    @Override
    public void initSTRComponentListener( Runnable listener ) {
        label.addMouseListener( new MouseAdapter() {
            @Override
            public void mouseClicked( MouseEvent e ) {
                // execute
                listener.run();
            }
        });
    }
    

    private ResourceRadioButton radioButton;
    private MnemonicLabel label;
    /**
     * Stays null until setMnemonic is called, which disables the underline.
     */
    private Character mnemonic;
    private Resource2 m_resource;
    private boolean installed = false;
    /**
     * Written by the focus and action listeners and read by paintComponent.
     */
    private boolean focused;
    
    /**
     * One stroke shared by every instance.
     */
    private final static BasicStroke focusStroke = StrokeFactory.createFocusStroke();
    /**
     * Remains null when the radio was built without an icon.
     */
    private TextPanel iconPanel;
    
    
}
