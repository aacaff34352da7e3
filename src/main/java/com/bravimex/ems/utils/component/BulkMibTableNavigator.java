/*
 * A row of six paging buttons (refresh, first, previous, next, last, set) that drives a
 * BulkMibTableModel and reports results to an optional ILoggerView. Each button carries one of the
 * string constants as its action command and has this panel as its listener, so actionPerformed
 * routes every click to a private handler. The handlers do nothing until setBulkMibTableModel has
 * supplied a model. Refresh, next and set call model methods that can throw SnmpRWException, and
 * both the returned text and the exception message become log lines formatted with devPath. First,
 * previous and last only move the page.
 */
package com.bravimex.ems.utils.component;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * 翻页查询器。
 * <p>根据界面要求在构造方法中增删相应按钮，目前默认增加6个按钮：
 * “刷新”、“首页”、“上一页”、“下一页”、“尾页”和“设置”。</p>
 * 
 */
public class BulkMibTableNavigator extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;

	/**
	 * Action commands set on the buttons; actionPerformed and setButtonVisible compare against
	 * these same constants.
	 */
	public static final String CLEAR = "CLEAR";
	public static final String PRIOR = "PRIOR";
	public static final String FIRST = "FIRST";
	public static final String NEXT = "NEXT";
	public static final String LAST = "LAST";
	public static final String SET = "SET";
	
	/**
	 * Shared lookup, by key, for button captions, tooltips and log patterns.
	 */
	private static final StrPicker picker = StrPicker.instance();
	
	private JButton btnSet;
	private JButton btnLast;
	private JButton btnNext;
	private JButton btnPrior;
	private JButton btnFirst;
	private JButton btnClear;
	
	/**
	 * Model the buttons operate on; while it is null every handler returns without effect.
	 */
	private BulkMibTableModel md;
	/**
	 * Optional log sink; when it is null, results and errors are not reported anywhere.
	 */
	private ILoggerView logview = null;
	/**
	 * Third argument in every formatted log line, after the result text and the success or failure
	 * word.
	 */
	private String devPath;
	
	/**
	 * 构造方法。
	 */
	public BulkMibTableNavigator() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Six entries, one for each button column; GridBagLayout uses them as minimum column
		// widths.
		gridBagLayout.columnWidths = new int[] {7, 7, 7, 7, 0, 7};
		super.setLayout(gridBagLayout);
		{
			//刷新
			btnClear = new JButton();
			btnClear.setPreferredSize(new Dimension(80, 24));
			btnClear.setMargin(new Insets(2, 4, 2, 4));
			btnClear.setText(picker.getString("button.refresh"));
			btnClear.setToolTipText(picker.getString("tip.clear"));
			btnClear.setActionCommand(CLEAR);
			btnClear.addActionListener(this);
			// Unlike the other five buttons, the refresh button gets no 5-pixel insets.
			GridBagConstraints clearConstraints = new GridBagConstraints();
			clearConstraints.gridy = 0;
			clearConstraints.gridx = 0;
			add(btnClear, clearConstraints);			
		}
		{
			//首页
			btnFirst = new JButton();
			btnFirst.setPreferredSize(new Dimension(80, 24));
			btnFirst.setMargin(new Insets(2, 4, 2, 2));
			btnFirst.setText(picker.getString("button.first"));
			btnFirst.setToolTipText(picker.getString("tip.first"));
			btnFirst.setActionCommand(FIRST);
			btnFirst.addActionListener(this);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridx = 1;
			add(btnFirst, gridBagConstraints);
		}
		{
			//上一页
			btnPrior = new JButton();
			btnPrior.setPreferredSize(new Dimension(80, 24));
			btnPrior.setMargin(new Insets(2, 4, 2, 4));
			btnPrior.setText(picker.getString("button.prior"));
			btnPrior.setToolTipText(picker.getString("tip.prior"));
			btnPrior.setActionCommand(PRIOR);
			btnPrior.addActionListener(this);
			GridBagConstraints priorConstraints = new GridBagConstraints();
			priorConstraints.insets = new Insets(5, 5, 5, 5);
			priorConstraints.gridy = 0;
			priorConstraints.gridx = 2;
			add(btnPrior, priorConstraints);
		}
		{
			//下一页
			btnNext = new JButton();
			btnNext.setPreferredSize(new Dimension(80, 24));
			btnNext.setMargin(new Insets(2, 4, 2, 4));
			btnNext.setText(picker.getString("button.next"));
			btnNext.setToolTipText(picker.getString("tip.next"));
			btnNext.setActionCommand(NEXT);
			btnNext.addActionListener(this);
			GridBagConstraints nextConstraints = new GridBagConstraints();
			nextConstraints.insets = new Insets(5, 5, 5, 5);
			nextConstraints.gridy = 0;
			nextConstraints.gridx = 3;
			add(btnNext, nextConstraints);
		}
		{
			//尾页
			btnLast = new JButton();
			btnLast.setPreferredSize(new Dimension(80, 24));
			btnLast.setMargin(new Insets(2, 4, 2, 4));
			btnLast.setText(picker.getString("button.last"));
			btnLast.setToolTipText(picker.getString("tip.last"));
			btnLast.setActionCommand(LAST);
			btnLast.addActionListener(this);
			GridBagConstraints lastConstraints = new GridBagConstraints();
			lastConstraints.insets = new Insets(5, 5, 5, 5);
			lastConstraints.gridy = 0;
			lastConstraints.gridx = 4;
			add(btnLast, lastConstraints);
		}
		{
			//设置
			btnSet = new JButton();
			btnSet.setPreferredSize(new Dimension(80, 24));
			btnSet.setMargin(new Insets(2, 4, 2, 4));
			btnSet.setText(picker.getString("button.set"));
			btnSet.setToolTipText(picker.getString("tip.set"));
			btnSet.setActionCommand(SET);
			btnSet.addActionListener(this);
			GridBagConstraints setConstraints = new GridBagConstraints();
			setConstraints.insets = new Insets(5, 5, 5, 5);
			setConstraints.gridy = 0;
			setConstraints.gridx = 5;
			add(btnSet, setConstraints);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The event carries the command string set on the clicked button; a command that matches
		// none of the six branches is ignored.
		if (CLEAR == e.getActionCommand()) {
			clear();
		} else if (FIRST == e.getActionCommand()) {
			first();
		} else if (PRIOR == e.getActionCommand()) {
			prior();
		} else if (NEXT == e.getActionCommand()) {
			next();
		} else if (LAST == e.getActionCommand()) {
			last();
		} else if (SET == e.getActionCommand()) {
			set();
		}
	}
	
	/**
	 * 按“刷新”按钮的处理。
	 */
	private void clear() {
		if (null != md) {
			String logpatt = picker.getString("log.query");
			// log starts as the bare pattern so that the catch block can still format it if reset
			// throws before the success line is built.
			String log = logpatt;
			try {
				String ret = md.reset();
				// A null result logs nothing; a non-null result is logged as a success without a
				// line feed.
				if (ret != null) {
					String succ = picker.getString("log.success");
					log = String.format(logpatt, ret, succ, devPath);
					
					if (null != logview) {
						logview.addLogger(log, false);
					}
				}
			} catch (SnmpRWException e) {
				if (null != logview) {
					// Failure entries use the single-argument addLogger and put the exception
					// message where the result text would go.
					logview.addLogger(String.format(log, e.getMessage(), picker.getString("log.fail"), devPath));
				}
			}
		}
	}
	
	/**
	 * 按“首页”按钮的处理。
	 */
	private void first() {
		if (null != md) {
			// Pages are numbered from 0, which is why last subtracts one from the page count.
			md.setPage(0);
		}
	}
	
	/**
	 * 按“上一页”按钮的处理。
	 */
	private void prior() {
		if (null != md) {
			// Unlike next, moving back writes no log entry.
			md.prior();
		}
	}
	
	/**
	 * 按“下一页”按钮的处理。
	 */
	private void next() {
		if (null != md) {
			String logpatt = picker.getString("log.query");
			String log = logpatt;
			try {
				// seek takes the place of reset here; the logging steps are the same as in clear.
				String ret = md.seek();
				if (ret != null) {
					String succ = picker.getString("log.success");
					log = String.format(logpatt, ret, succ, devPath);
					
					if (null != logview) {
						logview.addLogger(log, false);
					}
				}
			} catch (SnmpRWException e) {
				if (null != logview) {
					logview.addLogger(String.format(log, e.getMessage(), picker.getString("log.fail"), devPath));
				}
			}
		}
	}
	
	/**
	 * 按“尾页”按钮的处理。
	 */
	private void last() {
		if (null != md) {
			// For example, with 5 pages this selects page 4.
			md.setPage(md.getPageCount() - 1);
		}
	}
	
	/**
	 * 按“设置”按钮的处理。
	 */
	private void set() {
		if (null == md) {
			return;
		}
		// Uses the log.set pattern instead of log.query.
		String logpatt = picker.getString("log.set");
		String log = logpatt;
		String[] ret = null;
		try {
			ret = md.set();
			// Each string returned by set becomes its own success entry; a null or empty array
			// logs nothing.
			if (null != ret && ret.length > 0) {
				for (String l : ret) {
					log = String.format(logpatt, l, picker.getString("log.success"), devPath);
					if (null != logview) {
						// Success entries here use the single-argument addLogger, unlike the query
						// handlers.
						logview.addLogger(log);
					}
				}
			}
		} catch (SnmpRWException e) {
			if (null != logview) {
				logview.addLogger(String.format(log, e.getMessage(), picker.getString("log.fail"), devPath));
			}
		}
	}
	
	/**
	 * 设置按钮可见性。
	 * @param button String取值参数：CLEAR、FIRST、PRIOR...
	 * @param visible boolean
	 */
	public void setButtonVisible(String button, boolean visible) {
		// Pass one of the class constants; any other string leaves every button as it is.
		if (CLEAR == button) {
			btnClear.setVisible(visible);
		} else if (FIRST == button) {
			btnFirst.setVisible(visible);
		} else if (PRIOR == button) {
			btnPrior.setVisible(visible);
		} else if (NEXT == button) {
			btnNext.setVisible(visible);
		} else if (LAST == button) {
			btnLast.setVisible(visible);
		} else if (SET == button) {
			btnSet.setVisible(visible);
		}
	}

	/**
	 * @return the md
	 */
	public BulkMibTableModel getBulkMibTableModel() {
		return md;
	}

	/**
	 * @param md the md to set
	 */
	public void setBulkMibTableModel(BulkMibTableModel md) {
		// Takes effect on the next click; no page is loaded here.
		this.md = md;
	}

	/**
	 * @return the logview
	 */
	public ILoggerView getLogview() {
		return logview;
	}

	/**
	 * @param logview the logview to set
	 */
	public void setLogview(ILoggerView logview) {
		this.logview = logview;
	}

	/**
	 * @return the devPath
	 */
	public String getDevPath() {
		return devPath;
	}

	/**
	 * @param devPath the devPath to set
	 */
	public void setDevPath(String devPath) {
		this.devPath = devPath;
	}
	
}
