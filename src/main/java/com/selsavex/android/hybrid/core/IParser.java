package com.selsavex.android.hybrid.core;

import android.net.Uri;

public interface IParser {
	/**
	 * parser url protocol string
	 * @param url protocol string
	 * @return the operator for the protocol string
	 */
	Operator parser(String url);
	/**
	 * convert url to uri
	 * @return a instance of uri
	 */
	Uri getUri();
}
