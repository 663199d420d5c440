<?xml version="1.0" encoding="UTF-8"?>
<!-- Topic tree of a course: TOPICOS{TITLE,SUBTITLE,TOPICO*{TEXTO,TOPICO*}}. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:template match="/">
    <fo:root font-family="sans-serif" font-size="11pt">
      <fo:layout-master-set>
        <fo:simple-page-master master-name="A4" page-height="29.7cm" page-width="21cm" margin="2cm">
          <fo:region-body/>
        </fo:simple-page-master>
      </fo:layout-master-set>
      <fo:page-sequence master-reference="A4">
        <fo:flow flow-name="xsl-region-body">
          <fo:block font-size="16pt" font-weight="bold"><xsl:value-of select="TOPICOS/TITLE"/></fo:block>
          <fo:block space-after="12pt"><xsl:value-of select="TOPICOS/SUBTITLE"/></fo:block>
          <xsl:apply-templates select="TOPICOS/TOPICO"/>
        </fo:flow>
      </fo:page-sequence>
    </fo:root>
  </xsl:template>
  <xsl:template match="TOPICO">
    <fo:block start-indent="{count(ancestor::TOPICO) * 1}cm"><xsl:value-of select="TEXTO"/></fo:block>
    <xsl:apply-templates select="TOPICO"/>
  </xsl:template>
</xsl:stylesheet>
