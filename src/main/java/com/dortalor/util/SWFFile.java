package com.dortalor.util;

import com.dortalor.exception.AppException;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

/**
 * Reads the header of an SWF file: "FWS" plain or "CWS" zlib-compressed after the first 8 bytes,
 * the file length, then the frame RECT in twips.
 */
public class SWFFile {
	private int width;
	private int height;
	private int size;

	public SWFFile(InputStream in) throws AppException {
		try {
			DataInputStream data = new DataInputStream(in);
			byte[] head = new byte[8];
			data.readFully(head);
			size = (head[4] & 0xff) | (head[5] & 0xff) << 8 | (head[6] & 0xff) << 16 | (head[7] & 0xff) << 24;
			if (head[0] == 'C') {
				data = new DataInputStream(new InflaterInputStream(in));
			} else if (head[0] != 'F') {
				throw new AppException("Not a swf file!");
			}
			// The RECT is a 5-bit field size followed by xmin, xmax, ymin and ymax of that size.
			byte[] rect = new byte[17];
			data.readFully(rect, 0, 1);
			int nbits = (rect[0] & 0xff) >> 3;
			data.readFully(rect, 1, (5 + nbits * 4 + 7) / 8 - 1);
			int xmin = readBits(rect, 5, nbits);
			int xmax = readBits(rect, 5 + nbits, nbits);
			int ymin = readBits(rect, 5 + nbits * 2, nbits);
			int ymax = readBits(rect, 5 + nbits * 3, nbits);
			width = (xmax - xmin) / 20;
			height = (ymax - ymin) / 20;
		} catch (IOException e) {
			throw new AppException(e);
		}
	}

	/**
	 * A signed value of nbits bits, starting at bit offset from the top of bytes[0].
	 */
	private static int readBits(byte[] bytes, int offset, int nbits) {
		int value = 0;
		for (int i = offset; i < offset + nbits; i++) {
			value = (value << 1) | ((bytes[i / 8] >> (7 - i % 8)) & 1);
		}
		return nbits > 0 ? (value << (32 - nbits)) >> (32 - nbits) : 0;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getSize() {
		return size;
	}
}
