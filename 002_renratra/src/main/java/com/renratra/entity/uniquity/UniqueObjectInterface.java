package com.renratra.entity.uniquity;

public interface UniqueObjectInterface
{
	/**
	 * True while this object is locked for refresh.
	 */
	public boolean isLockedForRefresh();
	
	/**
	 * Lock/unlock this for refresh.
	 * @param lockedForRefresh <code>true</code> to lock for refresh,<br>
	 * <code>false</code> to unlock.
	 */
	public void setLockedForRefresh(boolean lockedForRefresh);
}
