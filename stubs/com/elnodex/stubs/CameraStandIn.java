package com.elnodex.stubs;

import android.os.Handler;
import android.os.Looper;

import com.solbevex.camlib.CamLib;
import com.solbevex.camlib.Ipcamera;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in for the drone's camera and its native library libcamlib: a Robolectric shadow of the
 * CamLib natives the app calls. It connects to no address. Like the library, it answers through
 * the Ipcamera's callbacks from outside the caller: posted to the main looper as asynchronous
 * messages, which the screen's pending layout does not hold up, as it does not hold up the
 * library's threads. Connecting reports CONNECTED, disconnecting DISCONNECTED, playing reports
 * PLAYING and then sends FRAME every 40 ms until the video stops. A recording file gets every
 * frame sent while it is open. Each serial write is kept for a run to read. The natives not
 * shadowed here answer 0. reset() starts a run afresh.
 */
@Implements(CamLib.class)
public class CameraStandIn {
	public static final int FRAME_WIDTH = 64;
	public static final int FRAME_HEIGHT = 48;
	/** Quarters of the picture, left to right then top to bottom. */
	public static final int[] QUARTERS = {0xffff0000, 0xff00ff00, 0xff0000ff, 0xffffffff};
	public static final int[] FRAME = new int[FRAME_WIDTH * FRAME_HEIGHT];
	private static final ByteBuffer FRAME_BYTES = ByteBuffer.allocate(FRAME.length * 4);

	static {
		for (int i = 0; i < FRAME.length; i++) {
			int row = i / FRAME_WIDTH, col = i % FRAME_WIDTH;
			FRAME[i] = QUARTERS[(row < FRAME_HEIGHT / 2 ? 0 : 2) + (col < FRAME_WIDTH / 2 ? 0 : 1)];
			FRAME_BYTES.putInt(FRAME[i]);
		}
	}

	private static Ipcamera camera;
	private static Runnable frames;
	private static final RecordingFile recording = new RecordingFile();
	private static final List<byte[]> serialFrames = Collections.synchronizedList(new ArrayList<byte[]>());

	@Resetter
	public static void reset() {
		camera = null;
		frames = null;
		recording.close();
		serialFrames.clear();
	}

	/** Every frame the app wrote to the drone's serial port, oldest first. */
	public static List<byte[]> serialFrames() {
		synchronized (serialFrames) {
			return new ArrayList<byte[]>(serialFrames);
		}
	}

	private static void post(Runnable runnable, long delayMs) {
		Handler.createAsync(Looper.getMainLooper()).postDelayed(runnable, delayMs);
	}

	@Implementation
	protected static int newCamera(Ipcamera ipcam) {
		camera = ipcam;
		return 1;
	}

	@Implementation
	protected static int connectCamera(int camId, int nSeqNum, int inetMode) {
		final Ipcamera cam = camera;
		post(new Runnable() {
			@Override
			public void run() {
				cam.cameraStatusChangedCallback(Ipcamera.CONNECTED, 0);
			}
		}, 0);
		return 0;
	}

	@Implementation
	protected static int disconnectCamera(int camId) {
		final Ipcamera cam = camera;
		frames = null;
		post(new Runnable() {
			@Override
			public void run() {
				cam.cameraStatusChangedCallback(Ipcamera.DISCONNECTED, 0);
			}
		}, 0);
		return 0;
	}

	@Implementation
	protected static int playVideo(int camId, int windowHandle) {
		final Ipcamera cam = camera;
		frames = new Runnable() {
			@Override
			public void run() {
				if (frames != this) {
					return;
				}
				recording.write(FRAME_BYTES.array());
				cam.videoDataCallback(FRAME_WIDTH, FRAME_HEIGHT, 0, 0, FRAME.clone());
				post(this, 40);
			}
		};
		post(new Runnable() {
			@Override
			public void run() {
				cam.videoStatusChangedCallback(Ipcamera.PLAYING, 0);
			}
		}, 0);
		post(frames, 40);
		return 0;
	}

	@Implementation
	protected static int stopVideo(int camId) {
		frames = null;
		return 0;
	}

	@Implementation
	protected static int startRecord(int camId, int recordType, int timeDura, String filePath) {
		try {
			recording.open(filePath);
			return 0;
		} catch (IOException e) {
			return Ipcamera.ERROR_BAD_PARAM;
		}
	}

	@Implementation
	protected static int stopRecord(int camId, int errCode) {
		recording.close();
		return 0;
	}

	/** The library names its parameters (camId, data, length) buflen, buf and timeout. */
	@Implementation
	protected static int serialWriteData(int buflen, byte[] buf, int timeout) {
		serialFrames.add(Arrays.copyOf(buf, timeout));
		return timeout;
	}
}
