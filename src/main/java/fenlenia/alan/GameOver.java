/*
 * End-of-game screen that takes the score and the record from the launching intent's "Pontos" and
 * "Recorde" extras and passes them to the GameOverView in its layout, which draws them. Back asks
 * for confirmation and finishes the activity only on "Sim".
 */
package fenlenia.alan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class GameOver extends Activity {
	public int pontosAtual = 0;
	public int recorde = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// remove a barra de notificação quando o jogo iniciar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.game_over);
	
		// Must run after setContentView, because it looks up gameOverView1 in the inflated layout.
		this.RecuperarPontuacao();
		
		// Look up the AdView as a resource and load a request.
		AdView adView = (AdView) this.findViewById(R.id.adView);
		adView.loadAd(new AdRequest());

	}
	
	public void RecuperarPontuacao (){
		// A missing extra leaves the matching field at 0, so the screen then shows zero.
		if (getIntent().hasExtra("Pontos")) {
			Bundle params = getIntent().getExtras();
			if (params != null) {
				this.pontosAtual = params.getInt("Pontos");
			}
		}
		if (getIntent().hasExtra("Recorde")) {
			Bundle params = getIntent().getExtras();
			if (params != null) {
				this.recorde= params.getInt("Recorde");
			}
		}
		// Copies into the view's public fields, which draw reads on every repaint.
		GameOverView game = (GameOverView) findViewById(R.id.gameOverView1);
		game.pontosAtual = this.pontosAtual;
		game.recorde = this.recorde;
	}
	@Override
	public void onBackPressed() {
		
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Confirmação");
		alert.setMessage("Deseja sair do jogo?");
		// A null listener means "Não" only closes the dialog and the activity stays open.
		alert.setNegativeButton("Não", null);
		alert.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
				
			}
		});
		alert.show();
	}
}
