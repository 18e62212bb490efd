/*
 * Orders Organization nodes so that those with children come before those without; any two nodes
 * with the same flag compare as equal, so a stable sort keeps their order.
 */
package com.talnodex.customer;

import com.talnodex.exreport.dao.Organization;

import java.util.Comparator;

/**
 * 组织机构对比器
 */
class OrgChildComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2)
	{
		return compareByChild((Organization) o1, (Organization) o2);
	}

	public int compareByChild(Organization org1, Organization org2){
		if (org1.isHasChild() && !org2.isHasChild()) {
			return -1;
		}else if (!org1.isHasChild() && org2.isHasChild()) {
			return 1;
		}else{
			return 0;
		}
	}
}
