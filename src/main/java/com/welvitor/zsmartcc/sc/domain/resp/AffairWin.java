/*
 * Holds one affairs window: its id, its name and the address of its icon.
 */
package com.welvitor.zsmartcc.sc.domain.resp;

/**
 * 办事窗口
 */
public class AffairWin {
	/**
	 * Id of the window.
	 */
	private String windowId;

	private String windowName;

	/**
	 * 窗口图标地址
	 */
	private String pic;

	public String getWindowId() {
		return windowId;
	}

	public void setWindowId(String windowId) {
		this.windowId = windowId;
	}

	public String getWindowName() {
		return windowName;
	}

	public void setWindowName(String windowName) {
		this.windowName = windowName;
	}

	public String getPic() {
		return pic;
	}

	/**
	 * Stores the icon address as given.
	 */
	public void setPic(String pic) {
		this.pic = pic;
	}
}
