/*
 * Carries the model index of one entry and its new SnmpVar; MibPanel's ModelHandler uses the index
 * to find the label and editor to refresh and applies the value to the editor.
 */
package com.bravimex.ems.utils.component;

import com.adventnet.snmp.snmp2.SnmpVar;

import java.util.EventObject;

/**
 * 描述一个控件数值变化事件。
 *
 */
public class MibPanelModelEvent  extends EventObject{

    private static final long serialVersionUID = 1L;
    private int index;
    private SnmpVar value;
    public MibPanelModelEvent( Object source, int index, SnmpVar value ){
        super( source );
        this.index = index;
        this.value = value;
    }
    
    /**
     * 在模型中的排序
     * @return 控件所对应的节点在模型中的排序。
     */
    public int getIndex() {
        return index;
    }
    
    /**
     * 数值
     * @return 控件所对应的节点的数值。
     */
    public SnmpVar getValue() {
        return value;
    }
    
    
}
