/*
 * Holds an image icon and caches scaled copies of it, one per fixed size. The unscaled original is
 * either given up front or loaded lazily from a resource path on first request. Each other size is
 * made once by smooth scaling of the original and stored in the same map.
 */
package com.renratra.ui.icon;

import com.renratra.utils.images.ImageIconLoader;

import java.awt.Image;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

public class EvoIcon {

	public static enum EvoIconSize {

		/**
		 * The -1 dimensions of ORIGINAL are never used for scaling; getIcon returns the original
		 * itself for this size.
		 */
		ORIGINAL(-1,-1),
		SMALL(16,16),
		MEDIUM(24,24),
		LARGE(48,48),
		FULL(128,128);

		private final int w,h;

		private EvoIconSize(int w, int h){
			this.w = w;
			this.h = h;
		}

	}

	private final String path;
	private final Map<EvoIconSize, ImageIcon> icons = new HashMap<>();
	private String name = null;
	
	public EvoIcon(ImageIcon original){
		path = null;
		set(EvoIconSize.ORIGINAL, original);
	}
	
	public EvoIcon(String path){
		this.path = path;
	}
	
	private void set(EvoIconSize iconSize, ImageIcon icon){
		icons.put(iconSize, icon);
	}
	
	private ImageIcon getOriginal(){
		ImageIcon result = icons.get(EvoIconSize.ORIGINAL);
		// A null load result is stored too, so a later call still finds no cached icon and tries
		// loading again.
		if (result==null && path!=null){
			result = ImageIconLoader.loadImageIconSilent(path);
			set(EvoIconSize.ORIGINAL, result);
		}
		return result;
	}
	
	public String getPath(){
		return path;
	}
	
	public Image getImage(){
		Image result = null;
		ImageIcon icon = getIcon();
		if (icon!=null){
			result = icon.getImage();
		}
		return result;
	}
	
	public ImageIcon getIcon(){
		return getIcon(EvoIconSize.ORIGINAL);
	}

	public void setIcon(EvoIconSize iconSize, ImageIcon icon){
		icons.put(iconSize, icon);
	}
	
	public ImageIcon getIcon(EvoIconSize iconSize){
		ImageIcon result = icons.get(iconSize);
		if (result==null){
			ImageIcon original = getOriginal();
			if (original!=null){
				if (EvoIconSize.ORIGINAL.equals(iconSize)){
					result = original;
				} else {
					// Example: a 64x64 original requested as MEDIUM is scaled to 24x24 and cached,
					// so later MEDIUM requests skip scaling.
					result = new ImageIcon(original.getImage().getScaledInstance(iconSize.w, iconSize.h, Image.SCALE_SMOOTH));
					set(iconSize, result);
				}
			}
		}
		return result;
	}

	public static EvoIcon load(String resource){
		return new EvoIcon(resource);
	}
	
	public void setName(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}
	
	public String toString(){
		return name==null ? null : name;
	}
	
}
