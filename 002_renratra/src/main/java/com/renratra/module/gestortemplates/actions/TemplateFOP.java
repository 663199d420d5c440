/*
 * Turns a map of values into a JDOM element tree and runs it through FOPCreator, using a
 * template's stored data as the stylesheet, to produce output bytes. One lazily created instance
 * is shared.
 */
package com.renratra.module.gestortemplates.actions;

import com.renratra.module.gestortemplates.beans.Template;
import com.renratra.utils.fop.FOPCreator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class TemplateFOP {
	private final static Object LOCK = new Object();
	private static TemplateFOP instance = null;

	protected TemplateFOP() { 

	}

	public static TemplateFOP getInstance() {
		synchronized(LOCK) {
			if (instance == null)
				instance = new TemplateFOP();
		}
		return instance;
	}

	/**
	 * Each key becomes a lowercased child element whose text is ""+value, so a null value becomes
	 * the text "null". A List value instead gives one element per item, all with the same name.
	 * Children follow the map's iteration order.
	 */
	protected void addNodes(Element root, Map<String, ? extends Object> map)
	{
		String key;
		Object value;
		Iterator<String> it = map.keySet().iterator();
		while(it.hasNext()) {
			key = it.next();
			value = map.get(key);
			boolean isList = (value instanceof List);
			if (isList)
			addNodes(root, (List<Object>)value, key.toLowerCase());
			else {
				Element el = new Element(key.toLowerCase());
				el.setText(""+value);
				root.addContent(el);
			}
		}
	}
	protected void addNodes(Element root, List<Object> list, String name)
	{
		Iterator<Object> it = list.iterator();
		Object value;
		while(it.hasNext()) {
			value = it.next();
			Element el = new Element(name);
			el.setText(""+value);
			root.addContent(el);
		}
	}

	@SuppressWarnings("unchecked")
	public org.jdom.Element toElements(String rootName, Map<String, ?  extends Object> templateHash) throws Exception{
		Element root = new Element(rootName);
		this.addNodes(root,(Map<String,? extends Object>)templateHash);
		return root;
	}

	public byte[] camposTemplateFOP(Map<String, ? extends Object> templateHash, Template template)
	throws Exception {

		// Example: {"Title":"x","Items":[1,2]} gives
		// <Marcacao><title>x</title><items>1</items><items>2</items></Marcacao>. The template data
		// is encoded as UTF-8 before createFOfromXML reads it.
		org.jdom.Element root = toElements("Marcacao", (Map<String, ?  extends Object>)templateHash);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		FOPCreator creator = FOPCreator.getFOPCreator();
		creator.createFOfromXML(root, new ByteArrayInputStream(template.getDados().getBytes("UTF-8")), out);
		return out.toByteArray();
	}
}
