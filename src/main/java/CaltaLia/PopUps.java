/*
 * Builds each popup in code: dialogPane makes the shared white body, button gives every button one
 * style, and show lays the body over a dimmed layer anchored to the main window. Each public
 * method creates a new Popup and passes its hide as the close action, so the cross, OK and NO all
 * dismiss that same popup. The exit and internet variants start from dialogPane and then add
 * buttons or an image, or move the message label.
 */
package CaltaLia;

import Dashboard.DashboardController;

import Utility.UtilityClass;

import java.io.IOException;

import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Popup;

/**
 * Popups of the project-management screen, built in code like the other screens' popups: a
 * 368x208 dialog over a dimmed 942x750 window, shown over DashboardController.TimerStage at its
 * top-left. TimerStage must be set before one is shown.
 */
public class PopUps {

    /** Asks to confirm the logout message; yes ends the program. */
    public static void CallThePopUpForExit() throws IOException {
        Popup popup = new Popup();
        // withOk is false because YES and NO take the button row; the cross still only hides.
        AnchorPane AnchorPaneForPopUp = dialogPane(UtilityClass.getLocalizationFilter("LogoutMessage"), popup::hide, false);

        // All buttons share y 162 and a 93 px minimum width. YES sits at x 198 and NO at x 96, on
        // either side of the 140 used by the single OK.
        Button yes = button(UtilityClass.getLocalizationFilter("YES"), "#6AA055", 198);
        Button no = button(UtilityClass.getLocalizationFilter("NO"), "#D1332D", 96);
        // Ends the whole JVM at once, without hiding the popup first.
        yes.setOnAction(event -> System.exit(0));
        no.setOnAction(event -> popup.hide());
        AnchorPaneForPopUp.getChildren().addAll(yes, no);
        show(popup, AnchorPaneForPopUp);
    }

    /** The no-connection popup, with the notconnected picture above the message. */
    public static void CallTheCustomPopUpForInternet(String Message) {
        Popup popup = new Popup();
        AnchorPane AnchorPaneForPopUp = dialogPane(Message, popup::hide, true);

        ImageView imageForInternet = new ImageView(new Image("/image/notconnected.gif"));
        imageForInternet.setFitWidth(108);
        imageForInternet.setFitHeight(44);
        imageForInternet.setLayoutX(130);
        imageForInternet.setLayoutY(45);
        // Found by the id dialogPane sets. It moves from y 67 to 90, just below the image that
        // spans y 45 to 89 (45 plus 44).
        Label labelForMsg = (Label) AnchorPaneForPopUp.lookup("#labelForMsg");
        labelForMsg.setLayoutY(90);
        AnchorPaneForPopUp.getChildren().add(imageForInternet);
        show(popup, AnchorPaneForPopUp);
    }

    /** A plain message popup with OK. */
    public static void CallTheCustomPopUp(String Message) {
        Popup popup = new Popup();
        show(popup, dialogPane(Message, popup::hide, true));
    }

    /**
     * The branded dialog: dark header with the logo and a cross, the message, and (withOk) an OK
     * button. The cross and OK run close. AlertPopUpClassController uses it too.
     */
    public static AnchorPane dialogPane(String Message, Runnable close, boolean withOk) {
        Label labelForMsg = new Label(Message);
        Label labelForHeader = new Label();
        AnchorPane AnchorPaneForPopUp = new AnchorPane();

        ImageView imageForLogo = new ImageView(new Image("/image/logo1.png"));
        imageForLogo.setFitWidth(75);
        imageForLogo.setFitHeight(10);
        imageForLogo.setLayoutX(4);
        imageForLogo.setLayoutY(13);

        ImageView imageViewCross = new ImageView(new Image("/image/cross.png"));
        imageViewCross.setFitWidth(12);
        imageViewCross.setFitHeight(11);
        imageViewCross.setLayoutX(341);
        imageViewCross.setLayoutY(13);
        imageViewCross.setStyle("-fx-cursor: HAND;");
        // The cross runs the same action as OK, so either one closes the window the caller passed
        // in.
        imageViewCross.setOnMouseClicked(event -> close.run());

        labelForMsg.setId("labelForMsg");
        labelForMsg.setPrefWidth(244);
        labelForMsg.setPrefHeight(71);
        labelForMsg.setLayoutX(86);
        labelForMsg.setLayoutY(67);
        labelForMsg.setStyle("-fx-text-fill: black; -fx-font: bold 10pt \"Arial\";");
        labelForMsg.setWrapText(true);
        labelForHeader.setStyle(" -fx-background-color:  #333333;");
        labelForHeader.setPrefHeight(39);
        labelForHeader.setPrefWidth(371);

        AnchorPaneForPopUp.getChildren().addAll(labelForHeader, labelForMsg, imageViewCross, imageForLogo);
        // Without OK, the caller must supply its own buttons or rely on the cross.
        if (withOk) {
            Button ok = button(UtilityClass.getLocalizationFilter("OK"), "#6AA055", 140);
            ok.setOnAction(event -> close.run());
            AnchorPaneForPopUp.getChildren().add(ok);
        }
        // 368 by 208 is the size that show uses to centre the body.
        AnchorPaneForPopUp.setPrefWidth(368);
        AnchorPaneForPopUp.setPrefHeight(208);
        AnchorPaneForPopUp.setStyle(" -fx-background-color:  white;");
        return AnchorPaneForPopUp;
    }

    /**
     * The shared button style; only the text, colour and x position differ between buttons.
     */
    private static Button button(String text, String color, double layoutX) {
        Button button = new Button(text);
        button.setMinWidth(93);
        button.setMinHeight(30);
        button.setLayoutX(layoutX);
        button.setLayoutY(162);
        button.setStyle("-fx-padding: 8;"
                + "-fx-background-color: " + color + ";"
                + "-fx-text-fill: white; "
                + "-fx-font: bold  10pt \"Arial\";"
                + "-fx-cursor: HAND;");
        return button;
    }

    /**
     * The dim label covers a 942 by 750 area. The body at (286, 269) centres it: 286 plus 184 is
     * 470, near half of 942, and 269 plus 104 is 373, near half of 750.
     */
    private static void show(Popup popup, AnchorPane AnchorPaneForPopUp) {
        Label label = new Label();
        label.setPrefWidth(942);
        label.setPrefHeight(750);
        label.setStyle("-fx-background-color: black;-fx-opacity: 0.2;");
        AnchorPaneForPopUp.setLayoutX(286);
        AnchorPaneForPopUp.setLayoutY(269);
        popup.getContent().addAll(label, AnchorPaneForPopUp);
        // Gives the dialog focus rather than the window behind it.
        AnchorPaneForPopUp.requestFocus();
        // Opening at the stage's top-left screen position lines the content coordinates up with
        // the window. TimerStage must not be null here, or getX throws.
        popup.show(DashboardController.TimerStage, DashboardController.TimerStage.getX(),
                DashboardController.TimerStage.getY());
    }
}
