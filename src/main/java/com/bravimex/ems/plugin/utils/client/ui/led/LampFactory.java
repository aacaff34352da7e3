/*
 * Loads LED icon images by file name from the icon folder on the classpath and caches each one, so
 * every name is read only once. createLed lazily builds the single shared instance and passes the
 * request to getLed. On a cache miss, getLed loads the image, stores it, and blocks until
 * MediaTracker reports it loaded.
 */
package com.bravimex.ems.plugin.utils.client.ui.led;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;

/**
 * 拓扑图的小图标, 即Led灯图片的获取
 *
 */
public class LampFactory {
    private static LampFactory factory = null;

    private static final String IMG_PATH = "/com/bravimex/ems/plugin/utils/client/ui/led/icon/";
    /**
     * 图标名称
     */
    public static final String LED_GREEN_OFF = "led.green.off.gif";
    public static final String LED_GREEN_ON = "led.green.on.gif";
    public static final String LED_GREEN_QUICK_TWINKLE = "led.green.quick.twinkle.gif";
    public static final String LED_GREEN_SLOW_TWINKLE = "led.green.slow.twinkle.gif";
    public static final String LED_RED_OFF = "led.red.off.gif";
    public static final String LED_RED_ON = "led.red.on.gif";
    public static final String LED_RED_QUICK_TWINKLE = "led.red.quick.twinkle.gif";
    public static final String LED_RED_SLOW_TWINKLE = "led.red.slow.twinkle.gif";
    
    /**
     * Cache from icon file name to image, filled on first request.
     */
    private Map<String, Image> leds;
    
    private LampFactory(){
        initialize();
    }
    
    public static Image createLed(String led){
        if (null == factory){
            factory = new LampFactory();
        }
        return factory.getLed(led);
    }
    
    private void initialize(){
        leds = new HashMap<>();
    }
    
    public Image getLed(String name){
        if (!leds.containsKey(name)){
            Image ret = getImage(name);
            leds.put(name, ret);
            // MediaTracker needs a component to load against, and the throwaway JLabel only serves
            // that purpose. If the wait is interrupted, it ends early and the image is returned
            // anyway.
            MediaTracker tracker = new MediaTracker(new JLabel());
            tracker.addImage(ret, 0);
            try{
                tracker.waitForAll();
            }catch(InterruptedException e){}
            return ret;
        }
        return leds.get(name);
    }
    
    private Image getImage(String name){
        // The path is absolute from the classpath root, and a name with no matching resource
        // yields null.
        URL url = getClass().getResource(IMG_PATH + name);
        if (null == url){
            return null;
        }else{
            return Toolkit.getDefaultToolkit().createImage(url);
        }
    }
}
