/*
 * Serializable holder for stream connection data: a token, a relay server, a local URL, an oid and
 * a nested StreamUrl that carries its own local URL, all reached through plain getters and
 * setters.
 */
package org.videolan.libvlc.domain;

import java.io.Serializable;

public class Result implements Serializable {
	private String token;
	private StreamUrl streamUrl;
	private String relayserver;
	private String localurl;
	private String oid;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getRelayserver() {
		return relayserver;
	}

	public void setRelayserver(String relayserver) {
		this.relayserver = relayserver;
	}

	public StreamUrl getStreamUrl() {
		return streamUrl;
	}

	public void setStreamUrl(StreamUrl streamUrl) {
		this.streamUrl = streamUrl;
	}

	public String getLocalurl() {
		return localurl;
	}

	public void setLocalurl(String localurl) {
		this.localurl = localurl;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}
}
