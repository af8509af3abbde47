/*
 * Runs the weekly timesheet screen: it resolves the chosen team member from the user drop-down,
 * loads one week of timesheet data for that member on a background Task, and then, on the JavaFX
 * application thread, builds one accordion pane per day with that day's time entries and leave,
 * fetched by further requests. Break checkboxes on each day maintain two shared collections of
 * break records and the running break and final-hour labels. ActionOnSaveAsDraft and
 * ActionOnSendForApproval turn those records into an XML break list posted as JSON. Many public
 * static fields carry the picked week, the clicked entry and the clicked date, and are set before
 * the add-hours or edit-hours view is loaded into TimeSheetBlankWhiteScreen. The order of calls
 * matters: initialize must fill the team list before a user id can be resolved,
 * getTimeSheetDataList must finish before DrawTimeSheetBars, and the save actions read the lists
 * those two fill.
 */
package GalteZa;

import Dashboard.DashboardController;

import Entity.ConfigSettings;
import Entity.LeaveDetailsEntity;
import Entity.TempShiftDetailEntity;
import Entity.TimeSheetDataEntity;
import Entity.TimeSheetShiftDetail;
import Entity.TimeSheetShiftDetailsEntity;
import Entity.TimesheetModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import LoginScreen.HttpConnectionLoginClass;
import LoginScreen.LoginController;
import LoginScreen.LoginFx;

import Utility.UtilityClass;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Accordion;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Paint;
import javafx.scene.text.Font;
import javafx.stage.Popup;

import org.apache.log4j.Logger;

public class TimeSheetController implements Initializable {

    /**
     * Log4j logger; the catch blocks below write the exception to it with the method name in front
     * of it.
     */
    static final Logger logger = Logger.getLogger(GetUserList.class.getName());
    @FXML
    ScrollPane TimeSheetbarsScrollPane;
    @FXML
    AnchorPane TimeSheetDataBlock;
    @FXML
    AnchorPane TimeSheetFullScreen;
    @FXML
    AnchorPane TimeSheetBlankWhiteScreen;
    @FXML
    DatePicker StartDate;
    @FXML
    ComboBox userDropDown;
    @FXML
    Accordion accordionOfDayEntry;

    @FXML
    VBox timeSheetVBox;
    @FXML
    ImageView Loader;
    @FXML
    ImageView imageViewMinus;
    @FXML
    ImageView blackPlusImage;
    @FXML
    ImageView bluePlusImage;
    @FXML
    Button gettimesheet;
    @FXML
    Label TextLabel;
    @FXML
    Label finalHoursLabel;

    @FXML
    Label leaveholiday;

    @FXML
    Label PuaseResume;

    @FXML
    Label auditablerecords;

    @FXML
    Label holidayleave;

    @FXML
    Label unpaidleaverecords;

    @FXML
    Label totalHoursLabel;

    @FXML
    Label breakHoursLabel;
    @FXML
    Label perDiemLabel;

    @FXML
    Label TotalHours;

    @FXML
    Label BreakHours;

    @FXML
    Label FinalTotalHours;

    @FXML
    Label Automatic;
    @FXML
    Label Manual;
    @FXML
    Label TimeSheet1;
    @FXML
    Label Auditable;
    @FXML
    Label PausedResumed;
    @FXML
    Label UnPaid;
    @FXML
    Label Holiday;
    @FXML
    Label Leave;

    @FXML
    Button sendForApproval;

    @FXML
    Button saveAsDraft;
    @FXML
    TextField dateTextField;
    @FXML
    Label PerdiemLABEL;
    @FXML
    HBox ButtonBox;
    @FXML
    HBox totalHoursBlock;

    public static boolean ApprovalCheck;
    /**
     * Static flag set by DrawTimeSheetBars from the status of each day it draws, so after drawing
     * it reflects the last day drawn: true when that day has Status 0 and IsApproved 0. The delete
     * handlers read it and allow a delete only while it is true. When it is false they show the
     * already-sent message instead.
     */
    public static boolean sendedForApproval = false;
    public static String tempDate = "";
    /**
     * Static id of the team member picked in userDropDown, filled by IdOfSelectedUser. It is
     * shared by all instances and is not reset when the drop-down text matches no member, so it
     * keeps the last id found; 0 means none has been found yet. The timesheet, entry and leave
     * request URLs and the save payloads all use it.
     */
    public static int idOfSelectedUser;
    /**
     * Scratch reference: getTimeSheetDataList points it at each parsed day and then at the blank
     * trailing entry, and the save methods point it at each day while they total hours.
     */
    TimesheetModel timesheetModel;
    public static int CreatedBy;

    /**
     * The four lists below are cleared at the start of getTimeSheetDataList and refilled from one
     * response. timeSheetDataList holds at most one TimeSheetDataEntity, which wraps the other
     * three lists. Code elsewhere reads get(0), so it must only run after a week has loaded.
     */
    List<TimeSheetShiftDetail> timeSheetShiftDetailsList = new ArrayList<>();
    List<ConfigSettings> configSettingsesList = new ArrayList<>();
    List<TimesheetModel> timesheetModelList = new ArrayList<>();
    ArrayList<TimeSheetDataEntity> timeSheetDataList = new ArrayList<>();
    public static String ApprovalName = "";
    TimeSheetShiftDetail timeSheetShiftDetail;
    ConfigSettings settings;
    TimeSheetDataEntity timeSheetDataEntity;
    /**
     * Set to 1 when the config key ApprovalTypeForTime is Timesheet and to 0 when it is Time
     * Entry. It is left unchanged when the key is missing or has another value. When IsPremier is
     * 0, a value of 1 makes the save methods add a SelectedDates list to the payload.
     */
    int TimesheetApproval;

    int BreakAllowedFromWeb;
    /**
     * Copied from the loaded shift detail in ActionOnSaveAsDraft; ActionOnSendForApproval reads
     * the field as it stands.
     */
    int IsPremier;
    /* *************TimeSheetShiftDetail*************** */
    String JobType;
    String selectedUserName;
    int ProjectId;
    int TaskId;
    int isBreak;
    String payClass;
    int IsApprover;
    int IsAuditableUser;
    int IsAuditor;
    int IsSuperSupervisor;

    /* ***************************************************** */
    int shiftId;

    String ConfigKey;
    String ConfigValue;
    String BreakName;
    String DayofWeek;
    int IsBillableBreak;
    String str_Shift_EndTime;
    String str_Shift_StartTime;
    String cumulativeHours = "";
    String nonWorkingDays;
    /**
     * Accumulates BREAKRECORD elements during a save. It is reset to empty before each build and
     * after the request, and it is wrapped in one BREAK element just before sending.
     */
    String xmlBreak = "";
    /**
     * StatusMsg from the last save response. It is set to empty before each request, so a request
     * that fails falls through to the not-saved or already-submitted message.
     */
    String result;
    int checkBoxCount = 0;
    /**
     * First holds the whole week response and is then replaced with its GetTimeSheetDataResult
     * object, so after a load it is that inner object.
     */
    public static JSONObject jSONObject = null;
    public static JSONObject jSONObjectForChildBoxData = null;
    public static JSONObject jsono = null;
    /**
     * Entry count from the last ShiftDetails response, which is the count for the last day
     * fetched.
     */
    public static int SizeOfShiftDetailsResult;

    /**
     * Per-day lists. getTimeSheetChildBoxData and getTimeSheetLeaveDetails clear and refill them
     * for one date, and CreateChildBoxesAsPerRequirement reads them right afterwards. They
     * therefore describe only the day currently being drawn.
     */
    ArrayList<TimeSheetShiftDetailsEntity> shiftDetailList = new ArrayList<>();
    ArrayList<LeaveDetailsEntity> leaveDetailsList = new ArrayList<>();
    /**
     * Each break record built for the week goes into this set and into copyList. The set keeps
     * every record, so an unchecked day can still be found by date. copyList is what the save
     * methods send; a checkbox change removes that day's records from copyList before it adds a
     * new one.
     */
    public static HashSet<TempShiftDetailEntity> selectTimeSheetShiftDetailList = new HashSet<>();
    /**
     * Built from the set while the set is still empty, so it starts empty. After that it changes
     * only through direct add and remove calls and is not kept in step with the set.
     */
    public static ArrayList<TempShiftDetailEntity> copyList = new ArrayList<TempShiftDetailEntity>(selectTimeSheetShiftDetailList);
    public static JSONArray jSONArrayforShiftDataArray = new JSONArray();

    TimeSheetShiftDetail shiftDetail;
    LeaveDetailsEntity leaveDetailsEntity;
    TimeSheetShiftDetailsEntity timeSheetShiftDetailsEntity;
    boolean isDelete;
    LoginFx login;
    int userId;
    public double duration;
    public static double durationBreak;
    public static double finalTotalhr;
    int breakDurations;
    /**
     * Shift start and end strings from the last loaded shift detail, published through static
     * fields.
     */
    public static String StartShiftTime;
    public static String EndShiftTime;
    TempShiftDetailEntity tempShiftDetailEntity;

    /**
     * Week boundaries as shown on screen, after passing through getLocalizationDateFieldSetting.
     * The save actions send them as dateFrom and dateTo, so a save uses the last week loaded, not
     * the current picker value.
     */
    public static String startdate, enddate;
    /**
     * Details of the entry whose project link was clicked last. They are set just before the
     * edit-hours view loads and stay set until the next click overwrites them. TrackedHours and
     * pausedHours are also written while entries are parsed and drawn.
     */
    public static String clickedProjectName, clickedTaskName, trackedid, pausedHoursForEditScreen, startTime, startTimeTT,
            endTime, endTimeTT, TrackedHours, descriptionText, pausedHours;
    public static Double totalHoursAfterAddingCummulative = 0.0;
    /**
     * Overwritten by each parsed entry and again by each drawn entry, so they hold the values of
     * the last one.
     */
    public static int IdOfProject;
    public static String IsBillable;

    /**
     * Running totals for the week on screen. DrawTimeSheetBars resets breakHours, perDim and
     * noOfBreak. noOfBreak is the sum of the break durations of checked days, and finalTotalHour
     * is total hours minus that sum. Example: 40 tracked hours with two checked days of 0.50 hours
     * each gives noOfBreak 1.0 and a final total shown as 39.00.
     */
    Double breakHours = 0.0;
    Double perDim = 0.0;
    boolean isCheked = false;
    Double noOfBreak = 0.0;
    /**
     * Default-locale NumberFormat. DrawTimeSheetBars sets at least two fraction digits on it, so
     * 7.5 shows as 7.50. The checkbox listener parses the label text back with Double.parseDouble,
     * so whatever nf prints is what the later arithmetic reads.
     */
    NumberFormat nf = NumberFormat.getInstance();
    Double finalTotalHour = 0.0;
    /**
     * A fresh LoginFx instance, read only for getStartWeekDay when the week window is computed.
     */
    LoginFx loginfx = new LoginFx();
    public static String DateOfAddHours;
    public static String DateOfEditScreen;
    public static String DateForEditScreen;
    public static String SelectedAddHoursProjectId;
    /**
     * Pattern 0.00, used by secondsToHours. It prints two decimals and at least one integer digit,
     * so 0.25 prints as 0.25 and 3 prints as 3.00.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    boolean isClick = false;    //set which identify that the Get Timesheet button is clicked


    /**
     * Runs when a date is picked. It refreshes idOfSelectedUser from the drop-down, then shows the
     * picked day in MM/dd/yyyy form. The picker value prints as ISO yyyy-MM-dd, which is why it is
     * parsed with that pattern first. A picker with no value makes getValue() return null, and the
     * call fails before any text is set.
     */
    public void ActionOnCalender() throws JSONException, ParseException {

        IdOfSelectedUser();

        Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(StartDate.getValue().toString());
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        String strDate = dateFormat.format(date1);

        dateTextField.setText(strDate);


    }


    /**
     * Handler for the Get Timesheet button. It clears the previous week, checks the network and
     * the date, then loads the week in a background Task and draws it in succeeded, which JavaFX
     * runs on the application thread. isClick and the disabled button stop a second click from
     * starting another load while one is running. isClick is set back to false when succeeded ends
     * the load or when a check stops it early.
     */
    @FXML
    public void ActionOfGetTimeSheet() throws JSONException, IOException, ParseException {

        if (isClick == false) {

            isClick = true;
            //here setting the isClick flag if it is not true than proceed after wards it will not do any action on spamming/multiclicking on the button
            TextLabel.setVisible(false);
            gettimesheet.setDisable(true);

            TimeSheetDataBlock.setVisible(true);
            TimeSheetFullScreen.setVisible(true);
            System.err.println("Action Of Get TimeSheet--");

            // The network check comes before anything is cleared, so an offline click keeps the
            // week already on screen; the internet popup enables the buttons again.
            if (UtilityClass.network() == false) {
                String msg = UtilityClass.getLocalizationFilter("Internetconnectionisnotavailable");
                CallTheCustomPopUpForInternet(msg);
                isClick = false;
                return;

            }
            // The old day panes and the total and button blocks are hidden before loading, so a
            // half-built week is not shown while the Task runs.
            accordionOfDayEntry.getPanes().clear();
            ButtonBox.setVisible(false);

            totalHoursBlock.setVisible(false);
            Loader.setVisible(true);
            // With no date picked the load stops here. The loader shown just above is hidden
            // again, and CallTheCustomPopUp enables gettimesheet again.
            if (StartDate.getValue() == null) {
                String msg = UtilityClass.getLocalizationFilter("Datenotselected");
                System.err.println("message is : " + msg);
                CallTheCustomPopUp(msg);
                isClick = false;
                Loader.setVisible(false);
                return;
            }

            // The picker value is read here on the application thread and captured as a final
            // string, so the background Task does not touch the DatePicker.
            final String pickedDate = StartDate.getValue().toString();
            Task<Void> panelTask = new Task<Void>() {
                @Override
                protected Void call() throws Exception {
                    // Runs off the application thread. getTimeSheetDataList posts its own UI
                    // changes through Platform.runLater and otherwise only fills the fields that
                    // succeeded reads afterwards.
                    getTimeSheetDataList(pickedDate);
                    return null;
                }

                @Override
                protected void succeeded() {
                    try {

                        // A shiftId of 0 means the user has no assigned shift. Nothing is drawn
                        // and the "AssignedShiftTime" message is shown. A week that failed to
                        // load leaves timeSheetDataList empty and shows "PleaseTryAgain" instead.
                        if (timeSheetDataList.isEmpty() || timeSheetShiftDetail.getShiftId() == 0) {

                            String msg = UtilityClass.getLocalizationFilter(timeSheetDataList.isEmpty() ? "PleaseTryAgain" : "AssignedShiftTime");

                            System.out.println("Timesheet :::: " + "()" + msg);
                            TextLabel.setVisible(true);
                            CallTheCustomPopUp(msg);
                            Loader.setVisible(false);
                            isClick = false;

                        } else {
                            isClick = false;
                            DrawTimeSheetBars();
                            totalHoursBlock.setVisible(true);

                        }


                    } catch (FileNotFoundException | JSONException | MalformedURLException | URISyntaxException ex) {

                        isClick = false;
                        logger.error("In TimeSheetController ActionOfGetTimeSheet() " + ex);

                    }
                }
            };
            // A plain thread runs the Task. JavaFX calls succeeded only when call returns
            // normally.
            Thread thread = new Thread(panelTask);
            thread.start();
        }
    }


    /**
     * Builds the seven-day window around the given yyyy-MM-dd date, stores its bounds in startdate
     * and enddate, and fetches that week with one GET. The parsed shift detail, config settings
     * and per-day models go into the instance lists, and one TimeSheetDataEntity wrapping them
     * becomes the only element of timeSheetDataList. JSON, URL and URI errors are logged and stop
     * before timeSheetDataList is filled, which succeeded reports as PleaseTryAgain. A
     * ParseException from the date passes to the caller.
     */
    public void getTimeSheetDataList(String date) throws JSONException, ParseException {

        // Re-reads the drop-down on every pass and stops once idOfSelectedUser is nonzero or the
        // team list has arrived. The id is static, so a nonzero value left from an earlier
        // selection ends the loop at once, even if the current drop-down text matches no team
        // member.
        do {
            IdOfSelectedUser();
        } while (idOfSelectedUser == 0 && GetUserList.jsonArrayOfListTeamMembersResult.length() == 0);

        System.err.println("date is----" + date);
        int startWeekDayNumber = 0;

        String Sendby = "";

        Sendby = "User";
        // Called from the background Task, so these UI changes are queued with Platform.runLater
        // rather than made directly.
        Platform.runLater(() -> saveAsDraft.setVisible(true));
        Platform.runLater(() -> sendForApproval.setVisible(true));
        // All four lists are cleared before the request, so an early exit leaves timeSheetDataList
        // empty.
        timeSheetShiftDetailsList.clear();
        configSettingsesList.clear();
        timesheetModelList.clear();
        timeSheetDataList.clear();


        String urlTimeSheetData = "";
        /* ****************************************************************************************** */
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.setTime(df.parse(date));
        // now is the same Calendar object as cal, not a copy, so moving now also moves cal. The
        // fallback below relies on cal having been advanced by the loop.
        Calendar now = cal;
        String datefor1 = "MM/dd/yyyy";
        SimpleDateFormat format = new SimpleDateFormat(datefor1);  //format for Date
        String formatt = datefor1;
        String[] days = new String[7];

        // Maps the configured week start to Calendar's DAY_OF_WEEK numbering, where Sunday is 1
        // and Saturday is 7. An unmatched value leaves the number at 0.
        switch (loginfx.getStartWeekDay()) {

            case "MONDAY":
                startWeekDayNumber = 2;
                break;

            case "TUESDAY":
                startWeekDayNumber = 3;
                break;

            case "WEDNESDAY":
                startWeekDayNumber = 4;
                break;

            case "THURSDAY":
                startWeekDayNumber = 5;
                break;

            case "FRIDAY":
                startWeekDayNumber = 6;
                break;

            case "SATURDAY":
                startWeekDayNumber = 7;
                break;

            case "SUNDAY":
                startWeekDayNumber = 1;
                break;
            default:
                break;
        }

        // move back to the configured first day of the week
        int delta = -now.get(Calendar.DAY_OF_WEEK) + startWeekDayNumber;
        // delta can be positive. With a MONDAY start (2) and a picked Wednesday (4), delta is -2
        // and the window runs from the Monday before to the Sunday after. A picked Sunday (1)
        // gives +1, which is the next Monday, so the seven days miss the picked date and the
        // branch below steps back a week.
        now.add(Calendar.DAY_OF_MONTH, delta);
        // Writes the seven MM/dd/yyyy day strings. Afterwards the shared Calendar sits seven days
        // past the first day.
        for (int i = 0; i < 7; i++) {
            days[i] = format.format(now.getTime());
            now.add(Calendar.DAY_OF_MONTH, 1);
        }

        Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(date);
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        String strDate = dateFormat.format(date1);


        String startDate, endDate;

        // Checks whether the picked day, reformatted to MM/dd/yyyy, is one of the seven strings.
        // The check fails when delta moved the window past the picked day.
        boolean selectedDatefound = Arrays.stream(days).anyMatch(t -> t.equals(strDate));

        if (selectedDatefound == false) {


            // calenderLess is again the same Calendar. It starts seven days after the first
            // computed day, and the two -7 steps put it seven days before that day, so the rebuilt
            // window is the week that ends the day before the first computed day. Example with a
            // picked Sunday and a MONDAY start: the first computed day is the following Monday,
            // and the new window runs from the Monday before the picked Sunday to that Sunday.
            Calendar calenderLess = cal;
            Date dateStart = format.parse(UtilityClass.getLocalizationDateFieldSetting(days[0], formatt));
            Calendar calStart = Calendar.getInstance();
            calStart.setTime(dateStart);
            calenderLess.add(Calendar.DAY_OF_MONTH, -7);
            //------------------
            Date dateEnd = format.parse(UtilityClass.getLocalizationDateFieldSetting(days[0], formatt));
            Calendar calEnd = Calendar.getInstance();
            calEnd.setTime(dateEnd);
            calenderLess.add(Calendar.DAY_OF_MONTH, -7);
            for (int i = 0; i < 7; i++) {
                days[i] = format.format(calenderLess.getTime());
                calenderLess.add(Calendar.DAY_OF_MONTH, 1);
            }
            System.err.println("----" + days[0]);
            System.err.println("----" + days[6]);

            // Both bounds pass through getLocalizationDateFieldSetting with the MM/dd/yyyy
            // pattern. The results are shown in dateTextField, put into the request URL, and kept
            // for the save requests.
            startDate = UtilityClass.getLocalizationDateFieldSetting(days[0], formatt);
            endDate = UtilityClass.getLocalizationDateFieldSetting(days[6], formatt);

        } else {
            startDate = UtilityClass.getLocalizationDateFieldSetting(days[0], formatt);
            endDate = UtilityClass.getLocalizationDateFieldSetting(days[6], formatt);
        }


        // startDate and endDate are assigned exactly once on each branch, so they are effectively
        // final and the runLater lambda can capture them.
        Platform.runLater(() -> dateTextField.setText(startDate + " - " + endDate));

        startdate = startDate;
        enddate = endDate;

        Platform.runLater(() -> dateTextField.setVisible(true));
        System.err.println("StartDate-- : " + startDate + "  EndDate----- : " + endDate);

        try {
            // Query values are inserted raw. The URL-to-URI round trip that follows
            // percent-encodes characters that a URI does not allow, so a space becomes %20, and
            // toASCIIString escapes non-ASCII text.
            urlTimeSheetData = UtilityClass.URL + "TimeSheetData/Get?companyId=" + LoginFx.companyId + "&loggedUserId=" + LoginFx.userId + "&userId=" + idOfSelectedUser + "&dateFrom=" + startDate + "&dateTo=" + endDate + "&Sendby=" + Sendby + "&payClass=0&ipAddress=192.168.0.200&_=1431754595413";
            System.out.println("URL Of UserList : " + urlTimeSheetData);
            logger.info("Get Timesheet--" + urlTimeSheetData);

            URL url = new URL(urlTimeSheetData);
            URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
            urlTimeSheetData = uri.toASCIIString();

            JSONObject jSONObjectShiftDetail = null;
            JSONArray ja = new JSONArray();
            // When offline, nothing is fetched and timeSheetDataList stays empty, which succeeded
            // reports as PleaseTryAgain.
            if (UtilityClass.network() == true) {

                jSONObject = UtilityClass.getJsonObject(urlTimeSheetData);

                // The outer wrapper is replaced by its GetTimeSheetDataResult object. A missing
                // key throws JSONException, which the catch below logs.
                jSONObject = jSONObject.getJSONObject("GetTimeSheetDataResult");
                System.err.println("jSONObject-------- : " + jSONObject);

                // The shift detail is a single object, not an array. Its flags, shift id, pay
                // class and shift start and end times are copied into a TimeSheetShiftDetail.
                jSONObjectShiftDetail = jSONObject.getJSONObject("TimeSheetShiftDetailClass");

                for (int i = 0; i < jSONObject.length(); i++) {

                    timeSheetShiftDetail = new TimeSheetShiftDetail();

                    timeSheetShiftDetail.setIsApprover(jSONObjectShiftDetail.getInt("IsApprover"));
                    timeSheetShiftDetail.setIsAuditableUser(jSONObjectShiftDetail.getInt("IsAuditableUser"));
                    timeSheetShiftDetail.setIsAuditor(jSONObjectShiftDetail.getInt("IsAuditor"));
                    timeSheetShiftDetail.setIsBreak(jSONObjectShiftDetail.getInt("isBreak"));
                    timeSheetShiftDetail.setIsPremier(jSONObjectShiftDetail.getInt("IsPremier"));
                    timeSheetShiftDetail.setIsSuperSupervisor(jSONObjectShiftDetail.getInt("IsSuperSupervisor"));
                    timeSheetShiftDetail.setJobType(jSONObjectShiftDetail.getString("JobType"));
                    timeSheetShiftDetail.setPayClass(jSONObjectShiftDetail.getString("payClass"));
                    timeSheetShiftDetail.setProjectId(jSONObjectShiftDetail.getInt("ProjectId"));
                    // A shiftId of 0 is what succeeded treats as no assigned shift.
                    timeSheetShiftDetail.setShiftId(jSONObjectShiftDetail.getInt("shiftId"));
                    timeSheetShiftDetail.setStr_Shift_EndTime(jSONObjectShiftDetail.getString("str_Shift_EndTime"));
                    timeSheetShiftDetail.setStr_Shift_StartTime(jSONObjectShiftDetail.getString("str_Shift_StartTime"));
                    timeSheetShiftDetail.setTaskId(jSONObjectShiftDetail.getInt("TaskId"));
                    timeSheetShiftDetailsList.add(timeSheetShiftDetail);
                    // The shift times are also published in the static StartShiftTime and
                    // EndShiftTime.
                    StartShiftTime = timeSheetShiftDetail.getStr_Shift_StartTime();
                    EndShiftTime = timeSheetShiftDetail.getStr_Shift_EndTime();

                }


                /***************************************JSONARRAY O F ConfigSettings*************************************************/

                ja = jSONObject.getJSONArray("ConfigSettings");

                // Each ConfigSettings element is a Key and Value pair stored as a ConfigSettings.
                // DrawTimeSheetBars scans these pairs for ApprovalTypeForTime and BreakAllowed.
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject c = ja.getJSONObject(i);
                    settings = new ConfigSettings();
                    settings.setKey(c.getString("Key"));
                    settings.setValue(c.getString("Value"));

                    configSettingsesList.add(settings);
                }
                /********************************************JSONARRAY OF TimesheetModel*********************************************/
                ja = jSONObject.getJSONArray("TimesheetModel");
                // One TimesheetModel per day, in the order the server sends them.
                // DrawTimeSheetBars and the save methods index this list by position.
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject c = ja.getJSONObject(i);
                    timesheetModel = new TimesheetModel();

                    timesheetModel.setAuditFlagComments(c.getString("AuditFlagComments"));
                    timesheetModel.setBonusHours(c.getString("BonusHours"));
                    timesheetModel.setBonusamount(c.getString("bonusamount"));
                    timesheetModel.setBreakDuration(c.getInt("BreakDuration"));
                    timesheetModel.setBreakName(c.getString("BreakName"));
                    timesheetModel.setBreak_hh_mm(c.getString("Break_hh_mm"));
                    timesheetModel.setBreak_tt(c.getString("Break_tt"));
                    timesheetModel.setCumulativerate(c.getString("cumulativerate"));
                    timesheetModel.setDayofWeek(c.getString("DayofWeek"));
                    timesheetModel.setFlatBonusAmount(c.getString("FlatBonusAmount"));
                    timesheetModel.setIsApproved(c.getInt("IsApproved"));
                    timesheetModel.setIsAudit(c.getInt("isAudit"));
                    timesheetModel.setIsBillableBreak(c.getInt("IsBillableBreak"));
                    timesheetModel.setIsBreak(c.getInt("IsBreak"));
                    timesheetModel.setNonWorkingHours(c.getInt("NonWorkingHours"));
                    timesheetModel.setNonWorkingHoursInDecimal(c.getString("NonWorkingHoursInDecimal"));
                    timesheetModel.setOrgTrackhours(c.getString("OrgTrackhours"));
                    timesheetModel.setUnpaidHours(c.getInt("UnpaidHours"));
                    timesheetModel.setTrackhoursInDecimal(c.getString("TrackhoursInDecimal"));

                    // The same Trackhours value feeds both this setter and the next one.
                    // TrackhoursInDecimal, read a few lines above, is the value that gets summed
                    // into the totals.
                    timesheetModel.setTrackhoursInDecimalINHHMMSS(c.getString("Trackhours"));

                    timesheetModel.setTrackhours(c.getString("Trackhours"));
                    timesheetModel.setTrackFinalStatus(c.getInt("TrackFinalStatus"));
                    timesheetModel.setStatus(c.getInt("Status"));
                    timesheetModel.setRemarks(c.getString("Remarks"));
                    timesheetModel.setPerDiem(c.getString("PerDiem"));
                    timesheetModel.setSendby(c.getString("Sendby"));
                    timesheetModelList.add(timesheetModel);

                }
                // A blank TimesheetModel is appended after the days sent by the server.
                // DrawTimeSheetBars does not draw it. The save methods skip index 7, which is
                // this entry when the server returns seven days.
                timesheetModel = new TimesheetModel();
                timesheetModelList.add(timesheetModel);

                // The entity is built only when the whole parse succeeds. An exception earlier in
                // the block skips it and leaves timeSheetDataList empty.
                timeSheetDataEntity = new TimeSheetDataEntity();
                timeSheetDataEntity.setConfigSettingsesList(configSettingsesList);
                timeSheetDataEntity.setTimeSheetShiftDetailList(timeSheetShiftDetailsList);
                timeSheetDataEntity.setTimesheetModelList(timesheetModelList);
                timeSheetDataList.add(timeSheetDataEntity);


            }
        } catch (JSONException | MalformedURLException | URISyntaxException e) {

            System.out.println("Timesheet Exception" + e);
            logger.error("In TimeSheetController GetTimeSheetDataList() "+e);


        }
    }

    /**
     * Builds one TitledPane per day sent by the server, none for the blank one at the end. Each pane
     * makes two blocking requests for that day's entries and leave before its rows are built.
     */
    public void DrawTimeSheetBars() throws FileNotFoundException, JSONException, MalformedURLException, URISyntaxException {
        Double totalHours = 0.0;
        breakHours = 0.0;
        perDim = 0.0;

        noOfBreak = 0.0;
        // Both break collections are emptied and the totals start from zero, so redrawing a week
        // does not add to the previous draw.
        selectTimeSheetShiftDetailList.clear();
        copyList.clear();

        // Each total shown by this draw gets at least two fraction digits, so 15.5 appears as
        // 15.50.
        nf.setMinimumFractionDigits(2);
        breakHoursLabel.setText("0.0");
        finalHoursLabel.setText("0.0");


        // Each pass is wrapped in its own try, so an IOException while loading one day's FXML is
        // logged and the remaining days are still drawn.
        for (int i = 0; i < timesheetModelList.size() - 1; i++) {

            try {

                TimesheetModel timesheetModel = timesheetModelList.get(i);

                TitledPane particularDayData = new TitledPane();
                VBox particularDayDataVBox = new VBox();

                // Collapse.fxml provides the day header. Its controls are looked up by fx:id
                // through getNamespace rather than through the controller, and a name missing from
                // the view yields null and fails on first use.
                FXMLLoader loaderx = new FXMLLoader(getClass().getResource("/QuasaTra/Collapse.fxml"));
                HBox HBoxOfDayDate = loaderx.load();
                loaderx.getController();

                /*code for total hours calculations*/
                totalHours = totalHours + Double.parseDouble(timesheetModel.getTrackhoursInDecimal());

                // totalHours adds each day's TrackhoursInDecimal as that day is drawn, so the
                // label climbs day by day. After the last day it holds the week total; for
                // example, 8 + 7.5 + 0 shows as 15.50.
                totalHoursLabel.setText(nf.format(totalHours));



                /*code for bounding of per diem */
                if (HttpConnectionLoginClass.perdiemApproved.equalsIgnoreCase("yes")) {
                    // With per diem approved, the week label shows the current day's PerDiem, so
                    // the value left at the end is the last day's, not a sum. A setting other than
                    // yes or no leaves the label visibility as it was.
                    PerdiemLABEL.setVisible(true);
                    perDiemLabel.setVisible(true);
                    perDiemLabel.setText(timesheetModel.getPerDiem());
                } else if (HttpConnectionLoginClass.perdiemApproved.equalsIgnoreCase("no")) {
                    PerdiemLABEL.setVisible(false);
                    perDiemLabel.setVisible(false);
                }


                /* Collapsed Bar Data Entry*/
                Label dayLabel = (Label) loaderx.getNamespace().get("dayLabel");
                Label dateLabel = (Label) loaderx.getNamespace().get("dateLabel");
                Label cummulativeHours = (Label) loaderx.getNamespace().get("cummulativeHours");
                Label labelForBreakDuration = (Label) loaderx.getNamespace().get("labelForBreakDuration");
                Label nonWorkingHours = (Label) loaderx.getNamespace().get("nonWorkingHours");
                Label Break_hh_mm = (Label) loaderx.getNamespace().get("Break_hh_mm");
                Label shiftId = (Label) loaderx.getNamespace().get("shiftId");
                Label IsBillableBreak = (Label) loaderx.getNamespace().get("IsBillableBreak");
                Label BreakName = (Label) loaderx.getNamespace().get("BreakName");
                Label commulativeHoursInHHMMSS = (Label) loaderx.getNamespace().get("commulativeHoursInHHMMSS");

                // The checkbox and labels are final or effectively final, so the click handler and
                // listener created below can capture this day's controls.
                final CheckBox breakChekBox = (CheckBox) loaderx.getNamespace().get("breakChekBox");
                Hyperlink addHours = (Hyperlink) loaderx.getNamespace().get("addHours");


                // getDayNameByDate expects DayofWeek in MM/dd/yyyy form. The same string becomes
                // the date label and later serves as the key that matches entries, leave and break
                // records to this day.
                dayLabel.setText(getDayNameByDate(timesheetModel.getDayofWeek())); //Extracts the Day of the week and sets it to dayLabel
                dateLabel.setText(timesheetModel.getDayofWeek());
                cummulativeHours.setText(timesheetModel.getTrackhoursInDecimal()); //Sets the Cummulative hours to the cummulativeHours label

                // Trackhours is also stored as the HH:MM:SS source when loaded. It must be whole
                // seconds, because Integer.parseInt rejects decimals. Example: 3725 gives
                // "01:02:05".
                commulativeHoursInHHMMSS.setText(secondsToHHMMSS(Integer.parseInt(timesheetModel.getTrackhoursInDecimalINHHMMSS())));

                // These header labels hold this day's raw values, so the checkbox listener can
                // rebuild a break record from label text alone.
                nonWorkingHours.setText(timesheetModel.getNonWorkingHoursInDecimal());
                Break_hh_mm.setText(timesheetModel.getBreak_hh_mm());
                shiftId.setText(String.valueOf(timeSheetShiftDetail.getShiftId()));
                BreakName.setText(timesheetModel.getBreakName());
                IsBillableBreak.setText(String.valueOf(timesheetModel.getIsBillableBreak()));
                // The break duration is converted by ConvertMinutesIntoHours and then formatted by
                // nf. This label text is what gets added to and subtracted from noOfBreak, so the
                // label is the single source for the day's break length.
                labelForBreakDuration.setText(nf.format(UtilityClass.ConvertMinutesIntoHours(Double.valueOf(timesheetModel.getBreakDuration()))));


                /* code for reading the approval type set for the company */
                for (int j = 0; j < timeSheetDataList.get(0).getConfigSettingsesList().size(); j++) {

                    // The config scan runs again for every day even though the settings are the
                    // same for all days. The last ApprovalTypeForTime entry decides
                    // TimesheetApproval, and keys and values are compared ignoring case.
                    settings = new ConfigSettings();

                    settings = timeSheetDataList.get(0).getConfigSettingsesList().get(j);
                    ConfigKey = settings.getKey();
                    ConfigValue = settings.getValue();

                    if (ConfigKey.equalsIgnoreCase("ApprovalTypeForTime") && ConfigValue.equalsIgnoreCase("Timesheet")) {
                        TimesheetApproval = 1;
                    } else if (ConfigKey.equalsIgnoreCase("ApprovalTypeForTime") && ConfigValue.equalsIgnoreCase("Time Entry")) {
                        TimesheetApproval = 0;
                    }

                }
                /* code for checking break allow by company or not */
                for (int j = 0; j < timeSheetDataList.get(0).getConfigSettingsesList().size(); j++) {

                    // Same scan for BreakAllowed. When the key is absent, the checkbox keeps the
                    // visibility set in Collapse.fxml.
                    settings = new ConfigSettings();
                    settings = timeSheetDataList.get(0).getConfigSettingsesList().get(j);
                    ConfigKey = settings.getKey();
                    ConfigValue = settings.getValue();

                    // The checkbox shows for BreakAllowed "yes" and hides for "no".
                    if (ConfigKey.equalsIgnoreCase("BreakAllowed") && ConfigValue.equalsIgnoreCase("yes")) {
                        breakChekBox.setVisible(true);
                    } else if (ConfigKey.equalsIgnoreCase("BreakAllowed") && ConfigValue.equalsIgnoreCase("no")) {
                        breakChekBox.setVisible(false);
                    }
                }


                /*code for break allowed by particular day*/

                if (timesheetModel.getIsBreak() == 1) {

                    // A day the server marks as having a break adds its duration to noOfBreak
                    // here, as the checkbox listener does when it adds and removes breaks.
                    breakChekBox.setSelected(true);
                    // The label text is parsed, so the value added is the formatted figure shown
                    // rather than the raw duration. With a label of 0.50, noOfBreak grows by 0.5.
                    noOfBreak = noOfBreak + Double.valueOf(labelForBreakDuration.getText());
                    System.err.println("break is selected for -->" + dateLabel.getText());

             /*------------------------------------- Formating the range as needed----------------------------------------*/
                    String StartTime = Break_hh_mm.getText();
                    // The meridiem is fixed to AM, so the PM branch never adds 12, and an hour of
                    // 12 becomes 0. Break_hh_mm is therefore read as a 24-hour value except for
                    // the 12 o'clock hour. Missing minutes or an empty hour part fall back to 00.
                    String StartTimeAMorPm = "AM";
                    String[] StratTimeHours = StartTime.split(":");
                    String StartTimeHours = "00";
                    if (StartTime.split(":").length > 0) {
                        StartTimeHours = StratTimeHours[0];
                    }
                    String StartTimeMinutes = "00";
                    if (StartTime.split(":").length > 1) {
                        StartTimeMinutes = StratTimeHours[1];
                    }
                    if (StartTimeHours.equalsIgnoreCase("")) {
                        StartTimeHours = "00";
                    }
                    int startHours = Integer.parseInt(StartTimeHours);
                    if (StartTimeAMorPm.equalsIgnoreCase("PM")) {
                        startHours = startHours + 12;
                    }
                    if (StartTimeAMorPm.equalsIgnoreCase("AM")) {
                        if (startHours == 12) {
                            startHours = 0;
                        }
                    }
                    int startMinutes = Integer.parseInt(StartTimeMinutes);

                    // Break start in seconds after midnight: 13:15 gives 13*3600 + 15*60 = 47700.
                    int StartTimeSeconds = (startHours * 3600) + (startMinutes * 60);
                    String StopTime = String.valueOf(labelForBreakDuration.getText());
                    Double stopTime = Double.parseDouble(StopTime);
                    // The stop time is the start plus the duration label in hours times 3600, kept
                    // as a double. A start of 47700 with a duration of 0.50 gives 49500.0, which
                    // is later stored as the text 49500.0.
                    stopTime = StartTimeSeconds + (stopTime * 3600);


                    double TrackedHourss = Double.parseDouble(cummulativeHours.getText());
                    double NonWorkinghourss = Double.parseDouble(nonWorkingHours.getText());
                    // hourss is the day's tracked hours minus its non-working hours. The save
                    // actions send a break record only when this is above zero: any fraction
                    // qualifies for a draft, but approval needs at least a whole hour.
                    double hourss = TrackedHourss - NonWorkinghourss;

                    // The record carries the day's shift id, billable flag, break name, date and
                    // start and stop times as text. BREAKDATE, the day string, is what the
                    // listener and the save actions match on.
                    tempShiftDetailEntity = new TempShiftDetailEntity();
                    tempShiftDetailEntity.setBREAK_SHIFT_ID(Integer.parseInt(shiftId.getText()));
                    tempShiftDetailEntity.setBREAK_BILLABLE(Integer.parseInt(IsBillableBreak.getText()));
                    tempShiftDetailEntity.setBREAK_NAME(BreakName.getText());
                    tempShiftDetailEntity.setBREAKDATE(dateLabel.getText());
                    tempShiftDetailEntity.setBREAK_START_TIME("" + StartTimeSeconds);
                    tempShiftDetailEntity.setBREAK_STOP_TIME("" + stopTime);
                    tempShiftDetailEntity.setCummulativeHours("" + hourss);
                    // The box was selected just above, so BreakChecked is 1 on this path.
                    if (breakChekBox.isSelected()) {

                        tempShiftDetailEntity.setBreakChecked(1);
                    } else {

                        tempShiftDetailEntity.setBreakChecked(0);
                    }

                    // The record goes into both collections; copyList is the one a save sends.
                    selectTimeSheetShiftDetailList.add(tempShiftDetailEntity);
                    copyList.add(tempShiftDetailEntity);


                } else {
                    breakChekBox.setSelected(false);
                }
                // String.valueOf is used here, while the listener formats with nf, so a break of
                // 0.5 reads as 0.5 after drawing and as 0.50 after a click.
                breakHoursLabel.setText(String.valueOf(noOfBreak));
                /* Subtract break hours from total hours*/

                finalTotalHour = totalHours - Double.parseDouble(breakHoursLabel.getText());

                // finalTotalHour is recomputed after each day from the running totals. After the
                // last day it is the week total minus all breaks checked on load, for example 15.5
                // - 0.5 shown as 15.00.
                finalHoursLabel.setText(nf.format(finalTotalHour));

              /*if data is submited for approval then button's will not show */
                if (timesheetModel.getStatus() == 0 && timesheetModel.getIsApproved() == 0) {
                    // Status 0 with IsApproved 0 leaves the day editable here. The same test runs
                    // again after the pane is added, and that second test decides the buttons in
                    // the end.
                    breakChekBox.setDisable(false);
                    addHours.setDisable(false);

                } else {
                    // For a submitted or approved day the save buttons are hidden and the totals
                    // stay visible.
                    ButtonBox.setVisible(false);
                    totalHoursBlock.setVisible(true);
                }

                /*on clicking on the add hour button*/
                addHours.setOnMouseClicked(e -> {

                    // The add-hours handler checks the network, records this day's date, and loads
                    // AddHours.fxml on top of the timesheet inside TimeSheetBlankWhiteScreen.
                    // Loader is shown and hidden within the same handler on the application
                    // thread.
                    try {

                        if (UtilityClass.network() == false) {
                            String msg = UtilityClass.getLocalizationFilter("Internetconnectionisnotavailable");
                            CallTheCustomPopUpForInternet(msg);
                            return;

                        }

                        Loader.setVisible(true);
                        // The date is stored in the static DateOfAddHours before load() runs, so
                        // it is already in place while AddHours.fxml is being built.
                        DateOfAddHours = dateLabel.getText();

                        Loader.setVisible(false);
                        System.err.println("-----Clicked On Add Hours -----");
                        TimeSheetFullScreen.setVisible(false);
                        FXMLLoader loader = new FXMLLoader(getClass().getResource(
                                "/IxviRia/AddHours.fxml"));

                        AnchorPane newPane = loader.load();

                        // Each click adds one more child to TimeSheetBlankWhiteScreen; earlier
                        // ones are not removed here.
                        TimeSheetBlankWhiteScreen.getChildren().addAll(newPane);
                        TimeSheetFullScreen.setVisible(true);


                    } catch (IOException ex) {
                        logger.error("In TimeSheetController DrawTimeSheetBar() "+ex);
                    }

                });

                // The listener is attached after the initial setSelected call above, so the state
                // loaded from the server does not trigger it; only user clicks and later
                // setSelected calls do. It captures this day's labels, so each day's listener
                // works only on its own date.
                breakChekBox.selectedProperty().addListener(new ChangeListener<Boolean>() {
                    @Override
                    public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {

                        if (newValue == true) {

                            // Before a new record is added, records for this date are dropped from
                            // copyList, so checking a day again does not leave two records for one
                            // date in what gets saved.
                            for (TempShiftDetailEntity s : selectTimeSheetShiftDetailList) {

                                if (s.getBREAKDATE().equalsIgnoreCase(dateLabel.getText())) {
                                    copyList.remove(s);
                                }
                            }

                            // Checking adds the day's label duration to noOfBreak and recomputes
                            // the final total from the total label. A total of 15.50 with breaks
                            // of 0.5 + 0.5 gives 14.50.
                            noOfBreak = noOfBreak + Double.valueOf(labelForBreakDuration.getText());
                            breakHoursLabel.setText(nf.format(noOfBreak));
                            System.err.println("break checkbox selected....");

                            /* subtract breakHours from totalHours*/


                            finalTotalHour = Double.parseDouble(totalHoursLabel.getText()) - Double.parseDouble(breakHoursLabel.getText());

                            finalHoursLabel.setText(nf.format(finalTotalHour));

                            // Same start and stop computation as on first draw, from the same
                            // labels, so a re-checked day produces the same record values.
                            String StartTime = Break_hh_mm.getText();
                            String StartTimeAMorPm = "AM";
                            String[] StratTimeHours = StartTime.split(":");
                            String StartTimeHours = "00";
                            if (StartTime.split(":").length > 0) {
                                StartTimeHours = StratTimeHours[0];
                            }
                            String StartTimeMinutes = "00";
                            if (StartTime.split(":").length > 1) {
                                StartTimeMinutes = StratTimeHours[1];
                            }
                            if (StartTimeHours.equalsIgnoreCase("")) {
                                StartTimeHours = "00";
                            }
                            int startHours = Integer.parseInt(StartTimeHours);
                            if (StartTimeAMorPm.equalsIgnoreCase("PM")) {
                                startHours = startHours + 12;
                            }
                            if (StartTimeAMorPm.equalsIgnoreCase("AM")) {

                                if (startHours == 12) {
                                    startHours = 0;
                                }
                            }
                            int startMinutes = Integer.parseInt(StartTimeMinutes);
                            int StartTimeSeconds = (startHours * 3600) + (startMinutes * 60);
                            String StopTime = String.valueOf(labelForBreakDuration.getText());
                            Double stopTime = Double.parseDouble(StopTime);

                            stopTime = StartTimeSeconds + (stopTime * 3600);


                            double TrackedHourss = Double.parseDouble(cummulativeHours.getText());
                            double NonWorkinghourss = Double.parseDouble(nonWorkingHours.getText());
                            double hourss = TrackedHourss - NonWorkinghourss;


                            tempShiftDetailEntity = new TempShiftDetailEntity();

                            tempShiftDetailEntity.setBREAK_SHIFT_ID(Integer.parseInt(shiftId.getText()));
                            tempShiftDetailEntity.setBREAK_BILLABLE(Integer.parseInt(IsBillableBreak.getText()));
                            tempShiftDetailEntity.setBREAK_NAME(BreakName.getText());
                            tempShiftDetailEntity.setBREAKDATE(dateLabel.getText());
                            tempShiftDetailEntity.setBREAK_START_TIME("" + StartTimeSeconds);
                            tempShiftDetailEntity.setBREAK_STOP_TIME("" + stopTime);
                            tempShiftDetailEntity.setCummulativeHours("" + hourss);
                            if (breakChekBox.isSelected()) {
                                tempShiftDetailEntity.setBreakChecked(1);
                            } else {
                                tempShiftDetailEntity.setBreakChecked(0);
                            }

                            selectTimeSheetShiftDetailList.add(tempShiftDetailEntity);
                            copyList.add(tempShiftDetailEntity);


                        } else if (newValue == false) {


                            // Unchecking subtracts the same label duration, so checking and then
                            // unchecking a day returns noOfBreak to its earlier value.
                            noOfBreak = noOfBreak - Double.valueOf(labelForBreakDuration.getText());
                            breakHoursLabel.setText(nf.format(noOfBreak));

                            // Every record for this date leaves copyList, so the save actions send
                            // no break for this day. The records stay in
                            // selectTimeSheetShiftDetailList.
                            for (TempShiftDetailEntity s : selectTimeSheetShiftDetailList) {

                                if (s.getBREAKDATE().equalsIgnoreCase(dateLabel.getText())) {

                                    copyList.remove(s);


                                    if (tempShiftDetailEntity.getBreakChecked() == 1) {

                                        finalTotalHour = Double.parseDouble(totalHoursLabel.getText()) - Double.parseDouble(breakHoursLabel.getText());
                                        finalHoursLabel.setText(nf.format(finalTotalHour));

                                    } else {

                                        finalTotalHour = Double.parseDouble(totalHoursLabel.getText()) + Double.parseDouble(breakHoursLabel.getText());
                                        finalHoursLabel.setText(nf.format(finalTotalHour));
                                    }
                                }

                            }
                            System.err.println("break checkbox Un-selected..");
                        }

                    }

                });

                // The header HBox is set as the pane's graphic and also added to its content VBox.
                // The day's entry, leave or no-record boxes are appended after it.
                particularDayData.setGraphic(HBoxOfDayDate);
                particularDayDataVBox.getChildren().add(HBoxOfDayDate);
                particularDayData.setStyle("-fx-border-style: solid inside;" + "-fx-border-width: 1;"
                        + "-fx-border-insets: 4;" + "-fx-border-radius: 0;" + "-fx-border-color:#d6d6c2;");



            /*--------------------------------- ****************************-----------------------------*/
                particularDayData.setContent(particularDayDataVBox); // setting the particular day entries to minor pane
          /*--------------------------------- ****************************-----------------------------*/

                getTimeSheetChildBoxData(timesheetModelList.get(i).getDayofWeek(), timesheetModelList.get(i).getDayofWeek());
                // Both fetches pass the day as dateFrom and dateTo, so the shared lists hold this
                // day only. CreateChildBoxesAsPerRequirement must run after both of them. The
                // leave call uses idOfSelectedUser as the entries call just refreshed it, and it
                // passes the pay class from the loaded shift detail.
                getTimeSheetLeaveDetails(timesheetModelList.get(i).getDayofWeek(), timesheetModelList.get(i).getDayofWeek(), timeSheetShiftDetail.getPayClass());
                CreateChildBoxesAsPerRequirement(particularDayDataVBox, particularDayData, timesheetModel.getDayofWeek());

                // Panes are added in the order of timesheetModelList.
                accordionOfDayEntry.getPanes().add(particularDayData);
                gettimesheet.setDisable(false);

                accordionOfDayEntry.setStyle("-fx-border-width: 0;" + "-fx-border-insets: 5;" + "-fx-border-color: #a5ada7;");
                accordionOfDayEntry.setPadding(new Insets(0, 0, 13, 0));

                // Selecting the first pane and then collapsing it leaves the drawn days closed
                // after each pass.
                accordionOfDayEntry.setExpandedPane(accordionOfDayEntry.getPanes().get(0));
                accordionOfDayEntry.getExpandedPane().setExpanded(false);

                // Set on every pass, so the loader is hidden as soon as the first day is in.
                Loader.setVisible(false);


                // This test repeats for every day, so the last day drawn decides sendedForApproval
                // and ButtonBox visibility for the whole week.
                if (timesheetModel.getStatus() == 0 && timesheetModel.getIsApproved() == 0) {
                    sendedForApproval = true;
                    ButtonBox.setVisible(true);

                    totalHoursBlock.setVisible(true);
                    addHours.setDisable(false);
                    breakChekBox.setDisable(false);

                } else {
                    sendedForApproval = false;
                    addHours.setDisable(true);
                    breakChekBox.setDisable(true);
                    ButtonBox.setVisible(false);
                    totalHoursBlock.setVisible(true);
                }

                /* if there is no entries then break button will disable*/
                if ((leaveDetailsList.size() < 1) && (shiftDetailList.size() < 1)) {                           //if there is no shift details and leave the break button will disable
                    // Reads the per-day lists filled by the two fetches above. It disables the
                    // break box for a day with neither entries nor leave, even though it was
                    // enabled a few lines earlier.
                    breakChekBox.setDisable(true);
                }
            } catch (IOException ex) {
                logger.error("In TimeSheetController DrawTimeSheetBar() "+ex);
            }
        }
    }

    /**
     * Splits a count of seconds into hours, minutes and seconds and pads each single-digit part to
     * two digits. 3725 gives 01H :02M:05S. Hours are not capped, so 90000 gives 25H :00M:00S.
     */
    public String convertIntoHHMMSS(int number) {

        int seconds = number;
        int S = seconds % 60;
        int H = seconds / 60;
        int M = H % 60;
        H = H / 60;

        String stsc1, stmn1, sthr1;
        if (String.valueOf(S).length() == 1) {
            stsc1 = "0" + String.valueOf(S);
        } else {
            stsc1 = String.valueOf(S);
        }
        if (String.valueOf(M).length() == 1) {
            stmn1 = "0" + String.valueOf(M);
        } else {
            stmn1 = String.valueOf(M);
        }
        if (String.valueOf(H).length() == 1) {
            sthr1 = "0" + String.valueOf(H);
        } else {
            sthr1 = String.valueOf(H);
        }
        return String.valueOf(sthr1 + "H :" + stmn1 + "M:" + stsc1 + "S");
    }


    /**
     * Appends each team member's UserName to the drop-down from
     * GetUserList.jsonArrayOfListTeamMembersResult. It never clears the existing items, so each
     * extra call lists the names again. It changes a control, so initialize calls it through
     * Platform.runLater.
     */
    public void showUsersDropDown() throws JSONException {
        for (int i = 0;
             i < GetUserList.jsonArrayOfListTeamMembersResult.length(); i++) {
            JSONObject c = GetUserList.jsonArrayOfListTeamMembersResult.getJSONObject(i);

            userDropDown.getItems().addAll(c.getString("UserName"));
        }

    }


    /**
     * Looks up the drop-down text in the team list by exact, case-sensitive UserName and stores
     * the matching UserID in idOfSelectedUser. With duplicate names the last match wins. With no
     * match, including an empty list or no selection, the previous id stays.
     */
    public void IdOfSelectedUser() throws JSONException {
        for (int i = 0;
             i < GetUserList.jsonArrayOfListTeamMembersResult.length(); i++) {

            JSONObject c = GetUserList.jsonArrayOfListTeamMembersResult.getJSONObject(i);

            if (c.getString("UserName").equals(userDropDown.getValue())) {
                idOfSelectedUser = c.getInt("UserID");
                System.err.println("idOfSelectedUser--" + idOfSelectedUser);

            }

        }

    }


    /*
    In this methods the data of Shift Details is fatched and sves in the list which is used in another method to show the data as a record
     */
    public void getTimeSheetChildBoxData(String dateFrom, String dateTo) throws JSONException, MalformedURLException, URISyntaxException, IOException {
        // Fetches the time entries between dateFrom and dateTo for the selected user;
        // DrawTimeSheetBars passes one day as both. Each entry is tagged with dateTo as TempDate,
        // which CreateChildBoxesAsPerRequirement compares with the day string, so entries are
        // matched to the requested day and not by their own TrackDate. When offline the list is
        // left empty. JSON and URL errors pass up through DrawTimeSheetBars to its caller, which
        // logs them and stops drawing the rest of the week.
        shiftDetailList.clear();
        String urlTimeSheetShiftDetails = "";
        // Refreshes idOfSelectedUser from the drop-down before building the URL.
        // getTimeSheetLeaveDetails, called next, uses the id as left here.
        IdOfSelectedUser();
        System.err.println("id----------->" + idOfSelectedUser);
        urlTimeSheetShiftDetails = UtilityClass.URL + "ShiftDetails/Get?companyId=" + LoginFx.companyId + "&loggedUserId=" + LoginFx.userId + "&userId=" + idOfSelectedUser + "&dateFrom=" + dateFrom + "&dateTo=" + dateTo + "&trackId=0&_=1431754595984";
        System.err.println("urlTimeSheetShiftDetails---" + urlTimeSheetShiftDetails);
        URL url = new URL(urlTimeSheetShiftDetails);
        URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
        urlTimeSheetShiftDetails = uri.toASCIIString();
        JSONObject jSONObject = null;
        JSONArray ja = new JSONArray();
        if (UtilityClass.network() == true) {
            jSONObject = UtilityClass.getJsonObject(urlTimeSheetShiftDetails);
            ja = jSONObject.getJSONArray("GetShiftDetailsResult");
            // The count is stored for this request; a count of 0 skips the parse and leaves
            // shiftDetailList empty.
            SizeOfShiftDetailsResult = ja.length();
            if (SizeOfShiftDetailsResult != 0) {
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject c = ja.getJSONObject(i);
                    timeSheetShiftDetailsEntity = new TimeSheetShiftDetailsEntity();
                    timeSheetShiftDetailsEntity.setAction(c.getString("Action"));
                    timeSheetShiftDetailsEntity.setAuditResult(c.getInt("AuditResult"));
                    timeSheetShiftDetailsEntity.setBreakHours(c.getString("BreakHours"));
                    timeSheetShiftDetailsEntity.setCanReset(c.getString("canReset"));
                    timeSheetShiftDetailsEntity.setChangeInTimesheet(c.getString("ChangeInTimesheet"));
                    timeSheetShiftDetailsEntity.setChangesDoneBy(c.getString("ChangesDoneBy"));
                    timeSheetShiftDetailsEntity.setCreatedBy(c.getString("CreatedBy"));
                    timeSheetShiftDetailsEntity.setCutOffValue(c.getString("CutOffValue"));
                    timeSheetShiftDetailsEntity.setEntryCreatedBy(c.getInt("EntryCreatedBy"));
                    timeSheetShiftDetailsEntity.setExpenseCategory(c.getString("ExpenseCategory"));
                    timeSheetShiftDetailsEntity.setExpenseCategoryId(c.getString("ExpenseCategoryId"));
                    timeSheetShiftDetailsEntity.setExpenseCategoryOther(c.getString("ExpenseCategoryOther"));
                    timeSheetShiftDetailsEntity.setExpenseDescription(c.getString("ExpenseDescription"));
                    timeSheetShiftDetailsEntity.setExpenseId(c.getInt("ExpenseId"));
                    timeSheetShiftDetailsEntity.setExpenseMileage(c.getString("ExpenseMileage"));
                    timeSheetShiftDetailsEntity.setIpAddress(c.getString("IpAddress"));
                    timeSheetShiftDetailsEntity.setIsApproved(c.getString("IsApproved"));
                    timeSheetShiftDetailsEntity.setIsBillable(c.getString("IsBillable"));
                    timeSheetShiftDetailsEntity.setIsCutOff(c.getString("IsCutOff"));
                    timeSheetShiftDetailsEntity.setIsOwnVehicleNo(c.getString("IsOwnVehicleNo"));
                    timeSheetShiftDetailsEntity.setLeaveHours(c.getString("LeaveHours"));
                    timeSheetShiftDetailsEntity.setOldEntries(c.getString("OldEntries"));
                    timeSheetShiftDetailsEntity.setPerDiem(c.getString("PerDiem"));
                    timeSheetShiftDetailsEntity.setProjectId(c.getInt("ProjectId"));
                    timeSheetShiftDetailsEntity.setProjectName(c.getString("ProjectName"));
                    timeSheetShiftDetailsEntity.setStartTime(c.getString("StartTime"));
                    timeSheetShiftDetailsEntity.setStartTimeTT(c.getString("StartTimeTT"));
                    timeSheetShiftDetailsEntity.setStatus(c.getString("Status"));
                    timeSheetShiftDetailsEntity.setStatus_Name(c.getString("Status_Name"));
                    timeSheetShiftDetailsEntity.setStopTime(c.getString("StopTime"));
                    timeSheetShiftDetailsEntity.setStopTimeTT(c.getString("StopTimeTT"));
                    timeSheetShiftDetailsEntity.setTaskId(c.getInt("TaskId"));
                    timeSheetShiftDetailsEntity.setTaskName(c.getString("TaskName"));
                    timeSheetShiftDetailsEntity.setTicketNumber(c.getString("TicketNumber"));
                    timeSheetShiftDetailsEntity.setTimeDuration(c.getString("TimeDuration"));
                    timeSheetShiftDetailsEntity.setTrackDate(c.getString("TrackDate"));
                    timeSheetShiftDetailsEntity.setTrackDescription(c.getString("TrackDescription"));
                    timeSheetShiftDetailsEntity.setTrackHours(c.getString("TrackHours"));
                    timeSheetShiftDetailsEntity.setTrackHoursInDecimals(c.getString("TrackHoursInDecimals"));
                    timeSheetShiftDetailsEntity.setTrackId(c.getInt("TrackId"));
                    timeSheetShiftDetailsEntity.setVehicleNo(c.getString("VehicleNo"));
                    // TempDate does not come from the response. It is the requested day, which is
                    // the key CreateChildBoxesAsPerRequirement filters on.
                    timeSheetShiftDetailsEntity.setTempDate(dateTo);
                    timeSheetShiftDetailsEntity.setPausedHours(c.getString("PausedHours"));
                    timeSheetShiftDetailsEntity.setTrackAgent(c.getString("TrackAgent"));
                    // TrackHours is stored twice. The HH:MM:SS copy is later parsed with
                    // Integer.parseInt, so it has to be a whole number of seconds.
                    timeSheetShiftDetailsEntity.setTrackedHoursInHHMMSS(c.getString("TrackHours"));
                    shiftDetailList.add(timeSheetShiftDetailsEntity);
                    // These statics are overwritten by each element and end up holding the last
                    // entry's values.
                    IdOfProject = c.getInt("ProjectId");
                    IsBillable = c.getString("IsBillable");
                    TrackedHours = c.getString("TrackHoursInDecimals");
                    pausedHours = c.getString("PausedHours");

                }
            }
        }
    }


    /**
     * Divides a seconds string by 3600 and formats the result with 0.00, so 5400 gives 1.50 and
     * 28800 gives 8.00. Text that is not a number makes Double.parseDouble throw
     * NumberFormatException.
     */
    public String secondsToHours(String seconds) {
        double number = Double.parseDouble(seconds);
        return String.valueOf(decimalFormat.format(number / 3600));
    }


    /**
     * Static, so it can be called without an instance. Hours are not wrapped at 24, so 90000 gives
     * 25:00:00; minutes and seconds are two digits, so 59 gives 00:00:59 and 3725 gives 01:02:05.
     */
    public static String secondsToHHMMSS(int seconds) {
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        int remainingSeconds = seconds % 60;
        return String.format("%02d:%02d:%02d", hours, minutes, remainingSeconds);
    }


    /**
     * This method contains logic for creation of record childBox. It checks the leaveDetailList that which particular date that user has taken a leave.
     * If list contains thet particular date entries than perticular entry is added to that day. It also check that if user not taken a leave on
     * that day than how many records he has entered and add those records to that particular day only which date matches. It also includes the case
     * when user has not entered any records and not taken a leave than a label saying no records were found is shown.
     *
     * @param particularDayDataVBox
     * @param particularDayData
     * @param Date
     */

    public void CreateChildBoxesAsPerRequirement(VBox particularDayDataVBox, TitledPane particularDayData, String Date) throws IOException {

        // The four size tests cover every combination and exactly one of them runs: neither list,
        // entries only, leave only, or both. Inside the branches, the Date comparisons are exact
        // string matches that decide which fetched items go into this pane.
        FXMLLoader loaderx;
        if ((leaveDetailsList.size() < 1) && (shiftDetailList.size() < 1)) {                           //No leaves and no entries
            System.err.println("NO Record...");
            AnchorPane anchorPaneForNoRecords = new AnchorPane();
            // The no-record box holds only a localized message label at a fixed position inside a
            // white pane.
            Label labelForNoRecordsFound = new Label(UtilityClass.getLocalizationFilter("NoRecord"));
            labelForNoRecordsFound.setLayoutX(240);
            labelForNoRecordsFound.setLayoutY(25);
            labelForNoRecordsFound.setStyle("-fx-font: 18 arial;");
            labelForNoRecordsFound.setTextFill(Paint.valueOf("red"));
            anchorPaneForNoRecords.getChildren().addAll(labelForNoRecordsFound);
            anchorPaneForNoRecords.setStyle("-fx-padding: 7;"
                    + "-fx-background-color:#ffffff;"
                    + "-fx-border-insets: 0;");

            VBox.setMargin(anchorPaneForNoRecords, new Insets(5, 10, 5, 10));
            particularDayDataVBox.getChildren().add(anchorPaneForNoRecords);
            particularDayData.setContent(particularDayDataVBox);
        }
        if ((leaveDetailsList.size() < 1) && (shiftDetailList.size() >= 1)) {                               //No leaves but shift details there
            System.err.println("only Shift Details");
            for (int i = 0; i < shiftDetailList.size(); i++) {

                // TempDate is the day passed to getTimeSheetChildBoxData, so this matches when the
                // same day string was used for the fetch and for this call.
                if (shiftDetailList.get(i).getTempDate().equals(Date)) {
                    TimeSheetShiftDetailsEntity timeSheetShiftDetailsEntity = shiftDetailList.get(i);
                    // These statics are set for each drawn entry and end up holding the last entry
                    // drawn for the week.
                    IdOfProject = timeSheetShiftDetailsEntity.getProjectId();
                    IsBillable = timeSheetShiftDetailsEntity.getIsBillable();


                    // Each entry gets its own FXMLLoader and its own ChildBoxes.fxml load, so its
                    // controls and the handlers below belong to this entry alone.
                    loaderx = new FXMLLoader(getClass().getResource("/ElvoLor/ChildBoxes.fxml"));
                    AnchorPane anchorPaneOfChildBoxFromView = loaderx.load();

                    loaderx.getController();

                    final Hyperlink projectNameHyperlink = (Hyperlink) loaderx.getNamespace().get("projectNameHyperlink");
                    final Label taskNme = (Label) loaderx.getNamespace().get("taskNme");
                    final Label timeDuration = (Label) loaderx.getNamespace().get("timeDuration");
                    final Label description = (Label) loaderx.getNamespace().get("description");
                    Label perDiem = (Label) loaderx.getNamespace().get("perDiem");
                    Label perDiemLabel = (Label) loaderx.getNamespace().get("perdiem");
                    final Label trackedHours = (Label) loaderx.getNamespace().get("trackedHours");
                    final Label trackId = (Label) loaderx.getNamespace().get("trackId");
                    final Label StartTime = (Label) loaderx.getNamespace().get("startTime");
                    final Label EndTime = (Label) loaderx.getNamespace().get("endTime");
                    final Label pausedHourss = (Label) loaderx.getNamespace().get("pausedHours");


                    final Label trackedHoursInHHMMSS = (Label) loaderx.getNamespace().get("trackedHoursInHHMMSS");
                    final ComboBox comboBoxAMPM = (ComboBox) loaderx.getNamespace().get("comboBoxAMPM");
                    final ImageView deleteImage = (ImageView) loaderx.getNamespace().get("deleteImage");
                    // A delete passes three gates: network, then sendedForApproval, then a
                    // confirmation popup. The popup is built in code on each click, with a large
                    // translucent label behind the dialog, and it is shown at the TimerStage
                    // origin.
                    deleteImage.setOnMouseClicked(ee -> {

                        if (UtilityClass.network() == false) {
                            String msg = UtilityClass.getLocalizationFilter("Internetconnectionisnotavailable");
                            CallTheCustomPopUpForInternet(msg);
                            return;

                        }
                        // sendedForApproval is true when the last drawn day is still open. When it
                        // is false, the already-sent message is shown instead of the confirmation.
                        if (sendedForApproval == true) {

                            String msg = UtilityClass.getLocalizationFilter("DeleteMessage");


                            final Popup popup = new Popup();
                            final Label label = new Label();
                            final Label labelForMsg = new Label(msg);
                            final Label labelForHeader = new Label();
                            final AnchorPane AnchorPaneForPopUp = new AnchorPane();
                            final Button yes = new Button();
                            final Button no = new Button();
                            final ImageView imageForTalygen = new ImageView();
                            final Image logoImage = new Image("/image/logo1.png");
                            imageForTalygen.setImage(logoImage);
                            final ImageView imageViewCross = new ImageView();
                            final Image imageCross = new Image("/image/cross.png");
                            imageViewCross.setImage(imageCross);
                            final ImageView imageForYesButton = new ImageView();
                            final Image imageForYes = new Image("/image/right.png");
                            imageForYesButton.setImage(imageForYes);
                            imageForYesButton.setStyle("-fx-cursor: HAND;-fx-opacity:0.5;");
                            final ImageView imageForNoButton = new ImageView();
                            final Image imageForNo = new Image("/image/delete-cross-red.png");
                            imageForNoButton.setImage(imageForNo);
                            imageForNoButton.setStyle("-fx-cursor: HAND;-fx-opacity:0.5;");
                            imageForNoButton.setFitWidth(12);
                            imageForNoButton.setFitHeight(12);
                            imageForNoButton.setLayoutX(105);
                            imageForNoButton.setLayoutY(172);

                            imageForYesButton.setFitWidth(12);
                            imageForYesButton.setFitHeight(12);
                            imageForYesButton.setLayoutX(208);
                            imageForYesButton.setLayoutY(172);

                            imageForTalygen.setFitWidth(75);
                            imageForTalygen.setFitHeight(10);
                            imageForTalygen.setLayoutX(4);
                            imageForTalygen.setLayoutY(13);
                            imageViewCross.setFitWidth(12);
                            imageViewCross.setFitHeight(11);
                            imageViewCross.setLayoutX(341);
                            imageViewCross.setLayoutY(13);
                            imageViewCross.setStyle("-fx-cursor: HAND;");

                            yes.setMinWidth(93);
                            yes.setMinHeight(30);
                            yes.setLayoutX(198);
                            yes.setLayoutY(162);
                            yes.setText("YES");
                            yes.setStyle("-fx-padding: 8;"
                                    + "-fx-background-color: #6AA055;"
                                    + "-fx-text-fill: white; "
                                    + "-fx-font: bold  10pt \"Arial\";"
                                    + "-fx-cursor: HAND;");

                            no.setMinWidth(83);
                            no.setMinHeight(30);
                            no.setLayoutX(96);
                            no.setLayoutY(162);
                            no.setText("NO");
                            no.setStyle("-fx-padding: 8;"
                                    + "-fx-background-color: #D1332D;"
                                    + "-fx-text-fill: white; "
                                    + "-fx-font: bold  10pt \"Arial\";"
                                    + "-fx-cursor: HAND;");

                            labelForMsg.setPrefWidth(295);
                            labelForMsg.setPrefHeight(77);
                            labelForMsg.setLayoutX(67);
                            labelForMsg.setLayoutY(58);
                            labelForMsg.setStyle("-fx-text-fill: black; -fx-font: bold 10pt \"Arial\";");

                            labelForHeader.setStyle(" -fx-background-color:  #333333;");
                            labelForHeader.setPrefHeight(39);
                            labelForHeader.setPrefWidth(371);

                            AnchorPaneForPopUp.getChildren().addAll(yes, no, labelForHeader, labelForMsg, imageForNoButton,
                                    imageForYesButton, imageViewCross, imageForTalygen);
                            popup.getContent().addAll(label, AnchorPaneForPopUp);
                            label.setPrefWidth(942);
                            label.setPrefHeight(750);
                            AnchorPaneForPopUp.setPrefWidth(368);
                            AnchorPaneForPopUp.setPrefHeight(208);

                            AnchorPaneForPopUp.setLayoutX(286);
                            AnchorPaneForPopUp.setLayoutY(269);
                            AnchorPaneForPopUp.setStyle(" -fx-background-color:  white;");
                            label.setStyle("-fx-background-color: black;-fx-opacity: 0.2;");

                            // The YES button and the check image both run the same delete with the
                            // trackId text. After a delete, the success popup from
                            // CallTheCustomPopUpDeleteIcon reloads the week when its OK is
                            // pressed. A failed delete throws inside delteEntry, is logged, and
                            // leaves the confirmation popup open.
                            EventHandler<ActionEvent> eventonYes = (ActionEvent) -> {
                                try {
                                    System.err.println("------Delete Button Clicked Clicked-----" + trackId.getText());
                                    delteEntry(Integer.parseInt(trackId.getText()));
                                    popup.hide();

                                    String message = UtilityClass.getLocalizationFilter("EntryDeleteSuccesfully");

                                    CallTheCustomPopUpDeleteIcon(message);

                                } catch (Exception ex) {
                                    logger.error("In TimeSheetController CreateChildBoxesAsPerRequirement() "+ex);
                                }
                            };
                            EventHandler<ActionEvent> eventonNo = (ActionEvent) -> {
                                popup.hide();
                            };

                            imageForYesButton.setOnMouseClicked(yesClick -> {

                                try {
                                    System.err.println("------Delete Button Clicked Clicked-----" + trackId.getText());
                                    delteEntry(Integer.parseInt(trackId.getText()));
                                    popup.hide();

                                    String message = UtilityClass.getLocalizationFilter("EntryDeleteSuccesfully");

                                    // Only the image path clears timeSheetVBox before showing the
                                    // success popup.
                                    timeSheetVBox.getChildren().clear();
                                    CallTheCustomPopUpDeleteIcon(message);
                                } catch (Exception ex) {
                                    logger.error("In TimeSheetController CreateChildBoxesAsPerRequirement() "+ex);
                                }

                            });

                            imageForNoButton.setOnMouseClicked(noClick -> {
                                popup.hide();
                            });
                            imageViewCross.setOnMouseClicked(cross -> {
                                popup.hide();
                            });
                            yes.setOnAction(eventonYes);
                            no.setOnAction(eventonNo);

                            // Popup.show with the stage's screen coordinates puts the popup's
                            // origin at the stage's top-left corner; the layout values above then
                            // place the dialog within that area.
                            popup.show(DashboardController.TimerStage, DashboardController.TimerStage.getX(),
                                    DashboardController.TimerStage.getY());
                        } else {
                            String msg = UtilityClass.getLocalizationFilter("EntryForThisWeekHavebeenAlreadySentForApproval");
                            CallTheCustomPopUp(msg);
                        }

                    });


                    // TrackedHours is set from each drawn entry, so its final value is that of the
                    // last entry drawn.
                    TrackedHours = timeSheetShiftDetailsEntity.getTrackHoursInDecimals();


                    /*------------------------------------TimeSheetShiftDetailsEntity Data Entry----------------------------------------------- */

                    final Label startTimeLabel = new Label(timeSheetShiftDetailsEntity.getStartTime());
                    // These labels are not added to the scene. They only hold the entry's start
                    // and stop text and meridiems for the edit handler to copy.
                    final Label startTimeLabelTT = new Label(timeSheetShiftDetailsEntity.getStartTimeTT());

                    final Label endTimeLabel = new Label(timeSheetShiftDetailsEntity.getStopTime());
                    final Label endTimeLabelTT = new Label(timeSheetShiftDetailsEntity.getStopTimeTT());

                    projectNameHyperlink.setText(timeSheetShiftDetailsEntity.getProjectName());

                    taskNme.setText(timeSheetShiftDetailsEntity.getTaskName());
                    timeDuration.setText(timeSheetShiftDetailsEntity.getTimeDuration());
                    description.setText(timeSheetShiftDetailsEntity.getTrackDescription());

                    /* per diem visibility */
                    if (HttpConnectionLoginClass.perdiemApproved.equalsIgnoreCase("yes")) {
                        perDiem.setVisible(true);
                        perDiemLabel.setVisible(true);
                        perDiem.setText(timeSheetShiftDetailsEntity.getPerDiem());
                    } else if (HttpConnectionLoginClass.perdiemApproved.equalsIgnoreCase("no")) {
                        perDiem.setVisible(false);
                        perDiemLabel.setVisible(false);
                    }


                    pausedHourss.setText(timeSheetShiftDetailsEntity.getPausedHours());
                    trackedHours.setText(timeSheetShiftDetailsEntity.getTrackHoursInDecimals());

                    // Integer.parseInt requires the tracked seconds to be a whole number. Any
                    // other text throws NumberFormatException, which none of the catch blocks
                    // around the draw handles, so the remaining days are not drawn.
                    trackedHoursInHHMMSS.setText(secondsToHHMMSS(Integer.parseInt(timeSheetShiftDetailsEntity.getTrackedHoursInHHMMSS())));
                    trackId.setText(String.valueOf(timeSheetShiftDetailsEntity.getTrackId()));
                    StartTime.setText(timeSheetShiftDetailsEntity.getStartTime());
                    EndTime.setText(timeSheetShiftDetailsEntity.getStopTime());
                    comboBoxAMPM.setValue(comboBoxAMPM.getValue());
                    // The runLater call sits in finally, so the edit view opens even when the
                    // sleep is interrupted. The statics are read from this entry's labels at the
                    // moment the runLater body runs.
                    projectNameHyperlink.setOnMouseClicked((Event) -> {

                        if (UtilityClass.network() == false) {
                            String msg = UtilityClass.getLocalizationFilter("Internetconnectionisnotavailable");
                            CallTheCustomPopUpForInternet(msg);
                            return;

                        }
                        Loader.setVisible(true);
                        new Thread(() -> {
                            try {
                                // short delay so the loader is shown before the edit screen opens
                                Thread.sleep(500);
                            } catch (InterruptedException e) {

                                System.err.println(e);
                                logger.error("In TimeSheetController CreateChildBoxesAsPerRequirement() "+e);
                                return;
                            } finally {
                                Platform.runLater(() -> {

                                    try {

                                        // The clicked entry is published through static fields
                                        // before EditHours.fxml is loaded. DateOfEditScreen and
                                        // DateForEditScreen both receive this pane's day.
                                        pausedHoursForEditScreen = pausedHourss.getText();
                                        startTime = startTimeLabel.getText();
                                        startTimeTT = startTimeLabelTT.getText();
                                        endTime = endTimeLabel.getText();
                                        endTimeTT = endTimeLabelTT.getText();
                                        clickedProjectName = projectNameHyperlink.getText();
                                        clickedTaskName = taskNme.getText();
                                        trackedid = trackId.getText();
                                        TrackedHours = trackedHours.getText();
                                        descriptionText = timeSheetShiftDetailsEntity.getTrackDescription();
                                        DateOfEditScreen = Date;
                                        DateForEditScreen = Date;

                                        System.err.println("-----Clicked On Project Name -----");
                                        TimeSheetFullScreen.setVisible(false);

                                        FXMLLoader loader = new FXMLLoader(getClass().getResource(
                                                "/ZalraRio/EditHours.fxml"));
                                        AnchorPane newPane = loader.load();

                                        // The edit view is added above the timesheet in
                                        // TimeSheetBlankWhiteScreen. TimeSheetFullScreen is hidden
                                        // during the load and shown again afterwards.
                                        TimeSheetBlankWhiteScreen.getChildren().addAll(newPane);
                                        Loader.setVisible(false);
                                        TimeSheetFullScreen.setVisible(true);


                                    } catch (IOException ex) {
                                        logger.error("In TimeSheetController CreateChildBoxesAsPerRequirement() "+ex);
                                    }


                                });
                            }
                        }).start();


                    });


                    loaderx = new FXMLLoader(getClass().getResource("/QuasaTra/Collapse.fxml"));
                    HBox HBoxOfDayDate = loaderx.load();
                    loaderx.getController();

                    final CheckBox breakChekBox = (CheckBox) loaderx.getNamespace().get("breakChekBox");
                    final Label nonWorkingHours = (Label) loaderx.getNamespace().get("nonWorkingHours");


                    // The loaded child box is wrapped in a new AnchorPane, so the border set below
                    // styles the wrapper and not the view from FXML.
                    AnchorPane anchorPaneofChildBox = new AnchorPane(); // created a layout to get reference of the added record
                    anchorPaneofChildBox.getChildren().addAll(anchorPaneOfChildBoxFromView);

                    // A paused entry takes priority over the agent test: PausedHours above 0 gives
                    // the black border and blocks editing whatever the TrackAgent is. PausedHours
                    // must parse as an int.
                    if (Integer.parseInt(timeSheetShiftDetailsEntity.getPausedHours()) > 0) {
                        projectNameHyperlink.setDisable(true);
                        anchorPaneofChildBox.setStyle("-fx-padding: 2;"
                                + "-fx-border-color: black;" +
                                "-fx-border-radius: 0;" +
                                "-fx-border-style: solid inside;" +

                                "-fx-background-color:#ffffff;" +

                                "-fx-border-insets: 0;" +
                                "-fx-border-width: 2;");


                    } else if (timeSheetShiftDetailsEntity.getTrackAgent().equals("Web")) {


                          /* Web=Purple, Web_Manual=Green, timesheet=Blue, Linux=Purple, Mobile=Blue, Xamarin=Purple, XamarinManual=Green,
                            silentapp=Purple */


                        if (HttpConnectionLoginClass.AllowEditAutomaticTimeEntryCompany.contains("no") && HttpConnectionLoginClass.AllowEditAutomaticTimeEntryUser.contains("no")) {
                            // For this agent the link is enabled only when both the company and
                            // the user settings contain yes; the other three yes and no pairs
                            // disable it. Values that contain neither word leave the state from
                            // the FXML. contains is a substring test, so any value containing no
                            // or yes counts.
                            projectNameHyperlink.setDisable(true);

                        }
                        if (HttpConnectionLoginClass.AllowEditAutomaticTimeEntryCompany.contains("no") && HttpConnectionLoginClass.AllowEditAutomaticTimeEntryUser.contains("yes")) {
                            projectNameHyperlink.setDisable(true);
                        }
                        if (HttpConnectionLoginClass.AllowEditAutomaticTimeEntryCompany.contains("yes") && HttpConnectionLoginClass.AllowEditAutomaticTimeEntryUser.contains("no")) {
                            projectNameHyperlink.setDisable(true);
                        }
                        if (HttpConnectionLoginClass.AllowEditAutomaticTimeEntryCompany.contains("yes") && HttpConnectionLoginClass.AllowEditAutomaticTimeEntryUser.contains("yes")) {
                            projectNameHyperlink.setDisable(false);

                        }

                        // Agents are compared with equals, so the case must match exactly. Any
                        // agent not listed in this chain gets the neutral border in the final
                        // else.
                        anchorPaneofChildBox.setStyle("-fx-padding: 2;"
                                + "-fx-border-color: #af39d0; " +
                                "-fx-border-radius: 0;" +
                                "-fx-border-style: solid inside;" +
                                "-fx-background-color:#ffffff;" +
                                "-fx-border-insets: 0;" +
                                "-fx-border-width: 2;");
                    } else if (timeSheetShiftDetailsEntity.getTrackAgent().equals("Web_Manual")) {

                        anchorPaneofChildBox.setStyle("-fx-padding: 2;" +
                                "-fx-border-color: #4db567;" +
                                "-fx-border-radius: 0;" +
                                "-fx-border-style: solid inside;" +
                                "-fx-background-color:#ffffff;" +
                                "-fx-border-insets: 0;" +
                                "-fx-border-width: 2;");
                    } else if (timeSheetShiftDetailsEntity.getTrackAgent().equals("timesheet")) {

                        anchorPaneofChildBox.setStyle("-fx-padding: 2;" +
                                "-fx-border-color: #4cb4fb;" +
                                "-fx-border-radius: 0;" +
                                "-fx-border-style: solid inside;" +
                                "-fx-background-color:#ffffff;" +
                                "-fx-border-insets: 0;" +
                                "-fx-border-width: 2;");
                    } else if (timeSheetShiftDetailsEntity.getTrackAgent().equals("timesheet_mobile")) {

                        anchorPaneofChildBox.setStyle("-fx-padding: 2;" +
                                "-fx-border-color: #4cb4fb;" +
                                "-fx-border-radius: 0;" +
                                "-fx-border-style: solid inside;" +
                                "-fx-background-color:#ffffff;" +
                                "-fx-border-insets: 0;" +
                                "-fx-border-width: 2;");
                    } else if (timeSheetShiftDetailsEntity.getTrackAgent().equals("Xamarin")) {

                        anchorPaneofChildBox.setStyle("-fx-padding: 2;" +
                                "-fx-border-color: #af39d0;" +
                                "-fx-border-radius: 0;" +
                                "-fx-border-style: solid inside;" +
                                "-fx-background-color:#ffffff;" +
                                "-fx-border-insets: 0;" +
                                "-fx-border-width: 2;");
                    } else if (timeSheetShiftDetailsEntity.getTrackAgent().equals("XamarinManual")) {

                        anchorPaneofChildBox.setStyle("-fx-padding: 2;" +
                                "-fx-border-color: #4db567;" +
                                "-fx-border-radius: 0;" +
                                "-fx-border-style: solid inside;" +
                                "-fx-background-color:#ffffff;" +
                                "-fx-border-insets: 0;" +
                                "-fx-border-width: 2;");
                    } else if (timeSheetShiftDetailsEntity.getTrackAgent().equals("Linux")) {

                        // This agent uses the same edit rule as the first agent tested above.
                        if (HttpConnectionLoginClass.AllowEditAutomaticTimeEntryCompany.contains("no") && HttpConnectionLoginClass.AllowEditAutomaticTimeEntryUser.contains("no")) {
                            projectNameHyperlink.setDisable(true);

                        }
                        if (HttpConnectionLoginClass.AllowEditAutomaticTimeEntryCompany.contains("no") && HttpConnectionLoginClass.AllowEditAutomaticTimeEntryUser.contains("yes")) {
                            projectNameHyperlink.setDisable(true);
                        }
                        if (HttpConnectionLoginClass.AllowEditAutomaticTimeEntryCompany.contains("yes") && HttpConnectionLoginClass.AllowEditAutomaticTimeEntryUser.contains("no")) {
                            projectNameHyperlink.setDisable(true);
                        }
                        if (HttpConnectionLoginClass.AllowEditAutomaticTimeEntryCompany.contains("yes") && HttpConnectionLoginClass.AllowEditAutomaticTimeEntryUser.contains("yes")) {
                            projectNameHyperlink.setDisable(false);

                        }

                        anchorPaneofChildBox.setStyle("-fx-padding: 2;" +
                                "-fx-border-color: #af39d0;" +
                                "-fx-border-radius: 0;" +
                                "-fx-border-style: solid inside;" +
                                "-fx-background-color:#ffffff;" +
                                "-fx-border-insets: 0;" +
                                "-fx-border-width: 2;");
                    } else if (timeSheetShiftDetailsEntity.getTrackAgent().equals("silentapp")) {

                        anchorPaneofChildBox.setStyle("-fx-padding: 2;" +
                                "-fx-border-color: #af39d0;" +
                                "-fx-border-radius: 0;" +
                                "-fx-border-style: solid inside;" +
                                "-fx-background-color:#ffffff;" +
                                "-fx-border-insets: 0;" +
                                "-fx-border-width: 2;");
                    } else {

                        anchorPaneofChildBox.setStyle("-fx-padding: 2;" +
                                "-fx-border-color: #d5d5c3;" +
                                "-fx-border-radius: 0;" +
                                "-fx-border-style: solid inside;" +

                                "-fx-background-color:#ffffff;" +

                                "-fx-border-insets: 0;" +
                                "-fx-border-width: 2;");
                    }

                    // The margins give each entry box 10 pixels at the sides and 5 above and
                    // below. setContent is called again with the same VBox after every addition.
                    VBox.setMargin(anchorPaneofChildBox, new Insets(5, 10, 5, 10));
                    particularDayDataVBox.getChildren().add(anchorPaneofChildBox);
                    particularDayData.setContent(particularDayDataVBox);


                }
            }
        }

        // Each leave record for the day becomes a box with its type and hours, and the whole day
        // pane gets a thicker border.
        if ((leaveDetailsList.size() >= 1) && (shiftDetailList.size() < 1)) {                      //Leaves present but no entries
            System.err.println("Only Leave..");
            for (LeaveDetailsEntity leaveDetailsList1 : leaveDetailsList) {

                if (leaveDetailsList1.getDayDate().equals(Date)) {
                    AnchorPane anchorPaneForLeaveRecords = new AnchorPane();

                    Label labelForLeaveType = new Label("Leave Type : ");
                    labelForLeaveType.setLayoutX(40);
                    labelForLeaveType.setLayoutY(25);
                    labelForLeaveType.setStyle("-fx-font: 14 arial;");
                    labelForLeaveType.setStyle("-fx-font-weight:Bold;");

                    Label ValueOfLeaveType = new Label(leaveDetailsList1.getLeaveTypeName());
                    ValueOfLeaveType.setLayoutX(120);
                    ValueOfLeaveType.setLayoutY(25);
                    ValueOfLeaveType.setStyle("-fx-font: 12 arial;");
                    ValueOfLeaveType.setStyle("-fx-font-weight:Bold;");

                    Label labelForHours = new Label("Hours : ");
                    labelForHours.setLayoutX(480);
                    labelForHours.setLayoutY(25);
                    labelForHours.setStyle("-fx-font: 14 arial;");
                    labelForHours.setStyle("-fx-font-weight:Bold;");

                    // Hours come from leave_hours and are treated as seconds, so 28800 shows as
                    // 8.00.
                    Label ValueOfHours = new Label(secondsToHours(leaveDetailsList1.getLeaveHours()));
                    ValueOfHours.setLayoutX(540);
                    ValueOfHours.setLayoutY(25);
                    ValueOfHours.setStyle("-fx-font: 12 arial;");
                    ValueOfHours.setStyle("-fx-font-weight:Bold;");

                    anchorPaneForLeaveRecords.getChildren().addAll(labelForLeaveType, ValueOfLeaveType, labelForHours, ValueOfHours);
                    anchorPaneForLeaveRecords.setStyle("-fx-padding: 7;" +
                            "-fx-background-color:#ffffff;" +
                            "-fx-border-insets:0;" +
                            "-fx-border-width: 1;" +
                            "-fx-border-color: #d5d5c3;");


                    // HOLIDAY is matched exactly and case-sensitively against the leave type text,
                    // which selects one border color over the other. With several leave records on
                    // one day, the last one decides the pane border.
                    if (ValueOfLeaveType.getText().equals("HOLIDAY")) {
                        particularDayData.setStyle("-fx-padding: 4;" +
                                "-fx-background-color:#ffffff;" +
                                "-fx-border-insets:2;" +
                                "-fx-border-width: 3;" +
                                "-fx-border-color:#ef8934;"
                        );
                    } else {
                        particularDayData.setStyle("-fx-padding: 4;" +
                                "-fx-background-color:#ffffff;" +
                                "-fx-border-insets:2;" +
                                "-fx-border-width: 3;" +
                                "-fx-border-color: #df5966;"
                        );
                    }
                    VBox.setMargin(anchorPaneForLeaveRecords, new Insets(5, 8, 5, 8));
                    particularDayDataVBox.getChildren().add(anchorPaneForLeaveRecords);


                    particularDayData.setContent(particularDayDataVBox);

                }
            }
        }
        // Leave boxes are added first and the day's entries after them, so leave appears above
        // entries in this case.
        if ((leaveDetailsList.size() >= 1) && (shiftDetailList.size() >= 1)) {                          //Leaves and entries both present


            System.err.println("Both Leave & Entries..");
            for (LeaveDetailsEntity leaveDetailsList1 : leaveDetailsList) {
                if (leaveDetailsList1.getDayDate().equals(Date)) {
                    AnchorPane anchorPaneForLeaveRecords = new AnchorPane();

                    Label labelForLeaveType = new Label("Leave Type : ");
                    labelForLeaveType.setLayoutX(40);
                    labelForLeaveType.setLayoutY(25);
                    labelForLeaveType.setStyle("-fx-font: 14 arial;");
                    labelForLeaveType.setStyle("-fx-font-weight:Bold;");

                    Label ValueOfLeaveType = new Label(leaveDetailsList1.getLeaveTypeName());
                    ValueOfLeaveType.setLayoutX(120);
                    ValueOfLeaveType.setLayoutY(25);
                    ValueOfLeaveType.setStyle("-fx-font: 12 arial;");
                    ValueOfLeaveType.setStyle("-fx-font-weight:Bold;");

                    Label labelForHours = new Label("Hours : ");
                    labelForHours.setLayoutX(480);
                    labelForHours.setLayoutY(25);
                    labelForHours.setStyle("-fx-font: 14 arial;");
                    labelForHours.setStyle("-fx-font-weight:Bold;");

                    Label ValueOfHours = new Label(secondsToHours(leaveDetailsList1.getLeaveHours()));
                    ValueOfHours.setLayoutX(540);
                    ValueOfHours.setLayoutY(25);
                    ValueOfHours.setStyle("-fx-font: 12 arial;");
                    ValueOfHours.setStyle("-fx-font-weight:Bold;");

                    anchorPaneForLeaveRecords.getChildren().addAll(labelForLeaveType, ValueOfLeaveType, labelForHours, ValueOfHours);
                    anchorPaneForLeaveRecords.setStyle("-fx-padding: 7;" +
                            "-fx-background-color:#ffffff;" +
                            "-fx-border-insets:0;" +
                            "-fx-border-width: 1;" +
                            "-fx-border-color: #d5d5c3;");

                    // The leave box margins are 8 pixels at the sides, narrower than the 10 pixels
                    // used for entry boxes.
                    VBox.setMargin(anchorPaneForLeaveRecords, new Insets(5, 8, 5, 8));
                    if (ValueOfLeaveType.getText().equals("HOLIDAY")) {
                        particularDayData.setStyle("-fx-padding: 4;" +
                                "-fx-background-color:#ffffff;" +
                                "-fx-border-insets:2;" +
                                "-fx-border-width: 3;" +
                                "-fx-border-color:#ef8934;"
                        );
                    } else {
                        particularDayData.setStyle("-fx-padding: 4;" +
                                "-fx-background-color:#ffffff;" +
                                "-fx-border-insets:2;" +
                                "-fx-border-width: 3;" +
                                "-fx-border-color: #df5966;"
                        );
                    }

                    particularDayDataVBox.getChildren().add(anchorPaneForLeaveRecords);


                    particularDayData.setContent(particularDayDataVBox);

                }
            }
            // Entries are appended after the leave boxes, with the same per-entry wiring and
            // styling as in the entries-only branch.
            for (int i = 0; i < shiftDetailList.size(); i++) {

                if (shiftDetailList.get(i).getTempDate().equals(Date)) {
                    TimeSheetShiftDetailsEntity timeSheetShiftDetailsEntity = shiftDetailList.get(i);
                    IdOfProject = timeSheetShiftDetailsEntity.getProjectId();
                    IsBillable = timeSheetShiftDetailsEntity.getIsBillable();


                    loaderx = new FXMLLoader(getClass().getResource("/ElvoLor/ChildBoxes.fxml"));
                    AnchorPane anchorPaneOfChildBoxFromView = loaderx.load();

                    loaderx.getController();

                    final Hyperlink projectNameHyperlink = (Hyperlink) loaderx.getNamespace().get("projectNameHyperlink");
                    final Label taskNme = (Label) loaderx.getNamespace().get("taskNme");
                    final Label timeDuration = (Label) loaderx.getNamespace().get("timeDuration");
                    final Label description = (Label) loaderx.getNamespace().get("description");
                    Label perDiem = (Label) loaderx.getNamespace().get("perDiem");
                    Label perDiemLabel = (Label) loaderx.getNamespace().get("perdiem");
                    final Label trackedHours = (Label) loaderx.getNamespace().get("trackedHours");
                    final Label trackId = (Label) loaderx.getNamespace().get("trackId");
                    final Label StartTime = (Label) loaderx.getNamespace().get("startTime");
                    final Label EndTime = (Label) loaderx.getNamespace().get("endTime");


                    final ComboBox comboBoxAMPM = (ComboBox) loaderx.getNamespace().get("comboBoxAMPM");
                    final Label pausedHourss = (Label) loaderx.getNamespace().get("pausedHours");
                    final Label trackedHoursInHHMMSS = (Label) loaderx.getNamespace().get("trackedHoursInHHMMSS");


                    final ImageView deleteImage = (ImageView) loaderx.getNamespace().get("deleteImage");
                    deleteImage.setOnMouseClicked(ee -> {

                        if (UtilityClass.network() == false) {
                            String msg = UtilityClass.getLocalizationFilter("Internetconnectionisnotavailable");
                            CallTheCustomPopUpForInternet(msg);
                            return;

                        }

                        if (sendedForApproval == true) {
                            String msg = UtilityClass.getLocalizationFilter("DeleteMessage");
                            final Popup popup = new Popup();
                            final Label label = new Label();
                            final Label labelForMsg = new Label(msg);
                            final Label labelForHeader = new Label();
                            final AnchorPane AnchorPaneForPopUp = new AnchorPane();
                            final Button yes = new Button();
                            final Button no = new Button();
                            final ImageView imageForTalygen = new ImageView();
                            final Image logoImage = new Image("/image/logo1.png");
                            imageForTalygen.setImage(logoImage);
                            final ImageView imageViewCross = new ImageView();
                            final Image imageCross = new Image("/image/cross.png");
                            imageViewCross.setImage(imageCross);
                            final ImageView imageForYesButton = new ImageView();
                            final Image imageForYes = new Image("/image/right.png");
                            imageForYesButton.setImage(imageForYes);
                            imageForYesButton.setStyle("-fx-cursor: HAND;-fx-opacity:0.5;");
                            final ImageView imageForNoButton = new ImageView();
                            final Image imageForNo = new Image("/image/delete-cross-red.png");
                            imageForNoButton.setImage(imageForNo);
                            imageForNoButton.setStyle("-fx-cursor: HAND;-fx-opacity:0.5;");
                            imageForNoButton.setFitWidth(12);
                            imageForNoButton.setFitHeight(12);
                            imageForNoButton.setLayoutX(105);
                            imageForNoButton.setLayoutY(172);

                            imageForYesButton.setFitWidth(12);
                            imageForYesButton.setFitHeight(12);
                            imageForYesButton.setLayoutX(208);
                            imageForYesButton.setLayoutY(172);

                            imageForTalygen.setFitWidth(75);
                            imageForTalygen.setFitHeight(10);
                            imageForTalygen.setLayoutX(4);
                            imageForTalygen.setLayoutY(13);
                            imageViewCross.setFitWidth(12);
                            imageViewCross.setFitHeight(11);
                            imageViewCross.setLayoutX(341);
                            imageViewCross.setLayoutY(13);
                            imageViewCross.setStyle("-fx-cursor: HAND;");

                            yes.setMinWidth(93);
                            yes.setMinHeight(30);
                            yes.setLayoutX(198);
                            yes.setLayoutY(162);
                            yes.setText("YES");
                            yes.setStyle("-fx-padding: 8;"
                                    + "-fx-background-color: #6AA055;"
                                    + "-fx-text-fill: white; "
                                    + "-fx-font: bold  10pt \"Arial\";"
                                    + "-fx-cursor: HAND;");

                            no.setMinWidth(83);
                            no.setMinHeight(30);
                            no.setLayoutX(96);
                            no.setLayoutY(162);
                            no.setText("NO");
                            no.setStyle("-fx-padding: 8;"
                                    + "-fx-background-color: #D1332D;"
                                    + "-fx-text-fill: white; "
                                    + "-fx-font: bold  10pt \"Arial\";"
                                    + "-fx-cursor: HAND;");

                            labelForMsg.setPrefWidth(295);
                            labelForMsg.setPrefHeight(77);
                            labelForMsg.setLayoutX(67);
                            labelForMsg.setLayoutY(58);
                            labelForMsg.setStyle("-fx-text-fill: black; -fx-font: bold 10pt \"Arial\";");

                            labelForHeader.setStyle(" -fx-background-color:  #333333;");
                            labelForHeader.setPrefHeight(39);
                            labelForHeader.setPrefWidth(371);

                            AnchorPaneForPopUp.getChildren().addAll(yes, no, labelForHeader, labelForMsg, imageForNoButton,
                                    imageForYesButton, imageViewCross, imageForTalygen);
                            popup.getContent().addAll(label, AnchorPaneForPopUp);
                            label.setPrefWidth(942);
                            label.setPrefHeight(750);
                            AnchorPaneForPopUp.setPrefWidth(368);
                            AnchorPaneForPopUp.setPrefHeight(208);

                            AnchorPaneForPopUp.setLayoutX(286);
                            AnchorPaneForPopUp.setLayoutY(269);
                            AnchorPaneForPopUp.setStyle(" -fx-background-color:  white;");
                            label.setStyle("-fx-background-color: black;-fx-opacity: 0.2;");

                            // Here the delete is followed by CallTheCustomPopUp and an immediate
                            // ActionOfGetTimeSheet, so the week reloads without waiting for OK.
                            // ActionOfGetTimeSheet does nothing while isClick is still true from
                            // another load.
                            EventHandler<ActionEvent> eventonYes = (ActionEvent) -> {
                                try {
                                    System.err.println("------Delete Button Clicked Clicked-----" + trackId.getText());
                                    delteEntry(Integer.parseInt(trackId.getText()));
                                    popup.hide();

                                    String message = UtilityClass.getLocalizationFilter("EntryDeleteSuccesfully");


                                    CallTheCustomPopUp(message);

                                    ActionOfGetTimeSheet();
                                } catch (JSONException | IOException | ParseException ex) {
                                    logger.error("In TimeSheetController CreateChildBoxesAsPerRequirement() "+ex);
                                }
                            };
                            EventHandler<ActionEvent> eventonNo = (ActionEvent) -> {
                                popup.hide();
                            };

                            imageForYesButton.setOnMouseClicked(yesClick -> {

                                try {
                                    System.err.println("------Delete Button Clicked Clicked-----" + trackId.getText());
                                    delteEntry(Integer.parseInt(trackId.getText()));
                                    popup.hide();

                                    String message = UtilityClass.getLocalizationFilter("EntryDeleteSuccesfully");

                                    timeSheetVBox.getChildren().clear();
                                    CallTheCustomPopUp(message);
                                    ActionOfGetTimeSheet();
                                } catch (JSONException | IOException | ParseException ex) {
                                    logger.error("In TimeSheetController CreateChildBoxesAsPerRequirement() "+ex);
                                }

                            });

                            imageForNoButton.setOnMouseClicked(noClick -> {
                                popup.hide();
                            });
                            imageViewCross.setOnMouseClicked(cross -> {
                                popup.hide();
                            });
                            yes.setOnAction(eventonYes);
                            no.setOnAction(eventonNo);

                            popup.show(DashboardController.TimerStage, DashboardController.TimerStage.getX(),
                                    DashboardController.TimerStage.getY());
                        } else {
                            String msg = UtilityClass.getLocalizationFilter("EntryForThisWeekHavebeenAlreadySentForApproval");

                            CallTheCustomPopUp(msg);
                        }
                    });


                    /*------------------------------------TimeSheetShiftDetailsEntity Data Entry----------------------------------------------- */
                    TrackedHours = timeSheetShiftDetailsEntity.getTrackHoursInDecimals();

                    final Label startTimeLabel = new Label(timeSheetShiftDetailsEntity.getStartTime());
                    final Label startTimeLabelTT = new Label(timeSheetShiftDetailsEntity.getStartTimeTT());

                    final Label endTimeLabel = new Label(timeSheetShiftDetailsEntity.getStopTime());
                    final Label endTimeLabelTT = new Label(timeSheetShiftDetailsEntity.getStopTimeTT());

                    projectNameHyperlink.setText(timeSheetShiftDetailsEntity.getProjectName());

                    trackedHoursInHHMMSS.setText(secondsToHHMMSS(Integer.parseInt(timeSheetShiftDetailsEntity.getTrackedHoursInHHMMSS())));

                    taskNme.setText(timeSheetShiftDetailsEntity.getTaskName());
                    timeDuration.setText(timeSheetShiftDetailsEntity.getTimeDuration());
                    description.setText(timeSheetShiftDetailsEntity.getTrackDescription());

                    /* per diem visibility */
                    if (HttpConnectionLoginClass.perdiemApproved.equalsIgnoreCase("yes")) {
                        perDiem.setVisible(true);
                        perDiemLabel.setVisible(true);
                        perDiem.setText(timeSheetShiftDetailsEntity.getPerDiem());
                    } else if (HttpConnectionLoginClass.perdiemApproved.equalsIgnoreCase("no")) {
                        perDiem.setVisible(false);
                        perDiemLabel.setVisible(false);
                    }


                    pausedHourss.setText(timeSheetShiftDetailsEntity.getPausedHours());
                    trackedHours.setText(timeSheetShiftDetailsEntity.getTrackHoursInDecimals());
                    trackId.setText(String.valueOf(timeSheetShiftDetailsEntity.getTrackId()));
                    StartTime.setText(timeSheetShiftDetailsEntity.getStartTime());
                    EndTime.setText(timeSheetShiftDetailsEntity.getStopTime());
                    comboBoxAMPM.setValue(comboBoxAMPM.getValue());
                    projectNameHyperlink.setOnMouseClicked((Event) -> {

                        if (UtilityClass.network() == false) {
                            String msg = UtilityClass.getLocalizationFilter("Internetconnectionisnotavailable");
                            CallTheCustomPopUpForInternet(msg);
                            return;

                        }

                        Loader.setVisible(true);
                        new Thread(() -> {
                            try {
                                // short delay so the loader is shown before the edit screen opens
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                System.err.println(e);
                                return;
                            } finally {
                                Platform.runLater(() -> {
                                    try {
                                        startTime = startTimeLabel.getText();
                                        pausedHoursForEditScreen = pausedHourss.getText();
                                        startTimeTT = startTimeLabelTT.getText();
                                        endTime = endTimeLabel.getText();
                                        endTimeTT = endTimeLabelTT.getText();
                                        clickedProjectName = projectNameHyperlink.getText();
                                        clickedTaskName = taskNme.getText();
                                        trackedid = trackId.getText();
                                        TrackedHours = trackedHours.getText();
                                        descriptionText = timeSheetShiftDetailsEntity.getTrackDescription();
                                        DateOfEditScreen = Date;
                                        DateForEditScreen = Date;

                                        System.err.println("-----Clicked On Project Name -----");
                                        TimeSheetFullScreen.setVisible(false);

                                        FXMLLoader loader = new FXMLLoader(getClass().getResource(
                                                "/ZalraRio/EditHours.fxml"));
                                        AnchorPane newPane = loader.load();

                                        TimeSheetBlankWhiteScreen.getChildren().addAll(newPane);
                                        Loader.setVisible(false);
                                    } catch (IOException ex) {
                                        logger.error("In TimeSheetController CreateChildBoxesAsPerRequirement() "+ex);
                                    }


                                });
                            }
                        }).start();


                    });


                    loaderx = new FXMLLoader(getClass().getResource("/QuasaTra/Collapse.fxml"));
                    HBox HBoxOfDayDate = loaderx.load();
                    loaderx.getController();

                    final CheckBox breakChekBox = (CheckBox) loaderx.getNamespace().get("breakChekBox");
                    final Label nonWorkingHours = (Label) loaderx.getNamespace().get("nonWorkingHours");


                    AnchorPane anchorPaneofChildBox = new AnchorPane(); // created a layout to get reference of the added record
                    anchorPaneofChildBox.getChildren().addAll(anchorPaneOfChildBoxFromView);

                    // Same styling order as the entries-only branch: paused first, then
                    // TrackAgent.
                    if (Integer.parseInt(timeSheetShiftDetailsEntity.getPausedHours()) > 0) {
                        projectNameHyperlink.setDisable(true);
                        anchorPaneofChildBox.setStyle("-fx-padding: 2;"
                                + "-fx-border-color: black;" +
                                "-fx-border-radius: 0;" +
                                "-fx-border-style: solid inside;" +

                                "-fx-background-color:#ffffff;" +

                                "-fx-border-insets: 0;" +
                                "-fx-border-width: 2;");


                    } else if (timeSheetShiftDetailsEntity.getTrackAgent().equals("Web")) {


                          /* Web=Purple, Web_Manual=Green, timesheet=Blue, Linux=Purple, Mobile=Blue, Xamarin=Purple, XamarinManual=Green,
                            silentapp=Purple */


                        if (HttpConnectionLoginClass.AllowEditAutomaticTimeEntryCompany.contains("no") && HttpConnectionLoginClass.AllowEditAutomaticTimeEntryUser.contains("no")) {
                            projectNameHyperlink.setDisable(true);

                        }
                        if (HttpConnectionLoginClass.AllowEditAutomaticTimeEntryCompany.contains("no") && HttpConnectionLoginClass.AllowEditAutomaticTimeEntryUser.contains("yes")) {
                            projectNameHyperlink.setDisable(true);
                        }
                        if (HttpConnectionLoginClass.AllowEditAutomaticTimeEntryCompany.contains("yes") && HttpConnectionLoginClass.AllowEditAutomaticTimeEntryUser.contains("no")) {
                            projectNameHyperlink.setDisable(true);
                        }
                        if (HttpConnectionLoginClass.AllowEditAutomaticTimeEntryCompany.contains("yes") && HttpConnectionLoginClass.AllowEditAutomaticTimeEntryUser.contains("yes")) {
                            projectNameHyperlink.setDisable(false);

                        }


                        anchorPaneofChildBox.setStyle("-fx-padding: 2;"
                                + "-fx-border-color: #af39d0; " +
                                "-fx-border-radius: 0;" +
                                "-fx-border-style: solid inside;" +
                                "-fx-background-color:#ffffff;" +
                                "-fx-border-insets: 0;" +
                                "-fx-border-width: 2;");
                    } else if (timeSheetShiftDetailsEntity.getTrackAgent().equals("Web_Manual")) {

                        anchorPaneofChildBox.setStyle("-fx-padding: 2;" +
                                "-fx-border-color: #4db567;" +
                                "-fx-border-radius: 0;" +
                                "-fx-border-style: solid inside;" +
                                "-fx-background-color:#ffffff;" +
                                "-fx-border-insets: 0;" +
                                "-fx-border-width: 2;");
                    } else if (timeSheetShiftDetailsEntity.getTrackAgent().equals("timesheet")) {

                        anchorPaneofChildBox.setStyle("-fx-padding: 2;" +
                                "-fx-border-color: #4cb4fb;" +
                                "-fx-border-radius: 0;" +
                                "-fx-border-style: solid inside;" +
                                "-fx-background-color:#ffffff;" +
                                "-fx-border-insets: 0;" +
                                "-fx-border-width: 2;");
                    } else if (timeSheetShiftDetailsEntity.getTrackAgent().equals("timesheet_mobile")) {

                        anchorPaneofChildBox.setStyle("-fx-padding: 2;" +
                                "-fx-border-color: #4cb4fb;" +
                                "-fx-border-radius: 0;" +
                                "-fx-border-style: solid inside;" +
                                "-fx-background-color:#ffffff;" +
                                "-fx-border-insets: 0;" +
                                "-fx-border-width: 2;");
                    } else if (timeSheetShiftDetailsEntity.getTrackAgent().equals("Xamarin")) {

                        anchorPaneofChildBox.setStyle("-fx-padding: 2;" +
                                "-fx-border-color: #af39d0;" +
                                "-fx-border-radius: 0;" +
                                "-fx-border-style: solid inside;" +
                                "-fx-background-color:#ffffff;" +
                                "-fx-border-insets: 0;" +
                                "-fx-border-width: 2;");
                    } else if (timeSheetShiftDetailsEntity.getTrackAgent().equals("XamarinManual")) {

                        anchorPaneofChildBox.setStyle("-fx-padding: 2;" +
                                "-fx-border-color: #4db567;" +
                                "-fx-border-radius: 0;" +
                                "-fx-border-style: solid inside;" +
                                "-fx-background-color:#ffffff;" +
                                "-fx-border-insets: 0;" +
                                "-fx-border-width: 2;");
                    } else if (timeSheetShiftDetailsEntity.getTrackAgent().equals("Linux")) {

                        if (HttpConnectionLoginClass.AllowEditAutomaticTimeEntryCompany.contains("no") && HttpConnectionLoginClass.AllowEditAutomaticTimeEntryUser.contains("no")) {
                            projectNameHyperlink.setDisable(true);

                        }
                        if (HttpConnectionLoginClass.AllowEditAutomaticTimeEntryCompany.contains("no") && HttpConnectionLoginClass.AllowEditAutomaticTimeEntryUser.contains("yes")) {
                            projectNameHyperlink.setDisable(true);
                        }
                        if (HttpConnectionLoginClass.AllowEditAutomaticTimeEntryCompany.contains("yes") && HttpConnectionLoginClass.AllowEditAutomaticTimeEntryUser.contains("no")) {
                            projectNameHyperlink.setDisable(true);
                        }
                        if (HttpConnectionLoginClass.AllowEditAutomaticTimeEntryCompany.contains("yes") && HttpConnectionLoginClass.AllowEditAutomaticTimeEntryUser.contains("yes")) {
                            projectNameHyperlink.setDisable(false);

                        }

                        anchorPaneofChildBox.setStyle("-fx-padding: 2;" +
                                "-fx-border-color: #af39d0;" +
                                "-fx-border-radius: 0;" +
                                "-fx-border-style: solid inside;" +
                                "-fx-background-color:#ffffff;" +
                                "-fx-border-insets: 0;" +
                                "-fx-border-width: 2;");
                    } else if (timeSheetShiftDetailsEntity.getTrackAgent().equals("silentapp")) {

                        anchorPaneofChildBox.setStyle("-fx-padding: 2;" +
                                "-fx-border-color: #af39d0;" +
                                "-fx-border-radius: 0;" +
                                "-fx-border-style: solid inside;" +
                                "-fx-background-color:#ffffff;" +
                                "-fx-border-insets: 0;" +
                                "-fx-border-width: 2;");
                    } else {

                        anchorPaneofChildBox.setStyle("-fx-padding: 2;" +
                                "-fx-border-color: #d5d5c3;" +
                                "-fx-border-radius: 0;" +
                                "-fx-border-style: solid inside;" +

                                "-fx-background-color:#ffffff;" +

                                "-fx-border-insets: 0;" +
                                "-fx-border-width: 2;");
                    }

                    VBox.setMargin(anchorPaneofChildBox, new Insets(5, 10, 5, 10));
                    particularDayDataVBox.getChildren().add(anchorPaneofChildBox);
                    particularDayData.setContent(particularDayDataVBox);


                }


            }

        }
    }

    /**
     * Fetches the leave records for the selected user between dateFrom and dateTo with the given
     * pay class and refills leaveDetailsList. The list is cleared first, so being offline or a
     * failed request leaves it empty, or only partly filled when a later element fails to parse.
     * Errors are logged, not thrown. It reads idOfSelectedUser as it stands and does not refresh
     * it.
     */
    public void getTimeSheetLeaveDetails(String dateFrom, String dateTo, String payClass) {
        String urlTimeSheetLeaveDetails = "";
        try {
            leaveDetailsList.clear();

            urlTimeSheetLeaveDetails = UtilityClass.URL + "LeaveDetails/Get?companyId=" + LoginFx.companyId + "&loggedUserId=" + LoginFx.userId + "&userId=" + idOfSelectedUser + "&dateFrom=" + dateFrom + "&dateTo=" + dateTo + "&payClass=" + payClass + "&ipAddress=203.0.113.10&_=1432197823833";
            System.err.println("urlTimeSheetLeaveDetails---" + urlTimeSheetLeaveDetails);

            URL url = new URL(urlTimeSheetLeaveDetails);
            URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
            urlTimeSheetLeaveDetails = uri.toASCIIString();
            JSONObject jSONObjectForLeaveDetailsResult = null;
            JSONArray ja = new JSONArray();


            if (UtilityClass.network() == true) {
                jSONObjectForLeaveDetailsResult = UtilityClass.getJsonObject(urlTimeSheetLeaveDetails);

                ja = jSONObjectForLeaveDetailsResult.getJSONArray("GetLeaveDetailsResult");

                for (int i = 0; i < ja.length(); i++) {
                    JSONObject c = ja.getJSONObject(i);
                    leaveDetailsEntity = new LeaveDetailsEntity();
                    leaveDetailsEntity.setDayDate(c.getString("dayDate"));
                    leaveDetailsEntity.setDayName(c.getString("dayName"));
                    leaveDetailsEntity.setLeavePayType(c.getInt("LeavePayType"));
                    leaveDetailsEntity.setLeaveTypeName(c.getString("leaveTypeName"));
                    leaveDetailsEntity.setLeave_hours(c.getString("leave_hours"));
                    leaveDetailsEntity.setLeave_hours_in_decimal(c.getString("leave_hours_in_decimal"));
                    leaveDetailsEntity.setShifT_Track_hours(c.getInt("shifT_Track_hours"));
                    leaveDetailsEntity.setStrUserName(c.getString("strUserName"));
                    leaveDetailsEntity.setUserId(c.getInt("userId"));
                    leaveDetailsEntity.setUserStatus(c.getString("userStatus"));
                    leaveDetailsEntity.setShiftHours(c.getString("ShiftHours"));
                    // leave_hours is stored both as Leave_hours and as LeaveHours; the child boxes
                    // read LeaveHours and convert it as seconds.
                    leaveDetailsEntity.setLeaveHours(c.getString("leave_hours"));

                    leaveDetailsList.add(leaveDetailsEntity);
                }
            }


        } catch (JSONException | MalformedURLException | URISyntaxException e) {

            System.out.println("Exception " + e);
            logger.error("In TimeSheetController getTimeSheetLeaveDetails() "+e);


        }

    }

    /**
     * Splits an MM/dd/yyyy string, sets a Calendar to that day and returns its three-letter day
     * name in capitals. Calendar months start at 0, hence the -1. Fewer than three parts throws
     * ArrayIndexOutOfBoundsException, and the lenient Calendar rolls over out-of-range values such
     * as month 13 into the next year.
     */
    public String getDayNameByDate(String Date) {

        String[] timing = Date.split("/");
        String month = timing[0];
        String day = timing[1];
        String year = timing[2];

        Calendar c = Calendar.getInstance();
        c.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
        String dayOfWeek;
        dayOfWeek = getDayOfWeek(c.get(Calendar.DAY_OF_WEEK)); // Get and return day name
        return dayOfWeek.toUpperCase();

    }

    /**
     * Maps Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday, to a three-letter name; any
     * other value returns an empty string.
     */
    private static String getDayOfWeek(int value) // Return day name by calender number
    {
        String day = "";
        switch (value) {
            case 1:
                day = "SUN";
                break;
            case 2:
                day = "MON";
                break;
            case 3:
                day = "TUE";
                break;
            case 4:
                day = "WED";
                break;
            case 5:
                day = "THU";
                break;
            case 6:
                day = "FRI";
                break;
            case 7:
                day = "SAT";
                break;
            default:
                break;
        }
        return day;
    }

    /**
     * Posts the loaded week as a draft (isDraft 1), with the checked breaks from copyList as XML.
     * The button is disabled at the start and enabled again by a popup: by OK or close in
     * CallTheCustomPopUp, or at once by the internet popup. It needs a loaded week, because it
     * reads timeSheetDataList.get(0) and timeSheetShiftDetail.
     */
    public void ActionOnSaveAsDraft() throws IOException {
        saveAsDraft.setDisable(true);

        if (UtilityClass.network() == false) {
            String msg = UtilityClass.getLocalizationFilter("Internetconnectionisnotavailable");
            CallTheCustomPopUpForInternet(msg);
            return;

        }
        durationBreak = 0.0;
        finalTotalhr = 0.0;

        ArrayList<TimesheetModel> tempChechList = new ArrayList<>();
        ArrayList<TimesheetModel> tempCheck = new ArrayList<>(tempChechList);
        tempChechList.clear();
        double totalHours = 0.0;

        for (int i = 0; i < timeSheetDataList.get(0).getTimesheetModelList().size(); i++) {

            if (i != 7) {
                timesheetModel = timeSheetDataList.get(0).getTimesheetModelList().get(i);

                tempChechList.add(timesheetModel);
                tempCheck.add(timesheetModel);
            }

            String Hours = timesheetModel.getTrackhoursInDecimal();
            double TotalHours = Double.parseDouble(Hours);

            totalHours = totalHours + TotalHours;

        }


        for (TimesheetModel l : tempChechList) {

            for (TempShiftDetailEntity detail : copyList) {

                if (l.getDayofWeek().equalsIgnoreCase(detail.getBREAKDATE())) {
                    tempCheck.remove(l);
                }
            }
        }

        for (TimesheetModel l : tempCheck) {
            double trackedHOurs = Double.parseDouble(l.getTrackhoursInDecimal());
            double nonWorkingHours = Double.parseDouble(l.getNonWorkingHoursInDecimal());

            double d = trackedHOurs - nonWorkingHours;
        }


        // A total below 1 hour stops before any request and shows PleaseEnterHour, so a week with
        // 0.75 tracked hours is not saved.
        if (totalHours < 1) {
            String msg = UtilityClass.getLocalizationFilter("PleaseEnterHour");
            CallTheCustomPopUp(msg);
            System.err.println("PleaseEnterHour");

            return;
        }
        tempDate.split("-");
        String dateFrom = startdate;
        String dateTo = enddate;
        String SelectedDate = "";
        xmlBreak = "";


        // When TimesheetApproval is 1 and IsPremier is 0, the dates of breaks with hours above
        // zero are collected into SelectedDates.
        IsPremier = timeSheetShiftDetail.getIsPremier();


        if (!copyList.isEmpty()) {

            for (TempShiftDetailEntity entity : copyList) {

                // cummulativehr is the tracked-minus-non-working text stored in the record. Any
                // positive value, such as 0.25, makes a draft include the break. Two qualifying
                // days give SelectedDates as the two day strings joined by a comma, in copyList
                // order.
                double cummulativehr = Double.parseDouble(entity.getCummulativeHours());

                if ((TimesheetApproval == 1) && (IsPremier == 0)) {

                    if (cummulativehr > 0.0) {
                        if (SelectedDate.equalsIgnoreCase("")) {
                            SelectedDate = entity.getBREAKDATE();
                        } else {
                            SelectedDate = SelectedDate + "," + entity.getBREAKDATE();
                        }
                    }
                }
                if (cummulativehr > 0.0) {
                    // Each qualifying record becomes one BREAKRECORD with date, name, start and
                    // stop seconds, billable flag and shift id, appended in copyList order.
                    xmlBreak = xmlBreak + "<BREAKRECORD>" + "\n\t" + "<BREAK_DATE>" + entity.getBREAKDATE() + "</BREAK_DATE>" + "\n\t" + "<BREAK_NAME>" +
                            entity.getBREAK_NAME() + "</BREAK_NAME>" + "\n\t" + "<BREAK_START_TIME>" + entity.getBREAK_START_TIME() + "</BREAK_START_TIME>" +
                            "\n\t" + "<BREAK_STOP_TIME>" + entity.getBREAK_STOP_TIME() + "</BREAK_STOP_TIME>" + "\n\t" + "<BREAK_BILLABLE>" + entity.getBREAK_BILLABLE()
                            + "</BREAK_BILLABLE>" + "\n\t" + "<BREAK_SHIFT>" + entity.getBREAK_SHIFT_ID() + "</BREAK_SHIFT>\n</BREAKRECORD>";
                }

            }


        }

        try {
            String dateformat = "MM/dd/yyyy";

            if (dateformat.equalsIgnoreCase("dd/mm/yyyy")) { //check date format
                String[] datestart = dateFrom.split("/");
                dateFrom = datestart[1].toString() + "/" + datestart[0].toString() + "/" + datestart[2].toString(); //convert from mdy format to dmy formats
                String dateend[] = dateTo.split("/");
                dateTo = dateend[1].toString() + "/" + dateend[0].toString() + "/" + dateend[2].toString();
            }
            // The records are wrapped in one BREAK element; with no qualifying break the payload
            // still carries an empty BREAK element.
            xmlBreak = "<BREAK>" + "\n\t" + xmlBreak + "</BREAK>";
            /* the timesheet is saved as a draft; it is not refreshed until the user presses get timesheet again */

            JSONObject o = new JSONObject();
            // These are the payload keys the SendForApproval request receives. The draft and
            // approval actions differ in isDraft, 1 here and 0 there, and in the hour test for
            // breaks.
            o.put("UserId", idOfSelectedUser);
            o.put("companyId", LoginFx.companyId);
            o.put("dateFrom", dateFrom);
            o.put("dateTo", dateTo);
            o.put("isDraft", 1);
            o.put("loggedinUserId", LoginFx.userId);
            o.put("xmlForBreak", xmlBreak);
            if ((TimesheetApproval == 1) && (IsPremier == 0)) {
                o.put("SelectedDates", SelectedDate);
            }

            JSONObject jsonObject = new JSONObject();
            result = "";
            // sendTimeSheetForApproval returns null when offline or on error. result stays empty
            // unless StatusMsg was read from the response.
            jsonObject = UtilityClass.getJsonObjectFromString(sendTimeSheetForApproval(o));

            try {
                result = jsonObject.getString("StatusMsg");

            } catch (JSONException ex) {

                System.out.println("Exception " + ex);
                logger.error("In TimeSheetController SaveAsDreaft() "+ex);


            }


        } catch (Exception e1) {

            System.out.println("Exception " + e1);

            logger.error("In TimeSheetController SaveAsDreaft() "+e1);


        }

        // success, TIMERALREADYRUNNING and TIMERALREADYPAUSED are compared ignoring case; each
        // shows its message and returns, keeping the week on screen. Any other outcome, including
        // an empty result after a failure, shows RecordNotSaved and then clears the panes and
        // hides the totals and buttons.
        if (result.equalsIgnoreCase("success")) {
            String msg = UtilityClass.getLocalizationFilter("RecordSuccessfullySaved");

            CallTheCustomPopUp(msg);
            System.err.println("RecordSuccessfullySaved");
            return;
        }
        if (result.equalsIgnoreCase("TIMERALREADYRUNNING")) {
            String msg = UtilityClass.getLocalizationFilter("TIMERALREADYRUNNING");

            CallTheCustomPopUp(msg);
            System.err.println("TIMERALREADYRUNNING");
            return;
        }
        if (result.equalsIgnoreCase("TIMERALREADYPAUSED")) {
            String msg = UtilityClass.getLocalizationFilter("TIMERALREADYPAUSEDSAVEASDRAFT");

            CallTheCustomPopUp(msg);
            System.err.println("TIMERALREADYPAUSEDSAVEASDRAFT");
            return;
        } else {
            String msg = UtilityClass.getLocalizationFilter("RecordNotSaved");

            CallTheCustomPopUp(msg);
            System.err.println("RecordSuccessfullySaved");
        }
        accordionOfDayEntry.getPanes().clear();
        totalHoursBlock.setVisible(false);
        saveAsDraft.setVisible(false);
        sendForApproval.setVisible(false);

        xmlBreak = "";

        noOfBreak = 0.0;
        // The button is enabled here only on the not-saved path; the paths that return earlier
        // rely on the popup's OK or close handler.
        saveAsDraft.setDisable(false);

    }


    /**
     * Posts the loaded week for approval (isDraft 0) with break XML built as in the draft save,
     * after the same network and one-hour checks. A break qualifies only when its hours truncate
     * to at least 1: 0.75 becomes 0 and is left out, while 1.9 becomes 1 and is sent.
     */
    public void ActionOnSendForApproval() throws IOException {
        sendForApproval.setDisable(true);

        if (UtilityClass.network() == false) {
            String msg = UtilityClass.getLocalizationFilter("Internetconnectionisnotavailable");

            CallTheCustomPopUpForInternet(msg);
            return;

        }
        durationBreak = 0.0;
        ArrayList<TimesheetModel> tempChechList = new ArrayList<>();
        ArrayList<TimesheetModel> tempCheck = new ArrayList<>(tempChechList);
        tempChechList.clear();
        tempCheck.clear();
        double totalHours = 0.0;

        for (int i = 0; i < timeSheetDataList.get(0).getTimesheetModelList().size(); i++) {

            if (i != 7) {
                timesheetModel = timeSheetDataList.get(0).getTimesheetModelList().get(i);

                tempChechList.add(timesheetModel);
                tempCheck.add(timesheetModel);
            }
            String Hours = timesheetModel.getTrackhoursInDecimal();
            double TotalHours = Double.parseDouble(Hours);

            totalHours = totalHours + TotalHours;

        }

        for (TimesheetModel l : tempChechList) {

            for (TempShiftDetailEntity detail : copyList) {

                if (l.getDayofWeek().equalsIgnoreCase(detail.getBREAKDATE())) {
                    tempCheck.remove(l);
                }
            }
        }

        for (TimesheetModel l : tempCheck) {
            double trackedHOurs = Double.parseDouble(l.getTrackhoursInDecimal());
            double nonWorkingHours = Double.parseDouble(l.getNonWorkingHoursInDecimal());

            double d = trackedHOurs - nonWorkingHours;
        }

        if (totalHours < 1) {
            String msg = UtilityClass.getLocalizationFilter("PleaseEnterHour");

            CallTheCustomPopUp(msg);

            return;
        }
        tempDate.split("-");
        String dateFrom = startdate;
        String dateTo = enddate;
        String SelectedDate = "";
        xmlBreak = "";
        if (!copyList.isEmpty()) {

            for (TempShiftDetailEntity entity : copyList) {

                double ch = Double.parseDouble(entity.getCummulativeHours());
                // The int cast truncates toward zero, so the tests below are whole-hour tests.
                int hours = (int) ch;

                if ((hours > 6) && entity.getBreakChecked() == 0) {
                }

                if (TimesheetApproval == 1 && IsPremier == 0) {

                    if (hours > 0) {
                        if (SelectedDate.equalsIgnoreCase("")) {
                            SelectedDate = entity.getBREAKDATE();
                        } else {
                            SelectedDate = SelectedDate + "," + entity.getBREAKDATE();
                        }
                    }
                }
                if (hours > 0) {
                    xmlBreak = xmlBreak + "<BREAKRECORD>" + "\n\t" + "<BREAK_DATE>" + entity.getBREAKDATE() + "</BREAK_DATE>" + "\n\t" + "<BREAK_NAME>" +
                            entity.getBREAK_NAME() + "</BREAK_NAME>" + "\n\t" + "<BREAK_START_TIME>" + entity.getBREAK_START_TIME() + "</BREAK_START_TIME>" +
                            "\n\t" + "<BREAK_STOP_TIME>" + entity.getBREAK_STOP_TIME() + "</BREAK_STOP_TIME>" + "\n\t" + "<BREAK_BILLABLE>" + entity.getBREAK_BILLABLE()
                            + "</BREAK_BILLABLE>" + "\n\t" + "<BREAK_SHIFT>" + entity.getBREAK_SHIFT_ID() + "</BREAK_SHIFT>\n</BREAKRECORD>";

                    System.err.println("xmlBreak-->" + xmlBreak);
                }

            }


        }


        try {
            String dateformat = "MM/dd/yyyy";

            if (dateformat.equalsIgnoreCase("dd/mm/yyyy")) {
                String[] datestart = dateFrom.split("/");
                dateFrom = datestart[1].toString() + "/" + datestart[0].toString() + "/" + datestart[2].toString();
                String dateend[] = dateTo.split("/");
                dateTo = dateend[1].toString() + "/" + dateend[0].toString() + "/" + dateend[2].toString();
            }

            xmlBreak = "<BREAK>" + "\n\t" + xmlBreak + "</BREAK>";
            /* here the data is save and send to send for approval */

            JSONObject o = new JSONObject();
            o.put("UserId", idOfSelectedUser);
            o.put("companyId", LoginFx.companyId);
            o.put("dateFrom", dateFrom);
            o.put("dateTo", dateTo);
            o.put("isDraft", 0);
            o.put("loggedinUserId", LoginFx.userId);
            o.put("xmlForBreak", xmlBreak);
            if ((TimesheetApproval == 1) && (IsPremier == 0)) {
                o.put("SelectedDates", SelectedDate);
            }

            JSONObject jsonObject = new JSONObject();
            result = "";
            jsonObject = UtilityClass.getJsonObjectFromString(sendTimeSheetForApproval(o));

            try {
                result = jsonObject.getString("StatusMsg");

            } catch (JSONException ex) {

                System.out.println("Exception " + ex);
                logger.error("In TimeSheetController SendForApproval() "+ex);


            }


        } catch (JSONException e1) {

            System.out.println("Exception " + e1);
            logger.error("In TimeSheetController SendForApproval() "+e1);


        }

        // On success the week view is hidden, the date picker goes back to the date from
        // timeZoneDateToLocaleDate, and the week text is hidden, so the user starts again from Get
        // Timesheet. The two timer results return with their messages. Any other result, including
        // a failed request, shows TIMESHEETALREADYSUBMITTED and clears the week.
        if (result.equalsIgnoreCase("success")) {
            String msg = UtilityClass.getLocalizationFilter("TimesheetSentForApprovalSuccessfully");
            CallTheCustomPopUp(msg);
            TimeSheetDataBlock.setVisible(false);
            TimeSheetFullScreen.setVisible(true);
            TextLabel.setVisible(true);
            StartDate.setValue(timeZoneDateToLocaleDate());
            dateTextField.setVisible(false);

            return;
        } else if (result.equalsIgnoreCase("TIMERALREADYRUNNING")) {
            String msg = UtilityClass.getLocalizationFilter("TIMERALREADYRUNNINGINSENDFORAPRROVAL");
            CallTheCustomPopUp(msg);
            System.err.println("TIMERALREADYRUNNING");
            return;
        } else if (result.equalsIgnoreCase("TIMERALREADYPAUSED")) {
            String msg = UtilityClass.getLocalizationFilter("TIMERALREADYPAUSEDSENDFORAPPROVAL");
            CallTheCustomPopUp(msg);
            System.err.println("TIMERALREADYPAUSEDSENDFORAPPROVAL");
            return;

        } else {
            String msg = UtilityClass.getLocalizationFilter("TIMESHEETALREADYSUBMITTED");
            CallTheCustomPopUp(msg);
            System.err.println("TIMESHEETALREADYSUBMITTED");

        }

        accordionOfDayEntry.getPanes().clear();
        totalHoursBlock.setVisible(false);
        saveAsDraft.setVisible(false);
        sendForApproval.setVisible(false);
        xmlBreak = "";
        sendForApproval.setDisable(false);
    }

    /**
     * Posts the JSON object to Timesheet/SendForApproval through UtilityClass.postUrl and returns
     * the response text. When offline, or when any exception is thrown, it logs and returns null,
     * so callers receive a null string in those cases.
     */
    public static String sendTimeSheetForApproval(JSONObject object) {
        HttpURLConnection connection = null;
        URL url;
        String result = null;
        try {
            if (UtilityClass.network() == true) {
                url = new URL(UtilityClass.URL + "Timesheet/SendForApproval");
                result = UtilityClass.postUrl(object, url);

            }
        } catch (Exception e1) {

            System.out.println("Exception " + e1);
            logger.error("In TimeSheetController sendTimeSheetForApproval() "+e1);


        }

        return result;

    }

    /**
     * Deletes one time entry by its id. The response body is read to the end and not used, and an
     * IOException is logged and passed on, so the callers show no success.
     */
    void delteEntry(int pId) throws IOException {
        // The user and company ids here come from LoginController.getLogin(), not from the static
        // LoginFx ids that the other requests use.
        LoginController login = new LoginController();
        try {
            URL url = new URL(UtilityClass.URL + "TimeSheet/Delete?modifiedBy=" + login.getLogin().getUserId() + "&deletedIDs=" + pId + "&companyID=" + login.getLogin().getCompanyId() + "&_=1432198605350");
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setAllowUserInteraction(false);
            c.setInstanceFollowRedirects(true);
            c.setRequestMethod("GET");
            c.connect();

            // HttpURLConnection.getInputStream throws an IOException for an HTTP error status, so
            // a rejected delete shows up as the exception logged below.
            InputStream is = c.getInputStream();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            StringBuffer response = new StringBuffer();
            String line;
            while ((line = rd.readLine()) != null) {
                response.append(line);
                response.append('\r');
            }
            rd.close();
        } catch (IOException ex)

        {
            logger.error("In TimeSheetController delteEntry() "+ex);
            throw ex;


        }
    }


    /**
     * Replaces the final and break labels with the given values as Double.toString text, so 7.5
     * shows as 7.5 and not through nf; setting nf's fraction digits here does not change that.
     * noOfBreak and finalTotalHour are left as they were.
     */
    @FXML
    public void SendValueForFinalTotalHours(Double valueForFinalHours, Double Duration) {
        nf.setMinimumFractionDigits(2);
        finalHoursLabel.setText(valueForFinalHours.toString());
        breakHoursLabel.setText(Duration.toString());
    }


    /**
     * Shows a one-button message popup built in code. OK and the close image hide it and enable
     * both save buttons, and gettimesheet is enabled as soon as the popup is shown. The 942 by 750
     * label behind the dialog is a translucent dark layer over the stage area.
     */
    public void CallTheCustomPopUp(String messege) {
        final Popup popup = new Popup();
        final Label label = new Label();
        final Label labelForMsg = new Label(messege);
        final Label labelForHeader = new Label();
        final AnchorPane AnchorPaneForPopUp = new AnchorPane();
        final Button ok = new Button();
        final ImageView imageForTalygen = new ImageView();
        final Image logoImage = new Image("/image/logo1.png");
        imageForTalygen.setImage(logoImage);
        final ImageView imageViewCross = new ImageView();
        final Image imageCross = new Image("/image/cross.png");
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

        ok.setStyle("-fx-padding: 8;"
                + "-fx-background-color: #6AA055;"
                + "-fx-text-fill: white; "
                + "-fx-font: bold  10pt \"Arial\";"
                + "-fx-cursor: HAND;");

        labelForMsg.setPrefWidth(244);
        labelForMsg.setPrefHeight(71);
        labelForMsg.setLayoutX(95);
        labelForMsg.setLayoutY(67);
        labelForMsg.setStyle("-fx-text-fill: black; -fx-font: bold 10pt \"Arial\";");
        labelForMsg.setWrapText(true);

        labelForHeader.setStyle(" -fx-background-color:  #333333;");
        labelForHeader.setPrefHeight(39);
        labelForHeader.setPrefWidth(371);

        AnchorPaneForPopUp.getChildren().addAll(ok, labelForHeader, labelForMsg, imageViewCross, imageForTalygen);
        popup.getContent().addAll(label, AnchorPaneForPopUp);
        label.setPrefWidth(942);
        label.setPrefHeight(750);
        AnchorPaneForPopUp.setPrefWidth(368);
        AnchorPaneForPopUp.setPrefHeight(208);

        AnchorPaneForPopUp.setLayoutX(286);
        AnchorPaneForPopUp.setLayoutY(269);

        AnchorPaneForPopUp.requestFocus();
        AnchorPaneForPopUp.setFocusTraversable(true);
        AnchorPaneForPopUp.setStyle(" -fx-background-color:  white;");
        label.setStyle("-fx-background-color: black;-fx-opacity: 0.2;");

        EventHandler<ActionEvent> eventonOK = (ActionEvent) -> {
            popup.hide();
            saveAsDraft.setDisable(false);
            sendForApproval.setDisable(false);
        };

        imageViewCross.setOnMouseClicked(cross -> {
            popup.hide();
            saveAsDraft.setDisable(false);
            sendForApproval.setDisable(false);
        });
        ok.setOnAction(eventonOK);
        popup.show(DashboardController.TimerStage, DashboardController.TimerStage.getX(),
                DashboardController.TimerStage.getY());
        gettimesheet.setDisable(false);
    }


    /**
     * Same layout as CallTheCustomPopUp, but OK reloads the week through ActionOfGetTimeSheet
     * before hiding, while the close image only hides. All three buttons are enabled as soon as
     * the popup is shown.
     */
    public void CallTheCustomPopUpDeleteIcon(String messege) {
        final Popup popup = new Popup();
        final Label label = new Label();
        final Label labelForMsg = new Label(messege);
        final Label labelForHeader = new Label();
        final AnchorPane AnchorPaneForPopUp = new AnchorPane();
        final Button ok = new Button();
        final ImageView imageForTalygen = new ImageView();
        final Image logoImage = new Image("/image/logo1.png");
        imageForTalygen.setImage(logoImage);
        final ImageView imageViewCross = new ImageView();
        final Image imageCross = new Image("/image/cross.png");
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

        ok.setStyle("-fx-padding: 8;"
                + "-fx-background-color: #6AA055;"
                + "-fx-text-fill: white; "
                + "-fx-font: bold  10pt \"Arial\";"
                + "-fx-cursor: HAND;");

        labelForMsg.setPrefWidth(244);
        labelForMsg.setPrefHeight(71);
        labelForMsg.setLayoutX(95);
        labelForMsg.setLayoutY(67);
        labelForMsg.setStyle("-fx-text-fill: black; -fx-font: bold 10pt \"Arial\";");
        labelForMsg.setWrapText(true);

        labelForHeader.setStyle(" -fx-background-color:  #333333;");
        labelForHeader.setPrefHeight(39);
        labelForHeader.setPrefWidth(371);

        AnchorPaneForPopUp.getChildren().addAll(ok, labelForHeader, labelForMsg, imageViewCross, imageForTalygen);
        popup.getContent().addAll(label, AnchorPaneForPopUp);
        label.setPrefWidth(942);
        label.setPrefHeight(750);
        AnchorPaneForPopUp.setPrefWidth(368);
        AnchorPaneForPopUp.setPrefHeight(208);

        AnchorPaneForPopUp.setLayoutX(286);
        AnchorPaneForPopUp.setLayoutY(269);

        AnchorPaneForPopUp.requestFocus();
        AnchorPaneForPopUp.setFocusTraversable(true);
        AnchorPaneForPopUp.setStyle(" -fx-background-color:  white;");
        label.setStyle("-fx-background-color: black;-fx-opacity: 0.2;");

        // Reload errors are printed rather than logged, and the popup still hides.
        EventHandler<ActionEvent> eventonOK = (ActionEvent) -> {
            try {
                ActionOfGetTimeSheet();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            popup.hide();
        };
        imageViewCross.setOnMouseClicked(cross -> {
            popup.hide();
            saveAsDraft.setDisable(false);
            sendForApproval.setDisable(false);
        });
        ok.setOnAction(eventonOK);
        popup.show(DashboardController.TimerStage, DashboardController.TimerStage.getX(),
                DashboardController.TimerStage.getY());
        gettimesheet.setDisable(false);
        saveAsDraft.setDisable(false);
        sendForApproval.setDisable(false);
    }


    /**
     * Adds the notconnected image above the message and moves the text and OK button down to make
     * room. OK only hides. The save buttons and gettimesheet are enabled as soon as the popup
     * shows, which undoes the disable done at the start of the save actions.
     */
    public void CallTheCustomPopUpForInternet(String Message) {
        final Popup popup = new Popup();
        final Label label = new Label();
        final Label labelForMsg = new Label(Message);
        final Label labelForHeader = new Label();

        final ImageView imageForInternet = new ImageView();
        final Image internetImage = new Image("/image/notconnected.gif");
        imageForInternet.setImage(internetImage);

        final AnchorPane AnchorPaneForPopUp = new AnchorPane();
        final Button ok = new Button();
        final ImageView imageForTalygen = new ImageView();
        final Image logoImage = new Image("/image/logo1.png");
        imageForTalygen.setImage(logoImage);
        final ImageView imageViewCross = new ImageView();
        final Image imageCross = new Image("/image/cross.png");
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

        ok.setStyle("-fx-padding: 8;"
                + "-fx-background-color: #6AA055;"
                + "-fx-text-fill: white; "
                + "-fx-font: bold  10pt \"Arial\";"
                + "-fx-cursor: HAND;");

        labelForMsg.setPrefWidth(285);
        labelForMsg.setPrefHeight(71);
        labelForMsg.setLayoutX(70);
        labelForMsg.setLayoutY(90);
        labelForMsg.setStyle("-fx-text-fill: black; -fx-font: bold 10pt \"Arial\";");
        labelForMsg.setWrapText(true);

        labelForHeader.setStyle(" -fx-background-color:  #333333;");
        labelForHeader.setPrefHeight(39);
        labelForHeader.setPrefWidth(371);

        AnchorPaneForPopUp.getChildren().addAll(ok, labelForHeader, labelForMsg, imageViewCross, imageForTalygen, imageForInternet);
        popup.getContent().addAll(label, AnchorPaneForPopUp);
        label.setPrefWidth(942);
        label.setPrefHeight(750);
        AnchorPaneForPopUp.setPrefWidth(368);
        AnchorPaneForPopUp.setPrefHeight(208);

        AnchorPaneForPopUp.setLayoutX(286);
        AnchorPaneForPopUp.setLayoutY(269);

        AnchorPaneForPopUp.requestFocus();
        AnchorPaneForPopUp.setFocusTraversable(true);
        AnchorPaneForPopUp.setStyle(" -fx-background-color:  white;");
        label.setStyle("-fx-background-color: black;-fx-opacity: 0.2;");

        EventHandler<ActionEvent> eventonOK = (ActionEvent) -> {
            popup.hide();
        };

        imageViewCross.setOnMouseClicked(cross -> {
            popup.hide();
            saveAsDraft.setDisable(false);
            sendForApproval.setDisable(false);

        });


        ok.setOnAction(eventonOK);
        popup.show(DashboardController.TimerStage, DashboardController.TimerStage.getX(),
                DashboardController.TimerStage.getY());
        gettimesheet.setDisable(false);

        saveAsDraft.setDisable(false);
        sendForApproval.setDisable(false);
    }

    /**
     * Drops the first five characters of LoginController.DateAccordingToTimezone, turns spaces
     * into dashes and parses the rest as dd-MMM-yyyy. The month abbreviation is parsed in the
     * default locale, and any text left after the year makes parse throw DateTimeParseException.
     */
    public static LocalDate timeZoneDateToLocaleDate() {
        String date = LoginController.DateAccordingToTimezone.substring(5);
        String formattedDate = date.replace(" ", "-");
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("dd-MMM-yyyy");
        return LocalDate.parse(formattedDate, dtf);

    }

    /**
     * Scans the whole team list and sets the drop-down to the UserName whose UserID equals the
     * argument. It returns null in every case, and selectedUserName ends up as the last name in
     * the list, not the match.
     */
    public String findUserNameById(int UserId) throws JSONException {
        for (int i = 0;
             i < GetUserList.jsonArrayOfListTeamMembersResult.length(); i++)
        {
            JSONObject c = GetUserList.jsonArrayOfListTeamMembersResult.getJSONObject(i);
            selectedUserName = c.getString("UserName");
            System.err.println("Selected User Name--" + selectedUserName);
            if (c.getInt("UserID") == UserId) {

                userDropDown.setValue(c.getString("UserName"));
            }

        }
       return null;
    }


    /**
     * Called by FXMLLoader after injection. It styles and localizes the labels, shows the
     * logged-in username in the drop-down, sets the picker to the server-timezone date, hides the
     * week blocks, and starts a background Task that loads the team list. The drop-down items are
     * added through runLater. Once the Task succeeds, a nonzero static idOfSelectedUser left from
     * an earlier visit selects that user's name again.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {



        /*labels*/
        Automatic.setFont(Font.font("Arial", 13));
        Manual.setFont(Font.font("Arial", 13));
        TimeSheet1.setFont(Font.font("Arial", 13));
        Leave.setFont(Font.font("Arial", 13));
        Holiday.setFont(Font.font("Arial", 13));
        PausedResumed.setFont(Font.font("Arial", 13));
        TotalHours.setFont(Font.font("Arial", 13));
        totalHoursLabel.setFont(Font.font("Arial", 13));
        BreakHours.setFont(Font.font("Arial", 13));
        breakHoursLabel.setFont(Font.font("Arial", 13));
        FinalTotalHours.setFont(Font.font("Arial", 13));
        finalHoursLabel.setFont(Font.font("Arial", 13));
        PerdiemLABEL.setFont(Font.font("Arial", 13));
        perDiemLabel.setFont(Font.font("Arial", 13));


        // The username is set as the value before the list arrives, so IdOfSelectedUser can
        // resolve it once the team list is loaded.
        userDropDown.setValue(HttpConnectionLoginClass.username);
        Task<Void> panelTask = new Task<Void>() {
            @Override
            protected Void call() throws Exception {
                 /* loads the team member list and fills the user drop down */
                    GetUserList getUserList = new GetUserList();
                    // The drop-down items and the id lookups come from
                    // GetUserList.jsonArrayOfListTeamMembersResult, read after this call.
                    getUserList.methodToGetUserList();
                    Platform.runLater(() -> showUsersDropDown());

                return null;
            }

            @Override
            protected void succeeded() {
                if (idOfSelectedUser != 0) {
                    try {
                        findUserNameById(idOfSelectedUser);
                    } catch (JSONException ex) {
                        logger.error("In TimeSheetController initialize() "+ex);


                    }
                }
            }
        };
        Thread thread = new Thread(panelTask);
        thread.start();



        TextLabel.setText(UtilityClass.getLocalizationFilter("ClickonGetTimeSheetButtontoviewTimeSheet"));


        // Same date source as the reset after a successful send for approval.
        StartDate.setValue(timeZoneDateToLocaleDate());

        userDropDown.setStyle("-fx-font: 13px \"Arial\";");
        ButtonBox.setVisible(false);
        totalHoursBlock.setVisible(false);

        Loader.setVisible(false);

        dateTextField.setVisible(false);
        TimeSheetFullScreen.setVisible(true);


        /*labels set*/
        TotalHours.setText(UtilityClass.getLocalizationFilter("TotalHours"));
        BreakHours.setText(UtilityClass.getLocalizationFilter("BreakHours"));
        FinalTotalHours.setText(UtilityClass.getLocalizationFilter("FinalTotalHours"));
        PerdiemLABEL.setText(UtilityClass.getLocalizationFilter("TotalPerDiem"));

        saveAsDraft.setText(UtilityClass.getLocalizationFilter("SaveAsDraft"));
        sendForApproval.setText(UtilityClass.getLocalizationFilter("Sendforapproval"));

        Automatic.setText(UtilityClass.getLocalizationFilter("Automatic"));
        Manual.setText(UtilityClass.getLocalizationFilter("Manual"));
        TimeSheet1.setText(UtilityClass.getLocalizationFilter("TimeSheet1"));
        Auditable.setText(UtilityClass.getLocalizationFilter("Auditable"));
        PausedResumed.setText(UtilityClass.getLocalizationFilter("PausedResumed"));
        UnPaid.setText(UtilityClass.getLocalizationFilter("UnPaid"));
        Holiday.setText(UtilityClass.getLocalizationFilter("Holiday"));
        Leave.setText(UtilityClass.getLocalizationFilter("Leave"));

        gettimesheet.setText(UtilityClass.getLocalizationFilter("gettimesheet"));
        // The picker's text field is not editable, so a date can only be chosen from the calendar
        // popup.
        StartDate.setEditable(false);
        dateTextField.setEditable(false);
    }


}
