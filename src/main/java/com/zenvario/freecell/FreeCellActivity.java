package com.zenvario.freecell;

import android.os.Bundle;

/**
 * The launcher activity: its content is the game screen.
 */
public class FreeCellActivity extends BaseSignInActivity {
    GameView gameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameView = new GameView(this);
        setContentView(gameView);
    }

    @Override
    void onSignInSucceeded() {
    }
}
