/*
 * Defines static ZXing format groups, filled in class-initialization order. defaultFormats holds
 * five UPC, EAN and RSS formats, and extendedFormats copies those and adds four more 1D formats.
 * productFormats holds QR_CODE and qrFormats holds DATA_MATRIX. DecodeThread unions the groups
 * when no formats are requested.
 */
package com.bratera.i;

import com.google.zxing.BarcodeFormat;

import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Groups of barcode formats used for decoding.
 */
final class ScanFormats {

	private static final Pattern commaPattern = Pattern.compile(",");


	static final Vector<BarcodeFormat> defaultFormats = new Vector<BarcodeFormat>(5);

	static {
		defaultFormats.add(BarcodeFormat.UPC_A);
		defaultFormats.add(BarcodeFormat.UPC_E);
		defaultFormats.add(BarcodeFormat.EAN_13);
		defaultFormats.add(BarcodeFormat.EAN_8);
		defaultFormats.add(BarcodeFormat.RSS_14);
	}
	/**
	 * This must follow the defaultFormats static block, because its size, 5, is read here to give
	 * a capacity of 9.
	 */
	static final Vector<BarcodeFormat> extendedFormats = new Vector<BarcodeFormat>(
			defaultFormats.size() + 4);
	static {
		extendedFormats.addAll(defaultFormats);
		extendedFormats.add(BarcodeFormat.CODE_39);
		extendedFormats.add(BarcodeFormat.CODE_93);
		extendedFormats.add(BarcodeFormat.CODE_128);
		extendedFormats.add(BarcodeFormat.ITF);
	}


	static final Vector<BarcodeFormat> productFormats = new Vector<BarcodeFormat>(1);

	static {
		productFormats.add(BarcodeFormat.QR_CODE);
	}


	static final Vector<BarcodeFormat> qrFormats = new Vector<BarcodeFormat>(1);
	static {
		qrFormats.add(BarcodeFormat.DATA_MATRIX);
	}


}
