/*
 * Cell editor built on DefaultCellEditor. Three constructors pass through unchanged. The spinner
 * constructor gives the superclass a throwaway text field, then puts the spinner in its place. It
 * also installs its own delegate, which feeds values into the spinner and commits typed text when
 * the value is read.
 */
package com.bravimex.ems.utils.component;

import java.text.ParseException;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTextField;

/**
 * 仿制DefaultCellEditor, 统一调用接口方便功能扩展
 *
 */
public class DefaultMibTableCellEditor extends DefaultCellEditor {

	private static final long serialVersionUID = 1L;

	/**
	 * 代理默认的复选框带有单元格选择器构造器
	 * @see DefaultCellEditor#DefaultCellEditor(JCheckBox)
	 */
	public DefaultMibTableCellEditor(JCheckBox checkBox){
		super(checkBox);
	}

	/**
	 * 代理默认的下拉列表作单元格选择器的构造器
	 * @see DefaultCellEditor#DefaultCellEditor(JComboBox)
	 */
	public DefaultMibTableCellEditor(JComboBox comboBox){
		super(comboBox);
	}

	/**
	 * 代理默认的文本框带有单元格编辑器构造器
	 * @see DefaultCellEditor#DefaultCellEditor(JTextField)
	 */
	public DefaultMibTableCellEditor(JTextField textField) {
		super(textField);
	}
	
	/**
	 * 使用旋转框的单元格编辑器。
	 * @param spinner {@link JSpinner}
	 */
	public DefaultMibTableCellEditor(final JSpinner spinner) {
		// The superclass needs a component argument; editorComponent and delegate are replaced
		// right after this call.
		super(new JTextField());
		this.editorComponent = spinner;
		// A single click starts editing.
		this.clickCountToStart = 1;
		delegate = new EditorDelegate() {

			private static final long serialVersionUID = 1L;

			@Override
			public void setValue(Object value) {
				// A null value is ignored and the spinner keeps its previous value.
				if (null != value) {
					spinner.setValue(value);
				}
			}

			@Override
			public Object getCellEditorValue() {
				// 处理设定值超出max~min范围时抛出的异常
				Object lastValue = spinner.getValue();
				// The spinner's editor has to be a JSpinner.DefaultEditor for this cast.
				JSpinner.DefaultEditor edt = (JSpinner.DefaultEditor)spinner.getEditor();
				try {
					edt.getTextField().commitEdit();
					spinner.setValue(edt.getTextField().getValue());
				} catch (IllegalArgumentException iae) {
					try {
						edt.getTextField().setValue(lastValue);;
					} catch (IllegalArgumentException iae2) {
					}
				} catch (ParseException e) {
				}				
				return spinner.getValue();
			}};
			((JSpinner.DefaultEditor)spinner.getEditor()).getTextField().addActionListener(delegate);
	}

}
