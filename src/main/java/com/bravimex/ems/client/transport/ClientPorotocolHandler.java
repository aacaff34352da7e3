/*
 * Receives decoded messages from the MINA session and splits them by the top bit of the command
 * word. Replies are matched by serial number to the ProRecvPack that a sender registered through
 * addRecvPack, and the reply is stored there for the waiting sender to poll. Every other message
 * is passed to each registered PushedMessageListener in registration order. One shared instance is
 * the connector's handler, so the pending-reply map is shared between sending threads and the I/O
 * thread that fills it.
 */
package com.bravimex.ems.client.transport;

import com.bravimex.ems.client.ui.logger.LogListModel;
import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.protocol.NVProtocol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.mina.common.IoHandlerAdapter;
import org.apache.mina.common.IoSession;

public class ClientPorotocolHandler extends IoHandlerAdapter {

    private static ClientPorotocolHandler clientHandler = null;

    private static StrPicker picker = StrPicker.instance();

    /**
     * After request and wait for server response,the Connection must wait for thread for response. The queue put them
     * together
     */
    private Map<Integer, ProRecvPack> reqQueue = null;

    private List<PushedMessageListener> listenerlist = null;

    private ClientPorotocolHandler() {
        // The map is synchronized because senders add entries from their own threads while the I/O
        // thread removes them.
        reqQueue = Collections.synchronizedMap(new HashMap<Integer, ProRecvPack>());
        listenerlist = new ArrayList<PushedMessageListener>();
    }

    public static ClientPorotocolHandler instance() {
        if (null == clientHandler) {
            clientHandler = new ClientPorotocolHandler();
        }
        return clientHandler;
    }

    public void addRecvPack(int serialno, ProRecvPack pack) {
        reqQueue.put(serialno, pack);
    }

    @Override
    public void messageReceived(IoSession session, Object msg) throws Exception {
        if (!(msg instanceof NVProtocol)) {
            return;
        }
        // A command whose sign bit is set is a reply: 0x80000005 & Integer.MIN_VALUE equals
        // Integer.MIN_VALUE, while 0x00000005 gives 0 and goes to the listeners.
        NVProtocol pro = (NVProtocol) msg;
        // 应答消息：命令字最高位置位
        if (Integer.MIN_VALUE == (pro.getCommand() & Integer.MIN_VALUE)) {
            int serialNo = pro.getSerialNO();
            // Removing the entry means each serial number is completed once; the sender keeps
            // polling its pack until the reply set here appears.
            ProRecvPack req = reqQueue.remove(serialNo);
            req.setRecvivePro(pro);
            return;
        }
        // 服务器主动PUSH的消息
        this.firePushedMsgRecived(session, pro);
    }

    private void firePushedMsgRecived(IoSession session, NVProtocol pro) {
        Iterator<PushedMessageListener> itr = listenerlist.iterator();
        while (itr.hasNext()) {
            PushedMessageListener listener = itr.next();
            listener.handleNotify(session, pro);
        }
    }

    public void addPushedMessageListener(PushedMessageListener listener) {
        listenerlist.add(listener);
    }

    public void removePushedMessageListener(PushedMessageListener listener) {
        this.listenerlist.remove(listener);
    }

    @Override
    public void sessionClosed(IoSession arg0) throws Exception {
        // Pending entries are dropped when the link closes; a waiting sender sees the closed
        // session and returns null.
        reqQueue.clear();
        LogListModel.operationLogModel().addLogger(picker.getString("error.link.lose"),false);
    }

}
