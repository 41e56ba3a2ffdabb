/*
 * Serializable holder for a single local URL string, nested inside Result.
 */
package org.videolan.libvlc.domain;

import java.io.Serializable;

public class StreamUrl implements Serializable {
	private String localurl;

	public String getLocalurl() {
		return localurl;
	}

	public void setLocalurl(String localurl) {
		this.localurl = localurl;
	}
}
