package com.elnodex.stubs;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A recording the stand-ins write as their libraries would: the file at the given path, which
 * gets every frame sent while it is open.
 */
final class RecordingFile {
	private FileOutputStream out;

	synchronized void open(String path) throws IOException {
		out = new FileOutputStream(path);
	}

	synchronized boolean isOpen() {
		return out != null;
	}

	synchronized void write(byte[] frame) {
		if (out != null) {
			try {
				out.write(frame);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	synchronized void close() {
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			out = null;
		}
	}
}
