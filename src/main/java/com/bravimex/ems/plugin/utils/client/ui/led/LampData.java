/*
 * Describes one small lamp icon on a topology diagram: its position, an OID, and a table of
 * LampStatusData entries keyed by status value. Callers register statuses with addStatus, pick one
 * with setCurStatus, and getCurStatusIcon resolves it to an icon name. toXML writes the whole
 * state with the statuses nested inside.
 */
package com.bravimex.ems.plugin.utils.client.ui.led;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 拓扑图小图标的数据
 *
 */
public class LampData implements Cloneable{
    /**
     * 小图片显示的属性
     */
    private String name;
    private int x;
    private int y;

    //以下为状态描述
    /**
     * 对应的OID
     */
    private String oid;
    /**
     * 当前状态，默认为空
     */
    private String curStatus;
    //对应的状态渲染对象
    private Map<String, LampStatusData> map;
    /**
     * 是否为本地对象
     */
    private boolean local;

    public LampData(){
        oid = "";
        curStatus = "";
        map = new HashMap<>();
        local = true;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void addStatus(LampStatusData status){
        map.put(status.getValue(), status);
    }

    public LampStatusData getStatus(String value){
        return map.get(value);
    }

    public String getCurStatus() {
        return curStatus;
    }

    /**
     * 如果v没有对应的状态, 设置为"*"
     */
    public void setCurStatus(String v){
        // Example: with statuses "1" and "2" registered, setCurStatus("3") stores "*", so a status
        // with value "*" acts as the fallback.
        if (null != this.getStatus(v)){
            this.curStatus = v;
        }else{
            this.curStatus = "*";
        }
    }

    /**
     * Expects an entry under curStatus, including "*" after a fallback, because getIconName is
     * called directly on the lookup result.
     */
    public String getCurStatusIcon(){
        return getStatus(curStatus).getIconName();
    }

    @Override
    public LampData clone(){
        try{
            return (LampData)super.clone();
        }catch(CloneNotSupportedException e){
            return null;
        }
    }
    
    public String toXML(String pad){
        if (null == pad){
            pad = "";
        }
        StringBuffer sb = new StringBuffer();
        sb.append(pad).append("<led>\n");
        sb.append(pad).append("\t<name>").append(getName()).append("</name>\n");
        sb.append(pad).append("\t<local>").append(isLocal()).append("</local>\n");
        sb.append(pad).append("\t<x>").append(getX()).append("</x>\n");
        sb.append(pad).append("\t<y>").append(getY()).append("</y>\n");
        sb.append(pad).append("\t<oid>").append(getOid()).append("</oid>\n");
        sb.append(pad).append("\t<curstatus>").append(getCurStatus()).append("</curstatus>\n");
        // Statuses come out in HashMap order, not the order they were added, each indented one tab
        // deeper.
        Iterator<LampStatusData> itr = map.values().iterator();
        LampStatusData stat;
        while(itr.hasNext()){
            stat = itr.next();
            sb.append(stat.toXML(pad+"\t"));
        }
        sb.append(pad).append("</led>\n");
        return sb.toString();
    }
    
    @Override
    public String toString(){
        return toXML(null);
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }
    
    /**
     * 获取图标的范围<br>
     * 这里的图标宽高固定为 8 * 8
     */
    public Rectangle getBounds(){
        // Example: x=10, y=20 gives a box from (10,20) to (18,28).
        Rectangle ret = new Rectangle();
        ret.setLocation(x, y);
        ret.width = 8;
        ret.height = 8;
        return ret;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }
}
