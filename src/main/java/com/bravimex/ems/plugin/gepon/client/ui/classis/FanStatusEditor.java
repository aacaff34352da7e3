/*
 * Shows one fan's on/off state from an SNMP value as localized open or close text, testing the fan
 * chosen by fantype against its own bit: fan1 0x01, fan2 0x02, fan3 0x04, fan4 0x08. For a value
 * of 5 (binary 0101), fan1 and fan3 read open while fan2 and fan4 read close. A null value or an
 * unknown fantype gives empty text, and any exception during parsing or lookup leaves the text as
 * it was.
 */
package com.bravimex.ems.plugin.gepon.client.ui.classis;

import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.utils.component.MibNodeTextEditor;
import com.bravimex.ems.utils.mibs.MibsLoader;

public class FanStatusEditor extends MibNodeTextEditor
{

    /**
     * Fixed at construction and compared against fan1 to fan4 on every update.
     */
    private String fantype;
    private final static StrPicker    picker   =    StrPicker.instance();
    /**
     * Resource keys that the shared picker resolves to display text at each update.
     */
    private final static String    OPEN               = "ui.tip.open";
    private final static String    CLOSE              = "ui.tip.close";
    private static final long serialVersionUID = 1L;


    /**
     * Constructor
     * 
     * @param node
     */
    public FanStatusEditor(MibNode node, MibsLoader mibLoader, String fantype)
    {
        super(node, mibLoader);
        this.fantype = fantype;
    }

    public void setSnmpValue(SnmpVar var)
    {
        try
        {
            if (null != var && null != var.toValue())
            {
            	// Parses the variable's string form as a decimal integer; text that is not a
            	// number throws and is swallowed by the catch below.
            	int value = Integer.valueOf(var.toString());
            	if(fantype.equals("fan1"))
            	{
            		if((value&0x01) == 1)
            		{
            			setText(picker.getString(OPEN));
            		}
            		else
            		{
            			setText(picker.getString(CLOSE));
            		}
            	}
            	else if(fantype.equals("fan2"))
            	{
            		if((value&0x02) == 2)
            		{
            			setText(picker.getString(OPEN));
            		}
            		else
            		{
            			setText(picker.getString(CLOSE));
            		}
            	}
            	else if(fantype.equals("fan3"))
            	{
            		if((value&0x04) == 4)
            		{
            			setText(picker.getString(OPEN));
            		}
            		else
            		{
            			setText(picker.getString(CLOSE));
            		}
            	}
            	else if(fantype.equals("fan4"))
            	{
            		if((value&0x08) == 8)
            		{
            			setText(picker.getString(OPEN));
            		}
            		else
            		{
            			setText(picker.getString(CLOSE));
            		}
            	}
            	else
            	{
            		// An unknown fan name clears the text instead of testing any bit.
            		setText("");
            	}
            }
            else
            {
                setText("");
            }
        }
        catch (Exception e)
        {

        }
    }

}
