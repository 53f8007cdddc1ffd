/*
 * Mutable holder pairing a server type string and a server string with an open flag; each field is
 * exposed through a plain getter and setter.
 */
package com.prinetro.grid.photo.editor.lab.GREFERE;

public class ServerBean {
	private String TypeServer;
	private String server;
	private boolean isOpen;
	
	public String getTypeServer() {
		return TypeServer;
	}
	public void setTypeServer(String typeServer) {
		this.TypeServer = typeServer;
	}
	public String getServer() {
		return server;
	}
	public void setServer(String server) {
		this.server = server;
	}
	public boolean isOpen() {
		return isOpen;
	}
	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}
	
}
