/*
 * Builds the department tree a user may pick from and posts it to a Handler; the class is a
 * Runnable whose run does all the work. run loads the given department and every organization row,
 * picks the subtree to show, and then, depending on mode, drops unwanted employees, counts
 * employees per department, removes empty departments and attaches gray rates or visit counts. The
 * result is sent as message what 0 with a DepartmentLists holding a serialized copy and the
 * working list. Message what 1 signals an unknown code, a missing parent for owners or a failed
 * copy. The counting and collecting helpers walk the flat list by parent code.
 */
package com.talnodex.userdefined.warings;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talnodex.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class OrganizationDataThread implements Runnable {

	private Handler handler;
	private Context context;
	private String code;
	/**
	 * Passed with rangeType to PointDataQuery in mode 0 and to VisitRecordDao in mode 5; in
	 * PointDataQuery, rangeType 0, 1 and 2 pick the today, week and month tables.
	 */
	private Double threshold;
	private int rangeType;
	/**
	 * Selects the post-processing below: 0, 1, 3, 4 and 5 take the full filter path, 2 only counts
	 * employees, and any other value does neither.
	 */
	private int mode;
	/**
	 * In the filter path this list names the employee codes that stay; listed employees are kept,
	 * and the others are removed.
	 */
	private ArrayList<String> excludedCodes;

	public OrganizationDataThread(Handler handler, Context context, String code, int mode, Double threshold,
			int rangeType, ArrayList<String> excludedCodes) {
		this.code = code;
		this.handler = handler;
		this.context = context;
		this.mode = mode;
		this.threshold = threshold;
		this.rangeType = rangeType;
		this.excludedCodes = excludedCodes;
	}


	@Override
	public void run() {
		DepartmentDao departmentDao = new DepartmentDao(context);
		Department department = departmentDao.queryDepartmentByCode(this.code);
		ArrayList<Department> departments = departmentDao.queryDepartments();

		ArrayList<Department> selectedDepartments = new ArrayList<Department>();

		// queryDepartments never returns null, so this in effect tests whether the code matched a
		// row.
		if (department != null && departments != null) {
			//isOwner为1时取父部门下的整棵树
			if ("1".equals(department.getIsOwner())) {

				//定义第一个部门
				Department firstDepartment = null;
				//查询当前部门在的部门父部门
				for (int i = 0; i < departments.size(); i++) {
					if (department.getParentCode().equals(departments.get(i).getCode())) {
						firstDepartment = departments.get(i);
						break;
					}
				}

				// The parent department must be present in the list, else the failure message (what 1) is posted. It
				// becomes the root at level 0.
				if (firstDepartment == null) {
					Message errorMsg = handler.obtainMessage();
					errorMsg.what = 1;
					handler.sendMessage(errorMsg);
					return;
				}
				// Example: parent P with employee e1 and subdepartment D holding employee e2
				// yields P(level 0), e1(1), D(1), e2(2). Employees come before subdepartments at
				// each level, and each subdepartment is followed by its whole subtree.
				String nextCode = firstDepartment.getCode();

				//父部门放在selectedDepartments的第一位上
				firstDepartment.setLevel(0);
				firstDepartment.setIsOpen(1);
				selectedDepartments.add(firstDepartment);

				//遍历部门列表，取出父编号为nextCode的员工节点
				for (int j = 0; j < departments.size(); j++) {
					Department ch = departments.get(j);
					if (nextCode.equals(ch.getParentCode()) && "1".equals(ch.getIsEmployee())) {
						// These are the same objects held in departments, so setLevel and
						// setIsOpen change them there too.
						ch.setLevel(1);
						selectedDepartments.add(ch);
					}
				}
				//遍历部门列表，取出父编号为nextCode的非员工节点及其子节点
				for (int j = 0; j < departments.size(); j++) {
					Department ch = departments.get(j);
					if (nextCode.equals(ch.getParentCode()) && !"1".equals(ch.getIsEmployee())) {
						ch.setLevel(1);
						ch.setIsOpen(1);
						selectedDepartments.add(ch);
						collectDescendants(selectedDepartments, ch, departments);
					}
				}
			} else {

				//定义第一个部门
				Department firstDepartment = null;
				//查询当前部门在的部门父部门
				for (int i = 0; i < departments.size(); i++) {
					if (department.getParentCode().equals(departments.get(i).getCode())) {
						firstDepartment = departments.get(i);
						break;
					}
				}
				// Non-owners get only two entries: the parent, then the department itself, with
				// level and isOpen left as read. A parent missing from the list is left out.
				if (firstDepartment != null) {
					selectedDepartments.add(firstDepartment);
				}
				// This object comes from queryDepartmentByCode, so it carries no id or deviceId.
				selectedDepartments.add(department);
			}

			ArrayList<String> deleteDeCode = new ArrayList<String>();
			ArrayList<String> deleteCode = new ArrayList<String>();
			// Cases 0, 1, 3 and 4 fall through to case 5 and share one path; modes 0 and 5 attach
			// extra data at its end.
			switch (mode) {
			case 0:
			case 1:
			case 3:
			case 4:
				//拜访量
			case 5:
				// An employee is queued for removal when its code is not in excludedCodes.
				// Non-employee entries are never queued on this branch.
				if (excludedCodes != null && excludedCodes.size() > 0) {
					for (int i = 0; i < selectedDepartments.size(); i++) {
						Department department_ = selectedDepartments.get(i);
						if ("1".equals(department_.getIsEmployee())) {
							boolean exite = false;
							for (int j = 0; j < excludedCodes.size(); j++) {
								if (excludedCodes.get(j).equals(department_.getCode())) {
									exite = true;
									break;
								}
							}
							if (!exite) {
								deleteDeCode.add(department_.getCode());
							}
						}
					}
				} else {
					// Without excludedCodes, the code of every non-null entry is queued.
					for (int i = 0; i < selectedDepartments.size(); i++) {
						Department department_ = selectedDepartments.get(i);
						if (department_ != null) {
							deleteDeCode.add(department_.getCode());
						}
					}
				}
				// Each queued code removes the first entry with that code; the break right after
				// remove ends the inner loop before the shifted indices are used.
				for (int i = 0; i < deleteDeCode.size(); i++) {
					for (int j = 0; j < selectedDepartments.size(); j++) {
						if (deleteDeCode.get(i) != null && selectedDepartments.get(j) != null) {
							if (deleteDeCode.get(i).equals(selectedDepartments.get(j).getCode())) {
								selectedDepartments.remove(j);
								break;
							}
						}
					}
				}
				// Counts are taken after the employee removal, so each department counts only the
				// employees still in the list.
				collectCountsOfSubordinates(selectedDepartments);

				//将选择的客户数为0的部门删除
				for (int i = 0; i < selectedDepartments.size(); i++) {
					Department department_ = selectedDepartments.get(i);
					if (department_ != null) {
						if (department_.getIsEmployee() != null && !"1".equals(department_.getIsEmployee())) {
							if (department_.getCustomerCount() == 0) {
								deleteCode.add(department_.getCode());
							}
						}
					}
				}

				for (int i = 0; i < deleteCode.size(); i++) {
					for (int j = 0; j < selectedDepartments.size(); j++) {
						if (deleteCode.get(i).equals(selectedDepartments.get(j).getCode())) {
							selectedDepartments.remove(j);
							break;
						}
					}
				}

				// Each point above the threshold whose code matches an entry sets that entry's
				// grey rate from its gray point string; entries without a match keep their current
				// rate.
				if (mode == 0) {
					PointDataQuery pointQuery = new PointDataQuery(context);
					ArrayList<PointData> points = pointQuery.queryPointsByThreshold(threshold, rangeType);
					for (int i = 0; i < points.size(); i++) {
						for (int j = 0; j < selectedDepartments.size(); j++) {
							if (points.get(i).getCode().equals(selectedDepartments.get(j).getCode())) {
								selectedDepartments.get(j).setGreyRate(points.get(i).getGrayPoint());
							}
						}
					}
				}
				// Each visit record whose code matches an entry sets that entry's total visits;
				// entries without a match are left unchanged.
				if (mode == 5) {
					VisitRecordDao visitDao = new VisitRecordDao(context);
					ArrayList<VisitRecord> visits = visitDao.queryVisits(threshold, rangeType);

					for (int i = 0; i < visits.size(); i++) {
						for (int j = 0; j < selectedDepartments.size(); j++) {
							if (visits.get(i).getCode().equals(selectedDepartments.get(j).getCode())) {
								Logger.info("OrganizationDataThread", "获取到的数据拜访: ---------------->"
										+ visits.get(i).getVisitCount() + " code:" + selectedDepartments.get(j).getCode());
								selectedDepartments.get(j).setAllVisit(visits.get(i).getVisitCount());
							}
						}
					}
				}
				break;

			// Mode 2 removes nothing; it only sets the counts and then falls into default.
			case 2:
				collectCountsOfSubordinates(selectedDepartments);
			default:
				break;
			}

			DepartmentLists depLists = new DepartmentLists();
			try {
				// A serialized copy, so the two lists share no Department objects; a
				// non-serializable element raises NotSerializableException, which the IOException
				// branch catches.
				depLists.setDepartments(deepCopy(selectedDepartments));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				Message errorMsg = handler.obtainMessage();
				errorMsg.what = 1;
				handler.sendMessage(errorMsg);
			} catch (IOException e) {
				e.printStackTrace();
				Message errorMsg = handler.obtainMessage();
				errorMsg.what = 1;
				handler.sendMessage(errorMsg);
			}

			// The working list is stored next to the copy and sent in the same message.
			depLists.setSelectedDepartments(selectedDepartments);
			Message msg = handler.obtainMessage();
			msg.what = 0;
			msg.obj = depLists;
			handler.sendMessage(msg);

		} else {
			Message errorMsg = handler.obtainMessage();
			errorMsg.what = 1;
			handler.sendMessage(errorMsg);
		}
	}

	/**
	 * Sets customerCount on every non-employee entry to the number of employee entries anywhere
	 * beneath it in the given list; employee entries are not changed.
	 */
	private void collectCountsOfSubordinates(ArrayList<Department> deparments) {
		for (int i = 0; i < deparments.size(); i++) {
			Department depart = deparments.get(i);
			if (depart != null) {
				if (!"1".equals(depart.getIsEmployee())) {
					int count[] = new int[1];
					countDescendants(deparments, depart, count);
					depart.setCustomerCount(count[0]);

				}
			}

		}
	}

	/**
	 * 计算节点下的员工数（递归统计子部门）
	 */
	private void countDescendants(ArrayList<Department> deparments, Department department, int count[]) {
		// Example: A holds employees e1 and e2 and department B, and B holds e3. Counting A adds
		// e1 and e2, then recurses into B for e3, giving 3; B on its own gives 1. Only entries
		// present in the list are counted.
		for (int i = 0; i < deparments.size(); i++) {
			Department depart = deparments.get(i);
			if (depart != null && department != null) {
				if ("1".equals(depart.getIsEmployee())) {
					if (department.getCode().equals(depart.getParentCode())) {
						count[0] = count[0] + 1;
					}
				} else {
					// Skips the case where both codes are null, so an entry with no code is not
					// taken as the parent of another entry with no parent code.
					if (!(department.getCode() == null && depart.getParentCode() == null)) {
						if (department.getCode().equals(depart.getParentCode())) {
							countDescendants(deparments, depart, count);
						}
					}
				}

			}
		}
	}

	/**
	 * 收集selected的子节点
	 */
	private void collectDescendants(ArrayList<Department> selectedArray, Department self, ArrayList<Department> depatments) {
		//把员工添加进去
		for (int j = 0; j < depatments.size(); j++) {
			Department ch = depatments.get(j);
			// Appends self's employee children one level deeper than self, then adds each
			// non-employee child, marked open and followed depth first by its own subtree.
			if (self.getCode().equals(ch.getParentCode()) && "1".equals(ch.getIsEmployee())) {
				ch.setLevel(self.getLevel() + 1);
				selectedArray.add(ch);
			}
		}
		//把组织机构添加进去
		for (int j = 0; j < depatments.size(); j++) {
			Department ch = depatments.get(j);
			if (self.getCode().equals(ch.getParentCode()) && !"1".equals(ch.getIsEmployee())) {
				ch.setLevel(self.getLevel() + 1);
				ch.setIsOpen(1);
				selectedArray.add(ch);
				collectDescendants(selectedArray, ch, depatments);
			}
		}
	}


	/**
	 * Round-trips the list through Java serialization to get new element objects in the same
	 * order.
	 */
	private ArrayList deepCopy(ArrayList src) throws IOException, ClassNotFoundException {
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(byteOut);
		out.writeObject(src);
		ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
		ObjectInputStream in = new ObjectInputStream(byteIn);
		return (ArrayList) in.readObject();
	}
}
