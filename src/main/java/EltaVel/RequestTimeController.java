/*
 * Lets the user ask for more hours on a task by posting a message-board entry and then a time
 * request tied to it. When the form loads, a background task fetches the project's PM and client
 * teams into two lists, and the screen shows the task's tracked time as HH:MM:SS. On save, the
 * form is checked first. Then the user IDs of whichever team the radio buttons select are sent
 * with the first post. The board id that post returns goes into the second post, and a success
 * swaps the pane's content for the to-do list view. All messages to the user go through one
 * modal-looking popup builder.
 */
package EltaVel;

import Entity.ToDoListEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import LoginScreen.LoginController;

import EvvaVex.UpdateProgressController;

import Utility.UtilityClass;

import com.melretix.talygen.talygen;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringJoiner;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.stage.Popup;
import javafx.stage.Stage;

public class RequestTimeController implements Initializable {
    @FXML
    AnchorPane RequestTimeScreen;
    @FXML
    TextField timeInHours;
    @FXML
    TextField title;
    @FXML
    ComboBox selectClient;
    @FXML
    TextArea comment;
    @FXML
    RadioButton client;
    @FXML
    RadioButton Pm;
    @FXML
    ImageView Loader;
    /**
     * Puts the client and PM radio buttons in one group in initialize, so only one team can be
     * chosen; SaveButton reads client.isSelected() to decide which list supplies user IDs.
     */
    ToggleGroup toggleGroup = new ToggleGroup();
    @FXML
    Label trackedTime;
    @FXML
    Label labelTimeTracked;
    @FXML
    Label TimeInHours;
    @FXML
    Label Labelselect;
    @FXML
    Label LabelselectClient;
    @FXML
    Label Labelcomment;
    @FXML
    Label LabelTitle;
    @FXML
    Button cancel;
    @FXML
    Button save;

    /**
     * Starts as an empty entity but is always replaced by the constructor, which runs before
     * initialize reads its project, task, tracked-time and created-at values.
     */
    ToDoListEntity todoEntity = new ToDoListEntity();
    int hours;
    int seconds;
    String result;
    String result1;
    String createdAt;
    String TaskID;
    /**
     * Both formats are shared static instances used only by formatDate, which turns year-month-day
     * input into month-day-year output.
     */
    private static java.text.SimpleDateFormat inSDF = new java.text.SimpleDateFormat("yyyy-MM-dd");
    private static java.text.SimpleDateFormat outSDF = new java.text.SimpleDateFormat("MM-dd-yyyy");
    LoginController login = new LoginController();
    PMandClientTeamEntity pMnClientTeamEntity;
    /**
     * Both lists are filled by getPMandClentList on the background thread started in initialize,
     * and read by SaveButton. Entries are only appended, never cleared.
     */
    List<PMandClientTeamEntity> Clentlist = new ArrayList();
    List<PMandClientTeamEntity> PMlist = new ArrayList();
 
    /**
     * Red asterisk graphics that initialize attaches to the right of the mandatory field labels.
     */
    Text titleLabel = new Text("*");
    Text timeinhour = new Text("*");
    Text clientlabel = new Text("*");
    Text comments = new Text("*");
    public RequestTimeController(ToDoListEntity todoEntityFromPreviousScreen) {
        todoEntity = todoEntityFromPreviousScreen;
    }

    /**
     * Runs the whole submit sequence only when isValidate passes. The Messages/Post call must
     * succeed first, because its returned id becomes msgboardid in the Messages/RequestTime call.
     */
    public void SaveButton() throws MalformedURLException {
        if (isValidate()) {
            try{
                // Validation has already limited the text to one to four digits, so parseInt
                // cannot overflow here; the NumberFormatException catch below only guards against
                // anything else.
                hours = Integer.parseInt(timeInHours.getText());
                // Joins the USER_ID of every member of the selected team with commas, for example
                // "5,9,12". If the team list is empty or not loaded yet, the result is an empty
                // string.
                StringJoiner userListIds = new StringJoiner(",");
                createdAt = formatDate(createdAt);
                if (client.isSelected()) {
                    for (PMandClientTeamEntity pmcte : Clentlist) {
                        userListIds.add(pmcte.getUSER_ID());
                    }
                } else {
                    for (PMandClientTeamEntity pmcte : PMlist) {
                        userListIds.add(pmcte.getUSER_ID());
                    }
                }
                String userIds = userListIds.toString();
                // Converts hours to seconds for request_time_sec; the four-digit cap keeps the
                // largest value, 9999 hours, at 35,996,400 seconds, well inside int range.
                hours = hours * 3600;
                URL url = new URL(UtilityClass.URL + "Messages/Post");
                try {
                    JSONObject object = new JSONObject();
                    object.put("MessageBoardId", "0");
                    object.put("MessageBoardTitle", title.getText());
                    object.put("MessageBoardContent", comment.getText());
                    object.put("companyid", login.getLogin().getCompanyId());
                    object.put("userid", login.getLogin().getUserId());
                    object.put("MessageBoardCategoryId", "0");
                    object.put("MessageBoardCategoryCode", "0");
                    object.put("ProjectId", todoEntity.getPROJECT_ID());
                    object.put("RequestType", "post");
                    object.put("UserList", userIds);
                    object.put("TaskId", todoEntity.getTASK_ID());
                    object.put("CreatedBy", login.getLogin().getUserId());
                    object.put("PostedBy", login.getLogin().getUserName());
                    object.put("CreatedAt", "");
                    object.put("ModifiedBy", login.getLogin().getUserId());
                    object.put("ModifiedAt", "");
                    object.put("StatusId", "0");
                    object.put("MessageType", "s");
                    object.put("UnreadComments", "0");
                    object.put("TotalComments", "0");
                    object.put("UserImagePath", "null");
                    object.put("UserType", login.getLogin().getUserType());
                    object.put("ProjectName", todoEntity.getPROJECT_NAME());
                    object.put("FileCount", "0");
                    object.put("IsRead", "false");
                    object.put("files", "null");
                    object.put("lastComment", "null");
                    object.put("LastCommentUser", "null");
                    object.put("lastCommentUserImage", "null");
                    System.err.println("json----- " + object);
                    // Most fields are fixed placeholders; only title, content, company, user,
                    // project, task and the joined user list come from the form, the login and the
                    // task entity.
                    result = UtilityClass.postUrl(object, url);
                    // Strips the characters + . ^ : and commas, then any surrounding quotes,
                    // from the first response. What is left is used as msgboardid. For example, a
                    // response of "123" with quotes becomes 123. A failed post (-1) stops here,
                    // before the time request.
                    String strNew = result.replaceAll("[+.^:,]", "");
                    System.out.println("strNew is : " + strNew);
                    String msgBoardId = strNew.replaceAll("^\"|\"$", "");
                    if (msgBoardId.startsWith("-")) {
                        throw new IOException("Messages/Post failed: " + result);
                    }
                    System.out.println("strNew is : " + msgBoardId);
                    System.out.println("result ====" + msgBoardId);
                    URL url1 = new URL(UtilityClass.URL + "Messages/RequestTime");
                    JSONObject requestTimeObject = new JSONObject();
                    requestTimeObject.put("title", title.getText());
                    requestTimeObject.put("comment", comment.getText());
                    requestTimeObject.put("msgboardid", msgBoardId);
                    requestTimeObject.put("companyid", login.getLogin().getCompanyId());
                    requestTimeObject.put("userid", login.getLogin().getUserId());
                    requestTimeObject.put("projectid", todoEntity.getPROJECT_ID());
                    requestTimeObject.put("taskid", todoEntity.getTASK_ID());
                    requestTimeObject.put("request_time_sec", hours);
                    System.err.println(url1 + "  json----- " + requestTimeObject);
                    System.out.println("object1 is : " + requestTimeObject);
                    // Any exception from either post, including the thrown IOException for a
                    // negative id, lands in the catch below, which only prints it, and control
                    // falls through to the result1 check.
                    result1 = UtilityClass.postUrl(requestTimeObject, url1);
                } catch (Exception e1) {
                    System.out.println("Exception " + e1);
                }
                // Treats null, empty, "0" and "-1" from the RequestTime call as failure and shows
                // "Error"; any other reply counts as success.
                if (result1 != null && !result1.equalsIgnoreCase("") && !result1.equalsIgnoreCase("0") && !result1.equalsIgnoreCase("-1")) {
                    String msg = "Time request has been successfully submitted";
                    CallTheCustomPopUp(msg);
                    try {
                        RequestTimeScreen.getChildren().clear();
                        Node node = (Node) FXMLLoader.load(this.getClass().getResource("/SolvaNo/ToDoList.fxml"));
                        RequestTimeScreen.getChildren().setAll(node);
                    } catch (IOException ex) {
                        Logger.getLogger(UpdateProgressController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } else {
                    String msg = "Error";
                    CallTheCustomPopUp(msg);
                }
                }catch (NumberFormatException e){
                
            }
            }
    }

    /**
     * Sends a GET with company id, user id and project id as query parameters. The reply's
     * GetPMAndClientTeamResult field holds JSON as a string, so it is parsed a second time. Then
     * PMTeam.DATA and ClientTeam.DATA are read into PMlist and Clentlist.
     */
    public void getPMandClentList() {
        String urlPMandClentList = "";
        HttpURLConnection connection = null;
        try {
            System.out.println("Data--------------------");
            System.out.println(UtilityClass.URL);
            System.out.println(login.getLogin().getCompanyId());
            System.out.println(login.getLogin().getUserId());
            System.out.println(todoEntity.getPROJECT_ID());
            urlPMandClentList = UtilityClass.URL + "GetPMAndClientTeam?companyId=" + login.getLogin().getCompanyId() + "&userId=" + login.getLogin().getUserId() + "&projectId="
                    + todoEntity.getPROJECT_ID();
            System.err.println("urlPMandClentList  " + urlPMandClentList);
            Gson gson = new Gson();
            JSONObject res = UtilityClass.getJsonObject(urlPMandClentList);
            try {

                // A missing key or malformed nested JSON throws JSONException here. Any rows
                // already added stay in the lists, and the rest are skipped.
                String value = res.getString("GetPMAndClientTeamResult");
                JSONObject teamsJson = new JSONObject(value);
                JSONObject pmTeam = teamsJson.getJSONObject("PMTeam");
                JSONObject clientTeam = teamsJson.getJSONObject("ClientTeam");
                JSONArray Clentarray = clientTeam.getJSONArray("DATA");
                JSONArray PMarray = pmTeam.getJSONArray("DATA");
                System.out.println("--------------" + Clentarray);
                for (int i = 0; i < Clentarray.length(); i++) {
                    JSONObject c = Clentarray.getJSONObject(i);
                    pMnClientTeamEntity = new PMandClientTeamEntity();
                    pMnClientTeamEntity.setUSER_ID(c.getString("USER_ID"));
                    // Client rows carry the display name under CLIENTNAME, while PM rows below use
                    // USER_NAME; both are stored in the same USER_NAME slot.
                    pMnClientTeamEntity.setUSER_NAME(c.getString("CLIENTNAME"));
                    Clentlist.add(pMnClientTeamEntity);
                }
                System.out.println("response is : " + Clentlist.toString());
                for (int i = 0; i < PMarray.length(); i++) {
                    JSONObject c = PMarray.getJSONObject(i);
                    pMnClientTeamEntity = new PMandClientTeamEntity();
                    pMnClientTeamEntity.setUSER_ID(c.getString("USER_ID"));
                    pMnClientTeamEntity.setUSER_NAME(c.getString("USER_NAME"));
                    PMlist.add(pMnClientTeamEntity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Project List:" + e);
        }
    }
    /**
     * Parses with the yyyy-MM-dd pattern and reformats as MM-dd-yyyy. A null input, or text the
     * parser rejects, returns an empty string instead of throwing.
     */
    public static String formatDate(String inDate) {
        String outDate = "";
        if (inDate != null) {
            try {
                java.util.Date date = inSDF.parse(inDate);
                outDate = outSDF.format(date);
                System.out.println("outDate " + outDate);

            } catch (ParseException pe) {
            }
        }
        return outDate;
    }
    /**
     * Checks the fields in a fixed order and stops at the first failure, so the user sees one
     * localized popup at a time: time, comment, title, digits-only, then length. The digit and
     * length checks use the untrimmed text, so " 12" passes the empty check but fails as not a
     * number.
     */
    private boolean isValidate() {
        boolean isvalid = true;
        if (timeInHours.getText().trim().isEmpty()) {
            String msg = UtilityClass.getLocalizationFilter("Timeismandatory");
            CallTheCustomPopUp(msg);
            isvalid = false;
        } else if (comment.getText().trim().isEmpty()) {
            String msg = UtilityClass.getLocalizationFilter("Commentismandatory");
            CallTheCustomPopUp(msg);
            isvalid = false;
        }else if (title.getText().trim().isEmpty()) {
            String msg = UtilityClass.getLocalizationFilter("Titleismandatory");
            CallTheCustomPopUp(msg);
            isvalid = false;
        }else if (!timeInHours.getText().matches("[0-9]+")) {
            String msg = UtilityClass.getLocalizationFilter("RequestTimemustbenumber");
            CallTheCustomPopUp(msg);
            isvalid = false;
        }else if(timeInHours.getText().length()>4){
            String msg = UtilityClass.getLocalizationFilter("Youcannotaddmorethan4digitsinhours");
            CallTheCustomPopUp(msg);
            isvalid = false;
        }
        return isvalid;
    }
    public void CancelButton() throws IOException {
        System.err.println("--------------CancelButton-----------------");
       // Only hides the pane; its children and this controller stay in place, unlike the save
       // path, which replaces the children.
       RequestTimeScreen.setVisible(false);    
    }

    /**
     * Builds a new popup on each call. A 945 by 754 translucent black label sits behind a 368 by
     * 208 white panel with a dark header bar, a logo, a close cross, the wrapped message and an OK
     * button. It is shown at the login stage's top-left corner.
     */
    public void CallTheCustomPopUp(String Message) {

        Popup popup = new Popup();
        Label label = new Label();
        Label labelForMsg = new Label(Message);
        Label labelForHeader = new Label();
        AnchorPane AnchorPaneForPopUp = new AnchorPane();

        Button ok = new Button();
        ImageView imageForTalygen = new ImageView();
        ImageView imageViewCross = new ImageView();
        Image imageCross = new Image("/image/cross.png");
        imageViewCross.setImage(imageCross);
        imageForTalygen.setFitWidth(75);
        imageForTalygen.setFitHeight(10);
        imageForTalygen.setLayoutX(4);
        imageForTalygen.setLayoutY(13);
        Image logoImage = new Image("/image/logo1.png");
        imageForTalygen.setImage(logoImage);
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
        ok.setStyle("-fx-padding: 8;-fx-background-color: #6AA055;-fx-text-fill: white; -fx-font: bold  10pt \"Arial\";-fx-cursor: HAND;");

        labelForMsg.setPrefWidth(244);
        labelForMsg.setPrefHeight(71);
        labelForMsg.setLayoutX(83);
        labelForMsg.setLayoutY(67);
        labelForMsg.setStyle("-fx-text-fill: black; -fx-font: bold 10pt \"Arial\";");

        labelForMsg.setWrapText(true);
        labelForHeader.setStyle(" -fx-background-color:  #333333;");
        labelForHeader.setPrefHeight(39);
        labelForHeader.setPrefWidth(371);

        AnchorPaneForPopUp.getChildren().addAll(ok, labelForHeader, labelForMsg, imageViewCross, imageForTalygen);
        popup.getContent().addAll(label, AnchorPaneForPopUp);
        label.setPrefWidth(945);
        label.setPrefHeight(754);
        AnchorPaneForPopUp.setPrefWidth(368);
        AnchorPaneForPopUp.setPrefHeight(208);
        AnchorPaneForPopUp.setLayoutX(286);
        AnchorPaneForPopUp.setLayoutY(269);
        AnchorPaneForPopUp.requestFocus();
        AnchorPaneForPopUp.setFocusTraversable(true);
        AnchorPaneForPopUp.setStyle(" -fx-background-color:  white;");

        label.setStyle("-fx-background-color: black;-fx-opacity: 0.2;");
        // When the popup loses focus, the login stage is minimized.
        ChangeListener<? super Boolean> popupFocusListener = (observable, oldVal, newVal) -> {
            if (!newVal) {
                Stage stage = (Stage) talygen.stageLogin.getScene().getWindow();
                stage.setIconified(true);
                System.err.println("OUT OF FOCUS");
            }
        };
        // The focus listener is removed before hiding, so that closing through OK or the cross
        // does not count as losing focus and minimize the stage.
        EventHandler<ActionEvent> eventonOK = e -> {
            popup.focusedProperty().removeListener(popupFocusListener);
            popup.hide();
        };
        imageViewCross.setOnMouseClicked(event -> {
            popup.focusedProperty().removeListener(popupFocusListener);
            popup.hide();
        });
        ok.setOnAction(eventonOK);
        popup.show(talygen.stageLogin, talygen.stageLogin.getX(), talygen.stageLogin.getY());

        // The listener is attached only after show, so the focus change caused by opening the
        // popup cannot trigger it.
        popup.focusedProperty().addListener(popupFocusListener);

    }

    /**
     * Splits a second count into hours, minutes and seconds. For example, 3725 gives 1, 2 and 5,
     * so "01:02:05". The hours are not wrapped at 24, so 360000 seconds gives "100:00:00".
     */
    public static String secondsToHHMMSS(int seconds) {
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        int remainingSeconds = seconds % 60;
        return String.format("%02d:%02d:%02d", hours, minutes, remainingSeconds);
    }

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        titleLabel.setFill(Color.RED);
        timeinhour.setFill(Color.RED);
        clientlabel.setFill(Color.RED);
        comments.setFill(Color.RED);
        titleLabel.setFont(Font.font ("Arial", 24));
        timeinhour.setFont(Font.font ("Arial", 24));
        clientlabel.setFont(Font.font ("Arial", 24));
        comments.setFont(Font.font ("Arial", 24));
        // These three entries are only display choices in selectClient; nothing in this class
        // reads the combo box's selection.
        ArrayList list = new ArrayList();
        list.add("Select User List");
        list.add("Select All");
        list.add("Select None");
        client.setToggleGroup(toggleGroup);
        Pm.setToggleGroup(toggleGroup);
        // TRACKED_HOURS is parsed as a whole number of seconds; a value that is not an integer
        // throws here and stops the rest of initialize.
        trackedTime.setText(secondsToHHMMSS(Integer.parseInt(todoEntity.getTRACKED_HOURS())));
        client.setSelected(true);
        selectClient.getItems().addAll(list);
        // Keeps the first ten characters, the date part, for formatDate to reformat on save; a
        // value shorter than ten characters throws StringIndexOutOfBoundsException.
        createdAt = todoEntity.getCREATED_AT().substring(0, 10);
        TaskID = todoEntity.getTASK_ID();
        labelTimeTracked.setText(UtilityClass.getLocalizationFilter("TimeTracked"));
        LabelTitle.setText(UtilityClass.getLocalizationFilter("Title"));
        LabelTitle.setGraphic(titleLabel);
        LabelTitle.setContentDisplay(ContentDisplay.RIGHT);
        TimeInHours.setText(UtilityClass.getLocalizationFilter("TimeInHours"));
        TimeInHours.setGraphic(timeinhour);
        TimeInHours.setContentDisplay(ContentDisplay.RIGHT);
        Labelselect.setText(UtilityClass.getLocalizationFilter("Select"));
        LabelselectClient.setText(UtilityClass.getLocalizationFilter("LabelselectClient"));
        LabelselectClient.setGraphic(clientlabel);
        LabelselectClient.setContentDisplay(ContentDisplay.RIGHT);
        Labelcomment.setText(UtilityClass.getLocalizationFilter("Labelcomment"));
        Labelcomment.setGraphic(comments);
        Labelcomment.setContentDisplay(ContentDisplay.RIGHT);
        cancel.setText(UtilityClass.getLocalizationFilter("cancel"));
        save.setText(UtilityClass.getLocalizationFilter("save"));
        // call() runs off the FX thread, so the loader is shown through Platform.runLater;
        // succeeded() already runs on the FX thread and hides it directly. getPMandClentList
        // catches its own exceptions, so succeeded is reached even when the request fails.
        Task<Void> panelTask = new Task<Void>() {
            @Override
            protected Void call() throws Exception {
                Platform.runLater(() -> Loader.setVisible(true));
                getPMandClentList();
                return null;
            }

            @Override
            protected void succeeded() {
                Loader.setVisible(false);
            }
        };
        Thread thread = new Thread(panelTask);
        thread.start();
    }
}
