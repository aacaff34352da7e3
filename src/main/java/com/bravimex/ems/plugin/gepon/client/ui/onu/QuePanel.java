package com.bravimex.ems.plugin.gepon.client.ui.onu;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;

/**
 * Queue panel: a row of labelled spinners.
 */
public class QuePanel extends JPanel {

    /** default serial version uid. */
    private static final long serialVersionUID = 1L;

    /** label key. */
    public static final String LBL_KEY = "lbl_";

    /** jspinner editor key. */
    public static final String SPI_KEY = "spi_";

    /** label name prefix. */
    private String queName = "Que";

    /** label mapping. */
    private Map<String, JComponent> comps = null;

    /** label used for expand. */
    private javax.swing.JLabel lbl;

    /** is firing activity event or not. */
    private boolean firingActionEvent = false;

    /** default count. */
    private int count = 0;

    /**
     * default value is 1.
     */
    private int defValue = 1;

    /**
     * 事件监听器.
     * 
     */
    protected class EditorHandler implements javax.swing.event.ChangeListener {

        /** action command. */
        private String actionCommand;

        /**
         * Constructor, with action command as its own.
         * 
         * @param actionCommand
         */
        public EditorHandler(String actionCommand) {
            this.actionCommand = actionCommand;
        }

        public void stateChanged(javax.swing.event.ChangeEvent p1) {
            if (!firingActionEvent) {
                // The guard drops change events raised while listeners are running, which stops
                // listeners that set spinner values from recursing.
                firingActionEvent = true;
                ActionEvent e = null;
                Object[] listeners = listenerList.getListenerList();
                // Time and modifiers are taken from the event being dispatched so the action event
                // looks like the user input behind it.
                long mostRecentEventTime = EventQueue.getMostRecentEventTime();
                int modifiers = 0;
                AWTEvent currentEvent = EventQueue.getCurrentEvent();
                if (currentEvent instanceof InputEvent) {
                    modifiers = ((InputEvent) currentEvent).getModifiers();
                } else if (currentEvent instanceof ActionEvent) {
                    modifiers = ((ActionEvent) currentEvent).getModifiers();
                }

                for (int i = listeners.length - 2; i >= 0; i -= 2) {
                    if (listeners[i] == ActionListener.class) {
                        // The event is built lazily, only when an ActionListener is present, and
                        // shared by all of them.
                        if (e == null) {
                            e = new ActionEvent(p1.getSource(),
                                    ActionEvent.ACTION_FIRST, actionCommand,
                                    mostRecentEventTime, modifiers);
                        }
                        ((ActionListener) listeners[i + 1])
                                .actionPerformed(e);
                    }
                }
                firingActionEvent = false;
            }
        }
    }

    /**
     * adds an ActionListener.
     * 
     * @param l
     *            An ActionListener object
     */
    public void addActionListener(java.awt.event.ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }

    /**
     * removes an ActionListener.
     * 
     * @param l
     *            An ActionListener object
     */
    public void removeActionListener(java.awt.event.ActionListener l) {
        listenerList.remove(ActionListener.class, l);
    }

    /**
     * Constructor with default value 1.
     */
    public QuePanel() {
        initialize(1);
    }

    /**
     * Constructor.
     * @param def default spinner value.
     */
    public QuePanel(int def) {
        initialize(def);
    }

    /**
     * initialize.
     */
    private void initialize(int def) {
        defValue = def;
        comps = new HashMap<String, JComponent>();
        setLayout(new java.awt.GridBagLayout());
        lbl = new javax.swing.JLabel();
        GridBagConstraints constraint = getLabelConstraints(getQueSize());
        constraint.weightx = 1.0;
        this.add(lbl, constraint);
        // notice: don't change this sequence
        setQueSize(1);
    }

    /**
     * gets current count of this panel, which are Que[0] Que[1]...Que[n-1].
     * 
     * @return
     */
    public int getQueSize() {
        return count;
    }

    /**
     * sets count of this panel, which are Que[0] Que[1]...Que[n-1].
     * 
     * @param size
     */
    public void setQueSize(int size) {
        // At least one spinner always remains; 0 or negative sizes become 1.
        size = size < 1 ? 1 : size;

        int cursize = getQueSize();

        if (size < cursize) {// shrink
            for (int i = size; i < cursize; i++) {
                JComponent cmp1 = comps.remove(LBL_KEY + i);
                this.remove(cmp1);
                JComponent cmp2 = comps.remove(SPI_KEY + i);
                this.remove(cmp2);
            }
        } else if (size > cursize) {// expand

            for (int i = cursize; i < size; i++) {
                this.add(getLabel(i), getLabelConstraints(i));
                this.add(getSpinner(i), getSpinnerConstraints(i));
            }
        }

        count = size;

        GridBagLayout layout = (GridBagLayout) getLayout();
        GridBagConstraints constraint = layout.getConstraints(lbl);
        // Label i sits at column 2i and its spinner at 2i+1, so after n pairs the filler goes to
        // column 2n, e.g. 3 pairs give column 6.
        constraint.gridx = getQueSize() * 2;
        layout.setConstraints(lbl, constraint);
        revalidate();
    }

    /**
     * gets Label constraints of specified component.
     * 
     * @param index
     *            comp index
     * @return GridBagConstraints
     */
    protected GridBagConstraints getLabelConstraints(int index) {
        GridBagConstraints ret = new GridBagConstraints();
        ret.gridy = 0;
        ret.gridx = index * 2;
        ret.fill = GridBagConstraints.BOTH;
        ret.insets = new java.awt.Insets(2, 2, 2, 2);
        return ret;
    }

    /**
     * gets SpinnerNumberModel constraints of specified component.
     * 
     * @param index
     *            comp index
     * @return GridBagConstraints
     */
    protected GridBagConstraints getSpinnerConstraints(int index) {
        GridBagConstraints ret = new GridBagConstraints();
        ret.gridy = 0;
        ret.gridx = index * 2 + 1;
        ret.insets = new java.awt.Insets(2, 2, 2, 4);
        return ret;
    }

    /**
     * get label use specified index.
     * 
     * @param index
     *            comp index
     * @return label
     */
    public JLabel getLabel(int index) {
        JLabel ret = (JLabel) comps.get(LBL_KEY + index);
        if (ret == null) {
            ret = new JLabel();
            ret.setText(queName + index);
            comps.put(LBL_KEY + index, ret);
        }
        return ret;
    }

    /**
     * get JSpinner editor use specified index.
     * 
     * @param index
     *            comp index
     * @return jspinner
     */
    public JSpinner getSpinner(int index) {
        JSpinner ret = (JSpinner) comps.get(SPI_KEY + index);
        if (ret == null) {
            final javax.swing.SpinnerNumberModel md = new javax.swing.SpinnerNumberModel();
            // Spinner values are limited to 1..256 by the model.
            md.setMaximum(256);
            md.setMinimum(1);
            md.setValue(1);
            md.setStepSize(1L);
            ret = new JSpinner(md);
            // defValue applies only to spinners created from now on; existing ones keep their
            // value.
            ret.setValue(defValue);//设置显示值
            ret.setPreferredSize(new Dimension(60, 24));
            comps.put(SPI_KEY + index, ret);
            // The handler's command "spi_"+index lets listeners tell which spinner changed.
            ret.addChangeListener(new EditorHandler(SPI_KEY + index));
        }
        return ret;
    }

    /**
     * get the name of the panel, which is Que.
     * 
     * @return getQueName()
     */
    public String getQueName() {
        return queName;
    }

    /**
     * sets the name of the panel, which is Que.
     * 
     * @param queName
     */
    public void setQueName(String queName) {
        setQueName(queName, true);
    }

    /**
     * sets the name of the panel, which is Que.
     * 
     * @param queName
     * @param autopostfix
     */
    public void setQueName(String queName, boolean autopostfix) {
        this.queName = queName;
        for (int i = 0; i < getQueSize(); i++) {
            String n = autopostfix ? queName + i : queName;
            getLabel(i).setText(n);
        }
    }

	public int getDefValue() {
		return defValue;
	}

	/**
	 * Affects only spinners created after this call.
	 */
	public void setDefValue(int defValue) {
		this.defValue = defValue;
	}
}
