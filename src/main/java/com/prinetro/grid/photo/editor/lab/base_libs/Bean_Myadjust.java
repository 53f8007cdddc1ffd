package com.prinetro.grid.photo.editor.lab.base_libs;

/**
 * One adjustment of the adjust panel (brightness, contrast, ...): its icons (src once changed,
 * changesrc before),
 * its name, the slider's range (200 = two-sided around the middle, 100 = one-sided), its start
 * value, the current progress (-1 = not touched yet) and the progress when the panel opened.
 */
public class Bean_Myadjust {
	private boolean haschange;
	private int src;
	private String name;
	private int maxprogress;
	private int chushi;
	private int progress;
	private int oldprogress;
	private int changesrc;

	public Bean_Myadjust(boolean haschange, int src, String name, int maxprogress, int chushi, int progress,
			int changesrc) {
		this.haschange = haschange;
		this.src = src;
		this.name = name;
		this.maxprogress = maxprogress;
		this.chushi = chushi;
		this.progress = progress;
		this.oldprogress = progress;
		this.changesrc = changesrc;
	}

	public boolean isHaschange() {
		return haschange;
	}

	public void setHaschange(boolean haschange) {
		this.haschange = haschange;
	}

	public int getSrc() {
		return src;
	}

	public String getName() {
		return name;
	}

	public int getMaxprogress() {
		return maxprogress;
	}

	public int getChushi() {
		return chushi;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getOldprogress() {
		return oldprogress;
	}

	public void setOldprogress(int oldprogress) {
		this.oldprogress = oldprogress;
	}

	public int getChangesrc() {
		return changesrc;
	}
}
