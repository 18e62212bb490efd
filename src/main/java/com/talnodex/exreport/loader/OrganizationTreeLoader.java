/*
 * Builds an organization tree for one code from the local v30_md_organization table and posts it
 * to a Handler. start() either builds at once through deliver(false), or syncs the table first and
 * lets OrganizationSyncCallback call deliver(true). buildTree() turns the flat rows into an
 * ordered list of units with levels, plus a parallel list of employee groups in which group i
 * belongs to unit i. stop() frees the sync request, which only the sync path creates.
 */
package com.talnodex.exreport.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talnodex.exreport.dao.Organization;
import com.talnodex.exreport.dao.OrganizationGroups;
import com.talnodex.exreport.query.OrganizationQuery;
import com.talnodex.log.Logger;
import com.talnodex.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class OrganizationTreeLoader {

	/**
	 * Package-visible so OrganizationSyncCallback can post sync failures through it.
	 */
	Handler handler;
	private Context context;
	private String orgCode;
	private OrganizationQuery organizationQuery;
	private boolean syncFirst = false; // 是否同步完成后通知
	
	public OrganizationTreeLoader(Context context, Handler handler,
			String orgCode, boolean sync) {
		super();
		this.context = context;
		this.handler = handler;
		this.orgCode = orgCode;
		this.syncFirst = sync;
	}
	
	/**
	 * 开启机构树加载
	 * 如果sync为false 立刻加载 消息返回1(无数据时返回3)
	 * 如果sync为true 先同步 同步成功后加载 消息返回2 同步失败时消息返回2且arg1为1
	 */
	public void start() {
		if (syncFirst) {
			organizationQuery = new OrganizationQuery(context);
			organizationQuery.syncOrganizations(
					new OrganizationSyncCallback(this));
			
		} else {
			deliver(false);
		}
	}
	
	public void stop() {
		if (syncFirst && organizationQuery != null) {
			organizationQuery.release();
			organizationQuery = null;
		}
	}
	
	/**
	 * Level 0 is the root's parent (or root when it has none), followed by units in depth-first
	 * order, with one employee group per unit. Returns null when the root code has no row.
	 */
	public OrganizationGroups buildTree() {
		OrganizationGroups org = null;
		
		OrganizationQuery query = new OrganizationQuery(context);
		Logger.info("org", query.queryAllOrganizations().toString());
		
		// With no code given, the code is looked up from the current account's device id and kept
		// in orgCode, so later builds reuse it.
		if (orgCode == null || "".equals(orgCode)) {
			orgCode = query.queryCodeByDeviceId(
					PreferenceHelper.getCurrentAccountFromContext(context));
		}
		Organization root = query.queryOrganizationByCode(orgCode);
		// deliver() reports this null as message 3.
		if (root == null) {
			return null;
		}
		
		// The tree starts one level above root: its parent (or root itself when it has none) is
		// level 0, and only that node's direct children get level 1.
		Organization parentNode = query.queryOrganizationByCode(root.getParentCode());
		if (parentNode == null) {
			parentNode = root;
		}
		// Level 1 is every child of parentNode, so the root's sibling units and their subtrees
		// appear in the tree too.
		String organizationsCode = parentNode.getCode();
		parentNode.setLevel(0);
		ArrayList<Organization> organizations = new ArrayList<Organization>();
		organizations.add(parentNode);
		
		ArrayList<ArrayList<Organization>> treeDatas = new ArrayList<ArrayList<Organization>>();
		
		// Only an owner gets the full tree. Any other root yields a unit list holding just the
		// level-0 node and one group holding just the root.
		if ("1".equals(root.getIsOwner())) {
			ArrayList<Organization> organizationList = query.queryAllOrganizations();
			try {
				if (organizationList.size() > 0) {
					ArrayList<Organization> level1Orgs = new ArrayList<Organization>();
					ArrayList<Organization> otherOrgs = new ArrayList<Organization>();
					for (int i = 0; i < organizationList.size(); i++) {
						Organization organization = organizationList.get(i);
						// Employee rows never become units; addDescendants collects them per unit
						// later.
						if ("1".equals(organization.getIsEmployee())) {
							continue;
						}
						if (organizationsCode.equals(organization.getParentCode())) {
							organization.setLevel(1);
							level1Orgs.add(organization);
						} else {
							// Deeper units wait here for addSubOrganizations to attach them under
							// their parent.
							otherOrgs.add(organization);
						}
					}

					// 2. 处理层级
					for (int i = 0; i < level1Orgs.size(); i++) {
						Organization organization = level1Orgs.get(i);
						// 将第一级压入机构列表
						organizations.add(organization);
						// 将其一下级机构压入机构列表
						addSubOrganizations(organizations, organization, otherOrgs);
					}
				}
			} catch (Exception e) { } 
			// Groups follow list order, so treeDatas stays index-aligned with organizations.
			// Example: P at level 0, unit R under P with employee e2, unit A under R with employee
			// e1: the groups of P and R hold e1 and e2, and the group of A holds only e1.
			for (int i = 0; i < organizations.size(); i++) {
				// 3. 构建组
				ArrayList<Organization> groupRows = new ArrayList<Organization>();

				// 4. 获取机构下的人员
				Organization organization = organizations.get(i);
				addDescendants(groupRows, organization, organizationList);

				// 5. 增加该组
				treeDatas.add(groupRows);
			}
		} else {
			ArrayList<Organization> addList = new ArrayList<Organization>();
			addList.add(root);
			treeDatas.add(addList);
		}

		org = new OrganizationGroups();

		org.setOrganizations(organizations);
		org.setGroups(treeDatas);
		
		return org;
	}
	
	/**
     * 加载完成 通知
     */
    final void deliver(boolean fromSync) {
    	// The tree is built on the calling thread. fromSync only picks between codes 1 and 2; a
    	// null tree gives 3 either way.
    	OrganizationGroups organizationGroups = buildTree();
    	if (organizationGroups == null) {
    		Message message = handler.obtainMessage();
            message.what = 3;
            handler.sendMessage(message);
    	} else {
    		// 输出消息
            Message message = handler.obtainMessage();
            if (fromSync) {
                message.what = 2;
            } else {
                message.what = 1;
            }
            message.obj = organizationGroups;
            handler.sendMessage(message);
    	}
    }
    
    /**
	 * 递归添加下级机构
	 */
	private void addSubOrganizations(ArrayList<Organization> organizations,
			Organization organization, ArrayList<Organization> subOrgs) {
		// Depth-first: each matching child is appended and followed at once by its own subtree,
		// one level below its parent. Units whose parent is never reached are left out.
		for (int i = 0; i < subOrgs.size(); i++) {
			Organization subOrganization = subOrgs.get(i);
			if (organization.getCode().equals(subOrganization.getParentCode())) {
				subOrganization.setLevel(organization.getLevel() + 1);
				organizations.add(subOrganization);
				addSubOrganizations(organizations, subOrganization, subOrgs);
			}
		}
	}

	/**
	 * 递归添加机构及其下级机构中的人员
	 */
	private void addDescendants(ArrayList<Organization> orgList,
			Organization organization, List<Organization> organizations) {
		// Employees directly under the unit are added and units (isEmployee "0") are recursed
		// into, so the group holds every employee in the unit's subtree. Rows with any other
		// isEmployee value are ignored.
		for (int i = 0; i < organizations.size(); i++) {
			Organization entity = organizations.get(i);
			if ("1".equals(entity.getIsEmployee())
					&& organization.getCode().equals(entity.getParentCode())) {
				orgList.add(entity);
			} else if ("0".equals(entity.getIsEmployee())
					&& organization.getCode().equals(entity.getParentCode())) {
				addDescendants(orgList, entity, organizations);
			}
		}
	}
}
