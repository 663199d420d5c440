-- Users module schema, run by EvoUsersInstallUpdate (module version 0 -> 6).
-- Login is unique on its own here (evo_usr_user_login_key); EvoUsersLoginUniqueUpdate (6 -> 7)
-- replaces it by evo_usr_user_login_uniq on (login, deleted_stamp).
-- The id column comes first in every table: inserts read the new key from the first column.

CREATE TABLE evo_usr_user (
	id serial NOT NULL,
	login character varying(64) NOT NULL,
	password character varying(255),
	hash_type character varying(16) DEFAULT 'md5',
	name character varying(255),
	email character varying(255),
	telefone character varying(32),
	telemovel character varying(32),
	active boolean DEFAULT true,
	user_level integer DEFAULT 2,
	person_id integer,
	devel boolean DEFAULT false,
	deleted_stamp timestamp without time zone,
	CONSTRAINT evo_usr_user_pkey PRIMARY KEY (id),
	CONSTRAINT evo_usr_user_login_key UNIQUE (login)
);

CREATE TABLE evo_usr_role (
	id serial NOT NULL,
	name character varying(255) NOT NULL,
	deleted_stamp timestamp without time zone,
	CONSTRAINT evo_usr_role_pkey PRIMARY KEY (id)
);

CREATE TABLE evo_usr_permission (
	id serial NOT NULL,
	class character varying(255) NOT NULL,
	key character varying(255) NOT NULL,
	description character varying(512),
	deleted_date timestamp without time zone,
	CONSTRAINT evo_usr_permission_pkey PRIMARY KEY (id)
);

CREATE TABLE evo_usr_preferences (
	id serial NOT NULL,
	user_id integer NOT NULL,
	property character varying(255) NOT NULL,
	value text,
	deleted_stamp timestamp without time zone,
	CONSTRAINT evo_usr_preferences_pkey PRIMARY KEY (id),
	CONSTRAINT evo_usr_preferences_user_id_fkey FOREIGN KEY (user_id) REFERENCES evo_usr_user (id)
);

CREATE TABLE evo_usr_users_roles (
	id serial NOT NULL,
	user_id integer NOT NULL,
	role_id integer NOT NULL,
	CONSTRAINT evo_usr_users_roles_pkey PRIMARY KEY (id),
	CONSTRAINT evo_usr_users_roles_user_id_fkey FOREIGN KEY (user_id) REFERENCES evo_usr_user (id),
	CONSTRAINT evo_usr_users_roles_role_id_fkey FOREIGN KEY (role_id) REFERENCES evo_usr_role (id)
);

CREATE TABLE evo_usr_roles_permissions (
	id serial NOT NULL,
	role_id integer NOT NULL,
	permission_id integer NOT NULL,
	remove boolean NOT NULL DEFAULT false,
	CONSTRAINT evo_usr_roles_permissions_pkey PRIMARY KEY (id),
	CONSTRAINT evo_usr_roles_permissions_role_id_fkey FOREIGN KEY (role_id) REFERENCES evo_usr_role (id),
	CONSTRAINT evo_usr_roles_permissions_permission_id_fkey FOREIGN KEY (permission_id) REFERENCES evo_usr_permission (id)
);

-- UserConstants.USER_ROOT_LOGIN (level 0) and USER_ADMIN_LOGIN (level 1). A NULL password is
-- accepted by UsersDataProvider.loadUserByUsernamePasswordActive whatever is typed, so these
-- accounts have no password until one is set (ChangePasswordWindow or the users window).
INSERT INTO evo_usr_user (login, password, hash_type, name, active, user_level, devel) VALUES ('root', NULL, 'md5', 'Root', true, 0, false);
INSERT INTO evo_usr_user (login, password, hash_type, name, active, user_level, devel) VALUES ('admin', NULL, 'md5', 'Administrador', true, 1, false);
