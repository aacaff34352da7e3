/*
 * Check-box editor for a port-membership value, with one box per port laid out four per row,
 * converting the boxes to and from SNMP values. getSnmpValue and setSnmpValue use a bitmap of
 * eight ports per byte, most significant bit first. The variants ending in 2 use a four-digit
 * binary number whose digits map to ports 2, 1, 4 and 3. synchMemb enables only the ports whose
 * bit is set in a mask and clears the rest. Every box click, and every setSnmpValue or
 * setSnmpValue2 call, fires one ActionEvent from the panel to listeners added through
 * addActionListener.
 */
package com.bravimex.ems.plugin.gepon.client.ui.managecard;

import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.plugin.gepon.utils.EPonMibConstants;
import com.bravimex.ems.utils.component.MibNodeEditor;
import com.bravimex.ems.utils.mibs.MibsLoader;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class PortListEditor extends JPanel implements MibNodeEditor, EPonMibConstants{

	private static final long serialVersionUID = 1L;
	private List<JCheckBox> cbkList = null;
	/**
	 * Used as the command of every ActionEvent this panel fires; changeable through
	 * setActionCommand.
	 */
	protected String actionCommand = "memberChanged";

	  /**
	   * Set while listeners run, so a listener that triggers another fire does not start a nested
	   * round.
	   */
	  private  boolean  firingActionEvent =  false ;

	 private CheckActionListener handler;

	/**
	 * This is the default constructor
	 */
	public PortListEditor(int cbkCount) {
		super();
		initialize(cbkCount);
	}
	
	/**
	 * 从第ponFirst个端口起重新从1编号
	 * @param cbkCount
	 * @param ponFirst
	 */
	public PortListEditor(int cbkCount,int ponFirst){
		super();
		initialize2(cbkCount,ponFirst);
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize(int cbkCount) {
		this.setLayout(new GridBagLayout());
		this.setSize(new Dimension(403, 101));
		cbkList = new ArrayList<JCheckBox>();
		
		int i = 0;
		
		handler = new CheckActionListener();
		// Boxes are labelled Port1 to PortN, and list order equals port order, which all bit
		// mappings depend on.
		for(;i<cbkCount;i++){
			JCheckBox chb = new JCheckBox();
			chb.setText("Port"+(i+1));
			this.add(chb,getConstraint(i));
			chb.addActionListener(handler);
			cbkList.add(chb);
		}
	}
	
	/**
	 * 从第ponFirst个端口起重新从1编号
	 * @param cbkCount
	 * @param ponFirst
	 */
	private void initialize2(int cbkCount,int ponFirst) {
		this.setLayout(new GridBagLayout());
		this.setSize(new Dimension(403, 101));
		cbkList = new ArrayList<JCheckBox>();
		
		int i = 0;
		
		handler = new CheckActionListener();
		for(;i<cbkCount;i++){
			JCheckBox chb = new JCheckBox();
			// For example, with cbkCount 6 and ponFirst 4 the labels are 1, 2, 3, 4, 1, 2. List
			// order still follows the box position.
			if(i<ponFirst){
				chb.setText(""+(i+1));
				this.add(chb,getConstraint(i));
				chb.addActionListener(handler);
				cbkList.add(chb);
			}else{
				chb.setText(""+(i-ponFirst+1));
				this.add(chb,getConstraint(i));
				chb.addActionListener(handler);
				cbkList.add(chb);
			}
		}
	}

	/**
	 * Forwards every box click to fireActionEvent, so outside listeners see a single source, the
	 * panel, rather than individual boxes.
	 */
	class CheckActionListener implements ActionListener{

		public void actionPerformed(ActionEvent e) {
			fireActionEvent();
		}
		
	}
	
	private GridBagConstraints getConstraint(int index){
		GridBagConstraints ret = new GridBagConstraints();
		// Four boxes per row: index 9 gives column 1, row 2, since index / 4 is integer division.
		ret.gridx = index % 4;
		ret.gridy = (int) Math.ceil(index / 4);
		ret.fill = GridBagConstraints.HORIZONTAL; 
		ret.gridheight = 1;
		ret.gridwidth =1;
		ret.insets = new Insets(3,3,3,3);
		return ret;
	}
	
	private boolean getBit(int src,int pos){
	    //取第pos位的值
	    int flag = 1 << pos;
	    src &= flag;
	    return src == flag; 
	}
	
	private int setBit(int src,int pos,boolean value){
		 //对该位进行置1操作或置0操作，跟其是否为true或false有关
	    int flag = 1 << pos;
	    if(value){
	    	return src | flag;
	    }
	    return src & ~flag;
	}
	
	  public void addActionListener( ActionListener l) {
		    listenerList.add( ActionListener.class, l);
	   }
	  
	  protected  void fireActionEvent() {
		    if (!firingActionEvent) {
		      // Set flag to ensure that an infinite loop is not created 
		      firingActionEvent = true ;
		      ActionEvent e =  null ;
		      // Guaranteed to return a non-null array
		      Object[] listeners = listenerList.getListenerList();
		      long  mostRecentEventTime = EventQueue.getMostRecentEventTime();
		      int  modifiers = 0 ;
		      // Copies the modifier keys of the event being dispatched, if any, into the new
		      // event.
		      AWTEvent currentEvent = EventQueue.getCurrentEvent();
		      if  (currentEvent  instanceof  InputEvent) {
		        modifiers = ((InputEvent)currentEvent).getModifiers();
		    } else  if  (currentEvent  instanceof  ActionEvent) {
		        modifiers = ((ActionEvent)currentEvent).getModifiers();
		    }
		      // Process the listeners last to first, notifying
		      // those that are interested in this event
		       for  ( int  i = listeners.length - 2 ; i >= 0 ; i -= 2 ) {
		          if  (listeners[i] == ActionListener. class ) {
		              // Lazily create the event:
		              if  (e ==  null ) {
		                  // The event's source is this panel, not the clicked box.
		                  e =  new  ActionEvent(
		                    this, ActionEvent.ACTION_PERFORMED,
		                    getActionCommand(),
		                    mostRecentEventTime,
		                    modifiers);
		            }
		              ((ActionListener)listeners[i +  1 ]).actionPerformed(e);
		        }
		    }
		      firingActionEvent =  false ;
		}
	}
	  
	  /**
	     * Returns the action command for the <code>ActionEvent</code> fired by this editor
	     * (when the port selection changes).
	     */
	    public  String getActionCommand() {
	        return  actionCommand;
	    }

	    /**
	     * Sets the action command for the <code>ActionEvent</code> fired by this editor
	     * when the port selection changes.
	     */
	    public  void setActionCommand( String aCommand) {
	        actionCommand=aCommand;
	    }

	
	@Override
	public MibNode getMibNode() {
		// The syntax type of this MIB object decides how the packed values are wrapped into
		// SnmpVar.
		return MibsLoader.getMibNode("qVlanStaticEgressPorts", "IPPRODUCT-SWITCH-MIB");
	}

	@Override
	public SnmpVar getSnmpValue() {
		// Holds at most 4 bytes, i.e. 32 ports; unfilled trailing bytes stay '\0'.
		char[] v = new char[4];
		
		int portidx = 0;
		for(int i = 0;i<4;i++){
			int ret = 0;
			for(int j=0;j<8;j++){
				// A box counts as a member only if it is both selected and enabled, so ports
				// disabled by synchMemb are always sent as 0.
				boolean sel = cbkList.get(portidx).isSelected() && cbkList.get(portidx).isEnabled();
				// Port 1 goes to bit 7 of the first byte. For example, with ports 1 and 3 selected
				// among eight, the byte is 0xA0, i.e. 160.
				ret = setBit(ret,7-j,sel);
				if(++portidx >= cbkList.size()){
					break;
				}
			}
			v[i] = (char)(ret >= 0 ? ret :  ret+256);

			if(portidx >= cbkList.size()){
				break;
			}
		}
		
		try {
			return SnmpVar.createVariable(String.valueOf(v), getMibNode().getSyntax().getType());
		} catch (SnmpException e) {
			return null;
		}
	}
	
public String getStringCbkList(){
		
		// Digit order is port 2, port 1, port 4, port 3. At least four boxes are required.
		char[] v = {'0','0','0','0'};
		if(cbkList.get(1).isSelected()){
			v[0] = '1';
		}
		
		if(cbkList.get(0).isSelected()){
			v[1] = '1';
		}
		
		if(cbkList.get(3).isSelected()){
			v[2] = '1';
		}
		
		if(cbkList.get(2).isSelected()){
			v[3] = '1';
		}
		
		return new String(v);
	}
	
	public SnmpVar getSnmpValue2(){
		// For example, with ports 1 and 4 selected the string is "0110", which parses to 6.
		int snmpVal = Integer.valueOf(this.getStringCbkList(), 2);
		try {
			return SnmpVar.createVariable(snmpVal+"", getMibNode().getSyntax().getType());
		} catch (SnmpException e) {
			return null;
		}
	}

	public boolean isEditable() {
		return false;
	}

	public boolean isInputValid() {
		return true;
	}

	public void removeActionListener(ActionListener l) {
		listenerList.remove(ActionListener.class, l);
	}

	public void setSnmpValue(SnmpVar var) {
		// Needs enough characters to cover all boxes, eight boxes per character, using each
		// character's low 8 bits MSB-first. A shorter string makes charAt throw.
		String s = var.toString();
		
		int portidx = 0;
		for(int i = 0;i<8;i++){
			int value = s.charAt(i);
			for(int j = 0;j<8;j++){
				boolean b = getBit(value,7-j);
				
				cbkList.get(portidx++).setSelected(b);

				if(portidx >= cbkList.size()){
					break;
				}
			}
			if(portidx >= cbkList.size()){
				break;
			}
		}
		fireActionEvent();
	}
	
	public void setSnmpValue2(SnmpVar var) {
		String s = var.toString();
		//对端口模式进行转换
		int sint = Integer.parseInt(s);
		// For example, "6" becomes "110", padded to "0110", which selects ports 1 and 4 and clears
		// ports 2 and 3.
		s = Integer.toBinaryString(sint);
		while(s.length()<4){
			s ="0" +s;
		}
		cbkList.get(1).setSelected(s.charAt(0) == '1');
		cbkList.get(0).setSelected(s.charAt(1) == '1');
		cbkList.get(3).setSelected(s.charAt(2) == '1');
		cbkList.get(2).setSelected(s.charAt(3) == '1');
		
		fireActionEvent();
	}
	
	/**
	 * Each character masks eight ports, MSB-first. A set bit enables the box and leaves its
	 * selection alone; a cleared bit unselects and disables it. No action event is fired.
	 */
	public void synchMemb(String  val){
		int portidx = 0;
		for(int j=0;j<val.length();j++){
			int mem = val.charAt(j);
			for(int i = 0;i<8;i++){
				boolean b = getBit(mem,7-i);
				if(!b){
					cbkList.get(portidx).setSelected(false);
				}
				// Returns as soon as every box has been handled, so any extra characters are
				// ignored.
				cbkList.get(portidx++).setEnabled(b);
				if(portidx >= cbkList.size()){
					return;
				}
			}
		}
	}

	/**
	 * 四位字符串依次对应第2、1、4、3个端口
	 * @param val
	 */
	public void synchMemb2(String val){
		// Unlike setSnmpValue2, this fires no action event.
		cbkList.get(1).setSelected(val.charAt(0) == '1');
		cbkList.get(0).setSelected(val.charAt(1) == '1');
		cbkList.get(3).setSelected(val.charAt(2) == '1');
		cbkList.get(2).setSelected(val.charAt(3) == '1');
	}

	public List<JCheckBox> getCbkList() {
		return cbkList;
	}

	public void setCbkList(List<JCheckBox> cbkList) {
		this.cbkList = cbkList;
	}

	public void updateLocal() {
		
	}

	@Override
	public void updateRange(Object range) {
		
	}
	
	
	
}
