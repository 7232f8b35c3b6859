/*
 * Handles picks from the dispatch screen's popup list, branching on the picked item's type. A
 * department fills the department field and reloads its staff; a person fills the staff field. The
 * popup closes either way.
 */
package com.talmerix.cloudproperty.orders;

import android.view.View;
import android.widget.AdapterView;

import com.talmerix.cloudproperty.vo.DepartmentVo;
import com.talmerix.cloudproperty.vo.PsersonVo;

/**
 * 派单页面的下拉选择：选部门后加载部门人员，选人员后记下服务人员ID
 */
public class SpinnerItemClickListener implements AdapterView.OnItemClickListener {

	private final AssignOrderConfirmActivity activity;

	public SpinnerItemClickListener(AssignOrderConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getAdapter().getItem(position);
		if (item instanceof DepartmentVo) {
			DepartmentVo department = (DepartmentVo) item;
			activity.departmentText.setText(department.getOrganizationName());
			// The tags hold the IDs, while the texts show the names.
			activity.departmentText.setTag(department.getOrganizationId());
			// The previously chosen person belongs to the old department, so both name and ID are
			// cleared before the new staff list loads.
			activity.personText.setText("");
			activity.personText.setTag(null);
			activity.loadPersonnel(department.getOrganizationId());
		} else if (item instanceof PsersonVo) {
			PsersonVo person = (PsersonVo) item;
			activity.personText.setText(person.getServiceUserName());
			activity.personText.setTag(person.getServiceUserId());
		}
		activity.spinnerPopup.dismiss();
	}
}
