/*
 * Queries and tree builders over a flat Organization list in which each entry points to its parent
 * by parentCode. A parentCode of "-1" marks top level, and isEmployee "1" marks an employee while
 * "0" marks a department in menus. The find methods scan the list in order. collectLeaves and
 * buildMenuItem recurse down through parentCode links, and buildPath climbs up them, so the links
 * must form a tree without cycles. buildMenuRoot and getFullPath read the organization list and
 * current account held by SOSApplication.
 */
package com.talnodex.util;

import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.exreport.dao.Organization;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrgUtils {

    /**
     * 找子列表
     * @param parentCode "-1"表示查找一级
     */
    public static ArrayList<Organization> findChildren(String parentCode, List<Organization> organizations) {
        // Returns null, not an empty list, when nothing matches or the list is empty. parentCode
        // must be non-null.
        ArrayList<Organization> children = null;
        if (organizations != null && organizations.size() > 0) {
            for (Organization od : organizations) {
                if (parentCode.equals(od.getParentCode())) {
                    if (children == null) {
                        children = new ArrayList<Organization>();
                    }
                    children.add(od);
                }
            }
        }
        return children;
    }

    /** 根据账号找到Code */
    public static String findCodeByKey(String name, List<Organization> organizations) {

        // Matches name against deviceId and returns "" when no entry matches.
        if (null != organizations && organizations.size() > 0) {
            for (Organization od : organizations) {
                if (name.equals(od.getDeviceId())) {
                    return od.getCode();
                }
            }
        }
        return "";
    }

    /** 根据账号找到od */
    public static Organization findByKey(String name, List<Organization> organizations) {
        if (null != organizations && organizations.size() > 0) {
            for (Organization od : organizations) {
                if (name.equals(od.getDeviceId())) {
                    return od;
                }
            }
        }
        return null;
    }

    /** 根据code找到value */
    public static Organization findByCode(String code, List<Organization> organizations) {
        if (organizations != null && organizations.size() > 0) {
            for (Organization od : organizations) {
                if (code.equals(od.getCode())) {
                    return od;
                }
            }
        }
        return null;
    }


    /** 返回第一个  */
    public static Organization findByCodeFirstMatch(String code, List<Organization> organizations) {
        // Uses the same scan as findByCode: the first entry with an equal code is returned.
        if (organizations != null && organizations.size() > 0) {
            for (Organization org : organizations) {
                if (code.equals(org.getCode())) {
                    return org;
                }
            }
        }
        return null;
    }

    /** 根据Code找上一层的Value */
    public static Organization findParent(String code, List<Organization> organizations) {
        if (organizations != null && organizations.size() > 0) {
            // Does two lookups: the entry for code, then the entry whose code equals its
            // parentCode. A top-level entry gets null unless some entry has code "-1".
            Organization organization = findByCode(code, organizations);
            if (organization != null) {
                return findByCode(organization.getParentCode(), organizations);
            }
        }
        return null;
    }

    /**
     * 筛选出叶子节点
     */
    public static ArrayList<Organization> filterLeaves(List<Organization> organizations) {
        ArrayList<Organization> leaves = new ArrayList<Organization>();
        if (organizations != null && organizations.size() > 0) {
            for (Organization organization : organizations) {
                // Only isEmployee "1" counts, and the tree structure is not consulted.
                if ("1".equals(organization.getIsEmployee())) {
                    leaves.add(organization);
                }
            }
        }
        return leaves;
    }

    /**
     * @param parent 直接作为子节点的第一层父节点codeAlias
     */
    public static ArrayList<Organization> collectLeaves(String parent, ArrayList<Organization> leaves,
                                                        List<Organization> organizations) {
        // Works depth-first: employees are added as found, and each non-employee child is
        // descended into at its place in the list. For D with children E (employee) and S
        // (department holding employee F), the result is [E, F]. The list is created on the first
        // child found, so a null leaves with no children under parent comes back null. The same
        // list is appended to and returned through every level.
        if (organizations != null && organizations.size() > 0) {
            for (Organization organization : organizations) {
                if (parent.equals(organization.getParentCode())) {
                    if (leaves == null) {
                        leaves = new ArrayList<Organization>();
                    }
                    if ("1".equals(organization.getIsEmployee())) {
                        leaves.add(organization);
                    } else {
                        leaves = collectLeaves(organization.getCode(), leaves, organizations);
                    }
                }
            }
        }
        return leaves;
    }


    /**
     * 构建菜单树，树个层级没有限制
     *
     * @param includeAll 是否包括无用分支
     */
    public static MenuItem buildMenuRoot(boolean includeAll, List<Organization> organizations) {
        MenuItem root = null;
        // Only the first top-level entry becomes the root, and any other top-level entries are
        // left out of the menu.
        ArrayList<Organization> firstOrgs = findChildren("-1", organizations);
        if (firstOrgs != null && firstOrgs.size() > 0) {
            root = buildMenuItem(firstOrgs.get(0), includeAll, organizations);
        }
        //单个多层树，顶层查看自己时，添加“全部”节点
        Organization current;
        // Whenever root is non-null, root.getParentCode() is "-1", because root is built from an
        // entry that findChildren("-1") matched.
        if (root != null && root.getParentCode().equals("-1") &&
                (current = findByKey(PreferenceHelper.getCurrentAccountFromContext(SOSApplication.getInstance()),
                        SOSApplication.getInstance().getOrganizations())) != null &&
                current.getParentCode().equals(root.getCode())) {
            // This is reached when the root is top-level and the current account's superiorCode
            // equals the root code. The root is then wrapped in a synthetic "0" node named "全部".
            // When the account is not in the org list, the root is returned without the wrapper.
            MenuItem augly = new MenuItem();
            augly.setCode("0");
            augly.setParentCode("0");
            augly.setName("全部");
            augly.setDepartment(true);
            ArrayList<MenuItem> auglyChild = new ArrayList<MenuItem>();
            auglyChild.add(root);
            root.setHasParent(true);
            root.setParentMenuItem(augly);
            root.setIndexInParent(0);
            augly.setChildren(auglyChild);
            return augly;
        }
        return root;
    }

    /**
     * 构建菜单树，树个层级没有限制
     *
     * @param includeAll 是否包括无用分支
     */
    public static MenuItem buildMenuItem(Organization organization, boolean includeAll, List<Organization> organizations) {
        // Builds the item for organization and recurses into every child found by findChildren.
        // With includeAll false, only department children are attached, so a non-department child
        // is dropped along with anything under it.
        MenuItem menuItem = new MenuItem();
        menuItem.setCode(organization.getCode());
        menuItem.setName(organization.getName());
        menuItem.setParentCode(organization.getParentCode());
        if ("0".equals(organization.getIsEmployee())) {
            menuItem.setDepartment(true);
        }
        ArrayList<Organization> secondOrgs = OrgUtils.findChildren(organization.getCode(), organizations);
        if (secondOrgs != null && secondOrgs.size() > 0) {
            ArrayList<MenuItem> secondMenuItems = new ArrayList<MenuItem>();
            for (int j = 0; j < secondOrgs.size(); j++) {
                Organization secondOrg = secondOrgs.get(j);
                MenuItem secondMenuItem = buildMenuItem(secondOrg, includeAll, organizations);
                if (secondMenuItem != null) {
                    if (includeAll || secondMenuItem.isDepartment()) {
                        secondMenuItem.setParentMenuItem(menuItem);
                        secondMenuItem.setHasParent(true);
                        // j is the child's position among all found children, taken before
                        // filtering and the department-first sort, so it can differ from its final
                        // position in the children list.
                        secondMenuItem.setIndexInParent(j);
                        secondMenuItems.add(secondMenuItem);
                    }
                }
            }
            if (secondMenuItems.size() > 0) {
                // Department children go first, and the stable sort keeps list order within the
                // departments and within the rest.
                Collections.sort(secondMenuItems, new MenuItemComparator());
                menuItem.setChildren(secondMenuItems);
            }
        }
        return menuItem;
    }

    /**
     * 加载各层级机构的全路径
     */
    public static String getFullPath(String code) {
        // Drops the first path segment: "Root->Dept->Team" gives "Dept->Team". A top-level code
        // with no "->" returns its own name, and an unknown code returns "".
        if (TextUtils.isEmpty(code)) {
            return "";
        } else {
            String path = buildPath(SOSApplication.getInstance().getOrganizations(), code);
            if (!TextUtils.isEmpty(path)) {
                int firstPos = path.indexOf("->");
                // A path that starts with "->", produced when a parent has no entry, is returned
                // unchanged because firstPos is 0.
                if (firstPos > 0) {
                    return path.substring(firstPos + "->".length());
                }
            }
            return path;
        }
    }

    private static String buildPath(List<Organization> organizations, String codeAlias) {
        String path = "";
        try {
            // Each match prefixes its parent's path recursively. For Team (parent B), Dept B
            // (parent A) and Root A (parent "-1"), the result is "Root->Dept->Team". The loop
            // continues after a non-top-level match, so a later entry with the same code replaces
            // the path. A parent code with no entry gives "" for that part, as in "->Team". Any
            // exception, such as from a null code, is printed, and the path built so far is
            // returned.
            for (Organization organization : organizations) {
                if (organization.getCode().equals(codeAlias)) {
                    path = organization.getName();
                    if (!organization.getParentCode().equals("-1")) {
                        path = buildPath(organizations, organization.getParentCode()) + "->" + path;
                    } else {
                        return path;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }
}
