<?xml version="1.0" encoding="UTF-8"?>
<!-- Step 1 (styles.xml): the fo:layout-master-set, one simple-page-master per master page, sized
     by its page layout; a header or footer gets a page region. Without master pages: A4 "Standard". -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
		xmlns:fo="http://www.w3.org/1999/XSL/Format"
		xmlns:office="urn:oasis:names:tc:opendocument:xmlns:office:1.0"
		xmlns:style="urn:oasis:names:tc:opendocument:xmlns:style:1.0"
		xmlns:ofo="urn:oasis:names:tc:opendocument:xmlns:xsl-fo-compatible:1.0"
		exclude-result-prefixes="office style ofo">
	<xsl:output method="xml" encoding="UTF-8"/>
	<xsl:template match="/">
		<step>
			<fo:layout-master-set>
				<xsl:for-each select="//office:master-styles/style:master-page">
					<xsl:call-template name="master">
						<xsl:with-param name="name" select="@style:name"/>
						<xsl:with-param name="layout" select="//style:page-layout[@style:name = current()/@style:page-layout-name]"/>
						<xsl:with-param name="header" select="boolean(style:header)"/>
						<xsl:with-param name="footer" select="boolean(style:footer)"/>
					</xsl:call-template>
				</xsl:for-each>
				<xsl:if test="not(//office:master-styles/style:master-page)">
					<xsl:call-template name="master">
						<xsl:with-param name="name" select="'Standard'"/>
					</xsl:call-template>
				</xsl:if>
			</fo:layout-master-set>
		</step>
	</xsl:template>

	<xsl:template name="master">
		<xsl:param name="name"/>
		<xsl:param name="layout" select="/.."/>
		<xsl:param name="header" select="false()"/>
		<xsl:param name="footer" select="false()"/>
		<xsl:variable name="p" select="$layout/style:page-layout-properties"/>
		<xsl:variable name="h" select="$layout/style:header-style/style:header-footer-properties/@ofo:min-height"/>
		<xsl:variable name="f" select="$layout/style:footer-style/style:header-footer-properties/@ofo:min-height"/>
		<xsl:variable name="before"><xsl:value-of select="$h"/><xsl:if test="not($h)">1cm</xsl:if></xsl:variable>
		<xsl:variable name="after"><xsl:value-of select="$f"/><xsl:if test="not($f)">1cm</xsl:if></xsl:variable>
		<fo:simple-page-master master-name="{$name}">
			<xsl:call-template name="size"><xsl:with-param name="name" select="'page-width'"/><xsl:with-param name="value" select="$p/@ofo:page-width"/><xsl:with-param name="default" select="'21cm'"/></xsl:call-template>
			<xsl:call-template name="size"><xsl:with-param name="name" select="'page-height'"/><xsl:with-param name="value" select="$p/@ofo:page-height"/><xsl:with-param name="default" select="'29.7cm'"/></xsl:call-template>
			<xsl:call-template name="size"><xsl:with-param name="name" select="'margin-top'"/><xsl:with-param name="value" select="$p/@ofo:margin-top"/><xsl:with-param name="default" select="'2cm'"/></xsl:call-template>
			<xsl:call-template name="size"><xsl:with-param name="name" select="'margin-bottom'"/><xsl:with-param name="value" select="$p/@ofo:margin-bottom"/><xsl:with-param name="default" select="'2cm'"/></xsl:call-template>
			<xsl:call-template name="size"><xsl:with-param name="name" select="'margin-left'"/><xsl:with-param name="value" select="$p/@ofo:margin-left"/><xsl:with-param name="default" select="'2cm'"/></xsl:call-template>
			<xsl:call-template name="size"><xsl:with-param name="name" select="'margin-right'"/><xsl:with-param name="value" select="$p/@ofo:margin-right"/><xsl:with-param name="default" select="'2cm'"/></xsl:call-template>
			<fo:region-body>
				<xsl:if test="$header"><xsl:attribute name="margin-top"><xsl:value-of select="$before"/></xsl:attribute></xsl:if>
				<xsl:if test="$footer"><xsl:attribute name="margin-bottom"><xsl:value-of select="$after"/></xsl:attribute></xsl:if>
			</fo:region-body>
			<xsl:if test="$header"><fo:region-before extent="{$before}"/></xsl:if>
			<xsl:if test="$footer"><fo:region-after extent="{$after}"/></xsl:if>
		</fo:simple-page-master>
	</xsl:template>

	<xsl:template name="size">
		<xsl:param name="name"/>
		<xsl:param name="value"/>
		<xsl:param name="default"/>
		<xsl:attribute name="{$name}">
			<xsl:value-of select="$value"/>
			<xsl:if test="not($value)"><xsl:value-of select="$default"/></xsl:if>
		</xsl:attribute>
	</xsl:template>
</xsl:stylesheet>
