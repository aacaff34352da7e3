/*
 * Extends the generic MIB panel so that the ONU port-ID node is edited through a combo box instead
 * of the default editor. createEditorComponent matches nodes by numbered OID and keeps the editor
 * it creates, which getOnuPort reads later. The combo starts with the node's localized enumeration
 * labels and can be refilled with plain port numbers. getValue turns either kind of selection back
 * into an SnmpVar of the node's syntax type.
 */
package com.pl.ems.plugin.plepon.client.ui.onu;

import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.pl.ems.plugin.plepon.nl.EPonMNPicker;
import com.pl.ems.plugin.plepon.utils.EPonMibConstants;
import com.pl.ems.resource.MibOperationsFactory;
import com.pl.ems.utils.component.MibNodeEditor;
import com.pl.ems.utils.component.MibPanel;
import com.pl.ems.utils.component.MibPanelModel;
import com.pl.ems.utils.mibs.MibsLoader;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JComponent;

public class PortMibPanel extends MibPanel implements EPonMibConstants
{
    private static final long serialVersionUID = 1L;
    private static final MibOperations mibs =
            MibOperationsFactory.createMibOptions();
    private static final MibsLoader mibsloader = new MibsLoader(
            EPonMNPicker.instance());

    /**
     * This is set only when createEditorComponent builds the port editor, so getOnuPort needs that
     * build to have happened first. A later build replaces the earlier editor.
     */
    private  ONUPortOptionEditor portedt;
    
    public PortMibPanel(MibPanelModel model, MibsLoader mibLoader)
    {
        super(model, mibLoader);
    }

    @Override
    protected JComponent createEditorComponent(MibNode mib)
    {
        String oid = mib.getNumberedOIDString();
        String portoid = MibsLoader.getMibOid("onuportid",
                "IPPRODUCT-ONU-MIB");

        if (oid.equals(portoid))
        {
            portedt = new ONUPortOptionEditor(mib);
            return portedt;
        }

        return super.createEditorComponent(mib);
    }
    
    protected class ONUPortOptionEditor extends JComboBox implements
        MibNodeEditor {

    private static final long serialVersionUID = 1L;

    private MibNode portnd;

    public ONUPortOptionEditor(MibNode node) {
        super();
        this.setPreferredSize(new Dimension(20, 22));
        this.setEditable(false);

        // Labels come from the node looked up by name through the shared static MibOperations and
        // MibsLoader. They do not come from the node passed in or from the panel's own loader; the
        // passed node supplies only the action command.
        portnd = mibs.getMibNode("onuportid");     
        
        String[] labels = mibsloader.getLocalizationEnumeratLabelName(portnd);
        for (int i = 0; i < labels.length; i++) {
            this.addItem(labels[i]);
        }

        this.setActionCommand(node.getLabel());
        this.addActionListener(PortMibPanel.this);
    }
    
    /**
     * Replaces the enumeration labels with Integer items 1..num. A num below 1 leaves the combo
     * empty.
     */
    public void setPortNum(int num)
    {
       this.removeAllItems();
       int i = 1;
       while(i<=num)
       {
           this.addItem(i++);
       }
       
    }

    public boolean isInputValid() {
        return false;
    }

    @Override
    public void updateRange(Object range) {
    }

    public void setSnmpValue(SnmpVar var) {
    }

    public SnmpVar getValue() {
        Object sel = this.getSelectedItem();
        try {
            // Integer items from setPortNum are sent as the number itself. String items are
            // localized labels: they are mapped back to the enumeration label, then to its integer
            // through the node's syntax.
            if (sel instanceof Integer) {
                return SnmpVar.createVariable(sel.toString(), this.portnd
                        .getSyntax().getType());
            }
            String txt = (String) sel;
            String sellabel = mibsloader.getLocalizationEnumeratLabel(txt,
                    this.portnd);
            String altertxt = String.valueOf(this.portnd.getSyntax().getInt(
                    sellabel));
            SnmpVar var = SnmpVar.createVariable(altertxt, this.portnd
                    .getSyntax().getType());
            return var;
        } catch (SnmpException e) {
            return null;
        }
    }

    public void setValue(SnmpVar var) {
        if (null == var || null == var.toValue())
            return;

        this.setSelectedItem(-1);
        // The SNMP value is turned into its localized label, so it matches the String items the
        // constructor added.
        this.setSelectedItem(mibsloader.getLocalizationEnumeratName(var,
                this.portnd));
    }

    @Override
    public SnmpVar getSnmpValue() {
        return null;
    }

    @Override
    public String toString() {
        // Returns an empty string when nothing is selected.
        return null == this.getSelectedItem() ? "" : this.getSelectedItem()
                .toString();
    }

    public void updateLocal() {
    }

    @Override
    public MibNode getMibNode() {
        return portnd;
    }
}
    
    /**
     * Returns the port editor's current selection as an SnmpVar, or null if conversion fails.
     */
    public SnmpVar getOnuPort()
    {
        return this.portedt.getValue();
    }
}
