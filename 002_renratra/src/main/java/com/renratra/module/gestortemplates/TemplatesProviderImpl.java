/*
 * Stores templates in the "template" table through one shared Executer taken from the DBManager
 * registered as "DEFAULT_DBMANAGER". Reads turn result rows into TemplateImpl objects. Saving
 * first looks the id up to choose between update and insert. Deleting only stamps deleted_stamp,
 * so removed rows stay in the table but drop out of getAllTemplates.
 */
package com.renratra.module.gestortemplates;

import com.renratra.module.gestortemplates.beans.Template;
import com.renratra.module.gestortemplates.provider.TemplatesProviderInterface;
import com.renratra.utils.Singleton;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.DBException;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.Executer;
import com.renratra.utils.sql.Assignment;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.Insert;
import com.renratra.utils.sql.SQLQuery;
import com.renratra.utils.sql.Select2;
import com.renratra.utils.sql.Update;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class TemplatesProviderImpl implements TemplatesProviderInterface<TemplateImpl> {
	private static TemplatesProviderImpl provider;
	private Executer EXECUTER;

	private TemplatesProviderImpl() throws DBException {
		DBManager dbm = (DBManager)Singleton.getInstance("DEFAULT_DBMANAGER");
		this.EXECUTER=dbm.getSharedExecuter(this);
	}
	/**
	 * Lazily creates the single provider, and synchronized keeps concurrent first calls from
	 * building two. A DBException from the constructor leaves provider null, so the next call
	 * tries again.
	 */
	public static synchronized TemplatesProviderImpl getProvider() throws DBException
	{
		if (provider == null)
			provider = new TemplatesProviderImpl();
		return provider;
	}

	public List<TemplateImpl> getAllTemplates() throws Exception {
		// Only rows whose deleted_stamp is null are returned, which is how deleteTemplate hides a
		// template.
		Select2 select = new Select2("template",new Field("deleted_stamp").isEqual(null),"*");
		Virtual2DArray result = this.EXECUTER.executeQuery(select);
		List<TemplateImpl> templates = new LinkedList<TemplateImpl>();
		for (int i=0;i<result.columnLength(); i++ )
		{
			// Columns are read by position from "select *" (0, 3, 2, 4, 5), so this depends on the
			// table's column order.
			templates.add(new TemplateImpl(new Object[]{(Integer)result.get(i,0),(String)result.get(i,3),
					(String)result.get(i,2), (Boolean)result.get(i,4)}, (String)result.get(i,5)));
		}
		return templates;
	}

	/**
	 * Unlike getAllTemplates, this does not filter on deleted_stamp, so a deleted template is
	 * still found by its id; null is returned when no row matches.
	 */
	public TemplateImpl getTemplateByID(Integer templateID)
	throws Exception {
		Select2 select = new Select2("template",new Field("id").isEqual(templateID),"*");
		Virtual2DArray result = this.EXECUTER.executeQuery(select);
		TemplateImpl tmp = null;
		if (result.columnLength()>0){
			tmp = new TemplateImpl(new Object[]{(Integer)result.get(0,0),(String)result.get(0,3),(String)result.get(0,2), (Boolean)result.get(0,4)}, (String)result.get(0,5));
		}
		return tmp;
	}

	public void saveTemplate(TemplateImpl template)
	throws Exception {
		// The lookup decides the statement: an id already in the table gives an Update of that
		// row, any other id an Insert. template_tipo is always written as 0.
		Template tmp = getTemplateByID(template.getID());
		SQLQuery query = null;
		if (tmp!=null){
			query = new Update("template",new Assignment[]{
					new Assignment("template_tipo",0),
					new Assignment("descricao",template.getDescricao()),
					new Assignment("abreviatura",template.getAbreviatura()),
					new Assignment("activo",template.getActive()),
					new Assignment("template_data",template.getDados())
			},new Field("id").isEqual(tmp.getID()));
		} else {
			query = new Insert("template",new Assignment[]{
					new Assignment("template_tipo",0),
					new Assignment("descricao",template.getDescricao()),
					new Assignment("abreviatura",template.getAbreviatura()),
					new Assignment("activo",template.getActive()),
					new Assignment("template_data",template.getDados())
			});
		}
		Virtual2DArray keys = EXECUTER.executeQuery(query);
		// A new template takes the id its insert was given, so saving it again updates that row.
		if (tmp == null) template.setID(keys.<Integer>get(0, 0));
	}

	public void deleteTemplate(Integer templateID)
	throws Exception {
		Template tmp = getTemplateByID(templateID);
		// Soft delete: the row keeps its data and gets the current time in deleted_stamp. The id
		// must exist, since an unknown id leaves tmp null and tmp.getID() throws
		// NullPointerException.
		Update query = new Update("template",new Assignment[]{new Assignment("deleted_stamp",new Date())},new Field("id").isEqual(tmp.getID()));
		EXECUTER.executeQuery(query);
	}

	public String getDadosTemplateByID(Integer templateID)
	throws Exception {
		// Gives null when no template has this id, otherwise its stored data text, whether deleted
		// or not.
		TemplateImpl temp = getTemplateByID(templateID);
		String dados = null;
		if (temp!=null)
			dados = temp.getDados();
		return dados;
	}

}
