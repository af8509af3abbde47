/*
 * Backs the form that records a manually entered time entry against the to-do item passed to the
 * constructor. initialize() sets up the labels, defaults and two time spinners, and pressing a
 * spinner recomputes the tracked time from the start and end text fields through
 * DatePickerAction(). SaveButtonAction() checks the form, then posts a JSON entry from a
 * background Task and handles the server's reply on the JavaFX thread. On a recognised error reply
 * it shows a popup; on any other reply it shows a success popup and swaps the pane's content for
 * the to-do list screen. The fields result, isBillable and totalTime carry state between these
 * steps.
 */
package GalbeTro;

import Entity.ToDoListEntity;

import org.json.JSONException;
import org.json.JSONObject;

import LoginScreen.LoginController;

import Utility.TimeSpinner;
import Utility.UtilityClass;

import com.melretix.talygen.talygen;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.DatePicker;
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

public class AddManuallyController implements Initializable {

    @FXML
    AnchorPane AddManuallyScreen;

    @FXML
    DatePicker startDate;

    @FXML
    TextArea trackDescription;

    @FXML
    RadioButton noRadio, yesRadio;

    @FXML
    TextField trackedTime, endTimeLabel, startTime;

    @FXML
    ImageView Loader;

    @FXML
    Button cnacelButton, SaveButton;

    @FXML
    Label AddManually, labelStartTime, labelEndTime, LabelDate, labelTimeTracked, LabelBillable, LabelDescription;

    /**
     * result holds the raw server reply, written by the worker thread and read in succeeded();
     * isBillable is "1" or "0"; totalTime is shared by DatePickerAction() and SaveButtonAction().
     */
    String result, isBillable = "0", totalTime;

    /**
     * The project and task ids of this entity go into every entry saved from this form.
     */
    ToDoListEntity todoEntity;

    LoginController login = new LoginController();
    ToggleGroup toggleGroup = new ToggleGroup();

    TimeSpinner spinnerStart = new TimeSpinner();
    TimeSpinner spinnerEnd = new TimeSpinner();

    /**
     * Each of these red "*" texts is placed to the right of a required field's label in
     * initialize().
     */
    Text startTimelabel = new Text("*");
    Text EndTimelabel = new Text("*");
    Text datelabel = new Text("*");
    Text desclabel = new Text("*");

    public AddManuallyController(ToDoListEntity todoEntityFromPreviousScreen) {
        todoEntity = todoEntityFromPreviousScreen;
    }
    
    /**
     * Only hides the pane; nothing is sent and the fields keep their values.
     */
    public void CancelButton() throws IOException {
        System.err.println("--------------CancelButton-----------------");
        AddManuallyScreen.setVisible(false);
    }

    public void FindDiffrence() {

    }

    /**
     * Both times are parsed with the same "hh:mm:ss a" pattern the spinner listeners write, so
     * they land on the same day and differ only by time of day.
     */
    public void DatePickerAction() {
        System.err.println("----------------DatePickerAction----------------");
        String startingTime = startTime.getText();
        String EndTime = endTimeLabel.getText();

        SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss a");
        long difference;
        long hours;
        long minutes;
        try {
            Date date1 = format.parse(startingTime);
            Timestamp timestamp1 = new Timestamp(date1.getTime());
            Date date2 = format.parse(EndTime);
            difference = date2.getTime() - date1.getTime();
            // Whole hours and minutes are kept and seconds are dropped, with no zero padding: 1 h
            // 5 min gives "1:5:00". Equal times give "0:0:00".
            hours = (difference / (1000 * 60 * 60)) % 24;
            minutes = (difference / (1000 * 60)) % 60;
            totalTime = hours + ":" + minutes + ":00";

            Timestamp timestamp2 = new Timestamp(date2.getTime());
            // Example: start 10:00:00 PM and end 01:30:00 AM gives start after end, so the end
            // moves forward one day. That yields 25:30 minus 22:00, i.e. 3 h 30 min, so the result
            // is "3:30:00".
            if (timestamp1.after(timestamp2)) {
                // End time is on the next day
                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTime(date2);
                calendar1.add(Calendar.DATE, 1);
                long timeInMillis = calendar1.getTimeInMillis();
                System.out.println("timestamp1 is after timestamp2");

                difference = calendar1.getTimeInMillis() - date1.getTime();
                hours = (difference / (1000 * 60 * 60)) % 24;
                minutes = (difference / (1000 * 60)) % 60;

                totalTime = hours + ":" + minutes + ":00";
            }
            if (timestamp1.before(timestamp2)) {
                System.out.println("timestamp1 is before timestamp2");
            }
            System.out.println("totaltime  " + totalTime);

            // Any minus sign is stripped so the field never shows a negative total.
            if (totalTime.contains("-")) {
                totalTime = totalTime.replace("-", "");
            }

            // If either text fails to parse, this is skipped and the field keeps its previous
            // value.
            trackedTime.setText(totalTime);
        } catch (ParseException e) {

        }
        try {
            // Builds a formatter from the logged-in user's date pattern. Any exception from
            // reading or compiling that pattern is printed, not rethrown.
            if (startDate.getValue() == null) {

            } else {
                String datePattern = login.getLogin().getDateFormat();
                SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
            }
        } catch (Exception e) {
            System.out.println("Exception " + e);
        }
    }

    public void SaveButtonAction() throws MalformedURLException {
        System.err.println("--------------SaveButton-----------------");
            // The total sent to the server is the text of trackedTime (read here, and again if it
            // is reset below), not a fresh calculation.
            totalTime = trackedTime.getText();
            // Checks run in this order and the first failure shows its localized message and
            // returns before any network work.
            if (totalTime.contains("-")) {
                String msg = UtilityClass.getLocalizationFilter("InvalidTime");
                CallTheCustomPopUp(msg);
                return;
            }

            if (startDate.getValue() == null) {
                String msg = UtilityClass.getLocalizationFilter("SelectDate");
                CallTheCustomPopUp(msg);
                return;
            }

            if (trackDescription.getText().trim().isEmpty()) {
                String msg = UtilityClass.getLocalizationFilter("DescriptionIsMendatory");
                CallTheCustomPopUp(msg);
                return;
            }

            if (startTime.getText().equals("")) {
                String msg = UtilityClass.getLocalizationFilter("StartTimeismandatory");
                CallTheCustomPopUp(msg);
                return;
            }

            if (endTimeLabel.getText().equals("")) {
                String msg = UtilityClass.getLocalizationFilter("EndTimeismandatory");
                CallTheCustomPopUp(msg);
                return;
            }

            // Equal start and end texts, or an empty total, are saved as zero time.
            if (startTime.getText().equals(endTimeLabel.getText()) || trackedTime.getText().equals("")) {
                trackedTime.setText("00:00:00");
                totalTime = trackedTime.getText();
            }

            // The date's text must consist of letters alone for this check to reject it; an ISO
            // date such as 2024-01-31 passes.
            if (Pattern.matches("^[a-zA-Z]+$", String.valueOf(startDate.getValue()))) {
                String msg = UtilityClass.getLocalizationFilter("PleaseenterValidDate");
                CallTheCustomPopUp(msg);
                return;
            }

            // The request runs on a separate thread so the UI stays responsive; succeeded() runs
            // afterwards on the JavaFX application thread, where it updates the screen. The form's
            // values are read here, on the FX thread, before the thread starts.
            String startText = startTime.getText(), endText = endTimeLabel.getText(), description = trackDescription.getText();
            boolean billableChosen = yesRadio.isSelected();
            LocalDate date = startDate.getValue();
            Task<Void> panelTask = new Task<Void>() {
                @Override
                protected Void call() throws Exception {
                    // call() runs off the JavaFX thread, so the loader image is shown through
                    // runLater.
                    Platform.runLater(() -> Loader.setVisible(true));
                    // The URL is built outside the try, so a MalformedURLException fails the task
                    // and succeeded() does not run.
                    URL url = new URL(UtilityClass.URL + "Timer/AddManually");
                    try {
                        String startingTime = String.valueOf(startText);
                        String EndTime = String.valueOf(endText);

                        // Both times are converted by UtilityClass.userTimeFormathhmma before
                        // being sent.
                        startingTime = UtilityClass.userTimeFormathhmma(startingTime);
                        EndTime = UtilityClass.userTimeFormathhmma(EndTime);

                        // Written from the worker thread using the radio choice captured on the FX
                        // thread.
                        if (billableChosen) {
                            isBillable = "1";
                        } else {
                            isBillable = "0";
                        }
                        JSONObject object = new JSONObject();
                        object.put("trackDescription", description);
                        object.put("startTime", startingTime);
                        object.put("startDate", date);
                        object.put("stopTime", EndTime);
                        object.put("isBillable", isBillable);
                        object.put("companyId", login.getLogin().getCompanyId());
                        object.put("createdBy", login.getLogin().getUserId());
                        // totalTime here is the trackedTime text captured in SaveButtonAction(),
                        // possibly reset to "00:00:00".
                        object.put("totalTime", totalTime);
                        object.put("projectId", todoEntity.getPROJECT_ID());
                        object.put("taskId", todoEntity.getTASK_ID());
                        object.put("TagIds", "");
                        object.put("timeZone", "+5:30");
                        object.put("ipAddress", login.getLogin().getIpAddress());
                        object.put("userId", login.getLogin().getUserId());
                        object.put("loggedUserName", login.getLogin().getUserName());

                        System.err.println("json-----123 " + object);
                        // If postUrl throws, result becomes the "-1" reply, so succeeded() shows
                        // PleaseTryAgain.
                        result = UtilityClass.postUrl(object, url);
                        System.out.println(">>" + result);
                    } catch (JSONException | IOException e) {
                        System.out.println("Exception " + e);
                        result = "\"-1\"";
                    }
                    return null;
                }

                @Override
                protected void succeeded() {
                    // Replies are compared with their JSON quotes included and ignoring case. Any
                    // reply other than these three counts as success.
                    if (result.equalsIgnoreCase("\"PleaseTryAgain\"") || result.equalsIgnoreCase("\"FutureTime\"") || result.equalsIgnoreCase("\"-1\"")) {
                        if (result.equalsIgnoreCase("\"-1\"")) {
                            String msg = UtilityClass.getLocalizationFilter("PleaseTryAgain");
                            CallTheCustomPopUp(msg);
                        } else if (result.equalsIgnoreCase("\"FutureTime\"")) {
                            String msg = UtilityClass.getLocalizationFilter("Youcannotentertimeforthefuture");
                            CallTheCustomPopUp(msg);
                        } else {
                            // For "PleaseTryAgain" the raw reply, quotes included, is shown as the
                            // message.
                            String msg = result;
                            CallTheCustomPopUp(msg);
                        }
                    } else {
                        try {
                            String msg = UtilityClass.getLocalizationFilter("TaskSuccessfullyUpdated");
                            CallTheCustomPopUp(msg);
                            AddManuallyScreen.getChildren().clear();
                            Node node = FXMLLoader.load(getClass().getResource("/SolvaNo/ToDoList.fxml"));
                            AddManuallyScreen.getChildren().setAll(node);
                        } catch (IOException ex) {
                            Logger.getLogger(AddManuallyController.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }

                    // succeeded() runs on the JavaFX thread, so the loader is hidden directly
                    // after either branch.
                    Loader.setVisible(false);
                }
            };

            Thread th = new Thread(panelTask);
            th.start();
    }
    
    /**
     * Applies the same checks in the same order as SaveButtonAction(), except the zero-time reset,
     * with messages from getLocalizationDateSetting. It stops at the first failure, so at most one
     * popup appears.
     */
    private boolean isValidate() {
        boolean isvalid = true;
        totalTime = trackedTime.getText();
        if (totalTime.contains("-")) {
            String msg = UtilityClass.getLocalizationDateSetting("InvalidTime");
            CallTheCustomPopUp(msg);
            isvalid = false;
        } else if (startDate.getValue() == null) {
            String msg = UtilityClass.getLocalizationDateSetting("SelectDate");
            CallTheCustomPopUp(msg);
            isvalid = false;
        } else if (trackDescription.getText().trim().isEmpty()) {
            String msg = UtilityClass.getLocalizationDateSetting("DescriptionIsMendatory");
            CallTheCustomPopUp(msg);
            isvalid = false;
        } else if (startTime.getText().equals("")) {
            String msg = UtilityClass.getLocalizationDateSetting("StartTimeismandatory");
            CallTheCustomPopUp(msg);
            isvalid = false;
        } else if (endTimeLabel.getText().equals("")) {
            String msg = UtilityClass.getLocalizationDateSetting("EndTimeismandatory");
            CallTheCustomPopUp(msg);
            isvalid = false;
        } else if (Pattern.matches("^[a-zA-Z]+$", String.valueOf(startDate.getValue()))) {
            String msg = UtilityClass.getLocalizationDateSetting("PleaseenterValidDate");
            CallTheCustomPopUp(msg);
            isvalid = false;
        }
       return isvalid;
    }

    /**
     * Builds a popup shown at the login stage's top-left corner. A 945×754 translucent black label
     * dims the window behind a white 368×208 box holding a dark header, a logo, a close cross, the
     * wrapped message and an OK button.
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

        // While the popup is open, losing its focus minimizes the login stage.
        ChangeListener<? super Boolean> popupFocusListener = (ObservableValue<? extends Boolean> o, Boolean oldVal, Boolean newVal) -> {
            if (!newVal) {
                Stage stage = (Stage) talygen.stageLogin.getScene().getWindow();
                stage.setIconified(true);
                System.err.println("OUT OF FOCUS");
            }
        };

        // Event on OK Btn
        EventHandler<ActionEvent> eventonOK = (ActionEvent event) -> {
            // The focus listener is removed before hiding, so closing the popup does not also
            // minimize the stage.
            popup.focusedProperty().removeListener(popupFocusListener);
            popup.hide();
        };

        // Event on Cross Btn
        imageViewCross.setOnMouseClicked((javafx.scene.input.MouseEvent event) -> {
            popup.focusedProperty().removeListener(popupFocusListener);
            popup.hide();
        });

        ok.setOnAction(eventonOK);
        popup.show(talygen.stageLogin, talygen.stageLogin.getX(), talygen.stageLogin.getY());
        // The listener is attached only after show(), so focus changes during showing are not
        // seen.
        popup.focusedProperty().addListener(popupFocusListener);
    }

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        startTimelabel.setFill(Color.RED);
        EndTimelabel.setFill(Color.RED);
        datelabel.setFill(Color.RED);
        desclabel.setFill(Color.RED);
        startTimelabel.setFont(Font.font("Arial", 24));
        EndTimelabel.setFont(Font.font("Arial", 24));
        datelabel.setFont(Font.font("Arial", 24));
        desclabel.setFont(Font.font("Arial", 24));

        cnacelButton.setText(UtilityClass.getLocalizationFilter("Cancel"));
        SaveButton.setText(UtilityClass.getLocalizationFilter("Save"));
        labelStartTime.setText(UtilityClass.getLocalizationFilter("StartTime"));
        labelStartTime.setGraphic(startTimelabel);
        labelStartTime.setContentDisplay(ContentDisplay.RIGHT);

        labelEndTime.setText(UtilityClass.getLocalizationFilter("EndTime"));
        labelEndTime.setGraphic(EndTimelabel);
        labelEndTime.setContentDisplay(ContentDisplay.RIGHT);

        LabelDate.setText(UtilityClass.getLocalizationFilter("Date"));
        LabelDate.setGraphic(datelabel);
        LabelDate.setContentDisplay(ContentDisplay.RIGHT);

        labelTimeTracked.setText(UtilityClass.getLocalizationFilter("TimeTracked"));

        LabelBillable.setText(UtilityClass.getLocalizationFilter("Billable"));
        LabelDescription.setText(UtilityClass.getLocalizationFilter("Description"));
        LabelDescription.setGraphic(desclabel);
        LabelDescription.setContentDisplay(ContentDisplay.RIGHT);

        AddManually.setText(UtilityClass.getLocalizationFilter("AddManually"));

        // Start and end both default to the current time, so the initial difference matches the
        // "00:00:00" shown.
        trackedTime.setText("00:00:00");
        startDate.setValue(LocalDate.now());
        noRadio.setToggleGroup(toggleGroup);
        yesRadio.setToggleGroup(toggleGroup);

        Date currentDateTime = new Date();
        DateFormat dateFormat = new SimpleDateFormat("hh:mm:ss a");
        String formatterDateTime = dateFormat.format(currentDateTime);
      
        startTime.setText(formatterDateTime);
        endTimeLabel.setText(formatterDateTime);

        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("hh:mm:ss a");

        // Each spinner change writes its time into the matching text field in the same pattern
        // DatePickerAction() parses.
        spinnerStart.valueProperty().addListener((obs, oldTime, newTime)
                -> startTime.setText(formatter.format(newTime)));
        spinnerEnd.valueProperty().addListener((obs, oldTime, newTime)
                -> endTimeLabel.setText(formatter.format(newTime)));

        noRadio.setSelected(true);

        // The spinners are positioned and added to the pane in code rather than through FXML.
        spinnerStart.setLayoutX(26);
        spinnerStart.setLayoutY(114);
        spinnerStart.setPrefWidth(264);
        spinnerStart.setPrefHeight(25);

        spinnerEnd.setLayoutX(416);
        spinnerEnd.setLayoutY(114);
        spinnerEnd.setPrefWidth(264);
        spinnerEnd.setPrefHeight(25);

        AddManuallyScreen.getChildren().addAll(spinnerStart, spinnerEnd);

        // The tracked time is recomputed when a spinner is pressed, not on every value change.
        spinnerStart.setOnMousePressed((event) -> {
            DatePickerAction();
        });
        spinnerEnd.setOnMousePressed((event) -> {
            DatePickerAction();
        });
    }
}
