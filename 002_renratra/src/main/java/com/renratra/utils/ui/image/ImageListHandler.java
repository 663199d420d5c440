/*
 * Supplies list entries, image bytes and a details text, keyed by ID.
 */
package com.renratra.utils.ui.image;

import com.renratra.utils.data.IDObject;

public interface ImageListHandler{
	
	IDObject[] loadList(Object returned);
	
	byte[] loadImage(Object id);
	
	String getDetails(Object id);
}
