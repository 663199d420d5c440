/*
 * Converts one or more OpenOffice documents, each given as styles and content bytes, into a single
 * XSL-FO document. For each file, convertFile runs several XSLT passes over the styles and
 * content, parses their outputs with JDOM, moves elements from the fo1 compatibility namespace
 * into the fo namespace, and assembles a stylesheet whose base template emits a complete fo:root;
 * running that stylesheet yields the file's FO. convertToFo then merges the per-file results,
 * suffixing master names with the file index so they stay distinct, and serialises the merged
 * tree. Every transform goes through applyTemplate, which delegates to XSLTransformer.
 */
package com.renratra.fo.openoffice;

import com.renratra.fo.openoffice.fo.PropertyMap;
import com.renratra.fo.openoffice.fo.PropertyValueMap;
import com.renratra.fo.openoffice.fo.Step2_3Generator;
import com.renratra.utils.xml.XSLTransformer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class OpenOffice2FoConverter
{
	/** linux platform id */
    public static final int LINUX = 0; 
    /** windows platform id */
    public static final int WINDOWS = 1; 
	protected static final String[] FILE_DIR = new String[]{"/home/developer/projectos2/renratra/src/com/renratra/fo/openoffice", "C:/Documents and Settings/Developer/workspace/renratra/src/com/renratra/fo/openoffice"};
	protected static final String[] PDF_DIR = new String[]{"/home/developer/Desktop", "C:/Documents and Settings/Developer/Ambiente de trabalho"};
	/**
	 * Wraps the text output of steps 2 to 5 so that it parses as one document: a single step root
	 * element declaring the xsl and fo prefixes for the fragments inside.
	 */
	protected static final String HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><step xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\" xmlns:fo=\"http://www.w3.org/1999/XSL/Format\">";
	protected static final String FOOTER = "</step>";
	protected static final Namespace foNS = Namespace.getNamespace("fo", "http://www.w3.org/1999/XSL/Format");
	protected static final Namespace fo1NS = Namespace.getNamespace("fo1", "urn:oasis:names:tc:opendocument:xmlns:xsl-fo-compatible:1.0");
	protected static final Namespace xslNS = Namespace.getNamespace("xsl","http://www.w3.org/1999/XSL/Transform");
	/**
	 * Maps the fo1 namespace to the fo namespace; replaceNs uses it so elements produced under fo1
	 * end up as fo elements in the assembled output.
	 */
	protected static final HashMap<Namespace,Namespace> NS_REPLACEMENT_MAP;
	static
	{
		NS_REPLACEMENT_MAP = new HashMap<>();
		NS_REPLACEMENT_MAP.put(fo1NS, foNS);
	}
	/** platform whose directories are used. */
    protected static final int currentOs = WINDOWS;
    
    /**
     * Each file must yield a layout-master-set and a page-sequence, or a NullPointerException
     * follows. Masters and page sequences are gathered in file order; an empty array gives an
     * fo:root holding only an empty layout-master-set.
     */
    public byte[] convertToFo(OpenOfficeFile[] ooFiles, boolean pageRegionsToTable) throws Exception
    {
    	SAXBuilder builder = new SAXBuilder();

    	Element foRoot = new Element("root", foNS);
    	Element layoutMasterSetElement = new Element("layout-master-set", foNS);
    	Vector<Element> pageSequenceElements = new Vector<>();
    	for (int f = 0; f < ooFiles.length; f++)
		{
    		// The per-file FO comes back serialised from convertFile and is parsed again here so
    		// its parts can be picked apart.
    		byte[] fileFo = convertFile(ooFiles[f], pageRegionsToTable);
			InputStream fileFoIs = new ByteArrayInputStream(fileFo);
			Document fileDocument = builder.build(fileFoIs);
			Element fileRoot = fileDocument.getRootElement();
			Element filelayoutMasterSetElement = fileRoot.getChild("layout-master-set", foNS);
			List<Element> fileSimplePageMasters = filelayoutMasterSetElement.getChildren("simple-page-master", foNS);
			for (Element simplePageMasterElement : fileSimplePageMasters)
			{
				// Cloning detaches the copy from the file's document so it can join the merged
				// tree; the suffix keeps names unique, e.g. master Standard from file 1 becomes
				// Standard_1 and cannot clash with Standard_0 from file 0.
				Element newPageMaster = (Element)simplePageMasterElement.clone();
				String masterName = newPageMaster.getAttributeValue("master-name");
				newPageMaster.setAttribute("master-name", masterName+"_"+f);
				layoutMasterSetElement.addContent(newPageMaster);
			}
			List<Element> filePageSequenceMasters = filelayoutMasterSetElement.getChildren("page-sequence-master", foNS);
			for (Element pageSequenceMasterElement : filePageSequenceMasters)
			{
				Element newPageSequenceMaster = (Element)pageSequenceMasterElement.clone();
				String masterName = newPageSequenceMaster.getAttributeValue("master-name");
				newPageSequenceMaster.setAttribute("master-name", masterName+"_"+f);
				// Every conditional-page-master-reference is renamed. A master without
				// repeatable-page-master-alternatives throws NullPointerException.
				for (Element referenceElement : (List<Element>)newPageSequenceMaster.getChild("repeatable-page-master-alternatives", foNS).getChildren("conditional-page-master-reference", foNS))
				{
					String masterReference = referenceElement.getAttributeValue("master-reference");
					referenceElement.setAttribute("master-reference", masterReference+"_"+f);
				}
				layoutMasterSetElement.addContent(newPageSequenceMaster);
			}

			// Only the first page-sequence of each file is taken, and its master-reference gets
			// the same suffix so it still points at this file's renamed master.
			Element pageSequenceElement = (Element)fileRoot.getChild("page-sequence", foNS).clone();
			String masterReference = pageSequenceElement.getAttributeValue("master-reference");
			pageSequenceElement.setAttribute("master-reference", masterReference+"_"+f);
			// In XSL-FO, auto makes page numbering continue from the previous page-sequence
			// instead of restarting.
			pageSequenceElement.setAttribute("initial-page-number", "auto");
			// Only the last file gets the renratra_endofdoc block, placed at the end of its last
			// flow. This marks the end of the whole merged document.
			if (f==ooFiles.length-1)
			{
				Element endOfDocElement = new Element("block", foNS);
				endOfDocElement.setAttribute("id", "renratra_endofdoc");
				List<Element> flows = pageSequenceElement.getChildren("flow", foNS);
				flows.get(flows.size()-1).addContent(endOfDocElement);
			}
			pageSequenceElements.add(pageSequenceElement);
		}
    	foRoot.addContent(layoutMasterSetElement);
    	// Page sequences are added after the layout-master-set, the order XSL-FO requires.
    	foRoot.addContent(pageSequenceElements);
    	
    	Document foDoc = new Document(foRoot);
    	Format pretty = Format.getPrettyFormat();
    	pretty.setIndent("\t");
    	XMLOutputter outputter = new XMLOutputter(pretty);
		
    	ByteArrayOutputStream foBaos = new ByteArrayOutputStream();
    	outputter.output(foDoc, foBaos);
    	return foBaos.toByteArray();
    }
    
    /**
     * Builds the FO for one file; with pageRegionsToTable the before and after page regions are
     * moved into a table header and footer inside the flow.
     */
    protected byte[] convertFile(OpenOfficeFile ooFile, boolean pageRegionsToTable) throws Exception
    {
	    // Step 1 output is parsed as it is, without the HEADER/FOOTER wrapping, so it must already
	    // be a single well-formed document.
	    byte[] bytes1 = applyTemplate("com/renratra/fo/openoffice/fo/step1.xsl", new ByteArrayInputStream(ooFile.getStyles()));
		InputStream step1XslIs = new ByteArrayInputStream(bytes1);

		PropertyMap propertyMap = new PropertyMap();		
		PropertyValueMap propertyValueMap = new PropertyValueMap();
    	InputStream step2_3TemplateIs = getClass().getClassLoader().getResourceAsStream("com/renratra/fo/openoffice/fo/step2_3_template.xsl");
    	ByteArrayOutputStream step2_3Baos = new ByteArrayOutputStream();
    	// The generated stylesheet is kept as bytes and read through two fresh streams below,
    	// because an InputStream can be consumed only once.
    	new Step2_3Generator().generate(step2_3TemplateIs, propertyMap, propertyValueMap, step2_3Baos);

    	InputStream step2Xsl = new ByteArrayInputStream(step2_3Baos.toByteArray());
    	byte[] bytes2 = applyTemplate(step2Xsl, new ByteArrayInputStream(ooFile.getStyles()));
		InputStream step2XslIs = new ByteArrayInputStream((HEADER + new String(bytes2, StandardCharsets.UTF_8) + FOOTER).getBytes(StandardCharsets.UTF_8));

		InputStream step3Xsl = new ByteArrayInputStream(step2_3Baos.toByteArray());
    	byte[] bytes3 = applyTemplate(step3Xsl, new ByteArrayInputStream(ooFile.getContent()));
		InputStream step3XslIs = new ByteArrayInputStream((HEADER + new String(bytes3, StandardCharsets.UTF_8) + FOOTER).getBytes(StandardCharsets.UTF_8));

    	byte[] bytes4 = applyTemplate("com/renratra/fo/openoffice/fo/step4_5.xsl", new ByteArrayInputStream(ooFile.getStyles()));
		InputStream step4XslIs = new ByteArrayInputStream((HEADER + new String(bytes4, StandardCharsets.UTF_8) + FOOTER).getBytes(StandardCharsets.UTF_8));

		byte[] bytes5 = applyTemplate("com/renratra/fo/openoffice/fo/step4_5.xsl", new ByteArrayInputStream(ooFile.getContent()));
		InputStream step5XslIs = new ByteArrayInputStream((HEADER + new String(bytes5, StandardCharsets.UTF_8) + FOOTER).getBytes(StandardCharsets.UTF_8));

		// Keyed by the name attribute: style families go in first, then step 2, then step 3
		// results, so on a duplicate name the later element replaces the earlier one. Elements
		// without a name share the key null, and only the last of them survives.
		HashMap<String, Element> stylesMap = new HashMap<>();
		SAXBuilder builder = new SAXBuilder();
		
		InputStream empltyIs = getClass().getClassLoader().getResourceAsStream("com/renratra/fo/openoffice/templates/empty.xsl");
		InputStream styleFamiliesIs = getClass().getClassLoader().getResourceAsStream("com/renratra/fo/openoffice/fo/style_families.xsl");
		Document emptyDocument = builder.build(empltyIs);
		Document styleFamiliesDocument = builder.build(styleFamiliesIs);
		Document step1Document = builder.build(step1XslIs);
		Document step2Document = builder.build(step2XslIs);
		Document step3Document = builder.build(step3XslIs);
		Document step4Document = builder.build(step4XslIs);
		Document step5Document = builder.build(step5XslIs);

		// The empty.xsl root is cloned so it can be filled and handed to a new Document.
		Element root = (Element)emptyDocument.getRootElement().clone();
		
		Element rootSf = styleFamiliesDocument.getRootElement();
		
		Element root1 = step1Document.getRootElement();
		// Each step result is rewritten recursively before its children are copied, so fo1
		// elements arrive in the fo namespace; the style families tree does not pass through this
		// rewrite.
		replaceNs(root1, NS_REPLACEMENT_MAP);
		
		Element root2 = step2Document.getRootElement();
		replaceNs(root2, NS_REPLACEMENT_MAP);
		
		Element root3 = step3Document.getRootElement();
		replaceNs(root3, NS_REPLACEMENT_MAP);
		
		Element root4 = step4Document.getRootElement();
		replaceNs(root4, NS_REPLACEMENT_MAP);
		
		Element root5 = step5Document.getRootElement();
		replaceNs(root5, NS_REPLACEMENT_MAP);
		
		// The base template holds the whole fo:root literally; the collected style elements are
		// later added beside it as siblings in the stylesheet root.
		Element baseTemplateElement = new Element("template", xslNS);
		baseTemplateElement.setAttribute("match", "renratra");
		Element foRoot = new Element("root", foNS);
		for (Object child : rootSf.getChildren())
		{
			Element element1 = (Element)((Element)child).clone();
			String name = element1.getAttributeValue("name");
			stylesMap.put(name, element1);
		}
		// Step 1 children go straight into fo:root ahead of the page-sequence, unlike the named
		// results of steps 2 and 3, which go into stylesMap.
		for (Object child : root1.getChildren())
		{
			foRoot.addContent((Element)((Element)child).clone());
		}
		for (Object child : root2.getChildren())
		{
			Element element1 = (Element)((Element)child).clone();
			String name = element1.getAttributeValue("name");
			stylesMap.put(name, element1);
		}
		for (Object child : root3.getChildren())
		{
			Element element1 = (Element)((Element)child).clone();
			String name = element1.getAttributeValue("name");
			stylesMap.put(name, element1);
		}
		// Page regions come from the styles pass (step 4) and the body flow from the content pass
		// (step 5); if either result lacks a page-sequence, getChild returns null and this line
		// throws.
		Element pageSequenceElement = ((Element)root4.getChild("page-sequence", foNS).clone());
		Element flowElement = (Element)root5.getChild("page-sequence", foNS).getChild("flow", foNS).clone();
		if (pageRegionsToTable)
		{
			// removeContent detaches every node of the flow and returns them, leaving the flow
			// empty so it can receive the table.
			List<Element> bodyChildren = flowElement.removeContent();
			List<Element> beforeChildren = null;
			List<Element> afterChildren = null;
			List<Element> staticContentElements = pageSequenceElement.getChildren("static-content", foNS);
			// Only the regions named xsl-region-before and xsl-region-after are kept; if several
			// share a name, the last one's content wins, and any other static content is dropped
			// when the page-sequence is cleared.
			for (Element staticContentElement : staticContentElements)
			{
				String flowName = staticContentElement.getAttributeValue("flow-name");
				if (flowName.equals("xsl-region-before"))
				{
					beforeChildren = staticContentElement.removeContent();
				}
				else if (flowName.equals("xsl-region-after"))
				{
					afterChildren = staticContentElement.removeContent();
				}
			}

			// Clears every child of the page-sequence, including the static-content elements just
			// emptied, so it ends up holding only the flow added further down.
			pageSequenceElement.removeContent();
			Element tableElement = new Element("table", foNS);
			tableElement.setAttribute("height", "100%");
			tableElement.setAttribute("width", "100%");
			Element tableColumnElement = new Element("table-column", foNS);
			tableElement.addContent(tableColumnElement);
			// A header or footer is added only when the matching region existed; the body row is
			// always present.
			if (beforeChildren!=null)
			{
				Element tableHeaderElement = new Element("table-header", foNS);
				Element headerCellElement = new Element("table-cell", foNS);
				headerCellElement.addContent(beforeChildren);
				tableHeaderElement.addContent(headerCellElement);
				tableElement.addContent(tableHeaderElement);
			}
			if (afterChildren!=null)
			{
				Element tableFooterElement = new Element("table-footer", foNS);
				Element footerCellElement = new Element("table-cell", foNS);
				footerCellElement.addContent(afterChildren);
				tableFooterElement.addContent(footerCellElement);
				tableElement.addContent(tableFooterElement);
			}
			Element tableBodyElement = new Element("table-body", foNS);
			Element tableRowElement = new Element("table-row", foNS);
			Element tableCellElement = new Element("table-cell", foNS);
			tableCellElement.addContent(bodyChildren);
			tableRowElement.addContent(tableCellElement);
			tableBodyElement.addContent(tableRowElement);
	
			// A second body row holds a block with one non-breaking space so the block has text;
			// the row and its cell both ask for 100% height inside a table that is itself 100%
			// high.
			tableRowElement = new Element("table-row", foNS);
			tableRowElement.setAttribute("height", "100%");
			tableCellElement = new Element("table-cell", foNS);
			Element blockElement = new Element("block", foNS);
			blockElement.setText("\u00A0");
			tableCellElement.addContent(blockElement);
			tableCellElement.setAttribute("height", "100%");
			tableRowElement.addContent(tableCellElement);
			tableBodyElement.addContent(tableRowElement);
			tableElement.addContent(tableBodyElement);
			flowElement.addContent(tableElement);
		}
		// In both modes the flow is appended after any remaining page-sequence children, keeping
		// static content ahead of it when no table is built.
		pageSequenceElement.addContent(flowElement);
		foRoot.addContent(pageSequenceElement);
		baseTemplateElement.addContent(foRoot);
		root.addContent(baseTemplateElement);
		// HashMap iteration order is unspecified, so the style elements follow the base template
		// in no fixed order.
		root.addContent(stylesMap.values());

		Document foDoc = new Document(root);
    	Format pretty = Format.getPrettyFormat();
    	pretty.setIndent("\t");
    	XMLOutputter outputter = new XMLOutputter(pretty);
    	ByteArrayOutputStream xslBaos = new ByteArrayOutputStream();
    	outputter.output(foDoc, xslBaos);
		
		InputStream dataIn5 = 
		    getClass().getClassLoader().getResourceAsStream(
		       						"com/renratra/fo/openoffice/templates/empty_renratra.xml");
		// The assembled stylesheet runs on empty_renratra.xml. Its base template, which matches
		// "renratra", emits the fo:root built above.
		return applyTemplate(new ByteArrayInputStream(xslBaos.toByteArray()), dataIn5);
    }

    /**
     * Walks the tree depth-first and changes only element namespaces that have an entry in the
     * map; attribute namespaces are left untouched.
     */
    @SuppressWarnings("unchecked")
	protected void replaceNs(Element element, HashMap<Namespace, Namespace> map)
    {
    	Namespace elementNs = element.getNamespace();
    	if (elementNs!=null && map.containsKey(elementNs))
    	{
    		element.setNamespace(map.get(elementNs));
    	}
    	for (Element child : (List<Element>)element.getChildren())
    	{
    		replaceNs(child, map);
    	}
    }
    
	/**
	 * The stylesheet is loaded from the classpath by resource path; getResourceAsStream returns
	 * null for a missing resource, and that null is passed on.
	 */
	public byte[] applyTemplate(String template, InputStream dataStream) throws Exception
	{
	    InputStream xsl = getClass().getClassLoader().getResourceAsStream(template);
	    return applyTemplate(xsl, dataStream);
	}

	/**
	 * Collects the whole transform result in memory and returns it as bytes; neither stream passed
	 * in is closed here.
	 */
	public byte[] applyTemplate(InputStream xsl, InputStream dataStream) throws Exception
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    XSLTransformer.getXSLTransformer().transform(dataStream, xsl, baos);
	    return baos.toByteArray();
	}

}
