/*
 * Shows one check box per trap rule held in a list model, stacked top to bottom, and reports which
 * boxes are selected. The constructor fills the panel once from the model. Boxes are kept in a
 * list by position, so the bulk setters and the queries all address the same boxes. Every box
 * starts selected and disabled, so callers must call setAllEnable(true) before the user can change
 * any of them.
 */
package com.bravimex.ems.client.ui.traptab;

import com.bravimex.ems.client.plugin.PluginManager;
import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.dbclient.beans.TrapRuleInfo;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.ListModel;

/**网元告警规则复选按钮组界面类
 *
 */
public class CheckListPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	private ListModel dataModel;
	private List<JCheckBox> checks;
	private static StrPicker picker = StrPicker.instance();

	public CheckListPanel(ListModel dataModel)
	{
		this.dataModel = dataModel;
		checks = new ArrayList<JCheckBox>();

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		buildComponent();
	}

	private void buildComponent()
	{
		// Clears the panel before adding, so a rebuild does not stack a second set of boxes; the
		// boxes themselves are reused by index.
		removeAll();

		for (int i = 0; i < dataModel.getSize(); i++)
		{
			Object obj = dataModel.getElementAt(i);
			JCheckBox cbks = getCheckBox(i);
			// Each element must be a TrapRuleInfo; its local name from the trap rules plugin is
			// then used as a resource key for the label.
			cbks.setText(picker.getString(PluginManager.getTrapRules().getTrapLocalName((TrapRuleInfo) obj)));
			cbks.setSelected(true);
			cbks.setEnabled(false);
			add(cbks);
		}
	}

	private JCheckBox getCheckBox(int index)
	{
		// An index at or past the end creates a box and appends it, so calling with 0, 1, 2 in
		// order grows the list one box at a time.
		if (index < checks.size())
			return checks.get(index);

		JCheckBox ret = new JCheckBox();
		checks.add(ret);

		return ret;
	}

	/**
	 * 设置全部选中
	 * @param checked 要设置的值
	 */
	public void setAllChecked(boolean checked)
	{
		for (int i = 0; i < checks.size(); i++)
		{
			getCheckBox(i).setSelected(checked);
		}
	}

	/**
	 * 设置全部有效
	 * @param isEnable 是否有效
	 */
	public void setAllEnable(boolean isEnable)
	{
		for (int i = 0; i < checks.size(); i++)
		{
			getCheckBox(i).setEnabled(isEnable);
		}
	}

	/**
	 * 获取指定位置的按钮是否选中
	 * @param index 按钮位置序号
	 * @return 按钮选中状态
	 */
	public boolean isChecked(int index)
	{
		// An index at or past the end gives false instead of growing the list as getCheckBox
		// would.
		if (index < checks.size())
			return getCheckBox(index).isSelected();

		return false;
	}

	/**
	 * 获取被选中的按钮列表
	 * @return 选中的按钮名称
	 */
	public String[] getCheckedString()
	{
		List<String> lst = new ArrayList<String>();

		for (int i = 0; i < checks.size(); i++)
		{
			// Collects the labels of selected boxes in panel order; with none selected the result
			// is an empty array.
			if (getCheckBox(i).isSelected())
				lst.add(getCheckBox(i).getText());
		}

		String[] ret = new String[lst.size()];
		ret = lst.toArray(ret);

		return ret;
	}

	public ListModel getDataModel()
	{
		return dataModel;
	}
}
