/*
 * Fetches the user's messages on a worker thread, then shows them as boxes in notificationVBox.
 * initialize starts a Task whose call() runs getMessageList, which fills messageList over the
 * network. Its succeeded() then runs setMessagesOnScreen and hides the loader on the FX
 * Application Thread. messageList is the state the two steps share, so the display must come after
 * the fetch.
 */
package NotificationScreen;

import org.json.JSONArray;
import org.json.JSONObject;

import LoginScreen.LoginController;

import Utility.UtilityClass;

import java.net.URL;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.layout.VBox;

/**
 * Lists the messages posted to the logged-in user (Messages/List): title, text, project, who
 * posted it and when; "No notifications" when there are none.
 */
public class NotificationController implements Initializable {
    @FXML
    VBox notificationVBox;
    @FXML
    Label noNotification;
    @FXML
    ImageView Loader;

    ArrayList<JSONObject> messageList = new ArrayList<JSONObject>();
    /**
     * getLogin() returns a new LoginFx, whose static fields supply the company and user ids at the
     * moment of the request.
     */
    LoginController login = new LoginController();

    /** Replaces messageList from the server; errors are printed and leave what was read. */
    public void getMessageList() {
        try {
            // Because the list is cleared before the network check, an offline call ends with an
            // empty list, and the empty-state label then shows.
            messageList.clear();
            if (UtilityClass.network()) {
                JSONObject jSONObject = UtilityClass.getJsonObject(UtilityClass.URL + "Messages/List?companyId=" + login.getLogin().getCompanyId() + "&userId=" + login.getLogin().getUserId());
                // getJSONArray throws if the key is absent or is not an array; the catch below
                // then leaves messageList empty.
                JSONArray ja = jSONObject.getJSONArray("MessageListResult");
                for (int i = 0; i < ja.length(); i++) {
                    messageList.add(ja.getJSONObject(i));
                }
            }
        } catch (Exception e) {
            System.err.println("Message List : " + e);
        }
    }

    /** One box per message; it must run on the FX Application Thread. */
    public void setMessagesOnScreen() {
        // Clearing first keeps a repeated call from stacking duplicate boxes.
        notificationVBox.getChildren().clear();
        for (JSONObject message : messageList) {
            Label title = new Label(message.optString("Title"));
            title.setStyle("-fx-font: bold 11pt \"Arial\";");
            Label content = new Label(message.optString("Content"));
            content.setWrapText(true);
            Label project = new Label("Project: " + message.optString("ProjectName"));
            Label postedBy = new Label("Posted by: " + message.optString("PostedBy") + "   " + createdAt(message.optString("CreatedAt")));
            postedBy.setStyle("-fx-text-fill: #666666;");
            VBox box = new VBox(4, title, content, project, postedBy);
            box.setPadding(new Insets(8));
            box.setPrefWidth(680);
            // Border widths run top, right, bottom, left, so each box gets a 3px bottom edge and
            // 1px on the other sides.
            box.setStyle("-fx-border-color: #999999; -fx-border-width: 1 1 3 1; -fx-border-radius: 3;");
            notificationVBox.getChildren().add(box);
        }
        noNotification.setVisible(messageList.isEmpty());
    }

    /**
     * Parses an ISO-8601 local date-time and reformats it; for example, a time of 14:07 comes out
     * as 02:07 PM after the date. Text with a zone offset, an empty string or any other value that
     * does not parse is returned unchanged.
     */
    static String createdAt(String iso) {
        try {
            return LocalDateTime.parse(iso).format(DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm a"));
        } catch (Exception e) {
            return iso;
        }
    }

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Hidden during the fetch so the empty-state label does not show before any messages have
        // loaded.
        noNotification.setVisible(false);
        Loader.setVisible(true);
        // getMessageList catches its own exceptions, so call() normally returns, and succeeded()
        // still runs after a network error and hides the loader.
        Task<Void> panelTask = new Task<Void>() {
            @Override
            protected Void call() throws Exception {
                getMessageList();
                return null;
            }

            @Override
            protected void succeeded() {
                setMessagesOnScreen();
                Loader.setVisible(false);
            }
        };
        Thread thread = new Thread(panelTask);
        thread.start();
    }
}
