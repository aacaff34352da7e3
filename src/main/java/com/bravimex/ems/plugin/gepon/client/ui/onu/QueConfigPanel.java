package com.bravimex.ems.plugin.gepon.client.ui.onu;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Queue configuration panel: one row per count pane and its size pane.
 */
public class QueConfigPanel extends JPanel {

    /** Default serial version UID. */
    private static final long serialVersionUID = 1L;

    /** string constant, key name. */
    private static final String COUNTPAN_KEY = "count_";

    /** string constant, key name. */
    private static final String QUEPAN_KEY = "que_";

    /** Component mapping. */
    private Map<String, QuePanel> comps = null;

    /** is firing activity event or not. */
    private boolean firingActionEvent = false;

    /** label used for expand. */
    private javax.swing.JLabel lbl = new javax.swing.JLabel();

    /** count panel name. */
    private String countPaneName = "LLID";

    /** default size panel name. */
    private String sizePaneName = "Que";

    /** listener. */
    private QuePanelListener listener = null;

    /** default count. */
    private int count = 0;

    /**
     * fire an action event.
     * 
     * @param e
     *            Event.
     */
    protected void fireActionEvent(ActionEvent e) {
        // The guard stops a listener that fires again from recursing into this method.
        if (!firingActionEvent) {
            firingActionEvent = true;
            Object[] listeners = listenerList.getListenerList();
            // The listener list holds class/listener pairs, walked from the end so listeners added
            // last are notified first.
            for (int i = listeners.length - 2; i >= 0; i -= 2) {
                if (listeners[i] == ActionListener.class) {
                    ((ActionListener) listeners[i + 1]).actionPerformed(e);
                }
            }
            firingActionEvent = false;
        }
    }

    /**
     * Constructor.
     */
    public QueConfigPanel() {
        initialize();
    }

    /**
     * initialize.
     */
    private void initialize() {
        comps = new HashMap<String, QuePanel>();
        setLayout(new java.awt.GridBagLayout());
        GridBagConstraints constraint = getCountConstraints(getQueSize());
        constraint.weighty = 1.0;
        // The empty label fills the row after the last pair and takes the spare vertical space,
        // keeping rows at the top.
        this.add(lbl, constraint);
        // notice: do not change these sequences
        setQueSize(0);
        // The name is applied only after the size is set, so the loop in setCountPaneName has rows
        // to rename.
        setCountPaneName("LLID");
    }

    /**
     * gets row count.
     * 
     * @return
     */
    public int getQueSize() {
        return count;
    }

    /**
     * sets que size.
     * 
     * @param size
     */
    public void setQueSize(int size) {
        // Negative sizes are treated as 0.
        size = size < 0 ? 0 : size;

        int cursize = getQueSize();

        if (size < cursize) {// shrink
            for (int i = size; i < cursize; i++) {
                // Removed panes are dropped from the map too, so growing again later builds fresh
                // panes with default values.
                QuePanel p1 = comps.remove(COUNTPAN_KEY + i);
                this.remove(p1);
                QuePanel p2 = comps.remove(QUEPAN_KEY + i);
                this.remove(p2);
            }
        } else if (size > cursize) {// expand

            for (int i = cursize; i < size; i++) {
                this.add(getCountPane(i), getCountConstraints(i));
                this.add(getSizePane(i), getSizePaneConstraints(i));
            }
        }
        count = size;

        // Moves the filler label to the first free row below the last pair.
        GridBagLayout layout = (GridBagLayout) getLayout();
        GridBagConstraints constraint = layout.getConstraints(lbl);
        constraint.gridy = getQueSize();
        layout.setConstraints(lbl, constraint);
        revalidate();
        repaint();
    }

    /**
     * gets count constraints of specified component.
     * 
     * @param index
     *            comp index
     * @return GridBagConstraints
     */
    protected GridBagConstraints getCountConstraints(int index) {
        GridBagConstraints ret = new GridBagConstraints();
        ret.gridy = index;
        ret.gridx = 0;
        ret.gridwidth = 1;
        ret.gridheight = 1;
        ret.weightx = 0.0;
        ret.fill = GridBagConstraints.BOTH;
        ret.insets = new java.awt.Insets(0, 0, 0, 0);
        return ret;
    }

    /**
     * gets default size panel constraints of specified component.
     * 
     * @param index
     *            comp index
     * @return GridBagConstraints
     */
    protected GridBagConstraints getSizePaneConstraints(int index) {
        GridBagConstraints ret = new GridBagConstraints();
        ret.gridy = index;
        ret.gridx = 1;
        ret.gridwidth = 1;
        ret.gridheight = 1;
        ret.weightx = 1.0;
        ret.fill = GridBagConstraints.BOTH;
        ret.anchor = GridBagConstraints.WEST;
        ret.insets = new java.awt.Insets(0, 0, 0, 0);
        return ret;
    }

    /**
     * gets count size panel component, using index as factory, if not exists,
     * create one first.
     * 
     * @return count panel
     */
    public QuePanel getCountPane(final int index) {
        QuePanel ret = comps.get(COUNTPAN_KEY + index);
        if (ret == null) {
            // Count spinners start at 1; each one sets how many spinners the size pane in the same
            // row has.
            ret = new QuePanel(1);
            ret.setQueName(countPaneName + index, false);
            ret.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, UIManager
                    .getColor("Table.gridColor")));
            comps.put(COUNTPAN_KEY + index, ret);
            ret.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Only the first spinner of the count pane resizes the row; QuePanel names its
                    // events SPI_KEY plus the spinner index.
                    if ((QuePanel.SPI_KEY + 0).equals(e.getActionCommand())) {
                        QuePanel pan = getCountPane(index);
                        int size = Integer.valueOf(pan.getSpinner(0)
                                .getValue().toString());
                        // at least 1 queue is required
                        if(size<1) {
                        	size = 1;
                        	// Setting the value fires another change event, which is ignored
                        	// because the panel is already firing.
                        	pan.getSpinner(0).setValue(1);
                        }
                        // The size pane is resized before listeners are told, so they see the new
                        // spinner count.
                        getSizePane(index).setQueSize(size);
                        fireActionEvent(e);
                        if (listener != null) {
                            listener.queCountChanged(e.getSource());
                        }
                    }

                }
            });
        }
        return ret;
    }

    /**
     * Gets size panel component using index,if not exists, create one first.
     * 
     * @return size panel
     */
    public QuePanel getSizePane(final int index) {
        QuePanel ret = comps.get(QUEPAN_KEY + index);
        if (ret == null) {
            // Size spinners of this row start at 2.
            ret = new QuePanel(2);// spinners start at 2
            ret.setQueName(sizePaneName);
            ret.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, UIManager
                    .getColor("Table.gridColor")));
            comps.put(QUEPAN_KEY + index, ret);
            ret.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Events from any size spinner are forwarded unchanged to this panel's
                    // listeners.
                    fireActionEvent(e);
                    if (listener != null) {
                        listener.queSizeChanged(e.getSource());
                    }
                }
            });
        }
        return ret;
    }

    /**
     * adds ActionListener.
     * 
     * @param l
     *            An ActionListener object
     */
    public void addActionListener(java.awt.event.ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }

    /**
     * removes and ActionListener.
     * 
     * @param l
     *            An ActionListener object
     */
    public void removeActionListener(java.awt.event.ActionListener l) {
        listenerList.remove(ActionListener.class, l);
    }

    /**
     * gets name of count panel.
     */
    public String getCountPaneName() {
        return countPaneName;
    }

    /**
     * sets name of count panel.
     */
    public void setCountPaneName(String countPaneName) {
        setCountPaneName(countPaneName, true);
    }

    /**
     * sets name of count panel.
     */
    public void setCountPaneName(String countPaneName, boolean autopostfix) {
        this.countPaneName = countPaneName;
        for (int i = 0; i < getQueSize(); i++) {
            // With autopostfix the row index is appended, e.g. "LLID" gives "LLID0", "LLID1".
            String n = autopostfix ? countPaneName + i : countPaneName;
            getCountPane(i).setQueName(n, false);
        }
    }

    /**
     * gets name of size panel.
     */
    public String getSizePaneName() {
        return sizePaneName;
    }

    /**
     * sets name of size panel.
     */
    public void setSizePaneName(String sizePaneName) {
        this.sizePaneName = sizePaneName;
        for (int i = 0; i < getQueSize(); i++) {
            getSizePane(i).setQueName(sizePaneName);
        }
    }

    /**
     * returns the listener.
     */
    public QuePanelListener getListener() {
        return listener;
    }

    /**
     * sets listener.
     */
    public void setListener(QuePanelListener listener) {
        this.listener = listener;
    }
}
