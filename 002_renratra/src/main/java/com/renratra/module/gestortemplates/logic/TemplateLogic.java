/*
 * Extracts the variable names a template's XSL uses, and forwards template listing, saving and
 * deleting to a provider. One lazily created instance is shared. setTemplatesProvider must be
 * called before the three provider methods, which otherwise throw NullPointerException on the null
 * field. parseCartaVars parses the template text, collects each xsl:value-of select expression,
 * normalizes it through replaceChars and fills the caller's map with placeholders.
 */
package com.renratra.module.gestortemplates.logic;

import com.renratra.module.gestortemplates.beans.Template;
import com.renratra.module.gestortemplates.provider.TemplatesProviderInterface;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;

public class TemplateLogic {
    private final static Object LOCK = new Object();
    private static TemplateLogic instance = null;
    private TemplatesProviderInterface<Template> templatesProvider;

    private TemplateLogic() throws Exception {
    }

    public static TemplateLogic getLogic() throws Exception {
        synchronized (LOCK) {
            if (instance == null)
                instance = new TemplateLogic();
        }
        return instance;
    }

    public void setTemplatesProvider(TemplatesProviderInterface<Template> provider) {
        this.templatesProvider = provider;
    }

    public void parseCartaVars(Map<String, String> dt, Template template) throws NullPointerException, JDOMException, IOException {
        Reader r = new StringReader(template.getDados());
        buildMap(dt, r);
    }

    public void parseCartaVars(Map<String, String> dt, String template) throws NullPointerException, JDOMException, IOException {
        Reader r = new StringReader(template);
        buildMap(dt, r);
    }

    /**
     * External general and parameter entities are switched off before parsing. Keys already in dt
     * are left as they are, so values the caller put in survive. Each new key maps to itself
     * wrapped in '#': select "cliente nome" gives the key "cliente_nome" with the value
     * "#cliente_nome#".
     */
    private void buildMap(Map<String, String> dt, Reader r) throws NullPointerException, JDOMException, IOException {
        SAXBuilder builder = new SAXBuilder();
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Document doc = builder.build((r));

        XPath x = XPath.newInstance("//xsl:value-of/@select");
        List<Attribute> vars = (List<Attribute>) x.selectNodes(doc);
        Iterator<Attribute> it = (Iterator<Attribute>) vars.iterator();
        while (it.hasNext()) {
            Attribute e = (Attribute) it.next();
            String var_name = e.getValue();
            var_name = replaceChars(var_name);
            if (!dt.containsKey(var_name)) {
                String var_value = "#" + var_name + "#";
                dt.put(var_name, var_value);
            }
        }
    }

    /**
     * The checks run on the raw text first: exactly "." gives "content_text", and anything
     * starting with '@' gives "attribute_text", so all attribute selects share one key. Otherwise
     * each listed character is removed and spaces become underscores, so "dados/data-envio"
     * becomes "dadosdataenvio".
     */
    private String replaceChars(String str) {
        String[] specialChars = {"<", ">", "&", "\"", "\\t", "!", "#", "$", "%", "'", "(", ")", "*", "+", ",", "-", ".", "/", ":", ";", "=", "?", "@", "[", "\\", "]", "^", "`", "{", "|", "}", "~"};

        if (str.equals(".")) {
            return "content_text";
        } else if ((str.length() > 0) && (str.charAt(0) == '@')) {
            return "attribute_text";
        } else {
            for (String currentChar : specialChars) {
                while (str.indexOf(currentChar) != -1) {
                    str = str.replace(currentChar, "");
                }
            }
            if (str.indexOf(" ") != -1) {
                str = str.replace(" ", "_");
            }

            return str;
        }
    }

    public List<Template> getAllTemplates() throws Exception {
        return this.templatesProvider.getAllTemplates();
    }

    public void saveTemplate(Template template) throws Exception {
        this.templatesProvider.saveTemplate(template);
    }

    public void deleteTemplate(Integer templateID) throws Exception {
        this.templatesProvider.deleteTemplate(templateID);
    }
}
