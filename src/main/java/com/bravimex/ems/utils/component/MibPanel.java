/*
 * Shows one row group per MibPanelModel entry in a GridBagLayout: a name label, an editor chosen
 * from the MIB node's syntax, and a unit label. Components are created lazily and cached by the
 * entry's MIB label, so repeated lookups by index or by name return the same instance. Model
 * change events reach ModelHandler, which refreshes the label text and the editor value; editor
 * actions are passed on to the panel's own ActionListeners. query reads device values into the
 * model through setAll, while setAll, set and set1 write editor values to an SnmpTarget, the last
 * two only for entries whose editor value differs from the model. Each SNMP method shows a wait
 * cursor and restores the default cursor in a finally block.
 */
package com.bravimex.ems.utils.component;

import com.adventnet.snmp.beans.DataException;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.bravimex.ems.utils.mibs.MibsLoader;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MibPanel extends JPanel implements ActionListener {

    private static final long serialVersionUID = 1L;
    /**
     * Each suffix is appended to a model MIB label to form a key in components, so one node's
     * label, unit label and editor are stored under three separate keys.
     */
    private static final String LbL_Postfix = "_label";
    private static final String UNT_Postfix = "_unit";
    private static final String EDT_Postfix = "_editor";
    /**
     * Keys are MIB label plus suffix, not the index, so two model entries with the same MIB label
     * share the same components.
     */
    private Map<String, JComponent> components;
    private ModelHandler handler;
    private MibPanelModel model = null;
    /**
     * Number of entry groups per grid row. It must be positive: every constraints method divides
     * by it, and zero throws ArithmeticException.
     */
    private int col = 2;
    /**
     * Filler placed below the last row with weighty 1, so spare vertical space goes to it and the
     * rows stay packed at the top.
     */
    private JLabel lblBottom = null;
    /**
     * When false, label, editor and unit sit side by side in three cells per entry. When true, the
     * label sits above the editor and the unit sits to the editor's right, using two columns over
     * two rows per entry.
     */
    private boolean updown = false;
    /**
     * Re-entrancy guard: an action fired while listeners are still being notified is dropped, not
     * dispatched.
     */
    private boolean firingActionEvent = false;
    private EditorHandler edthandler = new EditorHandler();
    /**
     * Panel-level switch that is combined with each node's writability to decide whether its
     * editor is enabled.
     */
    private boolean enabled = true;
    private MibsLoader mibLoader;

    /**
     * lblBottom must exist before setModel, because buildComponents adds it to the panel. The
     * layout must be a GridBagLayout, because relayout casts to it.
     */
    public MibPanel(MibPanelModel model, MibsLoader mibLoader){
        this.mibLoader = mibLoader;
        components = new HashMap<String, JComponent>();
        handler = new ModelHandler();
        setLayout( new java.awt.GridBagLayout());
        lblBottom = new JLabel();
        lblBottom.setText("");
        setModel(model);
    }

    
    /**
     * Editors get their MIB label as action command in getEditor, so panel listeners can tell
     * which field fired.
     */
    protected class EditorHandler implements ActionListener{

        
        @Override
        public void actionPerformed(ActionEvent e) {
            fireActionEvent(e);
        }
    }
    
    /**
     * The event index is passed straight to the model, so it must be a valid model index.
     */
    protected class ModelHandler implements MibPanelModelListener{

        @Override
        public void valueChanged(MibPanelModelEvent event) {
            JLabel lbl = getLabel(event.getIndex());
            lbl.setText(model.getLabel(event.getIndex()));
            MibNodeEditor editor = (MibNodeEditor) getEditor(event.getIndex());
            editor.setSnmpValue(event.getValue());
        }

    }

    public void setModel(MibPanelModel model) {
        if( null != this.model ){
            this.model.removeMibPanelModelListenter(handler);
        }
        this.model = model;
        this.model.addMibPanelModelListenter(handler);
        buildComponents();
    }

    /**
     * 获取面板的列数
     * @return
     */
    public int getCol() {
        return col;
    }
    
    /**
     * 设置面板的的列数
     * @param col
     */
    public void setCol( int col ){
        // Changing the column count only reassigns constraints; the cached components are reused.
        if( this.col != col ){
            this.col = col;
            relayout();
        }
    }

    /**
     * Recomputes constraints for the existing components in model order, then parks the filler
     * after the last slot. Example (side by side, col 2, three entries): slot 3 has gridx 9%6=3
     * and gridy 1, so it moves to gridx 0, gridy 2.
     */
    private void relayout() {
        int i = 0;
        GridBagLayout layout = (GridBagLayout)getLayout();
        for( ; i < model.getSize(); i++ ){
            layout.setConstraints(getLabel(i), getLabelConstraints( i ));
            layout.setConstraints(getEditor(i), getEditorConstraints(i));
            layout.setConstraints(getUnitLabel(i), getUnitLabelConstraints(i));
        }
        GridBagConstraints c = getLabelConstraints(i);
        if( c.gridx != 0 ){
            c.gridx=0;
            c.gridy++;
        }
        c.gridwidth=col*2;
        c.fill=GridBagConstraints.BOTH;
        c.weighty=1;
        layout.setConstraints( lblBottom, c);
    }

    /**
     * Adds the label, editor and unit label for each entry, creating them through the lazy
     * getters. The filler is then placed on the row after the last entry and spans col*3 cells.
     */
    private void buildComponents() {
        if( null == model ) return;
        int i = 0;
        for( ; i < model.getSize(); i++ ){
            JLabel lbl = getLabel(i);
            add( lbl, getLabelConstraints(i));
            
            JComponent editor = getEditor(i);
            editor.setMaximumSize( new Dimension(110, 24));
            add( editor, getEditorConstraints(i));
            
            JLabel lblUnit = getUnitLabel(i);
            add( lblUnit, getUnitLabelConstraints(i));
        }
        GridBagConstraints c = getLabelConstraints(i);
        if( c.gridx != 0 ){
            c.gridx=0;
            c.gridy++;
        }
        c.gridwidth=col*3;
        c.fill=GridBagConstraints.BOTH;
        c.weighty=1;
        add( lblBottom, c);
    }
    
    /**
     * Side by side, each entry takes three cells of a row that is col*3 cells wide. Example: col
     * 2, index 3 gives 9%6=3 and 9/6=1, so column 3 of row 1. Up-down with the same numbers gives
     * column 2, row 2. weightx 0 keeps labels from stretching.
     */
    protected GridBagConstraints getLabelConstraints(int index) {
        GridBagConstraints ret = new GridBagConstraints();
        if( updown ){
            ret.gridx=(index % col)*2;
            ret.gridy=(index/col)*2;
        } else {
            ret.gridx=index*3%(col*3);
            ret.gridy=index*3/(col*3);
        }
        ret.insets = new java.awt.Insets(2,2,2,2);
        ret.fill = GridBagConstraints.HORIZONTAL;
        ret.weightx = 0.0;
        return ret;
    }
    
    
    /**
     * Side by side, the editor takes the cell after its label. Example: col 2, index 3 gives
     * 10%6=4, row 1. Up-down puts it in the label's column one row lower. weightx 1 gives editors
     * the spare width.
     */
    protected GridBagConstraints getEditorConstraints(int index) {
        GridBagConstraints ret = new GridBagConstraints();
        if( updown ) {
            ret.gridx=(index%col)*2;
            ret.gridy=index/col*2 + 1;
        }else{
            ret.gridx=(index*3 + 1) % (col*3);
            ret.gridy=(index*3 + 1)/(col*3);
        }
        ret.insets = new java.awt.Insets(2,2,2,2);
        ret.fill = GridBagConstraints.HORIZONTAL;
        ret.anchor = GridBagConstraints.WEST;
        ret.weightx = 1.0;
        return ret;
    }
    
    /**
     * The side-by-side row index/col equals (index*3+2)/(col*3), because 3*(index%col)+2 never
     * reaches col*3. Example: col 2, index 3 gives column 11%6=5, row 1. Up-down puts the unit to
     * the right of the editor, on the same row.
     */
    protected GridBagConstraints getUnitLabelConstraints(int index){
        GridBagConstraints ret = new GridBagConstraints();
        if( updown ){
            ret.gridx = (index%col)*2 + 1;
            ret.gridy = index/col*2 + 1;
        } else { 
            ret.gridx = (index*3 + 2) % ( col*3);
            ret.gridy = index/col;
        }
        ret.insets = new java.awt.Insets(1,1,1,1);
        ret.fill = GridBagConstraints.HORIZONTAL;
        ret.anchor = GridBagConstraints.WEST;
        return ret;
    }
    
    /**
     * Switching orientation only reassigns constraints to components that already exist.
     */
    public void setLabelEditorUpDown(boolean updown) {
        if( this.updown != updown ){
            this.updown = updown;
            relayout();
        }
    }
    
    /**
     * Returns null if no label has been created yet for that MIB label.
     */
    public JLabel getLabelByName( String mibLabel ){
        return (JLabel) components.get(mibLabel + LbL_Postfix);
    }
    
    /**
     * The label is created once, with text from model.getLabel, and cached under the MIB label;
     * after that, only ModelHandler and localeChanged update its text.
     */
    public JLabel getLabel(int index) {
        String miblbl = model.getMibLabel(index);
        JLabel ret = getLabelByName(miblbl);
        if(null == ret ){
            ret = new JLabel();
            ret.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
            ret.setText(model.getLabel(index));
            components.put( miblbl + LbL_Postfix, ret);
        }
        return ret;
    }
    
    public JLabel getBottomLabel() {
        if( null == lblBottom ){
            lblBottom = new JLabel();
            lblBottom.setText("");
        }
        return lblBottom;
    }

    public JComponent getEditorByName( String mibLabel ){
        return components.get(mibLabel + EDT_Postfix);
    }
    
    /**
     * Every component from createEditorComponent must implement MibNodeEditor, or the cast below
     * throws ClassCastException. A new editor gets its MIB label as action command, forwards its
     * actions through edthandler, and starts with the model's current value.
     */
    public JComponent getEditor(int index) {
        String miblbl = model.getMibLabel(index);
        JComponent ret = getEditorByName(miblbl);
        if( null == ret ){
            ret = createEditorComponent(model.getMibNode(index));
            ret.setMinimumSize(new Dimension(80,24));
            ret.setPreferredSize(new Dimension(130,24));
            MibNodeEditor editor = (MibNodeEditor)ret;
            editor.setActionCommand( model.getMibLabel(index) );
            editor.addActionListener(edthandler);
            editor.setSnmpValue(model.getValue(index));
            components.put( miblbl + EDT_Postfix, ret);
        }
        return ret;
    }
    
    public JLabel getUnitLabelByName( String mibLabel ){
        return (JLabel) components.get(mibLabel + UNT_Postfix);
    }

    /**
     * The label is created here with no text and cached under the MIB label.
     */
    public JLabel getUnitLabel(int index){
        String miblbl = model.getMibLabel(index);
        JLabel ret = getUnitLabelByName(miblbl);
        if( null == ret ){
            ret = new JLabel();
            ret.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
            components.put( miblbl + UNT_Postfix, ret);
        }
        return ret;
    }
    
    public MibNodeEditor getEditorAsMibNodeEditor(int index) {
        return (MibNodeEditor)getEditor( index );
    }
    
    public MibNodeEditor getEditorAsMibNodeEditorByName( String name ){
        return (MibNodeEditor)getEditorByName(name);
    }
    
    /**
     * Enumerated syntax is checked first, so an enumerated node always gets the option editor,
     * whatever its type code. The four listed type codes get a spinner only when the node is
     * writable. Each editor is enabled only when its node is writable and the panel is enabled.
     */
    protected JComponent createEditorComponent(MibNode mib) {
        JComponent ret = null;
        int tp = mib.getSyntax().getType();
        if( mib.getSyntax().isEnumerated() ){
            ret = new MibNodeOptionEditor(mib, mibLoader);
        }else if( tp == 2 || tp == 66 || tp == 70 || tp == 65 ){
            // 整数类语法类型：可写时使用微调编辑器
            if( mib.isWriteable() )
                ret = new MibNodeSpinnerEditor(mib);
            else
                ret = new MibNodeTextEditor(mib, mibLoader);
        }else{
            ret = new MibNodeTextEditor(mib, mibLoader);
        }
        if(null != ret){
            ret.setEnabled( mib.isWriteable() && enabled);
        }
        return ret;
    }

    public MibPanelModel getModel() {
        return model;
    }

    /**
     * Copies editor values into the model for writable nodes only; read-only entries keep their
     * polled values.
     */
    public void setModelValue() {
        int size = model.getSize();
        for(int i =0; i < size; i++ ){
            MibNode node = model.getMibNode(i);
            if(node.isWriteable()){
                SnmpVar var = ((MibNodeEditor)getEditor(i)).getSnmpValue();
                model.setValue(i, var);
            }
        }
    }

    /**
     * Uses the EventListenerList inherited from JComponent, so these listeners share storage with
     * other Swing listener types on this panel.
     */
    public void addActionListener( ActionListener l ){
        listenerList.add( ActionListener.class, l);
    }
    
    public void removeActionListener( ActionListener l ){
        listenerList.remove( ActionListener.class, l);
    }
    
    /**
     * The listener array holds class/listener pairs, so the loop steps by two from the end. The
     * most recently added ActionListener is notified first.
     */
    protected void fireActionEvent( ActionEvent e ){

        if( !firingActionEvent ){
            firingActionEvent = true;
            Object[] listeners = listenerList.getListenerList();
            for( int i = listeners.length -2; i >= 0; i -= 2 ){
                if( listeners[i] == ActionListener.class ){
                    ((ActionListener)listeners[i+1]).actionPerformed(e);
                }
            }
            firingActionEvent = false;
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        System.out.println("");
    }

    /**
     * Re-reads every label text from the model, so labels pick up whatever the model now returns,
     * for example after a language switch.
     */
    public void localeChanged() {
        for( int i = 0; i < model.getSize(); i++ ){
             JLabel lbl = getLabel(i);
             lbl.setText(model.getLabel(i));
        }
    }

    /**
     * Returns the editor's current input, which may differ from the model value until set, set1 or
     * setModelValue runs.
     */
    public SnmpVar getInputValue(int index)
    {
        MibNodeEditor edt = (MibNodeEditor) getEditor(index);
        return edt.getSnmpValue();
    }
    
    public String query(SnmpTarget target, Object... indexs) throws SnmpRWException
    {
        try{
            setCursor( new Cursor(Cursor.WAIT_CURSOR));        
            MibPanelModel md = getModel();
            String postfix = "";
            if(null != indexs)
                for(Object obj : indexs)
                    postfix += "." + obj;
            List<MibNode> mibs = md.getMibNodes();
            int matching = 0;
            MibNode nonidx = null;
            for(MibNode mib : mibs){
                if( false == mib.isIndex() ){
                    matching++;
                    if( null == nonidx )
                        nonidx = mib;
                }
            }
            
            Vector<?> idxnd = nonidx.getIndexes(MibsLoader.getMibs());

            // Only non-index nodes are requested, one OID each, in model order.
            String[] oids = new String[matching];
            int i = 0;
            StringBuffer log = new StringBuffer("[");
            String flagoid = null;
            for(MibNode mib : mibs){
                if( mib.isIndex() ) continue;
                if( null == flagoid ){
                    flagoid = mib.getNumberedOIDString();
                }
                oids[i] = mib.getNumberedOIDString() + postfix;
                if(oids[i].equals(".1.3.6.1.4.1.10456.1.3.3.4.1.1.3.3") ){
                    oids[i] += ".1";
                }
                // The log collects localized node names; it starts the error message and is the
                // return value, for example "[a;b;]".
                log.append( mibLoader.getLocalizationMibName(mib)).append(';');
                i++;
            }
            log.append("]");
            target.setObjectIDList(oids);
            SnmpVarBind[] vars = target.snmpGetVariableBindings();
            // values follows the full model order, including index nodes. An index node uses no
            // varbind of its own: it reads the next varbind's OID without advancing i1, takes the
            // entry at its position in the INDEX list from MibsLoader.getIndexs, and parses it
            // with its own syntax type. A parse failure leaves the slot null.
            if( null != vars && target.getErrorCode() == 0 ){
                SnmpVar[] values = new SnmpVar[mibs.size()];
                
                int i1=0, j=0;
                for(MibNode mib : mibs){
                    SnmpVarBind vb = vars[i1];
                    if(mib.isIndex()){
                        int idxidx = idxnd.indexOf(mib);
                        String oid = vb.getObjectID().toString();
                        Object[] idxsec = MibsLoader.getIndexs(oid);
                        SnmpVar v = null;
                        if(idxidx != -1 && idxidx < idxsec.length) {
                            try {
                                v = SnmpVar.createVariable(String
                                        .valueOf(idxsec[idxidx]), mib.getSyntax().getType());
                            } catch (SnmpException e) {

                            }
                        }
                        // An index column not found in the index list leaves its slot null.
                        values[j++] = v;
                    }
                    else values[j++] = vars[i1++].getVariable();
                }
                md.setAll(values);
            } else {
                // On failure, the model is reset with null before throwing, so its previous values
                // are not kept as if they were current.
                md.setAll(null);
                throw new SnmpRWException(log + target.getErrorString());
            }
            
            return log.toString();
        }finally{
            setCursor( new Cursor(Cursor.DEFAULT_CURSOR));
        }
        
    }
    
    /**
     *  将编辑器数值写入指定的网元
     * @param target
     * @param indexs
     * @throws SnmpRWException
     */
    public String setAll(SnmpTarget target, Object... indexs) throws SnmpRWException{
        // Writes each enabled, visible, writable editor with its own SET, in model order, whether
        // or not it changed. The first error throws with the log of entries already written, so
        // earlier writes stay applied. The model is not updated. getEditor(i) relies on
        // getMibNodes following the same order as the model indexes.
        try{
            setCursor( new Cursor(Cursor.WAIT_CURSOR));
            MibPanelModel md = getModel();
            String postfix = "";
            if(null != indexs)
                for(Object obj : indexs)
                    postfix +="." +  obj;
                
            List<MibNode> mibs = md.getMibNodes();
            List<String> oids = new ArrayList<String>();
            List<SnmpVar> vars = new ArrayList<SnmpVar>();
            int i = 0;
            StringBuffer log = new StringBuffer("[");
            for(MibNode mib : mibs){
                MibNodeEditor edt =(MibNodeEditor) getEditor(i);
                if(edt.isEnabled() && mib.isWriteable() && getEditor(i).isVisible() ){
                    oids.add(mib.getNumberedOIDString() + postfix);
                    vars.add( edt.getSnmpValue() );
                    target.setObjectID(mib.getNumberedOIDString() + postfix);
                    try {
                        target.snmpSetVariable(edt.getSnmpValue());
                        if( target.getErrorCode() != 0 ){
                            throw new SnmpRWException(log + target.getErrorString());
                        }
                    } catch (DataException e1) {
                        throw new SnmpRWException(log + e1.getMessage());
                    }
                    log.append(md.getLabel(i)).append(":").append(edt.toString()).append(";");
                }
                i++;
            }
            log.append("]");
            return log.toString();
        }finally{
            setCursor( new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }
    
    /**
     * 只向网元写入有变化过的控件数值
     * 若无变化的控件，认为不需要向网元发送设置请求。
     * @param target
     * @param indexs  需要写入的网元表格对象的索引
     * @throws SnmpRWException
     */
    public String set(SnmpTarget target, Object... indexs) throws SnmpRWException{
        // If nothing qualifies, the method returns null without contacting the target. All
        // qualifying varbinds go in one request. Example: with three entries where only the second
        // was edited, one OID is sent, and after success all three editor values are copied into
        // the model.
        try{
            setCursor( new Cursor(Cursor.WAIT_CURSOR));
            MibPanelModel md = getModel();
            String postfix = "";
            if(null != indexs)
                for(Object obj : indexs)
                    postfix +="." +  obj;
                
            List<MibNode> mibs = md.getMibNodes();
            List<String> oids = new ArrayList<String>();
            List<SnmpVar> vars = new ArrayList<SnmpVar>();
            int i = 0;
            StringBuffer log = new StringBuffer("[");
            for(MibNode mib : mibs){
                MibNodeEditor edt =(MibNodeEditor) getEditor(i);
                SnmpVar edtVar = edt.getSnmpValue();
                SnmpVar mdVar = md.getValue(i);
                // 仅当前面板可写，当前网元可写，网元编辑器可写，网元数值
                // 网元编辑器值与模型值不同，才向网元发送设置请求
                if( edt.isEnabled() && mib.isWriteable() && getEditor(i).isVisible() && null != edtVar && ! edtVar.equals(mdVar) ){
                    oids.add(mib.getNumberedOIDString() + postfix);
                    vars.add( edt.getSnmpValue() );
                    log.append(md.getLabel(i)).append(":").append(edt.toString()).append(";");
                }
                i++;
            }
            log.append("]");
            if( oids.size() == 0 ) return null;
            target.setObjectIDList( oids.toArray(new String[oids.size()]));
            try {
                target.snmpSetVariables(vars.toArray(new SnmpVar[vars.size()]));
                if( target.getErrorCode() != 0 ){
                    throw new SnmpRWException(log  + target.getErrorString());
                } else {
                    for( i = 0; i < md.getSize(); i++ ){
                        MibNodeEditor edt = (MibNodeEditor) getEditor(i);
                        md.setValue( i, edt.getSnmpValue());
                    }
                }
            } catch (DataException e) {
                throw new SnmpRWException(log + e.getMessage());
            }
            return log.toString();
       }finally{
           setCursor( new Cursor(Cursor.DEFAULT_CURSOR));
       }
    }
    
    /**
     * Same selection of changed entries as set(), but sent one varbind at a time; the first failed
     * item throws, and each sent item's value is copied into the model.
     */
    public String set1(SnmpTarget target, Object... indexs) throws SnmpRWException{
        // oids and vars are filled here but are not sent as a batch; each item goes out through
        // its own snmpSetVariable call.
        try{
            setCursor( new Cursor(Cursor.WAIT_CURSOR));
            MibPanelModel md = getModel();
            String postfix = "";
            if(null != indexs)
                for(Object obj : indexs)
                    postfix +="." +  obj;
                
            List<MibNode> mibs = md.getMibNodes();
            List<String> oids = new ArrayList<String>();
            List<SnmpVar> vars = new ArrayList<SnmpVar>();
            int i = 0;
            StringBuffer log = new StringBuffer("[");
            for(MibNode mib : mibs){
                MibNodeEditor edt =(MibNodeEditor) getEditor(i);
                SnmpVar edtVar = edt.getSnmpValue();
                SnmpVar mdVar = md.getValue(i);
                // 仅当前面板可写，当前网元可写，网元编辑器可写，网元数值
                // 网元编辑器值与模型值不同，才向网元发送设置请求
                if( edt.isEnabled() && mib.isWriteable() && getEditor(i).isVisible() && null != edtVar && ! edtVar.equals(mdVar) ){
                    oids.add(mib.getNumberedOIDString() + postfix);
                    vars.add( edt.getSnmpValue() );
                    target.setObjectID(mib.getNumberedOIDString() + postfix);
                    try {
                        target.snmpSetVariable(edt.getSnmpValue());
                        if( target.getErrorCode() != 0 ){
                            throw new SnmpRWException(log  + target.getErrorString());
                        }
                        md.setValue( i, edt.getSnmpValue());
                    } catch (DataException e1) {
                        throw new SnmpRWException(log + e1.getMessage());
                    }
                    log.append(md.getLabel(i)).append(":").append(edt.toString()).append(";");
                }
                i++;
            }
            log.append("]");
            return log.toString();
       }finally{
           setCursor( new Cursor(Cursor.DEFAULT_CURSOR));
       }
    }
    
    /**
     * @return 返回无效输入的网元编辑器属性的索引
     */
    public int checkInput(){
        // Only enabled editors on writable nodes are checked. The first invalid one in model order
        // is reported, or -1 if all are valid.
        MibPanelModel md = getModel();
        for(int i = 0; i < md.getSize(); i++){
            MibNodeEditor edt = (MibNodeEditor)getEditor(i);
            if( edt.isEnabled() && edt.getMibNode().isWriteable() && !edt.isInputValid()){
                return i;
            }
        }
        return -1;
    }
    
    

    
    /**
     * Reports the panel's own flag, the same one setEnabled stores and createEditorComponent
     * reads.
     */
    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Updates every existing editor to "node writable and enabled". Editors created later read the
     * same flag in createEditorComponent.
     */
    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        int i = 0;
        for(MibNode mib: model.getMibNodes() ){
            MibNodeEditor edt = getEditorAsMibNodeEditor(i++);
            edt.setEnabled(mib.isWriteable() && enabled);
        }
    }

}
