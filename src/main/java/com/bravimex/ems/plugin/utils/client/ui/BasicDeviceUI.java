/*
 * Base class for a drawable device picture. The constructor loads the icon named by its
 * BasicDeviceData, then blocks until that icon and each lamp image are loaded. render paints the
 * icon and then, when online, each lamp at its configured offset, or a grey veil when offline.
 * Subclasses supply tooltips and showDevice, and getUIAt returns null here, so no sub-part is ever
 * hit. Location, rotation, selection and the optional subdevice map are plain state kept for
 * callers such as the surface panel.
 */
package com.bravimex.ems.plugin.utils.client.ui;

import com.bravimex.ems.plugin.utils.client.ui.basic.conf.BasicDeviceData;
import com.bravimex.ems.plugin.utils.client.ui.led.LampData;
import com.bravimex.ems.plugin.utils.client.ui.led.LampFactory;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

public abstract class BasicDeviceUI implements ImageObserver{
	private BasicDeviceData data;
	private Image devImg=null;
	private int x;
	private int y;
	private double rotate;
	private String defaultTip="";
	private boolean online=false;
	private boolean selected=false;
	private Map<Integer, BasicDeviceUI> subdevices=null;
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public int getDevid() {
		return devid;
	}
	public void setDevid(int devid) {
		this.devid = devid;
	}
	public Map<Integer, BasicDeviceUI> getSubdevices() {
		return subdevices;
	}
	public void setSubdevices(Map<Integer, BasicDeviceUI> subdevices) {
		this.subdevices = subdevices;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	private int devid;
	private int state;
	public BasicDeviceUI(BasicDeviceData data)
	{
		this.data=data;
		//load image
		URL url=BasicDeviceUI.class.getResource(data.getIconName());
		devImg=Toolkit.getDefaultToolkit().createImage(url);
		//create all image-component
		List<Image> imgs=getAllImage();
		// MediaTracker needs a component, so a throwaway JLabel serves. Each image gets its own id
		// i, and waitForAll blocks until every one has finished, so getWidth and getHeight report
		// real sizes afterwards.
		MediaTracker tracker=new MediaTracker(new JLabel());
		for(int i=0;i<imgs.size();i++){
			tracker.addImage(imgs.get(i), i);
		}
		
		try {
			// An interrupt ends the wait early, and construction goes on with images possibly
			// still loading.
			tracker.waitForAll();
		} catch (InterruptedException ex) {
		}
	}
	public abstract String getTooltipAt(int x, int y);
	public abstract void showDevice();
	
	/**
	 * Lamp images are built from each lamp's current status icon, so the list reflects lamp status
	 * at the moment of the call.
	 */
	public List<Image> getAllImage()
	{
		List<Image> ret=new ArrayList<Image>();
		if(null!=devImg){
			ret.add(devImg);
		}
		//create all led component
		Iterator<LampData> leditr=data.lampIterator();
		while(leditr.hasNext()){
			LampData led=leditr.next();
			ret.add(LampFactory.createLed(led.getCurStatusIcon()));
		}
		return ret;
	}
	public int getHeight() {
		// Image.getHeight returns -1 while the size is still unknown; the constructor's wait is
		// what makes this a real size.
		return null==devImg?0:devImg.getHeight(this);
	}
	public int getWidth() {
		return null==devImg?0:devImg.getWidth(this);
	}
	public void render(int w,int h,Graphics2D g2){
		if(null!=devImg){
			g2.drawImage(devImg, 0, 0,this);
		}
		if(!isOnline()){
			g2.setColor(new Color(180,180,180,120));
			// The veil covers only the icon's own size in device coordinates, because the caller
			// has already translated and scaled g2.
			g2.fillRect(0, 0, getWidth(),getHeight());
		}else{
			//every led
			Iterator<LampData> itr=data.lampIterator();
			while(itr.hasNext()){
				LampData led=itr.next();
				// The lamp image is fetched again for each lamp on every paint, so a status change
				// shows on the next repaint.
				Image imgLed=LampFactory.createLed(led.getCurStatusIcon());
				g2.drawImage(imgLed, led.getX(),led.getY(), this);
			}
		}
	}
	public BasicDeviceData getDeviceData()
	{
		return this.data;
	}
	@Override
	public boolean imageUpdate(Image img, int infoflags, int x, int y,
			int width, int height) {
		// Returning false once ALLBITS or ABORT is set tells AWT to stop sending updates for that
		// image.
		return ((infoflags&(ALLBITS|ABORT))==0);
	}
	public Point getLocation() {
		Point ret=new Point();
		ret.setLocation(x, y);
		return ret;
	}
	public void setLocation(int x,int y) {
		this.x=x;
		this.y=y;
	}
	public double getRotate() {
		return  rotate;
	}
	public void setRotate(double rotate) {
		this.rotate=rotate;
	}

	/**
	 * With null, the panel keeps the default cursor and ignores clicks for this device.
	 */
	public BasicDeviceUI getUIAt(int x,int y){
		return null;
	}
	public String getDefaultTip() {
		return defaultTip;
	}

	public void setDefaultTip(String defaultTip) {
		this.defaultTip = defaultTip;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}
}
