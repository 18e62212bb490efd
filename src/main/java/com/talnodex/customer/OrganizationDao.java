/*
 * Reads the v30_md_organization table, where each row is either an employee (isEmployee '1') or a
 * department, linked to its parent by parentCode, with '-1' marking top-level rows. The listing
 * methods walk these links downward by recursion, running one query per visited node, to expand
 * departments into the employees beneath them. getFullPath walks the links upward to build an
 * arrow-joined name path. getRootOrg and buildOrgTree build a tree of Organization objects, each
 * holding a child list and a link back to its parent. Each method closes every non-null cursor it
 * opens before returning.
 */
package com.talnodex.customer;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.talnodex.dao.OrgModle;
import com.talnodex.exreport.dao.Organization;
import com.talnodex.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组织机构数据访问对象
 */
public class OrganizationDao
	extends BaseDao
{

	public OrganizationDao(Context context)
	{
		super(context);
	}

	/**
	 * 列出除顶层节点外的所有部门（非业务员）
	 * @return
	 */
	public List<OrgModle> listDepartments()
	{
		List<OrgModle> departments  = new ArrayList<OrgModle>();
		
		// isEmployee is compared as text, so only rows storing exactly '0' count as departments
		// here, while the recursive methods below treat any non-null value other than '1' as a
		// department.
		String orgWhere = "isEmployee='0'";
		Cursor cursor = mDbOperator.query("v30_md_organization", null, orgWhere, null, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				OrgModle model = new OrgModle();
				
				String code = cursor.getString(cursor.getColumnIndex("code"));
				model.setCode(code);
				model.setName(cursor.getString(cursor.getColumnIndex("name")));

				String parentCode = cursor.getString(cursor.getColumnIndex("parentCode"));
				// Rows with a null parentCode are dropped along with top-level '-1' rows, so
				// top-level nodes never appear in the list.
				if (parentCode != null && !parentCode.equals("-1")) {
					departments.add(model);
				}
			}
			
			cursor.close();
		}
		
		return departments;
	}
	
	/**
	 * 获取与指定组织机构相关的所有业务员
	 * @param parentCode
	 * @return
	 */
	public List<OrgModle> listOrgsByParent(String parentCode){
		List<OrgModle> result  = new ArrayList<OrgModle>();
		String orgWhere = "parentCode=?";
		Cursor cursor = mDbOperator.query("v30_md_organization", null, orgWhere, new String[]{parentCode}, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String code = cursor.getString(cursor.getColumnIndex("code"));
				OrgModle orgModle = new OrgModle();
				orgModle.setCode(code);
				orgModle.setName(cursor.getString(cursor.getColumnIndex("name")));
				String isEmployee = cursor.getString(cursor.getColumnIndex("isEmployee"));
				// Rows with a null isEmployee are skipped. A department row is expanded by
				// recursing on its own code, so the result is a depth-first flat list of every
				// employee below parentCode, not just its direct children. The parentCode links
				// must not form a cycle, because the recursion has no depth limit.
				if(isEmployee != null){
					if(isEmployee.equals("1")){
						result.add(orgModle);
					}else{
						List<OrgModle> cs = listOrgsByParent(code);
						result.addAll(cs);
					}
				}
			}
			cursor.close();
		}
		return result;
	}

	/**
	 * 返回codes中业务员的code，codes中的部门递归展开为其下属业务员的code
	 * @param codes 限定返回所有业务员code的范围
	 * @return
	 */
	public List<String> listEmployeeCodesIn(List<String> codes)
	{
		List<String> result = new ArrayList<String>();
		if (codes.size() == 0) {
			return result;
		}
		
		StringBuilder builder = new StringBuilder();
		builder.append("code in (");
		String[] whereArgs = new String[codes.size()];
		
		// Builds one placeholder per code and binds the codes in the same order; for example,
		// three codes give 'code in (?,?,?)' with whereArgs holding those three codes.
		for (int index = 0; index < codes.size(); index++) {
			builder.append("?");
			whereArgs[index] = String.valueOf(codes.get(index));
			
			if (index < codes.size() - 1) {
				builder.append(",");
			}
		}
		
		builder.append(")");
		
		Cursor cursor = mDbOperator.query("v30_md_organization", null, builder.toString(), whereArgs, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String code = cursor.getString(cursor.getColumnIndex("code"));
				
				String isEmployee = cursor.getString(cursor.getColumnIndex("isEmployee"));
				if(isEmployee != null){
					// Employee codes are kept as they are, and department codes are replaced by
					// every employee below them. Duplicates are not removed, so an employee passed
					// in directly and also found under a passed-in department appears twice.
					if(isEmployee.equals("1")){
						result.add(code);
					}else{
						List<String> cs = collectEmployeeCodes(code);
						result.addAll(cs);
					}
				}
			}
			cursor.close();
		}
		
		return result;
	}
	
	
	/**
	 * 根据父节点递归收集所有下级业务员的code
	 * @param parentCode
	 * @return
	 */
	private List<String> collectEmployeeCodes(String parentCode)
	{
		// Does the same depth-first expansion as listOrgsByParent but collects only codes.
		// listEmployeeCodesIn calls it for each department it meets, and it calls itself for each
		// sub-department.
		List<String> subCodes = new ArrayList<String>();
		
		String orgWhere = "parentCode=?";
		Cursor cursor = mDbOperator.query("v30_md_organization", null, orgWhere, 
				new String[]{parentCode}, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String isEmployee = cursor.getString(cursor.getColumnIndex("isEmployee"));
				String code = cursor.getString(cursor.getColumnIndex("code"));
				if(isEmployee != null){
					if(isEmployee.equals("1")){
						subCodes.add(code);
					}else{
						List<String> cs = collectEmployeeCodes(code);
						subCodes.addAll(cs);
					}
				}
			}
			cursor.close();
		}
		
		return subCodes;
	}
	
	/**
	 * 根据编号查询名称
	 * @param empCode
	 * @return
	 */
	public String getOrgName(String empCode){
		// A null or empty code and a code with no matching row both return an empty string. When
		// several rows match, only the first is read.
		if(empCode == null || empCode.isEmpty()){
			return "";
		}
		String empName = "";
		String orgWhere = "code=?";
		Cursor cursor = mDbOperator.query("v30_md_organization", null, orgWhere, 
				new String[]{empCode}, null, null, null);
		if(cursor != null){
			if(cursor.moveToFirst()){
				empName = cursor.getString(cursor.getColumnIndex("name"));
			}
			cursor.close();
		}
		return empName;
	}
	
	/**
	 * 获取所有业务员编码与名称对应的映射表
	 * @return
	 */
	public Map<String, String> getEmployeeNames(){
		Map<String, String> empNames = new HashMap<String, String>();
		String empWhere = "isEmployee='1'";
		Cursor cursor = mDbOperator.query("v30_md_organization", null, empWhere, null, null, null, null);
		if(cursor != null){
			while(cursor.moveToNext()){
				String code = cursor.getString(cursor.getColumnIndex("code"));
				// If two employee rows share a code, the later row's name overwrites the earlier
				// one in the map.
				empNames.put(code, cursor.getString(cursor.getColumnIndex("name")));
			}
			cursor.close();
		}
		return empNames;
	}
	
	/**
	 * 获取所有业务员编码全路径，用于在上下级关系树中获取某一业务员的位置信息
	 * @return
	 */
	public Map<String, String> getEmployeeFullPaths(){
		Map<String, String> fullPath = new HashMap<String, String>();
		String empWhere = "isEmployee='1'";
		Cursor cursor = mDbOperator.query("v30_md_organization", null, empWhere, null, null, null, null);
		if(cursor != null){
			while(cursor.moveToNext()){
				String code = cursor.getString(cursor.getColumnIndex("code"));
				// Each employee needs one query here plus one more per ancestor level inside
				// getFullPath, so the cost grows with the number of employees times the tree
				// depth.
				String value = getFullPath(code);
				fullPath.put(code, value);
			}
			cursor.close();
		}
		return fullPath;
	}
	
	/**
	 * 查询一个员工的直属上级领导
	 * @param empCode 员工编号
	 * @return 一个OrgModle实例，code为该员工直属上级的编号，name为该员工直属上级的姓名
	 */
	public OrgModle getOrgWithParent(String empCode){
		if(empCode == null || empCode.isEmpty()){
			return null;
		}
		// Returns an empty OrgModle, not null, when no row matches. For a top-level employee the
		// code becomes '-1', and the name is empty unless some row has code '-1'.
		OrgModle orgModle = new OrgModle();
		String orgWhere = "code=?";
		Cursor cursor = mDbOperator.query("v30_md_organization", null, orgWhere, new String[]{empCode}, null, null, null);
		if(cursor != null){
			if(cursor.moveToFirst()){
				String pCode = cursor.getString(cursor.getColumnIndex("parentCode"));
				orgModle.setCode(pCode);
				orgModle.setName(getOrgName(pCode));
			}
			cursor.close();
		}
		return orgModle;
	}
	
	/**
	 * 根据业务员的code获取其在上下级关系树中的完整路径
	 * @param code 业务员编码code
	 * @return 该业务员在上下级关系树中的完整路径
	 * @see #buildFullPath
	 */
	public String getFullPath(String code){
		String result = "";
		String orgWhere = "code=?";
		Cursor cursor = mDbOperator.query("v30_md_organization", null, orgWhere, new String[]{code}, null, null, null);
		if(cursor != null){
			if(cursor.moveToFirst()){
				String parent = cursor.getString(cursor.getColumnIndex("parentCode"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				// The target's own name starts the path, and buildFullPath prepends each
				// ancestor's name to it.
				result = buildFullPath(name, parent);
			}
			cursor.close();
		}
		return result;
	}
	
	/**
	 * 构造完整路径
	 * @param path 完整路径
	 * @param pCode 上级业务员code
	 * @return 以箭头分割的从顶层领导到目标员工的完整路径
	 */
	private String buildFullPath(String path, String pCode){
		String result = path;
		// The parentCode <> '-1' condition makes a top-level ancestor match no row, which ends the
		// climb and leaves that ancestor's name out. For example, employee E under department D
		// under top node T first gives 'D->E'; the lookup of T then finds nothing, so the result
		// is 'D->E'.
		String orgWhere = "code=?" + " and "
				+ "parentCode" + " <> '-1'";
		Cursor cursor = mDbOperator.query("v30_md_organization", null, orgWhere, 
				new String[]{pCode}, null, null, null);
		if(cursor != null){
			if(cursor.moveToFirst()){
				String parent = cursor.getString(cursor.getColumnIndex("parentCode"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				name += "->";
				name += path;
				result = buildFullPath(name, parent);
			}
			cursor.close();
		}
		return result;
	}
	
	/**
	 * 为顶层节点递归构造组织树，并返回根节点
	 * @param showMyself 如果为false则不返回自己
	 * @return 以最后一个顶层节点为根的数据树，没有顶层节点时返回null
	 * @see #buildOrgTree
	 */
	public Organization getRootOrg(boolean showMyself){
		Organization result = null;
		
		String orgWhere = null;
		
		// When showMyself is false and an employee code is stored in preferences, that code is
		// excluded from the query, so its node and its whole subtree are left out.
		if (!showMyself && !TextUtils.isEmpty(PreferenceHelper.getEmpCode())) {
			orgWhere = "parentCode=?" + " and "
					+ "code" + " <> '" + PreferenceHelper.getEmpCode() + "'";
		}else{
			orgWhere = "parentCode=?";
		}

		Cursor cursor = mDbOperator.query("v30_md_organization", null, orgWhere,
				new String[]{"-1"}, null, null, null);
		if (cursor != null) {
			// Every top-level row builds a full tree, but result is overwritten on each pass. Only
			// the last row's tree is returned, and null is returned when no row matches.
			while (cursor.moveToNext()) {
				String code = cursor.getString(cursor.getColumnIndex("code"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String name_py = cursor.getString(cursor.getColumnIndex("name_py"));
				result = buildOrgTree(code, name, name_py, showMyself);
			}
			cursor.close();
		}
		return result;
	}
	
	/**
	 * 递归构造以目标节点为根的组织树，有下级的节点排在前面
	 * @param code 目标节点编码
	 * @param name 目标节点名称
	 * @param name_py 目标节点名称拼音简写
	 * @param showMyself 如果为false则不返回自己
	 * @return 目标节点为根的数据树
	 */
	public Organization buildOrgTree(String code, String name, String name_py, boolean showMyself){
		
		Organization org = new Organization();
		org.setCode(code);
		org.setName(name);
		org.setName_py(name_py);
		String orgWhere = null;
		
		// The same exclusion as in getRootOrg is applied at every level, so the stored employee's
		// node and everything beneath it are skipped wherever they sit in the tree.
		if (!showMyself && !TextUtils.isEmpty(PreferenceHelper.getEmpCode())) {
			orgWhere = "parentCode=?" + " and "
					+ "code" + " <> '" + PreferenceHelper.getEmpCode() + "'";
		}else{
			orgWhere = "parentCode=?";
		}
		Cursor cursor = mDbOperator.query("v30_md_organization", null, orgWhere, 
				new String[]{code}, null, null, null);
		if(cursor != null){
			List<Organization> children = new ArrayList<Organization>();
			while(cursor.moveToNext()){
				String childCode = cursor.getString(cursor.getColumnIndex("code"));
				String childName = cursor.getString(cursor.getColumnIndex("name"));
				String childName_py = cursor.getString(cursor.getColumnIndex("name_py"));
				Organization childNode = buildOrgTree(childCode, childName, childName_py, showMyself);
				
				if (childNode != null) {
					childNode.setParentOrg(org);
					children.add(childNode);
				}
			}
			
			// Each child subtree is fully built before this point, so every child's hasChild flag
			// is already set when OrgChildComparator sorts branches ahead of leaves. setHasChild
			// and setChildOrgItems are called only when at least one child exists.
			if(children.size() > 0){
				Collections.sort(children, new OrgChildComparator());
				org.setHasChild(true);
				org.setChildOrgItems(children);
			}
		}
		if(cursor != null){
			cursor.close();
		}
		
		return org;
	}

}
