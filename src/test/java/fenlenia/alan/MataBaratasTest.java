/*
 * Robolectric tests that drive the game's activities with synthetic touches, read what their views
 * draw on a canvas, and check the single-row table matabaratas in matabaratas.db. Most tests build
 * Inicial first; telaInicial shows that afterwards the table holds one row with Record 0 and
 * RemoverSom 0. The helpers share one flow: jogar opens MainActivity, aims taps at the enemy that
 * campo reads by reflection, and polls until GameOver starts. ler then checks the stored record
 * and sound flag.
 */
package fenlenia.alan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Fixing the screen at 480 by 800 dp keeps the view sizes, and so the tap coordinates the tests
 * compute from them, the same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w480dp-h800dp")
public class MataBaratasTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void telaInicial() {
		// The launcher intent is limited to this package, so resolveActivity can only find this
		// app's entry point, which must be Inicial.
		Intent lancador = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("fenlenia.alan");
		assertEquals(Inicial.class.getName(), app.getPackageManager().resolveActivity(lancador, 0).activityInfo.name);
		Inicial tela = Robolectric.buildActivity(Inicial.class, lancador).setup().get();

		// SQLite's || joins the values into one string, so "1 0 0" means one row, a record of 0
		// and sound left on.
		assertEquals("1 0 0", ler("COUNT(*) || ' ' || Record || ' ' || RemoverSom"));
		InicialView view = tela.findViewById(R.id.InicialView1);
		String desenho = desenhar(view);
		System.out.println("Inicial desenha:\n" + desenho);
		assertTrue(desenho.contains("Recorde: 0"));

		// The corner at (5, 5) starts nothing. getNextStartedActivity consumes each intent, so
		// each later assertion sees only the activity started by the tap just before it.
		tocar(view, 5, 5);
		assertNull(shadowOf(tela).getNextStartedActivity());
		tocar(view, view.getWidth() / 2, view.getHeight() / 2);
		assertEquals(MainActivity.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
		tocar(view, view.getWidth() - view.getWidthResponsive(45), view.getHeight() - view.getHeightResponsive(45));
		assertEquals(Config.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void partida() throws Exception {
		Robolectric.buildActivity(Inicial.class).setup();

		// 400 taps bring the pace to its fastest, so the five misses come within seconds.
		Partida primeira = jogar(400);
		// The default of -1 makes a missing extra fail the checks below instead of reading as
		// zero.
		int pontos = primeira.fim.getIntExtra("Pontos", -1);
		// Each of the 400 taps has to score at least one point.
		assertTrue(pontos >= 400);
		assertEquals(pontos, primeira.fim.getIntExtra("Recorde", -1));
		assertEquals(String.valueOf(pontos), ler("Record"));
		assertTrue(primeira.som.wasResourcePlayed(R.raw.acertou));
		assertTrue(primeira.som.wasResourcePlayed(R.raw.perdeu));

		// Once the game is over nothing moves and no second GameOver starts.
		int y = primeira.barata.getY();
		// 300 ms is longer than the fastest 200 ms step, so a game thread that was still running
		// would move the enemy.
		Thread.sleep(300);
		assertEquals(y, primeira.barata.getY());
		assertNull(shadowOf(primeira.tela).getNextStartedActivity());

		// A lower score leaves the record; RemoverSom=1 keeps the game silent.
		SQLiteDatabase db = app.openOrCreateDatabase("matabaratas.db", Context.MODE_PRIVATE, null);
		// The flag is written before jogar builds the next MainActivity, so the second game must
		// play neither sound.
		db.execSQL("UPDATE matabaratas SET RemoverSom = ?", new Object[] {1});
		db.close();
		Partida segunda = jogar(75);
		// 75 taps score fewer points than 400, so the stored record has to stay at the first
		// game's score.
		assertTrue(segunda.fim.getIntExtra("Pontos", -1) < pontos);
		assertEquals(pontos, segunda.fim.getIntExtra("Recorde", -1));
		assertEquals(String.valueOf(pontos), ler("Record"));
		assertFalse(segunda.som.wasResourcePlayed(R.raw.acertou));
		assertFalse(segunda.som.wasResourcePlayed(R.raw.perdeu));
	}

	@Test
	public void ritmoEFimDaTela() throws Exception {
		Robolectric.buildActivity(Inicial.class).setup();
		ActivityController<MainActivity> controle = Robolectric.buildActivity(MainActivity.class).setup();
		GameView game = controle.get().findViewById(R.id.gameView1);
		desenhar(game);
		Inimigo barata = inimigos(game)[0];

		// At 0 points one step of 25 reference px comes every 200 ms at the fastest.
		int y = barata.getY();
		long inicio = System.nanoTime();
		Thread.sleep(1000);
		// Integer division counts whole 25-unit steps only; a partly taken step is dropped.
		int passos = (barata.getY() - y) / game.getHeightResponsive(25);
		long ms = (System.nanoTime() - inicio) / 1000000;
		// The bound allows one extra step for a move right at the start: after about 1003 ms, 1003
		// / 200 = 5, plus 1 gives at most 6 steps.
		assertTrue(passos + " passos em " + ms + " ms", passos > 0 && passos <= ms / 200 + 1);

		// Destroying the activity runs MainActivity.onDestroy, which releases the game. The 250 ms
		// wait lets any step already under way finish before the 450 ms check, which spans two
		// fastest steps.
		controle.pause().stop().destroy();
		Thread.sleep(250);
		y = barata.getY();
		Thread.sleep(450);
		assertEquals(y, barata.getY());
	}

	@Test
	public void fimDeJogo() {
		// Distinct values 7 and 9 show that each extra lands in its own label.
		Intent it = new Intent(app, GameOver.class).putExtra("Pontos", 7).putExtra("Recorde", 9);
		GameOver tela = Robolectric.buildActivity(GameOver.class, it).setup().get();
		GameOverView view = tela.findViewById(R.id.gameOverView1);
		String desenho = desenhar(view);
		assertTrue(desenho, desenho.contains("Pontos: 7") && desenho.contains("Recorde: 9"));

		tocar(view, view.getWidth() / 2, view.getHeight() / 2);
		assertEquals(MainActivity.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
		tocar(view, view.getWidth() - view.getWidthResponsive(45), view.getHeight() - view.getHeightResponsive(45));
		assertEquals(Config.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());

		// Back opens a confirmation dialog. Idling the main looper runs the work the button posts:
		// the negative button keeps the activity, and the positive one finishes it.
		tela.onBackPressed();
		AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Deseja sair do jogo?", shadowOf(alerta).getMessage().toString());
		alerta.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(tela.isFinishing());
		tela.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(tela.isFinishing());

		// With no extras at all, GameOver still draws both labels, each as 0.
		GameOver semExtras = Robolectric.buildActivity(GameOver.class).setup().get();
		desenho = desenhar(semExtras.findViewById(R.id.gameOverView1));
		assertTrue(desenho, desenho.contains("Pontos: 0") && desenho.contains("Recorde: 0"));
	}

	@Test
	public void configuracoes() {
		Robolectric.buildActivity(Inicial.class).setup();
		Config tela = Robolectric.buildActivity(Config.class).setup().get();
		assertEquals("Versão 1.0", ((TextView) tela.findViewById(R.id.txtVersao)).getText().toString());
		CheckBox caixa = tela.findViewById(R.id.ckbRemoverSom);
		assertFalse(caixa.isChecked());
		// The click toggles the box and writes 1 at once; a freshly built Config then reads it
		// back as checked.
		caixa.performClick();
		assertEquals("1", ler("RemoverSom"));

		tela = Robolectric.buildActivity(Config.class).setup().get();
		caixa = tela.findViewById(R.id.ckbRemoverSom);
		assertTrue(caixa.isChecked());
		caixa.performClick();
		assertEquals("0", ler("RemoverSom"));

		// Back from Config opens Inicial rather than only closing the screen.
		tela.onBackPressed();
		assertEquals(Inicial.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Holds what one game leaves behind: its activity, the GameOver intent, the enemy that was
	 * tapped and the sound shadow.
	 */
	private static class Partida {
		Activity tela;
		Intent fim;
		Inimigo barata;
		org.robolectric.shadows.ShadowSoundPool som;
	}

	/** Plays one game from MainActivity: taps an enemy the given times, then waits for the end. */
	private Partida jogar(int toques) throws Exception {
		Partida partida = new Partida();
		partida.tela = Robolectric.buildActivity(MainActivity.class).setup().get();
		GameView game = partida.tela.findViewById(R.id.gameView1);
		desenhar(game);
		partida.barata = inimigos(game)[0];
		// The shadow records every resource the pool plays, which partida checks for the hit and
		// miss sounds.
		partida.som = shadowOf((SoundPool) campo(game, "sounds"));
		for (int i = 0; i < toques; i++) {
			// A step moves 25 px of the 100 px tall box, so the tap still lands after one.
			tocar(game, partida.barata.getX() + 1, partida.barata.getY() + game.getHeightResponsive(30));
		}
		// Polls every 50 ms, up to 600 times (about 30 s), and stops as soon as an activity has
		// been started.
		for (int espera = 0; espera < 600 && partida.fim == null; espera++) {
			Thread.sleep(50);
			partida.fim = shadowOf(partida.tela).getNextStartedActivity();
		}
		assertNotNull(partida.fim);
		assertEquals(GameOver.class.getName(), partida.fim.getComponent().getClassName());
		return partida;
	}

	private static Inimigo[] inimigos(GameView game) throws Exception {
		return (Inimigo[]) campo(game, "inimigos");
	}

	/** Reads one of GameView's private fields: the enemies to aim at, the sounds to check. */
	private static Object campo(GameView game, String nome) throws Exception {
		// getDeclaredField throws NoSuchFieldException if the field is renamed, which fails the
		// calling test.
		java.lang.reflect.Field campo = GameView.class.getDeclaredField(nome);
		campo.setAccessible(true);
		return campo.get(game);
	}

	private String ler(String coluna) {
		SQLiteDatabase db = app.openOrCreateDatabase("matabaratas.db", Context.MODE_PRIVATE, null);
		// The argument is pasted into the SQL as it stands, so callers can pass expressions as
		// well as column names.
		Cursor cursor = db.rawQuery("SELECT " + coluna + " FROM matabaratas", null);
		cursor.moveToFirst();
		String valor = cursor.getString(0);
		cursor.close();
		db.close();
		return valor;
	}

	/** Draws the view once, as Android does after layout, and returns what the canvas got. */
	private static String desenhar(View view) {
		// The bitmap takes the view's laid-out size; createBitmap throws if the width or height is
		// 0, so the view must be laid out first.
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		// Each drawn text goes on its own line after the canvas description, so contains can match
		// a whole label such as "Pontos: 7".
		StringBuilder desenho = new StringBuilder(shadowOf(canvas).getDescription());
		for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
			desenho.append("\n").append(shadowOf(canvas).getDrawnTextEvent(i).text);
		}
		return desenho.toString();
	}

	private static void tocar(View view, int x, int y) {
		// Only ACTION_DOWN is sent, with down time, event time and meta state all 0; no ACTION_UP
		// follows.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}
}
