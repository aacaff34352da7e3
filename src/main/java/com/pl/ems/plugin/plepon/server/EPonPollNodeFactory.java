/*
 * Supplies EPonPollNode instances for device records through one shared factory that instance()
 * creates on its first call.
 */
package com.pl.ems.plugin.plepon.server;

import com.pl.ems.dbclient.beans.TopNodeInfo;
import com.pl.ems.server.plugin.AbstractPollNode;
import com.pl.ems.server.poll.PollNodeFactory;

public class EPonPollNodeFactory extends PollNodeFactory {
 private static EPonPollNodeFactory  instance = null;
 public static EPonPollNodeFactory instance()
 {
  if(null == instance)
   instance = new EPonPollNodeFactory();
  return instance;
 }
 public AbstractPollNode makePollNode(TopNodeInfo devInfo)
 {
  return new EPonPollNode(devInfo);
 }
}
