/*
 * Dialog that asks for a MAC address in one text field and, on OK, accepts it only if it parses
 * into six hex octets that SnmpVar can turn into a value of the given MIB node's syntax type.
 * Three input forms are understood: dash-separated, colon-separated or twelve bare hex digits,
 * checked in that order. After OK succeeds, callers read the address back either as dash-separated
 * text through getMac or as a dotted decimal index through getMACAddrIdx.
 */
package com.bravimex.ems.plugin.gepon.client.ui.managecard;

import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.client.ui.frames.ExDialog;
import com.bravimex.ems.client.ui.frames.MessageDialog;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.plugin.gepon.utils.EPonMibConstants;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 设置MAC地址对话框类
 * 
 * <code>AddMacDialog</code>
 */
public class AddMacDialog extends ExDialog implements EPonMibConstants {

    private static final long serialVersionUID = 1L;

    private JPanel jMainPanel = null;
    private JLabel jLabel = null;
    private JTextField jTextField = null;

    /**
     * Supplies the syntax type used by checkMac. Only the four-argument constructor sets it, and
     * while it is null the check always fails through its catch.
     */
    private MibNode node;

    private static final StrPicker picker = StrPicker.instance();

    /**
     * 构造一个新的AddMacDialog对象
     */
    public AddMacDialog() {
        super();
        initialize();
    }

    /**
     * 构造一个新的AddMacDialog对象
     * @param owner Parent frame
     * @param modal 启用/禁止模式
     * @param node Mib节点
     * @param txt 需要显示的文本
     * @throws HeadlessException If headless
     */
    public AddMacDialog(Frame owner, boolean modal, MibNode node, String txt) throws HeadlessException {
        super(owner, modal);
        this.node = node;
        initialize();
        // The field is created lazily, so setting the text after initialize puts it into the same
        // field already placed in the panel.
        getJTextField().setText(txt);
    }

    /**
     * 初始化对话框参数
     */
    private void initialize() {
        this.setSize(new Dimension(290, 173));
        addWorkSpacePane(getJMainPanel());
    }

    /**
     * 获取主面板
     * @return 主面板
     */
    private JPanel getJMainPanel() {
        if (null == jMainPanel) {
            GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            gridBagConstraints1.gridx = 0;
            gridBagConstraints1.fill = GridBagConstraints.BOTH;
            gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
            gridBagConstraints1.gridy = 0;
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.insets = new Insets(2, 2, 2, 2);
            // The text field in column 1 takes all extra width, while the label in column 0 keeps
            // its preferred size.
            gridBagConstraints.weightx = 1.0;
            jLabel = new JLabel();
            jLabel.setText(picker.getString("ui.lbl.mac"));
            jMainPanel = new JPanel();
            jMainPanel.setLayout(new GridBagLayout());
            jMainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            jMainPanel.add(jLabel, gridBagConstraints1);
            jMainPanel.add(getJTextField(), gridBagConstraints);
        }

        return jMainPanel;
    }

    /**
     * 获取文本区域
     * @return 文本区域
     */
    private JTextField getJTextField() {
        if (null == jTextField) {
            jTextField = new JTextField();
        }
        return jTextField;
    }

    /**
     * 获取Mac地址
     * @return Mac地址
     */
    public String getMac() {
        String txt = getJTextField().getText().trim();
        // Dashed text is returned unchanged. Colons are rewritten, and twelve bare digits are
        // split into pairs, so "001122AABBCC" becomes "00-11-22-AA-BB-CC". Any other text gives an
        // empty string.
        if (txt.contains("-")) {
            return txt;
        } else if (txt.contains(":")) {
            return txt.replace(':', '-');
        } else if (txt.length() == 12) {
            String ret = "";
            for (int i = 0; i < 6; ++i) {
                ret += txt.substring(2 * i, 2 * i + 2) + '-';
            }
            // Drops the trailing dash that the loop leaves behind.
            return ret.substring(0, ret.length() - 1);
        }
        return "";
    }

    /**
     * 获取Mac地址索引
     * @return Mac地址索引
     */
    public String getMACAddrIdx() {
        String ret;
        String mac[];
        String txt = getJTextField().getText().trim();
        if (txt.contains("-")) {
            mac = txt.split("-");
        } else if (txt.contains(":")) {
            mac = txt.split(":");
        } else if (txt.length() == 12) {
            mac = new String[6];
            for (int i = 0; i < 6; ++i) {
                mac[i] = txt.substring(2 * i, 2 * i + 2);
            }
        } else {
            return "";
        }

        int b;
        StringBuffer str = new StringBuffer("");
        // Each octet is parsed as hex and written in decimal, so "00-11-22-AA-BB-CC" becomes
        // "0.17.34.170.187.204". Text that has not passed checkMac can make parseInt or the array
        // index throw here.
        for (int i = 0; i < 6; ++i) {
            b = Integer.parseInt(mac[i], 16);
            str.append(String.valueOf(b)).append(" ");
        }
        ret = str.toString().trim().replaceAll(" ", ".");
        return ret;
    }

    /**
     * 检查Mac地址格式是否正确
     * @param txt Mac地址文本
     * @param node Mib节点
     * @return <code>true</code>格式正确，否则错误
     */
    private boolean checkMac(String txt, MibNode node) {
        String mac[];
        int b;
        if (txt.contains("-")) {
            mac = txt.split("-");
        } else if (txt.contains(":")) {
            mac = txt.split(":");
        } else if (txt.length() == 12) {
            mac = new String[6];
            for (int i = 0; i < 6; ++i) {
                mac[i] = txt.substring(2 * i, 2 * i + 2);
            }
        } else {
            return false;
        }

        int idx = 0;
        char mc[] = new char[6];
        try {
            for (int i = 0; i < 6; ++i) {
                // Fewer than six parts or a non-hex part throws and returns false. Parts beyond
                // the sixth are ignored.
                b = Integer.parseInt(mac[idx++], 16);
                // Each octet becomes one char, so the six chars form the raw address string that
                // is handed to SnmpVar.
                mc[i] = (char) (b < 0 ? b + 256 : b);
            }
            // SnmpVar decides acceptance: a null result or an exception for this syntax type both
            // mean rejection.
            return (null != SnmpVar.createVariable(String.valueOf(mc), node.getSyntax().getType()));
        } catch (Exception e) {
            return false;
        }
    }

    /*
     * (non-Javadoc)
     * @see com.bravimex.ems.client.ui.frames.ExDialog#onOK()
     */
    @Override
    public boolean onOK() {
        // Validates the trimmed text, which is the same form that getMac and getMACAddrIdx read.
        if (!checkMac(getJTextField().getText().trim(), node)) {
            MessageDialog.ErrorBox(this, picker.getString("error.inputmacerror"));
            return false;
        }
        return true;
    }
}
