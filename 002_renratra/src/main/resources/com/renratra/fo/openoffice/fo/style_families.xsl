<?xml version="1.0" encoding="UTF-8"?>
<!-- Attribute sets of the standard style names, used when a document refers to one it does not define. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:attribute-set name="Standard"/>
	<xsl:attribute-set name="Default"/>
	<xsl:attribute-set name="Text_20_body" use-attribute-sets="Standard">
		<xsl:attribute name="margin-bottom">0.21cm</xsl:attribute>
	</xsl:attribute-set>
	<xsl:attribute-set name="Heading" use-attribute-sets="Standard">
		<xsl:attribute name="font-size">14pt</xsl:attribute>
		<xsl:attribute name="margin-top">0.42cm</xsl:attribute>
		<xsl:attribute name="margin-bottom">0.21cm</xsl:attribute>
		<xsl:attribute name="keep-with-next">always</xsl:attribute>
	</xsl:attribute-set>
	<xsl:attribute-set name="Table_20_Contents" use-attribute-sets="Standard"/>
</xsl:stylesheet>
