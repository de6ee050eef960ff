/*
 * Wraps one IP camera. It keeps the camera's connection settings and last known state, checks that
 * state before each request it passes to CamLib, and handles the callbacks that update the state
 * and pass events on. startConnect or ddns_parse registers the camera with CamLib and stores the
 * returned uid, which every later CamLib call uses; stopConnect disconnects first and deletes
 * afterwards. Callbacks write camera_status, video_status, audio_status and record_status, which
 * the request guards read, and send each event as a Message to the CamMsgListener and, for
 * connect, video and record events, to the camera_manage_listener. Incoming PCM audio is queued
 * into an AudioThread, which plays it through an AudioTrack.
 */
package com.solbevex.camlib;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

@SuppressLint({"InlinedApi", "NewApi"})
@SuppressWarnings("unused")
public class Ipcamera implements Serializable {
	
	public static final String SEARCHING_ENVENT="searched event";
	// Network modes held by internet_mode and group; ddns_parse turns a NET_DDNS camera into
	// NET_LAN once it has resolved the name.
	static public final int NET_NONE = 0;
	static public final int NET_LAN = 1;
	static public final int NET_P2P = 2;
	static public final int NET_DDNS = 3;
	// camera event for UI handler data from CamLib.java
	static public final int CAMERA_STATUS_CHANGED = 0;
	static public final int VIDEO_STATUS_CHANGED = 1;
	static public final int AUDIO_STATUS_CHANGED = 2;
	static public final int SPEAK_STATUS_CHANGED = 3;
	static public final int VIDEO_DATA = 4;
	static public final int AUDIO_DATA = 5;
	static public final int CLIENT_VIDEO_STATISTIC = 6;
	static public final int RECORD_STATUS_CHANGE = 7;
	// 播放录像状态改变
	static public final int PLAY_RECORD_STATUS_CHANGE = 8;
	// 摄像头p2p网络状态
	static public final int P2P_CONNECT_STATUS_CHANGED = 9;
	// camera running status
	static public final int DISCONNECTED = 0;
	// Values cameraStatusChangedCallback stores in camera_status. Only DISCONNECTED lets
	// startConnect run, and most requests need CONNECTED.
	static public final int CONNCTING = 1;
	static public final int CONNECTED = 3;
	static public final int CONFAIL = 6;
	static public final int P2P_CONNECTING = 4;
	static public final int P2P_CONFAIL = 5;
	//stream status
	static public final int STOP = 0;
	// Stream states for video_status, audio_status, speak_status, record_status and
	// play_record_status. The request guards compare only against STOP and PLAYING.
	static public final int REQUESTING = 1;
	static public final int VERIFYING = 2;
	static public final int PLAYING = 2;
	// camera event for UI
	static public final int MONITORED_STATUS_CHANGED = 100;
	static public final int CAMERA_STATISTIC = 101;
	static public final int SET_PARAMETERS_RESULT = 102;
	static public final int GET_PARAMETERS_RESULT = 103;
	static public final int GET_PROPERTISE_RESULT = 104;
	static public final int MONITORED_STATUS_RESULT = 105;
	static public final int PTZ_CONTROL_RESULT = 106;
	// alarm_status values. They come from an "alarm" entry in monitoredStatusChangedCallback and
	// reset to ALARM_NONE on disconnect.
	static public final int ALARM_NONE = 0;
	static public final int ALARM_DETECT = 1;
	static public final int ALARM_TRIGGER = 2;
	static public final int ALARM_SOUND = 3;
	// disk_status values. They come from a "disk" entry and reset to DISK_NORMAL on disconnect.
	static public final int DISK_NORMAL = 0;
	static public final int DISK_ERROR = -1;
	static public final int CAMERAS_SEARCH = 200;
	static public final int SET_CAMERA_NET = 201;
	static public final int DISK_SPACE_WARNING = 202;
	static public final int RECORD_COMPLETED = 203;
	static public final int DEF_ALARM_TEMPER = 204;
	// permission bits
	static public final int VIDEO_PERMISSION = 1;
	static public final int AUDIO_PERMISSION = 8;
	static public final int SPEAK_PERMISSION = 16;
	static public final int CONTROL_PERMISSION = 32;
	// When a status guard fails, the request methods below return ERROR_BAD_STATUS. Otherwise they
	// return whatever the CamLib call returns.
	static public final int ERROR_OK = 0;
	static public final int ERROR_UNKNOWN = -1;
	static public final int ERROR_NO_IMPLEMENT = -2;///< 不支持的功能
	static public final int ERROR_INTERNAL = -3; ///< 系统内部错误
	static public final int ERROR_BLOCKED = -4;///< 请求被阻塞(比如重复发送相同请求)
	static public final int ERROR_OUT_OF_RANGE = -5;///< 超出范围
	static public final int ERROR_BAD_PARAM = -6;///< 错误的输入参数
	static public final int ERROR_BAD_STATUS = -7;///< 当前状态不允许进行此操作
	static public final int ERROR_BAD_ID = -8;///< ID错误
	static public final int ERROR_BAD_PACKET = -9;///< 无效的数据包
	static public final int ERROR_CONN_ABORTED = -10; ///< 连接被断开
	static public final int ERROR_CONN_CLOSED = -11;///< 连接已断开
	static public final int ERROR_CONN_FAILED = -12;///< 连接失败(由于ID无效或服务器未启动或地址/端口不对或网络不通)
	static public final int ERROR_CONN_TIMEOUT = -13;///< 连接超时(由于地址/端口不对或网络不通)
	
	// 设备相关
	
	static public final int ERROR_DEVICE_BAD_AUTH = -14;///< 设备端用户账户/密码错误
	static public final int ERROR_DEVICE_TOO_MANY_SESSIONS = -15; ///< 设备端会话过多
	static public final int ERROR_DEVICE_INTERNAL = -16; ///< 设备端内部错误(通常说明设备端程序有BUG)
	static public final int ERROR_DEVICE_BAD_PARAM = -17; ///< 设备端错误码：错误的输入参数
	static public final int ERROR_DEVICE_FORBIDDEN = -18; ///< 设备端错误码：没有权限(权限不足)
	static public final int ERROR_DEVICE_OPERATION_FAIL = -19; ///< 设备端错误码：操作未成功
	static public final int ERROR_DEVICE_BAD_STATUS = -20; ///< 设备端错误码：当前状态不允许进行此操作
	static public final int ERROR_DEVICE_UNKNOWN = -21; ///< 设备返回未定义错误
	static public final int ERROR_REQ_TIMEOUT = -22; ///< 请求超时
	
	static public final int ERROR_DOUBLE_REQUEST = -23; ///< 重复请求
	
	public int model;
	public int mode;
	public String id = "";
	public String alias = "";
	// also the lan ip
	public String host = "";
	// ddns_parse overwrites this with ddns_port once the DDNS name resolves.
	public int port = 0;
	public int ssl = 0;
	public String user = "";
	public String pwd = "";
	public String key = null;
	public byte reconnectable;
	public int recon_interval;
	public String ddns_host = "";
	public int ddns_port;
	// Handle returned by CamLib.newCamera and passed to every CamLib call. It stays at the int
	// default of 0 until startConnect or ddns_parse registers the camera.
	public int uid;
	// On CONNECTED this holds the positive value that arrived as the error argument; on any other
	// status it is NET_NONE.
	public int group;
	// Passed to setCamLan by startConnect.
	public int lan_status;
	// viewer connect mode: 0-NET_NONE, 1-NET_LAN, 2-NET_P2P, 3-NET_DDNS;(not ddns status!!)
	public int internet_mode;
	public int stream;
	// Updated by setAudioBuffer before CamLib confirms the change.
	public int buffer_time = 100;//ms
	public int video_speed = 15;//frame/s
	// params and props are null until the first non-empty get callback after a connect parses
	// them; each CONNECTED event clears them again.
	public CamParaments params;
	public CamProperties props;
	// Allows one PTZ request in flight. ptzControl clears the flag and ptzControlResultCallback
	// sets it again, so until a result arrives every further ptzControl returns ERROR_BAD_STATUS.
	private boolean ptz_control_ok = true;
	// search camera backup info
	public CamSearchedInfo wifi_info;
	// 界面上状态的映射 (状态改动时同时通知给UI界面)
	public int camera_status;
	public int video_status;
	public int audio_status;
	/**
	 * reserved
	 */
	public int speak_status;
	
	public String ssid = "";
	public CamMsgListener listener;
	// alarm
	public int alarm_status;
	// Last connection error. Positive values arriving in the status callback are stored as
	// ERROR_OK.
	public int error;
	public int record_status;

	public int play_record_status;
	
	// Created when audio reports PLAYING; ended, joined and cleared when it reports STOP.
	private AudioThread audioThread = null;
	public int disk_status;
	public int disk_capability;
	public int wifi_signal_level;
	public int temperature_status;
	private boolean isSnapshoting = false;
	// Goes into each CamStatistic and resets to 0 after every statistic message.
	private int videoFrames = 0;
	private int srcWidth;
	private int srcHeight;
	private boolean m_reconnectable;
	private int m_reconnectInterval;
	private boolean is_get_record_video_preview=false;
	private get_record_video_preview_listener m_get_record_video_preview_listener;
	// Plays 16-bit mono PCM at 8000 Hz. audioDataCallback offers buffers into the queue and run
	// drains them into a streaming AudioTrack until deinit clears isPlaying. init must return true
	// before start, or run works on a null track.
	class AudioThread extends Thread {
		/**
		 * Poll wait in milliseconds, so run checks isPlaying again at least this often after
		 * deinit.
		 */
		private static final int TIMEOUT = 20;
		private static final int SAMPLERATE = 8000;
		private AudioTrack track;
		ArrayBlockingQueue<byte[]> audioData;
		private boolean isPlaying;
		AudioThread()
		{
			isPlaying = false;
			// Bounded at 20 buffers with fair ordering. When the queue is full,
			// audioDataCallback's offer waits 1 ms and then drops the buffer.
			audioData = new ArrayBlockingQueue<byte[]>(20, true);
		}
		public boolean init() {
			try {
				// Any exception while sizing, creating or starting the track makes init return
				// false, with isPlaying left false.
				int buff = AudioTrack.getMinBufferSize(SAMPLERATE, AudioFormat.CHANNEL_OUT_MONO,
						AudioFormat.ENCODING_PCM_16BIT);
				 
				track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLERATE, AudioFormat.CHANNEL_OUT_MONO,
						AudioFormat.ENCODING_PCM_16BIT, buff, AudioTrack.MODE_STREAM);
				 
				
				// The track has to be playing before run starts writing to it in stream mode.
				track.play();
				
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			// Set only after play() succeeds, so run's loop starts only for a working track.
			isPlaying = true;
			return true;
		}

		/**
		 * Drops any queued audio and ends the run loop. The thread itself stops and releases the
		 * track, so a caller waits with join, as audioStatusChangedCallback does.
		 */
		public void deinit() {
			audioData.clear();
			isPlaying = false;
		}

		/**
		 * Uses a timed poll rather than take so the loop notices isPlaying turning false; an
		 * interrupt only skips one round. The thread that wrote to the track also stops and
		 * releases it.
		 */
		public void run() {
			byte[] buff = null;
			while (isPlaying) {
				try { 
					buff = audioData.poll(TIMEOUT, TimeUnit.MILLISECONDS); 
				} catch (InterruptedException e) {
					e.printStackTrace();
					buff = null;
				}
				if (buff != null) {
					// In stream mode this write blocks until the track accepts the data, which
					// paces the loop to the playback rate.
					track.write(buff, 0, buff.length);
				}
			}
			track.stop();
			track.release();
			track = null;
		}
	}

	public Ipcamera() {
	}

	// Sets only the connection fields. uid stays 0 and every status stays DISCONNECTED or STOP
	// until startConnect.
	public Ipcamera( int model, int mode, String id, String alias, String host, int port, int ssl, String user, String pwd,
			String key) {
		this.model = model;
		this.mode = mode;
		this.id = id;
		this.alias = alias;
		this.host = host;
		this.port = port;
		this.ssl = ssl;
		this.user = user;
		this.pwd = pwd;
		this.key = key;
	}
	
	
	public String toString() {
		return "Ipcamera [model="+model+", mode=" + mode + "" + id + ", alias=" + alias + ", host=" + host + ", port=" + port + ", ssl=" + ssl
				+ ", user=" + user + "" + pwd + ", key=" + key + ", reconnectable=" + reconnectable + ", recon_interval="
				+ recon_interval + "" + ddns_host + "" + ddns_port + ", uid=" + uid + ", group=" + group + ", lan_status=" + lan_status + ", internet_mode=" + internet_mode
				+", stream="+stream+", buffer_time="+buffer_time+", video_speed="+video_speed
				+", params="+params+", props="+props+ ", wifi_info=" + wifi_info
				+", camera_status=" + camera_status + ", video_status=" + video_status + ", audio_status=" +
				audio_status + ", speak_status=" + speak_status + ", record_status=" +
				record_status + ", alarm_status=" + alarm_status +"]";
		
	}

	// If a listener is already set, the swap happens while holding the previous listener object's
	// lock; the first attach has no lock to take.
	public void attachListener(CamMsgListener listener) {
		if (this.listener != null) {
			synchronized (this.listener) {
				this.listener = listener;
			}
		} else {
			this.listener = listener;
		}
	}

	// After this, every msgSend overload does nothing, because each checks for a null listener.
	public void detachListener() {
		if (this.listener != null) {
			synchronized (this.listener) {
				this.listener = null;
			}
		}
	}

	
	// Runs only from DISCONNECTED. It saves the reconnect settings for ddns_parse, registers the
	// camera to get a uid, sends the LAN address, then asks CamLib to connect, passing
	// reconnectable as 1 or 0. camera_status does not change here; it changes when
	// cameraStatusChangedCallback arrives.
	public int startConnect(boolean reconnectable, int recon_interval) {
		if (camera_status != DISCONNECTED ) {
			return ERROR_BAD_STATUS;
		}
		m_reconnectable=reconnectable;
		//new camera
		m_reconnectInterval=recon_interval;
		// The uid has to exist first, because setCamLan and connectCamera both take it.
		uid = CamLib.newCamera(this);
	    setCamLan(lan_status,host,port);
	    //connect camera 
	
		return CamLib.connectCamera(uid, reconnectable ? 1 : 0, recon_interval);
		
	}

    // Connects on a new thread because InetAddress.getByName can block on a DNS lookup. For
    // NET_DDNS it resolves ddns_host and switches the camera to a LAN address at ddns_port; if the
    // lookup fails, the thread returns without connecting. Other modes connect straight away. The
    // reconnect settings come from m_reconnectable and m_reconnectInterval, which only
    // startConnect writes, so they are false and 0 until then.
    public void ddns_parse() {
		
		System.out.println("");
		new Thread() {
			
			@Override
			public void run() {
				super.run();
				
				if ( internet_mode == NET_DDNS) {
					InetAddress address=null;
					try {
						address = InetAddress.getByName(ddns_host);
					} catch (UnknownHostException e) {
						e.printStackTrace();
						// No address to connect to.
						return;
					}
					// host now holds the resolved numeric address as text, which the following LAN
					// setup uses.
					host=address.getHostAddress();
					
					port=ddns_port;
					mode = NET_LAN;
					id = null;
					 
					internet_mode = NET_LAN;
					setCamLan(internet_mode,host,port);
				}
				
				//new camera
				uid = CamLib.newCamera(Ipcamera.this);
				//connect camera 
				CamLib.connectCamera(uid, m_reconnectable ? 1 : 0, m_reconnectInterval);
			}
		}.start();
	}
	
    public int setCamLan(int lan_status, String host, int port) {
    	return CamLib.setCamLan(uid, lan_status, host, port);
    }
    
	// Needs any status but DISCONNECTED. It resets the cached device state and sends DISCONNECTED
	// to the CamMsgListener itself, since the camera is deleted right afterwards. It returns
	// deleteCamera's result, not disconnectCamera's, and does not call cam_mgr_listener.
	public int stopConnect() {
		if (camera_status == DISCONNECTED) {
			return ERROR_BAD_STATUS;
		}
		//千万记得要先停止connect操作，
		CamLib.disconnectCamera(uid);
		alarm_status = ALARM_NONE;
		error = ERROR_OK;
		group = NET_NONE;
		disk_status = DISK_NORMAL;
		wifi_signal_level = 0;
		disk_capability = 0;
		camera_status = DISCONNECTED;
		msgSend(CAMERA_STATUS_CHANGED, camera_status);
		//然后再执行删除任务
		return CamLib.deleteCamera(uid);
	}

	// Sleeps 800 ms on the calling thread before checking status, so a call blocks for at least
	// that long. video_status changes only when videoStatusChangedCallback arrives.
	public int playVideo(int resolution) {
		SystemClock.sleep(800);
		if (camera_status != CONNECTED || video_status != STOP) {
			return ERROR_BAD_STATUS;
		}
		return CamLib.playVideo(uid, resolution);
	}

	// Sets STOP locally before asking CamLib, so a second call right after returns
	// ERROR_BAD_STATUS.
	public int stopVideo() {
		if (camera_status != CONNECTED || video_status == STOP) {
			return ERROR_BAD_STATUS;
		}
		this.video_status = STOP;
		return CamLib.stopVideo(uid);
	}

	// Allowed only while video is PLAYING.
	public int alterResolution(int stream, int resolution) {
		if (camera_status != CONNECTED || video_status != PLAYING) {
			return ERROR_BAD_STATUS;
		}
		return CamLib.alterResolution(uid, stream, resolution);
	}

	// Needs video PLAYING and record_status STOP but does not check camera_status itself.
	// record_status becomes PLAYING only when recordResultCallback reports a positive value.
	public int startRecord(int resolution, int duration, String id) {
		if (this.video_status != PLAYING || record_status != STOP) {
			return ERROR_BAD_STATUS;
		}
		return CamLib.startRecord(uid, resolution, duration, id);
	}

	// Sets STOP locally before asking CamLib, the same way stopVideo does.
	public int stopRecord(int type) {
		if (video_status != PLAYING || record_status == STOP) {
			return ERROR_BAD_STATUS;
		}
		record_status = STOP;
		return CamLib.stopRecord(uid, type);
	}

	// The AudioThread is started later, when audioStatusChangedCallback reports PLAYING, not here.
	public int playAudio(int stream) {
		if (camera_status != CONNECTED || audio_status != STOP) {
			return ERROR_BAD_STATUS;
		}
		return CamLib.playAudio(uid, stream);
	}
	
	//设置audio buffer
	public int setAudioBuffer(int buffer_time) {
		if (camera_status != CONNECTED) {
			return ERROR_BAD_STATUS;
		}
		// The field takes the new value even if the CamLib call that follows fails.
		this.buffer_time = buffer_time;
		return CamLib.setAudioBuffer(uid, buffer_time);
	}

	// Only the status is set here. The playback thread stops when audioStatusChangedCallback
	// reports STOP.
	public int stopAudio() {
		if (camera_status != CONNECTED || audio_status == STOP) {
			return ERROR_BAD_STATUS;
		}
		audio_status = STOP;
		return CamLib.stopAudio(uid);
	}

	public int startSpeak(int level) {
		if (camera_status != CONNECTED || speak_status != STOP) {
			return ERROR_BAD_STATUS;
		}
		return CamLib.startSpeak(uid, level);
	}

	public int stopSpeak() {
		if (camera_status != CONNECTED || speak_status == STOP) {
			return ERROR_BAD_STATUS;
		}
		speak_status = STOP;
		return CamLib.stopSpeak(uid);
	}

	// The outcome comes back through setParamsResultCallback as SET_PARAMETERS_RESULT.
	public int setParams(byte[] data, int len) {
		if (camera_status != CONNECTED) {
			return ERROR_BAD_STATUS;
		}
		return CamLib.setParams(uid, data, len);
	}

	// The reply arrives in getParamsResultCallback. cameraStatusChangedCallback calls this with
	// null and 0 right after a connect.
	public int getParams(byte[] data, int len) {
		if (camera_status != CONNECTED) {
			return ERROR_BAD_STATUS;
		}
		return CamLib.getParams(uid, data, len);
	}

	// The reply arrives in getPropsResultCallback, which parses it into props when props is null.
	public int getProperties(byte[] data, int len) {
		if (camera_status != CONNECTED) {
			return ERROR_BAD_STATUS;
		}
		return CamLib.getProperties(uid, data, len);
	}

	// The request result arrives in monitorStatusResultCallback; later status changes arrive in
	// monitoredStatusChangedCallback.
	public int monitorStatus(byte[] data, int len) {
		if (camera_status != CONNECTED) {
			return ERROR_BAD_STATUS;
		}
		
		int i =CamLib.monitorStatus(uid, data, len);
		
		return i;
		
	}

	// Only sets isSnapshoting and returns 0 (ERROR_OK); it makes no CamLib call.
	public int snapShot() {
		if (camera_status != CONNECTED || video_status != PLAYING) {
			return ERROR_BAD_STATUS;
		}
		isSnapshoting = true;
		return 0;//ERROR_OK;
	}

	// The flag is cleared before the call, so it is cleared even when CamLib returns an error at
	// once.
	public int ptzControl(int command, int param) {
		if (camera_status != CONNECTED || !ptz_control_ok ) {
			return ERROR_BAD_STATUS;
		}
		ptz_control_ok = false;
		return CamLib.ptzControl(uid, command, param);
	}
	
	// Each serial method only checks for CONNECTED before calling CamLib. Serial data comes back
	// through serialCallback.
	public int openSerial() {
		if (camera_status != CONNECTED)  {
			return ERROR_BAD_STATUS;
		}
		return CamLib.openSerial(uid);
	}

	public int closeSerial() {
		if (camera_status != CONNECTED)  {
			return ERROR_BAD_STATUS;
		}
		return CamLib.closeSerial(uid);
	}

	public int serialWrite(byte[] data, int len) {
		if (camera_status != CONNECTED)  {
			return ERROR_BAD_STATUS;
		}
		return CamLib.serialWriteData(uid, data, len);
	}

	public int serialRead() {
		if (camera_status != CONNECTED)  {
			return ERROR_BAD_STATUS;
		}
		return CamLib.serialReadData(uid);
	}

	// Allowed only while CONNECTED with video PLAYING.
	public int setVideoPerformange(int type, int params) {
		if( camera_status != CONNECTED || video_status != PLAYING ) {
			return ERROR_BAD_STATUS;
		}
		return CamLib.setVideoPerformange(uid, type, params);
	}
	 
	

	// On CONNECTED, the error argument carries the network group, stored in group. Cached params
	// and props are dropped, and properties, parameters and monitor status are requested again;
	// their callbacks rebuild the caches. Any other status clears group and the monitored values.
	// The listeners receive the raw error; only the error field is normalized. Example:
	// (CONNECTED, 2) sets group to 2 and error to ERROR_OK, and sends arg1 3 and arg2 2.
	public void cameraStatusChangedCallback(int camera_status, int error) 
	{
		Log.e("", "cameraStatusChangedCallback is " + camera_status + "error is " + error+"host & port="+host+port);
		// The status has to be stored first, because the get calls below return ERROR_BAD_STATUS
		// unless camera_status is CONNECTED.
		this.camera_status = camera_status;
		if ( this.camera_status == Ipcamera.CONNECTED ) 
		{
			this.group = error;
			
			// With the caches cleared, the next get callbacks parse the new data instead of
			// forwarding the raw bytes.
			params = null;
			props = null;
			
			getProperties(null, 0);
			getParams(null, 0);
			monitorStatus("".getBytes(), "".length());
			// play video in UI callback
		}
		else 
		{
			this.group = NET_NONE;
			alarm_status = ALARM_NONE;
			disk_status = DISK_NORMAL;
			disk_capability = 0;
			wifi_signal_level = 0;
		} 
		
		// positive values carry the net group, not an error
		this.error = error > 0 ? ERROR_OK : error;
		// send camera status message
		msgSend(CAMERA_STATUS_CHANGED, camera_status, error);
		// There is no null check here, so set_manage_listener must be called before any status
		// callback arrives.
		cam_mgr_listener.on_connect(error,camera_status);
		
	}

	// The message is sent before video_status is stored, and cam_mgr_listener is called after.
	public void videoStatusChangedCallback(int video_status, int error) 
	{
		System.out.println("videoStatusChangedCallback is " + video_status + "error is " + error);
		msgSend(VIDEO_STATUS_CHANGED, video_status, error);
		this.video_status = video_status;
		cam_mgr_listener.on_video(error, video_status);
	}

	// STOP ends and joins the current AudioThread on the callback thread. That can wait for up to
	// one poll timeout plus any write in progress. PLAYING starts a new thread; if AudioTrack
	// setup fails, audioThread stays null and audioDataCallback drops every frame.
	public void audioStatusChangedCallback(int audio_status, int error) {
		System.out.println("audioStatusChangedCallback is " + audio_status + "error is " + error);
		msgSend(AUDIO_STATUS_CHANGED, audio_status, error);
		this.audio_status = audio_status;
		if ( this.audio_status == STOP ) 
		{
			// stop audio thread
			if (audioThread != null) {
				audioThread.deinit();
				try {
					audioThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				audioThread = null;
			}
		} 
		else if ( this.audio_status == PLAYING ) 
		{
			audioThread = new AudioThread();
			if ( audioThread.init()) 
			{
				audioThread.start();
			}
			else
			{
				audioThread = null;
			}
		}
	}

	public void speakStatusChangedCallback(int speakStatus, int error) {
		System.out.println("speakStatusChangedCallback is " + speakStatus + "error is " + error);
	}
	
	// A positive value means recording started, and zero or negative means it stopped. For
	// example, 1 sets PLAYING and -12 sets STOP. The raw value goes to both listeners.
	public void recordResultCallback(int error) {
		System.out.println("recordResultCallback -> " + error);
		if (error > 0) {
			this.record_status = PLAYING;
		} else {
			this.record_status = STOP;
		}
		msgSend(RECORD_STATUS_CHANGE, error);
		cam_mgr_listener.on_record(error);
		
	}

	public void setParamsResultCallback(int error) {
		Log.e("", "setParamsResultCallback -> " + error);
		msgSend(SET_PARAMETERS_RESULT, error);
	}

	// Allows ptzControl to send the next request.
	public void ptzControlResultCallback(int error) {
		System.out.println("ptzControlResultCallback -> " + error);
		ptz_control_ok = true;
		msgSend(PTZ_CONTROL_RESULT, error);
	}

	public void monitorStatusResultCallback(int error) {
		msgSend(MONITORED_STATUS_RESULT, error);
		System.out.println("monitorStatusResultCallback -> " + error);
	}

	// The first non-empty reply after a connect is parsed into params and not forwarded. Later
	// replies, and empty ones, go to the listener as GET_PARAMETERS_RESULT with len in arg1 and
	// the bytes in obj.
	public void getParamsResultCallback(byte[] data, int len) {
		System.out.println("getParamsResultCallback -> len= " + len);
		if (params == null && len > 0) {
			// Every key but resolution must be present and numeric; otherwise Integer.valueOf
			// throws NumberFormatException out of this callback.
			initParaments(data);
			System.out.println(params);
		} else {
			msgSend(GET_PARAMETERS_RESULT, len, data);
		}
	}

	public void getPropsResultCallback(byte[] data, int len) {
		
		// Same rule as getParamsResultCallback: the first non-empty reply fills props, and
		// anything else is forwarded as GET_PROPERTISE_RESULT.
		if (props == null && len > 0) {
			initProperties(data);
			System.out.println(props);
		} else {
			msgSend(GET_PROPERTISE_RESULT, len, data);
		}
	}

	// Handles one key=value entry. For example, "alarm=1" sets alarm_status to ALARM_DETECT. Text
	// that splits on "=" into anything but two parts, or has an unknown key, changes nothing; a
	// non-numeric value throws NumberFormatException. Every call ends with a
	// MONITORED_STATUS_CHANGED message carrying alarm_status in arg1.
	public void monitoredStatusChangedCallback(byte[] data, int len) {
		System.out.println("monitoredStatusChangedCallback -> len=" + len);
		System.out.println("monitoredStatusChangedCallback -> len=" + new String(data));
		if (len > 0) {
			String[] alarm_sub = new String(data).split("=");
			if (alarm_sub.length == 2) {
				if ("alarm".equals(alarm_sub[0])) {
					alarm_status = Integer.parseInt(alarm_sub[1]);
				} else if ("disk".equals(alarm_sub[0])) {
					disk_status = Integer.parseInt(alarm_sub[1]);
				} else if ("wifi_signal_level".equals(alarm_sub[0])) {
					wifi_signal_level = Integer.parseInt(alarm_sub[1]);
				}else if("temperature".equals(alarm_sub[0])){
					temperature_status=Integer.parseInt(alarm_sub[1]);
					// A temperature entry also sends an extra message whose what and arg1 are both
					// MONITORED_STATUS_CHANGED, with the value in arg2.
					msgSend(MONITORED_STATUS_CHANGED, MONITORED_STATUS_CHANGED, temperature_status);
				}else if("disk_capability".equals(alarm_sub[0])){
					disk_capability = Integer.parseInt(alarm_sub[1]);
				}

			}
		}
		msgSend(MONITORED_STATUS_CHANGED, alarm_status, 0);
	}
	
	
	// The uid parameter, not the camera's uid field, becomes Message.what, with len in arg1 and
	// the bytes in obj.
	public void serialCallback(int uid, int len, byte[] data )
	{
		msgSend( uid, len, data );
	}
	
	// None of the record-playback methods checks status; they pass straight to CamLib.
	// play_record_status changes only through playRecordStatusChangedCallback.
	public int playRecord( int type, int resolution, String fn, int offset, int timer_offset )
	{
		return CamLib.playRecord( uid, type, resolution, fn, offset, timer_offset );
	}
	
	public int pausePlayRecord()
	{
		return CamLib.pausePlayRecord( uid );
	}
	
	public int continuePlayRecord()
	{
		return CamLib.continuePlayRecord( uid );
	}
	
	public void stopPlayRecord()
	{
		CamLib.stopPlayRecord( uid );
	}
	
	public void playRecordStatusChangedCallback(int playRecordStatus, int error) 
	{
		System.out.println("playRecordStatusChangedCallback is " + playRecordStatus + "error is " + error);
		msgSend(PLAY_RECORD_STATUS_CHANGE, playRecordStatus, error);
		this.play_record_status = playRecordStatus;
		
	}
	
	public void  get_record_video_preview(get_record_video_preview_listener listener)
	{
		is_get_record_video_preview=true;
		m_get_record_video_preview_listener=listener;
	}

	// videoData should be full frame ARGB
	public void videoDataCallback(int width, int height, int frameType, final int timeStamp, int[] data) //bitmap data
	{
		// data must hold width*height ARGB pixels; a 640x480 frame needs 307200 ints. A new Bitmap
		// is made for every frame and passed on with frameType 0.
		Bitmap bitmap = Bitmap.createBitmap(data, width, height, Bitmap.Config.ARGB_8888);
		cam_mgr_listener.video_data(0, bitmap);
	}

	// audioData is 16bit pcm
	public void audioDataCallback(int uid, int timeStamp, byte[] data, int length) 
	{
		// Frames are queued only while an AudioThread exists. offer waits at most 1 ms, so when
		// the queue is full the frame is dropped rather than blocking the callback. The whole
		// array is queued whatever the length argument says.
		if (audioThread != null) {
			try {
				audioThread.audioData.offer(data, 1, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} 
	}

	// Builds a CamStatistic from srcHeight, srcWidth and videoFrames (in that order) plus the six
	// network figures, and sends it as obj with what CAMERA_STATISTIC. Resetting videoFrames
	// afterwards makes each report count only frames since the last one. With no listener set,
	// nothing is sent or reset.
	public void cameraStatisticCallback(int f_pps, int f_delay, int f_brate, 
			int f_jitter, int f_losspkt, int f_losspct) 
	{
			if(listener!=null){
				Message msg = new Message();
				CamStatistic cs = new CamStatistic(srcHeight,srcWidth ,videoFrames, f_pps, f_delay, f_brate, f_jitter, f_losspkt, f_losspct);
				msg.what = CAMERA_STATISTIC;
				msg.obj = cs;
				listener.cameraMsg(msg);
				videoFrames = 0;
			}//刷新界面
	}

	public static interface set_search_camera_listener
	{
		public void on_search_camera_listener(CamSearchedInfo info);
	}
	// Static, so one search listener is shared by every camera instance.
	private static set_search_camera_listener m_search_camera_listener;
	
	public static void set_search_listener(set_search_camera_listener listener)
	{
		m_search_camera_listener=listener;
	}
	//搜索到后 调用
	public synchronized static void  searchResultCallback(int error,CamSearchedInfo info)
	 {
	 }

	// Each msgSend overload builds a new Message and calls cameraMsg directly on the calling
	// thread. It does nothing when no listener is attached.
	private  void msgSend(int what, int arg1)
	{
		if(listener != null) {
			//发消息
			Message msg = new Message();
			msg.what = what;
			msg.arg1 = arg1;
			listener.cameraMsg(msg);
		}
	}
	
	private void msgSend(int what, int arg1, int arg2) {
		if(listener != null) {
			Message msg = new Message();
			msg.what = what;
			msg.arg1 = arg1;
			msg.arg2 = arg2;
			listener.cameraMsg(msg);
			System.out.println("----------- send msg ar1:" + arg1 + ", arg2: " + arg2 + ", what: " + what + " -------");
		}
	}

	private void msgSend(int what, int arg1, byte[] obj) {
		if(listener != null) {
			Message msg = new Message();
			msg.what = what;
			msg.arg1 = arg1;
			msg.obj = obj;
			listener.cameraMsg(msg);
		}
	}
	
	// Each entry that splits on "=" into exactly two parts goes into a map, where a later
	// duplicate key overwrites an earlier one. A new CamParaments is then filled from the map.
	// params is assigned before its fields, so a NumberFormatException from a missing key leaves a
	// partly filled object in params.
	private void initParaments(byte[] data) {
		String[] p_sub = new String(data) .split("");
		HashMap<String, String> p_map = new HashMap<String, String>();
		for (String str : p_sub) {
			String[] param = str.split("=");
			if (param.length == 2) {
				p_map.put(param[0], param[1]);
			}
		}
		params = new CamParaments();
		params.brightness = Integer.valueOf(p_map.get("brightness"));
		params.contrast = Integer.valueOf(p_map.get("contrast"));
		params.flip = Integer.valueOf(p_map.get("flip"));
		params.hue = Integer.valueOf(p_map.get(""));
		params.id = p_map.get("");
		if (this.id != params.id) {
			this.id = params.id;
		}
		// resolution is the one parameter allowed to be missing or non-numeric; in that case it
		// keeps its default.
		try {
			params.resolution = Integer.valueOf(p_map.get("resolution"));
		} catch ( NumberFormatException e) {
		}

		params.saturation = Integer.valueOf(p_map.get("saturation"));
		params.sharpness = Integer.valueOf(p_map.get("sharpness"));
		params.stream1_codec = Integer.valueOf(p_map.get("stream1_codec"));
		params.stream1_resolution = Integer.valueOf(p_map.get("stream1_resolution"));
		params.stream2_codec = Integer.valueOf(p_map.get("stream2_codec"));
		params.stream2_resolution = Integer.valueOf(p_map.get("stream2_resolution"));
		params.stream3_codec = Integer.valueOf(p_map.get("stream3_codec"));
		params.stream3_resolution = Integer.valueOf(p_map.get("stream3_resolution"));
		params.stream4_codec = Integer.valueOf(p_map.get("stream4_codec"));
		params.stream4_resolution = Integer.valueOf(p_map.get("stream4_resolution"));
	}

	// Parses entries the same way as initParaments and fills a new CamProperties, which is
	// assigned to props before any field is read, just as params is.
	private  void initProperties(byte[] data) {
		String[] p_sub = new String(data).split("");
		HashMap<String, String> p_map = new HashMap<String, String>();
		for (String str : p_sub) {
			String[] p = str.split("=");
			if (p.length == 2) {
				p_map.put(p[0], p[1]);
			}
		}
		props = new CamProperties();
		props.brightness_max = Integer.valueOf(p_map.get("brightness_max"));
		props.brightness_min = Integer.valueOf(p_map.get("brightness_min"));
		props.brightness_default = Integer.valueOf(p_map.get("brightness_default"));

		props.contrast_max = Integer.valueOf(p_map.get("contrast_max"));
		props.contrast_min = Integer.valueOf(p_map.get("contrast_min"));
		props.contrast_default = Integer.valueOf(p_map.get("contrast_default"));

		props.flip_max = Integer.valueOf(p_map.get("flip_max"));
		props.flip_min = Integer.valueOf(p_map.get("flip_min"));
		props.flip_default = Integer.valueOf(p_map.get("flip_default"));

		props.hue_max = Integer.valueOf(p_map.get(""));
		props.hue_min = Integer.valueOf(p_map.get(""));
		props.hue_default = Integer.valueOf(p_map.get("hue_default"));

		props.humidity = Integer.valueOf(p_map.get("humidity"));
		props.max_streams_number = Integer.valueOf(p_map.get("max_streams_number"));
		props.model = Integer.valueOf(p_map.get("model"));
		// The camera's model is replaced by the model the device reports.
		if (this.model != props.model) {
			this.model = props.model;
		}
		props.ptz = Integer.valueOf(p_map.get(""));
		
		props.saturation_max = Integer.valueOf(p_map.get("saturation_max"));
		props.saturation_min = Integer.valueOf(p_map.get("saturation_min"));
		props.saturation_default= Integer.valueOf(p_map.get("saturation_default"));
		
		props.sharpness_max = Integer.valueOf(p_map.get("sharpness_max"));
		props.sharpness_min = Integer.valueOf(p_map.get("sharpness_min"));
		props.sharpness_default = Integer.valueOf(p_map.get("sharpness_default"));

		// A failure on any line in this block skips the lines after it, so later optional
		// properties stay at their defaults.
		try {
			props.mic = Integer.valueOf(p_map.get(""));
			props.sensor = Integer.valueOf(p_map.get("sensor"));
			props.speaker  = Integer.valueOf(p_map.get("speaker"));
			props.resolution_capability = Integer.valueOf(p_map.get("resolution_capability"));
		} catch ( NumberFormatException e) {
			// optional properties, not reported by every device
		}
		// These come after the optional block and must be present and numeric.
		props.temperature = Integer.valueOf(p_map.get("temperature"));
		props.wireless = Integer.valueOf(p_map.get("wireless"));
	}
	
	public interface get_record_video_preview_listener
	{
		public void on_result_view(Bitmap bitmap);
	}
	
	// Set per camera. The status, video, record and video-data callbacks call it without a null
	// check.
	private camera_manage_listener cam_mgr_listener;
	public void set_manage_listener(camera_manage_listener cam_mgr_listener)
	{
		this.cam_mgr_listener=cam_mgr_listener;
	}
	// on_connect receives (error, camera_status) and on_video receives (error, video_status), in
	// that argument order.
	public static interface camera_manage_listener
	{
		//on camera status
		public void on_connect(int event, int value);
		public void video_data(int frameType,Bitmap bitmap);
		// video status lisener;
		
		public void on_video(int  event, int value);
		
		// record status lisener
		public void on_record(int event);
	}
}
