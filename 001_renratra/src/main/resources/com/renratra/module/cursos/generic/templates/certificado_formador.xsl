<?xml version="1.0" encoding="UTF-8"?>
<!-- Trainer certificate: certificado_formador{curso,dias_curso,duracao_curso,data_assinatura,topico,signature_filename1,horas_formador,nome_pessoa,sexo,naturalidade,nacionalidade,data_nascimento,bi_numero,bi_emissao,bi_data_emissao,profissao,data_corrente,nome_responsavel_formacao,nome_director,nome_formadora,nr_livro_registo,numero_certificado}. -->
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
          <xsl:for-each select="certificado_formador">
          <fo:block text-align="right">Certificado n.º <xsl:value-of select="numero_certificado"/></fo:block>
          <fo:block font-size="20pt" font-weight="bold" text-align="center" space-before="1cm" space-after="1cm">Certificado de Formador</fo:block>
          <fo:block text-align="justify" line-height="1.5">Certifica-se que <fo:inline font-weight="bold"><xsl:value-of select="nome_pessoa"/></fo:inline>,
            <xsl:value-of select="profissao"/>, <!-- each phrase is empty or ends with a comma; the preview trims its space -->
            <xsl:value-of select="naturalidade"/><xsl:text> </xsl:text><xsl:value-of select="data_nascimento"/><xsl:text> </xsl:text>
            <xsl:value-of select="nacionalidade"/><xsl:text> </xsl:text>portador<xsl:if test="sexo='f'">a</xsl:if> do documento de identificação
            n.º <xsl:value-of select="bi_numero"/><xsl:if test="string(bi_emissao)">, emitido por <xsl:value-of select="bi_emissao"/></xsl:if>
            <xsl:if test="string(bi_data_emissao)"> em <xsl:value-of select="bi_data_emissao"/></xsl:if>,
            leccionou <xsl:value-of select="horas_formador"/> do curso <fo:inline font-weight="bold"><xsl:value-of select="curso"/></fo:inline>,
            realizado <xsl:value-of select="dias_curso"/>, com a duração de <xsl:value-of select="duracao_curso"/> horas, nos seguintes temas:</fo:block>
          <fo:block space-before="8pt" space-after="8pt"><xsl:apply-templates select="topico"/></fo:block>
          <fo:block>Data de conclusão: <xsl:value-of select="data_assinatura"/></fo:block>
          <fo:block>Livro de registo n.º <xsl:value-of select="nr_livro_registo"/></fo:block>
          <fo:block text-align="center" space-before="24pt"><xsl:value-of select="data_corrente"/></fo:block>
          <xsl:if test="string(signature_filename1)">
            <fo:block text-align="center"><fo:external-graphic src="url({signature_filename1})" content-height="2cm"/></fo:block>
          </xsl:if>
          <fo:block text-align="center" space-before="24pt">______________________________</fo:block>
          <fo:block text-align="center"><xsl:value-of select="nome_responsavel_formacao"/></fo:block>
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
