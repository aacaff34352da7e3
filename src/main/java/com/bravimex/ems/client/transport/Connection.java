/*
 * Holds the single client socket session to the server and turns the asynchronous MINA link into
 * blocking request/reply calls. sendRequest stamps each request with the next sequence number and
 * registers a ProRecvPack with ClientPorotocolHandler under that number. It then writes the
 * request and polls the pack until the handler fills it, the link drops or a timeout passes.
 * connectTo builds the session from the current SystemConfig with a Java-serialization codec. A
 * background thread started by the constructor reconnects and logs in again whenever a user is
 * logged in and the session is gone.
 */
package com.bravimex.ems.client.transport;

import com.bravimex.ems.client.ui.Application;
import com.bravimex.ems.client.ui.logger.LogListModel;
import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.client.utils.SystemConfig;
import com.bravimex.ems.dbclient.exbeans.ExUserInfo;
import com.bravimex.ems.protocol.NVProtocol;

import java.net.InetSocketAddress;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.mina.common.ConnectFuture;
import org.apache.mina.common.IoSession;
import org.apache.mina.common.RuntimeIOException;
import org.apache.mina.common.WriteFuture;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.serialization.ObjectSerializationCodecFactory;
import org.apache.mina.transport.socket.nio.SocketConnector;
import org.apache.mina.transport.socket.nio.SocketConnectorConfig;

public class Connection implements Runnable {

    private static final Log logger = LogFactory.getLog(Connection.class);

    private static Connection connection = null;

    private static StrPicker picker = StrPicker.instance();

    private SocketConnector connector = new SocketConnector();

    private IoSession session = null;

    private SystemConfig sysConfig = null;

    /**
     * Supplies the serial numbers that pair each request with its reply.
     */
    private SequenceNumberScheme seqNumScheme = new DefaultSequenceScheme();

    private Thread conHoldThread = null;

    /**
     * Counts reconnect attempts and is shown in each reconnect log line; nothing here resets it.
     */
    private int reconnectTimes = 0;

    private Connection() {
        sysConfig = new SystemConfig();
        // The thread runs run() for the life of the program and starts as soon as the singleton is
        // first created.
        conHoldThread = new Thread(this);
        conHoldThread.setName("Conntion hold thread");
        conHoldThread.start();

    }

    public static Connection instance() {
        if (null == connection) {
            connection = new Connection();
        }
        return connection;
    }

    public boolean isLink() {
        return (null == session || !session.isConnected()) ? false : true;
    }

    public NVProtocol sendRequest(NVProtocol req) {
        // With no session yet or a closed link, this returns null straight away, so callers must
        // treat null as failure.
        if(session==null||!session.isConnected()) return null;
        // Locking on this serializes requests, so at most one request waits for a reply at a time.
        synchronized (this) {
            req.setSerialNO(seqNumScheme.nextNumber());
            ClientPorotocolHandler recvier = ClientPorotocolHandler.instance();
            ProRecvPack pack = new ProRecvPack();
            // The pack is registered before the write, so even a fast reply finds its entry.
            recvier.addRecvPack(req.getSerialNO(), pack);
            WriteFuture fe = session.write(req);
            // This waits only until the write finishes, not for the reply.
            fe.join();
            long tm = new Date().getTime();
            // The deadline is twice the worker timeout, converted from seconds to milliseconds: a
            // timeout of 30 gives 2*30*1000 = 60000 ms.
            int maxw = 2 * connector.getWorkerTimeout() * 1000;
            while (pack.getRecvivePro() == null) {
                try {
                    // Polls every 10 ms for the handler to set the reply; an interrupt just
                    // resumes the loop.
                    this.wait(10);
                    if (!this.session.isConnected()) return null;
                    long dif = new Date().getTime() - tm;
                    if (dif <= maxw) {
                        continue;
                    } else {// 超时
                        return null;
                    }
                } catch (InterruptedException e) {
                    continue;
                }
            }
            return pack.getRecvivePro();
        }
    }

    public boolean connectTo() {
        // The one configured timeout is used for the worker, the connect attempt and writes.
        connector.setWorkerTimeout(sysConfig.getTimeout());
        SocketConnectorConfig cfg = new SocketConnectorConfig();
        cfg.setConnectTimeout(sysConfig.getTimeout());
        // With this codec, NVProtocol objects travel over the socket as serialized Java objects.
        cfg.getFilterChain().addLast("codec", new ProtocolCodecFilter(new ObjectSerializationCodecFactory()));
        try {
            ConnectFuture future = connector.connect(new InetSocketAddress(sysConfig.getServerip(), sysConfig.getPort()), ClientPorotocolHandler.instance(), cfg);
            // join blocks until the attempt ends; getSession throws RuntimeIOException when the
            // attempt failed, which is caught below and reported as false.
            future.join();
            session = future.getSession();
            session.setWriteTimeout(sysConfig.getTimeout());
            return true;
        } catch (RuntimeIOException e) {
            logger.info("Connect to Server fail.");
            if (logger.isDebugEnabled()) {
                logger.debug(e);
            }
            return false;
        }

    }

    public void disconnect() {
        if (null != session) {
            session.close().join();
        }
    }

    /**
     * 
     * @return 相等，返回true
     */
    public boolean deployEquals(SystemConfig sysConfig2) {
        // When the given config differs, a clone replaces the current one and false is returned.
        // The new address and timeout only take effect at the next connectTo, which this method
        // does not call.
        if (!sysConfig2.equals(this.sysConfig)) {
            this.sysConfig = sysConfig2.clone();
            return false;
        }
        return true;
    }

    @Override
    public void run() {
        while (true) {
            try {
                while (true) {
                    // 未登陆，未监听，未重连
                    if (Application.getCurrentUser() == null) {
                        // With no logged-in user there is no reconnect; the loop checks again in
                        // 10 s.
                        Thread.sleep(10000);
                        continue;
                    }
                    // A live session needs nothing, so the loop checks again in 3 s.
                    if (null != session && session.isConnected()) {
                        Thread.sleep(3000);
                        continue;
                    }
                    String log=String.format(picker.getString("log.reconn.times"), ++reconnectTimes);
                    LogListModel.operationLogModel().addLogger(log+"...");
                    // The boolean from connectTo is not used; the outcome is read from the session
                    // instead.
                    connectTo();
                    if(session.isConnected()){
                        LogListModel.operationLogModel().addLogger(picker.getString("log.reconn.ok"),false);
                        LogListModel.operationLogModel().addLogger(picker.getString("log.reconn.relogin"),false);
                        ExUserInfo usrifo = Application.getCurrentUser();
                        // Sends a login again over the new session, using the current user's
                        // stored account and password.
                        ExUserInfo ret=ProtocolAdapt.login( usrifo.getAccount(), usrifo.getPassword());
                        if(ret==null){
                            LogListModel.operationLogModel().addLogger(picker.getString("log.relogin.fail"),false);
                        }else{
                            ProtocolAdapt.getNodeOldStatus();
                            LogListModel.operationLogModel().addLogger(picker.getString("log.relogin.ok"),false);
                            ProtocolAdapt.getNodeOldStatus();
                        }
                    }else{
                        LogListModel.operationLogModel().addLogger(picker.getString("log.reconn.fail"),false);
                    }
                    // Waits 30 s after each reconnect attempt, whether it succeeded or not.
                    Thread.sleep(30000);
                }
            } catch (InterruptedException e) {
                // An interrupt only prints the trace, and the outer loop restarts the checks, so
                // the thread keeps running.
                e.printStackTrace();
            }
        }

    }
}
