package AlertPopUp;

import CaltaLia.PopUps;

import javafx.scene.Scene;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

/**
 * A modal message window with the branded dialog and OK. It needs no owner window, so it can be
 * shown before any other window exists (the main class's "already running" alert).
 */
public class AlertPopUpClassController {

    /** Shows the message and waits until OK or the cross closes it. Call on the FX thread. */
    public void AlertPopUpMethod(String msg) {
        Stage stage = new Stage(StageStyle.UNDECORATED);
        stage.initModality(Modality.APPLICATION_MODAL);
        AnchorPane AnchorPaneForPopUp = PopUps.dialogPane(msg, stage::close, true);
        stage.setScene(new Scene(AnchorPaneForPopUp));
        stage.setAlwaysOnTop(true);
        stage.showAndWait();
    }
}
