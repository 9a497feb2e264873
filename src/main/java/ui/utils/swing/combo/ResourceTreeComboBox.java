/*
 * Wraps a JIDE TreeComboBox so it holds a Resource2 that also supplies its name and the name of
 * its popup tree, with an optional end icon and minimum height. setupTree keeps the tree and
 * attaches STRLog. initSTRComponentListener then hooks mouse and key listeners on that tree. These
 * listeners store the triggering event only while the recorder runnable runs, so getRobotCommand
 * can build its command from the tree and that event.
 */
package ui.utils.swing.combo;

import com.jidesoft.combobox.TreeComboBox;

import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.frmwork.str.STRComponent;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HComponentIconDecor;
import ui.e.icon.Icons;

public class ResourceTreeComboBox extends TreeComboBox implements ResourceHolder, STRComponent {

    protected boolean headerEnabled = false;
    protected HComponentIconDecor endComponent;
    /**
     * Unscaled minimum height. getPreferredSize scales it and applies it only while headerEnabled
     * is true.
     */
    private int minHeight = 26;

    private Resource2 m_resource;
    private Runnable m_strRunnable;
    private JTree tree;
    /**
     * These events are set only for the length of an STRLog.runAfterCommit call, so
     * getRobotCommand sees at most one of them, and neither outside those calls.
     */
    private MouseEvent lastMouseEvent;
    private KeyEvent lastKeyEvent;

    public ResourceTreeComboBox(Resource2 res) {
        this(res, false);
    }

    /**
     * headerEnabled becomes true only through installEndComponent, so passing false leaves the
     * field at its initial false.
     */
    public ResourceTreeComboBox(Resource2 res, boolean headerEnabled) {
        setResource(res);
        if (headerEnabled) {
            installEndComponent();
        }
    }

    public ResourceTreeComboBox(TreeModel model, Resource2 res) {
        this(model, res, false);
    }

    public ResourceTreeComboBox(TreeModel model, Resource2 res, boolean headerEnabled) {
        super(model);
        setResource(res);
        if (headerEnabled) {
            installEndComponent();
        }
    }

    /**
     * Attaches the decoration, puts the icon at the line end and turns on headerEnabled, which
     * activates the minimum-height rule.
     */
    protected void installEndComponent() {
        endComponent = HComponentIconDecor.attach(this);
        endComponent.setIcon(Icons.NULL_WIZARD.getIcon(), HComponentIconDecor.IconSide.LINE_END, 0);
        headerEnabled = true;
    }

    protected void setMinHeight(int height) {
        minHeight = height;
    }

    private void _installListeners() {
        STRLog.attachListener(this);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // Example: with minHeight 26 and a scale at which ComponentUtils.scaleFloat yields 32, a
        // 24-pixel preferred height becomes 32; a taller height is kept.
        if (headerEnabled)
            d.height = Math.max(ComponentUtils.scaleFloat(minHeight), d.height);
        return d;
    }

    @Override
    public void setResource(Resource2 resource) {
        m_resource = resource;
        // A resource name is applied only when the component has no name yet, so an explicit name
        // wins.
        if (resource!=null && !StringUtils2.isNotEmpty(getName()))
            setName(resource.getName());
    }

    @Override
    public Resource2 getResource() {
        return m_resource;
    }

    @Override
    public void initSTRComponentListener(Runnable runnable) {
        // If the tree has not been set up yet, only the runnable is stored and no listeners are
        // attached.
        m_strRunnable = runnable;
        if (tree==null)
            return;

        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Presses outside any tree row are ignored.
                TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                if (path==null)
                    return;
                // Clearing the key event first makes getRobotCommand describe this mouse press.
                lastKeyEvent = null;
                lastMouseEvent = e;
                STRLog.runAfterCommit(runnable, false);
                lastMouseEvent = null;
            }
        });

        tree.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                // Only Enter, Escape and vertical arrow keys are handled. Pending field input is
                // committed before anything is logged.
                if (ComponentUtils.isEnterKeyCode(e) || ComponentUtils.isEscapeKey(e) || ComponentUtils.isVerticalArrowKey(e)) {
                    lastMouseEvent = null;
                    lastKeyEvent = null;
                    String command = null;
                    STRLog.commitFocusedField();
                    if (ComponentUtils.isEnterKeyCode(e)) {
                        command = RobotScriptWriter.applyEnterChecked(tree, true);
                    } else if (ComponentUtils.isEscapeKey(e)) {
                        command = RobotScriptWriter.applyEscapeChecked(tree, true);
                    } else {
                        // Arrow keys are handled later on the event dispatch thread, after the
                        // current key event, including the tree's own reaction to it, has been
                        // processed.
                        SwingUtilities.invokeLater(() -> {
                            lastMouseEvent = null;
                            lastKeyEvent = e;
                            STRLog.runAfterCommit(runnable, false);
                            lastKeyEvent = null;
                        });
                    }
                    // Enter and Escape log their statement right away, whenever RobotScriptWriter
                    // returns a non-empty command.
                    if (StringUtils2.isNotEmpty(command))
                        STRLog.logBuilder(RobotScriptWriter.buildStatementLine(command, null));
                }
            }
        });
    }

    @Override
    public String getRobotCommand() {
        // Depends on the event fields set by the listeners; tree stays null until setupTree has
        // run.
        return RobotScriptWriter.selectTree2(tree, lastMouseEvent, lastKeyEvent);
    }

    /**
     * TreeComboBox calls this with the tree it creates. The override keeps a reference and names
     * an unnamed tree, preferring the resource name over the component name. It then attaches
     * STRLog.
     */
    @Override
    protected void setupTree(JTree tree) {
        super.setupTree(tree);
        this.tree = tree;
        if (!StringUtils2.isNotEmpty(this.tree.getName()))
            if (m_resource!=null)
                this.tree.setName(m_resource.getName());
            else if (StringUtils2.isNotEmpty(getName()))
                this.tree.setName(getName());
        _installListeners();
    }

}
