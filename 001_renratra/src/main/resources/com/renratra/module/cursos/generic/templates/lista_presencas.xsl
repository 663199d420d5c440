<?xml version="1.0" encoding="UTF-8"?>
<!-- Attendance sheet: PRESENCAS{TITLE,SUBTITLE,DATE,BODY{ROW*{FORMANDO,ARS,HOSPITAL,PROFISSAO}}}, one row to sign per trainee. -->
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
          <fo:block font-size="16pt" font-weight="bold"><xsl:value-of select="PRESENCAS/TITLE"/></fo:block>
          <fo:block><xsl:value-of select="PRESENCAS/SUBTITLE"/></fo:block>
          <fo:block space-after="12pt"><xsl:value-of select="PRESENCAS/DATE"/></fo:block>
          <fo:table table-layout="fixed" width="100%" border="0.5pt solid black">
            <fo:table-column column-width="30%"/><fo:table-column column-width="15%"/><fo:table-column column-width="20%"/>
            <fo:table-column column-width="15%"/><fo:table-column column-width="20%"/>
            <fo:table-header font-weight="bold">
              <fo:table-row>
                <fo:table-cell border="0.5pt solid black"><fo:block>Formando</fo:block></fo:table-cell>
                <fo:table-cell border="0.5pt solid black"><fo:block>ARS</fo:block></fo:table-cell>
                <fo:table-cell border="0.5pt solid black"><fo:block>Entidade</fo:block></fo:table-cell>
                <fo:table-cell border="0.5pt solid black"><fo:block>Profissão</fo:block></fo:table-cell>
                <fo:table-cell border="0.5pt solid black"><fo:block>Assinatura</fo:block></fo:table-cell>
              </fo:table-row>
            </fo:table-header>
            <fo:table-body>
              <fo:table-row><fo:table-cell number-columns-spanned="5"><fo:block/></fo:table-cell></fo:table-row>
              <xsl:for-each select="PRESENCAS/BODY/ROW">
                <fo:table-row height="0.9cm">
                  <fo:table-cell border="0.5pt solid black"><fo:block><xsl:value-of select="FORMANDO"/></fo:block></fo:table-cell>
                  <fo:table-cell border="0.5pt solid black"><fo:block><xsl:value-of select="ARS"/></fo:block></fo:table-cell>
                  <fo:table-cell border="0.5pt solid black"><fo:block><xsl:value-of select="HOSPITAL"/></fo:block></fo:table-cell>
                  <fo:table-cell border="0.5pt solid black"><fo:block><xsl:value-of select="PROFISSAO"/></fo:block></fo:table-cell>
                  <fo:table-cell border="0.5pt solid black"><fo:block/></fo:table-cell>
                </fo:table-row>
              </xsl:for-each>
            </fo:table-body>
          </fo:table>
        </fo:flow>
      </fo:page-sequence>
    </fo:root>
  </xsl:template>
</xsl:stylesheet>
