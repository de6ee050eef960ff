/*
 * Java bindings to the native library "camlib": camera setup and teardown, connection, video and
 * audio playback, recording, parameter get and set, device search, PTZ, talk-back, network setup,
 * record playback, serial port I/O and ADPCM encode and decode. Every method is static and native,
 * so the whole class is a thin gateway with no Java state. Most calls take an int camId as their
 * first argument and return an int result from the native side.
 */
package com.solbevex.camlib;

public class CamLib {

	static {
		System.loadLibrary("camlib");
	}

	public static native int initIpcamLib(Integer nCamNum, Integer nTime, String app_version,
										  String odm_version, int build_time, int ext_flag);

	public static native int setCamLan(int search_port, int audio_dec_mode, String data_tunnel,
									   int screen_rotation_angle);

	public static native void deinitIpcamLib();

	public static native void adpcm_encode(byte[] pcm, byte[] adpcm,
										   int[] recordLen, int[] index);

	public static native int newCamera(Ipcamera ipcam);

	public static native int deleteCamera(int camId);

	public static native int connectCamera(int camId, int nSeqNum,
										   int inetMode);

	public static native int disconnectCamera(int camId);

	public static native int playVideo(int camId, int windowHandle);

	public static native int stopVideo(int camId);

	public static native int playAudio(int camId, int sampleRate);

	public static native int stopAudio(int camId);

	public static native int setAudioBuffer(int camId, int bufCnt);

	public static native int monitorStatus(int camId, byte[] recordBuf,
										   int length);

	public static native int startRecord(int camId, int recordType,
										 int timeDura, String filePath);

	public static native int stopRecord(int camId, int errCode);

	// 参数传递
	public static native int getParams(int camId, byte[] byRequest,
									   int nRequestLen);

	public static native int setParams(int camId, byte[] byRequest,
									   int nConfigLen);

	// 设置分辨率
	public static native int alterResolution(int camId, int sub_wnd, int resolution);

	public static native int startSearchCam();

	public static native int stopSearchCam();

	public static native int ptzControl(int camId, int on, int controlMode);

	public static native int speak(int camId, byte[] recordBuf);

	public static native int startSpeak(int camId, int timeout);

	public static native int stopSpeak(int camId);

	public static native int setCamNet(String ip, String gateway,
									   String mask, byte dhcpenable, byte enablehttps, String dns1,
									   int nHttpsPort, String dns2, String ssid, String wifi_pwd,
									   String user, int nNetMode);

	// 播放录像文件
	public static native int playRecord(int camId, int sub_wnd, int enableAudio,
			String filePath, int request, int request_lea);

	// 继续播放录像
	public static native int continuePlayRecord(int camId);

	// 暂停播放录像
	public static native int pausePlayRecord(int camId);

	// 停止播放录像
	public static native void stopPlayRecord(int camId);

	// 调节视频性能
	public static native int setVideoPerformange(int camId, int sub_wnd, int performance);

	// 打开串口，配置串口波特率
	public static native int openSerial(int buadrate);

	// 关闭串口
	public static native int closeSerial(int flag);

	// 发送数据
	public static native int serialWriteData(int buflen, byte[] buf,
			int timeout);

	// 读取数据
	public static native int serialReadData(int timeout);

	/**
	 * 解码adpcm
	 */
	public static native void adpcm_decode(byte[] pcm, byte[] adpcm,
										   int[] recordLen, int[] index);

	// 获取对应摄像机的信息
	public static native int getProperties(int camId, byte[] byRequest, int nRequestLen);
}
