/*
 * Groups the three lists parsed from one timesheet answer, so that one object carries settings,
 * shift details and days together.
 */
package Entity;

import java.util.List;

/** The parsed TimeSheetData answer: settings, shift details and days. */
public class TimeSheetDataEntity {
    /**
     * Each list is stored and returned as given, not copied, and stays null until its setter runs.
     */
    private List<ConfigSettings> configSettingsesList;
    /**
     * No getter, so this list can be set but not read through this class.
     */
    private List<TimeSheetShiftDetail> timeSheetShiftDetailList;
    private List<TimesheetModel> timesheetModelList;

    public TimeSheetDataEntity() { }

    public List<ConfigSettings> getConfigSettingsesList() { return configSettingsesList; }
    public void setConfigSettingsesList(List<ConfigSettings> configSettingsesList) { this.configSettingsesList = configSettingsesList; }
    public void setTimeSheetShiftDetailList(List<TimeSheetShiftDetail> timeSheetShiftDetailList) { this.timeSheetShiftDetailList = timeSheetShiftDetailList; }
    public List<TimesheetModel> getTimesheetModelList() { return timesheetModelList; }
    public void setTimesheetModelList(List<TimesheetModel> timesheetModelList) { this.timesheetModelList = timesheetModelList; }
}
