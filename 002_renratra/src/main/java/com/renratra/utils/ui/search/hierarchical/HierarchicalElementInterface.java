/*
 * An element with an ID that reports whether it has sub elements.
 */
package com.renratra.utils.ui.search.hierarchical;

import com.renratra.utils.data.IDObject;

public interface HierarchicalElementInterface extends IDObject{
	public boolean hasSubElements();
}
