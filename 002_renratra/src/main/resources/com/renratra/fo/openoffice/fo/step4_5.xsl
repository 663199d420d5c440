<?xml version="1.0" encoding="UTF-8"?>
<!-- Step 4 (styles.xml): the fo:page-sequence of the first master page, with its header and footer
     as static content. Step 5 (content.xml): the fo:flow with the body. Blocks and inlines take
     the attribute set of their style; text goes in xsl:text so its spaces survive. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
		xmlns:fo="http://www.w3.org/1999/XSL/Format"
		xmlns:office="urn:oasis:names:tc:opendocument:xmlns:office:1.0"
		xmlns:style="urn:oasis:names:tc:opendocument:xmlns:style:1.0"
		xmlns:text="urn:oasis:names:tc:opendocument:xmlns:text:1.0"
		xmlns:table="urn:oasis:names:tc:opendocument:xmlns:table:1.0"
		exclude-result-prefixes="office style text table">
	<xsl:output method="xml" omit-xml-declaration="yes" encoding="UTF-8"/>
	<xsl:variable name="XSL" select="'http://www.w3.org/1999/XSL/Transform'"/>

	<xsl:template match="/office:document-styles">
		<xsl:variable name="master" select="office:master-styles/style:master-page[1]"/>
		<fo:page-sequence master-reference="{$master/@style:name}">
			<xsl:if test="not($master)"><xsl:attribute name="master-reference">Standard</xsl:attribute></xsl:if>
			<xsl:if test="$master/style:header">
				<fo:static-content flow-name="xsl-region-before"><xsl:apply-templates select="$master/style:header/*"/></fo:static-content>
			</xsl:if>
			<xsl:if test="$master/style:footer">
				<fo:static-content flow-name="xsl-region-after"><xsl:apply-templates select="$master/style:footer/*"/></fo:static-content>
			</xsl:if>
		</fo:page-sequence>
	</xsl:template>

	<xsl:template match="/office:document-content">
		<fo:page-sequence master-reference="Standard">
			<fo:flow flow-name="xsl-region-body"><xsl:apply-templates select="office:body/office:text/*"/></fo:flow>
		</fo:page-sequence>
	</xsl:template>

	<xsl:template match="text:p|text:h">
		<fo:block>
			<xsl:call-template name="style"/>
			<xsl:apply-templates/>
			<xsl:if test="not(node())"><xsl:element name="xsl:text" namespace="{$XSL}">&#160;</xsl:element></xsl:if>
		</fo:block>
	</xsl:template>

	<xsl:template match="text:span|text:a">
		<fo:inline><xsl:call-template name="style"/><xsl:apply-templates/></fo:inline>
	</xsl:template>

	<xsl:template name="style">
		<xsl:if test="@text:style-name">
			<xsl:attribute name="xsl:use-attribute-sets" namespace="{$XSL}"><xsl:value-of select="@text:style-name"/></xsl:attribute>
		</xsl:if>
	</xsl:template>

	<xsl:template match="text:p//text()|text:h//text()">
		<xsl:element name="xsl:text" namespace="{$XSL}"><xsl:value-of select="."/></xsl:element>
	</xsl:template>
	<!-- a no-break space: the converter's pretty printing would trim a plain one -->
	<xsl:template match="text:s">
		<xsl:element name="xsl:text" namespace="{$XSL}">&#160;</xsl:element>
	</xsl:template>
	<xsl:template match="text:tab">
		<xsl:element name="xsl:text" namespace="{$XSL}"><xsl:text>&#9;</xsl:text></xsl:element>
	</xsl:template>
	<xsl:template match="text:line-break"><fo:block/></xsl:template>

	<xsl:template match="table:table">
		<fo:table table-layout="fixed" width="100%">
			<xsl:for-each select="(.//table:table-row)[1]/table:table-cell">
				<fo:table-column column-width="proportional-column-width(1)"/>
			</xsl:for-each>
			<fo:table-body><xsl:apply-templates select=".//table:table-row"/></fo:table-body>
		</fo:table>
	</xsl:template>
	<xsl:template match="table:table-row">
		<fo:table-row><xsl:apply-templates select="table:table-cell"/></fo:table-row>
	</xsl:template>
	<xsl:template match="table:table-cell">
		<fo:table-cell border="0.5pt solid black" padding="2pt">
			<xsl:apply-templates/>
			<xsl:if test="not(text:p|text:h|table:table)"><fo:block/></xsl:if>
		</fo:table-cell>
	</xsl:template>

	<xsl:template match="text:sequence-decls|text:tracked-changes|office:forms|text:bookmark-ref|text:note-citation"/>
	<xsl:template match="text()"/>
</xsl:stylesheet>
