<?xml version="1.0" encoding="UTF-8"?>
<!-- Course summary: SUMARIOS/BODY{NOME,DURACAO,DATA,HORA,LOCAL,AULA*{DATA,TOPICOS{TOPICO*}}}. -->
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
          <xsl:for-each select="SUMARIOS/BODY">
            <fo:block font-size="16pt" font-weight="bold">Sumários</fo:block>
            <fo:block>Curso: <xsl:value-of select="NOME"/></fo:block>
            <fo:block>Duração: <xsl:value-of select="DURACAO"/> horas</fo:block>
            <fo:block>Datas: <xsl:value-of select="DATA"/></fo:block>
            <fo:block>Horário: <xsl:value-of select="HORA"/></fo:block>
            <fo:block space-after="12pt">Local: <xsl:value-of select="LOCAL"/></fo:block>
            <xsl:for-each select="AULA">
              <fo:block font-weight="bold" space-before="6pt">Aula de <xsl:value-of select="DATA"/></fo:block>
              <xsl:for-each select="TOPICOS/TOPICO">
                <fo:block start-indent="1cm"><xsl:value-of select="."/></fo:block>
              </xsl:for-each>
            </xsl:for-each>
          </xsl:for-each>
        </fo:flow>
      </fo:page-sequence>
    </fo:root>
  </xsl:template>
</xsl:stylesheet>
