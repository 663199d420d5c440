/*
 * Migrates the courses schema by adding a course-type table, a nullable type reference on existing
 * courses, and a table pairing each course type with a preceding type. The constructor gives the
 * base updater the module name, version range and progress message, and doUpdate runs the
 * statements in order.
 */
package com.renratra.module.cursos.updates;

import com.renratra.module.cursos.EvoCursosModule;
import com.renratra.module.updater.AbstractUpdate;
import com.renratra.utils.sql.Update;

public class EvoCursosUpdate6 extends AbstractUpdate {

  public EvoCursosUpdate6(double startVersion, double endVersion) {
    super(EvoCursosModule.UPDATE_MODULE_NAME, startVersion, endVersion, new String[] { "Updating courses support..." }
    );
  }

  @Override
  public void doUpdate() throws Exception {
    // Runs first because the next statements add foreign keys to this table; created_stamp
    // defaults to the insert time.
    executeQuery(new Update(
				  "CREATE TABLE cur_tipos_curso\n" + 
				  "( \n" + 
				  "	id serial NOT NULL, \n" + 
				  "	descricao character varying(512) NOT NULL, \n" + 
				  "	codigo character varying(64), \n" + 
				  "	created_stamp timestamp without time zone NOT NULL DEFAULT now(), \n" + 
				  "	created_user_id integer, \n" + 
				  "	deleted_stamp timestamp without time zone, \n" + 
				  "	deleted_user integer, \n" + 
				  "	CONSTRAINT cur_tipos_curso_pkey PRIMARY KEY (id) \n" + 
				  ");"
    ));
    
    // Added as nullable with no default, so existing course rows stay valid with no type set.
    executeQuery(new Update("ALTER TABLE cur_cursos ADD tipo_curso_id integer;"));
    executeQuery(new Update("ALTER TABLE cur_cursos ADD CONSTRAINT curso_tipo_curso_fkey FOREIGN KEY (tipo_curso_id) \n" + 
    		"	REFERENCES cur_tipos_curso (id) MATCH SIMPLE \n" + 
    		"	ON UPDATE NO ACTION ON DELETE NO ACTION; " ));
    
    // Both foreign keys reference cur_tipos_curso; with NO ACTION, a type still referenced here
    // cannot be deleted.
    executeQuery(new Update("CREATE TABLE cur_precedencias_tipos \n" + 
				    		"( \n" + 
				    		"	id serial NOT NULL, \n" + 
				    		"	tipo_curso_id integer NOT NULL, \n" + 
				    		"	precedencia_tipo_id integer NOT NULL, \n" + 
				    		"	CONSTRAINT cur_precedencias_tipos_pkey PRIMARY KEY (id), \n" + 
				    		"	CONSTRAINT cur_precedencias_tipos_precedencia_tipo_id_fkey FOREIGN KEY (precedencia_tipo_id) \n" + 
				    		"		REFERENCES cur_tipos_curso (id) MATCH SIMPLE \n" + 
				    		"		ON UPDATE NO ACTION ON DELETE NO ACTION, \n" + 
				    		"	CONSTRAINT cur_precedencias_tipos_tipo_curso_id_fkey FOREIGN KEY (tipo_curso_id) \n" + 
				    		"		REFERENCES cur_tipos_curso (id) MATCH SIMPLE \n" + 
				    		"		ON UPDATE NO ACTION ON DELETE NO ACTION \n" + 
				    		");"
    ));
  }
}
