/*
 * Game screen in which cockroach enemies fall down the view on a background thread. Tapping one
 * scores a point and respawns it above the top, and once the fifth passes the bottom the game
 * ends. Inicializar loads the record and the sound flag from matabaratas.db, starts the thread and
 * loads the sounds. The first draw calls iniciaJogo, which needs the view's size, to build the
 * enemies. The thread loop sleeps and then calls update, which moves the enemies, counts misses,
 * saves a new record and starts GameOver with "Pontos" and "Recorde" extras. pontos, erros,
 * running and inimigos are read and written by both the UI thread and the game thread.
 */
package fenlenia.alan;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class GameView extends View implements Runnable {

	private Thread minhaThread;
	/**
	 * Stays null until iniciaJogo runs on the first draw; update checks jogoIniciado first, so it
	 * never reaches the array before then.
	 */
	private Inimigo[] inimigos;
	private Paint paint;
	/**
	 * Cleared at game over or by release; this ends the thread loop and switches draw to the end
	 * screen.
	 */
	private boolean running = true;
	private int pontos = 0;
	private int recorde = 0;
	private int erros = 0;
	private boolean jogoIniciado = false;
	private SoundPool sounds;
	private int sndAcertou;
	private int sndPerdeu;
	private Bitmap bmpFundo;
	/**
	 * Base sleep in milliseconds; run shortens it as the score grows.
	 */
	private static final int INTERVAL = 200;
	private Cursor cursor;
	private SQLiteDatabase db;
	private boolean ExecutarSons = true;

	public GameView(Context context) {
		super(context);
		init(context);
	}

	public GameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public GameView(Context context, AttributeSet attrs) {
		// Delegates to the three-argument constructor, so init runs only once here.
		this(context, attrs, 0);
	}

	private void init(Context context) {
		this.Inicializar();
	}

	public void Inicializar() {
		try {
			// Runs inside the try, so if the database read throws, the rest of Inicializar is
			// skipped and the thread is never started.
			BuscarDados();

			paint = new Paint();

			// Started before any enemies exist; update does nothing until jogoIniciado is set.
			minhaThread = new Thread(this);
			minhaThread.setPriority(Thread.MIN_PRIORITY);
			minhaThread.start();

			pontos = 0;
			erros = 0;

			// At most 10 sounds can play at the same time.
			sounds = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

			// carrega os sons
			sndAcertou = sounds.load(this.getContext(), R.raw.acertou, 1);
			sndPerdeu = sounds.load(this.getContext(), R.raw.perdeu, 1);
		} catch (Exception e) {
		}
	}

	public void iniciaJogo() {
		try {
			// Seta os tamanho dos retangulos
			int width = 70;
			int height = 100;
			// verifica quantidade de barata
			inimigos = new Inimigo[this.getHeight() / this.getHeightResponsive(200)];
			int i;
			for (i = 0; i < inimigos.length; i++) {
				// calcula o Y - define o maxY do spawn
				int y = i * -this.getHeightResponsive(110);

				// calcula o X
				int x = (int) (Math.random() * (this.getWidth() - this
						.getWidthResponsive(width)));

				inimigos[i] = new Inimigo (x, y, this.getWidthResponsive(width), this.getHeightResponsive(height), this.getResources());
			}
			// preecher o background
			bmpFundo = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.fundo);
			bmpFundo = Bitmap.createScaledBitmap(bmpFundo, this.getWidth(),
					this.getHeight(), true);

			pontos = 0;
			erros = 0;
			// Set last, so update and draw's lazy init only treat the game as started once the
			// array and the counters are ready.
			jogoIniciado = true;
		} catch (Exception e) {
		}

	}

	public void run() {
		try {
			
			while (running) {
				try {
					// o intervalo diminui conforme a pontuação
					Thread.sleep(this.pontos < 75 ? INTERVAL - (this.pontos * 2)
							: 50);
				} catch (Exception e) {
					Log.e("Jogo", "Sleep da Thread");
				}
				// mexe os inimigos
				update();
			}
		} catch (Exception e) {
		}
	}

	private void BuscarDados() {
		db = super.getContext().openOrCreateDatabase("matabaratas.db", Context.MODE_PRIVATE, null);
		cursor = db.rawQuery("SELECT * FROM matabaratas", null);
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				// Reads the first row of the table that InicialView.Banco creates. A positive
				// RemoverSom mutes both game sounds.
				this.recorde = cursor.getInt(cursor.getColumnIndex("Record"));
				if (cursor.getInt(cursor.getColumnIndex("RemoverSom")) > 0){
					ExecutarSons = false;
				} else {
					ExecutarSons = true;
				}
			}
		}
		cursor.close();
		db.close();

	}
	private void update() {
		try {
			if (jogoIniciado) {

				int i;
				for (i = 0; i < inimigos.length; i++) {
					// mexe returns true when this enemy passed the bottom and has already been
					// respawned at the top.
					boolean passouTela = inimigos[i].mexe(this.getHeight(),
							this.getWidth());
					if (passouTela) {
						erros++;
						// The running check makes the game-over block run once, even though the
						// loop goes on to the remaining enemies in the same pass.
						if (erros >= 5 && running) {
							if (ExecutarSons) {
								// Plays at 1.5× rate; later passes find running false and do not
								// repeat this.
								sounds.play(sndPerdeu, 1, 1, 0, 0, 1.5f);
							}
							running = false;
							// The stored record is only overwritten by a strictly higher score;
							// the null where clause updates every row.
							if (this.recorde < this.pontos) {
								this.recorde = pontos;

								ContentValues cv = new ContentValues();
								cv.put("Record", this.recorde);
								db = super.getContext().openOrCreateDatabase (
										"matabaratas.db", Context.MODE_PRIVATE,
										null);
								db.update("matabaratas", cv, null, null);
								db.close();
							}
							Intent it = new Intent (super.getContext(),	GameOver.class);
							it.putExtra("Pontos", this.pontos);
							it.putExtra("Recorde", this.recorde);
							// Started from the game thread through the view's context.
							super.getContext().startActivity(it);
						}

					}
				}

				// postInvalidate is used because this runs off the UI thread.
				postInvalidate();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void draw(Canvas canvas) {
		try {
			// After game over the frozen enemies are drawn with a centred "FIM DO JOGO" instead of
			// the score.
			if (running) {
				super.draw(canvas);

				if (!jogoIniciado) {
					// Deferred to the first draw, when getWidth and getHeight are known.
					iniciaJogo();
				}

				// Seta o a cor de fundo
				canvas.drawColor (Color.YELLOW);

				// desenha os inimigos
				for (int i = 0; i < inimigos.length; i++) {
					inimigos[i].draw(canvas, paint);
				}

				// Desenha o placar
				paint.setTextSize(this.getHeightResponsive(50));
				paint.setFakeBoldText(true);
				// Escreve a pontuação preta
				paint.setColor(Color.BLACK);
				paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText("P: " + pontos, 1,
						this.getHeightResponsive(50), paint);

				// Escreve os erros em vermelho
				paint.setColor(Color.RED);
				paint.setTextAlign(Paint.Align.RIGHT);
				// Right-aligned at the view's right edge, so the miss count ends at the screen
				// border.
				canvas.drawText("E: " + erros, this.getWidth(),
						this.getHeightResponsive(50), paint);
			} else {
				super.draw(canvas);

				// Seta o a cor de fundo
				canvas.drawColor(Color.YELLOW);

				// desenha os inimigos
				for (int i = 0; i < inimigos.length; i++) {
					inimigos[i].draw(canvas, paint);
				}

				// Desenha o fim do jogo
				paint.setTextSize(this.getHeightResponsive(50));
				paint.setFakeBoldText(true);
				paint.setColor(Color.RED);
				paint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText("FIM DO JOGO", this.getWidth() / 2,
						this.getHeight() / 2, paint);
			}
		} catch (Exception e) {
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			// Taps are ignored once the game has ended.
			if (running) {
				int action = event.getAction();
				int x = (int) event.getX();
				int y = (int) event.getY();
				if (action == MotionEvent.ACTION_DOWN) {
					// Every enemy under the touch point is hit, so one tap on overlapping enemies
					// scores once for each.
					for (int i = 0; i < inimigos.length; i++) {
						boolean contact = inimigos[i].colide(x, y);
						if (contact) {
							// Toca o som
							if (ExecutarSons) {
								sounds.play(sndAcertou, 1, 1, 0, 0, 1.5f);
							}
							// Define nova posição
							inimigos[i]
									.setY((int) (Math.random() * (this
											.getHeight() / 2)) * -1);
							inimigos[i].setX((int) (Math.random() * (this
									.getWidth() - this.getWidthResponsive(70))));
							// Soma um ponto
							pontos++;
						}
					}

				}
			}
		} catch (Exception e) {
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Same scaling as GameOverView; for example, 70 on a 720-wide view gives 105.
	 */
	public int getWidthResponsive(int valor) {
		return (int) (valor * ((double) getWidth() / 480));
	}

	public int getHeightResponsive(int valor) {
		return (int) (valor * ((double) getHeight() / 800));
	}

	/**
	 * The thread ends after its current sleep and update, and the sounds are freed.
	 */
	public void release () {
		running = false;
		sounds.release();
	}	
}
