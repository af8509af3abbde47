package com.melretix.talygen;

import javafx.application.Preloader;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

/**
 * Splash shown while the main class's init() runs: the logo and a progress bar fed by its
 * progress notifications. It hides just before the main class's start().
 */
public class MyPreloader extends Preloader {

    private Stage preloaderStage;
    private ProgressBar progressBar;

    @Override
    public void start(Stage stage) {
        preloaderStage = stage;
        progressBar = new ProgressBar(0);
        progressBar.setPrefWidth(260);
        VBox box = new VBox(16, new ImageView(new Image("/image/logo1.png")), new Label("Loading..."), progressBar);
        box.setAlignment(Pos.CENTER);
        box.setStyle("-fx-background-color: white; -fx-border-color: #333333;");
        stage.initStyle(StageStyle.UNDECORATED);
        stage.setScene(new Scene(box, 340, 180));
        stage.show();
    }

    @Override
    public void handleProgressNotification(ProgressNotification info) {
        progressBar.setProgress(info.getProgress());
    }

    /** The main class's init() sends its ProgressNotifications through LauncherImpl.notifyPreloader, which lands here. */
    @Override
    public void handleApplicationNotification(PreloaderNotification info) {
        if (info instanceof ProgressNotification) {
            handleProgressNotification((ProgressNotification) info);
        }
    }

    @Override
    public void handleStateChangeNotification(StateChangeNotification info) {
        if (info.getType() == StateChangeNotification.Type.BEFORE_START) {
            preloaderStage.hide();
        }
    }
}
