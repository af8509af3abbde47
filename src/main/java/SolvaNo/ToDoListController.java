package SolvaNo;

import Dashboard.DashboardController;

import Entity.TrackEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import LoginScreen.LoginController;

import TimerScreen.TimerController;

import GalbeTro.AddManuallyController;

import EltaVel.RequestTimeController;

import EvvaVex.UpdateProgressController;

import Utility.UtilityClass;

import com.melretix.talygen.talygen;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.geometry.Insets;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.KeyCode;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Popup;
import javafx.stage.Stage;

import org.apache.log4j.Logger;

public class ToDoListController implements Initializable {

    /**
     * Static, so every instance shares it; getTODOList appends to it and setTodoListDataonCards
     * reads it, so it must be cleared before each fetch or tasks would appear twice.
     */
    public static ArrayList<Entity.ToDoListEntity> toDoList = new ArrayList<>();
    /**
     * Receives one entry per TAGDATA element on each fetch and is emptied at the start of every
     * reload.
     */
    List<ToDoListTAGDATAEntity> tagList = new ArrayList<>();
    /**
     * Scratch references reassigned for each parsed record; every record gets a new object, so
     * entries already added to the lists are not overwritten.
     */
    Entity.ToDoListEntity toDoListEntity;
    ToDoListTAGDATAEntity tagsEnity;
    @FXML
    ScrollPane leftScrollPaneInProgress;
    @FXML
    ScrollPane leftScrollPanePending;
    @FXML
    ScrollPane RightScrollPaneCompleted;
    @FXML
    ScrollPane RightScrollPaneOverDue;
    @FXML
    TextField searchBar;
    @FXML
    VBox InprogressVbox;
    @FXML
    VBox CompletedVBox;
    @FXML
    VBox PendingVBox;
    @FXML
    VBox OverDueVBox;
    @FXML
    AnchorPane LeftPending;
    @FXML
    AnchorPane LeftOverDue;
    @FXML
    AnchorPane LeftInProgress;
    @FXML
    AnchorPane leftCompleted;
    @FXML
    AnchorPane todoListBlankScreen;
    @FXML
    AnchorPane TopInProgress;
    @FXML
    AnchorPane TopCompleted;
    @FXML
    AnchorPane TopPending;
    @FXML
    AnchorPane TopOverDue;
    @FXML
    AnchorPane ToDoListMainAnchorPane;
    @FXML
    ImageView Loader;
    @FXML
    Label noRecordsOverDue;
    @FXML
    Label noRecordsPending;
    @FXML
    Label noRecordsCompleted;
    @FXML
    Label noRecordsInProgress;
    @FXML
    Label TopInProgressCount;
    @FXML
    Label TopCompletedCount;
    @FXML
    Label TopPendingCount;
    @FXML
    Label TopOverDueCount;
    @FXML
    Label LeftPendingCount;
    @FXML
    Label LeftOverDueCount;
    @FXML
    Label LeftCompletedCount;
    @FXML
    Label LeftInProgressCount;
    @FXML
    Label TaskNdProjecrName;
    @FXML
    Label TopinProgressLabel;
    @FXML
    Label TopCompletedLabel;
    @FXML
    Label TopPendingLabel;
    @FXML
    Label TopOverDueLabel;
    @FXML
    Label LeftInProgressLabel;
    @FXML
    Label LeftCompletedLabel;
    @FXML
    Label LeftPendingLabel;
    @FXML
    Label LeftOverDueLabel;


    /**
     * Cards placed per column in the current build; reset to zero before each fetch and raised by
     * one per card in setTodoListDataonCards, which also treats a zero value as meaning the column
     * is still empty.
     */
    int ProgressCount = 0;
    int CompletedCount = 0;
    int PendingCount = 0;
    int OverDueCount = 0;
    /**
     * Two separate LoginController instances: login supplies user, company and server time for
     * fetches and track entries, while loginController supplies user and company for status
     * updates.
     */
    LoginController login = new LoginController();
    /**
     * Project-name filter, copied from the search bar on the FX thread before each fetch; empty
     * means no filter.
     */
    public String searchProject = "";
    LoginController loginController = new LoginController();
    /**
     * Set when a card drag starts and read by whichever drop handler receives it; being static, a
     * drop always uses the most recently started drag.
     */
    public static String IdOftaskTobeUpdated;
    public static String OldStatusOfTask;
    /**
     * Last filter actually sent; static so a newly loaded board controller can put it back into
     * the search bar in initialize.
     */
    public static String searchBarText = "";
    /**
     * Entries are logged under TimerController's class name, so they appear with that logger's
     * output.
     */
    final static Logger logger = Logger.getLogger(TimerController.class.getName());
    /**
     * Used only to call addTimeEntries after a new track has been sent.
     */
    TimerController timerController = new TimerController();
    /**
     * Set to true when the confirmation popup's header cross is clicked and returned by
     * YesNoPopUpForAutomaticEntry; nothing here resets it, so once true it stays true for this
     * controller.
     */
    boolean Status = false;
    public void getTODOList() {

        String urlProjectsList = "";
        String res = null;
        try {
            if (searchProject != null && searchProject.length() > 0 && !searchProject.equalsIgnoreCase("")) {
                // The filter is URL-encoded as UTF-8, so a name such as A&B is sent as A%26B and
                // cannot split the query string; userId and companyId are inserted as they are.
                urlProjectsList = UtilityClass.URL + "ToDoList?userId=" + login.getLogin().getUserId() + "&companyId=" + login.getLogin().getCompanyId() + "&taskName=&projectName=" + URLEncoder.encode(searchProject, "UTF-8") + "&status=&startDate=&assignedBy=&sortBy=&sortExp=&pageSize=100&pageNumber=1";
                // Remembering the filter here lets initialize restore it when the board is
                // rebuilt; the else branch clears it so an empty search is not restored.
                searchBarText = searchProject;
            } else {
                urlProjectsList = UtilityClass.URL + "ToDoList?userId=" + login.getLogin().getUserId() + "&companyId=" + login.getLogin().getCompanyId() + "&taskName=&projectName=&status=&startDate=&assignedBy=&sortBy=&sortExp=&pageSize=100&pageNumber=1";
                searchBarText = "";
                System.out.println("urlProjectsList todoList = : " + urlProjectsList);
            }

            Gson gson = new Gson();
            res = UtilityClass.getStringByObject(urlProjectsList);
            try {

                JSONObject obj = new JSONObject(res);
                String value = obj.getString("GetToDoListResult");

                // GetToDoListResult holds JSON encoded as a string, so it is read with getString
                // and parsed again rather than read as a nested object.
                JSONObject obj1 = new JSONObject(value);

                JSONArray jsonArr = obj1.getJSONArray("DATA");
                System.err.println("Data-->" + jsonArr);
                JSONArray jsonArr1 = obj1.getJSONArray("TAGDATA");
                System.err.println("TAGDATA-->" + jsonArr1);

                //FOR TAGDATA Array
                for (int j = 0; j < jsonArr1.length(); j++) {
                    JSONObject cl = jsonArr1.getJSONObject(j);

                    // A fresh entity per tag keeps each list entry distinct; reusing one object
                    // would leave every entry equal to the last tag.
                    tagsEnity = new ToDoListTAGDATAEntity();
                    tagsEnity.setTAG_ID(cl.getString("TAG_ID"));
                    tagsEnity.setTAG_NAME(cl.getString("TAG_NAME"));
                    tagsEnity.setTASK_ID(cl.getString("TASK_ID"));
                    tagList.add(tagsEnity);

                }

                //FOR DATA Array
                for (int i = 0; i < jsonArr.length(); i++) {

                    JSONObject c = jsonArr.getJSONObject(i);

                    toDoListEntity = new Entity.ToDoListEntity();

                    // Every field is read with getString, so a record lacking any of these keys
                    // throws and stops the loop; that partly filled entity is not added and later
                    // records are lost.
                    toDoListEntity.setPROJECT_NAME(c.getString("PROJECT_NAME"));
                    toDoListEntity.setTASK_NAME(c.getString("TASK_NAME"));
                    toDoListEntity.setCREATED_AT(c.getString("CREATED_AT"));
                    toDoListEntity.setSTART_DATE(c.getString("START_DATE"));
                    toDoListEntity.setEND_DATE(c.getString("END_DATE"));
                    toDoListEntity.setNAME(c.getString("NAME"));
                    toDoListEntity.setTAG_NAME(c.getString("TAG_NAME"));
                    toDoListEntity.setPROGRESSRECORDS(c.getString("PROGRESS"));
                    toDoListEntity.setPROJECT_ID(c.getString("PROJECT_ID"));
                    toDoListEntity.setTASK_ID(c.getString("TASK_ID"));
                    toDoListEntity.setTRACKED_HOURS(c.getString("TRACKED_HOURS"));
                    toDoListEntity.setSTATUS(c.getString("STATUS"));
                    toDoListEntity.setALLOCATE_HOURS(c.getString("ALLOCATE_HOURS"));
                    // TOTALRECORDS is the only value read as a number; getLong also accepts
                    // numeric text.
                    toDoListEntity.setTOTALRECORDS(c.getLong("TOTALRECORDS"));
                    toDoListEntity.setIS_APPROVE_REJECT(c.getString("IS_APPROVE_REJECT"));
                    toDoListEntity.setTASK_DESCRIPTION(c.getString("TASK_DESCRIPTION"));
                    toDoListEntity.setIS_BILLABLE(c.getString("IS_BILLABLE"));

                    // Gathers the tags whose TASK_ID matches this task, ignoring case: with tags
                    // for tasks 7, 9 and 7, task 7 collects the first and third. The scan runs
                    // over every tag for every task.
                    ArrayList<ToDoListTags> al = new ArrayList<>();
                    String taskId = c.getString("TASK_ID");

                    for (int j = 0; j < jsonArr1.length(); j++) {
                        ToDoListTags toDoListTags = new ToDoListTags();
                        JSONObject cl = jsonArr1.getJSONObject(j);
                        // cl and objectss refer to the same array element; one supplies the id to
                        // compare, the other the colour and name values.
                        JSONObject objectss = jsonArr1.getJSONObject(j);
                        String taskIdtag = objectss.getString("TASK_ID");
                        if (taskId.equalsIgnoreCase(taskIdtag)) {

                            toDoListTags.setBG_color(cl.getString("BG_COLOR"));
                            toDoListTags.setName(cl.getString("TAG_NAME"));
                            toDoListTags.setFont_color(cl.getString("FONT_COLOR"));
                            al.add(toDoListTags);
                        }
                    }

                    // Added only after every field was read, so a record that failed midway never
                    // reaches the board.
                    toDoList.add(toDoListEntity);

                }
            } catch (JSONException e) {
            }

        } catch (Exception e) {
            System.out.println("Project List:" + e);
        }
    }

    public void getTodoListDataAndSetOnScreen() {
        // Removing the old cards first keeps a reload from stacking new cards under the previous
        // ones.
        InprogressVbox.getChildren().clear();
        CompletedVBox.getChildren().clear();
        PendingVBox.getChildren().clear();
        OverDueVBox.getChildren().clear();
        toDoList.clear();
        tagList.clear();
        ProgressCount = 0;
        CompletedCount = 0;
        PendingCount = 0;
        OverDueCount = 0;
        // Read here, on the FX thread; getTODOList uses it on the worker thread.
        searchProject = searchBar.getText();

        Task<Void> panelTask = new Task<Void>() {

            @Override
            protected Void call() throws Exception {
                // call runs on the worker thread, so the loader is shown through runLater rather
                // than touched directly.
                Platform.runLater(() -> Loader.setVisible(true));
                System.err.println("came");
                // getTODOList catches its own exceptions, so call returns normally and succeeded
                // runs even when the fetch failed, leaving an empty board.
                getTODOList();

                return null;
            }

            // If card building throws IOException the loader stays visible, because
            // setVisible(false) comes after the call that failed.
            protected void succeeded() {
                try {
                    setTodoListDataonCards();
                    Loader.setVisible(false);
                } catch (IOException ex) {
                    java.util.logging.Logger.getLogger(ToDoListController.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };

        // Each reload gets its own new thread; nothing here waits for or cancels an earlier one.
        Thread thread = new Thread(panelTask);
        thread.start();
    }

    public void setTodoListDataonCards() throws IOException {
        TopInProgressCount.setText(String.valueOf(ProgressCount));
        LeftInProgressCount.setText(String.valueOf(ProgressCount));
        TopOverDueCount.setText(String.valueOf(OverDueCount));
        LeftOverDueCount.setText((String.valueOf(OverDueCount)));
        TopCompletedCount.setText(String.valueOf(CompletedCount));
        LeftCompletedCount.setText((String.valueOf(CompletedCount)));
        TopPendingCount.setText((String.valueOf(PendingCount)));
        LeftPendingCount.setText((String.valueOf(PendingCount)));
        for (Entity.ToDoListEntity toDoList1 : toDoList) {

            // A new loader per card gives each card its own node tree and namespace, so the
            // lookups below find this card's nodes and not a previous one's.
            FXMLLoader loaderx = new FXMLLoader(getClass().getResource("/PrilaNex/Cards.fxml"));
            AnchorPane anchorPaneOfCard = loaderx.load();

            loaderx.getController();

            // These labels are never shown; they only carry the description, project id and
            // billable flag to the Automatic menu handler, which reads them back with getText.
            Label taskDesciption = new Label();
            Label projectId = new Label();
            Label IS_BILLABLE = new Label();

            // Nodes are found by fx:id in the loader's namespace; a missing id gives null, and the
            // first setText on it throws NullPointerException.
            Label status = (Label) loaderx.getNamespace().get("status");
            Label AssignedValue = (Label) loaderx.getNamespace().get("AssignedValue");
            Label AssignedDateValue = (Label) loaderx.getNamespace().get("AssignedDateValue");
            Label HoursValue = (Label) loaderx.getNamespace().get("HoursValue");
            Label projectName = (Label) loaderx.getNamespace().get("projectName");
            Label taskName = (Label) loaderx.getNamespace().get("taskName");
            Label percentageValue = (Label) loaderx.getNamespace().get("percentageValue");
            Label trackedHours = (Label) loaderx.getNamespace().get("trackedHours");
            Label taskid = (Label) loaderx.getNamespace().get("taskid");
            ProgressBar progressBar = (ProgressBar) loaderx.getNamespace().get("progressBar");
            VBox SideMenu = (VBox) loaderx.getNamespace().get("SideMenu");
            ImageView dotsMenu = (ImageView) loaderx.getNamespace().get("dotsMenu");
            HBox HBoxAutomatic = (HBox) loaderx.getNamespace().get("HBoxAutomatic");
            HBox HBoxAddManually = (HBox) loaderx.getNamespace().get("HBoxAddManually");
            HBox HBoxUpdateProgress = (HBox) loaderx.getNamespace().get("HBoxUpdateProgress");
            HBox HBoxRequestTime = (HBox) loaderx.getNamespace().get("HBoxRequestTime");

            IS_BILLABLE.setText(toDoList1.getIS_BILLABLE());
            taskDesciption.setText(toDoList1.getTASK_DESCRIPTION());
            projectId.setText(toDoList1.getPROJECT_ID());
            status.setText(toDoList1.getSTATUS());
            AssignedValue.setText(toDoList1.getNAME());
            AssignedDateValue.setText(toDoList1.getSTART_DATE());
            HoursValue.setText(toDoList1.getALLOCATE_HOURS());
            projectName.setText(toDoList1.getPROJECT_NAME());
            taskName.setText(toDoList1.getTASK_NAME());
            percentageValue.setText(toDoList1.getPROGRESSRECORDS() + "%");
            trackedHours.setText(toDoList1.getTRACKED_HOURS());
            taskid.setText(toDoList1.getTASK_ID());
            // PROGRESS arrives as text out of 100 and the bar wants 0 to 1, so 45 becomes 0.45; a
            // non-numeric value throws NumberFormatException, which the IOException handler in
            // succeeded does not catch.
            progressBar.setProgress((Double.valueOf(toDoList1.getPROGRESSRECORDS()) / 100));
            // 6 pixels below each card separate the stacked cards.
            VBox.setMargin(anchorPaneOfCard, new Insets(0, 0, 6, 0));

//***************Processing Started******************
            if (toDoList1.getSTATUS().equals("Inprogress")) {
                // The card joins the in-progress column, the placeholder label is hidden and both
                // count labels show the running total; the bar colour marks the column.
                InprogressVbox.getChildren().addAll(anchorPaneOfCard);
                noRecordsInProgress.setVisible(false);
                leftScrollPaneInProgress.setContent(InprogressVbox);
                ProgressCount = ProgressCount + 1;
                TopInProgressCount.setText(String.valueOf(ProgressCount));
                LeftInProgressCount.setText(String.valueOf(ProgressCount));
                progressBar.setStyle("-fx-accent:  #23a4ff;");
            }
//***************Processing Finished******************

//***************OverDue Started**********************
            if (toDoList1.getSTATUS().equals("OVERDUE")) {
                // Same placement for the overdue column, with its own counter and bar colour.
                OverDueVBox.getChildren().addAll(anchorPaneOfCard);
                noRecordsOverDue.setVisible(false);
                RightScrollPaneOverDue.setContent(OverDueVBox);
                OverDueCount = OverDueCount + 1;
                TopOverDueCount.setText(String.valueOf(OverDueCount));
                LeftOverDueCount.setText(String.valueOf(OverDueCount));
                progressBar.setStyle("-fx-accent:  #6574da;");
            }

//***************OverDue Finished*********************  
//***************Completed Started********************
            if (toDoList1.getSTATUS().equals("Completed")) {
                // Completed cards hide the side menu and its dots icon, so they offer no timer,
                // manual entry, progress or time request actions; they can still be dragged.
                SideMenu.setVisible(false);
                dotsMenu.setVisible(false);
                CompletedVBox.getChildren().addAll(anchorPaneOfCard);
                noRecordsCompleted.setVisible(false);
                RightScrollPaneCompleted.setContent(CompletedVBox);
                CompletedCount = CompletedCount + 1;
                TopCompletedCount.setText(String.valueOf(CompletedCount));
                LeftCompletedCount.setText(String.valueOf(CompletedCount));
                progressBar.setStyle("-fx-accent:  #6ac374;");
            }

//***************Completed Finished*******************
//***************pending Started**********************
            if (toDoList1.getSTATUS().equals("pending")) {
                // Same placement for the pending column.
                PendingVBox.getChildren().addAll(anchorPaneOfCard);
                noRecordsPending.setVisible(false);
                leftScrollPanePending.setContent(PendingVBox);
                PendingCount = PendingCount + 1;
                TopPendingCount.setText(String.valueOf(PendingCount));
                LeftPendingCount.setText(String.valueOf(PendingCount));
                progressBar.setStyle("-fx-accent:   #dca335;");
            }
//***************pending Finished*********************

//*****************If ProgressCount is 0*****************
            if (ProgressCount == 0) {
                noRecordsInProgress.setVisible(true);
                // An empty column has no card to take the drag, so the column's VBox takes it
                // instead. setOnDragOver and setOnDragDropped replace the handlers from an earlier
                // pass, so only one of each stays.
                InprogressVbox.setOnDragOver(event -> {

                    // The drag put an empty string on the dragboard, so hasString is what
                    // identifies a card drag here; the source check compares against the card of
                    // the pass that set this handler.
                    if (event.getGestureSource() != anchorPaneOfCard && event.getDragboard().hasString()) {
                        event.acceptTransferModes(TransferMode.COPY_OR_MOVE);
                        System.err.println("dropped in ---->" + anchorPaneOfCard.getParent());

                    }
                    event.consume();
                });
                // The new status is fixed for this column; the task id and old status come from
                // the static fields set when the drag started. It is sent once, on drop.
                InprogressVbox.setOnDragDropped(event -> {
                    DraggedCardsStatusUpdate("Inprogress", IdOftaskTobeUpdated, OldStatusOfTask);
                    event.setDropCompleted(true);
                });
            }
//*****************If OverDueCount is 0*****************
            if (OverDueCount == 0) {
                noRecordsOverDue.setVisible(true);
                OverDueVBox.setOnDragOver(event -> {

                    if (event.getGestureSource() != anchorPaneOfCard && event.getDragboard().hasString()) {
                        event.acceptTransferModes(TransferMode.COPY_OR_MOVE);
                        System.err.println("dropped in ---->" + anchorPaneOfCard.getParent());

                    }
                    event.consume();
                });
                OverDueVBox.setOnDragDropped(event -> {
                    DraggedCardsStatusUpdate("OVERDUE", IdOftaskTobeUpdated, OldStatusOfTask);
                    event.setDropCompleted(true);
                });
            }
//*****************If CompletedCount is 0*****************
            if (CompletedCount == 0) {
                noRecordsCompleted.setVisible(true);
                CompletedVBox.setOnDragOver(event -> {

                    if (event.getGestureSource() != anchorPaneOfCard && event.getDragboard().hasString()) {
                        event.acceptTransferModes(TransferMode.COPY_OR_MOVE);
                        System.err.println("dropped in ---->" + anchorPaneOfCard.getParent());
                    }
                    event.consume();
                });
                CompletedVBox.setOnDragDropped(event -> {
                    DraggedCardsStatusUpdate("Completed", IdOftaskTobeUpdated, OldStatusOfTask);
                    event.setDropCompleted(true);
                });
            }
//*****************If PendingCount is 0*****************
            if (PendingCount == 0) {
                noRecordsPending.setVisible(true);
                PendingVBox.setOnDragOver(event -> {

                    if (event.getGestureSource() != anchorPaneOfCard && event.getDragboard().hasString()) {
                        event.acceptTransferModes(TransferMode.COPY_OR_MOVE);
                        System.err.println("dropped in ---->" + anchorPaneOfCard.getParent());
                    }
                    event.consume();
                });
                PendingVBox.setOnDragDropped(event -> {
                    DraggedCardsStatusUpdate("pending", IdOftaskTobeUpdated, OldStatusOfTask);
                    event.setDropCompleted(true);
                });
            }
//***************Action on card menu listeners********************
            HBoxAutomatic.setOnMouseClicked(event -> {
                System.err.println("-------------HBoxAutomatic---------------");
                System.err.println("-------------need to go on timer screen---------------");
                String msg = "This will start a new time entry after stopping the previous one (if any)";
                YesNoPopUpForAutomaticEntry(msg, projectId.getText(), taskid.getText(), taskDesciption.getText(), IS_BILLABLE.getText(), HBoxAutomatic);

            });
//******************************************************************************************
            HBoxAddManually.setOnMouseClicked(event -> {

                try {

                    System.err.println("-------------HBoxAddManually---------------");

                    ToDoListMainAnchorPane.setVisible(false);
                    FXMLLoader loaderAddManually = new FXMLLoader();
                    // The controller is set before load so AddManuallyController starts with this
                    // card's task entity; with a controller set this way, the FXML must not name
                    // its own fx:controller.
                    loaderAddManually.setController(new AddManuallyController(toDoList1));
                    loaderAddManually.setLocation(getClass().getResource("/GalbeTro/AddManually.fxml"));
                    AnchorPane anchorPaneOfAddManually = (AnchorPane) loaderAddManually.load();
                    todoListBlankScreen.getChildren().addAll(anchorPaneOfAddManually);
                    ToDoListMainAnchorPane.setVisible(true);

                } catch (IOException ex) {
                    java.util.logging.Logger.getLogger(ToDoListController.class.getName()).log(Level.SEVERE, null, ex);
                }
            });
//******************************************************************************************
            HBoxUpdateProgress.setOnMouseClicked(event -> {
                System.err.println("-------------HBoxUpdateProgress---------------");
                try {
                    ToDoListMainAnchorPane.setVisible(false);
                    FXMLLoader loaderUpdateProgress = new FXMLLoader();
                    loaderUpdateProgress.setController(new UpdateProgressController(toDoList1));
                    loaderUpdateProgress.setLocation(getClass().getResource("/EvvaVex/UpdateProgress.fxml"));
                    AnchorPane anchorPaneOfUpdateProgress = (AnchorPane) loaderUpdateProgress.load();
                    todoListBlankScreen.getChildren().addAll(anchorPaneOfUpdateProgress);
                    ToDoListMainAnchorPane.setVisible(true);

                } catch (IOException ex) {
                    java.util.logging.Logger.getLogger(ToDoListController.class.getName()).log(Level.SEVERE, null, ex);
                }
            });
//******************************************************************************************
            HBoxRequestTime.setOnMouseClicked(event -> {
                System.err.println("-------------HBoxRequestTime---------------");

                try {

                    ToDoListMainAnchorPane.setVisible(false);
                    FXMLLoader loaderRequestTime = new FXMLLoader();
                    loaderRequestTime.setController(new RequestTimeController(toDoList1));
                    loaderRequestTime.setLocation(getClass().getResource("/EltaVel/RequestTime.fxml"));
                    AnchorPane anchorPaneOfRequestTime = (AnchorPane) loaderRequestTime.load();
                    todoListBlankScreen.getChildren().addAll(anchorPaneOfRequestTime);
                    ToDoListMainAnchorPane.setVisible(true);
                } catch (IOException ex) {
                    java.util.logging.Logger.getLogger(ToDoListController.class.getName()).log(Level.SEVERE, null, ex);
                }
            });
//****************Drag and Drop Logic*******************
            anchorPaneOfCard.setOnDragDetected(event -> {
                System.out.println("cardAnchorPane drag detected" + anchorPaneOfCard.getChildren().get(0));
                Dragboard db = anchorPaneOfCard.startDragAndDrop(TransferMode.ANY);
                System.err.println("taskid--->" + taskid.getText() + "dragged from -->" + anchorPaneOfCard.getParent());
                IdOftaskTobeUpdated = taskid.getText();
                OldStatusOfTask = status.getText();
                ClipboardContent content = new ClipboardContent();
                content.putString("");
                db.setContent(content);
            });

            // Turns on drag detection for this press, so onDragDetected fires once the mouse
            // moves.
            anchorPaneOfCard.setOnMouseDragged(event -> {
                event.setDragDetect(true);
            });

            // Accepts a drag over any other card, so dropping on a card counts as dropping in that
            // card's column; dropping a card on itself is refused.
            anchorPaneOfCard.setOnDragOver(event -> {

                if (event.getGestureSource() != anchorPaneOfCard && event.getDragboard().hasString()) {
                    event.acceptTransferModes(TransferMode.COPY_OR_MOVE);
                    System.err.println("dropped in ---->" + anchorPaneOfCard.getParent());
                }
                event.consume();
            });
            // Acknowledges the drop and sends the status change, once per drop.
            anchorPaneOfCard.setOnDragDropped(event -> {
                Dragboard db = event.getDragboard();
                if (db.hasString()) {
                    System.out.println("Dropped: " + db.getString());
                    event.setDropCompleted(true);
                    // The new status is the target card's own status label: dragging an Inprogress
                    // card onto any Completed card requests Completed.
                    DraggedCardsStatusUpdate(status.getText(), IdOftaskTobeUpdated, OldStatusOfTask);
                } else {
                    event.setDropCompleted(false);
                }
                event.consume();
            });

        }
    }

    /**
     * Starts a new track for the given project and task. The current server time, formatted
     * MM/dd/yyyy hh:mm:ss aa, is reordered to yyyy-MM-dd hh:mm:ss aa for CreatedAt and ModifiedAt,
     * while StartTime keeps the original text. The entry is stored locally as JSON through
     * insertTrackOfflineMode, then posted as XML to InsertTrack?isNewVersion=1. Error codes 113
     * and 1002 show a localized popup through runLater, because callers run this on a worker
     * thread; other codes are only logged.
     */
    public void SendDataToServer(int IsForcedUpdate, String projectId, String projecttaskid, String trackdesc, boolean billable) throws IOException {

        String ErrorCode = "";
        String Msg = "";
        int screencount=0;int totalHours=0;
        int linkedTrackId=0;
        String bill = "";
        String projectName="";
        String orgUserId = "";
        String taskName = "0";
        // The XML needs 1 or 0, while the JSON copy below uses the boolean itself.
        bill = billable ? "1" : "0";
        orgUserId = login.getLogin().getUserId();
        String curruntTime = "";
        Date currentDate = new Date();
        String curruntTimeStr = login.getCurrentServerTime();
        System.err.println(" ________ Timer Start Time____ : " + curruntTimeStr);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa");
            currentDate = sdf.parse(curruntTimeStr);
            // Splitting on the date separator and spaces gives date, clock and AM/PM parts; the
            // month, day and year pieces are then rearranged into year-month-day order.
            String[] t = curruntTimeStr.replaceAll("/", "-").split(" ");
            String[] t1 = t[0].split("-");
            curruntTime = t1[2] + "-" + t1[0] + "-" + t1[1] + " " + t[1] + " " + t[2];
            System.out.println("currunt time : " + curruntTime);
        } catch (ParseException ex) {
            // If parsing fails, curruntTime stays empty and currentDate keeps this machine's
            // clock, so the JSON start time comes from the local clock rather than the server.
            logger.error("In TimerController SendDataToServer() catch block"+ex);
        }
        String xml = "";
        // The XML body is built only when UtilityClass.network() is true; otherwise it stays
        // empty, and that empty string is what gets posted below.
        if (UtilityClass.network()) {
            xml = "<TrackEntry xmlns=\"http://TALYGEN.com/InsertTrack\">\n"
                    + "<CompanyId>" + login.getLogin().getCompanyId() + "</CompanyId>\n"
                    + "<CreatedAt>" + curruntTime + "</CreatedAt>\n"
                    + "<CreatedBy>" + login.getLogin().getUserId() + "</CreatedBy>\n"
                    + "<DepartmentId>" + login.getLogin().getDepartmentId() + "</DepartmentId>\n"
                    + "<IsBillable>" + bill + "</IsBillable>\n"
                    + "<IsForcedUpdate>" + IsForcedUpdate + "</IsForcedUpdate>\n"
                    + "<OrgUserId>" + orgUserId + "</OrgUserId>\n"
                    + "<ModifiedAt>" + curruntTime + "</ModifiedAt>\n"
                    + "<ModifiedBy>" + login.getLogin().getUserId() + "</ModifiedBy>\n"
                    + "<ProjectId>" + projectId + "</ProjectId>\n"
                    + "<StartTime>" + curruntTimeStr + "</StartTime>\n"
                    + "<Status>start</Status>\n"
                    + "<StopTime>1950-01-01</StopTime>\n"
                    + "<TaskId>" + projecttaskid + "</TaskId>\n"
                    + "<TotalTime>0</TotalTime>\n"
                    + "<TrackAgent>Linux</TrackAgent>\n"
                    + "<TrackDesc>" + escapeXml(trackdesc) + "</TrackDesc>\n"
                    + "<TrackId>0</TrackId>\n"
                    + "<TrackLinkedId>0</TrackLinkedId>\n"
                    + "</TrackEntry>";
        }
        System.err.println("xml is --->"+xml);
        SimpleDateFormat hhmmss = new SimpleDateFormat("hh:mm:ss a");
        String hhmmssStr = hhmmss.format(currentDate);
        // This is the local JSON copy. ProjectId and TaskId are written unquoted, so they must be
        // numeric text for the JSON to be valid. The description goes through JSONObject.quote,
        // which escapes any quotes and backslashes inside it.
        String jsonTrackEntry = "{\"Startime\":\"" + hhmmssStr
                + "\",\"StartDate\":\"" + curruntTimeStr + "\",\"TrackDescription\":" + JSONObject.quote(trackdesc)
                + ",\"EndDate\":\"1950-01-01\""
                + ",\"ChildStartDate\":\"" + curruntTimeStr + "\","
                + "\"StatusCode\":\"ACT\",\"LinkedTrackId\":" + linkedTrackId
                + ",\"ProjectName\":\"" + projectName + "\","
                + "\"IsBillable\":" + billable + ","
                + "\"TimeZone\":\"(GMT+05:30) Chennai, Kolkata, Mumbai, New Delhi Standard Time\","
                + "\"ProjectId\":" + projectId + ",\"TaskName\":\"" + taskName + "\","
                + "\"StopTime\":\"12:00:00 AM\",\"TaskId\":" + projecttaskid + ","
                + "\"ScreenCount\":" + screencount + ",\"IsEdit\":\"" + true + "\","
                + "\"IsDelete\":\"" + true
                + "\",\"PausedHours\":\"0\""
                + ",\"TotalHours\":" + totalHours + "}";
        // Stored before the post is attempted, so the local copy exists whether or not the server
        // accepts the entry.
        UtilityClass.insertTrackOfflineMode(jsonTrackEntry); 
        
        JSONObject jsonObject = new JSONObject();
         String url1 = UtilityClass.URL + "InsertTrack?isNewVersion=1";
        jsonObject = UtilityClass.postXmlToServer(url1, xml);
        logger.info("In TimerController SendDataToServer() start Timer xml"+xml);
        System.out.println("json  3 " + jsonObject);

        try {
            // getString throws JSONException when either key is absent; the catch below then only
            // logs it.
            ErrorCode = jsonObject.getString("ErrorCode");
            Msg = jsonObject.getString("StatusMsg");

            // Only these two codes reach the user; any other code, including success, is just
            // logged.
            if ("113".equalsIgnoreCase(ErrorCode)) {
                String msg = UtilityClass.getLocalizationFilter("Tracktimeshouldbebetweenyourshifttime");
                Platform.runLater(() -> CallTheCustomPopUp(msg));

            } else if ("1002".equalsIgnoreCase(ErrorCode)) {
                String msg = UtilityClass.getLocalizationFilter("Projectiscancelled");
                Platform.runLater(() -> CallTheCustomPopUp(msg));
            } else {
                logger.info("In ToDoListController SendDataToServer() start Timer xml"+"ResponseErrorCode"+ErrorCode+"Msg"+Msg);
            }

        } catch (JSONException ex) {
            System.out.println("Exception " + ex);
            logger.error("In ToDoListController SendDataToServer() catch block"+ex);
        }
    }

    // Escapes text placed inside an XML element of the track entry
    private static String escapeXml(String value) {
        // A null description passes through, and string concatenation then writes the text null
        // into the element.
        if (value == null) {
            return null;
        }
        // & is replaced first so the entities added by the later replacements are not escaped
        // again: a<b becomes a&lt;b, not a&amp;lt;b.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Closes the current track and returns the server's StatusMsg, or an empty string when nothing
     * was posted or the reply lacked a key. The paused task is used when one exists, otherwise the
     * running task, while the task id and description always come from the running task. The
     * status decides the stop fields: resume keeps the track open with the placeholder stop time,
     * stop while paused becomes stopresume with the paused entry's own times and total, and
     * anything else stops at the current server time.
     */
    public String stoptaskToServer(String status, int IsForcedUpdate) throws IOException {
        String StatusOfStopTimer = "";
        String Msg = "";
        String projecttaskid = login.getCurruntRunningTask().getTaskId();
        Date startdate = null;
        String ErrorCodeForStopTimer = null;
        Date nowDat = null;
        String trackDescription = login.getCurruntRunningTask().getTrackDescription();
        String stopTime = "";
        String curruntTime = "";
        String startDate = "";
        long totalTime = 0;
        TrackEntry entry;
        if (login.getCurruntPauseTask() != null) {
            entry = login.getCurruntPauseTask();
        } else {
            entry = login.getCurruntRunningTask();
        }
        // Both the reordered server time and ChildStartDate must match this pattern for the
        // subtraction below.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        try {

            // Server time arrives as MM/dd/yyyy hh:mm:ss a; replacing the slashes with dashes and
            // reordering the date pieces gives yyyy-MM-dd hh:mm:ss a.
            String serverTime = login.getCurrentServerTime().replaceAll("/", "-");
            System.out.println("server time= " + serverTime);
            String[] t = serverTime.split(" ");
            String[] t1 = t[0].split("-");
            System.out.println("EndDate= " + t1[2] + "-" + t1[0] + "-" + t1[1]);
            System.out.println("EndTime= " + t[1] + " " + t[2]);
            curruntTime = t1[2] + "-" + t1[0] + "-" + t1[1] + " " + t[1] + " " + t[2];
            System.out.println("curruntTime= " + curruntTime);

            nowDat = sdf.parse(t1[2] + "-" + t1[0] + "-" + t1[1] + " " + t[1] + " " + t[2]);
            System.out.println("nowDat= " + nowDat);
            logger.info("User stop action Current Server Time"+nowDat);
            // When offline, startdate stays null, so the subtraction throws NullPointerException,
            // the catch below prints it and totalTime stays 0.
            if (UtilityClass.network()) {
                startdate = sdf.parse(entry.getChildStartDate());
                System.out.println("startdate= " + startdate);
            }
            // Milliseconds between the child start and now, then whole seconds: a child start at
            // 10:00:00 AM and a server time of 10:30:15 AM on the same day give 1815000 ms, then
            // 1815.
            totalTime = nowDat.getTime() - startdate.getTime();
            System.out.println("totalTime= " + totalTime);
            totalTime = totalTime / 1000;
            System.out.println("totalTime= " + totalTime);

        } catch (Exception e) {
            e.printStackTrace();

        }

        // resume sends no stop: StopTime is the placeholder, the start becomes now and the elapsed
        // time is discarded.
        if (status.equalsIgnoreCase("resume")) {
            stopTime = "1950-01-01";
            startDate = curruntTime;
            totalTime = 0;
        } else if (status.equalsIgnoreCase("stop") & LoginController.getIsPauseTask()) {

            // A paused entry already has its stop, start and total, so those are sent instead of
            // the live elapsed time; Long.valueOf throws if TotalHours is not whole-number text.
            stopTime = entry.getEndDate() + " " + entry.getStopTime();
            startDate = entry.getStartDate();
            status = "stopresume";
            totalTime = Long.valueOf(entry.getTotalHours());

        } else {
            stopTime = curruntTime;
            startDate = entry.getStartDate();

        }

        String xmlString = "";

        String departMentId = "", projectid = "", bill = "0";
        if (UtilityClass.network()) {
            // An empty department id is sent as 0; offline the field stays empty.
            if (login.getLogin().getDepartmentId().length() > 0) {
                departMentId = login.getLogin().getDepartmentId();
            } else {
                departMentId = "0";
            }
        }

        projectid = entry.getProjectId();

        // Only the exact text true counts as billable; True or 1 give 0.
        if (entry.getIsBillable().equals("true")) {
            bill = "1";
        } else {
            bill = "0";
        }
        String orgUserId = "";
        if (UtilityClass.network()) {
            // The temporary user is sent with OrgUserId 0; parseInt throws if the user id is not
            // an integer.
            if (Integer.parseInt(login.getLogin().getUserId()) == LoginController.temporaryUserID) {
                orgUserId = "0";
            } else {
                orgUserId = login.getLogin().getUserId();
            }
        }
        String url = UtilityClass.URL + "InsertTrack";
        System.out.println("url        " + url);
        if (UtilityClass.network()) {
            xmlString = "<TrackEntry xmlns=\"http://TALYGEN.com/InsertTrack\">\n"
                    + "<CompanyId>" + login.getLogin().getCompanyId() + "</CompanyId>\n"
                    + "<CreatedAt>" + entry.getStartDate() + "</CreatedAt>\n"
                    + "<CreatedBy>" + login.getLogin().getUserId() + "</CreatedBy>\n"
                    + "<DepartmentId>" + departMentId + "</DepartmentId>\n"
                    + "<IsBillable>" + bill + "</IsBillable>\n"
                    + "<IsForcedUpdate>" + IsForcedUpdate + "</IsForcedUpdate>\n"
                    + "<OrgUserId>" + orgUserId + "</OrgUserId>\n"
                    + "<ModifiedAt>" + curruntTime + "</ModifiedAt>\n"
                    + "<ModifiedBy>" + login.getLogin().getUserId() + "</ModifiedBy>\n"
                    + "<ProjectId>" + projectid + "</ProjectId>\n"
                    + "<StartTime>" + startDate + "</StartTime>\n"
                    + "<Status>" + status + "</Status>\n"
                    + "<StopTime>" + stopTime + "</StopTime>\n"
                    + "<TaskId>" + projecttaskid + "</TaskId>\n"
                    + "<TotalTime>" + totalTime + "</TotalTime>\n"
                    + "<TrackAgent>Linux</TrackAgent>\n"
                    + "<TrackDesc>" + escapeXml(trackDescription) + "</TrackDesc>\n"
                    + "<TrackId>" + entry.getTrackId() + "</TrackId>\n"
                    + "<TrackLinkedId>" + entry.getLinkedTrackId() + "</TrackLinkedId>\n"
                    + "</TrackEntry>";
            // Offline entries carry a "-" in their track id and are not posted
            if (!entry.getTrackId().contains("-")) {
                JSONObject jsonObject = new JSONObject();
                String url1 = UtilityClass.URL + "InsertTrack?isNewVersion=1";
                jsonObject = UtilityClass.postXmlToServer(url1, xmlString);
                System.out.println("-----------------" + UtilityClass.URL + "\"InsertTrack?isNewVersion=1"+jsonObject);
                System.err.println(UtilityClass.URL + "InsertTrack?isNewVersion=1" + "xml" + xmlString);
                try {
                    // StatusMsg becomes the return value; the Yes handler compares it with success
                    // exactly.
                    ErrorCodeForStopTimer = jsonObject.getString("ErrorCode");
                    Msg = jsonObject.getString("StatusMsg");
                    StatusOfStopTimer = Msg;
                } catch (JSONException ex) {
                    System.out.println("Exception " + ex);
                }
            }
        }
        // Empty when offline, when the track id contains a dash, or when the reply lacked either
        // key.
        return StatusOfStopTimer;
    }
    //Only called when dragged cards are needed for status to be updated.**********************

    public void DraggedCardsStatusUpdate(String StatusAfterChange, String TaskId, String OldStatusOfTask) {
        String response = "";
        System.err.println("Old Status is--->" + OldStatusOfTask);
        System.err.println("New Status is--->" + StatusAfterChange);

        // Comparisons are exact and case-sensitive, so these strings must match the ones the card
        // build uses.
        if (StatusAfterChange.equals("pending") && OldStatusOfTask.equals("OVERDUE")) {
            String msg = UtilityClass.getLocalizationFilter("Draggingbetweenthesetwoisnotallowed");
            CallTheCustomPopUp(msg);
        } else if (StatusAfterChange.equals("pending") && OldStatusOfTask.equals("Inprogress")) {
            String msg = UtilityClass.getLocalizationFilter("Draggingbetweenthesetwoisnotallowed");
            CallTheCustomPopUp(msg);
        } else if (StatusAfterChange.equals("pending") && OldStatusOfTask.equals("Completed")) {
            String msg = UtilityClass.getLocalizationFilter("Draggingbetweenthesetwoisnotallowed");
            CallTheCustomPopUp(msg);
        } else if (StatusAfterChange.equals("OVERDUE") && OldStatusOfTask.equals("Completed")) {
            String msg = UtilityClass.getLocalizationFilter("Draggingbetweenthesetwoisnotallowed");
            CallTheCustomPopUp(msg);
        } else if (StatusAfterChange.equals("OVERDUE") && OldStatusOfTask.equals("Inprogress")) {
            String msg = UtilityClass.getLocalizationFilter("Draggingbetweenthesetwoisnotallowed");
            CallTheCustomPopUp(msg);
        } else if (StatusAfterChange.equals(OldStatusOfTask)) {
            String msg = UtilityClass.getLocalizationFilter("Youaretryingtoupdatethesamestatus");
            CallTheCustomPopUp(msg);
        } else {
            // status and taskId go into the query unencoded; the four statuses used here contain
            // only letters.
            String urlStr = UtilityClass.URL + "UpdatetaskStatus?userId=" + loginController.getLogin().getUserId() + "&companyId=" + loginController.getLogin().getCompanyId() + "&status=" + StatusAfterChange + "&taskId=" + TaskId;
            System.out.println("Api for Updating Status : " + urlStr);
            response = UtilityClass.GetResponseOfCardsStatusUpdate(urlStr);
            System.err.println("response---->" + response);
            // Success is detected by the substring SUCCESS anywhere in the reply; any other reply
            // shows nothing and leaves the board as it was.
            if (response.contains("SUCCESS")) {
                String msg = UtilityClass.getLocalizationFilter("RecordSuccessfullyupdated");
                CallTheCustomPopUp(msg);

                // Refresh todolist screen
                getTodoListDataAndSetOnScreen();
            }
        }
    }

    /**
     * The left area shows either the pending or the in-progress column. This shows pending with
     * its top header and hides in-progress, leaving the LeftInProgress tab visible for switching
     * back.
     */
    public void LeftPending() {
        System.err.println("----------LeftPending-----------");
        TopPending.setVisible(true);
        TopInProgress.setVisible(false);
        LeftPending.setVisible(false);
        LeftInProgress.setVisible(true);
        leftScrollPanePending.setVisible(true);
        leftScrollPaneInProgress.setVisible(false);
    }

    /**
     * Reverse of LeftPending: in-progress is shown and the LeftPending tab becomes the way back.
     */
    public void LeftInProgress() {
        System.err.println("----------LeftInProgress-----------");
        TopPending.setVisible(false);
        TopInProgress.setVisible(true);
        LeftPending.setVisible(true);
        LeftInProgress.setVisible(false);
        leftScrollPanePending.setVisible(false);
        leftScrollPaneInProgress.setVisible(true);
    }

    /**
     * The right area likewise shows either overdue or completed; this switches to overdue and
     * leaves the leftCompleted tab visible for switching back.
     */
    public void LeftOverDue() {
        System.err.println("----------LeftOverDue-----------");
        TopOverDue.setVisible(true);
        TopCompleted.setVisible(false);
        LeftOverDue.setVisible(false);
        leftCompleted.setVisible(true);
        RightScrollPaneCompleted.setVisible(false);
        RightScrollPaneOverDue.setVisible(true);

    }

    /**
     * Reverse of LeftOverDue: completed is shown and the LeftOverDue tab becomes the way back.
     */
    public void leftCompleted() {
        System.err.println("----------leftCompleted-----------");
        TopOverDue.setVisible(false);
        TopCompleted.setVisible(true);
        LeftOverDue.setVisible(true);
        leftCompleted.setVisible(false);
        RightScrollPaneCompleted.setVisible(true);
        RightScrollPaneOverDue.setVisible(false);
    }

    /**
     * This and the next three header methods only print their name; so do the four colour methods
     * below.
     */
    public void TopInProgress() {
        System.err.println("----------TopInProgress-----------");
    }

    public void TopCompleted() {
        System.err.println("----------TopCompleted-----------");

    }

    public void TopPending() {
        System.err.println("----------TopPending-----------");
    }

    public void TopOverDue() {
        System.err.println("----------TopOverDue-----------");
    }

    public void red() {
        System.err.println("red");
    }

    public void Blue() {
        System.err.println("Blue");
    }

    public void yellow() {
        System.err.println("yellow");
    }

    public void green() {
        System.err.println("green");
    }


   /**
    * Shows a message popup over the window held by DashboardController.TimerStage, which must be
    * set before this is called, and must run on the FX thread. A 942 by 750 black label at 0.2
    * opacity dims the area behind a 368 by 208 white panel placed at 286, 269. The panel holds a
    * dark header, the logo, a cross icon, the wrapped message and an OK button.
    */
   public void CallTheCustomPopUp(String Message) {
        Popup popup = new Popup();
        Label label = new Label();

        Label labelForMsg = new Label(Message);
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
        ok.setStyle("-fx-padding: 8;"
                + "-fx-background-color: #6AA055;"
                + "-fx-text-fill: white; "
                + "-fx-font: bold  10pt \"Arial\";"
                + "-fx-cursor: HAND;");

        labelForMsg.setPrefWidth(244);
        labelForMsg.setPrefHeight(71);
        labelForMsg.setLayoutX(86);
        labelForMsg.setLayoutY(67);
        labelForMsg.setStyle("-fx-text-fill: black; -fx-font: bold 10pt \"Arial\";");
        labelForMsg.setWrapText(true);
        labelForHeader.setStyle(" -fx-background-color:  #333333;");
        labelForHeader.setPrefHeight(39);
        labelForHeader.setPrefWidth(371);
        AnchorPaneForPopUp.getChildren().addAll(ok, labelForHeader, labelForMsg, imageViewCross, imageForTalygen);
        // The dimming label is added first so the panel is drawn above it.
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
        label.setStyle("-fx-background-color: black;"
                + "-fx-opacity: 0.2;");
        // While the popup is open, losing focus iconifies the timer stage's window.
        ChangeListener<? super Boolean> popupFocusListener = (observable, oldValue, newValue) -> {
            if (!newValue) {

                Stage stage = (Stage) DashboardController.TimerStage.getScene().getWindow();
                stage.setIconified(true);
                System.err.println("OUT OF FOCUS");
            }
        };
        popup.focusedProperty().addListener(popupFocusListener);
        EventHandler<ActionEvent> eventonOK = (ActionEvent event) -> {
            // Removed before hiding, so only a focus loss while the popup is still open iconifies
            // the window.
            popup.focusedProperty().removeListener(popupFocusListener);
            popup.hide();

        };

        imageViewCross.setOnMouseClicked((MouseEvent event) -> {
            popup.focusedProperty().removeListener(popupFocusListener);
            popup.hide();
        });
        ok.setOnAction(eventonOK);

        // The popup's origin is the stage's top-left corner, so the layout offsets above are
        // relative to that window.
        popup.show(DashboardController.TimerStage, DashboardController.TimerStage.getX(), DashboardController.TimerStage.getY());

    }

    /**
     * Asks whether to start an automatic time entry for a card's task. Yes stops any running or
     * paused track first and starts the new one only if the stop returns exactly success; the tick
     * icon starts the new track without that check. In both paths the work runs in a Task on a new
     * thread, and its succeeded step replaces the scene of the window holding Automatic with the
     * timer screen. No, the red cross icon and the header cross only close the popup; the header
     * cross also sets Status.
     */
    public boolean YesNoPopUpForAutomaticEntry(String Msg, String Projectd, String taskId,
            String Description, String IsBillable, HBox Automatic) {
        Popup popup = new Popup();
        Label label = new Label();
        Label labelForMsg = new Label(Msg);
        Label labelForHeader = new Label();
        AnchorPane AnchorPaneForPopUp = new AnchorPane();

        Button yes = new Button();
        Button no = new Button();
        ImageView imageForTalygen = new ImageView();
        Image logoImage = new Image("/image/logo1.png");
        imageForTalygen.setImage(logoImage);

        ImageView imageViewCross = new ImageView();
        Image imageCross = new Image("/image/cross.png");
        imageViewCross.setImage(imageCross);

        ImageView imageForYesButton = new ImageView();
        Image imageForYes = new Image("/image/right.png");
        imageForYesButton.setImage(imageForYes);
        imageForYesButton.setStyle("-fx-cursor: HAND;-fx-opacity:0.5;");

        ImageView imageForNoButton = new ImageView();
        Image imageForNo = new Image("/image/delete-cross-red.png");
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
        // Yes sits to the right of No at the same height, and each icon is laid over the left side
        // of its button because the icons are added after the buttons.
        yes.setLayoutX(198);
        yes.setLayoutY(162);
        yes.setText(UtilityClass.getLocalizationFilter("YES"));
        yes.setStyle("-fx-padding: 8;"
                + "-fx-background-color: #6AA055;"
                + "-fx-text-fill: white; "
                + "-fx-font: bold  10pt \"Arial\";"
                + "-fx-cursor: HAND;");
        no.setMinWidth(83);
        no.setMinHeight(30);
        no.setLayoutX(96);
        no.setLayoutY(162);
        no.setText(UtilityClass.getLocalizationFilter("NO"));
        no.setStyle("-fx-padding: 8;"
                + "-fx-background-color: #D1332D;"
                + "-fx-text-fill: white; "
                + "-fx-font: bold  10pt \"Arial\";"
                + "-fx-cursor: HAND;");
        labelForMsg.setPrefWidth(244);
        labelForMsg.setPrefHeight(71);
        labelForMsg.setLayoutX(86);
        labelForMsg.setLayoutY(67);
        labelForMsg.setStyle("-fx-text-fill: black; -fx-font: bold 10pt \"Arial\";");
        labelForMsg.setWrapText(true);
        labelForHeader.setStyle(" -fx-background-color:  #333333;");
        labelForHeader.setPrefHeight(39);
        labelForHeader.setPrefWidth(371);
        AnchorPaneForPopUp.getChildren().addAll(yes, no, labelForHeader, labelForMsg,
                imageForNoButton, imageForYesButton, imageViewCross, imageForTalygen);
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
        label.setStyle("-fx-background-color: black;"
                + "-fx-opacity: 0.2;");
        // Same focus rule as CallTheCustomPopUp, but here the window iconified is the one holding
        // stageLogin's scene.
        ChangeListener<? super Boolean> popupFocusListener = (observable, oldValue, newValue) -> {
            if (!newValue) {

                Stage stage = (Stage) talygen.stageLogin.getScene().getWindow();
                stage.setIconified(true);
                System.err.println("OUT OF FOCUS");
            }
        };
        popup.focusedProperty().addListener(popupFocusListener);
        EventHandler<ActionEvent> eventonYes = (ActionEvent event) -> {
            popup.focusedProperty().removeListener(popupFocusListener);
            popup.hide();

            // The network calls happen in call on the worker thread; the message popup goes
            // through runLater.
            Task<Void> panelTask = new Task<Void>() {

                @Override
                protected Void call() throws Exception {
                    Loader.setVisible(true);
                    // With no running or paused track the new one starts at once; otherwise the
                    // current one is stopped with status stop, which stoptaskToServer turns into
                    // stopresume when a task is paused.
                    if ((!LoginController.getIsRunningTask() && !LoginController.getIsPauseTask())) {

                        SendDataToServer(0, Projectd, taskId, Description, Boolean.valueOf(IsBillable));
                        timerController.addTimeEntries();

                    } else {
                        String status = stoptaskToServer("stop", 0);
                        // Only the exact reply success starts the new track; an empty or different
                        // reply is shown as the popup message.
                        if (status.equals("success")) {
                            SendDataToServer(0, Projectd, taskId, Description, Boolean.valueOf(IsBillable));
                            timerController.addTimeEntries();
                        } else {
                            Platform.runLater(() -> CallTheCustomPopUp(status));
                        }
                    }
                    return null;
                }

                // succeeded runs on the FX thread whenever call returns normally, including when
                // the stop failed, so the timer screen replaces the board either way. The window
                // is taken from the Automatic box, and the new root is stored in
                // DashboardController's static fields.
                protected void succeeded() {
                    try {
                        DashboardController.TimerStage = (Stage) Automatic.getScene().getWindow();
                        DashboardController.TimerRoot = FXMLLoader.load(getClass().getResource("/TimerScreen/Timer.fxml"));
                        Scene scene = new Scene(DashboardController.TimerRoot);
                        DashboardController.TimerStage.setScene(scene);
                        DashboardController.TimerStage.show();
                        Loader.setVisible(false);
                    } catch (IOException ex) {
                        java.util.logging.Logger.getLogger(ToDoListController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            };

            Thread thread = new Thread(panelTask);
            thread.start();

        };
        EventHandler<ActionEvent> eventonNo = (ActionEvent event) -> {
            popup.focusedProperty().removeListener(popupFocusListener);
            popup.hide();

        };

        // Unlike the Yes button, the tick icon sends the new start without stopping a running or
        // paused track, and it hides the popup only after starting the thread.
        imageForYesButton.setOnMouseClicked((MouseEvent event) -> {

            popup.focusedProperty().removeListener(popupFocusListener);
            Task<Void> panelTask = new Task<Void>() {

                @Override
                protected Void call() throws Exception {
                    Loader.setVisible(true);

                    SendDataToServer(0, Projectd, taskId, Description, Boolean.valueOf(IsBillable));
                    timerController.addTimeEntries();
                    return null;
                }

                protected void succeeded() {
                    try {

                        DashboardController.TimerStage = (Stage) Automatic.getScene().getWindow();
                        DashboardController.TimerRoot = FXMLLoader.load(getClass().getResource("/TimerScreen/Timer.fxml"));
                        Scene scene = new Scene(DashboardController.TimerRoot);
                        DashboardController.TimerStage.setScene(scene);
                        DashboardController.TimerStage.show();
                        Loader.setVisible(false);
                    } catch (IOException ex) {
                        java.util.logging.Logger.getLogger(ToDoListController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            };

            Thread thread = new Thread(panelTask);
            thread.start();
            popup.hide();
        });
        imageForNoButton.setOnMouseClicked((MouseEvent event) -> {
            popup.focusedProperty().removeListener(popupFocusListener);
            popup.hide();
        });
        // This is the only close path that sets Status.
        imageViewCross.setOnMouseClicked((MouseEvent event) -> {
            popup.focusedProperty().removeListener(popupFocusListener);
            Status = true;
            popup.hide();
        });
        yes.setOnAction(eventonYes);
        no.setOnAction(eventonNo);

        popup.show(DashboardController.TimerStage, DashboardController.TimerStage.getX(), DashboardController.TimerStage.getY());
        // show does not wait for a click, so this returns Status as it stood before this popup was
        // used.
        return Status;
    }

    @Override
    public void initialize(URL url, ResourceBundle rb) {

        // Restoring the search text before the first reload means getTodoListDataAndSetOnScreen
        // reads it and fetches with the same filter as the previous board.
        searchBar.setText(searchBarText);
        TopinProgressLabel.setText(UtilityClass.getLocalizationFilter("TopinProgressLabel"));
        TopCompletedLabel.setText(UtilityClass.getLocalizationFilter("TopCompletedLabel"));
        TopPendingLabel.setText(UtilityClass.getLocalizationFilter("TopPendingLabel"));
        TopOverDueLabel.setText(UtilityClass.getLocalizationFilter("TopOverDueLabel"));
        // The left tab labels reuse the top header keys, so each column has the same caption in
        // both places.
        LeftInProgressLabel.setText(UtilityClass.getLocalizationFilter("TopinProgressLabel"));
        LeftCompletedLabel.setText(UtilityClass.getLocalizationFilter("TopCompletedLabel"));
        LeftPendingLabel.setText(UtilityClass.getLocalizationFilter("TopPendingLabel"));
        LeftOverDueLabel.setText(UtilityClass.getLocalizationFilter("TopOverDueLabel"));
        TaskNdProjecrName.setText(UtilityClass.getLocalizationFilter("TaskNdProjecrName"));
        // Starts the first fetch; the board fills in asynchronously once the worker finishes.
        getTodoListDataAndSetOnScreen();

        // Enter reloads with the current text; clearing the box and pressing Enter removes the
        // filter.
        searchBar.setOnKeyPressed(event -> {
            if (event.getCode() == KeyCode.ENTER) {
                getTodoListDataAndSetOnScreen();
            }
        });
    }
}
