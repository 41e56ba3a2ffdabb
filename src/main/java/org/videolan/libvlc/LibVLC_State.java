/*
 * Integer codes for a media player's states, running from 0 for nothing special through 7 for
 * error.
 */
package org.videolan.libvlc;

/**
 * The state of a libvlc_media_instance_t object.
 */
public interface LibVLC_State {
	public static final int libvlc_NothingSpecial = 0;
	public static final int libvlc_Opening = 1;
	public static final int libvlc_Buffering = 2;
	public static final int libvlc_Playing = 3;
	public static final int libvlc_Paused = 4;
	public static final int libvlc_Stopped = 5;
	public static final int libvlc_Ended = 6;
	public static final int libvlc_Error = 7;
}
