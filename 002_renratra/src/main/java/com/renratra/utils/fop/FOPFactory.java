/*
 * Builds print preview windows from XML and an XSL stylesheet. The public overloads funnel their
 * input toward one path. JDOM Elements, Documents and Strings are serialized to bytes with a
 * shared, lazily created pretty-printing outputter, and the bytes are wrapped as an InputStream.
 * FOPCreator then transforms them with the XSL into XSL-FO held in memory, and the FO bytes become
 * a FOPPreviewWindow. The stylesheet is given either as a stream or as a classpath resource path.
 * The returned window is not shown yet.
 */
package com.renratra.utils.fop;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * 
 * Con este factory se puede crear una ventana de previzualización de un
 * documento de forma simple, sólo con imprimir los parametros necesarios.
 * 
 */
public class FOPFactory
{
	/**
	 * Shared across calls once created by getXMLOutputter; null until then.
	 */
	private static XMLOutputter outputter = null;
	
	public static FOPPreviewWindow createFOPPreviewWindow(Element xml, InputStream xslIn) throws Exception
	{
		Document doc = xml.getDocument();
		// A detached element is made the root of a new Document so it can be serialized.
		if(doc == null)
			doc = new Document(xml);
		return createFOPPreviewWindow(doc, xslIn);
	}
	
	public static FOPPreviewWindow createFOPPreviewWindow(Document xml, InputStream xslIn) throws Exception
	{
		ByteArrayOutputStream baos = getOutputStream(xml);
		return createFOPPreviewWindow(baos, xslIn);
	}
	
	public static FOPPreviewWindow createFOPPreviewWindow(String xml, InputStream xslIn) throws Exception
	{
		ByteArrayOutputStream baos = getOutputStream(xml);
		return createFOPPreviewWindow(baos, xslIn);
	}
	
	public static FOPPreviewWindow createFOPPreviewWindow(ByteArrayOutputStream xml, InputStream xslIn) throws Exception
	{
		// Copies the buffered bytes into a stream for the transform.
		InputStream xmlIn = new ByteArrayInputStream(xml.toByteArray());
		return createFOPPreviewWindow(xmlIn, xslIn);
	}
	
	public static FOPPreviewWindow createFOPPreviewWindow(final String xml, final String xslFilePath) throws Exception
	{
		final ByteArrayOutputStream baos = getOutputStream(xml);
		return createFOPPreviewWindow(baos, xslFilePath);
	}
	
	public static FOPPreviewWindow createFOPPreviewWindow(final Element xmlElement, final String xslFilePath) throws Exception
	{
		final ByteArrayOutputStream baos = getOutputStream(xmlElement);
		return createFOPPreviewWindow(baos, xslFilePath);
	}
	
	public static FOPPreviewWindow createFOPPreviewWindow(final Document doc, final String xslFilePath) throws Exception
	{
		final ByteArrayOutputStream baos = getOutputStream(doc);
		return createFOPPreviewWindow(baos, xslFilePath);
	}
	
	public static FOPPreviewWindow createFOPPreviewWindow(InputStream xml, String xslFilePath) throws Exception
	{
		// The path is resolved by the class loader, so it is a classpath resource name.
		// getResourceAsStream returns null when nothing matches, and that null is passed on to the
		// transform.
		InputStream xslIn = new FOPFactory().getClass().getClassLoader().getResourceAsStream(xslFilePath);
		return createFOPPreviewWindow(xml, xslIn);
	}
	
	/**
	 * Private bridge used by the String, Element and Document overloads that take a path; it turns
	 * the buffer into a stream for the path-based overload.
	 */
	private static FOPPreviewWindow createFOPPreviewWindow(final ByteArrayOutputStream outputStream, final String xslFilePath) throws Exception
	{
		final InputStream xmlIn = new ByteArrayInputStream(outputStream.toByteArray());
		return createFOPPreviewWindow(xmlIn, xslFilePath);
	}
	
	public static FOPPreviewWindow createFOPPreviewWindow(InputStream xml, InputStream xsl) throws Exception
	{
		ByteArrayOutputStream foOut = new ByteArrayOutputStream();
		// The whole FO result is buffered in memory before the window is built.
		FOPCreator.getFOPCreator().createFOfromXML(xml, xsl, foOut);
		return createFOPPreviewWindow(foOut.toByteArray());
	}
	
	public static FOPPreviewWindow createFOPPreviewWindow(byte[] foOut)
	{
		// The window gets a toolbar, no parent frame and no email sender; callers must still call
		// setVisible(true).
		return new FOPPreviewWindow(foOut, true, null);
	}
	
	public static XMLOutputter getXMLOutputter()
	{
		if(outputter == null)
		{
			outputter = new XMLOutputter();
			// Pretty format with tab indent means the XSL sees re-indented XML, not the caller's
			// original layout.
			Format format = Format.getPrettyFormat();
			format.setIndent("\t");
			outputter.setFormat(format);
		}
		return outputter;
	}
	
	private static ByteArrayOutputStream getOutputStream(String xml) throws Exception
	{
		SAXBuilder sb = new SAXBuilder();
		// Malformed XML fails here, before any transform runs.
		Document doc = sb.build(new StringReader(xml));
		return getOutputStream(doc);
	}
	
	private static ByteArrayOutputStream getOutputStream(Element xml) throws Exception
	{
		Document doc = xml.getDocument();
		if(doc == null)
			doc = new Document(xml);
		return getOutputStream(doc);
	}
	
	private static ByteArrayOutputStream getOutputStream(Document doc) throws Exception
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		XMLOutputter outputter = getXMLOutputter();
		outputter.output(doc, baos);
		return baos;
	}
}
