<?xml version="1.0" encoding="UTF-8"?>
<!-- Skeleton of the stylesheet assembled per document: the converter adds the template that
     matches "renratra" (the fo:root) and the attribute sets of the document's styles. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
	<xsl:output method="xml" encoding="UTF-8"/>
</xsl:stylesheet>
