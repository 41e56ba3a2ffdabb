package com.welvitor.zsmartcc.sc.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvitor.zsmartcc.sc.ImagePagerActivity;
import com.welvitor.zsmartcc.sc.R;
import com.welvitor.zsmartcc.sc.domain.ChatMessage;
import com.welvitor.zsmartcc.sc.domain.ChatUser;
import com.welvitor.zsmartcc.sc.domain.ServMsg;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.utils.EmotionUtils;
import com.welvitor.zsmartcc.utils.Utils;
import com.welvitor.zsmartcc.widget.VisualizerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatAdapter extends BaseAdapter {

	/**
	 * Backing list, read directly by position on every call; getCount treats null as empty, but
	 * the other methods expect it to be non-null.
	 */
	private List<ServMsg> mServMsgs = null;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * getView compares its instId with each message's sender and receiver, and its head pictures
	 * and peer name fill the row header.
	 */
	private ChatUser chatUser = null;// 自己的ID和对方的ID
	/**
	 * Created with the adapter and reused for every voice message; playMusic resets it before each
	 * new source.
	 */
	private MediaPlayer mMediaPlayer = new MediaPlayer();
	private static int PLAY_STATUS_IDEL = 0;
	private static int PLAY_STATUS_PLAYING = 1;
	/**
	 * This flag is static, so every adapter instance shares it. A voice tap is accepted only while
	 * it is idle; the completion listener in playMusic, or a failed start there, sets it back.
	 */
	private static int current_status = PLAY_STATUS_IDEL;
	/**
	 * Maps a voice URL to the progress bar shown while that URL downloads. The entry is removed
	 * when DOWNLOAD_OK or DOWNLOAD_ERROR arrives for the same URL.
	 */
	private Map<String, ProgressBar> voiceReqMap = new HashMap<String, ProgressBar>();

	private static final int DOWNLOAD_ERROR = -1;
	private static final int DOWNLOAD_PREPARE = 0;
	private static final int DOWNLOAD_OK = 1;
	private static final int DOWNLOAD_WORK = 3;
	private static final int DOWNLOAD_LAUNCH = -2;

	/**
	 * Created with no Looper argument, so it runs on the thread that built the adapter; the
	 * download thread posts here so that progress bars, toasts and playback are handled on that
	 * thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_OK:
				// msg.obj is the PlayHolder built by downloadVoice, carrying the URL used as the
				// map key and the local file to play.
				PlayHolder ph = (PlayHolder) msg.obj;
				String path = ph.url;
				ProgressBar pb_load = voiceReqMap.get(path);
				if (pb_load != null) {
					pb_load.setVisibility(View.GONE);
				}
				voiceReqMap.remove(path);
				playMusic(ph.filePath, ph.visualizerView);
				break;
			case DOWNLOAD_PREPARE:

				break;
			case DOWNLOAD_ERROR:
				// Here msg.obj is the URL string itself, so it serves directly as the map key.
				ProgressBar pb_error = voiceReqMap.remove(msg.obj);
				if (pb_error != null) {
					pb_error.setVisibility(View.GONE);
				}
				Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
				break;
			case DOWNLOAD_LAUNCH:
				final PlayHolder playHolder = (PlayHolder) msg.obj;
				final String downloadUrl = playHolder.url;
				// The cache file takes the last URL segment as its name: for a URL ending in
				// /voice/42.amr the file is Config.VOICE_DIR, a separator and 42.amr, the same
				// name the tap handler checks with isContainsFile.
				final String filename = Config.VOICE_DIR + File.separator
						+ downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);

				// The network read runs off the handler's thread, one new thread per launch; the
				// visualizer is passed through so playback can later draw into it.
				new Thread(new Runnable() {
					@Override
					public void run() {
						downloadVoice(downloadUrl, filename, playHolder.visualizerView);
					}

				}).start();

				break;
			case DOWNLOAD_WORK:
				System.out.println("download size:" + msg.arg1);
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Runs on a worker thread. It reads the whole body into memory, Base64-decodes it and writes
	 * the result to filePath, then posts DOWNLOAD_OK. A failure posts DOWNLOAD_ERROR with the URL.
	 */
	private void downloadVoice(String path, String filePath, VisualizerView visualizerView) {
		try {
			URL url = new URL(path);

			HttpURLConnection connection = (HttpURLConnection) url.openConnection();

			InputStream is = connection.getInputStream();
			// A length below one covers both an empty body and an unknown length, which
			// HttpURLConnection reports as -1; both count as failure and post the URL back.
			if (connection.getContentLength() < 1 || is == null) {
				mHandler.sendMessage(mHandler.obtainMessage(DOWNLOAD_ERROR, path));
				return;
			}
			mHandler.sendEmptyMessage(DOWNLOAD_PREPARE);
			int downloadSize = 0;
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] bytes = new byte[1024];
			int len;
			// Reads 1024-byte chunks until end of stream, so the whole response is held in memory
			// before decoding.
			while ((len = is.read(bytes)) != -1) {
				bos.write(bytes, 0, len);
				downloadSize += len;
			}

			byte[] data = bos.toByteArray();

			// The body is Base64 text: it is read as a UTF-8 string, decoded to raw bytes, and
			// only those decoded bytes reach the file.
			byte[] deData = Utils.getFromBASE64(new String(data, "utf-8"));
			FileOutputStream fileOutputStream = new FileOutputStream(filePath);
			fileOutputStream.write(deData);
			fileOutputStream.flush();

			is.close();
			bos.close();
			fileOutputStream.close();

			PlayHolder playHolder = new PlayHolder();
			playHolder.url = path;
			playHolder.visualizerView = visualizerView;
			playHolder.filePath = filePath;
			// The OK message carries the URL, visualizer and file path together, so the handler
			// can both clear the progress bar and start playback.
			mHandler.sendMessage(mHandler.obtainMessage(DOWNLOAD_OK, playHolder));
		} catch (MalformedURLException e) {
			e.printStackTrace();
			mHandler.sendMessage(mHandler.obtainMessage(DOWNLOAD_ERROR, path));
		} catch (IOException e) {
			e.printStackTrace();
			mHandler.sendMessage(mHandler.obtainMessage(DOWNLOAD_ERROR, path));
		}
	}

	public ChatAdapter(List<ServMsg> servMsgs, Context context, ChatUser chatUser) {
		mServMsgs = servMsgs;
		mContext = context;
		this.chatUser = chatUser;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mServMsgs == null ? 0 : mServMsgs.size();
	}

	@Override
	public Object getItem(int position) {
		return mServMsgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The message type doubles as the view type, so it has to stay within 0 to 2 to fit
	 * getViewTypeCount.
	 */
	@Override
	public int getItemViewType(int position) {
		return mServMsgs.get(position).getMsgType();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh holder and layout are created on every call and the passed convertView is
		// replaced, so no row state carries over from a recycled view.
		final ViewHolder holder = new ViewHolder();
		// Own messages go to the right layout and are tagged outgoing; messages addressed to the
		// local user go left and are tagged incoming.
		if (chatUser.getInstId().equals(mServMsgs.get(position).getSender())) {
			convertView = mInflater.inflate(R.layout.chat_item_right, null);
			holder.iv_userhead = (ImageView) convertView.findViewById(R.id.iv_userhead);
			holder.tv_sendtime = (TextView) convertView.findViewById(R.id.tv_sendtime);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
			holder.iv_content = (ImageView) convertView.findViewById(R.id.iv_chatimage);
			holder.pb_load = (ProgressBar) convertView.findViewById(R.id.pb_load);
			holder.visualizer = (VisualizerView) convertView.findViewById(R.id.visualizer);

			holder.type = ChatMessage.MSG_TYPE_OUT;

		} else if (chatUser.getInstId().equals(mServMsgs.get(position).getReceiver())) {
			convertView = mInflater.inflate(R.layout.chat_item_left, null);
			holder.iv_userhead = (ImageView) convertView.findViewById(R.id.iv_userhead);
			holder.tv_sendtime = (TextView) convertView.findViewById(R.id.tv_sendtime);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
			holder.iv_content = (ImageView) convertView.findViewById(R.id.iv_chatimage);
			holder.pb_load = (ProgressBar) convertView.findViewById(R.id.pb_load);
			holder.visualizer = (VisualizerView) convertView.findViewById(R.id.visualizer);

			holder.type = ChatMessage.MSG_TYPE_IN;

		}
		holder.contentType = mServMsgs.get(position).getMsgType();
		convertView.setTag(holder);

		// The progress bar starts hidden on each bind; only a voice tap that needs a download
		// shows it.
		holder.pb_load.setVisibility(View.GONE);

		switch (mServMsgs.get(position).getMsgType()) {
		case 0: {
			
			holder.tv_content.setVisibility(View.VISIBLE);
			holder.iv_content.setVisibility(View.GONE);
			
			// EmotionUtils turns the plain text into a SpannableString so that emotion codes
			// render inside the text view.
			SpannableString content = EmotionUtils.getExpressionString(
					mContext, mServMsgs.get(position).getMsgContent());
			
			holder.tv_content.setText(content);
		}

			break;
		case 1: {
			// INVISIBLE rather than GONE keeps the text view's space in the layout while the image
			// is shown.
			holder.tv_content.setVisibility(View.INVISIBLE);
			holder.iv_content.setVisibility(View.VISIBLE);
			final String url = mServMsgs.get(position).getMsgContent();
			
			// For image messages the content field holds the image URL, which is loaded
			// asynchronously into the row.
			ImageLoader.getInstance().displayImage(url, holder.iv_content);
			holder.iv_content.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					imageBrowser(position, new String[] { url });
				}

			});
		}

			break;
		case 2:
			holder.tv_content.setVisibility(View.VISIBLE);
			holder.iv_content.setVisibility(View.GONE);
			holder.tv_content.setText("");
			// A voice row has no text, only a drawable on its right side, and the text view acts
			// as the tap target.
			holder.tv_content.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.chatto_voice_playing, 0);
			holder.tv_content.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// While the shared flag says a clip is playing, a tap only shows a toast.
					if (current_status == PLAY_STATUS_IDEL) {
						String voiceUrl = mServMsgs.get(position).getMsgContent();
						if (voiceUrl.startsWith("http://")) {// 如果是从服务器下载的语音文件
							String filename = voiceUrl.substring(voiceUrl.lastIndexOf("/") + 1);
							System.out.println(filename);
							// The cache lookup matches by file name alone, so two URLs ending in
							// the same segment share one cached file.
							if (isContainsFile(filename, Config.VOICE_DIR)) {// 如果本地已经下载过，则直接播放
								playMusic(Config.VOICE_DIR + File.separator + filename, holder.visualizer);
							} else { // 如果本地没有下载过则开始下载
								holder.pb_load.setVisibility(View.VISIBLE);
								// The bar is registered under the URL before the launch message is
								// posted, so the later OK or ERROR for that URL can find and hide
								// it.
								voiceReqMap.put(voiceUrl, holder.pb_load);
								PlayHolder playHolder = new PlayHolder();
								playHolder.url = voiceUrl;
								playHolder.visualizerView = holder.visualizer;
								mHandler.sendMessage(mHandler.obtainMessage(DOWNLOAD_LAUNCH, playHolder));
							}

						} else {
							playMusic(mServMsgs.get(position).getMsgContent(), holder.visualizer);
						}

					} else {
						Toast.makeText(mContext, "正在播放", Toast.LENGTH_SHORT).show();
					}

				}
			});
			break;
		}
		holder.tv_sendtime.setText(mServMsgs.get(position).getSendDate());

		// Own rows use a fixed label and the local head picture, and all other rows use the peer's
		// name and head picture; R.drawable.head stands in while loading, on failure and for an
		// empty URI.
		if (chatUser.getInstId().equals(mServMsgs.get(position).getSender())) {
			holder.tv_username.setText("我");
			
			DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
			builder.showImageForEmptyUri(R.drawable.head).showImageOnFail(R.drawable.head)
					.showImageOnLoading(R.drawable.head);
			
			ImageLoader.getInstance().displayImage(chatUser.getInstHeadPic(), holder.iv_userhead, builder.build());
		} else {
			holder.tv_username.setText(chatUser.getPeerInstName());
			
			DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
			builder.showImageForEmptyUri(R.drawable.head).showImageOnFail(R.drawable.head)
					.showImageOnLoading(R.drawable.head);
			
			ImageLoader.getInstance().displayImage(chatUser.getPeerInstHeadPic(), holder.iv_userhead, builder.build());
		}

		return convertView;
	}

	/**
	 * Three view types, matching message types 0, 1 and 2.
	 */
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	class ViewHolder {
		public ImageView iv_userhead;
		public TextView tv_sendtime;
		public TextView tv_username;
		public TextView tv_content;
		public ImageView iv_subscribe;
		public ImageView iv_content;
		public int type;
		public int contentType;
		private ProgressBar pb_load;
		private VisualizerView visualizer;
	}

	/**
	 * The flag is set to PLAYING before any step that can fail, and back to idle when one does.
	 * reset() returns the player to the idle state that setDataSource requires, from any prior state.
	 */
	private void playMusic(String name, final VisualizerView visualizerView) {
		current_status = PLAY_STATUS_PLAYING;
		System.out.println(name);
		try {
			// A clip still playing is stopped first, so a new source replaces it.
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			mMediaPlayer.reset();// 把各项参数恢复到初始状态
			mMediaPlayer.setDataSource(name);
			mMediaPlayer.prepare(); // 进行缓冲
			mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {

					visualizerView.setVisibility(View.VISIBLE);
					mMediaPlayer.start(); // 开始播放
					visualizerView.setupVisualizerFx(mMediaPlayer.getAudioSessionId());
				}
			});
			// Completion is the normal path back to idle: it frees the visualizer effect and hides
			// the view so that the next tap is accepted.
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					current_status = PLAY_STATUS_IDEL;
					visualizerView.releaseVisualizerFx();
					visualizerView.setVisibility(View.GONE);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			current_status = PLAY_STATUS_IDEL;
		}
	}

	/**
	 * Returns true only when forder exists as a directory holding an entry named filename; a
	 * missing folder is created with mkdir, which makes one level only, and false is returned.
	 */
	public boolean isContainsFile(String filename, String forder) {
		boolean isContained = false;
		File folder = new File(forder);

		if (!folder.exists() || !folder.isDirectory()) {
			folder.mkdir();
			
		} else {
			File files[] = folder.listFiles();
			
			for (File file : files) {
				if (filename.equals(file.getName())) {
					isContained = true;
					break;
				}
			}
		}
		return isContained;
	}

	/**
	 * Carries a voice request between the tap handler, the handler messages and the worker thread;
	 * filePath is filled in only once the download has written the file.
	 */
	private class PlayHolder {
		public VisualizerView visualizerView;
		public String url;
		public String filePath;
	}

	/**
	 * Opens ImagePagerActivity with the URL array and a start index under the extra keys
	 * image_urls and image_index.
	 */
	private void imageBrowser(int position, String[] pics) {
		Intent intent = new Intent(mContext, ImagePagerActivity.class);
		intent.putExtra("image_urls", pics);
		intent.putExtra("image_index", position);
		mContext.startActivity(intent);
	}

}
