/*
 * Menu action that opens the device upgrade dialog over the main frame, reached through one lazily
 * created shared instance. Besides relabeling after a language change, it keeps a parent-menu id
 * that defaults to an empty string and sets its enabled state from the user's right value.
 */
package com.bravimex.ems.client.ui.actions;

import com.bravimex.ems.client.ui.frames.FrmUpgrade;
import com.bravimex.ems.client.ui.frames.MainFrame;
import com.bravimex.ems.client.utils.StrPicker;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * 打开设备升级对话框的Action。
 */
public class DeviceUpgradeAct extends AbstractAction implements EMSAction{
	
	private static final long serialVersionUID = 1L;
	
	private static final StrPicker picker = StrPicker.instance();
	
	private String parent = "";
	
	private static DeviceUpgradeAct inst;
	

	private DeviceUpgradeAct(){
		// Built with a label only; no icon, mnemonic or tooltip is set.
		super(picker.getString("ui.menu.upgrade"));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		FrmUpgrade frm = new FrmUpgrade(MainFrame.instance());
		frm.setVisible(true);
		frm = null;
	}
	
	/**
	 * 更新当前这个Action的Name
	 * 
	 * @see com.bravimex.ems.client.ui.actions.EMSAction#updateName()
	 */
	public void updateName() {
		putValue(Action.NAME, picker.getString("ui.menu.upgrade"));
	}
	
	/**
	 * 获取父菜单项。
	 *
	 * @see com.bravimex.ems.client.ui.actions.EMSAction#getParent()
	 */
	public String getParent() {
		return parent;
	}

	/**
	 * 设置此Action的父菜单项
	 * 
	 * @param parent -- 菜单
	 *
	 * @see com.bravimex.ems.client.ui.actions.EMSAction#setParent(java.lang.String)
	 */
	public void setParent(String parent) {
		this.parent = parent;
	}

	/**
	 * 设置当前用户的权限
	 *
	 * @see com.bravimex.ems.client.ui.actions.EMSAction#setRight(int)
	 */
	public void setRight(int right) {
		// Only a right of exactly 3 disables the action; every other value, including 0 and
		// negatives, leaves it enabled.
		setEnabled(right != 3);
	}
	
	public static DeviceUpgradeAct instance(){
		if(inst == null){
			inst = new DeviceUpgradeAct();
		}
		return inst;
	}

}
