/*
 * Shows a framed group of numbered check boxes, eight per row, under a header row that holds a
 * title label and a master check box. It converts the box selection to and from a char bitmap in
 * which each char carries eight boxes. Each constructor runs one of two nearly identical setup
 * routines and then builds the boxes; the list-based constructor disables the master box and
 * enables only the listed numbers. The master box pushes its state into every box, and each box's
 * change event recomputes the master state; the shared selecting flag keeps these two paths from
 * feeding back into each other.
 */
package com.bravimex.ems.plugin.gepon.client.ui.classis;

import com.bravimex.ems.utils.arithmetic.IntegerUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Registers itself as the change listener of every box it builds, so stateChanged hears each box
 * toggle.
 */
public class DeviceIdPanel extends JComponent implements ChangeListener
{
    private static final long serialVersionUID = 1L;
    /**
     * Gap in pixels between the component edge and the drawn frame on the left, right and bottom;
     * paintComponent subtracts it twice from the width.
     */
    private static final int BORDER_WIDTH = 5;
    /**
     * Records each card title passed to addCard, in the order the cards are added.
     */
    private DefaultComboBoxModel cardModel = new DefaultComboBoxModel();
    private JLabel titleLabel;
    private JCheckBox titleChooser;
    private Box satelliteBox;
    private JPanel contentView;
    private JPanel contentPnl;
    /**
     * Boxes in number order: index i holds the box labelled i+1, and the bitmap methods map index
     * i to char i/8, bit i%8.
     */
    private List<JCheckBox> chks = new ArrayList<JCheckBox>();
    /**
     * True only while the master box is copying its state to the boxes; stateChanged returns early
     * during that time.
     */
    private boolean selecting = false;

    public DeviceIdPanel()
    {
        // Defaults to four boxes.
        this(4);
    }

    public DeviceIdPanel(int cnt)
    {
        // Goes through setLayoutInternal because the public setLayout is overridden to throw.
        setLayoutInternal(new BorderLayout(0, 2));
        initComponents();
        installActions();
        buildCheckBox(cnt);
    }
    
    /**
     * Builds boxes numbered 1..cnt of which only the numbers in list are usable; installActions is
     * not called here, and initComponents2 leaves the master box disabled.
     */
    public DeviceIdPanel(int cnt, List<Integer> list)
    {
        setLayoutInternal(new BorderLayout(0, 2));
        initComponents2();
        buildCheckBox(cnt, list);
    }

    /**
     * Puts the title row at NORTH and a card-layout panel at CENTER; that panel's first card is a
     * borderless scroll pane wrapping contentPnl, the grid that buildCheckBox fills.
     */
    private void initComponents()
    {
        titleChooser = new JCheckBox();
        titleLabel = new JLabel("No selection");
        titleLabel.setOpaque(true);
        titleChooser.setMaximumSize(titleChooser.getPreferredSize());
        satelliteBox = Box.createHorizontalBox();
        satelliteBox.setOpaque(false);
        satelliteBox.add(Box.createHorizontalStrut(15)); // left margin
        satelliteBox.add(titleLabel);
        satelliteBox.add(titleChooser);
        satelliteBox.add(Box.createHorizontalGlue());
        satelliteBox.add(Box.createHorizontalStrut(10));
        add(satelliteBox, BorderLayout.NORTH);

        contentView = new JPanel();
        contentView.setLayout(new CardLayout());
        contentView.setOpaque(false);
        contentView.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        this.add(contentView, BorderLayout.CENTER);
        JScrollPane scrContent = new JScrollPane();
        scrContent.setBorder(new EmptyBorder(0, 0, 0, 0));
        scrContent.setOpaque(false);
        scrContent.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        contentView.add(scrContent, BorderLayout.CENTER);

        contentPnl = new JPanel();
        contentPnl.setLayout(new GridBagLayout());
        scrContent.setViewportView(contentPnl);
    }
    
    /**
     * Same layout as initComponents, except that the master check box starts disabled.
     */
    private void initComponents2()
    {
        titleChooser = new JCheckBox();
        titleChooser.setEnabled(false);
        titleLabel = new JLabel("No selection");
        titleLabel.setOpaque(true);
        titleChooser.setMaximumSize(titleChooser.getPreferredSize());
        satelliteBox = Box.createHorizontalBox();
        satelliteBox.setOpaque(false);
        satelliteBox.add(Box.createHorizontalStrut(15)); // left margin
        satelliteBox.add(titleLabel);
        satelliteBox.add(titleChooser);
        satelliteBox.add(Box.createHorizontalGlue());
        satelliteBox.add(Box.createHorizontalStrut(10));
        add(satelliteBox, BorderLayout.NORTH);

        contentView = new JPanel();
        contentView.setLayout(new CardLayout());
        contentView.setOpaque(false);
        contentView.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        this.add(contentView, BorderLayout.CENTER);
        JScrollPane scrContent = new JScrollPane();
        scrContent.setBorder(new EmptyBorder(0, 0, 0, 0));
        scrContent.setOpaque(false);
        scrContent.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        contentView.add(scrContent, BorderLayout.CENTER);

        contentPnl = new JPanel();
        contentPnl.setLayout(new GridBagLayout());
        scrContent.setViewportView(contentPnl);
    }

    /**
     * 设置deviceId的数量
     * 
     * @param cnt
     */
    public void setDevicIdCount(int cnt)
    {
        // Rebuilds only when the count changes, so a call with the current count keeps the
        // existing selections.
        if (cnt != chks.size())
        {
            buildCheckBox(cnt);
        }
    }

    protected void buildCheckBox(int cnt)
    {
        // Detaches this listener from the old boxes before discarding them, so they no longer call
        // back into stateChanged.
        for (JCheckBox cbk : chks)
        {
            cbk.removeChangeListener(this);
        }
        contentPnl.removeAll();
        chks.clear();

        for (int i = 0; i < cnt; i++)
        {
            GridBagConstraints c = new GridBagConstraints();
            // Eight columns per row: with cnt 20, box 20 (i = 19) lands at row 2, column 3.
            c.gridy = i / 8;
            c.gridx = i % 8;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.weightx = 1;

            JCheckBox cbk = new JCheckBox();
            cbk.addChangeListener(this);
            cbk.setText(String.valueOf(i + 1));
            contentPnl.add(cbk, c);
            chks.add(cbk);
        }
    }
    
    /**
     * Same grid as buildCheckBox(int), but every box starts disabled and is enabled and selected
     * only if its 1-based number occurs in list. For example, with list [2, 5] and cnt 8, boxes 2
     * and 5 are the only usable ones.
     */
    protected void buildCheckBox(int cnt, List<Integer> list)
    {
        for (JCheckBox cbk : chks)
        {
            cbk.removeChangeListener(this);
        }
        contentPnl.removeAll();
        chks.clear();

        int j=0;
        for (int i = 0; i < cnt; i++)
        {
            GridBagConstraints c = new GridBagConstraints();
            c.gridy = i / 8;
            c.gridx = i % 8;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.weightx = 1;

            JCheckBox cbk = new JCheckBox();
            cbk.addChangeListener(this);
            cbk.setText(String.valueOf(i+1));
            cbk.setEnabled(false);
            // The name keeps the bare number, so setDeviceIdMapColor can rebuild the text from it
            // when it appends a suffix.
            cbk.setName(String.valueOf(i+1));
            // Scans the whole list for each box, so a duplicate entry just repeats the same
            // enabling.
            for(j = 0; j<list.size(); j++)
            {
            	if((i+1) ==list.get(j))
            	{
            		cbk.setEnabled(true);
                    cbk.setSelected(true);
            	}
            }
            contentPnl.add(cbk, c);
            chks.add(cbk);
        }
    }

    /**
     * Returns the live list, so callers see and can alter the boxes this panel works on.
     */
    public List<JCheckBox> getChks()
    {
        return chks;
    }

    public void setChks(List<JCheckBox> chks)
    {
        // Replaces the list that every other method iterates; the next build detaches the listener
        // from the boxes in this new list.
        this.chks = chks;
    }

    /**
     * set action
     */
    private void installActions()
    {
        // Copies the master state into every box. The selecting flag is raised around the loop
        // because each setSelected fires stateChanged. On a select-all, the first box's event
        // would see unselected boxes and clear the master, and the remaining iterations would then
        // copy false.
        titleChooser.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                selecting = true;
                for (JCheckBox cbk : chks)
                {
                    cbk.setSelected(titleChooser.isSelected());
                }
                selecting = false;
            }
        });
    }

    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);

        Insets insets = getInsets();
        g.setColor(getForeground());
        // Half the title row height, so the frame's top edge runs through the middle of the title
        // row.
        int titleHeight = satelliteBox.getHeight() / 2;
        
        // Draws the frame inset by BORDER_WIDTH on the left, right and bottom; with a width of 200
        // and zero insets, the rectangle is 190 wide and starts at x 5.
        g.drawRect(insets.left + BORDER_WIDTH, insets.top + titleHeight,
                getWidth() - insets.left - insets.right - 2 * BORDER_WIDTH,
                getHeight() - insets.top - insets.bottom - BORDER_WIDTH - titleHeight);
    }

    public void addCard(Component card, String cardTitle)
    {
        // Adds the card under its title in the card-layout area and records the title.
        contentView.add(card, cardTitle);
        cardModel.addElement(cardTitle);
    }

    /**
     * Don't use general container interfaces.
     */
    public void setLayout(LayoutManager mgr)
    {
        // Rejects outside layout changes; the class's own code goes through setLayoutInternal
        // instead.
        throw new RuntimeException("Don't use CardPane object as a general container.");
    }

    /**
     * use real intefaces.
     * 
     * @param mgr
     */
    protected void setLayoutInternal(LayoutManager mgr)
    {
        super.setLayout(mgr);
    }

    public void setFont(Font font)
    {
        // Keeps the title label and the master box in the same font as the panel.
        super.setFont(font);
        titleLabel.setFont(font);
        titleChooser.setFont(font);
    }

    public void setTitleForeground(Color fg)
    {
        titleLabel.setForeground(fg);
    }

    public Color getTitleForeground()
    {
        return titleLabel.getForeground();
    }

    public void setTitleBackground(Color bg)
    {
        titleLabel.setBackground(bg);
    }

    public Color getTitleBackground()
    {
        return titleLabel.getBackground();
    }

    public void setTitle(String title)
    {
        titleLabel.setText(title);
    }

    public JCheckBox getTitleChooser()
    {
        return titleChooser;
    }

    /**
     * 得到deviceIDmap
     */
    public char[] getDeviceIdMap()
    {
        // Allocates one char per started group of eight boxes: 10 boxes need ceil(10/8.0) = 2
        // chars, and box 10 (i = 9) goes to char 1, bit 1.
        char ret[] = new char[(int) Math.ceil(chks.size() / 8.0)];
        int pos = 0;
        for (int i = 0; i < chks.size(); i++)
        {
            pos = i / 8;
            int bit = i % 8;
            // Clears each char when its first bit is reached, before bits are merged in with
            // setBit.
            if (bit == 0)
                ret[pos] = 0;
            chks.get(i).repaint();
            ret[pos] = (char) IntegerUtil.setBit(ret[pos], bit, chks.get(i).isSelected());
        }
        return ret;
    }

    /**
     * 设定deviceIdMap
     * 
     * @param arr
     */
    public void setDeviceIdMap(char[] arr)
    {
        int pos = 0;
        // arr must hold at least one char per started group of eight boxes, matching
        // getDeviceIdMap's layout; each box takes the bit at char i/8, position i%8.
        for (int i = 0; i < chks.size(); i++)
        {
            pos = i / 8;
            int x = i % 8;
            chks.get(i).setSelected(IntegerUtil.getBit(arr[pos], x));
        }
    }

    /**
     * 根据设定数组显示DeviceId
     * 
     * @param arr
     * @param color
     */
    public void setDeviceIdMapColor(char[] arr, Color color,String str)
    {
        int pos = 0;
        // Only boxes whose bit is set change: they get the colour, and their text becomes their
        // name plus str; boxes with clear bits keep any earlier colour and text.
        for (int i = 0; i < chks.size(); i++)
        {
            pos = i / 8;
            int x = i % 8;
            if (true == IntegerUtil.getBit(arr[pos], x))
            {
                chks.get(i).setBackground(color);
                chks.get(i).setText(chks.get(i).getName()+str);
            }
        }
    }
    
    /**
     * 根据设定数组显示DeviceId
     * 
     * @param arr
     * @param color
     */
    public void setDeviceIdMapColor2(char[] arr, Color color,String str)
    {
    	 // Reads arr[0] as a 1-based box number rather than as a bitmap: arr[0] equal to 3 marks
    	 // the third box (index 2).
    	 chks.get(arr[0]-1).setBackground(color);
         chks.get(arr[0]-1).setText(chks.get(arr[0]-1).getName()+str);
    }
    
    /**
     * Devices change listener.handles device check change event.
     */
    public void stateChanged(ChangeEvent e)
    {
        // Ignores events raised by the master box's own copying loop.
        if (selecting)
            return;

        // The master becomes checked only if every box is selected; with no boxes at all it ends
        // up checked.
        boolean selall = true;
        for (JCheckBox cbk : chks)
        {
            if (!cbk.isSelected())
            {
                selall = false;
                break;
            }
        }
        titleChooser.setSelected(selall);
    }

}
