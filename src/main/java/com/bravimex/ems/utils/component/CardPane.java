/*
 * A framed component whose header holds a title label and a chooser, either a check box or a combo
 * box picked by titleType at construction. Its body is a scroll pane showing contentPnl, a
 * GridBagLayout panel. addCard places components there and appends their titles to cardModel,
 * which backs the combo box. Changes made through the chooser call the protected hook
 * titleChooserChange, which is empty here, so subclasses can react. paintComponent draws a rounded
 * rectangle that starts at half the header's height, so the frame line runs through the header.
 */
package com.bravimex.ems.utils.component;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * 透明面板，标题带有复选框或下拉列表作为选择器。
 */
public class CardPane extends JComponent {

    private static final long serialVersionUID = 1L;

    /**
     * 矩形框的宽度
     */
    private static final int BORDER_WIDTH = 5;
    
    /**
     * 面板带有复选框做标题
     */
    public static final int CHECKBOX_TITLE = 1;
    
    /**
     * 面板带有下拉列表做标题
     */
    public static final int COMBOBOX_TITLE = 2;

    /**
     * 管理和保存面板的模型
     */
    private DefaultComboBoxModel cardModel = new DefaultComboBoxModel();

    /**
     * 显示面板标题的标签
     */
    private JLabel titleLabel;

    /**
     * 改变面板所用的选择器
     */
    private JComponent titleChooser;

    /**
     * 显示标题标签和选择器的容器
     */
    private Box satelliteBox;

    /**
     * 显示内容面板
     */
    private JPanel contentView;
    /**
     * Default body panel inside the scroll pane; addCard puts cards here.
     */
    protected JPanel contentPnl;
    
    /**
     * 面板标签所用选择器的类型，默认是带有复选框做标题
     */
    private int titleType = CHECKBOX_TITLE;
    
    /**
     * Scroll pane inside contentView; its viewport shows contentPnl unless setContentView replaces
     * it.
     */
    private JScrollPane scrContent;

    public CardPane() {
        this(CHECKBOX_TITLE);
    }

    /**
     * 根据指定的类型创建一个透明的面板。
     */
    public CardPane(int titleType) {
        this.titleType = titleType;
        // Goes through setLayoutInternal because the public setLayout override throws.
        setLayoutInternal(new BorderLayout(0,2));
        initComponents();
        // installActions casts titleChooser, so it has to run after initComponents has created it.
        installActions();
    }

    @Override
    public void setEnabled(boolean v) {
        super.setEnabled(v);
        // Keeps the header chooser's enabled state in step with the pane.
        titleChooser.setEnabled(v);
    }

    private void initSatelliteBox() {
        // A chooser is created only for the two title constants, and the lines after this use it,
        // so titleType needs to be one of them.
        if (titleType == CHECKBOX_TITLE) titleChooser = new JCheckBox();
        else if (titleType == COMBOBOX_TITLE) titleChooser = new JComboBox(cardModel);
        // Caps the chooser at its preferred size so the horizontal box does not stretch it.
        titleChooser.setMaximumSize(titleChooser.getPreferredSize());

        satelliteBox = Box.createHorizontalBox();
        satelliteBox.removeAll();
        satelliteBox.setOpaque(false);
        // Header order: a 15-pixel gap, the label, the chooser, glue that pushes them left, then a
        // 10-pixel gap.
        satelliteBox.add(Box.createHorizontalStrut(15));
        satelliteBox.add(titleLabel);
        satelliteBox.add(titleChooser);
        satelliteBox.add(Box.createHorizontalGlue());
        satelliteBox.add(Box.createHorizontalStrut(10));
     }

    /**
     * 初始化组件。
     */
    private void initComponents() {
        titleLabel = new JLabel("No selection");
        // Opaque so that setTitleBackground has a visible effect.
        titleLabel.setOpaque(true);

        // The label has to exist before this call, which adds it to the header.
        initSatelliteBox();
        add(satelliteBox, BorderLayout.NORTH);

        contentView = new JPanel();
        contentView.setLayout(new BorderLayout());
        contentView.setOpaque(false);
        // A 10-pixel inset on the left, right and bottom keeps the content inside the drawn frame.
        contentView.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        add(contentView, BorderLayout.CENTER);
        
        scrContent = new JScrollPane();
        scrContent.setBorder(new EmptyBorder(0, 0, 0, 0));
        scrContent.setOpaque(false);
        scrContent.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        contentView.add(scrContent, BorderLayout.CENTER);
        
        contentPnl = new JPanel();
        contentPnl.setLayout(new GridBagLayout());        
        scrContent.setViewportView(contentPnl);
    }

    private void installActions() {
        if (titleType == CHECKBOX_TITLE) {
            ((JCheckBox)titleChooser).addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        titleChooserChange();
                    }
                });
        } else if (titleType == COMBOBOX_TITLE) {
            ((JComboBox)titleChooser).addItemListener(new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent e) {
                        // A combo box selection change fires DESELECTED and then SELECTED;
                        // reacting only to SELECTED calls the hook once per change.
                        if (e.getStateChange() == ItemEvent.SELECTED) {
                            titleChooserChange();
                        }
                    }
                });
        }
    }

    /**
     * Empty hook for subclasses, called when the check box is clicked or a new combo item is
     * selected.
     */
    protected void titleChooserChange() {

    }

    /**
     * 绘制透明面板的外框边。
     */
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Insets insets = getInsets();
        g.setColor(getForeground());
        // Example: with zero insets, a 200x100 pane and a 20-pixel header, the frame is drawn at
        // (5,10) with size 190x85 and corner arcs of 8.
        int titleHeight = satelliteBox.getHeight()/2;
        g.drawRoundRect(
                        insets.left + BORDER_WIDTH,
                        insets.top + titleHeight,
                        getWidth() - insets.left - insets.right - 2 * BORDER_WIDTH,
                        getHeight() - insets.top - insets.bottom - BORDER_WIDTH - titleHeight,
                        8, 8);
    }

    /**
     * 增加一个面板到透明面板中。
     */
    public void addCard(Component card, String title) {
        // Cards go into contentPnl, inside the scroll pane, and the title is added to cardModel.
        contentPnl.add(card);
        // cardModel backs the combo box chooser, so each title becomes a selectable item; with the
        // check box chooser the title is stored but not shown.
        cardModel.addElement(title);
    }

    @Override
    public void setLayout(LayoutManager mgr) {
        // Stops outside callers from replacing the BorderLayout that holds the header and the
        // body.
        throw new RuntimeException("Don't use CardPane object as a general container.");
    }

    protected void setLayoutInternal(LayoutManager mgr) {
        super.setLayout(mgr);
    }

    @Override
    public void setFont(Font aFont) {
        super.setFont(aFont);
        // The header label and chooser follow the pane's font.
        titleLabel.setFont(aFont);
        titleChooser.setFont(aFont);
    }

    public void setTitleForeground(Color fg) {
        titleLabel.setForeground(fg);
    }
    
    public Color getTitleForeground() {
    	return titleLabel.getForeground();
    }

    public void setTitleBackground(Color bg) {
        titleLabel.setBackground(bg);
    }
    
    public Color getTitleBackground() {
        return titleLabel.getBackground();
    }
    
    public void setTitle(String title) {
        titleLabel.setText(title);
    }
    
    /**
     * @return CheckBox标题选择器。
     */
    public JCheckBox getCheckBoxTitleChooser() {
        if (titleType == CHECKBOX_TITLE)
            return (JCheckBox)titleChooser;
        // Returns null when the pane was built with the other title type.
        return null;
    }
    
    /**
     * @return ComboBox标题选择器。
     */
    public JComboBox getComboBoxTitleChooser() {
        if (titleType == COMBOBOX_TITLE)
            return (JComboBox)titleChooser;
        return null;
    }

    /**
     * @return the contentPnl
     */
    public JPanel getContentPnl() {
        return contentPnl;
    }

    /**
     * @param cv the content view to set
     */
    public void setContentView(Component cv) {
        // Replaces contentPnl in the viewport; cards added afterwards with addCard still go to
        // contentPnl and are not shown.
        scrContent.setViewportView(cv);
    }
    
    public int getTitleType() {
        return titleType;
    }
    
    /**
     * @param visible boolean
     */
    public void showContentView(boolean visible) {
        // Hides only the body; the header and the drawn frame stay.
        contentView.setVisible(visible);
    }

}
