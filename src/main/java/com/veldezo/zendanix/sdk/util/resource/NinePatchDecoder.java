package com.veldezo.zendanix.sdk.util.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns a .9.png stream into a stretchable drawable.
 * <p>
 * The SDK's images are read from the class path, so they are not compiled by aapt: a raw nine-patch
 * still has its one-pixel marker border. This class reads the markers (black pixels on the top and
 * left edges mark the stretch areas, on the bottom and right edges the content padding), cuts the
 * border off and builds the chunk that {@link NinePatchDrawable} needs. An image that already carries
 * a compiled chunk is used as it is, and an image without markers becomes a plain bitmap drawable.
 */
public class NinePatchDecoder {

	private static final int BLACK = 0xFF000000;

	/** Colour hint of a region: draw the bitmap normally. */
	private static final int NO_COLOR = 0x00000001;

	/** Size of the serialized chunk header: 4 bytes of counts and 7 ints. */
	private static final int HEADER_SIZE = 32;

	/**
	 * Returns null when the stream is null or holds no decodable image.
	 */
	public static Drawable decodeDrawableFromStream(InputStream in) {
		if (in == null) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		if (bitmap == null) {
			return null;
		}

		byte[] chunk = bitmap.getNinePatchChunk();
		if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
			return new NinePatchDrawable(null, bitmap, chunk, readPadding(chunk), null);
		}

		if (hasRawMarkers(bitmap)) {
			return decodeRaw(bitmap);
		}
		return new BitmapDrawable(null, bitmap);
	}

	/**
	 * Builds the drawable from an image that still has its marker border.
	 */
	private static Drawable decodeRaw(Bitmap raw) {
		int width = raw.getWidth();
		int height = raw.getHeight();
		int contentWidth = width - 2;
		int contentHeight = height - 2;

		int[] top = new int[contentWidth];
		int[] bottom = new int[contentWidth];
		int[] left = new int[contentHeight];
		int[] right = new int[contentHeight];
		raw.getPixels(top, 0, contentWidth, 1, 0, contentWidth, 1);
		raw.getPixels(bottom, 0, contentWidth, 1, height - 1, contentWidth, 1);
		raw.getPixels(left, 0, 1, 0, 1, 1, contentHeight);
		raw.getPixels(right, 0, 1, width - 1, 1, 1, contentHeight);

		int[] xDivs = blackRuns(top);
		int[] yDivs = blackRuns(left);
		int[] xPadding = blackRuns(bottom);
		int[] yPadding = blackRuns(right);

		// Without padding markers the padding follows the stretch area, as aapt does it.
		Rect padding = new Rect();
		int[] xSource = xPadding.length > 0 ? xPadding : xDivs;
		int[] ySource = yPadding.length > 0 ? yPadding : yDivs;
		if (xSource.length > 0) {
			padding.left = xSource[0];
			padding.right = contentWidth - xSource[xSource.length - 1];
		}
		if (ySource.length > 0) {
			padding.top = ySource[0];
			padding.bottom = contentHeight - ySource[ySource.length - 1];
		}

		Bitmap content = Bitmap.createBitmap(raw, 1, 1, contentWidth, contentHeight);
		byte[] chunk = buildChunk(xDivs, yDivs, padding);
		return new NinePatchDrawable(null, content, chunk, padding, null);
	}

	/**
	 * True when the image has a one-pixel border holding only transparent and opaque black pixels,
	 * with at least one black pixel on the top edge and one on the left edge.
	 */
	private static boolean hasRawMarkers(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (width < 3 || height < 3) {
			return false;
		}
		boolean topMarked = false;
		boolean leftMarked = false;
		for (int x = 0; x < width; x++) {
			int t = bitmap.getPixel(x, 0);
			int b = bitmap.getPixel(x, height - 1);
			if (!isMarkerPixel(t) || !isMarkerPixel(b)) {
				return false;
			}
			if (x > 0 && x < width - 1 && t == BLACK) {
				topMarked = true;
			}
		}
		for (int y = 0; y < height; y++) {
			int l = bitmap.getPixel(0, y);
			int r = bitmap.getPixel(width - 1, y);
			if (!isMarkerPixel(l) || !isMarkerPixel(r)) {
				return false;
			}
			if (y > 0 && y < height - 1 && l == BLACK) {
				leftMarked = true;
			}
		}
		return topMarked && leftMarked;
	}

	private static boolean isMarkerPixel(int color) {
		return color == BLACK || (color >>> 24) == 0;
	}

	/**
	 * Start (inclusive) and end (exclusive) of each run of black pixels, in pairs.
	 */
	private static int[] blackRuns(int[] pixels) {
		List<Integer> runs = new ArrayList<Integer>();
		boolean inRun = false;
		for (int i = 0; i < pixels.length; i++) {
			boolean black = pixels[i] == BLACK;
			if (black && !inRun) {
				runs.add(i);
				inRun = true;
			} else if (!black && inRun) {
				runs.add(i);
				inRun = false;
			}
		}
		if (inRun) {
			runs.add(pixels.length);
		}
		int[] result = new int[runs.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = runs.get(i);
		}
		return result;
	}

	/**
	 * Serializes the chunk in the layout the framework reads: counts, the offsets of the div and
	 * colour arrays, the padding, then the x divs, y divs and one colour per region.
	 */
	private static byte[] buildChunk(int[] xDivs, int[] yDivs, Rect padding) {
		int numColors = (xDivs.length + 1) * (yDivs.length + 1);
		int xDivsOffset = HEADER_SIZE;
		int yDivsOffset = xDivsOffset + xDivs.length * 4;
		int colorsOffset = yDivsOffset + yDivs.length * 4;
		ByteBuffer buffer = ByteBuffer.allocate(colorsOffset + numColors * 4).order(ByteOrder.nativeOrder());
		buffer.put((byte) 1);
		buffer.put((byte) xDivs.length);
		buffer.put((byte) yDivs.length);
		buffer.put((byte) numColors);
		buffer.putInt(xDivsOffset);
		buffer.putInt(yDivsOffset);
		buffer.putInt(padding.left);
		buffer.putInt(padding.right);
		buffer.putInt(padding.top);
		buffer.putInt(padding.bottom);
		buffer.putInt(colorsOffset);
		for (int x : xDivs) {
			buffer.putInt(x);
		}
		for (int y : yDivs) {
			buffer.putInt(y);
		}
		for (int i = 0; i < numColors; i++) {
			buffer.putInt(NO_COLOR);
		}
		return buffer.array();
	}

	/**
	 * Reads the padding of a compiled chunk (left, right, top, bottom after the 12-byte start).
	 */
	private static Rect readPadding(byte[] chunk) {
		Rect padding = new Rect();
		if (chunk.length >= HEADER_SIZE) {
			ByteBuffer buffer = ByteBuffer.wrap(chunk).order(ByteOrder.nativeOrder());
			padding.left = buffer.getInt(12);
			padding.right = buffer.getInt(16);
			padding.top = buffer.getInt(20);
			padding.bottom = buffer.getInt(24);
		}
		return padding;
	}
}
