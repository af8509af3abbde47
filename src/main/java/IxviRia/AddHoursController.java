/*
 * Drives a JavaFX form that records one manual time entry for the date in
 * TimeSheetController.DateOfAddHours. initialize fills the project box on the FX thread and then
 * pre-fills the start and end fields from the shift times. Choosing a project fetches its tasks
 * from ProjectTaskListNew, refills the task box and installs a handler that records the task's
 * billability or warns about tasks the user is not on. The hour-step methods, the total-hours
 * check and CalculateTotalHours keep start, end and total in step. ActionOnSaveButton validates
 * the form, posts a JSON body to Timesheet/SaveTrackTime and turns the returned StatusMsg into a
 * localized popup, reading static state from TimeSheetController, LoginController and this class's
 * idofSelectedProject.
 */
package IxviRia;

import Dashboard.DashboardController;

import Entity.TaskDetails;
import Entity.TimeSheetShiftDetail;
import Entity.TimesheetModel;

import HTTPResponse.SelectProjectList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import LoginScreen.LoginController;

import GalteZa.TimeSheetController;

import TimerScreen.TimerController;

import Utility.UtilityClass;

import java.awt.AWTException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.text.Font;
import javafx.stage.Popup;

import org.apache.log4j.Logger;

public class AddHoursController implements Initializable
{
    static final Logger logger = Logger.getLogger(AddHoursController.class.getName());
    /**
     * Raw combo boxes whose items are Strings; "Select Project", "Select Task" and "No Task" are
     * placeholder items that the save logic matches by text.
     */
    @FXML ComboBox projectComboBox, taskComboBox;
    /**
     * Start and end hold text such as "9:30 PM", split on ":" and then " " by every parser below;
     * totalTime holds decimal hours in the user's number locale.
     */
    @FXML TextField StartTimeTextField, EndTimeTextField, totalTime;
    @FXML TextArea description;
    @FXML Label LabelFordate, AddworkingHours, SingleTimeEntry,selectProject,task,totaltime,startTime,endTime,descriptionLabel;
    /**
     * Loader is hidden in initialize's succeeded(), once the project list has loaded and the shift
     * times are filled.
     */
    @FXML ImageView Plus1,Plus2, Minus1, Minus2, Loader;
    @FXML AnchorPane AddWorkingHoursScreen;
    @FXML Button cancelButton, SaveButton;
    LoginController login = new LoginController();
    /**
     * Scratch list that is cleared for each task row, so it holds at most one name when it is
     * added to the task box.
     */
    List<String> listinkOfTasks = new ArrayList<>();
    List<String> TaskIdListing = new ArrayList<>();
    List<ProjectTask> projectTasksList;
    /**
     * Static, so it is shared by every instance of this controller. "0" means no project; the save
     * sends it as ProjectId and resets it to "0" after a successful save.
     */
    public static String idofSelectedProject = "0";
    String ShiftStartTime, ShiftEndTime;
    TimeSheetShiftDetail timeSheetShiftDetail = new TimeSheetShiftDetail();
    TimesheetModel timesheetModel = new TimesheetModel();
    JSONObject object = new JSONObject();
    /**
     * Duration in seconds, derived as hours × 3600; for example, a total of 1.5 gives 5400.0.
     */
    double TrackedHour;
    String taskID, projectId;
    int ProjectId;
    String  textArea;
    long CategoryId;
    String CategoryType, ConfigKey, ConfigValue, DiemLimit, MaxLimit, ExpenseDate;
    int userId;
    /**
     * result holds the StatusMsg of the last save and is not cleared between saves;
     * idOfSelectedTask keeps its last match when a lookup finds no name.
     */
    String sendBy, result,ShiftendTime,selectedTask="0",idOfSelectedTask="0";
    /**
     * SeletedTaskId mirrors idOfSelectedTask and becomes the TaskId on save; Start_time and
     * End_time hold the last text written by the hour-step methods.
     */
    String SeletedTaskId="0",Start_time="", End_time="";
    SimpleDateFormat sdf2;

    TimerController timerController = new TimerController();
    public String DateForaddHours;
    TaskDetails taskDetails = new TaskDetails();
    /**
     * Every task row from the latest fetch, including rows for other projects; the task box
     * handler looks up billability here by name.
     */
    List<TaskDetails>taskDetailsList = new ArrayList<>();
    String IsUserInTeamForTask, TaskNameforuser;
    JSONArray jsonArray = new JSONArray();
    /**
     * After a fetch this holds the inner GetProjectTasksWithProjectSettingsResult object, which
     * the task box handler reads again when it fires.
     */
    JSONObject projectTasksResult = new JSONObject();
    /**
     * TaskPopuIsShow stops a second not-assigned popup while one is open; TaskBillabel is sent as
     * isBillable and is reset to false on every task refresh.
     */
    boolean TaskPopuIsShow = false, TaskBillabel = false;

    /**
     * Fills the project box from login.getProjectList() for TimeSheetController.idOfSelectedUser.
     * The background Task in initialize runs it on the FX thread.
     */
    @FXML
    public void ProjectListCallOnComboBox() throws SQLException
    {
        // Loads the projects for the user picked on the timesheet screen, not necessarily the
        // logged-in user; getProjectList() below reads the result.
        login.getProject(String.valueOf(TimeSheetController.idOfSelectedUser));
        if (LoginController.isProject != null)
        {
            taskComboBox.getItems().addAll(UtilityClass.ToDoListTaskName);
        }
        try
        {
            // The project names are appended one by one. ObservableList.remove(Object) drops only
            // the first equal item, so running the two removes on each pass strips each "No
            // Project" or "No Proyecto" entry soon after it is added.
            for (SelectProjectList s : login.getProjectList())
            {
                if (UtilityClass.ToDoListProjectName != null)
                {
                    projectComboBox.getItems().addAll(UtilityClass.ToDoListProjectName);
                }
                projectComboBox.getItems().addAll(s.projectName);
                projectComboBox.getItems().remove("No Project");
                projectComboBox.getItems().remove("No Proyecto");
                System.err.println("Project Name ___ : " + s.projectName);
            }
            // Inserted at index 0 after the loop, so the placeholder comes before every project
            // name.
            projectComboBox.getItems().add(0,"Select Project");
        }catch(Exception e)
        {
            System.out.println("Exception " + e);
            logger.error("AddHoursController ProjectListCallOnComboBox" + e);
        }
        // With no isProject, a second "Select Project" is appended and then the first one is
        // removed. When the index-0 insert above ran, the net effect is that the placeholder moves
        // from first place to last.
        if (LoginController.isProject == null)
        {
            projectComboBox.getItems().add("Select Project");
            taskComboBox.getItems().add("Select Task");
            projectComboBox.getItems().remove("Select Project");
        }
    }


    /**
     * Runs when the project box changes. It resolves the chosen name to a project id, fetches that
     * project's tasks, rebuilds the task box and replaces its action handler. Both branches call
     * the same URL. They differ only in how the id is resolved and how the box is filled when the
     * id is "0". The box must have a value, because getValue() is dereferenced without a null
     * check.
     */
    @FXML
    public void ProjectTaskCallOnComboBox()throws JSONException, AWTException, IOException
    {
    	System.err.println("into the task method : :");
        if (projectComboBox.getValue().equals("Select Project")){
            taskComboBox.getItems().clear();
            taskComboBox.getItems().add("Select Task");
        }
        // Names are compared exactly, and the last project whose name matches wins; it also sets
        // TimeSheetController.SelectedAddHoursProjectId for other screens.
        for (SelectProjectList s : login.getProjectList())
        {
            TimerController.selectedProjectInDropDown = (String) projectComboBox.getValue();
            if (TimerController.selectedProjectInDropDown.equalsIgnoreCase("Select Project")){
                idofSelectedProject = "0";
                taskComboBox.getItems().add("Select Task");
            }else if (TimerController.selectedProjectInDropDown.equals(s.projectName))
            {
                idofSelectedProject = s.projectId;
                System.err.println("projet selected : " + idofSelectedProject);
                TimeSheetController.SelectedAddHoursProjectId = idofSelectedProject;
                }
        }
        // Called for its side effect of setting TimerController.getSelectedProjectName; the
        // returned name is ignored.
        findById(idofSelectedProject);
        System.err.println("member is  :-------" + LoginController.jSONObject);
        // The running-task branch resolves the id again below without the "Select Project" reset,
        // so an earlier id survives if no project name matches.
        if (LoginController.getIsRunningTask())
        {
        		 for (SelectProjectList s : login.getProjectList())
	            {
	                TimerController.selectedProjectInDropDown = (String) projectComboBox.getValue();

	                    if (TimerController.selectedProjectInDropDown.equals(s.projectName))
	                    {
	                        idofSelectedProject = s.projectId;
	                        System.err.println("projet selected : " + idofSelectedProject);
	                    }
	            }

	                // userId is the user picked on the timesheet screen, while companyId and
	                // usertype come from the logged-in account.
	                String url = UtilityClass.URL + "ProjectTaskListNew?projectId=" + idofSelectedProject + "&userId=" + TimeSheetController.idOfSelectedUser + "&companyId=" + this.login.getLogin()
	                        .getCompanyId() + "&op=json&usertype=" + this.login.getLogin().getUserType();

	                System.err.println("Api for ProjectTaskListNew-->" + url);
	                projectTasksResult = UtilityClass.getJsonObject(url);

	                System.out.println("ProjectTaskList  " + projectTasksResult);

	                // The response is expected to wrap everything in
	                // GetProjectTasksWithProjectSettingsResult with a TaskList array; a missing
	                // key throws JSONException out of this method.
	                projectTasksResult = projectTasksResult.getJSONObject("GetProjectTasksWithProjectSettingsResult");
                    System.err.println("\n Taks  List :" + projectTasksResult);
                    JSONArray member = projectTasksResult.getJSONArray("TaskList");
                    int length = member.length();
                    // Items, details and billability are reset before the refill, so a task chosen
                    // under the previous project cannot carry its flag into this one.
                    taskComboBox.getItems().clear();
                    taskDetailsList.clear();
                    TaskBillabel = false;
                    // An empty list shows "No Task" for a real project; the save later maps that
                    // value to TaskId "0".
                    if (length == 0 && !projectComboBox.getValue().equals("Select Project")){
                        taskComboBox.setValue("No Task");
                    	taskComboBox.getItems().add("No Task");
                    }else if(length == 0 && projectComboBox.getValue().equals("Select Project")){
                        taskComboBox.getItems().add("Select Task");
                    }

                    // Every row goes into taskDetailsList, but only rows whose ProjectId equals
                    // the chosen id reach the box. The value is set to "Select Task" even when
                    // that text is not among the items, which a ComboBox allows.
                    for (int listOfChild = 0; listOfChild < length; listOfChild++) {
                        JSONObject childr = member.getJSONObject(listOfChild);
                        listinkOfTasks.clear();
                        taskDetails = new TaskDetails();
                        taskDetails.setName(childr.getString("Name"));
                        taskDetails.setProjectId(childr.getString("ProjectId"));
                        taskDetails.setId(childr.getString("Id"));
                        taskDetails.setBillable(childr.getBoolean("IsBillable"));
                        taskDetailsList.add(taskDetails);
                        if (idofSelectedProject.equals(childr.getString("ProjectId"))) {
                            listinkOfTasks.add(childr.getString("Name"));
                        }
                        taskComboBox.setValue("Select Task");
                        taskComboBox.getItems().addAll(listinkOfTasks);
                        taskComboBox.setValue("Select Task");
                }

            // setOnAction replaces any previous handler, so switching projects never stacks
            // handlers. The handler reads the projectTasksResult field when it fires, that is, the last response
            // fetched.
            taskComboBox.setOnAction(event -> {
                // Finds the details entry whose name equals the chosen value. If TaskList has an
                // IsUserInTeam "0" row with that same name and no popup is open, it shows the
                // not-assigned popup. Otherwise it copies that entry's billability.
                for (int j = 0; j < taskDetailsList.size(); j++) {
                    if (taskComboBox.getValue().equals(taskDetailsList.get(j).getName())) {
                        try {
                            jsonArray = projectTasksResult.getJSONArray("TaskList");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject c = (JSONObject) jsonArray.get(i);
                                IsUserInTeamForTask = c.getString("IsUserInTeam");
                                System.out.println("IsUserInTeam : " + IsUserInTeamForTask);
                                if (IsUserInTeamForTask.equals("0")) {
                                    TaskNameforuser = c.getString("Name");
                                    System.out.println("Not assigned task : ___________ " + TaskNameforuser);
                                    if (!TaskPopuIsShow && taskComboBox.getValue() == TaskNameforuser) {
                                        String msg = UtilityClass.getLocalizationFilter("NotAssignedTask");
                                        CallTheCustomPopForTaskNotAssigned(msg);
                                        // Returning here exits the whole handler, so TaskBillabel
                                        // keeps the false set by the last refresh instead of this
                                        // task's flag.
                                        return;
                                    }
                                }
                            }
                        }catch (Exception ex)
                        {
                            logger.error("AddHoursController ProjectTaskCallOnComboBox" + ex);
                        }
                        // When two tasks share a name, the later entry in taskDetailsList decides
                        // the flag.
                        TaskBillabel = taskDetailsList.get(j).isBillable();
                    }
                }
            });
        } else {
            // Same request as the running-task branch, sent with the id resolved by the first
            // loop.
            String url = UtilityClass.URL + "ProjectTaskListNew?projectId=" + idofSelectedProject + "&userId=" + TimeSheetController.idOfSelectedUser + "&companyId=" + this.login.getLogin().getCompanyId() + "&op=json&usertype=" + this.login.getLogin().getUserType();
            System.err.println("Api for ProjectTaskListNew--> " + url);
            projectTasksResult = UtilityClass.getJsonObject(url);
            System.out.println("ProjectTaskList  " + projectTasksResult);
            projectTasksResult = projectTasksResult.getJSONObject("GetProjectTasksWithProjectSettingsResult");
            System.err.println("\n Taks  List :" + projectTasksResult);
            JSONArray member = projectTasksResult.getJSONArray("TaskList");
            int length = member.length();
            taskComboBox.getItems().clear();
            taskDetailsList.clear();
            TaskBillabel = false;
            if (length == 0 && !projectComboBox.getValue().equals("Select Project")){
                taskComboBox.setValue("No Task");
                taskComboBox.getItems().add("No Task");
            }else if(length == 0 && projectComboBox.getValue().equals("Select Project")){
                taskComboBox.getItems().add("Select Task");
            }
            // Same row handling as the other branch, except that the placeholder id "0" rebuilds
            // the box as just "Select Task" on each row instead of adding task names.
            for (int listOfChild = 0; listOfChild < length; listOfChild++) {
                JSONObject childr = member.getJSONObject(listOfChild);
                listinkOfTasks.clear();
                taskDetails = new TaskDetails();
                taskDetails.setName(childr.getString("Name"));
                taskDetails.setProjectId(childr.getString("ProjectId"));
                taskDetails.setId(childr.getString("Id"));
                taskDetails.setBillable(childr.getBoolean("IsBillable"));
                taskDetailsList.add(taskDetails);
                if (idofSelectedProject.equals(childr.getString("ProjectId"))) {
                    listinkOfTasks.add(childr.getString("Name"));
                    System.out.println("task : "+ childr.getString("Name"));
                }
                if (idofSelectedProject == "0"){
                    taskComboBox.getItems().clear();
                    taskComboBox.setValue("Select Task");
                    taskComboBox.getItems().add("Select Task");
                }else {
                    taskComboBox.setValue("Select Task");
                    taskComboBox.getItems().addAll(listinkOfTasks);
                    taskComboBox.setValue("Select Task");
                }

            }

            // Same handler as in the running-task branch; it also reads projectTasksResult when it
            // fires.
            taskComboBox.setOnAction(event -> {
                for (int j = 0; j < taskDetailsList.size(); j++) {
                    if (taskComboBox.getValue().equals(taskDetailsList.get(j).getName())) {
                        try {
                            jsonArray = projectTasksResult.getJSONArray("TaskList");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject c = (JSONObject) jsonArray.get(i);
                                IsUserInTeamForTask = c.getString("IsUserInTeam");
                                System.out.println("IsUserInTeam : " + IsUserInTeamForTask);
                                if (IsUserInTeamForTask.equals("0")) {
                                    TaskNameforuser = c.getString("Name");
                                    System.out.println("Not assigned task : ___________ " + TaskNameforuser);
                                    if (!TaskPopuIsShow && taskComboBox.getValue() == TaskNameforuser) {
                                        String msg = UtilityClass.getLocalizationFilter("NotAssignedTask");
                                        CallTheCustomPopForTaskNotAssigned(msg);
                                        return;
                                    }
                                }
                            }
                        }catch (Exception ex)
                        {
                            logger.error("AddHoursController ProjectTaskCallOnComboBox" + ex);
                        }
                        TaskBillabel = taskDetailsList.get(j).isBillable();
                    }
                }
            });

        }
    }

    /**
     * Case-insensitive lookup of a project name by id, also stored in
     * TimerController.getSelectedProjectName. It returns null and leaves that static unchanged
     * when no id matches, which is the case for "0" unless a project carries that id.
     */
    @FXML
    public String findById(String projectid) {
        for(SelectProjectList p : login.getProjectList()){
            if(p.projectId.equalsIgnoreCase(projectid)) {
                TimerController.getSelectedProjectName = p.projectName;
                System.out.println("project  : " + p.projectName);
                return p.projectName;
            }
        }
        return null;
    }



    /**
     * Resolves the chosen task name to an id using the TaskList in LoginController.jSONObject, not
     * the list fetched for the project box. The last matching row wins, and with no match the
     * previous id is returned. A null selection throws, and ActionOnSaveButton catches that and
     * keeps the old id.
     */
    public String IdOfSelectedTask() throws JSONException
    {
        selectedTask = (String) taskComboBox.getValue();
        System.err.println("taskListing-----------" + taskComboBox.getValue());
        System.err.println("jSONObject" + LoginController.jSONObject);
         JSONArray member = LoginController.jSONObject.getJSONArray("TaskList");
        int length = member.length();
        for (int i = 0; i < length; i++)
        {
            JSONObject childr = member.getJSONObject(i);
            if (selectedTask.equals(childr.getString("Name")))
            {
                idOfSelectedTask = childr.getString("Id");
            }
        }
        System.err.println("idOfSelectedTask-------" + idOfSelectedTask);
        SeletedTaskId = idOfSelectedTask;
        return idOfSelectedTask;
    }

    /**
     * Posts the entry body through UtilityClass.postUrl and returns the raw response text. It
     * returns null when UtilityClass.network() is false or the post throws, and the error is only
     * logged.
     */
    public static String TimesheetAddHours(JSONObject object)
    {
        String result = null;
        HttpURLConnection connection = null;
        try
        {
            if(UtilityClass.network()) {
                URL url = new URL(UtilityClass.URL + "Timesheet/SaveTrackTime");
                result = UtilityClass.postUrl(object, url);
                System.err.println("TimeSheet Add hours entry" + result);
                logger.info("AddHoursController TimesheetAddHoursurl" + url + "Json" + object + "result" + result);
            }
         }catch (Exception e1)
        {
            System.out.println("Exception " + e1);
            logger.error("AddHoursController TimesheetAddHours" + e1);
        }
    return result;
    }

    /**
     * Swaps day and month when the login's date format is "dd/MM/yyyy": text a/b/c becomes b/a/c.
     * Any other format returns the input unchanged. Input with fewer than three slash-separated
     * parts throws ArrayIndexOutOfBoundsException.
     */
    public String changedateformat(String datevalue)
    {
        String dateformat = login.getLogin().getDateFormat();
        if (dateformat.equals("dd/MM/yyyy")) {
            String[] parts = datevalue.split("/");
            String day = parts[0].toString();
            String month = parts[1].toString();
            String year = parts[2].toString();
            datevalue = month + "/" + day + "/" + year;
            return datevalue;
        }
        return datevalue;
    }

    /**
     * Reformats the shift start and end from TimeSheetController from "hh:mm" to "hh:mm aa". The
     * parse pattern has no AM/PM field, so under SimpleDateFormat's default lenient parsing
     * "09:30" shows as "09:30 AM" and "14:30" rolls over to "02:30 PM". A string without a colon
     * throws ParseException, which initialize logs.
     */
    public void ShowShiftTiming() throws ParseException
    {
        ShiftStartTime = TimeSheetController.StartShiftTime;
        ShiftEndTime = TimeSheetController.EndShiftTime;
        SimpleDateFormat toFullDate = new SimpleDateFormat("hh:mm");
        Date  date3 = toFullDate.parse(ShiftStartTime);
        SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm aa");
        System.out.println("start time : " + sdf2.format(date3));

        SimpleDateFormat toFulldate = new SimpleDateFormat("hh:mm");
        Date  date = toFulldate.parse(ShiftEndTime);
        SimpleDateFormat sdf22 = new SimpleDateFormat("hh:mm aa");
        System.out.println("end time : " + sdf22.format(date));

        StartTimeTextField.setText(sdf2.format(date3));
        EndTimeTextField.setText(sdf22.format(date));
    }

    /**
     * Steps the start hour forward by one and keeps the minutes. Text "h:mm X" is split on ":" and
     * then on " ", so a missing space or colon throws ArrayIndexOutOfBoundsException.
     */
    public void ActionOnPlus1() throws ParseException
    {
        String StartTime = StartTimeTextField.getText();
        String  StratTimeHours[] = StartTime.split(":");
        String StartTimeHours = StratTimeHours[0];
        String StartTimeMinutes = StratTimeHours[1];
        String startTimeMinutes[] = StartTimeMinutes.split(" ");
        StartTimeMinutes = startTimeMinutes[0];
        String AMorPM = startTimeMinutes[1];
        int hr = Integer.parseInt(StartTimeHours);
        // Hours 1–12 go up by one, and the 13 that 12 becomes wraps to 1. Hour 0 matches neither
        // test and stays 0.
        if(hr>0 && hr< 13 ){
            hr++;
        }
        if(hr >= 13){
            hr = 1;
        }
        // The marker flips when the new hour is 12: "11:30 AM" becomes "12:30 PM" and "11:30 PM"
        // becomes "12:30 AM", while "12:15 PM" becomes "1:15 PM" with no flip. The hour is written
        // without a leading zero.
        if(hr == 12 && "PM".equals(AMorPM)) {
            AMorPM = "AM";
            Start_time = hr + ":" + StartTimeMinutes + " " + AMorPM;
            StartTimeTextField.setText(Start_time);
        }else if(hr == 12){
            AMorPM = "PM";
            Start_time = hr + ":" + StartTimeMinutes + " " + AMorPM;
            StartTimeTextField.setText(Start_time);
        }else {
            Start_time = hr + ":" + StartTimeMinutes + " " + AMorPM;
          StartTimeTextField.setText(Start_time);
        }
        // Runs validation first, which may show a popup and clear a field, and then recomputes the
        // total from whatever text is left.
        StateChangedOfTotalTimeField();
        CalculateTotalHours();
    }

    /**
     * Same step as ActionOnPlus1 applied to the end field: "11:00 PM" becomes "12:00 AM" and
     * "11:00 AM" becomes "12:00 PM".
     */
    public void ActionOnPlus2() throws ParseException
    {
        String StopTime = EndTimeTextField.getText();
        String  StoppTimeHours[] = StopTime.split(":");
        String StopTimeHours = StoppTimeHours[0];
        String StopTimeMinutes = StoppTimeHours[1];
        String stopTimeMinutes[] = StopTimeMinutes.split(" ");
        StopTimeMinutes = stopTimeMinutes[0];
        String AMorPM = stopTimeMinutes[1];
        int hr = Integer.parseInt(StopTimeHours);
        if(hr>0 && hr< 13 ){
            hr++;
        }
        if(hr >= 13){
            hr = 1;
        }
        if(hr == 12 && "AM".equals(AMorPM)) {
            AMorPM = "PM";
            End_time = hr + ":" + StopTimeMinutes + " " + AMorPM;
            EndTimeTextField.setText(End_time);
        }else if(hr == 12){
            AMorPM = "AM";
            End_time = hr + ":" + StopTimeMinutes + " " + AMorPM;
            EndTimeTextField.setText(End_time);
        }else {
            End_time = hr + ":" + StopTimeMinutes + " " + AMorPM;
            EndTimeTextField.setText(End_time);
        }
        StateChangedOfTotalTimeField();
        CalculateTotalHours();
    }

    /**
     * Steps the start hour back by one, keeping the minutes; 1 wraps to 12, and the marker is
     * switched whenever the result is 11. Same "h:mm AM" precondition as ActionOnPlus1.
     */
    public void ActionOnMinus1() throws ParseException
    {
        String StartTime = StartTimeTextField.getText();
        String  StratTimeHours[] = StartTime.split(":");
        String StartTimeHours = StratTimeHours[0];
        String StartTimeMinutes = StratTimeHours[1];
        String startTimeMinutes[] = StartTimeMinutes.split(" ");
        StartTimeMinutes = startTimeMinutes[0];
        String AMorPM = startTimeMinutes[1];
        int hours = Integer.parseInt(StartTimeHours);
        // Going down from 1 gives 0, which wraps to 12 with no flip ("1:00 PM" becomes "12:00
        // PM"); the flip happens on the step from 12 to 11 ("12:00 PM" becomes "11:00 AM").
        if(hours >0){
            hours--;
        }
        if(hours == 0){
            hours = 12;
        }
        if(hours == 11 && "PM".equals(AMorPM)) {
            AMorPM = "AM";
            Start_time = hours + ":" + StartTimeMinutes + " " + AMorPM;
            StartTimeTextField.setText(Start_time);
        }else if(hours == 11){
            AMorPM = "PM";
            Start_time = hours + ":" + StartTimeMinutes + " " + AMorPM;
            StartTimeTextField.setText(Start_time);
        }else {
            Start_time = hours + ":" + StartTimeMinutes + " " + AMorPM;
            StartTimeTextField.setText(Start_time);
        }
        StateChangedOfTotalTimeField();
        CalculateTotalHours();
    }

    /**
     * Same step as ActionOnMinus1 applied to the end field; here "12:00 AM" becomes "11:00 PM".
     */
    public void ActionOnMinus2() throws ParseException
    {
        String StopTime = EndTimeTextField.getText();
        String  StoppTimeHours[] = StopTime.split(":");
        String StopTimeHours = StoppTimeHours[0];
        String StopTimeMinutes = StoppTimeHours[1];
        String stopTimeMinutes[] = StopTimeMinutes.split(" ");
        StopTimeMinutes = stopTimeMinutes[0];
        String AMorPM = stopTimeMinutes[1];
        int hours = Integer.parseInt(StopTimeHours);
        if(hours >0){
            hours--;
        }
        if(hours == 0){
            hours = 12;
        }
        if(hours == 11 && "AM".equals(AMorPM)) {
            AMorPM = "PM";
            End_time = hours + ":" + StopTimeMinutes + " " + AMorPM;
            EndTimeTextField.setText(End_time);
        }else if(hours == 11){
            AMorPM = "AM";
            End_time = hours + ":" + StopTimeMinutes + " " + AMorPM;
            EndTimeTextField.setText(End_time);
        }else {
            End_time = hours + ":" + StopTimeMinutes + " " + AMorPM;
            EndTimeTextField.setText(End_time);
        }
        StateChangedOfTotalTimeField();
        CalculateTotalHours();
    }

    /**
     * Accepts hours 1–12 with an optional leading zero, exactly two minute digits, one whitespace
     * character and AM or PM in any case. "9:05 pm" and "09:05 AM" pass; "13:00 PM", "9:5 AM" and
     * "0:30 AM" fail.
     */
    private boolean isValidTime(String timeInput) {
        String timePattern = "^(1[0-2]|0?[1-9]):[0-5][0-9]\\s[APap][Mm]$";
        Pattern pattern = Pattern.compile(timePattern);
        Matcher matcher = pattern.matcher(timeInput);
        return matcher.matches();
    }

    /**
     * Checks the start and end fields in order: empty start, empty end, malformed start, malformed
     * end. The first failure shows a popup and stops. It neither throws nor reports the outcome,
     * so callers carry on with their next step whatever happens.
     */
    public void StateChangedOfTotalTimeField()
    {
        String StopTime = EndTimeTextField.getText();
        String StartTime = StartTimeTextField.getText();
        if(StartTimeTextField.getText().equals(""))
        {
            String msg = UtilityClass.getLocalizationFilter("PleaseEnterStartShiftTime");
            CallThePopUpForAddHours(msg);
            return;
        }
        else if(EndTimeTextField.getText().equals(""))
        {
            String msg = UtilityClass.getLocalizationFilter("PleaseEnterEndShiftTime");
            CallThePopUpForAddHours(msg);
            return;
        }
        else if (!isValidTime(StartTime))
        {
            // The disabled fields come back when the popup's OK or cross handler runs; the bad
            // start text is cleared so the user retypes it.
            StartTimeTextField.setDisable(true);
            EndTimeTextField.setDisable(true);
            description.setDisable(true);
            String msg = UtilityClass.getLocalizationFilter("AddShiftTime");
            CallThePopUpForAddHours(msg);
            StartTimeTextField.setText("");
            return;
        }
        else if (!isValidTime(StopTime))
        {
            EndTimeTextField.setDisable(true);
            description.setDisable(true);
            String msg = UtilityClass.getLocalizationFilter("AddShiftTime");
            CallThePopUpForAddHours(msg);
            EndTimeTextField.setText("");
            return;
        }
    }

    /**
     * Turns a typed total into an end time. The text is first converted from the locale's number
     * format, so "1,5" and "1.5" both read as 1.5 where the locale uses those separators. Totals
     * over 24 or non-numeric text clear the field and disable the inputs until the popup is
     * closed.
     */
    public void ValidationOfTotalTimeField() throws IOException
    {
        if (totalTime.getText().trim().equalsIgnoreCase("") || totalTime.getText().trim().length() < 1) {
            String msg = UtilityClass.getLocalizationFilter("TotalTimeRequired");
            CallThePopUpForAddHours(msg);
        }else {
            String TotalTime = UtilityClass.getUnLocalizedStringNumber(totalTime.getText());
            try
            {
                float totalTimee = Float.parseFloat(TotalTime);
                if(totalTimee > 24)
                {
                    String msg=UtilityClass.getLocalizationFilter("DurationShouldNotBgreaterThan24");
                    CallThePopUpForAddHours(msg);
                    totalTime.setText("");
                    totalTime.setDisable(true);
                    StartTimeTextField.setDisable(true);
                    EndTimeTextField.setDisable(true);
                    description.setDisable(true);
                    return;
                }else {
                    TrackedHour = totalTimee * 3600;
                    String StartTime = StartTimeTextField.getText();
                    String  StratTimeHours[] = StartTime.split(":");
                    String StartTimeHours = StratTimeHours[0];
                    String StartTimeMinutes = StratTimeHours[1];
                    String startTimeMinutes[] = StartTimeMinutes.split(" ");
                    StartTimeMinutes = startTimeMinutes[0];
                    String AmorPm = startTimeMinutes[1];
                    int startHours = Integer.parseInt(StartTimeHours);
                    // Converts the 12-hour start to 24-hour: "9:30 PM" gives 21 and "12:10 AM"
                    // gives 0. Start seconds are 21×3600 + 30×60 = 77400, and a total of 1.5 adds
                    // 5400 to make 82800.
                    if (AmorPm.equalsIgnoreCase("PM") && startHours < 12){
                        startHours = startHours + 12;
                    }
                    if (AmorPm.equalsIgnoreCase("AM") && startHours == 12){
                        startHours = startHours - 12;
                    }
                    int startMinutes = Integer.parseInt(StartTimeMinutes);
                    int StartTimeSeconds = (startHours * 3600) + (startMinutes * 60);
                    double TotalEndTime = StartTimeSeconds + TrackedHour;
                    String TimeStop = UtilityClass.ConvertSecondToHHMMString(TotalEndTime);
                    SimpleDateFormat toFullDate = new SimpleDateFormat("hh:mm a");
                    // The formatted end is parsed with "hh:mm a" before it is shown, so text that
                    // does not fit that pattern raises ParseException and the end field keeps its
                    // old value.
                    Date  date3 = toFullDate.parse(TimeStop);
                    EndTimeTextField.setText(TimeStop);
                }
            }catch (NumberFormatException e)
            {
                String msg=UtilityClass.getLocalizationFilter("TotalTimeMustBeNumeric");
                totalTime.setText("");
                totalTime.setDisable(true);
                StartTimeTextField.setDisable(true);
                EndTimeTextField.setDisable(true);
                description.setDisable(true);
                CallThePopUpForAddHours(msg);
                logger.error("AddHoursController ValidationOfTotalTimeField" + e);
                return;
            } catch (ParseException ex) {
                logger.error("AddHoursController ValidationOfTotalTimeField" + ex);
            }
        }
    }

    /**
     * Only hides the pane; the combo selections, the fields and the static project id are left as
     * they were.
     */
    public void ActionOnCancelButton() throws IOException
    {
        AddWorkingHoursScreen.setVisible(false);
    }

    /**
     * Derives the total from the two times, treating an end at or before the start as falling on
     * the next day. For example, 10:00 PM (79200 s) to 1:30 AM (5400 s) adds a day to make 91800,
     * giving 12600 s, or 3.5 hours. Equal times give 24.
     */
    public void CalculateTotalHours()
    {
        String StopTime = EndTimeTextField.getText();
        String StartTime = StartTimeTextField.getText();
        int startt = UtilityClass.ConvertTimeToSecondsHHMMTT(StartTime);
        int stoptt = UtilityClass.ConvertTimeToSecondsHHMMTT(StopTime);
        if (stoptt <= startt) {
            stoptt = stoptt + UtilityClass.ConvertTimeToSecondsHHMM("24:00");
        }
        int diff = stoptt - startt;
        String diff1 = "" + diff;
        double d1 = Double.parseDouble(diff1);
        double d = d1 / 3600;
        // Rounds to two decimals: 20 minutes is 1200/3600 = 0.333…, shown as 0.33.
        d = (double) Math.round(d * 100) / 100;
        // The number is formatted for the user's locale and then passed through
        // removeCommaOrDotForEditCase before it reaches the field.
        String hours = UtilityClass.removeCommaOrDotForEditCase(UtilityClass.getLocalizationNumberSetting("" + d));
        totalTime.setText(hours);
    }

    /**
     * Saves in this order: network check, project and description check, time validation and
     * recomputing the total, a cap of 24 hours, task id lookup, start time converted to seconds,
     * JSON body built and posted, status message shown. Each failed check returns early after a
     * popup, except the number-parse failure, which returns silently.
     */
    public void ActionOnSaveButton() throws IOException, JSONException
    {
        if(!UtilityClass.network()) {
            String msg=UtilityClass.getLocalizationFilter("Internetconnectionisnotavailable");
            CallTheCustomPopUpForInternet(msg);
            return;
        }
        // Blocks the save only when no project is selected and the description is empty; choosing
        // a project or typing a description is enough to pass.
        if (projectComboBox.getSelectionModel().isEmpty() && description.getText().isEmpty())
        {
            System.out.println("please select project : ");
            String  msg = UtilityClass.getLocalizationFilter("ProjectdescriptionAddHours");
            CallThePopUpForAddHours(msg);
            return;
        }
        else if(projectComboBox.getValue() != null && projectComboBox.getValue().equals("Select Project") && description.getText().isEmpty() | description.getText().trim().equalsIgnoreCase(""))
        {
            System.out.println("please select project : ");
            String  msg = UtilityClass.getLocalizationFilter("Projectordescription");
            CallThePopUpForAddHours(msg);
            return;
        }
        try
        {
            // Invalid or empty times only produce a popup inside StateChangedOfTotalTimeField; the
            // save stops here only if one of these calls throws.
            StateChangedOfTotalTimeField();
            CalculateTotalHours();
        }
        catch(Exception ex){ex.printStackTrace(); logger.error("AddHoursController ActionOnSaveButton" + ex);return;}
        // The total comes from the field that CalculateTotalHours has just rewritten, not from
        // what the user typed.
        String TotalTime = UtilityClass.getUnLocalizedStringNumber(this.totalTime.getText());
        try
        {
            float totalTime = Float.parseFloat(TotalTime);
            if(totalTime > 24)
            {
                String msg = UtilityClass.getLocalizationFilter("DurationShouldNotBgreaterThan24");
                CallThePopUpForAddHours(msg);
                return;
            }
        }catch (NumberFormatException e)
        {
            logger.error("AddHoursController ActionOnSaveButton" + e);
            return;
        }
        try {
            // A failed lookup is printed and ignored, so SeletedTaskId keeps the id from an
            // earlier lookup.
            IdOfSelectedTask();
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // TrackDate is the timesheet screen's date string, and WeekDateRange joins its start and
        // end with "-".
        ExpenseDate = TimeSheetController.DateOfAddHours;
        String weekDateRange = "" + TimeSheetController.startdate + "-" + TimeSheetController.enddate + "";
        // Start is sent as seconds since midnight: "1:15 PM" gives 13×3600 + 15×60 = 47700.
        String StartTime = StartTimeTextField.getText();
        String  StratTimeHours[] = StartTime.split(":");
        String StartTimeHours = StratTimeHours[0];
        String StartTimeMinutes = StratTimeHours[1];
        String startTimeMinutes[] = StartTimeMinutes.split(" ");
        StartTimeMinutes = startTimeMinutes[0];
        String AMorPM = startTimeMinutes[1];
        int startHours = Integer.parseInt(StartTimeHours);
        if (AMorPM.equalsIgnoreCase("PM") && startHours < 12){
            startHours = startHours + 12;
        }
        if (AMorPM.equalsIgnoreCase("AM") && startHours == 12){
            startHours = startHours - 12;

        }
        int startMinutes = Integer.parseInt(StartTimeMinutes);
        int StartTimeSeconds = (startHours * 3600) + (startMinutes * 60);
        System.out.println("StartTimeSeconds>>" + StartTimeSeconds);
        //End Time
        String StopTime = EndTimeTextField.getText();
        String  StoppTimeHours[] = StopTime.split(":");
        String StopTimeHours = StoppTimeHours[0];
        String StopTimeMinutes = StoppTimeHours[1];
        String stopTimeMinutes[] = StopTimeMinutes.split(" ");
        StopTimeMinutes = stopTimeMinutes[0];
        int stopHours = Integer.parseInt(StartTimeHours);
        int stopMinutes = Integer.parseInt(StopTimeMinutes);
        int StopTimeSeconds = (stopHours * 3600) + (stopMinutes * 60);
        System.out.println("StopTimeSeconds>>" + StopTimeSeconds);

        int IsCutOff = 0;
        // TrackedHours is taken from the total field and not from the end time: "2.25" gives
        // 8100.0 seconds.
        String hours = UtilityClass.getUnLocalizedStringNumber(this.totalTime.getText());
        TrackedHour = Double.parseDouble(hours) * (double) 3600;
        String CutOffValue = "";
        int IsOwnvehicleNo = 0;
        String desc = description.getText();
        // The placeholder task values and an empty selection send TaskId "0", which means no task.
        if(taskComboBox.getValue() == null || taskComboBox.getValue().equals("Select Task") || taskComboBox.getValue().equals("No Task")){
            taskID = "0";
        }else {
            taskID = SeletedTaskId;
        }
        String ipAddress = "";
        try
        {
            // The local host's address is sent as ipAddress; if the lookup fails, an empty string
            // is sent.
            InetAddress ownIP = InetAddress.getLocalHost();
            ipAddress = ownIP.getHostAddress();
        }
        catch (Exception ex) {
            // do nothing, keep default ip
        }
        String TicketNumber = "";
        int expenseMileage = 0;
        try
        {
            // A new local object is built here, separate from the object field. TrackId "0" and
            // the fixed zero or empty expense, cut-off, audit and vehicle values go with every
            // save.
            JSONObject object=new JSONObject();
            object.put("TrackId", "0");
            object.put("ProjectId", idofSelectedProject);
            object.put("TaskId", taskID);
            object.put("isBillable", TaskBillabel);
            object.put("ExpenseId", 0);
            object.put("StopTime", 0);
            object.put("TrackedHours", TrackedHour);
            object.put("SelectedUser", TimeSheetController.idOfSelectedUser);
            object.put("TrackDate", ExpenseDate);
            object.put("StartTime", StartTimeSeconds);
            object.put("companyId", login.getLogin().getCompanyId());
            object.put("ipAddress",ipAddress);
            object.put("loggedUserId",login.getLogin().getUserId());
            object.put("Description",desc);

            object.put("ExpenseDescription", description.getText());
            object.put("IsCutOff",IsCutOff);
            object.put("TicketNumber","");
            object.put("DdlCutOffValue",CutOffValue);
            object.put("WeekDateRange",weekDateRange);
            object.put("IsAudit",0);
            object.put("VehicleNo","");
            object.put("IsOwnvehicleNo",IsOwnvehicleNo);

            JSONObject jsonObject = new JSONObject();
            jsonObject = UtilityClass.getJsonObjectFromString(TimesheetAddHours(object));
            try{
            // A response without StatusMsg becomes "error", which shows the generic save-error
            // popup below.
            result = jsonObject.getString("StatusMsg");
            System.err.println("Status Message : " + result);
                logger.error("AddHoursController ActionOnSaveButtonresult" + result + "object" + object);
            }
            catch(JSONException ex)
            {System.out.println("ex " + ex);
            logger.error("AddHoursController ActionOnSaveButton" + ex);
            result = "error";
            }
        }
        catch (JSONException e1)
        {
            System.out.println("Exception " + e1);
            logger.error("AddHoursController ActionOnSaveButton" + e1);
        }
        try
        {
            // On success the selections and the static project id are cleared, and the pane's
            // content is replaced by TimeSheet.fxml, so the form itself is discarded.
            if (result.equalsIgnoreCase("success")) {
                String msg = UtilityClass.getLocalizationFilter("HoursHaveBeenAddedSuccessfully");
                CallThePopUpForAddHours(msg);
                projectComboBox.getSelectionModel().clearSelection();
                taskComboBox.getSelectionModel().clearSelection();
                idofSelectedProject = "0";
                Node node = (Node) FXMLLoader.load(getClass().getResource("/GalteZa/TimeSheet.fxml"));
                AddWorkingHoursScreen.getChildren().setAll(node);
                AddWorkingHoursScreen.setVisible(true);
                return;
            } else if (result.equalsIgnoreCase("ADD_MANUAL_PENDING")) {
                String msg = UtilityClass.getLocalizationFilter("TimeEntryRequestSentSuccessfully");
                CallThePopUpForAddHours(msg);
                return;
            } else if (result.equalsIgnoreCase("exp_amt_exceeded")) {
                String msg = UtilityClass.getLocalizationFilter("TheTotalExpenselimitoftheProjectHasExceeded");
                CallThePopUpForAddHours(msg);
                return;
            } else if (result.equalsIgnoreCase("per_day_amt_exceeded")) {
                String msg = UtilityClass.getLocalizationFilter("ThePerDayExpenselimitofprojecthasExceeded");
                CallThePopUpForAddHours(msg);
                return;
            } else if (result.equalsIgnoreCase("track_limit_exceeded")) {
                String msg = UtilityClass.getLocalizationFilter("TheTimeEntrylimitExceededPleaseDoNotEnterTimeMoreThan24Hours");
                CallThePopUpForAddHours(msg);
                return;
            } else if (result.equalsIgnoreCase("overlap")) {
                String msg = UtilityClass.getLocalizationFilter("TheTimeEntrySlotOverlapping");
                CallThePopUpForAddHours(msg);
                return;
            } else if (result.equalsIgnoreCase("error")) {
                String msg = UtilityClass.getLocalizationFilter("ErrorWhileSavingRecords");
                CallThePopUpForAddHours(msg);
                return;
            } else if (result.contains("START AND STOP TIME SHOULD BE IN BETWEEN YOUR SHIFT TIMINGS")) {
                String msg = UtilityClass.getLocalizationFilter("STARTANDSTOPTIMESHOULDBEINBETWEENYOURSHIFTTIMINGS");
                CallThePopUpForAddHours(msg);
                return;
            } else if (result.equalsIgnoreCase("TIMESHEETALREADYSUBMITTED")) {
                String msg = UtilityClass.getLocalizationFilter("TIMESHEETALREADYSUBMITTED");
                CallThePopUpForAddHours(msg);
                return;
            } else if (result.equalsIgnoreCase("TimerStartedAlready")) {
                String msg = UtilityClass.getLocalizationFilter("TimerStartedAlready");
                CallThePopUpForAddHours(msg);
                return;
            } else if (result.contains("Entries for this week have already been submitted or approved through the time-sheet entry.")) {
                String msg = UtilityClass.getLocalizationFilter("AlreadyApproved");
                CallThePopUpForAddHours(msg);
                return;
            } else if (result.contains("YOU ARE NOT ALLOWED TO TRACK TIME ON HOLIDAY.")) {
                String msg = UtilityClass.getLocalizationFilter("NOTALLOWHOLIDAYADDHOURS");
                CallThePopUpForAddHours(msg);
                return;
            } else if (result.contains("TimerPaused")) {
                String msg = UtilityClass.getLocalizationFilter("TimerPaused");
                CallThePopUpForAddHours(msg);
                return;
            } else if (result.contains("PROJECT IS CANCELLED/INACTIVE/CLOSED")) {
                String msg = UtilityClass.getLocalizationFilter("Projectiscancelled");
                CallThePopUpForAddHours(msg);
                return;
            } else if (sendBy.equalsIgnoreCase("Approval"))
            {
                return;
            }
        } catch (Exception ex)
        {
            System.out.println("exception is : " + ex);
            logger.error("AddHoursController ActionOnSaveButton" + ex);
        }
    }

    /**
     * Shows a message box over the timer window: a 942×750 semi-transparent label dims the area
     * behind a 368×208 white panel. OK and the cross both hide the popup and re-enable the start,
     * end, description and total fields, which is how fields disabled by validation become
     * editable again.
     */
    public void CallThePopUpForAddHours(String message) {
        Popup popup = new Popup();
        Label label = new Label();
        Label labelForMsg = new Label(message);
        Label labelForHeader = new Label();
        AnchorPane AnchorPaneForPopUp = new AnchorPane();
        Button ok = new Button();
        ImageView imageForTalygen = new ImageView();
        Image logoImage = new Image("/image/logo1.png");
        imageForTalygen.setImage(logoImage);
        ImageView imageViewCross = new ImageView();
        Image imageCross = new Image("/image/cross.png");
        imageViewCross.setImage(imageCross);

        imageForTalygen.setFitWidth(75.0);
        imageForTalygen.setFitHeight(10.0);
        imageForTalygen.setLayoutX(4.0);
        imageForTalygen.setLayoutY(13.0);

        imageViewCross.setFitWidth(12.0);
        imageViewCross.setFitHeight(11.0);
        imageViewCross.setLayoutX(341.0);
        imageViewCross.setLayoutY(13.0);
        imageViewCross.setStyle("-fx-cursor: HAND;");

        ok.setMinWidth(93.0);
        ok.setMinHeight(30.0);
        ok.setLayoutX(140.0);
        ok.setLayoutY(162.0);
        ok.setText(UtilityClass.getLocalizationFilter("OK"));
        ok.setStyle("-fx-padding: 8;-fx-background-color: #6AA055;-fx-text-fill: white; -fx-font: bold  10pt \"Arial\";-fx-cursor: HAND;");

        labelForMsg.setPrefWidth(244.0);
        labelForMsg.setPrefHeight(71.0);
        labelForMsg.setLayoutX(80.0);
        labelForMsg.setLayoutY(67.0);
        labelForMsg.setStyle("-fx-text-fill: black; -fx-font: bold 10pt \"Arial\";");
        labelForMsg.setWrapText(true);

        labelForHeader.setStyle(" -fx-background-color:  #333333;");
        labelForHeader.setPrefHeight(39.0);
        labelForHeader.setPrefWidth(371.0);

        // Children added later are drawn on top; the header bar is 39 high and the OK button sits
        // at y 162, so they do not overlap.
        AnchorPaneForPopUp.getChildren().addAll(ok, labelForHeader, labelForMsg, imageViewCross, imageForTalygen);
        // The dimming label is added before the panel, so the panel is drawn above it.
        popup.getContent().addAll(label, AnchorPaneForPopUp);

        label.setPrefWidth(942.0);
        label.setPrefHeight(750.0);

        AnchorPaneForPopUp.setPrefWidth(368.0);
        AnchorPaneForPopUp.setPrefHeight(208.0);
        AnchorPaneForPopUp.setLayoutX(286.0);
        AnchorPaneForPopUp.setLayoutY(269.0);
        AnchorPaneForPopUp.requestFocus();
        AnchorPaneForPopUp.setFocusTraversable(true);
        AnchorPaneForPopUp.setStyle(" -fx-background-color:  white;");
        label.setStyle("-fx-background-color: black;-fx-opacity: 0.2;");

        EventHandler<ActionEvent> eventonOK = e -> {
            popup.hide();
            StartTimeTextField.setDisable(false);
            EndTimeTextField.setDisable(false);
            description.setDisable(false);
            totalTime.setDisable(false);
        };

        imageViewCross.setOnMouseClicked((e) -> {
            popup.hide();
            StartTimeTextField.setDisable(false);
            EndTimeTextField.setDisable(false);
            description.setDisable(false);
            totalTime.setDisable(false);
        });

        ok.setOnAction(eventonOK);

        // Anchored at the TimerStage's screen x and y, so the panel's layout offsets of 286 and
        // 269 are measured from that window's top-left corner.
        popup.show(DashboardController.TimerStage, DashboardController.TimerStage.getX(), DashboardController.TimerStage.getY());
    }

    /**
     * Same layout as CallThePopUpForAddHours plus a not-connected image, shown over
     * LoginController.dashboardstage instead of the timer stage. Its OK and cross only hide it and
     * do not re-enable any fields.
     */
    public void CallTheCustomPopUpForInternet(String Message) {
        Popup popup = new Popup();
        Label label = new Label();
        Label labelForMsg = new Label(Message);
        Label labelForHeader = new Label();
        ImageView imageForInternet = new ImageView();
        Image internetImage = new Image("/image/notconnected.gif");
        imageForInternet.setImage(internetImage);

        AnchorPane AnchorPaneForPopUp = new AnchorPane();
        Button ok = new Button();
        ImageView imageForTalygen = new ImageView();
        Image logoImage = new Image("/image/logo1.png");
        imageForTalygen.setImage(logoImage);
        ImageView imageViewCross = new ImageView();
        Image imageCross = new Image("/image/cross.png");
        imageViewCross.setImage(imageCross);

        imageForInternet.setFitWidth(108.0);
        imageForInternet.setFitHeight(44.0);
        imageForInternet.setLayoutX(130.0);
        imageForInternet.setLayoutY(45.0);

        imageForTalygen.setFitWidth(75.0);
        imageForTalygen.setFitHeight(10.0);
        imageForTalygen.setLayoutX(4.0);
        imageForTalygen.setLayoutY(13.0);

        imageViewCross.setFitWidth(12.0);
        imageViewCross.setFitHeight(11.0);
        imageViewCross.setLayoutX(341.0);
        imageViewCross.setLayoutY(13.0);
        imageViewCross.setStyle("-fx-cursor: HAND;");

        ok.setMinWidth(93.0);
        ok.setMinHeight(30.0);
        ok.setLayoutX(140.0);
        ok.setLayoutY(168.0);
        ok.setText(UtilityClass.getLocalizationFilter("OK"));
        ok.setStyle("-fx-padding: 8;-fx-background-color: #6AA055;-fx-text-fill: white; -fx-font: bold  10pt \"Arial\";-fx-cursor: HAND;");

        labelForMsg.setPrefWidth(285.0);
        labelForMsg.setPrefHeight(71.0);
        labelForMsg.setLayoutX(70.0);
        labelForMsg.setLayoutY(90.0);
        labelForMsg.setStyle("-fx-text-fill: black; -fx-font: bold 10pt \"Arial\";");
        labelForMsg.setWrapText(true);

        labelForHeader.setStyle(" -fx-background-color:  #333333;");
        labelForHeader.setPrefHeight(39.0);
        labelForHeader.setPrefWidth(371.0);

        AnchorPaneForPopUp.getChildren().addAll(ok, labelForHeader, labelForMsg, imageViewCross, imageForTalygen, imageForInternet);
        popup.getContent().addAll(label, AnchorPaneForPopUp);

        label.setPrefWidth(942.0);
        label.setPrefHeight(750.0);

        AnchorPaneForPopUp.setPrefWidth(368.0);
        AnchorPaneForPopUp.setPrefHeight(208.0);
        AnchorPaneForPopUp.setLayoutX(286.0);
        AnchorPaneForPopUp.setLayoutY(269.0);
        AnchorPaneForPopUp.requestFocus();
        AnchorPaneForPopUp.setFocusTraversable(true);
        AnchorPaneForPopUp.setStyle(" -fx-background-color:  white;");
        label.setStyle("-fx-background-color: black;-fx-opacity: 0.2;");

        EventHandler<ActionEvent> eventonOK = (ActionEvent e) -> {
            popup.hide();
        };

        imageViewCross.setOnMouseClicked((e) -> {
            popup.hide();
        });

        ok.setOnAction(eventonOK);
        popup.show(LoginController.dashboardstage, LoginController.dashboardstage.getX(), LoginController.dashboardstage.getY());
    }

    /**
     * TaskPopuIsShow is set before showing; OK and the cross clear it, and only OK puts the task
     * box back to "Select Task".
     */
    public void CallTheCustomPopForTaskNotAssigned(String message) {
        Popup popup = new Popup();
        Label label = new Label();
        Label labelForMsg = new Label(message);
        Label labelForHeader = new Label();
        AnchorPane AnchorPaneForPopUp = new AnchorPane();
        Button ok = new Button();
        ImageView imageForTalygen = new ImageView();
        Image logoImage = new Image("/image/logo1.png");
        imageForTalygen.setImage(logoImage);
        ImageView imageViewCross = new ImageView();
        Image imageCross = new Image("/image/cross.png");
        imageViewCross.setImage(imageCross);

        imageForTalygen.setFitWidth(75.0);
        imageForTalygen.setFitHeight(10.0);
        imageForTalygen.setLayoutX(4.0);
        imageForTalygen.setLayoutY(13.0);

        imageViewCross.setFitWidth(12.0);
        imageViewCross.setFitHeight(11.0);
        imageViewCross.setLayoutX(341.0);
        imageViewCross.setLayoutY(13.0);
        imageViewCross.setStyle("-fx-cursor: HAND;");

        ok.setMinWidth(93.0);
        ok.setMinHeight(30.0);
        ok.setLayoutX(140.0);
        ok.setLayoutY(162.0);
        ok.setText(UtilityClass.getLocalizationFilter("OK"));
        ok.setStyle("-fx-padding: 8;-fx-background-color: #6AA055;-fx-text-fill: white; -fx-font: bold  10pt \"Arial\";-fx-cursor: HAND;");

        labelForMsg.setPrefWidth(244.0);
        labelForMsg.setPrefHeight(71.0);
        labelForMsg.setLayoutX(80.0);
        labelForMsg.setLayoutY(67.0);
        labelForMsg.setStyle("-fx-text-fill: black; -fx-font: bold 10pt \"Arial\";");
        labelForMsg.setWrapText(true);

        labelForHeader.setStyle(" -fx-background-color:  #333333;");
        labelForHeader.setPrefHeight(39.0);
        labelForHeader.setPrefWidth(371.0);

        AnchorPaneForPopUp.getChildren().addAll(ok, labelForHeader, labelForMsg, imageViewCross, imageForTalygen);
        popup.getContent().addAll(label, AnchorPaneForPopUp);

        label.setPrefWidth(942.0);
        label.setPrefHeight(750.0);

        AnchorPaneForPopUp.setPrefWidth(368.0);
        AnchorPaneForPopUp.setPrefHeight(208.0);
        AnchorPaneForPopUp.setLayoutX(286.0);
        AnchorPaneForPopUp.setLayoutY(269.0);
        AnchorPaneForPopUp.requestFocus();
        AnchorPaneForPopUp.setFocusTraversable(true);
        AnchorPaneForPopUp.setStyle(" -fx-background-color:  white;");
        label.setStyle("-fx-background-color: black;-fx-opacity: 0.2;");

        // Set before the popup is shown, so a handler that fires again while the popup is open
        // skips the warning.
        TaskPopuIsShow = true;

        EventHandler<ActionEvent> eventonOK = (ActionEvent e) -> {
            popup.hide();
            StartTimeTextField.setDisable(false);
            EndTimeTextField.setDisable(false);
            description.setDisable(false);
            totalTime.setDisable(false);
            TaskPopuIsShow = false;
            // Changing the value fires the task box's action handler again; "Select Task" matches
            // no task name, so that call changes nothing.
            taskComboBox.setValue("Select Task");
        };

        imageViewCross.setOnMouseClicked((e) -> {
            popup.hide();
            // Closing with the cross leaves the not-assigned task selected, and TaskBillabel is
            // left as it was.
            TaskPopuIsShow = false;
        });

        ok.setOnAction(eventonOK);

        popup.show(DashboardController.TimerStage, DashboardController.TimerStage.getX(), DashboardController.TimerStage.getY());
    }

    /**
     * Same validate-then-recompute pair that the hour-step methods run after editing a field.
     */
    public void actionOnStartAndEndTime()
    {
        StateChangedOfTotalTimeField();
        CalculateTotalHours();
    }


    @Override
    public void initialize(URL url, ResourceBundle rb)
    {
        // The project list is loaded on the JavaFX thread, which the combo boxes require.
        // succeeded() runs there too, after it, so the shift times and the loader are only touched
        // after the list has loaded. The rest of this method runs at once without waiting.
        Task<Void> panelTask = new Task<Void>()
        {
            @Override
            protected Void call() throws Exception
            {
                Platform.runLater(() -> {
                    try {
                        ProjectListCallOnComboBox();
                    } catch (SQLException e) {
                        logger.error("AddHoursController initialize" + e);
                    }
                });
                return null;
            }

            @Override
            protected void succeeded() {
                try {
                    ShowShiftTiming();
                    Loader.setVisible(false);
                } catch (ParseException e) {
                    logger.error("AddHoursController initialize" + e);
                }
            }
        };

        // The worker thread only posts the load to the FX thread and ends, so the rest of
        // initialize runs on at once.
        Thread thread = new Thread(panelTask);
        thread.start();
        //wrap description text
        description.wrapTextProperty();
        description.setWrapText(true);
        description.setFont(Font.font("Arial", 13));
        //font change
        selectProject.setFont(Font.font("Arial", 14));
        task.setFont(Font.font("Arial", 14));
        totaltime.setFont(Font.font("Arial", 14));
        startTime.setFont(Font.font("Arial", 14));
        endTime.setFont(Font.font("Arial", 14));
        descriptionLabel.setFont(Font.font("Arial", 14));
        AddworkingHours.setFont(Font.font("Arial", 22));
        SingleTimeEntry.setFont(Font.font("Arial", 17));

        projectComboBox.setStyle("-fx-font: 13px \"Arial\";");
        taskComboBox.setStyle("-fx-font: 13px \"Arial\";");
        // Date(String) applies the legacy Date.parse rules, which read a slash date as
        // month/day/year and throw IllegalArgumentException on text they cannot parse.
        Date date = new Date(TimeSheetController.DateOfAddHours);
        // Formats the weekday, a two-digit day, the abbreviated month and the year, using the
        // default locale's names.
        DateFormat df = new SimpleDateFormat("EEE, dd MMM yyyy");
        DateForaddHours = df.format(date);
        LabelFordate.setText(DateForaddHours);

        // Every visible caption comes from UtilityClass.getLocalizationFilter, so the keys here
        // must exist in the active language data.
        SaveButton.setText(UtilityClass.getLocalizationFilter("SaveButton"));
        cancelButton.setText(UtilityClass.getLocalizationFilter("cancelButton"));
        AddworkingHours.setText(UtilityClass.getLocalizationFilter("AddWorkingHour"));
        SingleTimeEntry.setText(UtilityClass.getLocalizationFilter("SingleTimeEntry"));
        selectProject.setText(UtilityClass.getLocalizationFilter("selectProject"));
        task.setText(UtilityClass.getLocalizationFilter("task"));
        totaltime.setText(UtilityClass.getLocalizationFilter("totaltime"));
        startTime.setText(UtilityClass.getLocalizationFilter("startTime"));
        endTime.setText(UtilityClass.getLocalizationFilter("endTime"));
        descriptionLabel.setText(UtilityClass.getLocalizationFilter("desc"));
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing AddHoursController; it
     * has getters for name and id but no setters.
     */
    public class ProjectTask{
        String taskName;
        String taskId;
        public String getTaskId(){
            return taskId;
        }

        public String getTaskName() {
            return taskName;
        }
    }

}
