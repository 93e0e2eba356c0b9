/*
 * A command that an IParser builds from a protocol address and runs with execute(). The string
 * constants are the key names for its parameters, such as the url, the js callback, the data and
 * the paging values.
 */
package com.selsavex.android.hybrid.core;

public interface Operator {

	String PARAMS_KEY = "params";
	String PARAM_URL_KEY = "url";
	String PARAM_DATABACK_KEY = "databack";
	String PARAM_USERID_KEY = "userId";
	String PARAM_PAGENAME_KEY = "pageName";
	String PARAM_SOURCE_FROM_TYPE_KEY = "source_from_type";
	String PARAM_TYPE_KEY = "type";
	String PARAM_DESCRIPTION_KEY = "description";
	String PARAM_IMAGE_KEY = "image";
	String PARAM_TITLE_KEY = "title";
	String PARAM_JS_KEY = "js";
	String PARAM_DATA_KEY = "data";
	String PARAM_PAGESIZE_KEY = "pagesize";
	String PARAM_PAGE_KEY = "page";
	
	/**
	 * Per user command, explain params, and execute and complete the corresponding operation
	 */
	void execute();
}
