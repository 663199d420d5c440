<?xml version="1.0" encoding="UTF-8"?>
<!-- Steps 2 (styles.xml) and 3 (content.xml): one xsl:attribute-set per named style, based on its
     parent style. Step2_3Generator fills the "property" template with the property rules. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
		xmlns:office="urn:oasis:names:tc:opendocument:xmlns:office:1.0"
		xmlns:style="urn:oasis:names:tc:opendocument:xmlns:style:1.0"
		xmlns:fo="urn:oasis:names:tc:opendocument:xmlns:xsl-fo-compatible:1.0">
	<xsl:output method="xml" omit-xml-declaration="yes" encoding="UTF-8"/>
	<xsl:template match="/">
		<xsl:apply-templates select="//style:style[@style:name]"/>
	</xsl:template>
	<xsl:template match="style:style">
		<xsl:element name="xsl:attribute-set" namespace="http://www.w3.org/1999/XSL/Transform">
			<xsl:attribute name="name"><xsl:value-of select="@style:name"/></xsl:attribute>
			<xsl:if test="@style:parent-style-name">
				<xsl:attribute name="use-attribute-sets"><xsl:value-of select="@style:parent-style-name"/></xsl:attribute>
			</xsl:if>
			<xsl:for-each select="style:paragraph-properties/@*|style:text-properties/@*|style:table-cell-properties/@*">
				<xsl:call-template name="property"/>
			</xsl:for-each>
		</xsl:element>
	</xsl:template>
	<xsl:template name="property"/>
</xsl:stylesheet>
