-- XSL-FO templates of the template manager; read by column position (id, template_tipo, descricao, abreviatura, activo, template_data, deleted_stamp).
CREATE TABLE IF NOT EXISTS template (
  id serial PRIMARY KEY,
  template_tipo integer NOT NULL DEFAULT 0,
  descricao varchar(255),
  abreviatura varchar(50),
  activo boolean NOT NULL DEFAULT true,
  template_data text,
  deleted_stamp timestamp
);
