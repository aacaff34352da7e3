package com.bravimex.ems.utils.component;

import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.snmp2.SnmpVar;

import java.util.List;

/**
 * 
 * 该模型用以描述一个面板的结构
 * 包括其中需要包含的控件所对应的MiB节点以及该节点对应的当前值等。
 * 模型不持有显示控件的引用以及任何与用户界面有关的属性
 * 用户描述任意节点及其数值的模型。
 */
public interface MibPanelModel {

	/**
	 * The panel registers itself here and expects valueChanged events for each changed index.
	 */
	public void addMibPanelModelListenter( MibPanelModelListener l );
	public void removeMibPanelModelListenter( MibPanelModelListener l );

	public int getSize();

	public List<MibNode> getMibNodes();

	/**
	 * @param index 节点在模型中的排序
	 * @return 节点在用户界面中所对应的标签。
	 */
	public String getLabel(int index);
	
	/**
	 * 设备端mib的命名
	 * 一般情况下应该与MibNode.getName一致，
	 * 但有些情况下会不一致
	 * 该方法用以获取该控件值所对应的MIB节点名称
	 * @param index 节点在模型中的索引
	 * @return MIB节点名称
	 */
	public String getMibLabel(int index);

	public String getUnit(int index);
	
	/**
	 * @param index 节点在模型中的索引
	 * @return 指定节点的Mib描述。
	 */
	public MibNode getMibNode(int index);
	
	
	/**
	 * Looks up an entry by MIB label; the label is also the panel's component key, so it must be
	 * unique within the model.
	 */
	public int indexOf( String mibLabel);

	/**
	 * @param index index 节点在模型中的索引
	 * @return 当前轮循获得的指定节点的数值。
	 */
	public SnmpVar getValue(int index);

	/**
	 * 该方法由外部调用者调用，用以修改指定节点的数值。
	 * @param index index 节点在模型中的索引
	 * @param value 新的数值
	 */
	public void setValue( int index, SnmpVar value );
	
	/**
	 * 该方法用于把列表的所有值都改变
	 * @param value
	 */
	public void setAll( SnmpVar[] value );
	
}
