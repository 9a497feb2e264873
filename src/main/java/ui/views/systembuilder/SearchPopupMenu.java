/*
 * Copies the canvas's blocks once when built, so blocks added to the design later do not appear
 * until a new popup is made. Every edit of the search field rebuilds the match list from that copy
 * and highlights its first entry. The arrow keys move the highlight while focus stays in the
 * field. Enter or a click hands the block to the design view's selection model, tagged with the
 * canvas, and then hides the popup.
 */
package ui.views.systembuilder;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.jidesoft.popup.JidePopup;

import ui.data.SelectableObject;
import ui.data.addr.AnchorNode;
import ui.data.addr.BlockContainer;

/**
 * Popup with a search field over the blocks of a block design canvas: typing filters the blocks
 * by name (case-insensitive substring), and Enter or a click selects the chosen block in the
 * design and closes the popup.
 */
public class SearchPopupMenu extends JidePopup
{
    private final BlockDesignView designView;
    private final SystemBuilderView view;
    private final JTextField searchField = new JTextField(20);
    private final DefaultListModel<AnchorNode> matches = new DefaultListModel<AnchorNode>();
    private final JList<AnchorNode> matchList = new JList<AnchorNode>(matches);
    /**
     * Snapshot of the container's blocks taken in the constructor; updateMatches filters this
     * list, never the container.
     */
    private final List<AnchorNode> blocks = new ArrayList<AnchorNode>();

    public SearchPopupMenu(BlockDesignView designView, SystemBuilderView view)
    {
        this.designView = designView;
        this.view = view;
        // A null canvas, container or block list leaves the snapshot empty, so the popup opens
        // with no matches.
        BlockContainer container = view != null ? view.getBlockContainer() : null;
        if (container != null && container.getBlocks() != null)
        {
            blocks.addAll(container.getBlocks());
        }
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(searchField, BorderLayout.NORTH);
        matchList.setVisibleRowCount(10);
        getContentPane().add(new JScrollPane(matchList), BorderLayout.CENTER);
        setDefaultFocusComponent(searchField);

        searchField.getDocument().addDocumentListener(new DocumentListener()
        {
            @Override
            public void insertUpdate(DocumentEvent e)
            {
                updateMatches();
            }

            @Override
            public void removeUpdate(DocumentEvent e)
            {
                updateMatches();
            }

            @Override
            public void changedUpdate(DocumentEvent e)
            {
                updateMatches();
            }
        });
        searchField.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent e)
            {
                if (e.getKeyCode() == KeyEvent.VK_ENTER)
                {
                    // Enter takes the highlighted match, or the first one.
                    AnchorNode chosen = matchList.getSelectedValue();
                    // With no highlight and no matches the choice is null, which selectBlock
                    // ignores, so the popup stays open.
                    selectBlock(chosen != null ? chosen : (matches.isEmpty() ? null : matches.get(0)));
                }
                else if (e.getKeyCode() == KeyEvent.VK_DOWN && !matches.isEmpty())
                {
                    // Clamped to the last row: with 3 matches, Down on index 2 stays at 2, and
                    // from no highlight (-1) it moves to 0.
                    matchList.setSelectedIndex(Math.min(matchList.getSelectedIndex() + 1, matches.size() - 1));
                }
                else if (e.getKeyCode() == KeyEvent.VK_UP && !matches.isEmpty())
                {
                    // Clamped to the first row, so Up on index 0 stays at 0.
                    matchList.setSelectedIndex(Math.max(matchList.getSelectedIndex() - 1, 0));
                }
            }
        });
        matchList.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                // The list has already taken the clicked row as its selection; a null value is
                // ignored by selectBlock.
                selectBlock(matchList.getSelectedValue());
            }
        });
        // The empty text is contained in every name, so the popup opens listing all named blocks
        // with the first one highlighted.
        updateMatches();
    }

    private void updateMatches()
    {
        // Trimmed and lower-cased so that matching ignores case and outer spaces: "  Axi " becomes
        // "axi" and matches both "axi_dma_0" and "M_AXI_GP0".
        String text = searchField.getText().trim().toLowerCase();
        matches.clear();
        for (AnchorNode block : blocks)
        {
            String name = block.getName();
            // Blocks without a name are never listed, even when the field is empty.
            if (name != null && name.toLowerCase().contains(text))
            {
                matches.addElement(block);
            }
        }
        if (!matches.isEmpty())
        {
            // Highlighting the first match lets Enter pick it without using the arrows.
            matchList.setSelectedIndex(0);
        }
    }

    private void selectBlock(SelectableObject block)
    {
        if (block == null)
        {
            return;
        }
        // The canvas is passed along with the block as the view the selection comes from.
        designView.getSelectionModel().selectObject(block, view);
        hidePopup();
    }
}
