/*
 * Pairs one status value with the name of the icon to draw for it, and writes itself as a status
 * XML element nested by LampData.toXML.
 */
package com.bravimex.ems.plugin.utils.client.ui.led;

/**
 * 状态对应的状态图标, 不同的状态可以显示不同的图标
 *
 */
public class LampStatusData {
    /**
     * 当前状态的值
     */
    private String value;
    
    /**
     * 该状态渲染时所对应的图标名称
     */
    private String iconName;

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
    
    @Override
    public LampStatusData clone(){
        LampStatusData ret = new LampStatusData();
        ret.iconName = this.iconName;
        ret.value = this.value;
        return ret;
    }
    
    /**
     * A null pad means no indentation, and child elements get one extra tab.
     */
    public String toXML(String pad){
        if (null == pad){
            pad = "";
        }
        StringBuffer sb = new StringBuffer();
        sb.append(pad).append("<status>\n");
        sb.append(pad).append("\t<value>").append(getValue()).append("</value>\n");
        sb.append(pad).append("\t<icon>").append(getIconName()).append("</icon>\n");
        sb.append(pad).append("</status>\n");
        return sb.toString();
    }
    
    @Override
    public String toString(){
        return toXML(null);
    }
}
