/*
 * Holds one row of evo_usr_user as thirteen typed fields: login, password with its hash type,
 * contact data, flags, level, person id and deleted stamp. Typed getters and setters pass through
 * the inherited prepare and preProcess hooks and keep per-instance loaded flags. The name-keyed
 * get, set, rawGet and rawSet resolve a column name through FIELD_INDEXES and switch on the index,
 * with the raw pair skipping the hooks. Two relation methods use this row's primary key to fetch
 * the users-roles and preferences rows that point to it through user_id. That key exists only
 * after setPrimaryKeyFromVirtual2DArray has run.
 */
package com.renratra.module.utilizadores.data.inner;

import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.entity.utils.IntegerPrimaryKey;
import com.renratra.module.utilizadores.data.EvoUsrPreferencesData;
import com.renratra.module.utilizadores.data.EvoUsrUsersRolesData;
import com.renratra.utils.arrays.Virtual2DArray;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Row of table evo_usr_user. Each *_INDEX is the column's position in DB_FIELD_NAMES; FIELD_NAMES leaves
 * out the primary key.
 * A null password accepts any password at login (see UsersDataProvider).
 */
public class EvoUsrUser extends EvoDataObject<IntegerPrimaryKey> {

  /**
   * Filled once by the static block and shared by all instances. Each column maps from both its
   * bare and its qualified name, so "person_id" and "evo_usr_user.person_id" both give 10.
   */
  private static final HashMap<String, Integer> FIELD_INDEXES = new HashMap<String, Integer>();
  /**
   * Per-instance flags for isPropertyLoaded; beforeSet is the only writer and always writes TRUE.
   */
  private final HashMap<String, Boolean> LAZY_LOADED_OBJECTS = new HashMap<String, Boolean>();

  public static final String TABLENAME = "evo_usr_user";
  public static final String CLASS_IDENTIFIER = "com.renratra.module.utilizadores.data.inner.evo_usr_user";
  public static final int _INVALID__INDEX = -1;

  public static final String ID = "id", ID_FULL = "evo_usr_user.id";
  public static final int ID_INDEX = 0;
  public static final String LOGIN = "login", LOGIN_FULL = "evo_usr_user.login";
  public static final int LOGIN_INDEX = 1;
  public static final String PASSWORD = "password", PASSWORD_FULL = "evo_usr_user.password";
  public static final int PASSWORD_INDEX = 2;
  public static final String HASH_TYPE = "hash_type", HASH_TYPE_FULL = "evo_usr_user.hash_type";
  public static final int HASH_TYPE_INDEX = 3;
  public static final String NAME = "name", NAME_FULL = "evo_usr_user.name";
  public static final int NAME_INDEX = 4;
  public static final String EMAIL = "email", EMAIL_FULL = "evo_usr_user.email";
  public static final int EMAIL_INDEX = 5;
  public static final String TELEFONE = "telefone", TELEFONE_FULL = "evo_usr_user.telefone";
  public static final int TELEFONE_INDEX = 6;
  public static final String TELEMOVEL = "telemovel", TELEMOVEL_FULL = "evo_usr_user.telemovel";
  public static final int TELEMOVEL_INDEX = 7;
  public static final String ACTIVE = "active", ACTIVE_FULL = "evo_usr_user.active";
  public static final int ACTIVE_INDEX = 8;
  public static final String USER_LEVEL = "user_level", USER_LEVEL_FULL = "evo_usr_user.user_level";
  public static final int USER_LEVEL_INDEX = 9;
  public static final String PERSON_ID = "person_id", PERSON_ID_FULL = "evo_usr_user.person_id";
  public static final int PERSON_ID_INDEX = 10;
  public static final String DEVEL = "devel", DEVEL_FULL = "evo_usr_user.devel";
  public static final int DEVEL_INDEX = 11;
  public static final String DELETED_STAMP = "deleted_stamp", DELETED_STAMP_FULL = "evo_usr_user.deleted_stamp";
  public static final int DELETED_STAMP_INDEX = 12;

  /**
   * DB_FIELD_NAMES without id, so each position here is *_INDEX minus one: ACTIVE sits at 7 while
   * ACTIVE_INDEX is 8.
   */
  public static final String[] FIELD_NAMES = { LOGIN, PASSWORD, HASH_TYPE, NAME, EMAIL, TELEFONE, TELEMOVEL, ACTIVE, USER_LEVEL, PERSON_ID, DEVEL, DELETED_STAMP };
  public static final String[] FIELD_NAMES_FULL = { LOGIN_FULL, PASSWORD_FULL, HASH_TYPE_FULL, NAME_FULL, EMAIL_FULL, TELEFONE_FULL, TELEMOVEL_FULL, ACTIVE_FULL, USER_LEVEL_FULL, PERSON_ID_FULL, DEVEL_FULL, DELETED_STAMP_FULL };
  protected static final String[] DB_FIELD_NAMES = { ID, LOGIN, PASSWORD, HASH_TYPE, NAME, EMAIL, TELEFONE, TELEMOVEL, ACTIVE, USER_LEVEL, PERSON_ID, DEVEL, DELETED_STAMP };
  protected static final String[] PK_FIELD_NAMES = { ID };
  /**
   * The same array object as DB_FIELD_NAMES, so the default load covers all thirteen columns,
   * password included.
   */
  public static final String[] DEFAULT_LOAD_SET = DB_FIELD_NAMES;
  /**
   * Indexed by *_INDEX and kept in DB_FIELD_NAMES order. For example, index 8 (active) and index
   * 11 (devel) are Boolean, and index 9 (user_level) and index 10 (person_id) are Integer. A new
   * column needs its class inserted at the matching position.
   */
  private static final Class<?>[] FIELD_CLASSES = { Integer.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, Boolean.class, Integer.class, Integer.class, Boolean.class, java.sql.Timestamp.class };

  static {
    for (int i = 0; i < DB_FIELD_NAMES.length; i++) {
      FIELD_INDEXES.put(DB_FIELD_NAMES[i], i);
      FIELD_INDEXES.put(TABLENAME + "." + DB_FIELD_NAMES[i], i);
    }
  }

  private Integer id;
  private String login;
  private String password;
  private String hash_type;
  private String name;
  private String email;
  private String telefone;
  private String telemovel;
  private Boolean active;
  private Integer user_level;
  private Integer person_id;
  private Boolean devel;
  private java.sql.Timestamp deleted_stamp;

  protected IntegerPrimaryKey primaryKey;

  public EvoUsrUser() {
    // Thirteen slots, one for each database column, id included.
    dirtyProperties = new boolean[DB_FIELD_NAMES.length];
  }

  /** Every getter records the access time and lets prepare fill the field first. */
  private void beforeGet(String field) {
    setLastAccess(System.currentTimeMillis());
    try {
      prepare(field);
    } catch (EvoDataException ex) {
      // prepare throws the checked EvoDataException; wrapping it lets every getter keep a plain
      // signature.
      throw new RuntimeException(ex);
    }
  }

  /** Every setter runs preProcess (dirty tracking) before the field changes, then marks it loaded. */
  private void beforeSet(String field, Object value) {
    try {
      preProcess(field, value);
    } catch (EvoDataException ex) {
      throw new RuntimeException(ex);
    }
    // Reached only after preProcess succeeds. If it throws, the setter's assignment never runs and
    // the field keeps its old value.
    LAZY_LOADED_OBJECTS.put(field, Boolean.TRUE);
  }

  public Integer getId() {
    beforeGet(ID);
    return id;
  }

  public void setId(Integer value) {
    beforeSet(ID, value);
    this.id = value;
  }

  public String getLogin() {
    beforeGet(LOGIN);
    return login;
  }

  public void setLogin(String value) {
    beforeSet(LOGIN, value);
    this.login = value;
  }

  public String getPassword() {
    beforeGet(PASSWORD);
    return password;
  }

  public void setPassword(String value) {
    beforeSet(PASSWORD, value);
    this.password = value;
  }

  public String getHash_type() {
    beforeGet(HASH_TYPE);
    return hash_type;
  }

  public void setHash_type(String value) {
    beforeSet(HASH_TYPE, value);
    this.hash_type = value;
  }

  public String getName() {
    beforeGet(NAME);
    return name;
  }

  public void setName(String value) {
    beforeSet(NAME, value);
    this.name = value;
  }

  public String getEmail() {
    beforeGet(EMAIL);
    return email;
  }

  public void setEmail(String value) {
    beforeSet(EMAIL, value);
    this.email = value;
  }

  public String getTelefone() {
    beforeGet(TELEFONE);
    return telefone;
  }

  public void setTelefone(String value) {
    beforeSet(TELEFONE, value);
    this.telefone = value;
  }

  public String getTelemovel() {
    beforeGet(TELEMOVEL);
    return telemovel;
  }

  public void setTelemovel(String value) {
    beforeSet(TELEMOVEL, value);
    this.telemovel = value;
  }

  public Boolean getActive() {
    beforeGet(ACTIVE);
    return active;
  }

  public void setActive(Boolean value) {
    beforeSet(ACTIVE, value);
    this.active = value;
  }

  public Integer getUser_level() {
    beforeGet(USER_LEVEL);
    return user_level;
  }

  public void setUser_level(Integer value) {
    beforeSet(USER_LEVEL, value);
    this.user_level = value;
  }

  public Integer getPerson_id() {
    beforeGet(PERSON_ID);
    return person_id;
  }

  public void setPerson_id(Integer value) {
    beforeSet(PERSON_ID, value);
    this.person_id = value;
  }

  public Boolean getDevel() {
    beforeGet(DEVEL);
    return devel;
  }

  public void setDevel(Boolean value) {
    beforeSet(DEVEL, value);
    this.devel = value;
  }

  public java.sql.Timestamp getDeleted_stamp() {
    beforeGet(DELETED_STAMP);
    return deleted_stamp;
  }

  public void setDeleted_stamp(java.sql.Timestamp value) {
    beforeSet(DELETED_STAMP, value);
    this.deleted_stamp = value;
  }

  public List<EvoUsrUsersRolesData> fromEvoUsrUsersRoles_user_id() {
    // "user_id" is matched as the column name in the users-roles table and must keep that
    // spelling.
    return fromKey(EvoUsrUsersRolesData.class, "user_id");
  }

  public List<EvoUsrPreferencesData> fromEvoUsrPreferences_user_id() {
    // Same lookup as the roles relation, through the preferences table's user_id column.
    return fromKey(EvoUsrPreferencesData.class, "user_id");
  }

  /** Rows of clazz whose column refers to this row; empty while this row has no key. */
  private <T extends EvoDataObject<?>> List<T> fromKey(Class<T> clazz, String column) {
    // Without a key there is nothing to match, so each call gets a new empty list rather than a
    // query.
    if (getPrimaryKey() == null) {
      return new LinkedList<T>();
    }
    try {
      // The value passed is the one stored in the key object under "id", the name the key was
      // built with. After the first key creation it does not follow later changes to the id field.
      return fromReference(clazz, getPrimaryKey().getMap().get(ID), column, new String[] {});
    } catch (EvoDataException ex) {
      // The checked exception from fromReference is wrapped, so callers of the relation methods
      // get a RuntimeException.
      throw new RuntimeException(ex);
    }
  }

  public Object get(String fieldName) {
    // Uses the typed getters, so prepare runs for the requested column. An unknown name returns
    // null, which cannot be told apart from a column holding null.
    switch (getFieldIndex(fieldName)) {
      case ID_INDEX: return getId();
      case LOGIN_INDEX: return getLogin();
      case PASSWORD_INDEX: return getPassword();
      case HASH_TYPE_INDEX: return getHash_type();
      case NAME_INDEX: return getName();
      case EMAIL_INDEX: return getEmail();
      case TELEFONE_INDEX: return getTelefone();
      case TELEMOVEL_INDEX: return getTelemovel();
      case ACTIVE_INDEX: return getActive();
      case USER_LEVEL_INDEX: return getUser_level();
      case PERSON_ID_INDEX: return getPerson_id();
      case DEVEL_INDEX: return getDevel();
      case DELETED_STAMP_INDEX: return getDeleted_stamp();
      default: return null;
    }
  }

  public Object rawGet(String fieldName) {
    // Direct reads: no access time is recorded and prepare does not run, so a field not yet
    // prepared is returned as it stands.
    switch (getFieldIndex(fieldName)) {
      case ID_INDEX: return id;
      case LOGIN_INDEX: return login;
      case PASSWORD_INDEX: return password;
      case HASH_TYPE_INDEX: return hash_type;
      case NAME_INDEX: return name;
      case EMAIL_INDEX: return email;
      case TELEFONE_INDEX: return telefone;
      case TELEMOVEL_INDEX: return telemovel;
      case ACTIVE_INDEX: return active;
      case USER_LEVEL_INDEX: return user_level;
      case PERSON_ID_INDEX: return person_id;
      case DEVEL_INDEX: return devel;
      case DELETED_STAMP_INDEX: return deleted_stamp;
      default: return null;
    }
  }

  /** A value of the wrong class throws ClassCastException; an unknown name is ignored. */
  public void set(String fieldName, Object value) {
    switch (getFieldIndex(fieldName)) {
      case ID_INDEX: setId((Integer) value); break;
      case LOGIN_INDEX: setLogin((String) value); break;
      case PASSWORD_INDEX: setPassword((String) value); break;
      case HASH_TYPE_INDEX: setHash_type((String) value); break;
      case NAME_INDEX: setName((String) value); break;
      case EMAIL_INDEX: setEmail((String) value); break;
      case TELEFONE_INDEX: setTelefone((String) value); break;
      case TELEMOVEL_INDEX: setTelemovel((String) value); break;
      case ACTIVE_INDEX: setActive((Boolean) value); break;
      case USER_LEVEL_INDEX: setUser_level((Integer) value); break;
      case PERSON_ID_INDEX: setPerson_id((Integer) value); break;
      case DEVEL_INDEX: setDevel((Boolean) value); break;
      case DELETED_STAMP_INDEX: setDeleted_stamp((java.sql.Timestamp) value); break;
      default: break;
    }
  }

  public void rawSet(String fieldName, Object value) {
    // Direct writes: no preProcess and no loaded flag. The casts match FIELD_CLASSES, so a Boolean
    // column given a String, for example, throws ClassCastException.
    switch (getFieldIndex(fieldName)) {
      case ID_INDEX: id = (Integer) value; break;
      case LOGIN_INDEX: login = (String) value; break;
      case PASSWORD_INDEX: password = (String) value; break;
      case HASH_TYPE_INDEX: hash_type = (String) value; break;
      case NAME_INDEX: name = (String) value; break;
      case EMAIL_INDEX: email = (String) value; break;
      case TELEFONE_INDEX: telefone = (String) value; break;
      case TELEMOVEL_INDEX: telemovel = (String) value; break;
      case ACTIVE_INDEX: active = (Boolean) value; break;
      case USER_LEVEL_INDEX: user_level = (Integer) value; break;
      case PERSON_ID_INDEX: person_id = (Integer) value; break;
      case DEVEL_INDEX: devel = (Boolean) value; break;
      case DELETED_STAMP_INDEX: deleted_stamp = (java.sql.Timestamp) value; break;
      default: break;
    }
  }

  public String[] getFieldNames() {
    return FIELD_NAMES;
  }

  public String[] getFieldNamesFull() {
    return FIELD_NAMES_FULL;
  }

  public String[] getDBFieldNames() {
    return DB_FIELD_NAMES;
  }

  public String[] getPrimaryKeyNames() {
    return PK_FIELD_NAMES;
  }

  public String[] getDefaultLoadSet() {
    return DEFAULT_LOAD_SET;
  }

  public String getPrimaryKeyName() {
    // PK_FIELD_NAMES holds one entry, id.
    return PK_FIELD_NAMES[0];
  }

  public Class<?> getFieldClass(String fieldName) {
    int index = getFieldIndex(fieldName);
    // -1 for an unknown name returns null here instead of indexing FIELD_CLASSES out of range.
    return index < 0 ? null : FIELD_CLASSES[index];
  }

  public Integer getFieldIndex(String fieldName) {
    Integer index = FIELD_INDEXES.get(fieldName);
    // HashMap.get gives null for an unknown or null name, which becomes _INVALID__INDEX.
    return index != null ? index : _INVALID__INDEX;
  }

  public String getTableName() {
    return TABLENAME;
  }

  public String getClassIdentifier() {
    return CLASS_IDENTIFIER;
  }

  /**
   * Empty: no column of this row is set up for lazy loading.
   */
  public void initLazyLoadFields() {}

  public boolean isPropertyLoaded(String fieldName) {
    Boolean loaded = LAZY_LOADED_OBJECTS.get(fieldName);
    // Only TRUE is ever stored, so every name, known or not, reports as loaded.
    return loaded == null || loaded;
  }

  /** The key object is built once; later calls only update id through setId. */
  protected void setPrimaryKeyFromVirtual2DArray(Virtual2DArray array, int row, int col) {
    if (primaryKey == null) {
      primaryKey = new IntegerPrimaryKey(TABLENAME, PK_FIELD_NAMES);
      // The cell must hold an Integer or null; anything else throws ClassCastException.
      primaryKey.set(0, (Integer) array.get(row, col));
    }
    setId((Integer) array.get(row, col));
  }

  @Override
  public IntegerPrimaryKey getPrimaryKey() {
    // null until setPrimaryKeyFromVirtual2DArray has run, and in that state the relation methods
    // return empty lists.
    return primaryKey;
  }
}
