/*
 * Holds frame groups and the lists that present them. One lazily created instance is built by
 * getManager. Its constructor reads assets/json/framer/framerRefresh.json and parses it with Gson
 * into a map from group id strings to lists of Frambean pieces. From that map it fills a main list
 * in a fixed order, plus a second list that holds only the no-frame entry. Every other
 * FrameManager is a plain group entry that carries an icon id, a logo file name, its pieces, and
 * download, ad, purchase and display fields. After each list is built, groups flagged isDown are
 * rechecked against the files saved on disk.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS.frame;

import com.prinetro.grid.photo.editor.lab.downloads.GoogleDownloadServer.DownloadPaths;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.utils.FileUtils;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * manage data
 *
 */
public class FrameManager {
	public static String Framerspkey="frameradshow";
	private int icon_id;
	private String stringlogo;

	/**
	 * The pieces of this group, taken from the parsed map. This is null for the no-frame entry
	 * with id 0, and for any id missing from the JSON.
	 */
	private ArrayList<Frambean> stringinfo;

	/**
	 * After the refresh pass, true means at least one file listed for the group is absent on disk,
	 * or its saved file list could not be read.
	 */
	private boolean isDown; 

	private boolean isOnline;

	private boolean isShowAd;

	private boolean isBuy;

	private String color;
	private String name;
	private String size;
	private String buyKey;
	private String price;
	//下载广告的key
	private String ADKey;


	private List<FrameManager> frameManagerList;
	private List<FrameManager> frameManagerListGala;

	/**
	 * The single list-holding instance, created on the first getManager call.
	 */
	private static FrameManager manager;
	/**
	 * Reads assets through BaseApplication.context, so that context must already be set when
	 * getManager is first called.
	 */
	private FrameManager(){
		init();
		initGala();
	}


	/**
	 * Every constructor that takes isDown marks the group online and names its logo from the id,
	 * so 7 becomes "7.png".
	 */
	public FrameManager(int icon_id, ArrayList<Frambean> stringinfo, boolean isDown){

		this.icon_id = icon_id;
		this.stringlogo = icon_id+".png";
		this.stringinfo = stringinfo;
		this.isDown = isDown;
		this.isOnline = true;
	}

	//本地缓存 带广告key的
	public FrameManager(int icon_id, ArrayList<Frambean> stringinfo, boolean isDown,boolean isShowAd,String ADKey){

		// Same as the three-argument online constructor, but it also stores the ad flag and the ad
		// key.
		this.icon_id = icon_id;
		this.stringlogo = icon_id+".png";
		this.stringinfo = stringinfo;
		this.isDown = isDown;
		this.isOnline = true;
		this.isShowAd=isShowAd;
		this.ADKey=ADKey;
	}
	//本地缓存 带广告key的
	public FrameManager(int icon_id, ArrayList<Frambean> stringinfo, 
			boolean isDown,boolean isShowAd,boolean isBuy,String ADKey,String color,String name,String size){

		// Online group with an ad key and display metadata, but no buy key or price.
		this.icon_id = icon_id;
		this.stringlogo = icon_id+".png";
		this.stringinfo = stringinfo;
		this.isDown = isDown;
		this.isOnline = true;
		this.isShowAd=isShowAd;
		this.ADKey=ADKey;
		this.isBuy=isBuy;
		this.color=color;
		this.name=name;
		this.size=size;
	}
	public FrameManager(int icon_id, ArrayList<Frambean> stringinfo, 
			boolean isDown,boolean isShowAd,boolean isBuy,String buyKey,String price,String color,String name,String size){

		// Online group with a buy key and price instead of an ad key.
		this.icon_id = icon_id;
		this.stringlogo = icon_id+".png";
		this.stringinfo = stringinfo;
		this.isDown = isDown;
		this.isOnline = true;
		this.isShowAd=isShowAd;
		this.buyKey=buyKey;
		this.isBuy=isBuy;
		this.color=color;
		this.name=name;
		this.size=size;
		this.price=price;
	}

	public FrameManager(int icon_id, ArrayList<Frambean> stringinfo,boolean isShowAd,String adKey,
			String color,String name,String size){
		// Offline group with isDown and isOnline false, plus an ad flag, an ad key and display
		// metadata.
		this.icon_id = icon_id;
		// Id 0 is the no-frame entry, so it gets its own logo instead of "0.png".
		if(icon_id==0){
			this.stringlogo="noframer.png";
		}else{
			this.stringlogo = icon_id+".png";
		}
		this.stringinfo = stringinfo;
		this.isDown = false;
		this.isOnline = false;
		this.isShowAd=isShowAd;
		this.ADKey=adKey;
		this.name=name;
		this.size=size;
		this.color=color;
	}

	/**
	 * Plain offline group, used for most entries of the main list.
	 */
	public FrameManager(int icon_id, ArrayList<Frambean> stringinfo){
		this.icon_id = icon_id;
		if(icon_id==0){
			this.stringlogo="noframer.png";
		}else{
			this.stringlogo = icon_id+".png";
		}
		this.stringinfo = stringinfo;
		this.isDown = false;
		this.isOnline = false;
	}

	//using
	public static FrameManager getManager(){
		// Both blocks lock the same class monitor, so the inner one only re-enters the lock
		// already held. The first call pays for reading and parsing the asset twice, once for each
		// list.
		synchronized(FrameManager.class){
			synchronized(FrameManager.class){
				if(manager==null){
					manager = new FrameManager();
				}
				return manager;
			}
		}
	}

	//data
	private void init(){

		// Any exception, such as a missing asset or malformed JSON, is printed and leaves
		// frameManagerList null.
		try{
			StringBuilder sb=new StringBuilder();
			InputStreamReader inputreader = new InputStreamReader(BaseApplication.context.getAssets().open("json" + '/'+"framer" + '/'+"framerRefresh.json"));  
			BufferedReader buffreader = new BufferedReader(inputreader);  
			String line;  
			// Lines are joined without separators, which JSON parsing tolerates.
			while (( line = buffreader.readLine()) != null) { 
				sb.append(line);
			}
			String json=sb.toString();
			inputreader.close();  
			buffreader.close(); 
			Map<String, ArrayList<Frambean>> map=null;
			map=fromToJson(json,new TypeToken<Map<String, ArrayList<Frambean>>>(){}.getType());
			// Returning here leaves the list null, so getlistlogo calls init again on its next
			// call.
			if(map==null||map.size()==0){
				return;
			}
			// List order follows the order of these calls. Ids run from 0 to 22 with 8 absent, and
			// an id missing from the map gives that group null pieces.
			frameManagerList = new ArrayList<FrameManager>();
			frameManagerList.add(new FrameManager(0, null));
			frameManagerList.add(new FrameManager(1, map.get("1")));
			frameManagerList.add(new FrameManager(2,  map.get("2")));
			frameManagerList.add(new FrameManager(3,  map.get("3")));
			frameManagerList.add(new FrameManager(4,  map.get("4")));
			frameManagerList.add(new FrameManager(5,  map.get("5")));
			frameManagerList.add(new FrameManager(6,  map.get("6")));
			frameManagerList.add(new FrameManager(7,  map.get("7")));
			frameManagerList.add(new FrameManager(9,  map.get("9")));
			frameManagerList.add(new FrameManager(10,  map.get("10")));
			frameManagerList.add(new FrameManager(11,  map.get("11")));
			frameManagerList.add(new FrameManager(12,  map.get("12")));
			frameManagerList.add(new FrameManager(13,  map.get("13")));
			frameManagerList.add(new FrameManager(14,  map.get("14")));
			frameManagerList.add(new FrameManager(15,  map.get("15")));
			frameManagerList.add(new FrameManager(16,  map.get("16")));
			frameManagerList.add(new FrameManager(17,  map.get("17")));
			frameManagerList.add(new FrameManager(18,  map.get("18")));
			// Groups 19 and 20 are offline groups that share the ad flag, the ad key and the
			// display metadata, with size "4".
			frameManagerList.add(new FrameManager(19,  map.get("19"),true,"framer_youMe","#F180BC","You & Me","4"));
			frameManagerList.add(new FrameManager(20,  map.get("20"),true,"framer_youMe","#F180BC","You & Me","4"));
			frameManagerList.add(new FrameManager(21,  map.get("21")));
			frameManagerList.add(new FrameManager(22,  map.get("22")));



			// Each flagged group reads its saved JSON list of file names and checks them one by
			// one. With ["a.png","b.png"] and only a.png present, the first pass clears the flag
			// and the second sets it again and stops. An empty name list leaves the flag as it
			// was.
			try{
				for(FrameManager group:frameManagerList){
					if(group.isDown()){
						try{
							int icon_id=group.getIcon_id();
							String classJson=FileUtils.jsonToStringForFramer(DownloadPaths.getFramerJsonSavePath(icon_id+""));
							if(classJson!=null){
								List<String> fileNames=new ArrayList<String>();
								List<String> ls=new Gson().fromJson(classJson, new TypeToken<List<String>>(){}.getType());
								fileNames.addAll(ls);
								for(String fileName:fileNames){
									// For id 19 and "a.png", the path passed on is
									// "/.framer/19/a.png".
									if(!new File(DownloadPaths.getFramerSavePath("/"
											+".framer/"+icon_id+"/"+fileName)).exists()){

										group.setDown(true);
										break;
									}
									group.setDown(false);
								}
							}else{
								group.setDown(true);
							}
						}catch(Exception e){
							e.printStackTrace();
						}

					}
				} 
			}catch(Exception e){
				e.printStackTrace();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}	      	
	}

	//data
	private void initGala(){

		// Parses the same asset, but uses the map only to require that it is non-empty. The gala
		// list then holds just the no-frame entry.
		try{
			StringBuilder sb=new StringBuilder();
			InputStreamReader inputreader = new InputStreamReader(BaseApplication.context.getAssets().open("json" + '/'+"framer" + '/'+"framerRefresh.json"));  
			BufferedReader buffreader = new BufferedReader(inputreader);  
			String line;  
			while (( line = buffreader.readLine()) != null) { 
				sb.append(line);
			}
			String json=sb.toString();
			inputreader.close();  
			buffreader.close(); 
			Map<String, ArrayList<Frambean>> map=null;
			map=fromToJson(json,new TypeToken<Map<String, ArrayList<Frambean>>>(){}.getType());
			if(map==null||map.size()==0){
				return;
			}
			frameManagerListGala = new ArrayList<FrameManager>();
			frameManagerListGala.add(new FrameManager(0, null));


			// Applies the same refresh pass as init, this time over the gala list.
			try{
				for(FrameManager group:frameManagerListGala){
					if(group.isDown()){
						try{
							int icon_id=group.getIcon_id();
							String classJson=FileUtils.jsonToStringForFramer(DownloadPaths.getFramerJsonSavePath(icon_id+""));
							if(classJson!=null){
								List<String> fileNames=new ArrayList<String>();
								List<String> ls=new Gson().fromJson(classJson, new TypeToken<List<String>>(){}.getType());
								fileNames.addAll(ls);
								for(String fileName:fileNames){
									if(!new File(DownloadPaths.getFramerSavePath("/"
											+".framer/"+icon_id+"/"+fileName)).exists()){

										group.setDown(true);
										break;
									}
									group.setDown(false);
								}
							}else{
								group.setDown(true);
							}
						}catch(Exception e){
							e.printStackTrace();
						}

					}
				} 
			}catch(Exception e){
				e.printStackTrace();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}	      	
	}

	/**
	 * Retries init when an earlier attempt left the list null, so the result can still be null if
	 * the asset stays unreadable or empty.
	 */
	public List<FrameManager> getlistlogo(){
		if(frameManagerList==null){
			init();
		}
		return frameManagerList;
	}

	//data gala
	public List<FrameManager> getlistGala(){
		// Retries initGala when the gala list is null, with the same chance of returning null.
		if(frameManagerListGala==null){
			initGala();
		}
		return frameManagerListGala;
	}

	public int getIcon_id() {
		return icon_id;
	}

	public void setIcon_id(int icon_id) {
		this.icon_id = icon_id;
	}

	public String getStringlogo() {
		return stringlogo;
	}

	public void setStringlogo(String stringlogo) {
		this.stringlogo = stringlogo;
	}

	/**
	 * Returns the stored list itself, so changes made by callers show up in this group.
	 */
	public ArrayList<Frambean> getStringinfo() {
		return stringinfo;
	}

	public void setStringinfo(ArrayList<Frambean> stringinfo) {
		this.stringinfo = stringinfo;
	}

	public boolean isDown() {
		return isDown;
	}

	public void setDown(boolean isDown) {
		this.isDown = isDown;
	}


	public boolean isOnline() {
		return isOnline;
	}

	public void setOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}

	public boolean isShowAd() {
		return isShowAd;
	}

	public void setShowAd(boolean isShowAd) {
		this.isShowAd = isShowAd;
	}

	public String getADKey() {
		return ADKey;
	}

	public void setADKey(String aDKey) {
		ADKey = aDKey;
	}


	public boolean isBuy() {
		return isBuy;
	}

	public void setBuy(boolean isBuy) {
		this.isBuy = isBuy;
	}


	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}


	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}
	public String getBuyKey() {
		return buyKey;
	}
	public void setBuyKey(String buyKey) {
		this.buyKey = buyKey;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * The type must be a full generic Type such as one from TypeToken, so that nested lists are
	 * built as Frambean objects rather than generic maps.
	 */
	public static <T> T fromToJson(String json, Type type) {
		Gson gson = new Gson();
		return gson.fromJson(json, type);
	}
}
