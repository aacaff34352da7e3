/*
 * Static helpers that turn client operations into protocol requests for the server. These cover
 * table queries, counts, inserts, updates and deletes, plus images, maps, login and logout, device
 * settings and database backups. Each method packs its arguments into a bean, attaches it to a
 * request, and sends it through the Connection singleton only while isLink() reports a live link.
 * It then casts the reply to the matching ack type. Exceptions are logged and never rethrown. Each
 * method instead maps a missing link, a failed send or an error reply to a fixed fallback: an
 * empty list, zero, null or an error code.
 */
package com.bravimex.ems.client.transport;

import com.bravimex.ems.client.utils.ReadImgToStream;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.dbclient.exbeans.ExTopMapNodeInfo;
import com.bravimex.ems.dbclient.exbeans.ExUserInfo;
import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.DBCountBean;
import com.bravimex.ems.protocol.bean.DeleteImageFileBean;
import com.bravimex.ems.protocol.bean.DevSetAckPacket;
import com.bravimex.ems.protocol.bean.DevSetPacket;
import com.bravimex.ems.protocol.bean.ErrorCode;
import com.bravimex.ems.protocol.bean.LoginBean;
import com.bravimex.ems.protocol.bean.QueryBean;
import com.bravimex.ems.protocol.bean.QueryMapBean;
import com.bravimex.ems.protocol.bean.RestoreDBFileBean;
import com.bravimex.ems.protocol.bean.SendImageFileBean;
import com.bravimex.ems.protocol.bean.UpdateDBBean;
import com.bravimex.ems.protocol.bean.UpdateImageFileBean;
import com.bravimex.ems.protocol.client.BackupDBReq;
import com.bravimex.ems.protocol.client.ChangedListReq;
import com.bravimex.ems.protocol.client.DeleteDBReq;
import com.bravimex.ems.protocol.client.DeleteImageFileReq;
import com.bravimex.ems.protocol.client.GetAllNodeStatusReq;
import com.bravimex.ems.protocol.client.InsSplitterReq;
import com.bravimex.ems.protocol.client.InsertDBReq;
import com.bravimex.ems.protocol.client.LoginReq;
import com.bravimex.ems.protocol.client.LogoutReq;
import com.bravimex.ems.protocol.client.QueryDBCountReq;
import com.bravimex.ems.protocol.client.QueryDBFileReq;
import com.bravimex.ems.protocol.client.QueryDBReq;
import com.bravimex.ems.protocol.client.QueryMapReq;
import com.bravimex.ems.protocol.client.RestoreDBFileReq;
import com.bravimex.ems.protocol.client.SendImageFileReq;
import com.bravimex.ems.protocol.client.SetDevReq;
import com.bravimex.ems.protocol.client.UpdateDBReq;
import com.bravimex.ems.protocol.client.UpdateImageFileReq;
import com.bravimex.ems.protocol.server.BackupDBAck;
import com.bravimex.ems.protocol.server.ChangedListAck;
import com.bravimex.ems.protocol.server.DeleteDBAck;
import com.bravimex.ems.protocol.server.InsSplitterAck;
import com.bravimex.ems.protocol.server.InsertDBAck;
import com.bravimex.ems.protocol.server.LoginAck;
import com.bravimex.ems.protocol.server.LogoutAck;
import com.bravimex.ems.protocol.server.QueryDBAck;
import com.bravimex.ems.protocol.server.QueryDBCountAck;
import com.bravimex.ems.protocol.server.QueryDBFileAck;
import com.bravimex.ems.protocol.server.QueryMapAck;
import com.bravimex.ems.protocol.server.RestoreDBFileAck;
import com.bravimex.ems.protocol.server.SetDevAck;
import com.bravimex.ems.protocol.server.UpdateDBAck;
import com.bravimex.ems.protocol.server.UpdateImageFileAck;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProtocolAdapt
{
	private static final Log logger = LogFactory.getLog(ProtocolAdapt.class);
	/**
	 * Overwritten with Connection.instance() at the start of some methods, while others declare a
	 * local Connection that shadows it; each use reads only the value set earlier in the same
	 * call.
	 */
	private static Connection conn;
	/**
	 * 查询表的数据
	 * 
	 * @param tblCode
	 * @param where
	 *            where条件（select方法）
	 * @return List<Object>的执行结果链表
	 */
	public static List queryDB(int tblCode, String where,String order,String limit)
	{
		// Table code, where, order and limit travel together in one QueryBean.
		QueryDBReq req = new QueryDBReq();
		QueryBean qryBean = new QueryBean();
		qryBean.setTable(tblCode);
		qryBean.setWhere(where);
		qryBean.setOrder(order);
		qryBean.setLimit(limit);
		req.setDataBean(qryBean);
		
		QueryDBAck ack = null;
		try
		{
			conn = Connection.instance();
			// Without a live link nothing is sent and the caller gets an empty list at once.
			if (null != conn && conn.isLink())
			{
				ack = (QueryDBAck) conn.sendRequest(req);					
			}else
			{
				return new ArrayList();
			}
		} catch (Exception e)
		{
			// The exception is swallowed and ack stays null, so the return below falls back to an
			// empty list.
			logger.error(e);
		}
		
		// The cast runs outside the try, so a data bean that is not a List throws
		// ClassCastException to the caller instead of being logged.
		return null==ack?new ArrayList():(List) ack.getDataBean();
	}

	/**
	 * 查询某个表项的记录数量
	 * 
	 * @param tblCode
	 * @param where
	 *            where条件
	 * @return 记录数量
	 */
	public static int queryDBCount(int tblCode, String where)
	{
		QueryDBCountReq req = new QueryDBCountReq();
		QueryBean qryBean = new QueryBean();
		qryBean.setTable(tblCode);
		// Only table and where are set; order and limit are left as the new bean holds them.
		qryBean.setWhere(where);
		req.setDataBean(qryBean);
		
		QueryDBCountAck ack = null;
		try
		{
			conn = Connection.instance();
			if (null != conn && conn.isLink())
			{
				ack  = (QueryDBCountAck) conn.sendRequest(req);					
			}else
			{
				// A missing link yields 0, the same value as an empty result or a failed send, so
				// callers cannot tell these apart.
				return 0;
			}
		} catch (Exception e)
		{
			logger.error(e);
		}
		
		return null==ack?0:((DBCountBean)ack.getDataBean()).getCount();
	}
	/**
	 * 更新表
	 * @param tblCode 表格编号
	 * @param objs 要更新的对象
	 * @return UpdateDBAck:保持到数据库时的返回数据，注意：这里只是数据库的存储情况，不是全部更新的情况，需要检查具体表的ErrorCode
	 */
	public static UpdateDBAck updateDB(int tblCode,Object objs)
	{
		UpdateDBReq req = new UpdateDBReq();
		UpdateDBBean upBean = new UpdateDBBean();
		// The object to store goes in as the new value; the table code tells the server which
		// table it belongs to.
		upBean.setNewValue(objs);
		upBean.setTblCode(tblCode);
		req.setDataBean(upBean);
		
		UpdateDBAck ack = null;
		try
		{
			conn = Connection.instance();
			if (null != conn && conn.isLink())
			{
				ack = (UpdateDBAck) conn.sendRequest(req);					
			}else
			{
				// A missing link returns null, and so does an exception below, since ack is still
				// null then.
				return null;
			}
		} catch (Exception e)
		{
            logger.error(e);
		}		
		// Returned as received; a non-null ack may still carry a failure code, which this method
		// does not inspect.
		return ack;
	}
	/**
	 * 插入一个表的项目
	 * @param tblCode 表格编号
	 * @param objs 要插入的对象
	 * @return 如果插入失败返回null，否则返回插入后对象
	 */
	public static Object insertDB(int tblCode,Object objs)
	{
		InsertDBReq req = new InsertDBReq();
		// Insert reuses UpdateDBBean, with the new value and table code set the same way as in
		// updateDB.
		UpdateDBBean upBean = new UpdateDBBean();
		upBean.setNewValue(objs);
		upBean.setTblCode(tblCode);
		req.setDataBean(upBean);
		
		InsertDBAck ack = null;
		try
		{
			conn = Connection.instance();
			if (null != conn && conn.isLink())
			{
				ack = (InsertDBAck) conn.sendRequest(req);
				// The locals are cleared so that on success the caller receives the object from
				// the server's reply, not the argument passed in.
				upBean = null;
				objs = null;
				// A null ack throws NullPointerException here, which the catch turns into a null
				// return.
				if (ack.getErrorCode() == ErrorCode.ERR_SUCCESS)
				{
					upBean = (UpdateDBBean)ack.getDataBean();
					objs = upBean.getNewValue();		
				} else
				{
					logger.debug("insert to db fail. ErrorCode:" + ack.getErrorCode());
					return null;
				}				
			}else
			{
				return null;
			}
		} catch (Exception e)
		{
			logger.error(e);
			return null;
		}		
		return objs;
	}
	/**
	 * 删除一个表的若干记录
	 * @param tblCode 表代码
	 * @param where 删除的条件,无条件时使用null
	 * @return 错误代码
	 */
	public static int deleteDB(int tblCode,String where)
	{
		DeleteDBReq req = new DeleteDBReq();
		QueryBean bean = new QueryBean();
		bean.setTable(tblCode);
		bean.setWhere(where);
		req.setDataBean(bean);		
		DeleteDBAck ack = null;
		try
		{
			conn = Connection.instance();
			if (null != conn && conn.isLink())
			{
				ack = (DeleteDBAck) conn.sendRequest(req);

				if (ack.getErrorCode() != ErrorCode.ERR_SUCCESS)
				{
					logger.error("insert to db fail. ErrorCode:" + ack.getErrorCode());
				}							
				// The server's code is returned whether it signals success or not.
				return ack.getErrorCode();
			}else
			{
				// Local code returned when there is no live link, distinct from the failure code
				// returned when the send throws.
				return 8;
			}
		} catch (Exception e)
		{
			logger.error("delete record fail. ErrorCode:" + (null == ack ? "null" : String.valueOf(ack.getErrorCode()))+" table:"+tblCode);
			// Any exception, including a null ack, is reported as a failure.
			return ErrorCode.ERR_FAILURE;
		}		
	}
		
	public static Map<String,String> queryChangedList()
	{
		ChangedListReq req = new ChangedListReq();
		
		ChangedListAck ack = null;
		try
		{
			conn = Connection.instance();
			if (null != conn && conn.isLink())
			{
				ack = (ChangedListAck) conn.sendRequest(req);
			}else
			{
				// No link gives null, while a failed send or an empty reply falls through to an
				// empty map, so callers can tell the cases apart.
				return null;
			}
		} catch (Exception e)
		{
			logger.error(e);
	
		}		
		// With no ack or no data bean the result is a new empty HashMap; otherwise the ack
		// converts its own payload with getDataAsMap().
		if(null==ack||null==ack.getDataBean())return new HashMap();
		return null!=ack?ack.getDataAsMap():new HashMap();
	}
	
	public static DevSetAckPacket setDeviceVars(String ip, Object value)
	{
		SetDevReq req = new SetDevReq();
		DevSetPacket bean = new DevSetPacket();
		// Target device IP and the value to set travel together in one DevSetPacket.
		bean.setIp(ip);
		bean.setValue(value);
		req.setDataBean(bean);

		SetDevAck ack = null;
		try
		{
			conn = Connection.instance();
			if (null != conn && conn.isLink())
			{
				ack = (SetDevAck) conn.sendRequest(req);
				// The ack converts its payload to DevSetAckPacket; a null ack, a missing link and
				// an exception all end in null.
				return null!=ack?ack.getDataBeanAsDevSetAckPacket():null;
			}
		} catch (Exception e)
		{
			logger.error(e);
		}

		return null;
	}
	/**
	 * 上传文件
	 */
	public static NVProtocol sendImageFile(ReadImgToStream stream)
	{
		SendImageFileReq req=new SendImageFileReq();		
		SendImageFileBean bean=new  SendImageFileBean();
		// The stream is read before the try, so if stream is null the NullPointerException reaches
		// the caller instead of being logged.
		bean.setByteArray(stream.getByte());
		bean.setFileName(stream.getFileName());
		req.setDataBean(bean);
		NVProtocol ack=null;
				
		try
		{
			Connection conn = com.bravimex.ems.client.transport.Connection.instance();
			if(null!=conn && conn.isLink())
			{
				// The reply is kept as a raw NVProtocol without a cast; callers must check its
				// concrete type.
				ack=conn.sendRequest(req);
                System.out.println("ack="+ack);
			}
		} catch (Exception e)
		{
			logger.error(e);
		}
		
		return ack;
	}
	/**
	 * 删除文件 
	 * @param imageId
	 * @param imageFileName
	 * @return
	 */
	public static NVProtocol deleteImageFile(int imageId,String imageFileName)
	{
		DeleteImageFileReq req=new DeleteImageFileReq();
		DeleteImageFileBean bean= new DeleteImageFileBean();
		// Both the image id and its file name go to the server in one bean.
		bean.setImageId(imageId);
		bean.setImageFileName(imageFileName);
		req.setDataBean(bean);
		NVProtocol ack=null;
		
		try
		{
			conn = com.bravimex.ems.client.transport.Connection.instance();
			if(null!=conn && conn.isLink())
			{
				ack=conn.sendRequest(req);
			} 
		} catch (Exception e)
		{
			logger.error(e);
		}
		
		// Null when there is no link or the send failed.
		return ack;
	}
	/**
	 * 检查服务器上资源图片列表
	 */
	public static UpdateImageFileAck updateImageFile(String filename)
	{
		UpdateImageFileReq req=new UpdateImageFileReq();
		UpdateImageFileBean bean=new UpdateImageFileBean();
		// Only the file name is sent; the reply is returned as an UpdateImageFileAck or null.
		bean.setFileName(filename);
		req.setDataBean(bean);
		UpdateImageFileAck ack=null;
		
		
		try
		{
			Connection conn = com.bravimex.ems.client.transport.Connection.instance();
			if(null!=conn && conn.isLink())
			{
				ack=(UpdateImageFileAck) conn.sendRequest(req);
			} 
		} catch (Exception e)
		{
			logger.error(e);
		}
		
		return ack;		
	}
	
	public static QueryMapAck queryMapInfo(String where)
	{
		QueryMapReq req= new QueryMapReq();
		QueryMapBean reqBean= new QueryMapBean();
		// Only a where condition is sent; the reply comes back unchanged as a QueryMapAck.
		reqBean.setWhere(where);
		req.setDataBean(reqBean);
		QueryMapAck ack=null;

		try
		{
			Connection conn = com.bravimex.ems.client.transport.Connection.instance();
			if (null != conn && conn.isLink())
			{
				ack = (QueryMapAck) conn.sendRequest(req);
			}
		} catch (Exception e)
		{
			logger.error(e);
		}

		return ack;
	}
	
	
	public static LogoutAck logout()
	{
		LogoutReq req = new LogoutReq();
		LogoutAck ack = null;

		try
		{
			Connection conn = com.bravimex.ems.client.transport.Connection.instance();
			if (null != conn && conn.isLink())
			{
				// Null when there is no link or the send failed.
				ack = (LogoutAck) conn.sendRequest(req);
			}
		} catch (Exception e)
		{
			logger.error(e);
		}

		return ack;
	}
	
	public static ExUserInfo login(String usr,String pwd)
	{
		LoginReq loginReq = new LoginReq();
		LoginBean bean = new LoginBean();
		bean.setUsername(usr);
		bean.setPassword(pwd);
		loginReq.setDataBean(bean);
		LoginAck ack=null;
		try
		{
			Connection conn = com.bravimex.ems.client.transport.Connection.instance();
			if (null != conn && conn.isLink())
			{
				ack = (LoginAck) conn.sendRequest(loginReq);
				// Any error code but success is treated the same as no reply, so the caller cannot
				// tell a bad password from a lost link.
				if (null == ack || ack.getErrorCode() != ErrorCode.ERR_SUCCESS)
				{
					return null;
				}else
				{
					// On success the data bean is cast to ExUserInfo and returned as the logged-in
					// user.
					return (ExUserInfo) ack.getDataBean();
				}
			}
		} catch (Exception e)
		{
        	logger.error(e);
		}
		
		return null;
	}

	public static ExTopMapNodeInfo insertSpectrometer(TopNodeInfo info,int mapId)
	{
		InsSplitterReq req = new InsSplitterReq();
		// The node goes in as the data bean, while the map id is set on the request itself.
		req.setDataBean(info);
		req.setMapId(mapId);
		InsSplitterAck ack=null;
		try
		{
			Connection conn = com.bravimex.ems.client.transport.Connection.instance();
			if (null != conn && conn.isLink())
			{
				ack = (InsSplitterAck) conn.sendRequest(req);
				// As in login, a null ack and any error code other than ERR_SUCCESS both give
				// null.
				if (null == ack || ack.getErrorCode() != ErrorCode.ERR_SUCCESS)
				{
					return null;
				}else
				{
					// On success the server's data bean is cast to ExTopMapNodeInfo and returned.
					return (ExTopMapNodeInfo) ack.getDataBean();
				}
			}
		} catch (Exception e)
		{
        	logger.error(e);
		}
		return null;		
		
	}
	
	public static void getNodeOldStatus()
	{
		GetAllNodeStatusReq req = new GetAllNodeStatusReq();
		try
		{
			Connection conn = Connection.instance();
			if (null != conn && conn.isLink())
			{
				// The reply, if any, is discarded; this method gives its caller no result and no
				// error.
				conn.sendRequest(req);
			}
		} catch (Exception e)
		{
			logger.error(e);
		}		
	}
	
	public static BackupDBAck BackupDB()
	{
		BackupDBReq  req=new BackupDBReq();		
		BackupDBAck ack=null;

		try
		{
			Connection conn = Connection.instance();
			if (null != conn && conn.isLink())
			{
				// Null when there is no link or the send failed.
				ack = (BackupDBAck) conn.sendRequest(req);
			}
		} catch (Exception e)
		{
			logger.error(e);
		}
		return ack;
	}
	
	public static QueryDBFileAck QueryDBFile()
	{
		QueryDBFileReq req=new QueryDBFileReq();
		QueryDBFileAck ack=null;
		
		try
		{
			Connection conn = Connection.instance();
			if (null != conn && conn.isLink())
			{
				// Null when there is no link or the send failed.
				ack = (QueryDBFileAck) conn.sendRequest(req);
			}
		} catch (Exception e)
		{
			logger.error(e);
		}
       return ack;
	}
	
	public static RestoreDBFileAck RestoreDBFlie(String filename)
	{
		RestoreDBFileBean bean=new RestoreDBFileBean();
		bean.setFilename(filename);
		RestoreDBFileReq req=new RestoreDBFileReq();
		// This request takes its bean through setBean rather than setDataBean, unlike the other
		// requests here.
		req.setBean(bean);
		RestoreDBFileAck ack=null;
		try
		{
			Connection conn = Connection.instance();
			if (null != conn && conn.isLink())
			{
				ack = (RestoreDBFileAck) conn.sendRequest(req);
			}
		} catch (Exception e)
		{
			logger.error(e);
		}
		
		return ack;
	}
	
	
	
}
