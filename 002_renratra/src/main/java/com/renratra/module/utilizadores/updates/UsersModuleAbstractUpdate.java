/*
 * Base for users module updates that seed permissions, roles and the links between them through
 * the updater's query objects. Lookups select the id column and take the first cell of the result
 * as the answer. The create and add helpers look up first and insert only when nothing matches, so
 * running an update again adds no duplicates. Built inserts go through insert(Insert), which
 * returns the first cell of the query result as an integer id.
 */
package com.renratra.module.utilizadores.updates;

import com.renratra.module.updater.AbstractUpdate;
import com.renratra.module.utilizadores.data.EvoUsrRoleData;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.sql.Assignment;
import com.renratra.utils.sql.Expression;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.Insert;
import com.renratra.utils.sql.Select;
import com.renratra.utils.sql.Select2;

public abstract class UsersModuleAbstractUpdate extends AbstractUpdate
{
	public UsersModuleAbstractUpdate(double start, double end, String... info)
	{
		super(start, end, info);
	}

	public UsersModuleAbstractUpdate(String module, double start, double end, String... info)
	{
		super(module, start, end, info);
	}
	
	protected Integer getPermissionID(String clazz, String key) throws Exception
	{
		// Null means no permission has this class and key; when several match, only the first
		// row's id is returned.
		Integer permID = null;
		Select query = new Select(new String[]{"evo_usr_permission"},
															new String[]{"id"},
															new Field("class").isEqual(clazz).and(new Field("key").isEqual(key)));
		Virtual2DArray result = executeQuery(query);
		if (result != null && result.columnLength() > 0)
		{
			permID = (Integer)result.get(0,0);
		}
		return permID;
	}
	
	protected Integer createPermission(String clazz, String key, String desc) throws Exception
	{
		// Get or create: an existing permission keeps its old description, which is not updated
		// here.
		Integer permID = getPermissionID(clazz, key);
		if (permID == null)
		{
			Insert ins = new Insert("evo_usr_permission", new Assignment[] {
						new Assignment(new Field("class"), clazz),
						new Assignment(new Field("key"), key),
						new Assignment(new Field("description"), desc)
					});
			permID = this.insert(ins);
		}
		return permID;
	}
	
	protected Integer getRoleID(String name) throws Exception
	{
		Integer roleID = null;
		Select query = new Select(new String[]{"evo_usr_role"},
															new String[]{"id"},
															new Field("name").isEqual(name));
		Virtual2DArray result = executeQuery(query);
		if (result != null && result.columnLength() > 0)
		{
			roleID = (Integer)result.get(0,0);
		}
		return roleID;
	}
	
	protected Integer createRole(String name) throws Exception
	{
		// Same get-or-create scheme as createPermission, keyed only by role name.
		Integer roleID = getRoleID(name);
		if (roleID == null)
		{
			Insert ins = new Insert("evo_usr_role", new Assignment[] {
						new Assignment(new Field("name"), name)
					});
			roleID = this.insert(ins);
		}
		return roleID;
	}
	
	protected void addRoleToUser(Integer roleID, Integer userID) throws Exception
	{
		// A null id on either side makes this a no-op, so a failed lookup passed straight in adds
		// nothing.
		if (userID != null && roleID != null && !userHasRole(userID, roleID))
		{
			insert("INSERT INTO evo_usr_users_roles ( user_id, role_id ) VALUES ( "+userID+", "+roleID+" );");
		}
	}
	
	private boolean userHasRole(Integer userID, Integer roleID) throws Exception
	{
		boolean hasRole = false;
		Select2 query = new Select2(new String[]{"evo_usr_users_roles"},
																new Integer[0],
																new Expression[0],
																new String[]{"id"},
																new Field("evo_usr_users_roles.user_id").isEqual(userID)
																	.and(new Field("evo_usr_users_roles.role_id").isEqual(roleID)),
																null,
																null,
																null,
																null);
		Virtual2DArray result = executeQuery(query);
		// A nonzero columnLength counts as a matching link row.
		hasRole = result.columnLength() > 0;
		return hasRole;
	}
	
	protected void addPermissionToRole(Integer permID, EvoUsrRoleData roleData) throws Exception
	{
		// A null role object becomes a null id, which the overload below ignores.
		Integer roleID = (roleData == null) ? null : roleData.getId();
		this.addPermissionToRole(permID, roleID);
		
	}
	
	protected void addPermissionToRole(Integer permID, Integer roleID) throws Exception
	{
		// Like addRoleToUser, this skips null ids and links that are already present.
		if (permID != null && roleID != null && !roleHasPermission(roleID, permID))
		{
			Insert ins = new Insert("evo_usr_roles_permissions",
																	  new Assignment[]{
																			new Assignment(new Field("role_id"), roleID),
																			new Assignment(new Field("permission_id"), permID),
																			new Assignment(new Field("remove"), new Boolean(false))
																		});
			this.insert(ins);
		}
	}
	
	private boolean roleHasPermission(Integer roleID, Integer permID) throws Exception
	{
		boolean hasPermission = false;
		Select2 query = new Select2(new String[]{"evo_usr_roles_permissions"},
																new Integer[0],
																new Expression[0],
																new String[]{"id"},
																new Field("evo_usr_roles_permissions.role_id").isEqual(roleID)
																	.and(new Field("evo_usr_roles_permissions.permission_id").isEqual(permID)),
																null,
																null,
																null,
																null);
		Virtual2DArray result = executeQuery(query);
		hasPermission = result.columnLength() > 0;
		return hasPermission;
	}
	
	protected Integer insert(String sqlInsert) throws Exception
	{
		// The raw SQL text is wrapped in an Insert so it gets the same id handling as built
		// inserts.
		return this.insert(new Insert(sqlInsert));
	}

	protected Integer insert(Insert insert) throws Exception
	{
		Integer id = null;
		Virtual2DArray array = executeQuery(insert);
		if (array != null && array.columnLength() > 0)
		{
			// The id cell is read as any Number and narrowed with intValue, so a long key from the
			// driver still yields an Integer; a missing or null cell gives null.
			Number num = (Number)array.get(0, 0);
			id = (num == null) ? null : num.intValue();
		}
		return id;
	}
}
