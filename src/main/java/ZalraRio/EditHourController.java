/*
 * Drives a JavaFX form that edits one tracked time entry and saves it to the server. initialize
 * copies the entry's project, task, times, total and description from static fields of
 * TimeSheetController, fills the project box from LoginController, and loads the task list on the
 * FX thread through a background Task. The hour buttons and time-field edits check the 12-hour
 * times and recompute the total. Choosing a project refetches its tasks and installs a task
 * handler that sets TaskBillabel, or warns about tasks whose IsUserInTeam is "0".
 * ActionOnUpdateButton validates, resolves the project and task ids, derives the start and tracked
 * seconds, POSTs the JSON through TimesheetAddHours and maps the returned StatusMsg to a localized
 * popup; static fields such as idofSelectedProject and STARTTIMESECOND keep their values beyond
 * one screen.
 */
package ZalraRio;

import Entity.ProjectList;
import Entity.TaskDetails;
import Entity.TimeSheetShiftDetailsEntity;

import HTTPResponse.SelectProjectList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import LoginScreen.LoginController;

import GalteZa.TimeSheetController;

import TimerScreen.TimerController;

import Utility.UtilityClass;

import java.awt.AWTException;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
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
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.text.Font;
import javafx.stage.Popup;

import org.apache.log4j.Logger;

/**
 * Controller for the edit form; as an Initializable, its initialize runs once the FXML fields
 * below have been injected.
 */
public class EditHourController implements Initializable {
	final static Logger logger = Logger.getLogger(EditHourController.class.getName());

	@FXML
	AnchorPane EditHoursAnchorPane;

	@FXML
	TextArea descriptionBox;

	@FXML
	TextField pausedHoursValue;

	@FXML
	TextField totalTime;

	@FXML
	TextField StartTimeTextField;

	@FXML
	TextField EndTimeTextField;

	@FXML
	ComboBox projectComboBox;

	@FXML
	ComboBox taskComboBox;

	@FXML
	Label pausedHoursLabel;

	@FXML
	Label LabelFordate;

	@FXML
	Label EditWorkingHours;

	@FXML
	Label SingleTimeEntry;

	@FXML
	Label selectProject;

	@FXML
	Label task;

	@FXML
	Label totaltime;

	@FXML
	Label startTime;

	@FXML
	Label endTime;

	@FXML
	Label description;

	@FXML
	ImageView Plus1;

	@FXML
	ImageView Plus2;

	@FXML
	ImageView Minus1;

	@FXML
	ImageView Minus2;
	@FXML
	ImageView Loader;

	@FXML
	Button Update;

	@FXML
	Button cancel;

	/**
	 * Source of the project list and of the company id and user type in the task-list URLs; the
	 * save payload reads company, IP address and user id from loginNew instead.
	 */
	LoginController login = new LoginController();
	/**
	 * Scratch list reset at each task row, so it holds at most one name (the row's name when its
	 * ProjectId matches the selected project) before being added to the task box.
	 */
	List<String> listinkOfTasks = new ArrayList<String>();
	List<String> TaskIdListing = new ArrayList<String>();
	ArrayList<ProjectList> ExpenseProjectList = new ArrayList<ProjectList>();
	List<ProjectTask> projectTasksList;
	/**
	 * StatusMsg of the last save response, or "error" when the response had none;
	 * ActionOnUpdateButton picks the popup text from it.
	 */
	String result;
	/**
	 * Written by IdOfSelectedTask: the chosen task name, the Id found for it, and a copy of that
	 * Id used as TaskId. All three start as "0", and a lookup with no match keeps the Id from the
	 * previous call.
	 */
	String selectedTask = "0";
	String idOfSelectedTask = "0";
	String SeletedTaskId = "0";
	ProjectList projectEntity;
	LoginController loginNew = new LoginController();
	int projectId;
	boolean onClicked;
	/**
	 * A fresh entity whose getExpenseId and getAuditResult become ExpenseId and IsAudit in the
	 * save payload.
	 */
	TimeSheetShiftDetailsEntity timeSheetShiftDetailsEntity = new TimeSheetShiftDetailsEntity();
	String taskID;
	/**
	 * Tracked time in seconds, set by ValidationOfTotalTimeField as total hours times 3600 (a
	 * total of 2.5 gives 9000.0) and sent as TrackedHours.
	 */
	double TrackedHour;
	/**
	 * Copied from TimeSheetController.DateOfEditScreen at save time and sent as TrackDate.
	 */
	String ExpenseDate;
	String trackedId;
	/**
	 * Text last written to the start and end fields by the hour buttons.
	 */
	String Start_time;
	String End_time;
	public String DateForaddHours;
	public String AddhourSelectedProjectId;
	/**
	 * Start of the entry in seconds after midnight on a 24-hour clock, set by
	 * ValidationOfTotalTimeField and sent as StartTime; "1:30 PM" gives 13*3600 + 30*60 = 48600.
	 * Being static, it keeps its value across instances.
	 */
	public static int STARTTIMESECOND;
	TaskDetails taskDetails = new TaskDetails();
	/**
	 * One TaskDetails per row of the last task list loaded; the task-box handlers look the chosen
	 * name up here to read its billable flag.
	 */
	List<TaskDetails> taskDetailsList = new ArrayList<>();
	/**
	 * IsUserInTeam text of the task row being scanned; choosing a task whose row holds "0" opens
	 * the NotAssignedTask popup.
	 */
	String IsUserInTeamForTask;

	String TaskNameforuser;
	/**
	 * True while the not-assigned popup is up, so the task handler does not open a second one.
	 */
	boolean TaskPopuIsShow = false;

	/**
	 * Project id shared across screens. It is set from the project box, from
	 * TimeSheetController.clickedProjectName, or to "0" for the placeholder; it is used in the
	 * task-list URLs and sent as ProjectId.
	 */
	public static String idofSelectedProject = "0";

	public String idofSelectedProjectOfAddHours;

	JSONArray jsonArray = new JSONArray();
	/**
	 * After a load, this holds the GetProjectTasksWithProjectSettingsResult object of the
	 * task-list response; the task handlers read its TaskList when a task is chosen.
	 */
	JSONObject projectTasksResult = new JSONObject();

	/**
	 * Set by the task-combo handlers to the chosen task's billable flag. It is sent as
	 * isBillable.
	 */
	boolean TaskBillabel = false;

	/**
	 * Fills the project box after login.getProject loads the list for
	 * TimeSheetController.idOfSelectedUser. Any exception inside the loop is logged and stops the
	 * filling, and the "Select Project" head item is then not added.
	 */
	@FXML
	public void ProjectListCallOnComboBox() throws SQLException {
		login.getProject("" + TimeSheetController.idOfSelectedUser);

		if (LoginController.isProject != null) {
			taskComboBox.getItems().addAll(UtilityClass.ToDoListTaskName);
		}

		try {
			for (SelectProjectList s : login.getProjectList()) {
				if (UtilityClass.ToDoListProjectName != null) {
					projectComboBox.getItems().addAll(UtilityClass.ToDoListProjectName);
				}
				projectComboBox.getItems().addAll(s.projectName);
				// Both "No Project" labels are removed after each add, so neither stays in the box
				// whichever one the list carries.
				projectComboBox.getItems().remove("No Project");
				projectComboBox.getItems().remove("No Proyecto");
				System.err.println("Project Name ___ : " + s.projectName);
			}
			// Inserted at index 0 after the loop so the placeholder heads the list.
			projectComboBox.getItems().add(0, "Select Project");
		} catch (Exception e) {

			System.out.println("Exception " + e);
			logger.error("EditController ProjectListCallOnComboBox" + e);

		}

		// Without isProject, the "Select Project" head item is taken out again and the task box
		// gets only its placeholder.
		if (LoginController.isProject == null) {
			taskComboBox.getItems().add("Select Task");
			projectComboBox.getItems().remove("Select Project");
		}

	}

	/**
	 * Runs on a project choice. It resolves idofSelectedProject from the box's text, fetches that
	 * project's tasks with the selected user's id, refills the task box and installs the task
	 * handler. The two branches below run the same fetch; the running-task branch first resolves
	 * the id again, and the other branch resets the box on every row when the id is "0". A JSON
	 * error in the response propagates as JSONException.
	 */
	@FXML
	public void ProjectTaskCallOnComboBox() throws JSONException, AWTException, IOException {

		System.err.println("into the task method : :");

		// The placeholder clears the task box; the loop below adds further "Select Task" entries,
		// which the refill after the fetch clears again.
		if (projectComboBox.getValue().equals("Select Project")) {

			taskComboBox.getItems().clear();
			taskComboBox.getItems().add("Select Task");

		}

		// Matches the box text against each project name, exactly and case-sensitively; on the
		// placeholder the id becomes "0". With no match, idofSelectedProject keeps its earlier
		// value, which may come from another screen since the field is static.
		for (SelectProjectList s : login.getProjectList()) {
			TimerController.selectedProjectInDropDown = (String) projectComboBox.getValue();
			if (TimerController.selectedProjectInDropDown.equalsIgnoreCase("Select Project")) {

				idofSelectedProject = "0";

				taskComboBox.getItems().add("Select Task");

			} else {
				if (TimerController.selectedProjectInDropDown.equals(s.projectName)) {
					idofSelectedProject = s.projectId;

					System.err.println("projet selected : " + idofSelectedProject);

					taskComboBox.getItems().add("Select Task");
				}
			}
		}

		// Called for its side effect: it copies the project's name into
		// TimerController.getSelectedProjectName, or leaves that field alone when the id matches
		// nothing.
		findById(idofSelectedProject);

		System.err.println("member is  :-------" + LoginController.jSONObject);

		if (LoginController.getIsRunningTask()) {

			for (SelectProjectList s : login.getProjectList()) {
				TimerController.selectedProjectInDropDown = (String) projectComboBox.getValue();
				if (TimerController.selectedProjectInDropDown.equals(s.projectName)) {

					idofSelectedProject = s.projectId;

					System.err.println("projet selected : " + idofSelectedProject);

				}
			}
			// GET request; the task list comes back under
			// GetProjectTasksWithProjectSettingsResult.TaskList, and a response without either key
			// throws JSONException out of this method.
			String url = UtilityClass.URL + "ProjectTaskListNew?projectId=" + idofSelectedProject + "&userId="
					+ TimeSheetController.idOfSelectedUser + "&companyId=" + login.getLogin().getCompanyId()
					+ "&op=json" + "&usertype=" + login.getLogin().getUserType();
			System.err.println("Api for ProjectTaskListNew-->" + url);
			projectTasksResult = UtilityClass.getJsonObject(url);
			System.out.println("ProjectTaskList  " + projectTasksResult);

			projectTasksResult = projectTasksResult.getJSONObject("GetProjectTasksWithProjectSettingsResult");
			System.err.println("\n Taks  List :" + projectTasksResult);

			JSONArray member = projectTasksResult.getJSONArray("TaskList");
			int length = member.length();
			taskComboBox.getItems().clear();
			taskDetailsList.clear();
			// An empty list shows "No Task" for a real project, and only the placeholder when no
			// project is chosen.
			if (length == 0 && !projectComboBox.getValue().equals("Select Project")) {
				taskComboBox.setValue("No Task");
				taskComboBox.getItems().add("No Task");
			} else if (length == 0 && projectComboBox.getValue().equals("Select Project")) {
				taskComboBox.getItems().add("Select Task");
			}
			// Each row becomes a TaskDetails in taskDetailsList whatever its ProjectId, but only
			// rows whose ProjectId equals idofSelectedProject add their name to the box. Example:
			// with idofSelectedProject "7", rows with ProjectId "7" and "9" both enter the list,
			// and only the first is shown.
			for (int listOfChild = 0; listOfChild < length; ++listOfChild) {
				JSONObject childr = member.getJSONObject(listOfChild);

				listinkOfTasks.clear();

				// Set fields into taskDetails
				taskDetails = new TaskDetails();
				taskDetails.setName(childr.getString("Name"));
				taskDetails.setProjectId(childr.getString("ProjectId"));
				taskDetails.setId(childr.getString("Id"));
				taskDetails.setBillable(childr.getBoolean("IsBillable"));

				// Add task to list
				taskDetailsList.add(taskDetails);

				// taskDetailsList is cleared with the box, so the name match in the handler below
				// searches this load's tasks only.
				if (idofSelectedProject.equals(childr.getString("ProjectId"))) {
					listinkOfTasks.add(childr.getString("Name"));

				}

				// The value is set to the placeholder around the addAll, so the box shows "Select
				// Task" while holding only real task names; a ComboBox can show a value that is
				// not among its items.
				taskComboBox.setValue("Select Task");
				taskComboBox.getItems().addAll(listinkOfTasks);
				taskComboBox.setValue("Select Task");

			}

			// Replaces any earlier handler. For every TaskDetails whose name equals the chosen
			// value, it scans the whole TaskList. If a row with IsUserInTeam "0" has that name and
			// no popup is showing, it opens the not-assigned popup and returns, leaving
			// TaskBillabel unchanged; otherwise TaskBillabel takes that entry's flag, and with
			// duplicate names the last match wins. Example: for rows A (IsUserInTeam "1",
			// billable) and B ("0"), choosing A sets TaskBillabel to true, while choosing B only
			// shows the popup.
			taskComboBox.setOnAction(event -> {

				for (int j = 0; j < taskDetailsList.size(); ++j) {

					if (taskComboBox.getValue().equals(taskDetailsList.get(j).getName())) {

						try {
							jsonArray = projectTasksResult.getJSONArray("TaskList");
							for (int i = 0; i < jsonArray.length(); ++i) {
								JSONObject c = (JSONObject) jsonArray.get(i);
								IsUserInTeamForTask = c.getString("IsUserInTeam");
								System.out.println("IsUserInTeam : " + IsUserInTeamForTask);
								if (IsUserInTeamForTask.equals("0")) {

									TaskNameforuser = c.getString("Name");
									System.out.println("Not assigned task : ___________ " + TaskNameforuser);

									// The == is a reference comparison: it holds when the box's
									// value is the same String object as this row's name, not
									// merely equal text.
									if (!TaskPopuIsShow && taskComboBox.getValue() == TaskNameforuser) {
										String msg = UtilityClass.getLocalizationFilter("NotAssignedTask");
										CallTheCustomPopForTaskNotAssigned(msg);

										return;
									}

								}

							}
						} catch (Exception ex) {

							logger.error("EditController ProjectTaskCallOnComboBox" + ex);

						}

						// Reached once the scan ends without a popup, including after a JSON error
						// in the scan has been logged.
						TaskBillabel = taskDetailsList.get(j).isBillable();

					}
				}

			});

		} else {

			// Same request as in the running-task branch, built from the id resolved by the first
			// loop only.
			String url = UtilityClass.URL + "ProjectTaskListNew?projectId=" + idofSelectedProject + "&userId="
					+ TimeSheetController.idOfSelectedUser + "&companyId=" + login.getLogin().getCompanyId()
					+ "&op=json" + "&usertype=" + login.getLogin().getUserType();

			System.err.println("Api for ProjectTaskListNew--> " + url);
			projectTasksResult = UtilityClass.getJsonObject(url);
			System.out.println("ProjectTaskList  " + projectTasksResult);

			projectTasksResult = projectTasksResult.getJSONObject("GetProjectTasksWithProjectSettingsResult");
			System.err.println("\n Taks  List :" + projectTasksResult);

			JSONArray member = projectTasksResult.getJSONArray("TaskList");
			int length = member.length();
			taskComboBox.getItems().clear();
			taskDetailsList.clear();

			System.out.println(" ::::::  " + taskComboBox.getValue());

			if (length == 0 && !projectComboBox.getValue().equals("Select Project")) {
				taskComboBox.setValue("No Task");
				taskComboBox.getItems().add("No Task");
			} else if (length == 0 && projectComboBox.getValue().equals("Select Project")) {
				taskComboBox.getItems().add("Select Task");
			}
			for (int listOfChild = 0; listOfChild < length; ++listOfChild) {
				JSONObject childr = member.getJSONObject(listOfChild);

				listinkOfTasks.clear();

				// Set fields into taskDetails
				taskDetails = new TaskDetails();
				taskDetails.setName(childr.getString("Name"));
				taskDetails.setProjectId(childr.getString("ProjectId"));
				taskDetails.setId(childr.getString("Id"));
				taskDetails.setBillable(childr.getBoolean("IsBillable"));

				// Add task to list
				taskDetailsList.add(taskDetails);

				if (idofSelectedProject.equals(childr.getString("ProjectId"))) {
					listinkOfTasks.add(childr.getString("Name"));
					System.out.println("task : " + childr.getString("Name"));

				}
				// The == compares references, so this branch runs when idofSelectedProject is the
				// "0" literal assigned for the placeholder; each row then resets the box to just
				// "Select Task".
				if (idofSelectedProject == "0") {

					taskComboBox.getItems().clear();
					taskComboBox.setValue("Select Task");
					taskComboBox.getItems().add("Select Task");

				} else {

					taskComboBox.setValue("Select Task");
					taskComboBox.getItems().addAll(listinkOfTasks);
					taskComboBox.setValue("Select Task");
				}

			}

			// Same handler as in the running-task branch, over the rows just loaded.
			taskComboBox.setOnAction(event -> {

				for (int j = 0; j < taskDetailsList.size(); ++j) {

					if (taskComboBox.getValue().equals(taskDetailsList.get(j).getName())) {

						try {
							jsonArray = projectTasksResult.getJSONArray("TaskList");
							for (int i = 0; i < jsonArray.length(); ++i) {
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
						} catch (Exception ex) {

							logger.error("EditController ProjectTaskCallOnComboBox" + ex);

						}

						TaskBillabel = taskDetailsList.get(j).isBillable();

					}
				}

			});
		}
	}

	/**
	 * Returns the name of the first project whose id equals projectid, ignoring case, and stores
	 * it in TimerController.getSelectedProjectName. It returns null and leaves that field as it
	 * was when no id matches.
	 */
	@FXML
	public String findById(String projectid) {
		for (SelectProjectList p : login.getProjectList()) {
			if (p.projectId.equalsIgnoreCase(projectid)) {
				TimerController.getSelectedProjectName = p.projectName;

				System.out.println("project  : " + p.projectName);
				return p.projectName;
			}
		}
		return null;
	}

	/**
	 * Reverse of findById: the first case-insensitive name match gives its projectId, otherwise
	 * null, with no side effects.
	 */
	@FXML
	public String findByName(String projectName) {
		for (SelectProjectList p : login.getProjectList()) {
			if (p.projectName.equalsIgnoreCase(projectName)) {
				return p.projectId;
			}
		}
		return null;
	}

	public void ActioOnCancelButton() throws IOException {

	}

	/**
	 * Looks the chosen task name up in the TaskList of LoginController.jSONObject, not in the list
	 * loaded by the project handlers. The placeholder stands for the entry's original task,
	 * TimeSheetController.clickedTaskName. Every row is checked and the last one with that name
	 * sets the Id; with no match the earlier Id stays, so a first call on a fresh controller
	 * yields "0". A null box value throws NullPointerException, and a missing TaskList throws
	 * JSONException.
	 */
	public String IdOfSelectedTask() throws JSONException {
		selectedTask = (String) taskComboBox.getValue();
		if (selectedTask.equals("Select Task")) {
			selectedTask = TimeSheetController.clickedTaskName;
		}
		System.err.println("taskListing-----------" + taskComboBox.getValue());
		System.err.println("jSONObject" + LoginController.jSONObject);

		JSONArray member = LoginController.jSONObject.getJSONArray("TaskList");

		int length = member.length();
		for (int i = 0; i < length; ++i) {
			JSONObject childr = member.getJSONObject(i);
			if (selectedTask.equals(childr.getString("Name"))) {
				idOfSelectedTask = childr.getString("Id");
			}
		}
		System.err.println("idOfSelectedTask-------" + idOfSelectedTask);
		SeletedTaskId = idOfSelectedTask;

		return idOfSelectedTask;

	}

	/**
	 * POSTs the JSON as UTF-8 and returns the response body. It returns null when there is no
	 * network or on any exception. The body is read to its end, with or without a Content-Length.
	 */
	public static String TimesheetAddHours(JSONObject object) {
		String result = null;
		try {
			// Without a network nothing is sent and null is returned.
			if (UtilityClass.network()) {
				HttpURLConnection connection = null;
				// Posted to UtilityClass.URL plus Timesheet/SaveTrackTime with a JSON body and a
				// JSON Accept header; setDoOutput is what lets the request carry a body.
				URL url = new URL(UtilityClass.URL + "Timesheet/SaveTrackTime");
				connection = (HttpURLConnection) url.openConnection();
				connection.setRequestProperty("Content-Type", "application/json");
				connection.setRequestProperty("Accept", "application/json");
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setDoInput(true);
				connection.setUseCaches(false);

				DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
				String jsonString = object.toString();
				// Encoded explicitly as UTF-8, so non-ASCII description text is sent the same way
				// whatever the platform's default charset is.
				byte[] b = jsonString.getBytes("UTF-8");
				wr.write(b);
				wr.flush();
				wr.close();
				// rd and dis both wrap the connection's input stream; the body is read through
				// dis, and rd.close later closes that stream. For an HTTP error status,
				// getInputStream throws IOException, which the catch turns into a null result.
				BufferedReader rd = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
				byte[] responseData = null;

				DataInputStream dis = new DataInputStream(connection.getInputStream());
				responseData = dis.readAllBytes();
				result = new String(responseData, "UTF-8");

				rd.close();
			}

		} catch (Exception e1) {
			System.out.println(e1);
			logger.error("EditController TimeSheetAddHour" + e1);
		}
		return result;

	}

	/**
	 * Moves the start time one hour later on the 12-hour clock and keeps the minutes text as
	 * typed. The field must read "h:mm X" with a colon and a space, or the split or parseInt
	 * throws. Examples: "11:30 AM" becomes "12:30 PM", "11:45 PM" becomes "12:45 AM", "12:15 PM"
	 * becomes "1:15 PM", and "08:00 AM" becomes "9:00 AM" without the leading zero.
	 */
	public void ActionOnPlusOfStartTime() {

		String StartTime = StartTimeTextField.getText();
		String[] StratTimeHours = StartTime.split(":");
		String StartTimeHours = StratTimeHours[0];
		String StartTimeMinutes = StratTimeHours[1];
		String[] startTimeMinutes = StartTimeMinutes.split(" ");
		StartTimeMinutes = startTimeMinutes[0];
		String AMorPM = startTimeMinutes[1];

		int hr = Integer.parseInt(StartTimeHours);

		if (hr > 0 && hr < 13) {
			hr = hr + 1;
		}

		if (hr >= 13) {
			hr = 1;
		}

		// The suffix flips only on reaching 12: exactly "PM" turns into "AM", and any other suffix
		// turns into "PM".
		if (hr == 12 && "PM".equals(AMorPM)) {
			AMorPM = "AM";
			Start_time = hr + ":" + StartTimeMinutes + " " + AMorPM;
			StartTimeTextField.setText(Start_time);
		} else if (hr == 12) {
			AMorPM = "PM";
			Start_time = hr + ":" + StartTimeMinutes + " " + AMorPM;
			StartTimeTextField.setText(Start_time);
		} else {
			Start_time = hr + ":" + StartTimeMinutes + " " + AMorPM;
			StartTimeTextField.setText(Start_time);
		}

		// Validates both fields, then recomputes the total from the new start.
		StateChangedOfTotalTimeField();
		CalculateTotalHours();
	}

	/**
	 * Moves the start one hour earlier. An hour of 1 wraps to 12, and reaching 11 flips the
	 * suffix. Examples: "1:00 PM" becomes "12:00 PM", "12:30 PM" becomes "11:30 AM", and "12:30
	 * AM" becomes "11:30 PM". An hour of 0 is not decremented and becomes 12.
	 */
	public void ActionOnminusOfStartTime() {

		String StartTime = StartTimeTextField.getText();
		String[] StratTimeHours = StartTime.split(":");
		String StartTimeHours = StratTimeHours[0];
		String StartTimeMinutes = StratTimeHours[1];
		String[] startTimeMinutes = StartTimeMinutes.split(" ");
		StartTimeMinutes = startTimeMinutes[0];
		String AMorPM = startTimeMinutes[1];

		int hours = Integer.parseInt(StartTimeHours);

		if (hours > 0) {
			hours = hours - 1;
		}

		if (hours == 0) {
			hours = 12;
		}
		// going back from 12 to 11 crosses noon or midnight
		if (hours == 11 && "PM".equals(AMorPM)) {
			AMorPM = "AM";
			Start_time = hours + ":" + StartTimeMinutes + " " + AMorPM;
			StartTimeTextField.setText(Start_time);
		} else if (hours == 11) {
			AMorPM = "PM";
			Start_time = hours + ":" + StartTimeMinutes + " " + AMorPM;
			StartTimeTextField.setText(Start_time);
		} else {
			Start_time = hours + ":" + StartTimeMinutes + " " + AMorPM;
			StartTimeTextField.setText(Start_time);
		}

		StateChangedOfTotalTimeField();
		CalculateTotalHours();
	}

	/**
	 * Same one-hour step as ActionOnPlusOfStartTime, for the end field. Here the test on 12 checks
	 * for "AM": exactly "AM" turns into "PM", and any other suffix into "AM", so "11:00 PM"
	 * becomes "12:00 AM".
	 */
	public void ActionOnPlusOfEndTime() {

		String StopTime = EndTimeTextField.getText();
		String[] StoppTimeHours = StopTime.split(":");
		String StopTimeHours = StoppTimeHours[0];
		String StopTimeMinutes = StoppTimeHours[1];
		String[] stopTimeMinutes = StopTimeMinutes.split(" ");
		StopTimeMinutes = stopTimeMinutes[0];
		String AMorPM = stopTimeMinutes[1];

		int hr = Integer.parseInt(StopTimeHours);

		if (hr > 0 && hr < 13) {
			hr = hr + 1;
		}

		if (hr >= 13) {
			hr = 1;
		}

		if (hr == 12 && "AM".equals(AMorPM)) {
			AMorPM = "PM";
			End_time = hr + ":" + StopTimeMinutes + " " + AMorPM;
			EndTimeTextField.setText(End_time);
		} else if (hr == 12) {
			AMorPM = "AM";
			End_time = hr + ":" + StopTimeMinutes + " " + AMorPM;
			EndTimeTextField.setText(End_time);
		} else {
			End_time = hr + ":" + StopTimeMinutes + " " + AMorPM;
			EndTimeTextField.setText(End_time);
		}

		StateChangedOfTotalTimeField();
		CalculateTotalHours();
	}

	/**
	 * One hour earlier for the end field, with the same wrap from 1 to 12. On reaching 11, exactly
	 * "AM" turns into "PM" and any other suffix into "AM", so "12:10 AM" becomes "11:10 PM".
	 */
	public void ActionOnMinusOfEndTime() {

		String StopTime = EndTimeTextField.getText();
		String[] StoppTimeHours = StopTime.split(":");
		String StopTimeHours = StoppTimeHours[0];
		String StopTimeMinutes = StoppTimeHours[1];
		String[] stopTimeMinutes = StopTimeMinutes.split(" ");
		StopTimeMinutes = stopTimeMinutes[0];
		String AMorPM = stopTimeMinutes[1];
		int hours = Integer.parseInt(StopTimeHours);

		if (hours > 0) {
			hours = hours - 1;
		}

		if (hours == 0) {
			hours = 12;
		}

		// going back from 12 to 11 crosses noon or midnight
		if (hours == 11 && "AM".equals(AMorPM)) {
			AMorPM = "PM";
			End_time = hours + ":" + StopTimeMinutes + " " + AMorPM;
			EndTimeTextField.setText(End_time);
		} else if (hours == 11) {
			AMorPM = "AM";
			End_time = hours + ":" + StopTimeMinutes + " " + AMorPM;
			EndTimeTextField.setText(End_time);
		} else {

			End_time = hours + ":" + StopTimeMinutes + " " + AMorPM;
			EndTimeTextField.setText(End_time);
		}

		StateChangedOfTotalTimeField();
		CalculateTotalHours();
	}

	/**
	 * Accepts an hour from 1 to 12 with an optional leading zero, a colon, minutes 00 to 59, one
	 * whitespace character, and AM or PM in any case. "9:05 am" and "09:05 PM" pass; "13:00 PM",
	 * "0:30 AM" and "9:5 AM" fail. The pattern is compiled on every call.
	 */
	private boolean isValidTime(String timeInput) {
	    String timePattern = "^(1[0-2]|0?[1-9]):[0-5][0-9]\\s[APap][Mm]$";
	    Pattern pattern = Pattern.compile(timePattern);
	    Matcher matcher = pattern.matcher(timeInput);
	    return matcher.matches();
	}
	
	/**
	 * Checks that both time fields are filled and match isValidTime, and reports the first problem
	 * in a popup. It returns nothing, so the callers carry on with CalculateTotalHours whether the
	 * check passed or not.
	 */
	public void StateChangedOfTotalTimeField() {

		String StopTime = EndTimeTextField.getText();
		String StartTime = StartTimeTextField.getText();

		// Check if the start time or end time is not set
		if (StartTimeTextField.getText().equals("")) {
			String msg = UtilityClass.getLocalizationFilter("PleaseEnterStartShiftTime");
			CallThePopUpForEditHours(msg);
			return;
		} else if (EndTimeTextField.getText().equals("")) {
			String msg = UtilityClass.getLocalizationFilter("PleaseEnterEndShiftTime");
			CallThePopUpForEditHours(msg);
			return;
		} else {
			// Validate start time format
			if (!isValidTime(StartTime)) {
				// A bad start disables the start, end and description fields until the popup's OK
				// or cross re-enables them, and empties the start field.
				StartTimeTextField.setDisable(true);
				EndTimeTextField.setDisable(true);
				descriptionBox.setDisable(true);
				String msg = UtilityClass.getLocalizationFilter("AddShiftTime");
				CallThePopUpForEditHours(msg);
				StartTimeTextField.setText("");
				return;
			}

			// Validate end time format
			if (!isValidTime(StopTime)) {
				// A bad end disables only the end and description fields, leaves the start field
				// editable, and empties the end field.
				EndTimeTextField.setDisable(true);
				descriptionBox.setDisable(true);
				String msg = UtilityClass.getLocalizationFilter("AddShiftTime");
				CallThePopUpForEditHours(msg);
				EndTimeTextField.setText("");
				return;
			}
		}
	}

	/**
	 * Derives the end time from the start time plus the total hours. A blank total shows its
	 * message and returns.
	 */
	public void ValidationOfTotalTimeField() throws IOException {
		if (totalTime.getText().trim().equalsIgnoreCase("") || totalTime.getText().trim().length() < 1) {
			String msg = UtilityClass.getLocalizationFilter("TotalTimeRequired");
			CallThePopUpForEditHours(msg);
			return;
		} else {
			// The localized number is first turned back into plain form for Float.parseFloat.
			String TotalTime = UtilityClass.getUnLocalizedStringNumber(totalTime.getText());

			try {
				float totalTimee = Float.parseFloat(TotalTime);

				// Exactly 24 passes. Above it, the message shows, the total field is emptied, and
				// the fields stay disabled until the popup closes.
				if (totalTimee > 24) {
					String msg = UtilityClass.getLocalizationFilter("DurationShouldNotBgreaterThan24");
					CallThePopUpForEditHours(msg);
					totalTime.setText("");
					totalTime.setDisable(true);
					StartTimeTextField.setDisable(true);
					EndTimeTextField.setDisable(true);
					descriptionBox.setDisable(true);
					return;
				} else {

					// Example: start "1:30 PM" and total 2.5 give TrackedHour 9000.0, startHours
					// 13, StartTimeSeconds 48600 and TotalEndTime 57600.
					TrackedHour = totalTimee * 3600;

					String StartTime = StartTimeTextField.getText();
					String[] StratTimeHours = StartTime.split(":");
					String StartTimeHours = StratTimeHours[0];
					String StartTimeMinutes = StratTimeHours[1];
					String[] startTimeMinutes = StartTimeMinutes.split(" ");
					StartTimeMinutes = startTimeMinutes[0];
					String AmorPm = startTimeMinutes[1];
					int startHours = Integer.parseInt(StartTimeHours);
					// Converts 12-hour to 24-hour time: PM adds 12 except at 12, and 12 AM becomes
					// hour 0, so "12:05 AM" gives 300 seconds.
					if (AmorPm.equalsIgnoreCase("PM") && startHours < 12) {
						startHours = startHours + 12;
					}
					if (AmorPm.equalsIgnoreCase("AM") && startHours == 12) {
						startHours = startHours - 12;
					}
					int startMinutes = Integer.parseInt(StartTimeMinutes);
					int StartTimeSeconds = (startHours * 3600) + (startMinutes * 60);
					double TotalEndTime = StartTimeSeconds + TrackedHour;
					STARTTIMESECOND = StartTimeSeconds;
					String TimeStop = UtilityClass.ConvertSecondToHHMMString(TotalEndTime);

					// The parse result is discarded; it only gates setText, because a
					// ParseException skips to the catch and leaves the end field as it was.
					SimpleDateFormat toFullDate = new SimpleDateFormat("HH:mm ");
					toFullDate.parse(TimeStop);
					EndTimeTextField.setText(TimeStop);

				}
			} catch (NumberFormatException e) {
				// This catch also receives a NumberFormatException from the start-time parses
				// above and shows the numeric-total message for it.
				String msg = UtilityClass.getLocalizationFilter("TotalTimeMustBeNumeric");
				totalTime.setText("");
				totalTime.setDisable(true);
				StartTimeTextField.setDisable(true);
				EndTimeTextField.setDisable(true);
				descriptionBox.setDisable(true);
				CallThePopUpForEditHours(msg);
				logger.error("EditController TotalTimeField" + e);
				return;
			} catch (ParseException ex) {

				logger.error("EditController TotalTimeField" + ex);
			}

		}

	}

	/**
	 * Only hides the pane; the field values and static state stay as they are.
	 */
	public void ActionOnCancelButton() throws IOException {

		EditHoursAnchorPane.setVisible(false);

	}

	/**
	 * Recomputes the total from the two time fields and writes it, localized, into the total
	 * field. An end before the start gets the value of "24:00" added, so the entry counts as
	 * running past midnight. Hours are rounded to two decimals: a difference of 5430 seconds gives
	 * 1.5083, then 150.83, which rounds to 151, giving 1.51.
	 */
	public void CalculateTotalHours() {
		String StopTime = EndTimeTextField.getText();
		String StartTime = StartTimeTextField.getText();

		int startt = UtilityClass.ConvertTimeToSecondsHHMMTT(StartTime);
		int stoptt = UtilityClass.ConvertTimeToSecondsHHMMTT(StopTime);
		if (stoptt < startt)
			stoptt += UtilityClass.ConvertTimeToSecondsHHMM("24:00");
		int diff = stoptt - startt;
		String diff1 = "" + diff;
		double d1 = Double.parseDouble(diff1);
		double d = d1 / 3600;
		// The int cast applies to the rounded long, and the division by 100 is done in double.
		d = (double) (int) Math.round(d * 100) / 100;
		String hours = UtilityClass.removeCommaOrDotForEditCase(
				UtilityClass
						.getLocalizationNumberSetting("" + d));
		totalTime.setText(hours);

	}

	/**
	 * Saves the edited entry. It stops early with a popup when offline, when neither a project nor
	 * a description is given, or when the recomputed total exceeds 24; other failures are logged
	 * and the save goes ahead. The project and task ids come from the lookups below, the start and
	 * tracked seconds from ValidationOfTotalTimeField, and the reply's StatusMsg picks the message
	 * shown.
	 */
	public void ActionOnUpdateButton() throws IOException {
		String EndTime = EndTimeTextField.getText();
		String StratTime = StartTimeTextField.getText();
		String projectId = "0";

		if (!UtilityClass.network()) {
			String msg = UtilityClass.getLocalizationFilter("Internetconnectionisnotavailable");
			CallTheCustomPopUpForInternet(msg);
			return;
		}

		// A project or a description is required: the placeholder or "No Project" with an empty
		// description stops here.
		if (projectComboBox.getValue().equals("Select Project") && descriptionBox.getText().isEmpty()) {
			System.out.println("please select project : ");

			String msg = UtilityClass.getLocalizationFilter("Projectordescription");
			CallThePopUpForEditHours(msg);
			return;
		} else if (projectComboBox.getValue().equals("No Project") && descriptionBox.getText().isEmpty()) {
			System.out.println("please select project : ");

			String msg = UtilityClass.getLocalizationFilter("Projectordescription");
			CallThePopUpForEditHours(msg);
			return;
		}

		
		// Runs before the total is read, so the value parsed below is recomputed from the two time
		// fields rather than taken from what was typed in the total field.
		try {
			StateChangedOfTotalTimeField();
			CalculateTotalHours();
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}

		String TotalTime = UtilityClass
				.getUnLocalizedStringNumberEditScreen(totalTime.getText());

		// A total that cannot be parsed is logged, and the save continues.
		try {
			float totalTime = Float.parseFloat(TotalTime);
			if (totalTime > 24) {
				String msg = UtilityClass.getLocalizationFilter("DurationShouldNotBgreaterThan24");
				CallThePopUpForEditHours(msg);

				return;
			}

		} catch (NumberFormatException e) {
			logger.error("EditController ActionOnUpdateButton" + e);
		}

		// A failed task lookup is logged; TaskId then carries the Id from the last lookup that
		// reached its end, or "0".
		try {

			IdOfSelectedTask();
		} catch (Exception ex) {

			ex.printStackTrace();
			logger.error("EditController ActionOnUpdateButton IdOfSelectedTask" + ex);

		}
		ExpenseDate = TimeSheetController.DateOfEditScreen;
		// The week range is sent as TimeSheetController.startdate and enddate joined by a hyphen.
		String weekDateRange = TimeSheetController.startdate + "-" + TimeSheetController.enddate;
		// The start field must hold "h:mm X" here; otherwise the split or parseInt throws out of
		// the method before anything is sent.
		String StartTime = StartTimeTextField.getText();
		String[] StratTimeHours = StartTime.split(":");
		String StartTimeHours = StratTimeHours[0];
		String StartTimeMinutes = StratTimeHours[1];
		String[] startTimeMinutes = StartTimeMinutes.split(" ");
		StartTimeMinutes = startTimeMinutes[0];
		int startHours = Integer.parseInt(StartTimeHours);

		int startMinutes = Integer.parseInt(StartTimeMinutes);
		int StartTimeSeconds = (startHours * 3600) + (startMinutes * 60);

		int IsCutOff = 0;
		String CutOffValue = "";
		int IsOwnvehicleNo = 0;
		String desc = descriptionBox.getText();
		// Escapes the description for markup. Example: "a<b & c" becomes "a&lt;b &#38; c". The &
		// replacement has to come before &lt; and &gt;, or the & inside those entities would be
		// escaped again. U+2019 (right single quote) becomes &apos;.
		desc = desc.replaceAll("&", "&#38;")

				.replaceAll("&(?![#a-zA-Z0-9]+;)", "&#38;").replaceAll("<", "&lt;").replaceAll(">", "&gt;")
				.replaceAll("\u2019", "&apos;");

		// getId returns the control's fx:id, not the chosen task. If that id text contains "0",
		// TaskId is sent as "0"; otherwise it is SeletedTaskId from IdOfSelectedTask.
		if (taskComboBox.getId().contains("0")) {
			taskID = "0";
		} else {
			taskID = SeletedTaskId;
		}

		String TicketNumber = "";
		int expenseMileage = 0;
		String isBillable = "";
		int ExpenseId = 0;
		int IsAudit = 0;

		trackedId = TimeSheetController.trackedid;

		// trackedId was just copied from TimeSheetController.trackedid, so the test passes for any
		// non-null id, and ExpenseId and IsAudit then come from timeSheetShiftDetailsEntity; a
		// null id throws NullPointerException here.
		if (trackedId.equalsIgnoreCase("" + TimeSheetController.trackedid)) {
			isBillable = TimeSheetController.IsBillable;
			ExpenseId = timeSheetShiftDetailsEntity.getExpenseId();
			IsAudit = timeSheetShiftDetailsEntity.getAuditResult();
		}
		// Runs after the task id is captured above, because ProjectTaskCallOnComboBox refetches
		// the tasks and resets the task box. CheckProjectid resolves the id from the entry's
		// project name. ProjectTaskCallOnComboBox then resolves it again from the project box, and
		// when the box text matches a project, that second value is the one sent.
		try {
			CheckProjectid();
			ProjectTaskCallOnComboBox();

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		projectId = idofSelectedProject;

		// Sets STARTTIMESECOND and TrackedHour from the current start and total, and rewrites the
		// end field. If it returns early on a blank or over-24 total, both keep their previous
		// values and the save below still goes ahead.
		ValidationOfTotalTimeField();

		try {
			JSONObject object = new JSONObject();
			// Example: start "1:30 PM" with total 2.5 sends StartTime 48600 and TrackedHours
			// 9000.0; StopTime is always sent as 0.
			object.put("TrackId", trackedId);
			object.put("ProjectId", projectId);
			object.put("TaskId", taskID);
			object.put("isBillable", TaskBillabel);
			object.put("ExpenseId", ExpenseId);
			object.put("StopTime", 0);
			object.put("TrackedHours", TrackedHour);
			object.put("SelectedUser", TimeSheetController.idOfSelectedUser);
			object.put("TrackDate", ExpenseDate);
			object.put("StartTime", STARTTIMESECOND);
			object.put("companyId", loginNew.getLogin().getCompanyId());
			object.put("ipAddress", loginNew.getLogin().getIpAddress());
			object.put("loggedUserId", loginNew.getLogin().getUserId());
			// Description carries the escaped text, while ExpenseDescription and categoryOther
			// carry the description as typed.
			object.put("Description", desc);
			object.put("ExpenseDescription", descriptionBox.getText());
			object.put("IsCutOff", IsCutOff);
			object.put("TicketNumber", "");
			object.put("DdlCutOffValue", CutOffValue);
			object.put("categoryOther", descriptionBox.getText());
			object.put("WeekDateRange", weekDateRange);
			object.put("IsAudit", IsAudit);
			object.put("VehicleNo", "");
			object.put("IsOwnvehicleNo", IsOwnvehicleNo);
			JSONObject jsonObject = new JSONObject();

			// TimesheetAddHours returns null when offline or on any request error; the reply
			// object is built from that string.
			jsonObject = UtilityClass.getJsonObjectFromString(TimesheetAddHours(object));
			try {
				// If the response has no StatusMsg (also when the save failed), the exception is
				// logged and result is "error", which shows the save error message.
				result = jsonObject.getString("StatusMsg");
				System.out.println("result " + result);
				logger.info("EditHoursController ActionOnUpdateButtonresult" + result + "object" + object);

			} catch (JSONException ex) {

				logger.error("EditHoursController ActionOnUpdateButton" + ex);
				result = "error";
			}

			// On success the popup is shown first; then TimeSheet.fxml is loaded into this pane,
			// replacing its children, and the pane is shown again.
			if (result.equalsIgnoreCase("success")) {

				String msg = UtilityClass.getLocalizationFilter("HoursHaveBeenUpdatedSuccessfully");
				CallThePopUpForEditHours(msg);

				EditHoursAnchorPane.setVisible(false);
				Node node = (Node) FXMLLoader.load(
						getClass().getResource("/GalteZa/TimeSheet.fxml"));
				EditHoursAnchorPane.getChildren().setAll(node);
				EditHoursAnchorPane.setVisible(true);
				return;

			}
			// The remaining statuses are matched ignoring case, except the shift-timing one, which
			// only needs to appear within the text. A status not listed here shows no message.
			if (result.equalsIgnoreCase("ADD_MANUAL_PENDING")) {
				String msg = UtilityClass.getLocalizationFilter("TimeEntryRequestSentSuccessfully");
				CallThePopUpForEditHours(msg);

				return;
			} else if (result.equalsIgnoreCase("exp_amt_exceeded")) {
				String msg = UtilityClass.getLocalizationFilter("TheTotalExpenselimitoftheProjectHasExceeded");
				CallThePopUpForEditHours(msg);

				return;
			} else if (result.equalsIgnoreCase("per_day_amt_exceeded")) {

				String msg = UtilityClass.getLocalizationFilter("ThePerDayExpenselimitofprojecthasExceeded");
				CallThePopUpForEditHours(msg);

				return;
			} else if (result.equalsIgnoreCase("track_limit_exceeded")) {

				String msg = UtilityClass
						.getLocalizationFilter("TheTimeEntrylimitExceededPleaseDoNotEnterTimeMoreThan24Hours");
				CallThePopUpForEditHours(msg);

				return;
			} else if (result.equalsIgnoreCase("overlap")) {

				String msg = UtilityClass.getLocalizationFilter("TheTimeEntrySlotOverlapping");
				CallThePopUpForEditHours(msg);

				return;
			} else if (result.equalsIgnoreCase("error")) {

				String msg = UtilityClass.getLocalizationFilter("ErrorWhileSavingRecords");
				CallThePopUpForEditHours(msg);

				return;
			}

			else if (result.contains("START AND STOP TIME SHOULD BE IN BETWEEN YOUR SHIFT TIMINGS")) {

				String msg = UtilityClass.getLocalizationFilter("STARTANDSTOPTIMESHOULDBEINBETWEENYOURSHIFTTIMINGS");
				CallThePopUpForEditHours(msg);

				return;
			}

			else if (result.equalsIgnoreCase("TIMESHEETALREADYSUBMITTED")) {

				// The TIMESHEETALREADYSUBMITTED code and the full sentence in the next branch map
				// to the same message.
				String msg = UtilityClass.getLocalizationFilter("TIMESHEETALREADYSUBMITTED");
				CallThePopUpForEditHours(msg);

				return;
			} else if (result.equalsIgnoreCase(
					"Entries for this week have already been submitted or approved through the time-sheet entry.")) {

				String msg = UtilityClass.getLocalizationFilter("TIMESHEETALREADYSUBMITTED");
				CallThePopUpForEditHours(msg);

				return;
			}

			else if (result.equalsIgnoreCase("TimerStartedAlready")) {

				String msg = UtilityClass.getLocalizationFilter("TimerStartedAlreadyEditHour");
				CallThePopUpForEditHours(msg);

				return;
			}

			else if (result.equalsIgnoreCase("PROJECT IS CANCELLED/INACTIVE/CLOSED")) {

				String msg = UtilityClass.getLocalizationFilter("Projectiscancelled");
				CallThePopUpForEditHours(msg);

				return;
			}

		} catch (JSONException e1) {
			// A JSONException from building the payload is logged, and no message is shown.
			System.out.println("Exception " + e1);
			logger.error("EditHoursController ActionOnUpdateButton" + e1);
		}

	}

	/**
	 * Shows a message popup over the dashboard stage: a 930 by 747 black label at 0.2 opacity
	 * behind a 368 by 208 white panel placed at 286, 269, with a dark header, a logo, a close
	 * cross, the wrapped message and a localized OK button. OK and the cross both hide it and
	 * re-enable the start, end, description and total fields, which is how fields disabled by
	 * validation become editable again.
	 */
	public void CallThePopUpForEditHours(String message) {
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

		imageForTalygen.setFitWidth(75);
		imageForTalygen.setFitHeight(10);
		imageForTalygen.setLayoutX(4);
		imageForTalygen.setLayoutY(13);

		imageViewCross.setFitWidth(12);
		imageViewCross.setFitHeight(11);
		imageViewCross.setLayoutX(341);
		imageViewCross.setLayoutY(13);

		imageViewCross.setStyle("-fx-cursor: HAND;");

		ok.setMinWidth(93);
		ok.setMinHeight(30);
		ok.setLayoutX(140);
		ok.setLayoutY(162);
		ok.setText(UtilityClass.getLocalizationFilter("OK"));
		ok.setStyle(
				"-fx-padding: 8;" + "-fx-background-color: #6AA055;" + "-fx-text-fill: white; "
						+ "-fx-font: bold  10pt \"Arial\";" + "-fx-cursor: HAND;");

		labelForMsg.setPrefWidth(244);
		labelForMsg.setPrefHeight(71);
		labelForMsg.setLayoutX(80);
		labelForMsg.setLayoutY(67);
		labelForMsg.setStyle("-fx-text-fill: black; -fx-font: bold 10pt \"Arial\";");
		labelForMsg.setWrapText(true);

		labelForHeader.setStyle(" -fx-background-color:  #333333;");
		labelForHeader.setPrefHeight(39);
		labelForHeader.setPrefWidth(371);

		AnchorPaneForPopUp.getChildren().addAll(ok, labelForHeader, labelForMsg, imageViewCross, imageForTalygen);
		popup.getContent().addAll(label, AnchorPaneForPopUp);
		label.setPrefWidth(930);
		label.setPrefHeight(747);

		AnchorPaneForPopUp.setPrefWidth(368);
		AnchorPaneForPopUp.setPrefHeight(208);

		AnchorPaneForPopUp.setLayoutX(286);
		AnchorPaneForPopUp.setLayoutY(269);
		AnchorPaneForPopUp.requestFocus();

		AnchorPaneForPopUp.setFocusTraversable(true);
		AnchorPaneForPopUp.setStyle(" -fx-background-color:  white;");
		label.setStyle("-fx-background-color: black;" + "-fx-opacity: 0.2;");

		EventHandler<ActionEvent> eventonOK = new EventHandler<ActionEvent>() {
			public void handle(ActionEvent event) {
				popup.hide();

				StartTimeTextField.setDisable(false);
				EndTimeTextField.setDisable(false);
				descriptionBox.setDisable(false);
				totalTime.setDisable(false);

			}
		};

		imageViewCross.setOnMouseClicked((new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				popup.hide();

				StartTimeTextField.setDisable(false);
				EndTimeTextField.setDisable(false);
				descriptionBox.setDisable(false);
				totalTime.setDisable(false);
			}
		}));

		ok.setOnAction(eventonOK);
		// Placed at the stage's own x and y, so the popup's top-left corner matches the window's.
		popup.show(LoginController.dashboardstage, LoginController.dashboardstage.getX(),
				LoginController.dashboardstage.getY());
	}

	/**
	 * Same layout as CallThePopUpForEditHours, with the notconnected image above the message and
	 * the OK button slightly lower; closing it only hides it and re-enables no fields.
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

		imageForInternet.setFitWidth(108);
		imageForInternet.setFitHeight(44);
		imageForInternet.setLayoutX(130);
		imageForInternet.setLayoutY(45);

		imageForTalygen.setFitWidth(75);
		imageForTalygen.setFitHeight(10);
		imageForTalygen.setLayoutX(4);
		imageForTalygen.setLayoutY(13);

		imageViewCross.setFitWidth(12);
		imageViewCross.setFitHeight(11);
		imageViewCross.setLayoutX(341);
		imageViewCross.setLayoutY(13);

		imageViewCross.setStyle("-fx-cursor: HAND;");

		ok.setMinWidth(93);
		ok.setMinHeight(30);
		ok.setLayoutX(140);
		ok.setLayoutY(168);
		ok.setText(UtilityClass.getLocalizationFilter("OK"));
		ok.setStyle(
				"-fx-padding: 8;" + "-fx-background-color: #6AA055;" + "-fx-text-fill: white; "
						+ "-fx-font: bold  10pt \"Arial\";" + "-fx-cursor: HAND;");

		labelForMsg.setPrefWidth(285);
		labelForMsg.setPrefHeight(71);
		labelForMsg.setLayoutX(70);
		labelForMsg.setLayoutY(90);
		labelForMsg.setStyle("-fx-text-fill: black; -fx-font: bold 10pt \"Arial\";");
		labelForMsg.setWrapText(true);

		labelForHeader.setStyle(" -fx-background-color:  #333333;");
		labelForHeader.setPrefHeight(39);
		labelForHeader.setPrefWidth(371);

		AnchorPaneForPopUp.getChildren().addAll(ok, labelForHeader, labelForMsg, imageViewCross, imageForTalygen,
				imageForInternet);
		popup.getContent().addAll(label, AnchorPaneForPopUp);
		label.setPrefWidth(930);
		label.setPrefHeight(747);

		AnchorPaneForPopUp.setPrefWidth(368);
		AnchorPaneForPopUp.setPrefHeight(208);

		AnchorPaneForPopUp.setLayoutX(286);
		AnchorPaneForPopUp.setLayoutY(269);
		AnchorPaneForPopUp.requestFocus();

		AnchorPaneForPopUp.setFocusTraversable(true);
		AnchorPaneForPopUp.setStyle(" -fx-background-color:  white;");
		label.setStyle("-fx-background-color: black;" + "-fx-opacity: 0.2;");

		EventHandler<ActionEvent> eventonOK = new EventHandler<ActionEvent>() {
			public void handle(ActionEvent event) {
				popup.hide();

			}
		};

		imageViewCross.setOnMouseClicked((new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				popup.hide();

			}
		}));

		ok.setOnAction(eventonOK);
		popup.show(LoginController.dashboardstage, LoginController.dashboardstage.getX(),
				LoginController.dashboardstage.getY());
	}

	/**
	 * Opened by the task handlers for a row whose IsUserInTeam is "0", in the same layout as
	 * CallThePopUpForEditHours. Its OK button also re-enables the time, description and total
	 * fields.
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

		imageForTalygen.setFitWidth(75);
		imageForTalygen.setFitHeight(10);
		imageForTalygen.setLayoutX(4);
		imageForTalygen.setLayoutY(13);

		imageViewCross.setFitWidth(12);
		imageViewCross.setFitHeight(11);
		imageViewCross.setLayoutX(341);
		imageViewCross.setLayoutY(13);

		imageViewCross.setStyle("-fx-cursor: HAND;");

		ok.setMinWidth(93);
		ok.setMinHeight(30);
		ok.setLayoutX(140);
		ok.setLayoutY(162);
		ok.setText(UtilityClass.getLocalizationFilter("OK"));
		ok.setStyle(
				"-fx-padding: 8;" + "-fx-background-color: #6AA055;" + "-fx-text-fill: white; "
						+ "-fx-font: bold  10pt \"Arial\";" + "-fx-cursor: HAND;");

		labelForMsg.setPrefWidth(244);
		labelForMsg.setPrefHeight(71);
		labelForMsg.setLayoutX(80);
		labelForMsg.setLayoutY(67);
		labelForMsg.setStyle("-fx-text-fill: black; -fx-font: bold 10pt \"Arial\";");
		labelForMsg.setWrapText(true);

		labelForHeader.setStyle(" -fx-background-color:  #333333;");
		labelForHeader.setPrefHeight(39);
		labelForHeader.setPrefWidth(371);

		AnchorPaneForPopUp.getChildren().addAll(ok, labelForHeader, labelForMsg, imageViewCross, imageForTalygen);
		popup.getContent().addAll(label, AnchorPaneForPopUp);
		label.setPrefWidth(930);
		label.setPrefHeight(747);

		AnchorPaneForPopUp.setPrefWidth(368);
		AnchorPaneForPopUp.setPrefHeight(208);

		AnchorPaneForPopUp.setLayoutX(286);
		AnchorPaneForPopUp.setLayoutY(269);
		AnchorPaneForPopUp.requestFocus();

		AnchorPaneForPopUp.setFocusTraversable(true);
		AnchorPaneForPopUp.setStyle(" -fx-background-color:  white;");
		label.setStyle("-fx-background-color: black;" + "-fx-opacity: 0.2;");

		// Set before showing. OK and the cross clear it; only OK resets the task to the
		// placeholder.
		TaskPopuIsShow = true;

		EventHandler<ActionEvent> eventonOK = new EventHandler<ActionEvent>() {
			public void handle(ActionEvent event) {
				popup.hide();
				StartTimeTextField.setDisable(false);
				EndTimeTextField.setDisable(false);
				descriptionBox.setDisable(false);
				totalTime.setDisable(false);
				TaskPopuIsShow = false;
				taskComboBox.setValue("Select Task");

			}
		};

		imageViewCross.setOnMouseClicked((new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				popup.hide();
				TaskPopuIsShow = false;

			}
		}));

		ok.setOnAction(eventonOK);
		popup.show(LoginController.dashboardstage, LoginController.dashboardstage.getX(),
				LoginController.dashboardstage.getY());
	}

	/**
	 * Runs when a time field is edited: it validates both times, then recomputes the total.
	 */
	public void actionOnEditTimeTextField() {
		StateChangedOfTotalTimeField();
		CalculateTotalHours();
	}

	/**
	 * Sets idofSelectedProject from TimeSheetController.clickedProjectName, the entry's project,
	 * rather than from the box, and returns at the first match. On the placeholder it sets "0" and
	 * adds a "Select Task" item for every project in the list; with no match, the id keeps its
	 * previous value. It also copies the box text into TimerController.selectedProjectInDropDown.
	 */
	public void CheckProjectid() {
		for (SelectProjectList s : login.getProjectList()) {
			TimerController.selectedProjectInDropDown = (String) projectComboBox.getValue();
			if (TimerController.selectedProjectInDropDown.equalsIgnoreCase("Select Project")) {

				idofSelectedProject = "0";

				taskComboBox.getItems().add("Select Task");
			} else {
				if (s.projectName.equals(TimeSheetController.clickedProjectName)) {
					idofSelectedProject = s.projectId;
					System.err.println("projet selected : " + idofSelectedProject);

					return;
				}
			}

		}
	}

	/**
	 * Loads the task list for the project in the box during initialize. It writes the box text
	 * into TimeSheetController.clickedProjectName, which CheckProjectid later matches against, and
	 * sends login.getLogin().getUserId() where ProjectTaskCallOnComboBox sends
	 * TimeSheetController.idOfSelectedUser. Any exception from the request or the JSON is dropped
	 * without a log and leaves the box as it was at that point.
	 */
	public void AddtheTaskonTaskcombobox() {
		for (SelectProjectList s : login.getProjectList()) {
			TimeSheetController.clickedProjectName = (String) projectComboBox.getValue();
			if (TimeSheetController.clickedProjectName.equals(s.projectName)) {
				// With no matching name, idofSelectedProject keeps whatever value the static field
				// already held.
				idofSelectedProject = s.projectId;
				System.err.println("projet selected of addhours : " + idofSelectedProject);

			}
		}

		try {

			String url = UtilityClass.URL + "ProjectTaskListNew?projectId=" + idofSelectedProject + "&userId="
					+ login.getLogin().getUserId() + "&companyId=" + login.getLogin().getCompanyId() + "&op=json"
					+ "&usertype=" + login.getLogin().getUserType();

			System.err.println("Api for ProjectTaskListNew-->" + url);
			projectTasksResult = UtilityClass.getJsonObject(url);
			System.out.println("ProjectTaskList  " + projectTasksResult);

			projectTasksResult = projectTasksResult.getJSONObject("GetProjectTasksWithProjectSettingsResult");
			System.err.println("\n Taks  List :" + projectTasksResult);

			JSONArray member = projectTasksResult.getJSONArray("TaskList");
			int length = member.length();
			taskComboBox.getItems().clear();
			taskDetailsList.clear();
			if (length == 0 && !projectComboBox.getValue().equals("Select Project")) {
				taskComboBox.setValue("No Task");
				taskComboBox.getItems().add("No Task");
			} else if (length == 0 && projectComboBox.getValue().equals("Select Project")) {
				taskComboBox.getItems().add("Select Task");
			}
			for (int listOfChild = 0; listOfChild < length; ++listOfChild) {
				JSONObject childr = member.getJSONObject(listOfChild);

				listinkOfTasks.clear();

				// Set fields into taskDetails
				taskDetails = new TaskDetails();
				taskDetails.setName(childr.getString("Name"));
				taskDetails.setProjectId(childr.getString("ProjectId"));
				taskDetails.setId(childr.getString("Id"));
				taskDetails.setBillable(childr.getBoolean("IsBillable"));

				// Add task to list
				taskDetailsList.add(taskDetails);

				if (idofSelectedProject.equals(childr.getString("ProjectId"))) {
					listinkOfTasks.add(childr.getString("Name"));

				}

				taskComboBox.setValue("Select Task");
				taskComboBox.getItems().addAll(listinkOfTasks);
				taskComboBox.setValue("Select Task");

			}

			// Same handler as in ProjectTaskCallOnComboBox, over the rows loaded here.
			taskComboBox.setOnAction(event -> {

				for (int j = 0; j < taskDetailsList.size(); ++j) {

					if (taskComboBox.getValue().equals(taskDetailsList.get(j).getName())) {

						try {
							jsonArray = projectTasksResult.getJSONArray("TaskList");
							for (int i = 0; i < jsonArray.length(); ++i) {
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
						} catch (Exception ex) {

							logger.error("EditController ProjectTaskCallOnComboBox" + ex);

						}

						TaskBillabel = taskDetailsList.get(j).isBillable();

					}
				}

			});
		} catch (Exception e) {

		}
	}

	/**
	 * Styles and localizes the labels, fills the project box, copies the entry's values from
	 * TimeSheetController, then loads its tasks. Only SQLException is caught here, so any other
	 * exception ends initialize partway through.
	 */
	public void initialize(URL url, ResourceBundle rb) {

		try {
			descriptionBox.setWrapText(true);
			descriptionBox.setFont(Font.font("Arial", 13));
			pausedHoursLabel.setText(UtilityClass.getLocalizationFilter("PausedHours"));

			selectProject.setFont(Font.font("Arial", 14));
			task.setFont(Font.font("Arial", 14));
			totaltime.setFont(Font.font("Arial", 14));
			pausedHoursLabel.setFont(Font.font("Arial", 14));
			startTime.setFont(Font.font("Arial", 14));
			endTime.setFont(Font.font("Arial", 14));
			description.setFont(Font.font("Arial", 14));
			SingleTimeEntry.setFont(Font.font("Arial", 17));
			EditWorkingHours.setFont(Font.font("Arial", 22));

			projectComboBox.setStyle("-fx-font: 13px \"Arial\";");
			taskComboBox.setStyle("-fx-font: 13px \"Arial\";");
			pausedHoursLabel.setVisible(false);
			pausedHoursValue.setVisible(false);
			ProjectListCallOnComboBox();

			// The time and its suffix are joined with a space, the layout that the hour buttons
			// split on.
			StartTimeTextField.setText(TimeSheetController.startTime + " " + TimeSheetController.startTimeTT);
			EndTimeTextField.setText(TimeSheetController.endTime + " " + TimeSheetController.endTimeTT);
			totalTime.setText(TimeSheetController.TrackedHours);
			descriptionBox.setText(TimeSheetController.descriptionText);
			System.err.println("TimeSheetController.pausedHours---------->" + TimeSheetController.pausedHours);

			pausedHoursValue.setText(TimeSheetController.pausedHoursForEditScreen);

			Update.setText(UtilityClass.getLocalizationFilter("update"));
			cancel.setText(UtilityClass.getLocalizationFilter("cancelButton"));
			EditWorkingHours.setText(UtilityClass.getLocalizationFilter("EditWorkingHours"));
			SingleTimeEntry.setText(UtilityClass.getLocalizationFilter("SingleTimeEntry"));
			selectProject.setText(UtilityClass.getLocalizationFilter("selectProject"));
			task.setText(UtilityClass.getLocalizationFilter("task"));
			totaltime.setText(UtilityClass.getLocalizationFilter("totaltime"));
			startTime.setText(UtilityClass.getLocalizationFilter("startTime"));
			endTime.setText(UtilityClass.getLocalizationFilter("endTime"));
			description.setText(UtilityClass.getLocalizationFilter("desc"));

			// Date(String) parses DateForEditScreen with the legacy Date.parse rules and throws
			// IllegalArgumentException for text it cannot read.
			Date date = new Date(TimeSheetController.DateForEditScreen);
			DateFormat df = new SimpleDateFormat("EEE, dd MMM yyyy");
			DateForaddHours = df.format(date);
			LabelFordate.setText(DateForaddHours);

			projectComboBox.setValue(TimeSheetController.clickedProjectName);
			taskComboBox.setValue(TimeSheetController.clickedTaskName);

			// An entry whose project text contains "NO PROJECT" is shown as "No Project" with
			// "Unassigned Task"; these need not be items, since a ComboBox can show a value
			// outside its list.
			if (TimeSheetController.clickedProjectName.contains("NO PROJECT")) {

				projectComboBox.setValue("No Project");
				taskComboBox.setValue("Unassigned Task");

			}

			// The loader is shown and the task box filled on the FX thread, which the controls
			// require. succeeded runs there too and hides the loader. AddtheTaskonTaskcombobox
			// catches everything.
			Task<Void> panelTask = new Task<Void>() {

				@Override
				protected Void call() throws Exception {
					Platform.runLater(() -> Loader.setVisible(true));
					Platform.runLater(() -> AddtheTaskonTaskcombobox());

					return null;
				}

				@Override
				protected void succeeded() {
					Loader.setVisible(false);
				}
			};
			// The worker only posts two runLater calls, which run in posted order on the FX
			// thread: the loader appears first, then AddtheTaskonTaskcombobox runs there too,
			// network request included.
			Thread thread = new Thread(panelTask);
			thread.start();
		} catch (SQLException ex) {

			logger.error("EditHoursController " + ex);
		}

	}

	/**
	 * Pairs a task id with a task name behind getters; projectTasksList is typed with it.
	 */
	public class ProjectTask {
		String taskId;
		String taskName;

		/**
		 * @return the taskId
		 */
		public String getTaskId() {
			return taskId;
		}

		/**
		 * @return the taskName
		 */
		public String getTaskName() {
			return taskName;
		}

	}

}
