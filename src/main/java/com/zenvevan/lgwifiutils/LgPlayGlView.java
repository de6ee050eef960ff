package com.zenvevan.lgwifiutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.zenvevan.lgwifilib.LogicWiFi;
import com.zenvevan.utils.FileManageSys;

/**
 * Shows the board's video: each planar YUV 4:2:0 frame goes to LogicWiFi's renderer, which draws
 * it. After photo(path) and isTakePicture = true, the next frame is also saved there as a .jpg.
 */
public class LgPlayGlView extends GLSurfaceView {
	public boolean isTakePicture = false;
	private String picturePath;
	private final LogicWiFi.lgEyeRenderer renderer;

	public LgPlayGlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		renderer = LogicWiFi.getInstance(context).new lgEyeRenderer();
		setRenderer(renderer);
		// Draws only when requestRender is called, which is once per frame received, not
		// continuously.
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}

	/** Sets where the next frame is saved once isTakePicture is true. */
	public void photo(String path) {
		picturePath = path;
	}

	public void DrawFrame(byte[] yuv, int w, int h) {
		if (isTakePicture && picturePath != null) {
			// Cleared before saving, so one request saves exactly one frame. The path stays set
			// for the next request.
			isTakePicture = false;
			FileManageSys.savePicture(getContext(), yuvToBitmap(yuv, w, h), picturePath);
		}
		// The frame and its size change together under the renderer's lock, so a reader holding
		// that lock never pairs one frame with another's size.
		synchronized (renderer) {
			// Copies w*h*3/2 bytes: the Y plane plus two quarter-size planes. For 640x480 that is
			// 460800 bytes, so YUVData must be at least that long.
			System.arraycopy(yuv, 0, renderer.YUVData, 0, w * h * 3 / 2);
			renderer.lgWidth = w;
			renderer.lgHeight = h;
		}
		requestRender();
	}

	/** Planar YUV 4:2:0 (Y plane, then U and V at half size each way), BT.601 video range. */
	static Bitmap yuvToBitmap(byte[] yuv, int w, int h) {
		int[] argb = new int[w * h];
		int uStart = w * h;
		// Each chroma plane is (w/2)*(h/2) bytes. For 640x480, U starts at 307200 and V at 384000.
		int vStart = uStart + (w / 2) * (h / 2);
		for (int row = 0; row < h; row++) {
			for (int col = 0; col < w; col++) {
				// Each 2x2 block of pixels shares one U and one V sample.
				int chroma = (row / 2) * (w / 2) + col / 2;
				// Video range: Y 16 gives 0 and Y 235 gives about 255 (1.164 * 219).
				double y = 1.164 * ((yuv[row * w + col] & 0xff) - 16);
				int u = (yuv[uStart + chroma] & 0xff) - 128;
				int v = (yuv[vStart + chroma] & 0xff) - 128;
				int r = clamp(y + 1.596 * v);
				int g = clamp(y - 0.391 * u - 0.813 * v);
				int b = clamp(y + 2.018 * u);
				argb[row * w + col] = 0xff000000 | (r << 16) | (g << 8) | b;
			}
		}
		return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
	}

	private static int clamp(double value) {
		return (int) Math.max(0, Math.min(255, Math.round(value)));
	}
}
