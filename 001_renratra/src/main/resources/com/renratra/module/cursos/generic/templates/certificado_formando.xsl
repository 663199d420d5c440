<?xml version="1.0" encoding="UTF-8"?>
<!-- Trainee certificate: certificado_formando{numero_certificado,signature_filename1,nome_pessoa,profissao,naturalidade,data_nascimento,nacionalidade,ars?,sub_regiao?,hospital?,documento,curso,dias_curso,duracao_curso,data_assinatura,topico(tree),data_corrente}. -->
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
          <xsl:for-each select="certificado_formando">
          <fo:block text-align="right">Certificado n.º <xsl:value-of select="numero_certificado"/></fo:block>
          <fo:block font-size="20pt" font-weight="bold" text-align="center" space-before="1cm" space-after="1cm">Certificado de Formação</fo:block>
          <fo:block text-align="justify" line-height="1.5">Certifica-se que <fo:inline font-weight="bold"><xsl:value-of select="nome_pessoa"/></fo:inline>,
            <xsl:value-of select="profissao"/>, natural de <xsl:value-of select="naturalidade"/>, nascido(a) a <xsl:value-of select="data_nascimento"/>,
            de nacionalidade <xsl:value-of select="nacionalidade"/>, <xsl:value-of select="documento"/>
            <xsl:if test="hospital">, de <xsl:value-of select="hospital"/></xsl:if><xsl:if test="sub_regiao">, <xsl:value-of select="sub_regiao"/></xsl:if><xsl:if test="ars">, <xsl:value-of select="ars"/></xsl:if>,
            frequentou o curso <fo:inline font-weight="bold"><xsl:value-of select="curso"/></fo:inline>, realizado <xsl:value-of select="dias_curso"/>,
            com a duração de <xsl:value-of select="duracao_curso"/> horas, com o seguinte programa:</fo:block>
          <fo:block space-before="8pt" space-after="8pt"><xsl:apply-templates select="topico"/></fo:block>
          <fo:block>Data de conclusão: <xsl:value-of select="data_assinatura"/></fo:block>
          <fo:block text-align="center" space-before="24pt"><xsl:value-of select="data_corrente"/></fo:block>
          <xsl:if test="string(signature_filename1)">
            <fo:block text-align="center"><fo:external-graphic src="url({signature_filename1})" content-height="2cm"/></fo:block>
          </xsl:if>
          <fo:block text-align="center" space-before="24pt">______________________________</fo:block>
          </xsl:for-each>
        </fo:flow>
      </fo:page-sequence>
    </fo:root>
  </xsl:template>
  <xsl:template match="topico">
    <fo:block start-indent="{count(ancestor::topico) * 0.8}cm"><xsl:value-of select="normalize-space(text())"/></fo:block>
    <xsl:apply-templates select="topico"/>
  </xsl:template>
</xsl:stylesheet>
