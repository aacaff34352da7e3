/*
 * Table model that shows a list of ONU classification rules, one OnuRuleData per row, turning each
 * rule's byte codes into readable text. The constructor fills four byte-to-label maps from
 * StrPicker. getValueAt looks up the field, operator and action codes in those maps and formats
 * the action parameter and match value from raw byte arrays. The remaining methods edit the
 * backing list and count rule ids, where several rows sharing one id form the clauses of one rule.
 * applyport changes only how actions 2 and 18 label their parameter.
 */
package com.bravimex.ems.plugin.gepon.client.ui.onu;

import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.table.DefaultTableModel;

public class ONURuleTableModel extends DefaultTableModel
{
    private static final long serialVersionUID = 1856525874052717928L;
    
    /**
     * Column indices shared by getColumnWidth, getColumnName and getValueAt; getColumnCount
     * returns 7 to cover indices 0 to 6.
     */
    private static final int COL_ID = 0;
    private static final int COL_PRE = 1;
    private static final int COL_ACT = 2;
    private static final int COL_ACTPARA = 3;
    private static final int COL_FIELDSEL = 4;
    private static final int COL_FIELDRULE = 5;
    private static final int COL_FIELDVALUE = 6;
    
    /**
     * Picks the port label for actions 2 and 18 in the action parameter column: 1 shows the UNI
     * port label, any other value shows the LLID label.
     */
    private int applyport = 1;
    
    private static final StrPicker picker = StrPicker.instance();
    /**
     * Lookup tables from rule byte codes to display text; getValueAt returns null for any code
     * with no entry, such as field 10 or action 1.
     */
    private Map<Byte, String> fieldsel;
    private Map<Byte, String> fieldrule;
    private Map<Byte, String> portmap; 
    private Map<Byte, String> actmap;
    
    /**
     * Rows of the table in display order; setData replaces this reference with the caller's list
     * rather than copying it.
     */
    private List<OnuRuleData> data = new ArrayList<OnuRuleData>();
    
    private final static int fieldValueLen=8;
     /**
    * Constructor.
    */
    public ONURuleTableModel()
    {
        fieldsel = new HashMap<Byte, String>();
        fieldrule = new HashMap<Byte, String>();
        portmap = new HashMap<Byte, String>();
        actmap = new HashMap<Byte, String>();

        fieldsel.put((byte)0, picker.getString("ui.value.destmac"));
        fieldsel.put((byte)1, picker.getString("ui.value.srcmac"));
        fieldsel.put((byte)2, picker.getString("ui.value.linkindex"));
        fieldsel.put((byte)3, picker.getString("ui.value.ethernettype"));
        fieldsel.put((byte)4, picker.getString("ui.value.vlan"));
        fieldsel.put((byte)5, picker.getString("ui.value.cospri"));
        
        fieldsel.put((byte)6, picker.getString("ui.value.ipprotocol"));
        fieldsel.put((byte)7, picker.getString("ui.value.L4dstport"));
        fieldsel.put((byte)8, picker.getString("ui.value.L4srcport"));
        fieldsel.put((byte)9, picker.getString("ui.value.tospre"));
        fieldsel.put((byte)12, picker.getString("ui.value.ipdest"));
        fieldsel.put((byte)14, picker.getString("ui.value.ipsrc"));
        
        // Operator codes 0, 5, 6 and 7 take no operand, so the value column shows the ignore label
        // for them.
        fieldrule.put((byte)0, "F");
        fieldrule.put((byte)1, "==");
        fieldrule.put((byte)2, "!=");
        fieldrule.put((byte)3, "<=");
        fieldrule.put((byte)4, ">=");
        fieldrule.put((byte)5, picker.getString("ui.value.exists"));
        fieldrule.put((byte)6, picker.getString("ui.value.notexists"));
        fieldrule.put((byte)7, picker.getString("ui.value.alwaysmatch"));
        
        portmap.put((byte)1, picker.getString("ui.value.ponport"));
        portmap.put((byte)2, picker.getString("ui.value.onuIntUniPort")); 
        
        actmap.put((byte)0, picker.getString("ui.value.nooperation"));
        actmap.put((byte)2, picker.getString("ui.value.setdestination"));
        actmap.put((byte)3, picker.getString("ui.value.addvlantag"));
        actmap.put((byte)4, picker.getString("ui.value.deleteVlanTag"));
        actmap.put((byte)5, picker.getString("ui.value.setVidAddTag"));
        actmap.put((byte)6, picker.getString("ui.value.setCos"));
        actmap.put((byte)7, picker.getString("ui.value.replaceTag"));
        actmap.put((byte)8, picker.getString("ui.value.replaceTagSetVid"));
        actmap.put((byte)9, picker.getString("ui.value.clearAddTag"));
        actmap.put((byte)10, picker.getString("ui.value.clearDelTag"));
        actmap.put((byte)11, picker.getString("ui.value.clearDelTagAddTag"));
        actmap.put((byte)12, picker.getString("ui.value.copyFieldToCos"));
        actmap.put((byte)13, picker.getString("ui.value.copyFieldZToVid"));
        actmap.put((byte)14, picker.getString("ui.value.discard"));
        
        actmap.put((byte)16, picker.getString("ui.value.forward"));
        actmap.put((byte)18, picker.getString("ui.value.setDestinationForward"));
        actmap.put((byte)19, picker.getString("ui.value.addTagForward"));
        actmap.put((byte)20, picker.getString("ui.value.delTagForward"));
        actmap.put((byte)21, picker.getString("ui.value.setVidAddTagForward"));
        actmap.put((byte)22, picker.getString("ui.value.setCosForward"));
        actmap.put((byte)23, picker.getString("ui.value.replaceTagForward"));
        actmap.put((byte)24, picker.getString("ui.value.replaceTagSetVidForward"));
        actmap.put((byte)25, picker.getString("ui.value.clearAddTagForward"));
        actmap.put((byte)26, picker.getString("ui.value.clearDelTagForward"));
        actmap.put((byte)27, picker.getString("ui.value.clearDelTagAddTagForward"));
        actmap.put((byte)28, picker.getString("ui.value.copyFieldToCosForward"));
        actmap.put((byte)29, picker.getString("ui.value.copyFieldToVidForward"));
        
    }
    
    /**
     * Preferred pixel width per column for the view to apply; any unknown index gets 10.
     */
    public int getColumnWidth(int column)
    {
        switch (column)
        {
        case COL_ID:
            return 36;
        case COL_PRE:
            return 55;
        case COL_ACT:
            return 90;
        case COL_ACTPARA:
            return 70;
        case COL_FIELDSEL:
            return 80;
        case COL_FIELDRULE:
            return 75;
        case COL_FIELDVALUE:
            return 120;
        default:
            return 10;
        }
    }
    
    public String getColumnName(int column)
    {
        switch(column)
        {
        case COL_PRE:
            return picker.getString("ui.label.rulepir");
        case COL_ACT:
            return picker.getString("ui.label.ruleaction");
        case COL_ACTPARA:
            return picker.getString("ui.label.ruleactionpara");
        case COL_FIELDSEL:
            return picker.getString("ui.label.field");
        case COL_FIELDRULE:
            return picker.getString("ui.label.fieldrule");
        case COL_FIELDVALUE:
            return picker.getString("ui.label.fieldvalue");
        case COL_ID:
            return picker.getString("ui.label.id");
        default: 
            return ""; 
        }
    }
    
    public int getColumnCount()
    {
        return 7;
    }
    
    public Object getValueAt(int row, int column)
    {
        // Indexes the backing list directly, so row must be below getRowCount().
        OnuRuleData data = getONURuleValueAt(row);
        switch (column){
            
            case COL_ID:{
                int id = data.getId();
                return String.valueOf(id);
            }
            case COL_PRE:{
                byte prece = data.getPrecedence();
                return String.valueOf(prece);
            }
            case COL_ACT:{
                byte act = data.getAction();
                return actmap.get(act);
            }
            case COL_ACTPARA:{
                byte[] actpara = data.getActpara();
                byte act = data.getAction();
                StringBuffer stringbuf = new StringBuffer();
                int actpara1,actpara2,actparas;
                // Each byte is taken as signed on its own, so in the port/queue form a byte above
                // 127 prints as a negative number.
                actpara1 = actpara[0];
                actpara2 = actpara[1];
                // Big-endian 16-bit value with only the low byte made unsigned: {0x01, 0x2C} gives
                // 256 + 44 = 300, and {0x00, (byte)0xC8} gives 0 + (-56 + 256) = 200; a high byte
                // above 127 makes the total negative.
                actparas = actpara[0]*256+(actpara[1]<0?actpara[1]+256:actpara[1]);
                // Actions 2 and 18 show the two bytes separately as port (labelled per applyport)
                // and queue. Actions 5, 7, 8, 21 and 24 show the combined value as a VID, and
                // actions 6 and 22 show it as a COS. Every other action shows the bare number.
                if(act==2||act==18)
                {
                    if(applyport==1)
                    {
                        stringbuf.append(picker.getString("ui.value.uniport"));
                    }
                    else
                    {
                        stringbuf.append(picker.getString("ui.value.LLID"));
                    }
                    stringbuf.append(":").append(String.valueOf(actpara1)).append("  ");
                    stringbuf.append(picker.getString("ui.label.queue")).append(":").append(String.valueOf(actpara2));
                }
                else if(act == 7 || act ==8 || act==5 || act==21 || act==24)
                { 
                    stringbuf.append(picker.getString("ui.lbl.VID")).append(":").append(String.valueOf(actparas));    
                }
                else if(act == 6 || act ==22)
                    stringbuf.append(picker.getString("ui.lbl.COS")).append(":").append(String.valueOf(actparas));
                else
                { 
                    stringbuf.append(String.valueOf(actparas));
                }
                return stringbuf.toString();
            }
            case COL_FIELDSEL:{
                byte field = data.getField();
                return fieldsel.get(field);
            }
            case COL_FIELDRULE:{
                byte rule = data.getOprt();
                return fieldrule.get(rule);
            }
            case COL_FIELDVALUE:{  
                byte rulevalue = data.getOprt();
                if(rulevalue == 0||rulevalue == 5||rulevalue == 6||rulevalue == 7)
                {
                    return picker.getString("ui.value.ignore");
                }
                byte[] value = data.getValue();
                byte field = data.getField();
                // Fields 0 and 1 are MAC addresses held in bytes 2 to 7 of the value. They print
                // as space-separated two-digit hex, for example "00 1a ...", with a trailing
                // space.
                if(field == 0 ||field ==1)
                {
                    StringBuffer sb = new StringBuffer();
                    for(int i = 2; i < 8; i++)
                    {
                        // Adding 256 moves a negative byte into 0 to 255 before hex conversion, so
                        // -1 becomes 255 and prints "ff".
                        char m = (char)(value[i] >= 0 ? value[i] : 256 + value[i]);
                        String s = Integer.toHexString(m);
                        if(s.length() == 1) 
                            s = "0" + s;
                        sb.append(s).append(" ");
                    }
                    return sb.toString();
                }
                else if(field == 2||field ==3||field ==4||field ==5||field ==6||field ==7||field ==8||field ==9)
                {
                    // Fields 2 to 9 use bytes 4 to 7 as one big-endian int, the same as the
                    // fallback branch below.
                    int v = toInt(value);
                    return String.valueOf(v);
                }
                else if(field == 12||field == 14)
                {
                    StringBuffer sb = new StringBuffer();
                    for(int j = 4; j < 8; j++)
                    {
                        int m = value[j] >= 0 ? value[j] : 256 + value[j];
                        String s = String.valueOf(m);
                        sb.append(s).append(" ");
                    }
                    return sb.toString().trim().replace(" ", ".").toUpperCase();
                }
                else
                {
                    int v = toInt(value);
                    return String.valueOf(v);
                }
                   
            }
            default:
                return super.getValueAt(row, column);
        }  
        
    }
        
    public  int getRowCount() {
        // data is null if this runs during the DefaultTableModel constructor, before field
        // initializers have run, or after setData(null); both cases report zero rows.
        if (data == null)return 0;
        return data.size();
    }
    
    /**
     * Combines bytes 4 to 7 big-endian, each masked to unsigned, and ignores bytes 0 to 3: {...,
     * 0x00, 0x00, 0x01, 0x2C} gives 256 + 44 = 300. The array needs at least 8 bytes.
     */
    protected  int toInt(byte[] bytes) {
        int iOutcome = 0;
        byte bLoop;

        for (int i = 4; i < 8; i++) {
            bLoop = bytes[i];
            iOutcome += (bLoop & 0xFF) << (8 * (7 - i));
        }
        return iOutcome;
    }
    
    public OnuRuleData getONURuleValueAt(int row)
    {
        return data.get(row);
    }
    public List<OnuRuleData> getData()
    {
        return data;
    }
    
    public void setData(List<OnuRuleData>data)
    {
        // Keeps the caller's list itself, so later adds and removes through this model change that
        // list too.
        this.data = data;
        fireTableDataChanged();
    }
    
    public void addONURuleData(OnuRuleData rule)
    {
        data.add(rule);
        fireTableDataChanged();
    }
    
    /**
     * Removes every entry with this id, that is all clauses of the rule, going through the
     * iterator so removal during traversal works; an empty list fires no event.
     */
    public void removeONURuleData(int ID)
    {
        if(data.size() > 0)
        {
            Iterator itr = data.iterator();
            while(itr.hasNext())
            {
                OnuRuleData rule = (OnuRuleData)itr.next(); 
                if(rule.getId() == ID)
                    itr.remove(); 
            }
            fireTableDataChanged();
        }
    }
    /**
     * Returns the largest id in the list, or 0 when the list is empty, so a list holding only ids
     * of 0 or below also gives 0.
     */
    public int getMaxID()
    {
        int ret = 0;
        if(data.size() > 0)
        {
            Iterator itr = data.iterator();
            while(itr.hasNext())
            {
                OnuRuleData rule = (OnuRuleData)itr.next();
                ret = rule.getId() > ret ? rule.getId() : ret;
            }
        }
        return ret;
    }
    
    /**
     * Counts runs of consecutive equal ids, which equals the number of rules only when each rule's
     * clauses sit next to each other. The first element is compared with itself, hence ret starts
     * at 1: ids [1, 1, 2, 1] give 1, then 2 at the 2, then 3 at the last 1.
     */
    public int getRuleCount()
    {
        int ret = 0;
        if(data.size()>0)
        {
            ret++;
            int id = data.get(0).getId();
            Iterator itr = data.iterator();
            while(itr.hasNext())
            {
                OnuRuleData rule = (OnuRuleData)itr.next();
                ret = rule.getId() != id ? ++ret : ret;
                id = rule.getId();
            }
        }
        return ret;
    }
    
    /**
     * Counts every entry with this id wherever it sits, so [1, 2, 1] gives 2 for id 1; an unknown
     * id gives 0.
     */
    public int getRuleClauseNum(int id)
    {
        int ret =0;
        if(data.size()>0)
        {
            Iterator itr = data.iterator();
            while(itr.hasNext())
            {
                OnuRuleData rule = (OnuRuleData)itr.next();
                ret = rule.getId() == id ? ++ret : ret;
            }
        }
        return ret;
    }
    public int getApplyport()
    {
        return applyport;
    }
    
    /**
     * Fires no table event, so on-screen action parameter labels change only when the table next
     * repaints.
     */
    public void setApplyport(int applyport)
    {
        this.applyport = applyport;
    }
    
}
