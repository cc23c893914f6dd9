package fenlenia.alan;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// remove a barra de notificação quando o jogo iniciar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.main);
	}

	@Override
	protected void onDestroy() {
		// Stops the game thread, so a closed game does not go on or start GameOver later.
		GameView game = (GameView) findViewById(R.id.gameView1);
		game.release();
		super.onDestroy();
	}
}
