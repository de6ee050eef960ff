package com.elnodex.stubs;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zenvevan.lgwifilib.LogicWiFi;
import com.zenvevan.lgwifilib.lgFrameInFo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the drone's Wi-Fi board and its native library liblogicWiFiLib: a Robolectric
 * shadow of the LogicWiFi natives the app calls. Like the library, it answers through LogicWiFi's
 * own callbacks, from outside the caller: posted to the main looper as asynchronous messages,
 * which the screen's pending layout does not hold up, as it does not hold up the library's
 * threads. StartPlay reports status 1 and then sends FRAME, planar YUV 4:2:0, every 40 ms until
 * StopPlay. While it plays and is on line, IsConnect is 1; it speaks protocol 3 (or the one a run
 * sets) and grants control privilege when the app set AutoGetPriv. Control frames and parameters
 * are kept for a run to read; a recording gets every frame sent while it runs and counts its time
 * on the looper clock. The lgEye* drawing natives stay empty: no renderer is rebuilt here.
 * setOnline(false) takes the board off line (status 2, no frames). reset() starts a run afresh.
 */
@Implements(LogicWiFi.class)
public class BoardStandIn {
	public static final int FRAME_WIDTH = 64;
	public static final int FRAME_HEIGHT = 48;
	/** Y, U and V of the quarters, left to right then top to bottom: red, green, blue, white. */
	public static final int[][] QUARTERS_YUV = {{81, 90, 240}, {145, 54, 34}, {41, 240, 110}, {235, 128, 128}};
	public static final int RESOLUTION_KEY = 12;
	public static final byte[] FRAME = new byte[FRAME_WIDTH * FRAME_HEIGHT * 3 / 2];

	static {
		int chromaSize = FRAME_WIDTH * FRAME_HEIGHT / 4;
		for (int row = 0; row < FRAME_HEIGHT; row++) {
			for (int col = 0; col < FRAME_WIDTH; col++) {
				int[] yuv = QUARTERS_YUV[(row < FRAME_HEIGHT / 2 ? 0 : 2) + (col < FRAME_WIDTH / 2 ? 0 : 1)];
				FRAME[row * FRAME_WIDTH + col] = (byte) yuv[0];
				int chroma = (row / 2) * (FRAME_WIDTH / 2) + col / 2;
				FRAME[FRAME_WIDTH * FRAME_HEIGHT + chroma] = (byte) yuv[1];
				FRAME[FRAME_WIDTH * FRAME_HEIGHT + chromaSize + chroma] = (byte) yuv[2];
			}
		}
	}

	@RealObject
	private LogicWiFi real;

	private static volatile boolean playing;
	private static volatile boolean online = true;
	/** The protocol the board speaks; a run may set an older one. */
	public static volatile int protocol = 3;
	private static Runnable frames;
	private static LogicWiFi board;
	private static final RecordingFile recording = new RecordingFile();
	private static volatile long recordStart;
	private static final List<byte[]> ctrlFrames = Collections.synchronizedList(new ArrayList<byte[]>());
	private static final List<LogicWiFi.lgRecvInFo> parameters = Collections.synchronizedList(new ArrayList<LogicWiFi.lgRecvInFo>());

	@Resetter
	public static void reset() {
		playing = false;
		online = true;
		protocol = 3;
		frames = null;
		board = null;
		recording.close();
		ctrlFrames.clear();
		parameters.clear();
	}

	/** Every control frame the app sent, oldest first. */
	public static List<byte[]> ctrlFrames() {
		synchronized (ctrlFrames) {
			return new ArrayList<byte[]>(ctrlFrames);
		}
	}

	/** Every parameter the app set, oldest first. */
	public static List<LogicWiFi.lgRecvInFo> parameters() {
		synchronized (parameters) {
			return new ArrayList<LogicWiFi.lgRecvInFo>(parameters);
		}
	}

	/** Takes the board off line (status 2, no more frames) or back on. */
	public static void setOnline(boolean on) {
		online = on;
		if (!on && board != null) {
			status(board, 2);
		}
	}

	private static void post(Runnable runnable, long delayMs) {
		Handler.createAsync(Looper.getMainLooper()).postDelayed(runnable, delayMs);
	}

	private static void status(final LogicWiFi target, final int status) {
		post(new Runnable() {
			@Override
			public void run() {
				ReflectionHelpers.callInstanceMethod(target, "lgCallbackConnectStatus",
						ClassParameter.from(int.class, status));
			}
		}, 0);
	}

	@Implementation
	protected void StartPlay(int W, int H) {
		board = real;
		playing = true;
		status(real, 1);
		frames = new Runnable() {
			@Override
			public void run() {
				if (frames != this) {
					return;
				}
				if (online) {
					recording.write(FRAME);
					lgFrameInFo info = new lgFrameInFo();
					info.IsRtStream = true;
					info.Width = FRAME_WIDTH;
					info.Height = FRAME_HEIGHT;
					info.StreamFormat = 0;
					ReflectionHelpers.callInstanceMethod(board, "lgCallbackStreamYUV",
							ClassParameter.from(lgFrameInFo.class, info), ClassParameter.from(byte[].class, FRAME.clone()));
				}
				post(this, 40);
			}
		};
		post(frames, 40);
	}

	@Implementation
	protected void StopPlay() {
		playing = false;
		frames = null;
	}

	@Implementation
	protected char IsConnect() {
		return (char) (playing && online ? 1 : 0);
	}

	@Implementation
	protected char Protocol() {
		return (char) protocol;
	}

	@Implementation
	protected boolean IsCtrlPrivilege() {
		return real.AutoGetPriv;
	}

	@Implementation
	protected int SendCtrlData(byte[] ByteData, int len) {
		ctrlFrames.add(Arrays.copyOf(ByteData, len));
		return len;
	}

	@Implementation
	protected int StartRecord(String Path) {
		try {
			recording.open(Path);
			recordStart = SystemClock.uptimeMillis();
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}

	@Implementation
	protected int StopRecord() {
		recording.close();
		return 0;
	}

	@Implementation
	protected int RecordState() {
		return recording.isOpen() ? 1 : 0;
	}

	@Implementation
	protected long RecordTimes() {
		return recording.isOpen() ? SystemClock.uptimeMillis() - recordStart : 0;
	}

	@Implementation
	protected int SetParameters(ArrayList<LogicWiFi.lgRecvInFo> KeyList) {
		parameters.addAll(KeyList);
		return 0;
	}

	@Implementation
	protected int getStResolutionKId() {
		return RESOLUTION_KEY;
	}
}
