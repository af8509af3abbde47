/*
 * Backs a screen where the user records progress on a to-do task. initialize fills the localised
 * labels, shows the tracked time from the task's tracked seconds, and ties the slider to a
 * coloured track and a percentage label. Saving first requires a comment, then posts the task id,
 * slider value, comment and user id on a background Task. Its succeeded handler runs back on the
 * FX thread, reads the shared result field, and either loads the to-do list view into this pane or
 * shows a warning. Every message goes through CallTheCustomPopUp, which draws a popup over the
 * login stage.
 */
package EvvaVex;

import Entity.ToDoListEntity;

import org.json.JSONObject;

import LoginScreen.LoginController;

import Utility.UtilityClass;

import com.melretix.talygen.talygen;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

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
import javafx.scene.control.Label;
import javafx.scene.control.Slider;
import javafx.scene.control.TextArea;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.stage.Popup;
import javafx.stage.Stage;

public class UpdateProgressController implements Initializable {
    @FXML
    AnchorPane UpdateProgressScreen;
    @FXML
    TextArea comment;
    @FXML
    Slider slider;
    @FXML
    ImageView Loader;
    
    @FXML
    Label timeTracked,progress,updateProgress,timeTrackedLabel,setPercentage,commentLabel;
    @FXML
    Button cancel,save;

    // Constructor initialization
    ToDoListEntity todoEntity = new ToDoListEntity();
    /**
     * There is no no-argument constructor, so FXMLLoader cannot build this controller from an
     * fx:controller attribute alone; the caller must supply the instance. The field initializer
     * runs first, and its fresh entity is then replaced by the one passed in.
     */
    public UpdateProgressController(ToDoListEntity todoEntityFromPreviousScreen) {
        this.todoEntity = todoEntityFromPreviousScreen;
    }
    String result;
    /**
     * Used only in the save request, to read the current user's id through getLogin().
     */
    LoginController login=new LoginController();
    /**
     * Red asterisk placed to the right of the comment label in initialize to mark the comment as
     * required.
     */
    Text comments = new Text("*");
    public void CancelButton() throws IOException{
        System.err.println("--------------CancelButton-----------------");
        // Only hides this pane; its children and the entered values stay as they are.
        UpdateProgressScreen.setVisible(false);
    }
    
    public void SaveButtonAction() throws MalformedURLException{
        // Trimming means a comment of only spaces or line breaks also counts as empty; the popup
        // is shown and no request is sent.
        if (comment.getText().trim().isEmpty()) {
            String msg = UtilityClass.getLocalizationFilter("Commentismandatory");
            CallTheCustomPopUp(msg);
            return;
        }
        // The post runs on its own thread so the network call does not block the FX thread;
        // succeeded() runs back on the FX thread. The slider and comment are read here, on the FX
        // thread.
        double progressValue = slider.getValue();
        String commentText = comment.getText();
        Task<Void> panelTask = new Task<Void>() {
            @Override
            protected Void call() throws Exception {
                // call() runs off the FX thread, so the loader image has to be shown through
                // runLater.
                Platform.runLater(() -> Loader.setVisible(true));
                URL url = new URL(UtilityClass.URL + "Project/SaveTaskLog");
                try {
                    JSONObject object = new JSONObject();
                    object.put("logId", "0");
                    object.put("taskId", todoEntity.getTASK_ID());
                    object.put("progress", progressValue);
                    object.put("comment", commentText);
                    object.put("userId", login.getLogin().getUserId());
                    object.put("statusId", "1001");
                    System.err.println("json----- " + object);
                    // The response is kept in the result field because succeeded() reads it later
                    // on the FX thread. If building or posting the request throws, the field is
                    // left as it was.
                    result = UtilityClass.postUrl(object, url);
                } catch (Exception e1) {
                    System.out.println("Exception " + e1);
                }
                return null;
            }

                @Override
                protected void succeeded() {
                    // Anything other than null, an empty string, "0" or "-1" counts as success,
                    // compared without regard to case. For example "57" leads to the success popup
                    // and the list view, while "-1" leads to the "Warning" popup.
                    if (result != null && (!result.equalsIgnoreCase("")) && !result.equalsIgnoreCase("0") && !result.equalsIgnoreCase("-1")) {
                    String msg=UtilityClass.getLocalizationFilter("TaskSuccessfullyUpdated");
                        CallTheCustomPopUp(msg);
                        
                    try {
                        // Swaps this pane's content for the to-do list view, so the progress form
                        // disappears after a successful save. A load failure is only logged, and
                        // the loader is still hidden afterwards.
                        UpdateProgressScreen.getChildren().clear();
                        Node node = FXMLLoader.load(getClass().getResource("/SolvaNo/ToDoList.fxml"));
                        UpdateProgressScreen.getChildren().setAll(node);
                    } catch (IOException ex) {
                        Logger.getLogger(UpdateProgressController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                Loader.setVisible(false);
                } else {
                    String msg = "Warning";
                    CallTheCustomPopUp(msg);
                    Loader.setVisible(false);
                }
                }
              
        };
        // The Task runs on a plain new thread and is built fresh on each save, because a Task can
        // be run only once.
        Thread thread = new Thread(panelTask);
        thread.start();
    }
    public void CallTheCustomPopUp(String Message) {
        // Create the Popup
        Popup popup = new Popup();
        Label label = new Label();
        Label labelForMsg  = new Label(Message);
        Label labelForHeader  = new Label();
        
        // A 368x208 white dialog is laid over a 945x754 black label at 0.2 opacity, which dims
        // what lies behind it. The dialog sits at 286,269 inside that backdrop.
        AnchorPane AnchorPaneForPopUp = new AnchorPane();
        Button ok = new Button();
        ImageView imageForTalygen  = new ImageView();
        Image logoImage = new Image("/image/logo1.png");
        imageForTalygen.setImage(logoImage);
        ImageView imageViewCross  = new ImageView();
        Image imageCross = new Image("/image/cross.png");
        imageViewCross.setImage(imageCross);
        // Set the ImageView properties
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
                + "-fx-cursor: HAND;" );
        labelForMsg.setPrefWidth(244);
        labelForMsg.setPrefHeight(71);
        labelForMsg.setLayoutX(83);
        labelForMsg.setLayoutY(67);
        labelForMsg.setStyle("-fx-text-fill: black; -fx-font: bold 10pt \"Arial\";" );
        labelForMsg.setWrapText(true); 
        
        labelForHeader.setStyle(" -fx-background-color:  #333333;" );
        labelForHeader.setPrefHeight(39);
        labelForHeader.setPrefWidth(371);
     
    AnchorPaneForPopUp.getChildren().addAll(ok, labelForHeader, labelForMsg, imageViewCross,imageForTalygen);
    popup.getContent().addAll(label,AnchorPaneForPopUp);
    label.setPrefWidth(945);
    label.setPrefHeight(754);
    AnchorPaneForPopUp.setPrefWidth(368);
    AnchorPaneForPopUp.setPrefHeight(208);
    AnchorPaneForPopUp.setLayoutX(286);
    AnchorPaneForPopUp.setLayoutY(269);
    
    AnchorPaneForPopUp.requestFocus();
    AnchorPaneForPopUp.setFocusTraversable(true);
    AnchorPaneForPopUp.setStyle(" -fx-background-color:  white;" );
    label.setStyle("-fx-background-color: black;"
            + "-fx-opacity: 0.2;");
    
    // Define the ChangeListener for the popup's focus property
    ChangeListener<? super Boolean> popupFocusListener;
    // When the popup loses focus while it is showing, the main login stage is minimised.
    popupFocusListener = (observable, oldVal, newVal) -> {
        if(newVal == false)
        {
            // Get the stage from the main stage
            Stage stage;
            stage = (Stage) talygen.stageLogin.getScene().getWindow();
            
            // Minimize the stage
            stage.setIconified(true);
            System.err.println("OUT OF FOCUS");
        }
    };


     // Define the event handler for the OK button
    EventHandler<ActionEvent> eventonOK = (ActionEvent e) -> {
            // The listener is removed before hide(), so closing the popup on purpose cannot set
            // off the minimise in the focus listener. The cross icon handler below repeats the
            // same two steps.
            popup.focusedProperty().removeListener(popupFocusListener);
            popup.hide();
    };

    // Handle cross image click event
    imageViewCross.setOnMouseClicked(e -> {
            popup.focusedProperty().removeListener(popupFocusListener);
            popup.hide();
    });

    // Add the OK button event handler
    ok.setOnAction(eventonOK);

    // Show the popup
    popup.show(talygen.stageLogin, talygen.stageLogin.getX(), talygen.stageLogin.getY());

    // Add focus listener to the popup
    popup.focusedProperty().addListener(popupFocusListener);
}
    
    /**
     * Splits a count of seconds with integer division. For example, 3725 gives 1 hour and 125
     * seconds left over, which is 2 minutes and 5 seconds, so the result is "01:02:05". Hours are
     * not capped, so 360000 gives "100:00:00".
     */
    public static String secondsToHHMMSS(int seconds) {
        int hours = seconds / 3600;
        int secondsLeft = seconds % 3600;
        int minutes = secondsLeft / 60;
        int remainingSeconds = secondsLeft % 60;

        return String.format("%02d:%02d:%02d", hours, minutes, remainingSeconds);
    }

    public void initialize(URL url, ResourceBundle rb) {
        comments.setFill(Color.RED);
        comments.setFont(Font.font("Arial", 24));
        updateProgress.setText(UtilityClass.getLocalizationFilter("updateProgress"));
        timeTrackedLabel.setText(UtilityClass.getLocalizationFilter("timeTrackedLabel"));
        setPercentage.setText(UtilityClass.getLocalizationFilter("setPercentage"));
        commentLabel.setText(UtilityClass.getLocalizationFilter("commentLabel"));
        commentLabel.setGraphic(comments);
        commentLabel.setContentDisplay(ContentDisplay.RIGHT);
        cancel.setText(UtilityClass.getLocalizationFilter("cancel"));
        save.setText(UtilityClass.getLocalizationFilter("save"));
        // Tracked hours are stored as a string of whole seconds; a value that is not an integer
        // makes parseInt throw NumberFormatException and stops initialization.
        timeTracked.setText(secondsToHHMMSS(Integer.parseInt(todoEntity.getTRACKED_HOURS())));
        slider.valueProperty().addListener((ov, oldValue, newValue) -> {
            // The value becomes a percentage of the slider's maximum. The argument is used twice
            // as %1$ so accent and default colour meet at one hard stop; 42 out of 100 gives
            // "-fx-accent 42.0%, -default-track-color 42.0%".
            double percentage = 100.0 * newValue.doubleValue() / slider.getMax(); // Calculate the percentage of the value
        String style = String.format(
            "-track-color: linear-gradient(to right, -fx-accent 0%%, -fx-accent %1$.1f%%, -default-track-color %1$.1f%%, -default-track-color 100%%);", percentage);
        slider.setStyle(style);
        });
        // The track is painted directly, because setValue fires the listener above only when the
        // value actually changes. Example: a stored progress equal to the slider's current value
        // would otherwise leave the track unstyled.
        String style = String.format(
            "-track-color: linear-gradient(to right, -fx-accent 0%%, -fx-accent %1$.1f%%, -default-track-color %1$.1f%%, -default-track-color 100%%);", Double.valueOf(todoEntity.getPROGRESSRECORDS()));
        slider.setStyle(style);
        slider.setValue(Double.valueOf(todoEntity.getPROGRESSRECORDS()));
        // The label is set from the raw stored string, because the listener that keeps it up to
        // date is added only after setValue.
        progress.setText(todoEntity.getPROGRESSRECORDS()+ "%");
        slider.valueProperty().addListener(new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> ov, Number old_val, Number new_val) {
                // Later moves show the value cut down to a whole number, so 42.7 shows "42%".
                progress.textProperty().setValue(String.valueOf(new_val.intValue())+"%");
            }
        });
    }


}
