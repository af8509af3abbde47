/*
 * Mutable holder for one task row of the list response. getTaskList fills every field from the
 * JSON key of the same name, and setTaskListOnScreen reads the name, dates, project name, project
 * id, task id and delete flag to build a card. Flags arrive as ints except IsDelete, a boolean;
 * dates and rate are kept as the strings received. No equals or hashCode is defined, so indexOf
 * and hash sets compare by identity.
 */
package TaskScreen;

public class TaskListEntity {

	/**
	 * The card's check box is selected from this flag.
	 */
	boolean IsDelete;
	int StatusId;
	String Description;
	int IsBillable;
	int IsGlobal;
	String PlanEndDate;
	String PlanStartDate;
	int ProjectId;
	String ProjectName;
	int TaskId;
	String TaskName;
	String TaskRate;

	public boolean isIsDelete() {
		return IsDelete;
	}

	public void setIsDelete(boolean IsDelete) {
		this.IsDelete = IsDelete;
	}

	public int getStatusId() {
		return StatusId;
	}

	public void setStatusId(int StatusId) {
		this.StatusId = StatusId;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String Description) {
		this.Description = Description;
	}

	public int getIsBillable() {
		return IsBillable;
	}

	public void setIsBillable(int IsBillable) {
		this.IsBillable = IsBillable;
	}

	public int getIsGlobal() {
		return IsGlobal;
	}

	public void setIsGlobal(int IsGlobal) {
		this.IsGlobal = IsGlobal;
	}

	public String getPlanEndDate() {
		return PlanEndDate;
	}

	public void setPlanEndDate(String PlanEndDate) {
		this.PlanEndDate = PlanEndDate;
	}

	public String getPlanStartDate() {
		return PlanStartDate;
	}

	public void setPlanStartDate(String PlanStartDate) {
		this.PlanStartDate = PlanStartDate;
	}

	public int getProjectId() {
		return ProjectId;
	}

	public void setProjectId(int ProjectId) {
		this.ProjectId = ProjectId;
	}

	public String getProjectName() {
		return ProjectName;
	}

	public void setProjectName(String ProjectName) {
		this.ProjectName = ProjectName;
	}

	public int getTaskId() {
		return TaskId;
	}

	public void setTaskId(int TaskId) {
		this.TaskId = TaskId;
	}

	public String getTaskName() {
		return TaskName;
	}

	public void setTaskName(String TaskName) {
		this.TaskName = TaskName;
	}

	public String getTaskRate() {
		return TaskRate;
	}

	public void setTaskRate(String TaskRate) {
		this.TaskRate = TaskRate;
	}
}
