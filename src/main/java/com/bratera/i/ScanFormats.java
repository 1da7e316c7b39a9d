package com.bratera.i;

import com.b.b.a_2;

import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Groups of barcode formats used for decoding.
 */
final class ScanFormats {

	private static final Pattern commaPattern = Pattern.compile(",");


	/**
	 * The capacity of 5 matches the five formats added below.
	 */
	static final Vector<a_2> defaultFormats = new Vector<a_2>(5);

	static {
		defaultFormats.add(a_2.d);
		defaultFormats.add(a_2.c);
		defaultFormats.add(a_2.f);
		defaultFormats.add(a_2.e);
		defaultFormats.add(a_2.m);
	}
	/**
	 * Static blocks run in source order, so defaultFormats is already filled when it is copied
	 * here.
	 */
	static final Vector<a_2> extendedFormats = new Vector<a_2>(
			defaultFormats.size() + 4);
	static {
		// Holds every default format plus the four added after it.
		extendedFormats.addAll(defaultFormats);
		extendedFormats.add(a_2.i);
		extendedFormats.add(a_2.j);
		extendedFormats.add(a_2.h);
		extendedFormats.add(a_2.l);
	}


	static final Vector<a_2> productFormats = new Vector<a_2>(1);

	static {
		productFormats.add(a_2.a);
	}


	static final Vector<a_2> qrFormats = new Vector<a_2>(1);
	static {
		qrFormats.add(a_2.b);
	}


}
