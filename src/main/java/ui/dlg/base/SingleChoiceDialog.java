/*
 * Shows each item as a radio button labelled with its toString text and records the chosen item
 * when the dialog is submitted. The last item starts selected and the ButtonGroup keeps one button
 * selected, so a submit with at least one item always yields an item. getSelectedItem stays null
 * until submit runs, for example after a cancel.
 */
package ui.dlg.base;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import ui.AppWindow;
import ui.frmwork.resource.Resource2;
import ui.utils.AppEnvironment;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.radio.ResourceRadioButton;

/**
 * A simple dialog for requesting single choice from restricted size of items.
 *
 */
public class SingleChoiceDialog extends BaseDialog {

    private ArrayList items;
    private Object selectedItem;
    private ResourceRadioButton[] radioButtons;

    /**
     * Creates a dialog with a title and array of choices.
     *
     * @param frame Application frame
     * @param titleLabel Title
     * @param boxLabel Label of radio box form items
     * @param items Items array
     */
    public SingleChoiceDialog(AppWindow frame, String titleLabel, String boxLabel, ArrayList items, Resource2 buttonLabel) {

        // The window title is the product name; titleLabel appears as the first form row instead.
        super(frame, AppEnvironment.getProductName());

        this.items = items;
        this.selectedItem = null;

        FormPanel form = new FormPanel();
        int col = 0;
        int row = 0;
        RecordableLabel label = new RecordableLabel(titleLabel);
        form.addComponentRow(col, row, label, true);
        row++;
        
        // radio group
        TextPanel radioPanel = new TextPanel();
        radioPanel.setBorder(new TitledBorder2(boxLabel));
        // One column with 2-pixel gaps and one row per item.
        radioPanel.setLayout(new GridLayout(0, 1, 2, 2));
        // 创建按钮
        ButtonGroup radioGroup = new ButtonGroup();
        int itemCount = items.size();
        radioButtons = new ResourceRadioButton[itemCount];
        for (int i = 0; i < itemCount; i++) {
            Object item = items.get(i);
            String buttonStr = item.toString();
            ResourceRadioButton button = new ResourceRadioButton(buttonStr, (Resource2) null);
            radioButtons[i] = button;
            // 添加按钮到指定容器
            radioGroup.add(button);
            radioPanel.add(button);
            // With three items the third button starts selected.
            if (i == itemCount - 1) {
                button.setSelected(true);   // 默认选中最后一项
            }
        }
        form.addComponentRow(col, row, radioPanel, true);
        row++;

        JPanel buttonPanel = buildButtonPanel();
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(form, BorderLayout.WEST);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        this.setContentPane(mainPanel);

    }

    @Override
    public void submit() {
        // Scans the buttons in item order and stores the item whose button is selected before
        // handing on to BaseDialog's submit.
        for (int i = 0, count = this.items.size(); i < count; i++) {
            if (this.radioButtons[i].isSelected()) {
                this.selectedItem = this.items.get(i);
                break;
            }
        }
        super.submit();	
    }

    /**
     * @return the selectedItem
     */
    public Object getSelectedItem() {
        return this.selectedItem;
    }

}
